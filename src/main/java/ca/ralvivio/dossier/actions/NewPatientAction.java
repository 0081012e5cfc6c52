/*
 * Workbench action delegate that, for users with the patient create/modify right, wraps a new
 * Person carrying localized placeholder names in an unsaved Patient and opens it in the patient
 * multi-page editor. Static fields let setEnabled control the menu or toolbar proxy whether or not
 * the workbench has delivered it yet.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public class NewPatientAction
  implements IWorkbenchWindowActionDelegate
{
  /**
   * Enable value deferred until the proxy is known; once action is set, setEnabled bypasses this
   * field.
   */
  private static boolean tempEnable = true;
  
  private static IAction action;
  
  public void dispose() {}
  
  public void init(IWorkbenchWindow window) {}
  
  public void run(IAction actionUI)
  {
    if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient()) {
      try
      {
        Patient patient = new Patient();
        Person person = new Person();
        person.setPersonFirstName(Messages.getString("NewPatientAction.patient"));
        person.setPersonLastName(Messages.getString("NewPatientAction.nouveau"));
        patient.setPerson(person);
      
        LibPlugin.getDefault().openEditor(patient, "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
      }
      catch (PartInitException e)
      {
        // An editor that fails to initialize is only logged; no dialog is shown.
        LibPlugin.log("Erreur", e);
      }
    }
  }
  
  public void selectionChanged(IAction actionUI, ISelection selection)
  {
    actionUI.setEnabled(tempEnable);
    action = actionUI;
  }
  
  public static void setEnabled(boolean enable)
  {
    if (action != null) {
      action.setEnabled(enable);
    } else {
      tempEnable = enable;
    }
  }
}
