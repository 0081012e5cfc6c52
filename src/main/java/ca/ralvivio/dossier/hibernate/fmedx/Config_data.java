package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;

/**
 * Config entry persisted through BaseConfig_dataDAO.
 */
public class Config_data extends BaseConfig_data implements IConfig_data {

	private static final long serialVersionUID = 1L;

	/**
	 * One-letter data type codes for a config value. Boolean is "L", not "B".
	 */
	public static final String 	TYPE_STRING = "C", 
																TYPE_INTEGER = "I", 
																TYPE_DATE = "D", 
																TYPE_BOOLEAN = "L",
																TYPE_NUMERIC = "N";
	
	/**
	 * Constructor de la classe
	 */
	public Config_data () {
		super ();
	}
	
	/**
	 * Constructor de la classe
	 */
	public Config_data(String nom)
	{
		super(nom);
	}
	
	/**
	 * Methode qui sauvegarde l'instance de cette classe dans la bda
	 * 
	 * @see ca.ralvivio.dossier.hibernate.fmedx.IConfig_data#save()
	 */
	public void save(){
		BaseConfig_dataDAO.getInstance().saveOrUpdate(this);
	}
}
