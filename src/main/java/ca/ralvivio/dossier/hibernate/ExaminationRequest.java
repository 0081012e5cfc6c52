/*
 * Persistent examination request of an encounter, with defaults filled in and a validity check
 * that callers pair with getErrors. initialize, an override of the Base hook, sets a missing
 * severity to 0 and a missing note to empty. SEVERITY_TEXT turns a stored severity into its
 * localized text. valid always succeeds and clears szErrors, so getErrors returns an empty string
 * after it.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequest;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationRequestDAO;

/**
 * Examination request of an encounter: its severity and note. The examinations asked for are the
 * ExaminationRequestExamination rows that point to it.
 */
public class ExaminationRequest extends BaseExaminationRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * The three severity texts are read from the message bundle once, when the class is loaded,
	 * and the array below keeps them in severity order.
	 */
	private static final String NON_URGENT = Messages.getString("ExaminationRequest.NON_URGENT"); //$NON-NLS-1$
	private static final String SEMI_URGENT = Messages.getString("ExaminationRequest.SEMI_URGENT"); //$NON-NLS-1$
	private static final String URGENT = Messages.getString("ExaminationRequest.URGENT"); //$NON-NLS-1$

	/** Text of each severity (0 non urgent, 1 semi urgent, 2 urgent), indexed by the severity. */
	public static final String[] SEVERITY_TEXT = { NON_URGENT, SEMI_URGENT, URGENT };

	/**
	 * Error text of the last valid call; it starts empty and valid resets it.
	 */
	private String szErrors = ""; //$NON-NLS-1$

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public ExaminationRequest () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public ExaminationRequest (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public ExaminationRequest (
		java.lang.Integer id,
		EncounterAnchor encounterAnchor,
		java.lang.Integer severity) {

		super (
			id,
			encounterAnchor,
			severity);
	}
	/*[CONSTRUCTOR MARKER END]*/

	/**
	 * A request given no severity is non urgent, and one given no note has an empty note.
	 */
	@Override
	protected void initialize() {
		// SEVERITY_TEXT[0] is the non urgent text, so a defaulted request reads as non urgent
		// wherever its severity is shown through that array.
		if (getSeverity() == null)
			setSeverity(new Integer(0));
		if (getNote() == null)
			setNote(""); //$NON-NLS-1$
	}

	public void save() {
		BaseExaminationRequestDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * The request has no rule of its own on its fields: it is always valid, and the errors are
	 * reset.
	 */
	public boolean valid() {
		szErrors = ""; //$NON-NLS-1$
		return true;
	}

	/**
	 * Empty after valid, since valid never records an error.
	 */
	public String getErrors() {
		return szErrors;
	}
}
