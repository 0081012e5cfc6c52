/*
 * Holds an employee record that also serves as an editor input, so an employee can be opened in an
 * editor under its person's name. valid() rebuilds the error text from scratch and wraps it in a
 * status; getErrors() returns the text left by the last valid() call. save() writes the linked
 * person first when it has no id, then inserts or updates the employee. delete() acts only through
 * the person.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.status.Status;
import ca.ralvivio.dossier.hibernate.base.BaseEmployee;
import ca.ralvivio.dossier.hibernate.base.BaseEmployeeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class Employee extends BaseEmployee implements IEditorInput, IPersonEditor {

	private static final String SUPPORT_TECHNIQUE = Messages.getString("Employee.SUPPORT_TECHNIQUE"); //$NON-NLS-1$
	private static final String RECEPTIONISTE = Messages.getString("Employee.RECEPTIONISTE"); //$NON-NLS-1$
	private static final String SECRETAIRE = Messages.getString("Employee.SECRETAIRE"); //$NON-NLS-1$
	private static final String SECRETAIRE_MEDICALE = Messages.getString("Employee.SECRETAIRE_MEDICALE"); //$NON-NLS-1$
	private static final String ADMINISTRATEUR = Messages.getString("Employee.ADMINISTRATEUR"); //$NON-NLS-1$
	private static final String COMPTABLE = Messages.getString("Employee.COMPTABLE"); //$NON-NLS-1$
	private static final String INFIRMIERIERE = Messages.getString("Employee.INFIRMIERIERE"); //$NON-NLS-1$
	private static final String AIDE_AU_MEDECIN = Messages.getString("Employee.AIDE_AU_MEDECIN"); //$NON-NLS-1$
	private static final String PSYCHOLOGUE = Messages.getString("Employee.PSYCHOLOGUE"); //$NON-NLS-1$
	private static final String TRAVAILLEUR_SOCIAL = Messages.getString("Employee.TRAVAILLEUR_SOCIAL"); //$NON-NLS-1$
	private static final String AUTRE = Messages.getString("Employee.AUTRE"); //$NON-NLS-1$
	
	private static final String NUMERO_EMPLOYE_DEJA_ASSIGNE = Messages.getString("Employee.NUMERO_EMPLOYE_DEJA_ASSIGNE"); //$NON-NLS-1$
	private static final String SELECTIONNEZ_TYPE_EMPLOYE   = Messages.getString("Employee.SELECTIONNEZ_TYPE_EMPLOYE"); //$NON-NLS-1$
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The labels appear in this order, so a list built from the array shows the technical-support
	 * label last, even though its constant is declared first.
	 */
	public static final String [] EMPLOYEE_TYPE_TEXT = {RECEPTIONISTE, SECRETAIRE, SECRETAIRE_MEDICALE, ADMINISTRATEUR, COMPTABLE, INFIRMIERIERE, AIDE_AU_MEDECIN, PSYCHOLOGUE, TRAVAILLEUR_SOCIAL, AUTRE, SUPPORT_TECHNIQUE};
	
	/**
	 * This is empty until valid() runs. Each valid() call resets it before adding messages.
	 */
	private String szErrors = ""; //$NON-NLS-1$
	
/*[CONSTRUCTOR MARKER BEGIN]*/
	public Employee () {
		super();
	}

	/**
	 * Constructor for primary key
	 */
	public Employee (java.lang.Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */
	public Employee (
		java.lang.Integer id,
		ca.ralvivio.dossier.hibernate.Person person,
		java.lang.Integer type) {

		super (
			id,
			person,
			type);
	}

/*[CONSTRUCTOR MARKER END]*/

	public void initialize() {
		// An empty number makes valid() skip the duplicate-number check. Type 0 is not the -1 that
		// valid() rejects.
		setNumber(""); //$NON-NLS-1$
		setType(new Integer(0));
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return getPerson().getPersonLastName() + " " + getPerson().getPersonFirstName();  //$NON-NLS-1$
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		// The name is used only when the number is null. The empty number that initialize() sets
		// gives an empty tooltip.
		return getNumber() == null ? getName() : getNumber();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public MultiStatus valid() {
		boolean valid = true;
		szErrors = ""; //$NON-NLS-1$
		// The number must be non-null here, as initialize() leaves it. An empty number is never
		// checked for duplicates.
		if (!getNumber().equals("")) { //$NON-NLS-1$
			// The DAO is given both this employee and its number to decide whether the number is
			// already assigned.
			if (BaseEmployeeDAO.getInstance().isEmployeeNumberExists(this, getNumber())) {
				// Each message ends in '\r'. When both checks fail, the text holds two
				// '\r'-terminated lines.
				szErrors += NUMERO_EMPLOYE_DEJA_ASSIGNE + '\r';
				valid = false;
			}
		}
		// A type of -1 fails with the select-type message.
		if (getType().intValue() == -1) {
			szErrors += SELECTIONNEZ_TYPE_EMPLOYE + '\r';
			valid = false;
		}
		// When valid, the status is empty. Otherwise it holds one ERROR status carrying every
		// message at once.
		MultiStatus status = new MultiStatus();
		if (!valid)
			status.add(new Status(IStatus.Severity.ERROR, getErrors()));
		return status;
	}

	public String getErrors() {
		return szErrors;
	}

	public void setPerson(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson person) {
		// The cast picks the inherited setter that takes a Person. Any other IPerson
		// implementation throws ClassCastException.
		setPerson((Person) person);
	}

	public MultiStatus save() {
		// The person is stored first so that the employee row refers to a saved person.
		if (getPerson().getId() == null) {
			getPerson().save();
		}
		if (getPerson().getIsDeleted().intValue() == 1) {
			// When the person is flagged deleted (1), last-used entries of type 10 that refer to
			// this employee's id are removed.
			BaseLastUsedDAO.getInstance().deleteByTypeAndReference(10, getId());
		}
		if (getId() != null) {
			BaseEmployeeDAO.getInstance().update(this);
		}
		else {
			BaseEmployeeDAO.getInstance().save(this);
		}
		// Callers always get null here, not a status.
		return null;
	}

	public void delete() {
		// Only the person's delete() is called; the employee row is not deleted by this method.
		getPerson().delete();
	}
}
