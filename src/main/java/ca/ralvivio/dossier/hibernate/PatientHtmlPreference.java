/*
 * Holds one patient HTML section preference: a section number, a first flag, a user and a link to
 * the next preference, persisted through BasePatientHtmlPreferenceDAO. The next links form the
 * chain that ListTable sorted items use to keep their order. Section numbers index parallel arrays
 * of localized section titles, and three narrower pairs of arrays list subsets of sections. The
 * class also gives a minimal IEditorInput, whose name and tooltip are fixed texts, and keeps one
 * lazily created shared instance.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BasePatientHtmlPreference;
import ca.ralvivio.dossier.hibernate.base.BasePatientHtmlPreferenceDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class PatientHtmlPreference extends BasePatientHtmlPreference
		implements IEditorInput, ListTable.ISortedTableItem {

	/**
	 * Localized section titles, read once when the class loads, from which the name arrays are
	 * built.
	 */
	private static final String INTOLERANCES = Messages
			.getString("PatientHtmlPreference.INTOLERANCES"); //$NON-NLS-1$
	private static final String ANTECEDENTS_MEDICAUX = Messages
			.getString("PatientHtmlPreference.ANTECEDENTS_MEDICAUX"); //$NON-NLS-1$
	private static final String ANTECEDENTS_CHIRURGICAUX = Messages
			.getString("PatientHtmlPreference.ANTECEDENTS_CHIRURGICAUX"); //$NON-NLS-1$
	private static final String ALLERGIES = Messages
			.getString("PatientHtmlPreference.ALLERGIES"); //$NON-NLS-1$
	private static final String ANTECEDENTS_FAMILIAUX = Messages
			.getString("PatientHtmlPreference.ANTECEDENTS_FAMILIAUX"); //$NON-NLS-1$
	private static final String IMMUNISATIONS = Messages
			.getString("PatientHtmlPreference.IMMUNISATIONS"); //$NON-NLS-1$
	private static final String HABITUS = Messages
			.getString("PatientHtmlPreference.HABITUS"); //$NON-NLS-1$
	private static final String MEDICATION = Messages
			.getString("PatientHtmlPreference.MEDICATION"); //$NON-NLS-1$

	private static final long serialVersionUID = 1L;
	/**
	 * Change state, changed only through setModifiedStatus and not copied by copyTo or cloneMe.
	 */
	private int modifiedStatus = 0;
	
	/**
	 * Created on the first call to getInstance and reused afterwards.
	 */
	private static PatientHtmlPreference instance;
	public final static int SECTION_HTML_DIAGNOSTIC = 0;
	public final static int SECTION_HTML_SURGERY = 1;
	public final static int SECTION_HTML_ALLERGY = 2;
	public final static int SECTION_HTML_FAMILYHISTORY = 3;
	public final static int SECTION_HTML_IMMUNIZATION = 4;
	public final static int SECTION_HTML_LIFEHABIT = 5;
	public final static int SECTION_HTML_MEDICATION = 6;
	public final static int SECTION_HTML_INTOLERANCE = 7;

	/**
	 * Indexed by section number, so position i must hold the title of section i; getListText
	 * depends on this order.
	 */
	public final static String[] SECTION_HTML_NAME = {
			ANTECEDENTS_MEDICAUX,//SECTION_HTML_DIAGNOSTIC
			ANTECEDENTS_CHIRURGICAUX,//SECTION_HTML_SURGERY
			ALLERGIES,//SECTION_HTML_ALLERGY
			ANTECEDENTS_FAMILIAUX,//SECTION_HTML_FAMILYHISTORY
			IMMUNISATIONS,//SECTION_HTML_IMMUNIZATION
			HABITUS,//SECTION_HTML_LIFEHABIT
			MEDICATION,//SECTION_HTML_MEDICATION
			INTOLERANCES//SECTION_HTML_INTOLERANCE
	};
	
	/**
	 * Parallel to SECTION_HTML_NAME: entry i gives the section number for title i.
	 */
	public final static int[] SECTION_HTML_NAME_INT_VALUE = {
		SECTION_HTML_DIAGNOSTIC,
		SECTION_HTML_SURGERY,
		SECTION_HTML_ALLERGY,
		SECTION_HTML_FAMILYHISTORY,
		SECTION_HTML_IMMUNIZATION,
		SECTION_HTML_LIFEHABIT,
		SECTION_HTML_MEDICATION,
		SECTION_HTML_INTOLERANCE
	};
	
	/**
	 * Same titles and order as SECTION_HTML_NAME; it is paired by position with the array that
	 * follows.
	 */
	public final static String[] SECTION_HTML_NAME_RIGHT_PATIENT_SUMMARY = {
		ANTECEDENTS_MEDICAUX,//SECTION_HTML_DIAGNOSTIC
		ANTECEDENTS_CHIRURGICAUX,//SECTION_HTML_SURGERY
		ALLERGIES,//SECTION_HTML_ALLERGY
		ANTECEDENTS_FAMILIAUX,//SECTION_HTML_FAMILYHISTORY
		IMMUNISATIONS,//SECTION_HTML_IMMUNIZATION
		HABITUS,//SECTION_HTML_LIFEHABIT
		MEDICATION,//SECTION_HTML_MEDICATION
		INTOLERANCES//SECTION_HTML_INTOLERANCE
	};
	
	public final static int[] SECTION_HTML_NAME_RIGHT_PATIENT_SUMMARY_INT_VALUE = {
		SECTION_HTML_DIAGNOSTIC,
		SECTION_HTML_SURGERY,
		SECTION_HTML_ALLERGY,
		SECTION_HTML_FAMILYHISTORY,
		SECTION_HTML_IMMUNIZATION,
		SECTION_HTML_LIFEHABIT,
		SECTION_HTML_MEDICATION,
		SECTION_HTML_INTOLERANCE
	};
	
	/**
	 * Prescription subset with a single entry, the medication title, paired with section 6 below.
	 */
	public final static String[] SECTION_HTML_NAME_RIGHT_PRESCRIPTION = {
		MEDICATION,
	};
	
	public final static int[] SECTION_HTML_NAME_RIGHT_PRESCRIPTION_INT_VALUE = {
		SECTION_HTML_MEDICATION,
	};
	
	/**
	 * Diagnostic subset, paired by position with the next array; for example, index 1 is the
	 * allergies title and section 2.
	 */
	public final static String[] SECTION_HTML_NAME_RIGHT_DIAGNOSTIC = {
		ANTECEDENTS_MEDICAUX,//SECTION_HTML_DIAGNOSTIC
		ALLERGIES,//SECTION_HTML_ALLERGY
		INTOLERANCES,//SECTION_HTML_INTOLERANCE
	};
	
	public final static int[] SECTION_HTML_NAME_RIGHT_DIAGNOSTIC_INT_VALUE = {
		SECTION_HTML_DIAGNOSTIC,
		SECTION_HTML_ALLERGY,
		SECTION_HTML_INTOLERANCE,
	};
	


	/**
	 * default constructor
	 */
	public PatientHtmlPreference() {
		super();
	}

	/**
	 * constructor with id
	 */
	public PatientHtmlPreference(Integer id) {
		super(id);
	}

	/**
	 * Constructor for required fields
	 */

	public PatientHtmlPreference(Integer id, Integer section,
			Integer isfirst) {

		super(id, section, isfirst);
	}

	/**
	 * Creates the shared instance only on the first call and returns the same object after that.
	 */
	public static PatientHtmlPreference getInstance() {
		if (instance == null)
			instance = new PatientHtmlPreference();
		return instance;
	}

	protected void initialize() {
		// A new preference starts with isFirst set to 0.
		setIsFirst(new Integer(0));
	}

	/**
	 * Implantation minimale de IEditorInput.
	 * 
	 * @see org.eclipse.ui.IEditorInput#exists()
	 */
	public boolean exists() {
		// Reports that the editor input does not exist, so the workbench does not treat it as
		// something to reopen.
		return false;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getImageDescriptor()
	 */
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getName()
	 */
	public String getName() {
		// Fixed text, not taken from the preference's data.
		return "Le nom";
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getPersistable()
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	/**
	 * @see org.eclipse.ui.IEditorInput#getToolTipText()
	 */
	public String getToolTipText() {
		return "Le Tooltip";
	}

	/**
	 * @see org.eclipse.core.runtime.IAdaptable#getAdapter(java.lang.Class)
	 */
	public Object getAdapter(Class adapter) {
		// No adapters are supplied for any type.
		return null;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#getNext()
	 */
	public Object getNext() {

		// getNext and setNext map the ISortedTableItem order link onto the persisted next
		// preference.
		return getNextPatientHtmlPreference();
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.ISortedTableItem#setNext(Object)
	 */
	public void setNext(Object next) {
		// The argument must be a PatientHtmlPreference or null, or the cast throws.
		setNextPatientHtmlPreference((PatientHtmlPreference) next);

	}

	public String[] getListText() {
		// The section must be 0 to 7, or the array lookup throws ArrayIndexOutOfBoundsException.
		return new String[]{SECTION_HTML_NAME[getSection().intValue()]};
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		if (obj == null)
			return false;

		if (!(obj instanceof PatientHtmlPreference))
			return false;

		PatientHtmlPreference patientHtmlPreference = (PatientHtmlPreference) obj;

		// Two saved preferences are equal when their ids match. If either id is null, only the
		// same object counts as equal, so two unsaved copies with the same data differ.
		if (this.getId() != null && patientHtmlPreference.getId() != null)
			return this.getId().equals(patientHtmlPreference.getId());
		else if (this == obj)
			return true;

		return false;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#cloneMe()
	 */
	public ListTable.IListTableItem cloneMe() {
		// Built with copyTo, so the clone gets the same id and therefore equals this preference
		// once it is saved.
		PatientHtmlPreference clone = new PatientHtmlPreference();
		copyTo(clone);
		return clone;
	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#copyTo(ca.ralvivio.controls.ListTable.IListTableItem)
	 */
	public void copyTo(ListTable.IListTableItem item) {
		PatientHtmlPreference preference = (PatientHtmlPreference) item;

		preference.setId(this.getId());
		preference.setIdUser(this.getIdUser());
		preference.setIsFirst(this.getIsFirst());

		// Copies the reference to the next preference, so clone and source point to the same next
		// object.
		preference.setNext(this.getNext());
		preference.setSection(this.getSection());

	}

	/**
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#save()
	 */
	public void save() {

		// There is no patient to save first here, unlike the link classes.
		BasePatientHtmlPreferenceDAO.getInstance().saveOrUpdate(this);
	}

	public void delete() {
		// A preference with no id was never stored, so no DAO call is made.
		if (this.getId() != null)
			BasePatientHtmlPreferenceDAO.getInstance().delete(this);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#getModifiedStatus()
	 */
	public int getModifiedStatus() {
		return modifiedStatus;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setModifiedStatus
	 * (int)
	 */
	public void setModifiedStatus(int status) {
		// Merges the requested state into the current one through StatusList.
		modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#update()
	 */
	public void update() {
		this.save();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#updateOrder()
	 */
	public void updateOrder() {
		// Reordering is persisted the same way as any update, through save.
		this.update();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setDeleted()
	 */
	public void setDeleted() {
		this.setModifiedStatus(3);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setNew()
	 */
	public void setNew() {
		// setNew, setUpdated, setDeleted and setUpdatedOrder pass 1, 2, 3 and 5 to
		// setModifiedStatus.
		this.setModifiedStatus(1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see ca.ralvivio.controls.ListTable.IListTableItem#setUpdated()
	 */
	public void setUpdated() {
		this.setModifiedStatus(2);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ca.ralvivio.controls.ListTable.IListTableItem#setUpdatedOrder()
	 */
	public void setUpdatedOrder() {
		this.setModifiedStatus(5);

	}

}
