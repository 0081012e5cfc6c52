/*
 * Adds a readable label and a save method to the base Acrole mapping; save passes the instance to
 * the DAO singleton, which inserts or updates it.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseAcroleDAO;
import ca.ralvivio.ofys.status.MultiStatus;

public class  Acrole extends ca.ralvivio.dossier.hibernate.valid.base.BaseAcrole
 {

	/**
	 * Simple constructor of Acrole instances.
	 */
	public Acrole () {super();}

	/**
	 * Constructor of Acrole instances given a simple primary key.
	 * @param pkey
	 */
	public Acrole (Long pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    @Override
    public String toString()
    {
    	// Joins act code, entente number and role code with " - ", so "X", 3 and "Y" give "X - 3 -
    	// Y"; a null value prints as null.
    	StringBuffer buff=new StringBuffer(13);
    	buff.append(getCod_acte());
    	buff.append(" - ");
    	buff.append(getNo_enten());
    	buff.append(" - ");
    	buff.append(getCod_role());
    	return buff.toString();
    }

    public MultiStatus save()
    {
	BaseAcroleDAO.getInstance().saveOrUpdate(this);
	// The status result is null in every case.
	return null;
    }
}
