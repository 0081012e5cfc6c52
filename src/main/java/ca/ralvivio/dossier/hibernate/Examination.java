/*
 * Examination entity whose name is blanked by initialize and whose questions are fetched from the
 * question DAO rather than held as a collection.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseExamination;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;

import java.util.List;

public class Examination extends BaseExamination {
    private static final long serialVersionUID = 1L;

    /*[CONSTRUCTOR MARKER BEGIN]*/
    public Examination () {
        super();
    }

    /**
     * Constructor for primary key
     */
    public Examination (java.lang.Integer id) {
        super(id);
    }

    /**
     * Constructor for required fields
     */
    public Examination (
        java.lang.Integer id,
        ExaminationType examinationType,
        ExaminationSubType examinationSubType,
        java.lang.String name) {

        super(
            id,
            examinationType,
            examinationSubType,
            name);
    }

    /*[CONSTRUCTOR MARKER END]*/
    @Override
    public void initialize() {
        // Gives a new examination an empty name rather than null.
        setName(new String());
    }

    /**
     * Returns the questions of this examination.
     */
    public List<Question> getQuestions(){
    	// Each call asks BaseQuestionDAO.findByExamination for the questions of this examination;
    	// nothing is cached on the entity.
    	return BaseQuestionDAO.getInstance().findByExamination(this);
    }
}
