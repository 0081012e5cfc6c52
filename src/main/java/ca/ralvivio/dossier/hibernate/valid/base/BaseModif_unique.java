package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Modif_unique with nine columns besides id. Only id is used for equality and hashing, so
 * two objects with the same id are equal even if every other column differs.
 */
public abstract class BaseModif_unique implements Serializable {

	public static String REF = "Modif_unique";
	public static String PROP_CONSTANTE = "constante";
	public static String PROP_OPERATEUR = "operateur";
	public static String PROP_SPECIALITE = "specialite";
	public static String PROP_ENTENTE = "entente";
	public static String PROP_DESCRIPTION = "description";
	public static String PROP_DAT_DEB = "dat_deb";
	public static String PROP_MODIF = "modif";
	public static String PROP_DAT_FIN = "dat_fin";
	public static String PROP_RMX = "rmx";
	public static String PROP_ID = "id";


	// constructors
	public BaseModif_unique () {
		initialize();
	}

	public BaseModif_unique (Integer id) {
		this.setId(id);
		initialize();
	}

	/**
	 * The argument order differs from the PROP_ constants above. Positional callers must follow
	 * this order: id, modif, entente, specialite, rmx, constante, operateur, dat_deb, dat_fin,
	 * description.
	 */
	public BaseModif_unique (
		Integer id,
		String modif,
		Integer entente,
		String specialite,
		Integer rmx,
		Double constante,
		String operateur,
		String dat_deb,
		String dat_fin,
		String description) {

		// id is set first, so the cache reset in setId is already done before initialize runs.
		this.setId(id);
		this.setModif(modif);
		this.setEntente(entente);
		this.setSpecialite(specialite);
		this.setRmx(rmx);
		this.setConstante(constante);
		this.setOperateur(operateur);
		this.setDat_deb(dat_deb);
		this.setDat_fin(dat_fin);
		this.setDescription(description);
		// initialize runs last, after every setter, so an override sees the passed values. It
		// still runs before any subclass field initializers.
		initialize();
	}

	protected void initialize () {}



	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Integer id;

	// fields
	private String modif;
	/**
	 * entente and rmx are boxed Integers and may be null, and unboxing a null throws
	 * NullPointerException.
	 */
	private Integer entente;
	private String specialite;
	private Integer rmx;
	/**
	 * constante is a boxed Double and may be null, so arithmetic on it needs a null check first.
	 */
	private Double constante;
	private String operateur;
	/**
	 * dat_deb and dat_fin are held as Strings with no parsing or checks here, so their format is
	 * whatever the column holds.
	 */
	private String dat_deb;
	private String dat_fin;
	private String description;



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
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: modif
	 */
	public String getModif () {
		return modif;
	}

	/**
	 * Set the value related to the column: modif
	 * @param modif the modif value
	 */
	public void setModif (String modif) {
		this.modif = modif;
	}



	/**
	 * Return the value associated with the column: entente
	 */
	public Integer getEntente () {
		return entente;
	}

	/**
	 * Set the value related to the column: entente
	 * @param entente the entente value
	 */
	public void setEntente (Integer entente) {
		this.entente = entente;
	}



	/**
	 * Return the value associated with the column: specialite
	 */
	public String getSpecialite () {
		return specialite;
	}

	/**
	 * Set the value related to the column: specialite
	 * @param specialite the specialite value
	 */
	public void setSpecialite (String specialite) {
		this.specialite = specialite;
	}



	/**
	 * Return the value associated with the column: rmx
	 */
	public Integer getRmx () {
		return rmx;
	}

	/**
	 * Set the value related to the column: rmx
	 * @param rmx the rmx value
	 */
	public void setRmx (Integer rmx) {
		this.rmx = rmx;
	}



	/**
	 * Return the value associated with the column: constante
	 */
	public Double getConstante () {
		return constante;
	}

	/**
	 * Set the value related to the column: constante
	 * @param constante the constante value
	 */
	public void setConstante (Double constante) {
		this.constante = constante;
	}



	/**
	 * Return the value associated with the column: operateur
	 */
	public String getOperateur () {
		return operateur;
	}

	/**
	 * Set the value related to the column: operateur
	 * @param operateur the operateur value
	 */
	public void setOperateur (String operateur) {
		this.operateur = operateur;
	}



	/**
	 * Return the value associated with the column: dat_deb
	 */
	public String getDat_deb () {
		return dat_deb;
	}

	/**
	 * Set the value related to the column: dat_deb
	 * @param dat_deb the dat_deb value
	 */
	public void setDat_deb (String dat_deb) {
		this.dat_deb = dat_deb;
	}



	/**
	 * Return the value associated with the column: dat_fin
	 */
	public String getDat_fin () {
		return dat_fin;
	}

	/**
	 * Set the value related to the column: dat_fin
	 * @param dat_fin the dat_fin value
	 */
	public void setDat_fin (String dat_fin) {
		this.dat_fin = dat_fin;
	}



	/**
	 * Return the value associated with the column: description
	 */
	public String getDescription () {
		return description;
	}

	/**
	 * Set the value related to the column: description
	 * @param description the description value
	 */
	public void setDescription (String description) {
		this.description = description;
	}



	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Modif_unique)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Modif_unique modif_unique = (ca.ralvivio.dossier.hibernate.valid.Modif_unique) obj;
			if (null == this.getId() || null == modif_unique.getId()) return false;
			else return (this.getId().equals(modif_unique.getId()));
		}
	}


	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) return super.hashCode();
			else {
				// For id 7 the string is the class name followed by ":7".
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
