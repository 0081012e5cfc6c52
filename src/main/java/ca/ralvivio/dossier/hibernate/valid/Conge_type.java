package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseConge_typeDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Conge_type extends ca.ralvivio.dossier.hibernate.valid.base.BaseConge_type
 {

	/**
	 * Simple constructor of Conge_type instances.
	 */
	public Conge_type () {super();}

	/**
	 * Constructor of Conge_type instances given a simple primary key.
	 * @param pkey
	 */
	public Conge_type (String pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    public MultiStatus save()
    {
	// Delegates to the DAO's saveOrUpdate. It always returns null, so callers get no status back.
	BaseConge_typeDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
