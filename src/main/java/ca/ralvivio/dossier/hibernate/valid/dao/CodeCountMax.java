package ca.ralvivio.dossier.hibernate.valid.dao;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Holds the allowed count and the billed count for a code over a period of nombrePeriode months,
 * bounded by debut and fin.
 */
public class CodeCountMax implements Serializable
{
	private static final long serialVersionUID = -620767490351819042L;
	/**
	 * The default allowed count is large enough that it is effectively unlimited until set.
	 */
	private double nombrePermis = 99999999;
	private double nombreFact = 0;
	/**
	 * Only 3, 6 and 12 are handled by setDebutFin. Any other value leaves debut and fin at their
	 * creation time.
	 */
	private int nombrePeriode = 1;
	private int cod_spec = 0;
	private int typeGroupe = 0;
	private Object codesDsGroupe[];

	private final Calendar debut = Calendar.getInstance();
	private final Calendar fin = Calendar.getInstance();

	/**
	 * Changes the given calendar, and its time of day carries into both debut and fin. For 3, 14
	 * May gives 1 Apr to 30 Jun. For 6, 10 Aug gives 1 Jul to 31 Dec.
	 */
	public final void setDebutFin( final Calendar cal )
	{
		// start and end of the period (quarter, half year or year) containing the given date
		int mois1 = 0, mois2 = 0, moisActif = 0;
		switch (nombrePeriode)
		{
			case 3 :
				moisActif = cal.get( Calendar.MONTH );
				switch (moisActif)
				{
					case 0 :
					case 1 :
					case 2 :
						mois1 = 0;
						mois2 = 2;
						break;
					case 3 :
					case 4 :
					case 5 :
						mois1 = 3;
						mois2 = 5;
						break;
					case 6 :
					case 7 :
					case 8 :
						mois1 = 6;
						mois2 = 8;
						break;
					case 9 :
					case 10 :
					case 11 :
						mois1 = 9;
						mois2 = 11;
						break;
				}
				cal.set( Calendar.MONTH, mois1 );
				cal.set( Calendar.DATE, 1 );
				debut.setTime( cal.getTime() );

				cal.set( Calendar.MONTH, mois2 );
				// The day is already 1 here, so changing the month cannot roll over, and
				// getActualMaximum gives that month's length, e.g. 30 for June.
				cal.set( Calendar.DATE, cal.getActualMaximum( Calendar.DATE ) );
				fin.setTime( cal.getTime() );
				break;
			case 6 :
				// Jan to Jun or Jul to Dec
				cal.set( Calendar.DATE, 1 );
				mois1 = cal.get( Calendar.MONTH ) < 6 ? 0 : 6;
				mois2 = mois1 == 0 ? 5 : 11;
				cal.set( Calendar.MONTH, mois1 );
				debut.setTime( cal.getTime() );

				cal.set( Calendar.MONTH, mois2 );
				cal.set( Calendar.DATE, cal.getActualMaximum( Calendar.DATE ) );
				fin.setTime( cal.getTime() );
				break;
			case 12 :
				// Jan to Dec
				cal.set( Calendar.MONTH, 0 );
				cal.set( Calendar.DATE, 1 );
				debut.setTime( cal.getTime() );

				cal.set( Calendar.MONTH, 11 );
				cal.set( Calendar.DATE, cal.getActualMaximum( Calendar.DATE ) );
				fin.setTime( cal.getTime() );
				break;
		}
	}

	/**
	 * Returns the internal Calendar itself, so changes by the caller alter this object.
	 */
	public final Calendar getDebut()
	{
		return debut;
	}

	public final Calendar getFin()
	{
		return fin;
	}

	/**
	 * Get the value of nombreFact.
	 * @return the nombreFact
	 */
	public final double getNombreFact()
	{
		return nombreFact;
	}

	/**
	 * Get the value of nombrePeriode.
	 * @return the nombrePeriode
	 */
	public final int getNombrePeriode()
	{
		return nombrePeriode;
	}

	/**
	 * Get the value of nombrePermis.
	 * @return the nombrePermis
	 */
	public final double getNombrePermis()
	{
		return nombrePermis;
	}

	/**
	 * Set the value of nombreFact.
	 * @param nombreFact the nombreFact to set
	 */
	public final void setNombreFact( final double nombreFact )
	{
		this.nombreFact = nombreFact;
	}

	/**
	 * Set the value of nombrePeriode.
	 * @param nombrePeriode the nombrePeriode to set
	 */
	public final void setNombrePeriode( final int nombrePeriode )
	{
		this.nombrePeriode = nombrePeriode;
	}

	/**
	 * Set the value of nombrePermis.
	 * @param nombrePermis the nombrePermis to set
	 */
	public final void setNombrePermis( final double nombrePermis )
	{
		this.nombrePermis = nombrePermis;
	}

	/**
	 * Get the value of typeGroupe.
	 * @return the typeGroupe
	 */
	public final int getTypeGroupe()
	{
		return typeGroupe;
	}

	/**
	 * Set the value of typeGroupe.
	 * @param typeGroupe the typeGroupe to set
	 */
	public final void setTypeGroupe( final int typeGroupe )
	{
		this.typeGroupe = typeGroupe;
	}

	/**
	 * Get the value of codesDsGroupe.
	 * @return the codesDsGroupe
	 */
	public final Object[] getCodesDsGroupe()
	{
		return codesDsGroupe;
	}

	/**
	 * Set the value of codesDsGroupe.
	 * @param codesDsGroupe the codesDsGroupe to set
	 */
	public final void setCodesDsGroupe( final Object codesDsGroupe[] )
	{
		this.codesDsGroupe = codesDsGroupe;
	}

	/**
	 * Get the value of cod_spec.
	 * @return the cod_spec
	 */
	public final int getCod_spec()
	{
		return cod_spec;
	}

	/**
	 * Set the value of cod_spec.
	 * @param codSpec the cod_spec to set
	 */
	public final void setCod_spec( final int codSpec )
	{
		cod_spec = codSpec;
	}
}
