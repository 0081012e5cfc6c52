package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.fmedx.IConfig_data;
import ca.ralvivio.dossier.hibernate.valid.base.BaseConfig_data_validDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Config_data_valid extends ca.ralvivio.dossier.hibernate.valid.base.BaseConfig_data_valid
implements IConfig_data
 {

	/**
	 * Simple constructor of Config_data_valid instances.
	 */
	public Config_data_valid () {super();}

	/**
	 * Constructor of Config_data_valid instances given a simple primary key.
	 * @param pkey
	 */
	public Config_data_valid (String pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    public MultiStatus save()
    {
	    // Uses the DAO's save, not saveOrUpdate; changes to an existing row go through update()
	    // below. Always returns null.
	    BaseConfig_data_validDAO.getInstance().save(this);
	return null;
    }

    public void update()
    {
	    BaseConfig_data_validDAO.getInstance().update(this);
    }

}
