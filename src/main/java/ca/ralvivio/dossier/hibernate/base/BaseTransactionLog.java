/*
 * Holds the stored fields of a transaction log record, plus string constants naming each property
 * so that callers can refer to properties by name. Identity depends on the id. setId clears the
 * cached hash. hashCode builds a value from the class name and id and caches it once an id exists.
 * Equality and text form are left to the superclass.
 */
package ca.ralvivio.dossier.hibernate.base;

public abstract class BaseTransactionLog extends AbstractHibernateObject {

	private static final long serialVersionUID = 1L;
	
	public static String REF = "TransactionLog";
	public static String PROP_NIU = "niu";
	public static String PROP_EVENT_TIME = "eventTime";
	public static String PROP_TRANSACTION_OBJECT = "transactionObject";
	public static String PROP_ID_PATIENT = "idPatient";
	public static String PROP_ID_TYPE_TX = "idTypeTx";
	public static String PROP_FAUTES = "fautes";
	public static String PROP_ID_EVENT = "idEvent";

	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed, so hashCode recomputes it on the next
	 * call.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// Champs

	private java.lang.Integer id;
	private java.lang.Long eventTime;
	private java.lang.String niu;
	private byte[] transactionObject;
	private java.lang.Integer idPatient;
	private java.lang.Integer idTypeTx;
	private java.lang.Long idEvent;
	private java.lang.String fautes;

	public BaseTransactionLog() {
		initialize();
	}

	/**
	 * The id is assigned before initialize() runs, so an overriding initialize can already read
	 * it.
	 */
	public BaseTransactionLog(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}
	
	public void initialize() {}

	@Override
	public java.lang.Integer getId() {
		return id;
	}
	
	public void setId(java.lang.Integer id) {
		this.id = id;
		// Resetting the cache makes the next hashCode call rebuild the hash from the new id rather
		// than keep the old one.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	/**
	 * Getter pour la propriété eventTime
	 */
	public java.lang.Long getEventTime() {
		return eventTime;
	}
	
	/**
	 * Setter pour la propriété eventTime
	 */
	public void setEventTime(java.lang.Long eventTime) {
		this.eventTime = eventTime;
	}
	
	public java.lang.String getNiu () {
		return niu;
	}
	
	public void setNiu (java.lang.String niu) {
		this.niu = niu;
	}
	
	public byte[] getTransactionObject () {
		return transactionObject;
	}
	
	public void setTransactionObject (byte[] transactionObject) {
		this.transactionObject = transactionObject;
	}
	
	public final java.lang.Integer getIdPatient () {
		return idPatient;
	}
	
	public final void setIdPatient (java.lang.Integer idClient) {
		this.idPatient = idClient;
	}
	
	public final java.lang.Integer getIdTypeTx () {
		return idTypeTx;
	}
	
	public final void setIdTypeTx (java.lang.Integer idTypeTx) {
		this.idTypeTx = idTypeTx;
	}
	
	public final java.lang.Long getIdEvent () {
		return idEvent;
	}
	
	public final void setIdEvent (java.lang.Long idEvent) {
		this.idEvent = idEvent;
	}
	
	public final java.lang.String getFautes () {
		return fautes;
	}
	
	public final void setFautes (java.lang.String fautes) {
		this.fautes = fautes;
	}
	
	public boolean equals(Object obj) {
		// A null argument is rejected here, and any other object is judged by the superclass rule.
		if (null == obj) return false;
		else {
			return super.equals(obj);
		}
	}
	
	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without an id the superclass hash is returned and nothing is cached, so the value
			// changes once an id is assigned.
			if (null == this.getId()) return super.hashCode();
			else {
				// For example, a TransactionLog instance with id 7 hashes the string
				// "ca.ralvivio.dossier.hibernate.TransactionLog:7", because Integer.hashCode of 7
				// is 7.
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}
	
	public String toString() {
	
		return super.toString();
	}
}
