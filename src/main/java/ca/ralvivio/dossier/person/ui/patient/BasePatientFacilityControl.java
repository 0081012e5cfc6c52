/*
 * Builds the edit pane of a switch table for a patient's link to a department: a department label,
 * a search button with a name label beside it, a masked record-number field, and save,
 * save-and-next and cancel buttons. A focused edit of the record number marks the entry dirty
 * through the abstract setPatientFacilityDirty, and every change is copied into
 * currentPatientFacility. Key releases in that field and clicks on search set isModify. Searching,
 * validating, saving and error text come from subclasses through the abstract methods, and focus
 * that lands on the department name label is passed on to the record-number field.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientFacility;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BasePatientFacilityControl extends BaseSwitchTable {

	private static final String DEPARTEMENT = Messages.getString("BasePatientFacilityControl.DEPARTEMENT"); //$NON-NLS-1$
	private static final String RECHERCHER = Messages.getString("BasePatientFacilityControl.RECHERCHER"); //$NON-NLS-1$
	private static final String NO_DOSSIER = Messages.getString("BasePatientFacilityControl.NO_DOSSIER"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BasePatientFacilityControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTER_SUIVANT = Messages.getString("BasePatientFacilityControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BasePatientFacilityControl.ANNULER"); //$NON-NLS-1$

	public final static int STANDARD_TEXT_LIMIT=100;



	/**
	 * Left null here, so it has to be created before edition listeners are added.
	 */
	protected ArrayList lstListener;

	// RecordNumber
	private MyLabel lblRecordNumber;
	protected FormMaskedText txtRecordNumber;

	// Department
	private MyLabel lblDepartment;
	protected MyLabel lblDepartmentName;
	protected MyButton btnSearchDepartment;


	protected boolean isNew;
	public boolean isTableVisible = true;

	protected Patient currentPatient;
	protected PatientFacility currentPatientFacility;
	protected Department currentDepartment;
	protected boolean patientFacilityDirty= false;

	protected String szErrors;

	/**
	 * Package-private here; it is set true by a key release in the record number or a click on
	 * search, and cleared only through setModify.
	 */
	boolean isModify=false;

	/**
	 * @wbp.parser.constructor
	 */
	public BasePatientFacilityControl(Composite parent,final FormToolkit toolkit) {
		super(parent, ListTable.TOP|ListTable.HIDE_UP_DOWN,toolkit);
		isNew=false;
	}



	protected void createEditionControl(final BaseSwitchTable base) {
		// Widgets are created in the base's cEdit composite with the inherited toolkit.
		Composite parent=base.cEdit;

		FormLayout layout;
		FormData data;
		layout= new FormLayout();
		layout.marginBottom=5;
		layout.marginHeight=5;
		layout.spacing=5;
		parent.setLayout(layout);

		lblDepartment = new MyLabel(parent, DEPARTEMENT, SWT.NULL,toolkit);
		lblDepartmentName= new MyLabel(parent, "", SWT.NULL, toolkit); //$NON-NLS-1$
		btnSearchDepartment= new MyButton(parent, RECHERCHER, SWT.PUSH, toolkit);
		lblRecordNumber= new MyLabel(parent, NO_DOSSIER, SWT.NULL, toolkit);
		txtRecordNumber= new FormMaskedText(parent, toolkit,MyMaskedText.toLength('#',10),6,16);
		btnSave = new MyButton(parent, ENREGISTRER, SWT.PUSH,toolkit);
		btnSaveAndNext = new MyButton(parent, ENREGISTER_SUIVANT, SWT.PUSH,toolkit);
		btnCancel = new MyButton(parent, ANNULER, SWT.PUSH,toolkit);

		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);

		addColumn(200);
		addColumn(200);
		addColumn(130);
		addColumn(100);

		// Here the inner text widget of the record number, not the search button, goes into the
		// base's controlToAddKeyListener list.
		controlToAddKeyListener.add(txtRecordNumber.getMyText());


		ModifyListener modif= new ModifyListener(){
			public void modifyText(ModifyEvent e){
				//Modification sans changement lorsque non focus.
				if(((Control)e.widget).isFocusControl()){
					setPatientFacilityDirty(true, true);
				}
			}
		};
		// Registered before the write-back listener below, and SWT calls modify listeners in the
		// order they were added, so the dirty call runs before the record number reaches
		// currentPatientFacility.
		txtRecordNumber.addModifyListener(modif);

		btnSearchDepartment.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				btnSearchDepartmentSelected();
			}
		});

		// A label that takes focus immediately passes it on, so the user ends up in the editable
		// record-number field.
		lblDepartmentName.myLabel.addFocusListener(new FocusAdapter(){
			public void focusGained(FocusEvent e){
				txtRecordNumber.setFocus();
			}
		});

		KeyAdapter klist = new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				// Any key release counts as a modification, including keys that leave the text
				// unchanged.
				isModify=true;
			}
};


SelectionAdapter sList = new SelectionAdapter() {
	public void widgetSelected(SelectionEvent e) {
		isModify=true;
	}
};

		txtRecordNumber.addKeyListener(klist);
		txtRecordNumber.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Runs on every change, focused or not, so currentPatientFacility must be set
				// before the field is filled; the value is stored trimmed.
				currentPatientFacility.setRecordNumber(txtRecordNumber.getText().trim());
			}
		});
		
		// A click on search marks the pane modified whether or not the subclass's search then
		// picks a department.
		btnSearchDepartment.addSelectionListener(sList);


		// The department label sits at the top left, with the search button under it at the
		// standard width and the name label to its right up to 68%. The record-number label goes
		// below the search button, and its field under that spans 0–15%. The three 150-pixel
		// buttons form a row beneath the field, each attached to the right of the one before.
		data= new FormData();
		data.top= new FormAttachment(0);
		data.left= new FormAttachment(0);
		lblDepartment.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(lblDepartment.getControl());
		data.left= new FormAttachment(0);
		data.width= MyButton.STANDARD_BUTTON_WIDTH;
		btnSearchDepartment.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(lblDepartment.getControl());
		data.left= new FormAttachment(btnSearchDepartment.getControl());
		data.right= new FormAttachment(68);
		lblDepartmentName.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(btnSearchDepartment.getControl());
		data.left= new FormAttachment(0);
		lblRecordNumber.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(lblRecordNumber.getControl());
		data.left= new FormAttachment(0);
		data.right= new FormAttachment(15);
		txtRecordNumber.getControl().setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(txtRecordNumber.getControl());
		data.left= new FormAttachment(0);
		data.width= 150;
		btnSave.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(txtRecordNumber.getControl());
		data.left= new FormAttachment(btnSave.getControl());
		data.width= 150;
		btnSaveAndNext.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(txtRecordNumber.getControl());
		data.left= new FormAttachment(btnSaveAndNext.getControl());
		data.width= 150;
		btnCancel.setLayoutData(data);
	}


	protected abstract void setPatientFacilityDirty(boolean value, boolean fireEvent);
	public abstract void doSavePatientFacility();
	protected abstract void btnSearchDepartmentSelected();
	public abstract boolean validPatientFacility();
	public abstract String getErrors();


public boolean isModify() {
	return isModify;
}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
}
