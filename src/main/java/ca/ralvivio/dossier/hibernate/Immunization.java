/*
 * Persistent immunization entry for a patient, shown in sorted list tables and in a modification
 * history. Records are versioned: saving a stored entry inserts a new row with a fresh id and
 * links the previous row to it, and delete is a save with isDeleted set to 1. Each save or delete
 * also records an EncounterObjectSeen row of object type 4 for the encounter, and the seen-state
 * text is read from its operation code (1, 2 or 3). The modified-status field and its setters
 * track list edits in memory, merged through StatusList.modifyStatus.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseImmunization;
import ca.ralvivio.dossier.hibernate.base.BaseImmunizationDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/**
 * Cette classe est reliee ‚ la base de donnee La persistance est assuree
 * par hibernate
 */
public class Immunization extends BaseImmunization implements ListTable.ISortedTableItem, IHistoryItem {
    private static final String PATIENT = Messages.getString("Immunization.PATIENT"); //$NON-NLS-1$
    private static final String NOM = Messages.getString("Immunization.NOM"); //$NON-NLS-1$
    private static final String DATE = Messages.getString("Immunization.DATE"); //$NON-NLS-1$
    private static final String NOTE = Messages.getString("Immunization.NOTE"); //$NON-NLS-1$
    private static final String _IMMUNIZATION = Messages.getString("Immunization._IMMUNIZATION"); //$NON-NLS-1$
    private static final String VALEUR_1 = Messages.getString("Immunization.VALEUR_1"); //$NON-NLS-1$
    private static final String VALEUR_2 = Messages.getString("Immunization.VALEUR_2"); //$NON-NLS-1$
    private static final long serialVersionUID = 1L;
    
    /**
     * Starts at 0 and changes only through setModifiedStatus; copyTo does not carry it to clones.
     */
    private int modifiedStatus = 0;
    /**
     * Public array of the two localized value labels, in VALEUR_1, VALEUR_2 order.
     */
    public static final String[] VALUE_TYPE_TEXT = { VALEUR_1, VALEUR_2 };

    /** Constructeur pour hibernate. */
    public Immunization() {
        super();
    }

    /**
     * Constructor for primary key.
     */
    public Immunization(java.lang.Integer id) {
        super(id);
    }

    /** Constructeur complet pour une nouvelle instance. */
    public Immunization(java.lang.Integer id, EncounterAnchor encounterAnchor, Patient patient,
            java.lang.String vaccineName, java.lang.Long vaccinationDate, java.lang.Integer showSummary,
            java.lang.Integer isFirst, java.lang.String note, Long entryDate, Integer isDeleted) {
        super(id, encounterAnchor, patient, vaccineName, vaccinationDate, showSummary, isFirst, note, entryDate,
                isDeleted);
    }

    /** Sets the default values of a new instance. */
    protected void initialize() {
        setIsFirst(new Integer(0));
        setShowSummary(new Integer(1));
        setVaccineName(""); //$NON-NLS-1$
        setVaccinationDateCalendar(Calendar.getInstance());
        setNote(""); //$NON-NLS-1$
        setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
        setIsDeleted(new Integer(0));
    }

    /**
     * Returns null when no vaccination date is stored, and setVaccinationDateCalendar stores null
     * for a null calendar, so a missing date round-trips.
     */
    public Calendar getVaccinationDateCalendar() {
        Calendar date = null;
        if (getVaccinationDate() != null) {
            date = DateUtil.getDateFromLong(getVaccinationDate());
        }
        return date;
    }

    public void setVaccinationDateCalendar(Calendar calendar) {
        if (calendar != null) {
            setVaccinationDate(new Long(calendar.getTimeInMillis()));
        } else {
            setVaccinationDate(null);
        }
    }

    public Object getNext() {
        return getNextImmunization();
    }

    public void setNext(Object next) {
        setNextImmunization((Immunization) next);
    }

    /**
     * Joins the list cells, each followed by three spaces, including the last; getListText builds
     * a new array on every pass of the loop.
     */
    public String getToolTipText() {
        String retour = ""; //$NON-NLS-1$
        for (int i = 0; i < getListText().length; i++) {
            retour += getListText()[i] + "   "; //$NON-NLS-1$
        }
        return retour;
    }

    public String[] getListText() {
        // Cells in display order: vaccine name, vaccination date formatted by
        // DateUtil.getDateForAtcd, then note.
        return new String[] { getVaccineName(), DateUtil.getDateForAtcd(getVaccinationDateCalendar()), getNote() };
    }

    public ListTable.IListTableItem cloneMe() {
        Immunization returnValue = new Immunization();
        copyTo(returnValue);
        return returnValue;
    }

    /**
     * Copies the id and shares the anchor, patient and next item by reference; the modification
     * entry and modifiedStatus are not copied. The target must be an Immunization or the cast
     * throws.
     */
    public void copyTo(ListTable.IListTableItem cloneReturnValue) {
        Immunization cloneImmunization = (Immunization) cloneReturnValue;
        cloneImmunization.setEncounterAnchor(getEncounterAnchor());
        cloneImmunization.setId(getId());
        cloneImmunization.setIsFirst(getIsFirst());
        cloneImmunization.setNext(getNext());
        cloneImmunization.setNote(getNote());
        cloneImmunization.setPatient(getPatient());
        cloneImmunization.setShowSummary(getShowSummary());
        cloneImmunization.setVaccinationDate(getVaccinationDate());
        cloneImmunization.setVaccineName(getVaccineName());
        cloneImmunization.setEntryDate(getEntryDate());
        cloneImmunization.setIsDeleted(getIsDeleted());
    }

    public String getSeenStateText(EncounterAnchor encounterAnchor) {
        // The seen state is used as an index into EncounterObjectSeen.OPERATION_STRING.
        return EncounterObjectSeen.OPERATION_STRING[getSeenState(encounterAnchor)];
    };

    private int getSeenState(EncounterAnchor encounterAnchor) {
        // Defaults to 2 when the encounter has no seen record for this entry, the same code save
        // gives an entry first stored in an encounter.
        int seenState = 2;

        EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance()
                .findByObjectSeenIdAndEncounter(getId(), encounterAnchor, 4);
        if (encounterObjectSeen != null) {
            seenState = encounterObjectSeen.getOperation();
        }
        return seenState;
    }

    public void save() {
        // Each write carries the current modification entry, whichever branch follows.
        setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
        // A stored entry is never updated in place. The current row is reloaded and pointed at
        // this object as its next modification entry, and this object is inserted as a new row by
        // clearing its id before save.
        if (getId() != null) {
            EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance()
                    .findByObjectSeenIdAndEncounter(getId(), getEncounterAnchor(), 4);

            // With no seen record for this encounter, a new one of type 4 is prepared; its object
            // id is filled in after the insert, because the new row's id exists only then.
            if (objectSeen == null) {
                objectSeen = new EncounterObjectSeen();
                objectSeen.setEncounterAnchor(getEncounterAnchor());
                objectSeen.setObjectSeenType(new Integer(4));
            }
            // Each modification is saved as a new entry linked to the previous one
            Immunization oldImmunization = BaseImmunizationDAO.getInstance().load(getId());
            oldImmunization.setNextModificationEntry(this);
            setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
            setId(null);
            BaseImmunizationDAO.getInstance().save(this);
            // The old row is updated after the insert, so its next-modification link refers to a
            // row that already has an id.
            BaseImmunizationDAO.getInstance().update(oldImmunization);
            objectSeen.setIdObjectSeen(getId());
            // An entry recorded with code 2 in this encounter keeps it; otherwise the code becomes
            // 1. For example, an entry created and then edited in the same encounter stays at 2,
            // while one from an earlier encounter gets 1.
            if ((objectSeen.getOperation() == null) || (objectSeen.getOperation().intValue() != 2)) {
                objectSeen.setOperation(new Integer(1));
            }
            objectSeen.save();
        } else {
            // A new entry is inserted first, so its generated id can be stored on the seen record,
            // which gets code 2.
            BaseImmunizationDAO.getInstance().save(this);
            EncounterObjectSeen objectSeen = new EncounterObjectSeen();
            objectSeen.setEncounterAnchor(getEncounterAnchor());
            objectSeen.setIdObjectSeen(getId());
            objectSeen.setObjectSeenType(new Integer(4));
            objectSeen.setOperation(new Integer(2));
            objectSeen.save();
        }
    }

    public void updateOrder() {
        // During the DAO update the next link is swapped for a clone of the next item, and the
        // original object is put back afterwards, so the list keeps its own instance.
        Object next = getNext();
        if (next != null) {
            setNext(((ListTable.IListTableItem) next).cloneMe());
        }
        BaseImmunizationDAO.getInstance().update(this);
        setNext(next);
    }
    
    public void delete() {
        // Deletion is recorded against the current encounter, which replaces the entry's own
        // anchor before the save.
        EncounterAnchor encounterAnchor = EncounterAnchorDAO.getCurrentEncounterAnchor();
        setIsDeleted(new Integer(1));
        setEncounterAnchor(encounterAnchor);
        // save inserts the deleted version as a new row, so the lookup below uses the new id and
        // normally finds the seen record save just wrote. Code 3 then replaces the 1 or 2 that
        // save set.
        save();
        EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance()
                .findByObjectSeenIdAndEncounter(getId(), encounterAnchor, 4);
        if (objectSeen == null) {
            objectSeen = new EncounterObjectSeen();
            objectSeen.setEncounterAnchor(getEncounterAnchor());
            objectSeen.setObjectSeenType(new Integer(4));
        }
        objectSeen.setIdObjectSeen(getId());
        objectSeen.setOperation(new Integer(3));
        objectSeen.save();
    }

    public int getModifiedStatus() {
        return modifiedStatus;
    }

    public void setModifiedStatus(int modifiedStatus) {
        this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
    }

    public void update() {
        save();
    }

    public IHistoryItem getPreviousModificationEntry() {
        // The previous version is looked up by the DAO, not held by this object.
        return BaseImmunizationDAO.getInstance().findPreviousModificationEntry(this);
    }

    public String[] getHistoryColumns() {
        return new String[] { PATIENT, NOM, DATE, NOTE };
    }

    public String[] getHistoryText() {
        // A null patient throws NullPointerException here and in getName.
        return new String[] { getPatient().getName(), getVaccineName(),
                DateUtil.getDateForAtcd(getVaccinationDateCalendar()), getNote() };
    }

    public Calendar getDateEntryCalendar() {
        // The history date comes from the modification entry, not from the entry date field that
        // save sets.
        return getModificationEntry().getDateEntryCalendar();
    }

    /**
     * Editor-input contract: never reported as existing, with no image, persistable element or
     * adapter; the name is the patient name plus the immunization suffix.
     */
    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return getPatient().getName() + _IMMUNIZATION;
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    /**
     * The status setters send the fixed codes 3, 1, 2 and 5 through setModifiedStatus, so each is
     * merged with the current status.
     */
    public void setDeleted() {
        setModifiedStatus(3);
    }

    public void setNew() {
        setModifiedStatus(1);
    }

    public void setUpdated() {
        setModifiedStatus(2);
    }

    public void setUpdatedOrder() {
        setModifiedStatus(5);
    }
}
