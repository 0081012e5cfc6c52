/*
 * Models a patient's diagnostic entry that is versioned rather than edited in place: saving an
 * existing entry inserts a new row, links the previous row to it through setNextModificationEntry,
 * and records in an EncounterObjectSeen row what happened to it within an encounter anchor. The
 * anchor is held as a transient object with its id stored alongside, and the diagnostic code is
 * kept as an id plus a classification resolved through CodeDAO. Dates move between the editor's
 * milliseconds or Calendar values and the partial dates kept as since and solved dates.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnostic;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.dao.CodeDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.ofys.data.server.hibernate.mapping.PartialDateLong;
import ca.ralvivio.util1.date.IPartialDate;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.util1.date.PartialDate;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Diagnostic extends BaseDiagnostic implements ListTable.ISortedTableItem, IHistoryItem
{
	private static final String PATIENT = Messages.getString("Diagnostic.PATIENT");
	private static final String ACTIF = Messages.getString("Diagnostic.ACTIF");
	private static final String DIAGNOSTIC = Messages.getString("Diagnostic.DIAGNOSTIC");
	private static final String DATE_DE_DECLARATION = Messages.getString("Diagnostic.DATE_DE_DECLARATION");
	private static final String DATE_DE_RESOLUTION = Messages.getString("Diagnostic.DATE_DE_RESOLUTION");
	private static final String NOTE = Messages.getString("Diagnostic.NOTE");
	private static final String SEVERITE = Messages.getString("Diagnostic.SEVERITE");
	private static final String REACTION = Messages.getString("Diagnostic.REACTION");
	private static final String _DIAGNOSTIC = Messages.getString("Diagnostic._DIAGNOSTIC");
	private static final String INACTIF = Messages.getString("Diagnostic.INACTIF");

	private static final long serialVersionUID = 1L;

	private int modifiedStatus = 0;

	/**
	 * Indexed by the actif value: 0 gives the inactive label and 1 the active one, so actif must
	 * stay 0 or 1.
	 */
	public static final String[] ACTIF_TYPE_TEXT = { INACTIF, ACTIF };

	protected String state;

	/** The anchor set with setEncounterAnchor. */
	private transient EncounterAnchor encounterAnchor;

	/*
	 * Simple constructor of Diagnostic instances.
	 */
	public Diagnostic()
	{
		super();
	}

	/*
	 * Constructor of Diagnostic instances given a Hibernate-assigned identifier.
	 * 
	 * @param id The identifier assigned to this new instance by Hibernate.
	 */
	public Diagnostic(Integer id)
	{
		super(id);
	}

	public Diagnostic(Integer id, Patient patient, EncounterAnchor encounterAnchor, ModificationEntry modificationEntry, Integer actif, Integer showSummary, Integer isFirst, Integer isAllergy, Integer isEncounterDiagnostic, Long date, Long entryDate, Integer isDeleted)
	{
		// The Integer flags isFirst and isDeleted become Booleans, any non-zero value meaning
		// true, and the date in milliseconds becomes a partial date; nulls stay null.
		super(id, patient, modificationEntry, actif, showSummary, isFirst == null ? null : Boolean.valueOf(isFirst.intValue() != 0), isAllergy, isEncounterDiagnostic,
				date == null ? null : PartialDateLong.fromLong(date.longValue()), entryDate, isDeleted == null ? null : Boolean.valueOf(isDeleted.intValue() != 0));
		// The anchor goes through setEncounterAnchor rather than super so that both the transient
		// object and its id are set.
		setEncounterAnchor(encounterAnchor);
	}

	/**
	 * The encounter anchor the diagnostic is stored under (its idAnchor), or null.
	 */
	public EncounterAnchor getEncounterAnchor()
	{
		// Without a held anchor, the anchor is loaded by id from the DAO on every call; nothing is
		// cached.
		return encounterAnchor != null ? encounterAnchor : getIdAnchor() == null ? null : BaseEncounterAnchorDAO.getInstance().get(getIdAnchor());
	}

	public void setEncounterAnchor(EncounterAnchor encounterAnchor)
	{
		this.encounterAnchor = encounterAnchor;
		// An anchor not yet saved gives a null id here; getIdAnchor later reads the id from the
		// held object once it exists.
		setIdAnchor(encounterAnchor == null ? null : encounterAnchor.getId());
	}

	/**
	 * The id of the anchor set, which a new encounter's anchor gets only when the encounter is
	 * saved; otherwise the stored id.
	 */
	@Override
	public Integer getIdAnchor()
	{
		return encounterAnchor != null && encounterAnchor.getId() != null ? encounterAnchor.getId() : super.getIdAnchor();
	}

	/**
	 * The date since when the diagnostic holds (sinceDate), in milliseconds as the editor gives it
	 * (DiagnosticEditorControl.getTxtDate), or null.
	 */
	public Long getDate()
	{
		// A year-only since date becomes midnight of January 1 of that year in the default time
		// zone, and those milliseconds are returned.
		return getSinceDate() == null ? null : toCalendar(getSinceDate()).getTimeInMillis();
	}

	public void setDate(Long date)
	{
		setSinceDate(toPartialDate(DateUtil.getDateFromLong(date)));
	}

	/**
	 * A date of the editor by its meaning: none for no time, the year alone for a year only, else
	 * its day.
	 */
	private static IPartialDate toPartialDate(Calendar date)
	{
		if (DateUtil.isNoTime(date))
			return null;
		return DateUtil.isYearOnly(date) ? PartialDate.from(null, null, date.get(Calendar.YEAR)) : LocalDate.fromCalendar(date);
	}

	/**
	 * The inverse of toPartialDate: midnight of the day, a missing month or day being January or
	 * the 1st, so that a year alone reads as a year only.
	 */
	private static Calendar toCalendar(IPartialDate date)
	{
		// Stored months are 1-based while Calendar months are 0-based, hence the minus one: month
		// 3 gives Calendar month 2, March.
		return date == null ? null : new GregorianCalendar(date.getYear(), date.getMonth() == null ? 0 : date.getMonth() - 1, date.getDay() == null ? 1 : date.getDay());
	}

	/**
	 * The diagnostic code, looked up by its id and classification ("cim9" or "cim10"), or null.
	 */
	@Override
	public IDiagnosticList getDiagnosticList()
	{
		// Both parts of the reference must be present, and a code found by CodeDAO that does not
		// implement IDiagnosticList is also treated as none.
		if (getDiagnosticCodeId() == null || getDiagnosticCodeClassification() == null)
			return null;
		Code code = CodeDAO.getInstance().get(getDiagnosticCodeId(), getDiagnosticCodeClassification());
		return code instanceof IDiagnosticList ? (IDiagnosticList) code : null;
	}

	public void setDiagnosticList(IDiagnosticList diagnosticList)
	{
		setDiagnosticCodeId(diagnosticList == null ? null : ((Code) diagnosticList).getId());
		// The classification is "cim10" only for a DiagnosticCIM10 and "cim9" for every other
		// list; the id comes from casting the list to Code.
		setDiagnosticCodeClassification(diagnosticList == null ? null : (diagnosticList instanceof DiagnosticCIM10 ? "cim10" : "cim9")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	public void initialize()
	{
		setIsFirst(Boolean.FALSE);
		setIsAllergy(new Integer(0));
		setIsEncounterDiagnostic(new Integer(0));
		// A new entry is shown in the summary, starts inactive, and gets the current time as its
		// entry date.
		setShowSummary(new Integer(1));
		setActif(new Integer(0));
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(Boolean.FALSE);
	}

	public Calendar getDateCalendar()
	{
		Calendar cal = null;
		if (getDate() != null)
		{
			cal = DateUtil.getDateFromLong(getDate());
		}
		return cal;
	}

	public void setDateCalendar(Calendar date)
	{
		if (date != null)
		{
			setDate(new Long(date.getTimeInMillis()));
		}
		else
		{
			setDate(null);
		}
	}

	public Calendar getSolvedDateCalendar()
	{
		Calendar cal = null;
		if (getSolvedDate() != null)
		{
			cal = toCalendar(getSolvedDate());
		}
		return cal;
	}

	public void setSolvedDateCalendar(Calendar date)
	{
		if (date != null)
		{
			setSolvedDate(toPartialDate(date));
		}
		else
		{
			setSolvedDate(null);
		}
	}

	public String getToolTipText()
	{
		String text = "";

		for (int i = 0; i < getListText().length; i++)
			text += getListText()[i] + "   ";

		return text;
	}

	public Object getNext()
	{
		return getNextDiagnostic();
	}

	@Override
	public void setNext(Object next)
	{
		setNextDiagnostic((Diagnostic) next);
	}

	public String[] getListText()
	{
		String diagnostic = "";
		String note = "";
		// The code "0000" is handled like no code: the note then fills the diagnostic column and
		// the note column stays empty; with neither, both are empty.
		if (getDiagnosticList() != null && !getDiagnosticList().getCode().equals("0000"))
		{
			diagnostic = getDiagnosticList().getDescFrCap();
			note = getNote() != null ? getNote().trim() : "";
		}
		else if (getNote() != null)
		{
			diagnostic = getNote().trim();
			note = "";
		}
		// Four columns: diagnostic text, the since date formatted by DateUtil, the active label
		// and the note.
		return new String[] { diagnostic, DateUtil.getDateForAtcd(getDateCalendar()), ACTIF_TYPE_TEXT[getActif().intValue()], note };
	}

	@Override
	public boolean equals(Object obj)
	{
		if (null == obj)
		{
			return false;
		}
		if (!(obj instanceof Diagnostic))
		{
			return false;
		}
		else
		{
			Diagnostic diagnostic = (Diagnostic) obj;
			// When either id is null, the two objects are compared by hashCode instead of id.
			if (null == this.getId() || null == diagnostic.getId())
			{
				if (hashCode() == diagnostic.hashCode())
					return true;
			}
			else if (this.getId().equals(diagnostic.getId()))
			{
				return true;
			}
		}

		return false;
	}

	public ListTable.IListTableItem cloneMe()
	{
		Diagnostic clone = new Diagnostic();
		copyTo(clone);
		return clone;
	}

	public void copyTo(ListTable.IListTableItem item)
	{
		Diagnostic copy = (Diagnostic) item;

		copy.setActif(getActif());
		// The since date is copied through the millisecond getter and setter, the solved date as
		// the stored partial date.
		copy.setDate(getDate());
		copy.setDiagnosticList(getDiagnosticList());
		// getEncounterAnchor may load the anchor from the DAO when only its id is held, so the
		// copy holds the anchor object, not only its id.
		copy.setEncounterAnchor(getEncounterAnchor());
		copy.setId(getId());
		copy.setIsAllergy(getIsAllergy());
		copy.setIsEncounterDiagnostic(getIsEncounterDiagnostic());
		copy.setIsFirst(getIsFirst());
		copy.setNext(getNext());
		copy.setNote(getNote());
		copy.setPatient(getPatient());
		copy.setShowSummary(getShowSummary());
		copy.setSolvedDate(getSolvedDate());

		copy.setEntryDate(getEntryDate());
		copy.setIsDeleted(getIsDeleted());
	}

	public String getSeenStateText(EncounterAnchor anchor)
	{
		return EncounterObjectSeen.OPERATION_STRING[getSeenState(anchor)];
	}

	private int getSeenState(EncounterAnchor anchor)
	{
		// Without a seen record for this diagnostic under the anchor, state 2 is reported, the
		// same operation save records for a newly inserted diagnostic.
		int state = 2;

		// The object-seen type 1 is the one save and delete also use for diagnostics.
		EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), anchor, 1);
		if (encounterObjectSeen != null)
		{
			state = encounterObjectSeen.getOperation();
		}

		return state;
	}

	public void save()
	{
		// The current modification entry is stamped before either branch, so getDateEntryCalendar
		// has one after any save.
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());

		if (getId() != null)
		{
			// An existing diagnostic reuses the seen record of this id under its anchor, or starts
			// a new one for that anchor.
			EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), getEncounterAnchor(), 1);
			if (objectSeen == null)
			{
				objectSeen = new EncounterObjectSeen();

				objectSeen.setEncounterAnchor(getEncounterAnchor());
				objectSeen.setObjectSeenType(new Integer(1));
			}

			// An existing diagnostic is saved as a new row; the previous row is linked to it
			Diagnostic oldDiagnostic = BaseDiagnosticDAO.getInstance().load(getId());

			// The old row is loaded before the id is cleared; clearing the id makes the DAO insert
			// this object as a new row, after which the old row is updated to point at it.
			oldDiagnostic.setNextModificationEntry(this);
			this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			this.setId(null);

			BaseDiagnosticDAO.getInstance().save(this);
			BaseDiagnosticDAO.getInstance().update(oldDiagnostic);

			// The seen record is moved to the new row's id; an operation of 2 is kept, so an entry
			// created under this anchor and then edited still reads 2, while any other value
			// becomes 1.
			objectSeen.setIdObjectSeen(getId());
			if (objectSeen.getOperation() == null || objectSeen.getOperation().intValue() != 2)
				objectSeen.setOperation(new Integer(1));

			objectSeen.save();
		}
		else
		{
			// A new diagnostic is inserted first so that its id exists for the seen record, which
			// is stamped with operation 2.
			BaseDiagnosticDAO.getInstance().save(this);

			EncounterObjectSeen objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(getEncounterAnchor());
			objectSeen.setIdObjectSeen(getId());
			objectSeen.setObjectSeenType(new Integer(1));
			objectSeen.setOperation(new Integer(2));
			objectSeen.save();
		}
	}

	public void delete()
	{
		// Deletion writes a new logical version: isDeleted is set, the entry moves to the current
		// encounter anchor and save() writes it; the seen record for the resulting id is then
		// looked up again and its operation overwritten with 3.
		EncounterAnchor encounterAnchor = EncounterAnchorDAO.getCurrentEncounterAnchor();

		setIsDeleted(Boolean.TRUE);
		setEncounterAnchor(encounterAnchor);
		save();

		EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), encounterAnchor, 1);
		if (objectSeen == null)
		{
			objectSeen = new EncounterObjectSeen();

			objectSeen.setEncounterAnchor(getEncounterAnchor());
			objectSeen.setObjectSeenType(new Integer(1));
		}

		objectSeen.setIdObjectSeen(getId());
		objectSeen.setOperation(new Integer(3));
		objectSeen.save();
	}

	/**
	 * Unlike save, this updates the current row in place; while it runs, the next link points to a
	 * clone made by cloneMe, and the original next object is put back afterwards.
	 */
	public void updateOrder()
	{
		Object next = getNext();
		if (next != null)
		{
			setNext(((ListTable.IListTableItem) next).cloneMe());
		}

		BaseDiagnosticDAO.getInstance().update(this);

		setNext(next);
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

	public IHistoryItem getPreviousModificationEntry()
	{
		IHistoryItem prevHistoryItem = BaseDiagnosticDAO.getInstance().findPreviousModificationEntry(this);

		return prevHistoryItem;
	}

	@Override
	public String[] getHistoryColumns()
	{
		return new String[] { PATIENT, ACTIF, DIAGNOSTIC, DATE_DE_DECLARATION, DATE_DE_RESOLUTION, NOTE, SEVERITE, REACTION };
	}

	@Override
	public String[] getHistoryText()
	{
		// The declared date comes from the millisecond value and the solved date from toCalendar;
		// the diagnostic column shows "code: description", or is empty without a code.
		Calendar dateDeclared = DateUtil.getDateFromLong(getDate());
		Calendar dateSolved = getSolvedDateCalendar();

		return new String[] { getPatient().getName(), ACTIF_TYPE_TEXT[getActif().intValue()], getDiagnosticList() == null ? "" : getDiagnosticList().getCode() + ": " + getDiagnosticList().getDescFrCap(), DateUtil.dtoc(dateDeclared), DateUtil.dtoc(dateSolved), getNote() };
	}

	@Override
	public Calendar getDateEntryCalendar()
	{
		// Requires a modification entry, which save() stamps before writing.
		return getModificationEntry().getDateEntryCalendar();
	}

	@Override
	public boolean exists()
	{
		// These editor-input methods return fixed values: the entry never reports that it exists,
		// and has no image, persistable form or adapter.
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor()
	{
		return null;
	}

	@Override
	public String getName()
	{
		// The patient's name followed by the diagnostic suffix text; a patient must be set.
		return getPatient().getName() + _DIAGNOSTIC;
	}

	@Override
	public IPersistableElement getPersistable()
	{
		return null;
	}

	@Override
	public Object getAdapter(Class adapter)
	{
		return null;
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
