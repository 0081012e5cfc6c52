package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.controls.AssistantCompletionChoice;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IAppointmentView;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.printing.PrintDialog;
import ca.ralvivio.medo_data.WebCalls;
import ca.ralvivio.web.ejb.medo_data.ApptsDataConfirmation;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

/**
 * Composite that draws appointments and periods on rvCanvas and builds the right-click menu for
 * them, in period-editing mode (mode 0) or appointment-editing mode (mode 1).
 */
public class RVDateControl extends Composite implements IRVControl {

	
	private static final String _MIN = Messages.getString("RVDateControl._MIN"); //$NON-NLS-1$

	static final String VOULEZVOUS_VRAIMENT_PASSER_EN_MODE_DEDITION_DE_PERIODES_ = Messages.getString("RVDateControl.VOULEZVOUS_VRAIMENT_PASSER_EN_MODE_DEDITION_DE_PERIODES_"); //$NON-NLS-1$
	private static final String DETRUIRE_LA_PERIODE = Messages.getString("RVDateControl.DETRUIRE_LA_PERIODE"); //$NON-NLS-1$
	static final String AVERTISSEMENT = Messages.getString("RVDateControl.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String PROPRIETES_DE_LA_PERIODE = Messages.getString("RVDateControl.PROPRIETES_DE_LA_PERIODE"); //$NON-NLS-1$
	private static final String AUCUN = Messages.getString("RVDateControl.AUCUN"); //$NON-NLS-1$
	private static final String ETAT_DU_RENDEZVOUS = Messages.getString("RVDateControl.ETAT_DU_RENDEZVOUS"); //$NON-NLS-1$
	private static final String NORMAL = Messages.getString("RVDateControl.NORMAL"); //$NON-NLS-1$

	/**
	 * Shortcut prefix added to menu labels: CMD on Mac, CTRL elsewhere. The two leading spaces
	 * keep it apart from the label, e.g. CONFIRME becomes "<text>  CTRL+I".
	 */
	private static final String ctrlCmdSign = LibPlugin.ON_MAC? "  CMD+": "  CTRL+";
	private static final String MESSAGE_LAISSE = Messages.getString("RVDateControl.MESSAGE_LAISSE") +ctrlCmdSign+"G";
	private static final String PAS_DE_REPONSE = Messages.getString("BaseGeneralControl.PAS_DE_REPONSE")+ctrlCmdSign+"D"; //$NON-NLS-1$
	private static final String CONFIRME = Messages.getString("RVDateControl.CONFIRME")+ctrlCmdSign+"I";
	private static final String A_DEPLACER = Messages.getString("RVDateControl.A_DEPLACER"); //$NON-NLS-1$
	private static final String VEUT_DEVANCER = Messages.getString("RVDateControl.VEUT_DEVANCER"); //$NON-NLS-1$
	private static final String NOTE_DU_RENDEZVOUS = Messages.getString("RVDateControl.NOTE_DU_RENDEZVOUS"); //$NON-NLS-1$
	private static final String RECHERCHER_PATIENT = Messages.getString("RVDateControl.RECHERCHER_PATIENT"); //$NON-NLS-1$
	private static final String MODE_EDITION_DE_PERIODES = Messages.getString("RVDateControl.MODE_EDITION_DE_PERIODES"); //$NON-NLS-1$
	private static final String MODE_EDITION_DE_RENDEZVOUS = Messages.getString("RVDateControl.MODE_EDITION_DE_RENDEZVOUS"); //$NON-NLS-1$
	private static final String PLACED = Messages.getString("RVDateControl.PLACED")+ctrlCmdSign+"K"; //$NON-NLS-1$
	private static final String ETAT_DU_PATIENT =  Messages.getString("RVDateControl.ETAT_DU_PATIENT"); //$NON-NLS-1$
	private static final String ENTREE = Messages.getString("RVDateControl.ENTREE"); //$NON-NLS-1$
	private static final String ARRIVE = Messages.getString("RVDateControl.ARRIVE")+ctrlCmdSign+"R";
	private static final String VU = Messages.getString("RVDateControl.VU")+ctrlCmdSign+"U";
	private static final String CANCEL = Messages.getString("RVDateControl.CANCEL")+ctrlCmdSign+"L"; //$NON-NLS-1$
	private static final String NOSHOW = Messages.getString("RVDateControl.NOSHOW")+ctrlCmdSign+"T";
	private static final String COPIER_LE_RENDEZVOUS = Messages.getString("RVDateControl.COPIER_LE_RENDEZVOUS")+ctrlCmdSign+"C";
	private static final String COPIER_LE_PATIENT = Messages.getString("RVDateControl.COPIER_LE_PATIENT")+ctrlCmdSign+"MAJ+C";
	private static final String COUPER_LE_RENDEZVOUS = Messages.getString("RVDateControl.COUPER_LE_RENDEZVOUS")+ctrlCmdSign+"X";
	private static final String OUVRIR_FICHE_PATIENT = Messages.getString("RVDateControl.OUVRIR_FICHE_PATIENT")+ctrlCmdSign+"MAJ+P";
	private static final String COLLER_DANS_RENDEZVOUS_ = Messages.getString("RVDateControl.COLLER_DANS_RENDEZVOUS_");
	private static final String ADD = Messages.getString("RVDateControl.ADD");


	/**
	 * Builds a new popup Menu on rvCanvas on every call, so nothing carries over between openings.
	 * Mode 0 gets period items. Mode 1 gets appointment items, but only when getDate() is
	 * non-null. Style 2, with both a template and a view, adds an item that switches mode.
	 */
	protected void showContextualMenu()
	{

		final Menu menu = new Menu(rvCanvas);

		if (mode == 0)
		{
			menu.setVisible(true);
			if (selectedPeriod != null)
			{

				MenuItem item = new MenuItem(menu, SWT.CASCADE);
				item.setText(DETRUIRE_LA_PERIODE);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						// Checked again at click time, because selectedPeriod is a field and can
						// change after the menu is built.
						if (selectedPeriod != null)
						{
							selectedPeriod.setDeleted();
							// The template is flagged as updated after a period is removed.
							dateTemplate.setUpdated();
							rvCanvas.redraw();
						}
					}
				});

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(PROPRIETES_DE_LA_PERIODE);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						editPeriodProperties();
					}
				});
			}
			else
			{
				//the item "Creer periode"
				MenuItem item = new MenuItem(menu, SWT.CASCADE);
				item.setText(CREER_PERIODE);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						// mousePositionY is read when the item is clicked, not when the menu is
						// built.
						createPeriodFromPropertieWindow(mousePositionY);
					}
				});
			}
		}
		else if (mode == 1 && getDate() != null)
		{
			
			// Clears the active appointment date before the appointment menu is built.
			BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();
			//take the appointment of the selection, if any
			final Appointment canBeToOpen = selectedAppointment != null? selectedAppointment.getAppointment(): null;
			// Listeners capture toOpen, which is the selection as it was when the menu opened.
			// Handlers that go through RVDateControl.this.selectedAppointment read the field when
			// they run instead.
			final Appointment toOpen = canBeToOpen;

			menu.setVisible(true);

			Patient patient;
			if (toOpen != null)
				patient = toOpen.getPatient();
			else
				patient = null;
			// Only a saved appointment (non-null id) gets the per-appointment items. An unsaved or
			// empty selection gets only the shared items further down.
			if (toOpen != null && toOpen.getId() != null) //the selected Appointment already exists
			{
									
				boolean isSansRdvs = toOpen.isSansRdvs();
				// Appointments with isSansRdvs get an assignment submenu with one entry per
				// appointment professional.
				if (isSansRdvs) {
					Menu menuMd = new Menu(menu);
					menuMd.setVisible(true);

					MenuItem item = new MenuItem(menu, SWT.CASCADE);
					item.setText("Assignation...");
					item.setMenu(menuMd);
					
					
					List<Professionnal> lstProfessionnals  = ProfessionnalDAO.getLstAppointmentProfessionnals();
					for (Professionnal prof:lstProfessionnals) {
						item = new MenuItem(menuMd, SWT.CASCADE);
						item.setText(prof.getName().trim());
						item.setEnabled(true);
						
							
						item.addSelectionListener(new SelectionAdapter(){
							public void widgetSelected(SelectionEvent e){
								if (view != null) 
									view.saveNoteApptData();

								// The clicked item's own label, the trimmed professional name, is
								// the value passed. Changing the label format changes what gets
								// written.
								toOpen.addProfNameToNote(RVDateControl.this.selectedAppointment, ((MenuItem) e.getSource()).getText(), true);
								
								rvCanvas.redraw();
							}
						});
					}
				} 
	
				
				if (toOpen.getIsDeleted().intValue() == 1) //on ne peut recuperer que si on supprimer un Appointment qui a ete cree (id != null)
				{
					MenuItem item = new MenuItem(menu, SWT.CASCADE);	
					item.setText(UNDELETE);
					item.addSelectionListener(new SelectionAdapter(){
						public void widgetSelected(SelectionEvent e)
						{
							if (view != null) 
								view.saveNoteApptData();
						
							toOpen.setIsDeleted(new Integer(0));
							toOpen.save();
							view.refreshAll();
						}
					});
				}
				
				// The confirmation e-mail is offered only for appointments that are not deleted
				// and whose patient status is not 2, the value the cancel item sets.
				if (toOpen.getIsDeleted().intValue() == 0 && toOpen.getPatientStatus().intValue() != 2) {
					MenuItem item = new MenuItem(menu, SWT.CASCADE);	
					item.setText(SEND_CONFIRM_EMAIL);
					item.addSelectionListener(new SelectionAdapter(){
						@Override
						public void widgetSelected(SelectionEvent e) {
							
							// A value of -1 blocks the feature. The user gets a warning and
							// nothing is sent.
							if (GlobalPreference.getIsAllowedToConfirmAppt().intValue() == -1) {
								MessageDialog.openWarning(getShell(), AVERTISSEMENT, FONCTION_NON_DISPONIBLE_APPELEZ_NOUS);
								return;
							}
							
							// Uses the patient's first contact of type 1. If there is none,
							// nothing is sent and no message is shown.
							ContactInformation courriel = BaseContactInformationDAO.getInstance().
									findFirstByTypeContactInformation(toOpen.getPatient().getPerson(), 1);
							if (courriel != null) {
								
								// The web call takes a batch keyed by client code. Here the batch
								// holds this single appointment.
								List<ApptsDataConfirmation> lst = new ArrayList<ApptsDataConfirmation>(1);
								ApptsDataConfirmation ac = new ApptsDataConfirmation();
								ac.setIdAppt(toOpen.getId());
								ac.setCourrielPatient(courriel.getContact());
								lst.add(ac);
								WebCalls.sendApptMailConfirmation(DossierHibernatePlugin.getGlobalPreference().getClientCode(), lst);
							}
						}
					});
				}
				
				Menu menuRdvs = new Menu(menu);
				menuRdvs.setVisible(true);

				
				MenuItem item = new MenuItem(menu, SWT.CASCADE);
				item.setText(RDVS);
				item.setMenu(menuRdvs);
				
				
					
				Menu menuRdvsPasses = new Menu(menuRdvs);
				menuRdvsPasses.setVisible(true);

				item = new MenuItem(menuRdvs, SWT.CASCADE);
				item.setText(RDVS_PASSE);
				item.setMenu(menuRdvsPasses);
				
				// the past appointments are loaded the first time the item is armed
				item.addArmListener(new ArmListener(){
					public void widgetArmed(ArmEvent e) {
						// The list is filled only while the submenu is still empty, so the query
						// runs once per popup. A new popup queries again because the menu is
						// rebuilt each time.
						if (menuRdvsPasses.getItemCount() == 0) {
							List<Appointment >lstAppt = BaseAppointmentDAO.getInstance().findPastAppointmentsByPatient(patient);
							for (int i = 0; i < lstAppt.size(); i++) {
								// A final copy of the loop index, so each item's listener opens
								// its own appointment from lstAppt.
								final int index = i;
								MenuItem apptItem = new MenuItem(menuRdvsPasses, SWT.CHECK);
								String texte = lstAppt.get(i).getName();
								apptItem.setText(texte);
								apptItem.setData(lstAppt.get(i));
								
								apptItem.addSelectionListener(new SelectionAdapter(){
									public void widgetSelected(final SelectionEvent e){
										IWorkbenchPage p = ControlsPlugin.getActivePage();
										if(p != null) {
											try {
												IViewPart apptView = p.showView("ca.ralvivio.dossier.appointment.ui.view.AppointmentView");
												if (apptView != null)
													((IAppointmentView)apptView).setAppointmentDate(lstAppt.get(index));
											} catch (PartInitException e1) {
												e1.printStackTrace();
											}
										}
									}
								});
							}
						}
					}
				});
				
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(final SelectionEvent e){

					}
				});
				
				final Menu menuRdvsFutures = new Menu(menuRdvs);
				menuRdvsFutures.setVisible(true);

				item = new MenuItem(menuRdvs, SWT.CASCADE);
				item.setText(RDVS_FUTURS);
				item.setMenu(menuRdvsFutures);
				
				item.addArmListener(new ArmListener(){
					public void widgetArmed(ArmEvent e) {
						if (menuRdvsFutures.getItemCount() == 0) {
							List<Appointment >lstAppt = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatient(patient);
							for (int i = 0; i < lstAppt.size(); i++) {
								// The future list leaves out the appointment the menu was opened
								// on, matched by id.
								if (lstAppt.get(i).getId().intValue() != toOpen.getId().intValue()) {
									final int index = i;
									MenuItem apptItem = new MenuItem(menuRdvsFutures, SWT.CHECK);
									apptItem.setText(lstAppt.get(i).getName());
									apptItem.setData(lstAppt.get(i));
									apptItem.addSelectionListener(new SelectionAdapter(){
										public void widgetSelected(final SelectionEvent e){
											IWorkbenchPage p = ControlsPlugin.getActivePage();
											if(p != null)
											{
												try {
													IViewPart apptView = p.showView("ca.ralvivio.dossier.appointment.ui.view.AppointmentView");
													apptView = p.findView("ca.ralvivio.dossier.appointment.ui.view.AppointmentView");
													((IAppointmentView)apptView).setAppointmentDate(lstAppt.get(index));
												} catch (PartInitException e1) {
													e1.printStackTrace();
												}
											}
										}
									});
								}
							}
						}
					}
				});
				
				//start a submenu to edit the state of the patient for the selected Appointment
				Menu menuPatientState = new Menu(menu);
				menuPatientState.setVisible(true);

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(ETAT_DU_PATIENT);
				item.setMenu(menuPatientState);
				
				
				
				// Arrived ---------------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(ARRIVE);
				// Check marks show the current patient status: 16 arrived, 4 seen, 2 cancelled, 8
				// no-show, 1 none, 32 placed. Each item sets the matching value.
				item.setSelection(toOpen.getPatientStatus().intValue() == 16);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						// Pending note edits in the view are saved before the appointment is
						// changed and the view refreshed. The same step starts most handlers
						// below.
						if (view != null) 
							view.saveNoteApptData();

						// The setter returns the appointment to save, or null. A save happens only
						// when it is non-null.
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setPatientArrived();
						if (apptTemp != null)
							apptTemp.save();
						
						refreshAllOrRedraw();
					}
				});

				// Vu ----------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(VU);
				item.setSelection(toOpen.getPatientStatus().intValue() == 4);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();

						toOpen.setPatientSeen(RVDateControl.this.selectedAppointment);
						refreshAllOrRedraw();
					}
				});

				// Cancel -----------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(CANCEL);
				item.setSelection(toOpen.getPatientStatus().intValue() == 2);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setPatientStatus(new Integer(2));
						if (apptTemp != null)
							apptTemp.save();
						
						refreshAllOrRedraw();
					}
				});

				// No show ----------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(NOSHOW);
				item.setSelection(toOpen.getPatientStatus().intValue() == 8);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();

						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setPatientStatus(new Integer(8));
						if (apptTemp != null)
							apptTemp.save();
						
						refreshAllOrRedraw();
					}
				});
	
				// check Annual examination -------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(EXAMEN_ANNUEL);
				item.setSelection(toOpen.getIsAnnualExam().intValue() == 1);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						chekcIsAnnualExamination(toOpen);
					}
				});

				// aucun ----------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(AUCUN);
				item.setSelection(toOpen.getPatientStatus().intValue() == 1);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						// Unlike the other status items, this one sets the value on both the
						// selection and toOpen, saves toOpen and only redraws the canvas. Item 16
						// of the appointment status menu works the same way.
						RVDateControl.this.selectedAppointment.setPatientStatus(new Integer(1));
						toOpen.setPatientStatus(new Integer(1));
						toOpen.save();

						rvCanvas.redraw();
					}
				});

				// Placed --------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(PLACED);
				item.setSelection(toOpen.getPatientStatus().intValue() == 32);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.setPatientPlaced(RVDateControl.this.selectedAppointment);
						if (apptTemp != null)
							apptTemp.save();
						
						refreshAllOrRedraw();
					}
				});

				//start a submenu to edit the state of this Appointment

				final Menu menuStatus = new Menu(menu);
				menuStatus.setVisible(true);

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(ETAT_DU_RENDEZVOUS);
				item.setMenu(menuStatus);
				
				// Normal -----------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(NORMAL);
				// Check marks show the appointment status: 1 normal, 2 message left, 32 no answer,
				// 4 confirmed, 8 to move, 16 wants an earlier date.
				item.setSelection(toOpen.getStatus().intValue() == 1);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(1));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
						
					}
				});

				// Message laisse ======-----------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(MESSAGE_LAISSE);
				item.setSelection(toOpen.getStatus().intValue() == 2);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(2));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});

				// Pas de reponse ----------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(PAS_DE_REPONSE);
				item.setSelection(toOpen.getStatus().intValue() == 32);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(32));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});

				// Confirme ------------------------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(CONFIRME);
				item.setSelection(toOpen.getStatus().intValue() == 4);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(4));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});

				// A deplacer ----------------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(A_DEPLACER);
				item.setSelection(toOpen.getStatus().intValue() == 8);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(8));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});
				
				// Veut Devancer -------------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(VEUT_DEVANCER);
				item.setSelection(toOpen.getStatus().intValue() == 16);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						RVDateControl.this.selectedAppointment.setStatus(new Integer(16));
						toOpen.setStatus(new Integer(16));
						toOpen.save();
						rvCanvas.redraw();
					}
				});

				
				//start a submenu to select the type of Appointment for this Appointment
				final Menu menuTypes = new Menu(menu);
				menuTypes.setVisible(true);

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(TYPE_DE_RDVS);
				item.setMenu(menuTypes);
				
				final List<TypeAppointment> itemsApptsList = new ArrayList<TypeAppointment>();
				
				
				// Lists type id 1, types with no professional, and types whose professional
				// matches this date's professional.
				for (TypeAppointment typeAppt : TypeAppointment.getTypeAppointments()) {
					
					
					if (typeAppt != null && typeAppt.getId().intValue() == 1 || 
							typeAppt.getProfessionnal() == null ||
							typeAppt.getProfessionnal().getId().intValue() == date.getProfessionnal().getId().intValue()) {
						
						itemsApptsList.add(typeAppt);
					}
				}
					

				for (final TypeAppointment typeAppt: itemsApptsList) {
					item = new MenuItem(menuTypes, SWT.CHECK);
					// Label is code, trimmed name and, when the duration is non-zero, the
					// duration. Example: code "A", name "Suivi ", duration 15 gives "A: Suivi, 15"
					// plus _MIN. A duration of 0 drops the suffix.
					item.setText(typeAppt.getCode()+": "+typeAppt.getName().trim()+(typeAppt.getDureeAppointment().intValue() == 0? "":", "+typeAppt.getDureeAppointment().intValue()+ _MIN));
					// Always enabled here, because this block runs only when toOpen has an id.
					item.setEnabled(toOpen.getId() != null);
					item.setSelection(toOpen.getTypeAppointment().getId().intValue() == typeAppt.getId().intValue());
					final TypeAppointment typeFinal = typeAppt;
					
					item.addSelectionListener(new SelectionAdapter(){
						public void widgetSelected(SelectionEvent e)
						{			
							if (view != null) 
								view.saveNoteApptData();
							
							RVDateControl.this.setTypeToAppointment(toOpen, typeFinal);
						}
					});
				}

				// Loads the note proposals of control -23. They are limited to the user's person
				// when the user has one, otherwise all proposals of that type are used.
				List <ICompletionProposalHibernate> lstCompletionProposal;
				if (user.getIdPerson() != null) 
					lstCompletionProposal = BaseCompletionProposalDAO.getInstance().
						findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23), 
							(user.getIdPerson()) );
				else {
					lstCompletionProposal = BaseCompletionProposalDAO.getInstance().
						findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23));
				}
				// The replace and add note submenus appear only when at least one proposal exists.
				if (lstCompletionProposal.size() > 0) {
					
					final Menu menuReplace = new Menu(menu);
					menuReplace.setVisible(true);
					
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(NOTE_DU_RENDEZVOUS+REPLACE);
					item.setMenu(menuReplace);
					
					
					final Menu menuAdd = new Menu(menu);
					menuAdd.setVisible(true);
					
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(NOTE_DU_RENDEZVOUS+ADD);
					item.setMenu(menuAdd);
					
				
					
					
					ICompletionProposalHibernate completionProposal = null;
					
					
					for (int i = 0; i < lstCompletionProposal.size(); i++) {
						completionProposal = lstCompletionProposal.get(i);
						// Entry 0 is the menu label. Entry 1 is the text written into the note.
						final String[] writeString = completionProposal.getCompletionProposalStrings();
						
						item = new MenuItem(menuReplace, SWT.CASCADE);
						item.setText(writeString[0]);
						item.addSelectionListener(new SelectionAdapter(){
							public void widgetSelected(SelectionEvent e)
							{
								String newString = writeString[1];
								// Text containing "${" opens the assistant so the placeholders can
								// be filled. If the dialog is not confirmed, the text becomes "".
								// For replace, that empties the note.
								if (newString.indexOf("${") > -1) {
									AssistantCompletionChoice win = new AssistantCompletionChoice(null, LibPlugin.getDefault().getShell(), newString, lstCompletionProposal);
									int rep = win.open();
									if (rep == org.eclipse.jface.window.Window.OK) {
										newString = win.getTextToWrite();										
									} else {
										newString = "";
									}
								}
								
								RVDateControl.this.selectedAppointment.setApptNote(newString);
								RVDateControl.this.selectedAppointment.getAppointment().save();
								// The selection is reset to (-1, -1) after the note is written.
								RVDateControl.this.setSelection(new Point(-1, -1));
								refreshAllOrRedraw();
							}
						});
						
						item = new MenuItem(menuAdd, SWT.CASCADE);
						item.setText(writeString[0]);
						item.addSelectionListener(new SelectionAdapter(){
							public void widgetSelected(SelectionEvent e)
							{			
								if (view != null) 
									view.saveNoteApptData();
								
								String newString = writeString[1];
								if (newString.indexOf("${") > -1) {
									AssistantCompletionChoice win = new AssistantCompletionChoice(null, LibPlugin.getDefault().getShell(), newString, lstCompletionProposal);
									int rep = win.open();
									if (rep == org.eclipse.jface.window.Window.OK) {
										newString = win.getTextToWrite();										
									} else {
										newString = "";
									}
								}
								
								// Appends after a space, e.g. note "Suivi" plus proposal "OK"
								// gives "Suivi OK". If the assistant is cancelled, the note only
								// gains a trailing space.
								newString = toOpen.getNote()+ " "+newString;
								RVDateControl.this.selectedAppointment.setApptNote(newString);
								toOpen.setNote(newString);
								toOpen.save();
								RVDateControl.this.setSelection(new Point(-1, -1));
								refreshAllOrRedraw();
							}
						});
					}
				}
				
				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(COUPER_LE_RENDEZVOUS);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{		
						if (view != null) 
							view.saveNoteApptData();
						
						moveAppointment(toOpen);
					}
				});

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(COPIER_LE_RENDEZVOUS);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						// Stores a clone. The paste item below uses it when the clicked slot has
						// no patient.
						copiedAppointment = toOpen.clone();
					}
				});

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(COPIER_LE_PATIENT);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						// PATIENT_COPY is static and shared. It can hold a Patient, a
						// PatientRecall or an Appointment; the paste label below handles all
						// three.
						DossierHibernatePlugin.PATIENT_COPY = toOpen.getPatient();
					}
				});

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(SUPPRIMER_LE_RENDEZVOUS);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						supprimerAppointment(toOpen, false);
					}
				});

				item = new MenuItem(menu, SWT.SEPARATOR);
				
				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(SUPPRIMER_RAPPEL);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						createRecall(toOpen);
					}
				});

				
			}
			
			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			item.setText(RECHERCHER_RDVS_A_DEVANCER);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					// With no existing appointment, one is created from the current selection at
					// click time.
					rechercherRdvsADevancer(toOpen == null? createAppointmentForSelection(): toOpen);
				}
			});
			item.setEnabled(true);
			
			item = new MenuItem(menu, SWT.CASCADE);
			
			// The same slot shows either "paste appointment" or "open patient record". The paste
			// label appears only when the slot has no patient, an appointment was copied and the
			// selection allows adding. The handler checks patient first.
			if (patient == null && copiedAppointment != null && this.canSelectPeriodAndAddAppt()) {
				item.setText(COLLER_LE_RENDEZVOUS_+" "+copiedAppointment.getAppointmentTextProfessionnal().trim());
				item.setEnabled(true);
			} else {
				
				item.setText(OUVRIR_FICHE_PATIENT);
				item.setEnabled(patient != null && user.hasRightConsultPatient()); 
			}
			
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					try {
						if (patient != null)
							ControlsPlugin.getDefault().openEditor(patient, "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
						else if (copiedAppointment != null) {
							
							pasteRdvs(toOpen == null? createAppointmentForSelection(): toOpen);
						}
					}
					catch(Exception ex) 
					{
						// Failures while opening the editor or pasting are logged and not shown to
						// the user.
						LibPlugin.log("Erreur", ex);
					}
				}
			});

			item = new MenuItem(menu, SWT.CASCADE);
		
			item.setText(RECHERCHER_PATIENT+" "+ENTREE);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					assignPatientToThisRv(toOpen == null? createAppointmentForSelection(): toOpen);
				}
			});
			item.setEnabled(canSelectPeriodAndAddAppt());
			
			item = new MenuItem(menu, SWT.CASCADE);
		
			// Builds "name (record number)" from whichever type PATIENT_COPY holds. Any other type
			// gives an empty name.
			String textForItem = "";
			if (DossierHibernatePlugin.PATIENT_COPY instanceof Patient)
				textForItem = ((Patient) DossierHibernatePlugin.PATIENT_COPY).getName()+" ("+((Patient) DossierHibernatePlugin.PATIENT_COPY).getPatientRecordNumber()+")";
			else if (DossierHibernatePlugin.PATIENT_COPY instanceof PatientRecall)
				textForItem = ((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient().getName()+" ("+((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient().getPatientRecordNumber()+")";
			else if (DossierHibernatePlugin.PATIENT_COPY instanceof Appointment)
				textForItem = ((Appointment) DossierHibernatePlugin.PATIENT_COPY).getPatient().getName()+" ("+((Appointment) DossierHibernatePlugin.PATIENT_COPY).getPatient().getPatientRecordNumber()+")";
					
			item.setText(COLLER_DANS_RENDEZVOUS_+" "+(DossierHibernatePlugin.PATIENT_COPY != null? textForItem :"")+ctrlCmdSign+"MAJ+V ");
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					
					pastePatientToRdvs(toOpen == null? createAppointmentForSelection(): toOpen);
				}
			});
			
			// Enabled only when something was copied and the selection allows adding an
			// appointment.
			item.setEnabled(DossierHibernatePlugin.PATIENT_COPY !=null && canSelectPeriodAndAddAppt());

			item = new MenuItem(menu, SWT.CASCADE);
			
			
			item.setText(VOIR_DETAILS_RENDEZVOUS);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{		
					showSelectedRv();
				}
			});
			
			// The print submenu is built only for saved appointments, so the id checks inside it
			// are always true.
			if (toOpen != null && toOpen.getId() != null) {

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(IMPRESSION);
				
				Menu menuPrint = new Menu(menu);
				menuPrint.setVisible(true);
				
				item.setMenu(menuPrint);
				
				item = new MenuItem(menuPrint, SWT.CASCADE);
				item.setText(PATIENT);
				item.setEnabled(toOpen.getPatient() != null);
				item.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent e) {
	
					new PrintDialog(LibPlugin.getDefault().getShell(), toOpen.getPatient(), false);
				}
				});
				
				item = new MenuItem(menuPrint, SWT.PUSH);
				item.setText(CE_RDVS);
				item.setEnabled(toOpen.getId() != null && toOpen.getPatient() != null);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e) {
		
						new ca.ralvivio.dossier.appointment.ui.printing.PrintDialog(LibPlugin.getDefault().getShell(), toOpen);
					}
				});
				
				item = new MenuItem(menuPrint, SWT.PUSH);
				item.setText(RDVS_FUTURS);
				item.setEnabled(toOpen.getId() != null && toOpen.getPatient() != null);
				item.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent e) {
	
					// Prints the patient's future appointments. The argument 1 selects that mode
					// of the appointment PrintDialog.
					new ca.ralvivio.dossier.appointment.ui.printing.PrintDialog(LibPlugin.getDefault().getShell(), patient, 1);
				}
				});
			}
		}

		
		// The mode switch appears only for style 2 with a template and a view. Its label names the
		// mode that a click switches to.
		if (style == 2 && dateTemplate != null && view != null)
		{
			MenuItem item = new MenuItem(menu, SWT.SEPARATOR);
			item = new MenuItem(menu, SWT.CASCADE);
			if (mode == 1)
				item.setText(MODE_EDITION_DE_PERIODES);
			else if (mode == 0)
				item.setText(MODE_EDITION_DE_RENDEZVOUS);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					// Only the switch into period editing asks for confirmation. Switching back
					// calls changeToModeApptEdition directly.
					if (mode == 1)
					{
						MessageBox msg = new MessageBox(getShell(), SWT.YES | SWT.NO);
						msg.setText(AVERTISSEMENT);
						msg.setMessage(VOULEZVOUS_VRAIMENT_PASSER_EN_MODE_DEDITION_DE_PERIODES_);
						if (msg.open() == SWT.YES)
						{
							//dateTemplate becomes the new copy and preModificationTemplate becomes the old one unmodified
							AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
							dateTemplate.copyTo(newDateTemplate);
							// The copy is marked not reusable and attached to this date. Period
							// edits then go to the copy, and the original stays unchanged in
							// preModificationTemplate.
							newDateTemplate.setIsReusable(new Integer(0));
							date.setDateTemplate(newDateTemplate);
							preModificationTemplate = dateTemplate;
							dateTemplate = newDateTemplate;

							setMode(0);
						}
					}
					else if (mode == 0)
					{
						changeToModeApptEdition();
					}
					// Refreshes in every case, including when the user answers No.
					refresh();
				}
			});
		}
	}

}
