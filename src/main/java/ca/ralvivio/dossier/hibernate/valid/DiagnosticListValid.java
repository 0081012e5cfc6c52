/*
 * Orders diagnostics by code and shows them by their French description.
 */
package ca.ralvivio.dossier.hibernate.valid;

import org.apache.commons.lang.StringUtils;

public class  DiagnosticListValid extends ca.ralvivio.dossier.hibernate.valid.base.BaseDiagnosticListValid
 {

	/**
	 * Simple constructor of DiagnosticListValid instances.
	 */
	public DiagnosticListValid () {super();}

	/**
	 * Constructor of DiagnosticListValid instances given a simple primary key.
	 * @param pkey
	 */
	public DiagnosticListValid (Integer pkey)
	{
		super(pkey);
	}

    private static final long serialVersionUID = 1L;
	
    public int compareTo(Object o)
    {
    	// Any other type makes the cast throw ClassCastException.
    	final DiagnosticListValid ad=(DiagnosticListValid)o;
    	return this.getCode().compareTo(ad.getCode());
    }
    
    public String getDescFrCap()
    {
		// "  FIEVRE Aigue " becomes "Fievre aigue": it is trimmed, lowercased, then its first
		// letter is capitalised; a null description throws.
		return StringUtils.capitalize(getDescFr().trim().toLowerCase());
    }

    
    @Override
    public String toString(){
    	return getDescFr();
    }
    
}
