package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Identity is the Integer id. code, descFr, codeSpec and raison never affect equals or hashCode.
 */
public abstract class BaseDiagnosticListValid implements Serializable {

	/**
	 * REF is "DiagnosticList", not this class's name. Each PROP_ string must stay equal to the
	 * field name it stands for, for example "codeSpec".
	 */
	public static String REF = "DiagnosticList";
	public static String PROP_ID = "id";
	public static String PROP_DESC_FR = "descFr";
	public static String PROP_SPEC = "codeSpec";
	public static String PROP_CODE = "code";
	public static String PROP_RAISON = "raison";
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after changes that leave the
	 * fields compatible.
	 */
	private static final long serialVersionUID = 1516092156062819830L;

	// constructors
	public BaseDiagnosticListValid() {
		initialize();
	}

	public BaseDiagnosticListValid(Integer id) {
		this.setId(id);
		// initialize runs after the id is stored, so an override sees it.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String  code;
	private String descFr;
	private String codeSpec;
	private Integer raison;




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
		// Clears the cached hash so the next call uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}

	/**
	 * Return the code value
	 */
	public String  getCode () {
		return code;
	}

	/**
	 * Set the code value
	 * @param code the code value
	 */
	public void setCode (String code) {
		this.code = code;
	}

	/**
	 * Return the French description
	 */
	public String getDescFr () {
		return descFr;
	}

	/**
	 * Set the French description
	 * @param descFr the French description
	 */
	public void setDescFr (String descFr) {
		this.descFr = descFr;
	}
	
	/**
	 * Return the speciality code
	 */
	public String getCodeSpec () {
		return codeSpec;
	}

	/**
	 * Set the speciality code
	 * @param codeSpec the speciality code
	 */
	public void setCodeSpec (String codeSpec) {
		this.codeSpec = codeSpec;
	}
	
	
	/**
	 * Return the raison value
	 */
	public Integer getRaison () {
		return raison;
	}

	/**
	 * Set the raison value
	 * @param raison the raison value
	 */
	public void setRaison (Integer raison) {
		this.raison = raison;
	}

	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid diagnosticList = (ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid) obj;
			if (null == this.getId() || null == diagnosticList.getId()) return false;
			else return (this.getId().equals(diagnosticList.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// No id yet gives the identity hash, uncached, so the value differs before and after
			// an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// Example: id 7 gives "<class name>:7". The class comes from getClass, so
				// subclasses with the same id hash differently.
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	@Override
	public String toString () {
		return super.toString();
	}


}
