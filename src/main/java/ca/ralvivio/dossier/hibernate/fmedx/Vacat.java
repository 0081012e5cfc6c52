package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.fmedx.base.BaseVacat;

public class Vacat extends BaseVacat {

   private static final long serialVersionUID = 1L;
/**
 * Constructor for Vacat.
 */
   public Vacat(){
        super();        
   }
   
	/**
	 * Constructor for Vacat.
	 * @param pkidc
	 */
	public Vacat(String pkidc) {
		// The key is passed unchanged to the base class constructor.
		super(pkidc);
	}

}
