/*
 * Opens blocking information, warning and yes/no question boxes with JFace MessageDialog, parented
 * to the shell that LibPlugin supplies. Each call runs inside Display.getDefault().syncExec, so it
 * can be made from any thread: the box opens on the UI thread and the caller waits until it is
 * closed. The one-argument overloads use titles read from Messages once, when the class loads.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public final class Dialog {
	public static class ReponseObjet {
		String msg = "";
		public final String getMsg() {
			return msg;
		}
		public final void setMsg(final String msg) {
			this.msg = msg;
		}
	}

	/**
	 * Mutable boolean holder: the anonymous Runnable in onAlert can only capture final locals, so
	 * the dialog's answer is written into this object instead.
	 */
	public static class BooleanObjet {
		private boolean value=false;
		public BooleanObjet(boolean b) {
			value=b;
		}

		public boolean booleanValue() {
			return value;
		}

		public boolean isValue() {
			return value;
		}

		public void setValue(final boolean value) {
			this.value = value;
		}

	}

	private static final String INFORMATION = Messages.getString("Dialog.INFORMATION");
	private static final String ATTENTION = Messages.getString("Dialog.ATTENTION");
	private static final String QUESTION = Messages.getString("Dialog.QUESTION");

	private Dialog() {
	}

	public static void infoAlert(final String titre, final String sMsg) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {

			    MessageDialog.openInformation(LibPlugin.getDefault().getShell(), titre, sMsg);
			}
		});
	}

	public static void infoAlert(final String sMsg) {
		infoAlert(INFORMATION, sMsg);
	}

	public static void warningAlert(final String titre, final String sMsg) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {

				MessageDialog.openWarning(LibPlugin.getDefault().getShell(), titre, sMsg);
			}
		});
	}

	public static void warningAlert(final String sMsg) {
		warningAlert(ATTENTION, sMsg);
	}

	public static boolean onAlert(final String titre, final String sMsg) {

		final BooleanObjet rep = new BooleanObjet(false);

		
		// syncExec returns only after run has finished, so rep already holds the user's answer
		// when it is read below.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				rep.setValue(MessageDialog.openQuestion(LibPlugin.getDefault().getShell(), titre, sMsg));
			}
		});

		return rep.booleanValue();
	}

	public static boolean onAlert(final String sMsg) {
		return onAlert(QUESTION, sMsg);
	}

}
