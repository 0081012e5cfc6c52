package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.ExaminationSubType;
import ca.ralvivio.dossier.hibernate.ExaminationType;

import java.io.Serializable;

/**
 * Persistent state of Examination. Equality and hashing depend on id alone.
 */
public abstract class BaseExamination  implements Serializable
{

	public static String REF = "Examination";
	public static String PROP_NAME = "name";
	public static String PROP_EXAMINATION_TYPE = "examinationType";
	public static String PROP_ID = "id";
	public static String PROP_EXAMINATION_SUB_TYPE = "examinationSubType";
	public static String PROP_CODE = "code";


	// constructors
	public BaseExamination ()
	{
        initialize();
	}

	/**
	* Constructor for primary key
	*/
	public BaseExamination (Integer id)
	{
		this.setId(id);
        initialize();
	}

	/**
	* Constructor for required fields
	*/
	public BaseExamination (
		Integer id,
		ExaminationType examinationType,
		ExaminationSubType examinationSubType,
		String name)
	{
		this.setId(id);
		this.setExaminationType(examinationType);
		this.setExaminationSubType(examinationSubType);
		this.setName(name);
        initialize();
	}
	
	/**
	 * Hook that each constructor calls last, after the given fields are set. Field initializers
	 * declared in a subclass have not yet run when it is called.
	 */
	protected void initialize () {}

	/**
	 * Integer.MIN_VALUE means the hash has not been computed yet.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;
	private String name;
	private String code;
	private ExaminationType examinationType;
	private ExaminationSubType examinationSubType;


	/**
	* Return the unique identifier of this class
     */
	public Integer getId () {
		return id;
	}

	/**
	* Set the unique identifier of this class
	* @param id the new ID
	*/
	public void setId (Integer id) {
		this.id = id;
		// Clears the cached hash so it is recomputed from the new id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the name
	 */
	public String getName () {
		return name;
	}

	/**
	 * Set the name
	 * @param name the new name
	 */
	public void setName (String name) {
		this.name = name;
	}



	/**
	 * Return the code
	 */
	public String getCode () {
		return code;
	}

	/**
	 * Set the code
	 * @param code the new code
	 */
	public void setCode (String code) {
		this.code = code;
	}



	/**
	 * Return the examination type
	 */
	public ExaminationType getExaminationType () {
		return examinationType;
	}

	/**
	 * Set the examination type
	 * @param examinationType the new examination type
	 */
	public void setExaminationType (ExaminationType examinationType) {
		this.examinationType = examinationType;
	}



	/**
	 * Return the examination sub type
	 */
	public ExaminationSubType getExaminationSubType () {
		return examinationSubType;
	}

	/**
	 * Set the examination sub type
	 * @param examinationSubType the new examination sub type
	 */
	public void setExaminationSubType (ExaminationSubType examinationSubType) {
		this.examinationSubType = examinationSubType;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof Examination)) return false;
		else {
			Examination examination = (Examination) obj;
			// If either id is null the result is false; name, code and the types are never
			// compared.
			if (null == this.getId() || null == examination.getId()) return false;
			else return (this.getId().equals(examination.getId()));
		}
	}

	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id, falls back to the identity hash and caches nothing, so the value
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 42 this hashes the string "<runtime class name>:42", because Integer 42
				// hashes to 42.
				String hashStr = this.getClass().getName() + ":" +
								this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}

	/**
	 * Changing this value stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 2764180602752153461L;

}
