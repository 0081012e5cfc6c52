/*
 * Holds one professional's special billing arrangement for a billing department: a multiplier, a
 * reason code shown through a localized label table, a start and end date and a note, persisted
 * through BaseSpecialFacilityDAO. A list table uses it as an editable row: getListText and
 * getToolTipText render it, cloneMe and copyTo copy it for editing, and save, update, updateOrder
 * and delete write it back. The set... status methods record the pending edit in modifiedStatus
 * through StatusList. valid() checks the fields and returns a MultiStatus, keeping the message
 * text in szErrors for getErrors().
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;

import java.util.Calendar;

public class SpecialFacility extends BaseSpecialFacility implements ListTable.IListTableItem
{
	/**
	 * Localized reason labels; their order in REASON_TEXT defines the stored reason code each one
	 * stands for.
	 */
	private static final String EXCLUSION_RMX = Messages.getString("SpecialFacility.EXCLUSION_RMX"); //$NON-NLS-1$
	private static final String EXCLUSION_RMX_ET_REMUNERATION_DIFFERENTE = Messages.getString("SpecialFacility.EXCLUSION_RMX_ET_REMUNERATION_DIFFERENTE"); //$NON-NLS-1$
	private static final String REMUNERATION_DIFFERENTE = Messages.getString("SpecialFacility.REMUNERATION_DIFFERENTE"); //$NON-NLS-1$
	private static final String REMPLACEMENT_RMX = Messages.getString("SpecialFacility.REMPLACEMENT_RMX"); //$NON-NLS-1$
	private static final String REMPLACEMENT_NONRMX = Messages.getString("SpecialFacility.REMPLACEMENT_NONRMX"); //$NON-NLS-1$
	private static final String GMF_CABINET = Messages.getString("SpecialFacility.GMF_CABINET"); //$NON-NLS-1$
	private static final String GMF_ETABLISSEMENT = Messages.getString("SpecialFacility.GMF_ETABLISSEMENT"); //$NON-NLS-1$
	private static final String NON_GMF_CABINET = Messages.getString("SpecialFacility.NON_GMF_CABINET"); //$NON-NLS-1$
	private static final String NON_GMF_ETABLISSEMENT = Messages.getString("SpecialFacility.NON_GMF_ETABLISSEMENT"); //$NON-NLS-1$
	private static final String DATE_DADMISSION_OPTIONNELLE = Messages.getString("SpecialFacility.DATE_DADMISSION_OPTIONNELLE"); //$NON-NLS-1$
	
	/**
	 * Validation messages that valid() joins into one error text.
	 */
	private static final String ENTREZ_CODE_DEPARTEMENT_VALIDE = Messages.getString("SpecialFacility.ENTREZ_CODE_DEPARTEMENT_VALIDE"); //$NON-NLS-1$
	private static final String ENTREZ_MULTIPLICATEUR_ENTRE_10_ET_20 = Messages.getString("SpecialFacility.ENTREZ_MULTIPLICATEUR_ENTRE_10_ET_20"); //$NON-NLS-1$
	private static final String ENTREZ_DATE_DE_DEBUT = Messages.getString("SpecialFacility.ENTREZ_DATE_DE_DEBUT"); //$NON-NLS-1$
	private static final String ENTREZ_DATE_DE_FIN = Messages.getString("SpecialFacility.ENTREZ_DATE_DE_FIN"); //$NON-NLS-1$
	private static final String PERSONNE_DOSSIERS_PATIENT = Messages.getString("SpecialFacility.PERSONNE_DOSSIERS_PATIENT"); //$NON-NLS-1$
	
	/**
	 * Pending list-edit state; starts at 0 and is only changed through setModifiedStatus, which
	 * merges each new code with the current one.
	 */
	private int modifiedStatus = 0;

	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by the stored reason integer, so reason 0 (the initialize default) shows the first
	 * label; a reason outside 0 to 9 makes getListText and toString throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public final static String[] REASON_TEXT = 
	{
		EXCLUSION_RMX,
		EXCLUSION_RMX_ET_REMUNERATION_DIFFERENTE,
		REMUNERATION_DIFFERENTE,
		REMPLACEMENT_RMX,
		REMPLACEMENT_NONRMX,
		GMF_CABINET,
		GMF_ETABLISSEMENT,
		NON_GMF_CABINET,
		NON_GMF_ETABLISSEMENT,
		DATE_DADMISSION_OPTIONNELLE,
	};

	public SpecialFacility()
	{
	}

	public SpecialFacility(Integer id)
	{
		super(id);
	}

	public SpecialFacility(Integer id,
						   Professionnal professionnal,
			               DepartmentFacturation department,
						   Double multiplicator,
						   Integer reason,
						   Calendar debut,
						   Calendar fin)
	{
		super(id,
			  professionnal,
			  department,
			  multiplicator,
			  reason,
			  debut,
			  fin);
	}
	
	/**
	 * Gives a new facility a neutral multiplier of 1.0, the first reason, an empty note and a date
	 * range wide enough to be treated as open-ended.
	 */
	public void initialize()
	{
		setMultiplicator(new Double(1.0));
		setReason(new Integer(0));
		setNote("");
		
		// Only day, year and month are overwritten, so both bounds keep the current time of day
		// taken from Calendar.getInstance().
		Calendar debut = Calendar.getInstance();
		debut.set(Calendar.DAY_OF_MONTH, 1);
		debut.set(Calendar.YEAR, 2000);
		debut.set(Calendar.MONTH, 0);

		setDebut(debut);
		
		Calendar fin = Calendar.getInstance();
		fin.set(Calendar.DAY_OF_MONTH, 31);
		fin.set(Calendar.YEAR, 9999);
		fin.set(Calendar.MONTH, 11);
		
		setFin(fin);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getListText()
	 */
	public String[] getListText()
	{
		// Column order is code, department name, multiplier, reason label, start, end, note;
		// department, multiplier, reason and both dates must be non-null, while a null note shows
		// as an empty cell.
		return new String[] { getDepartment().getCode(),
							  getDepartment().getCompleteName(),
							  getMultiplicator().toString(),
							  REASON_TEXT[getReason().intValue()],
							  DateUtil.dtoc(getDebut()),
							  DateUtil.dtoc(getFin()),
							  (getNote() != null ? getNote() : "") };		 //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getToolTipText()
	 */
	public String getToolTipText()
	{
		String text = ""; //$NON-NLS-1$
		
		// getListText() builds a new array on every pass; each cell is followed by three spaces,
		// so the text ends with trailing blanks.
		for(int i=0; i<getListText().length; i++)
		{
			text += (getListText()[i] + "   "); //$NON-NLS-1$
		}
		return text;
	}

	public String toString()
	{
		return REASON_TEXT[getReason().intValue()];
	}

	/**
	 * Message from the most recent valid() call; valid() clears it first, so it only reflects that
	 * call.
	 */
	private String szErrors = ""; //$NON-NLS-1$

	/**
	 * Checks every rule before returning rather than stopping at the first failure, so all
	 * problems are reported together; the multiplier must be non-null or the range check throws.
	 */
	public MultiStatus valid()
	{
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$

		if (getDepartment() == null)
		{
			szErrors = szErrors.concat(ENTREZ_CODE_DEPARTEMENT_VALIDE + '\r');
			valid = false;
		}

		// The bounds are inclusive: 1.0 and 2.0 pass, while 0.5 or 2.5 add the multiplier message.
		if (getMultiplicator().doubleValue() < 1.0 || getMultiplicator().doubleValue() > 2.0)
		{
			szErrors = szErrors.concat(ENTREZ_MULTIPLICATEUR_ENTRE_10_ET_20 + '\r');
			valid = false;
		}

		if (getDebut() == null)
		{
			szErrors = szErrors.concat(ENTREZ_DATE_DE_DEBUT + '\r');
			valid = false;
		}

		if (getFin() == null)
		{
			szErrors = szErrors.concat(ENTREZ_DATE_DE_FIN + '\r');
			valid = false;
		}

		// The header is added only when at least one check failed, so it always sits above the
		// individual lines, each ended by a carriage return.
		if (!valid)
		{
			szErrors = PERSONNE_DOSSIERS_PATIENT + '\r' + szErrors;
		}

		// A valid facility yields an empty MultiStatus; otherwise it holds one ERROR entry
		// carrying the whole message.
		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors()
	{
		return szErrors;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() 
	{
		// Delegates to SerializationUtils.clone and casts the result back to a list item.
		return (ListTable.IListTableItem)SerializationUtils.clone(this);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) 
	{
		// Copies field references one by one, so both objects share the same department,
		// professional and Calendar instances; modifiedStatus is not copied, and any item that is
		// not a SpecialFacility throws ClassCastException.
		SpecialFacility specialFacility = (SpecialFacility)item;
		
		specialFacility.setDebut(this.getDebut());
		specialFacility.setDepartment(this.getDepartment());
		specialFacility.setFin(this.getFin());
		specialFacility.setId(this.getId());
		specialFacility.setMultiplicator(this.getMultiplicator());
		specialFacility.setNote(this.getNote());
		specialFacility.setProfessionnal(this.getProfessionnal());
		specialFacility.setReason(this.getReason());
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	public void save() 
	{
		// A professional without an id is saved first so the facility points at a stored
		// professional; getProfessionnal() must be non-null.
		if (getProfessionnal().getId() == null)
		{
			getProfessionnal().save();
		}
		
		BaseSpecialFacilityDAO.getInstance().saveOrUpdate(this);		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#delete()
	 */
	public void delete() 
	{
		BaseSpecialFacilityDAO.getInstance().delete(this);		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getModifiedStatus()
	 */
	public int getModifiedStatus() 
	{
		return modifiedStatus;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setModifiedStatus(int)
	 */
	public void setModifiedStatus(int status) 
	{
		// The new code is merged with the current one by StatusList.modifyStatus instead of
		// replacing it.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() 
	{
		// Update and order changes take the same saveOrUpdate path as a plain save.
		save();		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#updateOrder()
	 */
	public void updateOrder() 
	{
		update();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.StatusList.IStatusListElement#setDeleted()
	 */
	public void setDeleted() 
	{
		// The marker methods pass fixed codes: 3 deleted, 1 new, 2 updated, 5 order updated.
		setModifiedStatus(3);
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.StatusList.IStatusListElement#setNew()
	 */
	public void setNew() 
	{
		setModifiedStatus(1);		
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.StatusList.IStatusListElement#setUpdated()
	 */
	public void setUpdated() 
	{
		setModifiedStatus(2);
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.StatusList.IStatusListElement#setUpdatedOrder()
	 */
	public void setUpdatedOrder() 
	{
		setModifiedStatus(5);		
	}
}
