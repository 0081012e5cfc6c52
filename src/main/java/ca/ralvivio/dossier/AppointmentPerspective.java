/*
 * Defines the appointment perspective. It places a non-closable dossier view on the left and two
 * placeholder folders on the right, into which search and related views open. fillToolBar fills
 * either a toolbar or a menu: the toolbar gets refresh, patient search and appointment buttons,
 * and the menu gets one entry per appointment professional. Both branches reset the professional
 * list held in ProfessionnalDAO and then read it back through its getter. getRightStatus combines
 * user and global rights with an IntroPlugin check into a status code.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.appointment.ui.view.AppointmentView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.encounter.ui.search.EncounterSearchView;
import ca.ralvivio.dossier.encounter.ui.search.ExaminationSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;
import ca.ralvivio.dossier.person.ui.search.EmployeeSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientRecallSearchView;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;
import ca.ralvivio.intro.IntroPlugin;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;

public class AppointmentPerspective extends DossierBasePerspective {
    final static String AVERTISSEMENT = Messages.getString("AppointmentPerspective.AVERTISSEMENT"); //$NON-NLS-1$
    final static String PAS_DE_PROFESSIONNELS_RENDEZVOUS = Messages.getString("AppointmentPerspective.PAS_DE_PROFESSIONNELS_RENDEZVOUS"); //$NON-NLS-1$
    private static final String OUVRE_LA_VUE_DE_RENDEZVOUS = Messages.getString("AppointmentPerspective.OUVRE_LA_VUE_DE_RENDEZVOUS"); //$NON-NLS-1$
    /**
     * The binary string has a single 1 in the seventh place from the right, so FLAG parses to 64;
     * getFlag returns it.
     */
    public static int FLAG = Integer.parseInt("0000001000000", 2); //$NON-NLS-1$

    @Override
    public void createMyInitialLayout(final IPageLayout layout) {
	// The stored preference is a percentage, so 30 gives a ratio of 0.3; dividing by 100F keeps
	// this float division, where integer division would give 0.
	layout.addView(DossierView.class.getName(), IPageLayout.LEFT,
		DossierHibernatePlugin.getUserPreferences().getSizeDossierView() / 100F, layout.getEditorArea());
	final IViewLayout iview = layout.getViewLayout(DossierView.class.getName());
	// Makes the dossier view impossible for the user to close in this perspective.
	iview.setCloseable(false);

	// Views named by these placeholders are stacked in this folder when opened, taking the right
	// 0.68 share split from the editor area.
	final IPlaceholderFolderLayout holderFolder = layout.createPlaceholderFolder("myFolder", IPageLayout.RIGHT, //$NON-NLS-1$
		0.68f, layout.getEditorArea());
	holderFolder.addPlaceholder(DiagnosticSearchView.class.getName());

	holderFolder.addPlaceholder(FacilitySearchView.class.getName());

	holderFolder.addPlaceholder(ProfessionnalSearchView.class.getName());

	holderFolder.addPlaceholder(EmployeeSearchView.class.getName());

	holderFolder.addPlaceholder(PatientSearchView.class.getName());

	holderFolder.addPlaceholder(DrugSearchView.class.getName());

	holderFolder.addPlaceholder(EncounterSearchView.class.getName());
	holderFolder.addPlaceholder(ExaminationSearchView.class.getName());

	// These two views are placed by id string rather than by class name.
	holderFolder.addPlaceholder("ca.ralvivio.dossier.encounter.ui.view.TreatmentsView"); //$NON-NLS-1$
	holderFolder.addPlaceholder("ca.ralvivio.dossier.encounter.ui.view.InteractionsView"); //$NON-NLS-1$

	// Created after the first folder, this one splits the remaining editor area again; only the
	// recall search view opens here.
	final IPlaceholderFolderLayout holderFolder2 = layout.createPlaceholderFolder("myFolder2", IPageLayout.RIGHT, //$NON-NLS-1$
		0.68f, layout.getEditorArea());
	holderFolder2.addPlaceholder(PatientRecallSearchView.class.getName());
    }

    @Override
    public Class<? extends AppointmentPerspective> getChildClass() {
	return getClass();
    }

    @Override
    public int getFlag() {
	return FLAG;
    }

    /**
     * Ajoute de boutons selon le contexte
     *
     * @param manager
     *            - Tool bar manager
     */
    @Override
    public void fillToolBar(final IContributionManager manager) {
	// Only toolbar and menu managers get contributions; any other manager is left unchanged.
	if (manager instanceof IToolBarManager) {

	    final Action actionRefresh = new Action() {
		@Override
		public void run() {
		    IntroPlugin.getDefault().refreshViews(null);
		}
	    };
	    actionRefresh.setImageDescriptor(
		    ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "refresh48.gif"))); //$NON-NLS-1$
	    actionRefresh.setToolTipText(Messages.getString("AppointmentPerspective.refreshListe")); //$NON-NLS-1$
	    manager.add(actionRefresh);

	    final Action searchPatient = new Action() {
		@Override
		public void run() {
		    // The action itself is passed as the source of the open request.
		    PatientSearchView.openView(PatientSearchView.class, this);
		}
	    };
	    searchPatient.setImageDescriptor(
		    ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "search_pt48.gif"))); //$NON-NLS-1$
	    searchPatient.setToolTipText(Messages.getString("DossierPerspective.openSearchPt")); //$NON-NLS-1$
	    manager.add(searchPatient);

	    // Resets the list in ProfessionnalDAO; the appointment action reads it through the getter
	    // each time it runs.
	    ProfessionnalDAO.setLstAppointmentProfessionnals(null);
	    final Action OpenAppointment = new Action() {
		@Override
		public void run() {
		    Professionnal professionnal = null;
		    // A professional is looked up only when the current user has a person id; otherwise it
		    // stays null.
		    if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
			professionnal = BaseProfessionnalDAO.getInstance()
				.findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
		    }
		    // With no appointment professionals, a warning is shown and no view opens.
		    if (ProfessionnalDAO.getLstAppointmentProfessionnals().size() == 0) {
			final MessageBox messageBox = new MessageBox(LibPlugin.getDefault().getShell());
			messageBox.setText(AVERTISSEMENT);
			messageBox.setMessage(PAS_DE_PROFESSIONNELS_RENDEZVOUS);
			messageBox.open();
		    } else if ((professionnal != null) && (professionnal.getGestionAppointment() == 1)) {
			AppointmentView.openView(professionnal);
		    } else {
			// A found professional with any other value is discarded, so openView receives null
			// just as when none was found.
			professionnal = null;
			AppointmentView.openView(professionnal);
		    }
		}
	    };

	    OpenAppointment.setImageDescriptor(
		    ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "R_V-48_48.gif"))); //$NON-NLS-1$
	    OpenAppointment.setToolTipText(OUVRE_LA_VUE_DE_RENDEZVOUS);
	    manager.add(OpenAppointment);
	    // Base-class toolbar items are appended after the three buttons above.
	    addToToolBar(manager);

	} else if (manager instanceof IMenuManager) {
	    // Without both the global and the user appointment right, the menu gets no entries.
	    if (!DossierHibernatePlugin.getGlobalPreference().hasRightAppointment()
		    || !DossierHibernatePlugin.getCurrentUser().hasRightAppointment()) {
		return;
	    }
	    ProfessionnalDAO.setLstAppointmentProfessionnals(null);
	    // The array length and the loop bound both come from the list after the reset, so there is
	    // one action per professional.
	    final Action[] actionMdAppt = new Action[ProfessionnalDAO.getLstAppointmentProfessionnals().size()];
	    for (int mdIndex = 0; mdIndex < ProfessionnalDAO.getLstAppointmentProfessionnals().size(); mdIndex++) {
		// Each anonymous action captures its own final prof, so every menu entry opens the view
		// for its own professional.
		final Professionnal prof = ProfessionnalDAO.getLstAppointmentProfessionnals().get(mdIndex);
		actionMdAppt[mdIndex] = new Action() {
		    @Override
		    public void run() {
			AppointmentView.openView(prof);
		    }
		};
		// Entries are labelled last name, a space, then first name.
		actionMdAppt[mdIndex].setText(prof.getPerson().getPersonLastName() + " " + prof.getPerson().getPersonFirstName()); //$NON-NLS-1$
		actionMdAppt[mdIndex].setToolTipText(OUVRE_LA_VUE_DE_RENDEZVOUS + ": " + prof.getPerson().getPersonLastName() //$NON-NLS-1$
			+ " " + prof.getPerson().getPersonFirstName()); //$NON-NLS-1$
		manager.add(actionMdAppt[mdIndex]);
	    }
	}
    }

    @Override
    public int getRightStatus() {
	final GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
	// The default of 1 is returned when there is no current user, when any right is missing, or
	// when the user is main admin. The null check short-circuits before the user is dereferenced.
	int ret = 1;
	if ((DossierHibernatePlugin.getCurrentUser() != null) && global.hasRightPatientRecord()
		&& DossierHibernatePlugin.getCurrentUser().hasRightAppointment() && global.hasRightAppointment()
		&& !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
	    // When every condition holds, the result depends on checkAndSendMacAddress: true gives 0
	    // and false gives 2.
	    if (!IntroPlugin.getDefault().checkAndSendMacAddress()) {
		ret = 2;
	    } else {
		ret = 0;
	    }
	}
	return ret;
    }
}
