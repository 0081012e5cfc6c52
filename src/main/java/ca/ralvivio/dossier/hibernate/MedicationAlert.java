/*
 * Holds a medication alert whose date is kept as epoch milliseconds, with Calendar accessors that
 * convert to and from that form through DateUtil. The alert also serves as an Eclipse editor
 * input, named by its alert text. Display strings are built by querying the linked
 * MedicationAlertDrug rows with findByAlert on every call, so they follow the stored links rather
 * than any in-memory list. save() writes the alert itself through the DAO's saveOrUpdate.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlert;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationAlertDrugDAO;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class MedicationAlert extends BaseMedicationAlert implements IEditorInput {

	private static final long serialVersionUID = 1L;

//-------------------------------------------------------------------------------------------
	
	/**
	 * Simple constructor.
	 */
	public MedicationAlert() {
		super();
	}
	
	//-------------------------------------------------------------------------------------------
	
	/**
	 * Constructor which sets the identifier for this object and 
	 * initializes it with default values.
	 *
	 * @param idIn 
	 */
	public MedicationAlert(Integer idIn) {
		super(idIn);
	}
		
	//-------------------------------------------------------------------------------------------
	/**
	 * Full constructor which sets the identifier for this object and
	 * sets all foreign keys.
	 *
	 * @param id 
	 * @param alertIn 
	 * @param dateIn 
	 *
	 */
	public MedicationAlert(Integer id, String alertIn, Long dateIn) {
		super(id, alertIn, dateIn);
	}
	
	//-------------------------------------------------------------------------------------------
	
	public void initialize() {
		
		// Stamps the current time through setDateCalendar, so the date is stored as milliseconds,
		// and starts with an empty alert text rather than null.
		setDateCalendar(java.util.Calendar.getInstance());
		setAlert("");
		
	}
	
	//-------------------------------------------------------------------------------------------
	
	public Calendar getDateCalendar() {
		// A missing date yields null rather than a default Calendar.
		Calendar cal=null;
		if (getDate()!=null)
			cal=DateUtil.getDateFromLong(getDate());
		return cal;
	}
	
	//-------------------------------------------------------------------------------------------
	
	public void setDateCalendar(Calendar date) {
		// A null Calendar clears the stored date, so the round trip with getDateCalendar keeps
		// null as null.
		if (date!=null)
			setDate(new Long(date.getTimeInMillis()));
		else
			setDate(null);
	}
	
	//-------------------------------------------------------------------------------------------
	
	public void save() {
		BaseMedicationAlertDAO.getInstance().saveOrUpdate(this);
	}

	//-------------------------------------------------------------------------------------------
	/**
	 * = Date + Drugs
	 */
	public String getText() {
		String text="";
		List lstDrugs=null;
		lstDrugs=BaseMedicationAlertDrugDAO.getInstance().findByAlert(this);
		// Drugs are queried fresh on every call; with drugs A and B the loop builds "A, B, ",
		// which is trimmed below to "A, B" and prefixed with the date text and a space.
		for(int i=0;i<lstDrugs.size();i++) {
			text=text+((MedicationAlertDrug)lstDrugs.get(i)).getDrug().getCompleteName()+", ";
		}
		
		// drop the trailing ", " separator, if any
		return DateUtil.dtoc(this.getDateCalendar())+" "+(text.length()>=2 ? text.substring(0,text.length()-2) : text);
	}
	
	//-------------------------------------------------------------------------------------------
	
	public boolean exists() {
		// Returning false keeps this input out of the workbench's most-recently-used list, as the
		// IEditorInput contract defines.
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		
		return getAlert();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	//-------------------------------------------------------------------------------------------
	
	public String getDrugListText() {
		String text="";
		List lstDrugs=null;
		lstDrugs=BaseMedicationAlertDrugDAO.getInstance().findByAlert(this);
		// Each name is prefixed with " - ", so drugs A and B give " - A - B" and no drugs give an
		// empty string.
		for(int i=0;i<lstDrugs.size();i++) {
			text=text+" - "+((MedicationAlertDrug)lstDrugs.get(i)).getDrug().getCompleteName();
		}
		
		return text;
	}

}
