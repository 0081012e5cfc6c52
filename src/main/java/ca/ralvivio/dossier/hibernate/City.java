/*
 * A city entry shown in completion combos by name and stored through its DAO, with a lazily loaded
 * shared placeholder named INCONNUE. An isDeleted of 0 means active; deactivate flips it to 1 and
 * saves, while delete removes the row. update and updateOrder both end in save, and the validation
 * methods return null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCity;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class City extends BaseCity implements CompletionCombo.ICompletionComboItem {
	private static final long serialVersionUID = 1L;
	/**
	 * Cached placeholder city; it is null until getCityInconnue first runs, then the same instance
	 * is returned to every caller.
	 */
	private static City cityInconnue = null;
	/**
	 * Looks the placeholder up by name only on the first call. If none is found, it creates one
	 * with a null id and active flag and saves it. Later calls return the cached object without
	 * querying.
	 */
	public static City getCityInconnue() {
		if (cityInconnue == null) {
			cityInconnue = BaseCityDAO.getInstance().findByName("INCONNUE");
			
			if (cityInconnue == null) {
				cityInconnue = new City(null, "INCONNUE", new Integer(0));
				cityInconnue.save();
			}
		}
		return cityInconnue;
	}
	
	public City() {
		super();
	}

	public City(Integer id) {
		super(id);
	}

	public City(Integer id, String name, Integer isDeleted) {
		super(id, name, isDeleted);
	}

	@Override
	public void initialize() {
		setIsDeleted(new Integer(0));
	}
	
	public String getText() {
		return getName();
	}

	@Override
	public void delete() {
		BaseCityDAO.getInstance().delete(this);
	}

	/**
	 * Rewrites references from city id replace to id by, first in addresses and then in health
	 * care facilities.
	 */
	public void replace(int replace, int by) {
		BaseAddressDAO.getInstance().replaceCity(replace,by);
		BaseHealthCareFacilityDAO.getInstance().replaceCity(replace,by);
	}

	public void deactivate() {
		setIsDeleted(new Integer(1));
		this.save();
	}
	
	public boolean isActive() {
		if (getIsDeleted().intValue() == 0) {
			return true;
		}
		return false;
	}
	
	@Override
	public MultiStatus save() {
		BaseCityDAO.getInstance().saveOrUpdate(this);
		return null;
	}

	public String getTextForCleanupEditor() {
		return getText();
	}
	public void update() {
		save();
		
	}
	public void updateOrder() {
		update();
	}
	public int getModifiedStatus() {
		return ModificationStatusManager.getModifiedStatusList(getModificationStatus().ordinal());
	}

	public void setModifiedStatus(int status) {
		setModificationStatus(ModificationStatusManager.getModificationStatusFromStatusList(status));
	}
	public IStatus valid() {
		return null;
	}
	public IStatus validQuestion() {
		return null;
	}


}
