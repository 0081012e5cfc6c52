package ca.ralvivio.dossier.hibernate.valid;

/**
 * All fields come from BaseSitliste. Only save is added.
 */
public class Sitliste extends ca.ralvivio.dossier.hibernate.valid.base.BaseSitliste {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitliste#Sitliste()
     */
    public Sitliste() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitliste#Sitliste
     * (java.lang.Long)
     */
    public Sitliste(java.lang.Long pkid) {
        super(pkid);
    }

    /**
     * Inserts or updates through the shared BaseSitlisteDAO instance. Always returns null.
     */
    public ca.ralvivio.ofys.status.MultiStatus save() {
        ca.ralvivio.dossier.hibernate.valid.base.BaseSitlisteDAO.getInstance()
                .saveOrUpdate(this);
        return null;
    }
}
