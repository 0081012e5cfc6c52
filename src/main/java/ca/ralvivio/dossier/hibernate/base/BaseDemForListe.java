/*
 * Holds the fields of one DemForListe entry with plain getters and setters: user and patient ids,
 * patient strings, six string arrays, amounts, dates, a status set, and the progressComm, ready
 * and errMessage fields. Constructors call initialize, which seeds statPmt with NON_CONFIRME.
 * Equality accepts only DemForListe instances and then defers to the superclass. hashCode is
 * derived from the runtime class and id and cached in the inherited hashCode field. setId clears
 * that cache.
 */
package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.DemForListeStatPmt;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.util1.date.LocalDate;

import java.math.BigDecimal;
import java.util.EnumSet;

public abstract class BaseDemForListe extends AbstractHibernateObject {

	private static final long serialVersionUID = 1L;
	
	//Constructors
	
	public BaseDemForListe() {
		this.initialize();
	}
	
	/**
	 * The id is set before initialize runs, so an override of initialize can already read getId().
	 */
	public BaseDemForListe(Integer id) {
		this.setId(id);
		this.initialize();
	}
	
	public void initialize() {
		// EnumSet.of builds a new mutable set holding only NON_CONFIRME. getStatPmt hands out this
		// same set, so a caller that adds or removes flags changes this object's status directly.
		this.statPmt = EnumSet.of(DemForListeStatPmt.NON_CONFIRME);
	}
	
	
	// Fields
	private Integer id;
	private IProfessionnal professionnal;
	
	// Array Keys
	private Integer idUser;
	/**
	 * The array setters keep the caller's array reference and the getters return it as is, so
	 * writing into a returned array changes this object.
	 */
	private Integer[] idPatients;
	
	// Array info user
	String idIntvn;
	Long createdDateTime;
	/**
	 * Primitive fields default to false or 0, so getManualMode, getReady and getProgressComm never
	 * return null, unlike the wrapper-typed getters.
	 */
	boolean manualMode;
	Long modifiedDateTime;
		
	// Patient Info
	String[] patientStrings;
	
	// Data Component
	String[] demPaimt;
	String[] demModif;
	String[] demAnnu;
    
	String[] demPaimtRecev;
	String[] demModifRecev;
	String[] demAnnuRecev;
    
	
	 BigDecimal honTotaux;
	
	 BigDecimal mntPmt;
	
	// Payment Info
	 LocalDate datePmt;
	 
	 /**
	  * setStatPmt accepts any set, including null, which replaces the NON_CONFIRME default.
	  */
	 private EnumSet<DemForListeStatPmt> statPmt;
	 private Integer noExt;
	 private Long noRfp;
	 
	 private LocalDate datEtatCpt;
	 
	 Integer staRecev;
	 
	 private Integer isDeleted;
	 
	 // Progress Bar
	 private int progressComm=0;
	 private boolean ready;
	 private String errMessage;
	 
	 private Integer demType;
	 private String notePers;

	public String[] getDemPaimt() {
		return demPaimt;
	}

	public void setDemPaimt(String[] demPaimt) {
		this.demPaimt = demPaimt;
	}

	public String[] getDemModif() {
		return demModif;
	}

	public void setDemModif(String[] demModif) {
		this.demModif = demModif;
	}

	public String[] getDemAnnu() {
		return demAnnu;
	}

	public void setDemAnnu(String[] demAnnu) {
		this.demAnnu = demAnnu;
	}

	public String[] getDemPaimtRecev() {
		return demPaimtRecev;
	}

	public void setDemPaimtRecev(String[] demPaimRecev) {
		this.demPaimtRecev = demPaimRecev;
	}

	public String[] getDemModifRecev() {
		return demModifRecev;
	}

	public void setDemModifRecev(String[] demModifRecev) {
		this.demModifRecev = demModifRecev;
	}

	public String[] getDemAnnuRecev() {
		return demAnnuRecev;
	}

	public void setDemAnnuRecev(String[] demAnnuRecev) {
		this.demAnnuRecev = demAnnuRecev;
	}

	public Integer getIdUser() {
		return idUser;
	}

	public void setIdUser(Integer idUser) {
		this.idUser = idUser;
	}
	
	public String getIdIntvn() {
		return idIntvn;
	}

	public void setIdIntvn(String idIntvn) {
		this.idIntvn = idIntvn;
	}

	public Long getCreatedDateTime() {
		return createdDateTime;
	}

	public void setCreatedDateTime(Long createdDateTime) {
		this.createdDateTime = createdDateTime;
	}

	public boolean getManualMode() {
		return manualMode;
	}

	public void setManualMode(boolean manualMode) {
	    this.manualMode = manualMode;
	}


	public String[] getPatientStrings() {
		return patientStrings;
	}

	public void setPatientStrings(String[] patientStrings) {
	    this.patientStrings = patientStrings;
	}
	public boolean getReady() {
		return ready;
	}

	public void setReady(boolean ready) {
	    this.ready = ready;
	}

	public Integer getDemType() {
		return demType;
	}

	public void setDemType(Integer demType) {
	    this.demType = demType;
	}

	public Long getModifiedDateTime() {
		return modifiedDateTime;
	}

	public void setModifiedDateTime(Long modifiedDateTime) {
	    this.modifiedDateTime = modifiedDateTime;
	}

	public Integer[] getIdPatients() {
		return idPatients;
	}

	public void setIdPatients(Integer[] idPatients) {
	    this.idPatients = idPatients;
	}

	public BigDecimal getHonTotaux() {
		return honTotaux;
	}

	public void setHonTotaux(BigDecimal honTotaux) {
	    this.honTotaux = honTotaux;
	}

	public BigDecimal getMntPmt() {
		return mntPmt;
	}

	public void setMntPmt(BigDecimal mntPmt) {
	    this.mntPmt = mntPmt;
	}
	
	public LocalDate getDatePmt() {
		return datePmt;
	}

	public void setDatePmt(LocalDate datePmt) {
	    this.datePmt = datePmt;
	}

	public EnumSet<DemForListeStatPmt> getStatPmt() {
		return statPmt;
	}

	public void setStatPmt(EnumSet<DemForListeStatPmt> statPmt) {
	    this.statPmt = statPmt;
	}

	public Integer getNoExt() {
		return noExt;
	}

	public void setNoExt(Integer noExt) {
	    this.noExt = noExt;
	}

	public Long getNoRfp() {
		return noRfp;
	}

	public void setNoRfp(Long noRfp) {
	    this.noRfp = noRfp;
	}
	
	public Integer getStaRecev() {
		return staRecev;
	}

	public void setStaRecev(Integer staRecev) {
	    this.staRecev = staRecev;
	}

	//Accessors (Getters/Setters)
	public int getProgressComm() {
		return progressComm;
	}

	public void setProgressComm(int progressComm) {
	    this.progressComm = progressComm;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
	    this.errMessage = errMessage;
	}

	/**
	 * Declared final, so subclasses can't override how notePers is read or written.
	 */
	public final String getNotePers() {
		return notePers;
	}

	public final void setNotePers(String notePers) {
	    this.notePers = notePers;
	}

	/**
	 * Gets the id to this object
	 * @return Integer
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Sets the id to this object
	 * @param id the id of this object
	 */
	public void setId(Integer id) {
		this.id = id;
		// Putting back the Integer.MIN_VALUE sentinel forces hashCode to recompute from the new id
		// on its next call.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	
	/**
	 * Gets the professionnal to this object
	 * @return IProfessionnal
	 */
	public IProfessionnal getProfessionnal() {
		return professionnal;
	}
	
	/**
	 * Sets the professionnal to this object
	 * @param professionnal the professionnal of this object
	 */
	public void setProfessionnal(IProfessionnal professionnal) {
		this.professionnal = professionnal;
	}

	public LocalDate getDatEtatCpt() {
		return datEtatCpt;
	}

	public void setDatEtatCpt(LocalDate datEtatCpt) {
	    this.datEtatCpt = datEtatCpt;
	}

	public Integer getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(Integer isDeleted) {
	    this.isDeleted = isDeleted;
	}
	// Other Element
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		// The check is against DemForListe, not this base class, so a different subclass of
		// BaseDemForListe never compares equal.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.DemForListe)) {
			return false;
		}
		
		return super.equals(obj);
	}

	public int hashCode() {
		// The Integer.MIN_VALUE sentinel means no hash has been cached yet.
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				// With no id, the superclass hash is returned and nothing is cached, so a later
				// setId still yields an id-based hash.
				return super.hashCode();
			}
			// For id 42 the string is the runtime class name followed by ":42", since
			// Integer.hashCode returns the value itself; its String hash is then cached.
			String hashStr = this.getClass().getName()+":"+this.getId().hashCode();
			this.hashCode = hashStr.hashCode();
		}
		return this.hashCode;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.AbstractHibernateObject#toString()
	 */
	@Override
	public String toString() {
		return super.toString();
	}
}
