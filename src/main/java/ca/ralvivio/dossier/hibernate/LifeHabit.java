/*
 * Models a patient's life-habit entry as a versioned record that also keeps an encounter-level
 * seen record of type 5. Saving an existing entry inserts a new row, links the old row forward,
 * and moves the seen record onto the new row's id. That record's operation code ends as 2, 1 or 3,
 * depending on whether the entry was first saved in that encounter, edited, or deleted. Entries
 * also form an order through nextLifeHabit, which updateOrder writes in place without creating a
 * version. Habit type and value codes become text through the two six-entry arrays at the end.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLifeHabitDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class LifeHabit 
	extends ca.ralvivio.dossier.hibernate.base.BaseLifeHabit
	implements ca.ralvivio.controls.ListTable.ISortedTableItem, IHistoryItem 
{
	
	/**
	 * Localized headers, suffix and lookup words, read once at class load. They sit above the
	 * arrays that use them, so the arrays are built from initialized values.
	 */
	private static final String PATIENT = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.PATIENT");
	private static final String TYPE = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.TYPE");
	private static final String VALEUR = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.VALEUR");
	private static final String NOTE = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.NOTE");
	private static final String _HABITUS = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit._HABITUS");
	private static final String SO = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.SO");
	private static final String RARE = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.RARE");
	private static final String OCCASIONNEL = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.OCCASIONNEL");
	private static final String REGULIEREMENT = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.REGULIEREMENT");
	private static final String SOUVENT = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.SOUVENT");
	private static final String TRES_SOUVENT = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.TRES_SOUVENT");
	private static final String TABAC = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.TABAC");
	private static final String ALCOOL = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.ALCOOL");
	private static final String DROGUES = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.DROGUES");
	private static final String ACTIVITE_PHYSIQUE = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.ACTIVITE_PHYSIQUE");
	private static final String VIE_SEXUELLE = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.VIE_SEXUELLE");
	private static final String AUTRE = ca.ralvivio.dossier.hibernate.Messages.getString("LifeHabit.AUTRE");
	private static final long serialVersionUID = 1L;


	/* [CONSTRUCTOR MARKER BEGIN] */
	public LifeHabit () {
		super();
	}

	public LifeHabit (java.lang.Integer id) {
		super(id);
	}

	/* Constructor shortcut with all required fields */
	public LifeHabit (
		java.lang.Integer id, 
		ca.ralvivio.dossier.hibernate.EncounterAnchor encounterAnchor, 
		ca.ralvivio.dossier.hibernate.Patient patient, 
		java.lang.Integer typeHabit, 
		java.lang.Integer value, 
		java.lang.String note, 
		java.lang.Integer showSummary, 
		java.lang.Integer isFirst, 
		java.lang.Long entryDate, 
		java.lang.Integer isDeleted) {

		super (
			id, 
			encounterAnchor, 
			patient, 
			typeHabit, 
			value, 
			note, 
			showSummary, 
			isFirst, 
			entryDate, 
			isDeleted);
	}

	/* [CONSTRUCTOR MARKER END] */
	
	protected void initialize () {
		// Defaults for a new entry: not first, shown in the summary, not deleted, and entry date
		// now in epoch milliseconds. Type and value are not set here.
		this.setIsFirst(new Integer(0));
		this.setShowSummary(new Integer(1));
		this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		this.setIsDeleted(new Integer(0));		
	}
	
	/**
	 * Sorted-table link to the following entry, exposed as Object. setNext needs a LifeHabit or
	 * null, or its cast fails.
	 */
	public Object getNext() {
		return (Object)this.getNextLifeHabit();
	}
	
	public void setNext(Object next) {
		this.setNextLifeHabit((LifeHabit)next);
	}
	
	public String getToolTipText() {
		String text = "";
		
		for (int i = 0; i < getListText().length; i++) {
			text += getListText()[i] + "   ";
		}
		
		return text;
	}
	
	/**
	 * Cells for the list table. Type and value index six-entry arrays, so each must be 0 to 5.
	 * Example: type 1 and value 3 give the ALCOOL and REGULIEREMENT texts followed by the note.
	 */
	public String []getListText() {
		return new String[] {
				TYPE_TYPE_TEXT[getTypeHabit().intValue()],
				VALUE_TYPE_TEXT[getValue().intValue()],
				getNote()
		};
	}
	
	/**
	 * Field-by-field copy through copyTo. The clone keeps the same id and shares the same patient,
	 * anchor and next objects.
	 */
	public ca.ralvivio.controls.ListTable.IListTableItem cloneMe() {
		LifeHabit clone = new LifeHabit();
		this.copyTo(clone);
		
		return clone;
	}
	
	/**
	 * Copies every listed field, including id and the next link; the target must be a LifeHabit.
	 */
	public void copyTo(ca.ralvivio.controls.ListTable.IListTableItem item) {
		LifeHabit copy = (LifeHabit)item;
		
		copy.setEncounterAnchor(this.getEncounterAnchor());
		copy.setId(this.getId());
		copy.setIsFirst(this.getIsFirst());
		copy.setNext(this.getNext());
		copy.setNote(this.getNote());
		copy.setPatient(this.getPatient());
		copy.setShowSummary(this.getShowSummary());
		copy.setTypeHabit(this.getTypeHabit());
		copy.setValue(this.getValue());
		copy.setEntryDate(this.getEntryDate());
		copy.setIsDeleted(this.getIsDeleted());
	}
	
	public String getSeenStateText(EncounterAnchor anchor) {
		// Uses the state from getSeenState as an index into EncounterObjectSeen.OPERATION_STRING.
		return EncounterObjectSeen.OPERATION_STRING[this.getSeenState(anchor)];
	}
	
	private int getSeenState(EncounterAnchor anchor) {
		// Returns 2 when no type-5 seen record exists for this id and encounter; otherwise it
		// returns that record's stored operation.
		int state = 2;
		EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(this.getId(), anchor, 5);
		
		if (encounterObjectSeen != null) {
			state = encounterObjectSeen.getOperation().intValue();
		}
		
		return state;
	}
	
	public void save() {
		this.setModificationEntry(ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO.getCurrentModificationEntry());
		
		if (this.getId() != null) {
			// Looked up by the current id, which must happen before the id is cleared below. If no
			// record exists, one is created for this anchor with type 5.
			EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(this.getId(), this.getEncounterAnchor(), 5);
			
			if (objectSeen == null) {
				objectSeen = new EncounterObjectSeen();
				objectSeen.setEncounterAnchor(this.getEncounterAnchor());
				objectSeen.setObjectSeenType(new Integer(5));
			}
			
			// Same versioning as the other entities: load the stored row, link it forward, and
			// insert this object as a new row with a fresh entry date. The old row is updated
			// afterwards.
			final LifeHabit oldLifeHabit = BaseLifeHabitDAO.getInstance().load(this.getId());
			oldLifeHabit.setNextModificationEntry(this);
			this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			this.setId(null);
			BaseLifeHabitDAO.getInstance().save(this);
			final LifeHabit history = oldLifeHabit;
			BaseLifeHabitDAO.getInstance().update(history);
			// Only after the insert does this object hold the new row's id, so the seen record is
			// pointed at it here.
			objectSeen.setIdObjectSeen(this.getId());
			
			// An operation of 2 is kept, so an entry first saved in this encounter stays 2 after
			// later edits within it. Any other value, or none, becomes 1; for example 3 or null
			// turns into 1.
			if (objectSeen.getOperation() == null || objectSeen.getOperation().intValue() != 2) {
				objectSeen.setOperation(new Integer(1));
			}
			
			objectSeen.save();
		}
		else {
			// New entry: inserting first gives getId the generated id, which the new seen record
			// then stores with operation 2.
			BaseLifeHabitDAO.getInstance().save(this);
			EncounterObjectSeen objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(this.getEncounterAnchor());
			objectSeen.setIdObjectSeen(this.getId());
			objectSeen.setObjectSeenType(new Integer(5));
			objectSeen.setOperation(new Integer(2));
			objectSeen.save();
		}
	}
	
	public void updateOrder() {
		// Writes this row in place, without a new version. During the update, next is swapped for
		// a clone of itself, and the original object is restored afterwards so callers keep the
		// same reference.
		Object next = this.getNext();
		
		if (next != null) {
			this.setNext(((ca.ralvivio.controls.ListTable.IListTableItem)next).cloneMe());
		}
		
		BaseLifeHabitDAO.getInstance().update(this);
		this.setNext(next);
	}
	
	public void delete() {
		// The deletion is tied to the current encounter: the anchor is replaced before save, so
		// the seen-record lookups inside save and below both use it.
		EncounterAnchor anchor = EncounterAnchorDAO.getCurrentEncounterAnchor();
		this.setIsDeleted(new Integer(1));
		this.setEncounterAnchor(anchor);
		this.save();
		// After save, this object holds the new row's id, so this finds the record save just
		// pointed at it. Operation 3 then overrides the 1 or 2 that save set.
		EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(this.getId(), anchor, 5);
		
		if (objectSeen == null) {
			objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(anchor);
			objectSeen.setObjectSeenType(new Integer(5));
		}
		
		objectSeen.setIdObjectSeen(this.getId());
		objectSeen.setOperation(new Integer(3));
		objectSeen.save();
	}
	
	/**
	 * List-editing status held only in this object. setModifiedStatus combines codes through
	 * StatusList.modifyStatus instead of assigning them directly.
	 */
	private int modifiedStatus = 0;
	
	public int getModifiedStatus() {
		return modifiedStatus;
	}
	
	public void setModifiedStatus(int status) {
		modifiedStatus = ca.ralvivio.controls.StatusList.modifyStatus(getModifiedStatus(), status);
	}
	
	/**
	 * Goes through save and adds a new version, unlike updateOrder.
	 */
	public void update() {
		this.save();
	}
	
	public IHistoryItem getPreviousModificationEntry() {
		return BaseLifeHabitDAO.getInstance().findPreviousModificationEntry(this);
	}
	
	public String[] getHistoryColumns() {
		return new String[] {
				PATIENT,
				TYPE,
				VALEUR,
				NOTE
		};
	}
	
	/**
	 * History row in the order of getHistoryColumns, using the same lookups as getListText.
	 */
	public String[] getHistoryText() {
		return new String[] {
				getPatient().getName(),
				TYPE_TYPE_TEXT[getTypeHabit().intValue()],
				VALUE_TYPE_TEXT[getValue().intValue()],
				getNote()
		};
	}
	
	/**
	 * Dates the history entry from the modification entry set by save, not from entryDate.
	 */
	public Calendar getDateEntryCalendar() {
		return this.getModificationEntry().getDateEntryCalendar();
	}
	
	/**
	 * Fixed answers: no existence, image, persistable form or adapter is offered.
	 */
	public boolean exists() {
		return false;
	}
	
	public ImageDescriptor getImageDescriptor() {
		return null;
	}
	
	/**
	 * Title is the patient's name with the localized life-habit suffix appended; a patient must be
	 * set.
	 */
	public String getName() {
		return getPatient().getName() + _HABITUS;
	}
	
	public IPersistableElement getPersistable() {
		return null;
	}
	
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * These four setters each pass one fixed code to setModifiedStatus: 3 here, then 1, 2 and 5
	 * below.
	 */
	public void setDeleted() {
		this.setModifiedStatus(3);
	}
	
	public void setNew() {
		this.setModifiedStatus(1);
	}
	
	public void setUpdated() {
		this.setModifiedStatus(2);
	}
	
	public void setUpdatedOrder() {
		this.setModifiedStatus(5);
	}
	
	/**
	 * Six entries each, so valid value and type codes are 0 to 5. Positions must match the stored
	 * codes.
	 */
	public static final String [] VALUE_TYPE_TEXT = new String []{
			SO,
			RARE,
			OCCASIONNEL,
			REGULIEREMENT,
			SOUVENT,
			TRES_SOUVENT
	};
	
	public static final String [] TYPE_TYPE_TEXT = new String []{
			TABAC,
			ALCOOL,
			DROGUES,
			ACTIVITE_PHYSIQUE,
			VIE_SEXUELLE,
			AUTRE
	};
}
