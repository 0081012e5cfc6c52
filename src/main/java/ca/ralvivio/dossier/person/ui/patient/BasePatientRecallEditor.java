/*
 * Builds a patient tab of collapsible sections: an editable recall list, tables of future and past
 * appointments, a billing history table and, when the global preference grants it, a second
 * billing table. createMyControl first reads each section's saved open or closed state from an XML
 * settings file under the user's home. It then builds the sections and their listeners and stacks
 * them vertically with FormData. The fill methods rebuild the tables from DAO queries for the
 * patient that the subclass returns from getCurrentPatient, storing each row's source object as
 * item data so that the key, mouse and menu handlers can act on it. Each section's expansion
 * listener writes its new state back to the same settings file.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseBillingDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.hibernate.dao.BillingDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.util1.date.LocalDate;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Onglet pour les rendez-vous à venir et les rendez-vous passés ainsi que les rappels
 *
 */
public abstract class BasePatientRecallEditor extends BaseSubEditor{

	/**
	 * Every display string is looked up once, when the class loads, through Messages; the
	 * constants without private are also readable by other classes of this package.
	 */
	private static final String RAPPELSRENDEZVOUS = Messages.getString("BasePatientRecallEditor.RAPPELSRENDEZVOUS"); //$NON-NLS-1$
	static final String AVERTISSEMENT = Messages.getString("BasePatientRecallEditor.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String RENDEZVOUS_FUTURS = Messages.getString("BasePatientRecallEditor.RENDEZVOUS_FUTURS"); //$NON-NLS-1$
	private static final String RENDEZVOUS_PASSES = Messages.getString("BasePatientRecallEditor.RENDEZVOUS_PASSES"); //$NON-NLS-1$

	private static final String __RAPPEL_ = Messages.getString("BasePatientRecallEditor.__RAPPEL_"); //$NON-NLS-1$
	private static final String A_ANNULE = Messages.getString("BasePatientRecallEditor.A_ANNULE"); //$NON-NLS-1$
	private static final String NE_SEST_PAS_PRESENTE = Messages.getString("BasePatientRecallEditor.NE_SEST_PAS_PRESENTE"); //$NON-NLS-1$
	private static final String ARRIVE_A_ = Messages.getString("BasePatientRecallEditor.ARRIVE_A_"); //$NON-NLS-1$
	private static final String VU_A_ = Messages.getString("BasePatientRecallEditor.VU_A_"); //$NON-NLS-1$
	private static final String _RAPPEL_ = Messages.getString("BasePatientRecallEditor._RAPPEL_"); //$NON-NLS-1$
	static final String CONFIRMATION = Messages.getString("BasePatientRecallEditor.CONFIRMATION"); //$NON-NLS-1$
	static final String VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT = Messages.getString("BasePatientRecallEditor.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT");
	private static final String HISTORIQUE_DE_FACTURATION = Messages.getString("HISTORIQUE_DE_FACTURATION");
	static final String COUPER_CE_RENDEZVOUS = Messages.getString("COUPER_CE_RENDEZVOUS");

	private static final String _DEPLACER_ = Messages.getString("_DEPLACER_");
	private static final String MD_NON_TROUVE = Messages.getString("MD_NON_TROUVE");

	Section sectionPatientRecall;
	/**
	 * Recall list editor placed inside sectionPatientRecall; its tooltip, row count and edit state
	 * are forwarded to the section's tooltip, the section title and this editor's dirty flags.
	 */
	protected PatientRecallControl patientRecallControl;

	private Section sectionFutureAppointments;
	protected Table tblFutureAppointments;
	private Section sectionPastAppointments;
	protected Table tblPastAppointments;
	
	private Section sectionPastFacturation;
	/**
	 * Billing tables start empty and are filled only by fillFacturationLists and
	 * fillFacturationNBLists; tblPastFacturationNB stays null when the NB section is not created.
	 */
	protected Table tblPastFacturation;
	private Section sectionPastFacturationNB;
	protected Table tblPastFacturationNB;

	/**
	 * Shared by all instances and loaded once, when the class is initialised, so an error in this
	 * query surfaces as a class initialisation failure; validAnnualExam is its only reader.
	 */
	private static List<String> strCode = loadCodeExamAnnual();
	protected String szErrors;
	

	/**
	 * Routes the recall control's edit state to the editor: a temporary edit toggles the
	 * temp-dirty flag, any other edit toggles the normal dirty flag.
	 */
	private final IEditionListener modif = new IEditionListener() {
		public void editionStateChanged(boolean edition, boolean isTemp) {
			if(isTemp)
				BasePatientRecallEditor.this.setTempDirty(edition);
			else
				BasePatientRecallEditor.this.setDirty(edition);
		}
	};

	/**
	 * Builds the whole tab inside parent; the fill methods read the tables created here, so they
	 * must not run before this method.
	 */
	public void createMyControl(Composite parent) {
		// Must run first because every createSection call below reads an expansionState field to
		// choose between EXPANDED and COMPACT.
		setValueFromSettings();
		
		this.setPartName(RAPPELSRENDEZVOUS);
		setTitleImage(IconGetter.getIcon(Display.getDefault(), "R_V-16_16.gif")); //$NON-NLS-1$

		// The same FormLayout instance is also set on each section's inner composite, so its
		// 10-pixel margin and 5-pixel spacing apply at both levels.
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		sectionPatientRecall = toolkit.createSection(parent, Section.TWISTIE | (expansionStateRecall ? Section.EXPANDED : Section.COMPACT));
		// Starts at zero rows; the row listener added further down rewrites the title with the
		// real count, for example "(3)" after three recalls are loaded.
		sectionPatientRecall.setText(PatientRecallControl.NAME_SECTION + " (0)"); //$NON-NLS-1$
		toolkit.createCompositeSeparator(sectionPatientRecall);
		patientRecallControl = new PatientRecallControl(sectionPatientRecall, toolkit);
		patientRecallControl.addToolTipListener(new ListTable.IToolTipChanged() {
			public void toolTipChanged(String toolTip) {
				sectionPatientRecall.setToolTipText(toolTip);
			}
		});
		sectionPatientRecall.setClient(patientRecallControl);
		sectionPatientRecall.addExpansionListener(new IExpansionListener(){
			public void expansionStateChanging(ExpansionEvent e) {
			}
			// Focus moves to the recall control on every change; the remaining steps depend on
			// whether the section opened or closed.
			public void expansionStateChanged(ExpansionEvent e) {
				patientRecallControl.setFirstFocus();
				if(e.getState()){
					// Opening an empty recall list starts a new recall right away, but only for
					// users whose advanced-user preference equals 1.
					if(patientRecallControl.getTable().getItemCount() == 0 && DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser().intValue() == 1){
						patientRecallControl.createNew();
					}
				}
				else{
					// Closing with pending edits either saves them when they validate or reopens
					// the section and shows the control's error text; closing without edits
					// cancels the control's edit state.
					if(patientRecallControl.isModify()){
						if(!patientRecallControl.validPatientRecall()){
							sectionPatientRecall.setExpanded(true);
							MessageBox msg = new MessageBox(sectionPatientRecall.getShell(), SWT.ICON_WARNING | SWT.OK);
							msg.setText(AVERTISSEMENT);
							msg.setMessage(patientRecallControl.getErrors());
							msg.open();
						}else{
							patientRecallControl.btnSaveSelected(true, false);
						}
					}else{
						patientRecallControl.btnCancelSelected();
					}
				}
				try {
					// The existing file is loaded before writing so the states already saved for
					// the other sections survive; only this section's key is replaced before
					// saving.
					DialogSettings ds = new DialogSettings(settingName);
					if(new File(System.getProperty("user.home") + fileSetting).exists())
						ds.load(System.getProperty("user.home") + fileSetting);
					
					ds.put("expansionStateRecall", e.getState());
					ds.save(System.getProperty("user.home") + fileSetting);

				} catch (IOException e1) {
					LibPlugin.log("sectionFuturAppt", e1); //$NON-NLS-1$
				}
			}			
		});
		
		// Each section below follows the same pattern: a twistie section with a separator, an
		// inner composite as client, and a bordered table inside it.
		sectionFutureAppointments = toolkit.createSection(parent, Section.TWISTIE | (expansionStateFutur ? Section.EXPANDED : Section.COMPACT));
		sectionFutureAppointments.setText(RENDEZVOUS_FUTURS);
		toolkit.createCompositeSeparator(sectionFutureAppointments);

		Composite compFutureAppointments = toolkit.createComposite(sectionFutureAppointments);
		compFutureAppointments.setLayout(layout);
		sectionFutureAppointments.setClient(compFutureAppointments);
		tblFutureAppointments = toolkit.createTable(compFutureAppointments, SWT.BORDER);

		sectionPastAppointments = toolkit.createSection(parent, Section.TWISTIE | (expansionStateOld ? Section.EXPANDED : Section.COMPACT));
		sectionPastAppointments.setText(RENDEZVOUS_PASSES);
		toolkit.createCompositeSeparator(sectionPastAppointments);

		Composite compPastAppointments = toolkit.createComposite(sectionPastAppointments);
		compPastAppointments.setLayout(layout);
		sectionPastAppointments.setClient(compPastAppointments);
		tblPastAppointments = toolkit.createTable(compPastAppointments, SWT.BORDER);
		
		sectionPastFacturation = toolkit.createSection(parent, Section.TWISTIE | (expansionStateFact ? Section.EXPANDED : Section.COMPACT));
		sectionPastFacturation.setText(HISTORIQUE_DE_FACTURATION);
		toolkit.createCompositeSeparator(sectionPastFacturation);

		Composite compPastFacturation = toolkit.createComposite(sectionPastFacturation);
		compPastFacturation.setLayout(layout);
		sectionPastFacturation.setClient(compPastFacturation);
		tblPastFacturation = toolkit.createTable(compPastFacturation, SWT.BORDER);
		
		// The NB section and its table exist only when the global preference grants the NB billing
		// right; later code checks sectionPastFacturationNB or tblPastFacturationNB for null
		// before using them.
		if (DossierHibernatePlugin.getGlobalPreference().hasRightBillingNB()){
			sectionPastFacturationNB = toolkit.createSection(parent, Section.TWISTIE | (expansionStateFactNB ? Section.EXPANDED : Section.COMPACT));
			sectionPastFacturationNB.setText(HISTORIQUE_DE_FACTURATION + " - NB");
			toolkit.createCompositeSeparator(sectionPastFacturationNB);
	
			Composite compPastFacturationNB = toolkit.createComposite(sectionPastFacturationNB);
			compPastFacturationNB.setLayout(layout);
			sectionPastFacturationNB.setClient(compPastFacturationNB);
			tblPastFacturationNB = toolkit.createTable(compPastFacturationNB, SWT.BORDER);
		}
		
		// Registered after the sections exist so the row-count callback can safely rewrite the
		// recall section title.
		patientRecallControl.addEditionListener(modif);
		patientRecallControl.addRowListener(new ListTable.IRowCountListener() {
			public void rowCountChanged(int nbRow) {
				sectionPatientRecall.setText(PatientRecallControl.NAME_SECTION + " (" + nbRow + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		});

		tblFutureAppointments.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// SWT.CR is the carriage-return character sent by Enter. Delete or Backspace acts only
				// when exactly one row is selected, asks for confirmation, then rebuilds both
				// appointment lists.
				if (e.character == SWT.CR) {
					openAppointmentEditor(tblFutureAppointments);
				} else if ((e.character == SWT.DEL || e.character == SWT.BS) && tblFutureAppointments.getSelectionCount() == 1) {
					// The row's data is the Appointment stored by fillAppointmentLists; the
					// confirmation shows its professional-side text on a new line after the
					// question.
					Appointment appt = (Appointment) tblFutureAppointments.getSelection()[0].getData();
					MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.YES | SWT.NO | SWT.ICON_QUESTION);
					msgBox.setText(CONFIRMATION);
					msgBox.setMessage(VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT + '\r' + appt.getAppointmentTextProfessionnal());
					if (msgBox.open() == SWT.YES) {
						appt.delete(false);
						// Both appointment tables are rebuilt from the database instead of
						// removing one row, so the indexes and recall texts of the remaining rows
						// stay consistent.
						fillAppointmentLists();
					}
				}
			}
		});
		tblFutureAppointments.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				openAppointmentEditor(tblFutureAppointments);
			}
		});
		tblFutureAppointments.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				// Acts only when exactly one row is selected and the mouse button is 3, the right
				// button in SWT, and shows a one-item menu to cut the appointment.
				if(tblFutureAppointments.getSelectionCount() == 1){
					
					if(e.button == 3){
							Menu menu = new Menu(tblFutureAppointments);
							menu.setVisible(true);
							MenuItem item = new MenuItem(menu, SWT.CASCADE);
							item.setText(COUPER_CE_RENDEZVOUS);
							item.addSelectionListener(new SelectionAdapter() {
								@Override
								public void widgetSelected(SelectionEvent e) {
									Appointment appt = (Appointment) tblFutureAppointments.getSelection()[0].getData();
									// The appointment is kept in the static
									// DossierHibernatePlugin.PATIENT_COPY field before it is
									// deleted; only the selected row is removed, without refilling
									// the table.
									DossierHibernatePlugin.PATIENT_COPY = appt;
									appt.delete(false);
									tblFutureAppointments.remove(tblFutureAppointments.getSelectionIndex());
									tblFutureAppointments.redraw();
								}
							});
						}					
					}
			}
		});

		// Past appointments react only to Enter, with no key for deletion; the right-click cut
		// menu below works the same way as for future ones.
		tblPastAppointments.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) {
					openAppointmentEditor(tblPastAppointments);
				}
			}
		});
		tblPastAppointments.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(MouseEvent e) {
				openAppointmentEditor(tblPastAppointments);
			}
		});
		tblPastAppointments.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseUp(MouseEvent e) {
				if(tblPastAppointments.getSelectionCount() == 1){
					if(e.button == 3){

						Menu menu = new Menu(tblPastAppointments);
						menu.setVisible(true);
						MenuItem item = new MenuItem(menu, SWT.CASCADE);
						item.setText(COUPER_CE_RENDEZVOUS);
						item.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								Appointment appt = (Appointment) tblPastAppointments.getSelection()[0].getData();
								DossierHibernatePlugin.PATIENT_COPY = appt;
								appt.delete(false);
								tblPastAppointments.remove(tblPastAppointments.getSelectionIndex());
								tblPastAppointments.redraw();
							}
						});
						}
					}
				
			}
		});

		// Saves only the expansionStateFutur key, after reloading the file so the other keys are
		// kept.
		sectionFutureAppointments.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				try {
					DialogSettings ds = new DialogSettings(settingName);
					if(new File(System.getProperty("user.home") + fileSetting).exists())
						ds.load(System.getProperty("user.home") + fileSetting);
					
					ds.put("expansionStateFutur", e.getState());
					ds.save(System.getProperty("user.home") + fileSetting);

				} catch (IOException e1) {
					LibPlugin.log("sectionFuturAppt", e1); //$NON-NLS-1$
				}
			}
		});
		
		// Same reload, replace and save sequence as above, for the expansionStateOld key.
		sectionPastAppointments.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				try {
					DialogSettings ds = new DialogSettings(settingName);
					if(new File(System.getProperty("user.home") + fileSetting).exists())
						ds.load(System.getProperty("user.home") + fileSetting);
					
					ds.put("expansionStateOld", e.getState());
					ds.save(System.getProperty("user.home") + fileSetting);

				} catch (IOException e1) {
					LibPlugin.log("sectionPastAppt", e1); //$NON-NLS-1$
				}
			}
		});
		// Same sequence for the expansionStateFact key.
		sectionPastFacturation.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				try {
					DialogSettings ds = new DialogSettings(settingName);
					if(new File(System.getProperty("user.home") + fileSetting).exists())
						ds.load(System.getProperty("user.home") + fileSetting);
					
					ds.put("expansionStateFact", e.getState());
					ds.save(System.getProperty("user.home") + fileSetting);

				} catch (IOException e1) {
					LibPlugin.log("sectionPastFacturation", e1); //$NON-NLS-1$
				}
			}
		});
		// Skipped when the preference did not grant the NB section, because the section is null
		// then.
		if (sectionPastFacturationNB!=null){
			sectionPastFacturationNB.addExpansionListener(new ExpansionAdapter() {
				public void expansionStateChanged(ExpansionEvent e) {
					try {
						DialogSettings ds = new DialogSettings(settingName);
						if(new File(System.getProperty("user.home") + fileSetting).exists())
							ds.load(System.getProperty("user.home") + fileSetting);
						
						ds.put("expansionStateFactNB", e.getState());
						ds.save(System.getProperty("user.home") + fileSetting);
	
					} catch (IOException e1) {
						LibPlugin.log("sectionPastFacturationNB", e1); //$NON-NLS-1$
					}
				}
			});
		}

		// Sections are chained top to bottom: each one's top attaches to the bottom of the section
		// above it, and all span the full width of parent.
		FormData data;

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionPatientRecall.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(sectionPatientRecall);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionFutureAppointments.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// Fixed 100-pixel height, so long lists scroll inside the table instead of growing the
		// section.
		data.height = 100;
		tblFutureAppointments.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(sectionFutureAppointments);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionPastAppointments.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = 100;
		tblPastAppointments.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(sectionPastAppointments);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionPastFacturation.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = 100;
		tblPastFacturation.setLayoutData(data);
		
		// The NB section attaches below the billing section only when it was created; otherwise
		// the billing section is the last one.
		if (sectionPastFacturationNB!=null){
			data = new FormData();
			data.top = new FormAttachment(sectionPastFacturation);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionPastFacturationNB.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			data.height = 100;
			tblPastFacturationNB.setLayoutData(data);
		}
		
	}

	/**
	 * Opens the selected row's Appointment in the appointment editor registered under the given
	 * id; with zero or several selected rows it does nothing, and an editor that fails to open
	 * only prints its stack trace.
	 */
	protected void openAppointmentEditor(Table table) {
		if (table.getSelectionCount() == 1) {
			try {
				ControlsPlugin.getDefault()
						.openEditor((Appointment) table.getSelection()[0].getData(), "ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor"); //$NON-NLS-1$
			} catch (PartInitException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds both appointment tables for the current patient, future ones first, then past ones;
	 * each row stores its Appointment as data for the editor, delete and cut handlers.
	 */
	protected void fillAppointmentLists() {
		tblFutureAppointments.clearAll();
		// clearAll only resets item contents, so setting the count to zero is what actually
		// removes the old rows before new ones are added.
		tblFutureAppointments.setItemCount(0);
		List<Appointment> lstAppointments = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatient(getCurrentPatient());
		for (int i = 0; i < lstAppointments.size(); i++) {
			Appointment appointment = lstAppointments.get(i);
			TableItem item = new TableItem(tblFutureAppointments, SWT.NULL);
			item.setData(appointment);
			// A status of 8 prefixes _DEPLACER_; with an annual-exam flag of 1 the text becomes
			// that prefix, the patient text, a space, then " EX ANNUEL ".
			String toMove = appointment.getStatus() == 8 ? _DEPLACER_ : "";
			String textAppt = toMove + appointment.getAppointmentTextPatient() + " " + (appointment.getIsAnnualExam() == 1 ? " EX ANNUEL " : ""); //$NON-NLS-1$
			// One recall lookup per appointment; when a recall is linked, __RAPPEL_ and its
			// detailed text are appended.
			PatientRecall pr = BasePatientRecallDAO.getInstance().findByAppoint(appointment);
			if (pr != null) {
				textAppt += __RAPPEL_ + pr.getDetailedText();
			}
			item.setText(textAppt);
		}

		tblPastAppointments.clearAll();
		tblPastAppointments.setItemCount(0);
		lstAppointments = BaseAppointmentDAO.getInstance().findPastAppointmentsByPatient(getCurrentPatient());
		for (int i = 0; i < lstAppointments.size(); i++) {
			Appointment appointment = lstAppointments.get(i);
			TableItem item = new TableItem(tblPastAppointments, SWT.NULL);
			item.setData(appointment);
			String noShow = ""; //$NON-NLS-1$
			// A patient status of 2 prefixes A_ANNULE and 8 prefixes NE_SEST_PAS_PRESENTE; any
			// other value adds nothing.
			if (appointment.getPatientStatus() == 2) {
				noShow = A_ANNULE;
			} else if (appointment.getPatientStatus() == 8) {
				noShow = NE_SEST_PAS_PRESENTE;
			}
			
			
			String toMove = appointment.getStatus() == 8 ? _DEPLACER_ : "";
			
			String textAppt = noShow + toMove + appointment.getAppointmentTextPatient() + " " + (appointment.getIsAnnualExam() == 1 ? " EX ANNUEL " : ""); //$NON-NLS-1$

			// Arrival and seen times are appended only when greater than zero, each as a label,
			// the formatted time and ". ".
			if (appointment.getArrivedTime() > 0) {
				textAppt += ARRIVE_A_ + appointment.getFormattedArrivedTime() + ". "; //$NON-NLS-1$
			}
			if (appointment.getSeenTime() > 0) {
				textAppt += VU_A_ + appointment.getFormattedSeenTime() + ". "; //$NON-NLS-1$
			}
			// Past rows use the _RAPPEL_ label rather than __RAPPEL_ before the recall text.
			PatientRecall pr = BasePatientRecallDAO.getInstance().findByAppoint(appointment);
			if (pr != null) {
				textAppt += _RAPPEL_ + pr.getDetailedText();
			}
			item.setText(textAppt);
		}
	}

	/**
	 * Fills the billing table for the current patient; the table is always emptied, but the query
	 * runs only when the patient's health insurance number is not blank.
	 */
	protected void fillFacturationLists() {
		tblPastFacturation.clearAll();
		tblPastFacturation.setItemCount(0);
		// getHealthInsuranceNumber must not return null here, since trim is called on it directly.
		if(getCurrentPatient().getHealthInsuranceNumber().trim().length() != 0){
			List<Object[]> lstFacturation = BaseArchive_dpacteDAO.getInstance().findFacturation(getCurrentPatient());
			for (int i = 0; i < lstFacturation.size(); i++) {
				Object[] oFact = lstFacturation.get(i);
				// Each result is an Object array whose element 0 is the billing record and whose
				// element 1 is a name string that may be null.
				Archive_dpacte fact = (Archive_dpacte) oFact[0];
				TableItem item = new TableItem(tblPastFacturation, SWT.NULL);
				item.setData(fact);
				String mdnom = (String) oFact[1];

				// The attnce value is split after 7 characters and again at 11, so it must be at
				// least 11 characters long; the amount string is left-padded with zeros to 7
				// characters, so 12.50 becomes 0012.50, and a null name shows MD_NON_TROUVE.
				String textAppt = fact.getAttnce().substring(0,7) + " " + fact.getAttnce().substring(7,11) + " " + DateUtil.dtoc(fact.getAr_date()) + "  " + fact.getAr_cdetabl() + "  " + fact.getAr_md() + "  " + fact.getAr_code() + "  " + fact.getAr_codedx() + "  " + StringUtils.leftPad(MyNumberUtils.doubleToString2Dec(fact.getAr_hon()), 7, '0') + "  " + StringUtils.defaultString(mdnom, MD_NON_TROUVE);
				item.setText(textAppt);
				// Rows whose code appears in the static strCode list get a red background.
				if(validAnnualExam(fact.getAr_code())){
					item.setBackground(LibPlugin.red);
				}
			}
		}
	}
	
	/**
	 * Fills the NB billing table, which exists only when the NB section was created; like the
	 * other billing table it is queried only for a non-blank health insurance number.
	 */
	protected void fillFacturationNBLists() {
		if (tblPastFacturationNB!=null){
			tblPastFacturationNB.clearAll();
			tblPastFacturationNB.setItemCount(0);
			if(getCurrentPatient().getHealthInsuranceNumber().trim().length() != 0){
				List<BillingDAO.ArchiveBilling> lstFacturation = BaseBillingDAO.getInstance().findAllLastBillingsOfPatient(getCurrentPatient());
				for (int i = 0; i < lstFacturation.size(); i++) {
					BillingDAO.ArchiveBilling fact = lstFacturation.get(i);
					TableItem item = new TableItem(tblPastFacturationNB, SWT.NULL);
					item.setData(fact);
	
					// date_of_service is a time in milliseconds converted through LocalDate to a
					// Calendar for dtoc; the remaining fields are joined with one or two spaces,
					// in column order.
					String textAppt = fact.no_fact + " " + fact.claim_number + " " + 
							DateUtil.dtoc(LocalDate.fromTimeInMillisLOCAL(fact.date_of_service.longValue()).toCalendar()) + " " + fact.time_service + 
							"  " + fact.code + "  " + fact.number_of_service + "  " + fact.fee + 
							"  " + fact.code_dx + "  " + fact.code_professionnal+ "  " + fact.note;
					item.setText(textAppt);
				}
			}
		}
	}
	
	/**
	 * Returns false when the code list is null or empty; otherwise it is a plain membership test
	 * on the codes loaded at class initialisation.
	 */
	private boolean validAnnualExam(String code){
		boolean hasExam = false;
		if(strCode != null && strCode.size() > 0){
			hasExam = strCode.contains(code);
		}
		return hasExam;
	}
	
	/**
	 * Runs once, when the class is initialised, through the strCode field initialiser; the two
	 * character arguments are passed through to the DAO unchanged.
	 */
	private static List<String> loadCodeExamAnnual(){
		return BaseCod_plafDAO.getInstance().findCodPlafByNoEntenAndPlafdiff('1', 'A');
	}

	/**
	 * The settings file path is the user.home system property followed by fileSetting; settingName
	 * only names the root section of the DialogSettings.
	 */
	static String settingName = "patientrecall";
	static String fileSetting = "/.medoffice/.patientrecall.xml";
	/**
	 * Defaults used when no settings file exists yet; on the first run the sections open with
	 * these values, not with the values written by setValueFromSettings.
	 */
	protected boolean expansionStateRecall = false;
	protected boolean expansionStateFutur = true;
	protected boolean expansionStateOld = false;
	protected boolean expansionStateFact = false;
	protected boolean expansionStateFactNB = false;
	/**
	 * Reads the five expansion flags from the settings file when it exists; a missing key reads as
	 * false through DialogSettings.getBoolean.
	 */
	private void setValueFromSettings() {
		DialogSettings ds = new DialogSettings(settingName);
		try {
			if(new File(System.getProperty("user.home") + fileSetting).exists()){
				ds.load(System.getProperty("user.home") + fileSetting);
				expansionStateRecall = ds.getBoolean("expansionStateRecall");
				expansionStateFutur = ds.getBoolean("expansionStateFutur");
				expansionStateOld = ds.getBoolean("expansionStateOld");
				expansionStateFact = ds.getBoolean("expansionStateFact");
				expansionStateFactNB = ds.getBoolean("expansionStateFactNB");
			}else{
				// On the first run, a file with all five keys set to true is created, so from the
				// second run on every section opens expanded until the user collapses it; an
				// IOException is only printed.
				ds.put("expansionStateRecall", "true");
				ds.put("expansionStateFutur", "true");
				ds.put("expansionStateOld", "true");
				ds.put("expansionStateFact", "true");
				ds.put("expansionStateFactNB", "true");
				ds.save(System.getProperty("user.home") + fileSetting);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Subclasses supply the patient shown in this tab; the fill methods call getCurrentPatient for
	 * every query.
	 */
	protected abstract void setCurrentPatient(Patient patient);
	protected abstract Patient getCurrentPatient();
	protected abstract void showCurrent();
	protected abstract void saveControls();
	public abstract boolean validControls();
}
