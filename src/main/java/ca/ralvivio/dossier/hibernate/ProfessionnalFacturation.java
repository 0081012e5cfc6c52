package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalFacturationDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalFacturationDAO;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;

public class ProfessionnalFacturation extends BaseProfessionnalFacturation implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject {
	
	private static final String SO = Messages.getString("ProfessionnalFacturation.SO"); //$NON-NLS-1$
	private static final String MIXTE = Messages.getString("ProfessionnalFacturation.MIXTE"); //$NON-NLS-1$
	private static final String ENTREZ_FACTEUR_DE_MULTIPLICATION_ENTRE_10_ET_20 = Messages.getString("ProfessionnalFacturation.ENTREZ_FACTEUR_DE_MULTIPLICATION_ENTRE_10_ET_20"); //$NON-NLS-1$
	/**
	 * The serial version UID of this class. Needed for serialization.
	 */
	private static final long serialVersionUID = 1L;
	
	/* [CONSTRUCTOR] Default constructor */
	public ProfessionnalFacturation () {
		super();
	}

	/* [CONSTRUCTOR PRIMARY KEY] Construct object with its primary key */
	public ProfessionnalFacturation (Integer idProfessionnalFacturation) {
		super(idProfessionnalFacturation);
	}

	/* [EXTENDED CONSTRUCTOR] Constructor with all data elements */
	public ProfessionnalFacturation (Integer idProfessionnalFacturation, Double multiplicationFactor, Integer remunerationType, String specialTreatment, String particularSituation, Double professionnalCharge, Double additionnalCharge, Integer automaticInputWeekendModifier, Integer mandatoryDiagnostic, Integer alwaysUseGroup) {
		super(idProfessionnalFacturation, multiplicationFactor, remunerationType, specialTreatment, particularSituation, professionnalCharge, additionnalCharge, automaticInputWeekendModifier, mandatoryDiagnostic, alwaysUseGroup);
	}

	/* [INITIALIZE] Initialize the object according to the default values of the Bean */
	public void initialize() {
		setMultiplicationFactor(Double.valueOf("1.0")); //$NON-NLS-1$
		setRemunerationType(Integer.valueOf("0")); //$NON-NLS-1$
		setProfessionnalCharge(Double.valueOf("0.0")); //$NON-NLS-1$
		setAdditionnalCharge(Double.valueOf("0.0")); //$NON-NLS-1$
		setParticularSituation("0"); //$NON-NLS-1$
		setMandatoryDiagnostic(Integer.valueOf("0")); //$NON-NLS-1$
		setAlwaysUseGroup(Integer.valueOf("0")); //$NON-NLS-1$
		setSpecialTreatment(""); //$NON-NLS-1$
		setAutomaticInputWeekendModifier(Integer.valueOf("0")); //$NON-NLS-1$
		setAutomaticCode(""); //$NON-NLS-1$
		setAutomaticModifier(""); //$NON-NLS-1$
		setNoGroup(ProfessionnalFacturationDAO.DEFAULT_GROUP);
		setNoGroupNB("00000"); //$NON-NLS-1$
		setNoBillingNB(""); //$NON-NLS-1$
		setNoBillingNBOutOfProvince(""); //$NON-NLS-1$
	}
	
	/* [VALIDATION] Validate the object and collect the error messages */
	private String szErrors = ""; //$NON-NLS-1$
	
	/**
	 * Accepts factors above 0 and up to 2 inclusive. For example, 0.5 and 2.0 pass, while 0 and
	 * 2.01 fail.
	 */
	public MultiStatus valid() {
		MultiStatus status = new MultiStatus();
		// Cleared on every run, so getErrors() reflects only the latest validation.
		szErrors = ""; //$NON-NLS-1$
		
		if (getMultiplicationFactor() > 2 || getMultiplicationFactor() <= 0 ) {
			// The message goes both into the '\r'-terminated text for getErrors() and into the
			// returned status.
			szErrors = szErrors.concat(ENTREZ_FACTEUR_DE_MULTIPLICATION_ENTRE_10_ET_20 + '\r'); 
				status.add(new Status(
						IStatus.Severity.ERROR, 
						ENTREZ_FACTEUR_DE_MULTIPLICATION_ENTRE_10_ET_20));
		}
		return status;
	}
	
	public String getErrors()
	{
		return szErrors;		
	}
	
	/* [SAVE] Save the object in the database */
	public MultiStatus save() {
		// saveOrUpdate covers both new and existing rows. The returned status is always null.
		BaseProfessionnalFacturationDAO.getInstance().saveOrUpdate(this);
		return null;
	}

    /**
     * Position matters: index 0 yields SO and index 1 yields MIXTE, so reordering changes the
     * label each index gives.
     */
    public static final String[] REMUNATION_TYPE_TEXT =
    {
        SO,
        MIXTE,
    };

	@Override
	public IStatus validQuestion() {
		return null;
	}
}
