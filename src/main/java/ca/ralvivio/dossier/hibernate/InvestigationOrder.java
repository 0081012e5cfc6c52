/*
 * Models an investigation order for a patient as a versioned record. Saving an existing order
 * inserts a new row and links the previous row forward to it, so earlier states stay reachable
 * through getPreviousModificationEntry. Order-type, practitioner-order and practitioner-result
 * codes become localized text by indexing the three static arrays at the end. Both the list-table
 * view and the history view read through those arrays. Deleting does not remove a row; it saves
 * one more version with isDeleted set to 1.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrderDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class InvestigationOrder 
		extends ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrder
		implements ca.ralvivio.controls.ListTable.IListTableItem, IHistoryItem
	{
	/**
	 * Localized column headers and yes/no words for the history view, read once when the class
	 * loads.
	 */
	private static final String PATIENT = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PATIENT");
	private static final String TYPE_DORDRE = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.TYPE_DORDRE");
	private static final String ORDRE = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.ORDRE");
	private static final String RESULTAT = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.RESULTAT");
	private static final String INFORMER_LE_PROFESSIONNEL = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.INFORMER_LE_PROFESSIONNEL");
	private static final String OUI = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.OUI");
	private static final String NON = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.NON");
	
	/**
	 * Suffix for getName and the entries of the three lookup arrays below. Static fields
	 * initialize in textual order, so these must stay declared above the arrays or the arrays
	 * would be built from nulls.
	 */
	private static final String _ORDRE_DINVESTIGATION = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder._ORDRE_DINVESTIGATION");
	private static final String TYPE_ORDRE_1 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.TYPE_ORDRE_1");
	private static final String TYPE_ORDRE_2 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.TYPE_ORDRE_2");
	private static final String TYPE_ORDRE_3 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.TYPE_ORDRE_3");
	private static final String PRACTITIONER_ORDER_ID_1 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PRACTITIONER_ORDER_ID_1");
	private static final String PRACTITIONER_ORDER_ID_2 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PRACTITIONER_ORDER_ID_2");
	private static final String PRACTITIONER_ORDER_ID_3 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PRACTITIONER_ORDER_ID_3");
	private static final String PRACTITIONER_RESULT_ID_1 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PRACTITIONER_RESULT_ID_1");
	private static final String PRACTITIONER_RESULT_ID_2 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PRACTITIONER_RESULT_ID_2");
	private static final String PRACTITIONER_RESULT_ID_3 = ca.ralvivio.dossier.hibernate.Messages.getString("InvestigationOrder.PRACTITIONER_RESULT_ID_3");
	private static final long serialVersionUID = 1L;

	/* [CONSTRUCTOR MARKER BEGIN] */
	public InvestigationOrder () {
		super();
	}

	public InvestigationOrder (java.lang.Integer id) {
		super(id);
	}

	/* Constructor shortcut with all required fields */
	public InvestigationOrder (
			java.lang.Integer id, 
			ca.ralvivio.dossier.hibernate.EncounterAnchor encounterAnchor, 
			ca.ralvivio.dossier.hibernate.Patient patient, 
			java.lang.Integer orderType, 
			java.lang.Integer physicianInformationFlag, 
			java.lang.Integer practitionerOrderId, 
			java.lang.Integer practitionerResultId, 
			java.lang.Long entryDate, 
			java.lang.Integer isDeleted) {

		super (
			id, 
			encounterAnchor, 
			patient, 
			orderType, 
			physicianInformationFlag, 
			practitionerOrderId, 
			practitionerResultId, 
			entryDate, 
			isDeleted);
	}

	/* [CONSTRUCTOR MARKER END] */
	
	protected void initialize () {
		// Defaults for a new order: every code starts at 0, which is the first entry of each
		// lookup array. The flag is off, the order is not deleted, and the entry date is the
		// current time in epoch milliseconds.
		this.setOrderType(new Integer(0));
		this.setPhysicianInformationFlag(new Integer(0));
		this.setPractitionerOrderId(new Integer(0));
		this.setPractitionerResultId(new Integer(0));
		this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		this.setIsDeleted(new Integer(0));		
	}
	
	/**
	 * Cells for the list table. Each code indexes a three-entry array, so it must be 0 to 2 or the
	 * lookup throws ArrayIndexOutOfBoundsException. The physician flag shows as its raw number
	 * here, unlike in getHistoryText. Example: type 1, flag 0, order 2, result 0 gives
	 * TYPE_ORDRE_2, "0", PRACTITIONER_ORDER_ID_3, PRACTITIONER_RESULT_ID_1.
	 */
	public String []getListText() {
		return new String[] {
				ORDER_TYPE_TEXT[getOrderType().intValue()],
				getPhysicianInformationFlag().toString(),
				PRACTITIONER_ORDER_TEXT[getPractitionerOrderId().intValue()],
				PRACTITIONER_RESULT_TEXT[getPractitionerResultId().intValue()]
		};
	}
	
	/**
	 * Joins the list cells with three spaces after each one, including the last; cells A, 0, B, C
	 * give "A   0   B   C   ".
	 */
	public String getToolTipText() {
		String text = "";
		
		for (int i = 0; i < getListText().length; i++) {
			text += getListText()[i] + "   ";
		}
		
		return text;
	}
	
	/**
	 * Copies through the project's serialization helper, rather than field by field as copyTo
	 * does.
	 */
	public ca.ralvivio.controls.ListTable.IListTableItem cloneMe() {
		return (ca.ralvivio.controls.ListTable.IListTableItem) ca.ralvivio.SerializationUtils.clone(this);
	}
	
	/**
	 * The target must be an InvestigationOrder or the cast fails. It receives this order's id too,
	 * so afterwards it stands for the same stored row.
	 */
	public void copyTo(ca.ralvivio.controls.ListTable.IListTableItem item) {
		InvestigationOrder copy = (InvestigationOrder)item;
		
		copy.setEncounterAnchor(this.getEncounterAnchor());
		copy.setId(this.getId());
		copy.setOrderType(this.getOrderType());
		copy.setPatient(this.getPatient());
		copy.setPhysicianInformationFlag(this.getPhysicianInformationFlag());
		copy.setPractitionerOrderId(this.getPractitionerOrderId());
		copy.setPractitionerResultId(this.getPractitionerResultId());
		copy.setEntryDate(this.getEntryDate());
		copy.setIsDeleted(this.getIsDeleted());
	}
	
	/**
	 * Stamps the current modification entry before either branch, so both the versioned insert and
	 * the plain insert carry it.
	 */
	public void save() {
		this.setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
		
		// Existing order: the stored row is loaded by the current id, which must happen before
		// that id is cleared. That row is then linked forward to this object, and this object is
		// inserted with a fresh entry date. The old row is updated last, after the new row has
		// been saved.
		if (this.getId() != null) {
			final InvestigationOrder oldInvestigationOrder = BaseInvestigationOrderDAO.getInstance().load(this.getId());
			oldInvestigationOrder.setNextModificationEntry(this);
			this.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			// Clearing the id makes the DAO insert a new row instead of overwriting the loaded
			// one; this is how the old version survives as history.
			this.setId(null);
			BaseInvestigationOrderDAO.getInstance().save(this);
			final InvestigationOrder history = oldInvestigationOrder;
			BaseInvestigationOrderDAO.getInstance().update(history);
		}
		else {
			// New order: a plain insert with no earlier version to link.
			BaseInvestigationOrderDAO.getInstance().save(this);
		}
	}
	
	/**
	 * Soft delete: the flag goes to 1 and save stores it as one more version, so every earlier
	 * state stays in the chain.
	 */
	public void delete() {
		this.setIsDeleted(new Integer(1));
		this.save();
	}
	
	/**
	 * List-editing status held only in this object. setModifiedStatus combines the new code with
	 * the current one through StatusList.modifyStatus instead of assigning it directly.
	 */
	private int modifiedStatus = 0;
	
	public int getModifiedStatus() {
		return modifiedStatus;
	}
	
	public void setModifiedStatus(int status) {
		modifiedStatus = ca.ralvivio.controls.StatusList.modifyStatus(getModifiedStatus(), status);
	}
	
	/**
	 * Both update and updateOrder end in save, so each call adds a new version row.
	 */
	public void update() {
		this.save();
	}
	
	public void updateOrder() {
		this.update();
	}
	
	/**
	 * Asks the DAO for the version that precedes this one in the chain.
	 */
	public IHistoryItem getPreviousModificationEntry() {
		return ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrderDAO.getInstance().findPreviousModificationEntry(this);
	}
	
	public String[] getHistoryColumns() {
		return new String[] {
				PATIENT,
				TYPE_DORDRE,
				ORDRE,
				RESULTAT,
				INFORMER_LE_PROFESSIONNEL
		};
	}
	
	/**
	 * History row in the same order as getHistoryColumns. The flag reads OUI only for 1 and NON
	 * for any other value, such as 0 or 2.
	 */
	public String[] getHistoryText() {
		return new String[] {
				getPatient().getName(),
				ORDER_TYPE_TEXT[getOrderType().intValue()],
				PRACTITIONER_ORDER_TEXT[getPractitionerOrderId().intValue()],
				PRACTITIONER_RESULT_TEXT[getPractitionerResultId().intValue()],
				(getPhysicianInformationFlag().intValue() == 1) ? OUI : NON
		};
	}
	
	/**
	 * Dates the history entry from the modification entry set by save, not from entryDate.
	 */
	public Calendar getDateEntryCalendar() {
		return this.getModificationEntry().getDateEntryCalendar();
	}
	
	/**
	 * Fixed answers: this item offers no existence, image, persistable form or adapter.
	 */
	public boolean exists() {
		return false;
	}
	
	public ImageDescriptor getImageDescriptor() {
		return null;
	}
	
	/**
	 * Title is the patient's name with the localized investigation-order suffix appended; a
	 * patient must be set.
	 */
	public String getName() {
		return getPatient().getName() + _ORDRE_DINVESTIGATION;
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
	 * Lookup tables indexed by the stored codes. Each has three entries, so valid codes are 0, 1
	 * and 2, and a new code needs an entry at the matching position.
	 */
	public static final String [] ORDER_TYPE_TEXT = new String []{
			TYPE_ORDRE_1,
			TYPE_ORDRE_2,
			TYPE_ORDRE_3,
	};
	public static final String [] PRACTITIONER_ORDER_TEXT = new String []{
			PRACTITIONER_ORDER_ID_1,
			PRACTITIONER_ORDER_ID_2,
			PRACTITIONER_ORDER_ID_3,
	};
	public static final String [] PRACTITIONER_RESULT_TEXT = new String []{
			PRACTITIONER_RESULT_ID_1,
			PRACTITIONER_RESULT_ID_2,
			PRACTITIONER_RESULT_ID_3,
	};
	
}
