/*
 * Workbench action delegate that creates an unsaved HealthCareFacility with a localized
 * placeholder name and opens it in the facility editor. It runs only when the current user holds
 * the employee create/modify right, and its enabled state uses the same static deferred pattern as
 * the other creation actions.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.lib.LibPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.eclipse.ui.PartInitException;

public class NewFacilityAction
  implements IWorkbenchWindowActionDelegate
{
  private static IAction action;
  
  private static boolean tempEnable = true;
  
  public void dispose() {}
  
  public void init(IWorkbenchWindow window) {}
  
  public void run(IAction actionUI)
  {
    // Facilities are gated by the employee right here; a user without it gets no message and
    // nothing opens.
    if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEmployee()) {
      try
      {
        HealthCareFacility hcf = new HealthCareFacility();
        hcf.setName(Messages.getString("NewFacilityAction.newEtabl"));
      
        LibPlugin.getDefault().openEditor(hcf, "ca.ralvivio.dossier.facility.ui.FacilityEditor");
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
    }
    else
    {
      // Kept until selectionChanged supplies an IAction to apply it to.
      tempEnable = enable;
    }
  }
}
