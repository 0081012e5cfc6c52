/*
 * Edits one health care facility held as the editor input, handing it to the facility, address,
 * department and billing-department sub-controls in showCurrentFacility. Saving runs validControls
 * first and, only if it passes, saveControls, which settles the drug-store flag and then saves the
 * facility, billing departments and departments in that order. Cancel reloads the stored facility
 * from the DAO or starts over with a new one. Delete needs an admin user or approval through the
 * admin dialog, then closes the active editor and refreshes the views.
 */
package ca.ralvivio.dossier.facility.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.actions.DeleteAction;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.AdminLogDialog;
import ca.ralvivio.intro.IntroPlugin;

import java.util.Calendar;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IWorkbenchPage;

public class FacilityEditor extends BaseFacilityEditor {

	/**
	 * Part name shown while the facility has no id yet.
	 */
	private static final String NOUVEL_ETABLISSEMENT = Messages.getString("FacilityEditor.NOUVEL_ETABLISSEMENT"); //$NON-NLS-1$

	protected void dirtyChanged(boolean isDirty) {

	}

	@Override
	public void showCurrentFacility() {

		// A null id means the facility was never saved, so there is no id to compare with the
		// main-site preference and the checkbox stays disabled.
		if (getCurrentFacility().getId() == null) {
			this.setPartName(NOUVEL_ETABLISSEMENT);
			chkHcfLocationId.setEnabled(false);
		} else {
			this.setPartName(getCurrentFacility().getName());
			boolean isMainSite = false;
			// Main site only when the global preference id equals this facility's id; a null
			// preference leaves it false. Once checked it is disabled, so the main site can't be
			// unchecked from here.
			if (DossierHibernatePlugin.getGlobalPreference().getHcfLocationId() != null)
				isMainSite = getCurrentFacility().getId().intValue() == DossierHibernatePlugin.getGlobalPreference()
						.getHcfLocationId().intValue();
			chkHcfLocationId.setSelection(isMainSite);
			chkHcfLocationId.setEnabled(!isMainSite);
		}
		// A department list that is not showing its table is reset through its cancel handler
		// before it receives the facility.
		if (!department.isTableVisible)
			department.btnCancelSelected();
		if (!departmentFacturation.isTableVisible)
			departmentFacturation.btnCancelSelected();
		departmentFacturation.setCurrentFacility(getCurrentFacility());

		// The drug-store flag is an Integer where 1 means drug store.
		chkDrugStore.setSelection(getCurrentFacility().getIsDrugStore().intValue() == 1);
		facility.setCurrentFacility(getCurrentFacility());
		address.setCurrentFacility(getCurrentFacility());
		department.setCurrentFacility(getCurrentFacility());

		setToolBarStatus();
		doLog("Ouverture"); //$NON-NLS-1$

	}

	/**
	 * setInput must come first, because getCurrentFacility reads the editor input.
	 */
	public void setCurrentFacility(HealthCareFacility facility) {
		setInput(facility);
		this.showCurrentFacility();

	}

	/**
	 * Views and the toolbar are refreshed even when validation fails; the caller learns the
	 * outcome from the return value and the text from getErrorMessage.
	 */
	public boolean doSave() {
		boolean valid = validControls();
		if (valid) {
			saveControls();
			setDirty(false);
			setPartName(getCurrentFacility().getName());
		}
		IntroPlugin.getDefault().refreshViews(getElementToRefresh());
		setToolBarStatus();
		return valid;
	}

	/**
	 * Drops edits by reloading the saved row by its id, or by replacing an unsaved facility with
	 * an empty one.
	 */
	public void doCancel() {
		HealthCareFacility facility = null;
		if (getCurrentFacility().getId() != null) {
			facility = BaseHealthCareFacilityDAO.getInstance().get(getCurrentFacility().getId());
		} else {
			facility = new HealthCareFacility();
		}
		this.setCurrentFacility(facility);
		this.setToolBarStatus();
		setDirty(false);
	}

	@Override
	protected HealthCareFacility getCurrentFacility() {

		return (HealthCareFacility) this.getEditorInput();
	}

	// Type reference 8 is used for drug stores, 13 for non drug stores
	protected void checkAndDeleteIfItInLastUsed(Integer ispharmacy) {
		// Finds the LastUsed entry for the first department row under the type for the old flag (1
		// gives 8, anything else 13) and switches it to the other type, so it follows the new
		// flag.
		if (department.getTable().getItem(0) != null) {
			LastUsed lastused = BaseLastUsedDAO.getInstance().findByTypeAndReference(
					(ispharmacy.intValue() == 1) ? 8 : 13, ((Department) department.getTable()
							.getItem(0).getData()).getId());
			if (lastused != null) {
				System.out.println("change debut");
				if (lastused.getTypeReference().intValue() == 8) {
					lastused.setTypeReference(new Integer(13));
					System.out.println("change NONDRUGSTORES");
				} else {
					lastused.setTypeReference(new Integer(8));
					System.out.println("change DRUGSTORES");
				}
				lastused.save();
				System.out.println("change fin");
			}
		}
	}

	@Override
	protected void saveControls() {
		// The flag is only compared when the facility or address control is dirty. Example: box
		// checked (1) while the stored value is 0, so a saved facility has its LastUsed entry
		// switched and the flag becomes 1.
		if (facility.facilityDirty || address.addressDirty) {
			Integer ispharmacy = new Integer(chkDrugStore.getSelection() ? 1 : 0);
			if (ispharmacy.intValue() != getCurrentFacility().getIsDrugStore().intValue()) {
				if (getCurrentFacility().getId() != null) {
					// Gets the old flag, so it must run before setIsDrugStore overwrites it.
					checkAndDeleteIfItInLastUsed(getCurrentFacility().getIsDrugStore());
				}
				getCurrentFacility().setIsDrugStore(ispharmacy);
			}
		}

		facility.doSaveFacility();

		// Billing departments are saved only for non-drug-stores, matching validControls, which
		// checks them only when the box is unchecked.
		if (getCurrentFacility().getIsDrugStore().intValue() == 0) {
			departmentFacturation.doSaveDepartmentFacturation();
		}
		department.doSaveDepartment();
	}

	@Override
	protected boolean validControls() {
		boolean valid = true;
		// Errors are reset on each call and every control is checked, so the message gathers the
		// errors of all failing controls, not just the first.
		szErrors = new String();
		if (!facility.validFacility()) {
			szErrors += facility.getErrors();
			valid = false;
		}
		if (!address.validAdress()) {
			szErrors += address.getErrors();
			valid = false;
		}
		if (!chkDrugStore.getSelection())
			if (departmentFacturation != null && !departmentFacturation.isDisposed()
					&& !departmentFacturation.validDepartmentFacturation()) {
				szErrors += departmentFacturation.getErrors();
				valid = false;
			}
		if (!department.validDepartment()) {
			szErrors += department.getErrors();
			valid = false;
		}
		return valid;
	}

	public String getErrorMessage() {
		return szErrors;
	}

	@Override
	protected String doVariableReplace(int variableIndex, HealthCareFacility currentFacility) {
		// Index 0 gives the facility name and 3 today's date formatted by DateUtil.dtoc; any other
		// index gives an empty string.
		String variableResult = "";
		switch (variableIndex) {
		case 0: // facility name
			variableResult = currentFacility.getName();
			break;
		case 3: // current date
			variableResult = DateUtil.dtoc(Calendar.getInstance());
			break;
		default:
			break;
		}
		return variableResult;

	}

	public void doDelete(IProgressMonitor monitor) {

		// Admins may delete directly; other users must pass the admin dialog.
		boolean isOkToDelete = DossierHibernatePlugin.getCurrentUser().isAdmin();
		if (!isOkToDelete) {
			isOkToDelete = (new AdminLogDialog(LibPlugin.getDefault().getShell())).isBoolIsOkToDo();
		}
		if (isOkToDelete) {
			getCurrentFacility().delete();
			IWorkbenchPage page = ControlsPlugin.getActivePage();
			if (page != null) {
				page.closeEditor(page.getActiveEditor(), false);
			}
			IntroPlugin.getDefault().refreshViews(getElementToRefresh());
		}

	}

	@Override
	public void setToolBarStatus() {

		super.setToolBarStatus();
		// Delete is enabled only for a saved facility whose isDeleted flag is 0.
		if (((HealthCareFacility) this.getEditorInput()).getId() == null) {
			DeleteAction.setEnabled(false);
		} else {
			DeleteAction.setEnabled(((HealthCareFacility) this.getEditorInput()).getIsDeleted().intValue() == 0);
		}

	}

	public void doLog(String action) {
	}

	protected boolean getOriginalDirty() {
		// A facility that was never saved counts as dirty from the start.
		if (((HealthCareFacility) this.getEditorInput()).getId() == null)
			return true;
		return false;
	}

}
