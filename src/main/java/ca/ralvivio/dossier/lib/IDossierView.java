/*
 * Defines a view that exposes an ILstUnPatient and sets, saves and checks patient data.
 */
package ca.ralvivio.dossier.lib;

public interface IDossierView {
   ILstUnPatient getLstUnPatient();
   void   setPatientData( Object patient );
   void   savePatientData();
   boolean isPatientModified();
}
