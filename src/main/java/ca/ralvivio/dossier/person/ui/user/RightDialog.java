/*
 * Modal dialog that edits a user's individual rights: it shows one checkbox per right in the
 * groups the global preferences enable (billing, the patient-record group and scanning), each
 * pre-checked from the user's current rights. OK ORs the flags of the checked boxes into a new
 * access level and stores it on the user; Cancel leaves the user unchanged. The constructor
 * builds, opens and runs the dialog, returning only after the shell is disposed, so callers can
 * read the updated user right after creating it. createControls and onOk test the same preference
 * flags, so each touches only the checkboxes that exist.
 */
package ca.ralvivio.dossier.person.ui.user;

import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.UI;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class RightDialog
{
    /**
     * Dialog title and button captions from the message bundle.
     */
    private static final String USER_RIGHT = Messages.getString("RightDialog.USER_RIGHT"); //$NON-NLS-1$
	private static final String OK = Messages.getString("RightDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("RightDialog.ANNULER"); //$NON-NLS-1$
	/**
	 * shell is created and closed by this object; user is the account whose access level OK
	 * replaces.
	 */
	private final Shell shell;
	private final User user;
	
	/**
	 * Checkbox fields stay null when their group is disabled in the global preferences.
	 */
	private Button chkBill;
	private Button chkConsultPatient;
	private Button chkCreateModifyPatient;
	
	private Button chkConsultEmployee;
	private Button chkCreateModifyEmployee;
	private Button chkConsultProfessionnal;
	private Button chkCreateModifyProfessionnal;
	private Button chkConsultFacility;
	private Button chkCreateModifyFacility;
	private Button chkScanning;
	
	public RightDialog(Shell parent, final User user)
	{
		// Application-modal, so other windows of the application take no input while the dialog is
		// open.
		shell = new Shell(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM);
		shell.setText(USER_RIGHT);
		this.user = user;
		createControls(shell);
		// Packs to preferred size, then widens to at least 300 px while keeping the height, e.g.
		// 240x180 becomes 300x180.
		shell.pack();
		if (shell.getSize().x < 300)
			shell.setSize(300, shell.getSize().y);
		UI.centerComposite(shell, parent);
		shell.open();		
		// Runs its own event loop until onOk or onCancel closes the shell, or the window is closed
		// from its title bar; only then does the constructor return.
		while (!shell.isDisposed()) 
		{
			if (!Display.getDefault().readAndDispatch())
				Display.getDefault().sleep();
		}
	}
	
	private void createControls(Composite parent)
	{
		FormLayout layout;
		FormData data;
		Button btnOk;
		Button btnCancel;
		Control lastControl;
		Control lastControl2;
		GlobalPreference global;
    	
		layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		
		parent.setLayout(layout);
		
		parent.setBackground(LibPlugin.white);
		
	    // The global preferences decide which right groups appear; the patient-record group covers
	    // consult and create/modify rights for patients, employees, professionals and facilities.
	    global = DossierHibernatePlugin.getGlobalPreference();
	    
	    if (global.hasRightFacturation())
	    {
	    	chkBill = new Button(parent, SWT.CHECK);
	    	// Each box starts checked if the user already holds that right, and its caption comes
	    	// from User.RIGHTS_NAMES at the position matching that right.
	    	chkBill.setSelection(user.hasRightFacturation());
	    	chkBill.setText(User.RIGHTS_NAMES[0]);
	    	chkBill.setBackground(LibPlugin.white);
	    }	
	    if (global.hasRightPatientRecord())
	    {
	    	chkConsultPatient = new Button(parent, SWT.CHECK);
	    	chkConsultPatient.setSelection(user.hasRightConsultPatient());
	    	chkConsultPatient.setText(User.RIGHTS_NAMES[1]);
	    	chkConsultPatient.setBackground(LibPlugin.white);
	    
	    	chkCreateModifyPatient = new Button(parent, SWT.CHECK);
	    	chkCreateModifyPatient.setSelection(user.hasRightCreateModifyPatient());
	    	chkCreateModifyPatient.setText(User.RIGHTS_NAMES[2]);
	    	chkCreateModifyPatient.setBackground(LibPlugin.white);
	    		    		    
			chkConsultEmployee = new Button(parent, SWT.CHECK);
	    	chkConsultEmployee.setSelection(user.hasRightConsultEmployee());
	    	chkConsultEmployee.setText(User.RIGHTS_NAMES[6]);
	    	chkConsultEmployee.setBackground(LibPlugin.white);
	    		    		    
			chkCreateModifyEmployee = new Button(parent, SWT.CHECK);
	    	chkCreateModifyEmployee.setSelection(user.hasRightCreateModifyEmployee());
	    	chkCreateModifyEmployee.setText(User.RIGHTS_NAMES[7]);
	    	chkCreateModifyEmployee.setBackground(LibPlugin.white);
	    		    		    
			chkConsultProfessionnal = new Button(parent, SWT.CHECK);
	    	chkConsultProfessionnal.setSelection(user.hasRightConsultProfessionnal());
	    	chkConsultProfessionnal.setText(User.RIGHTS_NAMES[8]);
	    	chkConsultProfessionnal.setBackground(LibPlugin.white);
	    		    		    
			chkCreateModifyProfessionnal = new Button(parent, SWT.CHECK);
	    	chkCreateModifyProfessionnal.setSelection(user.hasRightCreateModifyProfessionnal());
	    	chkCreateModifyProfessionnal.setText(User.RIGHTS_NAMES[9]);
	    	chkCreateModifyProfessionnal.setBackground(LibPlugin.white);
	    		    		    
			chkConsultFacility = new Button(parent, SWT.CHECK);
	    	chkConsultFacility.setSelection(user.hasRightConsultFacility());
	    	chkConsultFacility.setText(User.RIGHTS_NAMES[10]);
	    	chkConsultFacility.setBackground(LibPlugin.white);
	    		    		    
			chkCreateModifyFacility = new Button(parent, SWT.CHECK);
	    	chkCreateModifyFacility.setSelection(user.hasRightCreateModifyFacility());
	    	chkCreateModifyFacility.setText(User.RIGHTS_NAMES[11]);
	    	chkCreateModifyFacility.setBackground(LibPlugin.white);
	    }	
		
	    if (global.hasRightScanning())
	    {
	    	chkScanning = new Button(parent, SWT.CHECK);
	    	chkScanning.setSelection(user.hasRightScanning());
	    	chkScanning.setText(User.RIGHTS_NAMES[16]);
	    	chkScanning.setBackground(LibPlugin.white);
	    }
				
		btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(OK);
		btnOk.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				onOk();
			}
		});
		
		btnCancel = new Button(parent, SWT.PUSH);
		btnCancel.setText(ANNULER);
		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				onCancel();
			}
		});
		
		// lastControl tracks the lowest checkbox laid out so far, so the scanning box and the
		// buttons attach below whichever group comes last.
		lastControl = lastControl2 = null;
	    if (global.hasRightFacturation())
	    {
	    	data = new FormData();
			// Every checkbox is indented 2 % of the dialog width and stacked under the one before
			// it.
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(0);
			chkBill.setLayoutData(data);
			lastControl = chkBill;
	    }
	    if (global.hasRightPatientRecord())
	    {
	    	data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkBill);
			chkConsultPatient.setLayoutData(data);
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkConsultPatient);
			chkCreateModifyPatient.setLayoutData(data);
			lastControl2 = chkCreateModifyPatient;
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(lastControl2);
			chkConsultEmployee.setLayoutData(data);
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkConsultEmployee);
			chkCreateModifyEmployee.setLayoutData(data);
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkCreateModifyEmployee);
			chkConsultProfessionnal.setLayoutData(data);
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkConsultProfessionnal);
			chkCreateModifyProfessionnal.setLayoutData(data);
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkCreateModifyProfessionnal);
			chkConsultFacility.setLayoutData(data);
	    	
			data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(chkConsultFacility);
			chkCreateModifyFacility.setLayoutData(data);
			lastControl = chkCreateModifyFacility;
	    }
	    
	    if (global.hasRightScanning())
	    {
	    	data = new FormData();
			data.left = new FormAttachment(2);
			data.top = new FormAttachment(lastControl);
			chkScanning.setLayoutData(data);
			lastControl = chkScanning;
	    }
    	
		// Cancel is pinned to the right edge and OK sits to its left, both under the last checkbox
		// and one standard button width wide.
		data = new FormData();
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(lastControl);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnCancel.setLayoutData(data);
		
		data = new FormData();
		data.right = new FormAttachment(btnCancel);
		data.top = new FormAttachment(lastControl);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);
	}

	void onOk()
	{
		int right;
		GlobalPreference global;
		
		// Builds the new level from zero, OR-ing in the flag of each checked box; with only
		// billing and scanning shown and both checked, right equals RIGHT_FACTURATION |
		// RIGHT_SCANNING, and rights of hidden groups are not carried over from the previous
		// level.
		right = 0;
	    global = DossierHibernatePlugin.getGlobalPreference();
	    
	    if (global.hasRightFacturation())
	    {
	    	if (chkBill.getSelection())
	    		right |= User.RIGHT_FACTURATION;
	    }
	    if (global.hasRightPatientRecord())
	    {
	    	if (chkConsultPatient.getSelection())
	    		right |= User.RIGHT_CONSULT_PATIENT;
	    
	    	if (chkCreateModifyPatient.getSelection())
	    		right |= User.RIGHT_CREATE_MODIFY_PATIENT;
	    
	    	if (chkConsultEmployee.getSelection())
	    		right |= User.RIGHT_CONSULT_EMPLOYEE;
	    
	    	if (chkCreateModifyEmployee.getSelection())
	    		right |= User.RIGHT_CREATE_MODIFY_EMPLOYEE;
	    
	    	if (chkConsultProfessionnal.getSelection())
	    		right |= User.RIGHT_CONSULT_PROFESSIONNAL;
	    
	    	if (chkCreateModifyProfessionnal.getSelection())
	    		right |= User.RIGHT_CREATE_MODIFY_PROFESSIONNAL;
	    
	    	if (chkConsultFacility.getSelection())
	    		right |= User.RIGHT_CONSULT_FACILITY;
	    
	    	if (chkCreateModifyFacility.getSelection())
	    		right |= User.RIGHT_CREATE_MODIFY_FACILITY;
	    }
	    if (global.hasRightScanning())
	    {
	    	if (chkScanning.getSelection())
	    		right |= User.RIGHT_SCANNING;
	    }
		// Replaces the user's whole access level; closing the shell then ends the constructor's
		// event loop.
		user.setAccessLevel(new Integer(right));

		shell.close();
	}
	
	void onCancel()
	{
		// Closes without touching the user, so its access level stays as it was.
		shell.close();
	}
}
