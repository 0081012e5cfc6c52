/*
 * Persisted request record with patient fields, three numbered blocks of act and visit fields, and
 * billing totals and status. initialize resets all of these to empty or zero. The static copy
 * methods each start from copyAll, a serialization clone with no key, and then blank one group of
 * fields: copyPatient keeps the patient, copyActesVisites keeps the acts, and copyAllButNamMdref
 * keeps the acts and the billing fields. As a StatusList item, the record tracks a modification
 * status in memory, and update, updateOrder and save all persist it at once through the DAO.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.SerializationUtils;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;

import org.apache.commons.lang.StringUtils;

public class Dpacte extends BaseDpacte implements IDemandePaiement,
		StatusList.IStatusListItem {

	private static final long serialVersionUID = 1L;
	/**
	 * In-memory status for the StatusList. It starts at 0 and is not persisted. The setters merge
	 * it through StatusList.modifyStatus rather than overwriting it.
	 */
	private int modifiedStatus = 0;
	public static final int COPY_ALL = 0,
	COPY_PATIENT = 1,
	COPY_ACTES_VISITES = 2,
	COPY_ALL_BUT_NAM_MDREF_CQ = 3;
	
	public Dpacte() {
	}

	public Dpacte(String pkAct) {
		super(pkAct);
	}
	
	/**
	 * Resets every field to a blank value: an empty string, zero or null. The exceptions are the
	 * Honmax1 to Honmax3 ceilings, which start at 9999.99, the multiplier Dp_mtmultp, which starts
	 * at 1, and Nogroup, which starts at "0000".
	 */
	public void initialize() {
		setAttnceold("");
		setDossier("");
		setNam("");
		setExpcam("");
		setNocam(new Integer(0));
		setNom("");
		setPrenom("");
		setNaissance(null);
		setSexe("");
		setAdresse1("");
		setAdresse2("");
		setCp("");
		setNoprofr("");
		setCodedx("");
		setRc("");
		setDp_datent(null);
		setDp_datsor(null);
		setDate_sent(null);
		setDp_note("");
		setManuel(new Integer(0));
		setStatus_fact(new Integer(0));
		setDate_fact(null);
		setTovalid(new Integer(0));
		setDp_arch(new Integer(0));

		setBase1(new Integer(0));
		setDp_codeA1("");
		setDp_csst1(new Integer(0));
		setDp_dateA1(null);
		setDp_ph1("");
		setDp_roleA1("");
		setDp_modA1("");
		setDp_unA1(new Double(0));
		setDp_unitA1(new Integer(0));
		setDp_pbaseA1(new Double(0));
		setHonmax1(new Double(9999.99));
		setHonmin1(new Double(0));
		setDp_multA1(new Double(0));
		setMultmx1(new Double(0));
		setDp_honA1(new Double(0));
		setDp_dateV1("");
		setDp_jrsV1("");
		setDp_codeV1("");
		setDp_noV1(new Integer(0));
		setDp_pbaseV1(new Double(0));
		setDp_honV1(new Double(0));

		setBase2(new Integer(0));
		setDp_codeA2("");
		setDp_csst2(new Integer(0));
		setDp_dateA2(null);
		setDp_ph2("");
		setDp_roleA2("");
		setDp_modA2("");
		setDp_unA2(new Double(0));
		setDp_unitA2(new Integer(0));
		setDp_pbaseA2(new Double(0));
		setHonmax2(new Double(9999.99));
		setHonmin2(new Double(0));
		setDp_multA2(new Double(0));
		setMultmx2(new Double(0));
		setDp_honA2(new Double(0));
		setDp_dateV2("");
		setDp_jrsV2("");
		setDp_codeV2("");
		setDp_noV2(new Integer(0));
		setDp_pbaseV2(new Double(0));
		setDp_honV2(new Double(0));

		setBase3(new Integer(0));
		setDp_codeA3("");
		setDp_csst3(new Integer(0));
		setDp_dateA3(null);
		setDp_ph3("");
		setDp_roleA3("");
		setDp_modA3("");
		setDp_unA3(new Double(0));
		setDp_unitA3(new Integer(0));
		setDp_pbaseA3(new Double(0));
		setHonmax3(new Double(9999.99));
		setHonmin3(new Double(0));
		setDp_multA3(new Double(0));
		setMultmx3(new Double(0));
		setDp_honA3(new Double(0));
		setDp_dateV3("");
		setDp_jrsV3("");
		setDp_codeV3("");
		setDp_noV3(new Integer(0));
		setDp_pbaseV3(new Double(0));
		setDp_honV3(new Double(0));
		setDp_note("");
		setDp_cs("");

		setDp_dist(new Integer(0));
		setDp_hondt(new Double(0));
		setDp_dateacc(null);
		setDp_hontot(new Double(0));
		setMontpaye(new Double(0));
		setCoden50("");
		setDp_hontot(new Double(0));
		setDp_typeff("");
		setHonon50(new Double(0));
		setDate_sent(null);
		setManuel(new Integer(0));
		setStatus_fact(new Integer(0));
		setDate_fact(null);
		setTovalid(new Integer(0));
		setDp_arch(new Integer(0));
		setDp_mtmultp(new Double(1));
		setNogroup("0000");
		setModele(new Integer(0));
	}
	
	/**
	 * Les champs suivants sont gardes inchanges:
	 * <ul>
	 * <li>Signature et
	 * <li>Numero de Nam pratiticien
	 * </ul>
	 * @param obj
	 * @return Dpacte
	 */
	public static Dpacte copyPatient(final Object obj) {		
		// The clone keeps the patient fields (Nam, Nom, Prenom, address, Codedx, dates). The three
		// act and visit blocks, the totals and the billing status are reset to the same values
		// that initialize uses.
		final Dpacte o =  copyAll(obj);
		
		o.setBase1(new Integer(0));
		o.setDp_codeA1("");
		o.setDp_csst1(new Integer(0));
		o.setDp_dateA1(null);
		o.setDp_ph1("");
		o.setDp_roleA1("");
		o.setDp_modA1("");
		o.setDp_unA1(new Double(0));
		o.setDp_unitA1(new Integer(0));
		o.setDp_pbaseA1(new Double(0));
		o.setHonmax1(new Double(9999.99));
		o.setHonmin1(new Double(0));
		o.setDp_multA1(new Double(0));
		o.setMultmx1(new Double(0));
		o.setDp_honA1(new Double(0));
		o.setDp_dateV1("");
		o.setDp_jrsV1("");
		o.setDp_codeV1("");
		o.setDp_noV1(new Integer(0));
		o.setDp_pbaseV1(new Double(0));
		o.setDp_honV1(new Double(0));

		o.setBase2(new Integer(0));
		o.setDp_codeA2("");
		o.setDp_csst2(new Integer(0));
		o.setDp_dateA2(null);
		o.setDp_ph2("");
		o.setDp_roleA2("");
		o.setDp_modA2("");
		o.setDp_unA2(new Double(0));
		o.setDp_unitA2(new Integer(0));
		o.setDp_pbaseA2(new Double(0));
		o.setHonmax2(new Double(9999.99));
		o.setHonmin2(new Double(0));
		o.setDp_multA2(new Double(0));
		o.setMultmx2(new Double(0));
		o.setDp_honA2(new Double(0));
		o.setDp_dateV2("");
		o.setDp_jrsV2("");
		o.setDp_codeV2("");
		o.setDp_noV2(new Integer(0));
		o.setDp_pbaseV2(new Double(0));
		o.setDp_honV2(new Double(0));

		o.setBase3(new Integer(0));
		o.setDp_codeA3("");
		o.setDp_csst3(new Integer(0));
		o.setDp_dateA3(null);
		o.setDp_ph3("");
		o.setDp_roleA3("");
		o.setDp_modA3("");
		o.setDp_unA3(new Double(0));
		o.setDp_unitA3(new Integer(0));
		o.setDp_pbaseA3(new Double(0));
		o.setHonmax3(new Double(9999.99));
		o.setHonmin3(new Double(0));
		o.setDp_multA3(new Double(0));
		o.setMultmx3(new Double(0));
		o.setDp_honA3(new Double(0));
		o.setDp_dateV3("");
		o.setDp_jrsV3("");
		o.setDp_codeV3("");
		o.setDp_noV3(new Integer(0));
		o.setDp_pbaseV3(new Double(0));
		o.setDp_honV3(new Double(0));
		o.setDp_note("");

		// Dp_cs is reduced to a single letter, and "C" wins over "D". For example, "DCS" becomes
		// "C", "DS" becomes "D", and "S" or null becomes "".
		if (o.getDp_cs() != null) {
			if (o.getDp_cs().indexOf("C") > -1)
				o.setDp_cs("C");
			else if (o.getDp_cs().indexOf("D") > -1)
				o.setDp_cs("D");
			else o.setDp_cs("");
		} else 
			o.setDp_cs("");
		// A "Q" is always appended, so the result is "CQ", "DQ" or just "Q".
		o.setDp_cs(new StringBuilder(String.valueOf(o.getDp_cs().trim())).append("Q").toString());
		o.setDp_dist(new Integer(0));
		o.setDp_hondt(new Double(0));
		o.setDp_dateacc(null);
		o.setDp_hontot(new Double(0));
		o.setMontpaye(new Double(0));
		o.setCoden50("");
		o.setDp_hontot(new Double(0));
		o.setDp_typeff("");
		o.setHonon50(new Double(0));
		o.setDate_sent(null);
		o.setManuel(new Integer(0));
		o.setStatus_fact(new Integer(0));
		o.setDate_fact(null);
		o.setTovalid(new Integer(0));
		o.setDp_arch(new Integer(0));
		o.setManuel(new Integer(0));
		o.setModele(new Integer(0));

		return o;
	}
	
	/**
	 * Seulement pour creer un duplicata des actes a visites...
	 * @param obj
	 * @return Dpacte
	 */
	public static Dpacte copyActesVisites(final Object obj) {
		// This is the reverse of copyPatient. The patient identity, Codedx, Rc, the entry and exit
		// dates, the note and the billing status are blanked, while the three act and visit blocks
		// and the totals are kept.
		final Dpacte o =  copyAll(obj);

		o.setAttnceold("");
		o.setDossier("");
		o.setNam("");
		o.setExpcam("");
		o.setNocam(new Integer(0));
		o.setNom("");
		o.setPrenom("");
		o.setNaissance(null);
		o.setSexe("");
		o.setAdresse1("");
		o.setAdresse2("");
		o.setCp("");
		o.setNoprofr("");
		o.setCodedx("");
		o.setRc("");
		o.setDp_datent(null);
		o.setDp_datsor(null);
		o.setDate_sent(null);
		o.setDp_note("");
		o.setManuel(new Integer(0));
		o.setStatus_fact(new Integer(0));
		o.setDate_fact(null);
		o.setTovalid(new Integer(0));
		o.setDp_arch(new Integer(0));
		o.setModele(new Integer(0));
		o.setDp_dateacc(null);

		// In each block whose Dp_csst value is 1, only the act code and its fee are cleared. The
		// rest of the block is kept. Dp_csst1 to Dp_csst3 must not be null here, because intValue
		// is called on them.
		if (o.getDp_csst1().intValue()== 1) {
			o.setDp_codeA1("");
			o.setDp_honA1(new Double(0));
		}
		if (o.getDp_csst2().intValue()== 1) {
			o.setDp_codeA2("");
			o.setDp_honA2(new Double(0));
		}
		if (o.getDp_csst3().intValue()== 1) {
			o.setDp_codeA3("");
			o.setDp_honA3(new Double(0));
		}
		// Every "S" is removed, but only the first "Q" is. For example, "CSQQ" becomes "CQ".
		if (o.getDp_cs() != null) {
			o.setDp_cs(o.getDp_cs().replaceAll("S", ""));
			o.setDp_cs(StringUtils.replaceOnce(o.getDp_cs(), "Q", ""));
		}

		return o;
	}
	
	/**
	 * The patient identity, Noprofr and the note are blanked. Codedx, Rc, the dates, the acts, the
	 * totals and the billing status are kept. A null Dp_cs is treated as "". The value is then
	 * trimmed and every "Q" is removed, so " CQ " becomes "C".
	 */
	public static Dpacte copyAllButNamMdref(final Object obj) {
		final Dpacte o =  copyAll(obj);
		
		o.setAttnceold("");
		o.setDossier("");
		o.setNam("");
		o.setExpcam("");
		o.setNocam(new Integer(0));
		o.setNom("");
		o.setPrenom("");
		o.setNaissance(null);
		o.setSexe("");
		o.setAdresse1("");
		o.setAdresse2("");
		o.setCp("");
		o.setNoprofr("");
		o.setDp_note("");
		if (o.getDp_cs() == null) o.setDp_cs("");
		o.setDp_cs(o.getDp_cs().trim().replace("Q", ""));
		
		return o;
	}

	
	/**
	 * Every first name, including the ones written by initialize and by the copy methods, is cut
	 * to at most 20 characters. StringUtils.left passes null through unchanged.
	 */
	public void setPrenom(String prenom) {
		super.setPrenom(StringUtils.left(prenom, 20));
	}
	
	/**
	 * Copie la rcc en memoire.
	 * @return Dpacte
	 */
	public static Dpacte copyAll(final Object copyFrom) {
		// The cast fails with ClassCastException if the source is not a Dpacte. Clearing the key
		// makes save() fetch a new one, and Modele is reset to 0 on every copy.
		final Dpacte copyTo = (Dpacte) SerializationUtils.clone((Dpacte) copyFrom);
		copyTo.setPkidc(null);
		copyTo.setModele(new Integer(0));
		return copyTo;
	}
	
	/**
	 * A null or non-positive stored multiplier reads as 1.0, so callers never get zero or a
	 * negative value. For example, 0 or -2 gives 1.0, and 1.5 stays 1.5.
	 */
	public Double getDp_mtmultp() {
		return 	super.getDp_mtmultp() == null ? new Double (1f) 
				: super.getDp_mtmultp().doubleValue() <= 0f ? new Double(1d) 
				: super.getDp_mtmultp();
	}
	
	
	/**
	 * If both records have keys, only the keys are compared. If either key is null, the records
	 * are equal only when their hashCode values match.
	 */
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if ( !(obj instanceof Dpacte) ){
			return false;
		}
		final Dpacte dpacte = (Dpacte)obj;
		if ((getPkidc() != null) && (dpacte.getPkidc() != null)) {
			return getPkidc().equals(dpacte.getPkidc());
		}
			
		if (hashCode() == dpacte.hashCode()) {
			return true;
		}
			
		return false;
	}
	
	/**
	 * The key is set before saveOrUpdate, so the DAO receives a record that already has its new
	 * key.
	 */
	public void save() {
		// A new request gets the next key of its table, as the fmedx editor gives it.
		if (getPkidc() == null) {
			setPkidc(FmedxBaseDAO.getInstance().getNewId("DPACTE", 10));
		}
		BaseDpacteDAO.getInstance().saveOrUpdate(this);
	}

	/**
	 * The record is removed through the DAO right away. The in-memory modifiedStatus is left as it
	 * is.
	 */
	public void delete() {
		BaseDpacteDAO.getInstance().delete(this);
	}
	
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/**
	 * The requested status is combined with the current one by StatusList.modifyStatus instead of
	 * replacing it.
	 */
	public void setModifiedStatus(int status) {
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/**
	 * Both update and updateOrder persist immediately through save.
	 */
	public void update() {save();}

	public void updateOrder() {update();}

	/**
	 * The status codes passed are 3 for deleted, 1 for new, 2 for updated and 5 for updated order.
	 */
	public void setDeleted() {setModifiedStatus(3);}

	public void setNew() {setModifiedStatus(1);}

	public void setUpdated() {setModifiedStatus(2);}

	public void setUpdatedOrder() {setModifiedStatus(5);}

}
