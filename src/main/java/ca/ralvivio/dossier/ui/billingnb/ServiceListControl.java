/*
 * Shows services in a table that switches to an edit form for creating or changing one. The list
 * is filled from BaseServiceDAO.findAll. Opening an item makes it serviceNB, and each field's
 * modify listener writes its trimmed value straight into that object, so the object changes as the
 * user types. Editing an existing row first copies its fields into serviceBackup so that cancel
 * can undo those live changes. Saving validates through Service.valid, persists with save or
 * updated depending on isNew, and then either returns to the table or opens a blank item.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.List;

import org.apache.commons.lang.StringUtils;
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

public class ServiceListControl extends BaseSwitchTable {

	final static private String ENREGISTRER = Messages.getString("ServiceListControl.ENREGISTRER"); //$NON-NLS-1$

	final static private String ENREGISTRERSUIVANT = Messages.getString("ServiceListControl.ENREGISTRERSUIVANT"); //$NON-NLS-1$

	final static private String ANNULER = Messages.getString("ServiceListControl.ANNULER"); //$NON-NLS-1$

	final static private String CODE = Messages.getString("ServiceListControl.CODE"); //$NON-NLS-1$
	final static private String DESCRIPTION = Messages.getString("ServiceListControl.DESCRIPTION"); //$NON-NLS-1$
	final static private String CATEGORIE = Messages.getString("ServiceListControl.CATEGORIE"); //$NON-NLS-1$
	final static private String UNITES_DE_BASE = Messages.getString("ServiceListControl.UNITES_DE_BASE"); //$NON-NLS-1$
	final static private String UNITES_ANESTHESIE = Messages.getString("ServiceListControl.UNITES_ANESTHESIE"); //$NON-NLS-1$
	final static private String AVERTISSEMENT = Messages.getString("ServiceListControl.AVERTISSEMENT"); //$NON-NLS-1$
	final static private String SERVICES_ = Messages.getString("ServiceListControl.SERVICES_"); //$NON-NLS-1$
	final static private String DATE_DE_DEBUT = Messages.getString("ServiceListControl.DATE_DE_DEBUT"); //$NON-NLS-1$
	final static private String DATE_DE_FIN = Messages.getString("ServiceListControl.DATE_DE_FIN"); //$NON-NLS-1$

	/**
	 * Form widgets, package-visible. The masked ones get masks from MyMaskedText.toLength: '#'
	 * with length 10 for the code, and '9' with lengths 4, 5 and 5 for the category and the two
	 * unit fields.
	 */
	FormMaskedText txtCode;

	MyText txtDescription;

	FormMaskedText txtCategory;

	FormMaskedText txtBaseUnit;

	FormMaskedText txtAnaesthesistUnit;

	MyCalendarText txtStartDate;
	MyCalendarText txtEndDate;

	/**
	 * Service bound to the form. For an edit it is the selected list object itself, not a copy, so
	 * every change shows in that row until cancel restores it.
	 */
	Service serviceNB;

	/**
	 * Fields of the edited service, copied in editItem and copied back on cancel. createNewItem
	 * leaves it as it was, so cancel checks isNew before using it.
	 */
	private Service serviceBackup;

	/**
	 * True only after setServiceDirty(true, true). When false, btnSaveSelected saves nothing and
	 * validService checks nothing.
	 */
	private boolean serviceDirty = false;

	private boolean isNew = false;
	/**
	 * False while the edit form is showing. When it is true, cancel and doSaveServiceList do
	 * nothing.
	 */
	protected boolean isTableVisible = true;

	/**
	 * Message built by validService, shown in the save warning box and returned by getErrors.
	 */
	private String szErrors = new String();
	
	public ServiceListControl(Composite parent, int styleList,
			FormToolkit toolkit, StatusList services) {
		super(parent, styleList, toolkit, services);
	}

	/**
	 * Builds the form inside the inherited cEdit composite, adds one table column per field in the
	 * same order, and wires the listeners and layout.
	 */
	protected void createEditionControl(
			BaseSwitchTable base) {
		Composite parent = base.cEdit;

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		MyLabel lblCode = new MyLabel(parent, CODE, SWT.NONE,
				toolkit);
		txtCode = new FormMaskedText(parent, toolkit,
				MyMaskedText.toLength('#', 10), 16, 16);

		MyLabel lblDescription = new MyLabel(parent, DESCRIPTION, SWT.NONE,
				toolkit);
		txtDescription = new MyText(parent, toolkit);

		MyLabel lblCategory = new MyLabel(parent,
				CATEGORIE, SWT.NONE,
				toolkit);
		txtCategory = new FormMaskedText(parent, toolkit,
				MyMaskedText.toLength('9', 4), 16, 16);

		MyLabel lblBaseUnit = new MyLabel(parent, UNITES_DE_BASE,
				SWT.NONE, toolkit);
		txtBaseUnit = new FormMaskedText(parent, toolkit,
				MyMaskedText.toLength('9', 5), 16, 16);

		MyLabel lblAnaesthesistUnit = new MyLabel(parent,
				UNITES_ANESTHESIE,
				SWT.NONE, toolkit);
		txtAnaesthesistUnit = new FormMaskedText(parent, toolkit,
				MyMaskedText.toLength('9', 5), 16, 16);

		MyLabel lblStartDate = new MyLabel(parent, DATE_DE_DEBUT, SWT.NONE,
				toolkit);
		txtStartDate = new MyCalendarText(parent, toolkit);

		MyLabel lblEndDate = new MyLabel(parent, DATE_DE_FIN, SWT.NONE,
				toolkit);
		txtEndDate = new MyCalendarText(parent, toolkit);

		btnSave = new MyButton(parent, ENREGISTRER,
				SWT.PUSH, toolkit);
		btnSaveAndNext = new MyButton(parent,
				ENREGISTRERSUIVANT, SWT.PUSH,
				toolkit);
		btnCancel = new MyButton(parent, ANNULER, SWT.PUSH,
				toolkit);

		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);

		addColumn(100, CODE);
		addColumn(300, DESCRIPTION);
		addColumn(80, CATEGORIE);
		addColumn(100, UNITES_DE_BASE);
		addColumn(120, UNITES_ANESTHESIE);
		addColumn(140, DATE_DE_DEBUT);
		addColumn(140, DATE_DE_FIN);

		// Each text widget is registered in the inherited controlToAddKeyListener list.
		controlToAddKeyListener.add(txtCode.getMyText());
		controlToAddKeyListener.add(txtDescription.myText);
		controlToAddKeyListener.add(txtCategory.getMyText());
		controlToAddKeyListener.add(txtBaseUnit.getMyText());
		controlToAddKeyListener.add(txtAnaesthesistUnit.getMyText());
		controlToAddKeyListener.add(txtStartDate.getMyText());
		controlToAddKeyListener.add(txtEndDate.getMyText());

		// Marks the item dirty only when the changed widget has focus, so setText calls from
		// showCurrentService don't trigger it; showCurrentService marks it dirty itself.
		ModifyListener modif = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(((Control) e.widget).isFocusControl()) setServiceDirty(true, true);
			}
		};
		txtCode.addModifyListener(modif);
		txtDescription.addModifyListener(modif);
		txtCategory.addModifyListener(modif);
		txtBaseUnit.addModifyListener(modif);
		txtAnaesthesistUnit.addModifyListener(modif);
		txtStartDate.addModifyListener(modif);
		txtEndDate.addModifyListener(modif);

		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnCancelSelected();
			}
		});
		
		// These binding listeners fire on every change, including programmatic setText, so
		// serviceNB must be set before any field text changes.
		txtCode.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				serviceNB.setCode(txtCode.getText().trim());
			}

		});
		
		txtDescription.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				serviceNB.setDescription(txtDescription.getText().trim());
			}

		});
		
		txtCategory.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				serviceNB.setCategory(txtCategory.getText().trim());
			}

		});
		
		txtBaseUnit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Empty or non-numeric text stores 0 rather than null: " 42 " trims to "42" and
				// stores 42, while an empty field stores 0.
				if (StringUtils.isNotEmpty(txtBaseUnit.getText().trim())
						&& StringUtils.isNumeric(txtBaseUnit.getText().trim())) {
					serviceNB.setBaseUnit(new Integer(Integer.parseInt(txtBaseUnit.getText().trim())));
				} else {
					serviceNB.setBaseUnit(new Integer(0));
				}
			}

		});
		
		// Same rule as the base unit: numeric text is parsed, anything else stores 0.
		txtAnaesthesistUnit.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (StringUtils.isNotEmpty(txtAnaesthesistUnit.getText().trim())
						&& StringUtils.isNumeric(txtAnaesthesistUnit.getText().trim())) {
					serviceNB.setAnaesthetistUnit(new Integer(Integer.parseInt(txtAnaesthesistUnit.getText().trim())));
				} else {
					serviceNB.setAnaesthetistUnit(new Integer(0));
				}
			}

		});
		
		// Dates go over as the widget's calendar value, not as text.
		txtStartDate.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				serviceNB.setStartDateCalendar(txtStartDate.getDateCalendar());
			}

		});
		
		txtEndDate.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				serviceNB.setEndDateCalendar(txtEndDate.getDateCalendar());
			}

		});
		
		// A single-argument FormAttachment puts an edge at that percent of the parent. Fields sit
		// in 15-percent columns starting at 0, 17, 34, 51 and 68, and each text sits under its
		// label.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(15);
		txtCode.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(17);
		lblDescription.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDescription.getControl());
		data.left = new FormAttachment(17);
		data.right = new FormAttachment(100);
		txtDescription.setLayoutData(data);

		// The second row of labels is attached below txtCode.
		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(0);
		lblCategory.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCategory.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(15);
		txtCategory.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(17);
		lblBaseUnit.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblBaseUnit.getControl());
		data.left = new FormAttachment(17);
		data.right = new FormAttachment(32);
		txtBaseUnit.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(34);
		lblAnaesthesistUnit.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblAnaesthesistUnit.getControl());
		data.left = new FormAttachment(34);
		data.right = new FormAttachment(49);
		txtAnaesthesistUnit.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(51);
		lblStartDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStartDate.getControl());
		data.left = new FormAttachment(51);
		data.right = new FormAttachment(66);
		txtStartDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCode.getControl());
		data.left = new FormAttachment(68);
		lblEndDate.setLayoutData(data);

		data = new FormData();
		// Attached under lblStartDate, whose top matches lblEndDate's, so both date fields line up
		// on one row.
		data.top = new FormAttachment(lblStartDate.getControl());
		data.left = new FormAttachment(68);
		data.right = new FormAttachment(83);
		txtEndDate.setLayoutData(data);

		// Buttons sit under txtCategory, 150 wide each, chained left to right.
		data = new FormData();
		data.top = new FormAttachment(txtCategory.getControl());
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCategory.getControl());
		data.left = new FormAttachment(btnSave.getControl());
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtCategory.getControl());
		data.left = new FormAttachment(btnSaveAndNext.getControl());
		data.width = 150;
		btnCancel.setLayoutData(data);
		
		// The table spans the full width from the top, with its height set to the shell height
		// minus 130; a 700-high shell gives 570. The height is read only once, here.
		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		int h = parent.getShell().getBounds().height - 130;
		data.height = h;

		setListTableSwitchLayoutData(data);
	}

	/**
	 * Clears the list first, so repeated calls replace the rows rather than duplicate them.
	 */
	public void fillServiceList() {
		this.clearList();
		List<Service> lstServices;
		lstServices = BaseServiceDAO.getInstance().findAll();
		for (Service service : lstServices) {
			this.addItem(service);
		}
	}
	
	/**
	 * showCurrentService calls toString on the base and anaesthetist units, so a new Service must
	 * return non-null values for both.
	 */
	protected void createNewItem() {
		serviceNB = new Service();
		this.isTableVisible = false;
		this.isNew = true;
		showCurrentService();
	}

	/**
	 * The selection is cast to Service and edited in place; the backup holds its fields as they
	 * were before editing.
	 */
	protected void editItem(ListTable.IListTableItem selection) {
        serviceNB = (Service) selection;
        serviceBackup = new Service();
        copyService(serviceNB, serviceBackup);
        this.isNew = false;
		this.isTableVisible = false;
		showCurrentService();
	}
	
	/**
	 * Copies the seven fields the form edits; any other Service state is left alone.
	 */
	private static void copyService(Service from, Service to) {
		to.setCode(from.getCode());
		to.setDescription(from.getDescription());
		to.setCategory(from.getCategory());
		to.setBaseUnit(from.getBaseUnit());
		to.setAnaesthetistUnit(from.getAnaesthetistUnit());
		to.setStartDate(from.getStartDate());
		to.setEndDate(from.getEndDate());
	}

	/**
	 * Each setText here also fires the binding listeners, which write trimmed values back into
	 * serviceNB. The final call marks the item dirty even with no user change, so a plain save
	 * still validates and persists it.
	 */
	private void showCurrentService() {
		this.txtCode.setText(this.serviceNB.getCode());
		this.txtDescription.setText(this.serviceNB.getDescription());
		this.txtCategory.setText(this.serviceNB.getCategory());
		this.txtBaseUnit.setText(this.serviceNB.getBaseUnit().toString());
		this.txtAnaesthesistUnit.setText(this.serviceNB.getAnaesthetistUnit().toString());
		this.txtStartDate.setDate(this.serviceNB.getStartDateCalendar());
		this.txtEndDate.setDate(this.serviceNB.getEndDateCalendar());
		this.txtCode.setFocus();
		
		this.setServiceDirty(true, true);
	}
		
	/**
	 * Truth table for serviceDirty: (true, true) gives true, and every other pair gives false.
	 * Both flags pass unchanged to the inherited setDirty.
	 */
	protected void setServiceDirty(boolean value, boolean isTemp) {
		this.setDirty(value, isTemp);
		if (value && !isTemp) {
			this.serviceDirty = false;
		} else {
			this.serviceDirty = value;
		}
	}
	
	/**
	 * boolSwitch true returns to the table after saving; false opens a fresh item, as
	 * save-and-next. If nothing is dirty, nothing is saved.
	 */
	public void btnSaveSelected(boolean boolSwitch, boolean isModif) {
		if (!this.serviceDirty) {
			if (boolSwitch) {
				this.switchFocus();
				this.isTableVisible = true;
			}
		} else {
			// If validation fails, the form stays open and szErrors appears in a warning box.
			if (this.validService()) {
				try {
					if (isNew) {
						this.save(serviceNB);
					} else {
						this.updated();
					}
					// The order matters: the first call clears the temporary dirty state, and the
					// second passes (true, false) to setDirty while leaving serviceDirty false.
					this.setServiceDirty(false, true);
					this.setServiceDirty(true, false);
				} catch (Exception e) {
					LibPlugin.log("Erreur", e);
				}
				if (boolSwitch) {
					this.switchFocus();
					this.isTableVisible = true;
				} else {
					this.createNewItem();
				}
			} else {
				MessageBox msgBox = new MessageBox(this.getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
			}
		}
	}
	
	/**
	 * Does nothing once the table is showing, so repeated cancels are harmless.
	 */
	public void btnCancelSelected() {
		if (!this.isTableVisible) {
			// Edits went straight into serviceNB, so copying the backup back is what undoes them.
			// A new item was never saved, so it has nothing to restore.
			if (!this.isNew && this.serviceBackup != null) {
				copyService(this.serviceBackup, this.serviceNB);
			}
			this.setServiceDirty(false, true);
			this.switchFocus();
			this.isTableVisible = true;
		}
	}
	
	/**
	 * Returns true without checking when the item is not dirty. Otherwise a failed status gives
	 * SERVICES_, a carriage return, and then the service's own errors.
	 */
	public boolean validService() {
		boolean valid = true;
		szErrors = new String();
		if (this.serviceDirty) {
			MultiStatus status = serviceNB.valid();
			if (!status.isOK()) {
				szErrors = szErrors.concat(serviceNB.getErrors());
				valid = false;
			}
			if (!valid) {
				szErrors = SERVICES_ + '\r' + szErrors;
			}
		}
		return valid;
	}
	
	/**
	 * Acts like Save while the form is open: validates, persists and returns to the table.
	 */
	public void doSaveServiceList() {
		if (!this.isTableVisible) {
			this.btnSaveSelected(true, false);
		}
	}
	
	/**
	 * Returns the last validation message, which is empty after a passing or skipped check.
	 */
	public String getErrors() {
		return this.szErrors;
	}
}
