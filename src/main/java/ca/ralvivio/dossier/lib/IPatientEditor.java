/*
 * Declares five patient-editor actions, none taking input or returning a result.
 */
package ca.ralvivio.dossier.lib;

public interface IPatientEditor {
    public void setPatientRecordNumberCopy();
    public void generatePatientProfile();
    public void copyPatientInfo();
    public void createEncounter();
    public void getDocumentationPatient();
}
