/*
 * Exposes an hourly batch through ILot by forwarding getHon_hre_total and setHon_hre_total to the
 * Hre_total property, and getMont_hre_paye and setMont_hre_paye to Hrepaye, so both names read and
 * write the same stored values.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

public class Lotshornew
extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseLotshornew
implements ILot
{
	private static final long serialVersionUID = 1;

	public Lotshornew() 
	{
		super();
	}

  public Lotshornew(String noattest)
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
