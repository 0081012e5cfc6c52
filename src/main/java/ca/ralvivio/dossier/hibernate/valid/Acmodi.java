package ca.ralvivio.dossier.hibernate.valid;

public class  Acmodi extends ca.ralvivio.dossier.hibernate.valid.base.BaseAcmodi
 {

	/**
	 * Simple constructor of Acmodi instances.
	 */
	public Acmodi () {super();}

	/**
	 * Constructor of Acmodi instances given a simple primary key.
	 * @param pkey
	 */
	public Acmodi (Long pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    @Override
    public String toString()
    {
    	// Output is acte code, entente number and modifier code joined by " - ". 15 is only the
    	// starting capacity; the buffer grows for longer values.
    	StringBuffer buff=new StringBuffer(15);
    	buff.append(getCod_acte());
    	buff.append(" - ");
    	buff.append(getNo_enten());
    	buff.append(" - ");
    	buff.append(getCod_modif());
    	return buff.toString();
    }

}
