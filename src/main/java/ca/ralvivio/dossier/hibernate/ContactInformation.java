/*
 * Holds one contact entry for a person: a type index, the contact text, a note, a first-entry flag
 * and a link to the next contact. The type index picks the label from CONTACT_TYPE_TEXT and
 * decides both how the value is formatted for display and which check valid applies. The entry is
 * shown as a row of a sorted list table, is copied through copyTo, and is saved or deleted through
 * the contact DAO singleton. Edits are tracked in modifiedStatus, merged through StatusList.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;

import org.apache.commons.validator.GenericValidator;

public class ContactInformation extends
		ca.ralvivio.dossier.hibernate.base.BaseContactInformation implements
		ListTable.ISortedTableItem {
	private final static String TELEPHONE = Messages
			.getString("ContactInformation.TELEPHONE"); //$NON-NLS-1$
	
	private final static String COURRIEL = Messages
			.getString("ContactInformation.COURRIEL"); //$NON-NLS-1$
	
	private final static String TELECOPIEUR = Messages
			.getString("ContactInformation.TELECOPIEUR"); //$NON-NLS-1$
	
	private final static String TELEAVERTISSEUR = Messages
			.getString("ContactInformation.TELEAVERTISSEUR"); //$NON-NLS-1$

	private final static String ENTREZ_NUMERO_TELEPHONE_VALIDE = Messages
			.getString("ContactInformation.ENTREZ_NUMERO_TELEPHONE_VALIDE"); //$NON-NLS-1$
	
	private final static String ENTREZ_COURRIEL_VALIDE = Messages
			.getString("ContactInformation.ENTREZ_COURRIEL_VALIDE"); //$NON-NLS-1$
	
	/**
	 * Constructeur par défaut.
	 */
	public ContactInformation() {
		super();
	}

	/**
	 * Starts at 0. Each change is merged with the current value in setModifiedStatus rather than
	 * overwriting it.
	 */
	private int modifiedStatus  = 0;

	private static final long serialVersionUID = 1L;
	/** Pile des types de contact. */
	public static final String CONTACT_TYPE_TEXT[] = {TELEPHONE,
			COURRIEL,
			TELECOPIEUR,
			TELEAVERTISSEUR};


	/** Types de contacts - Information constante. */
	public static final int CONTACT_TYPE_PHONE = 0;
	/**
	 * The type codes are indices into CONTACT_TYPE_TEXT. A typeContact outside 0 to 3 makes
	 * getListText throw ArrayIndexOutOfBoundsException, and a null typeContact makes it throw
	 * NullPointerException.
	 */
	public static final int CONTACT_TYPE_EMAIL = 1;
	public static final int CONTACT_TYPE_FAX = 2;
	public static final int CONTACT_TYPE_PAGET = 3;

	/**
	 * Permet de créer un nouvel objet avec une clé primaire.
	 * 
	 * @param id
	 */
	public ContactInformation(final java.lang.Integer id) {
		super(id);
	}
	
	/**
	 * Permet le create de la classe.
	 *
	 * @param id
	 * @param person
	 * @param typeContact
	 * @param contact
	 * @param note
	 * @param isFirst
	 */
	public ContactInformation(final java.lang.Integer id,
			final ca.ralvivio.dossier.hibernate.Person person,
			final java.lang.Integer typeContact,
			final java.lang.String contact, final java.lang.String note,
			final java.lang.Boolean isFirst) {
		super(id, person, typeContact, contact, note, isFirst);
	}
	
	/**
	 * Initialisation des données.
	 *  
	 */
	@Override
	public void initialize() {
		// These defaults give a phone entry with empty text, so getListText, getFormatedTelephone
		// and valid can run on a new object without a null contact or type.
		this.setIsFirst(Boolean.FALSE);
		this.setTypeContact(new java.lang.Integer(0));
		this.setContact(""); //$NON-NLS-1$
		this.setNote(""); //$NON-NLS-1$
	}

	/**
	 * getNext and setNext expose the nextContact link used for ordering. setNext casts its
	 * argument, so any object other than a ContactInformation throws ClassCastException.
	 */
	public Object getNext()
	{
		return this.getNextContact();
	}
	
	public void setNext(Object item)
	{
		this.setNextContact((ContactInformation) item);
	}
	
	/** 
	 * @return libellé
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getListText()
	 */
	public String[] getListText() {
		// getFormatedTelephone returns an empty string for emails and for values whose trimmed
		// length is not 10. In those cases the raw contact text is shown instead.
		String formatedTel = this.getFormatedTelephone();
		if (formatedTel.equals("")) //$NON-NLS-1$ 
		    formatedTel = this.getContact();			
		return new String[] {CONTACT_TYPE_TEXT[this.getTypeContact().intValue()],
				formatedTel,
				this.getNote()};
	}
	
	/** 
	 * @return désignation
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getToolTipText()
	 */
	public String getToolTipText() {
		String nm = ""; //$NON-NLS-1$
		for(int i=0;i<getListText().length;i++) nm += getListText()[i] + "   "; //$NON-NLS-1$
		return nm;
	}

	/**
     * Donne le téléphone sous forme (xxx)yyy-zzzz
     * Base sur chaine 10 caracteres
     * 
     * @return 
     */
    public String getFormatedTelephone ()
    {
    	String strReturn ="";
    	// Phone, fax and pager types are formatted; email never is. The characters are not checked
    	// to be digits. For example, "5145551234" becomes "(514)555-1234".
    	if ((this.getTypeContact().intValue() == ContactInformation.CONTACT_TYPE_PHONE 
    			|| this.getTypeContact().intValue() == ContactInformation.CONTACT_TYPE_FAX
    			|| this.getTypeContact().intValue() == ContactInformation.CONTACT_TYPE_PAGET)
    			&& this.getContact().trim().length() == 10) {	
    		strReturn = "(" + this.getContact().substring(0, 3) +")" + this.getContact().substring(3, 6) + "-" + this.getContact().substring(6, 10); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    	}
    	return strReturn ;
    }
	
	/** Gestion des erreurs.
	 * return si valid
	 */ 
	private String szErrors = ""; //$NON-NLS-1$
	/**
	 * szErrors is reset on each call, so getErrors reflects only the latest validation. Non-email
	 * types need at least 10 characters and nothing more. Email types must pass
	 * GenericValidator.isEmail. Each message ends with a carriage return.
	 */
	public MultiStatus valid() {
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$
		if (this.getTypeContact().intValue() != CONTACT_TYPE_EMAIL) {
			if (this.getContact().equals("") || ( this.getContact().length() < 10) ) //$NON-NLS-1$
				{
				szErrors = szErrors.concat(ENTREZ_NUMERO_TELEPHONE_VALIDE + '\r');
				valid = false;
				}
			}
		else {
			
			
			  if (this.getContact().equals("") || ( !GenericValidator.isEmail(this.getContact())) ) {//$NON-NLS-1$
				szErrors = szErrors.concat(ENTREZ_COURRIEL_VALIDE + '\r');
				valid = false;
				}
			
			}
		
		
			
		// A valid entry gets an empty MultiStatus. An invalid one gets a single ERROR status
		// carrying the collected messages.
		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
		}

	public String getErrors() {
		return szErrors;
		}
	
	/**
	 * Copie
	 * 
	 * @param to ListTable.IListTableItem
	 */
	public void copyTo(ListTable.IListTableItem to) {
		// The cast throws ClassCastException for any other item type. Id, person and next link are
		// copied by reference, so the target points into the same chain. modifiedStatus is not
		// copied.
		ContactInformation ci = (ContactInformation) to;
		ci.setContact(this.getContact());
		ci.setId(this.getId());
		ci.setIsFirst(this.getIsFirst());
		ci.setNext(this.getNext());
		ci.setNote(this.getNote());
		ci.setPerson(this.getPerson());
		ci.setTypeContact(this.getTypeContact());
	}
	
	/**
	 * The clone is a new object filled by copyTo. It therefore shares the person and next contact
	 * with the source and starts with modifiedStatus 0.
	 */
	public ListTable.IListTableItem cloneMe() {
		ContactInformation ci = new ContactInformation();
		copyTo(ci);
		return ci;
	}
	
	public void save ()
	{
		// A non-null id is taken to mean the row already exists, so it is updated; a null id leads
		// to an insert.
		if (this.getId() != null)
		{
			ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO.getInstance().update(this);
		}
		else
		{
			ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO.getInstance().save(this);
		}
	}
	
	public void delete()
	{
		ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO.getInstance().delete(this);
	}
	
	public int getModifiedStatus() 
	{
		return modifiedStatus;
	}

	public void setModifiedStatus(int status) 
	{
		this.modifiedStatus = StatusList.modifyStatus(this.getModifiedStatus(), status);
	}
	
	/**
	 * update saves immediately, and updateOrder does the same. The status helpers pass 1 new, 2
	 * modified, 3 deleted and 5 order modified to the StatusList merge.
	 */
	public void update () {save();}
	public void updateOrder () {update();}
	public void setDeleted() {setModifiedStatus(3);} // supprimé
	public void setNew() {setModifiedStatus(1);} // nouveau
	public void setUpdated() {setModifiedStatus(2);} // modifié
	public void setUpdatedOrder() {setModifiedStatus(5);} // ordre modifié

}
