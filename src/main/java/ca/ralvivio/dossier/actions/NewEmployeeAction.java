/*
 * Workbench action delegate that, when the current user holds the employee create/modify right,
 * builds an unsaved Employee around a new Person with localized placeholder first and last names
 * and opens it in the person multi-page editor. Enable state lives in static fields, so other code
 * can toggle the action through setEnabled even before the workbench has handed over its IAction.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public class NewEmployeeAction
  implements IWorkbenchWindowActionDelegate
{
  /**
   * Enable value requested by setEnabled while no IAction is known yet; selectionChanged applies
   * it to the proxy.
   */
  private static boolean tempEnable = true;
  
  /**
   * Shared by all instances; null until the first selectionChanged call.
   */
  private static IAction action;
  
  public void dispose() {}
  
  public void init(IWorkbenchWindow window) {}
  
  public void run(IAction actionUI)
  {
    if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEmployee()) {
      try
      {
        Employee employee = new Employee();
        Person person = new Person();
        person.setPersonFirstName(Messages.getString("NewEmployeeAction.employee"));
        person.setPersonLastName(Messages.getString("NewEmployeeAction.nouveau"));
        employee.setPerson(person);
      
        LibPlugin.getDefault().openEditor(employee, "ca.ralvivio.dossier.person.ui.PersonMultiEditor");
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
