package ca.ralvivio.factramq;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bill (header and lines) data type of the RAMQ billing web service client, which cannot be
 * had. A plain bean; the in-process service is WSFactRamqClient.
 */
public class FacturationP {

	private Integer idAppointment;
	private Integer dateFact;
	private String dxCode;
	private String dxDescr;
	private String firstName;
	private String lastName;
	private String gender;
	private String nam;
	private Integer toComplete;
	private Long birthDay;
	private String adresse1;
	private String adresse2;
	private String cp;
	private String noteFact;
	private List<FacturationE> lstFacturationE;

	public Integer getIdAppointment() {
		return idAppointment;
	}

	public void setIdAppointment(Integer idAppointment) {
		this.idAppointment = idAppointment;
	}

	public Integer getDateFact() {
		return dateFact;
	}

	public void setDateFact(Integer dateFact) {
		this.dateFact = dateFact;
	}

	public String getDxCode() {
		return dxCode;
	}

	public void setDxCode(String dxCode) {
		this.dxCode = dxCode;
	}

	public String getDxDescr() {
		return dxDescr;
	}

	public void setDxDescr(String dxDescr) {
		this.dxDescr = dxDescr;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getNam() {
		return nam;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public Integer getToComplete() {
		return toComplete;
	}

	public void setToComplete(Integer toComplete) {
		this.toComplete = toComplete;
	}

	public Long getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(Long birthDay) {
		this.birthDay = birthDay;
	}

	public String getAdresse1() {
		return adresse1;
	}

	public void setAdresse1(String adresse1) {
		this.adresse1 = adresse1;
	}

	public String getAdresse2() {
		return adresse2;
	}

	public void setAdresse2(String adresse2) {
		this.adresse2 = adresse2;
	}

	public String getCp() {
		return cp;
	}

	public void setCp(String cp) {
		this.cp = cp;
	}

	public String getNoteFact() {
		return noteFact;
	}

	public void setNoteFact(String noteFact) {
		this.noteFact = noteFact;
	}

	/** The live list: callers add to it. */
	public List<FacturationE> getLstFacturationE() {
		if (lstFacturationE == null) {
			lstFacturationE = new ArrayList<FacturationE>();
		}
		return lstFacturationE;
	}
}
