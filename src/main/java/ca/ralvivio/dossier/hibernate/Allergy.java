/*
 * Allergy or intolerance of a patient, tied to a Diagnostic and kept as a chain of versions. save
 * on an existing allergy does not overwrite its row. It inserts a new row, links the previous row
 * to it and records an EncounterObjectSeen entry for the encounter: operation 2 for a newly added
 * item, 1 for a change, and 3 from delete. A patient's allergies form a linked list whose head has
 * isFirst set, and putFirst inserts at that head. createFromMedication builds a drug-allergy
 * diagnostic and allergy from a stopped medication. The class also supplies list-table cells and
 * the history columns and rows used to compare versions.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseAllergy;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Allergy extends BaseAllergy implements ListTable.ISortedTableItem,IHistoryItem
{
	private static final String PATIENT = Messages.getString("Allergy.PATIENT"); //$NON-NLS-1$
	private static final String ACTIF = Messages.getString("Allergy.ACTIF"); //$NON-NLS-1$
	private static final String DIAGNOSTIC = Messages.getString("Allergy.DIAGNOSTIC"); //$NON-NLS-1$
	private static final String DATE_DE_DECLARATION = Messages.getString("Allergy.DATE_DE_DECLARATION"); //$NON-NLS-1$
	private static final String DATE_DE_RESOLUTION = Messages.getString("Allergy.DATE_DE_RESOLUTION"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("Allergy.NOTE"); //$NON-NLS-1$
	private static final String SEVERITE = Messages.getString("Allergy.SEVERITE"); //$NON-NLS-1$
	private static final String REACTION = Messages.getString("Allergy.REACTION"); //$NON-NLS-1$
	private static final String _ALLERGIE = Messages.getString("Allergy._ALLERGIE"); //$NON-NLS-1$
	private static final String SO = Messages.getString("Allergy.SO"); //$NON-NLS-1$
	private static final String LEGER = Messages.getString("Allergy.LEGER"); //$NON-NLS-1$
	private static final String MODERE = Messages.getString("Allergy.MODERE"); //$NON-NLS-1$
	private static final String POTENTIELLEMENT_GRAVE = Messages.getString("Allergy.POTENTIELLEMENT_GRAVE"); //$NON-NLS-1$
	private static final String GRAVE = Messages.getString("Allergy.GRAVE"); //$NON-NLS-1$
	private static final String TRES_GRAVE = Messages.getString("Allergy.TRES_GRAVE"); //$NON-NLS-1$
	private static final String POTENTIELLEMENT_MORTELLE = Messages.getString("Allergy.POTENTIELLEMENT_MORTELLE"); //$NON-NLS-1$
	private static final String ALLERGIE_MEDICAMENTEUSE = Messages.getString("Allergy.ALLERGIE_MEDICAMENTEUSE"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;

	/**
	 * Indexed by the stored severity value, so the severity must be in 0 to 6.
	 */
	public static final String[] SEVERITY_TYPE_TEXT =
		{ SO, LEGER, MODERE, POTENTIELLEMENT_GRAVE, GRAVE, TRES_GRAVE, POTENTIELLEMENT_MORTELLE };

	/**
	 * Compared with getIsIntolerance(). The matching EncounterObjectSeen type is 0 for an allergy
	 * and 7 for an intolerance.
	 */
	public static int TYPE_ALLERGY = 0;
    public static int TYPE_INTOLERANCE = 1;

	/**
	 * The severities, in the order of their values 0 to 6 (the order of SEVERITY_TYPE_TEXT).
	 */
	public enum AllergySeverity {
		NA, LIGHT, MODERATE, POTENTIALLY_SERIOUS, SERIOUS, VERY_SERIOUS, POTENTIALLY_MORTAL;

		/**
		 * The severity of a stored value; like SEVERITY_TYPE_TEXT, a value outside 0 to 6 throws.
		 */
		public static AllergySeverity from(int value) {
			return values()[value];
		}
	}

	private int modifiedStatus;

	public Allergy()
	{
		super();
		modifiedStatus = 0;
	}

	public Allergy(Integer id)
	{
		super(id);
	}

	public Allergy(Integer id, Diagnostic diagnostic, Patient patient, ModificationEntry entry, String reaction, Integer severity,
			Integer isFirst, Integer isIntolerance, Long entryDate, Integer isDeleted) {
		super(id, diagnostic, patient, entry, reaction, severity, isFirst, isIntolerance, entryDate, isDeleted);
	}

	/**
	 * A new allergy starts not first, severity 0, not an intolerance, not deleted, with its entry
	 * date set to the current time in milliseconds.
	 */
	protected void initialize()
	{
		setIsFirst(new Integer(0));
		setSeverity(new Integer(0));
		setReaction(""); //$NON-NLS-1$
		setIsIntolerance(new Integer(0));
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
	}

	public Object getNext()
	{
		return getNextAllergy();
	}
	
	public void setNext(Object obj)
	{
		setNextAllergy((Allergy)obj);
	}
	
	public String getToolTipText()
	{
		String szTipText = ""; //$NON-NLS-1$
		for (int i = 0; i < getListText().length; i++)
		{
			szTipText += getListText()[i] + "   "; //$NON-NLS-1$
		}
		return szTipText;
	}

	public String[] getListText()
	{
		String diagnosticText = ""; //$NON-NLS-1$
		// The diagnostic list's description is used unless the code is the placeholder "0000",
		// which createFromMedication assigns. For such an allergy the diagnostic note, the
		// drug-allergy text, is shown instead. If there is neither, the cell is empty.
		if (getDiagnostic().getDiagnosticList() != null && !getDiagnostic().getDiagnosticList().getCode().equals("0000")) //$NON-NLS-1$
			diagnosticText = getDiagnostic().getDiagnosticList().getDescFrCap();
		else if (getDiagnostic().getNote() != null)
			diagnosticText = getDiagnostic().getNote();
		String reactionText = getReaction();
		if (getBaseDrug() != null) 
		{
			reactionText += " - " + getBaseDrug().getName(); //$NON-NLS-1$
		}
		return new String[]
		{ diagnosticText, SEVERITY_TYPE_TEXT [getSeverity().intValue()], reactionText };
	}

	/**
	 * Any exception is logged and swallowed. A failure after diagnostic.save() can therefore leave
	 * the diagnostic stored without its allergy.
	 */
	public static void createFromMedication(Medication medication)
	{
		Diagnostic diagnostic = new Diagnostic();
		Allergy allergy =new Allergy();
		try
		{
			diagnostic.setActif(new Integer(1));
			diagnostic.setDateCalendar(Calendar.getInstance());
			diagnostic.setDiagnosticList(BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode("0000")); //$NON-NLS-1$
			diagnostic.setEncounterAnchor(medication.getEncounterAnchor());
			diagnostic.setIsAllergy(new Integer(1));
			diagnostic.setIsEncounterDiagnostic(new Integer(0));
			diagnostic.setIsFirst(Boolean.FALSE);
			diagnostic.setNextDiagnostic(null);
			diagnostic.setNote(ALLERGIE_MEDICAMENTEUSE);
			diagnostic.setPatient(medication.getPatient());
			diagnostic.setShowSummary(new Integer(1));
			diagnostic.setSolvedDateCalendar(null);
			allergy.setDiagnostic(diagnostic);
			allergy.setPatient(medication.getPatient());
			allergy.setReaction(medication.getStopReason());
			allergy.setSeverity(medication.getSeverity());
			allergy.setBaseDrug(medication.getDrug().getBaseDrug());
			
			// The diagnostic is saved first so the allergy references a stored row. putFirst runs
			// before allergy.save() so that the old head is demoted and the new head is saved with
			// isFirst set and the next link.
			diagnostic.save();
			allergy.putFirst();
			allergy.save();
		}
		catch (Exception e)
		{
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * The allergy becomes the head of its patient's list and points to the old head. The old head
	 * is demoted and written before the allergy is saved.
	 */
	public void putFirst()
	{
		Allergy firstAllergy = BaseAllergyDAO.getInstance().findFirstAllergy(getPatient());
		setIsFirst(new Integer(1));
		setNextAllergy(firstAllergy);
		if (firstAllergy != null)
		{
			firstAllergy.setIsFirst(new Integer(0));
			firstAllergy.updateOrder();
		}
	}

	public ListTable.IListTableItem cloneMe()
	{
		ListTable.IListTableItem clone = new Allergy();
		copyTo(clone);
		((Allergy) clone).setDiagnostic((Diagnostic)((Allergy)clone).getDiagnostic().cloneMe());
		return clone;
	}

	/**
	 * Fields not set here, such as isIntolerance, isDeleted and the modification entry, keep the
	 * target's current values.
	 */
	public void copyTo(ListTable.IListTableItem clone)
	{
		Allergy allergy = (Allergy) clone;
		allergy.setBaseDrug(getBaseDrug());
		allergy.setDiagnostic(getDiagnostic());
		allergy.setId(getId());
		allergy.setIsFirst(getIsFirst());
		allergy.setNext(getNext());
		allergy.setPatient(getPatient());
		allergy.setReaction(getReaction());
		allergy.setSeverity(getSeverity());
		allergy.setSeverity(getSeverity());
		allergy.setEntryDate(getEntryDate());
	}

	/**
	 * The result indexes EncounterObjectSeen.OPERATION_STRING by operation code, defaulting to 2
	 * when no record exists for the encounter.
	 */
	public String getSeenStateText(EncounterAnchor encounter) {
		return EncounterObjectSeen.OPERATION_STRING[getSeenState(encounter)];
	}

	
	private int getSeenState(EncounterAnchor encounter) {
		int state = 2;
		EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), encounter,getIsIntolerance() == 0?0:7);
		if (objectSeen != null) {
			state = objectSeen.getOperation();
		}
		return state;
	}

	/**
	 * Every save stamps the current modification entry. An existing allergy becomes a new version
	 * row, and a new one is inserted with an object-seen entry of operation 2.
	 */
	public void save() {
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
		int typeObject = getIsIntolerance() == TYPE_ALLERGY?0:7;
		if (getId() != null)
		{
			// The object-seen record is looked up under the diagnostic's encounter, first as type
			// 0 and then as type 7. If neither exists, a fresh record of this allergy's type is
			// started.
			EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), getDiagnostic().getEncounterAnchor(),0);
			if (objectSeen == null)
				objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), getDiagnostic().getEncounterAnchor(),7);
			if (objectSeen == null)
			{
				objectSeen = new EncounterObjectSeen();
				objectSeen.setEncounterAnchor(getDiagnostic().getEncounterAnchor());
				objectSeen.setObjectSeenType(new Integer(typeObject));
			}

			// keep the previous version and save this one as a new entry
			Allergy oldAllergy = BaseAllergyDAO.getInstance().load(getId());
			oldAllergy.setNextModificationEntry(this);
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			setId(null);
			BaseAllergyDAO.getInstance().save(this);
			BaseAllergyDAO.getInstance().update(oldAllergy);
			// The object-seen record is moved to the new version's id. An item already marked
			// added (2) during this encounter stays 2; any other becomes modified (1).
			objectSeen.setIdObjectSeen(getId());
			if (objectSeen.getOperation()==null || objectSeen.getOperation().intValue() != 2)
				objectSeen.setOperation(new Integer(1));

			objectSeen.save();
		}
		else
		{
			BaseAllergyDAO.getInstance().save(this);
			EncounterObjectSeen objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(getDiagnostic().getEncounterAnchor());
			objectSeen.setIdObjectSeen(getId());
			objectSeen.setObjectSeenType(new Integer(typeObject));
			objectSeen.setOperation(new Integer(2));
			objectSeen.save();
		}
	}


	/**
	 * The row is updated while its next link points at a clone of the next item, and the original
	 * object is put back afterwards. The in-memory chain therefore keeps referring to the same
	 * instance.
	 */
	public void updateOrder() {
		ListTable.IListTableItem next = (ListTable.IListTableItem)getNext();
		if (next != null)
		{
			setNext(next.cloneMe());
		}
		BaseAllergyDAO.getInstance().update(this);
		setNext(next);
	}

	/**
	 * The deletion is itself saved as a new version with isDeleted set, so getId() afterwards
	 * returns that new row's id. The object-seen entry for that id is looked up under the current
	 * encounter, not the diagnostic's, and marked 3.
	 */
	public void delete() {
		EncounterAnchor encounterAnchor = EncounterAnchorDAO.getCurrentEncounterAnchor();
		setIsDeleted(new Integer(1));
		save();
		int typeObject = getIsIntolerance() == TYPE_ALLERGY?0:7;
		EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), encounterAnchor,0);
		if (objectSeen == null)
			objectSeen = BaseEncounterObjectSeenDAO.getInstance().findByObjectSeenIdAndEncounter(getId(), encounterAnchor,7);
		if (objectSeen == null)
		{
			objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(encounterAnchor);
			objectSeen.setObjectSeenType(new Integer(typeObject));
		}
		objectSeen.setIdObjectSeen(getId());
		objectSeen.setOperation(new Integer(3));

		objectSeen.save();
	}

	public int getModifiedStatus()
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int modifiedStatus)
	{
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
	}
	public void update() {
		this.save();
	}
	/**
	 * The previous version is found by the DAO through the version chain that save() builds.
	 */
	@Override
	public IHistoryItem getPreviousModificationEntry() {
		return BaseAllergyDAO.getInstance().findPreviousModificationEntry(this);
	}
	@Override
	public String[] getHistoryColumns() {
		String[] columns =  
		{ 
			PATIENT, 
			ACTIF,
			DIAGNOSTIC, 
			DATE_DE_DECLARATION,
			DATE_DE_RESOLUTION,
			NOTE,
			SEVERITE,
			REACTION
		};
		return columns;
	}
	@Override
	public String[] getHistoryText() {
		// The values follow the order of getHistoryColumns. Actif and severity index their text
		// arrays, so both must be in range.
		String[] columns =  
		{ 
			getPatient().getName(), 
			Diagnostic.ACTIF_TYPE_TEXT[getDiagnostic().getActif()],
			getDiagnostic().getDiagnosticList() == null ? "" : getDiagnostic().getDiagnosticList().getCode() + ": " + getDiagnostic().getDiagnosticList().getDescFrCap(), //$NON-NLS-1$ //$NON-NLS-2$
			DateUtil.dtoc(getDiagnostic().getDateCalendar()),
			DateUtil.dtoc(getDiagnostic().getSolvedDateCalendar()),
			getDiagnostic().getNote(),
			SEVERITY_TYPE_TEXT[getSeverity()],
			getReaction()
		};
		return columns;
	}
	@Override
	public Calendar getDateEntryCalendar() {
		return getModificationEntry().getDateEntryCalendar();
	}
	@Override
	public boolean exists() {
		return false;
	}
	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}
	@Override
	public String getName() {
		return getPatient().getName() + _ALLERGIE;
	}
	@Override
	public IPersistableElement getPersistable() {
		return null;
	}
	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}
	
	/**
	 * These use the same status codes as the other list items: 3 deleted, 1 new, 2 updated, 5
	 * reordered.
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
