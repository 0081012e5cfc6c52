/*
 * Drug reference entry with a name, keywords and a type code from 0 to 2 that indexes
 * BASE_DRUG_TYPE_TEXT. Callers initialize, check valid and read getErrors, then call save, which
 * derives a search name the first time the drug is stored. Equality goes by id when both sides
 * have one.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrug;
import ca.ralvivio.dossier.hibernate.base.BaseBaseDrugDAO;

public class BaseDrug extends BaseBaseDrug {

	private static final String MEDICAMENT_REGULIER = Messages.getString("BaseDrug.MEDICAMENT_REGULIER");
	private static final String NARCOTIQUE = Messages.getString("BaseDrug.NARCOTIQUE");
	private static final String MEDICAMENT_CONTROLE = Messages.getString("BaseDrug.MEDICAMENT_CONTROLE");
	private static final String ENTREZ_NOM_GENERIQUE = Messages.getString("BaseDrug.ENTREZ_NOM_GENERIQUE");
	
	private static final long serialVersionUID = 1L;

	/**
	 * The index order matches the DRUG_TYPE constants: 0 regular, 1 narcotic, 2 controlled.
	 */
	public static final String[] BASE_DRUG_TYPE_TEXT = {
		MEDICAMENT_REGULIER,
		NARCOTIQUE,
		MEDICAMENT_CONTROLE};

	
	public static final int DRUG_TYPE_REGULAR = 0;
	public static final int DRUG_TYPE_NARCOTIC = 1;
	public static final int DRUG_TYPE_CONTROLED = 2;
	private String szErrors = "";
	
	/*[CONSTRUCTOR MARKER BEGIN]*/
	public BaseDrug () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public BaseDrug (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public BaseDrug (
		java.lang.Integer id,
		java.lang.String name,
		java.lang.Integer drugType,
		java.lang.String keyWords) {

		super (
			id,
			name,
			drugType,
			keyWords);
	}

	/*[CONSTRUCTOR MARKER END]*/

	public void initialize() {
		setDrugType(new Integer(DRUG_TYPE_REGULAR));
		setName("");
		setKeyWords("");		
	}
	
	public String getText() {
		return getName();
	}
	
	public boolean valid() {
		boolean valid = true;

		szErrors = "";
		
		// Only an exactly empty name is rejected; a name made of spaces passes.
		if (getName().equals("")) {
			szErrors = szErrors.concat(ENTREZ_NOM_GENERIQUE+'\r');
			valid = false;
		}
			
		return valid;
	}
	
	public String getErrors() {
		return szErrors;
	}
	
	public void save() {
		// The search name is derived only while the drug has no id, so a later rename keeps the
		// first search name. The name is uppercased and passed through AsciiUtils.convertNonAscii,
		// and any character still outside ASCII is removed.
		if (getId()==null)
			setSearchName(AsciiUtils.convertNonAscii(getName().toUpperCase()).replaceAll("[^\\p{ASCII}]", ""));
		
		BaseBaseDrugDAO.getInstance().saveOrUpdate(this);
	}
	
	 @Override 
	 public boolean equals(Object obj) { 
		 if (obj == null) { 
			 return false; 
		 } 
		 
		 if (!(obj instanceof BaseDrug)) { 
			 return false; 
		 } else { 
			 BaseDrug baseDrug = (BaseDrug) obj; 
			 
			 // When both ids are set, the ids decide; otherwise, as for unsaved drugs, two objects
			 // are equal when their hashCode values match.
			 if (getId() != null && baseDrug.getId() != null) { 
				 return (getId().equals(baseDrug.getId())); 
			 } else if (this.hashCode() == baseDrug.hashCode()) { 
				 return true; 
			 } else { 
				 return false; 
			 } 
		 } 
	 } 

	
}
