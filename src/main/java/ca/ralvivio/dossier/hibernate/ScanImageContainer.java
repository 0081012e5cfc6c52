/*
 * Holds the patient, professional, status, type, result and date of a scan-image record and serves
 * it as an Eclipse editor input, so an editor can be opened on it. The persistence methods do
 * nothing here: update and updateOrder both end in the empty save, and valid always succeeds after
 * clearing the error text. Equality compares result and type, then patient and professional by id.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BasePatientImageInfoDAO;

import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ScanImageContainer implements IEditorInput{
	private Professionnal professionnal;
	private Patient patient;
	private Integer status = null;
	private Integer type = null;
	private Integer result = null;
	private Calendar date = Calendar.getInstance();
	/**
	 * Stays empty until valid runs, and valid resets it to empty again.
	 */
	private String szErrors = new String();
	
	public ScanImageContainer(){	}
	
	public void save() {}
	public void update(){save();}
	public void updateOrder(){update();}
	public void delete(){}
	
	public boolean valid(){
		szErrors = new String();
		return true;
	}
	
	public String getErrors(){
		return szErrors;
	}
	
	//Editor implementation
	public boolean exists() {return false;}
	public ImageDescriptor getImageDescriptor() {return null;}
	public IPersistableElement getPersistable() {return null;}
	public String getToolTipText(){return "";}
	public Object getAdapter(Class adapter) {return null;} 
	public Calendar getDate() {
		return date;
	}
	public void setDate(Calendar date) {
		this.date = date;
	}
	public String getName() {
		return "";
	}
	public Patient getPatient() {
		return patient;
	}
	public void setPatient(Patient patient) {
		this.patient = patient;
	}
	public Professionnal getProfessionnal() {
		return professionnal;
	}
	public void setProfessionnal(Professionnal professionnal) {
		this.professionnal = professionnal;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	public Integer getResult() {
		return result;
	}
	public void setResult(Integer result) {
		this.result = result;
	}
	
	
	/**
	 * Needs both patient and type to be set, since a null one raises a NullPointerException here.
	 */
	public int hashCode() {
		return this.getClass().getName().hashCode()+ getPatient().hashCode() + getType().intValue();
	}
	
	public boolean equals(Object obj) {
		boolean isEqual = false;
		if(obj instanceof ScanImageContainer) {
			ScanImageContainer container = (ScanImageContainer)obj;
			
			// Result and type go through sameValue, so two unset values count as a match.
			if(!sameValue(this.result, container.result) || !sameValue(this.type, container.type)) 
				return isEqual;
			
			boolean patientEquals = false;
			boolean profEquals = false;
			// Patients match when both are null or when their ids have the same int value; if only
			// one side is null, the containers differ.
			if(this.patient != null && container.getPatient() != null) {
				if(this.patient.getId().intValue() == container.getPatient().getId().intValue()) patientEquals = true;
				
			} else if(this.patient == null && container.getPatient() == null) patientEquals = true; 
			
			if(this.professionnal != null && container.getProfessionnal() != null) {
				if(this.professionnal.getId().intValue() == container.getProfessionnal().getId().intValue()) profEquals = true;
				
			} else if(this.professionnal == null && container.getProfessionnal() == null) profEquals = true; 
			
			isEqual = (patientEquals && profEquals);
		}
		return isEqual;
	}
	
	/**
	 * A null matches only another null, so sameValue(null, 3) is false and sameValue(3, 3) is
	 * true.
	 */
	private static boolean sameValue(Integer a, Integer b) {
		return a == null ? b == null : a.equals(b);
	}
	
	public List getListPatientImage(){
		// Passes this container itself to the DAO singleton, so the list depends on the fields set
		// at call time.
		return BasePatientImageInfoDAO.getInstance().findNameByScanImageContainer(this);
	}
}
