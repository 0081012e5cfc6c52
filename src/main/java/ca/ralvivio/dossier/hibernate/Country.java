/*
 * Country entity shown in a completion combo, persisted through the country DAO, with a lazily
 * cached Canada record and soft deletion through an isDeleted flag of 0 or 1. save, update and
 * updateOrder all end in one saveOrUpdate call, and deactivate also goes through save.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

/**
 * Country
 */

public class Country extends ca.ralvivio.dossier.hibernate.base.BaseCountry implements CompletionCombo.ICompletionComboItem
{
	private static final long serialVersionUID = 1L;

	public static Country getCountryCanada()
  {
    // The found or created record is kept in a static field shared by all callers, so later calls
    // return that same object without querying.
    if (countryCanada == null)
    {
      countryCanada = BaseCountryDAO.getInstance().findByName("CANADA"); //$NON-NLS-1$
      if (countryCanada == null)
      {
        countryCanada = BaseCountryDAO.getInstance().findByName("CANADA"); //$NON-NLS-1$
        if (countryCanada == null)
        {
          // If no row named CANADA exists, one is built with no id and isDeleted 0, then saved so
          // later lookups find it.
          countryCanada = new Country(null, 
          "CANADA", //$NON-NLS-1$
          new Integer(0));
          countryCanada.save();
        }
      }
    }
    return countryCanada;
  }
  
  

  /*[CONSTRUCTOR MARKER BEGIN]*/
  public Country()
  {
    super();
  }

  /**
   * Constructor for primary key
   */
  public Country(Integer id)
  {
    super(id);
  }

  /**
   * Constructor for required fields
   */
  public Country(
    Integer id,
    String name,
    Integer isDeleted)
  {

    super(
      id,
      name,
      isDeleted);
  }

	public void initialize() 
	{
		setIsDeleted(new Integer(0));
	}
	static private Country countryCanada = null;
	public String getText() { return getName(); }
	public void delete() { BaseCountryDAO.getInstance().delete(this); }
	public void 
	replace(
	    int replace, 
	    int by) 
	{
		// Moves references from country id replace over to id by, first in addresses, then in
		// health care facilities.
		BaseAddressDAO.getInstance().replaceCountry(replace, by);
		BaseHealthCareFacilityDAO.getInstance().replaceCountry(replace,
				by);
	}
	public void deactivate() { setIsDeleted(new Integer(1)); save(); }
	/**
	 * Active only when isDeleted is exactly 0; deactivate sets it to 1.
	 */
	public boolean isActive() { if (getIsDeleted().intValue() == 0) return true; else return false;  }
	public MultiStatus 
	save() 
	{
		// The returned status is always null, so callers get no result from saving.
		BaseCountryDAO.getInstance().saveOrUpdate(this);
		return null;
	}



	public String getTextForCleanupEditor() { return getText(); }
	public void 
	update() 
	{
		save();
	}
	public void updateOrder() { update(); }



	/**
	 * Maps the modification status enum by its ordinal to the list value of
	 * ModificationStatusManager; setModifiedStatus maps back.
	 */
	public int getModifiedStatus() { return ModificationStatusManager.getModifiedStatusList(getModificationStatus().ordinal()); }

	public void 
	setModifiedStatus(
	    int status) 
  {
	  setModificationStatus(ModificationStatusManager.getModificationStatusFromStatusList(status));
  }



  public IStatus valid()
  {
    return null;
  }
  public IStatus validQuestion()
  {
    return null;
  }



  /*[CONSTRUCTOR MARKER END]*/

	
}
/*[WARNING, DO NOT REMOVE OR MODIFY]*/
