/*
 * Models one medication line in a patient's record: the drug, its start, stop and end dates,
 * allergy and severity levels, and a dose-change marker, stored as epoch-millisecond longs through
 * the inherited base fields. Calendar wrappers turn those longs into dates for validation, the
 * active checks and the list, tooltip and history texts. Saving never overwrites a stored row: an
 * edit inserts a new row linked from the old one, and a type-6 seen record tracks what happened in
 * the encounter. The formatted-name methods combine the nested dose-change marker with the drug
 * name in the layout chosen by user preferences, as plain, HTML or Jasper markup.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterObjectSeenDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedication;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.dao.EncounterAnchorDAO;
import ca.ralvivio.dossier.hibernate.dao.ModificationEntryDAO;
import ca.ralvivio.dossier.lib.IconGetter;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPersistableElement;

public class Medication extends BaseMedication implements
		ListTable.IListTableItem, IHistoryItem {
	/**
	 * Dose-change marker with four states, each holding a stored integer, an arrow icon, a
	 * localized label and a character code used as a plain-text arrow.
	 */
	public enum CHANGE_DOSE {
		NO_INFO(0, arrowNull, "", '\u0020' ),
		IDEM(1, arrowIdem,"", '\u2194'),
		AUGMENTATION(2, arrowUp, Medication.AUG, '\u2191'),
		DIMINUTION(3, arrowDn, Medication.DIM, '\u2193');
		Integer changement;
		String text;
		Image image;
		int htmlText;

		CHANGE_DOSE(int value, Image icon, String s, int h) {
			changement = value;
			image = icon;
			text = s;
			htmlText = h;
		}

		public Integer getValue() {
			return changement;
		}
		/**
		 * Wraps the label in style and italic tags for Jasper output, so the empty labels of
		 * NO_INFO and IDEM still yield the bare tag pair.
		 */
		public String getText() {
			StringBuilder sb = new StringBuilder();
			sb.append("<style><i>");
			sb.append(text);
			sb.append("</i></style>");
			return sb.toString();
		}
		/**
		 * Turns the stored code into a one-character string and trims it, so NO_INFO's space
		 * becomes an empty string while the three arrows stay as they are.
		 */
		public String getTextHtml() {
			Character c1 = (char)htmlText;
			return String.valueOf(c1).trim();
		}

		public Image getImage() {
			return image;
		}
		/**
		 * Cycles through the states in stored-value order, 0 to 1 to 2 to 3 and back to 0, so
		 * repeated calls step a marker through every state.
		 */
		public CHANGE_DOSE getNext() {
			CHANGE_DOSE nextChange = null;
			switch (changement) {
			case 0: // No Info
				nextChange = IDEM;
				break;
			case 1: // Idem
				nextChange = AUGMENTATION;
				break;
			case 2: // Augmentation
				nextChange = DIMINUTION;
				break;
			case 3: // Diminution
				nextChange = NO_INFO;
				break;
			}
			return nextChange;
		}
		/**
		 * Looks up the constant for this state's own value, so it always returns the constant it
		 * is called on.
		 */
		public CHANGE_DOSE getChangeDose() {
			CHANGE_DOSE change = null;
			switch (changement) {
			case 0: // No Info
				change = NO_INFO;
				break;
			case 1: // Idem
				change = IDEM;
				break;
			case 2: // Augmentation
				change = AUGMENTATION;
				break;
			case 3: // Diminution
				change = DIMINUTION;
				break;
			}
			return change;
		}
		/**
		 * Maps a stored integer to its constant; any value outside 0 to 3 gives null, and a null
		 * argument throws NullPointerException when the switch unboxes it.
		 */
		public static CHANGE_DOSE getChangeDose(Integer dosageChange) {
			CHANGE_DOSE change = null;
			switch (dosageChange) {
			case 0: // No Info
				change = NO_INFO;
				break;
			case 1: // Idem
				change = IDEM;
				break;
			case 2: // Augmentation
				change = AUGMENTATION;
				break;
			case 3: // Diminution
				change = DIMINUTION;
				break;
			}
			return change;
		}
	}
	private static final String PATIENT = Messages.getString("Medication.PATIENT"); //$NON-NLS-1$
	private static final String MEDICAMENT_GENERIQUE = Messages.getString("Medication.MEDICAMENT_GENERIQUE"); //$NON-NLS-1$
	private static final String MEDICAMENT_COMMERCIAL = Messages.getString("Medication.MEDICAMENT_COMMERCIAL"); //$NON-NLS-1$
	private static final String TYPE_DE_MEDICAMENT = Messages.getString("Medication.TYPE_DE_MEDICAMENT"); //$NON-NLS-1$
	private static final String DATE_DE_DEBUT = Messages.getString("Medication.DATE_DE_DEBUT"); //$NON-NLS-1$
	private static final String DATE_DARRET = Messages.getString("Medication.DATE_DARRET"); //$NON-NLS-1$
	private static final String RAISON_DARRET = Messages.getString("Medication.RAISON_DARRET"); //$NON-NLS-1$
	private static final String _MEDICATION = Messages.getString("Medication._MEDICATION"); //$NON-NLS-1$
	private static final String SO = Messages.getString("Medication.SO"); //$NON-NLS-1$
	private static final String REACTION_ALLERGIQUE_POSSIBLE = Messages.getString("Medication.REACTION_ALLERGIQUE_POSSIBLE"); //$NON-NLS-1$
	private static final String REACTION_ALLERGIQUE_PROBABLE = Messages.getString("Medication.REACTION_ALLERGIQUE_PROBABLE"); //$NON-NLS-1$
	private static final String REACTION_ALLERGIQUE_CERTAINE = Messages.getString("Medication.REACTION_ALLERGIQUE_CERTAINE"); //$NON-NLS-1$
	private static final String LEGER = Messages.getString("Medication.LEGER"); //$NON-NLS-1$
	private static final String MODERE = Messages.getString("Medication.MODERE"); //$NON-NLS-1$
	private static final String POTENTIELLEMENT_GRAVE = Messages.getString("Medication.POTENTIELLEMENT_GRAVE"); //$NON-NLS-1$
	private static final String GRAVE = Messages.getString("Medication.GRAVE"); //$NON-NLS-1$
	private static final String TRES_GRAVE = Messages.getString("Medication.TRES_GRAVE"); //$NON-NLS-1$
	private static final String POTENTIELLEMENT_MORTELLE = Messages.getString("Medication.POTENTIELLEMENT_MORTELLE"); //$NON-NLS-1$
	private static final String ENTREZ_DATE_DE_DEPART = Messages.getString("Medication.ENTREZ_DATE_DE_DEPART"); //$NON-NLS-1$
	private static final String DATE_DARRETANTERIEURE_A_DATE_DE_DEPART = Messages.getString("Medication.DATE_DARRETANTERIEURE_A_DATE_DE_DEPART"); //$NON-NLS-1$

	/**
	 * Pending-change status for the list table, merged through StatusList by setModifiedStatus
	 * rather than assigned directly.
	 */
	private int modifiedStatus = 0;

	private static final long serialVersionUID = 1L;
	/**
	 * Error text built by valid() and read back through getErrors(); it is reset at the start of
	 * each validation.
	 */
	private String szErrors = ""; //$NON-NLS-1$
	/**
	 * Indexed by the ALLERGY_ constants below, so ALLERGY_PROBABLE (2) selects
	 * REACTION_ALLERGIQUE_PROBABLE.
	 */
	public static final String[] ALLERGY_TEXT = { SO,
			REACTION_ALLERGIQUE_POSSIBLE, REACTION_ALLERGIQUE_PROBABLE,
			REACTION_ALLERGIQUE_CERTAINE };
	public static final int ALLERGY_NONE = 0;
	public static final int ALLERGY_POSSIBLE = 1;
	public static final int ALLERGY_PROBABLE = 2;
	public static final int ALLERGY_CERTAIN = 3;
	/**
	 * Indexed by the SEVERITY_ constants below, from 0 (SO) to 6 (POTENTIELLEMENT_MORTELLE).
	 */
	public static final String[] SEVERITY_TEXT = { SO, LEGER, MODERE,
			POTENTIELLEMENT_GRAVE, GRAVE, TRES_GRAVE, POTENTIELLEMENT_MORTELLE };
	public static final int SEVERITY_NONE = 0;
	public static final int SEVERITY_LIGHT = 1;
	public static final int SEVERITY_MODERATE = 2;
	public static final int SEVERITY_POTENTIALLY_SERIOUS = 3;
	public static final int SEVERITY_SERIOUS = 4;
	public static final int SEVERITY_VERY_SERIOUS = 5;
	public static final int SEVERITY_POTENTIALLY_DEADLY = 6;
	/**
	 * Layout codes read from the user preferences and switched on in formatName.
	 */
	public static final int GENERIC_NAME_FORMAT = 0;
	public static final int COMMERCIAL_NAME_FORMAT = 1;
	public static final int GENERIC_COMMERCIAL_NAME_FORMAT = 2;
	public static final int COMMERCIAL_GENERIC_NAME_FORMAT = 3;

	/**
	 * Output modes for formatName: plain text, HTML font tags, or Jasper style markup.
	 */
	private static final int NORMAL_TYPE_FORMAT = 0;
	private static final int HTML_TYPE_FORMAT = 1;
	private static final int JASPER_TYPE_FORMAT = 2;
	public static final int DOSAGE_NO_INFO = 0;
	public static final int DOSAGE_IDEM = 1;
	public static final int DOSAGE_INCREASE = 2;
	public static final int DOSAGE_DECREASE = 3;
	static final String AUG = Messages.getString("Medication.AUG");
	static final String DIM = Messages.getString("Medication.DIM");
	static final String NO_CHANGE = "";

	/**
	 * Loaded once, when the class is initialized, from the default display; the CHANGE_DOSE
	 * constants keep references to these images.
	 */
	protected static Image arrowNull = IconGetter.getIcon(Display.getDefault(),
			"arrownull.gif");
	protected static Image arrowIdem = IconGetter.getIcon(Display.getDefault(),
			"arrowidem.gif");
	protected static Image arrowUp = IconGetter.getIcon(Display.getDefault(),
			"arrowup.gif");
	protected static Image arrowDn = IconGetter.getIcon(Display.getDefault(),
			"arrowdown.gif");

	public Medication() {
		super();
	}

	public Medication(Integer id) {
		super(id);
	}

	public Medication(Integer ID, EncounterAnchor encounterAnchor,
			Patient patient, Drug drug, String note, Integer IsPrescription,
			java.lang.Long StartDate, Integer ShowSummary, Integer allergy,
			Integer severity, java.lang.Long EntryDate, Integer isDeleted,
			Integer dosageChange) {
		super(ID, encounterAnchor, patient, drug, note, IsPrescription,
				StartDate, ShowSummary, allergy, severity, EntryDate,
				isDeleted, dosageChange);
	}

	/**
	 * Fills a new entry with defaults: start date now, stop date exactly one year later, shown in
	 * the summary, no allergy, no severity, not deleted, and dose change 0 (NO_INFO).
	 */
	@Override
	public void initialize() {
		setIsPrescription(new Integer(0));
		setNote(""); //$NON-NLS-1$
		setStartDateCalendar(Calendar.getInstance());
		Calendar stopDate = Calendar.getInstance();
		stopDate.add(Calendar.YEAR, 1);
		setStopDateCalendar(stopDate);
		setStopReason(""); //$NON-NLS-1$
		setShowSumary(new Integer(1));
		setAllergy(new Integer(0));
		setSeverity(new Integer(0));
		setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
		setIsDeleted(new Integer(0));
		setDosageChange(new Integer(0));
	}

	/**
	 * Returns null when no start date is stored, and otherwise a calendar built from the stored
	 * milliseconds.
	 */
	public Calendar getStartDateCalendar() {
		Calendar cal = null;
		if (getStartDate() != null) {
			cal = DateUtil.getDateFromLong(getStartDate());
		}
		return cal;
	}

	/**
	 * A null calendar clears the stored date, so the getter above returns null afterwards.
	 */
	public void setStartDateCalendar(Calendar date) {
		if (date != null) {
			setStartDate(new Long(date.getTimeInMillis()));
		} else {
			setStartDate(null);
		}
	}

	public Calendar getStopDateCalendar() {
		Calendar cal = null;
		if (getStopDate() != null) {
			cal = DateUtil.getDateFromLong(getStopDate());
		}
		return cal;
	}

	public void setStopDateCalendar(Calendar date) {
		if (date != null) {
			setStopDate(new Long(date.getTimeInMillis()));
		} else {
			setStopDate(null);
		}
	}

	public Calendar getEndDateCalendar() {
		Calendar cal = null;
		if (getEndDate() != null) {
			cal = DateUtil.getDateFromLong(getEndDate());
		}
		return cal;
	}

	public void setEndDateCalendar(Calendar date) {
		if (date != null) {
			setEndDate(new Long(date.getTimeInMillis()));
		} else {
			setEndDate(null);
		}
	}

	/**
	 * Gives the list columns in order: drug name, start date, stop date (empty when none is set),
	 * and note.
	 */
	public String[] getListText() {
		String startDate = DateUtil.dtoc(getStartDateCalendar());
		String stopDate = ""; //$NON-NLS-1$
		if (getStopDate() != null) {
			stopDate = DateUtil.dtoc(getStopDateCalendar());
		}
		return new String[] { getDrug().getName(), startDate, stopDate,
				getNote() };
	}

	/**
	 * Joins the list columns, each followed by three spaces, so the result keeps a trailing gap;
	 * getListText is called again on every pass of the loop.
	 */
	public String getToolTipText() {
		String text = ""; //$NON-NLS-1$
		for (int i = 0; i < getListText().length; i++) {
			text = text + getListText()[i] + "   ";
		}
		return text;
	}

	public Object getNext() {
		return null;
	}

	/**
	 * Active at the date of the anchor's encounter: false as soon as either the end date or the
	 * stop date is set and is not strictly after that date, so a stop date equal to the encounter
	 * date counts as inactive.
	 */
	public boolean isActive() {
		if (!(getEndDateCalendar() == null || ((Calendar) getEndDateCalendar().clone())
				.after(getEncounterAnchor().getEncounter().getDate()))
				|| !(getStopDateCalendar() == null || ((Calendar) getStopDateCalendar()
						.clone()).after(getEncounterAnchor().getEncounter()
						.getDate()))) {
			return false;
		}
		return true;

	}

	/**
	 * Same test as isActive, against the current time instead of the encounter date.
	 */
	public boolean isActiveNow() {
		if (!(getEndDateCalendar() == null || ((Calendar) getEndDateCalendar()
				.clone()).after(Calendar.getInstance()))
				|| !(getStopDateCalendar() == null || ((Calendar) getStopDateCalendar()
						.clone()).after(Calendar.getInstance()))) {
			return false;
		}
		return true;

	}

	@Override
	public ListTable.IListTableItem cloneMe() {
		Medication clone = new Medication();
		copyTo(clone);
		return clone;
	}

	/**
	 * Copies the fields listed below, including the id, but not the DSQ items (see copyDsqIt), the
	 * modification entries, the modified status or the error text.
	 */
	@Override
	public void copyTo(ListTable.IListTableItem item) {
		Medication medication = (Medication) item;
		medication.setAllergy(getAllergy());
		medication.setDrug(getDrug());
		medication.setEncounterAnchor(getEncounterAnchor());
		medication.setEndDate(getEndDate());
		medication.setId(getId());
		medication.setIsPrescription(getIsPrescription());
		medication.setNote(getNote());
		medication.setPatient(getPatient());
		medication.setSeverity(getSeverity());
		medication.setShowSumary(getShowSumary());
		medication.setStartDate(getStartDate());
		medication.setStopDate(getStopDate());
		medication.setStopEncounterAnchor(getStopEncounterAnchor());
		medication.setStopReason(getStopReason());
		medication.setDosageChange(getDosageChange());
		medication.setEntryDate(getEntryDate());
		medication.setIsDeleted(getIsDeleted());
	}

	/**
	 * Checks the drug first and adds its errors, then requires a start date and rejects a stop
	 * date not after one day before the start. With a start at 10:00, the limit is 10:00 the
	 * previous day, so a stop 23 hours before the start passes and one 25 hours before fails.
	 */
	public boolean valid() {
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$
		if (!getDrug().valid()) {
			szErrors = szErrors.concat(getDrug().getErrors());
			valid = false;
		}
		if (getStartDate() == null) {
			szErrors = szErrors.concat(ENTREZ_DATE_DE_DEPART + '\r');
			valid = false;
		} else {
			// Cloned so the one-day shift does not touch the calendar returned by the getter.
			Calendar date = (Calendar) getStartDateCalendar().clone();
			date.add(Calendar.DAY_OF_YEAR, -1);
			if (getStopDateCalendar() != null
					&& !getStopDateCalendar().after(date)) {
				szErrors = szErrors
						.concat(DATE_DARRETANTERIEURE_A_DATE_DE_DEPART
								+ '\r');
				valid = false;
			}
		}

		return valid;
	}

	@Override
	public void save() {
		// The modification entry is stamped before any branch, so both the inserted row and a
		// first save carry it, and a drug without an id is saved first so this row can point to a
		// stored drug.
		getIsDeleted();
		setModificationEntry(ModificationEntryDAO
				.getCurrentModificationEntry());
		if (getDrug().getId() == null) {
			getDrug().save();
		}
		// Existing medication: save as a new entry and link the old one to it
		if (getId() != null) {
			// Reuses this encounter's seen record for the old id when one exists, so one encounter
			// keeps one record per medication.
			EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO
					.getInstance().findByObjectSeenIdAndEncounter(getId(),
							getEncounterAnchor(), 6);
			if (objectSeen == null) {
				objectSeen = new EncounterObjectSeen();
				objectSeen.setEncounterAnchor(getEncounterAnchor());
				objectSeen.setObjectSeenType(new Integer(6));
			}

			// Links the stored row to this object, then clears the id and resets the entry date so
			// the save below inserts a new row instead of changing the old one.
			Medication oldMedication = BaseMedicationDAO.getInstance().load(
					getId());
			oldMedication.setNextModificationEntry(this);
			setEntryDate(new Long(Calendar.getInstance().getTimeInMillis()));
			setId(null);

			BaseMedicationDAO.getInstance().save(this);
			BaseMedicationDAO.getInstance().update(oldMedication);

			// Set after the save, so the seen record takes the id this object holds once the new
			// row is stored.
			objectSeen.setIdObjectSeen(getId());

			// An operation already at 2, as written by a first save in this encounter, is kept;
			// any other operation becomes 1.
			if (objectSeen.getOperation() == null
					|| objectSeen.getOperation().intValue() != 2) {
				objectSeen.setOperation(new Integer(1));
			}
			objectSeen.save();
		} else {
			// First save: inserts the row, then creates a seen record with operation 2 for this
			// encounter.
			BaseMedicationDAO.getInstance().save(this);
			EncounterObjectSeen objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(getEncounterAnchor());
			objectSeen.setIdObjectSeen(getId());
			objectSeen.setObjectSeenType(new Integer(6));
			objectSeen.setOperation(new Integer(2));
			objectSeen.save();
		}
	}

	public String getErrors() {
		return szErrors;
	}

	/**
	 * Deletes by saving a flagged copy under the current encounter anchor, never by removing a
	 * row; the seen record found after the save gets operation 3, which replaces the 1 or 2 that
	 * save() wrote.
	 */
	public void delete() {
		EncounterAnchor anchor = EncounterAnchorDAO
				.getCurrentEncounterAnchor();
		setIsDeleted(new Integer(1));
		setEncounterAnchor(anchor);
		save();

		// Looked up after save() so getId() already gives the id of the newly inserted row.
		EncounterObjectSeen objectSeen = BaseEncounterObjectSeenDAO
				.getInstance().findByObjectSeenIdAndEncounter(getId(), anchor,
						6);
		if (objectSeen == null) {
			objectSeen = new EncounterObjectSeen();
			objectSeen.setEncounterAnchor(anchor);
			objectSeen.setObjectSeenType(new Integer(6));
		}
		objectSeen.setIdObjectSeen(getId());
		objectSeen.setOperation(new Integer(3));
		objectSeen.save();
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * Passes the requested status and the current one to StatusList, which decides the resulting
	 * value.
	 */
	public void setModifiedStatus(int status) {
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(),
				status);
	}

	/**
	 * Saves first; any allergy level above 0 (ALLERGY_NONE) then also creates an allergy entry
	 * from this medication.
	 */
	public void update() {
		save();
		if (getAllergy().intValue() > 0) {
			Allergy.createFromMedication(this);
		}
	}

	public void updateOrder() {
		update();
	}

	/**
	 * Uses the seen state as an index into EncounterObjectSeen.OPERATION_STRING.
	 */
	public String getSeenStateText(EncounterAnchor anchor) {
		return EncounterObjectSeen.OPERATION_STRING[getSeenState(anchor)];
	}

	/**
	 * Defaults to 2 when the anchor has no type-6 seen record for this id, otherwise returns the
	 * stored operation.
	 */
	private int getSeenState(EncounterAnchor anchor) {
		int state = 2;
		EncounterObjectSeen encounterObjectSeen = BaseEncounterObjectSeenDAO
				.getInstance().findByObjectSeenIdAndEncounter(getId(), anchor,
						6);
		if (encounterObjectSeen != null) {
			state = encounterObjectSeen.getOperation();
		}

		return state;
	}

	@Override
	public IHistoryItem getPreviousModificationEntry() {
		return BaseMedicationDAO.getInstance().findPreviousModificationEntry(
				this);
	}

	@Override
	public String[] getHistoryColumns() {
		String[] columns = { PATIENT, MEDICAMENT_GENERIQUE,
				MEDICAMENT_COMMERCIAL, TYPE_DE_MEDICAMENT, DATE_DE_DEBUT,
				DATE_DARRET, RAISON_DARRET };
		return columns;
	}

	/**
	 * Values line up with getHistoryColumns; the drug type indexes BASE_DRUG_TYPE_TEXT, and a
	 * missing stop date or stop reason shows as "---".
	 */
	@Override
	public String[] getHistoryText() {
		String[] data = {
				getPatient().getName(),
				getDrug().getBaseDrug().getName(),
				getDrug().getName(),
				BaseDrug.BASE_DRUG_TYPE_TEXT[getDrug().getBaseDrug()
						.getDrugType().intValue()],
				DateUtil.dtoc(getStartDateCalendar()),
				getStopDateCalendar() != null ? DateUtil
						.dtoc(getStopDateCalendar()) : "---",
				getStopReason() != null ? getStopReason() : "---" };
		return data;
	}

	@Override
	public Calendar getDateEntryCalendar() {
		return getModificationEntry().getDateEntryCalendar();
	}

	/**
	 * Puts the dose-change arrow character in front of the HTML detail-format name; for NO_INFO
	 * the prefix is empty.
	 */
	public String getHtmlDetailFormatedDrugName() {
		StringBuilder formatedName = new StringBuilder();
		formatedName.append(
				CHANGE_DOSE.getChangeDose(this.getDosageChange()).getTextHtml())
				.append(formatName(DossierHibernatePlugin.getUserPreferences()
						.getDrugNameFormatDetail(),
						Medication.HTML_TYPE_FORMAT));
		return formatedName.toString();
	}

	/**
	 * The only formatted-name method that adds no dose-change prefix.
	 */
	public String getHtmlSummaryFormatedDrugName() {
		StringBuilder formatedName = new StringBuilder();
		formatedName
				.append(formatName(DossierHibernatePlugin.getUserPreferences()
						.getDrugNameFormatSummary(),
						Medication.HTML_TYPE_FORMAT));
		return formatedName.toString();
	}

	/**
	 * The prefix here is the italic label from getText, not the arrow character.
	 */
	public String getJasperDetailFormatedDrugName() {
		StringBuilder formatedName = new StringBuilder();
		formatedName
				.append(CHANGE_DOSE.getChangeDose(this.getDosageChange())
						.getText())
				.append(formatName(
						DossierHibernatePlugin.getUserPreferences()
								.getDrugNameFormatDetail(),
						Medication.JASPER_TYPE_FORMAT));
		return formatedName.toString();
	}

	public String getJasperSummaryFormatedDrugName() {
		StringBuilder formatedName = new StringBuilder();
		formatedName
				.append(CHANGE_DOSE.getChangeDose(this.getDosageChange())
						.getText())
				.append(formatName(DossierHibernatePlugin.getUserPreferences()
						.getDrugNameFormatSummary(),
						Medication.JASPER_TYPE_FORMAT));
		return formatedName.toString();
	}

	public String getSummaryFormatedDrugName() {
		StringBuilder formatedName = new StringBuilder();
		formatedName
				.append(CHANGE_DOSE.getChangeDose(this.getDosageChange())
						.getTextHtml())
				.append(formatName(DossierHibernatePlugin.getUserPreferences()
						.getDrugNameFormatSummary(),
						Medication.NORMAL_TYPE_FORMAT));
		return formatedName.toString();
	}

	public String getDetailFormatedDrugName() {
		StringBuilder formatedName = new StringBuilder();
		formatedName
				.append(CHANGE_DOSE.getChangeDose(this.getDosageChange())
						.getTextHtml())
				.append(formatName(DossierHibernatePlugin.getUserPreferences()
						.getDrugNameFormatDetail(),
						Medication.NORMAL_TYPE_FORMAT));
		return formatedName.toString();
	}

	/**
	 * Detail-format plain name with no dose-change prefix.
	 */
	public String getDetailFormatedDrugNameList() {
		return formatName(DossierHibernatePlugin.getUserPreferences()
				.getDrugNameFormatDetail(), Medication.NORMAL_TYPE_FORMAT);
	}

	/**
	 * Builds the drug name for one of the four layout codes; an unknown code gives an empty
	 * string. With generic X and commercial Y, format 2 gives "X (Y)" as plain text; in HTML the
	 * parenthesized name uses a font two sizes below getTextSize(), so a text size of 4 gives 4
	 * then 2. Jasper markup fixes the parenthesized name at size 7 and leaves the first name bare,
	 * and single-name layouts add no markup in Jasper mode.
	 */
	private String formatName(int format, int type) {
		String ret = "";
		switch (format) {
		case Medication.GENERIC_NAME_FORMAT:
			// Generic Name
			if (type == Medication.HTML_TYPE_FORMAT) {
				ret = "<font size='" + DossierHibernatePlugin.getTextSize()
						+ "'>" + getDrug().getBaseDrug().getName() + "</font>";
			} else {
				ret = getDrug().getBaseDrug().getName();
			}
			break;
		case Medication.COMMERCIAL_NAME_FORMAT:
			// Commercial Name
			if (type == Medication.HTML_TYPE_FORMAT) {
				ret = "<font size='" + DossierHibernatePlugin.getTextSize()
						+ "'>" + getDrug().getName() + "</font>";
			} else {
				ret = getDrug().getName();
			}
			break;
		case Medication.GENERIC_COMMERCIAL_NAME_FORMAT:
			// Generic Name (Commercial Name)
			ret = getDrug().getBaseDrug().getName();
			if (type == Medication.JASPER_TYPE_FORMAT) {
				ret = ret + "<style isUnderline=\"false\"><font size='7'> ("
						+ getDrug().getName() + ")</font></style>";
			} else if (type == Medication.HTML_TYPE_FORMAT) {
				ret = "<font size='" + DossierHibernatePlugin.getTextSize()
						+ "'>" + getDrug().getBaseDrug().getName() + "</font>";
				ret = ret
						+ "<font size='"
						+ (DossierHibernatePlugin.getTextSize() - 2)
						+ "'> ("
						+ getDrug().getName()
						+ ")</font>";

			} else {
				ret += " (" + getDrug().getName() + ")";
			}
			break;
		case Medication.COMMERCIAL_GENERIC_NAME_FORMAT:
			// Commercial Name (Generic Name)
			ret = getDrug().getName();
			if (type == Medication.JASPER_TYPE_FORMAT) {
				ret = ret + "<style isUnderline=\"false\"><font size='7'> ("
						+ getDrug().getBaseDrug().getName() + ")</font></style>";
			} else if (type == Medication.HTML_TYPE_FORMAT) {
				ret = "<font size='" + DossierHibernatePlugin.getTextSize()
						+ "'>" + getDrug().getName() + "</font>";
				ret = ret
						+ "<font size='"
						+ (DossierHibernatePlugin.getTextSize() - 2)
						+ "'> ("
						+ getDrug().getBaseDrug().getName()
						+ ")</font>";

			} else {
				ret += " (" + getDrug().getBaseDrug().getName() + ")";
			}
			break;

		}
		return ret;
	}

	@Override
	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * Combines the patient's name with the localized medication suffix.
	 */
	@Override
	public String getName() {
		return getPatient().getName() + _MEDICATION;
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
	 * Status codes passed here: 3 for deleted, 1 for new, 2 for updated, 5 for a changed order.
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

	/**
	 * Copies the five DSQ items of this medication to the given one.
	 */
	public void copyDsqIt(Medication medication) {
		medication.setDsqIt1(getDsqIt1());
		medication.setDsqIt2(getDsqIt2());
		medication.setDsqIt3(getDsqIt3());
		medication.setDsqIt4(getDsqIt4());
		medication.setDsqIt5(getDsqIt5());
	}
}
