/*
 * An Eclipse editor input that holds the selection used to show text lab results: a patient, a
 * professional, a status, a year, a normal or abnormal flag, a date, and two display options. The
 * save, update, updateOrder and delete hooks do no work; update calls save and updateOrder calls
 * update. The valid method always succeeds. The equals method matches two containers on their
 * selection, and copy builds a new container carrying the same values.
 */
package ca.ralvivio.dossier.hibernate;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ResultatsTextLaboContainer implements IEditorInput {

	private Professionnal professionnal;

	private Patient patient;

	private ResultatsLaboTextProfessionnal.STATUS status = null;

	private Integer year = null;

	private ResultatsTextLabo.FLAG flagNormal = null;

	/**
	 * Holds the time at construction; setDate stores the given reference, so callers sharing that
	 * Calendar see each other's changes.
	 */
	private Calendar date = Calendar.getInstance();

	/**
	 * Reset to an empty string by valid; nothing shown here ever adds text to it.
	 */
	private String szErrors = new String();

	private boolean showYears = true;

	private boolean showPatientName = false;

	public void save() {
	}

	public void update() {
		save();
	}

	/**
	 * Goes through update to save, so all three methods end in the same empty save.
	 */
	public void updateOrder() {
		update();
	}

	public void delete() {
	}

	/**
	 * Always returns true, so getErrors called after valid yields an empty string.
	 */
	public boolean valid() {
		szErrors = new String();
		return true;
	}

	public String getErrors() {
		return szErrors;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return ""; //$NON-NLS-1$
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

	public String getName() {
		return ""; //$NON-NLS-1$
	}

	/**
	 * @return Returns the patient.
	 */
	public Patient getPatient() {
		return patient;
	}

	/**
	 * @param patient
	 *            The patient to set.
	 */
	public void setPatient(Patient patient) {
		this.patient = patient;
	}

	/**
	 * @return Returns the professionnal.
	 */
	public Professionnal getProfessionnal() {
		return professionnal;
	}

	/**
	 * @param professionnal
	 *            The professionnal to set.
	 */
	public void setProfessionnal(Professionnal professionnal) {
		this.professionnal = professionnal;
	}

	/**
	 * @return Returns the status.
	 */
	public ResultatsLaboTextProfessionnal.STATUS getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            The status to set.
	 */
	public void setStatus(ResultatsLaboTextProfessionnal.STATUS status) {
		this.status = status;
	}

	/**
	 * @return Returns the flagNormal.
	 */
	public final ResultatsTextLabo.FLAG getFlagNormal() {
		return flagNormal;
	}

	/**
	 * @param status
	 *            The flagNormal to set.
	 */
	public final void setFlagNormal(ResultatsTextLabo.FLAG status) {
		this.flagNormal = status;
	}

	/**
	 * @return Returns the year.
	 */
	public Integer getYear() {
		return year;
	}

	/**
	 * @param type
	 *            The year to set.
	 */
	public void setYear(Integer type) {
		this.year = type;
	}

	/**
	 * @return Returns the showYears.
	 */
	public final boolean isShowYears() {
		return showYears;
	}

	/**
	 * @param showYears
	 *            The showYears to set.
	 */
	public final void setShowYears(boolean showYears) {
		this.showYears = showYears;
	}

	/**
	 * @return Returns the showPatientName.
	 */
	public final boolean isShowPatientName() {
		return showPatientName;
	}

	/**
	 * @param showPatientName
	 *            The showPatientName to set.
	 */
	public final void setShowPatientName(boolean showPatientName) {
		this.showPatientName = showPatientName;
	}

	/**
	 * Ignores date, showYears and showPatientName. Two containers with different dates but the
	 * same patient, professional, status, year and flag are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if (obj instanceof ResultatsTextLaboContainer) {
			ResultatsTextLaboContainer container = (ResultatsTextLaboContainer) obj;

			// Null-safe: a null year only matches another null year.
			boolean yearEquals = this.year == null ? container.year == null : this.year.equals(container.year);
			// Enum constants are compared by identity, so two null flags also match.
			if (this.flagNormal == container.flagNormal && yearEquals) {
				boolean patientEquals = false;
				boolean profEquals = false;
				boolean statusEquals = false;

				if (this.patient != null && container.getPatient() != null) {
					// Compares ids, not objects. A patient with id 12 matches another instance
					// with id 12 loaded separately. Both ids must be non-null here.
					if (this.patient.getId().intValue() == container.getPatient().getId().intValue()) {
						patientEquals = true;
					}
				} else {
					// Exactly one side null leaves patientEquals false, so the containers differ.
					if (this.patient == null && container.getPatient() == null) {
						patientEquals = true;
					}
				}

				if (this.professionnal != null && container.getProfessionnal() != null) {
					if (this.professionnal.getId().intValue() == container.getProfessionnal().getId().intValue()) {
						profEquals = true;
					}
				} else {
					if (this.professionnal == null && container.getProfessionnal() == null) {
						profEquals = true;
					}
				}

				// Status is an enum compared by identity; both null counts as equal.
				if (this.status == container.getStatus()) {
					statusEquals = true;
				}

				isEqual = patientEquals && profEquals && statusEquals;
			}
		}

		return isEqual;
	}

	/**
	 * Copies references only: the new container shares the same Patient, Professionnal and
	 * Calendar objects with this one.
	 */
	public ResultatsTextLaboContainer copy() {
		ResultatsTextLaboContainer resultatsTextLaboContainer = new ResultatsTextLaboContainer();
		resultatsTextLaboContainer.setProfessionnal(this.getProfessionnal());
		resultatsTextLaboContainer.setPatient(this.getPatient());
		resultatsTextLaboContainer.setStatus(this.getStatus());
		resultatsTextLaboContainer.setYear(this.getYear());
		resultatsTextLaboContainer.setFlagNormal(this.getFlagNormal());
		resultatsTextLaboContainer.setDate(this.getDate());
		resultatsTextLaboContainer.setShowYears(this.isShowYears());
		resultatsTextLaboContainer.setShowPatientName(this.isShowPatientName());
		return resultatsTextLaboContainer;
	}
}
