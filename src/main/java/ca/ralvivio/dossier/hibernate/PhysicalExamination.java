/*
 * Represents one physical examination note of a patient, kept as a versioned history and shown as
 * an ordered list table item. Saving an examination that already has an id never overwrites it.
 * Instead the stored row is loaded and linked forward to this object, and this object is inserted
 * as a new row dated now. Items are chained through their next examination for ordering, and
 * modifiedStatus records pending list changes using the StatusList codes set by setDeleted,
 * setNew, setUpdated and setUpdatedOrder.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExamination;
import ca.ralvivio.dossier.hibernate.base.BasePhysicalExaminationDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class PhysicalExamination extends BasePhysicalExamination implements
ListTable.ISortedTableItem, IHistoryItem {
	  private static final String PATIENT = Messages.getString("PhysicalExamination.PATIENT"); //$NON-NLS-1$
	  private static final String NOTE = Messages.getString("PhysicalExamination.NOTE"); //$NON-NLS-1$
	  private static final String _EXAMEN_PHYSIQUE = Messages.getString("PhysicalExamination._EXAMEN_PHYSIQUE"); //$NON-NLS-1$
	  private static final long serialVersionUID = 1L;

	public PhysicalExamination() {
	}

	public PhysicalExamination(Integer physicalExaminationId) {
		super(physicalExaminationId);
	}

	public PhysicalExamination(Integer physicalExaminationId,
	                           EncounterAnchor encounterAnchor, Patient patient, String note,
	                           Integer isFirst, Long entryDate, Integer isDeleted) {
		super(physicalExaminationId, encounterAnchor, patient, note,
							isFirst, entryDate, isDeleted);
	}

	@Override
	protected void initialize() {
		setIsFirst(new Integer(0));
		setNote(""); //$NON-NLS-1$
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}

	public Object getNext() {
		return getNextPhysicalExamination();
	}

	public void setNext(Object next) {
		setNextPhysicalExamination((PhysicalExamination) next);
	}

	/**
	 * Shows at most the first 50 characters of the note followed by an ellipsis; a note of 50
	 * characters or fewer is shown whole.
	 */
	public String[] getListText() {
		String str = ""; //$NON-NLS-1$
		if (getNote().length() > 50) {
			str = getNote().substring(0, 50).concat("..."); //$NON-NLS-1$
		} else {
			str = getNote();
		}
		return new String[] { str };
	}

	public String getToolTipText() {
		String text = ""; //$NON-NLS-1$
		for (int i = 0; i < getListText().length; i++) {
			text = text + getListText()[i] + "   ";  //$NON-NLS-1$
		}
		return text;
	}

	public ListTable.IListTableItem cloneMe() {
		PhysicalExamination clone = new PhysicalExamination();
		copyTo(clone);
		return clone;
	}

	/**
	 * Keeps the id and the next link, so the copy stands for the same stored row and the same
	 * position in the chain.
	 */
	public void copyTo(ListTable.IListTableItem item) {
		PhysicalExamination physicalExamination = (PhysicalExamination) item;
		physicalExamination.setEncounterAnchor(getEncounterAnchor());
		physicalExamination.setId(getId());
		physicalExamination.setIsFirst(getIsFirst());
		physicalExamination.setNext(getNext());
		physicalExamination.setNote(getNote());
		physicalExamination.setPatient(getPatient());
		physicalExamination.setEntryDate(getEntryDate());
		physicalExamination.setIsDeleted(getIsDeleted());
	}

	/**
	 * Example: editing examination 12 loads row 12 and sets its next modification entry to this
	 * object. It then clears this object's id so save inserts a new row, and finally updates row
	 * 12 with the link. The current modification entry is attached first in both branches.
	 */
	public void save() {
		setModificationEntry(ModificationEntryDAO
		                     .getCurrentModificationEntry());
		if (getId() != null) {
			PhysicalExamination oldPhysicalExamination = BasePhysicalExaminationDAO
					.getInstance().load(getId());
			oldPhysicalExamination.setNextModificationEntry(this);
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			setId(null);
			BasePhysicalExaminationDAO.getInstance().save(this);
			BasePhysicalExaminationDAO.getInstance().update(oldPhysicalExamination);
		} else {
			BasePhysicalExaminationDAO.getInstance().save(this);
		}
	}

	/**
	 * The update is given a clone of the successor in next, and the original successor object is
	 * put back afterwards, so in-memory holders keep their own reference.
	 */
	public void updateOrder() {
		Object next = getNext();
		if (next != null) {
			setNext(((ListTable.IListTableItem) next).cloneMe());
		}
		BasePhysicalExaminationDAO.getInstance().update(this);
		setNext(next);
	}

	/**
	 * Soft delete through save, so a deletion becomes a new history row rather than an edit of the
	 * old one.
	 */
	public void delete() {
		setIsDeleted(new Integer(1));
		save();
	}

	private int modifiedStatus = 0;

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Merges the requested code with the current one through StatusList.modifyStatus instead of
	 * overwriting it.
	 */
	public void setModifiedStatus(int status) {
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	public void update() {
		save();
	}

	public IHistoryItem getPreviousModificationEntry() {
		return BasePhysicalExaminationDAO
			.getInstance().findPreviousModificationEntry(this);
	}

	/**
	 * Headers line up with getHistoryText: patient name first, then note.
	 */
	public String[] getHistoryColumns() {
		return new String[] {
			PATIENT,
			NOTE
		};
	}

	public String[] getHistoryText() {
		return new String[] { getPatient().getName(), getNote() };
	}

	public Calendar getDateEntryCalendar() {
		return getModificationEntry().getDateEntryCalendar();
	}

		public boolean exists() {
			return false;
		}

		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		public String getName() {
			return getPatient().getName() + _EXAMEN_PHYSIQUE;
		}

		public IPersistableElement getPersistable() {
			return null;
		}

		public Object getAdapter(Class adapter) {
			return null;
		}

	// status codes as used by StatusList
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
