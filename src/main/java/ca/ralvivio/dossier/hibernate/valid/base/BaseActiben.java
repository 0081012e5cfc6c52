/*
 * Holds one large record as a serializable bean: a String key, pkidc, and many text, Integer and
 * Calendar fields, each with a plain getter and setter that store and return the value as given.
 * Only the key takes part in identity: equals compares keys of Actiben instances with
 * String.equals, and hashCode derives a value from the runtime class name and the key's String
 * hash, cached in a field that setPkidc resets. Both constructors end in the initialize hook, and
 * no method checks or links the other fields.
 */
package ca.ralvivio.dossier.hibernate.valid.base;

import ca.ralvivio.dossier.hibernate.valid.Actiben;

import java.io.Serializable;
import java.util.Calendar;

public abstract class BaseActiben  implements  Serializable {

	// Fields
	
	public static String REF = "Actiben";
	/**
	 * Each PROP_ constant spells its field's name exactly, listed in the same alphabetical order
	 * as the fields below; renaming a field means renaming its constant.
	 */
	public static String PROP_ADRESSE1 = "adresse1";
	public static String PROP_ADRESSE2 = "adresse2";
	public static String PROP_AGENCE = "agence";
	public static String PROP_AM = "am";
	public static String PROP_AUTR = "autr";
	public static String PROP_CODE1 = "code1";
	public static String PROP_CODE2 = "code2";
	public static String PROP_CODE3 = "code3";
	public static String PROP_CODEDX = "codedx";
	public static String PROP_CP = "cp";
	public static String PROP_CS1 = "cs1";
	public static String PROP_CS2 = "cs2";
	public static String PROP_CS3 = "cs3";
	public static String PROP_CSST = "csst";
	public static String PROP_DATE_SENT = "date_sent";
	public static String PROP_DATE_SERV = "date_serv";
	public static String PROP_DATE1 = "date1";
	public static String PROP_DATE2 = "date2";
	public static String PROP_DATE3 = "date3";
	public static String PROP_DX_RC = "dx_rc";
	public static String PROP_ETABL = "etabl";
	public static String PROP_HON = "hon";
	public static String PROP_IVAC = "ivac";
	public static String PROP_LFCI = "lfci";
	public static String PROP_MMRS = "mmrs";
	public static String PROP_MOMENT = "moment";
	public static String PROP_NAISSANCE = "naissance";
	public static String PROP_NAM = "nam";
	public static String PROP_NAM_EXP = "nam_exp";
	public static String PROP_NBEN = "nben";
	public static String PROP_NCE = "nce";
	public static String PROP_NOATTEST = "noattest";
	public static String PROP_NOM = "nom";
	public static String PROP_NOPROF = "noprof";
	public static String PROP_NPCV = "npcv";
	public static String PROP_NUIT = "nuit";
	public static String PROP_PM = "pm";
	public static String PROP_PRENOM = "prenom";
	public static String PROP_SAL = "sal";
	public static String PROP_SEQ_NAM = "seq_nam";
	public static String PROP_SEXE = "sexe";
	public static String PROP_SNAS = "snas";
	public static String PROP_SOIR = "soir";
	public static String PROP_UNIT1 = "unit1";
	public static String PROP_UNIT2 = "unit2";
	public static String PROP_UNIT3 = "unit3";
	
		
	public BaseActiben() {
		 // An override of initialize runs from here before the subclass's own field initializers,
		 // so those can overwrite anything it sets.
		 initialize();
	}
	 
	// Constructeur avec comme parametre la cle primaire
	public BaseActiben(String pkidc) { 	 	 
		 // The key is stored first, so initialize can already read it.
		 this.setPkidc(pkidc); 	 	 
		 initialize(); 	 	 
	}	 
	 	 
	 /** 
	 * Methode executee par le constructeur de la classe. Utiliser cette methode pour faire les
	 * fonctions d'un constructeur ;
	 */ 	 	 
	protected void initialize () {} 	 	 
	 	 	 
	/**
	 * Cached hash; Integer.MIN_VALUE marks it as not yet computed.
	 */
	private int hashCode = Integer.MIN_VALUE;
	 	 
	// Cles primaire
	private String pkidc;
	private String adresse1;
	private String adresse2;
	private String agence;
	/**
	 * Integer fields such as this one are boxed and may be null; unboxing a null value into an int
	 * throws NullPointerException.
	 */
	private Integer am;
	private Integer autr;
	/**
	 * code1 to code3, like cs1 to cs3, date1 to date3 and unit1 to unit3, form numbered sets with
	 * the same suffixes; nothing in this class ties the members of a set together.
	 */
	private String code1;
	private String code2;
	private String code3;
	private String codedx;
	private String cp;
	private String cs1;
	private String cs2;
	private String cs3;
	private Integer csst;
	/**
	 * Calendar values are mutable and are stored by reference: the setter keeps the caller's
	 * object and the getter hands back that same object.
	 */
	private Calendar date_sent;
	private Calendar date_serv;
	private Calendar date1;
	private Calendar date2;
	private Calendar date3;
	private String dx_rc;
	private String etabl;
	private Integer hon;
	private Integer ivac;
	private Integer lfci;
	private Integer mmrs;
	private Calendar moment;
	private Calendar naissance;
	private String nam;
	private String nam_exp;
	private Integer nben;
	private String nce;
	private String noattest;
	private String nom;
	private String noprof;
	private Integer npcv;
	private Integer nuit;
	private Integer pm;
	private String prenom;
	private Integer sal;
	private String seq_nam;
	private String sexe;
	private Integer snas;
	private Integer soir;
	private Integer unit1;
	private Integer unit2;
	private Integer unit3;	
 	 	 
	
	public String getPkidc() {
		return pkidc;	
	}

	public void setPkidc(String pkidc)
	{
		this.pkidc = pkidc;
		// Clearing the cache makes the next hashCode call use the new key; an instance already in
		// a hash-based collection stays filed under its old hash.
		this.hashCode = Integer.MIN_VALUE;
	}

	public String getAdresse1() {
		return adresse1;
	}

	public void setAdresse1(String adresse1) {
		this.adresse1 = adresse1;
	}

	public String getAdresse2() {
		return adresse2;
	}

	public void setAdresse2(String adresse2) {
		this.adresse2 = adresse2;
	}

	public String getAgence() {
		return agence;
	}

	public void setAgence(String agence) {
		this.agence = agence;
	}

	public Integer getAm() {
		return am;
	}

	public void setAm(Integer am) {
		this.am = am;
	}

	public Integer getAutr() {
		return autr;
	}

	public void setAutr(Integer autr) {
		this.autr = autr;
	}

	public String getCode1() {
		return code1;
	}

	public void setCode1(String code1) {
		this.code1 = code1;
	}

	public String getCode2() {
		return code2;
	}

	public void setCode2(String code2) {
		this.code2 = code2;
	}

	public String getCode3() {
		return code3;
	}

	public void setCode3(String code3) {
		this.code3 = code3;
	}

	public String getCodedx() {
		return codedx;
	}

	public void setCodedx(String codedx) {
		this.codedx = codedx;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getCs1() {
		return cs1;
	}

	public void setCs1(String cs1) {
		this.cs1 = cs1;
	}

	public String getCs2() {
		return cs2;
	}

	public void setCs2(String cs2) {
		this.cs2 = cs2;
	}

	public String getCs3() {
		return cs3;
	}

	public void setCs3(String cs3) {
		this.cs3 = cs3;
	}

	public Integer getCsst() {
		return csst;
	}

	public void setCsst(Integer csst) {
		this.csst = csst;
	}

	/**
	 * Changing fields on the returned Calendar changes this object's state too, since no copy is
	 * made.
	 */
	public Calendar getDate_sent() {
		return date_sent;
	}

	/**
	 * Later changes the caller makes to the passed Calendar show through getDate_sent.
	 */
	public void setDate_sent(Calendar date_sent) {
		this.date_sent = date_sent;
	}

	public Calendar getDate_serv() {
		return date_serv;
	}

	public void setDate_serv(Calendar date_serv) {
		this.date_serv = date_serv;
	}

	public Calendar getDate1() {
		return date1;
	}

	public void setDate1(Calendar date1) {
		this.date1 = date1;
	}

	public Calendar getDate2() {
		return date2;
	}

	public void setDate2(Calendar date2) {
		this.date2 = date2;
	}

	public Calendar getDate3() {
		return date3;
	}

	public void setDate3(Calendar date3) {
		this.date3 = date3;
	}

	public String getDx_rc() {
		return dx_rc;
	}

	public void setDx_rc(String dx_rc) {
		this.dx_rc = dx_rc;
	}

	public String getEtabl() {
		return etabl;
	}

	public void setEtabl(String etabl) {
		this.etabl = etabl;
	}

	public Integer getHon() {
		return hon;
	}

	public void setHon(Integer hon) {
		this.hon = hon;
	}

	public Integer getIvac() {
		return ivac;
	}

	public void setIvac(Integer ivac) {
		this.ivac = ivac;
	}

	public Integer getLfci() {
		return lfci;
	}

	public void setLfci(Integer lfci) {
		this.lfci = lfci;
	}

	public Integer getMmrs() {
		return mmrs;
	}

	public void setMmrs(Integer mmrs) {
		this.mmrs = mmrs;
	}

	/**
	 * The same reference sharing as the other Calendar accessors applies to moment and naissance.
	 */
	public Calendar getMoment() {
		return moment;
	}

	public void setMoment(Calendar moment) {
		this.moment = moment;
	}

	public Calendar getNaissance() {
		return naissance;
	}

	public void setNaissance(Calendar naissance) {
		this.naissance = naissance;
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public String getNam_exp() {
		return nam_exp;
	}

	public void setNam_exp(String nam_exp) {
		this.nam_exp = nam_exp;
	}

	/**
	 * May return null; assign to an Integer or check before using it as an int.
	 */
	public Integer getNben() {
		return nben;
	}

	public void setNben(Integer nben) {
		this.nben = nben;
	}

	public String getNce() {
		return nce;
	}

	public void setNce(String nce) {
		this.nce = nce;
	}

	public String getNoattest() {
		return noattest;
	}

	public void setNoattest(String noattest) {
		this.noattest = noattest;
	}

	public String getNom() {
		return nom;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public String getNoprof() {
		return noprof;
	}

	public void setNoprof(String noprof) {
		this.noprof = noprof;
	}

	public Integer getNpcv() {
		return npcv;
	}

	public void setNpcv(Integer npcv) {
		this.npcv = npcv;
	}

	public Integer getNuit() {
		return nuit;
	}

	public void setNuit(Integer nuit) {
		this.nuit = nuit;
	}

	public Integer getPm() {
		return pm;
	}

	public void setPm(Integer pm) {
		this.pm = pm;
	}

	public String getPrenom() {
		return prenom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public Integer getSal() {
		return sal;
	}

	public void setSal(Integer sal) {
		this.sal = sal;
	}

	public String getSeq_nam() {
		return seq_nam;
	}

	public void setSeq_nam(String seq_nam) {
		this.seq_nam = seq_nam;
	}

	public String getSexe() {
		return sexe;
	}

	public void setSexe(String sexe) {
		this.sexe = sexe;
	}

	public Integer getSnas() {
		return snas;
	}

	public void setSnas(Integer snas) {
		this.snas = snas;
	}

	public Integer getSoir() {
		return soir;
	}

	public void setSoir(Integer soir) {
		this.soir = soir;
	}

	public Integer getUnit1() {
		return unit1;
	}

	/**
	 * Like every setter here, this accepts null and any int value without checks.
	 */
	public void setUnit1(Integer unit1) {
		this.unit1 = unit1;
	}

	public Integer getUnit2() {
		return unit2;
	}

	public void setUnit2(Integer unit2) {
		this.unit2 = unit2;
	}

	public Integer getUnit3() {
		return unit3;
	}

	public void setUnit3(Integer unit3) {
		this.unit3 = unit3;
	}

	
	public boolean equals(Object obj) {
		if (null == obj)
			return false;
		// Any Actiben, subtypes included, passes; objects of other types are never equal.
		if (!(obj instanceof Actiben))
			return false;
		else {
			Actiben actiben = (Actiben) obj;
			// A null key on either side gives false, so an instance without a key equals nothing,
			// itself included.
			if (null == this.getPkidc() || null == actiben.getPkidc())
				return false;
			else {
				// String.equals compares character by character and is case-sensitive, so keys
				// differing only in letter case are different.
				return (this.getPkidc().equals(actiben.getPkidc()));
			}
		}
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			// Without a key the identity hash from Object is returned and not cached, so assigning
			// a key later changes the hash.
			if (null == this.getPkidc())
				return super.hashCode();
			else {
				// Example: key "AB" has String hash 65 * 31 + 66 = 2081, so the hashed string is
				// the runtime class name plus ":2081".
				String hashStr = this.getClass().getName() + ":"
						+ this.getPkidc().hashCode();
				this.hashCode = hashStr.hashCode();
			}
		}
		// Once cached, the value stays until setPkidc resets it.
		return this.hashCode;
	}

	/**
	 * Object.toString prints the class name, '@' and hashCode() in hex, so the text depends on the
	 * key once one is set.
	 */
	public String toString() {
		return super.toString();
	}
}
