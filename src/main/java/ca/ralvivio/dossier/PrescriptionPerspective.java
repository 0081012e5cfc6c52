/*
 * Sets up the prescription perspective. A fixed dossier view sits on the left and an initially
 * empty folder on the right takes the search views as they are opened. The toolbar gets a refresh
 * action, a patient search action and, when the appointment rights allow it, an appointment action
 * plus the base class contributions. These overrides are called through DossierBasePerspective.
 * getRightStatus combines the global preference, the current user and a MAC address check into one
 * status code.
 */
package ca.ralvivio.dossier;

import ca.ralvivio.dossier.appointment.ui.view.AppointmentView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.encounter.ui.search.EncounterSearchView;
import ca.ralvivio.dossier.encounter.ui.search.ExaminationSearchView;
import ca.ralvivio.dossier.facility.ui.search.DepartmentFacturationSearchView;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;
import ca.ralvivio.dossier.medication.ui.search.PrescriptionSearchView;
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
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPlaceholderFolderLayout;
import org.eclipse.ui.IViewLayout;

public class PrescriptionPerspective extends DossierBasePerspective {

	/**
	 * These messages are loaded from the AppointmentPerspective keys; the appointment action uses
	 * them for its warning box and its tooltip.
	 */
	static final String AVERTISSEMENT = Messages.getString("AppointmentPerspective.AVERTISSEMENT"); //$NON-NLS-1$
	static final String PAS_DE_PROFESSIONNELS_RENDEZVOUS = Messages.getString("AppointmentPerspective.PAS_DE_PROFESSIONNELS_RENDEZVOUS"); //$NON-NLS-1$
	private static final String	OUVRE_LA_VUE_DE_RENDEZVOUS						= Messages.getString("AppointmentPerspective.OUVRE_LA_VUE_DE_RENDEZVOUS");						//$NON-NLS-1$

	/**
	 * The string is parsed in base 2, so "100000" gives 32, a value with only bit 5 set.
	 */
	public static int FLAG = Integer.parseInt("100000", 2);

	/**
	 * Constructor
	 */
	public PrescriptionPerspective() {
		super();
	}

	@Override
	public void createMyInitialLayout(final IPageLayout layout) {
		// The stored size is a percentage turned into a ratio; for example 30 gives 0.3, the share
		// of the space beside the editor area that goes to the dossier view on the left.
		layout.addView(DossierView.class.getName(), IPageLayout.LEFT, DossierHibernatePlugin.getUserPreferences().getSizeDossierView().intValue() / 100f, layout
				.getEditorArea());
		final IViewLayout tmpViewDossierView = layout.getViewLayout(DossierView.class.getName());

		// The dossier view is made non-closeable, so it stays in the layout while the perspective
		// is open.
		tmpViewDossierView.setCloseable(false);

		// With IPageLayout.RIGHT and a ratio of 0.68, the editor area keeps 68% of its space on
		// the left and the folder gets the remaining 32%.
		final IPlaceholderFolderLayout myFolder = layout.createPlaceholderFolder("myFolder", IPageLayout.RIGHT, 0.68f, layout.getEditorArea());

		// Placeholders only reserve a position, so each search view appears in this folder when it
		// is opened and not before.
		myFolder.addPlaceholder(DiagnosticSearchView.class.getName());

		myFolder.addPlaceholder(FacilitySearchView.class.getName());
		myFolder.addPlaceholder(ProfessionnalSearchView.class.getName());
		myFolder.addPlaceholder(EmployeeSearchView.class.getName());
		myFolder.addPlaceholder(PatientSearchView.class.getName());
		myFolder.addPlaceholder(DrugSearchView.class.getName());
		myFolder.addPlaceholder(PrescriptionSearchView.class.getName());
		myFolder.addPlaceholder(EncounterSearchView.class.getName());
		myFolder.addPlaceholder(ExaminationSearchView.class.getName());
		myFolder.addPlaceholder(DepartmentFacturationSearchView.class.getName());
	}

	@Override
	public Class<? extends PrescriptionPerspective> getChildClass() {
		return this.getClass();
	}

	@Override
	public int getFlag() {
		return FLAG;
	}

	@Override
	public void fillToolBar(final IContributionManager contributionManager) {
		// Actions are added only when the manager is a toolbar manager.
		if (contributionManager instanceof IToolBarManager) {

			final Action actionRefresh = new Action() {
				@Override
				public void run() {
					IntroPlugin.getDefault().refreshViews(null);
				}
			};

			actionRefresh.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "refresh48.gif")));
			actionRefresh.setToolTipText(Messages.getString("PrescriptionPerspective.refreshListe"));

			contributionManager.add(actionRefresh);

			final Action searchPatient = new Action() {
				@Override
				public void run() {
					PatientSearchView.openView(PatientSearchView.class, this);
				}
			};

			searchPatient.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "search_pt48.gif")));
			searchPatient.setToolTipText(Messages.getString("PrescriptionPerspective.openSearchPt"));
			contributionManager.add(searchPatient);

			// Both the global preference and the current user need the appointment right; if
			// either lacks it, neither the appointment action nor the addToToolBar contributions
			// are added.
			if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment()) {

				// The cached list is cleared each time the toolbar is filled.
				ProfessionnalDAO.setLstAppointmentProfessionnals(null); // reload
				// the
				// list
				// of
				// professionnal
				// with
				// this
				// right

				final Action OpenAppointment = new Action() {
					@Override
					public void run() {
						Professionnal professionnal = null;
						// The professional is looked up only when the current user is linked to a
						// person; otherwise it stays null.
						if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
							professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
						}
						// if the list of professionnals for appointments
						// is empty, then we open a warning window and tell the user.

						final int sizeList = ProfessionnalDAO.getLstAppointmentProfessionnals().size();

						// An empty appointment list shows the warning box and opens no view.
						if (sizeList == 0) {
							final MessageBox messageBox = new MessageBox(LibPlugin.getDefault().getShell());
							messageBox.setText(PrescriptionPerspective.AVERTISSEMENT);
							messageBox.setMessage(PrescriptionPerspective.PAS_DE_PROFESSIONNELS_RENDEZVOUS);
							messageBox.open();
						} else if ((professionnal == null) || (professionnal.getGestionAppointment().intValue() != 1)) {

							// A professional whose gestionAppointment is not 1 is treated like
							// having none, so the view opens with null in both cases.
							professionnal = null;
							AppointmentView.openView(professionnal);
						} else {
							AppointmentView.openView(professionnal);
						}
					}

				};
				OpenAppointment.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "R_V-48_48.gif")));
				OpenAppointment.setToolTipText(PrescriptionPerspective.OUVRE_LA_VUE_DE_RENDEZVOUS);
				contributionManager.add(OpenAppointment);

				// The base class contributions are appended after the appointment action, and only
				// inside this rights check.
				addToToolBar(contributionManager);
			}

		} else if (contributionManager instanceof IMenuManager) {

		}
	}

	@Override
	public int getRightStatus() {
		// 0: access allowed, 1: access blocked, 2: MAC address check failed
		final GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		// The result starts at 1 (blocked). Example: a non-admin user where patient record and
		// prescription rights are on gets 0 if the MAC check passes and 2 if it fails. A null
		// user, a main admin, or a missing patient record right keeps 1, and so does a missing
		// prescription right.
		int ret = 1;
		if (DossierHibernatePlugin.getCurrentUser() != null)
			if (global.hasRightPatientRecord() && !DossierHibernatePlugin.getCurrentUser().isMainAdmin()) {
				if (global.hasRightPrescription()) {
					if (!IntroPlugin.getDefault().checkAndSendMacAddress()) {
						ret = 2;
					} else {
						ret = 0;
					}
				} else {
					ret = 1;
				}
			}
		return ret;
	}

}
