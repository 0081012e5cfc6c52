package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseEncounterNoteDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterType;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Implements IEditorInput so an encounter type can be opened in an editor. exists() returning
 * false keeps it out of the recently used list, and a null persistable means it is not restored on
 * restart.
 */
public class EncounterType extends BaseEncounterType implements IEditorInput {
    private static final long serialVersionUID = 1L;

    private static final String ENTREZ_NOM_TYPE_RENCONTRE = Messages.getString("EncounterType.EntrezNomTypeRencontre"); //$NON-NLS-1$

    /**
     * chaîne contenant les erreurs connues
     */
    private String szErrors = ""; //$NON-NLS-1$
    
    /**
     * Bits de contenu affichés pour le type de rencontre
     */
    public static final int FLAG_EXAMINATION = Integer.parseInt("1", 2); //$NON-NLS-1$
    /**
     * Each flag is one bit of contentFlags, written in binary. FLAG_SUMMARY is 2, FLAG_DIAGNOSTIC
     * is 4, and so on up to FLAG_SCANNED at 256.
     */
    public static final int FLAG_SUMMARY = Integer.parseInt("10", 2); //$NON-NLS-1$
    public static final int FLAG_DIAGNOSTIC = Integer.parseInt("100", 2); //$NON-NLS-1$
    public static final int FLAG_TREATMENT = Integer.parseInt("1000", 2); //$NON-NLS-1$
    public static final int FLAG_MEDICATION = Integer.parseInt("10000", 2); //$NON-NLS-1$
    public static final int FLAG_FACTURATION = Integer.parseInt("100000", 2); //$NON-NLS-1$
    public static final int FLAG_CONSULTATION = Integer.parseInt("1000000", 2); //$NON-NLS-1$
    public static final int FLAG_EXAMINATION_REQUEST = Integer.parseInt("10000000", 2);
    public static final int FLAG_SCANNED = Integer.parseInt("100000000", 2); //$NON-NLS-1$


    /*[CONSTRUCTOR MARKER BEGIN]*/
    public EncounterType () {
        super();
    }

    /**
     * Constructor for primary key
     */
    public EncounterType (java.lang.Integer id) {
        super(id);
    }

    /**
     * Constructor for required fields
     */
    public EncounterType (
        java.lang.Integer id,
        java.lang.String name,
        java.lang.Integer contentFlags) {

        super(
            id,
            name,
            contentFlags);
    }

    /*[CONSTRUCTOR MARKER END]*/
    @Override
    public void initialize() {
        // The name and default reason are cleared, but existing content flags are kept. Only null
        // flags are set to 0.
        setName(""); //$NON-NLS-1$
        if (getContentFlags() == null) {
            setContentFlags(new Integer(0));
        }
        setDefaultEncounterReason(""); //$NON-NLS-1$
    }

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
        return "Tooltip text"; //$NON-NLS-1$
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public void delete() {
        // Walks the note chain from its first note and deletes each one. The next note is read
        // from the in-memory object after its row is deleted.
        EncounterNote encNote = BaseEncounterNoteDAO.getInstance().findFirstEncounterNote(this);
        while (encNote != null) {
            BaseEncounterNoteDAO.getInstance().delete(encNote);
            encNote = encNote.getNextNote();
        }
        // Stored preference references are removed before the type itself is deleted. The loaded
        // preference of the current user is also cleared when it points at this type.
        BaseUserPreferencesDAO.getInstance().deleteEncounterTypeReference(getId());
        if (DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId() != null
            && DossierHibernatePlugin.getUserPreferences().getPatientEncounterTypeId().intValue() == getId().intValue()) {
            DossierHibernatePlugin.getUserPreferences().setPatientEncounterTypeId(null);
        }
        BaseEncounterTypeDAO.getInstance().delete(this);
    }

    
	public void save() {
		BaseEncounterTypeDAO.getInstance().saveOrUpdate(this);
	}

    /**
     * Retourne vrai si la boîte de diagnostic est affichée
     * @return
     */
    public boolean hasDiagnostic() {
        // Each has* method tests a single bit, and contentFlags must not be null. For example,
        // contentFlags 36 (binary 100100) makes both hasDiagnostic and hasFacturation true.
        if ((getContentFlags().intValue() & FLAG_DIAGNOSTIC) == FLAG_DIAGNOSTIC) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte d'examen est affichée
     * @return
     */
    public boolean hasExamination() {
        if ((getContentFlags().intValue() & FLAG_EXAMINATION) == FLAG_EXAMINATION) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte de facturation est affichée
     * @return
     */
    public boolean hasFacturation() {
        if ((getContentFlags().intValue() & FLAG_FACTURATION) == FLAG_FACTURATION) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte de médicament est affichée
     * @return
     */
    public boolean hasMedication() {
        if ((getContentFlags().intValue() & FLAG_MEDICATION) == FLAG_MEDICATION) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte de synthèse est affichée
     * @return
     */
    public boolean hasSummary() {
        if ((getContentFlags().intValue() & FLAG_SUMMARY) == FLAG_SUMMARY) {
            return true;
        }
        return false;
    }
    
    /**
     * Retourne vrai si la boîte de consultation est affichée
     * @return
     */
    public boolean hasConsultation() {
        if ((getContentFlags().intValue() & FLAG_CONSULTATION) == FLAG_CONSULTATION) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte de demande d'examen est affichée
     * @return
     */
    public boolean hasExaminationRequest() {
        if ((getContentFlags().intValue() & FLAG_EXAMINATION_REQUEST) == FLAG_EXAMINATION_REQUEST) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte de traitement est affichée
     * @return
     */
    public boolean hasTreatment() {
        if ((getContentFlags().intValue() & FLAG_TREATMENT) == FLAG_TREATMENT) {
            return true;
        }
        return false;
    }

    /**
     * Retourne vrai si la boîte des documents numérisés est affichée
     * @return
     */
    public boolean hasScanned() {
        if ((getContentFlags().intValue() & FLAG_SCANNED) == FLAG_SCANNED) {
            return true;
        }
        return false;
    }

    /**
     * methode permettant de savoir si le type de rencontre est en erreurs
     * 
     * @return true si il n'est pas en erreurs false dans le cas contraire
     */
    public boolean valid() {
        boolean valid = true;
        // The errors are reset on every call, so getErrors reports only the last validation.
        szErrors = new String();
        // Only an empty name fails, and a name of blanks passes. The name must not be null.
        if (getName().length() == 0) {
            szErrors += ENTREZ_NOM_TYPE_RENCONTRE;
            valid = false;
        }
        return valid;
    }

    /**
     * Retourne la liste des erreurs
     * 
     * @return
     */
    public String getErrors() {
        return szErrors;
    }

}
