/*
 * Stores one professional's appointment preferences and takes part in a StatusList, which applies
 * pending work through save, update, updateOrder and delete. initialize sets a base time of 15.
 * The status setters pass codes 1 (new), 2 (updated), 3 (deleted) and 5 (order changed) to
 * StatusList.modifyStatus, which merges them with the current status instead of replacing it.
 */
package ca.ralvivio.dossier.hibernate.login;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.base.BaseProfessionnalAppointmentPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseProfessionnalAppointmentPreferencesDAO;

public class ProfessionnalAppointmentPreferences extends BaseProfessionnalAppointmentPreferences implements StatusList.IStatusListItem {

	private static final long serialVersionUID = 1L;

	private int modifiedStatus = 0;
	private String szErrors;

	public ProfessionnalAppointmentPreferences() {
	}

	public ProfessionnalAppointmentPreferences(Integer id) {
		super(id);
	}

	public ProfessionnalAppointmentPreferences(Integer id, Integer idProfessionnal, Integer appointmentBaseTime) {
		super(id, idProfessionnal, appointmentBaseTime);
	}

	@Override
	public void initialize() {
		setAppointmentBaseTime(new Integer(15));
	}

	public void save() {
		BaseProfessionnalAppointmentPreferencesDAO.getInstance().saveOrUpdate(this);
	}

	public void update() {
		// update and updateOrder both reduce to saveOrUpdate, so a changed order is stored the
		// same way as any other change.
		save();
	}

	public void updateOrder() {
		update();
	}

	/**
	 * An item without an id was never stored, so it is skipped and nothing is sent to the DAO.
	 */
	public void delete() {
		if (this.getId() != null) {
			BaseProfessionnalAppointmentPreferencesDAO.getInstance().delete(this);
		}
	}

	public int getModifiedStatus() {
		return modifiedStatus;
	}

	public void setModifiedStatus(int status) {
		this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
	}

	/**
	 * Always valid. szErrors is never assigned, so getErrors returns null.
	 */
	public boolean valid() {
		return true;
	}

	public String getErrors() {
		return szErrors;
	}

	public Professionnal getProfessionnal() {
		// Looks up the professional by the stored id on every call, with no caching.
		return BaseProfessionnalDAO.getInstance().get(this.getIdProfessionnal());
	}

	public void setProfessionnal(Professionnal professionnal) {
		// Passing null clears the stored professional id.
		this.setIdProfessionnal((professionnal != null) ? professionnal.getId() : null);
	}

	public void setDeleted() {
		setModifiedStatus(3);
	}

	public void setNew() {
		setModifiedStatus(1);
	}

	public void setUpdated() {
		setModifiedStatus(2);
	}

	public void setUpdatedOrder() {
		setModifiedStatus(5);
	}
}
