/*
 * A citizenship entry that a completion combo shows by its name and that stores itself through its
 * DAO. An isDeleted of 0 marks it active and 1 inactive. deactivate sets that flag and saves,
 * keeping the row, while delete removes it. update and updateOrder both end in save. The
 * modified-status pair converts between the base modification status and an integer list value
 * through ModificationStatusManager.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenship;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class Citizenship extends BaseCitizenship implements CompletionCombo.ICompletionComboItem {
	private static final long serialVersionUID = 1L;

	public Citizenship() {
		super();
	}

	public Citizenship(Integer id) {
		super(id);
	}

	public Citizenship(Integer id, String name, Integer isDeleted) {
		super(id, name, isDeleted);
	}

	@Override
	public void initialize() {
		// New entries start active so that isActive can unbox the flag.
		setIsDeleted(new Integer(0));
	}
	
	public IStatus valid() {
		return null;
	}
	public String getText() {
		return getName();
	}

	@Override
	public void delete() {
		BaseCitizenshipDAO.getInstance().delete(this);
	}

	/**
	 * Moves person references from citizenship id replace to id by; this object's own fields are
	 * not read.
	 */
	public void replace(int replace, int by) {
		BasePersonDAO.getInstance().replaceCitizenship(replace,by);
	}

	public void deactivate() {
		setIsDeleted(new Integer(1));
		this.save();
	}
	
	/**
	 * getIsDeleted must not be null here, or unboxing throws; only 0 counts as active.
	 */
	public boolean isActive() {
		if (getIsDeleted().intValue() == 0)
			return true;
		return false;
	}
	
	public IStatus validQuestion() {
		return null;
	}

	@Override
	public MultiStatus save() {
		BaseCitizenshipDAO.getInstance().saveOrUpdate(this);
		return null;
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
	public String getTextForCleanupEditor() {	
		return getText();
	}

}
