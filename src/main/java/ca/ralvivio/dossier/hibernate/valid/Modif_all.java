package ca.ralvivio.dossier.hibernate.valid;

/**
 * Keyed by an Integer id, with a three-value constructor. No save method is defined here.
 */
public class  Modif_all extends ca.ralvivio.dossier.hibernate.valid.base.BaseModif_all
 {

	/**
	 * Simple constructor of Modif_all instances.
	 */
	public Modif_all () {super();}

	/**
	 * Constructor of Modif_all instances given a simple primary key.
	 * @param id
	 */
	public Modif_all (Integer id)
	{
		super(id);
	}

	/**
	 * Constructor of Modif_all instances given the primary key.
	 * @param id
	 * @param modif
	 * @param number_modif
	 */
	public Modif_all (Integer id, String modif, Integer number_modif)
	{
		super(id, modif, number_modif);
	}

}
