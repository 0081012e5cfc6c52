/*
 * Holds the billing settings of one department type of a facility: a 3- or 5-character code, a
 * multiplication factor between 0 and 2, and a one-letter type code. The type code is mapped to a
 * position in two parallel arrays, which supplies the label used by getCompleteName, and getName
 * returns that composed text rather than a stored name. valid() checks code and factor and leaves
 * messages for getError; save, delete and the status setters follow the same pattern as
 * Department, with cloning done through serialization.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;

public class DepartmentFacturation extends BaseDepartmentFacturation implements ListTable.IListTableItem, ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject
{

	private static final String __ENTREZ_UN_CODE_DE_FACTURATION_DE_3_OU_5_CARACTERES_DE_LONG = Messages.getString("DepartmentFacturation.__ENTREZ_UN_CODE_DE_FACTURATION_DE_3_OU_5_CARACTERES_DE_LONG");
	private static final String CABINET = Messages.getString("DepartmentFacturationControl.CABINET");
	private static final String URGENCE = Messages.getString("DepartmentFacturationControl.URGENCE");
	private static final String SOINS_INTENSIFS = Messages.getString("DepartmentFacturationControl.SOINS_INTENSIFS");
	private static final String HOP_ETAGES = Messages.getString("DepartmentFacturationControl.HOP_ETAGES");
	private static final String HOP_PSYCHIATRIE = Messages.getString("DepartmentFacturationControl.HOP_PSYCHIATRIE");
	private static final String CLINIQUE_EXTERNE = Messages.getString("DepartmentFacturationControl.CLINIQUE_EXTERNE");
	private static final String ENTREZ_FACTEUR_MULTIPLICATION = Messages.getString("DepartmentFacturationControl.ENTREZ_FACTEUR_MULTIPLICATION");
	private static final String ETABLISSEMENT_FACTURATION = Messages.getString("DepartmentFacturationControl.ETABLISSEMENT_FACTURATION");

	private int modifiedStatus = 0;

	private static final long serialVersionUID = 1L;

	/**
	 * TEXT and CODE are parallel arrays: the label at index i belongs to the code at index i, so
	 * both must keep the same order and length.
	 */
	public static final String[] TYPE_DEPARTMENT_TEXT = { CABINET, URGENCE, SOINS_INTENSIFS, HOP_ETAGES, HOP_PSYCHIATRIE, CLINIQUE_EXTERNE };
	public static final String[] TYPE_DEPARTMENT_CODE = { "C", "U", "S", "H", "P", "E" };

	/*
	 * Simple constructor of DepartmentFacturation instances.
	 */
	public DepartmentFacturation()
	{
		super();
	}

	/*
	 * Constructor of DepartmentFacturation instances given a Hibernate-assigned
	 * identifier.
	 * 
	 * @param id The identifier assigned to this new instance by Hibernate.
	 */
	public DepartmentFacturation(Integer id)
	{
		super(id);
	}

	public DepartmentFacturation(Integer id, HealthCareFacility facility, String name, String code, Double multiplication, String typeDepartment, Integer isDeleted)
	{
		super(id, facility, name, code, multiplication, typeDepartment, isDeleted);
	}

	@Override
	public void initialize()
	{
		// Defaults start at factor 1.0 and type "C", index 0, so a new record shows the first
		// label and passes the factor check.
		setMultiplication(new Double(1.));
		setTypeDepartment("C");
		setIsDeleted(new Integer(0));
		setCategory("");
		setGroupe("");
		setCode("");
		setModificationWeekendNonWorking("");
		setIsDeleted(new Integer(0));
	}

	public int getTypeDepartmentIndex()
	{
		int i;

		// Only the first character of the type code is compared: "H" and "Hx" both give index 3,
		// and an empty code skips the loop and yields 0.
		for (i = 0; getTypeDepartment().length() > 0 && i < TYPE_DEPARTMENT_CODE.length; i++)
		{
			if (getTypeDepartment().charAt(0) == TYPE_DEPARTMENT_CODE[i].charAt(0))
				break;
		}

		// Unknown codes fall back to the first type
		if (i >= TYPE_DEPARTMENT_CODE.length)
			i = 0;

		return i;
	}

	private String szErrors;

	@Override
	public String[] getListText()
	{
		// Two columns: the trimmed billing code and the composed facility-and-type name.
		return new String[] { getCode().trim(), getCompleteName() };
	}

	@Override
	public String getToolTipText()
	{
		String text = "";

		// For columns "123" and "F U" the tooltip is "123   F U   ".
		for (int i = 0; i < getListText().length; i++)
			text += getListText()[i] + "   ";

		return text;
	}

	public boolean isActive()
	{
		if (getIsDeleted().intValue() == 0)
			return true;
		else
			return false;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		if (!(obj instanceof DepartmentFacturation))
		{
			return false;
		}
		else
		{
			DepartmentFacturation departmentFacturation = (DepartmentFacturation) obj;
			// Records that both have ids are equal when the ids match; if either id is null only
			// the same instance counts as equal, so two unsaved copies with identical fields
			// differ.
			if (null == this.getId() || null == departmentFacturation.getId())
			{
				if (this == departmentFacturation)
				{
					return true;
				}
			}
			else if (this.getId().equals(departmentFacturation.getId()))
			{
				return true;
			}
		}

		return false;
	}

	public String getCompleteName()
	{
		return getFacility().getName() + " " + TYPE_DEPARTMENT_TEXT[getTypeDepartmentIndex()];
	}

	@Override
	public String getName()
	{
		// Returns the composed name instead of the stored field, so copyTo writes this composed
		// text into the copy's name.
		return getCompleteName();
	}

	public boolean valid()
	{
		boolean valid = true;

		szErrors = new String();

		// The code is trimmed before measuring, so " 123 " passes with length 3, while "1234"
		// fails.
		String code = getCode().trim();

		if (code == null || code.length() == 0 || (code.length() != 5 && code.length() != 3))
		{
			szErrors = szErrors.concat(__ENTREZ_UN_CODE_DE_FACTURATION_DE_3_OU_5_CARACTERES_DE_LONG + '\r');
			valid = false;
		}

		// The factor range is inclusive: 0.0 and 2.0 are accepted, 2.5 or -0.1 fail.
		if (getMultiplication() > 2. || getMultiplication() < 0.)
		{
			szErrors = szErrors.concat(ENTREZ_FACTEUR_MULTIPLICATION + '\r');
			valid = false;
		}

		if (szErrors.length() > 0)
			szErrors = ETABLISSEMENT_FACTURATION + '\r' + szErrors;

		return valid;
	}

	public String getError()
	{
		return szErrors;
	}

	public ListTable.IListTableItem cloneMe()
	{
		// Unlike Department, the clone comes from SerializationUtils.clone instead of copyTo.
		return (ListTable.IListTableItem) SerializationUtils.clone(this);
	}

	public void copyTo(ListTable.IListTableItem item)
	{
		DepartmentFacturation copy = (DepartmentFacturation) item;

		copy.setIsDeleted(getIsDeleted());
		copy.setCategory(getCategory());
		copy.setCode(getCode());
		copy.setFacility(getFacility());
		copy.setGroupe(getGroupe());
		copy.setId(getId());
		copy.setModificationWeekendNonWorking(getModificationWeekendNonWorking());
		copy.setMultiplication(getMultiplication());
		copy.setName(getName());
		copy.setTypeDepartment(getTypeDepartment());
		copy.setIsDeleted(getIsDeleted());
	}

	public void save()
	{
		// Inserts when no id has been assigned yet, otherwise updates the stored row.
		if (getId() != null)
			BaseDepartmentFacturationDAO.getInstance().update(this);
		else
			BaseDepartmentFacturationDAO.getInstance().save(this);
	}

	public void delete()
	{
		// Logical delete: isDeleted becomes 1 and the row is saved, so isActive turns false.
		setIsDeleted(new Integer(1));
		save();
	}

	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int status)
	{
		// Status values are merged with the current one by StatusList.modifyStatus, not assigned
		// directly.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update()
	{
		save();
	}

	public void updateOrder()
	{
		update();
	}

	public void setDeleted()
	{
		setModifiedStatus(3);
	}

	public void setNew()
	{
		setModifiedStatus(1);
	}

	public void setUpdated()
	{
		setModifiedStatus(2);
	}

	public void setUpdatedOrder()
	{
		setModifiedStatus(5);
	}

}
