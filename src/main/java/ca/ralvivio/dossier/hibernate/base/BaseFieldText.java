package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CompletionProposal;

import java.io.Serializable;
import java.util.List;

/**
 * State of a FieldText: an id, text constraints, and links to a Field and a completion proposal
 * type. Equality rests on the id alone.
 */
public abstract class BaseFieldText  implements Serializable {

	private static final long serialVersionUID = -5812505893089234211L;

	public static String REF = "FieldText";
	/**
	 * Property names as strings; each must match its getter, e.g. PROP_LENGTH_MAX and
	 * getLengthMax.
	 */
	public static String PROP_VALUE_TYPE = "valueType";
	public static String PROP_LENGTH_MAX = "lengthMax";
	public static String PROP_LENGTH_MIN = "lengthMin";
	public static String PROP_MASK = "mask";
	public static String PROP_NOT_NULL = "notNull";


	// constructors
	public BaseFieldText () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseFieldText (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseFieldText (
		Integer id,
		ca.ralvivio.dossier.hibernate.Field field,
		Integer valueType,
		Integer lengthMax,
		Integer lengthMin) {

		this.setId(id);
		this.setField(field);
		this.setValueType(valueType);
		this.setLengthMax(lengthMax);
		this.setLengthMin(lengthMin);
		// initialize runs after all setters, so an override sees the fields already set.
		initialize();
	}

	protected void initialize () {}



	List<CompletionProposal> lstCompletions = null;
	
	public final List<CompletionProposal> getAllLstCompletions(){
		return lstCompletions;
	}
	/**
	 * Replaces the held list with lst as the same reference; it does not append, and null clears
	 * it.
	 */
	public final void addAllLstCompletions(List<CompletionProposal> lst){		
		lstCompletions = lst;
	}
	
	
	/**
	 * MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private Integer valueType;
	private Integer lengthMax;
	private Integer lengthMin;
	private String mask;
	private Integer notNull;

	private ca.ralvivio.dossier.hibernate.Field field;
	private ca.ralvivio.dossier.hibernate.CompletionProposalType completionProposal;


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
		// The cached hash is reset because it is derived from the id.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: valueType
	 */
	public Integer getValueType () {
		return valueType;
	}

	/**
	 * Set the value related to the column: valueType
	 * @param valueType the valueType value
	 */
	public void setValueType (Integer valueType) {
		this.valueType = valueType;
	}



	/**
	 * Return the value associated with the column: lengthMax
	 */
	public Integer getLengthMax () {
		return lengthMax;
	}

	/**
	 * Set the value related to the column: lengthMax
	 * @param lengthMax the lengthMax value
	 */
	public void setLengthMax (Integer lengthMax) {
		this.lengthMax = lengthMax;
	}



	/**
	 * Return the value associated with the column: lengthMin
	 */
	public Integer getLengthMin () {
		return lengthMin;
	}

	/**
	 * Set the value related to the column: lengthMin
	 * @param lengthMin the lengthMin value
	 */
	public void setLengthMin (Integer lengthMin) {
		this.lengthMin = lengthMin;
	}



	/**
	 * Return the value associated with the column: mask
	 */
	public String getMask () {
		return mask;
	}

	/**
	 * Set the value related to the column: mask
	 * @param mask the mask value
	 */
	public void setMask (String mask) {
		this.mask = mask;
	}



	/**
	 * Return the value associated with the column: notNull
	 */
	public Integer getNotNull () {
		return notNull;
	}

	/**
	 * Set the value related to the column: notNull
	 * @param notNull the notNull value
	 */
	public void setNotNull (Integer notNull) {
		this.notNull = notNull;
	}



	/**
	 * Return the related field
	 */
	public ca.ralvivio.dossier.hibernate.Field getField () {
		return field;
	}

	/**
	 * Set the related field
	 * @param field the field value
	 */
	public void setField (ca.ralvivio.dossier.hibernate.Field field) {
		this.field = field;
	}



	/**
	 * Return the related completion proposal type
	 */
	public ca.ralvivio.dossier.hibernate.CompletionProposalType getCompletionProposal () {
		return completionProposal;
	}

	/**
	 * Set the related completion proposal type
	 * @param completionProposal the completion proposal type value
	 */
	public void setCompletionProposal (ca.ralvivio.dossier.hibernate.CompletionProposalType completionProposal) {
		this.completionProposal = completionProposal;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.FieldText)) return false;
		else {
			ca.ralvivio.dossier.hibernate.FieldText fieldText = (ca.ralvivio.dossier.hibernate.FieldText) obj;
			// A null id on either side makes the result false, even when obj is this same
			// instance.
			if (null == this.getId() || null == fieldText.getId()) return false;
			else return (this.getId().equals(fieldText.getId()));
		}
	}

	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the identity hash is returned and nothing is cached, so the hash
			// changes once an id is set.
			if (null == this.getId()) return super.hashCode();
			else {
				// Uses the runtime class name: for id 42 this hashes "<class name>:42", since an
				// Integer's hash is its value.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		return super.toString();
	}


}
