/*
 * Holds one record keyed by an Integer id, with an Integer, a Double and three String columns, as
 * an abstract serializable base for the Val_unite class in the valid package. A full constructor
 * fills every column at once. Equality and hashing depend only on id: equals requires another
 * Val_unite with the same non-null id. hashCode caches a value derived from the runtime class name
 * and the id until setId resets it. The constructors call the overridable initialize hook after
 * their setters have run.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

public  abstract class  BaseVal_unite  implements Serializable {

	public static String REF = "Val_unite";
	public static String PROP_VALEUR = "valeur";
	public static String PROP_ENTENTE = "entente";
	public static String PROP_TYPE_VALEUR = "type_valeur";
	public static String PROP_DAT_DEB = "dat_deb";
	public static String PROP_DAT_FIN = "dat_fin";
	public static String PROP_ID = "id";


	public BaseVal_unite() {
		initialize();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseVal_unite(java.lang.Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * Sets every column through its setter, key first, and only then calls initialize, so an
	 * override sees a fully filled object. setId here also clears the hash cache.
	 */
	public BaseVal_unite(
		java.lang.Integer id,
		java.lang.String type_valeur,
		java.lang.Integer entente,
		java.lang.Double valeur,
		java.lang.String dat_deb,
		java.lang.String dat_fin) {

		this.setId(id);
		this.setType_valeur(type_valeur);
		this.setEntente(entente);
		this.setValeur(valeur);
		this.setDat_deb(dat_deb);
		this.setDat_fin(dat_fin);
		initialize();
	}

	protected void initialize() {}



	/**
	 * Integer.MIN_VALUE is the sentinel for an uncached hash. setId restores it whenever the key
	 * changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private java.lang.Integer id;

	// fields
	private java.lang.Integer entente;
	private java.lang.String type_valeur;
	private java.lang.Double valeur;
	private java.lang.String dat_deb;
	private java.lang.String dat_fin;




	public java.lang.Integer getId () {
		return id;
	}

	/**
	 * Set the unique identifier of this class
	 * @param id the new ID
	 */
	public void setId (java.lang.Integer id) {
		this.id = id;
		this.hashCode = Integer.MIN_VALUE;
	}




	public java.lang.Integer getEntente () {
		return entente;
	}

	public void setEntente (java.lang.Integer entente) {
		this.entente = entente;
	}



	public java.lang.String getType_valeur () {
		return type_valeur;
	}

	public void setType_valeur (java.lang.String type_valeur) {
		this.type_valeur = type_valeur;
	}



	public java.lang.Double getValeur () {
		return valeur;
	}

	public void setValeur (java.lang.Double valeur) {
		this.valeur = valeur;
	}



	public java.lang.String getDat_deb () {
		return dat_deb;
	}

	public void setDat_deb (java.lang.String dat_deb) {
		this.dat_deb = dat_deb;
	}



	public java.lang.String getDat_fin () {
		return dat_fin;
	}

	public void setDat_fin (java.lang.String dat_fin) {
		this.dat_fin = dat_fin;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Val_unite)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Val_unite val_unite = (ca.ralvivio.dossier.hibernate.valid.Val_unite) obj;
			// A null id on either side makes equals return false, including when obj is this same
			// object.
			if (null == this.getId() || null == val_unite.getId()) return false;
			else return (this.getId().equals(val_unite.getId()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
				// For an id of 7, Integer.hashCode gives 7, so the string that gets hashed is the
				// runtime class name followed by ":7".
				this.hashCode = hashStr.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Object.toString combines the class name with the hex form of hashCode(), so the output
	 * reflects the id once it is set.
	 */
	public String toString () {
		return super.toString();
	}


}
