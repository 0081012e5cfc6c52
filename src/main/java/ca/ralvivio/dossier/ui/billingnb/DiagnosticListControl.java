/*
 * Provides a list-and-edit view for billing diagnostics: a two-column table of every stored
 * diagnostic, and an edit form with a masked code, a description and a start date, plus save,
 * save-and-next and cancel buttons. createNewItem or editItem puts a DiagnosticNB into the shared
 * diagnosticNB field and shows it. Modify listeners then copy each field change straight into that
 * object and mark it dirty. btnSaveSelected validates the dirty object, saves or updates it, then
 * returns to the table or starts a new item, while btnCancelSelected restores the snapshot taken
 * by editItem. isTableVisible records which view is showing and gates cancel and
 * doSaveDiagnosticList.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.DiagnosticNB;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DiagnosticListControl extends BaseSwitchTable {

	private static final String CODE = Messages.getString("DiagnosticListControl.CODE"); //$NON-NLS-1$
	private static final String DESCRIPTION = Messages.getString("DiagnosticListControl.DESCRIPTION"); //$NON-NLS-1$	
	private static final String ENREGISTRER = Messages.getString("DiagnosticListControl.ENREGISTRER"); //$NON-NLS-1$
	private static final String ENREGISTRERSUIVANT = Messages.getString("DiagnosticListControl.ENREGISTRERSUIVANT"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("DiagnosticListControl.ANNULER"); //$NON-NLS-1$

	private static final String AVERTISSEMENT = Messages.getString("DiagnosticListControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String DIAGNOSTICS_ = Messages.getString("DiagnosticListControl.DIAGNOSTICS_"); //$NON-NLS-1$
	private static final String DATE_DE_DEPART = Messages.getString("DiagnosticListControl.DATE_DE_DEPART"); //$NON-NLS-1$

	/**
	 * Item loaded in the edit form; the field listeners write into it on every change, so it
	 * already holds the edits before any save.
	 */
	DiagnosticNB diagnosticNB;

	FormMaskedText txtCode;
	MyText txtDescription;
	MyCalendarText txtStartDate;


	/**
	 * True only after setDiagnosticDirty(true, true); validation and saving skip their work while
	 * it is false.
	 */
	private boolean diagnosticDirty = false;
	private boolean isNew = false;

	/**
	 * True while the list is showing and false while the edit form is; cancel and
	 * doSaveDiagnosticList act only when it is false.
	 */
	protected boolean isTableVisible = true;

	/**
	 * Message from the last validDiagnosticNB call, shown in the warning box and returned by
	 * getErrors.
	 */
	private String szErrors = new String();

	/**
	 * Values captured by editItem so that cancel can put an existing diagnostic back as it was.
	 */
	private String origCode;
	private String origDescription;
	private Long origStartDate;



	public DiagnosticListControl(Composite parent, int styleList,
			FormToolkit toolkit, StatusList statusDiagnostics) {
		super(parent, styleList, toolkit, statusDiagnostics);

	}

	@Override
	protected void createEditionControl(BaseSwitchTable base) {

		Composite cEdit = base.cEdit;

		FormLayout form = new FormLayout();

		form.marginBottom = 5;
		form.marginHeight = 5;
		form.spacing = 5;

		cEdit.setLayout(form);

		MyLabel lblCode = new MyLabel(cEdit, CODE,SWT.NONE, toolkit);
		this.txtCode = new FormMaskedText(cEdit, toolkit,MyMaskedText.toLength('#', 10), 16,16);

		MyLabel lblDescription = new MyLabel(cEdit, DESCRIPTION,SWT.NONE, toolkit);
		this.txtDescription = new MyText(cEdit, toolkit);

		MyLabel lblStartDate = new MyLabel(cEdit, DATE_DE_DEPART,SWT.NONE, toolkit);
		this.txtStartDate = new MyCalendarText(cEdit, toolkit);
		
		this.btnSave = new MyButton(cEdit, ENREGISTRER, SWT.PUSH, toolkit);
		this.btnSaveAndNext = new MyButton(cEdit, ENREGISTRERSUIVANT, SWT.PUSH, toolkit);
		this.btnCancel = new MyButton(cEdit, ANNULER, SWT.PUSH, toolkit);

		this.btnSave.setToolTipText( SAVE_TTT);
		this.btnSaveAndNext.setToolTipText( SAVE_NEW_TTT);
		this.btnCancel.setToolTipText( CANCEL_TTT);

		this.addColumn(100);
		this.addColumn(600);


		this.controlToAddKeyListener.add(this.txtCode.getMyText());
		this.controlToAddKeyListener.add(this.txtDescription.myText);
		this.controlToAddKeyListener.add(this.txtStartDate.getMyText());

		ModifyListener modif = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent event) {
				// Only changes made while the field has focus mark the item dirty, so text set
				// from code, as in showCurrentDiagnostic, does not count here.
				if (((Control)event.widget).isFocusControl()) {
					setDiagnosticDirty(true,true);
				}
			}
		};

		this.txtCode.addModifyListener(modif);
		this.txtDescription.addModifyListener(modif);
		this.txtStartDate.addModifyListener(modif);
		
		
		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				btnCancelSelected();
			}
		});

		
		// These listeners fire on every change, including setText from showCurrentDiagnostic, and
		// store trimmed text, so " 123 " is kept as "123".
		this.txtCode.addModifyListener(new ModifyListener() {		
			@Override
			public void modifyText(ModifyEvent arg0) {
				diagnosticNB.setCode(txtCode.getText().trim());				
			}
		});

		this.txtDescription.addModifyListener(new ModifyListener() {		
			@Override
			public void modifyText(ModifyEvent arg0) {
				diagnosticNB.setDescription(txtDescription.getText().trim());				
			}
		});

		
		this.txtStartDate.addModifyListener(new ModifyListener() {						
			@Override
			public void modifyText(ModifyEvent arg0) {
				diagnosticNB.setStartDateCalendar(txtStartDate.getDateCalendar());				
			}
		});
		

		FormData formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.left = new FormAttachment(0);
		lblCode.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(lblCode.getControl());
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(15);
		this.txtCode.getControl().setLayoutData(formData);


		formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.left = new FormAttachment(20);		
		lblDescription.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(lblDescription.getControl());
		formData.left = new FormAttachment(20);
		formData.right = new FormAttachment(78);
		this.txtDescription.setLayoutData(formData);


		formData = new FormData();
		formData.top = new FormAttachment(0);
		formData.left = new FormAttachment(80);		
		lblStartDate.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(lblStartDate.getControl());
		formData.left = new FormAttachment(80);
		formData.right = new FormAttachment(100);
		this.txtStartDate.setLayoutData(formData);



		formData = new FormData();
		formData.top = new FormAttachment(this.txtCode.getControl());
		formData.left = new FormAttachment(0);
		formData.width = 150;
		this.btnSave.setLayoutData(formData);	

		formData = new FormData();
		formData.top = new FormAttachment(this.txtCode.getControl());
		formData.left = new FormAttachment(this.btnSave.getControl());
		formData.width = 150;
		this.btnSaveAndNext.setLayoutData(formData);	


		formData = new FormData();
		formData.top = new FormAttachment(this.txtCode.getControl());
		formData.left = new FormAttachment(this.btnSaveAndNext.getControl());
		formData.width = 150;
		this.btnCancel.setLayoutData(formData);	

		formData = new FormData();
		formData.left = new FormAttachment(0);
		formData.right = new FormAttachment(100);
		formData.top = new FormAttachment(0);			
		// The list spans the full width from the top and takes the shell height less 130 pixels: a
		// 730-pixel shell gives a 600-pixel list.
		int height = cEdit.getShell().getBounds().height - 130;
		formData.height = height;

		setListTableSwitchLayoutData(formData);
	} 

	public void fillDiagnosticList() {
		// Clearing first keeps repeated calls from duplicating rows.
		clearList();
		List<DiagnosticNB> lstDiagnostics = BaseDiagnosticNBDAO.getInstance().findAll();
		for (DiagnosticNB diagnostic : lstDiagnostics) {
			this.addItem(diagnostic);
		}
	}

	@Override
	protected void createNewItem() {
		// A new diagnostic starts with an empty code and description and no start date, and no
		// snapshot is taken for cancel.
		diagnosticNB = new DiagnosticNB();
		diagnosticNB.setCode(new String());
		diagnosticNB.setDescription(new String());
		
		this.isTableVisible = false;
		this.isNew = true;
		this.showCurrentDiagnostic();
	}

	@Override
	protected void editItem(ListTable.IListTableItem selection) {
		// The selected row is itself the DiagnosticNB, so edits land in the object the list holds;
		// the originals are kept for cancel.
		diagnosticNB = (DiagnosticNB)selection; 
		origCode = diagnosticNB.getCode();
		origDescription = diagnosticNB.getDescription();
		origStartDate = diagnosticNB.getStartDate();
		this.isNew = false;
		this.isTableVisible = false;
		this.showCurrentDiagnostic();  
	}
	private void showCurrentDiagnostic() {
		this.txtCode.setText(diagnosticNB.getCode());
		this.txtDescription.setText(diagnosticNB.getDescription());
		this.txtStartDate.setDate(diagnosticNB.getStartDateCalendar());
		this.txtCode.setFocus(); 
		// Marks the form dirty as soon as it is shown, so a save always validates and writes the
		// item even when nothing was changed.
		this.setDiagnosticDirty(true, true);  
	}

	/**
	 * Forwards both flags to setDirty, then keeps the local flag true only for (true, true); the
	 * other three combinations all leave it false.
	 */
	protected void setDiagnosticDirty(boolean value, boolean isTemp) {
		setDirty(value,isTemp);			
		if (value && !isTemp) {
			this.diagnosticDirty = false;
		} else {
			this.diagnosticDirty = value;
		}
	}

	@Override
	public void btnSaveSelected(boolean boolSwitch, boolean b) {
		if (this.diagnosticDirty) {
			if (this.validDiagnosticNB()) {
				try {
					if (this.isNew) {
						this.save(diagnosticNB);	
					} else {
						updated();
					}
					// Both calls leave diagnosticDirty false; setDirty first gets a temporary
					// clear, then a non-temporary dirty state.
					setDiagnosticDirty( false , true);
					setDiagnosticDirty(true, false);	
				} catch(Exception e) {
					// A failed save or update is only logged, and the view still switches or
					// starts a new item below.
					LibPlugin.log("Erreur",e);
				}
				if (boolSwitch) {
					switchFocus();
					this.isTableVisible = true;
				} else {
					createNewItem();
				}
			} else {
				MessageBox msgBox = new MessageBox(this.getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(this.szErrors);
				msgBox.open();
			}
		} else {			
			if (boolSwitch) {
				switchFocus();	
				this.isTableVisible = true;
			}
		}	
	}



	public void btnCancelSelected() {
		// Acts only while the edit view is showing. An existing diagnostic gets back the values
		// it had when editItem showed it.
		if (!this.isTableVisible) {
			if (!this.isNew) {
				diagnosticNB.setCode(origCode);
				diagnosticNB.setDescription(origDescription);
				diagnosticNB.setStartDate(origStartDate);
			}
			// Clears the dirty state before returning to the list; a new item has nothing to
			// restore and is not saved here.
			setDiagnosticDirty(false,true);

			switchFocus();
			this.isTableVisible = true;
		}
	}

	public boolean validDiagnosticNB() {
		boolean valid = true;
		this.szErrors = new String();
		// Returns true without checking when nothing is dirty; otherwise a failed status puts the
		// entity's error text under the DIAGNOSTICS_ heading, separated by a carriage return.
		if (this.diagnosticDirty) {
			MultiStatus status = diagnosticNB.valid();
			if (!status.isOK()) {
				this.szErrors = this.szErrors.concat(diagnosticNB.getErrors());
				valid = false;
			}
			if (!valid) {
				this.szErrors = DIAGNOSTICS_ + '\r' + this.szErrors;
			}
		}
		return valid;
	}

	public void doSaveDiagnosticList() {
		// Saves and returns to the list only while the edit form is open.
		if (!this.isTableVisible) {
			this.btnSaveSelected( true, false);
		}
	}

	public String getErrors() {
		return this.szErrors;
	}


}
