/*
 * Stands in for a professional when there is none. It is a fixed IProfessionnal whose id is always
 * -1 and whose code is empty. Its setters ignore their arguments except setPerson, and its status,
 * validation, save and most reference getters return null or false. The constructor gives it an
 * XIPerson built from two empty strings, and getName, getText and the name, gender, id and
 * birth-date getters all read from that person.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.ofys.data.middle.dataobjects.XIPerson;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IMinimalEditableDataObject;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnalFacturation;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ISpeciality;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ModificationStatusManager;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.util1.date.LocalDate;

import java.util.Calendar;

final class NullIProfessionnal implements IProfessionnal {
	
	private static final long serialVersionUID = 1L;
	


	@Override
	public IProfessionnal clone() {
		// Yields null rather than a new instance.
		return null;
	}

	public NullIProfessionnal() {
		// setId is a no-op here; the -1 id comes only from getId.
		setId(-1);
		IPerson p = new XIPerson("", "");
		setPerson(p);
	}

	@Override
	public Integer getId() {
		return -1;
	}
	

	@Override
	public String getName() {
		// Delegates to the person set in the constructor; getText reaches it through this method.
		return person.getName();
	}

	public ModificationStatusManager.ModificationStatus getModificationStatus() {
		return null;
	}

	public boolean isDirty() {
		return false;
	}

	public boolean isListenerEnabled() {
		return false;
	}

	public IStatus valid() {
		return null;
	}

	public IStatus validQuestion() {
		return null;
	}

	public void setListenerEnabled(boolean enable) {
		;
	}

	public void setModificationStatus(ModificationStatusManager.ModificationStatus newStatus) {
		;
	}

	public MultiStatus save() {
		return null;
	}

	public Integer getTag() {
		return null;
	}

	public boolean isNewOrNewUpdated() {
		return false;
	}

	public void setNeutral() {
		;
	}

	public void setDeleted() {
		; 
	}

	public void setNew() {
		; 
	}

	public void setTag() {
		;
	}

	public void setTag(Integer tag) {
		;
	}

	public void setUpdated() {
		;
	}

	/**
	 * Never equal by tag, even when compared with itself.
	 */
	public boolean equalsByTag(IMinimalEditableDataObject other) {
		return false;
	}

	public void initialize() {
		;
	}

	public void setId(Integer id) {
		;
	}

	@Override
	public String getCode() {
		return "";
	}

	public void setCode(String code) {
		;
	}

	public Integer getTypeProfessionnal() {
		return null;
	}

	public void setType(Integer type) {
		;
	}

	public Integer getOnCallLocation() {
		return null;
	}

	public void setOnCallLocation(Integer onCallLocation) {
		;
	}

	public Integer getIsTreatingProfessionnal() {
		return null;
	}

	public void setIsTreatingProfessionnal(Integer isTreatingProfessionnal) {
		;
	}

	public Integer getGestionAppointment() {
		return null;
	}

	public void setGestionAppointment(Integer gestionAppointment) {
		;
	}

	public String getEncounterHeader() {
		return null;
	}

	public void setEncounterHeader(String encounterHeader) {
		;
	}
	/**
	 * Assigned once by the constructor through setPerson and read by the name, gender, id and
	 * birth-date getters. getPerson still returns null, so callers never receive this object.
	 */
	private IPerson person;

	@Override
	public IPerson getPerson() {
		return null;
	}

	public void setPerson(IPerson person) {
		this.person = person;
	}

	public ISpeciality getSpeciality() {
		return null;
	}

	public void setSpeciality(ISpeciality speciality) {
		;
	}

	public IProfessionnalFacturation getProfessionnalFacturation() {
		return null;
	}

	public void setProfessionnalFacturation(
			IProfessionnalFacturation professionnalFacturation) {
		;
	}

	@Override
	public String getText() {
		return getName();
	}

	public Integer getType() {
		return null;
	}

	public String getFirstName() {
		return person.getFirstName();
	}

	public String getLastName() {
		return person.getLastName();
	}

	public String getGender() {
		return person.getGender();
	}

	public LocalDate getLDBirthDate() {
		// Converts the person's Calendar birth date through LocalDate.fromCalendar, so the result
		// depends on what the empty XIPerson holds.
		return LocalDate.fromCalendar(person.getBirthDate());
	}

	public Integer getIdPerson() {
		return person.getId();
	}

	public Calendar getBirthDate() {
		return person.getBirthDate();
	}

	public Boolean getIsDeleted() {
		// Always Boolean.FALSE, never null.
		return Boolean.FALSE;
	}

}
