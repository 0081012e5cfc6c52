/*
 * Models one medication prescription and persists it through BasePrescriptionDAO. Each save keeps
 * history: saving a row that already has an id inserts this object as a new row and links the old
 * row to it as its next modification entry. valid() gathers every failed check into szErrors,
 * which getErrors() returns, and is meant to run before save(). The same object also serves as a
 * list-table row and history item (getText, getListText, getHistoryText), and tracks an in-memory
 * edit status. The nested enums turn stored format and route numbers into coded forms, routes and
 * sites with localized descriptions.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePrescription;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

public class Prescription extends BasePrescription implements ListTable.IListTableItem, IHistoryItem {

	/**
	 * Localized labels and messages, each read once through Messages when the class loads; they
	 * feed the column headers, the format and route tables and the validation errors below.
	 */
	private static final String FORCE_ABSENTE = Messages.getString("Prescription.FORCE_ABSENTE"); //$NON-NLS-1$
	private static final String FREQUENCE_ABSENTE = Messages.getString("Prescription.FREQUENCE_ABSENTE"); //$NON-NLS-1$
	private static final String INTRAVEINEUX = Messages.getString("Prescription.INTRAVEINEUX"); //$NON-NLS-1$
	private static final String INTRATHECALE = Messages.getString("Prescription.INTRATHECALE"); //$NON-NLS-1$
	private static final String INTRAVESICAL = Messages.getString("Prescription.INTRAVESICAL"); //$NON-NLS-1$
	private static final String INTRALESIONNEL = Messages.getString("Prescription.INTRALESIONNEL"); //$NON-NLS-1$
	private static final String PATIENT = Messages.getString("Prescription.PATIENT"); //$NON-NLS-1$
	private static final String MEDICAMENT_GENERIQUE = Messages.getString("Prescription.MEDICAMENT_GENERIQUE"); //$NON-NLS-1$
	private static final String MEDICAMENT_COMMERCIAL = Messages.getString("Prescription.MEDICAMENT_COMMERCIAL"); //$NON-NLS-1$
	private static final String TYPE_DE_MEDICAMENT = Messages.getString("Prescription.TYPE_DE_MEDICAMENT"); //$NON-NLS-1$
	private static final String DATE_DE_DEBUT = Messages.getString("Prescription.DATE_DE_DEBUT"); //$NON-NLS-1$
	private static final String DATE_DARRET = Messages.getString("Prescription.DATE_DARRET"); //$NON-NLS-1$
	private static final String RAISON_DARRET = Messages.getString("Prescription.RAISON_DARRET"); //$NON-NLS-1$
	private static final String FORCE = Messages.getString("Prescription.FORCE"); //$NON-NLS-1$
	private static final String QUANTITE = Messages.getString("Prescription.QUANTITE"); //$NON-NLS-1$
	private static final String DUREE = Messages.getString("Prescription.DUREE"); //$NON-NLS-1$
	private static final String FORMAT = Messages.getString("Prescription.FORMAT"); //$NON-NLS-1$
	private static final String REPRESCRIPTIONS = Messages.getString("Prescription.REPRESCRIPTIONS"); //$NON-NLS-1$
	private static final String POSOLOGIE = Messages.getString("Prescription.POSOLOGIE"); //$NON-NLS-1$
	private static final String ROUTE = Messages.getString("Prescription.ROUTE"); //$NON-NLS-1$
	private static final String FREQUENCE = Messages.getString("Prescription.FREQUENCE"); //$NON-NLS-1$
	private static final String SUBSTITUTION_POSSIBLE = Messages.getString("Prescription.SUBSTITUTION_POSSIBLE"); //$NON-NLS-1$
	private static final String _ORDONNANCE = Messages.getString("Prescription._ORDONNANCE"); //$NON-NLS-1$
	private static final String PER_OS = Messages.getString("Prescription.PER_OS"); //$NON-NLS-1$
	private static final String RECTAL = Messages.getString("Prescription.RECTAL"); //$NON-NLS-1$
	private static final String VAGINAL = Messages.getString("Prescription.VAGINAL"); //$NON-NLS-1$
	private static final String LOCAL = Messages.getString("Prescription.LOCAL"); //$NON-NLS-1$
	private static final String INTRANASAL = Messages.getString("Prescription.INTRANASAL"); //$NON-NLS-1$
	private static final String SUBLINGUAL = Messages.getString("Prescription.SUBLINGUAL"); //$NON-NLS-1$
	private static final String OEIL_G = Messages.getString("Prescription.OEIL_G"); //$NON-NLS-1$
	private static final String OEIL_D = Messages.getString("Prescription.OEIL_D"); //$NON-NLS-1$
	private static final String YEUX = Messages.getString("Prescription.YEUX"); //$NON-NLS-1$
	private static final String OREILLE_G = Messages.getString("Prescription.OREILLE_G"); //$NON-NLS-1$
	private static final String OREILLE_D = Messages.getString("Prescription.OREILLE_D"); //$NON-NLS-1$
	private static final String OREILLES = Messages.getString("Prescription.OREILLES"); //$NON-NLS-1$
	private static final String SC = Messages.getString("Prescription.SC"); //$NON-NLS-1$
	private static final String INTRAMUSCULAIRE = Messages.getString("Prescription.INTRAMUSCULAIRE"); //$NON-NLS-1$
	private static final String AUTRE_PRECISEZ = Messages.getString("Prescription.AUTRE_PRECISEZ"); //$NON-NLS-1$
	private static final String CO = Messages.getString("Prescription.CO"); //$NON-NLS-1$
	private static final String CO_ENTER = Messages.getString("Prescription.CO_ENTER"); //$NON-NLS-1$
	private static final String CO_MASTIC = Messages.getString("Prescription.CO_MASTIC"); //$NON-NLS-1$
	private static final String CO_DISSOL_ORALE = Messages.getString("Prescription.CO_DISSOL_ORALE"); //$NON-NLS-1$
	private static final String CO_LA = Messages.getString("Prescription.CO_LA"); //$NON-NLS-1$
	private static final String CO_28J = Messages.getString("Prescription.CO_28J"); //$NON-NLS-1$
	private static final String CO_21J = Messages.getString("Prescription.CO_21J"); //$NON-NLS-1$
	private static final String CAPS = Messages.getString("Prescription.CAPS"); //$NON-NLS-1$
	private static final String CAPS_CO = Messages.getString("Prescription.CAPS_CO"); //$NON-NLS-1$
	private static final String CAPS_LA = Messages.getString("Prescription.CAPS_LA"); //$NON-NLS-1$
	private static final String SUSP = Messages.getString("Prescription.SUSP"); //$NON-NLS-1$
	private static final String CREME = Messages.getString("Prescription.CREME"); //$NON-NLS-1$
	private static final String ONGUENT = Messages.getString("Prescription.ONGUENT"); //$NON-NLS-1$
	private static final String POMMADE = Messages.getString("Prescription.POMMADE"); //$NON-NLS-1$
	private static final String TIMBRE_CUTANE = Messages.getString("Prescription.TIMBRE_CUTANE"); //$NON-NLS-1$
	private static final String AEROSOL_DOSEUR = Messages.getString("Prescription.AEROSOL_DOSEUR"); //$NON-NLS-1$
	private static final String INHAL = Messages.getString("Prescription.INHAL"); //$NON-NLS-1$
	private static final String POUDRE_INHALATION = Messages.getString("Prescription.POUDRE_INHALATION"); //$NON-NLS-1$
	private static final String PULVERISATEUR_SL = Messages.getString("Prescription.PULVERISATEUR_SL"); //$NON-NLS-1$
	private static final String SOL = Messages.getString("Prescription.SOL"); //$NON-NLS-1$
	private static final String OVULE = Messages.getString("Prescription.OVULE"); //$NON-NLS-1$
	private static final String SUPPOSITOIRE = Messages.getString("Prescription.SUPPOSITOIRE"); //$NON-NLS-1$
	private static final String VAPORISATEUR = Messages.getString("Prescription.VAPORISATEUR"); //$NON-NLS-1$
	private static final String BATONNET = Messages.getString("Prescription.BATONNET"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_FORMAT = Messages.getString("Prescription.SELECTIONNEZ_FORMAT"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_ROUTE = Messages.getString("Prescription.SELECTIONNEZ_ROUTE"); //$NON-NLS-1$
	private static final String ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT = Messages.getString("Prescription.ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT"); //$NON-NLS-1$
	private static final String ENTREZ_POSOLOGIE = Messages.getString("Prescription.ENTREZ_POSOLOGIE"); //$NON-NLS-1$
	private static final String ENTREZ_NOMBRE_REPRESCRIPTIONS = Messages.getString("Prescription.ENTREZ_NOMBRE_REPRESCRIPTIONS"); //$NON-NLS-1$
	private static final String MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS = Messages.getString("Prescription.MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS"); //$NON-NLS-1$

	
	public Prescription() {
		super();
	}
	
	public Prescription(Integer id) {
		super(id);
	}

	public Prescription(Integer id, Medication medication, DrugStrength strength, DrugFrequency frequency, Integer route, Integer format, 
			Integer rx, String posology, Integer noSubstitution, Long entryDate, Integer isDeleted, Integer toReprescribe) {
		super(id, medication, strength, frequency, route, format, rx, posology, noSubstitution, entryDate, isDeleted, toReprescribe);
	}

	/**
	 * Sets defaults that valid() accepts: quantity 1 with duration 0 meets the rule that exactly
	 * one is non-zero; posology "1" is non-empty; format 0 and route 0 are real positions rather
	 * than the -1 "not selected" value; rx 0 is allowed for every drug type. Strength, frequency
	 * and medication are left unset, so they must be supplied before validating or saving.
	 */
	public void initialize() {
		setFormat(new Integer(0));
		setQuantity(new Integer(1));
		setTreatmentDuration(new Integer(0));
		setRoute(new Integer(0));
		setNoSubstitution(new Integer(0));
		setPosology("1"); //$NON-NLS-1$
		setRx(new Integer(0));
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
		setToReprescribe(new Integer(1));
	}
	
	/**
	 * Makes a deep copy by serialization, then clears id, medication, strength and frequency. A
	 * null id makes save() insert a new row instead of versioning the source. The caller must set
	 * the three cleared references before getText, valid or save, which all dereference them.
	 * copyFrom must be a Prescription, or the cast throws ClassCastException.
	 */
	public static Prescription copy(Object copyFrom) {
		Prescription copyTo = (Prescription) SerializationUtils.clone((Prescription)copyFrom);
		copyTo.setId(null);
		copyTo.setMedication(null);
		copyTo.setStrength(null);
		copyTo.setFrequency(null);
		copyTo.setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		// Cleared so the copy is not marked as already superseded by a later version.
		copyTo.setNextModificationEntry(null);
		return copyTo;
	}

	/**
	 * Two columns for list display: the drug name from the medication, and the summary built by
	 * getText.
	 */
	public String[] getListText() {
		String[] szReturn = {getMedication().getDetailFormatedDrugName(), getText()};
		
		return szReturn;
	}

	public String[] getListTextDetailed() {
		// The drug name is right-padded to at least 80 characters so the detail text starts in the
		// same column; longer names are kept whole.
		String[] szReturn = {StringUtils.rightPad(getMedication().getDetailFormatedDrugName(), 80), getTextDetailed()};
		
		return szReturn;
	}
	
	public String getToolTipText() {
		String text = ""; //$NON-NLS-1$
		
		// Each column is followed by three spaces, the last one included. getListText is rebuilt
		// on every loop pass.
		for (int i = 0; i < getListText().length; i++)
			text += getListText()[i] + "   "; //$NON-NLS-1$
		
		return text;
	}
	
	
	/**
	 * With quantity 30, format 0 and rx 2, the middle reads "30 " + FORMAT_TEXT[0] + ", R x 2 le
	 * "; with quantity 0 and duration 10 it reads "10 jrs. 2 le ". The start date and the first 50
	 * characters of the medication note close the text, and shorter notes are kept whole. The
	 * format must index FORMAT_TEXT (0 to 24).
	 */
	public String getText() {
		return getStrength().getText() + ", " + getPosology() + " " + getFrequency().getText() + ", " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				((getQuantity().intValue() != 0)?(getQuantity().toString() + " " + FORMAT_TEXT[getFormat().intValue()] + ", R x "):(getTreatmentDuration().toString() + " jrs. ")) +  //$NON-NLS-1$ //$NON-NLS-2$
				getRx().toString() + " le " +  //$NON-NLS-1$
				DateUtil.dtoc(getMedication().getStartDateCalendar()) + " " + getMedication().getNote().substring(0, (getMedication().getNote().length()<50)?getMedication().getNote().length():50);//$NON-NLS-1$
	}
	
	/**
	 * Builds the same text as getText, but without " le " and the start date: the rx count is
	 * followed directly by a space and the truncated note.
	 */
	public String getTextDetailed() {
		return getStrength().getText() + ", " + getPosology() + " " + getFrequency().getText() + ", " + //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		((getQuantity().intValue() != 0)?(getQuantity().toString() + " " + FORMAT_TEXT[getFormat().intValue()] + ", R x "):(getTreatmentDuration().toString() + " jrs. ")) +  //$NON-NLS-1$ //$NON-NLS-2$
		getRx().toString() + " " +  //$NON-NLS-1$
		getMedication().getNote().substring(0, (getMedication().getNote().length()<50)?getMedication().getNote().length():50);//$NON-NLS-1$
	}

	/**
	 * Always null: a prescription reports no following item.
	 */
	public Object getNext() {		
		return null;
	}

	/**
	 * copyTo must run first, because the new Prescription has no medication until then. The
	 * medication is then replaced by its own clone so the two objects do not share it, while
	 * strength and frequency remain shared references.
	 */
	public ListTable.IListTableItem cloneMe() {
		Prescription clone = new Prescription();
		
		copyTo(clone); 
		clone.setMedication((Medication)clone.getMedication().cloneMe());

		
		return clone;
	}

	/**
	 * Copies fields one by one, the id included, so the target refers to the same stored row. The
	 * modification entries, modifiedStatus, saveInLastUsed and idModele are not copied. item must
	 * be a Prescription.
	 */
	public void copyTo(ListTable.IListTableItem item) {
		Prescription prescription = (Prescription)item;

		prescription.setFormat(this.getFormat());
		prescription.setFrequency(this.getFrequency());
		prescription.setId(this.getId());
		prescription.setMedication(this.getMedication());
		prescription.setNoSubstitution(this.getNoSubstitution());
		prescription.setToReprescribe(this.getToReprescribe());
		prescription.setPosology(this.getPosology());
		prescription.setQuantity(this.getQuantity());		
		prescription.setRoute(this.getRoute());
		prescription.setRx(this.getRx());
		prescription.setStrength(this.getStrength());
		prescription.setTreatmentDuration(this.getTreatmentDuration());
		prescription.setEntryDate(this.getEntryDate());
		prescription.setIsDeleted(this.getIsDeleted());
	}

	/**
	 * Route display texts by position: 19 entries, position 0 being PER_OS.
	 */
	public static final String[] ROUTE_TEXT = {PER_OS, RECTAL, VAGINAL, LOCAL, INTRANASAL, SUBLINGUAL, OEIL_G, OEIL_D, YEUX, OREILLE_G, OREILLE_D, OREILLES, SC, INTRAMUSCULAIRE, AUTRE_PRECISEZ, INTRAVEINEUX, INTRATHECALE, INTRAVESICAL, INTRALESIONNEL};		
	/**
	 * Format display texts, indexed by the stored format in getText, getTextDetailed and
	 * getHistoryText. It has 25 entries, so a format outside 0 to 24 throws
	 * ArrayIndexOutOfBoundsException there.
	 */
	public static final String[] FORMAT_TEXT = {CO, CO_ENTER, CO_MASTIC, CO_DISSOL_ORALE, CO_LA, CO_28J, CO_21J, CAPS, CAPS_CO, CAPS_LA, OVULE, SUPPOSITOIRE, SUSP, SOL, CREME, ONGUENT, POMMADE, TIMBRE_CUTANE, AEROSOL_DOSEUR, INHAL, POUDRE_INHALATION, PULVERISATEUR_SL, VAPORISATEUR, AUTRE_PRECISEZ, BATONNET};

	/**
	 * Messages from the last valid() call, each ending in '\r'. It is empty when that call passed.
	 */
	private String szErrors = ""; //$NON-NLS-1$
	
	/**
	 * Runs every check instead of stopping at the first failure, so the user sees all problems at
	 * once. A missing strength or frequency adds a fixed message; one present but invalid adds its
	 * own getErrors text unchanged. Format or route -1 means nothing was selected.
	 */
	public boolean valid() {		
		boolean valid = true;
		
		// Reset so messages from an earlier call do not carry over.
		szErrors = ""; //$NON-NLS-1$
		
		if ((getStrength() == null) || !getStrength().valid()) {
			szErrors = szErrors.concat((getStrength() == null)?FORCE_ABSENTE + '\r':getStrength().getErrors());
			valid = false;
		}

		if ((getFrequency() == null) || !getFrequency().valid()) {
			szErrors = szErrors.concat((getFrequency() == null)?(FREQUENCE_ABSENTE + '\r'):getFrequency().getErrors());
			valid = false;
		}

		if (getFormat().intValue() == -1) {
			szErrors = szErrors.concat(SELECTIONNEZ_FORMAT + '\r');
			valid = false;
		}
		
		if (getRoute().intValue() == -1) {
			szErrors = szErrors.concat(SELECTIONNEZ_ROUTE + '\r');
			valid = false;
		}

		// Exactly one of quantity and duration must be non-zero. For example, 30 and 0 passes,
		// while 0 and 0 or 30 and 7 both fail.
		if (((getQuantity().intValue() == 0) && (getTreatmentDuration().intValue() == 0)) 
				|| ((getQuantity().intValue() != 0) && (getTreatmentDuration().intValue() != 0))) {
			szErrors = szErrors.concat(ENTREZ_QUANTITE_OU_DUREE_TRAITEMENT + '\r');
			valid = false;
		}
			
		// The posology must not be null, because equals is called on it.
		if (getPosology().equals("")) { //$NON-NLS-1$
			szErrors = szErrors.concat(ENTREZ_POSOLOGIE + '\r');
			valid = false;
		}
		
		// Narcotique
		if (getMedication().getDrug().getBaseDrug().getDrugType().intValue() == 1) {
			// For drug type 1, any rx other than 0 is rejected. Other types only reject negative
			// counts.
			if ((getRx().intValue() > 0) || (getRx().intValue() < 0)) {
				szErrors = szErrors.concat(MEDICAMENT_TYPE_NARCOTIQUE_PEUT_PAS_ETRE_REPRESCRIS + '\r');
				valid = false;
			}
		}
		else {
			if (getRx().intValue() < 0) {
				szErrors = szErrors.concat(ENTREZ_NOMBRE_REPRESCRIPTIONS + '\r');
				valid = false;
			}
		}
		
		return valid;
	}

	public String getErrors() {
		return szErrors;
	}

	/**
	 * Attaches the current modification entry, then saves the medication, plus the frequency and
	 * strength only when they have no id yet. A medication whose runtime class is not exactly
	 * Medication is replaced by its cloneMe result first.
	 */
	public void save() {		
		setModificationEntry(ModificationEntryDAO.getCurrentModificationEntry());
		
		if (!getMedication().getClass().getName().equals(Medication.class.getName()))
			setMedication((Medication)getMedication().cloneMe());
		
		getMedication().save();
		
		if (getFrequency().getId() == null)
			getFrequency().save();
		
		if (getStrength().getId() == null)
			getStrength().save();
		
		
		if (getId() != null) {
			// The stored row for this id is loaded so it can be pointed at its successor. This
			// object then gets a fresh entry date and a null id, and is inserted as a new version.
			Prescription oldPrescription = BasePrescriptionDAO.getInstance().load(getId());
			oldPrescription.setNextModificationEntry(this);
			
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			
			setId(null);
			
			// The new row is saved before the old row is updated, so the successor the old row
			// references has already been inserted.
			BasePrescriptionDAO.getInstance().save(this);
			BasePrescriptionDAO.getInstance().update(oldPrescription);
		}
		else
			BasePrescriptionDAO.getInstance().save(this);
		setModifiedStatus(0);
		
		if (!saveInLastUsed)
			return;
		// Reuses the current user's LastUsed entry for an identical prescription when one exists.
		// Repeating the same prescription then refreshes its date instead of adding another entry.
		LastUsed lastUsed = BasePrescriptionDAO.getInstance().findIdenticalPrescriptionLastUsed(this, DossierHibernatePlugin.getCurrentUser());
		
		if (lastUsed == null) {
			lastUsed = new LastUsed();
			lastUsed.setTypeReference(new Integer(17));
			// getId() now returns the id assigned by the save above, which is the newest version.
			lastUsed.setIdReference(getId());
			lastUsed.setIdUser(DossierHibernatePlugin.getCurrentUser().getId());
		}
		lastUsed.setDateUsed(Calendar.getInstance());
		lastUsed.save();
	}

	/**
	 * Since save() versions any row with an id, a delete stores a new version marked isDeleted 1
	 * rather than removing rows. The medication is deleted and anchored to the current encounter
	 * before save(), which persists the medication as well.
	 */
	public void delete() {
		EncounterAnchor anchor = EncounterAnchorDAO.getCurrentEncounterAnchor();
		
		getMedication().delete();
		setIsDeleted(new Integer(1));
		getMedication().setEncounterAnchor(anchor);
		save();
	}
	
	/**
	 * Starts at 0. setNew, setUpdated, setDeleted and setUpdatedOrder pass 1, 2, 3 and 5.
	 */
	private int modifiedStatus = 0;

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * The new value is combined with the current one by StatusList.modifyStatus rather than
	 * assigned; setModifiedStatus(0) in save() clears it.
	 */
	public void setModifiedStatus(int status) {
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);		
	}

	/**
	 * The same as save(), so updating a stored prescription creates a new version.
	 */
	public void update() {
		save();
	}

	/**
	 * Goes through update(), and so also through save().
	 */
	public void updateOrder() {
		update();
	}
	
	/**
	 * The DAO finds the version this one replaced.
	 */
	public IHistoryItem getPreviousModificationEntry() {				
		return BasePrescriptionDAO.getInstance().findPreviousModificationEntry(this);
	}

	/**
	 * Sixteen headers, in the same order as the sixteen values from getHistoryText.
	 */
	public String[] getHistoryColumns() {		
		String[] columns = {PATIENT,
							MEDICAMENT_GENERIQUE,
							MEDICAMENT_COMMERCIAL,
							TYPE_DE_MEDICAMENT,
							DATE_DE_DEBUT,
							DATE_DARRET,
							RAISON_DARRET,
							FORCE,
							QUANTITE,
							DUREE,
							FORMAT,
							REPRESCRIPTIONS,
							POSOLOGIE,
							ROUTE,
							FREQUENCE,
							SUBSTITUTION_POSSIBLE};

		return columns;
	}

	/**
	 * A missing stop date or stop reason shows as "---". The route is given as its raw number,
	 * while the format goes through FORMAT_TEXT and the drug type through
	 * BaseDrug.BASE_DRUG_TYPE_TEXT.
	 */
	public String[] getHistoryText() {		
		String[] text = {getMedication().getPatient().getName(),
						getMedication().getDrug().getBaseDrug().getName(),
						getMedication().getDrug().getName(),
						BaseDrug.BASE_DRUG_TYPE_TEXT[getMedication().getDrug().getBaseDrug().getDrugType().intValue()],
						DateUtil.dtoc(getMedication().getStartDateCalendar()),
						(getMedication().getStopDateCalendar()!=null)?DateUtil.dtoc(getMedication().getStopDateCalendar()):"---", //$NON-NLS-1$
						(getMedication().getStopReason() != null)?getMedication().getStopReason():"---", //$NON-NLS-1$
						getStrength().getStrength(),
						getQuantity().toString(),
						getTreatmentDuration().toString(),
						FORMAT_TEXT[getFormat().intValue()],
						getRx().toString(),
						getPosology(),
						getRoute().toString(),
						getFrequency().getFrequency(),
						getNoSubstitution().toString()};

		return text;
	}

	/**
	 * Comes from the modification entry that save() attaches.
	 */
	public Calendar getDateEntryCalendar() {
		return getModificationEntry().getDateEntryCalendar();
	}

	/**
	 * Always false.
	 */
	public boolean exists() {
		return false;
	}

	/**
	 * No image is provided.
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * The patient name followed by the localized _ORDONNANCE text.
	 */
	public String getName() {
		return getMedication().getPatient().getName() + _ORDONNANCE;
	}

	/**
	 * No persistable form is provided.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * Every adapter request returns null.
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}

	/**
	 * Status 3, combined through setModifiedStatus.
	 */
	public void setDeleted() {
		setModifiedStatus(3);		
	}

	/**
	 * Status 1.
	 */
	public void setNew() {
		setModifiedStatus(1);		
	}

	/**
	 * Status 2.
	 */
	public void setUpdated() {
		setModifiedStatus(2);
	}

	/**
	 * Status 5.
	 */
	public void setUpdatedOrder() {
		setModifiedStatus(5);		
	}
	
	/**
	 * False when the user chose not to keep this prescription as a model: save() then records no
	 * LastUsed entry for it.
	 */
	public boolean saveInLastUsed = true;

	/**
	 * The id of the prescription that served as the model of this one, if any.
	 */
	public Integer idModele;

	/**
	 * Orderable form of a drug. The id is the value stored in the format of a prescription; TAB
	 * keeps the index of its text in FORMAT_TEXT.
	 */
	public enum MyOrderableDrugForm {
		TAB(0), PILL(1);

		private final int id;

		private MyOrderableDrugForm(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		/**
		 * The description in the language (0 French, 1 English, 2 Spanish).
		 */
		public String description(int language) {
			// The message key is built from the constant name, for example
			// "Prescription.MyOrderableDrugForm.TAB" for TAB.
			return Messages.getString("Prescription.MyOrderableDrugForm." + name(), language); //$NON-NLS-1$
		}

		/**
		 * The code value is the constant name, and its display text is the description in the
		 * given language.
		 */
		public ca.ralvivio.dsq_calls.sqim.Code toCode(int language) {
			return new ca.ralvivio.dsq_calls.sqim.Code(name(), description(language));
		}

		/**
		 * The form of this id; null for null or an unknown id.
		 */
		public static MyOrderableDrugForm getDrugForm(Integer id) {
			// A linear scan over all values. A null id matches nothing, so the method returns
			// null.
			for (MyOrderableDrugForm value : values())
				if (id != null && value.id == id.intValue())
					return value;
			return null;
		}
	}

	/**
	 * Route of administration. The route stored in a prescription is the id of its route plus
	 * the id of its site.
	 */
	public enum MyRouteOfAdministration {
		SO_NA(0);

		private final int id;

		private MyRouteOfAdministration(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String description(int language) {
			return Messages.getString("Prescription.MyRouteOfAdministration." + name(), language); //$NON-NLS-1$
		}

		public ca.ralvivio.dsq_calls.sqim.Code toCode(int language) {
			return new ca.ralvivio.dsq_calls.sqim.Code(name(), description(language));
		}

		/**
		 * The route named by the text (its name or its description in any language, ignoring
		 * case); null when none is.
		 */
		public static MyRouteOfAdministration getRoute(String text) {
			// The text is compared with the name and with the descriptions in languages 0, 1 and
			// 2; a null text matches nothing.
			for (MyRouteOfAdministration value : values())
				if (text != null && (text.equalsIgnoreCase(value.name()) || text.equalsIgnoreCase(value.description(0))
						|| text.equalsIgnoreCase(value.description(1)) || text.equalsIgnoreCase(value.description(2))))
					return value;
			return null;
		}
	}

	/**
	 * Site of administration, the second part of the route stored in a prescription.
	 */
	public enum MyHumanSubstanceAdministrationSite {
		SO_NA(0);

		private final int id;

		private MyHumanSubstanceAdministrationSite(int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}

		public String description(int language) {
			return Messages.getString("Prescription.MyHumanSubstanceAdministrationSite." + name(), language); //$NON-NLS-1$
		}

		public ca.ralvivio.dsq_calls.sqim.Code toCode(int language) {
			return new ca.ralvivio.dsq_calls.sqim.Code(name(), description(language));
		}
	}

	/**
	 * The form of this format id; TAB, the form a drug gets when none is chosen, for an unknown id.
	 */
	public static MyOrderableDrugForm getOnlyDrugForm(Integer format) {
		// A format matching no id falls back to TAB. For example, 1 gives PILL, while 7 or null
		// gives TAB.
		MyOrderableDrugForm form = MyOrderableDrugForm.getDrugForm(format);
		return form == null ? MyOrderableDrugForm.TAB : form;
	}

	/**
	 * The route part of a stored route (route id + site id); SO_NA when the value is no such sum.
	 */
	public static MyRouteOfAdministration getOnlyRoute(Integer route) {
		// The loops try every route and site pair whose ids sum to the stored value. With both ids
		// 0, only a stored 0 matches; any other value, or null, reaches the fallback.
		for (MyRouteOfAdministration r : MyRouteOfAdministration.values())
			for (MyHumanSubstanceAdministrationSite s : MyHumanSubstanceAdministrationSite.values())
				if (route != null && r.getId() + s.getId() == route.intValue())
					return r;
		return MyRouteOfAdministration.SO_NA;
	}

	/**
	 * The site part of a stored route (route id + site id); SO_NA when the value is no such sum.
	 */
	public static MyHumanSubstanceAdministrationSite getOnlySite(Integer route) {
		// Uses the same pair search as getOnlyRoute but returns the site of the first matching
		// pair.
		for (MyRouteOfAdministration r : MyRouteOfAdministration.values())
			for (MyHumanSubstanceAdministrationSite s : MyHumanSubstanceAdministrationSite.values())
				if (route != null && r.getId() + s.getId() == route.intValue())
					return s;
		return MyHumanSubstanceAdministrationSite.SO_NA;
	}

	/**
	 * The route and its site, as text in the language.
	 */
	public static String getOnlyRouteAndSiteDesc(Integer route, int language) {
		// A SO_NA site adds nothing, so a route whose site is SO_NA gives only the route
		// description, with no trailing space.
		MyHumanSubstanceAdministrationSite site = getOnlySite(route);
		return getOnlyRoute(route).description(language)
				+ (site == MyHumanSubstanceAdministrationSite.SO_NA ? "" : " " + site.description(language)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * The format id to store for a format read back (from a stored prescription or a model).
	 */
	public static int getNewFormatId(Integer format) {
		// The format is normalized through getOnlyDrugForm: 1 stays 1, while 5 or null becomes 0
		// (TAB).
		return getOnlyDrugForm(format).getId();
	}

	/**
	 * The route id (route + site) to store for a route read back.
	 */
	public static int getNewRouteId(Integer route) {
		// Adds the ids of the decoded route and site. For example, a stored 0 gives 0 + 0 = 0.
		return getOnlyRoute(route).getId() + getOnlySite(route).getId();
	}

	/**
	 * The text of a format id in the language.
	 */
	public static String formatText(int format, int language) {
		// The int is boxed to Integer for getOnlyDrugForm, so an unknown format shows the TAB
		// description.
		return getOnlyDrugForm(format).description(language);
	}

	/**
	 * Serialization version id. copy() duplicates instances through serialization.
	 */
	private static final long serialVersionUID = 1L;
}
