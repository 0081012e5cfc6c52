/*
 * Persistent link row that places one examination in one examination group. The required-fields
 * constructor takes the id and both ends of the link, and save stores the row through the DAO's
 * shared instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupExamination;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupExaminationDAO;

/**
 * Examination that belongs to an examination group.
 */
public class ExaminationGroupExamination extends BaseExaminationGroupExamination {
	private static final long serialVersionUID = 1L;

	/*[CONSTRUCTOR MARKER BEGIN]*/
	public ExaminationGroupExamination () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public ExaminationGroupExamination (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public ExaminationGroupExamination (
		java.lang.Integer id,
		ExaminationGroup examinationGroup,
		Examination examination) {

		super (
			id,
			examinationGroup,
			examination);
	}
	/*[CONSTRUCTOR MARKER END]*/

	public void save() {
		// Goes through the DAO's shared instance, like the other entities of this package.
		BaseExaminationGroupExaminationDAO.getInstance().saveOrUpdate(this);
	}
}
