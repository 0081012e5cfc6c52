package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for the Cod_plaf entity. Identity rests on pkid alone: two rows with equal columns but
 * different keys are distinct, and no other field affects equals or hashCode. No serialVersionUID
 * is declared, so the serialized form depends on the computed default.
 */
public abstract class BaseCod_plaf  implements Serializable {

	/**
	 * These strings match the field names below. Renaming a field means changing its string here
	 * too.
	 */
	public static String REF = "Cod_plaf";
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_COD_SPEC = "cod_spec";
	public static String PROP_CODERECH = "coderech";
	public static String PROP_LIEU = "lieu";
	public static String PROP_MOIS = "mois";
	public static String PROP_MOIS003 = "mois003";
	public static String PROP_NO_ENTEN = "no_enten";
	public static String PROP_PLAF_ACT = "plaf_act";
	public static String PROP_PLAF_INT = "plaf_int";
	public static String PROP_PLAF_NB = "plaf_nb";
	public static String PROP_PLAFDIFF = "plafdiff";


	// constructors
	public BaseCod_plaf () {
		// initialize is a hook for subclasses. It runs last, so in the keyed constructor an
		// override already sees pkid.
		initialize();
	}

	public BaseCod_plaf (Long pkid) {
		this.setPkid(pkid);
		initialize();
	}

	protected void initialize () {}



	/**
	 * Integer.MIN_VALUE marks the hash as not yet computed. The cached value lasts until the key
	 * changes.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long pkid;

	// fields
	private String cod_acte;
	private String cod_spec;
	private String coderech;
	private String lieu;
	private Integer mois;
	private Integer mois003;
	private String no_enten;
	private Integer plaf_act;
	private Integer plaf_int;
	private Integer plaf_nb;
	private String plafdiff;




	/**
	 * Return the unique identifier of this class
	 */
	public Long getPkid () {
		return pkid;
	}

	/**
	 * Set the unique identifier of this class
	 * @param pkid the new ID
	 */
	public void setPkid (Long pkid) {
		this.pkid = pkid;
		// Clearing the cache keeps hashCode in step with the new key. An object already stored in
		// a hash set or map under the old key is no longer found there.
		this.hashCode = Integer.MIN_VALUE;
	}



	/**
	 * Return the value associated with the column: cod_acte
	 */
	public String getCod_acte () {
		return cod_acte;
	}

	/**
	 * Set the value related to the column: cod_acte
	 * @param cod_acte the cod_acte value
	 */
	public void setCod_acte (String cod_acte) {
		this.cod_acte = cod_acte;
	}



	/**
	 * Return the value associated with the column: cod_spec
	 */
	public String getCod_spec () {
		return cod_spec;
	}

	/**
	 * Set the value related to the column: cod_spec
	 * @param cod_spec the cod_spec value
	 */
	public void setCod_spec (String cod_spec) {
		this.cod_spec = cod_spec;
	}



	/**
	 * Return the value associated with the column: coderech
	 */
	public String getCoderech () {
		return coderech;
	}

	/**
	 * Set the value related to the column: coderech
	 * @param coderech the coderech value
	 */
	public void setCoderech (String coderech) {
		this.coderech = coderech;
	}



	/**
	 * Return the value associated with the column: lieu
	 */
	public String getLieu () {
		return lieu;
	}

	/**
	 * Set the value related to the column: lieu
	 * @param lieu the lieu value
	 */
	public void setLieu (String lieu) {
		this.lieu = lieu;
	}



	/**
	 * Return the value associated with the column: mois
	 */
	public Integer getMois () {
		return mois;
	}

	/**
	 * Set the value related to the column: mois
	 * @param mois the mois value
	 */
	public void setMois (Integer mois) {
		this.mois = mois;
	}



	/**
	 * Return the value associated with the column: mois003
	 */
	public Integer getMois003 () {
		return mois003;
	}

	/**
	 * Set the value related to the column: mois003
	 * @param mois003 the mois003 value
	 */
	public void setMois003 (Integer mois003) {
		this.mois003 = mois003;
	}



	/**
	 * Return the value associated with the column: no_enten
	 */
	public String getNo_enten () {
		return no_enten;
	}

	/**
	 * Set the value related to the column: no_enten
	 * @param no_enten the no_enten value
	 */
	public void setNo_enten (String no_enten) {
		this.no_enten = no_enten;
	}



	/**
	 * Return the value associated with the column: plaf_act
	 */
	public Integer getPlaf_act () {
		return plaf_act;
	}

	/**
	 * Set the value related to the column: plaf_act
	 * @param plaf_act the plaf_act value
	 */
	public void setPlaf_act (Integer plaf_act) {
		this.plaf_act = plaf_act;
	}



	/**
	 * Return the value associated with the column: plaf_int
	 */
	public Integer getPlaf_int () {
		return plaf_int;
	}

	/**
	 * Set the value related to the column: plaf_int
	 * @param plaf_int the plaf_int value
	 */
	public void setPlaf_int (Integer plaf_int) {
		this.plaf_int = plaf_int;
	}



	/**
	 * Return the value associated with the column: plaf_nb
	 */
	public Integer getPlaf_nb () {
		return plaf_nb;
	}

	/**
	 * Set the value related to the column: plaf_nb
	 * @param plaf_nb the plaf_nb value
	 */
	public void setPlaf_nb (Integer plaf_nb) {
		this.plaf_nb = plaf_nb;
	}



	/**
	 * Return the value associated with the column: plafdiff
	 */
	public String getPlafdiff () {
		return plafdiff;
	}

	/**
	 * Set the value related to the column: plafdiff
	 * @param plafdiff the plafdiff value
	 */
	public void setPlafdiff (String plafdiff) {
		this.plafdiff = plafdiff;
	}



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		// Only the concrete Cod_plaf type matches, so an instance of another subclass of this base
		// is never equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Cod_plaf)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Cod_plaf cod_plaf = (ca.ralvivio.dossier.hibernate.valid.Cod_plaf) obj;
			// Objects without a key never compare equal, not even a reference compared with
			// itself.
			if (null == this.getPkid() || null == cod_plaf.getPkid()) return false;
			else return (this.getPkid().equals(cod_plaf.getPkid()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key, the identity hash is returned and nothing is cached, so the value
			// changes once a key is assigned.
			if (null == this.getPkid()) return super.hashCode();
			else {
				// Example: pkid 42 gives the string "<class name>:42", whose String hash becomes
				// the cached value. The class name keeps equal keys of different entity types
				// apart. A result equal to MIN_VALUE is simply recomputed on each call.
				String hashStr = this.getClass().getName() + ":";
				hashStr += this.getPkid().hashCode();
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
