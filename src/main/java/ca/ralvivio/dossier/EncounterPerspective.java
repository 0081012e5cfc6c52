/*
 * Sets up an Eclipse perspective for encounter work and fills its toolbar. The layout pins a
 * non-closeable dossier view on the left, sized from a user preference, and reserves a right-hand
 * folder where search and encounter views open. The toolbar gets a refresh action and a patient
 * search action. An appointment action is added only when both the global preference and the
 * current user grant appointment rights. getRightStatus turns user, preference and MAC-address
 * checks into a numeric status.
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

public class EncounterPerspective extends DossierBasePerspective {

  final static String AVERTISSEMENT = Messages.getString("AppointmentPerspective.AVERTISSEMENT"); //$NON-NLS-1$
  final static String PAS_DE_PROFESSIONNELS_RENDEZVOUS = Messages.getString("AppointmentPerspective.PAS_DE_PROFESSIONNELS_RENDEZVOUS"); //$NON-NLS-1$
  private static final String OUVRE_LA_VUE_DE_RENDEZVOUS = Messages.getString("AppointmentPerspective.OUVRE_LA_VUE_DE_RENDEZVOUS");

  /**
   * Parses "100" in base 2, so the value is 4 (only bit 2 set); getFlag returns it.
   */
  public static int FLAG = Integer.parseInt("100",2); //$NON-NLS-1$
  
  public void createMyInitialLayout(IPageLayout layout) {
    // The float cast comes before dividing by 100, so a stored size of 30 gives a ratio of 0.3
    // instead of integer division's 0.
    layout.addView(DossierView.class.getName(), IPageLayout.LEFT,
        (((float) DossierHibernatePlugin.getUserPreferences().getSizeDossierView().intValue())/100),
        layout.getEditorArea());
    
    IViewLayout view = layout.getViewLayout(DossierView.class.getName());
    view.setCloseable(false);
    // Splits the space of the editor area at a 0.68 ratio. The placeholders below only reserve
    // slots, so the listed views open inside this folder when shown.
    IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("myFolder", //$NON-NLS-1$
        IPageLayout.RIGHT, (float) 0.68, layout.getEditorArea());
    folder.addPlaceholder(DiagnosticSearchView.class.getName());
    folder.addPlaceholder(FacilitySearchView.class.getName());
    folder.addPlaceholder(ProfessionnalSearchView.class.getName());
    folder.addPlaceholder(EmployeeSearchView.class.getName());
    folder.addPlaceholder(PatientSearchView.class.getName());
    folder.addPlaceholder(DrugSearchView.class.getName());
    folder.addPlaceholder(EncounterSearchView.class.getName());
    folder.addPlaceholder(ExaminationSearchView.class.getName());
    folder.addPlaceholder(DepartmentFacturationSearchView.class.getName());
    // Referenced by string id rather than class literal, so these strings must equal the
    // registered view ids for the placeholders to take effect.
    folder.addPlaceholder("ca.ralvivio.dossier.encounter.ui.view.InteractionsView"); //$NON-NLS-1$
    folder.addPlaceholder("ca.ralvivio.dossier.encounter.ui.view.TreatmentsView"); //$NON-NLS-1$
  }
  
  /**
   * Returns the runtime class, so a subclass reports itself rather than EncounterPerspective.
   */
  public Class<? extends EncounterPerspective> getChildClass() {
    return this.getClass();
  }

  public int getFlag() {
    return FLAG;
  }
  
  @Override
  public void fillToolBar(IContributionManager manageInput) {
    // Only a toolbar manager receives actions; a menu manager passes through the empty branch
    // below with nothing added.
    if (manageInput instanceof IToolBarManager) {
      final IToolBarManager manager = (IToolBarManager) manageInput;
      Action actionRefresh = new Action() {
        public void run() {
          IntroPlugin.getDefault().refreshViews(null);
        }
      };
      actionRefresh.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
          .getIcon(Display.getDefault(), "refresh48.gif"))); //$NON-NLS-1$
      actionRefresh.setToolTipText(Messages.getString("EncounterPerspective.refreshListe")); //$NON-NLS-1$
      manager.add(actionRefresh);

      Action searchPatient = new Action() {
        public void run() { 
          PatientSearchView.openView(PatientSearchView.class, this);
        }
      };
      searchPatient.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
          .getIcon(Display.getDefault(), "search_pt48.gif"))); //$NON-NLS-1$
      searchPatient.setToolTipText(Messages.getString("DossierPerspective.openSearchPt")); //$NON-NLS-1$
      manager.add(searchPatient);
      
      if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() &&
          DossierHibernatePlugin.getCurrentUser().hasRightAppointment()) {
        // Resets the static appointment-professional list each time the toolbar is filled; the
        // action below reads it again through the getter when run.
        ProfessionnalDAO.setLstAppointmentProfessionnals(null);
        Action openAppointment = new Action() {
          public void run() { 
            // Starts null so that a user with no person id skips the lookup and falls through to
            // the null-professional branch.
            Professionnal professionnal = null;
            if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null) {
              professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
            }
            // An empty list wins over everything else: a warning box shows and no view opens, even
            // if the user is a professional.
            if (ProfessionnalDAO.getLstAppointmentProfessionnals().size() == 0) {
              MessageBox messageBox = new MessageBox(LibPlugin.getDefault().getShell());
              messageBox.setText(AVERTISSEMENT);
              messageBox.setMessage(PAS_DE_PROFESSIONNELS_RENDEZVOUS);
              messageBox.open();
              
            } else if (professionnal != null && professionnal.getGestionAppointment().intValue() == 1) {
              AppointmentView.openView(professionnal);
            } else {
              // Clears a found professional whose flag is not 1 (for example 0), so the view opens
              // with no professional preselected.
              professionnal = null;
              AppointmentView.openView(professionnal);
            }
          }
        };
        openAppointment.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter
            .getIcon(Display.getDefault(), "R_V-48_48.gif"))); //$NON-NLS-1$
        openAppointment.setToolTipText(OUVRE_LA_VUE_DE_RENDEZVOUS);
        manager.add(openAppointment);

        // Runs only inside the appointment-rights branch, so extra base toolbar items appear only
        // for users with those rights.
        addToToolBar(manageInput);
      }
    
    } else if (manageInput instanceof IMenuManager) {
    }
  }

  public int getRightStatus() {
    GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
    // Status 1 is kept when there is no user, a required right is missing, or the user is main
    // admin. 0 means all checks passed, and 2 means the MAC check failed.
    int ret = 1;
    // The null-user test comes first so the later isMainAdmin call never runs on null. Example: a
    // main admin gets 1 without any MAC-address check.
    if (DossierHibernatePlugin.getCurrentUser() != null &&
        global.hasRightPatientRecord() &&
        !DossierHibernatePlugin.getCurrentUser().isMainAdmin() &&
        global.hasRightEncounter()) {
      // Called only after every other condition holds, so a refused user never triggers the
      // MAC-address send.
      if (!IntroPlugin.getDefault().checkAndSendMacAddress()) {
        ret = 2;
      } else {
        ret = 0; 
      }
        
    }
    return ret;
  }
}
