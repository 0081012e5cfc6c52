package ca.ralvivio.dossier.hibernate.fmedx;

public class Fich_err_v extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_v {

    private static final long serialVersionUID = 1L;
	
	/*[CONSTRUCTOR MARKER BEGIN]*/
	public Fich_err_v () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Fich_err_v (java.lang.String err_date) {
		super(err_date);
	}

/*[CONSTRUCTOR MARKER END]*/

}
