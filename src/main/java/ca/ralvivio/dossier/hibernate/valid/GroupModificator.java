package ca.ralvivio.dossier.hibernate.valid;

/**
 * Keyed by an Integer id. This class defines no save method of its own.
 */
public class  GroupModificator extends ca.ralvivio.dossier.hibernate.valid.base.BaseGroupModificator
 {

	/**
	 * Simple constructor of GroupModificator instances.
	 */
	public GroupModificator () {super();}

	/**
	 * Constructor of GroupModificator instances given a simple primary key.
	 * @param id
	 */
	public GroupModificator (Integer id)
	{
		super(id);
	}

}
