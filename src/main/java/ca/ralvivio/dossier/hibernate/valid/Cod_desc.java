package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_descDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Cod_desc extends ca.ralvivio.dossier.hibernate.valid.base.BaseCod_desc
 {

	/**
	 * Simple constructor of Cod_desc instances.
	 */
	public Cod_desc () {super();}

	/**
	 * Constructor of Cod_desc instances given a simple primary key.
	 * @param pkey
	 */
	public Cod_desc (String pkey)
	{
		super(pkey);
	}

	/**
	 * Constructor of Cod_desc instances given the primary key.
	 * @param pkey
	 * @param idCode
	 */
	public Cod_desc (String pkey, Integer idCode)
	{
		super(pkey, idCode);
	}

    private static final long serialVersionUID = 1L;

    /**
     * Stores this instance through the DAO's saveOrUpdate. It always returns null, whichever key
     * constructor built the instance.
     */
    public MultiStatus save()
    {
	BaseCod_descDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
