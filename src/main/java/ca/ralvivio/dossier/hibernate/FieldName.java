/*
 * Persistent field name under which note values are stored, with a save through the DAO and a
 * helper that duplicates the name for a copied template.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseFieldName;
import ca.ralvivio.dossier.hibernate.base.BaseFieldNameDAO;

/**
 * Name of a note field; the note values of the field are stored under it.
 */
public class FieldName extends BaseFieldName {
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public FieldName () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public FieldName (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public FieldName (
		java.lang.Integer id,
		java.lang.String name,
		java.lang.String description) {

		super (
			id,
			name,
			description);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		BaseFieldNameDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * Saves and returns a copy (name and description) for a template being copied.
	 */
	public FieldName copyForTemplate() {
		// The copy gets no id, so the DAO saves it as a new FieldName, and the object returned is
		// already stored.
		FieldName copy = new FieldName();
		copy.setName(getName());
		copy.setDescription(getDescription());
		copy.save();
		return copy;
	}
}
