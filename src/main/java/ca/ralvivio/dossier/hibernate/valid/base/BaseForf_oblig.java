package ca.ralvivio.dossier.hibernate.valid.base;

import java.io.Serializable;

/**
 * Base for Forf_oblig, identified by the Long pkid alone. None of the eight columns take part in
 * equals or hashCode, and no serialVersionUID is declared.
 */
public abstract class BaseForf_oblig  implements Serializable {

	public static String REF = "Forf_oblig";
	public static String PROP_COD_ACTE = "cod_acte";
	public static String PROP_DESCRIPT = "descript";
	public static String PROP_GROUPE = "groupe";
	public static String PROP_HRE_DEB = "hre_deb";
	public static String PROP_HRE_FIN = "hre_fin";
	public static String PROP_MOD_FORF = "mod_forf";
	public static String PROP_MODIF = "modif";
	/**
	 * Each PROP_ string equals its field name. Renaming a field means changing its string here
	 * too.
	 */
	public static String PROP_FS_FERIE = "fs_ferie";


	// constructors
	public BaseForf_oblig () {
		initialize();
	}

	public BaseForf_oblig (Long pkid) {
		this.setPkid(pkid);
		// initialize runs after pkid is set, so an override can read the key.
		initialize();
	}

	protected void initialize () {}



	/**
	 * MIN_VALUE marks a hash not yet computed. The value is kept until setPkid resets it.
	 */
	private int hashCode = Integer.MIN_VALUE;

	// primary key
	private Long pkid;

	// fields
	private String cod_acte;
	private String descript;
	private String groupe;
	private Integer hre_deb;
	private Integer hre_fin;
	private String mod_forf;
	private String modif;
	/**
	 * Integer, Long and String fields are wrappers, so an unset column reads back as null rather
	 * than 0.
	 */
	private Integer fs_ferie;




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
		// Resetting the cache means an object already held in a hash collection under the old key
		// is no longer found there.
		this.hashCode = Integer.MIN_VALUE;
	}




	/**
	 * Return the value associated with the column: fs_ferie
	 */
	public Integer getFs_ferie () {
		return fs_ferie;
	}

	/**
	 * Set the value related to the column: fs_ferie
	 * @param fs_ferie the fs_ferie value
	 */
	public void setFs_ferie (Integer fs_ferie) {
		this.fs_ferie =  fs_ferie;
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
	 * Return the value associated with the column: descript
	 */
	public String getDescript () {
		return descript;
	}

	/**
	 * Set the value related to the column: descript
	 * @param descript the descript value
	 */
	public void setDescript (String descript) {
		this.descript = descript;
	}



	/**
	 * Return the value associated with the column: groupe
	 */
	public String getGroupe () {
		return groupe;
	}

	/**
	 * Set the value related to the column: groupe
	 * @param groupe the groupe value
	 */
	public void setGroupe (String groupe) {
		this.groupe = groupe;
	}



	/**
	 * Return the value associated with the column: hre_deb
	 */
	public Integer getHre_deb () {
		return hre_deb;
	}

	/**
	 * Set the value related to the column: hre_deb
	 * @param hre_deb the hre_deb value
	 */
	public void setHre_deb (Integer hre_deb) {
		this.hre_deb = hre_deb;
	}



	/**
	 * Return the value associated with the column: hre_fin
	 */
	public Integer getHre_fin () {
		return hre_fin;
	}

	/**
	 * Set the value related to the column: hre_fin
	 * @param hre_fin the hre_fin value
	 */
	public void setHre_fin (Integer hre_fin) {
		this.hre_fin = hre_fin;
	}



	/**
	 * Return the value associated with the column: mod_forf
	 */
	public String getMod_forf () {
		return mod_forf;
	}

	/**
	 * Set the value related to the column: mod_forf
	 * @param mod_forf the mod_forf value
	 */
	public void setMod_forf (String mod_forf) {
		this.mod_forf = mod_forf;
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



	@Override
	public boolean equals (Object obj) {
		if (null == obj) return false;
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.valid.Forf_oblig)) return false;
		else {
			ca.ralvivio.dossier.hibernate.valid.Forf_oblig forf_oblig = (ca.ralvivio.dossier.hibernate.valid.Forf_oblig) obj;
			// Two unsaved objects with no pkid are never equal, even when every column matches.
			if (null == this.getPkid() || null == forf_oblig.getPkid()) return false;
			else return (this.getPkid().equals(forf_oblig.getPkid()));
		}
	}


	@Override
	public int hashCode () {
		if (Integer.MIN_VALUE == this.hashCode) {
			// The identity hash is used while pkid is null and is not cached.
			if (null == this.getPkid()) return super.hashCode();
			else {
				// Example: pkid 1000 gives "<class name>:1000", whose String hash is cached.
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
