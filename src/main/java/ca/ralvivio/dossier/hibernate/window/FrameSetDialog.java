/*
 * Shows a modal dialog that asks for a small, medium or large frame set and returns the choice
 * through the Reponse passed in. The constructor builds the controls, centres the shell on the
 * first workbench window and runs the event loop until the shell is disposed. It therefore returns
 * only after OK, Cancel or closing the window. OK writes 0, 1 or 2 into the Reponse; the other two
 * ways out leave it untouched.
 */
package ca.ralvivio.dossier.hibernate.window;

import ca.ralvivio.commonsLang.Reponse;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class FrameSetDialog {

	private static final String OK = Messages.getString("FrameSetDialog.OK");

	private static final String ANNULER = Messages.getString("FrameSetDialog.ANNULER");

	private static final String FRAMESET = Messages.getString("FrameSetDialog.FRAMESET");

	private static final String PETIT = Messages.getString("FrameSetDialog.PETIT");

	private static final String MOYEN = Messages.getString("FrameSetDialog.MOYEN");

	private static final String GROS = Messages.getString("FrameSetDialog.GROS");

	private static final String TEXTEINFO = Messages.getString("FrameSetDialog.TEXTEINFO");

	// Dialog
	private final Shell dialog;

	// Widgets
	protected Reponse reponse;

	protected Group grpframeSet;

	protected Button btnSmall;

	protected Button btnMedium;

	protected Button btnLarge;
	
	protected Professionnal professionnal=null;
	
	/**
	 * FrameSetDialog constructor
	 * 
	 * @param parent
	 *            the parent
	 */
	public FrameSetDialog(Shell parent, Reponse rep) {
		// Create the dialog window
		reponse=rep;
		// APPLICATION_MODAL blocks input to the application's other windows while the dialog is
		// open.
		dialog = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		
		// This first position is replaced once the final size is known.
		dialog.setLocation((parent.getDisplay().getBounds().width - 250) / 2, (parent
				.getDisplay().getBounds().height - 350) / 2);
		createControls(dialog);
		dialog.pack();
		// The fixed 600 by 240 size replaces the packed size, and the centring below uses it.
		dialog.setSize(600, 240);

		// Center the dialog on the workbench window
		Rectangle clientArea = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getClientArea();
		Point locationWorkbenchWindow = PlatformUI.getWorkbench().getWorkbenchWindows()[0].getShell().getLocation();
		// Centres on the first workbench window: with a client area 1000 wide, the window at x 100
		// and the dialog 600 wide, x = 500 + 100 - 300 = 300.
		dialog.setLocation(clientArea.width/2 + locationWorkbenchWindow.x - dialog.getSize().x/2, locationWorkbenchWindow.y+clientArea.height/2 - dialog.getSize().y/2);
		dialog.open();
		
		// Wait for the response
		while (!dialog.isDisposed()) {
			// Dispatches events until ok or cancel closes the shell, which keeps the constructor
			// from returning earlier.
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
		}
	}

	/**
	 * Create the dialog's Controls
	 */
	private void createControls(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		// Label (TEXTE)
		Label lblLine = new Label(parent, SWT.NONE);
		lblLine.setText(TEXTEINFO);

		// frameSet's TYPE
		grpframeSet = new Group(parent, SWT.BORDER);
		grpframeSet.setText(FRAMESET);
		grpframeSet.setLayout(new FormLayout());
		btnSmall = new Button(grpframeSet, SWT.RADIO);
		btnSmall.setText(PETIT);

		btnMedium = new Button(grpframeSet, SWT.RADIO);
		btnMedium.setText(MOYEN);

		btnLarge = new Button(grpframeSet, SWT.RADIO);
		btnLarge.setText(GROS);

		Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(OK);
		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				ok();
			}
		});
		
		Button btnCancel = new Button(parent, SWT.PUSH);
		btnCancel.setText(ANNULER);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				cancel();
			}
		});

		// ///////////////////////////////////////
		// Set the layout data
		// ///////////////////////////////////////
		FormData data = new FormData();
		// Cancel spans 52 to 95 percent of the width and OK 5 to 48 percent, both pinned to the
		// bottom edge.
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(95);
		btnCancel.setLayoutData(data);

		data = new FormData();
		data.bottom = new FormAttachment(100);
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(48);
		btnOk.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(5);
		lblLine.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblLine, 10);
		data.left = new FormAttachment(5);
		data.right = new FormAttachment(95);
		grpframeSet.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		btnSmall.setLayoutData(data);

		data = new FormData();
		// Each radio button is attached below the previous one, which stacks them inside the
		// group.
		data.top = new FormAttachment(btnSmall);
		data.left = new FormAttachment(0);
		btnMedium.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnMedium);
		data.left = new FormAttachment(0);
		btnLarge.setLayoutData(data);

	}
	
	/**
	 * Handle the Ok event
	 *  
	 */
	protected void ok() {
		// No selection or Small gives 0, Medium gives 1 and Large gives 2; Medium is tested first.
		int frame=0;
		if(btnMedium.getSelection()){frame=1;}else
		if(btnLarge.getSelection()){frame=2;}

		reponse.setRepInt(frame);
		dialog.close();
	}

	/**
	 * Handle the Cancel event
	 *  
	 */
	protected void cancel() {
		// Closing without calling setRepInt leaves the caller's Reponse as it was.
		dialog.close();
	}
}
