/*
 * Province record that can be persisted, shown in a completion combo and edited. One Quebec
 * province is loaded or created on first request and then cached. Deleting is soft: deactivate
 * sets a flag and saves it, and isActive reads that flag. Province references in addresses and
 * health care facilities can be moved from one id to another, and every update path ends in a
 * saveOrUpdate through the DAO.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvince;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class Province extends BaseProvince implements CompletionCombo.ICompletionComboItem, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject
{
	/**
	 * The serial version UID of this class. Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR] Default constructor */
	public Province() {
		super();
	}
	
	/**
	 * Static cache shared by all callers, filled on the first getProvinceQc call and kept for the
	 * life of the class.
	 */
	private static Province provinceQc = null;
	
	public static Province getProvinceQc() {
		if (provinceQc == null) {
			// Looks up the row named "QC" first; a new row with a null id and isDeleted 0 is
			// created and saved only when none exists.
			provinceQc = BaseProvinceDAO.getInstance().findByName("QC"); //$NON-NLS-1$
			if (provinceQc == null) {
				provinceQc = new Province(null, "QC", Integer.valueOf(0)); //$NON-NLS-1$
				provinceQc.save();
			}
			
		}
		
		return provinceQc;
	}
	
	/* [CONSTRUCTOR PRIMARY KEY] Construct object with its primary key */
	public Province (Integer idProvince) {
		super(idProvince);
	}

	/* [EXTENDED CONSTRUCTOR] Constructor with all data elements */
	public Province (Integer idProvince, String name, Integer isDeleted) {
		super(idProvince, name, isDeleted);
	}

	/* [INITIALIZE] Initialize the object according to the default values of the Bean */
	public void initialize() {
		setIsDeleted(Integer.valueOf("0")); //$NON-NLS-1$
	}

	public String getText() {
		return getName();
	}

	public void delete()
	{
		BaseProvinceDAO.getInstance().delete(this);
	}

	/**
	 * Points addresses and health care facilities from province id replace to id by; this province
	 * itself is not deleted.
	 */
	public void replace(int replace, int by) {
		BaseAddressDAO.getInstance().replaceProvince(replace, by);
		BaseHealthCareFacilityDAO.getInstance().replaceProvince(replace, by);
	}

	/**
	 * Soft delete: the row stays stored with the flag at 1, so isActive then returns false.
	 */
	public void deactivate() {
		setIsDeleted(Integer.valueOf(1));
		save();
	}

	public boolean isActive() {
		/* Active when the object is not flagged as deleted */
		if (getIsDeleted().intValue() == 0) {
			return true;
		}

		return false;
	}

	public MultiStatus save() {
		BaseProvinceDAO.getInstance().saveOrUpdate(this);
		return null;
	}

	public String getTextForCleanupEditor() {
		return getText();
	}

	public void update()
	{
		save();
	}

	public void updateOrder()
	{
		update();
	}
	
	/**
	 * Passes the modification status ordinal through ModificationStatusManager; setModifiedStatus
	 * maps back through the same manager.
	 */
	public int getModifiedStatus() {
		return ModificationStatusManager.getModifiedStatusList(getModificationStatus().ordinal());
	}
	
	public void setModifiedStatus(int modifiedStatus) {
		setModificationStatus(ModificationStatusManager.getModificationStatusFromStatusList(modifiedStatus));
	}

	@Override
	public IStatus valid() {
		return null;
	}

	@Override
	public IStatus validQuestion() {
		return null;
	}
}
