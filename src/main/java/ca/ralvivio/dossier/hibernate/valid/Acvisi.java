package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAcvisiDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Acvisi extends ca.ralvivio.dossier.hibernate.valid.base.BaseAcvisi
 {

	/**
	 * Simple constructor of Acvisi instances.
	 */
	public Acvisi () {super();}

	/**
	 * Constructor of Acvisi instances given a simple primary key.
	 * @param pkey
	 */
	public Acvisi (Long pkey)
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
	BaseAcvisiDAO.getInstance().saveOrUpdate(this);
	return null;
    }
}
