/*
 * Defines the administrator perspective: a non-closable dossier view to the left of the editor
 * area, a right-hand folder where the search views open on demand, and a toolbar with refresh and
 * patient-search buttons. getRightStatus reports 0 only for a logged-in administrator and 1
 * otherwise. getFlag exposes this perspective's bit, 0x1.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.log.ui.AccessLogSearchView;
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

public class AdminPerspective extends DossierBasePerspective {
	/**
	 * Single-bit identifier. The other perspectives in this package use 0x2, 0x8 and 0x10, so the
	 * values can be combined without overlapping.
	 */
	public static int FLAG = 0x00000001;

    public void createMyInitialLayout(IPageLayout layout) {
        {
            // The stored preference is a whole percentage that becomes the split ratio. A value of
            // 25 gives 0.25, so the dossier view takes 25% of the space the editor area held.
            layout.addView(DossierView.class.getName(), IPageLayout.LEFT,
                    new Float(DossierHibernatePlugin.getUserPreferences().getSizeDossierView().intValue()) / 100f,
                    layout.getEditorArea());
            IViewLayout view = layout.getViewLayout(DossierView.class.getName());
            // The user cannot close the dossier view in this perspective.
            view.setCloseable(false); 
        }
        {
            // Placeholders reserve a spot without opening anything, and each listed search view
            // lands in this folder when it is opened later. The 0.7 ratio leaves 70% to the editor
            // area and 30% to the folder.
            IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("myFolder", //$NON-NLS-1$
                    IPageLayout.RIGHT, 0.7f, layout.getEditorArea());
            folder.addPlaceholder(FacilitySearchView.class.getName() );
        	folder.addPlaceholder(ProfessionnalSearchView.class.getName() );
        	folder.addPlaceholder(EmployeeSearchView.class.getName()  );
        	folder.addPlaceholder(PatientSearchView.class.getName()  );
        	folder.addPlaceholder(DepartmentFacturationSearchView.class.getName() );
        	folder.addPlaceholder(AccessLogSearchView.class.getName()  );
        }
    }

    public Class<?> getChildClass() {
        return this.getClass();
    }
    public int getFlag() { return FLAG; }

    @Override
	public void fillToolBar(IContributionManager manager) {
		// Only toolbars get buttons. A menu manager receives nothing, and any other manager type
		// is ignored.
		if (manager instanceof IToolBarManager) {
			Action actionRefresh = new Action() {
				public void run() {
					// Asks the intro plugin to refresh its views, passing a null argument.
					IntroPlugin.getDefault().refreshViews(null);
				}
			};
			actionRefresh.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
					.getIcon(Display.getDefault(), "refresh48.gif"))); //$NON-NLS-1$
			actionRefresh.setToolTipText(Messages.getString("AdminPerspective.refreshListe")); //$NON-NLS-1$
			manager.add(actionRefresh);
			Action searchPatient = new Action() {
				public void run() {
					// Opens the patient search view, which appears in the placeholder folder
					// reserved for it above.
					BaseSearchView.openView(PatientSearchView.class, this);
				}
			};
			searchPatient.setToolTipText(Messages.getString("AdminPerspective.openSearchPt")); //$NON-NLS-1$
			searchPatient.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
					.getIcon(Display.getDefault(), "search_pt48.gif"))); //$NON-NLS-1$
			manager.add(searchPatient);
		} else if (manager instanceof IMenuManager) {
		}
	}

	@Override
	public int getRightStatus() {
		// Defaults to 1, so having no logged-in user and having a non-admin user both yield 1.
		int ret = 1;
		if (DossierHibernatePlugin.getCurrentUser() != null) {
			if (DossierHibernatePlugin.getCurrentUser().isAdmin())
				ret = 0;
		}
		return ret;
	}
}
