/*
 * Persistent health-care facility that also serves as an Eclipse editor input and a DSQ facility.
 * initialize fills blank fields and a default city, province and country. validAddress checks the
 * phones and validFacility checks the name, each leaving a message for its own getter. Deletion is
 * soft: isDeleted is set to 1 and cascaded to the facility's Department and DepartmentFacturation
 * rows. The overridden setIsDeleted notes when a stored facility changes state, so save can
 * restore deleted departments when the facility becomes active again. save first stores any
 * unsaved city, province or country, then the facility itself.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.dao.HealthCareFacilityDAO;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Cette classe est reliee ‚ la base de donnee La persistance est assuree par
 * hibernate
 * 
 */
public class HealthCareFacility extends BaseHealthCareFacility implements IEditorInput, ca.ralvivio.dossier.lib.dsq.IFacilityDsq {
    /** Inconnue */
    private static final String INCONNUE = Messages.getString("HealthCareFacility.INCONNUE"); //$NON-NLS-1$
    /** Adresse : */
    private static final String ETABLISSEMENT__ADRESSE = Messages.getString("HealthCareFacility.ETABLISSEMENT__ADRESSE"); //$NON-NLS-1$
    /** Numero de téléphone incorrect */
    private static final String NUMERO_DE_TELEPHONE_INCORRECT = Messages
        .getString("HealthCareFacility.NUMERO_DE_TELEPHONE_INCORRECT"); //$NON-NLS-1$
    /** Numero de téléphone secondaire incorrect */
    private static final String NUMERO_DE_TELEPHONE_SECONDAIRE_INCORRECT = Messages
        .getString("HealthCareFacility.NUMERO_DE_TELEPHONE_SECONDAIRE_INCORRECT"); //$NON-NLS-1$
    /** Entrez le nom de l'établissement. */
    private static final String ENTREZ_NOM_ETABLISSEMENT = Messages
        .getString("HealthCareFacility.ENTREZ_NOM_ETABLISSEMENT"); //$NON-NLS-1$
    /** Établissement : */
    private static final String ETABLISSEMENT_ETABLISSEMENT = Messages
        .getString("HealthCareFacility.ETABLISSEMENT_ETABLISSEMENT"); //$NON-NLS-1$
    private static final long serialVersionUID = 1L;

    /**
     * Address messages from validAddress, read through getErrorAddress.
     */
    private String m_szErrors;
    /**
     * Name messages from validFacility, read through getErrorFacility.
     */
    private String m_szErrorsFacility;
    /**
     * Set by setIsDeleted when a facility with an id changes its deleted flag; save reads it to
     * decide whether to reactivate departments. No method here resets it to false, so it stays set
     * for the life of the instance.
     */
    private boolean activeChanged = false;

    /** Constructeur pour hibernate. */
    public HealthCareFacility() {
        super();
    }

    /**
     * Constructor for primary key.
     */
    public HealthCareFacility(java.lang.Integer id) {
        super(id);
    }

    /** Constructeur complet pour une nouvelle instance. */
    public HealthCareFacility(java.lang.Integer id, java.lang.String name, java.lang.String code, Integer isDrugStore,
            Integer isDeleted) {
        super(id, name, code, isDrugStore, isDeleted);
    }

    /**
     * Sets every text field to an empty string and both flags to 0. The validators and the phone
     * formatter call length and trim without null checks, so they then work on a new facility.
     */
    public void initialize() {
        setPhonenumber1(""); //$NON-NLS-1$
        setPhonenumber2(""); //$NON-NLS-1$
        setNote(""); //$NON-NLS-1$
        setPostalCode(""); //$NON-NLS-1$
        setStreet(""); //$NON-NLS-1$
        setIsDrugStore(new Integer(0));
        setCode(""); //$NON-NLS-1$
        setName(""); //$NON-NLS-1$

        setIsDeleted(new Integer(0));
        // Uses the DAO's default city when one is set; otherwise it attaches a new unsaved City
        // named with the localized unknown label, which save stores because its id is null.
        // Country and province follow the same pattern with CANADA and QC.
        City city = HealthCareFacilityDAO.DEFAULT_CITY;
        if (city == null) {
            city = new City();
            city.setName(INCONNUE);
        }
        setCity(city);

        Country country = HealthCareFacilityDAO.DEFAULT_COUNTRY;
        if (country == null) {
            country = new Country();
            country.setName("CANADA"); //$NON-NLS-1$
        }
        setCountry(country);

        Province province = HealthCareFacilityDAO.DEFAULT_PROVINCE;
        if (province == null) {
            province = new Province();
            province.setName("QC"); //$NON-NLS-1$
        }
        setProvince(province);
        // Sets the same value as the earlier call, so this second call never raises activeChanged
        // by itself.
        setIsDeleted(new Integer(0));
    }

    /**
     * Editor-input contract: the facility is never reported as existing, has no image, persistable
     * element or adapter, and uses its name as the tooltip.
     */
    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return getName();
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public boolean validAddress() {
        boolean valid = true;
        // Each phone must be empty or exactly 10 characters, without trimming: "5145551234" passes
        // and "555-1234" (8 characters) fails. A null phone throws NullPointerException.
        boolean validTel1 = (getPhonenumber1().length() == 0 || getPhonenumber1().length() == 10);
        boolean validTel2 = (getPhonenumber2().length() == 0 || getPhonenumber2().length() == 10);
        m_szErrors = ""; //$NON-NLS-1$

        if (!validTel1) {
            m_szErrors = m_szErrors.concat(NUMERO_DE_TELEPHONE_INCORRECT + '\r');
            valid = false;
        }
        if (!validTel2) {
            m_szErrors = m_szErrors.concat(NUMERO_DE_TELEPHONE_SECONDAIRE_INCORRECT + '\r');
            valid = false;
        }

        // On failure the address heading line goes before the messages, each of which ends with a
        // carriage return.
        if (!valid) {
            m_szErrors = ETABLISSEMENT__ADRESSE + '\r' + m_szErrors;
        }

        return valid;
    }

    public boolean validFacility() {
        boolean valid = true;

        m_szErrorsFacility = new String();

        // Only an exactly empty name fails. A name of spaces passes, and a null name throws
        // NullPointerException.
        if (getName().equals("")) { //$NON-NLS-1$
            m_szErrorsFacility = m_szErrorsFacility.concat(ENTREZ_NOM_ETABLISSEMENT + '\r');
            valid = false;
        }

        if (!valid) {
            m_szErrorsFacility = ETABLISSEMENT_ETABLISSEMENT + '\r' + m_szErrorsFacility;
        }

        return valid;
    }

    public String getErrorAddress() {
        return m_szErrors;
    }

    public String getErrorFacility() {
        return m_szErrorsFacility;
    }

    public void save() {
        // Referenced places that have no id, such as the placeholders created by initialize, are
        // stored first so the facility row refers to stored rows.
        if (getCity().getId() == null) {
            getCity().save();
        }

        if (getProvince().getId() == null) {
            getProvince().save();
        }

        if (getCountry().getId() == null) {
            getCountry().save();
        }

        // Make Department and DepartmentFacturation of HealthCareFacility
        // Active(uniquely for HCF active=1,department active=1)
        if ((activeChanged) && (getIsDeleted().intValue() == 0)) {
            List lstDepartment = BaseDepartmentDAO.getInstance().findDeletedByHealthCareFacility(this);
            for (int i = 0; i < lstDepartment.size(); i++) {
                ((Department) lstDepartment.get(i)).setIsDeleted(new Integer(0));
                ((Department) lstDepartment.get(i)).save();
            }

            List lstDepartmentFacturation = BaseDepartmentFacturationDAO.getInstance().findDeletedByFacility(this);
            for (int i = 0; i < lstDepartmentFacturation.size(); i++) {
                ((DepartmentFacturation) lstDepartmentFacturation.get(i)).setIsDeleted(new Integer(0));
                ((DepartmentFacturation) lstDepartmentFacturation.get(i)).save();
            }
        }

        BaseHealthCareFacilityDAO.getInstance().saveOrUpdate(this);
    }

    public void delete() {
        // Goes through the overridden setter, so a stored facility that was active gets
        // activeChanged set. The final save still skips reactivation because isDeleted is now 1.
        setIsDeleted(new Integer(1));

        // Every department of the facility, not only the active ones, is marked deleted and saved
        // one by one before the facility itself.
        List lstDepartment = BaseDepartmentDAO.getInstance().findByHealthCareFacility(this);
        for (int i = 0; i < lstDepartment.size(); i++) {
            ((Department) lstDepartment.get(i)).setIsDeleted(new Integer(1));
            ((Department) lstDepartment.get(i)).save();
        }

        List lstDepartmentFacturation = BaseDepartmentFacturationDAO.getInstance().findByFacility(this);
        for (int i = 0; i < lstDepartmentFacturation.size(); i++) {
            ((DepartmentFacturation) lstDepartmentFacturation.get(i)).setIsDeleted(new Integer(1));
            ((DepartmentFacturation) lstDepartmentFacturation.get(i)).save();
        }
        save();
    }

    public void setIsDeleted(java.lang.Integer isDeleted) {
        // Flags a change only when a previous value exists, differs from the new one and the
        // facility has an id. The new value is unboxed, so passing null throws
        // NullPointerException when a previous value is set.
        if ((getIsDeleted() != null) && (getIsDeleted().intValue() != isDeleted.intValue()) && (getId() != null)) {
            activeChanged = true;
        }
        super.setIsDeleted(isDeleted);
    }

    public String getFormatedPhonenumber1() {
        return getFormatedPhone(getPhonenumber1());
    }

    public String getFormatedPhonenumber2() {
        return getFormatedPhone(getPhonenumber2());
    }

    private String getFormatedPhone(String phone) {
        String strReturn = ""; //$NON-NLS-1$
        // Trims only for the length test: "5145551234" becomes "(514)555-1234", and any other
        // length gives an empty string.
        if (phone.trim().length() == 10) {
            strReturn = "(" + phone.substring(0, 3) + ")" + phone.substring(3, 6) + "-" + phone.substring(6, 10); //$NON-NLS-1$
        }
        return strReturn;
    }
}
