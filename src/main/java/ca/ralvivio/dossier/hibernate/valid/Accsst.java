package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAccsstDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Accsst extends ca.ralvivio.dossier.hibernate.valid.base.BaseAccsst
 {

	/**
	 * Simple constructor of Accsst instances.
	 */
	public Accsst () {super();}

	/**
	 * Constructor of Accsst instances given a simple primary key.
	 * @param pkey
	 */
	public Accsst (Long pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    /**
     * Stores this instance through the DAO's saveOrUpdate. It always returns null, so callers get
     * no status from it.
     */
    public MultiStatus save()
    {
	BaseAccsstDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
