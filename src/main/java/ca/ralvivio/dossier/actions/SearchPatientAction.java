/*
 * Workbench action that opens the patient search view when a user is logged in and otherwise shows
 * a localized warning dialog. Enablement follows the same static deferred pattern as the creation
 * actions: setEnabled stores the value in tempEnable until selectionChanged captures the IAction.
 */
package ca.ralvivio.dossier.actions;

import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class SearchPatientAction
  implements IWorkbenchWindowActionDelegate
{
  private static IAction action;
  
  private static boolean tempEnable = true;
  
  public void dispose() {}
  
  public void init(IWorkbenchWindow window) {}
  
  public void run(IAction act)
  {
    // Unlike the creation actions, this checks only that a user is connected, not a specific
    // right.
    if (DossierHibernatePlugin.getCurrentUser() != null) {
      PatientSearchView.openView(PatientSearchView.class, this);
    } else {
      MessageDialog.openWarning(LibPlugin.getDefault().getShell(), 
        Messages.getString("SearchPatientAction.avertissement"), Messages.getString(
        "SearchPatientAction.mujstBeConnectedToUse"));
    }
  }
  
  public void selectionChanged(IAction act, ISelection selection)
  {
    act.setEnabled(tempEnable);
    action = act;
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
