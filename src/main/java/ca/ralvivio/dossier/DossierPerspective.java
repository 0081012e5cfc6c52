/*
 * Defines the main patient-record perspective: a non-closable dossier view in a left folder sized
 * from user preferences, two right-hand placeholder folders for the search views and the recall
 * search, and a toolbar with refresh and patient-search buttons. getRightStatus combines the
 * global preferences, the current user and a MAC-address check into a status of 0, 1 or 2. getFlag
 * exposes the bit 0x2.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.search.EmployeeSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientRecallSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;

public class DossierPerspective extends DossierBasePerspective {
    /**
     * Localized text, read once when the class loads.
     */
    final static String AVERTISSEMENT = Messages.getString("DossierPerspective.AVERTISSEMENT"); //$NON-NLS-1$
    public static int FLAG = 0x00000002;

    public void createMyInitialLayout(IPageLayout layout) {
        {
            // Here the dossier view sits in a named folder instead of being added as a lone view.
            // The preference percentage becomes the ratio, so a value of 30 gives the folder 30%.
            final IFolderLayout topLeft = layout.createFolder( "myFolderLeft",IPageLayout.LEFT, //$NON-NLS-1$ 
                    (new Float(DossierHibernatePlugin.getUserPreferences().getSizeDossierView().intValue())) / 100f,
                    "org.eclipse.ui.editorss");
            topLeft.addView(DossierView.class.getName());
            IViewLayout view = layout.getViewLayout(DossierView.class.getName());
            view.setCloseable(false); 
        }

        {
            // The 0.68 ratio leaves 68% to the editor area and 32% to this folder. The search
            // views appear here only when they are requested.
            IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("myFolder", //$NON-NLS-1$
                    IPageLayout.RIGHT, (float)0.68, layout.getEditorArea());
            folder.addPlaceholder(DiagnosticSearchView.class.getName() );
        	folder.addPlaceholder(FacilitySearchView.class.getName() );
        	folder.addPlaceholder(ProfessionnalSearchView.class.getName() );
        	folder.addPlaceholder(EmployeeSearchView.class.getName()  );
        	folder.addPlaceholder(PatientSearchView.class.getName()  );
        	folder.addPlaceholder(DepartmentFacturationSearchView.class.getName() );
        }
        {
            // This folder is created after myFolder, so its split takes 32% of what the editor
            // area still holds, giving the recall search a folder of its own.
            IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("myFolder2", //$NON-NLS-1$
                    IPageLayout.RIGHT, (float)0.68, layout.getEditorArea());
            folder.addPlaceholder(PatientRecallSearchView.class.getName() );
        	
        }
    }

    /**
     * Returns the runtime class, which may be a subclass.
     */
    public Class<? extends DossierPerspective> getChildClass() {
        return this.getClass();
    }
    public int getFlag() { return FLAG; }
    
    @Override
	public void fillToolBar(IContributionManager manager) {
		if (manager instanceof IToolBarManager) {
            Action actionRefresh = new Action() {
                public void run() {
                    IntroPlugin.getDefault().refreshViews(null);
                }
            };
            actionRefresh.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
                            .getIcon(Display.getDefault(), "refresh48.gif"))); //$NON-NLS-1$
            actionRefresh.setToolTipText(Messages.getString("DossierPerspective.refreshListe")); //$NON-NLS-1$
            manager.add(actionRefresh);
            Action searchPatient = new Action() {
                public void run() {
                    BaseSearchView.openView(PatientSearchView.class, this);
                }
            };
            searchPatient.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
                    .getIcon(Display.getDefault(), "search_pt48.gif"))); //$NON-NLS-1$
            searchPatient.setToolTipText(Messages.getString("DossierPerspective.openSearchPt")); //$NON-NLS-1$
            manager.add(searchPatient);
        }
	}
	@Override
	public int getRightStatus() {
		// Traced cases: no user, no global patient-record right, or the main administrator gives
		// 1. Otherwise a passing MAC-address check gives 0, and a failing one gives 0 when only
		// the facturation right is held and 2 when it is not.
		int ret = 1;
		if (DossierHibernatePlugin.getCurrentUser() != null) {
			// si global.hasRightPatientRecord == false ===> Aucun droit pour le dossier patient
			if(DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord() && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
				// The else branches pair with the nested ifs by Java's nearest-if rule. The first
				// else belongs to hasOnlyRightFacturation, and the second belongs to the
				// MAC-address check.
				if(!IntroPlugin.getDefault().checkAndSendMacAddress())
					if(DossierHibernatePlugin.getGlobalPreference().hasOnlyRightFacturation())
						ret = 0;
					else
						ret = 2;		
				else
					ret = 0;
			}
		}
		return ret;
	}

	public void perspectiveActivated() { 	
	}

}
