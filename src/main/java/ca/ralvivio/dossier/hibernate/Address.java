/*
 * Holds one postal address of a person and handles its defaults, display, validation and storage.
 * initialize fills an empty address using the DAO's default city, country and province. The list,
 * tooltip and one-line text views are built from the same fields, with the postal code spaced by
 * getFormattedPostalCode. valid checks the street and the Canadian postal code and reports through
 * a MultiStatus. save stores any referenced city, country, province or person that has no id
 * before it writes the address itself.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAddress;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.dao.AddressDAO;

import org.apache.commons.lang.StringUtils;

public class Address extends BaseAddress implements ListTable.ISortedTableItem
{
	private static final String INCONNUE = Messages.getString("Address.INCONNUE"); //$NON-NLS-1$
	private static final String QC = Messages.getString("Address.QC"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	private static final String ENTREZ_RUE = Messages.getString("Address.ENTREZ_RUE"); //$NON-NLS-1$
	private static final String ENTREZ_CODE_POSTAL_VALIDE = Messages.getString("Address.ENTREZ_CODE_POSTAL_VALIDE"); //$NON-NLS-1$
	private static final String CANADA = Messages.getString("Address.CANADA"); //$NON-NLS-1$
	/**
	 * Messages from the latest valid() call, each ended by '\r'; it is reset at the start of every
	 * call and read back through getErrors.
	 */
	private String szErrors = ""; //$NON-NLS-1$
	
	
	/**
	 * Pending-change code for the status list; it is changed only through setModifiedStatus, which
	 * merges the new code with the current one.
	 */
	private int modifiedStatus;

	public Address()
	{
		super();
		modifiedStatus = 0;
	}

	public Address(Integer id)
	{
		super(id);
	}

	public Address(Integer id, Person person, Country country, City city, Province province, String street, Boolean isFirst, String note)
	{
		super(id, person, country, city, province, street, isFirst, note);
	}

	public void initialize()
	{
		setIsFirst(Boolean.FALSE);
		setStreet(""); //$NON-NLS-1$
		setNote(""); //$NON-NLS-1$
		setPostalCode(""); //$NON-NLS-1$
		// When a DAO default is null, a new city, country or province with no id is created under
		// the localized placeholder name; save() later stores it because its id is null.
		City city = AddressDAO.DEFAULT_CITY;
		if (city == null)
		{
			city = new City();
			city.setName(INCONNUE);
		}
		setCity(city);
		Country country = AddressDAO.DEFAULT_COUNTRY;
		if (country == null)
		{
			country = new Country();
			country.setName(CANADA);
		}
		setCountry(country);
		Province province = AddressDAO.DEFAULT_PROVINCE;
		if (province == null)
		{
			province = new Province();
			province.setName(QC);
		}
		setProvince(province);
	}
	
	public Object getNext()
	{
		return getNextAddress();
	}
	
	public void setNext(Object obj)
	{
		setNextAddress((Address)obj);
	}

	public String getToolTipText()
	{
		String szTipText = ""; //$NON-NLS-1$
		// Each of the six cells is followed by three spaces, and getListText() is rebuilt on every
		// pass through the loop.
		for (int i = 0; i < getListText().length; i++)
		{
			szTipText += getListText()[i] + "   "; //$NON-NLS-1$
		}
		return szTipText;
	}
	
	public String getFormattedPostalCode()
	{
		String szPostalCode = "";
		szPostalCode = getPostalCode();
		// A 6-character code such as "H2X1Y4" becomes "H2X 1Y4"; codes of any other length come
		// back unchanged. The postal code must not be null here.
		if (szPostalCode.length() == 6)
		{
			szPostalCode = szPostalCode.substring(0, 3) + " " + szPostalCode.substring(3);
		}
		return szPostalCode;
	}
	
	public String[] getListText()
	{
		// The cells come in this order: street, city, province, postal code, country, note. Unlike
		// getText, city, province and country must be non-null here.
		return new String[]
		{ 
				getStreet(), 
				getCity().getName(), 
				getProvince().getName(), 
				getFormattedPostalCode(), 
				getCountry().getName(), 
				getNote() };
	}
	
	public String getText()
	{
		String text;
		text = getStreet();
		text += getCity() == null ? "" : ", " + getCity().getName(); //$NON-NLS-1$ //$NON-NLS-2$
		text += getProvince() == null ? "" : ", " + getProvince().getName(); //$NON-NLS-1$ //$NON-NLS-2$
		text += getPostalCode().length() == 0 ? "" : ", " + getFormattedPostalCode(); //$NON-NLS-1$ //$NON-NLS-2$
		text += (getNote() == null || getNote().length() == 0 ? "" : StringUtils.defaultString(getNote())); //$NON-NLS-1$
		return text;
	}

	public MultiStatus valid()
	{
		boolean ok = true;
		szErrors = ""; //$NON-NLS-1$
		if (getStreet().equals("")) //$NON-NLS-1$
		{
			szErrors = szErrors.concat(ENTREZ_RUE + '\r');
			ok = false;
		}
		// Only a non-empty postal code is checked, and only when the country name equals the
		// localized Canada string. A length below 6 is rejected, so "H2X" fails and "H2X1Y4"
		// passes; the characters themselves are not checked.
		if (getCountry().getName().equals(CANADA) && getPostalCode().length() > 0)
		{
			if (getPostalCode().length() < 6)
			{

				szErrors = szErrors.concat(ENTREZ_CODE_POSTAL_VALIDE + '\r');
				ok = false;
			}
		}
		// When the address is valid the MultiStatus is empty; otherwise it holds a single ERROR
		// status with all collected messages.
		MultiStatus status = new MultiStatus();
		if (!ok)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;

	}

	public String getErrors()
	{
		return szErrors;
	}

	public ListTable.IListTableItem cloneMe()
	{
		ListTable.IListTableItem clone = new Address();
		copyTo(clone);
		return clone;
	}

	public void copyTo(ListTable.IListTableItem clone)
	{
		// The copy is shallow: city, country, person, province and the next link are shared
		// references, not copies.
		Address address = (Address) clone;
		address.setCity(getCity());
		address.setCountry(getCountry());
		address.setId(getId());
		address.setIsFirst(getIsFirst());
		address.setNext(getNext());
		address.setNote(getNote());
		address.setPerson(getPerson());
		address.setPostalCode(getPostalCode());
		address.setProvince(getProvince());
		address.setStreet(getStreet());
	}

	public void save()
	{
		if (getCity().getId() == null)
		{
			getCity().save();
		}
		if (getCountry().getId() == null)
		{
			getCountry().save();
		}
		if (getProvince().getId() == null)
		{
			getProvince().save();
		}
		if (getPerson().getId() == null)
		{
			getPerson().save();
		}
		
		// A non-null id means the row already exists, so it is updated; otherwise it is inserted.
		if (getId() != null)
			BaseAddressDAO.getInstance().update(this);
		else
			BaseAddressDAO.getInstance().save(this);
	}

	public void delete()
	{
		BaseAddressDAO.getInstance().delete(this);
	}

	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int modifiedStatus)
	{
		// StatusList.modifyStatus merges the incoming code with the current one rather than
		// overwriting it.
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
	}
	public void update() {
		this.save();
	}
	public void updateOrder() {
		this.update();
	}
	/**
	 * The codes passed here are 3 for deleted, 1 for new, 2 for updated and 5 for reordered.
	 */
	@Override
	public void setDeleted() {
		setModifiedStatus(3);
	}
	@Override
	public void setNew() {
		setModifiedStatus(1);
	}
	@Override
	public void setUpdated() {
		setModifiedStatus(2);
	}
	@Override
	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}
}
