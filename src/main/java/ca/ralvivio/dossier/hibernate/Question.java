/*
 * Question entity of an examination, with localized yes and no answer strings and integer codes
 * for the kinds of question stored in questionType.
 */
package ca.ralvivio.dossier.hibernate;

public class Question extends ca.ralvivio.dossier.hibernate.base.BaseQuestion {

	/**
	 * Loaded from the message bundle once, when the class is initialized, so they follow the
	 * locale in force at that moment.
	 */
	public static final String ANSWER_YES = Messages
			.getString("Question.OUI"); //$NON-NLS-1$

	public static final String ANSWER_NO = Messages
			.getString("Question.NON"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
    
    /**
     * Codes 0 to 6 are stored in questionType; initialize uses TYPE_YES_NO, so a new question
     * starts as a yes/no question.
     */
    public final static int TYPE_YES_NO = 0;
    public final static int TYPE_LONG = 1;
    public final static int TYPE_CHECK = 2;
    public final static int TYPE_DATE = 3;
    public final static int TYPE_ASSIST = 4;
    public final static int TYPE_OPG = 5;
    public final static int TYPE_LABEL = 6;


	public Question() {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Question(java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Question(
            java.lang.Integer id,
            ca.ralvivio.dossier.hibernate.Examination exam,
            java.lang.String questionFr,
            java.lang.String questionEn,
            java.lang.Integer questionType,
            java.lang.Integer ordre) {

		super(
			id,
			exam,
			questionFr,
			questionEn,
			questionType,
			ordre);
	}

    public void initialize() {
        this.setQuestionFr(new String());
        this.setQuestionType(new Integer(TYPE_YES_NO));
    }
}
