package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAcunitDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Acunit extends ca.ralvivio.dossier.hibernate.valid.base.BaseAcunit
 {

	/**
	 * Simple constructor of Acunit instances.
	 */
	public Acunit () {super();}

	/**
	 * Constructor of Acunit instances given a simple primary key.
	 * @param pkey
	 */
	public Acunit (Long pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    @Override
    public String toString()
    {
    	// Shows only the acte code and entente number. 9 is an initial capacity, not a limit.
    	StringBuffer buff=new StringBuffer(9);
    	buff.append(getCod_acte());
    	buff.append(" - ");
    	buff.append(getNo_enten());
    	return buff.toString();
    }

    public MultiStatus save()
    {
	// Delegates to the DAO's saveOrUpdate and always returns null, so callers get no status.
	BaseAcunitDAO.getInstance().saveOrUpdate(this);
	return null;
    }
}
