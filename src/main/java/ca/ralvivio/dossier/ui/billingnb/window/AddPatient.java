/*
 * Modal SWT dialog that creates or edits a patient keyed by a health insurance number. The
 * constructor looks the number up, builds the widgets through createChilds, and fills them either
 * from the found patient or from a fresh Patient with a temporary record number. While the user
 * types in a focused field, modify listeners copy several values straight into the shared patient
 * and phone contact. ok() validates the number, copies names and gender, saves person, patient and
 * contact, then closes. cancel() clears the patient, so open(), which blocks until the dialog
 * closes, returns null in that case.
 */
package ca.ralvivio.dossier.ui.billingnb.window;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.ui.billingnb.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;
import ca.ralvivio.ofys.ui.library.UI;

import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AddPatient {
	
	private static final String NO_DOSSIER = Messages.getString("BaseGeneralControl.NO_DOSSIER");
	
	private static final String NOM = Messages.getString("BaseGeneralControl.NOM");
	
	private static final String PRENOM = Messages.getString("BaseGeneralControl.PRENOM");
	
	private static final String DATE_DE_NAISSANCE = Messages.getString("BaseGeneralControl.DATE_DE_NAISSANCE");
	
	private static final String SEXE = Messages.getString("BaseGeneralControl.SEXE");
	
	private static final String MASCULIN = Messages.getString("BaseGeneralControl.MASCULIN");
	
	private static final String FEMININ = Messages.getString("BaseGeneralControl.FEMININ");
	
	private static final String NUMERO_DASSURANCE_MALADIE = Messages.getString("BaseGeneralControl.NUMERO_DASSURANCE_MALADIE");
	
	private static final String EXPIRATION_CAM = Messages.getString("BaseGeneralControl.EXPIRATION_CAM");
	
	private static final String TELEPHONE = Messages.getString("BaseGeneralControl.TELEPHONE");
	
	private static final String OK = Messages.getString("BaseGeneralControl.OK");
	
	private static final String ANNULER = Messages.getString("BaseGeneralControl.CANCEL");

	protected List<IEditionListener> lstListener;
    protected MyCalendarText txtDate; 
     
    protected MyCalendarText txtDDN; 
     
    protected FormMaskedText txtPatient; 
     
    protected FormMaskedText txtNoDossier; 

    protected FormMaskedText txtHealthInsuranceNumber; 
     
    protected FormMaskedText txtExpirationCAM; 
     
    protected FormMaskedText txtPhone; 
     
    protected MyText txtFirstName; 
     
    protected MyText txtLastName; 
     
    protected MyLabel lblFirstName; 
     

    protected MyLabel lblLastName; 
     
    protected Button btnMale; 
     
    protected Button btnFemale; 
 
    
    protected boolean isNewPatient = false;
    /**
     * Patient being edited and the value open() returns; replaced by a new Patient in the add path
     * and set to null by cancel().
     */
    protected Patient patient = null;
    /**
     * Phone contact of type 0 shown in txtPhone; stays null until one is found for an edited
     * patient or the user first types a phone number, and ok() saves it only when it is non-null.
     */
    protected ContactInformation currentContactInformation = null;

	private final Shell dialog;

	final FormToolkit toolkit;
	/**
	 * Health insurance number used for display and for a new patient, with "M" appended when
	 * forceAdd is set, so "123456789" becomes "123456789M".
	 */
	protected String nam = null;

    public AddPatient(Shell parent, String nam, boolean forceAdd) {
    	// A null nam becomes the text "null" through string concatenation, so the field at the end
    	// of the constructor stays disabled.
    	this.nam = nam+((forceAdd)?"M":"");
    	
        // The lookup uses the nam parameter, not this.nam, so with forceAdd the search runs on the
        // number without the "M" suffix.
        patient = BasePatientDAO.getInstance().findByHealthInsuranceNumber(nam);
        
		dialog = new Shell(parent, SWT.DIALOG_TRIM);
		dialog.setText("Patient"); //$NON-NLS-1$
		dialog.setBackground(LibPlugin.white);

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;

		layout.spacing = 5;		
		
		dialog.setLayout(layout);
		// The toolkit must exist before createChilds, which passes it to every widget; the dispose
		// listener frees it together with the dialog.
		toolkit = new FormToolkit(dialog.getDisplay());
		dialog.addDisposeListener(new DisposeListener() {			
			@Override
			public void widgetDisposed(DisposeEvent e) {
				toolkit.dispose();				
			}
		});
        // All text fields and radio buttons are null until createChilds runs, so the filling below
        // must come after it.
        createChilds(dialog);
        
        // The phone contact found here is displayed and kept in
        // currentContactInformation.
        if(patient != null && !forceAdd) {
        	txtLastName.setText(patient.getPerson().getLastName());
        	txtFirstName.setText(patient.getPerson().getFirstName());
        	String phoneNo = "";
            // Type 0 is the same contact type that the phone listener creates, so an existing
            // phone number is found and later updated in place.
            ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patient.getPerson(), 0);
            if(cinfo != null){
       			phoneNo = cinfo.getContact();
        	}
        	txtPhone.setText(phoneNo);;
        	currentContactInformation = cinfo;
        	txtNoDossier.setText(patient.getPatientRecordNumber());
        	txtHealthInsuranceNumber.setText(this.nam);
        	txtDDN.setDate(patient.getPerson().getBirthDate());        	
        	// Only "M" and "F" select a radio; any other stored value leaves both unselected, and
        	// ok() then keeps the person's gender unchanged.
        	if("M".equals(patient.getPerson().getGender())){
        		btnMale.setSelection(true);
        	} else if("F".equals(patient.getPerson().getGender())){
        		btnFemale.setSelection(true);        		
        	}
        } else {
        	// Reached when no patient has the number, or when forceAdd asks for a new patient even
        	// though one was found.
        	this.currentContactInformation = null;
        	// With forceAdd and a found patient, only the last name and phone are copied into the
        	// fields; the contact stays null, so a phone edit creates a new contact for the new
        	// person instead of changing the found person's contact.
        	if(forceAdd&&patient != null){
            	txtLastName.setText(patient.getPerson().getLastName());
            	String phoneNo = "";
                ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patient.getPerson(), 0);
                if(cinfo != null){
           			phoneNo = cinfo.getContact();
            	}
            	txtPhone.setText(phoneNo);;
        	} 
        	
        	// The found patient is dropped here; the fields filled above are not copied into the
        	// new Person until ok() or a user edit.
        	setPatient(new Patient());
        	getPatient().setPerson(new Person());
        	patient.setHealthInsuranceNumber(this.nam);
        	// A temporary record number is fetched and mirrored into the model; ok() overwrites
        	// the model value with the field text anyway.
        	txtNoDossier.setText(BasePatientDAO.getInstance().getUniqueNextNoDossierTemporary());
        	getPatient().setPatientRecordNumber(txtNoDossier.getText());
        	txtHealthInsuranceNumber.setText(this.nam);
        }
        // The health number can be typed only when none was passed in; with forceAdd the suffix
        // makes the length at least 1, so the field is always disabled.
        txtHealthInsuranceNumber.setEnabled(this.nam.length() == 0);
    }
    
    
    /**
     * Builds and lays out the form; the layout set here replaces the constructor's one on the
     * shell and is reused as the layout of the inner group.
     */
    private void createChilds(Shell parent) {
    	FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;		
		parent.setLayout(layout);
    	
    	// The create/modify right gates most inputs; the health number field is not gated here but
    	// by the constructor.
    	boolean hasRightCreateModifyPatient = DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient();

        
        FormGroup grpQui = new FormGroup(parent, SWT.NONE, toolkit); 
    	grpQui.setLayout(layout);
    	toolkit.adapt(grpQui);
    	grpQui.setBackground(LibPlugin.white);
     
        MyLabel lblNoDossier = new MyLabel(grpQui, NO_DOSSIER, SWT.NONE, toolkit);
        txtNoDossier = new FormMaskedText(grpQui, toolkit, MyMaskedText.toLength('!', DossierHibernatePlugin
                .getGlobalPreference().getPatientRecordNumberLength()), 6, 16);
        // The record number is editable only with the right and when the global preference turns
        // automatic numbering off (value 0).
        txtNoDossier.setEnabled(hasRightCreateModifyPatient && DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto() == 0);
       
        lblLastName = new MyLabel(grpQui, NOM, SWT.NONE, toolkit);
        txtLastName = new MyText(grpQui, toolkit);
        txtLastName.setEnabled(hasRightCreateModifyPatient);

        
        lblFirstName = new MyLabel(grpQui, PRENOM, SWT.NONE, toolkit);
        txtFirstName = new MyText(grpQui, toolkit);
        txtFirstName.setEnabled(hasRightCreateModifyPatient); 
      	MyLabel lblDDN = new MyLabel(grpQui, DATE_DE_NAISSANCE, SWT.NONE, toolkit);
        txtDDN = new MyCalendarText(grpQui, toolkit);
        txtDDN.setEnabled(hasRightCreateModifyPatient);
        
        
        FormGroup grpGender = new FormGroup(grpQui, SWT.NONE, toolkit);
        grpGender.setText(SEXE);
        toolkit.adapt(grpGender);
        grpGender.setLayout(new FormLayout());
        btnMale = new FormRadio(grpGender, MASCULIN, SWT.RADIO, toolkit);
        // The "M"/"F" data mirrors the gender codes; ok() reads getSelection, not this data.
        btnMale.setData("M");

        btnMale.setEnabled(hasRightCreateModifyPatient);
        btnFemale = new FormRadio(grpGender, FEMININ, SWT.RADIO, toolkit);
        btnFemale.setData("F");

        btnFemale.setEnabled(hasRightCreateModifyPatient);


        MyLabel lblHealthInsuranceNumber = new MyLabel(grpQui, NUMERO_DASSURANCE_MALADIE, SWT.NONE, toolkit);
        txtHealthInsuranceNumber = new FormMaskedText(grpQui, toolkit, "############", SWT.RADIO, 16); //$NON-NLS-1$        

        MyLabel lblExpirationCAM = new MyLabel(grpQui, EXPIRATION_CAM, SWT.NONE, toolkit);
        txtExpirationCAM = new FormMaskedText(grpQui, toolkit, "99/99", SWT.RADIO, 16); //$NON-NLS-1$
        txtExpirationCAM.setEnabled(hasRightCreateModifyPatient);
        


        MyLabel lblPhone = new MyLabel(grpQui, TELEPHONE, SWT.NONE, toolkit);
        txtPhone = new FormMaskedText(grpQui, toolkit, "(999)999-9999", 6, 32); //$NON-NLS-1$
        txtPhone.setEnabled(hasRightCreateModifyPatient);
        
        MyButton btnOk = new MyButton(parent, OK, SWT.PUSH,toolkit); 
        MyButton btnCancel = new MyButton(parent, ANNULER, SWT.PUSH,toolkit); 


		// Pressing Enter in the fields this listener is added to (names, phone, birth date,
		// expiration) submits like the OK button; the record and health number fields do not get
		// it.
		KeyListener key = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) {
					ok();
				}
			}
		};        
        btnOk.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent event) {
				ok();
			}
		});
        
        btnCancel.addSelectionListener(new SelectionAdapter() {			
			@Override
			public void widgetSelected(SelectionEvent event) {
				cancel();
			}
		});


        
        txtLastName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            }
        });
        txtLastName.addKeyListener(key); 
        
        txtFirstName.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
            }
        });
        txtFirstName.addKeyListener(key); 

        
        txtNoDossier.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (((Control) e.widget).isFocusControl()) {
                	
                }
            }
        });

        txtPhone.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // The focus check skips the constructor's programmatic setText calls, so only real
                // user typing changes the model.
                if (((Control) e.widget).isFocusControl()) {
                	// The first user edit creates a first, type-0 contact for the patient's
                	// person; the contact takes the number as the user types it.
                	if(currentContactInformation == null) {
    	            	currentContactInformation = new ContactInformation();
    	            	currentContactInformation.setIsFirst(Boolean.TRUE);
    	            	currentContactInformation.setTypeContact(new Integer(0));
    	            	currentContactInformation.setPerson(getPatient().getPerson());
                	}
                	currentContactInformation.setContact(txtPhone.getText());
                }
            }
        });
        txtPhone.addKeyListener(key); 

        
        txtDDN.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // The birth date reaches the model only through this listener, so for a new
                // patient an untouched date stays unset.
                if (((Control) e.widget).isFocusControl()) {
                	getPatient().getPerson().setBirthDate(txtDDN.getDateCalendar());
                }
            }
        });
        txtDDN.addKeyListener(key); 

        
        txtExpirationCAM.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (((Control) e.widget).isFocusControl()) {
                	// ok() never reads this field, so the expiration date is stored only through
                	// this listener.
                	getPatient().setExpirationCAM(txtExpirationCAM.getText());
                }
            }
        });

        txtExpirationCAM.addKeyListener(key);                 
        
        txtHealthInsuranceNumber.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                if (((Control) e.widget).isFocusControl()) {
                	// Replaces the number set on the model by the constructor whenever the user
                	// edits the field.
                	getPatient().setHealthInsuranceNumber(txtHealthInsuranceNumber.getText());
                }
            }
        });


        // After focus leaves, the field is no longer the focus control, so the phone modify
        // listener ignores the setText below; the contact is therefore updated explicitly.
        txtPhone.addFocusListener(new FocusAdapter() {
        	@Override
            public void focusLost(FocusEvent e) {
	            //If user enter only 7 characters when entering phone, we consider that that is missing regional code

                if (txtPhone.getText().length() == 7) {
                    // Example: a 7-character entry becomes the preference's default regional code
                    // followed by the field's getBdText value.
                    txtPhone.setText(DossierHibernatePlugin.getGlobalPreference().getDefaultRegionalCode()
                                    + txtPhone.getBdText());
                	currentContactInformation.setContact(txtPhone.getText());
                }
            }
        });
        
        FormData data;

		// The main group starts 5% from the top and 2% from the left and stretches to 10 pixels
		// before the right edge.
		data = new FormData();
		data.top = new FormAttachment(5);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(100, -10);
		grpQui.setLayoutData(data);

		
        // The first row chains record number, last name, first name, birth date and gender left to
        // right, with each label above its field and the fields ending at 15%, 40%, 65%, 80% and
        // 95% of the width.
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(1);
		lblNoDossier.setLayoutData(data);
		

        data = new FormData();
        data.top = new FormAttachment(lblNoDossier.getControl());
        data.left = new FormAttachment(1);
        data.right = new FormAttachment(15);
		txtNoDossier.getControl().setLayoutData(data);               		 

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(txtNoDossier.getControl(), 4);
        lblLastName.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblLastName.getControl());
        data.left = new FormAttachment(txtNoDossier.getControl(),4);
        data.right = new FormAttachment(40);
        txtLastName.getControl().setLayoutData(data); 
        


        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(txtLastName.getControl(), 4);
        lblFirstName.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblFirstName.getControl());
        data.left = new FormAttachment(txtLastName.getControl(),4);
        data.right = new FormAttachment(65);
        txtFirstName.getControl().setLayoutData(data); 

        
        
        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(txtFirstName.getControl(), 4);
        lblDDN.setLayoutData(data);
        
		data = new FormData();
		data.top = new FormAttachment(lblDDN.getControl());
        data.left = new FormAttachment(txtFirstName.getControl(),6);
        data.right = new FormAttachment(80);
        txtDDN.setLayoutData(data); 		
		
		data = new FormData();
		data.top = new FormAttachment(lblDDN.getControl(), 0, SWT.TOP);
        data.left = new FormAttachment(txtDDN,4);
        data.right = new FormAttachment(95);
		grpGender.setLayoutData(data);
        
        
        
        // The second row sits under the record field: health number up to 25%, expiration up to
        // 40%, phone up to 60%.
        data = new FormData();
        data.top = new FormAttachment(txtNoDossier.getControl());
        data.left = new FormAttachment(1);
		lblHealthInsuranceNumber.setLayoutData(data);		

        data = new FormData();
        data.top = new FormAttachment(lblHealthInsuranceNumber.getControl());
        data.left = new FormAttachment(1);
        data.right = new FormAttachment(25);
		txtHealthInsuranceNumber.getControl().setLayoutData(data); 		
		

        data = new FormData();
        data.top = new FormAttachment(txtNoDossier.getControl());
        data.left = new FormAttachment(txtHealthInsuranceNumber.getControl(),4);
		lblExpirationCAM.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblExpirationCAM.getControl());
        data.left = new FormAttachment(txtHealthInsuranceNumber.getControl(),4);
        data.right = new FormAttachment(40);
		txtExpirationCAM.getControl().setLayoutData(data); 		

		
        data = new FormData();
        data.top = new FormAttachment(txtNoDossier.getControl());
        data.left = new FormAttachment(txtExpirationCAM.getControl());
		lblPhone.setLayoutData(data);
        
        data = new FormData();
        data.top = new FormAttachment(lblPhone.getControl());
        data.left = new FormAttachment(txtExpirationCAM.getControl(),4);
        data.right = new FormAttachment(60);
		txtPhone.getControl().setLayoutData(data); 		
		
		

        data = new FormData();
        data.top = new FormAttachment(0);
        data.left = new FormAttachment(0);
		btnMale.setLayoutData(data); 		
        data = new FormData();
        data.top = new FormAttachment(btnMale);
        data.left = new FormAttachment(0);
		btnFemale.setLayoutData(data);                  
        
		// OK is anchored to the left of Cancel, both 100 pixels wide below the group, with Cancel
		// 5 pixels from the right edge.
		data = new FormData();
		data.top = new FormAttachment(grpQui);
		data.right = new FormAttachment(btnCancel.getControl());
		data.width = 100;
		btnOk.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(grpQui);
		data.right = new FormAttachment(100, -5);
		data.width = 100;
		btnCancel.setLayoutData(data);
    
    }


	/**
	 * Setting the patient to null is what makes open() return null after a cancel.
	 */
	protected void cancel() {
    	setPatient(null);
		dialog.close();
	}


	protected void ok() {
		String hin = txtHealthInsuranceNumber.getText();
		// An invalid number only shows an error; nothing is saved and the dialog stays open for
		// correction.
		if(!Patient.validateHealthInsuranceNewBrunswick(hin)) {
			MessageDialog.openError(txtNoDossier.getShell(), "Validation", Patient.NUMERO_DASSURANCE_MALADIE_NEST_PAS_VALIDE);
		} else {
	    	getPatient().getPerson().setLastName(txtLastName.getText());
	    	getPatient().getPerson().setFirstName(txtFirstName.getText());
	    	if (btnMale.getSelection()) {
	    		getPatient().getPerson().setGender("M");	    		 
	        } else if (btnFemale.getSelection ()) {
	    		getPatient().getPerson().setGender("F");	    		 
	        }
	    	// The person is saved first, then the patient that holds it.
	    	getPatient().getPerson().save();
	    	// The record number field has no listener that writes to the model, so it is read here
	    	// just before saving.
	    	getPatient().setPatientRecordNumber(txtNoDossier.getText());
	    	getPatient().save();

	    	if(currentContactInformation != null){
	    		// A contact that already has an id is reloaded through the DAO, and the typed
	    		// number is applied to the reloaded instance before saving; a new contact is saved
	    		// as built by the phone listener.
	    		if(currentContactInformation.getId() != null){
	    			String no = currentContactInformation.getContact();
	    			currentContactInformation = BaseContactInformationDAO.getInstance().get(currentContactInformation.getId());
	    			currentContactInformation.setContact(no);
	    		}
	    		currentContactInformation.save();
	    	}
	    	

			dialog.close();
		}
	}


	/**
	 * Opens the dialog and returns the patient
	 * 
	 * @return Patient
	 */
	public Patient open() {
		// pack computes preferred sizes, then the fixed 700x200 size overrides them before
		// centering on the parent.
		dialog.pack ();
		dialog.setSize(700, 200);
		UI.centerComposite(dialog, dialog.getParent());
		dialog.open();

		// After this call returns, the result is the saved patient after OK, or null after Cancel.
		UI.waitForWindowToClose(dialog);
		return getPatient();
	}



	/**
	 * Shared model read by the listeners, ok() and open(); it is null after cancel().
	 */
	public Patient getPatient() {
		return patient;
	}



	/**
	 * Used by the constructor to install a new Patient and by cancel() to clear it.
	 */
	public void setPatient(Patient patient) {
		this.patient = patient;
	}
}
