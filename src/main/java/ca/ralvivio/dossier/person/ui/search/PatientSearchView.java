/*
 * Provides the patient search view: it builds a form of search filters, runs the patient query
 * through the DAO layer, and hands the picked patient to whichever control opened the search.
 * search validates the date fields, resolves the professional, appointment-type and extra-field
 * filters, and turns the DAO rows into SearchItems. selectionDone looks at the runtime type of
 * getReferencedControl() and then does one of these: assigns an appointment, merges a duplicate
 * record, opens an editor, or fills a field. setInitialControlValue can start a search as soon as
 * the view opens, for a referenced Professionnal or a health-number field. For a professional
 * user, the "search among my patients" checkbox is saved in an XML settings file after each search
 * and reloaded when the form is built.
 */
package ca.ralvivio.dossier.person.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.FusionPatient;
import ca.ralvivio.dossier.hibernate.FusionPatientId;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IAppointmentView;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.INamText;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IPatientList;
import ca.ralvivio.dossier.person.ui.IPatientReport;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.patient.BasePatientControl;
import ca.ralvivio.dossier.person.ui.patient.FusionPatientEditor;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The referenced control set on the base view decides both which results are kept in search and
 * what a pick does in selectionDone. Its type can be a non-Control object such as a Professionnal.
 */
@SuppressWarnings("restriction")
public class PatientSearchView extends BaseSearchView {

	/**
	 * RAPPEL, DERNIERE_ACTIVITE and APPOINTMENT label the three date filters inside the
	 * invalid-date messages that search builds.
	 */
	private static final String RAPPEL = Messages.getString("PatientSearchView.RAPPEL"); //$NON-NLS-1$

	private static final String DERNIERE_ACTIVITE = Messages.getString("PatientSearchView.DERNIERE_ACTIVITE"); //$NON-NLS-1$
	private static final String DATES_DE_ = Messages.getString("PatientSearchView.DATES_DE_"); //$NON-NLS-1$
	private static final String _NON_VALIDE = Messages.getString("PatientSearchView._NON_VALIDE"); //$NON-NLS-1$
	private static final String LA_PREMIERE_DATE_DOIT_PRECEDER_LA_DEUXIEME = Messages
			.getString("PatientSearchView.LA_PREMIERE_DATE_DOIT_PRECEDER_LA_DEUXIEME"); //$NON-NLS-1$
	private static final String RECHERCHER_PARMI_MES_PATIENTS = Messages.getString("PatientSearchView.RECHERCHER_PARMI_MES_PATIENTS"); //$NON-NLS-1$

	private static final String RAFFINER = Messages.getString("PatientSearchView.RAFFINER"); //$NON-NLS-1$
	private static final String NOMPRENOMNO_DE_DOSSIER = Messages.getString("PatientSearchView.NOMPRENOMNO_DE_DOSSIER"); //$NON-NLS-1$
	private static final String DOSSIER_HOPITAL = Messages.getString("PatientSearchView.DOSSIER_HOPITAL"); //$NON-NLS-1$
	private static final String DATE_ACTIVITE = Messages.getString("PatientSearchView.DATE_ACTIVITE"); //$NON-NLS-1$
	private static final String TELEPHONE = Messages.getString("PatientSearchView.TELEPHONE"); //$NON-NLS-1$
	private static final String DATE_RAPPEL = Messages.getString("PatientSearchView.DATE(S)_RAPPEL(S)"); //$NON-NLS-1$
	private static final String FORMAT_99999999_OU_9999999999999999 = Messages
			.getString("PatientSearchView.FORMAT_99999999_OU_9999999999999999"); //$NON-NLS-1$
	private static final String LA_NOTE_CONTIENT = Messages.getString("PatientSearchView.LA_NOTE_CONTIENT"); //$NON-NLS-1$
	private static final String AFFICHER_TOUS = Messages.getString("PatientSearchView.AFFICHER_TOUS"); //$NON-NLS-1$
	static final String NEW_ENCOUNTER = Messages.getString("PatientSearchView.NEW_ENCOUNTER"); //$NON-NLS-1$
	static final String RDVS_FUTURS = Messages.getString("PatientSearchView.RDVS_FUTURS"); //$NON-NLS-1$
	static final String RDVS_PASSE = Messages.getString("PatientSearchView.RDVS_PASSE"); //$NON-NLS-1$
	private static final String KEEP_OPEN = Messages.getString("PatientSearchView.KEEP_OPEN"); //$NON-NLS-1$
	private static final String KEEP_SECTION_OPEN = Messages
			.getString("PatientSearchView.KEEP_SECTION_OPEN"); //$NON-NLS-1$
	private static final String STAY_HERE = Messages.getString("PatientSearchView.STAY_HERE"); //$NON-NLS-1$
	private static final String KEEP_CUROR_HERE = Messages.getString("PatientSearchView.KEEP_CUROR_HERE"); //$NON-NLS-1$
	private static final String APPOINTMENT = Messages.getString("PatientSearchView.APPOINTMENT"); //$NON-NLS-1$
	static final String COPIER_LE_NUMERO_DE_DOSSIER = Messages.getString("PatientSearchView.COPIER_LE_NUMERO_DE_DOSSIER"); //$NON-NLS-1$
    private static final String DIAGNOSTIC = Messages.getString("PatientSearchView.DIAGNOSTIC"); //$NON-NLS-1$
	private static final String SAISIR_2_CARACTERES_OU_PLUS_CORRESPONDANT_A_UN_CODE_OU_UN_MOT_DU_DIAGNOSTIC = Messages.getString("PatientSearchView.SAISIR_2_CARACTERES_OU_PLUS_CORRESPONDANT_A_UN_CODE_OU_UN_MOT_DU_DIAGNOSTIC"); //$NON-NLS-1$
	private static final String AUTRES_CHAMPS = Messages.getString("PatientSearchView.AUTRES_CHAMPS"); //$NON-NLS-1$
	private static final String ASSIGN_ERROR = Messages.getString("PatientSearchView.ASSIGN_ERROR"); //$NON-NLS-1$
	/**
	 * The order of these labels in the cboRdvsStatus and cboRdvsPt item arrays fixes their
	 * indexes, with "S/O" at 0. search passes those raw indexes to the DAO, and
	 * setInitialControlValue selects status index 5, which is VEUT_DEVANCER.
	 */
	private static final String NORMAL = Messages.getString("PatientSearchView.NORMAL"); //$NON-NLS-1$
	private static final String MESSAGE_LAISSE = Messages.getString("PatientSearchView.MESSAGE_LAISSE"); //$NON-NLS-1$
	private static final String PAS_DE_REPONSE = Messages.getString("PatientSearchView.PAS_DE_REPONSE"); //$NON-NLS-1$
	private static final String CONFIRME = Messages.getString("PatientSearchView.CONFIRME"); //$NON-NLS-1$
	private static final String A_DEPLACER = Messages.getString("PatientSearchView.A_DEPLACER"); //$NON-NLS-1$
	private static final String VEUT_DEVANCER = Messages.getString("PatientSearchView.VEUT_DEVANCER"); //$NON-NLS-1$
	private static final String ARRIVE = Messages.getString("PatientSearchView.ARRIVE"); //$NON-NLS-1$
	private static final String VU = Messages.getString("PatientSearchView.VU"); //$NON-NLS-1$
	private static final String ANNULE = Messages.getString("PatientSearchView.ANNULE"); //$NON-NLS-1$
	private static final String NE_SEST_PAS_PRESENTE = Messages.getString("PatientSearchView.NE_SEST_PAS_PRESENTE"); //$NON-NLS-1$
	private static final String AUCUN = Messages.getString("PatientSearchView.AUCUN"); //$NON-NLS-1$
	private static final String PLACED = Messages.getString("PatientSearchView.PLACED"); //$NON-NLS-1$

	protected MyLabel lblNameDossier;
	protected FormMaskedText txtNameDossier;
	protected MyLabel lblNoDossierHospital;
	protected FormMaskedText txtNoDossierHospital;
	protected MyLabel lblRdvsToMove;
	protected FormCombo cboRdvsStatus;
	protected FormCombo cboProf;
	protected FormCombo cboProfRdv;
	protected FormCombo cboTypeAppointment;
	protected FormCombo cboFields;
	protected FormMaskedText txtFieldSearch;
	protected MyLabel lblTelephone;
	protected FormMaskedText txtTelephone;
	protected MyLabel lblDate;
	protected FormMaskedText txtDate;
	protected MyLabel lblDateRapp;
	protected FormMaskedText txtDateRapp;
	protected MyLabel lblNote;
	protected FormMaskedText txtNote;
	protected MyLabel lblDx;
	protected FormMaskedText txtDx;
	/**
	 * cboRdvsPt, txtDateRdv and txtNoteRdv belong to the nested appointment section. Their values
	 * filter patients by their appointments.
	 */
	protected FormCombo cboRdvsPt;
	protected FormMaskedText txtDateRdv;
	protected FormMaskedText txtNoteRdv;
	protected Section secPlus;
	/**
	 * btnNoLimit is sent to the DAO as its first argument. btnKeepOpen stops selectionDone from
	 * closing the view. btnKeepFocus keeps the cursor in the name field after a search.
	 */
	private MyButton btnNoLimit;
	private MyButton btnKeepOpen;
	private MyButton btnKeepFocus;
	/**
	 * Holds the patient from the latest pick in selectionDone for most control types.
	 */
	protected Patient patient;
	/**
	 * Created only when the current user is a professional. In that case cboProf stays null, and
	 * search and setInitialControlValue tell the two layouts apart by which of the two is null.
	 */
	private MyButton btnInMyPatient;
	/**
	 * Set to the current user's professional record when that user is not the main admin. A
	 * referenced Professionnal can replace it in setInitialControlValue, and it also serves as the
	 * settings key for the saved checkbox state.
	 */
	private Professionnal professionnal;
	private String patientSearchFile;
	private DialogSettings patientSearchInfo;
	/**
	 * Loaded once when the class is first initialized and shared by every instance. Both
	 * professional combos are filled from it, so their indexes match positions in this list.
	 */
	private static List<Professionnal> lstProfessionnals = ProfessionnalDAO.getLstAppointmentProfessionnals();
	/**
	 * Rebuilt by fillDataForAppointment with the valid appointment types, sorted by code.
	 */
	protected List<TypeAppointment> itemsApptsList = null;
	/**
	 * Sorts appointment types by their code string, so the type combo lists them in code order.
	 */
	protected Comparator<TypeAppointment> compTypeAppt = new Comparator<TypeAppointment> () {

		public int compare(TypeAppointment o1, TypeAppointment o2) {

			return o1.getCode().compareTo(o2.getCode());
		}
	};


	@Override
	protected void selectionDone(SearchItem item) {

		try {

			// Read once here because both of the editor-opening fallbacks below check its
			// patient-record right.
			GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
			if (getReferencedControl() != null) {
				if (getReferencedControl() instanceof IRVControl) {
					if ( ! ((IRVControl) getReferencedControl()).isDisposed()  ) {
						// An appointment grid is waiting to have a patient put on its pending
						// appointment.
						Patient theSelectedPatient = ((AppointmentLists.PatientListText)item.getData()).getPatient();
						Appointment appt = (Appointment) ((IRVControl)getReferencedControl()).getAppointmentToAssign();
						appt.setPatient( theSelectedPatient );
						theSelectedPatient.sayMessageForAppointment( appt );

						// The patient is saved onto the appointment only when the grid accepts the
						// check for other appointments and still has a selection point. A refused
						// check clears the patient again, so the appointment stays unassigned.
						if( ((IRVControl)getReferencedControl()).checkForFutureAndOtherAppointments() ) {
							Point p = ((IRVControl)getReferencedControl()).getSelection();
							// The grid's selection point is read before saving and restored
							// afterwards. This keeps the same cell selected across the reload.
							if (p != null) {
								((IRVControl)getReferencedControl()).saveAppointment( appt, 1, 0 );
								((IRVControl)getReferencedControl()).setSelectedAppointment( appt );
								((IRVControl)getReferencedControl()).setSelection( p );
								((IRVControl)getReferencedControl()).reload();
							}
						} else {
							appt.setPatient( null );
						}
					}
				} else {
					// In a merge, the picked patient is the duplicate and the editor's input is
					// the master record.
					if ( getReferencedControl() instanceof FusionPatientEditor ) {
						if( ! ((FusionPatientEditor)getReferencedControl()).isDisposed() ) {
							patient = ((AppointmentLists.PatientListText)item.getData()).getPatient();
							Patient patientMaitre = (Patient)((FusionPatientEditor)getReferencedControl()).getEditorInput();
							boolean rep = MessageDialog.openConfirm( LibPlugin.getDefault().getShell(), "Fusion de fiche", "Veuillez confirmer le fusionnement des donn\ufffdes du patient 'doublon' :\r" +  patient.getListText() + '\r' +
																"Avec celles du patient ma\ufffdtre : " + '\r' +
																patientMaitre.getListText() + '\r' + '\r' + 
																"Notez que la fiche du 'doublon' sera d\ufffdsactiv\ufffde et son NAM et son num\ufffdro de dossier seront mis dans sa case note.");
							if ( rep ) {
								// Before the duplicate is deleted, its health insurance number is
								// moved into its person note and cleared on the patient. The
								// person is then saved and a FusionPatient link to the duplicate's
								// id is added to the master's editor.
								String nam = patient.getHealthInsuranceNumber();
								patient.getPerson().setNote(  patient.getPerson().getNote() + '\r' + nam  );
								patient.setHealthInsuranceNumber( "" );
								patient.delete();
								BasePersonDAO.getInstance().save(patient.getPerson() );
								// Only the duplicate's id is set here. The first part of the key
								// is left null, for the master editor to complete.
								FusionPatientId fpi = new FusionPatientId( null, patient.getId() );
								FusionPatient fp = new FusionPatient( fpi );
								((FusionPatientEditor)getReferencedControl()).addFusionPatient( fp ); 
							}
						}
					} else {
						// In a patient list, a patient already present in the list is opened in
						// its own editor type and becomes the element to refresh. Otherwise the
						// patient opens in the multi-editor, which needs both the user right and
						// the global right.
						if ( getReferencedControl() instanceof IPatientList ) {
							ITreeElements patientElement = ((IPatientList)getReferencedControl()).getPatient(((AppointmentLists.PatientListText)item.getData()).getPatient());
							if (patientElement != null && patientElement.isEditRightOk()) {
								IEditorPart theEditor = ControlsPlugin.getDefault().openEditor(patientElement.getEditorInput(), patientElement.getEditorClass());
								if (theEditor instanceof IBaseEditor) {
									IBaseEditor editor = (IBaseEditor) theEditor;
									editor.setElementToRefresh( patientElement );
									if ( patientElement.getParent() == null ) {
										System.err.println("PARENT NULL !!!");
									}
								}
							} else {
								if ( DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() && global.hasRightPatientRecord()) {
									ControlsPlugin.getDefault().openEditor(((AppointmentLists.PatientListText)item.getData()).getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
								}
							}

						} else {
							// A label shows the patient's name and keeps the patient as its data,
							// so its owner can read it back later.
							if ( getReferencedControl() instanceof MyLabel ) {
								MyLabel lbl = ( MyLabel ) getReferencedControl();
								patient = ((AppointmentLists.PatientListText)item.getData()).getPatient();
								if ( ! lbl.isDisposed() ) {
									lbl.setText( patient.getName() );
									lbl.setData( patient );
								}
							} else {
								// A "searchReturnNAM" flag set to true on the field makes it
								// receive the health insurance number as text. Without the flag,
								// the patient goes to the field's callback.
								if ( getReferencedControl() instanceof MySearchText ) {
									MySearchText txt = ( MySearchText ) getReferencedControl();
									patient = ((AppointmentLists.PatientListText)item.getData()).getPatient();
									if ( txt.getData("searchReturnNAM") != null && (Boolean)txt.getData("searchReturnNAM")) {
										txt.setText( patient.getHealthInsuranceNumber() );
									} else {
										txt.callback( patient );
									}
									// A patient with no id is saved, person first and then
									// patient, before it is linked to an appointment or passed on.
									if ( patient.getId() == null ) {
										patient.getPerson().save();
										patient.save();
									}
									// A field that carries an appointment under "rdvs" gets the
									// patient set on that appointment directly.
									if ( txt.getData("rdvs") != null ) {
										((Appointment) txt.getData("rdvs")).setPatient(patient);
									}
									// A Modify event is fired by hand so that listeners on the
									// field react as if the user had typed.
									txt.getMyText().notifyListeners(SWT.Modify, new Event());
								}else {
									// A masked field receives either the health insurance number
									// or the record number as text, based on the same
									// "searchReturnNAM" flag.
									if ( getReferencedControl() instanceof FormMaskedText ) {
										FormMaskedText txt = ( FormMaskedText ) getReferencedControl();
										patient = ((AppointmentLists.PatientListText)item.getData()).getPatient();
										if ( txt.getData("searchReturnNAM") != null && (Boolean)txt.getData("searchReturnNAM")) {
											txt.setText( patient.getHealthInsuranceNumber() );
										} else {
											txt.setText( patient.getPatientRecordNumber() );
										}
										if ( patient.getId() == null ) {
											patient.getPerson().save();
											patient.save();
										}
										if ( txt.getData("rdvs") != null ) {
											((Appointment) txt.getData("rdvs")).setPatient(patient);
										}
										// Focus comes back to the field before the Modify event,
										// so its listeners run with the field active.
										txt.setFocus();
										txt.notifyListeners(SWT.Modify, new Event() );
									} else {
										// For any other control that is still alive, the patient
										// is copied into it. A disposed control, or an object that
										// is not a Control, falls through to opening the patient
										// in the multi-editor.
										if (getReferencedControl() instanceof Control && ! ( (Control) getReferencedControl()).isDisposed()) {
											patient = ((AppointmentLists.PatientListText)item.getData()).getPatient();
											if ( getReferencedControl() instanceof INamText) {
												// The health-number field is filled only when the
												// trimmed number has exactly 12 characters. The
												// patient is stored as data on its text in every
												// case.
												if ( patient.getHealthInsuranceNumber().trim().length() == 12 ) {
													// With validation type 2, the field can take either
													// the record number or the health insurance number,
													// depending on "searchReturnNAM". Other types always
													// take the health insurance number. A FocusOut event
													// is then fired, so the field runs its own checks.
													if (( (INamText) getReferencedControl()).getTypeValidation() == 2) {
														if ( ((Control) getReferencedControl()).getData("searchReturnNAM") != null && (Boolean)(((Control) getReferencedControl()).getData("searchReturnNAM"))) {
															( (INamText)getReferencedControl()).setBdText( patient.getHealthInsuranceNumber().trim() );
														} else {
															( (INamText)getReferencedControl()).setBdText( patient.getPatientRecordNumber().trim() );
														}
														( (INamText)getReferencedControl()).getMyText().notifyListeners(SWT.FocusOut, new Event() );
													} else {
														( (INamText)getReferencedControl()).setBdText( patient.getHealthInsuranceNumber().trim() );
														( (INamText)getReferencedControl()).getMyText().notifyListeners(SWT.FocusOut, new Event() );
													}
												}
												( (INamText)getReferencedControl()).getMyText().setData(patient);
											} else {
												if ( getReferencedControl() instanceof FormMaskedText) {
													FormMaskedText txt = ( FormMaskedText ) getReferencedControl();
													if ( txt.getData("searchReturnNAM") != null && (Boolean)txt.getData("searchReturnNAM")) {
														txt.setText( patient.getHealthInsuranceNumber() );
													} else {
														txt.setText( patient.getPatientRecordNumber() );
													}
													txt.setFocus();
												
													if ( patient.getId() == null ) {
														patient.getPerson().save();
														patient.save();
													}
													txt.notifyListeners(SWT.Modify, new Event() );
												} else {
													if ( getReferencedControl() instanceof MyLabel ) {
														MyLabel txt = ( MyLabel ) getReferencedControl();
														txt.setText( patient.getName() );
														txt.setData( patient );
													}
												}
											}
										} else {
											if ( DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() && global.hasRightPatientRecord()) {
												ControlsPlugin.getDefault().openEditor(((AppointmentLists.PatientListText)item.getData()).getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
											}
										}
									}
								}
							}
						}
					}

				}
			}
			// The picked patient is recorded as last used under 5, the same number getSearchId
			// returns.
			BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(  ((AppointmentLists.PatientListText)item.getData()).getPatient().getId(), 5, DossierHibernatePlugin.getCurrentUser());
			// Closing happens before the timer below starts, so the simulated click reaches the
			// grid after this view is gone.
			if (  ! btnKeepOpen.getSelection() ) close();

			if ( getReferencedControl() != null && getReferencedControl() instanceof IRVControl && ! ((IRVControl)getReferencedControl()).isDisposed() ) {
				// Simulate a click on the assigned appointment once the view has closed
				TimerTask task = new TimerTask(){
					@Override
					public void run() {
						// Timer tasks run on a background thread, so the SWT calls are moved onto
						// the UI thread with syncExec.
						Display.getDefault().syncExec( new Runnable() {
							public void run() {
								// The grid is checked again because it may have been closed during
								// the delay. A MouseDown at the selected appointment's point then
								// acts like the user clicking it.
								if ( ! ((IRVControl)PatientSearchView.this.getReferencedControl()).isDisposed() ) {
									Point p = ((IRVControl)PatientSearchView.this.getReferencedControl()).getSelectedAppointmentPoint();
									Event e = new Event();
									e.x = p.x;e.y = p.y;
									((IRVControl)PatientSearchView.this.getReferencedControl()).getRvCanvas().notifyListeners(SWT.MouseDown, e);
									// Inside this Runnable, cancel() resolves to the enclosing
									// TimerTask, so the task does not run again.
									cancel();
								}
							}});
					}};
				// The click is delayed by 250 ms so that it arrives after the close and the grid
				// reload have been processed.
				Timer time = new Timer();
				time.schedule(task, 250 );
			}

		} catch (Exception e) {
			// Any failure in the dispatch above ends here. In that case the last-used record and
			// the close may not have happened.
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * The name, first name and record-number field gets the focus each time the view is activated.
	 */
	public void setFocus() {
		txtNameDossier.setFocus();
	}

	/**
	 * Builds the whole form. The name field and the professional choice sit at the top, the
	 * collapsible "refine" section holds the other filters, and an appointment section is nested
	 * inside it. The table listeners and the phone-field listener are attached here. The
	 * professional's saved checkbox state is restored at the end.
	 */
	protected void createMyControl(Composite parent, FormToolkit toolkit) {

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		// The refine section starts collapsed, and its filters go in compPlus.
		secPlus = toolkit.createSection(parent, Section.TWISTIE | SWT.BORDER);
		toolkit.createCompositeSeparator(secPlus);

		secPlus.setText( RAFFINER );
		Composite compPlus = toolkit.createComposite(secPlus);
		compPlus.setLayout(new FormLayout() );
		secPlus.setClient(compPlus);

		// The main admin never gets a professional record, so that user always sees the
		// professional combo and never the "my patients" checkbox.
		if ( ! DossierHibernatePlugin.getCurrentUser().isMainAdmin() ) {
			professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
		}
		boolean isProf = professionnal != null;

		lblNameDossier = new MyLabel( parent, NOMPRENOMNO_DE_DOSSIER, SWT.NONE, toolkit);
		txtNameDossier = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!',95), 16, 8);
		// Every text filter shares enterCtrlEnterListener from the base view, so Enter or
		// Ctrl+Enter starts a search from any of them.
		txtNameDossier.addKeyListener(enterCtrlEnterListener);
		txtNameDossier.getMyText().setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		btnKeepOpen = new MyButton(parent, KEEP_OPEN, SWT.CHECK, toolkit);
		btnKeepOpen.setToolTipText(KEEP_SECTION_OPEN);
		btnKeepFocus = new MyButton(parent, STAY_HERE, SWT.CHECK, toolkit);
		btnKeepFocus.setToolTipText(KEEP_CUROR_HERE);

		// Non-professionals filter by any appointment professional. Each entry's data key is its
		// index as a string and holds the professional's id, which search reads back the same way.
		if ( ! isProf ) {

			cboProf = new FormCombo(parent, SWT.READ_ONLY, toolkit);
			int i;
			for (i = 0; i < lstProfessionnals.size(); i++) {
				cboProf.add( lstProfessionnals.get(i).getName() );
				cboProf.setData( String.valueOf(i), lstProfessionnals.get(i).getId() );
			}
			// A trailing "S/O" entry is added and selected by default. search applies no
			// professional filter when the id it reads back is null or 0.
			cboProf.add("S/O");
			cboProf.setData( String.valueOf(i + 1), new Integer(0) );
			cboProf.select(i);

		} else {

			btnInMyPatient = new MyButton(parent, RECHERCHER_PARMI_MES_PATIENTS, SWT.CHECK, toolkit);

		}
		lblNoDossierHospital = new MyLabel( compPlus, DOSSIER_HOPITAL, SWT.NONE, toolkit);
		txtNoDossierHospital = new FormMaskedText(compPlus, toolkit, MyMaskedText.toLength('#',10), 16, 16);

		txtNoDossierHospital.addKeyListener(enterCtrlEnterListener);
		txtNoDossierHospital.getMyText().setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		lblTelephone = new MyLabel( compPlus, TELEPHONE, SWT.NONE, toolkit);
		// The phone field has a fixed area-code mask. A 7-digit entry is completed with the
		// default area code when the field loses focus.
		txtTelephone = new FormMaskedText(compPlus, toolkit, "(999) 999-9999", 16, 16);
		txtTelephone.addKeyListener(enterCtrlEnterListener);
		txtTelephone.getMyText().setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		lblDate = new MyLabel( compPlus, DATE_ACTIVITE , SWT.NONE, toolkit);
		// Date filters accept one date or two dates separated by ';'. search expects 8 or 16
		// characters from getText, for a single date or a range.
		txtDate = new FormMaskedText(compPlus, toolkit, "9999-99-99;9999-99-99" ,  16, 8);
		txtDate.addKeyListener(enterCtrlEnterListener);
		txtDate.getMyText().setToolTipText( FORMAT_99999999_OU_9999999999999999 );

		lblNote = new MyLabel( compPlus, LA_NOTE_CONTIENT , SWT.NONE, toolkit);
		txtNote = new FormMaskedText(compPlus, toolkit, MyMaskedText.toLength('!',40),  16, 8);
		txtNote.addKeyListener(enterCtrlEnterListener);
		txtNote.getMyText().setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		lblDateRapp = new MyLabel( compPlus, DATE_RAPPEL, SWT.NONE, toolkit);
		txtDateRapp = new FormMaskedText(compPlus, toolkit, "9999-99-99;9999-99-99" ,  16, 8);
		txtDateRapp.setToolTipText(FORMAT_99999999_OU_9999999999999999);
		txtDateRapp.addKeyListener(enterCtrlEnterListener);
		txtDateRapp.getMyText().setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		
		lblDx = new MyLabel( compPlus, DIAGNOSTIC, SWT.NONE, toolkit);
		txtDx = new FormMaskedText(compPlus, toolkit, MyMaskedText.toLength('!',40),  16, 8);
		txtDx.addKeyListener(enterCtrlEnterListener);
		txtDx.getMyText().setToolTipText(SAISIR_2_CARACTERES_OU_PLUS_CORRESPONDANT_A_UN_CODE_OU_UN_MOT_DU_DIAGNOSTIC);
		
		// The extra-field filter pairs a display label with a column name stored under the index
		// key, plus a value to match.
		MyLabel lblFields = new MyLabel(compPlus,AUTRES_CHAMPS, SWT.NONE, toolkit);
		cboFields = new FormCombo( compPlus, SWT.READ_ONLY, toolkit );
		MyLabel lblFieldsEgal = new MyLabel(compPlus," = ", SWT.NONE, toolkit);
		txtFieldSearch = new FormMaskedText(compPlus, toolkit, MyMaskedText.toLength('!',40),  16, 8);
		txtFieldSearch.addKeyListener(enterCtrlEnterListener);

		// The appointment section is nested in the refine section. Its combos stay empty until
		// fillDataForAppointment runs on the first expansion change.
		Section secRdv = toolkit.createSection(compPlus, Section.TWISTIE | SWT.BORDER);
		toolkit.createCompositeSeparator(secRdv);

		secRdv.setText( APPOINTMENT );
		Composite compRdv = toolkit.createComposite(secRdv);
		compRdv.setLayout(new FormLayout() );
		secRdv.setClient(compRdv);

		cboProfRdv = new FormCombo( compRdv, SWT.READ_ONLY, toolkit );	
		cboTypeAppointment = new FormCombo( compRdv, SWT.READ_ONLY, toolkit );
		cboRdvsStatus = new FormCombo(compRdv, SWT.READ_ONLY, toolkit);
		// The "S/O" entries at index 0 are selected by default in both combos.
		cboRdvsStatus.setItems(new String[] {"S/O",NORMAL,MESSAGE_LAISSE,CONFIRME,
				A_DEPLACER,VEUT_DEVANCER,PAS_DE_REPONSE});
		cboRdvsStatus.select(0);
		cboRdvsPt = new FormCombo(compRdv, SWT.READ_ONLY, toolkit);
		cboRdvsPt.setItems(new String[] {"S/O",AUCUN,ARRIVE,VU,ANNULE,NE_SEST_PAS_PRESENTE,PLACED});
		cboRdvsPt.select(0);
		
		MyLabel lblDateRdv = new MyLabel( compRdv, DATES_DE_, SWT.NONE, toolkit);
		txtDateRdv = new FormMaskedText(compRdv, toolkit, "9999-99-99;9999-99-99" ,  16, 8);
		txtDateRdv.setToolTipText( FORMAT_99999999_OU_9999999999999999 );
		txtDateRdv.addKeyListener(enterCtrlEnterListener);
		
		MyLabel lblNoteRdv = new MyLabel( compRdv, LA_NOTE_CONTIENT , SWT.NONE, toolkit);
		txtNoteRdv = new FormMaskedText(compRdv, toolkit, MyMaskedText.toLength('!',40),  16, 8);
		txtNoteRdv.addKeyListener(enterCtrlEnterListener);
		
		// "Show all" is created last inside compPlus, under the appointment section, and is sent
		// to the DAO as the no-limit flag.
		btnNoLimit = new MyButton(compPlus, AFFICHER_TOUS, SWT.CHECK, toolkit);

		// The appointment combos are filled again from current data each time the section is
		// expanded or collapsed, so the saved selections are reset both times.
		secRdv.addExpansionListener(new IExpansionListener(){

			public void expansionStateChanged(ExpansionEvent arg0) {
				fillDataForAppointment() ;
			}

			public void expansionStateChanging(ExpansionEvent arg0) {
			}
		});

		tblSearch.addSelectionListener( new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent arg0) {

			}

			// Selecting a row sends that patient to every open dossier view that has a
			// single-patient list, so those views follow the search table.
			public void widgetSelected(SelectionEvent se) {

				if ( tblSearch.getItemCount() > 0 && tblSearch.getSelection().length > 0  ) {
					Patient pt = ((AppointmentLists.PatientListText) tblSearch.getSelection()[0].getData()).getPatient();
					IWorkbenchPage page  = ControlsPlugin.getActivePage();
					if ( page != null ) {
						IViewReference[] iRef = page.getViewReferences();
						for ( IViewReference reference : iRef ) {
							IViewPart part = reference.getView( false );
							// getView(false) returns null for views that have not been created
							// yet, and those views are skipped.
							if (( part != null ) && ( part instanceof IDossierView) ) {
								final ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
								if ( view != null ) {
									view.setPatient( pt, null );
								}
							}
						}
					}
				}
			}});

		tblSearch.addMouseListener(new MouseAdapter(){
			public void mouseUp(MouseEvent e) {
				// A right click (button 3) on exactly one selected row builds a new popup menu
				// with past appointments, future appointments and a copy entry.
				if ( tblSearch.getSelectionCount() == 1 && e.button == 3 ) {
					Menu menu = new Menu( tblSearch );
					menu.setVisible( true );
					final Menu menu1 = new Menu( menu );
					menu1.setVisible( true );
					// Each appointment item opens the appointment view and moves it to that
					// appointment's date.
					MenuItem item = new MenuItem(menu,SWT.CASCADE);
					item.setText(RDVS_PASSE);
					item.setMenu( menu1 );
					// The submenu is filled on first display only
					item.addArmListener(new ArmListener(){

						public void widgetArmed(ArmEvent arg0) {
							// Appointments are queried only when the submenu is first armed, and
							// the item count guard stops a second query.
							if ( menu1.getItemCount() == 0) {
								final Patient pt = ((AppointmentLists.PatientListText) tblSearch.getSelection()[0].getData()).getPatient();
								final List<Appointment> lstAppt = BaseAppointmentDAO.getInstance().findPastAppointmentsByPatient( pt );
								for( int i = 0; i < lstAppt.size(); i++ ) {
									// ii holds a final copy of the loop index so that the listener
									// opens the appointment it was built for.
									final int ii = i;
									MenuItem item = new MenuItem(menu1,SWT.CHECK);
									String texte = lstAppt.get(i).getName();

									item.setText( texte );
									item.setData( lstAppt.get(i) );
									item.addSelectionListener( new SelectionAdapter(){

										public void widgetSelected(SelectionEvent arg0) {
											final IWorkbenchPage page  = ControlsPlugin.getActivePage();
											if ( page != null ) {
												try {
													IViewPart view = page.showView("ca.ralvivio.dossier.appointment.ui.view.AppointmentView");
													if ( view != null ) {
														((IAppointmentView) view ).setAppointmentDate(lstAppt.get(ii));
													}
												} catch (PartInitException e) {
													e.printStackTrace();
												}
											}
										}
									});
								}
							}
						}});

					item.addSelectionListener(new SelectionAdapter(){
						public void widgetSelected(SelectionEvent arg0) {
						}
					});
					// This is the future-appointment submenu, built the same way as the past one
					// but from findFutureAppointmentsByPatient.
					Menu menu12 = new Menu( menu );
					menu12.setVisible( true );
					item = new MenuItem(menu,SWT.CASCADE);
					item.setText(RDVS_FUTURS);
					item.setMenu( menu12 );
					item.addArmListener(new ArmListener(){

						public void widgetArmed(ArmEvent arg0) {
							if ( menu12.getItemCount() == 0) {
								final Patient pt = ((AppointmentLists.PatientListText) tblSearch.getSelection()[0].getData()).getPatient();
								final List<Appointment> lstAppt = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatient( pt );
								for( int i = 0; i < lstAppt.size(); i++ ) {
									final int ii = i;
									MenuItem item = new MenuItem(menu12,SWT.CHECK);
									item.setText( lstAppt.get(i).getName() );
									item.setData( lstAppt.get(i) );
									item.addSelectionListener( new SelectionAdapter(){

										public void widgetSelected(SelectionEvent arg0) {
											final IWorkbenchPage page  = ControlsPlugin.getActivePage();
											if ( page != null ) {
												try {
													// The view is shown and then found by id, and its
													// date is set to the chosen future appointment.
													page.showView("ca.ralvivio.dossier.appointment.ui.view.AppointmentView");
													IViewPart view = page.findView("ca.ralvivio.dossier.appointment.ui.view.AppointmentView");
													((IAppointmentView) view ).setAppointmentDate(lstAppt.get(ii));
												} catch (PartInitException e) {
													e.printStackTrace();
												}
											}
										}
									});
								}
							}
						}});

					// The selected patient is put in a static slot on DossierHibernatePlugin,
					// where other parts of the program can read it.
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(COPIER_LE_NUMERO_DE_DOSSIER);
					item.addSelectionListener( new SelectionAdapter(){
						public void widgetSelected(SelectionEvent e) {
							final Patient pt = ((AppointmentLists.PatientListText) tblSearch.getSelection()[0].getData()).getPatient();
							DossierHibernatePlugin.PATIENT_COPY = pt;
						}
					});

				}
			}
		});

		txtTelephone.addFocusListener(new FocusListener(){

			@Override
			public void focusGained(FocusEvent arg0) {
			}

			// Only an entry of exactly 7 characters is completed. The regional code is put in
			// front of the unformatted text, so 7 digits become the full 10-digit number.
			public void focusLost(FocusEvent arg0) {
				// Prefix a 7-digit number with the default area code
				if ( txtTelephone.getText().length() == 7 ) {
					txtTelephone.setText( DossierHibernatePlugin.getGlobalPreference().getDefaultRegionalCode() + txtTelephone.getBdText() );
				}
			}});

		// FormLayout attachments start here. Percent offsets place controls in two columns, from 2
		// to 48 and from 50 to 98, and each row is anchored below the control above it.
		FormData data = new FormData();
		data.top = new FormAttachment(2);
		data.left = new FormAttachment(0);
		lblNameDossier.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNameDossier.getControl(),1);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(65);
		txtNameDossier.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNameDossier.getControl(), -2);
		data.left = new FormAttachment(txtNameDossier.getControl());
		data.right = new FormAttachment(98);
		data.width = 20;
		btnKeepOpen.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnKeepOpen.getControl(), -5);
		data.left = new FormAttachment(txtNameDossier.getControl());
		data.right = new FormAttachment(98);
		data.width = 20;
		btnKeepFocus.setLayoutData(data);

		// The refine section is attached under whichever control exists for this user: the "my
		// patients" checkbox or the professional combo.
		if (isProf) {

			data = new FormData();
			data.top = new FormAttachment(txtNameDossier.getControl(),2);
			data.left = new FormAttachment(2);
			btnInMyPatient.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(btnInMyPatient.getControl(),0);
			data.left = new FormAttachment(0,0);
			data.right = new FormAttachment(100,0);
			secPlus.setLayoutData(data);

		} else {

			data = new FormData();
			data.top = new FormAttachment(txtNameDossier.getControl(),2);
			data.left = new FormAttachment(2);
			data.right = new FormAttachment(65);
			cboProf.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(cboProf,0);
			data.left = new FormAttachment(0,0);
			data.right = new FormAttachment(100,0);
			secPlus.setLayoutData(data);
		}

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(2);
		lblNoDossierHospital.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblNoDossierHospital.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(48);
		txtNoDossierHospital.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( txtNoDossierHospital.getControl());
		data.left = new FormAttachment(2);
		lblDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblDate.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(48);
		txtDate.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(50);
		lblTelephone.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblTelephone.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(98);
		txtTelephone.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( txtDate.getControl() ); 
		data.left = new FormAttachment(2);
		lblDateRapp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblDateRapp.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(48);
		txtDateRapp.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( txtTelephone.getControl() );
		data.left = new FormAttachment(50);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblNote.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(98);
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( txtNote.getControl() );
		data.left = new FormAttachment(50);
		lblDx.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblDx.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(98);
		txtDx.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( txtDx.getControl() );
		data.left = new FormAttachment(2);
		lblFields.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblFields.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(47);
		cboFields.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblFields.getControl());
		data.left = new FormAttachment(47);
		data.right = new FormAttachment(53);
		lblFieldsEgal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblFields.getControl());
		data.left = new FormAttachment(53);
		data.right = new FormAttachment(98);
		txtFieldSearch.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( cboFields );
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		secRdv.setLayoutData(data);

		data = new FormData();
		// On Mac the appointment combos move up by 2 pixels.
		data.top = new FormAttachment( 0, LibPlugin.ON_MAC ? -2 : 0);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(48);
		cboProfRdv.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( 0, LibPlugin.ON_MAC ? -2 : 0);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(98);
		cboTypeAppointment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( cboProfRdv, LibPlugin.ON_MAC ? -2 : 0);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(48);
		cboRdvsStatus.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( cboProfRdv, LibPlugin.ON_MAC ? -2 : 0);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(98);
		cboRdvsPt.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( cboRdvsStatus );
		data.left = new FormAttachment(2);
		lblDateRdv.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblDateRdv.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(48);
		txtDateRdv.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( cboRdvsStatus );
		data.left = new FormAttachment(50);
		lblNoteRdv.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment( lblNoteRdv.getControl());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(98);
		txtNoteRdv.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(secRdv,2);
		data.left = new FormAttachment(2);
		btnNoLimit.setLayoutData(data);

		// Each pair maps a label shown in cboFields to the column name that search passes to the
		// DAO as fieldSearch[0].
		String[][] itemsFields = {{BasePatientControl.MESSAGE_RENDEZVOUS,"message_appointment"}, 
				{BasePatientControl.EXPIRATION_CAM,"expiration_cam"}, 
				{BasePatientControl.NOM_PERE, "father_name"}, 
				{BasePatientControl.NOM_CONJOINT, "spouse_name"},
				{BasePatientControl.NOM_MERE, "mother_name"},
				{"INSCRIPTION (0 ou 2)", "is_inscrit_gmf"},
				};

		// The column name is stored under the item's index as a string, so selecting index k gives
		// back itemsFields[k][1].
		for (int k = 0; k < itemsFields.length; k++ ) {
			cboFields.add(itemsFields[k][0]);
			cboFields.setData( String.valueOf(k), itemsFields[k][1] );
		}
		cboFields.select(0);

		// Restore the saved "search among my patients" choice
		getPatientSearchChoice();

	}

	/**
	 * Fills the appointment type and appointment professional combos from current data and resets
	 * their selections. It is called from the appointment section's expansion listener.
	 */
	public void fillDataForAppointment() {

		cboTypeAppointment.removeAll();
		itemsApptsList = new ArrayList<TypeAppointment>();

		// Types that are null or have no id are dropped before sorting, so combo indexes only
		// cover stored types.
		for (TypeAppointment typeAppt : TypeAppointment.getTypeAppointments()) {
			if ( typeAppt != null && typeAppt.getId() != null ) { 
				itemsApptsList.add(typeAppt);
			}
		}
		// Indexes are assigned after sorting, so the data stored under key "j" is the type shown
		// at position j.
		Collections.sort(itemsApptsList, compTypeAppt);
		String[] itemsTypeAppt = new String[itemsApptsList.size()];

		int SOValue = -1;
		int j = 0;
		for(TypeAppointment typeAppt : itemsApptsList) {
			itemsTypeAppt[j] = typeAppt.getCode() + ": " + typeAppt.getName().trim();
			// The type whose id is 1 becomes the default selection. If no such type exists,
			// SOValue stays -1.
			if (typeAppt.getId() == 1) {
				SOValue = j;
			}
			cboTypeAppointment.setData(String.valueOf(j), typeAppt);
			j++;
		}
		cboTypeAppointment.setItems(itemsTypeAppt);
		cboTypeAppointment.select(SOValue);

		int i = 0;
		cboProfRdv.removeAll();
		// Rebuilt the same way as cboProf: the professional id is stored under each index, and the
		// selection ends on the appended "S/O" entry.
		for (; i < lstProfessionnals.size(); i++) {
			cboProfRdv.add( lstProfessionnals.get(i).getName() );
			cboProfRdv.setData( String.valueOf(i), lstProfessionnals.get(i).getId() );
		}
		cboProfRdv.add("S/O");
		cboProfRdv.setData( String.valueOf(i + 1), new Integer(0) );
		cboProfRdv.select(i);

	}

	/**
	 * Checks the date filters, resolves each combo to its filter object, and queries the DAO. Each
	 * result row becomes a SearchItem, after merge exclusions and consecutive duplicates are
	 * dropped. It returns null when a date is invalid, after setting the error message. Otherwise
	 * it returns the array, which is still empty if the query failed.
	 */
	protected SearchItem[] search(boolean inLastUsed) {

		// With the keep-focus box checked, focus is not moved to the result table and is put back
		// in the name field at the end.
		putFocusInResultField = ! btnKeepFocus.getSelection();
		List<AppointmentLists.PatientListText> lst = new ArrayList<AppointmentLists.PatientListText>();
		SearchItem[] search = new SearchItem[0];

		// A referenced patient list is emptied first, so it gets only the rows of this search.
		if ( getReferencedControl() instanceof IPatientList ) {
			((IPatientList)getReferencedControl()).clear();
		}

		try {

			int i = 0;
			// The array order is reminder, activity, appointment. lesDate and typeDeDate use the
			// same order, and the DAO call picks each range by this index.
			String[] dateSaisies = new String[3];
			dateSaisies[i++] = txtDateRapp.getText().trim();
			dateSaisies[i++] = txtDate.getText().trim();
			dateSaisies[i++] = txtDateRdv.getText().trim();
			
			java.util.Date[][] lesDate = new java.util.Date[3][2];
			String[] typeDeDate = new String[3];
			typeDeDate[i=0] = RAPPEL;
			typeDeDate[++i] = DERNIERE_ACTIVITE;
			typeDeDate[++i] = APPOINTMENT;
			
			String badDate = "";
			Calendar[] cal = new Calendar[2];
			for (i = 0; i < dateSaisies.length; i++) {
				// An entry of any length other than 0, 8 or 16 is invalid. An 8-character entry
				// sets only the start date. A 16-character entry is split at character 8 into
				// start and end, and an end before the start is rejected.
				if ( (dateSaisies[i].length()) > 0  && (dateSaisies[i].length() != 8) && (dateSaisies[i].length() != 16) ) {
					badDate += DATES_DE_ + typeDeDate[i] + _NON_VALIDE + '\r';
				} else if ( dateSaisies[i].length() == 8 ) {
					cal[0] = Vfp.getDate( dateSaisies[i] );
					if ( cal[0] != null ) lesDate[i][0] =  cal[0].getTime();
				} else if ( (dateSaisies[i].length()) == 16  ) {
					cal[0] = Vfp.getDate( dateSaisies[i].substring(0,8) );
					if ( cal[0] != null ) lesDate[i][0] =  cal[0].getTime();
					cal[1] = Vfp.getDate( dateSaisies[i].substring(8,16) );
					if ( cal[1] != null ) lesDate[i][1] =  cal[1].getTime();
					if ( cal[0] != null && cal[1] != null && cal[1].before(cal[0]) ) {
						badDate += LA_PREMIERE_DATE_DOIT_PRECEDER_LA_DEUXIEME + '\r';
					}
				}
				// An entry of the right length still fails when Vfp.getDate returns null for one
				// of its parts. That adds the same invalid-date line for that filter.
				if ((dateSaisies[i].length())== 8 && lesDate[i][0] == null || (dateSaisies[i].length())== 16 && (lesDate[i][0] == null || lesDate[i][1] == null)) {
					badDate += DATES_DE_ + typeDeDate[i] + _NON_VALIDE + '\r';
				}
			}

			// Every problem is collected into one message, and no query is run while any date
			// fails.
			if ( badDate.length() > 0 ) {
				setMessage(badDate);
				return null;
			}

			Professionnal profToSearch = null; 
			// A professional user filters by their own record only when "my patients" is checked.
			// Other users filter by the id stored under the selected cboProf index, where null or
			// 0 means no filter.
			if(this.btnInMyPatient != null ) {
				if (this.btnInMyPatient.getSelection()) {
					profToSearch = professionnal;
				}
			} else { 
				int selectedProf = cboProf.getSelectionIndex();
				Integer profId = (Integer) cboProf.getData( String.valueOf(selectedProf ));
				if (profId != null && profId != 0) { 
					profToSearch = BaseProfessionnalDAO.getInstance().get(profId);
				}
			}
			Professionnal profRdv = null;
			int selectedProfRdv = cboProfRdv.getSelectionIndex();
			Integer profRdvId = (Integer) cboProfRdv.getData(String.valueOf(selectedProfRdv));
			if (profRdvId != null && profRdvId != 0) {
				profRdv = BaseProfessionnalDAO.getInstance().get(profRdvId);
			}
			// Before the appointment section has been filled, the selection index is -1. The key
			// "-1" is never stored here, so no type is expected in that case.
			TypeAppointment typeAppt = (TypeAppointment) cboTypeAppointment.getData(String.valueOf(cboTypeAppointment.getSelectionIndex()));

			// The extra-field filter is used only when a value was typed. It then holds the column
			// name and the trimmed value.
			String[] fieldSearch = null;
			if ( txtFieldSearch.getText().trim().length() > 0) {
				fieldSearch = new String[2];
				fieldSearch[0] = (String) cboFields.getData(String.valueOf(cboFields.getSelectionIndex()));
				fieldSearch[1] = txtFieldSearch.getText().trim();
			}

			// The name text is lowercased before the query. The last-used flag is sent as 1 or 0,
			// and the status combos are sent as raw indexes.
			lst.addAll(BasePatientDAO.getInstance().findPatientTextBy(btnNoLimit.getSelection(), txtNameDossier.getText().trim().toLowerCase(), txtNoDossierHospital.getText().trim(), "", 
					lesDate[1], 
					txtTelephone.getBdText().trim(),
					lesDate[0],
					txtNote.getBdText().trim(), txtDx.getBdText().trim(), inLastUsed?1:0, fieldSearch, profToSearch, profRdv, cboRdvsStatus.getSelectionIndex(), cboRdvsPt.getSelectionIndex(), lesDate[2],txtNoteRdv.getText(), typeAppt));

			// iList advances only for kept rows, so when rows are skipped the last slots of the
			// array stay null.
			search = new SearchItem[lst.size()];
			int iList = 0;
			AppointmentLists.PatientListText prevPt = null;
			for (i = 0; i < lst.size(); i++) {

				AppointmentLists.PatientListText patient = lst.get(i);
				// When merging, skip the master patient and patients already merged
				if ( getReferencedControl() instanceof FusionPatientEditor && ( patient.getPatient().getId().intValue() == ((Patient)((FusionPatientEditor)getReferencedControl()).getEditorInput()).getId().intValue()  ||
						patient.getPatient().hasAtLeastOneFusionedFile() ) ) {
				} else {
					// Only a row equal to the one just before it is dropped, so duplicates are
					// removed only when the DAO returns them next to each other.
					if ( prevPt == null || ! patient.equals(prevPt)) {
						prevPt = patient; 
						if ( getReferencedControl() instanceof IPatientList ) {
							((IPatientList)getReferencedControl()).addPatient( patient.getPatient() );
						}
						// A referenced report gets every kept patient, but only while it has not
						// been disposed.
						if ( getReferencedControl() instanceof IPatientReport ) {
							if ( getReferencedControl() != null && ! ((IPatientReport)getReferencedControl()).isDisposed() ) {
								((IPatientReport)getReferencedControl()).addPatient( patient.getPatient() );
							}
						}

						search[iList] = new SearchItem(this, patient, patient.getText());
						iList++;
					}
				}
			}
			// After the loop, i equals the number of rows returned. If that reaches the configured
			// list length, the result may be cut off and the "too many" message shows. For
			// example, a limit of 200 and 200 rows gives that message, while 199 rows clears it.
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue()== i) {
				setMessage(MSG_TROP_DONNEES);
			} else if (i == 0){
				setMessage(MSG_AUCUNES_DONNEES);
			} else {
				setMessage("");
			}

		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		// The patient list's element is refreshed even when the query failed, so its views show
		// the list that was cleared above.
		if ( getReferencedControl() instanceof IPatientList ) {
			IntroPlugin.getDefault().refreshViews( ((IPatientList)getReferencedControl()).getElementToRefresh( ) );
		}

		if ( ! putFocusInResultField ) {
			txtNameDossier.setFocus();
			txtNameDossier.getMyText().selectAll();
		}

		// The "my patients" choice is saved after every search that passes the date check.
		setPatientSearchChoice();
		return search;
	}

	/**
	 * Type 0 opens an empty patient in the multi-editor. Type 1 asks the referenced appointment
	 * grid to show its selected appointment.
	 */
	protected void createNew(Integer newType) {

		if (newType.intValue() == 0) {
			try {
				Person person = new Person();
				Patient patient = new Patient();
				// A new patient created from an appointment grid or from an appointment field
				// keeps that link, so it can be placed on the appointment once it is saved.
				if (getReferencedControl() != null) {
					if (getReferencedControl() instanceof IRVControl) {
						if ( ! ((IRVControl) getReferencedControl()).isDisposed() ) {
							patient.setRdvs((IRVControl) getReferencedControl() );
						}
					} else if ( getReferencedControl() instanceof FormMaskedText && ((FormMaskedText) getReferencedControl()).getData("rdvs") != null ) {
						patient.setAppt((Appointment)(((FormMaskedText) getReferencedControl()).getData("rdvs")));
					}
				}
				patient.setPerson(person);
				ControlsPlugin.getDefault().openEditor(patient, "ca.ralvivio.dossier.person.ui.PatientMultiEditor");

			} catch (PartInitException e) {
				LibPlugin.log("Erreur", e);
			}
		} else if (newType.byteValue() == 1) {
			if ( getReferencedControl() != null && getReferencedControl() instanceof IRVControl && ! ((IRVControl)getReferencedControl()).isDisposed() ) {
				((IRVControl)getReferencedControl()).showSelectedRv();
			}

		}

	}

	/**
	 * Saves whether this professional's "my patients" box is checked. The value is stored under
	 * the professional's id in the patientSearch settings file in the home folder.
	 */
	private void setPatientSearchChoice() {

		if (professionnal !=  null) {
			patientSearchFile = LibPlugin.MEDOFFICE_HOME + ".patientSearch.xml"; //$NON-NLS-1$
			patientSearchInfo = new DialogSettings("patientSearch");

			// put(String, boolean) stores the value as text, which getPatientSearchChoice compares
			// with "true".
			patientSearchInfo.put(professionnal.getId().toString(), btnInMyPatient.getSelection());

			try {
				patientSearchInfo.save( patientSearchFile );
			} catch (IOException e) {
				LibPlugin.log("Exception Catch\ufffd", e);
			}
		}	

	}

	/**
	 * Reads the saved state back into the checkbox. If the file is missing, the box keeps its
	 * default. If the file exists but has no entry for this professional, the box is unchecked.
	 */
	private void getPatientSearchChoice() {
		if (professionnal !=  null) {
			patientSearchInfo = new DialogSettings("patientSearch");
			patientSearchFile = LibPlugin.MEDOFFICE_HOME + ".patientSearch.xml";
			if ( new File( this.patientSearchFile ).exists()) {
				try {
					patientSearchInfo.load ( patientSearchFile );

					String strCheck = patientSearchInfo.get( professionnal.getId().toString() );

					if ( strCheck == null ) {
						btnInMyPatient.setSelection( false );
					} else {
						btnInMyPatient.setSelection( strCheck.equals("true") );
					}

				} catch (IOException e) {
					LibPlugin.log("Exception Catch\ufffd", e);
				}
			}		
		}
	}

	/**
	 * A web search returns nothing for patients.
	 */
	protected SearchItem[] searchWeb() {
		return null;
	}

	@Override
	protected int getSearchId() {
		return 5;
	}

	/**
	 * Adjusts the form to the referenced object when the view opens, and may start a search at
	 * once.
	 */
	protected void setInitialControlValue() {
		super.setInitialControlValue();

		if ( getReferencedControl() != null ) {

			// For an appointment grid, keep-open and keep-focus are unchecked and disabled.
			// selectionDone must then close the view before it simulates the click on the grid.
			if ( getReferencedControl() instanceof IRVControl ) {
				btnKeepOpen.setSelection( false );
				btnKeepFocus.setSelection(false);
				btnKeepOpen.setEnabled(false);
				btnKeepFocus.setEnabled(false);
			} 
			// A referenced Professionnal preselects that professional: in cboProf by matching ids,
			// or else by checking "my patients" and using it as the filter. The status combo is
			// set to index 5 and the search starts right away.
			if ( getReferencedControl() instanceof Professionnal ) {
				if (cboProf != null) {
					Professionnal p = (Professionnal)getReferencedControl();
					int it = 0;
					// it counts positions in lstProfessionnals, which are the same as the indexes
					// in cboProf because that combo was filled from this list.
					for (Object element : lstProfessionnals) {
						Professionnal prof = (Professionnal) element;
						if ( prof.getId().intValue() == p.getId().intValue() ) {
							cboProf.select( it );
						}
						it++;
					}
				} else {
					btnInMyPatient.setSelection( true );
					professionnal = (Professionnal) getReferencedControl();
				}
				cboRdvsStatus.select(5);
				searchButtonSelected( false );
			} else if ( getReferencedControl() instanceof INamText ) {
				String valueToSearch = ((INamText)getReferencedControl()).getMyText().getText().trim();
				// A formatted health insurance number is searched without its spaces
				if ( Pattern.matches("[a-zA-Z][a-zA-Z][a-zA-Z][a-zA-Z|*][ ][0-9][0-9][0-9][0-9][ ][0-9][0-9]([a-zA-Z]|[0-9])[0-9]", valueToSearch.toUpperCase() )  ) {
					// A formatted health insurance number loses its spaces, for example "ABCD 1234
					// 5678" becomes "ABCD12345678". Any other text is searched as typed.
					valueToSearch = StringUtils.deleteWhitespace(valueToSearch);
				}
				// An empty field starts no search. Either way the field's data is cleared
				// afterwards, so no patient from an earlier pick stays attached.
				if ( valueToSearch.length() > 0 ) {
					txtNameDossier.setBdText( valueToSearch );
					searchButtonSelected( false );
				}
				((INamText)getReferencedControl()).getMyText().setData(null);
			}
		} else {
			// With no referenced control, both options stay available, because no assignment needs
			// the view to close.
			this.btnKeepOpen.setEnabled( true );
			this.btnKeepFocus.setEnabled( true );
		}
	}

	@Override
	protected void setMoreInitialControlValue() {
	}

}
