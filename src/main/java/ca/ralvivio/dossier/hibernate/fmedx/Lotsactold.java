/*
 * Exposes an older act batch through ILotOld by forwarding getHon_hre_total and setHon_hre_total
 * to Hon_total, and getMont_hre_paye and setMont_hre_paye to Montpaye, so both names read and
 * write the same stored values.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public class Lotsactold
extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotsactold
implements ILotOld
{
	private static final long serialVersionUID = 1;

	public Lotsactold() 
	{
		super();
	}

  public Lotsactold(String noattest)
	{
		super(noattest);
	}
	public Double getHon_hre_total()
	{
		return getHon_total();
	}
	public void setHon_hre_total(Double hon_total)
	{
		setHon_total(hon_total);
		
	}
	public Double getMont_hre_paye()
	{
		return getMontpaye();
	}
	public void setMont_hre_paye(Double montpaye)
	{
		setMontpaye(montpaye);
		
	}

}// cls
