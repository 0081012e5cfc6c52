package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseMostUsed;

/**
 * Entity holding a usage count (timesUsed) for a referenced id of a given reference type.
 */
public class MostUsed extends BaseMostUsed {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Distinct type codes 1 to 4; anything comparing typeReference relies on these exact values.
	 */
	public final static int PATIENT=1;
	public final static int ENCOUNTER=2;
	public final static int DEPARTMENT=3;
	public final static int PROFESSIONAL=4;
	
	
	
	//-------------------------------------------------------------------------------------------
	
	
	/**
	 * Simple constructor.
	 */
	public MostUsed() {
		super();
	}
	
	
	//-------------------------------------------------------------------------------------------
	
	
	/**
	 * Constructor which sets the identifier for this object and 
	 * initializes it with default values.
	 *
	 * @param idIn 
	 */
	public MostUsed(Integer idIn) {
		super(idIn);
	}
		
	
	//-------------------------------------------------------------------------------------------

	
	/**
	 * Full constructor which sets the identifier for this object and
	 * sets all foreign keys.
	 *
	 * @param id 
	 * @param idReferenceIn 
	 * @param typeReferenceIn 
	 * @param timesUsedIn 
	 */
	public MostUsed(Integer id, Integer idReferenceIn, Integer typeReferenceIn, Integer timesUsedIn) {
		super(id, idReferenceIn, typeReferenceIn, timesUsedIn);
	}
	
	//-------------------------------------------------------------------------------------------


	
	
}
