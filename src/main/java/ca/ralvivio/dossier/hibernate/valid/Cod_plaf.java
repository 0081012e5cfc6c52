package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Cod_plaf extends ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plaf
 {

	/**
	 * Simple constructor of Cod_plaf instances.
	 */
	public Cod_plaf () {super();}

	/**
	 * Constructor of Cod_plaf instances given a simple primary key.
	 * @param pkey
	 */
	public Cod_plaf (Long pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    /**
     * Stores this instance through the DAO's saveOrUpdate. It always returns null, so no status is
     * reported.
     */
    public MultiStatus save()
    {
	BaseCod_plafDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
