/*
 * Extends the base Cod_oto_p mapping with its list of Cod_oto_c rows and a save through the DAO
 * singleton. The list is fetched on first read and then kept in this instance.
 */
package ca.ralvivio.dossier.hibernate.valid;

import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.List;

public class  Cod_oto_p extends ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_p
 {

	/**
	 * Simple constructor of Cod_oto_p instances.
	 */
	public Cod_oto_p () {super();}

	/**
	 * Constructor of Cod_oto_p instances given a simple primary key.
	 * @param pkey
	 */
	public Cod_oto_p (String pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;
    private List<Cod_oto_c> cod_oto_cs;
    
	public List<Cod_oto_c> getCod_oto_cs()
	{
		// Only a null field triggers the query, so an empty list, whether loaded or set, is
		// returned again without being refetched.
		if(this.cod_oto_cs == null)
		this.cod_oto_cs = BaseCod_oto_cDAO.getInstance().findByCodOtoP(this);
		return cod_oto_cs;
	}
	public void setCod_oto_cs(List cod)
	{
		this.cod_oto_cs = cod;
	}
 
    public MultiStatus save()
    {
	BaseCod_oto_pDAO.getInstance().saveOrUpdate(this);
	return null;
    }

}
