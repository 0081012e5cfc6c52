package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_chg_ageDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Cod_chg_age extends ca.ralvivio.dossier.hibernate.valid.base.BaseCod_chg_age
 {

	/**
	 * Simple constructor of Cod_chg_age instances.
	 */
	public Cod_chg_age () {super();}

	/**
	 * Constructor of Cod_chg_age instances given a simple primary key.
	 * @param pkey
	 */
	public Cod_chg_age (String pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    /**
     * Delegates to the DAO's saveOrUpdate. It always returns null, so callers cannot tell success
     * from failure.
     */
    public MultiStatus save()
    {
	BaseCod_chg_ageDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
