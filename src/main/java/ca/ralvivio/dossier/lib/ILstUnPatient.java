/*
 * Holds a patient object, which can be set with an optional second object and an editable flag.
 */
package ca.ralvivio.dossier.lib;

public interface ILstUnPatient {

   public void setPatient(Object o);
   public void setPatient(Object o,Object me);
   public void setPatient(Object o, Object me,boolean editable);
   public Object getPatient();
}
