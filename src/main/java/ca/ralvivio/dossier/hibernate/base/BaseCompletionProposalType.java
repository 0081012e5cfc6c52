package ca.ralvivio.dossier.hibernate.base;

import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICompletionProposalType;

/**
 * Entity base for CompletionProposalType. Equality is limited to CompletionProposalType instances,
 * and the hash is cached per id.
 */
public abstract class BaseCompletionProposalType extends AbstractHibernateObject implements ICompletionProposalType{
	
	private static final long serialVersionUID = 8945870522804315435L;
	
	//Constructors
	
	public BaseCompletionProposalType() {
		this.initialize();
	}
	
	public BaseCompletionProposalType(Integer id) {
		this.setId(id);
		this.initialize();
	}
	
	public BaseCompletionProposalType(Integer id, String completionProposalTypeName, Integer showInPreferences) {
		this.setId(id);
		this.setCompletionProposalTypeName(completionProposalTypeName);
		this.setShowInPreferences(showInPreferences);
		this.initialize();
	}
	
	/**
	 * Hook called last by every constructor, after the id and fields are set. A subclass override
	 * runs before that subclass's own field initializers.
	 */
	public void initialize() {
		
	}
	
	// Fields
	public static String REF = "CompletionProposalType";
	/**
	 * Property names used in queries. They must stay equal to the field names below.
	 */
	public static String PROP_COMPLETION_PROPOSAL_TYPE_NAME = "completionProposalTypeName";
	public static String PROP_SHOW_IN_PREFERENCES = "showInPreferences";
	
	/**
	 * Integer.MIN_VALUE means "not yet computed". This private field hides the inherited field of
	 * the same name, so setId and hashCode here use this one.
	 */
	private int hashCode = Integer.MIN_VALUE;
	private Integer id;
	private String completionProposalTypeName;
	private Integer showInPreferences;
	
	
	/**
	 * Gets the id to this object
	 * @return Integer
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * Sets the id to this object
	 * @param id the id of this object
	 */
	public void setId(Integer id) {
		this.id = id;
		// Clears the cached hash so the next hashCode call uses the new id.
		this.hashCode = Integer.MIN_VALUE;
	}
	
	/**
	 * Gets the 'completion_proposal_type_name' to this object
	 * @return String
	 */
	public String getCompletionProposalTypeName() {
		return completionProposalTypeName;
	} 
	
	/**
	 * Sets the 'completion_proposal_type_name' to this object
	 * @param completionProposalTypeName the name of the completion proposal 
	 */	
	public void setCompletionProposalTypeName(String completionProposalTypeName) {
		this.completionProposalTypeName = completionProposalTypeName;
	}
	
	/**
	 * Gets the 'show_in_preferences' to this object
	 * @return Integer
	 */
	public Integer getShowInPreferences() {
		return showInPreferences;
	} 
	
	/**
	 * Sets the 'show_in_preferences' to this object
	 * @param showInPreferences the 'show_in_preferences' value
	 */	
	public void setShowInPreferences(Integer showInPreferences) {
		this.showInPreferences = showInPreferences;
	}
	
	public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
		// Anything that is not a CompletionProposalType is rejected before the inherited
		// comparison.
		if (!(obj instanceof ca.ralvivio.dossier.hibernate.CompletionProposalType)) {
			return false;
		}
		
		return super.equals(obj);
	}

	public int hashCode() {
		if (Integer.MIN_VALUE == this.hashCode) {
			if (null == this.getId()) {
				// With no id, nothing is cached, so the hash changes once an id is set.
				return super.hashCode();
			}
			// For id 42 this hashes the string "<runtime class name>:42", so a subclass gets a
			// different hash for the same id.
			String hashStr = this.getClass().getName()+":"+this.getId().hashCode();
			this.hashCode = hashStr.hashCode();
		}
		return this.hashCode;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.dossier.hibernate.base.AbstractHibernateObject#toString()
	 */
	@Override
	public String toString() {
		return super.toString();
	}

}
