/*
 * Builds the edit pane of a switch table for choosing a patient's pharmacy: a pharmacy label, a
 * search button with a label beside it for the chosen name, and save, save-and-next and cancel
 * buttons. A click on search only hands control to the abstract btnSearchDrugStoreSelected.
 * Finding the pharmacy, filling the name label, marking the entry dirty, validating and saving are
 * all left to subclasses through the abstract methods. The class also holds the patient, pharmacy
 * link and department being edited, plus new, dirty and modified flags.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientDrugStore;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BasePatientDrugstoreControl extends BaseSwitchTable {

	private static final String PHARMACIE = Messages.getString("BasePatientDrugstoreControl.PHARMACIE"); //$NON-NLS-1$
	private static final String RECHERCHER = Messages.getString("BasePatientDrugstoreControl.RECHERCHER"); //$NON-NLS-1$
	private static final String ENREGISTRER = Messages.getString("BasePatientDrugstoreControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTER_SUIVANT = Messages.getString("BasePatientDrugstoreControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("BasePatientDrugstoreControl.ANNULER"); //$NON-NLS-1$

	public final static int STANDARD_TEXT_LIMIT=100;


	
	/**
	 * Unlike the employee base, this list is left null here, so it has to be created before any
	 * listener is added.
	 */
	protected ArrayList lstListener;

	// Drug Store
	private MyLabel lblDrugStore;
	protected MyLabel lblDrugStoreName;
	protected MyButton btnSearchDrugStore;


	/**
	 * False after construction; nothing in this class sets it true.
	 */
	protected boolean isNew;
	public boolean isTableVisible = true;

	protected Patient currentPatient;
	protected PatientDrugStore currentPatientDrugStore;
	protected Department currentDepartment;
	protected boolean patientDrugStoreDirty= false;

	protected String szErrors;
	/**
	 * Changed only through setModify; no widget in this class sets it on user input.
	 */
	private boolean isModify=false;


	/**
	 * @wbp.parser.constructor
	 */
	public BasePatientDrugstoreControl(Composite parent,FormToolkit toolkit) {
		// TOP and HIDE_UP_DOWN are combined as bit flags for the switch table.
		super(parent, ListTable.TOP|ListTable.HIDE_UP_DOWN,toolkit);
		isNew=false;
	}
	protected void createEditionControl(final BaseSwitchTable base) {
		// All edit widgets go into the base's cEdit composite, and the toolkit used is the
		// inherited field rather than a parameter.
		Composite parent=base.cEdit;

		FormLayout layout;
		FormData data;
		layout= new FormLayout();
		layout.marginBottom=5;
		layout.marginHeight=5;
		layout.spacing=5;
		parent.setLayout(layout);

		lblDrugStore = new MyLabel(parent, PHARMACIE, SWT.NULL,toolkit);
		lblDrugStoreName= new MyLabel(parent, "", SWT.NULL, toolkit); //$NON-NLS-1$
		btnSearchDrugStore= new MyButton(parent, RECHERCHER, SWT.PUSH, toolkit);

		// These three button fields belong to BaseSwitchTable; here they are created with their
		// labels and given the shared tooltips.
		btnSave = new MyButton(parent, ENREGISTRER, SWT.PUSH,toolkit);
		btnSaveAndNext = new MyButton(parent, ENREGISTER_SUIVANT, SWT.PUSH,toolkit);
		btnCancel = new MyButton(parent, ANNULER, SWT.PUSH,toolkit);

		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);

		addColumn(300);
		addColumn(130);
		
		// Puts the inner SWT button of the search control into the base's controlToAddKeyListener
		// list; it is the only widget of this pane added there.
		controlToAddKeyListener.add(btnSearchDrugStore.myButton);

		btnSearchDrugStore.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				// Only delegates; the subclass decides how a pharmacy is found and shown in
				// lblDrugStoreName.
				btnSearchDrugStoreSelected();
			}
		});

		// The pharmacy label sits at the top left, with the search button under it at the standard
		// button width. The name label is to the right of the search button and stretches to 68%
		// of the width. The three 150-pixel action buttons form a row under the search button,
		// each attached to the right of the one before.
		data= new FormData();
		data.top= new FormAttachment(0);
		data.left= new FormAttachment(0);
		lblDrugStore.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(lblDrugStore.getControl());
		data.left= new FormAttachment(0);
		data.width= MyButton.STANDARD_BUTTON_WIDTH;
		btnSearchDrugStore.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(lblDrugStore.getControl());
		data.left= new FormAttachment(btnSearchDrugStore.getControl());
		data.right= new FormAttachment(68);
		lblDrugStoreName.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(btnSearchDrugStore.getControl());
		data.left= new FormAttachment(0);
		data.width= 150;
		btnSave.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(btnSearchDrugStore.getControl());
		data.left= new FormAttachment(btnSave.getControl());
		data.width= 150;
		btnSaveAndNext.setLayoutData(data);
		data= new FormData();
		data.top= new FormAttachment(btnSearchDrugStore.getControl());
		data.left= new FormAttachment(btnSaveAndNext.getControl());
		data.width= 150;
		btnCancel.setLayoutData(data);


	}


	protected abstract void setPatientDrugStoreDirty(boolean value, boolean fireEditionChanged);
	public abstract void doSavePatientDrugStore();
	protected abstract void btnSearchDrugStoreSelected();
	public abstract boolean validPatientDrugStore();
	public abstract String getErrors();


	public boolean isModify() {
		return isModify;
	}
	public void setModify(boolean isModify) {
		this.isModify = isModify;
	}
}
