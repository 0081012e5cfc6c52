package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.ofys.status.MultiStatus;

/**
 * Table: hon_prof
 *
 */
public class Hon_prof extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseHon_prof {

	private static final long serialVersionUID = 1L;
	
	/*[CONSTRUCTOR MARKER BEGIN]*/
	public Hon_prof () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Hon_prof (java.lang.String pkidc) {
		super(pkidc);
	}

/*[CONSTRUCTOR MARKER END]*/

    /**
     * Sauvegarde l'entité.
     */
    public MultiStatus save() {
        // saveOrUpdate covers both a new row and an existing one.
        ca.ralvivio.dossier.hibernate.fmedx.base.BaseHon_profDAO.getInstance().saveOrUpdate(this);
          return null;
    }
	
	
}
