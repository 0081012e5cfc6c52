package ca.ralvivio.dossier.hibernate.fmedx;

import java.util.Calendar;

/**
 * Interface pour le lot des anciennes demandes d'honoraires
 */
public interface ILotOld extends ILot {

	/**
	 * This adds the send date, as a Calendar, to the ILot contract.
	 */
	public Calendar getDate_envoi();

	public void setDate_envoi(Calendar date_envoi);

}
