/*
 * Composite key pairing two patient ids: equality requires both ids to be set and to match
 * pairwise, and hashCode derives from their sum and is cached after first use.
 */
package ca.ralvivio.dossier.hibernate;

import java.io.Serializable;

public final class FusionPatientId implements Serializable {

	  /**
	   * Integer.MIN_VALUE marks "not yet computed"; the first hash taken while both ids are set is
	   * stored here.
	   */
	  private int hashCode = Integer.MIN_VALUE ;

	  private static final long serialVersionUID = 1L;
	  
	  private Integer idPatient;
	
	    public Integer getIdPatient() {
	        return idPatient;
	    }
	
	    public void setIdPatient(Integer idPatient) {
	        this.idPatient = idPatient;
	    }
	
	    private Integer idPatientAutre;
	
	    public Integer getIdPatientAutre() {
	        return idPatientAutre;
	    }
	
	    public void setIdPatientAutre(Integer idPatientAutre) {
	        this.idPatientAutre = idPatientAutre;
	    }

    public FusionPatientId () 
	{
	}

    public FusionPatientId(Integer patient, Integer patientAutre) {
        this.idPatient    =patient; 
        this.idPatientAutre = patientAutre; 
    }

    private boolean hasANullValue() 
	{
        return (this.idPatient == null || this.idPatientAutre == null);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj == null) 
			return false;

		if (!(obj instanceof FusionPatientId))
			return false;
		
		FusionPatientId fp = (FusionPatientId)obj;

    	// A key with any null id equals nothing, not even itself.
    	if (this.hasANullValue() || fp.hasANullValue()) 
		{
    		return false;
    	}

		if ( this.idPatient.equals(fp.idPatient) &&
			this.idPatientAutre.equals(fp.idPatientAutre)) 
		{
    		return true;
    	}

		return false;
	}	
	
	@Override
	public int hashCode()
	{
    	if ( Integer.MIN_VALUE == this.hashCode ) {
    		if ( this.hasANullValue() ) 
			{
    			// Identity hash is returned but not cached, so a later call after both ids are set
    			// computes the real value.
    			return super.hashCode();
    		}

    		// Ids 3 and 4 give the class name plus ":7", so (4,3) hashes the same.
    		String hashStr = this.getClass().getName() + ":" +
    			( new Long((long)( this.idPatient.intValue() + this.idPatientAutre.intValue()) ).hashCode() );
            
    		this.hashCode = hashStr.hashCode();
    	}

    	return this.hashCode;
	}	
}
