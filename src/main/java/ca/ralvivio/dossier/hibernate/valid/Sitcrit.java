package ca.ralvivio.dossier.hibernate.valid;

/**
 * All fields come from BaseSitcrit. Only save is added.
 */
public class Sitcrit extends ca.ralvivio.dossier.hibernate.valid.base.BaseSitcrit {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitcrit#Sitcrit()
     */
    public Sitcrit() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseSitcrit#Sitcrit
     * (java.lang.String)
     */
    public Sitcrit(java.lang.String sys2015p) {
        super(sys2015p);
    }

    /**
     * Inserts or updates through the shared BaseSitcritDAO instance. Always returns null.
     */
    public ca.ralvivio.ofys.status.MultiStatus save() {
        ca.ralvivio.dossier.hibernate.valid.base.BaseSitcritDAO.getInstance()
                .saveOrUpdate(this);
        return null;
    }
}
