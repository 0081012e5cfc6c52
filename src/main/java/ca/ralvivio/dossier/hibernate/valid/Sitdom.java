package ca.ralvivio.dossier.hibernate.valid;

/**
 * All fields come from BaseSitdom. Only save is added.
 */
public class Sitdom extends ca.ralvivio.dossier.hibernate.valid.base.BaseSitdom {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitdom#Sitdom()
     */
    public Sitdom() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitdom#Sitdom(java.lang.Long)
     */
    public Sitdom(Long pkid) {
        super(pkid);
    }

    /**
     * Inserts or updates through the shared BaseSitdomDAO instance. Always returns null.
     */
    public ca.ralvivio.ofys.status.MultiStatus save() {
        ca.ralvivio.dossier.hibernate.valid.base.BaseSitdomDAO.getInstance()
                .saveOrUpdate(this);
        return null;
    }
}
