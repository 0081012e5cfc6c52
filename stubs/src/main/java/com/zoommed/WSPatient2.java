/*
 * Stand-in for the patient record sent to the outside patient-exchange web service: a plain
 * bean with the fields the program fills.
 */
package com.zoommed;

public class WSPatient2 {
	private String firstname;
	private String lastname;
	private String address;
	private String city;
	private String postalcode;
	private String province;
	private String dossier;
	private String altdossier;
	private String mergeid;
	private String workphone;
	private String birthday;
	private String gender;
	private String homephone;
	private String nam;
	private String namexpiration;
	private String patientid;
	private Integer delete;

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public void setLastname(String lastname) {
		this.lastname = lastname;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPostalcode(String postalcode) {
		this.postalcode = postalcode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDossier(String dossier) {
		this.dossier = dossier;
	}

	public void setAltdossier(String altdossier) {
		this.altdossier = altdossier;
	}

	public void setMergeid(String mergeid) {
		this.mergeid = mergeid;
	}

	public void setWorkphone(String workphone) {
		this.workphone = workphone;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHomephone(String homephone) {
		this.homephone = homephone;
	}

	public void setNam(String nam) {
		this.nam = nam;
	}

	public void setNamexpiration(String namexpiration) {
		this.namexpiration = namexpiration;
	}

	public void setPatientid(String patientid) {
		this.patientid = patientid;
	}

	public void setDelete(Integer delete) {
		this.delete = delete;
	}
}
