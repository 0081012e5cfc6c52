/*
 * Abstract SWT form for editing one appointment. It stacks four regions from top to bottom: a
 * group for the date, start and end hours and professional; a group for the patient's record and
 * identity fields; an annual-exam checkbox; and two collapsible sections. The first section holds
 * arrival and seen hours, appointment type, note and the two status radio groups, and the second
 * holds creation and modification history. The constructor calls createMyControl, which builds
 * every widget, attaches listeners that copy user input into currentAppointment and call
 * setAppointmentDirty, and then lays out all widgets with FormLayout attachments. Subclasses
 * supply the appointment and implement display, searches and dirty tracking through the abstract
 * hooks at the end. Every listener dereferences currentAppointment, so a subclass must set it
 * before the user can interact.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.appointment.ui.window.TypeAppointmentPropertyDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses must implement ten abstract hooks. The instance owns the black and red colours and
 * the current type swatch image, and releases them in the dispose listener registered by the
 * constructor.
 */
public abstract class BaseGeneralControl extends Composite {

	/**
	 * Suffix appended after a non-zero duration in appointment type labels, as in "C: Consult, 30"
	 * followed by _MIN. It is protected so subclasses can build the same label text.
	 */
	protected static final String _MIN = Messages.getString("BaseGeneralControl._MIN"); //$NON-NLS-1$
	/**
	 * Every label string below is resolved once through Messages when the class is initialised,
	 * and the widgets show these fixed values.
	 */
	private static final String PRIORITESNOTES = Messages.getString("BaseGeneralControl.PRIORITESNOTES"); //$NON-NLS-1$

	private static final String LORSQUE_NOM_PRENOM_PATIENT_CHANGE_NOUVEAU_PATIENT_CREE = Messages.getString("BaseGeneralControl.LORSQUE_NOM_PRENOM_PATIENT_CHANGE_NOUVEAU_PATIENT_CREE"); //$NON-NLS-1$
	private static final String NO_DOSSIER = Messages.getString("BaseGeneralControl.NO_DOSSIER"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("BaseGeneralControl.NOM"); //$NON-NLS-1$
	private static final String PRENOM = Messages.getString("BaseGeneralControl.PRENOM"); //$NON-NLS-1$
	private static final String DATE_DE_NAISSANCE = Messages.getString("BaseGeneralControl.DATE_DE_NAISSANCE"); //$NON-NLS-1$
	private static final String SEXE = Messages.getString("BaseGeneralControl.SEXE"); //$NON-NLS-1$
	private static final String INCONNU = Messages.getString("BaseGeneralControl.INCONNU"); //$NON-NLS-1$
	private static final String MASCULIN = Messages.getString("BaseGeneralControl.MASCULIN"); //$NON-NLS-1$
	private static final String FEMININ = Messages.getString("BaseGeneralControl.FEMININ"); //$NON-NLS-1$
	private static final String NUMERO_DASSURANCE_MALADIE = Messages.getString("BaseGeneralControl.NUMERO_DASSURANCE_MALADIE"); //$NON-NLS-1$
	private static final String EXPIRATION_CAM = Messages.getString("BaseGeneralControl.EXPIRATION_CAM"); //$NON-NLS-1$
	private static final String TELEPHONE = Messages.getString("BaseGeneralControl.TELEPHONE"); //$NON-NLS-1$
	private static final String HEURE_VU = Messages.getString("BaseGeneralControl.HEURE_VU"); //$NON-NLS-1$
	private static final String HEURE_DARRIVEE = Messages.getString("BaseGeneralControl.HEURE_DARRIVEE"); //$NON-NLS-1$
	private static final String ETAT_DU_RENDEZVOUS = Messages.getString("BaseGeneralControl.ETAT_DU_RENDEZVOUS"); //$NON-NLS-1$
	private static final String NORMAL = Messages.getString("BaseGeneralControl.NORMAL"); //$NON-NLS-1$
	private static final String MESSAGE_LAISSE = Messages.getString("BaseGeneralControl.MESSAGE_LAISSE"); //$NON-NLS-1$
	private static final String PAS_DE_REPONSE = Messages.getString("BaseGeneralControl.PAS_DE_REPONSE"); //$NON-NLS-1$
	private static final String CONFIRME = Messages.getString("BaseGeneralControl.CONFIRME"); //$NON-NLS-1$
	private static final String A_DEPLACER = Messages.getString("BaseGeneralControl.A_DEPLACER"); //$NON-NLS-1$
	private static final String VEUT_DEVANCER = Messages.getString("BaseGeneralControl.VEUT_DEVANCER"); //$NON-NLS-1$
	private static final String WAS_MOVED = Messages.getString("BaseGeneralControl.WAS_MOVED"); //$NON-NLS-1$
	private static final String ETAT_DU_PATIENT = Messages.getString("BaseGeneralControl.ETAT_DU_PATIENT"); //$NON-NLS-1$
	private static final String ARRIVE = Messages.getString("BaseGeneralControl.ARRIVE"); //$NON-NLS-1$
	private static final String VU = Messages.getString("BaseGeneralControl.VU"); //$NON-NLS-1$
	private static final String ANNULE = Messages.getString("BaseGeneralControl.ANNULE"); //$NON-NLS-1$
	private static final String NE_SEST_PAS_PRESENTE = Messages.getString("BaseGeneralControl.NE_SEST_PAS_PRESENTE"); //$NON-NLS-1$
	private static final String AUCUN = Messages.getString("BaseGeneralControl.AUCUN"); //$NON-NLS-1$
	/**
	 * Read under the RVDateControl key prefix rather than BaseGeneralControl, so this label shares
	 * its bundle entry with that other key family.
	 */
	private static final String PLACED = Messages.getString("RVDateControl.PLACED"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseGeneralControl.NOTE"); //$NON-NLS-1$
	private static final String EDITION = Messages.getString("BaseGeneralControl.EDITION"); //$NON-NLS-1$
	private static final String QUAND = Messages.getString("BaseGeneralControl.QUAND"); //$NON-NLS-1$
	private static final String AVEC_QUI = Messages.getString("BaseGeneralControl.AVEC_QUI"); //$NON-NLS-1$
	private static final String DATE = Messages.getString("BaseGeneralControl.DATE"); //$NON-NLS-1$
	private static final String DE = Messages.getString("BaseGeneralControl.DE"); //$NON-NLS-1$
	private static final String A = Messages.getString("BaseGeneralControl.A"); //$NON-NLS-1$
	private static final String PROFESSIONNEL = Messages.getString("BaseGeneralControl.PROFESSIONNEL"); //$NON-NLS-1$
	private static final String PATIENT = Messages.getString("BaseGeneralControl.PATIENT"); //$NON-NLS-1$
	private static final String RECHERCHER = Messages.getString("BaseGeneralControl.RECHERCHER"); //$NON-NLS-1$
	private static final String ASSIGNER_A_ = Messages.getString("BaseGeneralControl.ASSIGNER_A_"); //$NON-NLS-1$
	private static final String EXAMEN_ANNUEL = Messages.getString("BaseGeneralControl.EXAMEN_ANNUEL"); //$NON-NLS-1$
	private static final String TYPE_DE_RDVS = Messages.getString("BaseGeneralControl.TYPE_DE_RDVS"); //$NON-NLS-1$
	private static final String HISTORIC = Messages.getString("BaseGeneralControl.HISTORIC"); //$NON-NLS-1$
	private static final String CREATION = Messages.getString("BaseGeneralControl.CREATION"); //$NON-NLS-1$
	private static final String MODIFICATION = Messages.getString("BaseGeneralControl.MODIFICATION"); //$NON-NLS-1$

	/**
	 * Exposed to subclasses, which may reuse the same label text elsewhere.
	 */
	protected static final String MD_FAM = Messages.getString("BaseGeneralControl.MD_FAM"); //$NON-NLS-1$

	//Dossier
	private static final String DOSSIER_HOPITAL = Messages.getString("BaseGeneralControl.DOSSIER_HOPITAL"); //$NON-NLS-1$

	/**
	 * Never assigned in this class. A subclass that registers edition listeners must create the
	 * list before adding to it.
	 */
	protected List<IEditionListener> lstListener;

	/**
	 * Created disabled in createMyControl, so the appointment date is shown here but cannot be
	 * typed.
	 */
	protected MyCalendarText txtDate;

	/**
	 * Birth date of the patient's Person. Its modify listener stores getDateCalendar() into the
	 * model while the field has focus.
	 */
	protected MyCalendarText txtDDN;

	/**
	 * txtPatient is the lookup field, whose text selects an existing patient by record number.
	 * txtNoDossier edits the record number of the patient already attached to the appointment.
	 * Hour fields turn four digits into minutes since midnight.
	 */
	protected FormMaskedText txtHourEnd, txtHourStart, txtPatient, txtNoDossier, txtHourArrived, txtHealthInsuranceNumber, txtExpirationCAM, txtPhone, txtHourSeen, txtFirstName,
	txtLastName;

	// Etiquettes
	private MyLabel lblPatient, lblProfessionnal, lblDate;

	/**
	 * lblInfoText shows the warning that editing the name creates a new patient, and
	 * flashAdvertise makes it blink. lblProfessionnalX starts empty and is filled by the subclass.
	 */
	protected MyLabel lblProfessionnalX, lblInfoText, lblFirstName, lblLastName;

	private MyButton cmdSearchPatient, cmdPasteNoPatient;

	/**
	 * A MyButton created with SWT.CHECK, so getSelection() gives the checked state that is written
	 * to isAnnualExam as 1 or 0.
	 */
	protected MyButton chkExamAnnuel;

	/**
	 * Note editor with completion proposals that createMyControl loads once, at construction.
	 */
	protected AssistText txtNote;

	// Object
	protected Appointment currentAppointment;

	/**
	 * Professional assigned as treating professional by the "+" button. It must be non-null before
	 * that button is pressed, because its name is read immediately.
	 */
	protected Professionnal currentProfessionnal;

	protected boolean appointmentDirty;

	/**
	 * When true, the txtPatient lookup listener runs even if the field lacks focus. That listener
	 * resets the flag to false after one run, so each true value allows exactly one programmatic
	 * lookup.
	 */
	protected boolean isNewPatient = false;

	/**
	 * Snapshot of DossierHibernatePlugin.PATIENT_COPY taken at construction. It can be a Patient,
	 * a PatientRecall or an Appointment, and each is reduced to a patient record number for the
	 * paste button label.
	 */
	protected Object patientCopy;

	/**
	 * Phone contact being edited for the current patient, where null means no phone. The name
	 * listeners clear it whenever a new patient replaces a saved one, so a phone never moves to
	 * the wrong person.
	 */
	protected ContactInformation currentContactInformation = null;

	/**
	 * Both are TWISTIE sections, so their clients can be collapsed. sectionPrio also has a resize
	 * listener in the constructor.
	 */
	protected Section sectionPrio, sectionUser;

	/**
	 * Gender radios whose widget data holds the codes "I", "M" and "F". genderListener writes the
	 * code of the selected radio to Person.setGender.
	 */
	protected org.eclipse.swt.widgets.Button btnUnknown, btnMale, btnFemale;

	// Widget à activer selon le status du rendez-vous
	protected Button btnNormal, btnMess, btnPasReponse, btnConf, btnDeplacer, btnDevancer, btnWasDeplacer;

	// Widget a activer selon le status du patient
	protected Button btnArrived, btnSeen, btnCancel, btnNotCame, btnNone, btnPlaced;

	// Médecin de famille
	protected MyButton btnMdFamillePlus, btnMdFamilleSup, btnMdFamilleMod;

	/**
	 * lblMdFamilleNom keeps the chosen Professionnal in its data as well as its name in its text.
	 * The "-" button clears both.
	 */
	protected MyLabel lblMdFamille, lblMdFamilleNom;

	/**
	 * Set true by any of the three family-physician buttons and never reset here, so it records
	 * that a change was attempted since construction.
	 */
	boolean hasModMdFamille = false;

	// Dossier à l'hopital du patient
	private MyLabel lblDepartment;

	/**
	 * Patient's record number at the selected hospital department. Its key listener refuses
	 * keystrokes until a department is known.
	 */
	protected FormMaskedText txtRecordNumberHosp;

	/**
	 * The Department picked by the search is kept under data key "Dep". Both the search listener
	 * and the key listener read that key.
	 */
	protected MyLabel lblDepartmentName;

	protected MyButton btnSearchDepartment;

	/**
	 * Last department confirmed through the search or the key listener. It is used to restore the
	 * "Dep" data if the label loses it.
	 */
	protected Department currentDepartment;

	// Le type de rendez-vous
	protected FormCombo cmbTypeAppointment;

	/**
	 * Shows the trimmed type name plus the duration suffix, without the code that the combo text
	 * includes.
	 */
	protected MyLabel lblTypeAppointmentName;

	/**
	 * Displays a solid swatch of the type's colour as its image, set by setColorSelected.
	 */
	protected MyLabel lblTypeAppointmentColor;

	/**
	 * Recreated on every colour change. setColorSelected disposes the previous image first, and
	 * the dispose listener releases the last one.
	 */
	protected Image apptImageColor;

	// L'image de l'éditeur de texte
	protected Image edit = new Image(Display.getDefault(), IconGetter.class.getResourceAsStream("icon/edit.gif")); //$NON-NLS-1$

	/**
	 * Icon on the button that opens the type dialog with no type, to create a new one.
	 */
	protected Image add = new Image(Display.getDefault(), IconGetter.class.getResourceAsStream("icon/nouveau.gif")); //$NON-NLS-1$

	// L'information des créations et modifications
	protected MyLabel lblTitreCreeParEtQd, lblTitreModParEtQd, lblCreeParEtQd, lbleModParEtQd;

	public static final int STANDARD_TEXT_LIMIT = 100;

	/**
	 * black and red alternate in flashAdvertise and are disposed with the control.
	 */
	Color black = new Color(Display.getDefault(), 0, 0, 0);

	Color red = new Color(Display.getDefault(), 255, 0, 0);

	/**
	 * createMyControl runs inside this superclass constructor, so subclass instance fields are not
	 * yet initialised while it runs. It calls none of the abstract hooks directly; they are
	 * reached only later through listeners.
	 */
	public BaseGeneralControl(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		this.createMyControl(this, toolkit);
		this.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent event) {
				// Colours and images are operating-system resources that SWT does not free with
				// the widget, so they are released here when the composite is disposed.
				BaseGeneralControl.this.black.dispose();
				BaseGeneralControl.this.red.dispose();
				// apptImageColor stays null until the first call to setColorSelected, so it is
				// checked before disposing.
				if (BaseGeneralControl.this.apptImageColor != null) {
					BaseGeneralControl.this.apptImageColor.dispose();

				}
			}
		});
		// Runs on every resize of this composite.
		this.addListener(SWT.Resize, new Listener() {

			@Override
			public void handleEvent(Event event) {
				// Re-applies sectionPrio's current expanded state, so the value passed in never
				// differs from the one already set.
				BaseGeneralControl.this.sectionPrio.setExpanded(BaseGeneralControl.this.sectionPrio.isExpanded());

			}
		});
	}

	/**
	 * Builds the form in four phases: create widgets, load note completions, define and attach
	 * listeners, then assign FormData to every control. The same FormLayout instance serves the
	 * root, grpQuand, grpQui, compPrio, grpState, grpPatientState and compUser, while grpGender
	 * gets its own. The parent argument is the instance itself when called from the constructor.
	 */
	public void createMyControl(Composite parent, FormToolkit toolkit) {
		final FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		// The right is read once here. Every patient-identity field enabled from it keeps that
		// state for the life of the control.
		final boolean hasRightCreateModifyPatient = DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient();

		final FormGroup grpQuand = new FormGroup(parent, SWT.NONE, toolkit);
		grpQuand.setText(QUAND);
		grpQuand.setBackground(LibPlugin.white);
		grpQuand.setLayout(layout);
		toolkit.adapt(grpQuand);

		final FormGroup grpQui = new FormGroup(parent, SWT.NONE, toolkit);
		grpQui.setText(AVEC_QUI);
		grpQui.setBackground(LibPlugin.white);
		grpQui.setLayout(layout);
		toolkit.adapt(grpQui);

		// Collapsible section whose client compPrio holds the hours, type, note and status groups.
		this.sectionPrio = toolkit.createSection(parent, Section.TWISTIE);
		this.sectionPrio.setText(PRIORITESNOTES);
		toolkit.createCompositeSeparator(this.sectionPrio);

		final Composite compPrio = toolkit.createComposite(this.sectionPrio);
		compPrio.setLayout(layout);
		this.sectionPrio.setClient(compPrio);

		FormData data;

		this.lblDate = new MyLabel(grpQuand, DATE, SWT.NONE, toolkit);
		this.txtDate = new MyCalendarText(grpQuand, 12, toolkit);
		this.txtDate.setEnabled(false);

		final MyLabel lblHourStart = new MyLabel(grpQuand, DE, SWT.NONE, toolkit);

		final MyLabel lblHourEnd = new MyLabel(grpQuand, A, SWT.NONE, toolkit);

		// Both hour fields use the same mask. Their modify listeners convert four digits into
		// minutes and their focus listeners normalise the text with StrUtils.checkHeures.
		this.txtHourStart = new FormMaskedText(grpQuand, toolkit, "99:99", 12, 16); //$NON-NLS-1$
		this.txtHourEnd = new FormMaskedText(grpQuand, toolkit, "99:99", 12, 16); //$NON-NLS-1$

		this.lblProfessionnal = new MyLabel(grpQuand, PROFESSIONNEL, SWT.NONE, toolkit);

		this.lblProfessionnalX = new MyLabel(grpQuand, "", SWT.NONE, toolkit); //$NON-NLS-1$

		this.lblPatient = new MyLabel(grpQui, PATIENT, SWT.NONE, toolkit);
		// Sized from the global record-number length preference, the same length used for
		// txtNoDossier below.
		this.txtPatient = new FormMaskedText(grpQui, toolkit, MyMaskedText.toLength('!', DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberLength().intValue()), 16, 16);
		this.txtPatient.setData("isPatient", new Boolean(true));
		this.cmdSearchPatient = new MyButton(grpQui, RECHERCHER, SWT.PUSH, toolkit);

		this.cmdPasteNoPatient = new MyButton(grpQui, ASSIGNER_A_, SWT.PUSH, toolkit);
		// Captured only once. A patient copied after this control is built does not change the
		// button's text or enabled state.
		this.patientCopy = DossierHibernatePlugin.PATIENT_COPY;
		if (this.patientCopy != null) {
			// Starts empty, so an object of any other type gives a label with only ASSIGNER_A_ and
			// a space.
			String textToWrite = "";
			if (this.patientCopy instanceof Patient) {
				textToWrite = ((Patient) this.patientCopy).getPatientRecordNumber();
			} else if (this.patientCopy instanceof PatientRecall) {
				textToWrite = ((PatientRecall) this.patientCopy).getPatient().getPatientRecordNumber();
			} else if (this.patientCopy instanceof Appointment) {
				textToWrite = ((Appointment) this.patientCopy).getPatient().getPatientRecordNumber();
			}

			this.cmdPasteNoPatient.setText(ASSIGNER_A_ + " " + textToWrite);
		} else {
			// With nothing copied the button stays disabled and keeps its plain ASSIGNER_A_ text.
			this.cmdPasteNoPatient.setEnabled(false);
		}

		this.lblInfoText = new MyLabel(grpQui, LORSQUE_NOM_PRENOM_PATIENT_CHANGE_NOUVEAU_PATIENT_CREE, SWT.NONE, toolkit);
		final MyLabel lblNoDossier = new MyLabel(grpQui, NO_DOSSIER, SWT.NONE, toolkit);
		this.txtNoDossier = new FormMaskedText(grpQui, toolkit, MyMaskedText.toLength('!', DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberLength().intValue()), 6, 16);
		// Editable only when the user may modify patients and the auto-numbering preference is 0.
		// With value 1 the name listeners generate the number themselves.
		this.txtNoDossier.setEnabled((hasRightCreateModifyPatient && (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue()) == 0));

		this.lblLastName = new MyLabel(grpQui, NOM, SWT.NONE, toolkit);
		this.txtLastName = new FormMaskedText(grpQui, toolkit, MyMaskedText.toLength('!', 100), 6, 8);
		// Last and first names carry the required-field decorator, while the other identity fields
		// do not.
		this.txtLastName.showRequiredFieldDecorator(true);
		this.txtLastName.setEnabled(hasRightCreateModifyPatient);

		this.lblFirstName = new MyLabel(grpQui, PRENOM, SWT.NONE, toolkit);
		this.txtFirstName = new FormMaskedText(grpQui, toolkit, MyMaskedText.toLength('!', 100), 6, 8);
		this.txtFirstName.showRequiredFieldDecorator(true);
		this.txtFirstName.setEnabled(hasRightCreateModifyPatient);

		final MyLabel lblDDN = new MyLabel(grpQui, DATE_DE_NAISSANCE, SWT.NONE, toolkit);
		this.txtDDN = new MyCalendarText(grpQui, toolkit);
		this.txtDDN.setEnabled(hasRightCreateModifyPatient);

		final FormGroup grpGender = new FormGroup(grpQui, SWT.NONE, toolkit);
		grpGender.setText(SEXE);
		grpGender.setBackground(LibPlugin.white);
		toolkit.adapt(grpGender);
		grpGender.setLayout(new FormLayout());
		this.btnUnknown = new FormRadio(grpGender, INCONNU, SWT.RADIO, toolkit);
		// The string codes stored as widget data are the values genderListener copies into the
		// Person.
		this.btnUnknown.setData("I");
		this.btnUnknown.setEnabled(hasRightCreateModifyPatient);
		this.btnMale = new FormRadio(grpGender, MASCULIN, SWT.RADIO, toolkit);
		this.btnMale.setData("M");
		this.btnMale.setEnabled(hasRightCreateModifyPatient);
		this.btnFemale = new FormRadio(grpGender, FEMININ, SWT.RADIO, toolkit);
		this.btnFemale.setData("F");
		this.btnFemale.setEnabled(hasRightCreateModifyPatient);

		final MyLabel lblHealthInsuranceNumber = new MyLabel(grpQui, NUMERO_DASSURANCE_MALADIE, SWT.NONE, toolkit);
		// Mask given as a literal string, as for the expiry and phone fields below.
		this.txtHealthInsuranceNumber = new FormMaskedText(grpQui, toolkit, "############", 16, 16);
		this.txtHealthInsuranceNumber.setEnabled(hasRightCreateModifyPatient);

		final MyLabel lblExpirationCAM = new MyLabel(grpQui, EXPIRATION_CAM, SWT.NONE, toolkit);
		this.txtExpirationCAM = new FormMaskedText(grpQui, toolkit, "99/99", 16, 16);
		this.txtExpirationCAM.setEnabled(hasRightCreateModifyPatient);

		final MyLabel lblPhone = new MyLabel(grpQui, TELEPHONE, SWT.NONE, toolkit);
		// The phone focus listener completes a seven-character entry with the default regional
		// code from the global preferences.
		this.txtPhone = new FormMaskedText(grpQui, toolkit, "(999)999-9999", 16, 32); //$NON-NLS-1$
		this.txtPhone.setEnabled(hasRightCreateModifyPatient);

		// Médecin de famille du patient
		this.lblMdFamille = new MyLabel(grpQui, MD_FAM, SWT.NONE, toolkit);

		this.btnMdFamillePlus = new MyButton(grpQui, "+", SWT.PUSH, toolkit); //$NON-NLS-1$

		this.btnMdFamilleSup = new MyButton(grpQui, "-", SWT.PUSH, toolkit); //$NON-NLS-1$

		// Icon-only button that delegates to btnSearchReferralProfessionnalSelected.
		this.btnMdFamilleMod = new MyButton(grpQui, "", SWT.PUSH, toolkit); //$NON-NLS-1$
		this.btnMdFamilleMod.setImage(this.edit);

		// Starts as 30 spaces rather than empty, giving the label a non-zero preferred width
		// before any name is set.
		this.lblMdFamilleNom = new MyLabel(grpQui, StringUtils.repeat(" ", 30), SWT.NONE, toolkit);

		// Le dossier à l'hopital du patient
		this.lblDepartment = new MyLabel(grpQui, DOSSIER_HOPITAL, SWT.NONE, toolkit);
		this.btnSearchDepartment = new MyButton(grpQui, RECHERCHER, SWT.PUSH, toolkit);
		// Ten-character mask built by MyMaskedText.toLength from the '#' character.
		this.txtRecordNumberHosp = new FormMaskedText(grpQui, toolkit, MyMaskedText.toLength('#', 10), 16, 16);
		this.lblDepartmentName = new MyLabel(grpQui, "", SWT.NONE, toolkit);

		// L'examen annuel
		this.chkExamAnnuel = new MyButton(parent, EXAMEN_ANNUEL, SWT.CHECK, toolkit);

		final MyLabel lblHourArrived = new MyLabel(compPrio, HEURE_DARRIVEE, SWT.NONE, toolkit);
		this.txtHourArrived = new FormMaskedText(compPrio, toolkit, "99:99", 16, 16); //$NON-NLS-1$

		final MyLabel lblHourSeen = new MyLabel(compPrio, HEURE_VU, SWT.NONE, toolkit);
		this.txtHourSeen = new FormMaskedText(compPrio, toolkit, "99:99", 16, 16); //$NON-NLS-1$

		// Les types de rendez-vous
		final MyLabel lblTypeAppointment = new MyLabel(compPrio, TYPE_DE_RDVS, SWT.NONE, toolkit);
		this.lblTypeAppointmentColor = new MyLabel(compPrio, "", 8, toolkit);
		// Read-only combo. fillCmbTypeAppointment fills it, and the data stored under each index
		// string maps its items back to TypeAppointment objects.
		this.cmbTypeAppointment = new FormCombo(compPrio, SWT.READ_ONLY, toolkit);

		final MyButton btnEditTypeAppt = new MyButton(compPrio, "", SWT.PUSH, toolkit);
		btnEditTypeAppt.setImage(this.edit);

		final MyButton btnAddTypeAppt = new MyButton(compPrio, "", SWT.PUSH, toolkit);
		btnAddTypeAppt.setImage(this.add);

		this.lblTypeAppointmentName = new MyLabel(compPrio, "", SWT.WRAP, toolkit);
		final MyLabel lblNote = new MyLabel(compPrio, NOTE, SWT.NONE, toolkit);
		this.txtNote = new AssistText(compPrio, toolkit);

		// Loads proposals for the note field. The whole block is guarded, so a lookup failure is
		// only logged and the note field works without completions.
		try {
			final User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			// A user linked to a person gets the proposals of this type for that person. Otherwise
			// every proposal of the type is loaded.
			if (user.getIdPerson() != null) {
				// The same findByControl(-23) lookup is passed to
				// btnEditCompletionProposalSelected, so loading and editing work on one proposal
				// type.
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-23), user.getIdPerson());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23));
			}
			this.txtNote.addCompletionProposals(lstCompletions);
		} catch (final Exception e) {
			LibPlugin.log("erreur", e);
		}
		// Opens proposal editing through btnEditCompletionProposalSelected. Proposals already
		// loaded into txtNote are not reloaded here.
		final MyButton cmdEditCompletionProposal = new MyButton(compPrio, EDITION, SWT.PUSH, toolkit);

		final FormGroup grpState = new FormGroup(compPrio, SWT.NONE, toolkit);
		grpState.setText(ETAT_DU_RENDEZVOUS);
		grpState.setLayout(layout);
		toolkit.adapt(grpState);
		// Each appointment-state radio stores a distinct power-of-two Integer as data (1, 2, 32,
		// 4, 8, 16 and 64). selectState copies it unchanged to Appointment.setStatus.
		this.btnNormal = new FormRadio(grpState, NORMAL, SWT.RADIO, toolkit);
		this.btnNormal.setData(new Integer(1));
		this.btnMess = new FormRadio(grpState, MESSAGE_LAISSE, SWT.RADIO, toolkit);
		this.btnMess.setData(new Integer(2));
		this.btnPasReponse = new FormRadio(grpState, PAS_DE_REPONSE, SWT.RADIO, toolkit);
		this.btnPasReponse.setData(new Integer(32));
		this.btnConf = new FormRadio(grpState, CONFIRME, SWT.RADIO, toolkit);
		this.btnConf.setData(new Integer(4));
		this.btnDeplacer = new FormRadio(grpState, A_DEPLACER, SWT.RADIO, toolkit);
		this.btnDeplacer.setData(new Integer(8));
		this.btnDevancer = new FormRadio(grpState, VEUT_DEVANCER, SWT.RADIO, toolkit);
		this.btnDevancer.setData(new Integer(16));
		this.btnWasDeplacer = new FormRadio(grpState, WAS_MOVED, SWT.RADIO, toolkit);
		this.btnWasDeplacer.setData(new Integer(64));

		final FormGroup grpPatientState = new FormGroup(compPrio, SWT.NONE, toolkit);
		grpPatientState.setText(ETAT_DU_PATIENT);
		grpPatientState.setLayout(layout);
		toolkit.adapt(grpPatientState);
		// Patient-state radios also carry power-of-two Integers (16, 4, 2, 8, 1 and 32).
		// selectPatientState passes them to setPatientStatus.
		this.btnArrived = new FormRadio(grpPatientState, ARRIVE, SWT.RADIO, toolkit);
		this.btnArrived.setData(new Integer(16));
		this.btnSeen = new FormRadio(grpPatientState, VU, SWT.RADIO, toolkit);
		this.btnSeen.setData(new Integer(4));
		this.btnCancel = new FormRadio(grpPatientState, ANNULE, SWT.RADIO, toolkit);
		this.btnCancel.setData(new Integer(2));
		this.btnNotCame = new FormRadio(grpPatientState, NE_SEST_PAS_PRESENTE, SWT.RADIO, toolkit);
		this.btnNotCame.setData(new Integer(8));
		this.btnNone = new FormRadio(grpPatientState, AUCUN, SWT.RADIO, toolkit);
		this.btnNone.setData(new Integer(1));
		this.btnPlaced = new FormRadio(grpPatientState, PLACED, SWT.RADIO, toolkit);
		this.btnPlaced.setData(new Integer(32));

		// Ici, on va mettre les informations sur l'utilisateur
		this.sectionUser = toolkit.createSection(parent, Section.TWISTIE);
		this.sectionUser.setText(HISTORIC);
		toolkit.createCompositeSeparator(this.sectionUser);
		final Composite compUser = toolkit.createComposite(this.sectionUser);
		compUser.setLayout(layout);
		this.sectionUser.setClient(compUser);

		this.lblTitreCreeParEtQd = new MyLabel(compUser, CREATION, SWT.NONE, toolkit);
		this.lblTitreModParEtQd = new MyLabel(compUser, MODIFICATION, SWT.NONE, toolkit);
		this.lblCreeParEtQd = new MyLabel(compUser, "", SWT.NONE, toolkit); //$NON-NLS-1$
		this.lbleModParEtQd = new MyLabel(compUser, "", SWT.NONE, toolkit); //$NON-NLS-1$

		// Shared dirty marker. The focus test limits it to user typing, so text set by code while
		// an appointment is displayed does not mark it dirty.
		final ModifyListener modifyListenerNormal = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					BaseGeneralControl.this.setAppointmentDirty(true, false);
				}
			}
		};

		// Selection variant of the dirty marker. When LibPlugin.ON_MAC is true the focus test is
		// skipped and every selection marks the appointment dirty.
		final SelectionListener select = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				if (((Control) event.widget).isFocusControl() || LibPlugin.ON_MAC) {
					BaseGeneralControl.this.setAppointmentDirty(true, false);
				}
			}

		};

		// Used by every appointment-state radio. There is no focus test, so the data of any radio
		// that fires a selection is written to the status.
		final SelectionListener selectState = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				BaseGeneralControl.this.currentAppointment.setStatus((Integer) ((Control) event.widget).getData());
				BaseGeneralControl.this.setAppointmentDirty(true, false);
			}

		};

		// After storing the patient status, setArrivedAndSeenTime adjusts the arrival and seen
		// times to match and redisplays the appointment.
		final SelectionListener selectPatientState = new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				BaseGeneralControl.this.currentAppointment.setPatientStatus((Integer) ((Control) event.widget).getData());
				BaseGeneralControl.this.setArrivedAndSeenTime();
				BaseGeneralControl.this.setAppointmentDirty(true, false);
			}

		};

		// Hands the proposal type, found by the same control lookup used when loading, to the
		// subclass for editing.
		cmdEditCompletionProposal.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				BaseGeneralControl.this.btnEditCompletionProposalSelected(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23));
			}

		});

		// Le nom
		this.txtLastName.addModifyListener(modifyListenerNormal);
		// Editing the last name of a saved patient, one with a non-null id, detaches it. The
		// appointment gets a new Patient and Person, the contact is dropped, the form is
		// redisplayed, the typed text is put back, and a new record number is assigned. The
		// setText call re-enters this listener while the field may still have focus, and because
		// the new patient has no id the else branch then stores the name.
		this.txtLastName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					// Si le patient possède déjà un id, alors il faut créer
					// un nouveau patient
					if (BaseGeneralControl.this.currentAppointment.getPatient().getId() != null) {
						BaseGeneralControl.this.flashAdvertise();
						// Saved before showCurrentAppointment so that the redisplay of the empty
						// new patient cannot lose what the user typed.
						final String lastValue = BaseGeneralControl.this.txtLastName.getText();
						BaseGeneralControl.this.currentAppointment.setPatient(new Patient());
						BaseGeneralControl.this.currentContactInformation = null;
						BaseGeneralControl.this.currentAppointment.getPatient().setPerson(new Person());
						BaseGeneralControl.this.showCurrentAppointment();
						BaseGeneralControl.this.txtLastName.setText(lastValue);
						// Auto-numbering value 1 takes the next formatted permanent number. Any
						// other value takes a unique temporary number from BasePatientDAO.
						if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 1) {
							BaseGeneralControl.this.txtNoDossier.setText(Patient.getFormatedNextPatientRecordNumber());
							// txtNoDossier lacks focus here, so its own listener does not fire,
							// and the number must be stored in the patient explicitly.
							BaseGeneralControl.this.currentAppointment.getPatient().setPatientRecordNumber(BaseGeneralControl.this.txtNoDossier.getText());
							// txtPatient lacks focus, so its lookup listener skips the search
							// unless isNewPatient is set. Its setPatientInfo listener still runs.
							BaseGeneralControl.this.txtPatient.setText(BaseGeneralControl.this.txtNoDossier.getText());
						} else {
							BaseGeneralControl.this.txtNoDossier.setText(BasePatientDAO.getInstance().getUniqueNextNoDossierTemporary());
							BaseGeneralControl.this.currentAppointment.getPatient().setPatientRecordNumber(BaseGeneralControl.this.txtNoDossier.getText());
							BaseGeneralControl.this.txtPatient.setText(BaseGeneralControl.this.txtNoDossier.getText());
						}
						// Places the caret after the restored text so the user keeps typing at the
						// end.
						BaseGeneralControl.this.txtLastName.setSelection(lastValue.length(), lastValue.length());
					} else {
						BaseGeneralControl.this.currentAppointment.getPatient().getPerson().setLastName(BaseGeneralControl.this.txtLastName.getText());
					}
				}
			}
		});

		// Le prénom
		this.txtFirstName.addModifyListener(modifyListenerNormal);
		// Same detaching logic as the last name, except that the new Person receives the first
		// name directly before the redisplay.
		this.txtFirstName.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					// Si le patient possède déjà un id, alors il faut créer
					// un nouveau patient
					if (BaseGeneralControl.this.currentAppointment.getPatient().getId() != null) {
						BaseGeneralControl.this.flashAdvertise();

						final String lastValue = BaseGeneralControl.this.txtFirstName.getText();
						BaseGeneralControl.this.currentAppointment.setPatient(new Patient());
						BaseGeneralControl.this.currentContactInformation = null;
						final Person person = new Person();
						person.setFirstName(lastValue);
						BaseGeneralControl.this.currentAppointment.getPatient().setPerson(person);
						BaseGeneralControl.this.showCurrentAppointment();
						BaseGeneralControl.this.txtFirstName.setText(lastValue);
						if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 1) {
							BaseGeneralControl.this.txtNoDossier.setText(Patient.getFormatedNextPatientRecordNumber());
							BaseGeneralControl.this.currentAppointment.getPatient().setPatientRecordNumber(BaseGeneralControl.this.txtNoDossier.getText());
							BaseGeneralControl.this.txtPatient.setText(BaseGeneralControl.this.txtNoDossier.getText());
						} else {
							BaseGeneralControl.this.txtNoDossier.setText(BasePatientDAO.getInstance().getUniqueNextNoDossierTemporary());
							BaseGeneralControl.this.currentAppointment.getPatient().setPatientRecordNumber(BaseGeneralControl.this.txtNoDossier.getText());
							BaseGeneralControl.this.txtPatient.setText(BaseGeneralControl.this.txtNoDossier.getText());
						}
						BaseGeneralControl.this.txtFirstName.setSelection(lastValue.length(), lastValue.length());
					} else {
						BaseGeneralControl.this.currentAppointment.getPatient().getPerson().setFirstName(BaseGeneralControl.this.txtFirstName.getText());
					}
				}
			}
		});
		// Le No Dossier
		this.txtNoDossier.addModifyListener(modifyListenerNormal);
		// Writes the record number only while the field has focus and its trimmed text differs
		// from the patient's trimmed number. The patient's current number must therefore be
		// non-null.
		this.txtNoDossier.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()
						&& !BaseGeneralControl.this.txtNoDossier.getText().trim().equals(BaseGeneralControl.this.currentAppointment.getPatient().getPatientRecordNumber().trim())) {
					BaseGeneralControl.this.currentAppointment.getPatient().setPatientRecordNumber(BaseGeneralControl.this.txtNoDossier.getText());
				}
			}
		});

		// Le téléphone
		this.txtPhone.addModifyListener(modifyListenerNormal);
		// hasAPhone is computed before the focus test. A saved patient that already has a contact
		// keeps that object. In every other case a new first contact of type 0 for the patient's
		// person replaces it. Finally the text is stored, or the contact becomes null when the
		// field is blank, so clearing the field removes the phone.
		this.txtPhone.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				final boolean hasAPhone = (BaseGeneralControl.this.txtPhone.getText().trim().length() > 0);
				if (((Control) e.widget).isFocusControl()) {
					if ((BaseGeneralControl.this.currentAppointment.getPatient().getId() != null) && (BaseGeneralControl.this.currentContactInformation != null)) {
						if (BaseGeneralControl.this.currentContactInformation == null) {
							BaseGeneralControl.this.currentContactInformation = new ContactInformation();
							BaseGeneralControl.this.currentContactInformation.setIsFirst(Boolean.TRUE);
							// 0 signifie un téléphone
							BaseGeneralControl.this.currentContactInformation.setTypeContact(new Integer(0));
							BaseGeneralControl.this.currentContactInformation.setPerson(BaseGeneralControl.this.currentAppointment.getPatient().getPerson());
						}
					} else {
						BaseGeneralControl.this.currentContactInformation = new ContactInformation();
						BaseGeneralControl.this.currentContactInformation.setTypeContact(new Integer(0));
						BaseGeneralControl.this.currentContactInformation.setIsFirst(Boolean.TRUE);
						BaseGeneralControl.this.currentContactInformation.setPerson(BaseGeneralControl.this.currentAppointment.getPatient().getPerson());
						BaseGeneralControl.this.currentContactInformation.setContact(BaseGeneralControl.this.txtPhone.getText());
					}
					if (hasAPhone) {
						BaseGeneralControl.this.currentContactInformation.setContact(BaseGeneralControl.this.txtPhone.getText());
					} else {
						BaseGeneralControl.this.currentContactInformation = null;
					}
				}
			}
		});

		// La date de naissance
		this.txtDDN.addModifyListener(modifyListenerNormal);
		// Stores the calendar value from the birth-date control into the patient's Person while
		// the field has focus.
		this.txtDDN.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {

					BaseGeneralControl.this.currentAppointment.getPatient().getPerson().setBirthDate(BaseGeneralControl.this.txtDDN.getDateCalendar());
				}
			}
		});

		// La date expiration carte d'assurance maladie
		this.txtExpirationCAM.addModifyListener(modifyListenerNormal);
		// The expiry text is stored as the raw masked text, unconverted.
		this.txtExpirationCAM.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					BaseGeneralControl.this.currentAppointment.getPatient().setExpirationCAM(BaseGeneralControl.this.txtExpirationCAM.getText());
				}
			}
		});

		// Le numéro de la carte maladie
		this.txtHealthInsuranceNumber.addModifyListener(modifyListenerNormal);
		// Stores the insurance number text into the patient while the field has focus.
		this.txtHealthInsuranceNumber.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					BaseGeneralControl.this.currentAppointment.getPatient().setHealthInsuranceNumber(BaseGeneralControl.this.txtHealthInsuranceNumber.getText());
				}
			}
		});

		// Le focus lost aussi pour formaliser le téléphone
		this.txtPhone.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				// A text of exactly seven characters gets the default regional code prepended to
				// its digits. The contact must already exist, which the modify listener ensures
				// once a non-blank number has been typed.
				if (BaseGeneralControl.this.txtPhone.getText().length() == 7) {
					BaseGeneralControl.this.txtPhone.setText(DossierHibernatePlugin.getGlobalPreference().getDefaultRegionalCode() + BaseGeneralControl.this.txtPhone.getBdText());
					BaseGeneralControl.this.currentContactInformation.setContact(BaseGeneralControl.this.txtPhone.getText());
				}
			}
		});
		// Le bouton de recherche d'un patient
		this.cmdSearchPatient.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Delegates to the subclass, which decides how the found patient reaches the
				// appointment.
				BaseGeneralControl.this.btnSearchPatientSelected();
			}
		});

		// Assigner le patient copié
		this.cmdPasteNoPatient.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// Marks the appointment dirty unconditionally, with no focus test.
				BaseGeneralControl.this.btnPasteNoPatientSelected();
				BaseGeneralControl.this.setAppointmentDirty(true, false);
			}
		});

		// La touche Entrée lance la recherche du patient
		this.txtPatient.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Pressing Enter in txtPatient runs the same search as the button.
				if (e.character == SWT.CR) {
					BaseGeneralControl.this.btnSearchPatientSelected();
				}
			}
		});

		// L'examen annuel
		this.chkExamAnnuel.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Stores 1 when checked and 0 when unchecked, but only while the box has focus.
				// The shared select listener marks it dirty separately.
				if (((Control) e.widget).isFocusControl()) {
					BaseGeneralControl.this.currentAppointment.setIsAnnualExam(new Integer(BaseGeneralControl.this.chkExamAnnuel.getSelection() ? 1 : 0));
				}
			}

		});

		// Resolves the typed record number to a patient. Numbers starting with "#" or "*" are used
		// as is; any other number is left-padded with zeros to Patient.patientRecordNumberLength.
		// With length 6, "123" becomes "000123". When no patient matches, the appointment keeps
		// its current patient.
		this.txtPatient.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (BaseGeneralControl.this.isNewPatient || ((Control) e.widget).isFocusControl()) {
					Patient currentPatient;
					String noDossier = BaseGeneralControl.this.txtPatient.getBdText();
					if (!noDossier.startsWith("#") && !noDossier.startsWith("*")) {
						noDossier = StringUtils.leftPad(noDossier, Patient.patientRecordNumberLength, "0");
					}
					if ((currentPatient = BasePatientDAO.getInstance().findPatientByRecordNumber(noDossier)) != null) {
						BaseGeneralControl.this.currentAppointment.setPatient(currentPatient);
					}
					// Reset on every run that passes the test, so one programmatic change with
					// isNewPatient set triggers exactly one lookup.
					BaseGeneralControl.this.isNewPatient = false;
				}
			}
		});

		// Registered after the lookup listener. SWT calls listeners in registration order, so
		// setPatientInfo sees any patient the lookup just attached. It runs on every change,
		// focused or not.
		this.txtPatient.addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent event) {
				BaseGeneralControl.this.setPatientInfo();
			}
		});

		// Rewrites the field with the padded number when focus leaves, using the same rule as the
		// lookup listener.
		this.txtPatient.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (BaseGeneralControl.this.txtPatient.getBdText().trim().length() > 0) {
					String noDossier = BaseGeneralControl.this.txtPatient.getBdText();

					if (!noDossier.startsWith("#") && !noDossier.startsWith("*")) {
						noDossier = StringUtils.leftPad(noDossier, Patient.patientRecordNumberLength, "0");
					}
					// Rewritten only when padding changed the text, so an already padded number
					// produces no extra modify event.
					if (!noDossier.equals(BaseGeneralControl.this.txtPatient.getBdText().trim())) {
						BaseGeneralControl.this.txtPatient.setBdText(noDossier);
					}
				}
			}
		});

		// The listener sits on the inner StyledText, whose isFocusControl is true while the user
		// types.
		this.txtNote.getStyledText().addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					BaseGeneralControl.this.currentAppointment.setNote(BaseGeneralControl.this.txtNote.getText());
				}
			}

		});

		// Acts once the text is four characters long. The first two digits of getBdText are hours
		// and the next two minutes, so "0930" gives 9 * 60 + 30 = 570 minutes.
		this.txtHourArrived.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl() && (BaseGeneralControl.this.txtHourArrived.getText().length() == 4)) {
					int heure = 0;
					heure = Integer.parseInt(BaseGeneralControl.this.txtHourArrived.getBdText().substring(0, 2)) * 60;
					heure += Integer.parseInt(BaseGeneralControl.this.txtHourArrived.getBdText().substring(2, 4));
					BaseGeneralControl.this.currentAppointment.setArrivedTime(new Integer(heure));
				}
			}
		});

		// Same conversion as the arrival hour, stored as the seen time.
		this.txtHourSeen.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl() && (BaseGeneralControl.this.txtHourSeen.getText().length() == 4)) {
					int heure = 0;
					heure = Integer.parseInt(BaseGeneralControl.this.txtHourSeen.getBdText().substring(0, 2)) * 60;
					heure += Integer.parseInt(BaseGeneralControl.this.txtHourSeen.getBdText().substring(2, 4));
					BaseGeneralControl.this.currentAppointment.setSeenTime(new Integer(heure));
				}
			}
		});

		// Same conversion, stored as the end time. typeAppointmentModified may overwrite it when
		// the selected type has a duration.
		this.txtHourEnd.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl() && (BaseGeneralControl.this.txtHourEnd.getText().length() == 4)) {
					int heure = 0;
					heure = Integer.parseInt(BaseGeneralControl.this.txtHourEnd.getBdText().substring(0, 2)) * 60;
					heure += Integer.parseInt(BaseGeneralControl.this.txtHourEnd.getBdText().substring(2, 4));
					BaseGeneralControl.this.currentAppointment.setEndTime(new Integer(heure));
				}
			}
		});
		// Le focuslost pour valider l'heure
		this.txtHourEnd.addFocusListener(new FocusAdapter() {
			// StrUtils.checkHeures returns a normalised form of the entry, and the field is
			// rewritten only when that form differs.
			@Override
			public void focusLost(FocusEvent e) {
				final String h = StrUtils.checkHeures(BaseGeneralControl.this.txtHourEnd.getBdText());
				if (!h.equals(BaseGeneralControl.this.txtHourEnd.getBdText())) {
					BaseGeneralControl.this.txtHourEnd.setBdText(h);
				}
			}
		});
		// Same conversion, stored as the start time, which typeAppointmentModified uses to derive
		// the end time.
		this.txtHourStart.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl() && (BaseGeneralControl.this.txtHourStart.getText().length() == 4)) {
					int heure = 0;
					heure = Integer.parseInt(BaseGeneralControl.this.txtHourStart.getBdText().substring(0, 2)) * 60;
					heure += Integer.parseInt(BaseGeneralControl.this.txtHourStart.getBdText().substring(2, 4));
					BaseGeneralControl.this.currentAppointment.setStartTime(new Integer(heure));
				}
			}
		});

		// Le focuslost pour valider l'heure
		this.txtHourStart.addFocusListener(new FocusAdapter() {
			// Same normalisation for the start hour on focus loss.
			@Override
			public void focusLost(FocusEvent e) {
				final String h = StrUtils.checkHeures(BaseGeneralControl.this.txtHourStart.getBdText());
				if (!h.equals(BaseGeneralControl.this.txtHourStart.getBdText())) {
					BaseGeneralControl.this.txtHourStart.setBdText(h);
				}
			}
		});

		// Les types de rendez-vous
		this.cmbTypeAppointment.addSelectionListener(new SelectionAdapter() {

			// Runs when the user picks a combo item. A change of type marks the appointment dirty
			// and updates the displayed type.
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The combo's keyless data holds the last applied type, so typeAppointmentModified
				// must have run at least once before the user selects an item.
				final int previousValue = ((TypeAppointment) BaseGeneralControl.this.cmbTypeAppointment.getData()).getId();
				// Keyed data maps the selected index, as a string, to the TypeAppointment stored
				// by fillCmbTypeAppointment.
				final int newValue = ((TypeAppointment) BaseGeneralControl.this.cmbTypeAppointment.getData(String.valueOf(BaseGeneralControl.this.cmbTypeAppointment
						.getSelectionIndex()))).getId();
				if (previousValue != newValue) {
					BaseGeneralControl.this.setAppointmentDirty(true, false);
					BaseGeneralControl.this.typeAppointmentModified((TypeAppointment) BaseGeneralControl.this.cmbTypeAppointment.getData(String
							.valueOf(BaseGeneralControl.this.cmbTypeAppointment.getSelectionIndex())));
					// typeAppointmentModified has just replaced the combo's keyless data with the
					// new type, so this line stores the new type. Swapping the two calls would
					// store the previous one.
					BaseGeneralControl.this.currentAppointment.setTypeAppointment((TypeAppointment) BaseGeneralControl.this.cmbTypeAppointment.getData());
				}
			}

		});

		btnEditTypeAppt.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				// Opens the property dialog on the appointment's current type, scoped to the
				// professional of the appointment's date.
				final TypeAppointmentPropertyDialog prop = new TypeAppointmentPropertyDialog(BaseGeneralControl.this.cmbTypeAppointment.getShell(),
						BaseGeneralControl.this.currentAppointment.getTypeAppointment(), BaseGeneralControl.this.currentAppointment.getDate().getProfessionnal());
				// open() returns true only when the type was modified. Otherwise nothing changes.
				final boolean mod = prop.open();
				if (mod) {
					ControlsPlugin.getActivePage();
					BaseGeneralControl.this.setAppointmentDirty(true, false);
					// The list is refilled because the edited type's label, or whether the
					// professional's filter keeps it, may have changed.
					BaseGeneralControl.this.fillCmbTypeAppointment();
					BaseGeneralControl.this.currentAppointment.setTypeAppointment(prop.getTypeAppointment());
					// Combo text uses the code, the trimmed name and, for a non-zero duration, ",
					// duration" plus _MIN.
					BaseGeneralControl.this.cmbTypeAppointment.setText(BaseGeneralControl.this.currentAppointment.getTypeAppointment().getCode()
							+ ": "
							+ BaseGeneralControl.this.currentAppointment.getTypeAppointment().getName().trim()
							+ ((BaseGeneralControl.this.currentAppointment.getTypeAppointment().getDureeAppointment().intValue() == 0) ? "" : ", "
									+ BaseGeneralControl.this.currentAppointment.getTypeAppointment().getDureeAppointment().intValue() + BaseGeneralControl._MIN));
					BaseGeneralControl.this.typeAppointmentModified(BaseGeneralControl.this.currentAppointment.getTypeAppointment());
				}
			}

		});

		// Same flow as editing, but a null type is passed so the dialog creates a new one, which
		// becomes the appointment's type.
		btnAddTypeAppt.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent event) {
				final TypeAppointmentPropertyDialog prop = new TypeAppointmentPropertyDialog(BaseGeneralControl.this.cmbTypeAppointment.getShell(), null, BaseGeneralControl.this.currentAppointment
						.getDate().getProfessionnal());
				final boolean mod = prop.open();
				if (mod) {
					BaseGeneralControl.this.setAppointmentDirty(true, false);
					BaseGeneralControl.this.fillCmbTypeAppointment();
					BaseGeneralControl.this.currentAppointment.setTypeAppointment(prop.getTypeAppointment());
					BaseGeneralControl.this.cmbTypeAppointment.setText(BaseGeneralControl.this.currentAppointment.getTypeAppointment().getCode()
							+ ": "
							+ BaseGeneralControl.this.currentAppointment.getTypeAppointment().getName().trim()
							+ ((BaseGeneralControl.this.currentAppointment.getTypeAppointment().getDureeAppointment().intValue() == 0) ? "" : ", "
									+ BaseGeneralControl.this.currentAppointment.getTypeAppointment().getDureeAppointment().intValue() + BaseGeneralControl._MIN));
					BaseGeneralControl.this.typeAppointmentModified(BaseGeneralControl.this.currentAppointment.getTypeAppointment());

				}
			}

		});

		// Radios also fire a selection when they are deselected, so the gender is written only
		// from the radio that became selected. Dirty is marked in both cases.
		final SelectionListener genderListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (((Button) e.widget).getSelection()) {
					BaseGeneralControl.this.currentAppointment.getPatient().getPerson().setGender((String) ((Control) e.widget).getData());
				}
				BaseGeneralControl.this.setAppointmentDirty(true, false);
			}
		};

		// One listener serves all three gender radios, each of which supplies its own code through
		// its data.
		this.btnUnknown.addSelectionListener(genderListener);
		this.btnMale.addSelectionListener(genderListener);
		this.btnFemale.addSelectionListener(genderListener);

		// All seven appointment-state radios share selectState.
		this.btnNormal.addSelectionListener(selectState);
		this.btnMess.addSelectionListener(selectState);
		this.btnPasReponse.addSelectionListener(selectState);
		this.btnConf.addSelectionListener(selectState);
		this.btnDeplacer.addSelectionListener(selectState);
		this.btnDevancer.addSelectionListener(selectState);
		this.btnWasDeplacer.addSelectionListener(selectState);

		// All six patient-state radios share selectPatientState.
		this.btnArrived.addSelectionListener(selectPatientState);
		this.btnSeen.addSelectionListener(selectPatientState);
		this.btnCancel.addSelectionListener(selectPatientState);
		this.btnNotCame.addSelectionListener(selectPatientState);
		this.btnNone.addSelectionListener(selectPatientState);
		this.btnPlaced.addSelectionListener(selectPatientState);

		// These fields get only the shared dirty marker and no extra model listener here, apart
		// from those registered above.
		this.txtNote.getStyledText().addModifyListener(modifyListenerNormal);
		this.txtHourArrived.addModifyListener(modifyListenerNormal);
		this.txtHourSeen.addModifyListener(modifyListenerNormal);
		this.txtDate.addModifyListener(modifyListenerNormal);
		this.txtHourEnd.addModifyListener(modifyListenerNormal);
		this.txtHourStart.addModifyListener(modifyListenerNormal);
		this.txtPatient.addModifyListener(modifyListenerNormal);
		// Buttons use the selection variant of the dirty marker, which ON_MAC allows without
		// focus.
		this.chkExamAnnuel.addSelectionListener(select);
		this.btnMdFamillePlus.addSelectionListener(select);
		this.btnMdFamilleSup.addSelectionListener(select);
		this.btnMdFamilleMod.addSelectionListener(select);

		// Registered after select, so the appointment is already dirty when the professional is
		// assigned. Enabling "-" and disabling "+" keeps exactly one of them active.
		this.btnMdFamillePlus.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseGeneralControl.this.currentAppointment.getPatient().setTreatingProfessionnal(BaseGeneralControl.this.currentProfessionnal);
				BaseGeneralControl.this.lblMdFamilleNom.setText(BaseGeneralControl.this.currentProfessionnal.getName());
				BaseGeneralControl.this.lblMdFamilleNom.setData(BaseGeneralControl.this.currentProfessionnal);
				BaseGeneralControl.this.btnMdFamilleSup.setEnabled(true);
				BaseGeneralControl.this.btnMdFamillePlus.setEnabled(false);
				BaseGeneralControl.this.hasModMdFamille = true;
			}
		});

		// Removes the treating professional from the patient and the label, the reverse of the "+"
		// button.
		this.btnMdFamilleSup.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseGeneralControl.this.currentAppointment.getPatient().setTreatingProfessionnal(null);
				BaseGeneralControl.this.lblMdFamilleNom.setText("");
				BaseGeneralControl.this.lblMdFamilleNom.setData(null);
				BaseGeneralControl.this.btnMdFamilleSup.setEnabled(false);
				BaseGeneralControl.this.btnMdFamillePlus.setEnabled(true);
				BaseGeneralControl.this.hasModMdFamille = true;
			}
		});

		// Leaves the choice of professional to the subclass and records that a change was
		// attempted.
		this.btnMdFamilleMod.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				BaseGeneralControl.this.btnSearchReferralProfessionnalSelected();
				BaseGeneralControl.this.hasModMdFamille = true;
			}
		});

		// Sélection d'un centre hopitalier
		this.btnSearchDepartment.addSelectionListener(select);
		// select is registered first, so dirty is marked before the subclass search runs. The
		// search is expected to leave its choice under "Dep", which is copied to currentDepartment
		// only if present.
		this.btnSearchDepartment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				BaseGeneralControl.this.btnSearchDepartmentSelected();
				if (BaseGeneralControl.this.lblDepartmentName.getData("Dep") != null) {
					BaseGeneralControl.this.currentDepartment = (Department) BaseGeneralControl.this.lblDepartmentName.getData("Dep");
				}
			}
		});
		this.txtRecordNumberHosp.addModifyListener(modifyListenerNormal);

		// Every keystroke first restores "Dep" from currentDepartment if the label lost it. With
		// no department at all, the keystroke is cancelled and a synthetic selection on the search
		// button opens the search, which runs both of its listeners.
		this.txtRecordNumberHosp.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if ((BaseGeneralControl.this.currentDepartment != null) && (BaseGeneralControl.this.lblDepartmentName.getData("Dep") == null)) {
					BaseGeneralControl.this.lblDepartmentName.setData("Dep", BaseGeneralControl.this.currentDepartment);
				}
				if (BaseGeneralControl.this.lblDepartmentName.getData("Dep") == null) {
					// Sans centre hospitalier, on ouvre la recherche au lieu de saisir
					e.doit = false;
					BaseGeneralControl.this.btnSearchDepartment.myButton.notifyListeners(SWT.Selection, new Event());
				} else {
					// With a department known, it is confirmed and its full name is shown beside
					// the record number.
					BaseGeneralControl.this.currentDepartment = (Department) BaseGeneralControl.this.lblDepartmentName.getData("Dep");
					BaseGeneralControl.this.lblDepartmentName.setText(BaseGeneralControl.this.currentDepartment.getCompleteName());
				}
			}
		});

		// Numeric FormAttachments are percentages of the parent's size. txtDate below spans from
		// 1% to 20% of the width of grpQuand.
		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(1);
		this.lblDate.setLayoutData(data);

		data = new FormData();
		// Labels sit on the top row and their inputs directly below, each attached to the bottom
		// of its label.
		data.top = new FormAttachment(this.lblDate.getControl());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(20);
		this.txtDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(22);
		data.right = new FormAttachment(37);
		lblHourStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDate.getControl());
		data.left = new FormAttachment(22);
		data.right = new FormAttachment(37);
		this.txtHourStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(39);
		data.right = new FormAttachment(54);
		lblHourEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDate.getControl());
		data.left = new FormAttachment(39);
		data.right = new FormAttachment(54);
		this.txtHourEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(56);
		data.right = new FormAttachment(100);
		this.lblProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDate.getControl());
		data.left = new FormAttachment(56);
		data.right = new FormAttachment(100);
		this.lblProfessionnalX.setLayoutData(data);

		// grpQui...
		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(1);
		this.lblPatient.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblPatient.getControl());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(15);
		this.txtPatient.getControl().setLayoutData(data);

		data = new FormData();
		// getAjustedPosition is added to the top offset to align pushbuttons vertically with
		// neighbouring text fields.
		data.top = new FormAttachment(this.lblPatient.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(this.txtPatient.getControl());
		// Fixed pixel widths. The paste button is twice as wide because its label also holds the
		// copied record number.
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
		this.cmdSearchPatient.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblPatient.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(this.cmdSearchPatient.getControl());
		data.width = MyButton.STANDARD_BUTTON_WIDTH * 2;
		this.cmdPasteNoPatient.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.cmdSearchPatient.getControl());
		data.left = new FormAttachment(1);
		this.lblInfoText.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblInfoText.getControl());
		data.left = new FormAttachment(1);
		lblNoDossier.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNoDossier.getControl());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(15);
		this.txtNoDossier.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblInfoText.getControl());
		// Fields on one row chain left to right, each attached to its left neighbour plus a
		// 4-pixel gap.
		data.left = new FormAttachment(this.txtNoDossier.getControl(), 4);
		this.lblLastName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblLastName.getControl());
		data.left = new FormAttachment(this.txtNoDossier.getControl(), 4);
		data.right = new FormAttachment(40);
		this.txtLastName.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblInfoText.getControl());
		data.left = new FormAttachment(this.txtLastName.getControl(), 4);
		this.lblFirstName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFirstName.getControl());
		data.left = new FormAttachment(this.txtLastName.getControl(), 4);
		data.right = new FormAttachment(63);
		this.txtFirstName.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblInfoText.getControl());
		data.left = new FormAttachment(this.txtFirstName.getControl(), 4);
		lblDDN.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDDN.getControl());
		data.left = new FormAttachment(this.txtFirstName.getControl(), 6);
		data.right = new FormAttachment(80);
		this.txtDDN.setLayoutData(data);

		data = new FormData();
		// Aligned with the top edge of lblInfoText, so the gender group spans the height of the
		// name row.
		data.top = new FormAttachment(this.lblInfoText.getControl(), 0, SWT.TOP);
		data.left = new FormAttachment(this.txtDDN, 4);
		data.right = new FormAttachment(95);
		grpGender.setLayoutData(data);

		// Ligne inférieure...
		data = new FormData();
		data.top = new FormAttachment(this.txtNoDossier.getControl());
		data.left = new FormAttachment(1);
		lblHealthInsuranceNumber.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblHealthInsuranceNumber.getControl());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(25);
		this.txtHealthInsuranceNumber.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtNoDossier.getControl());
		data.left = new FormAttachment(this.txtHealthInsuranceNumber.getControl(), 4);
		lblExpirationCAM.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblExpirationCAM.getControl());
		data.left = new FormAttachment(this.txtHealthInsuranceNumber.getControl(), 4);
		data.right = new FormAttachment(36);
		this.txtExpirationCAM.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtNoDossier.getControl());
		data.left = new FormAttachment(this.txtExpirationCAM.getControl());
		lblPhone.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPhone.getControl());
		data.left = new FormAttachment(this.txtExpirationCAM.getControl(), 4);
		data.right = new FormAttachment(56);
		this.txtPhone.getControl().setLayoutData(data);

		// Médecin de famille du patient
		data = new FormData();
		data.top = new FormAttachment(this.txtNoDossier.getControl());
		data.left = new FormAttachment(this.txtPhone.getControl(), 4);
		lblMdFamille.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblMdFamille.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(this.txtPhone.getControl(), 4);
		// Narrow fixed widths hold the one-character "+" and "-" buttons.
		data.width = 27;
		this.btnMdFamillePlus.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblMdFamille.getControl(), LibPlugin.getAjustedPosition());
		// A negative offset of 2 pixels makes adjacent buttons overlap slightly so they read as
		// one strip.
		data.left = new FormAttachment(this.btnMdFamillePlus.getControl(), -2);
		data.width = 27;
		this.btnMdFamilleSup.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblMdFamille.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(this.btnMdFamilleSup.getControl(), -2);
		// Bottom attached to the "-" button's bottom, so the icon button matches its height.
		data.bottom = new FormAttachment(this.btnMdFamilleSup.getControl(), 0, SWT.BOTTOM);
		data.width = 33;
		this.btnMdFamilleMod.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblMdFamille.getControl());
		data.left = new FormAttachment(this.btnMdFamilleMod.getControl(), 1);
		data.right = new FormAttachment(98);
		this.lblMdFamilleNom.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		this.btnUnknown.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnUnknown);
		data.left = new FormAttachment(0);
		this.btnMale.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnMale);
		data.left = new FormAttachment(0);
		this.btnFemale.setLayoutData(data);

		// La ligne pour le dossier de l'hopital
		data = new FormData();
		data.top = new FormAttachment(this.txtHealthInsuranceNumber.getControl());
		data.left = new FormAttachment(1);
		this.lblDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDepartment.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(20);
		this.btnSearchDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDepartment.getControl());
		data.left = new FormAttachment(this.btnSearchDepartment.getControl());
		data.right = new FormAttachment(40);
		this.txtRecordNumberHosp.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblDepartment.getControl());
		data.left = new FormAttachment(this.txtRecordNumberHosp.getControl(), 4);
		data.right = new FormAttachment(98);
		this.lblDepartmentName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(1);
		lblHourArrived.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblHourArrived.getControl());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(15);
		this.txtHourArrived.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(this.txtHourArrived.getControl(), 4);
		lblHourSeen.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblHourSeen.getControl());
		data.left = new FormAttachment(this.txtHourArrived.getControl(), 4);
		data.right = new FormAttachment(30);
		this.txtHourSeen.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(this.txtHourSeen.getControl(), 4);
		lblTypeAppointment.setLayoutData(data);

		data = new FormData();
		// The swatch sits one pixel above the adjusted offset, and its fixed height of 20 matches
		// the 20-pixel-high image built by setColorSelected.
		data.top = new FormAttachment(1, LibPlugin.getAjustedPosition() - 1);
		data.left = new FormAttachment(lblTypeAppointment.getControl(), 4);
		data.right = new FormAttachment(69);
		data.height = 20;
		this.lblTypeAppointmentColor.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTypeAppointment.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(this.txtHourSeen.getControl(), 4);
		data.right = new FormAttachment(55);
		data.height = 26;
		this.cmbTypeAppointment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTypeAppointment.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(this.cmbTypeAppointment, -2);
		data.right = new FormAttachment(62);
		btnEditTypeAppt.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTypeAppointment.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(btnEditTypeAppt.getControl(), -2);
		data.right = new FormAttachment(69);
		btnAddTypeAppt.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTypeAppointment.getControl());
		data.left = new FormAttachment(btnAddTypeAppt.getControl(), 1);
		data.right = new FormAttachment(100);
		this.lblTypeAppointmentName.setLayoutData(data);

		// La ligne pour la note
		data = new FormData();
		// The note row starts 2 pixels below the hour fields.
		data.top = new FormAttachment(this.txtHourSeen.getControl(), 2);
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(100);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(90);
		data.height = 50;
		this.txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(this.txtNote.getControl());
		data.right = new FormAttachment(100);
		cmdEditCompletionProposal.setLayoutData(data);

		// The two status groups split compPrio, appointment state on the left half and patient
		// state from there to the right edge.
		data = new FormData();
		data.top = new FormAttachment(this.txtNote.getControl(), 2);
		data.left = new FormAttachment(1);
		data.right = new FormAttachment(50);
		grpState.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtNote.getControl(), 2);
		data.left = new FormAttachment(grpState, 4);
		data.right = new FormAttachment(100);
		grpPatientState.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(1);
		this.btnNormal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnNormal);
		data.left = new FormAttachment(1);
		this.btnMess.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnMess);
		data.left = new FormAttachment(1);
		this.btnPasReponse.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnPasReponse);
		data.left = new FormAttachment(1);
		this.btnConf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnConf);
		data.left = new FormAttachment(1);
		this.btnDeplacer.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnDeplacer);
		data.left = new FormAttachment(1);
		this.btnDevancer.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnDevancer);
		data.left = new FormAttachment(1);
		this.btnWasDeplacer.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(1);
		data.left = new FormAttachment(1);
		this.btnNone.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnNone);
		data.left = new FormAttachment(1);
		this.btnArrived.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnArrived);
		data.left = new FormAttachment(1);
		this.btnSeen.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnSeen);
		data.left = new FormAttachment(1);
		this.btnCancel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnCancel);
		data.left = new FormAttachment(1);
		this.btnNotCame.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnNotCame);
		data.left = new FormAttachment(1);
		this.btnPlaced.setLayoutData(data);

		// The top-level regions stack vertically: grpQuand, grpQui, the checkbox, sectionPrio and
		// sectionUser, most of them spanning to 99% of the width.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(99);
		grpQuand.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(grpQuand);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(99);
		grpQui.setLayoutData(data);

		// L'examen annuel du patient
		data = new FormData();
		data.top = new FormAttachment(grpQui);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(70);
		this.chkExamAnnuel.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.chkExamAnnuel.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(99);
		this.sectionPrio.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.sectionPrio);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(99);
		this.sectionUser.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		this.lblTitreCreeParEtQd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(22);
		data.right = new FormAttachment(90);
		this.lblCreeParEtQd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblTitreCreeParEtQd.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		this.lblTitreModParEtQd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.lblTitreCreeParEtQd.getControl());
		data.left = new FormAttachment(22);
		data.right = new FormAttachment(90);
		this.lbleModParEtQd.setLayoutData(data);

		// Applies the toolkit's form styling to the history composite and to the control itself
		// after all children exist.
		toolkit.adapt(compUser);
		toolkit.adapt(this);
	}

	/**
	 * Keeps type 1, types without a professional, and types of the professional of the
	 * appointment's date. The last test reads currentAppointment, and only when the first two
	 * tests fail. Kept types are stored under data keys "0", "1" and so on, matching their item
	 * index, so a selection index converts directly into a data key.
	 */
	protected void fillCmbTypeAppointment() {
		final java.util.List<TypeAppointment> items = new ArrayList<TypeAppointment>();
		for (final Iterator iterator = TypeAppointment.getTypeAppointments().iterator(); iterator.hasNext();) {
			final TypeAppointment typeAppt = (TypeAppointment) iterator.next();
			// Le type 1 et les types sans professionnel sont toujours offerts
			if ((typeAppt.getId().intValue() == 1)
					|| (typeAppt.getProfessionnal() == null) || (typeAppt.getProfessionnal().getId().intValue() == this.currentAppointment.getDate().getProfessionnal().getId().intValue())) {
				items.add(typeAppt);
			}
		}

		int j = 0;
		final String[] itemsTypeAppt = new String[items.size()];
		for (final Iterator iterator = items.iterator(); iterator.hasNext();) {
			final TypeAppointment type = (TypeAppointment) iterator.next();
			// A type with code "C", name " Consult " and duration 30 gives "C: Consult, 30"
			// followed by _MIN. With duration 0 it gives just "C: Consult".
			itemsTypeAppt[j] = type.getCode() + ": " + type.getName().trim() + ((type.getDureeAppointment().intValue() == 0) ? "" : ", " + type.getDureeAppointment().intValue() + _MIN);
			this.cmbTypeAppointment.setData(String.valueOf(j), type);
			j++;
		}
		// Items are set after the data, so each index has its TypeAppointment stored before it can
		// be selected.
		this.cmbTypeAppointment.setItems(itemsTypeAppt);
	}

	/**
	 * The argument is a data key of the combo, which fillCmbTypeAppointment makes the index
	 * string. An unknown key yields null, and the overload below then does nothing.
	 */
	protected void typeAppointmentModified(String code) {
		final TypeAppointment type = (TypeAppointment) this.cmbTypeAppointment.getData(code);
		this.typeAppointmentModified(type);
	}

	/**
	 * Applies a type to the display: the combo text, the name label, the combo's keyless data that
	 * the combo listener treats as the current type, and the colour swatch. It then fixes the end
	 * time. A null type changes nothing.
	 */
	protected void typeAppointmentModified(TypeAppointment type) {
		if (type != null) {
			this.cmbTypeAppointment.setText(type.getCode() + ": " + type.getName().trim() + ((type.getDureeAppointment().intValue() == 0) ? "" : ", " + type.getDureeAppointment().intValue() + _MIN));
			this.lblTypeAppointmentName.setText(type.getName().trim() + ((type.getDureeAppointment().intValue() == 0) ? "" : ", " + type.getDureeAppointment().intValue() + _MIN));
			this.cmbTypeAppointment.setData(type);
			this.setColorSelected(type.getTypeAppointmentColor(), this.lblTypeAppointmentColor);
			// With a duration, the end becomes start plus duration unless it already matches. A
			// start of 540 with a 30-minute type gives an end of 570, written to both the field
			// and the appointment.
			if (type.getDureeAppointment().intValue() > 0) {
				final int startTime = this.currentAppointment.getStartTime();
				int endTime = this.currentAppointment.getEndTime();
				if ((endTime - startTime) != type.getDureeAppointment().intValue()) {
					endTime = startTime + type.getDureeAppointment().intValue();
					this.txtHourEnd.setBdText(DateUtil.convertTimeToString(endTime, false));
					this.currentAppointment.setEndTime(new Integer(endTime));
				}
			} else {
				// A type without a duration restores the end hour kept under data key "hre" of
				// txtHourEnd, which must have been stored before this call.
				this.txtHourEnd.setBdText(DateUtil.convertTimeToString((Integer) this.txtHourEnd.getData("hre"), false));
				this.currentAppointment.setEndTime((Integer) this.txtHourEnd.getData("hre"));

			}
		}
	}

	/**
	 * Replaces the swatch image. The old image is disposed only if it still exists.
	 */
	protected void setColorSelected(int rgbInt, MyLabel ctrlSource) {
		if ((this.apptImageColor != null) && !this.apptImageColor.isDisposed()) {
			this.apptImageColor.dispose();
		}
		// A new ImageData has zeroed pixel data, so every pixel of the 100 by 20 image uses
		// palette entry 0, the single colour decoded from rgbInt.
		final ImageData imageColor = new ImageData(100, 20, 8, new PaletteData(new RGB[] { LibPlugin.transfertIntegerToRGB(rgbInt) }));

		this.apptImageColor = new Image(Display.getDefault(), imageColor);
		ctrlSource.myLabel.setImage(this.apptImageColor);
	}

	/**
	 * Aligns the arrival and seen times with the patient status, then redisplays. Cancelled or
	 * not-came sets both times to 0 and disables both fields. Arrived clears the seen time, stamps
	 * the arrival with the current time if it was 0, and disables the seen field. Seen with a zero
	 * seen time stamps the current time. Any other case enables both fields.
	 */
	protected void setArrivedAndSeenTime() {
		// Si le patient a annule ou s'il ne s'est pas présenté
		if (this.currentAppointment.hasCancelPatientStatus() || this.currentAppointment.hasNotCamePatientStatus()) {
			this.currentAppointment.setArrivedTime(new Integer(0));
			this.currentAppointment.setSeenTime(new Integer(0));
			this.txtHourSeen.setEnabled(false);
			this.txtHourArrived.setEnabled(false);
		} else if (this.currentAppointment.hasArrivedPatientStatus()) {
			// Si le patient est arrivé
			this.currentAppointment.setSeenTime(new Integer(0));
			if (this.currentAppointment.getArrivedTime().intValue() == 0) {
				// Minutes since midnight, so 14:05 gives 5 + 14 * 60 = 845.
				this.currentAppointment.setArrivedTime(new Integer((Calendar.getInstance().get(Calendar.MINUTE)) + ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60))));
			}
			this.txtHourSeen.setEnabled(false);
		} else if (this.currentAppointment.hasSeenPatientStatus() && (this.currentAppointment.getSeenTime().intValue() == 0)) {
			// Si le patient a le status vu
			this.currentAppointment.setSeenTime(new Integer((Calendar.getInstance().get(Calendar.MINUTE)) + ((Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 60))));
			this.txtHourSeen.setEnabled(true);
			this.txtHourArrived.setEnabled(true);
		} else {
			this.txtHourSeen.setEnabled(true);
			this.txtHourArrived.setEnabled(true);
		}
		// Redisplays so the fields show the times computed above.
		this.showCurrentAppointment();
	}

	/**
	 * Blinks lblInfoText in the background for 20 steps of 700 ms, about 14 seconds, without
	 * blocking the UI.
	 */
	protected void flashAdvertise() {
		final Runnable run = new Runnable() {
			@Override
			public void run() {
				try {
					for (int i = 0; i < 20; i++) {
						final int iForThread = i;
						// SWT widgets may only be touched on the UI thread, so each colour change
						// is marshalled with syncExec from the executor thread.
						Display.getDefault().syncExec(new Runnable() {

							@Override
							public void run() {
								// Even steps use red and odd steps black. The last step, 19, is
								// odd, so the label ends black.
								BaseGeneralControl.this.lblInfoText.setForeground(((iForThread % 2) == 0) ? BaseGeneralControl.this.red : BaseGeneralControl.this.black);

							}
						});
						Thread.sleep(700);
					}
				} catch (final InterruptedException e) {
					LibPlugin.log("erreur", e);
				}
			}

		};
		// Runs on the shared BaseEditor executor. An interruption is logged and leaves the label
		// in its last colour.
		BaseEditor.threadExecutor.execute(run);
	}

	/**
	 * Called by the family-physician edit button, which then sets hasModMdFamille.
	 */
	protected abstract void btnSearchReferralProfessionnalSelected();

	/**
	 * Expected to leave the chosen Department under data key "Dep" of lblDepartmentName, which the
	 * search listener copies to currentDepartment.
	 */
	protected abstract void btnSearchDepartmentSelected();

	/**
	 * Applies the copied patient. The caller marks the appointment dirty right after.
	 */
	protected abstract void btnPasteNoPatientSelected();

	/**
	 * Every call in this class passes dirty true and modified false.
	 */
	protected abstract void setAppointmentDirty(boolean dirty, boolean modified);

	/**
	 * Reached from the search button and from Enter in txtPatient.
	 */
	protected abstract void btnSearchPatientSelected();

	/**
	 * Called after every txtPatient modification, following the lookup listener, whether or not
	 * the field has focus.
	 */
	protected abstract void setPatientInfo();

	/**
	 * Public entry point for giving the form the appointment that all listeners dereference.
	 */
	public abstract void setCurrentAppointment(Appointment appt);

	/**
	 * Redisplays currentAppointment. The name listeners save and restore the typed text around it,
	 * and setArrivedAndSeenTime calls it last.
	 */
	protected abstract void showCurrentAppointment();

	/**
	 * Subclass hook for saving the general data. The listeners here only update the model and mark
	 * it dirty.
	 */
	protected abstract void doSaveGeneral();

	/**
	 * Receives the proposal type found by the same control lookup that loaded the note's
	 * completions.
	 */
	protected abstract void btnEditCompletionProposalSelected(CompletionProposalType type);
}
