/*
 * Exposes an older hourly batch through ILotOld by forwarding getHon_hre_total and
 * setHon_hre_total to Hre_total, and getMont_hre_paye and setMont_hre_paye to Hrepaye, without
 * keeping any state of its own.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public class Lotshorold
extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotshorold
implements ILotOld
{
	private static final long serialVersionUID = 1;

	public Lotshorold() 
	{
		super();
	}

  public Lotshorold(String noattest)
	{
		super(noattest);
	}
	public Double getHon_hre_total()
	{
		return getHre_total();
	}
	public void setHon_hre_total(Double hon_total)
	{
		setHre_total(hon_total);
		
	}
	public Double getMont_hre_paye()
	{
		return getHrepaye();
	}
	public void setMont_hre_paye(Double montpaye)
	{
		setHrepaye(montpaye);
		
	}
}
