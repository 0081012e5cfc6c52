/*
 * Keeps one entry of a patient's surgical history, stored as a chain of versions rather than
 * edited in place. Saving an existing entry inserts a new row, links the previous row to it and
 * records, in an EncounterObjectSeen of type 2 for the encounter, whether the object was added
 * (2), changed (1) or deleted (3). delete() is a soft delete that flags the row, saves a new
 * version and marks it 3. The class also serves as a sorted list-table row, a history item with
 * aligned columns and text, and an editor input whose optional methods return defaults.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSurgery;
import ca.ralvivio.dossier.hibernate.base.BaseSurgeryDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Surgery extends BaseSurgery implements ListTable.ISortedTableItem, IHistoryItem
{
	/**
	 * Column headers for getHistoryColumns, in the same order as the values from getHistoryText.
	 */
	private static final String PATIENT   = Messages.getString("Surgery.PATIENT"); //$NON-NLS-1$
	private static final String CODE      = Messages.getString("Surgery.CODE"); //$NON-NLS-1$
	private static final String DATE      = Messages.getString("Surgery.DATE"); //$NON-NLS-1$
	private static final String CHIRURGIE = Messages.getString("Surgery.CHIRURGIE"); //$NON-NLS-1$
	
	/**
	 * Title appended to the patient's name in getName().
	 */
	private static final String _ANTECEDENTS_CHIRURGICAUX = Messages.getString("Surgery._ANTECEDENTS_CHIRURGICAUX"); //$NON-NLS-1$
	
	/**
	 * Pending list-edit state, merged through StatusList.modifyStatus; it is not copied by copyTo
	 * or cloneMe.
	 */
	private int modifiedStatus = 0;

	private static final long serialVersionUID = 1L;

	public Surgery()
	{
	}

	public Surgery(Integer id)
	{
		super(id);
	}

	public Surgery(Integer id,
				   EncounterAnchor encounterAnchor,
				   Patient patient,
				   String surgery,
				   String code,
				   Long date,
				   Integer isFirst,
				   Integer showSummary,
                   Long entryDate,
                   Integer isDeleted)
	{
		super(id,
			  encounterAnchor,
			  patient,
			  surgery,
			  code,
			  date,
			  isFirst,
              showSummary,
              entryDate,
              isDeleted);
	}
	
	/*
	 *  (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.BaseSurgery#initialize()
	 */
	protected void initialize()
	{
		// A new entry is not first, is shown in the summary, is not deleted, and takes the current
		// time as both its surgery date and entry date.
		setIsFirst(new Integer(0));
		
		setShowSummary(new Integer(1));
		setSurgery("");
		setCode("");
		setDateCalendar(Calendar.getInstance());
        setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
        setIsDeleted(new Integer(0));
	}
	
	/**
	 * @return Calendrier correspondant
	 */
	public Calendar getDateCalendar()
	{
		// The date is stored as a Long of milliseconds; a null stored date gives a null Calendar.
		Calendar cal = null;
		
		if (getDate() != null)
		{
			cal = DateUtil.getDateFromLong(getDate());
		}
		
		return cal;		
	}
	
	/**
	 * Affecte la valeur du champs DATE.
	 * @param date une date si elle n'est pas nulle.
	 */
	public void setDateCalendar(Calendar date)
	{
		// Stores the Calendar's millisecond value; a null Calendar clears the date.
		if (date != null)
		{
			setDate(new Long(date.getTimeInMillis()));
		}
		else
		{
			setDate(null);
		}
	}

	public Object getNext()
	{
		// Items form a singly linked order through nextSurgery; setNext casts, so it only accepts
		// a Surgery or null.
		return getNextSurgery();
	}

	public void setNext(Object next)
	{
		setNextSurgery((Surgery)next);
	}

	// IListTableItem Implementation
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getListText()
	 */
	public String[] getListText() 
	{
		// Columns are code, date formatted by DateUtil.getDateForAtcd, and the surgery
		// description.
		return new String [] {getCode(), 
			   				  DateUtil.getDateForAtcd(getDateCalendar()), 
			   				  getSurgery()};
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getToolTipText()
	 */
	public String getToolTipText() 
	{
		String text = "";		 //$NON-NLS-1$
		// Rebuilds the list text on each pass and leaves three trailing spaces after the last
		// cell.
		for(int i=0; i<getListText().length; i++)
		{
			text += getListText()[i] + "   "; //$NON-NLS-1$
		}		
		return text;
	}

	/**
	 * Field-by-field copy through copyTo, so the clone shares the same next item, patient and
	 * encounter anchor as this one.
	 */
	public ListTable.IListTableItem cloneMe() 
	{
		// Copie champ par champ
		Surgery clone = new Surgery();
		
		copyTo(clone);
		
		return clone;
	}
	
	/**
	 * Casts to Surgery, so any other item throws ClassCastException; the modification entry and
	 * modifiedStatus are not copied.
	 */
	public void copyTo(ListTable.IListTableItem item)
	{
		Surgery surgery = (Surgery)item;
		
		surgery.setCode(getCode());
		surgery.setDate(getDate());
		surgery.setEncounterAnchor(getEncounterAnchor());
		surgery.setId(getId());
		surgery.setIsFirst(getIsFirst());
		surgery.setNext(getNext());
		surgery.setPatient(getPatient());
		surgery.setShowSummary(getShowSummary());
		surgery.setSurgery(getSurgery());
        surgery.setEntryDate(getEntryDate());
        surgery.setIsDeleted(getIsDeleted());
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.utils.IEditor#getSeenStateText(ca.ralvivio.dossier.hibernate.EncounterAnchor)
	 */
	public String getSeenStateText(EncounterAnchor anchor)
	{
		// Uses the seen state as an index into EncounterObjectSeen.OPERATION_STRING.
		return EncounterObjectSeen.OPERATION_STRING[getSeenState(anchor)]; 
	}

	private int getSeenState(EncounterAnchor anchor)
	{
		// With no seen record for this entry and encounter, the state defaults to 2, the same code
		// save() gives a newly added entry.
		int state = 2;

		EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), anchor, 2);		

		if (encounterObjectSeen != null)
		{
			state = encounterObjectSeen.getOperation().intValue();
		}
		return state;
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	public void save()
	{
	    // Every save is stamped with the current modification entry, which getDateEntryCalendar
	    // later reads.
	    setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
	    
		if (getId() != null)
		{
			// The seen record is looked up with the old id, before that id is cleared below.
			EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), getEncounterAnchor(), 2);
			
			if (objectSeen == null)
			{
				objectSeen = new EncounterObjectSeen();
				objectSeen.setEncounterAnchor(getEncounterAnchor());
				objectSeen.setObjectSeenType(new Integer(2));				
			}
			
		    // The stored previous version is loaded and pointed at this object, so the version
		    // chain runs from old to new.
		    Surgery oldSurgery = BaseSurgeryDAO.getInstance().load(getId());
		    oldSurgery.setNextModificationEntry(this);
		    setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));

		    // Clearing the id makes save() insert this object as a new row with a fresh id instead
		    // of overwriting the old one.
		    setId(null);
			BaseSurgeryDAO.getInstance().save(this);
			// The old row is updated only after the insert, so the new version already has an id
			// when the link to it is written.
			BaseSurgeryDAO.getInstance().update(oldSurgery);
			
			// The seen record is moved onto the new version's id.
			objectSeen.setIdObjectSeen(getId());
			// An entry already marked added (2) in this encounter stays added; otherwise it
			// becomes changed (1). For example, editing twice within the encounter where it was
			// created keeps 2.
			if (objectSeen.getOperation() == null || objectSeen.getOperation().intValue() != 2)
			{
				objectSeen.setOperation(new Integer(1));
			}
			objectSeen.save();
		}
		else
		{
			// A never-saved entry is inserted directly, and its id is known only after this call.
			BaseSurgeryDAO.getInstance().save(this);
			
			EncounterObjectSeen objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(this.getEncounterAnchor());
			objectSeen.setIdObjectSeen(this.getId());
			objectSeen.setObjectSeenType(new Integer(2));
			// Marks the new entry as added (2) for its encounter.
			objectSeen.setOperation(new Integer(2));
			objectSeen.save();				
		}		
	}
	
	/**
	 *  (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#updateOrder()
	 */
	public void updateOrder()
	{
		// For the update, next is swapped for a clone of the next item so the persisted update
		// sees a copy rather than the live instance, and the live link is restored afterwards.
		Object next = getNext();
		if (next != null)
		{
			setNext(((ListTable.IListTableItem)next).cloneMe());
		}
		
		BaseSurgeryDAO.getInstance().update(this);

		setNext(next);
	}		
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#delete()
	 */
	public void delete() 
	{
        // Deletion is tied to the current encounter, not the one the entry was created in.
        EncounterAnchor anchor = EncounterAnchorDAO.getCurrentEncounterAnchor();
        
        setIsDeleted(new Integer(1));
        setEncounterAnchor(anchor);
        // save() writes a new, flagged version; for an existing entry this sets the operation to 1
        // or 2, which is overridden with 3 just below.
        save();
		
        // getId() here is the id of the version just saved.
        EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), anchor, 2);
        if (objectSeen == null)
        {
            objectSeen = new EncounterObjectSeen();
            objectSeen.setEncounterAnchor(anchor);
            objectSeen.setObjectSeenType(new Integer(2));
        }

        objectSeen.setIdObjectSeen(getId());                
        objectSeen.setOperation(new Integer(3));
        objectSeen.save();		    	 				
	}
	
	/* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getPreviousModificationEntry()
     */
    public IHistoryItem getPreviousModificationEntry()
    {
        // The DAO looks up the version that precedes this one in the modification chain.
        return BaseSurgeryDAO.getInstance().findPreviousModificationEntry(this);
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getHistoryColumns()
     */
    public String[] getHistoryColumns()
    {
        // Four columns that match, by position, the four values from getHistoryText.
        return new String[] {PATIENT, CODE, DATE, CHIRURGIE};
    }
    
    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getHistoryText()
     */
    public String[] getHistoryText()
    {
        return new String[] {getPatient().getName(), getCode(), DateUtil.getDateForAtcd(getDateCalendar()), getSurgery()};
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.IHistoryItem#getDateEntryCalendar()
     */
    public Calendar getDateEntryCalendar()
    {
        // Requires a modification entry, which save() always sets before writing.
        return getModificationEntry().getDateEntryCalendar();
    }
	
	/* (non-Javadoc) 
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() 
	{
		// Editor-input defaults: exists() is false, and the image descriptor, persistable element
		// and adapter are all null.
		return false;
	}

	/* (non-Javadoc) 
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() 
	{
		return null;
	}

	/**
	 * Retourne le nom du patient suivi du titre des antecedents chirurgicaux
	 * @return Le nom du patient suivi du titre
	 */
	public String getName() 
	{
		// Patient name followed by the surgical-history title; getPatient() must be non-null.
		return getPatient().getName() + _ANTECEDENTS_CHIRURGICAUX;
	}

	/* (non-Javadoc) 
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() 
	{
		return null;
	}

	/* (non-Javadoc) 
	 * @see org.eclipse.ui.IEditorInput#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) 
	{
		return null;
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
		// Combines the new code with the current one through StatusList.modifyStatus.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() 
	{
		save();		
	}
	
	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.StatusList.IStatusListElement#setDeleted()
	 */
	public void setDeleted() 
	{
		// Marker codes: 3 deleted, 1 new, 2 updated, 5 order updated.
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
