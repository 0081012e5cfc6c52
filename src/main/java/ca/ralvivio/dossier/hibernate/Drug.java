/*
 * Commercial drug product tied to a base drug, used as an item of a completion combo and persisted
 * through BaseDrugDAO. Saving stores a new base drug first. Deletion removes dependent
 * frequencies, strengths and last-used entries, then the drug, then the base drug once nothing
 * uses it. Deactivation is a soft delete through the isDeleted flag, which isActive() reads.
 * Price, format and insurability values are kept as plain fields of this class, defaulting to
 * "N/A" or -1, and a modified status is combined through StatusList for list editing.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;

import java.util.ArrayList;
import java.util.List;

public class Drug extends ca.ralvivio.dossier.hibernate.base.BaseDrug implements CompletionCombo.ICompletionComboItem {
	private static final String ENTREZ_NOM_COMMERCIAL = Messages.getString("Drug.ENTREZ_NOM_COMMERCIAL");
	private static final long serialVersionUID = 1L;
	
	/* [CONSTRUCTOR MARKER BEGIN] */
	public Drug () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Drug (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Drug (
		java.lang.Integer id,
		BaseDrug baseDrugs,
		java.lang.String name,
		java.lang.Integer isDeleted) {

		super (
			id,
			baseDrugs,
			name,
			isDeleted);
	}

	/**
	 * Fills the default attribute values
	 */
	@Override
	public void initialize() {
		setIsDeleted(new Integer(0));
		setName("");
	}

	/* [CONSTRUCTOR MARKER END] */

	public String getCompleteName() {
		return getName() + ", " + getBaseDrug().getName();
	}

	/**
	 * The complete name cut to at most maxLength characters.
	 */
	public String getCompleteName(int maxLength) {
		// For example, a complete name "Name, Base" with maxLength 6 gives "Name, "; shorter names
		// come back whole.
		return org.apache.commons.lang.StringUtils.left(getCompleteName(), maxLength);
	}

	public String getText() {
		return getName();
	}
		
	public void delete() {
		// Dependent rows go first. The base drug is read before this drug is deleted, so it is
		// still at hand for the check below.
		DrugFrequency.delete(this);
		DrugStrength.delete(this);
		BaseDrug baseDrug = getBaseDrug();
				
		// 9: last used drugs
		BaseLastUsedDAO.getInstance().deleteByTypeAndReference(9, getId());

		BaseDrugDAO.getInstance().delete(this);
		
		// The usage check runs only after this drug is gone, and the base drug is deleted only
		// when the DAO reports no remaining use.
		if(!BaseBaseDrugDAO.getInstance().isBaseDrugUsed(baseDrug)) {
			BaseBaseDrugDAO.getInstance().delete(baseDrug);
		}
	}
	
	/**
	 * Does not depend on this instance: both ints are handed to the medication and drug-protocol
	 * DAOs, which perform the replacement in their own records.
	 */
	public void replace(int replace, int by) {
		BaseMedicationDAO.getInstance().replaceDrug(replace, by);
		BaseDrugProtocolDAO.getInstance().replaceDrug(replace, by);
	}
	
	public void deactivate() {
		setIsDeleted(new Integer(1));
		save();
	}
	
	public boolean isActive() {
		// Only a flag of exactly 0 counts as active; 1, as set by deactivate(), or any other value
		// reads as inactive.
		if(getIsDeleted().intValue() == 0) {
			return true;
		}
		else {
			return false;
		}
	}
	
	private String szErrors = "";
	/**
	 * Reports the result as a boolean, unlike DiagnosticNB, which returns a MultiStatus. The error
	 * text is reset on every call; the base drug's own errors come first, then the missing-name
	 * message.
	 */
	public boolean valid() {
		boolean valid = true;

		szErrors = "";
		if(!getBaseDrug().valid()) {
			szErrors = szErrors.concat(getBaseDrug().getErrors());
			valid = false;
		}
		if(getName().equals("")) {
			szErrors = szErrors.concat(ENTREZ_NOM_COMMERCIAL + '\r');
			valid  = false;
		}
		return valid;
	}

	public String getErrors() {
		return szErrors;		
	}

	public void save() {
		// A new base drug is stored first, so this drug refers to a saved row when it is saved.
		if(getBaseDrug().getId() == null) {
			getBaseDrug().save();
		}
		if(getId() == null) {
			// The search name is set only on the first save, from the upper-cased name passed
			// through AsciiUtils with any remaining non-ASCII characters removed. Renaming a
			// stored drug leaves it unchanged.
			this.setSearchName(AsciiUtils.convertNonAscii(getName().toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
		}
		BaseDrugDAO.getInstance().saveOrUpdate(this);
	}

	@Override
	public boolean equals(Object obj) {
		if(obj == null) {
			return false;
		}
		if(!(obj instanceof Drug)) {
			return false;
		}
		Drug drug = (Drug)obj;
		// Two drugs that both have ids compare by id. If either id is missing, the test falls back
		// to equal hashCode() values, which this class inherits.
		if(getId() != null && drug.getId() != null) {
			return getId().equals(drug.getId());
		}
		else {
			if(hashCode() == drug.hashCode()) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Strengths gathered by addStrengthToList. The getter hands out this same list, so changes
	 * made by callers affect it.
	 */
	private final List<DrugStrength> lstStrength = new ArrayList<DrugStrength>();
	public List<DrugStrength> getListStrength() {
		return lstStrength;
	}
	
	public void addStrengthToList(DrugStrength strength) {
		lstStrength.add(strength);
	}

	/** The strength of the drug product matched by DIN, when one was found; not stored. */
	private DrugStrength activeDinDrugStrength = null;
	public DrugStrength getActiveDinDrugStrength() {
		return activeDinDrugStrength;
	}

	public void setActiveDinDrugStrength(DrugStrength activeDinDrugStrength) {
		this.activeDinDrugStrength = activeDinDrugStrength;
	}

	public String getTextForCleanupEditor() {
		return getBaseDrug().getText() + " - " + getText();
	}

	private String prixFormat = "N/A";
	public void setPrixFormat(String prixFormat) {
		this.prixFormat = prixFormat;
	}

	public String getPrixFormat() {
		return this.prixFormat;
	}

	private String prixUnitaire = "N/A";
	public void setPrixUnitaire(String prixUnitaire) {
		this.prixUnitaire = prixUnitaire;
	}

	public String getPrixUnitaire() {
		return this.prixUnitaire;
	}

	private String quantiteFormat = "N/A";
	public void setQuantiteFormat(String quantiteFormat) {
		this.quantiteFormat = quantiteFormat;
	}

	public String getQuantiteFormat() {
		return this.quantiteFormat;
	}
	
	private String ecartPrixVente = "N/A";
	public void setEcartPrixVente(String ecartPrixVente) {
		this.ecartPrixVente = ecartPrixVente;
	}

	public String getEcartPrixVente() {
		return this.ecartPrixVente;
	}

	private String margeBeneficiaireMaximum = "N/A";
	public String getMargeBeneficiaireMaximum() {
		return margeBeneficiaireMaximum;
	}

	public void setMargeBeneficiaireMaximum(String margeBeneficiaireMaximum) {
		this.margeBeneficiaireMaximum = margeBeneficiaireMaximum;
	}

	private String forme = "N/A";
	public void setForme(String forme) {
		this.forme = forme;
	}

	public String getForme() {
		return this.forme;
	}

	public void update() {
		save();
	}

	public void updateOrder() {
		update();
	}

	private int modifiedStatus = 0;
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(int modifiedStatus) {
		// The requested code is merged with the current status through StatusList.modifyStatus
		// rather than assigned, so each set* call below passes through the same merge.
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
	}

	// status codes: 1 new, 2 updated, 3 deleted, 5 order updated
	public void setDeleted() {
		setModifiedStatus(3);
	}

	public void setNew() {
		setModifiedStatus(1);
	}

	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}

	private String codeStatusAssurabilite = "N/A";
	public void setCodeStatusAssurabilite(String codeStatusAssurabilite) {
		this.codeStatusAssurabilite = codeStatusAssurabilite;
	}

	/**
	 * Starts at -1 until a code is set.
	 */
	private int codeRaisonAssurabilite = -1;
	public void setCodeRaisonAssurabilite(int codeRaisonAssurabilite) {
		this.codeRaisonAssurabilite = codeRaisonAssurabilite;
	}

	public int getCodeRaisonAssurabilite() {
		return this.codeRaisonAssurabilite;
	}

	public String getCodeStatusAssurabilite() {
		return this.codeStatusAssurabilite;
	}	
}
