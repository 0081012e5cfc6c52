package ca.ralvivio.dossier.hibernate.valid;

/**
 * Keyed by an Integer id. This class defines no save method of its own.
 */
public class  BaseModificator extends ca.ralvivio.dossier.hibernate.valid.base.BaseBaseModificator
 {

	/**
	 * Simple constructor of BaseModificator instances.
	 */
	public BaseModificator () {super();}

	/**
	 * Constructor of BaseModificator instances given a simple primary key.
	 * @param id
	 */
	public BaseModificator (Integer id)
	{
		super(id);
	}

}
