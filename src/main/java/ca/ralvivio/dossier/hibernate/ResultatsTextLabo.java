package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.base.BaseFusionPatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.util.ByteSerialiser;

import java.util.Calendar;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Editor input for one text lab result. Its text and HL7 contents arrive as serialised byte arrays
 * and are turned into strings on first read.
 */
public class ResultatsTextLabo implements IEditorInput {

	Integer id;

	Long entryDate;

	Integer labFileNameId;

	public enum FLAG {
		NORMAL, ANORMAL
	};

	String labTextVal = null;

	String labHl7Val = null;

	String requests;

	String labNo;

	byte[] labTextVala;

	byte[] labHl7Vala;

	private Professionnal professionnal;

	private Patient patient;

	private Integer idPatient;

	/**
	 * Null means no flag has been set.
	 */
	private FLAG flagNormal = null;

	/**
	 * @return Returns the id.
	 */
	public final Integer getId() {
		return id;
	}

	/**
	 * @param id
	 *            The id to set.
	 */
	public final void setId(Integer id) {
		this.id = id;
	}

	public Calendar getEntryDateCalendar() {
		// Null when no entry date is set.
		Calendar cal = null;
		if (getEntryDate() != null) {
			cal = DateUtil.getDateFromLong(getEntryDate());
		}
		return cal;

	}

	/**
	 * @return Returns the entryDate.
	 */
	public final Long getEntryDate() {
		return entryDate;
	}

	/**
	 * @param entryDate
	 *            The entryDate to set.
	 */
	public final void setEntryDate(Long entryDate) {
		this.entryDate = entryDate;
	}

	/**
	 * @return Returns the labFileNameId.
	 */
	public final Integer getLabFileNameId() {
		return labFileNameId;
	}

	/**
	 * @param labFileNameId
	 *            The labFileNameId to set.
	 */
	public final void setLabFileNameId(Integer labFileNameId) {
		this.labFileNameId = labFileNameId;
	}

	/**
	 * @return Returns the labTextVal.
	 */
	public final String getLabTextVal() {
		// Deserialised only when no string is cached and the array holds more than 5 bytes; a
		// shorter or null array gives null. Once cached, the string is kept even if setLabTextVala
		// later replaces the bytes.
		if (labTextVal == null && labTextVala != null && labTextVala.length > 5) {
			labTextVal = (String) ByteSerialiser.deserialize(labTextVala);
		}
		return labTextVal;
	}

	/**
	 * @param labTextVal
	 *            The labTextVal to set.
	 */
	public final void setLabTextVal(String labTextVal) {
		// Sets only the cached string; labTextVala is left unchanged.
		this.labTextVal = labTextVal;
	}

	/**
	 * @return Returns the labHl7Val.
	 */
	public final String getLabHl7Val() {
		// Same rule as getLabTextVal: decoded once, and only from more than 5 bytes.
		if (labHl7Val == null && labHl7Vala != null && labHl7Vala.length > 5) {
			labHl7Val = (String) ByteSerialiser.deserialize(labHl7Vala);
		}
		return labHl7Val;
	}

	/**
	 * @param labHl7Val
	 *            The labHl7Val to set.
	 */
	public final void setLabHl7Val(String labHl7Val) {
		this.labHl7Val = labHl7Val;
	}

	/**
	 * @return Returns the labTextVala.
	 */
	public final byte[] getLabTextVala() {
		return labTextVala;
	}

	/**
	 * @param labTextVala
	 *            The labTextVala to set.
	 */
	public final void setLabTextVala(byte[] labTextVala) {
		this.labTextVala = labTextVala;
	}

	/**
	 * @return Returns the labHl7Vala.
	 */
	public final byte[] getLabHl7Vala() {
		return labHl7Vala;
	}

	/**
	 * @param labHl7Vala
	 *            The labHl7Vala to set.
	 */
	public final void setLabHl7Vala(byte[] labHl7Vala) {
		this.labHl7Vala = labHl7Vala;
	}

	/**
	 * @return Returns the requests.
	 */
	public final String getRequests() {
		return requests;
	}

	/**
	 * @param requests
	 *            The requests to set.
	 */
	public final void setRequests(String requests) {
		this.requests = requests;
	}

	/**
	 * @return Returns the professionnal.
	 */
	public final Professionnal getProfessionnal() {
		return professionnal;
	}

	/**
	 * @param professionnal
	 *            The professionnal to set.
	 */
	public final void setProfessionnal(Professionnal professionnal) {
		this.professionnal = professionnal;
	}

	/**
	 * @return Returns the patient.
	 */
	public final Patient getPatient() {
		// Loaded lazily through getIdPatient, so a patient with a master resolves to the master.
		if (patient == null) {
			patient = BasePatientDAO.getInstance().load(getIdPatient());
		}
		return patient;
	}

	/**
	 * @param patient
	 *            The patient to set.
	 */
	public final void setPatient(Patient patient) {
		this.patient = patient;
		// Besides setting the field, the DAO is also handed the new patient.
		ResultatsDAO.getInstance().setPatientToResultatsTextLabo(this, patient);
	}

	/**
	 * @return Returns the flagNormal.
	 */
	public final FLAG getFlagNormal() {
		return flagNormal;
	}

	/**
	 * @param status
	 *            The flagNormal to set.
	 */
	public final void setFlagNormal(FLAG status) {
		this.flagNormal = status;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	public String getName() {
		return DateUtil.dtoc(getEntryDateCalendar()) + ": " + getRequests();
	}

	/**
	 * Le patient possible que le patient appartient à une structure esclave, il
	 * faut alors prendre celui de la structure master.
	 * 
	 * @return the idPatient
	 */
	public final Integer getIdPatient() {
		// Looked up on every call. When a master patient exists, its id is returned instead of the
		// stored one, and the stored idPatient is never changed.
		FusionPatient fp = BaseFusionPatientDAO.getInstance().getMasterPatient(idPatient);
		if (fp != null) {
			return fp.getIdPatient();
		}
		return idPatient;
	}

	/**
	 * @param idPatient
	 *            the idPatient to set
	 */
	public final void setIdPatient(Integer idPatient) {
		this.idPatient = idPatient;
	}

	public String getLabNo() {
		return labNo;
	}

	public void setLabNo(String labNo) {
		this.labNo = labNo;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return DateUtil.dtoc(getEntryDateCalendar()) + ": " + getRequests();
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

}
