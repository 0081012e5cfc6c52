/*
 * Holds an encounter image, with its bytes and name set through the base constructors; save is the
 * only behaviour added here.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseEncounterImage;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterImageDAO;

public class EncounterImage extends BaseEncounterImage {
    private static final long serialVersionUID = 1L;

    /*[CONSTRUCTOR MARKER BEGIN]*/
    public EncounterImage () {
        super();
    }

    /**
     * Constructor for primary key
     */
    public EncounterImage (java.lang.Integer id) {
        super(id);
    }

    /**
     * Constructor for required fields
     */
    public EncounterImage (
        java.lang.Integer id,
        byte[] image,
        java.lang.String name) {

        super(
            id,
            image,
            name);
    }

    /*[CONSTRUCTOR MARKER END]*/

	public void save() {
		// Persists through BaseEncounterImageDAO.saveOrUpdate, used both for a new image and for
		// changes to a stored one.
		BaseEncounterImageDAO.getInstance().saveOrUpdate(this);
	}
}
