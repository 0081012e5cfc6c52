package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.ofys.status.MultiStatus;

import java.util.Calendar;

/**
 * This is the contract a payment request exposes for status, routing fields and saving.
 */
public interface IDemandePaiement {

	public void setStatus_fact(Integer status_fact);

	public String getNoattest();

	public String getPkidc();

	public Integer getStatus_fact();

	public String getAgence();

	public void setAgence(String agence);

	public String getEtabl();

	public void setEtabl(String etabl);

	public String getNoprof();

	public void setNoprof(String noprof);

	public Calendar getDate_sent();

	public void save();

	public void setModele(Integer modele);

	public String getDp_note();

	public String getNce();

}
