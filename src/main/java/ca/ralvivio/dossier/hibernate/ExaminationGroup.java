/*
 * Persistent named group of examinations. The Base superclass holds the columns, and this subclass
 * adds only its constructors and a save that goes through the DAO's shared instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroup;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupDAO;

/**
 * Named group of examinations, of one professional or of everyone (no professional).
 */
public class ExaminationGroup extends BaseExaminationGroup {
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public ExaminationGroup () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public ExaminationGroup (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public ExaminationGroup (
		java.lang.Integer id,
		java.lang.String name) {

		super (
			id,
			name);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		// Persistence goes through the DAO's shared instance rather than through a session held by
		// the entity.
		BaseExaminationGroupDAO.getInstance().saveOrUpdate(this);
	}
}
