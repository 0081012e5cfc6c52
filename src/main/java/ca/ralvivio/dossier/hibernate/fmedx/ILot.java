/*
 * Get/set contract for a payment-request batch: attestation number, integer total and two Double
 * amounts.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

/**
 * Interface pour le lot d'une demande de paiement
 */
public interface ILot {

	public String getNoattest();

	public Integer getTotal();

	public void setNoattest(String noattest);

	public void setTotal(Integer total);

	/**
	 * Boxed Double and Integer types let these amounts be null, unlike primitives.
	 */
	public Double getHon_hre_total();

	public void setHon_hre_total(Double hon_hre_total);

	public Double getMont_hre_paye();

	public void setMont_hre_paye(Double mont_hre_paye);

}
