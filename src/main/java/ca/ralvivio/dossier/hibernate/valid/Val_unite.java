package ca.ralvivio.dossier.hibernate.valid;

/**
 * All fields come from BaseVal_unite. This class only forwards constructors.
 */
public class Val_unite extends ca.ralvivio.dossier.hibernate.valid.base.BaseVal_unite {
    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = 1L;

    /*
     * (non-Javadoc)
     * 
     * @see ca.ralvivio.dossier.hibernate.valid.base.BaseVal_unite#Val_unite()
     */
    public Val_unite() {
        super();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ca.ralvivio.dossier.hibernate.valid.base.BaseVal_unite#Val_unite(java
     * .lang.Integer)
     */
    public Val_unite(java.lang.Integer id) {
        super(id);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * ca.ralvivio.dossier.hibernate.valid.base.BaseVal_unite#Val_unite(java
     * .lang.Integer, java.lang.String, java.lang.Integer, java.lang.Double,
     * java.lang.String, java.lang.String)
     */
    public Val_unite(java.lang.Integer id,
            java.lang.String type_valeur, java.lang.Integer entente, java.lang.Double valeur,
            java.lang.String dat_deb, java.lang.String dat_fin) {
        // Arguments pass through unchanged. The dates stay strings, and valeur may be null since
        // it is a Double.
        super(id, type_valeur, entente, valeur, dat_deb, dat_fin);
    }

}
