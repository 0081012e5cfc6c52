/*
 * Sets up a perspective with a non-closable dossier view on the left, a right-hand placeholder
 * folder for the search views, and a toolbar. The toolbar holds refresh, patient search and, from
 * the base class, the send-message button. getRightStatus gives 0 to a logged-in user other than
 * the main administrator when the global patient-record right is on, and 1 otherwise. getFlag
 * exposes the bit 0x10.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.search.EmployeeSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;

public class PersonPerspective extends DossierBasePerspective {
	public static int FLAG = 0x00000010;
    public void createMyInitialLayout(IPageLayout layout) {
        {
            // The preference percentage is divided by 100, so a value of 40 gives the dossier view
            // 40% of the space beside the editor area.
            layout.addView(DossierView.class.getName(), IPageLayout.LEFT,
                    new Float(DossierHibernatePlugin.getUserPreferences().getSizeDossierView().intValue()) / 100f,
                    layout.getEditorArea());
            IViewLayout view = layout.getViewLayout(DossierView.class.getName());
            view.setCloseable(false); 
        }
        {
            // With 0.7 the editor area keeps 70% and the folder gets 30%. The search views appear
            // here when they are opened.
            IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("myFolder", //$NON-NLS-1$
                    IPageLayout.RIGHT, (float)0.7, layout.getEditorArea());
            folder.addPlaceholder(DiagnosticSearchView.class.getName() );
        	folder.addPlaceholder(FacilitySearchView.class.getName() );
        	folder.addPlaceholder(ProfessionnalSearchView.class.getName() );
        	folder.addPlaceholder(EmployeeSearchView.class.getName()  );
        	folder.addPlaceholder(PatientSearchView.class.getName()  );
        	folder.addPlaceholder(DepartmentFacturationSearchView.class.getName() );
        }
    }

    public Class<?> getChildClass() {
        return this.getClass();
    }
	public int getFlag() { return FLAG; }
	@Override
	public void fillToolBar(IContributionManager manager) {
		if (manager instanceof IToolBarManager) {
            Action actionRefresh = new Action() {
                public void run() {
                    // Asks the intro plugin to refresh its views, passing a null argument.
                    IntroPlugin.getDefault().refreshViews(null);
                }
            };
            actionRefresh.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
                            .getIcon(Display.getDefault(), "refresh48.gif"))); //$NON-NLS-1$
            actionRefresh.setToolTipText(Messages.getString("PersonPerspective.refreshListe")); //$NON-NLS-1$
            manager.add(actionRefresh);
            Action searchPatient = new Action() {
                public void run() {
                    BaseSearchView.openView(PatientSearchView.class, this);
                }
            };
            searchPatient.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
                    .getIcon(Display.getDefault(), "search_pt48.gif"))); //$NON-NLS-1$
            searchPatient.setToolTipText(Messages.getString("PersonPerspective.openSearchPt")); //$NON-NLS-1$
            manager.add(searchPatient);
            // Added last, so the message button sits after refresh and search. On H2 or Derby
            // databases this call adds nothing.
            addToToolBar(manager);
        } else if (manager instanceof IMenuManager) {
		}
	}
	@Override
	public int getRightStatus() {
		// The value 1 covers three cases: no user, no global patient-record right, and the main
		// administrator.
		int ret = 1;
		if (DossierHibernatePlugin.getCurrentUser() != null) {
			// si global.hasRightPatientRecord == false ===> Aucun droit pour le dossier patient
			if(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord() && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
				ret = 0;
			}
		}
		return ret;
	}
}
