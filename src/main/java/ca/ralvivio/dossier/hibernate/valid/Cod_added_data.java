/*
 * Adds to the base Cod_added_data mapping a toString that writes its stored fields as labelled
 * values on one line.
 */
package ca.ralvivio.dossier.hibernate.valid;

public class  Cod_added_data extends ca.ralvivio.dossier.hibernate.valid.base.BaseCod_added_data
 {

	/**
	 * Simple constructor of Cod_added_data instances.
	 */
	public Cod_added_data () {super();}

	/**
	 * Constructor of Cod_added_data instances given a simple primary key.
	 * @param pkey
	 */
	public Cod_added_data (Long pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;

    public String toString()
    {
    	// No initial capacity is given, so the buffer grows as each label and value is appended;
    	// null values print as the text null.
    	StringBuffer buff=new StringBuffer();
    	buff.append("Entente-code: ");
        // The entente number and act code are appended with no separator between them, so 12 and
        // "AB" print as "Entente-code: 12AB".
        buff.append(getNo_enten());
        buff.append(getCod_acte());
        buff.append(", Spec: ");
        buff.append(getCod_spec());
        buff.append(", Type: ");
        buff.append(getCod_type());
        buff.append(", Lieu: ");
        buff.append(getLieu());
        buff.append(", max unit: ");
        buff.append(getMaxunit());
        buff.append(", max hon: ");
        buff.append(getMaxhon());
        buff.append(", code_e: ");
        buff.append(getCode_e());
        buff.append(", cod modif: ");
        buff.append(getCod_modif());
        buff.append(", role_: ");
        buff.append(getRole_());
        buff.append(", unite: ");
        buff.append(getUnite());
        buff.append(", type lieu: ");
        buff.append(getTypelieu());
        buff.append(", cons spec : ");
        buff.append(getCons_spec());
        buff.append(", rc: ");
        buff.append(getRc());
    	return buff.toString();
    }

}
