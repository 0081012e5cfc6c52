/*
 * Entity holding a professional's two billing sequence numbers, one for in-province and one for
 * out-of-province billing, persisted through the base DAO singleton. initialize sets both numbers
 * to zero. valid checks that neither is null and reports each missing one both as an ERROR status
 * and as text kept for getErrors. save and delete pass the object to the DAO. getErrors reflects
 * only the most recent valid call, so valid has to run first.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseBillingNoProfessionnalSeq;
import ca.ralvivio.dossier.hibernate.base.BaseBillingNoProfessionnalSeqDAO;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;

public class BillingNoProfessionnalSeq extends BaseBillingNoProfessionnalSeq implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject {
	/**
	 * Looked up once when the class loads; the same text feeds both the status and the errors
	 * string.
	 */
	private static final String __ENTREZ_UN_NUMERO_DE_SEQUENCE_VALIDE = Messages.getString("BillingNoProfessionnalSeq.__ENTREZ_UN_NUMERO_DE_SEQUENCE_VALIDE"); //$NON-NLS-1$
	private static final String __ENTREZ_UN_NUMERO_DE_SEQUENCE_HORSPROVINCE_VALIDE = Messages.getString("BillingNoProfessionnalSeq.__ENTREZ_UN_NUMERO_DE_SEQUENCE_HORSPROVINCE_VALIDE"); //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;

	public BillingNoProfessionnalSeq() {
		super();
	}

	public BillingNoProfessionnalSeq(Integer id) {
		super(id);
	}

	public BillingNoProfessionnalSeq(Integer id, Professionnal professionnal, Integer noBilling, Integer noBillingOutOfProvince) {
		super(id, professionnal, noBilling, noBillingOutOfProvince);
	}

	@Override
	public void initialize() {
		// Zero rather than null, so a freshly initialized object passes valid with an empty
		// status.
		setNoBilling(new Integer(0));
		setNoBillingOutOfProvince(new Integer(0));
	}

	@Override
	public MultiStatus save() {
		// Always returns null, not a status.
		BaseBillingNoProfessionnalSeqDAO.getInstance().saveOrUpdate(this);
		return null;
	}

	public void delete() {
		// Removes the row through the same DAO singleton that save uses.
		BaseBillingNoProfessionnalSeqDAO.getInstance().delete(this);
	}

	public IStatus validQuestion() {
		return null;
	}

	@Override
	public MultiStatus valid() {

		// Each null number adds one ERROR status and one line ending in '\r' to errors. With both
		// null, that makes two statuses and two lines. Errors are rebuilt on each call.
		MultiStatus status = new MultiStatus();

		errors = new String(); 

		if (getNoBilling() == null) {
			errors = errors.concat(__ENTREZ_UN_NUMERO_DE_SEQUENCE_VALIDE + '\r'); 
			status.add(new Status(IStatus.Severity.ERROR,__ENTREZ_UN_NUMERO_DE_SEQUENCE_VALIDE));
		}
		
		if (getNoBillingOutOfProvince() == null) {
			errors = errors.concat(__ENTREZ_UN_NUMERO_DE_SEQUENCE_HORSPROVINCE_VALIDE + '\r'); 
			status.add(new Status(IStatus.Severity.ERROR,__ENTREZ_UN_NUMERO_DE_SEQUENCE_HORSPROVINCE_VALIDE));
		}
		
		return status;
	}

	/**
	 * Holds the '\r'-terminated messages from the last valid call and stays empty until valid
	 * finds a null number.
	 */
	private String errors = new String();
	/**
	 * @return Returns the errors.
	 */
	public String getErrors() {
		return errors;
	}
}
