/*
 * Edits the billing entries of one health care facility in a form backed by a list table.
 * setCurrentFacility reloads the list; createNewItem or editItem fills the form, btnSaveSelected
 * saves it and deleteItem handles removal of the selected row. After each save or delete, every
 * listener registered through addIDepartmentFacturationListener receives the entry read from the
 * table's selected row, so other views can keep their own copies in step.
 */
package ca.ralvivio.dossier.facility.ui.departement;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.facility.ui.Messages;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DepartmentFacturationControl extends BaseDepartmentFacturationControl {
    private static final String AVERTISSEMENT = Messages.getString("DepartmentFacturationControl.AVERTISSEMENT"); 

    public DepartmentFacturationControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	protected void createNewItem() {
		setCurrentDepartmentFacturation(new DepartmentFacturation());
		isNew = true;
		isTableVisible = false;
		setDepartmentFacturationDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		try {
			setCurrentDepartmentFacturation((DepartmentFacturation)selection);
			isNew = false;
			isTableVisible = false;
			setDepartmentFacturationDirty(true, true);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}
	
	private void setCurrentDepartmentFacturation(DepartmentFacturation departmentFacturation){
		currentDepartmentFacturation = departmentFacturation;
		showCurrentDepartmentFacturation();
	}

	private void showCurrentDepartmentFacturation(){
		txtCategory.setText(currentDepartmentFacturation.getCategory());
		txtGroup.setText(currentDepartmentFacturation.getGroupe());
		txtCodeDepartement.setText(currentDepartmentFacturation.getCode());
		// getMultiplication must return a non-null value here, since toString is called on it.
		txtMultiplication.setText(currentDepartmentFacturation.getMultiplication().toString());
		txtWeekendModifier.setText(currentDepartmentFacturation.getModificationWeekendNonWorking());
		cmbTypeDepartment.select(currentDepartmentFacturation.getTypeDepartmentIndex());
		// Setting the facility while showing the entry ties a new entry to the current facility
		// before it is saved.
		currentDepartmentFacturation.setFacility(currentFacility);
	}

	/**
	 * Invalid data shows its errors in a warning box; valid data is inserted when isNew, else
	 * updated, then the form returns to the table or, with boolSwitch false, opens a new blank
	 * entry.
	 */
	public void btnSaveSelected(boolean boolSwitch, boolean b) {
		if (departmentFacturationDirty) {
			if (validDepartmentFacturation()) {
				try {
					if (isNew){
						save(currentDepartmentFacturation);
						// Listeners get the table's first selected row, not
						// currentDepartmentFacturation, so this relies on the saved entry being
						// selected; an empty selection throws, is logged, and the dirty reset
						// below is skipped.
						for (int i = 0; i < lstDepartmentFacturationListener.size(); i++) {
							lstDepartmentFacturationListener.get(i).departmentFacturationAdded((DepartmentFacturation) getTable().getSelection()[0].getData());
						}
					} else {
						updated();
						for (int i = 0; i < lstDepartmentFacturationListener.size(); i++) {
							lstDepartmentFacturationListener.get(i).departmentFacturationUpdated((DepartmentFacturation) getTable().getSelection()[0].getData());
						}
					}
					setDepartmentFacturationDirty(true, false);
				} catch (Exception e) {
					LibPlugin.log("Erreur", e);
				}
				if (boolSwitch){
					switchFocus();
					isTableVisible = true;
				}
				else
					createNewItem();
			} else {
				MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(getErrors());
				msgBox.open();
			}
		}
	}

	public void btnCancelSelected() {
		if (!isTableVisible){
			setDepartmentFacturationDirty(false, true);
			switchFocus();
			isTableVisible = true;
		}
	}
	
	@Override
	public void fillDepartmentFacturationList(){
		try {
			clearList();
			// A facility without an id leaves the list empty; entries are added in the order
			// findByFacility returns them.
			if (currentFacility.getId() != null) {
				List<DepartmentFacturation> lstDepartementFacturation = BaseDepartmentFacturationDAO.getInstance().findByFacility(currentFacility);
				for (int i = 0; i < lstDepartementFacturation.size(); i++) {
					addItem(lstDepartementFacturation.get(i));
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

	}
	
	@Override
	protected void setDepartmentFacturationDirty(boolean value, boolean isTemp){
		setDirty(value, isTemp);
		// A non-temporary true value, as after a save, clears the flag; any other call copies
		// value into it.
		if (value && !isTemp)
			departmentFacturationDirty = false;
		else
			departmentFacturationDirty = value;
	}

	@Override
	public void doSaveDepartmentFacturation() {
		// An open form with pending changes is saved; otherwise only the focus returns to the
		// table. Queued list operations then run once and are cleared.
		if (!isTableVisible){
			if (departmentFacturationDirty)
				btnSaveSelected(true, false);
			else
				switchFocus();
		}
		
		getStatusList().doOperations();
		getStatusList().clear();
	}
	
	@Override
	public boolean validDepartmentFacturation(){
		boolean valid = true;
		// With no pending changes there is nothing to check, so the result is true.
		if (departmentFacturationDirty)
			valid = currentDepartmentFacturation.valid();
		return valid;
	}

	@Override
	public String getErrors(){
		return currentDepartmentFacturation.getError();
	}

	public void setFirstFocus() {
		txtCodeDepartement.setFocus();
	}
	
	public DepartmentFacturation getCurrentDepartmentFacturation() {
		return currentDepartmentFacturation;
	}

	public void addIDepartmentFacturationListener(IDepartmentFacturationListener listener){
		lstDepartmentFacturationListener.add(listener);
	}

	/**
	 * Only notifies each listener with the selected row's entry and returns true; it removes
	 * nothing itself.
	 */
	protected boolean deleteItem(){
		for (int i = 0; i < lstDepartmentFacturationListener.size(); i++) {
			lstDepartmentFacturationListener.get(i).departmentFacturationDeleted((DepartmentFacturation)getTable().getItem(getTable().getSelectionIndex()).getData());
		}

		return true;
	}

	public void setCurrentFacility(HealthCareFacility currentFacility) {
		this.currentFacility = currentFacility;
		// Only the list is refilled here.
		fillDepartmentFacturationList();
	}

}
