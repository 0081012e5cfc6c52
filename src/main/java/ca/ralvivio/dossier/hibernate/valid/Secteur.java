package ca.ralvivio.dossier.hibernate.valid;

/**
 * All fields come from BaseSecteur. Only save is added.
 */
public class Secteur extends ca.ralvivio.dossier.hibernate.valid.base.BaseSecteur {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSecteur#Secteur()
     */
    public Secteur() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSecteur#Secteur(
     * java.lang.String)
     */
    public Secteur(java.lang.String cod_sect) {
        super(cod_sect);
    }

    /**
     * Inserts or updates through the shared BaseSecteurDAO instance. Always returns null.
     */
    public ca.ralvivio.ofys.status.MultiStatus save() {
        ca.ralvivio.dossier.hibernate.valid.base.BaseSecteurDAO.getInstance()
                .saveOrUpdate(this);
        return null;
    }
}
