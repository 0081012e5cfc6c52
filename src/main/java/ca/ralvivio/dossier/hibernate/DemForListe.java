/*
 * Payment request list row that mirrors setter values into public derived fields: an int for the
 * payment status set and hyphen-formatted strings for two dates. valid resets the error text and
 * returns an empty MultiStatus, and save persists through the DAO.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseDemForListeDAO;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.util1.date.LocalDate;

import java.util.EnumSet;

/**
 * DemForListe
 */

public class DemForListe extends ca.ralvivio.dossier.hibernate.base.BaseDemForListe
{
  
  public void 
  setStatPmt(
      EnumSet<DemForListeStatPmt> statPmt)
  {
    super.setStatPmt(statPmt);
    // Rebuilt from zero on each call, so a null set leaves 0; because each status value is a
    // distinct power of two, the sum is a bit mask, e.g. NON_CONFIRME plus CONFIRME_DIFF gives 1 +
    // 4 = 5.
    statPmtInt = 0;
    if (getStatPmt() != null)
    {
      for (DemForListeStatPmt l : getStatPmt())
        statPmtInt += l.getValue();
    }
  }
  public int statPmtInt;
  
  
  public void 
  setDatePmt(LocalDate datePmt)
  {
    super.setDatePmt(datePmt);
    // A null date leaves the string at its previous value.
    if (datePmt != null)
      datePmtString = datePmt.formatHyphen();
  }
  
  public void 
  setDatEtatCpt(LocalDate datePmt)
  {
    super.setDatEtatCpt(datePmt);
    if (datePmt != null)
      datEtatCptString = datePmt.formatHyphen();
  }
  
  
  public String datePmtString;
  public String datEtatCptString;
  private String szErrors = ""; //$NON-NLS-1$
  
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
  public DemForListe()
  {
    super();
  }

  /**
   * Constructor for primary key
   */
  public DemForListe(java.lang.Integer id)
  {
    super(id);
  }

	public void initialize() 
	{
	}

	
	public MultiStatus valid()
	{
    MultiStatus multiStatus = new MultiStatus();

    szErrors = ""; //$NON-NLS-1$

      return multiStatus;
	}
	
	public String getErrors()
	{
    return szErrors;
	}
	
	   



  public MultiStatus 
  save() 
  {
    BaseDemForListeDAO.getInstance().saveOrUpdate(this);
    return null;
  }
  public IStatus validQuestion()
  {
    return null;
  }
  /*[CONSTRUCTOR MARKER END]*/

}
/*[WARNING, DO NOT REMOVE OR MODIFY]*/
