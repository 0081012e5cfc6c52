/*
 * Workbench action delegate that builds an unsaved Professionnal around a new Person with
 * localized placeholder names and opens it in the same person multi-page editor used for
 * employees, provided the current user holds the professional create/modify right. Enablement goes
 * through static state, so setEnabled works both before and after the workbench supplies the
 * IAction.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public class NewProfessionalAction
  implements IWorkbenchWindowActionDelegate
{
  private static boolean tempEnable = true;
  
  private static IAction action;
  
  public void dispose() {}
  
  public void init(IWorkbenchWindow window) {}
  
  public void run(IAction actionUI)
  {
    // Without this right, run does nothing and shows no message.
    if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyProfessionnal()) {
      try
      {
        Professionnal professional = new Professionnal();
        Person person = new Person();
        person.setPersonFirstName(Messages.getString("NewProfessionalAction.professionnel"));
        person.setPersonLastName(Messages.getString("NewProfessionalAction.nouveau"));
        professional.setPerson(person);
      
        // Same editor id as NewEmployeeAction; only the input object differs.
        LibPlugin.getDefault().openEditor(professional, "ca.ralvivio.dossier.person.ui.PersonMultiEditor");
      }
      catch (PartInitException e)
      {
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
