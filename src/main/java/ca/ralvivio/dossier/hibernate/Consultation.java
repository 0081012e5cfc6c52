/*
 * Adds defaults, validation and an emptiness test on top of the mapped fields of BaseConsultation.
 * isVide and valid ask different things: a consultation holding only a note is not empty, yet it
 * is not valid, having neither a referral professional nor a destination. save hands the object to
 * the consultation DAO.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseConsultation;
import ca.ralvivio.dossier.hibernate.base.BaseConsultationDAO;

/**
 * Consultation request written during an encounter: the professional it is referred to (or a
 * free destination), its severity, a note, and which parts of the patient record go with it
 * (include, a set of the flags below).
 */
public class Consultation extends BaseConsultation {
	private static final long serialVersionUID = 1L;

	private static final String NON_URGENT = Messages.getString("Consultation.NON_URGENT"); //$NON-NLS-1$
	private static final String SEMI_URGENT = Messages.getString("Consultation.SEMI_URGENT"); //$NON-NLS-1$
	private static final String URGENT = Messages.getString("Consultation.URGENT"); //$NON-NLS-1$
	private static final String ENTREZ_DESTINATAIRE = Messages.getString("Consultation.ENTREZ_DESTINATAIRE"); //$NON-NLS-1$

	/** Severity values, also the indexes of SEVERITY_TEXT. */
	public static final int SEVERITY_NON_URGENT = 0;
	public static final int SEVERITY_SEMI_URGENT = 1;
	public static final int SEVERITY_URGENT = 2;
	/**
	 * The order must match the severity values, since a severity is used directly as the index: 2
	 * gives the urgent text, and only 0 to 2 have one.
	 */
	public static final String[] SEVERITY_TEXT = { NON_URGENT, SEMI_URGENT, URGENT };

	/** Flags of include: the parts of the record joined to the consultation. */
	public static final int ALLERGY = 1;
	/**
	 * Each flag is a distinct bit, so they combine with OR and are tested with AND: ALLERGY |
	 * MEDICATION is 5, and 5 & MEDICATION is nonzero.
	 */
	public static final int INTOLERANCES = 2;
	public static final int MEDICATION = 4;
	public static final int PREVIOUS_MEDICAL_HISTORY = 8;
	public static final int PREVIOUS_SURGERY = 16;
	public static final int PREVIOUS_FAMILY_HISTORY = 32;
	public static final int IMMUNIZATION = 64;
	public static final int HABITUS = 128;

	private String szErrors = ""; //$NON-NLS-1$

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public Consultation () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Consultation (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Consultation (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		java.lang.Integer severity,
		java.lang.Integer include) {

		super (
			id,
			encounterAnchor,
			severity,
			include);
	}
	/*[CONSTRUCTOR MARKER END]*/

	/**
	 * A consultation given no severity is non urgent, and one given no include includes nothing.
	 */
	@Override
	protected void initialize() {
		// Filling these keeps the required severity and include non-null for a consultation built
		// without them.
		if (getSeverity() == null)
			setSeverity(new Integer(SEVERITY_NON_URGENT));
		if (getInclude() == null)
			setInclude(new Integer(0));
	}

	public void save() {
		BaseConsultationDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * True while nothing was entered: no referral professional, no destination, no note and no
	 * included part.
	 */
	public boolean isVide() {
		// Blank text counts as absent: a destination of spaces only, with nothing else, still
		// leaves the consultation empty.
		return getReferralProfessionnal() == null
			&& (getDestination() == null || getDestination().trim().length() == 0)
			&& (getNote() == null || getNote().trim().length() == 0)
			&& (getInclude() == null || getInclude().intValue() == 0);
	}

	/**
	 * A consultation must be addressed to someone: a referral professional or a destination.
	 * szErrors is reset on every call, and each message ends with '\r'.
	 */
	public boolean valid() {
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$
		// A referral professional alone or a non-blank destination alone meets the rule; severity,
		// note and include are not checked.
		if (getReferralProfessionnal() == null && (getDestination() == null || getDestination().trim().length() == 0)) {
			szErrors = szErrors.concat(ENTREZ_DESTINATAIRE + '\r');
			valid = false;
		}
		return valid;
	}

	public String getError() {
		return szErrors;
	}
}
