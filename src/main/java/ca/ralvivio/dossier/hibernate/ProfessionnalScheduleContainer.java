/*
 * Serves as an editor input that gathers a professional, a date and three status lists of pending
 * changes to appointment dates, week templates and date templates. save() applies each list's
 * pending operations and then clears that list, and update() and updateOrder() both end in save().
 * delete() instead deletes every element each list returns from getAll(). The name and tooltip
 * come from the professional, so setProfessionnal must be called first.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.StatusList;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ProfessionnalScheduleContainer implements IEditorInput {

	/**
	 * Each list must hold only the type its delete loop casts to: AppointmentDate,
	 * AppointmentWeekTemplate and AppointmentDateTemplate.
	 */
	private StatusList statusAppointmentDate = new StatusList();
	private StatusList statusAppointmentWeekTemplate = new StatusList();
	private StatusList statusAppointmentDateTemplate = new StatusList();
	private Professionnal professionnal;
	/**
	 * Defaults to the time of construction.
	 */
	private Calendar date = Calendar.getInstance();

	public StatusList getStatusAppointmentDate() {
		return statusAppointmentDate;
	}

	public void setStatusAppointmentDate(StatusList statusAppointmentDate) {
		this.statusAppointmentDate = statusAppointmentDate;
	}

	public StatusList getStatusAppointmentDateTemplate() {
		return statusAppointmentDateTemplate;
	}

	public void setStatusAppointmentDateTemplate(StatusList statusAppointmentDateTemplate) {
		this.statusAppointmentDateTemplate = statusAppointmentDateTemplate;
	}

	public StatusList getStatusAppointmentWeekTemplate() {
		return statusAppointmentWeekTemplate;
	}

	public void setStatusAppointmentWeekTemplate(StatusList statusAppointmentWeekTemplate) {
		this.statusAppointmentWeekTemplate = statusAppointmentWeekTemplate;
	}

	/**
	 * Applies the lists in the order dates, week templates, date templates; clearing each one
	 * afterwards keeps a later save from repeating its operations.
	 */
	public void save() {
		getStatusAppointmentDate().doOperations();
		getStatusAppointmentDate().clear();
		getStatusAppointmentWeekTemplate().doOperations();
		getStatusAppointmentWeekTemplate().clear();
		getStatusAppointmentDateTemplate().doOperations();
		getStatusAppointmentDateTemplate().clear();

	}

	public void update() {
		save();
	}

	public void updateOrder() {
		update();
	}

	/**
	 * Deletes the elements directly without clearing the lists; an element of another type throws
	 * ClassCastException.
	 */
	public void delete() {
		int i;
		List lstAppointmentDate;
		List lstAppointmentDateTemplate;
		List lstAppointmentWeekTemplate;
		lstAppointmentDate = getStatusAppointmentDate().getAll();
		for (i = 0; i < lstAppointmentDate.size(); i++) {
			((AppointmentDate) lstAppointmentDate.get(i)).delete();
		}
		lstAppointmentDateTemplate = getStatusAppointmentDateTemplate().getAll();
		for (i = 0; i < lstAppointmentDateTemplate.size(); i++) {
			((AppointmentDateTemplate) lstAppointmentDateTemplate.get(i)).delete();
		}
		lstAppointmentWeekTemplate = getStatusAppointmentWeekTemplate().getAll();
		for (i = 0; i < lstAppointmentWeekTemplate.size(); i++) {
			((AppointmentWeekTemplate) lstAppointmentWeekTemplate.get(i)).delete();
		}
	}

	private String szErrors = new String();

	/**
	 * Always returns true and leaves getErrors() empty.
	 */
	public boolean valid() {
		szErrors = new String();
		return szErrors.length() == 0; // juste pour faire semblant
		// que c'est valide
	}

	public String getErrors() {
		return szErrors;
	}

	public Professionnal getProfessionnal() {
		return professionnal;
	}

	/**
	 * Casts, so the argument must be a Professionnal.
	 */
	public void setProfessionnal(ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal professionnal) {
		this.professionnal = (Professionnal) professionnal;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return this.getProfessionnal().getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return this.getProfessionnal().getName();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

}
