/*
 * Wraps a saved prescription protocol, or an unsaved placeholder whose id is null, as a leaf of
 * the navigation tree. Opening it loads the protocol through the DAO or creates a blank one, and
 * the placeholder gets an add overlay. Saved protocols get a context menu that deletes them after
 * confirmation, refreshes the tree under the parent and closes any editor still showing them. Both
 * viewing and editing need the prescription and encounter rights.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;

public class DrugProtocolElements implements ITreeElements {

	protected ITreeElements parent;
	protected Protocol protocol;

	public static DrugProtocolElements getInstance(ITreeElements parent, Protocol protocol) {
		DrugProtocolElements instance;
		instance = new DrugProtocolElements();
		instance.parent = parent;
		instance.protocol = protocol;
		return instance;
	}

	public Object[] getChildren() {
		return null;
	}

	/**
	 * Reports the parent's own parent, one level above the stored parent. The stored parent is
	 * still the one refreshed after a delete and mixed into hashCode.
	 */
	public Object getParent() {
		return parent.getParent();
	}

	public boolean hasChildren() {
		return false;
	}

	public String getText() {
		return protocol.getName();
	}

	public Image getImage() {
		return IconGetter.getIcon(Display.getDefault(), "ordonnance.gif"); //$NON-NLS-1$
	}

	public String getEditorClass() {
		return "ca.ralvivio.dossier.drugprotocol.ui.DrugProtocolEditor"; //$NON-NLS-1$
	}

	/**
	 * A null id marks the placeholder, which opens a new empty Protocol; otherwise the protocol is
	 * loaded again by id through BaseProtocolDAO rather than handing over the held object.
	 */
	public IEditorInput getEditorInput() {
		Protocol newProtocol;
		if (protocol.getId() == null) {
			newProtocol = new Protocol();
		} else {
			newProtocol = BaseProtocolDAO.getInstance().load(protocol.getId());
		}
		return newProtocol;
	}

	public void decorate(IDecoration decoration) {
		// Only the unsaved placeholder gets the bottom-right add overlay.
		if (protocol.getId() == null) {
			decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT);
		}
	}

	public boolean isEditRightOk() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (global.hasRightPrescription() && global.hasRightEncounter()) {
			return true;
		}
		return false;
	}

	public boolean isShowRightOk() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (global.hasRightPrescription() && global.hasRightEncounter()) {
			return true;
		}
		return false;
	}

	public void showContextMenu(Control control) {
		// The placeholder gets no menu; for a saved protocol, a menu with a single delete item is
		// built on the control and shown.
		if (protocol.getId() != null) {
			Menu menu = new Menu(control);
			menu.setVisible(true);
			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			item.setText(Messages.getString("DrugProtocolElements.effacer")); //$NON-NLS-1$
			final Shell shell = control.getShell();
			item.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					// Nothing happens unless the user answers Yes in the warning box.
					MessageBox msgBox = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
					msgBox.setText(Messages.getString("DrugProtocolElements.avertissement")); //$NON-NLS-1$
					msgBox.setMessage(Messages.getString("DrugProtocolElements.voulezVousEffacerProtocole")); //$NON-NLS-1$
					if (msgBox.open() == SWT.YES) {
						// Deletion comes first, then the views are refreshed from the stored
						// parent so the node disappears. An editor still open on this protocol is
						// then closed with its save flag false, so pending edits are dropped
						// without a save prompt.
						protocol.delete();
						IntroPlugin.getDefault().refreshViews(parent);
						if (protocol.getEditorPart() != null) {
							IWorkbenchPage page = ControlsPlugin.getActivePage();
							if (page != null) {
								page.closeEditor(protocol.getEditorPart(), false);
							}
						}
					}
				}
			});
		}
	}
	
	public int showForPerspective() {
		return DossierPerspective.FLAG | PrescriptionPerspective.FLAG;
	}

	public boolean equals(Object toCompare) {
		boolean ret = false;
		if (toCompare instanceof DrugProtocolElements) {
			if (toCompare.hashCode() == this.hashCode()) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Hashes the parent hash, the protocol hash and the class name; equals compares only these
	 * hashes.
	 */
	public int hashCode() {
		return new String(new StringBuilder()
				.append(parent.hashCode()).append(" ") //$NON-NLS-1$
				.append(protocol.hashCode()).append(" ") //$NON-NLS-1$
				.append(this.getClass().getName())
				.toString())
				.hashCode();
	}

	public void doKeyListener(Control control) {}

	public long getDateElement() {
		return 0;
	}
}
