/*
 * Edits the departments of one health care facility in a form backed by a list table, with a combo
 * for picking a billing entry. setCurrentFacility loads the active departments and the combo;
 * createNewItem or editItem fills the form, btnSaveSelected validates and saves it, and
 * doSaveDepartment finishes pending work. The combo and lstDepartmentFacturation stay in step:
 * list index i sits at combo index i+1, and the three departmentFacturation callbacks keep that
 * true as billing entries change.
 */
package ca.ralvivio.dossier.facility.ui.departement;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.facility.ui.Messages;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DepartmentControl extends BaseDepartmentControl {

	private static final String DEFAUT = Messages.getString("DepartmentControl.DEFAUT"); 	
    private static final String AVERTISSEMENT = Messages.getString("DepartmentControl.AVERTISSEMENT"); 	
    private static final String AUCUNE_FACTURATION = Messages.getString("DepartmentControl.AUCUNE_FACTURATION"); 	

	public DepartmentControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}
	
	@Override
	protected void setDepartmentDirty(boolean value, boolean isTemp){
		// The flag is passed to setDirty, then DepartmentDirty is cleared after a non-temporary
		// true value, as after a save; any other call copies value into it.
		setDirty(value, isTemp);
		if (value && !isTemp)
			DepartmentDirty = false;
		else
			DepartmentDirty = value;
	}
	
	/**
	 * The blank department is tied to the current facility, and isNew makes the next save insert
	 * it rather than update it.
	 */
	protected void createNewItem() {
		Department department = new Department();
		department.setHealthCareFacility(currentFacility);
		setCurrentDepartment(department);
		isNew = true;
		isTableVisible = false;
		setDepartmentDirty(true, true);
	}

	protected void editItem(ListTable.IListTableItem selection) {
		try {
			setCurrentDepartment((Department)selection);
			isNew = false;
			isTableVisible = false;
			setDepartmentDirty(true, true);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}
	
	private void setCurrentDepartment(Department department){
		currentDepartment = department;
		showCurrentDepartment();
	}

	private void showCurrentDepartment(){
		txtNameDepartment.setText(currentDepartment.getName());
		selectDepartmentFacturation(currentDepartment.getDepartmentFacturation());
		txtPhoneNumber.setText(currentDepartment.getPhoneNumber());
		txtNote.setText(currentDepartment.getNote());
	}

	@Override
	protected void selectDepartmentFacturation(DepartmentFacturation departmentFacturation){
		// Entry 0 is the no-billing choice and is shown first; a match at list index i selects
		// combo index i+1. A non-null value missing from the list leaves entry 0 shown and
		// currentDepartmentFacturation unchanged.
		cmbFacturation.select(0);
		if (departmentFacturation != null){
			for (int i = 0; i < lstDepartmentFacturation.size(); i++) {
				if (lstDepartmentFacturation.get(i).equals(departmentFacturation)){
					cmbFacturation.select(i+1);
					currentDepartmentFacturation = departmentFacturation;
					return;
				}
			}
		} else { 
			currentDepartmentFacturation = null;
		}
	}

	@Override
	public void doSaveDepartment() {
		// An open form with pending changes is saved and the table shown again; otherwise only the
		// focus goes back to the table.
		if (!isTableVisible){
			if (DepartmentDirty)
				btnSaveSelected(true, false);
			else
				switchFocus();
		}
		// An empty table gets one department named by DEFAUT, so a facility keeps at least one
		// listed department.
		if (getTable().getItemCount() == 0){
			Department dep = new Department();
			dep.setHealthCareFacility(currentFacility);
			dep.setName(DEFAUT);
			save(dep);
		}
		getStatusList().doOperations();
		getStatusList().clear();
	}

	/**
	 * Invalid data shows its errors in a warning box and keeps the form open. On success,
	 * boolSwitch true returns to the table and false opens a new blank department; a failing save
	 * is only logged and the flow goes on.
	 */
	public void btnSaveSelected(boolean boolSwitch, boolean b) {
		if (DepartmentDirty) {
			if (validDepartment()) {
				try {
					if (isNew){
						save(currentDepartment);
					} else {
						updated();
					}
					setDepartmentDirty(true, false);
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
			setDepartmentDirty(false, true);
			switchFocus();
			isTableVisible = true;
		}
	}
	
	@Override
	public void fillDepartmentList(){
		try {
			clearList();
			// Departments form a chain: from the facility's first one, getNextDepartment is
			// followed until getNext is null, adding only active ones in chain order. A facility
			// without an id leaves the list empty.
			if (currentFacility.getId() != null) {
				Department department = BaseDepartmentDAO.getInstance().findFirstDepartment(currentFacility);
				if (department != null){
					if (department.isActive())
						addItem(department);
					while (department.getNext() != null) {
						department= department.getNextDepartment(); 
						if (department.isActive())
							addItem(department);
					}
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

	}
	
	@Override
	public boolean validDepartment(){
		boolean valid = true;
		if (DepartmentDirty)
			valid = currentDepartment.valid();
		return valid;
	}

	@Override
	public void fillCombos() {
		cmbFacturation.removeAll();
		lstDepartmentFacturation.clear();
		// Adding entry 0 before the loop gives the offset of one used by every selection method
		// below.
		cmbFacturation.add(AUCUNE_FACTURATION);
		
		if ((currentFacility != null)&&(currentFacility.getId() != null)){
			List lst = BaseDepartmentFacturationDAO.getInstance().findByFacility(currentFacility);
			for (int i = 0; i < lst.size(); i++) {
				DepartmentFacturation departmentFacturation = (DepartmentFacturation) lst.get(i);
				lstDepartmentFacturation.add(departmentFacturation);
				cmbFacturation.add(departmentFacturation.getCode() + " - " + departmentFacturation.getCompleteName());
			} 
		}
	}
		
	@Override
	public String getErrors(){
		return currentDepartment.getError();
	}

	public void setFirstFocus() {
		txtNameDepartment.setFocus();
	}
	
	public void setIsDrugStore(boolean selection) {
		isDrugStore = selection;
	}

	public void departmentFacturationAdded(DepartmentFacturation departmentFacturation) {
		cmbFacturation.add(departmentFacturation.getCode() + " - " + departmentFacturation.getCompleteName());
		lstDepartmentFacturation.add(departmentFacturation);
	}
	
	public void departmentFacturationUpdated(DepartmentFacturation departmentFacturation) {
		// The entry is replaced at the same place in both, so the saved index still points at it.
		// Example: list [A, B], selection 2; updating B at i = 1 reinserts it at combo index 2,
		// and selection 2 maps back to list index 1.
		int selection = cmbFacturation.getSelectionIndex();
		for (int i = 0; i < lstDepartmentFacturation.size(); i++) {
			if (lstDepartmentFacturation.get(i).equals(departmentFacturation)){
				cmbFacturation.remove(i+1);
				lstDepartmentFacturation.remove(i);
				cmbFacturation.add(departmentFacturation.getCode() + " - " + departmentFacturation.getCompleteName(), i+1);
				lstDepartmentFacturation.add(i, departmentFacturation);
				break;
			}
		}
		
		cmbFacturation.select(selection);
		if (selection > 0)
			selectDepartmentFacturation(lstDepartmentFacturation.get(selection - 1));
		else 
			selectDepartmentFacturation(null);
		
	}

	public void departmentFacturationDeleted(DepartmentFacturation departmentFacturation) {
		// Example: selection 3 (list index 2) and the deleted entry at i = 0 (combo 1) give
		// selection 2, the same entry. Deleting the selected entry, or having no selection (-1),
		// falls back to 0, no billing.
		int selection = cmbFacturation.getSelectionIndex();
		for (int i = 0; i < lstDepartmentFacturation.size(); i++) {
			if (lstDepartmentFacturation.get(i).equals(departmentFacturation)){
				cmbFacturation.remove(i+1);
				lstDepartmentFacturation.remove(i);
				if ((selection == i+1)||(selection == -1))
					selection = 0;
				else if (selection > i+1)
					selection--;
				break;
			}
		}

		if (selection < 1)
			selectDepartmentFacturation(null);
		else 
			selectDepartmentFacturation(lstDepartmentFacturation.get(selection - 1));
				
	}
	/**
	 * fillDepartmentList calls currentFacility.getId() unchecked, so a null facility ends in its
	 * logged catch, while fillCombos skips the query.
	 */
	public void setCurrentFacility(HealthCareFacility currentFacility) {
		this.currentFacility = currentFacility;
		fillDepartmentList();
		fillCombos();
	}


}
