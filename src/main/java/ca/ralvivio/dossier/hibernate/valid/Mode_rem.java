package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseMode_remDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Mode_rem extends ca.ralvivio.dossier.hibernate.valid.base.BaseMode_rem
 {

	/**
	 * Simple constructor of Mode_rem instances.
	 */
	public Mode_rem () {super();}

	/**
	 * Constructor of Mode_rem instances given a simple primary key.
	 * @param pkey
	 */
	public Mode_rem (String pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    /**
     * Delegates to the DAO's saveOrUpdate and always returns null, so no status reaches the
     * caller.
     */
    public MultiStatus save()
    {
	BaseMode_remDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
