/*
 * Stand-in for the drug-reference and interaction web service client (sxapi):
 * a drug (brand name) with its base drug, strengths and price data.
 */
package ca.ralvivio.web.ejb.sxapi;

import java.util.List;

public class DrugItem {
	private String name;
	private BaseDrugItem baseDrug;
	private List<DrugStrengthItem> drugStrength = new java.util.ArrayList<DrugStrengthItem>();
	private Double ecartPrixVente;
	private String margeBeneficiaireMaximum;
	private Double prixFormat;
	private Double prixUnitaire;
	private Double quantiteFormat;
	private String forme;
	private String codeStatusAssurabilite;
	private String codeRaisonAssurabilite;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BaseDrugItem getBaseDrug() {
		return baseDrug;
	}

	public void setBaseDrug(BaseDrugItem baseDrug) {
		this.baseDrug = baseDrug;
	}

	public List<DrugStrengthItem> getDrugStrength() {
		return drugStrength;
	}

	public Double getEcartPrixVente() {
		return ecartPrixVente;
	}

	public void setEcartPrixVente(Double ecartPrixVente) {
		this.ecartPrixVente = ecartPrixVente;
	}

	public String getMargeBeneficiaireMaximum() {
		return margeBeneficiaireMaximum;
	}

	public void setMargeBeneficiaireMaximum(String margeBeneficiaireMaximum) {
		this.margeBeneficiaireMaximum = margeBeneficiaireMaximum;
	}

	public Double getPrixFormat() {
		return prixFormat;
	}

	public void setPrixFormat(Double prixFormat) {
		this.prixFormat = prixFormat;
	}

	public Double getPrixUnitaire() {
		return prixUnitaire;
	}

	public void setPrixUnitaire(Double prixUnitaire) {
		this.prixUnitaire = prixUnitaire;
	}

	public Double getQuantiteFormat() {
		return quantiteFormat;
	}

	public void setQuantiteFormat(Double quantiteFormat) {
		this.quantiteFormat = quantiteFormat;
	}

	public String getForme() {
		return forme;
	}

	public void setForme(String forme) {
		this.forme = forme;
	}

	public String getCodeStatusAssurabilite() {
		return codeStatusAssurabilite;
	}

	public void setCodeStatusAssurabilite(String codeStatusAssurabilite) {
		this.codeStatusAssurabilite = codeStatusAssurabilite;
	}

	public String getCodeRaisonAssurabilite() {
		return codeRaisonAssurabilite;
	}

	public void setCodeRaisonAssurabilite(String codeRaisonAssurabilite) {
		this.codeRaisonAssurabilite = codeRaisonAssurabilite;
	}
}
