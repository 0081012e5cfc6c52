/*
 * Sets up a perspective with a non-closable dossier view on the left, a right-hand placeholder
 * folder for the search views, and a toolbar. The toolbar's buttons open three editors through
 * OpenEditorDoIt, each chosen by its editor-input class, plus the patient search. getRightStatus
 * grants 0 only when every facturation-related rights check passes, and it prints each step to
 * standard output. getFlag exposes the bit 0x8.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.EmployeeSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.fmedx.actions.OpenEditorDoIt;
import ca.ralvivio.fmedx.editor.editorInput.DpRmxEi;
import ca.ralvivio.fmedx.editor.editorInput.DpVacEi;
import ca.ralvivio.fmedx.editor.editorInput.DpacteEi;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;

public class FmedxPerspective extends DossierBasePerspective {
	public static int FLAG = 0x00000008;
    public void createMyInitialLayout(IPageLayout layout) {
        {
            // Uses the same preference-driven split as the other perspectives, so a stored 20
            // gives the dossier view 20% of the space beside the editor area.
            layout.addView(DossierView.class.getName(), IPageLayout.LEFT,
                    new Float(DossierHibernatePlugin.getUserPreferences().getSizeDossierView().intValue()) / 100f,
                    layout.getEditorArea());
            IViewLayout view = layout.getViewLayout(DossierView.class.getName());
            view.setCloseable(false); 
        }
        {
            // The 0.68 ratio keeps 68% for the editor area. The listed search views appear in this
            // folder only when they are opened.
            IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("myFolder", //$NON-NLS-1$
                    IPageLayout.RIGHT, (float)0.68, layout.getEditorArea());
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
			// Any exception while building the buttons is logged and swallowed. Buttons added
			// before the failure stay on the toolbar, and the rest are skipped.
			try {
				Action action = null;
				// One variable is reused for every button. Each anonymous action is added to the
				// manager before the next one is built, so reusing the variable loses nothing.
				action = new Action() {
					public void run() {
						// Each of the first three buttons opens the editor identified by the
						// editor-input class it passes.
						OpenEditorDoIt.doIt(DpacteEi.class);
					}
				} ;
				action.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(),"edit_act.gif"))); //$NON-NLS-1$
				manager.add(action);
				action = new Action() {
					public void run() {
						OpenEditorDoIt.doIt(DpVacEi.class);
					}
				} ;
				action.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(),"edit_vac.gif"))); //$NON-NLS-1$
				manager.add(action);
				action = new Action() {
					public void run() {
						OpenEditorDoIt.doIt(DpRmxEi.class);
					}
				} ;
				action.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(),"edit_mix.gif"))); //$NON-NLS-1$
				manager.add(action);
				action = new Action() {
					public void run() {
						// Opens the patient search view in the placeholder folder reserved above.
						BaseSearchView.openView(PatientSearchView.class, this);
					}
				} ;
				action.setToolTipText(Messages.getString("FmedxPerspective.openSearchPt")); //$NON-NLS-1$
				action.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(),"search_pt.gif"))); //$NON-NLS-1$
				manager.add(action);
			} catch(Exception e) {
				LibPlugin.log("Message", e); //$NON-NLS-1$
			}
		} else if (manager instanceof IMenuManager) {
		}
	}

	@Override
	public int getRightStatus() {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// Any failed check leaves 1. A result of 0 needs, in order: a logged-in user, the global
		// patient-record right, a user who is not the main administrator, the global facturation
		// right, and the user's own facturation right.
		int ret = 1;
		// These debug traces of the global rights, and of the result further down, go to standard
		// output on every call.
		System.out.println("global.hasRightPatientRecord()=" + global.hasRightPatientRecord());
		System.out.println("global.hasRightFacturation()=" + global.hasRightFacturation());
		if (DossierHibernatePlugin.getCurrentUser() != null) {
			// si global.hasRightPatientRecord == false ===> Aucun droit pour le dossier patient
			if(global.hasRightPatientRecord() && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
				// si global.hasRightFacturation == false Aucun droit pour la facturation, donc le menu facturation n'est pas visible
				if(global.hasRightFacturation()) {
					// si getCurrentUser().hasRightFacturation == false n'a aucun droit pour la facturation donc le menu facturation n'est pas disponible
					if(DossierHibernatePlugin.getCurrentUser().hasRightFacturation()) {
						ret = 0;
					} 
				}
			}
		}
		System.out.println("getRightStatus() (ret) ="+ret );
		return ret;
	}

}
