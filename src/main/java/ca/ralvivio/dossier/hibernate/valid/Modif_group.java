package ca.ralvivio.dossier.hibernate.valid;

public class  Modif_group extends ca.ralvivio.dossier.hibernate.valid.base.BaseModif_group
 {

	/**
	 * Simple constructor of Modif_group instances.
	 */
	public Modif_group () {super();}

	/**
	 * Constructor of Modif_group instances given a simple primary key.
	 * @param id
	 */
	public Modif_group (Integer id)
	{
		super(id);
	}

	/**
	 * Constructor of Modif_group instances given the primary key.
	 * @param id
	 * @param group_code
	 * @param modif_all
	 */
	public Modif_group (Integer id, String group_code, Modif_all modif_all)
	{
		// The id, group code and Modif_all are passed to the base class exactly as given.
		super(id, group_code, modif_all);
	}

}
