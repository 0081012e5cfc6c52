package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;

/**
 * Table: groupe
 *
 */
public class Groupe extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseGroupe {

    private static final long serialVersionUID = 1L;

    /*[CONSTRUCTOR MARKER BEGIN]*/
	public Groupe () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Groupe (java.lang.String pkidc) {
		super(pkidc);
	}

    @Override
    public String toString() {
        // This prints as "numero: descrip". A null field appears as "null".
        return getNumero() + ": " + getDescrip();
    }

/*[CONSTRUCTOR MARKER END]*/
	
    /**
     * Copie l'intégralité du groupe dans un nouvel objet.
     * @param copyFrom = le groupe à copier.
     * @param copyWhat = aucun effet actuellement.
     * @return le nouveau clone.
     */
    public static Groupe copyAll(final Groupe copyFrom, final int copyWhat ){
        // The serialization clone gives a deep copy. The key is then cleared so the copy does not
        // carry the source's pkidc. copyWhat is not read.
        final Groupe copyTo =  (Groupe) SerializationUtils.clone(copyFrom);
        copyTo.setPkidc(null);
        return copyTo;
    }
    
    public int compareTo(Object o) {
        // A non-Groupe argument throws ClassCastException, and a null numero throws
        // NullPointerException. The order is ascending by numero.
        final Groupe ad = (Groupe) o;
        return this.getNumero().compareTo(ad.getNumero());
    }

}
