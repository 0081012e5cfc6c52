package ca.ralvivio.dossier.hibernate.valid;

/**
 * All fields and identity come from BaseModif_unique. This class only forwards constructors.
 */
public class Modif_unique extends ca.ralvivio.dossier.hibernate.valid.base.BaseModif_unique {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see
     * ca.ralvivio.dossier.hibernate.valid.base.BaseModif_unique#Modif_unique()
     */
    public Modif_unique() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ca.ralvivio.dossier.hibernate.valid.base.BaseModif_unique#Modif_unique(
     * java.lang.Integer)
     */
    public Modif_unique(java.lang.Integer id) {
        super(id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ca.ralvivio.dossier.hibernate.valid.base.BaseModif_unique#Modif_unique(
     * java.lang.Integer, java.lang.String, java.lang.Integer, java.lang.String,
     * java.lang.Integer, java.lang.Double, java.lang.String, java.lang.String,
     * java.lang.String, java.lang.String)
     */
    public Modif_unique(java.lang.Integer id,
            java.lang.String modif, java.lang.Integer entente, java.lang.String specialite,
            java.lang.Integer rmx, java.lang.Double constante, java.lang.String operateur,
            java.lang.String dat_deb, java.lang.String dat_fin, java.lang.String description) {
        // Arguments pass through in the same order. The date fields are plain strings, so no date
        // parsing or range check happens here.
        super(id, modif, entente, specialite, rmx, constante, operateur, dat_deb, dat_fin,
                description);
    }

}
