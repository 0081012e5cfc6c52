package ca.ralvivio.dossier.hibernate.base;

/**
 * Mapped base for BillingNoProfessionnalSeq, holding two counters tied to one Professionnal.
 * Equality and hashing follow the same rules as the other base entities.
 */
public abstract class BaseBillingNoProfessionnalSeq extends AbstractHibernateObject {

	private static final long serialVersionUID = 4860877580063598223L;

	public BaseBillingNoProfessionnalSeq () {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseBillingNoProfessionnalSeq (java.lang.Integer id) {
		// The id is set before initialize() so an overriding hook sees it.
		this.setId(id);
		initialize();
	}

	/**
	 * Constructor for required fields
	 */
	public BaseBillingNoProfessionnalSeq (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Professionnal professionnal,
		java.lang.Integer noBilling,
		java.lang.Integer noBillingOutOfProvince) {

		// All required values are assigned before the initialize() hook runs.
		this.setId(id);
		this.setProfessionnal(professionnal);
		this.setNoBilling(noBilling);
		this.setNoBillingOutOfProvince(noBillingOutOfProvince);
		initialize();
	}

	/**
	 * Empty hook called from every constructor. An override runs before subclass field
	 * initializers.
	 */
	public void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer noBilling;
	private java.lang.Integer noBillingOutOfProvince;

	// many to one
	private ca.ralvivio.dossier.hibernate.Professionnal professionnal;

	public static String REF = "BillingNoProfessionnalSeq";
	public static String PROP_NO_BILLING = "noBilling";
	public static String PROP_ID = "id";
	public static String PROP_NO_BILLING_OUT_OF_PROVINCE = 
	                "noBillingOutOfProvince";
	public static String PROP_PROFESSIONNAL = "professionnal";


	public java.lang.Integer getId() {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		// Resetting the cache makes the next hashCode call use the new id.
		this.hashCode = Integer.MIN_VALUE;
	}


	public java.lang.Integer getNoBilling() {
		return noBilling;
	}
	/**
	 * @param noBilling the noBilling to set
	 */
	public void setNoBilling(java.lang.Integer noBilling) {
		this.noBilling = noBilling;
	}
	public java.lang.Integer getNoBillingOutOfProvince() {
		return noBillingOutOfProvince;
	}
	/**
	 * @param noBillingOutOfProvince the noBillingOutOfProvince to set
	 */
	public void setNoBillingOutOfProvince(java.lang.Integer noBillingOutOfProvince) {
		this.noBillingOutOfProvince = noBillingOutOfProvince;
	}
	public ca.ralvivio.dossier.hibernate.Professionnal getProfessionnal() {
		return professionnal;
	}
	/**
	 * @param professionnal the professionnal to set
	 */
	public void setProfessionnal(ca.ralvivio.dossier.hibernate.Professionnal professionnal) {
		this.professionnal = professionnal;
	}

	/**
	 * Only BillingNoProfessionnalSeq instances can be equal. The final decision is left to the
	 * superclass.
	 */
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.BillingNoProfessionnalSeq)) return false;
		else return super.equals(obj);
	}


	/**
	 * Without an id the superclass hash is used and not cached, so the value changes once an id is
	 * set. Example: id 7 hashes the string
	 * "ca.ralvivio.dossier.hibernate.BillingNoProfessionnalSeq:7".
	 */
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	public String toString () {
		return super.toString();
	}


}
