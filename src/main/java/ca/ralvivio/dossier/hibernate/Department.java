/*
 * Represents a department of a health-care facility as an item of a sorted ListTable, chained to
 * the next item through the next-department link. Billing values come from the record returned by
 * getDepartmentFacturation, and the display name joins the facility name with the department name.
 * valid() fills szErrors, which getError() then returns, so valid must run first. save inserts or
 * updates depending on the id, delete only flags the row, and the status setters accumulate edits
 * in modifiedStatus.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseDepartment;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;

public class Department extends BaseDepartment implements ListTable.ISortedTableItem {

	private static final String LE_NUMERO_DE_TELEPHONE_DOIT_AVOIR_10_CHIFFRES = Messages.getString("Department.LE_NUMERO_DE_TELEPHONE_DOIT_AVOIR_10_CHIFFRES");
	private static final String ETABLISSEMENT__DEPARTEMENTS = Messages.getString("Department.ETABLISSEMENT__DEPARTEMENTS");
	private static final String ENTREZ_LE_NOM_DU_DEPARTEMENT = Messages.getString("Department.ENTREZ_LE_NOM_DU_DEPARTEMENT");

	/**
	 * Edit state kept in memory only; every status setter below routes through setModifiedStatus,
	 * which merges the new value with the current one via StatusList.modifyStatus instead of
	 * overwriting it.
	 */
	private int modifiedStatus = 0;

	private static final long serialVersionUID = 1L;

	public static final int SEARCH_ALL = 0;
	public static final int SEARCH_DRUGSTORES = 1;
	public static final int SEARCH_NONDRUGSTORES = 2;

	/*
	 * Simple constructor of Department instances.
	 */
	public Department()
	{
		super();
	}

	/*
	 * Constructor of Department instances given a Hibernate-assigned identifier.
	 * 
	 * @param id The identifier assigned to this new instance by Hibernate.
	 */
	public Department(Integer id)
	{
		super(id);
	}

	public Department(Integer id, HealthCareFacility healthCareFacility, String name, Integer isFirst, Integer isDeleted)
	{
		super(id, healthCareFacility, name, isFirst, isDeleted);
	}

	@Override
	protected void initialize()
	{
		// Empty strings and zero flags give a new department non-null values, so isActive and
		// valid can run on a fresh instance; the empty name still fails valid().
		setIsFirst(new Integer(0));
		setIsDeleted(new Integer(0));
		setName("");
		setPhoneNumber("");
		setNote("");
		setIsDeleted(new Integer(0));
	}

	/**
	 * Messages from the most recent valid() call, each followed by a carriage return; null until
	 * valid() has run.
	 */
	private String szErrors;

	@Override
	public void setNext(Object next)
	{
		setNextDepartment((Department) next);
	}

	@Override
	public String[] getListText()
	{
		return new String[] { getCompleteName() };
	}

	@Override
	public String getToolTipText()
	{
		// Each column is followed by three spaces, so the single column "A B" gives "A B   ".
		String text = "";

		for (int i = 0; i < getListText().length; i++)
			text += getListText()[i] + "   ";

		return text;
	}

	@Override
	public Object getNext()
	{
		return getNextDepartment();
	}

	public String getModificationWeekendNonWorking()
	{
		// These delegating getters need a facturation record to be set; with none they throw
		// NullPointerException.
		return getDepartmentFacturation().getModificationWeekendNonWorking();
	}

	public String getCategory()
	{
		return getDepartmentFacturation().getCategory();
	}

	public Double getMultiplication()
	{
		return getDepartmentFacturation().getMultiplication();
	}

	public String getTypeDepartment()
	{
		return getDepartmentFacturation().getTypeDepartment();
	}

	public boolean isActive()
	{
		// Only isDeleted equal to 0 counts as active; 1, which delete() stores, or any other value
		// means inactive.
		if (getIsDeleted().intValue() == 0)
			return true;
		else
			return false;
	}

	public String getCompleteName()
	{
		return getHealthCareFacility().getName() + " " + getName();
	}

	@Override
	public boolean valid()
	{
		boolean valid = true;

		szErrors = new String();

		if (getName() == null || getName().equals(""))
		{
			szErrors = szErrors.concat(ENTREZ_LE_NOM_DU_DEPARTEMENT + '\r');
			valid = false;
		}

		// A null or empty phone number is accepted; only a non-empty value under 10 characters
		// fails, so 9 characters are rejected while 10 or more pass, and the characters themselves
		// are not checked.
		if ((getPhoneNumber() != null) && (getPhoneNumber().length() > 0) && (getPhoneNumber().length() < 10))
		{
			szErrors = szErrors.concat(LE_NUMERO_DE_TELEPHONE_DOIT_AVOIR_10_CHIFFRES + '\r');
			valid = false;
		}

		// The heading is prepended only when some check failed.
		if (szErrors.length() > 0)
			szErrors = ETABLISSEMENT__DEPARTEMENTS + '\r' + szErrors;

		return valid;
	}

	@Override
	public String getError()
	{
		return szErrors;
	}

	@Override
	public ListTable.IListTableItem cloneMe()
	{
		Department clone = new Department();
		copyTo(clone);
		return clone;
	}

	@Override
	public void copyTo(ListTable.IListTableItem item)
	{
		Department copy = (Department) item;

		copy.setIsDeleted(getIsDeleted());
		copy.setDepartmentFacturation(getDepartmentFacturation());
		copy.setHealthCareFacility(getHealthCareFacility());
		copy.setId(getId());
		copy.setIsFirst(getIsFirst());
		copy.setName(getName());
		// The next link is copied too, so a clone keeps the original's position in the item chain.
		copy.setNext(getNext());
		copy.setNote(getNote());
		copy.setPhoneNumber(getPhoneNumber());
		copy.setIsDeleted(getIsDeleted());
	}

	@Override
	public void save()
	{
		// A null id means the row was never stored, so it is inserted; otherwise the existing row
		// is updated.
		if (getId() != null)
			BaseDepartmentDAO.getInstance().update(this);
		else
			BaseDepartmentDAO.getInstance().save(this);
	}

	@Override
	public void delete()
	{
		// Deletion is logical: the row stays and is saved with isDeleted set to 1, which makes
		// isActive return false.
		setIsDeleted(new Integer(1));
		save();
	}

	@Override
	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	@Override
	public void setModifiedStatus(int status)
	{
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	@Override
	public void update()
	{
		save();
	}

	@Override
	public void updateOrder()
	{
		update();
	}

	@Override
	public void setDeleted()
	{
		setModifiedStatus(3);
	}

	@Override
	public void setNew()
	{
		setModifiedStatus(1);
	}

	@Override
	public void setUpdated()
	{
		setModifiedStatus(2);
	}

	@Override
	public void setUpdatedOrder()
	{
		setModifiedStatus(5);
	}
}
