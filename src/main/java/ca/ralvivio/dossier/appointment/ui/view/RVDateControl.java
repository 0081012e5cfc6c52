/*
 * Draws one professional's appointment day as a scrollable grid of time rows on an SWT canvas, and
 * turns mouse, keyboard and menu input into appointment and schedule-period edits. showRendezVous
 * loads the day's appointment list and template periods. setPeriods and the time-scale methods fix
 * the row length and the visible hours. refresh places each appointment into columns of the
 * lstRvSpaces table, and drawControl paints from that table into an off-screen image. The selected
 * cell, appointment and period are shared by painting, hit-testing and every edit action, and
 * controls showing the same date and professional are kept in a static registry that shares their
 * loaded data.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.commonsLang.MyIntRange;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.commonsLang.NbRange;
import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.controls.AssistantCompletionChoice;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.StatusList.IStatusListItem;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.windows.InfoWindow;
import ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.PatientFutureAppointmentDialog;
import ca.ralvivio.dossier.appointment.ui.window.DoBillingRamqDialog;
import ca.ralvivio.dossier.appointment.ui.window.PeriodPropertyDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists.PatientListText;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseConfig_dataDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.lib.IAppointmentView;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.printing.PrintDialog;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.medo_data.WebCalls;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.status.MultiStatus;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.util1.date.LocalDate;
import ca.ralvivio.web.ejb.medo_data.ApptsDataConfirmation;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ArmEvent;
import org.eclipse.swt.events.ArmListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
public class RVDateControl extends Composite implements IRVControl {

	/**
	 * Each label is read from the message bundle once, when the class is loaded; the labels that
	 * end in a key name also show the shortcut that the key listener in the constructor handles
	 * for the same action.
	 */
	private static final String	NE_PAS_DONNER_AVANT_LE_									= Messages.getString("RVDateControl.NE_PAS_DONNER_AVANT_LE_");		//$NON-NLS-1$
	private static final String	_MIN													= Messages.getString("RVDateControl._MIN");							//$NON-NLS-1$
	static final String					VOULEZVOUS_VRAIMENT_PASSER_EN_MODE_DEDITION_DE_PERIODES_	= Messages.getString("RVDateControl.VOULEZVOUS_VRAIMENT_PASSER_EN_MODE_DEDITION_DE_PERIODES_");	//$NON-NLS-1$
	private static final String	EN_AM													= Messages.getString("RVDateControl.EN_AM");								//$NON-NLS-1$
	private static final String	EN_PM													= Messages.getString("RVDateControl.EN_PM");								//$NON-NLS-1$
	private static final String	EN_SOIREE												= Messages.getString("RVDateControl.EN_SOIREE");						//$NON-NLS-1$
	private static final String	ENTIERE													= Messages.getString("RVDateControl.ENTIERE");							//$NON-NLS-1$
	private static final String	LA_FERMETURE_											= Messages.getString("RVDateControl.LA_FERMETURE_");				//$NON-NLS-1$
	private static final String	LOUVERTURE_												= Messages.getString("RVDateControl.LOUVERTURE_");					//$NON-NLS-1$
	private static final String	FERMETURE_DE_PERIODES									= Messages.getString("RVDateControl.FERMETURE_DE_PERIODES");	//$NON-NLS-1$
	private static final String	VEUILLEZ_CONFIRMER_										= Messages.getString("RVDateControl.VEUILLEZ_CONFIRMER_");		//$NON-NLS-1$
	private static final String	_DE_CETTE_JOURNEE										= Messages.getString("RVDateControl._DE_CETTE_JOURNEE");			//$NON-NLS-1$
	private static final String	ANNULER													= Messages.getString("RVDateControl.ANNULER");							//$NON-NLS-1$
	private static final String	NON														= Messages.getString("RVDateControl.NON");									//$NON-NLS-1$
	private static final String	OUI														= Messages.getString("RVDateControl.OUI");									//$NON-NLS-1$
	static final String					DATE_DU_RAPPEL_											= Messages.getString("RVDateControl.DATE_DU_RAPPEL_");			//$NON-NLS-1$
	static final String					PRIORITU00E9_DU_RENDEZVOUS_								= Messages.getString("RVDateControl.PRIORITU00E9_DU_RENDEZVOUS_");	//$NON-NLS-1$
	static final String					REMETTRE_DANS_LA_LISTE_DE_RAPPEL						= Messages.getString("RVDateControl.REMETTRE_DANS_LA_LISTE_DE_RAPPEL");//$NON-NLS-1$
	private static final String	ANCIEN_RENDEZVOUS_DU_									= Messages.getString("RVDateControl.ANCIEN_RENDEZVOUS_DU_");	//$NON-NLS-1$
	private static final String	_ENTER													= Messages.getString("RVDateControl._ENTER");								//$NON-NLS-1$
	private static final String	DETRUIRE_LA_PERIODE										= Messages.getString("RVDateControl.DETRUIRE_LA_PERIODE");	//$NON-NLS-1$
	static final String					AVERTISSEMENT											= Messages.getString("RVDateControl.AVERTISSEMENT");				//$NON-NLS-1$
	private static final String	PROPRIETES_DE_LA_PERIODE								= Messages.getString("RVDateControl.PROPRIETES_DE_LA_PERIODE");//$NON-NLS-1$
	private static final String	AUCUN													= Messages.getString("RVDateControl.AUCUN");								//$NON-NLS-1$
	private static final String	ETAT_DU_RENDEZVOUS										= Messages.getString("RVDateControl.ETAT_DU_RENDEZVOUS");		//$NON-NLS-1$
	private static final String	NORMAL													= Messages.getString("RVDateControl.NORMAL");							//$NON-NLS-1$
	/**
	 * Declared before the labels that append it, because static fields are initialised in text
	 * order and a label placed earlier would read null here.
	 */
	private static final String	ctrlCmdSign												= LibPlugin.ON_MAC ? "  CMD+" : "  CTRL+";
	private static final String	MESSAGE_LAISSE											= Messages.getString("RVDateControl.MESSAGE_LAISSE") + ctrlCmdSign + "G";		//$NON-NLS-1$
	private static final String	PAS_DE_REPONSE											= Messages.getString("BaseGeneralControl.PAS_DE_REPONSE") + ctrlCmdSign + "D";	//$NON-NLS-1$
	private static final String	CONFIRME													= Messages.getString("RVDateControl.CONFIRME") + ctrlCmdSign + "I";				//$NON-NLS-1$
	private static final String	A_DEPLACER												= Messages.getString("RVDateControl.A_DEPLACER");								//$NON-NLS-1$
	private static final String	VEUT_DEVANCER											= Messages.getString("RVDateControl.VEUT_DEVANCER");						//$NON-NLS-1$
	private static final String	NOTE_DU_RENDEZVOUS										= Messages.getString("RVDateControl.NOTE_DU_RENDEZVOUS");		//$NON-NLS-1$
	private static final String	RECHERCHER_PATIENT										= Messages.getString("RVDateControl.RECHERCHER_PATIENT");		//$NON-NLS-1$
	private static final String	MODE_EDITION_DE_PERIODES									= Messages.getString("RVDateControl.MODE_EDITION_DE_PERIODES");	//$NON-NLS-1$
	private static final String	MODE_EDITION_DE_RENDEZVOUS								= Messages.getString("RVDateControl.MODE_EDITION_DE_RENDEZVOUS");	//$NON-NLS-1$
	private static final String	DEJA_RENDEZVOUS_ENDROIT_RENDEZVOUS_EXISTANT_EFFACE	= Messages.getString("RVDateControl.DEJA_RENDEZVOUS_ENDROIT_RENDEZVOUS_EXISTANT_EFFACE");	//$NON-NLS-1$
	private static final String	IMPOSSIBLE_DE_COLLER_LE_RENDEZVOUS_A_CET_ENDROIT_CAR_IL_DEPASSERAIT_DE_LA_PERIODE	= Messages.getString("RVDateControl.IMPOSSIBLE_DE_COLLER_LE_RENDEZVOUS_A_CET_ENDROIT_CAR_IL_DEPASSERAIT_DE_LA_PERIODE");	//$NON-NLS-1$
	private static final String	PLACED												= Messages.getString("RVDateControl.PLACED") + ctrlCmdSign + "K";									//$NON-NLS-1$
	private static final String	ETAT_DU_PATIENT										= Messages.getString("RVDateControl.ETAT_DU_PATIENT");			//$NON-NLS-1$
	private static final String	ENTREE												= Messages.getString("RVDateControl.ENTREE");									//$NON-NLS-1$
	private static final String	ARRIVE													= Messages.getString("RVDateControl.ARRIVE") + ctrlCmdSign + "R";				//$NON-NLS-1$
	private static final String	VU															= Messages.getString("RVDateControl.VU") + ctrlCmdSign + "U";						//$NON-NLS-1$
	private static final String	CANCEL													= Messages.getString("RVDateControl.CANCEL") + ctrlCmdSign + "L";						//$NON-NLS-1$
	private static final String	NOSHOW													= Messages.getString("RVDateControl.NOSHOW") + ctrlCmdSign + "T";						//$NON-NLS-1$
	private static final String	COPIER_LE_RENDEZVOUS									= Messages.getString("RVDateControl.COPIER_LE_RENDEZVOUS") + ctrlCmdSign + "C";		//$NON-NLS-1$
	private static final String	COPIER_LE_PATIENT										= Messages.getString("RVDateControl.COPIER_LE_PATIENT") + ctrlCmdSign + "MAJ+C";		//$NON-NLS-1$
	private static final String	COUPER_LE_RENDEZVOUS									= Messages.getString("RVDateControl.COUPER_LE_RENDEZVOUS") + ctrlCmdSign + "X";
	private static final String	OUVRIR_FICHE_PATIENT									= Messages.getString("RVDateControl.OUVRIR_FICHE_PATIENT") + ctrlCmdSign + "MAJ+P";
	private static final String	COLLER_DANS_RENDEZVOUS_								= Messages.getString("RVDateControl.COLLER_DANS_RENDEZVOUS_");	//$NON-NLS-1$
	private static final String	COLLER_LE_RENDEZVOUS_									= Messages.getString("RVDateControl.COLLER_LE_RENDEZVOUS_") + ctrlCmdSign + "V";		//$NON-NLS-1$
	private static final String	SUPPRIMER_LE_RENDEZVOUS									= Messages.getString("RVDateControl.SUPPRIMER_LE_RENDEZVOUS") + " DEL";
	private static final String	SUPPRIMER_RAPPEL										= Messages.getString("RVDateControl.SUPPRIMER_RAPPEL") + ctrlCmdSign + "DEL";
	private static final String	CREER_PERIODE												= Messages.getString("RVDateControl.CREER_PERIODE");
	private static final String	VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT	= Messages.getString("RVDateControl.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT");
	private static final String	NEW_ENCOUNTER											= Messages.getString("RVDateControl.NEW_ENCOUNTER");
	private static final String	VOIR_DETAILS_RENDEZVOUS									= Messages.getString("RVDateControl.VOIR_DETAILS_RENDEZVOUS") + ctrlCmdSign + _ENTER;
	private static final String	DEL_TITRE												= Messages.getString("RVDateControl.DEL_TITRE");
	private static final String	TRANSFERT_LISTE_RAPPEL									= Messages.getString("RVDateControl.TRANSFERT_LISTE_RAPPEL");
	private static final String	DEL_DEMANDER											= Messages.getString("RVDateControl.DEL_DEMANDER");
	private static final String	DATE_RAPPEL_IDEM_RDVS									= Messages.getString("RVDateControl.DATE_RAPPEL_IDEM_RDVS");
	private static final String	LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_	= Messages.getString("RVDateControl.LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_");
	private static final String	REPLACE												= Messages.getString("RVDateControl.REPLACE");
	private static final String	ADD														= Messages.getString("RVDateControl.ADD");
	private static final String	IMPRESSION												= Messages.getString("RVDateControl.IMPRESSION");
	private static final String	PATIENT													= Messages.getString("RVDateControl.PATIENT") + ctrlCmdSign + "P";
	private static final String	CE_RDVS													= Messages.getString("RVDateControl.CE_RDVS") + " ALT+P";
	private static final String	RDVS														= Messages.getString("RVDateControl.RDVS");
	private static final String	RDVS_FUTURS												= Messages.getString("RVDateControl.RDVS_FUTURS");
	private static final String	RDVS_PASSE												= Messages.getString("RVDateControl.RDVS_PASSE");
	private static final String	ATTENTION_MOIS_DE										= Messages.getString("RVDateControl.ATTENTION_MOIS_DE");
	private static final String	EXAMEN_ANNUEL											= Messages.getString("RVDateControl.EXAMEN_ANNUEL");
	private static final String	CLOSED_PERDIOD											= Messages.getString("RVDateControl.CLOSED_PERDIOD");
	private static final String	IL_Y_A_DEJA_RDVS											= Messages.getString("RVDateControl.IL_Y_A_DEJA_RDVS");
	static final String					IMPOSSIBLE_DE_DETRUIRE_PERIODE_CAR_A_DES_RDVS	= Messages.getString("RVDateControl.IMPOSSIBLE_DE_DETRUIRE_PERIODE_CAR_A_DES_RDVS");
	private static final String	MODIF_HORAIRE_SAVE										= Messages.getString("RVDateControl.MODIF_HORAIRE_SAVE");
	private static final String	ERROR														= Messages.getString("RVDateControl.ERROR");
	private static final String	HRE_NON_COMPATIBLES										= Messages.getString("RVDateControl.HRE_NON_COMPATIBLES");
	private static final String	RECHERCHER_RDVS_A_DEVANCER								= Messages.getString("RVDateControl.RECHERCHER_RDVS_A_DEVANCER");
	private static final String	TYPE_DE_RDVS											= Messages.getString("BaseGeneralControl.TYPE_DE_RDVS");
	private static final String	DE														= Messages.getString("BaseGeneralControl.DE");
	private static final String	A															= Messages.getString("BaseGeneralControl.A");
	private static final String	UNDELETE												= Messages.getString("RVDateControl.UNDELETE");
	static final String					MOVED													= Messages.getString("RVDateControl.MOVED");

	public static final String	FONCTION_NON_DISPONIBLE_APPELEZ_NOUS					= Messages.getString("RVDateControl.FONCTION_NON_DISPONIBLE_APPELEZ_NOUS");
	public static final String	SEND_CONFIRM_EMAIL									= Messages.getString("RVDateControl.SEND_CONFIRM_EMAIL");
	public static final String	SEND_CONFIRMS_EMAIL									= Messages.getString("RVDateControl.SEND_CONFIRMS_EMAIL");
	private static final int		MIN_MARGIN												= 40;

	/**
	 * SINGLE_MODE and MULTI_MODE are the values stored in style; only MULTI_MODE allows the menu
	 * switch into period editing, the advanced-user switch in showSelectedRv and the forced return
	 * to appointment editing in showRendezVous.
	 */
	public static final int			MULTI_MODE												= 2;

	public static final int			SINGLE_MODE												= 1;

	/**
	 * mode holds one of these two values; most mouse, key, cursor and paint paths branch on it,
	 * and setMode changes it without redrawing.
	 */
	public static final int			MODE_PERIODS_EDITION							= 0;

	public static final int			MODE_APPOINTMENTS_EDITION					= 1;

	/**
	 * Appointment waiting for a patient picked in the patient search view; assignPatientToThisRv
	 * and rechercherRdvsADevancer set it, and getAppointmentToAssign and
	 * checkForFutureAndOtherAppointments read it back.
	 */
	private Appointment					appointmentToAssign;

	/**
	 * These colours come from the plugin's pool or the user preferences and are not released by
	 * disposeColors; only the colours cached in lstColors and the two cursors are.
	 */
	private final Color					colorBorder												= LibPlugin.getDefault().getColor(new RGB(145, 145, 145));
	private final Color					colorCannotBeAssign								= DossierHibernatePlugin.getUserPreferences().getColorDayBackgroundColor();
	private final Color					colorBackground										= DossierHibernatePlugin.getUserPreferences().getColorDayHoursColor();
	private final Color					colorSelection										= LibPlugin.getDefault().getColor(new RGB(45, 45, 45));
	private final Color					colorWhite												= LibPlugin.getDefault().getColor(new RGB(255, 255, 255));
	private final Color					colorBlack												= LibPlugin.getDefault().getColor(new RGB(0, 0, 0));
	private final Color					colorText													= LibPlugin.getDefault().getColor(new RGB(45, 45, 45));
	private final Color					colorWhitish											= LibPlugin.getDefault().getColor(new RGB(225, 225, 225));

	/**
	 * Colours created by getColor, keyed by RGB, so each distinct colour is allocated once per
	 * control and released by disposeColors when the canvas is disposed.
	 */
	private final HashMap<RGB, Color>	lstColors													= new HashMap<RGB, Color>(350, 90f);

	/**
	 * Owned by this control and disposed in disposeColors; resizeCursor marks a bottom edge that
	 * can be dragged and moveCursor an item that can be moved.
	 */
	private final Cursor				resizeCursor											= new Cursor(Display.getDefault(), SWT.CURSOR_SIZENS);
	private final Cursor				moveCursor												= new Cursor(Display.getDefault(), SWT.CURSOR_HAND);

	/**
	 * Height in pixels of one time row. Being static, a change from the size slider or a margin
	 * drag in one control applies to every control; on Windows 8 pixels are added to the plugin's
	 * size.
	 */
	protected static int				sizeRVpixel												= LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);

	protected Scale							sizeSlider;

	protected ScrollBar					scroll;

	protected Canvas						rvCanvas;

	/**
	 * Appointments of the shown date, sorted by start time with longer appointments first on ties;
	 * updateOtherControlsValues hands this same list object to other controls showing the same
	 * date and professional.
	 */
	private List<AppointmentLists.PatientListText>	lstRV									= new ArrayList<AppointmentLists.PatientListText>();

	/**
	 * Layout table rebuilt by refresh. Each key is the minute of day of one row; its value maps
	 * column numbers to the appointment in that column on that row, plus the key "lastColumnIndex"
	 * holding the highest column index used by the group of overlapping appointments on that row,
	 * -1 when the row is empty.
	 */
	final Hashtable<Integer, Hashtable<String, Integer>>	lstRvSpaces												= new Hashtable<Integer, Hashtable<String, Integer>>();

	/**
	 * Clipboard shared by all controls: copy and cut store a clone here, and pasteRdvs replaces it
	 * with a new clone after each paste so the next paste creates another appointment.
	 */
	protected static Appointment			copiedAppointment									= null;

	/**
	 * Original of the last cut appointment; moveAppointment flags it as moved and deletes it while
	 * the clone waits in copiedAppointment.
	 */
	protected static Appointment			movedAppointment									= null;

	protected Appointment							rvHasToolTip											= null;

	/**
	 * Date on display; null until showRendezVous, setDate or creerHoraire gives one, and many
	 * handlers check it before acting.
	 */
	protected AppointmentDate					date;

	/**
	 * Date seen by the previous refresh; refresh compares against it to reset the selection and
	 * the scroll position only when the shown day changes.
	 */
	private AppointmentDate						lastDate;

	/**
	 * Periods of the shown day; during period editing this is an editable copy, while
	 * preModificationTemplate keeps the template as it was before.
	 */
	AppointmentDateTemplate						dateTemplate;

	/**
	 * Minutes represented by one row; 0 means not computed yet, and getAppointmentTimeScale fills
	 * it on first use.
	 */
	private int												appointmentTimeScale							= 0;

	/**
	 * Visible hours start from the global preferences; setPeriods widens them so every period of
	 * the template fits.
	 */
	private int												startHour													= DossierHibernatePlugin.getGlobalPreference().getAppointmentStartHour();

	private int												endHour														= DossierHibernatePlugin.getGlobalPreference().getAppointmentEndHour();

	private final List<IRVDateListener>	lstDateListener										= new ArrayList<IRVDateListener>();

	/**
	 * Selected cell in list coordinates: x is the column, -1 for the hour margin, and y the row
	 * counted from startHour; (-1,-1) means nothing is selected.
	 */
	protected Point											selection													= new Point(-1, -1);

	/**
	 * Canvas point just right of the margin at the top of the selection, set by
	 * assignPatientToThisRv for the patient search view to read.
	 */
	protected Point											selectedAppointmentPoint;

	protected AppointmentLists.PatientListText								selectedAppointment								= null;

	protected AppointmentPeriod									selectedPeriod;

	/**
	 * Pointer-state flags: setCursor sets the canEnter* flags on hover to say what a press would
	 * start, mouseDown turns them into resizing or a move, and mouseUp clears the in-progress
	 * ones.
	 */
	protected boolean												canEnterResizeMode								= false;

	protected boolean												resizing													= false;

	protected boolean												canEnterResizeModeScale						= false;

	protected boolean												resizingModeScale									= false;

	/**
	 * y of the press that started a resize; resizeTo measures the drag from here in whole rows.
	 */
	private int															dragStartIndex										= -1;

	/**
	 * End minute of the item at press time; resizeTo adds the dragged rows to this value, not to
	 * the current end, so repeated mouse moves do not add up.
	 */
	private int															endTimeBeforeDrag									= -1;

	/**
	 * Top of the dragged item in pixels, the press y minus the item's height; resizeTo ignores
	 * pointer positions above it, so an item cannot be dragged shorter than zero rows.
	 */
	int																	dragItemStartIndex								= -1;

	protected boolean												canEnterMoveMode;

	protected boolean												downClick													= false;

	protected boolean												moving															= false;

	protected boolean												setMoveCursor													= false;

	protected ObjectForMoving								objectForMoving										= null;

	/**
	 * Static, so canRefresh() returns false between a press and its release in any control, not
	 * only in the one pressed.
	 */
	protected static boolean			canRefresh												= true;

	/**
	 * Modifier compared with stateMask by the key listener and the context shortcuts: Command on
	 * Mac, Control elsewhere.
	 */
	protected static int					ctrlCmd														= (LibPlugin.ON_MAC) ? SWT.COMMAND : SWT.CONTROL;

	protected int									mode;

	/**
	 * SINGLE_MODE or MULTI_MODE as given to the constructor; it never changes afterwards.
	 */
	private final int							style;

	/**
	 * Re-entrance guards: refresh returns at once while refreshing is set, showRendezVous skips
	 * its loading while reloading is set, and refresh skips the refreshed notification during a
	 * reload so listeners hear only reloaded.
	 */
	private boolean								refreshing												= false;

	private boolean								reloading													= false;

	/**
	 * Cleared when the user ticks the toggle in the delete dialog; from then on
	 * supprimerAppointment deletes in this control without asking.
	 */
	private boolean								askBeforeDelete										= true;

	/**
	 * Width in pixels of the hour column on the left; drawControl recomputes it through
	 * setSmallMargin from the row height on each paint.
	 */
	protected int									margin																= 50;

	/**
	 * Registry of live controls per shown day, keyed by the formatted date followed by the
	 * professional's id; showRendezVous adds and removes entries and the dispose listener removes
	 * this control.
	 */
	protected static Hashtable<String, List<RVDateControl>>	lstOpenedDateControl				= new Hashtable<String, List<RVDateControl>>();

	/**
	 * Static and overwritten by every new control with the current user; billing icons, menu
	 * rights and note proposals depend on it.
	 */
	static User				user;

	/**
	 * Template in force before period editing began; changeToModeApptEdition puts it back when the
	 * edited copy is not saved.
	 */
	AppointmentDateTemplate				preModificationTemplate;

	protected AppointmentView			view															= null;
	private Label									lblPasMemeMois										= null;
	public Label									lblMessageAbsence									= null;

	/**
	 * Filled by the recall part of the delete dialog; a null date after editing means no recall is
	 * created.
	 */
	public LocalDate							dateDeRappel											= null;
	public int										rappelPriority										= 0;

	/**
	 * y of the last press, used by the create-period menu item, which runs after the press has
	 * been handled.
	 */
	protected int									mousePositionY										= 0;
	private boolean								fromMultiView											= false;

	/**
	 * Pixels added to the measured text height when testing whether another wrapped line fits in
	 * an appointment cell.
	 */
	private static int						heightAdjustment									= LibPlugin.ON_MAC ? 2 : 5;

	/**
	 * Vertical extent of the enlarged selected appointment drawn by drawSelection; setCursor uses
	 * it so the part of the enlarged box below the appointment's own height does not flip the
	 * cursor.
	 */
	private int										selectedAppointmentStartYpos			= 0;
	private int										selectedAppointmentEndYpos				= 1;

	/**
	 * Rows between the top of the period and the pointer when a period move was armed; moveTo
	 * subtracts it so the period keeps its grab point.
	 */
	private int										cursorPosBeforeMovePeriod					= 0;

	/**
	 * Orders appointment texts by appointment id; it relies on getIdAppt being non-null for both
	 * items.
	 */
	protected Comparator<AppointmentLists.PatientListText>	compIdAppt	= new Comparator<AppointmentLists.PatientListText>() {

		@Override
		public int compare(AppointmentLists.PatientListText o1, AppointmentLists.PatientListText o2) {
			return o1.getIdAppt().compareTo(o2.getIdAppt());
		}

	};

	/**
	 * Callbacks fired by scaleChanged, startHourChanged, endHourChanged, refreshed and reloaded;
	 * refreshed and reloaded are sent only while a date is shown.
	 */
	public interface IRVDateListener {

		public void scaleChanged(int newScale);

		public void startHourChanged(int newHour);

		public void endHourChanged(int newHour);

		public void refreshed(AppointmentDate date);

		public void reloaded(AppointmentDate date);

	}

	/**
	 * Number of live controls: the constructor increments it and the dispose listener decrements
	 * it, clearing the shared appointment lists when it reaches zero.
	 */
	protected static int instances = 0;

	/**
	 * State of a press on an appointment. Moving mode is activated after a
	 * delay if the mouse button is still down.
	 */
	protected class ObjectForMoving {

		/**
		 * Time of the press in milliseconds, in the local time zone of LocalDate.
		 */
		protected long				timeBeforeMoveActivation	= 0;

		protected Point				positionBeforeMoving			= null;

		private boolean				canMoveAppt								= false;

		private TimerTask			tt								= null;

		protected ObjectForMoving(Point position) {

			timeBeforeMoveActivation = Calendar.getInstance(LocalDate.localTimeZone).getTimeInMillis();
			setPositionBeforeMoving(position);
			// The task fires once after 500 ms on the Timer's own thread and only sets moving; the
			// move itself starts with the next mouseMove on the UI thread, provided downClick was
			// not cleared by a release in between.
			tt = new TimerTask() {

				@Override
				public void run() {
					if (downClick)
						moving = true;
				}

			};
			Timer t = new Timer();
			t.schedule(tt, 500);

		}

		protected boolean getCanMoveAppt() {
			return this.canMoveAppt;
		}

		/**
		 * Permits a move only while the pointer stays within 3 pixels of the press point on both
		 * axes: pressed at (100,50), a pointer at (103,47) allows it and (104,50) does not. The
		 * cursor is switched to match the answer.
		 */
		protected boolean getCanMoveAppt(Point point) {

			this.canMoveAppt = (Math.abs(point.y - getPositionBeforeMoving().y) < 4) && (Math.abs(point.x - getPositionBeforeMoving().x) < 4);

			if (canMoveAppt)
				setMoveCursor(true);
			else
				setMoveCursor(false);

			return this.canMoveAppt;
		}

		protected Point getPositionBeforeMoving() {
			return positionBeforeMoving;
		}

		protected void setPositionBeforeMoving(Point positionBeforeMoving) {
			this.positionBeforeMoving = positionBeforeMoving;
		}

	}
	/**
	 * multiView widens the absence banner to the full width and makes setAppointmentTimeScale skip
	 * its computation, so such controls fall back to the global base time.
	 */
	public RVDateControl(Composite parent, int style, boolean multiView) {
		// The composite itself carries the vertical scroll bar; its selection is a row index used
		// by every drawing and hit-test computation.
		super(parent, SWT.V_SCROLL);

		instances++;

		this.style = style;
		this.fromMultiView = multiView;

		// 1 = mode rendez-vous, 0 = mode périodes
		mode = MODE_APPOINTMENTS_EDITION;
		setLayout(new FormLayout());
        // Refreshes the static user for all controls each time one is built.
        user = DossierHibernatePlugin.getCurrentUser();
		// Red banner across the top, shown by showRendezVous when the date lies outside the month
		// displayed by the calendar.
		lblPasMemeMois = new Label(this, SWT.CENTER | SWT.DRAG);
		lblPasMemeMois.setText("");
		lblPasMemeMois.setBackground(LibPlugin.red);
		lblPasMemeMois.setForeground(colorWhite);
		lblPasMemeMois.setVisible(false);
		
		lblMessageAbsence = new Label(this, SWT.CENTER | SWT.DRAG);
		lblMessageAbsence.setText("");
		lblMessageAbsence.setBackground(LibPlugin.red);
		lblMessageAbsence.setForeground(colorWhite);
		lblMessageAbsence.setVisible(false);

		// Row height slider from 14 to 90 pixels, hidden until the pointer rests near the bottom
		// of the hour margin.
		sizeSlider = new Scale(this, SWT.HORIZONTAL);
		sizeSlider.setMinimum(14);
		sizeSlider.setMaximum(90);
		sizeSlider.setVisible(false);
		sizeSlider.setBounds(0, 1, margin, 5);
		sizeSlider.addListener(SWT.Selection, new Listener() {
			
			
			@Override
			public void handleEvent(Event event) {
				// The slider writes the static row height, so every control takes the new size;
				// the value is also saved under "sizeRdvs" in the appointment-view settings file
				// in the user's home directory before this control reloads.
				sizeRVpixel = sizeSlider.getSelection();
				////////////////////// Sauvegarder settings size rdvs /////////////////////////////////
				try {
					DialogSettings ds = new DialogSettings("appointmentview");
					// Loading the existing file first keeps the other keys stored in it, since the
					// whole settings object is written back by save.
					if(new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
						ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");						
					}
					ds.put("sizeRdvs", getSizeRVpixel());
					ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				reload();
			}
		});

		sizeSlider.addMouseTrackListener(new MouseTrackAdapter() {

			@Override
			public void mouseExit(MouseEvent e) {
				sizeSlider.setVisible(false);
			}

			@Override
			public void mouseEnter(MouseEvent e) {
				// Shown only when the control belongs to a view; the layout data is set again
				// before making it visible.
				if (view != null) {
					FormData data = new FormData();
					data.left = new FormAttachment(1);
					data.width = margin - 2;
					data.bottom = new FormAttachment(100);
					sizeSlider.setLayoutData(data);
					sizeSlider.setVisible(true);
				}
			}
		});

		// NO_BACKGROUND because drawControl fills every pixel from its off-screen image, so the
		// system need not clear the canvas first.
		rvCanvas = new Canvas(this, SWT.NO_BACKGROUND);

		// Vertical bar created by the V_SCROLL style passed to super; its thumb and maximum are
		// set in drawControl.
		scroll = getVerticalBar();

		FormData data;

		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		rvCanvas.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(1);
		data.width = margin - 2;
		data.bottom = new FormAttachment(100);
		sizeSlider.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		lblPasMemeMois.setLayoutData(data);

		data = new FormData();
		// In a multi view the absence banner spans the full width; otherwise it starts after the
		// hour margin.
		data.left = new FormAttachment(0, multiView ? 1 : margin);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		lblMessageAbsence.setLayoutData(data);

		// Redraws only when the row index really changed, remembered in the anonymous field; other
		// methods call notifyListeners with SWT.Selection after setSelection to get this redraw.
		scroll.addSelectionListener(new SelectionAdapter() {

			int selection = -1;

			public void widgetSelected(SelectionEvent e) {
				if (scroll.getSelection() != selection) {
					selection = scroll.getSelection();
					rvCanvas.redraw();
				}
			};
		});

		// Unregisters from the day registry under the same key showRendezVous used, frees the
		// cached colours and cursors, and when this was the last live control clears the shared
		// appointment lists.
		rvCanvas.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent event) {
				if (date != null) {
					List<RVDateControl> lstControls = lstOpenedDateControl.get(DateUtil.dtoc(date.getDateCalendar()) + date.getProfessionnal().getId());
					if (lstControls != null) {
						lstControls.remove(RVDateControl.this);
					}
				}
				disposeColors();
				
				if (--instances == 0) {
					AppointmentLists.getInstance().clearAllLists();
				}
			}
		});

		rvCanvas.addPaintListener(new PaintListener() {

			public void paintControl(PaintEvent e) {
				drawControl(e.gc);
			}
		});

		// Setting doit lets Tab and other traversal keys move focus out of the canvas.
		rvCanvas.addTraverseListener(new TraverseListener() {

			public void keyTraversed(TraverseEvent e) {
				e.doit = true;
			}
		});
		
		rvCanvas.addMouseListener(new MouseListener() {

			// In appointment mode the click position in its column chooses the action: within 12
			// pixels of the right edge opens the patient's record; 12 to 30 pixels from the right
			// and 6 to 20 pixels below the selection top opens the billing dialog for users with
			// billing rights and a professional with an agency number; anything else opens the
			// appointment editor. In period mode it edits the selected period.
			public void mouseDoubleClick(MouseEvent e) {

				if (getDate() != null) {
					if (mode == MODE_APPOINTMENTS_EDITION) {

						///// Quand on veut ouvrir le patient au lieu d'aller
						///// checker dans la boîte de dialogue de détail du rdv
						///// à faire, on en a besoin en suivant si on peut
						///// ignorer le double click ou non
						boolean inExtremeRight = false;
						Hashtable lstForRvThisTime = null;
						int apptW = -1;
						int xClickGlobal = -1;
						int xClickPosInAppt = -1;
						// Column width is the drawable width shared by the columns of the selected
						// row: width 450, margin 50 and 2 columns give 200, so a click at x 440 in
						// column 1 is 190 pixels into it, 10 from its edge, and counts as the far
						// right.
						if (getSelection().y > -1) {
							lstForRvThisTime = lstRvSpaces.get(new Integer(getStartHour() * 60 + getSelection().y * getAppointmentTimeScale()));
							if (lstForRvThisTime != null) {
								int nbColumns = lstForRvThisTime.get("lastColumnIndex") != null ? ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1 : 0;
	
								if (nbColumns > 0) {
									apptW = (rvCanvas.getClientArea().width - margin) / nbColumns;
									xClickGlobal = e.x - margin;
									xClickPosInAppt = xClickGlobal - getSelection().x * apptW;
	
									int xDiff = apptW - xClickPosInAppt;
									if (xDiff < 12) {
										inExtremeRight = true;
									}
								}
							}
						}
	
						if (inExtremeRight) {
							try {
								if (selectedAppointment != null) {
									ControlsPlugin.getDefault().openEditor(selectedAppointment.getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");								
								}
							} catch (PartInitException e1) {
								e1.printStackTrace();
							}
	
						} else {
							boolean hasClickCreateEnc = false;
	
							boolean hasClickCreateFactRamq = false;
	
							if (user.hasRightFacturation()) {
								if (getDate().getProfessionnal().getProfessionnalFacturation() != null) {
									if (StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq())) {
										if (apptW > 0) {
	
											int xDiff = apptW - xClickPosInAppt;
											if (xDiff < 30 && xDiff > 12) {
												Rectangle rectangle = getSelectionRectangle();
												int yDiff = e.y - rectangle.y;
												if (yDiff > 6 && yDiff < 20) {
													hasClickCreateFactRamq = true;
	
													AppointmentLists.PatientListText pt = (AppointmentLists.PatientListText) lstForRvThisTime.get(new Integer(getSelection().x));
													if (pt != null) {
														try {
															DoBillingRamqDialog dialog = new DoBillingRamqDialog(rvCanvas.getShell(), getDate(), selectedAppointment);
															dialog.open();
														} catch (Exception e1) {
															LibPlugin.log("erreur", e1);
														}
													}
												}
											}
										}
									}
	
								}
							}
							if (!hasClickCreateEnc && !hasClickCreateFactRamq) {
								showSelectedRv();
							}
	
						}
	
					} else if (mode == MODE_PERIODS_EDITION) {
						editPeriodProperties();
					}
				}
	
			}

			@Override
			public void mouseUp(MouseEvent e) {
				// A right click, or a left click with Control held, opens the context menu for the
				// cell mouseDown has just selected.
				if (e.button == 3
						|| (e.button == 1 && (e.stateMask & SWT.CTRL) == SWT.CTRL)) {
					
						boolean inExtremeRight = false;
						Hashtable lstForRvThisTime = null;
						int apptW = -1;
						int xClickGlobal = -1;
						int xClickPosInAppt = -1;
						if (getSelection().y > -1) {
							lstForRvThisTime = lstRvSpaces.get(new Integer(getStartHour() * 60 + getSelection().y * getAppointmentTimeScale()));
							if (lstForRvThisTime != null) {
								int nbColumns = lstForRvThisTime.get("lastColumnIndex") != null ? ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1 : 0;

								if (nbColumns > 0) {
									apptW = (rvCanvas.getClientArea().width - margin) / nbColumns;
									xClickGlobal = e.x - margin;
									xClickPosInAppt = xClickGlobal - getSelection().x * apptW;

									int xDiff = apptW - xClickPosInAppt;
									if (xDiff < 12) {
										inExtremeRight = true;
									}
								}
							}
						}

						boolean hasClickCreateEnc = false;

						if (!hasClickCreateEnc) {
							showContextualMenu();
						}
				}
				// Every release ends any resize, margin drag or pending move and lets refreshes
				// run again.
				resizing = false;
				canEnterResizeModeScale = false;
				resizingModeScale = false;
				objectForMoving = null;
				downClick = false;
				moving = false;
				setMoveCursor(false);
				canRefresh = true;
			}

			public void mouseDown(MouseEvent e) {

				// Kept for the create-period menu item, which needs the press position after the
				// menu closes.
				mousePositionY = e.y;
				
				// Middle button, or Command-click on Mac, only hands focus to the parent when it
				// has a scroll bar, otherwise to the canvas, and does nothing else.
				if ((e.button == 2) || (LibPlugin.ON_MAC && e.button == 1 && e.stateMask == SWT.COMMAND)) {
					if (parent.getVerticalBar() != null) {
						parent.setFocus();
					} else {
						rvCanvas.setFocus();
					}
					return;
				}

				// Held false until mouseUp so callers of canRefresh() wait while the button is
				// down.
				canRefresh = false;
				int start = scroll.getSelection();
				// Only presses above the bottom of the day's last row count: 8 to 18 h with
				// 15-minute rows of 20 pixels is 40 rows or 800 pixels, so after scrolling 10 rows
				// presses below y 600 are ignored.
				if (e.y < (getEndHour() - getStartHour()) * 60 / getAppointmentTimeScale() * sizeRVpixel - (start * sizeRVpixel)) {
					selectItem(new Point(e.x, e.y));

					// In period mode a plain left press where no period exists creates a one-row
					// period; createPeriod then sets canEnterResizeMode so the same press starts
					// resizing it below.
					if (mode == MODE_PERIODS_EDITION && e.button != 3
							&& (e.button != 1 || (e.stateMask & SWT.CTRL) != SWT.CTRL) && selectedPeriod == null) {
						createPeriod(e.y);
					}
					// The flags come from the last setCursor call on hover; resize wins over a
					// margin drag, which wins over a move.
					if (canEnterResizeMode) {
						setDefaultResizingValue(e.y);
					} else if (canEnterResizeModeScale){// on drag le canvas pour changer la taille des rdvs
						resizingModeScale = false;
						dragItemStartIndex = e.y;
					} else if (canEnterMoveMode) {
						// Arms a move; ObjectForMoving's timer sets moving only if the button is
						// still down after 500 ms.
						objectForMoving = new ObjectForMoving(new Point(e.x, e.y));
						downClick = true;
					}
				}
			}
		});
		
		rvCanvas.addMouseMoveListener(new MouseMoveListener() {

			
			@Override
			public void mouseMove(MouseEvent e) {
				// Handles one drag at a time, in the order resize, margin drag, move; with no drag
				// it only updates the cursor and the canEnter* flags.
				if (resizing) {
					if (e.x > margin && e.x < (rvCanvas.getBounds().width)) {
						resizeTo(e.y);
					}
				} else if (resizingModeScale) {
					// On vérifie si on reste dans la marge
					if (e.x < margin && e.x > 0) {
						// Each mouse move adds the pointer's distance from the press point to the
						// row height and reloads; leaving the margin ends this drag and restores
						// the cursor.
						int deplacement = e.y - dragItemStartIndex;
						System.out.println("(e.y) = " + e.y + ", deplacement=" + deplacement);
						
						sizeRVpixel = sizeRVpixel + (e.y - dragItemStartIndex);
						reload();
					}else {
						resizingModeScale = false;
						rvCanvas.setCursor(null);
					}
				} else if (moving && objectForMoving != null
						&& ((objectForMoving.getCanMoveAppt()) || objectForMoving.getCanMoveAppt(new Point(e.x, e.y)))) {
					// Moves are applied only while the pointer stays over the appointment area,
					// between the margin and the canvas's right edge.
					if (e.x > margin && e.x < rvCanvas.getBounds().width) {
						moveTo(e.y);
					}
				} else {
					setCursor(new Point(e.x, e.y));
				}

			}
		});
		
		rvCanvas.addMouseTrackListener(new MouseTrackAdapter() {
			
			// Keeps the move tolerance test current during a hover, then shows the hovered
			// appointment's text and note as a tooltip.
			@Override
			public void mouseHover(MouseEvent e) {

				if (moving && objectForMoving != null) {
					if (!objectForMoving.getCanMoveAppt())
						objectForMoving.getCanMoveAppt(new Point(e.x, e.y));
				}

				Point pos = new Point(e.x, e.y);
				if (date != null) {
					Point positionToList = mouseCoordToListCoord(pos);
					
					// Rows in the day: with 15-minute rows and 8 to 18 h, (60 / 15) × 10 = 40;
					// positions past the last row get no tooltip.
					int nbRVByDay = (60 / getAppointmentTimeScale()) * (getEndHour() - getStartHour());
					if (positionToList.y < nbRVByDay) {
						AppointmentLists.PatientListText rv = getAppointmentAtListCoord(positionToList);
						if (rv != null) {
							rvCanvas.setToolTipText(rv.getText() + " " + rv.getApptNote());
						}
	
						// The size slider appears when the pointer is in the margin within 40
						// pixels of the canvas bottom, and hides anywhere else.
						if ((pos.x < margin) && (pos.y + 40 > rvCanvas.getSize().y)) {
							if (view != null) {
								FormData data = new FormData();
								data.left = new FormAttachment(1);
								data.width = margin - 2;
								data.bottom = new FormAttachment(100);
								sizeSlider.setLayoutData(data);
								sizeSlider.setVisible(true);
							}
						} else {
							sizeSlider.setVisible(false);
						}
					}
				}
			}
		});

		// Both focus changes redraw because drawControl draws the outer border 5 pixels wide with
		// focus and 1 without.
		rvCanvas.addFocusListener(new FocusListener() {

			public void focusGained(FocusEvent event) {
				rvCanvas.redraw();
			}

			public void focusLost(FocusEvent event) {
				rvCanvas.redraw();

			}

		});

		rvCanvas.addKeyListener(new KeyAdapter() {

			// Only appointment mode reacts. F5 asks the view for a full refresh, the arrows move
			// the selection, Control or Command with up or down searches for an empty slot, and
			// every other key acts on the selected appointment or on a new unsaved one built for
			// an empty slot.
			public void keyPressed(KeyEvent e) {

				if (mode == MODE_APPOINTMENTS_EDITION) {
					if (e.keyCode == SWT.F5) {
						
						//////// faire un F5 ici /////////
						
						if (view != null) {
							view.doClearMapsThenRefreshAll();
						}
						return;
					}
					// Enter from either the main keyboard or the keypad counts as the same key in
					// the tests below.
					boolean hasDoneCR = (e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR);

					// important sinon la touche enfoncée s'affiche dans les
					// champs textes
					e.doit = false;

					if (view != null && e.keyCode == SWT.ARROW_UP && e.stateMask == ctrlCmd) {
						view.findPreviousEmptyAppointmentSpace(0);
					} else if (view != null && e.keyCode == SWT.ARROW_DOWN && e.stateMask == ctrlCmd) {
						// The type chosen in the view's combo is stored as widget data keyed by
						// its index as a string; the same lookup gives new appointments their type
						// elsewhere in this class.
						TypeAppointment ta = (TypeAppointment) view.cmbTypeAppointment
								.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex()));
						view.findNextEmptyAppointmentSpace(0, ta);
					} else if (e.keyCode == SWT.ARROW_UP) {
						selectPrevious();
					} else if (e.keyCode == SWT.ARROW_DOWN) {
						selectNext();
					} else if (e.keyCode == SWT.ARROW_LEFT) {
						selectLeft();
					} else if (e.keyCode == SWT.ARROW_RIGHT) {
						selectRight();
					} else {
						BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();
						// True both when nothing is selected and when the selected text has no
						// appointment attached.
						boolean selectedIsNull = selectedAppointment == null || selectedAppointment.getAppointment() == null;
						Appointment canBeToOpen = (selectedIsNull) ? null : selectedAppointment.getAppointment();

						// For an empty slot of a period a new appointment object is built, not
						// saved, so the shortcuts below have something to act on.
						if (canBeToOpen == null && selectedPeriod != null) {
							canBeToOpen = createAppointmentForSelection();
						}

						// With no appointment and no period under the selection, the key does
						// nothing.
						if (canBeToOpen != null) {
							if (e.character == SWT.SPACE) {
								showContextualMenu();
							} else if ((hasDoneCR && e.stateMask == ctrlCmd)) {
								showSelectedRv();
							} else if (hasDoneCR && canSelectPeriodAndAddAppt()) {
								if (!selectedIsNull) {
									canBeToOpen = createAppointmentForSelection();
								}
								assignPatientToThisRv(canBeToOpen);
							} else if (hasDoneCR && selectedPeriod == null && selection.x < margin) {
								// The Control or Command variant of Delete or Backspace is tested
								// first, because the plain variant would also match.
								assignPatientToThisRv(createAppointmentForSelection());

							} else if ((!selectedIsNull && ((e.keyCode == SWT.DEL) || (e.keyCode == SWT.BS))) && (e.stateMask == ctrlCmd)) {
								// Créer rappel
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// The note typed in the view is saved first so the recall reason
								// and the deletion see it.
								createRecall(selectedAppointment.getAppointment());
							} else if (!selectedIsNull && ((e.keyCode == SWT.DEL) || (e.keyCode == SWT.BS))) {
								// supprimer le rdv
								if (view != null) {
									view.saveNoteApptData();
								}
								
								supprimerAppointment(canBeToOpen, false);
							} else if (!selectedIsNull && ((e.keyCode == 'c' || e.keyCode == 'C')
									&& (e.stateMask == ctrlCmd))) {// copier le rdv
								
								// The clipboard holds a clone, so later edits of the shown
								// appointment do not change what is pasted.
								copiedAppointment = canBeToOpen.clone();
								
							} else if (!selectedIsNull && ((e.keyCode == 'c' || e.keyCode == 'C')
									&& (e.stateMask == (ctrlCmd | SWT.SHIFT)))) {// copier patient du rdv	
								
								// Copies only the patient into the plugin-wide PATIENT_COPY, which
								// pastePatientToRdvs and the paste menu item read.
								DossierHibernatePlugin.PATIENT_COPY = selectedAppointment.getPatient();
								
							} else if (canSelectPeriodAndAddAppt() && copiedAppointment != null
									&& ((e.keyCode == 'v' || e.keyCode == 'V')
									&& (e.stateMask == ctrlCmd))) {
								
								// Control or Command with V pastes the whole copied appointment;
								// adding Shift pastes the copied patient only, and adding Alt
								// pastes the patient of the copied appointment.
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// Besoin de paster l'appointment au complet ici
								pasteRdvs(canBeToOpen);

							} else if (canSelectPeriodAndAddAppt() && ((e.keyCode == 'v' 
									|| e.keyCode == 'V') && (e.stateMask == (ctrlCmd | SWT.SHIFT)))) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// Paster le patient copié au rdv
								pastePatientToRdvs(canBeToOpen);
	
									
							} else if (canSelectPeriodAndAddAppt()
									&& ((e.keyCode == 'v' || e.keyCode == 'V')
									&& (e.stateMask == (ctrlCmd | SWT.ALT)))) {
								
								if (view != null) {
									view.saveNoteApptData();
								}

								if (copiedAppointment != null) {
									// Puts the copied appointment's patient into PATIENT_COPY
									// first, so the paste uses the same path as a copied patient.
									DossierHibernatePlugin.PATIENT_COPY = copiedAppointment.getPatient();
									
									// Paster le patient du rdv copié précédemment
									pastePatientToRdvs(canBeToOpen);
								}

							} else if (!selectedIsNull && (e.keyCode == 'r' || e.keyCode == 'R')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// setPatientArrived returns the appointment to save, or null when
								// there is nothing to save; the same pattern holds for the status
								// shortcuts below.
								Appointment apptTemp = selectedAppointment.setPatientArrived();
								if (apptTemp != null) apptTemp.save();
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'k' || e.keyCode == 'k')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// setPatientPlaced saves on its own, so only the refresh follows.
								setPatientPlaced(selectedAppointment);
								refreshAllOrRedraw();

							} else if (!selectedIsNull && (e.keyCode == 'u' || e.keyCode == 'U')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								canBeToOpen.setPatientSeen(selectedAppointment);
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'l' || e.keyCode == 'L')
									&& e.stateMask == ctrlCmd) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_CANCEL));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 't' || e.keyCode == 'T')
									&& e.stateMask == ctrlCmd) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_NOT_CAME));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'g' || e.keyCode == 'G')
									&& e.stateMask == ctrlCmd) {
								
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_MESS));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'i' || e.keyCode == 'I')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_CONF));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'd' || e.keyCode == 'D')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								Appointment apptTemp = selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_PAS_REPONSE));
								if (apptTemp != null) apptTemp.save();
								
								refreshAllOrRedraw();
							} else if (!selectedIsNull && (e.keyCode == 'e' || e.keyCode == 'E')
									&& e.stateMask == ctrlCmd) {
								if (view != null) {
									view.saveNoteApptData();
								}
								
								// Control or Command with E checks for an annual exam already on
								// record before flagging this appointment.
								chekcIsAnnualExamination(canBeToOpen);
							} else if (!selectedIsNull && selectedAppointment.getPatient() != null
									&& (e.keyCode == 'p' || e.keyCode == 'P') && (e.stateMask == (ctrlCmd | SWT.SHIFT))) {

								try { // Ouvrir le dossier du patient
									// With Shift held, P opens the patient's record; with only
									// Control or Command it prints a label, and with Alt it prints
									// this appointment; the dialogs do their work in their
									// constructors.
									ControlsPlugin.getDefault().openEditor(selectedAppointment.getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
								} catch (PartInitException e1) {
									e1.printStackTrace();
								}

							} else if (!selectedIsNull
									&& (e.keyCode == 'p' || e.keyCode == 'P') && (e.stateMask == ctrlCmd)) {

								// Print label
								PrintDialog dialog = new PrintDialog(LibPlugin.getDefault().getShell(),	selectedAppointment.getPatient(), false);

							} else if (!selectedIsNull && (e.keyCode == 'p' || e.keyCode == 'P') && (e.stateMask == SWT.ALT)) {
								// Print rdv

								ca.ralvivio.dossier.appointment.ui.printing.PrintDialog dialog = new ca.ralvivio.dossier.appointment.ui.printing.PrintDialog(
										LibPlugin.getDefault().getShell(), canBeToOpen);

							} else if (!selectedIsNull && ((e.keyCode == 'x' || e.keyCode == 'X') && (e.stateMask == (ctrlCmd | SWT.SHIFT))
														|| (e.keyCode == 'x' || e.keyCode == 'X') && (e.stateMask == ctrlCmd))) {
		
								if (view != null) {
									view.saveNoteApptData();
								}

								// Control or Command with X, with or without Shift, cuts the
								// appointment.
								moveAppointment(canBeToOpen);
							} else if (String.valueOf(e.character).toLowerCase().matches("[a-z]") && view != null) {
								// Écrire directement dans notes du rendez vous :
								// le focus va être changé vers le StyledTextNotes
								System.out.println("devrait activer txtnoteappt...");
								view.txtNoteAppt.getStyledText().setFocus();
								view.txtNoteAppt.getStyledText().setText(view.txtNoteAppt.getStyledText().getText() + String.valueOf(e.character));
							}
						}
					}
				}
			}
		});

	};

	/**
	 * Cut: the clipboard gets a clone whose status returns to normal if it was flagged to move or
	 * to bring forward, while the original is flagged as moved, gets the moved label appended to
	 * its note and is deleted; pasteRdvs later saves the clone elsewhere.
	 */
	protected void moveAppointment(Appointment canBeToOpen) {
		movedAppointment = canBeToOpen;
		copiedAppointment = canBeToOpen.clone();
		if (copiedAppointment.getStatus().intValue() == Appointment.FLAG_STATE_MOVED ||
				copiedAppointment.getStatus().intValue() == Appointment.FLAG_STATE_VEUT_DEVANCER )
			copiedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_NORMAL));
		movedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_WAS_MOVED));
		movedAppointment.setNote(movedAppointment.getNote() + " " + MOVED);
		deleteAppointment(movedAppointment);
		selectedAppointment = null;
		// The selection is cleared before reloading because the cell it pointed to no longer holds
		// the deleted appointment.
		selection = new Point(-1,-1);
		reload();
	}

	/**
	 * Looks one column to the right on the same row and moves there only when an appointment
	 * occupies it, with the row snapped to that appointment's first row: startHour 8, 15-minute
	 * rows and a start at 570 give row (570 - 480) / 15 = 6.
	 */
	protected void selectRight() {
		if (dateTemplate != null && dateTemplate.getPeriods() != null
				&& dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			Point tempSelection = new Point(selection.x + 1, selection.y);
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);

			if (tempSelectedAppointment != null) {
				tempSelection.y = (tempSelectedAppointment
						.getStartTime().intValue() - startHour * 60)
						/ getAppointmentTimeScale();

				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				rvCanvas.redraw();
			}
		}
	}

	/**
	 * Mirror of selectRight: one column to the left, taken only if an appointment is there, with
	 * the row snapped to its start.
	 */
	protected void selectLeft() {
		if (dateTemplate != null && dateTemplate.getPeriods() != null
				&& dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			Point tempSelection = new Point(selection.x - 1, selection.y);
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);

			if (tempSelectedAppointment != null) {
				tempSelection.y = (tempSelectedAppointment
						.getStartTime().intValue() - startHour * 60)
						/ getAppointmentTimeScale();

				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				rvCanvas.redraw();
			}
		}
	}

	/**
	 * Keeps the appointment for the search result and opens the patient search filtered on this
	 * day's professional.
	 */
	protected void rechercherRdvsADevancer(Appointment appointment){
		if (appointment == null)
			return;
		appointmentToAssign = appointment;
		PatientSearchView.openView(PatientSearchView.class, date.getProfessionnal());
	}

	/**
	 * The search opens only when a selection rectangle exists; its anchor is 5 pixels past the
	 * margin at the rectangle's top.
	 */
	protected void assignPatientToThisRv(Appointment appointment){
		if (appointment == null)
			return;
		appointmentToAssign = appointment;
		Rectangle rect = getSelectionRectangle();
		if (rect != null) {
			selectedAppointmentPoint = new Point(rect.x + margin + 5, rect.y);
			PatientSearchView.openView(PatientSearchView.class, this);
		}
	}

	public void selectPrevious(){
		if (dateTemplate != null && dateTemplate.getPeriods() != null && dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			// Steps up from the current row in column 0, wrapping to the day's last row when the
			// selection was already at the top.
			Point tempSelection = new Point(0, selection.y - 1);
			if (tempSelection.y < 0)
				tempSelection.y = 60 / getAppointmentTimeScale()
					* (getEndHour() - getStartHour()) - 1;
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);
			boolean selectionOk = false;
			// Si selection hors limite =>on repart de la fin
			while (!selectionOk) {
				// Reaching row 0 clears the selection and starts again from the bottom through the
				// recursive call, which the wrap above places on the last row.
				if (tempSelection.y < 1) {
					setSelection(new Point(-1,-1));
					selectPrevious(); // et on rappelle selectPrevious();
					selectionOk = true;
				}
				else if (tempSelectedAppointment == null && tempSelectedPeriod != null) {
					// An empty row of a period is accepted when it passes the period-length test,
					// or when the row just above holds an appointment.
					selectionOk = (tempSelection.y * getAppointmentTimeScale() - tempSelectedPeriod.getStartTime().intValue())
							% tempSelectedPeriod.getDefaultLength()
								.intValue() == 0;
					if (!selectionOk) {
						Point selectionForTest = new Point(tempSelection.x,
								tempSelection.y - 1);
						if (getAppointmentAtListCoord(selectionForTest) != null)
							selectionOk = true;
					}
				}
				else if (tempSelectedAppointment != null) {
					// A row holding an appointment is accepted only at that appointment's first
					// row, so long appointments are crossed in one step.
					selectionOk = tempSelection.y
							* getAppointmentTimeScale() + startHour * 60 == tempSelectedAppointment.getStartTime().intValue();
				}

				if (!selectionOk) {
					tempSelection.y--;
					tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);
					tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
				}

			}
			if (tempSelectedPeriod != null) {
				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				// Centres the selection: a 400-pixel canvas with 20-pixel rows shows 20 rows, so
				// selecting row 25 scrolls to row 15; rows near the top scroll to 0.
				int positionToPut = rvCanvas.getSize().y / sizeRVpixel / 2;
				if (selection.y - positionToPut > -1)
					scroll.setSelection(selection.y - positionToPut);
				else
					scroll.setSelection(0);
				// Notifying runs the scroll listener, which redraws for the new position.
				scroll.notifyListeners(SWT.Selection, new Event());
				rvCanvas.redraw();
			}
		}
	}

	/**
	 * Mirror of selectPrevious downwards, starting one row below the current one in column 0.
	 */
	public void selectNext(){
		if (dateTemplate != null && dateTemplate.getPeriods() != null
				&& dateTemplate.getPeriods().getNotDeleted().size() > 0) {
			/* si selection ==>on
			 * selectionne le prochain période compatible si non vide ou cherche
			 * le premier élément si en hors limite. */
			Point tempSelection = new Point(0, selection.y + 1);
			AppointmentPeriod tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
			AppointmentLists.PatientListText tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);

			boolean selectionOk = false;
			// Si selection hors limite =>on selectionne le premier élément
			while (!selectionOk) {
				// Past the second-to-last row the selection is cleared and the search restarts
				// from the top through the recursive call.
				if (tempSelection.y > (endHour - startHour) * 60 / getAppointmentTimeScale() - 2) {
					setSelection(new Point(-1,-1));
					selectNext(); // et on rappelle selectNext();
					selectionOk = true;
				}
				else if (tempSelectedAppointment == null && tempSelectedPeriod != null) {
					selectionOk = (tempSelection.y * getAppointmentTimeScale() - tempSelectedPeriod.getStartTime()
							.intValue())
							% tempSelectedPeriod.getDefaultLength().intValue() == 0;
					if (!selectionOk) {
						Point selectionForTest = new Point(tempSelection.x,
								tempSelection.y - 1);
						if (getAppointmentAtListCoord(selectionForTest) != null)
							selectionOk = true;
					}
				}
				else if (tempSelectedAppointment != null) {
					selectionOk = tempSelection.y
						* getAppointmentTimeScale() + startHour * 60 == tempSelectedAppointment.getStartTime().intValue();
				}

				if (!selectionOk) {
					tempSelection.y++;
					tempSelectedAppointment = getAppointmentAtListCoord(tempSelection);
					tempSelectedPeriod = getPeriodAtListCoord(tempSelection);
				}

			}
			if (tempSelectedPeriod != null) {
				selectedPeriod = tempSelectedPeriod;
				selectedAppointment = tempSelectedAppointment;
				selection = tempSelection;
				int positionToPut = rvCanvas.getSize().y / sizeRVpixel / 2;
				if (selection.y - positionToPut > -1)
					scroll.setSelection(selection.y - positionToPut);
				else
					scroll.setSelection(0);
				scroll.notifyListeners(SWT.Selection, new Event());
				rvCanvas.redraw();
			}
		}
	}

	/**
	 * Start and end are kept so they can be restored if the edited times overlap another period or
	 * would leave one of its appointments outside.
	 */
	protected void editPeriodProperties() {
		AppointmentPeriod period = selectedPeriod;

		if (period != null && period.getStartTime() != null
				&& period.getEndTime() != null) {
			int periodeDuree = period.getDefaultLength();
			Integer start = period.getStartTime();
			Integer end = period.getEndTime();

			PeriodPropertyDialog dialog = new PeriodPropertyDialog(rvCanvas
					.getShell(), period);

			if (dialog.open()) {
				// The new times must fit between the other periods and still contain every
				// appointment that began inside the old range.
				boolean ok = isNewTimePeriodFitWithOthers(period);

				if (ok)
					ok = appointmentNotFitInModifiedPeriod(new Integer[] {start, end}, new Integer[] {
								period.getStartTime(), period.getEndTime()});

				if (ok) {
					period.setUpdated();
					dateTemplate.setUpdated();
					// A reload is needed only when the default length changed, since the default
					// lengths enter the row-length computation in setPeriods.
					if (periodeDuree != period.getDefaultLength().intValue())
						reload();
				}
				else {
					period.setStartTime(start);
					period.setEndTime(end);

					MessageDialog.openError(rvCanvas.getShell(), ERROR,
							HRE_NON_COMPATIBLES);
				}
			}
		}
	}

	/**
	 * Opens the property dialog preset with the row length and the minute under y, adds the period
	 * to the template when it overlaps no other, and reloads when it has a non-zero length, start
	 * or end.
	 */
	protected void createPeriodFromPropertieWindow(int y) {
		if (dateTemplate != null) {
			// Minute of day under y: startHour 8, 15-minute rows and row 4 give 480 + 60 = 540.
			int timeInMinute = getStartHour() * 60
					+ mouseCoordToListCoord(new Point(0, y)).y
						* getAppointmentTimeScale();
			int apptScale = getAppointmentTimeScale();

			AppointmentPeriod ap = new AppointmentPeriod();
			PeriodPropertyDialog dialog = new PeriodPropertyDialog(
					rvCanvas.getShell(), ap, apptScale, timeInMinute);

			if (dialog.open()) {
				boolean ok = isNewTimePeriodFitWithOthers(ap);

				if (ok) {
					ap.setDateTemplate(dateTemplate);
					ap.setNew();
					dateTemplate.addPeriod(ap);
					dateTemplate.setUpdated();
					ap.setUpdated();
					dateTemplate.setUpdated();
					if (ap.getDefaultLength().intValue() != 0
							|| ap.getStartTime().intValue() != 0
							|| ap.getEndTime().intValue() != 0) {
						reload();
					}
				}
				else {
					MessageDialog.openError(rvCanvas.getShell(), ERROR,
							HRE_NON_COMPATIBLES);
				}
				selectedPeriod = ap;
			}
		}
	}

	// creation d'une période d'une unité à la position y, prête à être redimensionnée
	protected void createPeriod(int y) {
		// Adds a one-row period at the row under y, for example 540 to 555 with a default length
		// of 15, type 0 and marked new; the resize cursor and flag are set so mouseDown's next
		// test starts resizing it with the same press.
		if (dateTemplate != null) {

			int timeInMinute = getStartHour() * 60
					+ mouseCoordToListCoord(new Point(0, y)).y
						* getAppointmentTimeScale();

			AppointmentPeriod period = new AppointmentPeriod();

			period.setDefaultLength(new Integer(getAppointmentTimeScale()));
			period.setStartTime(new Integer(timeInMinute));
			period.setEndTime(new Integer(timeInMinute + getAppointmentTimeScale()));
			period.setDateTemplate(dateTemplate);
			period.setType(new Integer(0));
			period.setNew();
			
			dateTemplate.addPeriod(period);
			dateTemplate.setUpdated();

			// refresh runs before the flags are set so the new period is laid out before the
			// resize begins.
			refresh();

			rvCanvas.setCursor(resizeCursor);

			selectedPeriod = period;
			canEnterResizeMode = true;
		}
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Decides from the hover point what a press would start: within 6 pixels above the bottom of
	 * an appointment or period means resize, inside its box means move, otherwise nothing. The
	 * flags and cursor set at the end are what mouseDown acts on.
	 */
	protected void setCursor(Point coord)// mettre à jour le curseur selon certaine conditions.
	{
		if (getAppointmentTimeScale()>0)
		{
			boolean setResizeCursor = false;

			if (coord.x > margin) {
				final int start=scroll.getSelection();
				// Shifted by a quarter row because rows are drawn a quarter row above their
				// nominal position.
				int coordy = coord.y+ sizeRVpixel/4;
				Point selectionTemp=mouseCoordToListCoord(coord);
	
				// mode rendez-vous
				if (mode == MODE_APPOINTMENTS_EDITION && date != null) {
					AppointmentLists.PatientListText rv = getAppointmentAtListCoord(selectionTemp);
	
					if (rv != null) {
						// Height and bottom edge in pixels: an appointment from 540 to 570 with
						// 15-minute rows of 20 pixels is 2 rows or 40 pixels high; with startHour
						// 8 and no scroll its bottom is at (570 - 480) / 15 × 20 = 120.
						int sizeRVpixelh=(rv.getEndTime().intValue() - rv.getStartTime().
								intValue())
									/ getAppointmentTimeScale() * sizeRVpixel;
								int psitionEndRv = (rv.getEndTime().intValue() - getStartHour()
										* 60)
										/ getAppointmentTimeScale()
										* sizeRVpixel
										- start
										* sizeRVpixel;
	
						// il y a un rendez-vous sous la souris
						if (psitionEndRv-coordy<6 && selectionTemp.y > -1 && (coord.y<selectedAppointmentStartYpos+sizeRVpixelh || coord.y>selectedAppointmentEndYpos) )// pour eviter effet2 rebond quand
							// selectionTemp.y==-1
							setResizeCursor = true;
						else
							if (selectionTemp.y > -1&& (coord.y<selectedAppointmentStartYpos+sizeRVpixelh || coord.y>selectedAppointmentEndYpos) )// pour eviter effet2 rebond quand
								// selectionTemp.y==-1
								
							{
	
								final int drawingIndex=start*sizeRVpixel;
								final int widthTotal=rvCanvas.getBounds().width-margin;
								final Hashtable lstForRvThisTime = lstRvSpaces
										.get(new Integer(getStartHour() * 60
												+ selectionTemp.y * getAppointmentTimeScale()));
								// The box of the hovered cell is rebuilt from the row's column
								// count to test whether the pointer is inside it.
								if (lstForRvThisTime!=null && lstForRvThisTime != null) {
									final int nbColumns=((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue()+1;
									if (nbColumns>0)
									{
										final int x1=margin + (widthTotal/nbColumns)*selectionTemp.x;
										final int width= widthTotal/nbColumns;
										final int y1=selectionTemp.y*sizeRVpixel-drawingIndex;
	
										int xMoveRec1 = x1;
										int xMoveRec2 = x1 + width;
										int yMoveRec1 = y1;
										int yMoveRec2 = y1 + sizeRVpixelh;
	
										if (coord.x > xMoveRec1 && coord.x < xMoveRec2&& coordy > yMoveRec1 && coordy < yMoveRec2) {
											setMoveCursor = true;
											canEnterMoveMode = true;
		
										}
									}}
	
							}
					}
				
				}
				
	//////////partie edition period//////
				else if (mode == MODE_PERIODS_EDITION && dateTemplate!=null)
				{
					// In period mode the hovered period is the first one whose start is at or
					// before the hovered minute and whose end is after it.
					final List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();					
					int timeInMinute = getStartHour() * 60
							+ selectionTemp.y * getAppointmentTimeScale();
					AppointmentPeriod period = null;
					
					for (final Iterator iter = periods.iterator(); iter.hasNext();) {
						final AppointmentPeriod thePeriod = (AppointmentPeriod) iter.next();
						if (thePeriod.getStartTime().intValue() <= timeInMinute && thePeriod.getEndTime()
							.intValue() > timeInMinute) {
							period = thePeriod;
							break;
						}
					}
					if (period != null) {
						final int height = (period.getEndTime().intValue() - period.getStartTime().
								intValue())
									/ getAppointmentTimeScale() * sizeRVpixel;
								final int psitionEndRv = (period.getEndTime().intValue() - getStartHour()
										* 60)
										/ getAppointmentTimeScale()
										* sizeRVpixel
										- start
										* sizeRVpixel;
								final int psitionStartRv = (period.getStartTime().intValue() - getStartHour()
										* 60)
										/ getAppointmentTimeScale()
										* sizeRVpixel
										- start
										* sizeRVpixel;
						if (psitionEndRv-coordy<6){
							setResizeCursor = true;
						}else
							if (selectionTemp.y > -1)
								
							{
								final int drawingIndex=start*sizeRVpixel;
								final int widthTotal=rvCanvas.getBounds().width-margin;
								final int y1=(period.getStartTime().intValue()-60*getStartHour())/ getAppointmentTimeScale()*sizeRVpixel-drawingIndex-sizeRVpixel/4;
								final int xMoveRec1 = margin;
								final int xMoveRec2 = margin+ widthTotal;
								final int yMoveRec1 = y1;
								final int yMoveRec2 = y1 + height;
								if (coord.x > xMoveRec1 &&
									coord.x < xMoveRec2 &&
									coord.y > yMoveRec1 && 
									coord.y < yMoveRec2) {
									// Rows from the period's top to the pointer, kept so moveTo
									// moves the period by its grab point rather than its top.
									cursorPosBeforeMovePeriod = (coordy-psitionStartRv)/ sizeRVpixel;
									setMoveCursor = true;
									canEnterMoveMode = true;
								}
							}
					}
				}
			} else if (coord.x > 0){ // coord.x <= margin
				// Hovering inside the hour margin sets no flag here.
				final int x=coord.x;
			}	
			// mettre à jour le curseur
			if (setResizeCursor) {
				// The resize cursor takes priority over a move, and a pending margin drag keeps
				// the resize cursor too.
				rvCanvas.setCursor(resizeCursor);// Curseur en dossier extendto
				canEnterMoveMode = false;
				canEnterResizeMode = true;
				canEnterResizeModeScale = false;
			} else if (canEnterResizeModeScale) {
				rvCanvas.setCursor(resizeCursor);// Curseur en dossier extendto
				canEnterMoveMode = false;
				canEnterResizeMode = false;
			} else if (objectForMoving != null && objectForMoving.getCanMoveAppt()) {
				// un déplacement est en cours : on ne touche pas au curseur
			} else if (setMoveCursor) {
				// The move cursor itself is set later by setMoveCursor once a press is near its
				// start point; until then the normal cursor shows.
				rvCanvas.setCursor(null);// Curseur  normal
				canEnterResizeMode = false;
				canEnterResizeModeScale = false;
			} else {
				rvCanvas.setCursor(null);// Curseur  normal
				canEnterResizeMode = false;
				canEnterMoveMode = false;
				canEnterResizeModeScale = false;
			}
		}}

	
	/**
	 * Shows the hand cursor and allows a move, or restores the normal cursor; either way resizing
	 * cannot start from the same press.
	 */
	protected void setMoveCursor(boolean b) {
		if (b) {
			rvCanvas.setCursor(moveCursor);
			canEnterMoveMode = true;
			canEnterResizeMode = false;
		} else {
			rvCanvas.setCursor(null);
			canEnterResizeMode = false;
			canEnterMoveMode = false;
		}
	}

	/**
	 * Shows a template with no appointments, as used when a date has none loaded, by clearing
	 * lstRV before laying it out.
	 */
	public void showPeriods(AppointmentDateTemplate dateTemplate2)
	{
		setPeriods(dateTemplate2);
		lstRV.clear();
		refresh();
	}

	/**
	 * Deplace le rv ou la période sélectionnée
	 * @param newY
	 */
	protected void moveTo(int newY)
	{
		// In appointment mode the selected appointment moves to the row under newY with its length
		// kept, only when one period contains the whole new span; it is saved at once. In period
		// mode the period shifts by its grab offset, must stay inside the visible hours, must not
		// overlap another period and must still contain its appointments.
		try
		{
			// Row and minute under the pointer; the time-scale and row mapping follow
			// mouseCoordToListCoord.
			int selectionIndexY = mouseCoordToListCoord(new Point(0, newY)).y;
			int currentStartTime = getStartHour() * 60 + (selectionIndexY * getAppointmentTimeScale());
			if (mode == MODE_APPOINTMENTS_EDITION)
			{
				// Nothing happens while the pointer is still over the appointment's current start
				// row.
				if (selectedAppointment != null && dateTemplate != null && currentStartTime != selectedAppointment.getStartTime().intValue())
				{
					StatusList<?> periodsStatus = dateTemplate.getPeriods();
					if (periodsStatus != null)
					{
						List<IStatusListItem> periods = periodsStatus.getNotDeleted();
						// The length is kept: an appointment from 540 to 570 moved to 600 becomes
						// 600 to 630.
						int currentEndTime = currentStartTime + selectedAppointment.getEndTime().intValue() - selectedAppointment.getStartTime().intValue();
						for (IStatusListItem period : periods)
						{
							if (((AppointmentPeriod) period).getStartTime().intValue() <= currentStartTime && ((AppointmentPeriod) period).getEndTime().intValue() >= currentEndTime)
							{
								selectedAppointment.setStartTime(new Integer(currentStartTime));
								selectedAppointment.setEndTime(new Integer(currentEndTime));
								selectedAppointment.getAppointment().setStartTime(new Integer(currentStartTime));
								selectedAppointment.getAppointment().setEndTime(new Integer(currentEndTime));
								selectedAppointment.getAppointment().save();
								AppointmentLists.PatientListText currentRv = selectedAppointment;
								// The selection is dropped while the layout changes and found
								// again below from the new start row.
								selectedAppointment = null;
								// je tri les rv
								Collections.sort(lstRV, new Comparator<AppointmentLists.PatientListText>() {
									// Start time ascending, ties longest first, so refresh gives
									// long appointments the lower columns; refresh relies on this
									// order.
									public int compare(AppointmentLists.PatientListText arg0, AppointmentLists.PatientListText arg1) {
										int compare = arg0.getStartTime().compareTo(arg1.getStartTime());
										if(compare == 0)
											compare = 0 - arg0.getEndTime().compareTo(arg1.getEndTime());
										return compare;
									}
								});
								refresh();
								// je retrouve la nouvelle position du rv dans sa nouvelle position
								Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(currentStartTime));
								// The moved appointment is looked up among the columns of its new
								// start row to select it again.
								int nbColumns = ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1; //$NON-NLS-1$
								for (int j = 0; j < nbColumns; ++j)
								{
									AppointmentLists.PatientListText appointment = (AppointmentLists.PatientListText) lstForRvThisTime.get(new Integer(j));
									if (appointment != null && appointment.equals(currentRv))
									{
										selection = new Point(j, selectionIndexY);
										selectedAppointment = getAppointmentAtListCoord(selection);
										return;
									}
								}
								return;
							}
						}
					}
				}
			}
			else if (mode == MODE_PERIODS_EDITION)
			{
				if (selectedPeriod != null)
				{
					// Grab offset in minutes: grabbed 2 rows below the top with 15-minute rows,
					// the period starts 30 minutes before the pointer's row.
					int newStatTime = cursorPosBeforeMovePeriod * getAppointmentTimeScale();
					currentStartTime = currentStartTime - newStatTime ;
					if(currentStartTime != selectedPeriod.getStartTime().intValue())
					{
						StatusList<?> periodsStatus = dateTemplate.getPeriods();
						if (periodsStatus != null)
						{
							List<IStatusListItem> periods = periodsStatus.getNotDeleted();
							// The period keeps its length, and the move is accepted only within
							// the visible hours checked just below.
							int currentEndTime = currentStartTime + selectedPeriod.getEndTime().intValue() - selectedPeriod.getStartTime().intValue();
							// je ne veux pas couper l'heure de la journée, ou dépasser la fin
							if(currentStartTime >= getStartHour() * 60 && currentEndTime <= getEndHour() * 60)
							{
								// la période peut être bougée à cette position
								boolean canMove = true;
								// je vérifie si la période n'est pas dans la même plage que les autres (à l'exception de celle sélectionné, que je veux déplacer)
								for(IStatusListItem period : periods)
								{
									// The period being moved is recognised by its start time and
									// skipped.
									if(selectedPeriod.getStartTime().intValue() == ((AppointmentPeriod) period).getStartTime().intValue())
										continue;
									// Three overlap tests follow: another period covers the new
									// start, covers the new end, or lies wholly inside the new
									// span.
									if(((AppointmentPeriod) period).getStartTime().intValue() <= currentStartTime && ((AppointmentPeriod) period).getEndTime().intValue() > currentStartTime)
									{
										canMove = false;
										break;
									}
									if(((AppointmentPeriod) period).getStartTime().intValue() < currentEndTime && ((AppointmentPeriod) period).getEndTime().intValue() >= currentEndTime)
									{
										canMove = false;
										break;
									}
									if(((AppointmentPeriod) period).getStartTime().intValue() >= currentStartTime && ((AppointmentPeriod) period).getEndTime().intValue() <= currentEndTime)
									{
										canMove = false;
										break;
									}
								}
								// vérification pour tous les rv de cette période si la période peut être bougé à cette position, pour s'assurer que les rv soient dans la zone modifié
								if(canMove)
								{
									// Every appointment that lay inside the period before the move
									// must lie inside the new span.
									for(AppointmentLists.PatientListText appointment : lstRV)
									{
										if (appointment.getStartTime().intValue() >= selectedPeriod.getStartTime().intValue() && appointment.getEndTime().intValue() <= selectedPeriod.getEndTime().intValue())
										{
											if (appointment.getStartTime().intValue() < currentStartTime || appointment.getEndTime().intValue() > currentEndTime)
											{
												canMove = false;
											}
										}
									}
								}
								if(canMove)
								{
									selectedPeriod.setStartTime(new Integer(currentStartTime));
									selectedPeriod.setEndTime(new Integer(currentEndTime));
									selectedPeriod.setUpdated();
									dateTemplate.setUpdated();
									// Cleared before refresh so the stale object is not kept; the
									// period is found again below at column 1 of the pointer's
									// row.
									selectedPeriod = null;
									refresh();
									// j'obtient la nouvelle période que je dois sélectionner
									selection = new Point(1, selectionIndexY);
									selectedPeriod = getPeriodAtListCoord(selection);
								}
							}
						}
					}
				}
			}
		}
		catch(Exception e)
		{
			// A failure is logged and the drag goes on with the next mouse move.
			LibPlugin.log("erreur", e);
		}
	}
	/**
	 * Resize le rv
	 * @param newY le y sur lequel le drag est fait
	 */
	protected void resizeTo(int newY)
	{
		// New end is the end at press time plus the whole rows dragged: end 600, a 45-pixel drag
		// with 20-pixel rows of 15 minutes gives 600 + 2 × 15 = 630; partial rows are dropped and
		// positions above the item's top are ignored.
		if (newY > dragItemStartIndex)
		{
			int endTimeToPut = endTimeBeforeDrag + ((newY - dragStartIndex) / sizeRVpixel) * getAppointmentTimeScale();
			if (mode == MODE_APPOINTMENTS_EDITION && selectedAppointment != null && selectedAppointment.getAppointment() != null && dateTemplate != null)
			{
				// Nothing changes when the end would pass the last visible hour or equals the
				// current end.
				if (endTimeToPut != selectedAppointment.getEndTime().intValue() && endTimeToPut <= getEndHour() * 60)
				{
					if (dateTemplate != null)
					{
						StatusList<?> periodsStatus = dateTemplate.getPeriods();
						if (periodsStatus != null)
						{
							List<IStatusListItem> periods = periodsStatus.getNotDeleted();
							// je cherche une période qui contient le début de mon appointment ainsi que sa fin et les valide
							for (IStatusListItem period : periods)
							{
								// The new end is accepted only when one period contains both the
								// appointment's start and that end; the appointment is saved on
								// each accepted step.
								if (((AppointmentPeriod) period).getStartTime().intValue() <= selectedAppointment.getStartTime().intValue() &&
										((AppointmentPeriod) period).getEndTime().intValue() > selectedAppointment.getStartTime().intValue() &&
										((AppointmentPeriod) period).getEndTime().intValue() >= endTimeToPut)
								{
									selectedAppointment.setEndTime(new Integer(endTimeToPut));
									selectedAppointment.getAppointment().setEndTime(new Integer(endTimeToPut));
									selectedAppointment.getAppointment().save();
									refresh();
									return;
								}
							}
						}
					}
				}
			}
			else if (mode == MODE_PERIODS_EDITION && selectedPeriod != null && selectedPeriod.getEndTime() != null)
			{
				// A period's end must stay within the visible hours and land on a slot boundary:
				// starting at 480 with a 20-minute default, an end of 560 passes since 80 % 20 is
				// 0, while 570 does not.
				if (endTimeToPut != selectedPeriod.getEndTime().intValue() && endTimeToPut <= getEndHour() * 60)
				{
					// je verifie que je ne vais pas intersecter une autre période
					// ainsi que la longueur de ma période moins son début modulo la période par défaut doit finir à 0
					if ((endTimeToPut - selectedPeriod.getStartTime().intValue()) % selectedPeriod.getDefaultLength().intValue() == 0)
					{
						// je doit itérer sur les périodes de ce date Template afin de savoir si je ne l'entre pas en collision avec une autre
						boolean ok = isNewTimePeriodFitWithOthers(endTimeToPut, selectedPeriod);
						// vérifie si le resizing n'exclurait pas des rv de la période
						if (ok)
							ok = appointmentNotFitInModifiedPeriod(new Integer[] { selectedPeriod.getStartTime(), selectedPeriod.getEndTime() }, new Integer[] { selectedPeriod.getStartTime(), new Integer(endTimeToPut) });
						// The end changes only when no other period is overlapped and every
						// appointment that was inside stays inside.
						if (ok)
						{
							selectedPeriod.setEndTime(new Integer(endTimeToPut));
							selectedPeriod.setUpdated();
							dateTemplate.setUpdated();
							refresh();
						}
					}
				}
			}
		}
	}

	/**
	 * @param oldStartEndTime un tableau deux éléments soit l'heure de début et de fin
	 * @param newStartEndTime un tableau deux éléments soit l'heure de début et de fin
	 * @return vrai si les rv de l'ancienne plage restent tous dans la nouvelle plage
	 */
	private boolean appointmentNotFitInModifiedPeriod(Integer[] oldStartEndTime, Integer[] newStartEndTime)
	{
		// Each appointment that starts within the old range, from its start up to but excluding
		// its end, must have both its start and its end contained in the new range according to
		// MyIntRange; the first one outside returns false.
		boolean ok = true;

		for (AppointmentLists.PatientListText appointment : lstRV)
		{
			if (appointment.getStartTime() < oldStartEndTime[0].intValue() || appointment.getStartTime() >= oldStartEndTime[1].intValue())
				continue;
			MyIntRange periodRange = MyIntRange.getInstance(newStartEndTime[0], newStartEndTime[1]);
			if (!periodRange.containsNumber(appointment.getStartTime()) || !periodRange.containsNumber(appointment.getEndTime()))
			{
				ok = false;
				break;
			}
		}
		return ok;
	}

	/**
	 * @param endTimeToPut
	 * @param modifiedPeriod
	 * @return vrai si la période avec ce temps de fin ne chevauche aucune autre période
	 */
	protected boolean isNewTimePeriodFitWithOthers(int endTimeToPut, AppointmentPeriod modifiedPeriod)
	{
		// Accepts only when, for every other period, the changed one lies wholly after it (start
		// at or after its end) or wholly before it (new end at or before its start); touching ends
		// pass. Against another period 600 to 720, a span 480 to 600 passes and 480 to 610 fails.
		boolean ok = true;
		StatusList<?> periodsStatus = dateTemplate.getPeriods();
		if (periodsStatus != null)
		{
			List<IStatusListItem> periods = periodsStatus.getNotDeleted();
			int startTime = modifiedPeriod.getStartTime();
			/*
			 * je vérifie pour chaque période qui a une plage qui peut entrer en contradiction avec cette période. la période ne peut
			 * absolument pas être comprise dans la période modifiée ainsi ni la période modifiée ne doit être dans la période testé
			 */
			for(IStatusListItem period : periods)
			{
				if (period != modifiedPeriod)
				{
					int startCurrent = ((AppointmentPeriod)period).getStartTime();
					int endCurrent = ((AppointmentPeriod)period).getEndTime();
					// la période modifiée doit être entièrement après ou entièrement avant la période testée
					if(!((startTime >= startCurrent && endTimeToPut >= endCurrent && startTime >= endCurrent && endTimeToPut >= startCurrent) ||
							(startTime <= startCurrent && endTimeToPut <= endCurrent && startTime <= endCurrent && endTimeToPut <= startCurrent)))
					{
						ok = false;
						break;
					}
				}
			}
		}
		return ok;
	}

	/**
	 * @param modifiedPeriod
	 * @return vrai si la période ne chevauche aucune autre période
	 */
	protected boolean isNewTimePeriodFitWithOthers(AppointmentPeriod modifiedPeriod)
	{
		// Each other period is narrowed by one minute at both ends so a shared boundary does not
		// count; the modified period fails if either narrowed end falls in its range or if the
		// narrowed period encloses it. A period at 600 to 720 is tested as 601 and 719.
		boolean ok = true;
		StatusList<?> periodsStatus = dateTemplate.getPeriods();
		if (periodsStatus != null && modifiedPeriod != null)
		{
			List<IStatusListItem> periods = periodsStatus.getNotDeleted();
			int startTime = modifiedPeriod.getStartTime();
			int endTime = modifiedPeriod.getEndTime();

			MyIntRange periodRange = MyIntRange.getInstance(new Integer(startTime), new Integer(endTime));
			/*
			 * je vérifie pour chaque période qui a une plage qui peut entrer en contradiction avec cette période. la période ne peut
			 * absolument pas être comprise dans la période modifiée ainsi ni la période modifiée ne doit être dans la période testé
			 */
			for (IStatusListItem period : periods)
			{
				if (period != modifiedPeriod)
				{
					int start = ((AppointmentPeriod) period).getStartTime().intValue() + 1;
					int end = ((AppointmentPeriod) period).getEndTime().intValue() - 1;
					if (periodRange.containsNumber(new Integer(start)) || periodRange.containsNumber(new Integer(end))
							|| (start <= startTime && end >= endTime))
					{
						ok = false;
						break;
					}
				}
			}
		}
		return ok;
	}
	/**
	 * Initialise les valeurs lors du mouseDown
	 * @param newY la position sur laquelle l'on a cliqué
	 */
	protected void setDefaultResizingValue(int newY)
	{
		// Records the press y, the item's end at press time and its top in pixels: a 40-pixel-high
		// appointment pressed at y 300 has its top at 260.
		if (mode == MODE_APPOINTMENTS_EDITION && selectedAppointment != null)
		{
			endTimeBeforeDrag = selectedAppointment.getEndTime();
			resizing = true;
			dragItemStartIndex = newY - (((selectedAppointment.getEndTime().intValue() - selectedAppointment.getStartTime().intValue()) / getAppointmentTimeScale()) * sizeRVpixel);
			dragStartIndex = newY;
		}
		else if (mode == MODE_PERIODS_EDITION && selectedPeriod != null)
		{
			endTimeBeforeDrag = selectedPeriod.getEndTime();
			resizing = true;
			dragItemStartIndex = newY - (((selectedPeriod.getEndTime().intValue() - selectedPeriod.getStartTime().intValue()) / getAppointmentTimeScale()) * sizeRVpixel);
			dragStartIndex = newY;
		}
	}

	/**
	 * Releases the colours cached by getColor and the two cursors; called once, from the canvas
	 * dispose listener.
	 */
	void disposeColors()
	{
		Iterator<Color> i = lstColors.values().iterator();
		while (i.hasNext())
		{
			i.next().dispose();
		}
		resizeCursor.dispose();
		moveCursor.dispose();
	}

	/**
	 * Formats a minute of day as two-digit hours and minutes: 545 gives "09:05" and 780 gives
	 * "13:00".
	 */
	private String getTimeFromMinute(int timeInMinute)
	{
		int nbMinute = timeInMinute % 60;
		int nbHour = timeInMinute / 60;
		String time = ""; //$NON-NLS-1$
		if (nbHour < 10)
		{
			time = "0" + nbHour + ":"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		else
		{
			time = nbHour + ":"; //$NON-NLS-1$
		}
		if (nbMinute < 10)
		{
			time += "0"; //$NON-NLS-1$
		}
		time += nbMinute;
		return time;
	}

	private void setPeriods(AppointmentDateTemplate dateTemplate)
	{
		// The template is stored even when null; the hours are only widened when both it and the
		// global preferences exist.
		this.dateTemplate= dateTemplate;
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		if (dateTemplate == null || global == null)
			return;

		// Widens the shown hours so every period fits: a period starting at or before the current
		// start moves the start to one hour before it, and one ending at or after the current end
		// moves the end one hour past it. Global 8 to 17 with periods 450 to 720 and 780 to 1050
		// gives 6 to 18.
		int tempStartHour = global.getAppointmentStartHour();
		int tempEndHour = global.getAppointmentEndHour();
		// je veux montrer toutes les périodes d'horaire de cette journée
		List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();
		// The row length is computed before the loop, because the alignment test inside it uses
		// it.
		setAppointmentTimeScale(periods);
		boolean firstPass = true;
		// optimisation de l'affichage de la période
		for(AppointmentPeriod period : periods)
		{
			int tempPeriodStartHour = period.getStartTime().intValue();
			if(tempPeriodStartHour <= (tempStartHour * 60))
				tempStartHour = (period.getStartTime().intValue() / 60) - 1;
			// For the first period only, the start hour steps back until the period starts a whole
			// number of rows after it: a period at 475 with 25-minute rows from 6 h gives 115
			// minutes, not a multiple, so the start moves to 5 h, 175 minutes or 7 rows.
			while(firstPass && ((tempPeriodStartHour - (tempStartHour * 60)) % this.getAppointmentTimeScale()) > 0 && tempStartHour > 0) // pour que ce soit affiché juste sur une case sans qu'il me manque de temps
				--tempStartHour;
			firstPass = false;
			if(period.getEndTime().intValue() >= (tempEndHour * 60))
				tempEndHour = (period.getEndTime().intValue() / 60) + 1;

		}
		// Listeners hear only of an hour that actually changed.
		if (getStartHour() != tempStartHour)
		{
			startHour = tempStartHour;
			startHourChanged();
		}
		if (getEndHour() != tempEndHour)
		{
			endHour = tempEndHour;
			endHourChanged();
		}
	}

	/**
	 * affiche la date (les rendez-vous) de cette journée.
	 * 
	 * @param appointmentDate la date à afficher
	 * @param moisCalendar le mois actuellement affiché dans le calendrier, -1 si aucun
	 */
	public void showRendezVous(AppointmentDate appointmentDate, int moisCalendar)
	{
		// moisCalendar -1 skips the month check; both banners are hidden again when their
		// condition no longer holds.
		boolean showLblPasMois = false;
		boolean showLblMsgAbs = false;

		// si ce jour est sélectionné à l'écran par contre ce n'est pas dans le bon mois
		if (appointmentDate != null)
		{
			if (moisCalendar != -1 && appointmentDate.getDateCalendar().getMonth().intValue() != moisCalendar)
			{
				lblPasMemeMois.setText(ATTENTION_MOIS_DE + DateUtil.getMonthName(appointmentDate.getDateCalendar().getMonth().intValue()).toUpperCase());
				showLblPasMois = true;
			}

			// j'affiche le message d'absence s'il y en a un
			if (appointmentDate.getMessageAbsence().length() > 0)
			{
				lblMessageAbsence.setText(appointmentDate.getMessageAbsence());
				showLblMsgAbs = true;
			}
		}
		lblMessageAbsence.setVisible(showLblMsgAbs);
		lblPasMemeMois.setVisible(showLblPasMois);

		// si l'on charge deux fois la même ligne, je ne veux pas transformer la liste!
		if (!reloading)
		{
			// en édition de l'horaire avec le style 2, on revient en édition des rv
			if (this.mode == MODE_PERIODS_EDITION && style == MULTI_MODE)
			{
				// When the template's modified status is 2 or 5 the user is told before
				// changeToModeApptEdition saves the edited copy.
				if(dateTemplate.getModifiedStatus() == 2 ||
						dateTemplate.getModifiedStatus() == 5)
				{
					MessageDialog.openInformation(getShell(), AVERTISSEMENT, MODIF_HORAIRE_SAVE);
				}
				changeToModeApptEdition();
			}
			// Set before the work below because refresh, listeners and setPeriods can call back
			// into this method.
			reloading = true;
			//retire le control de la liste lstOpenedDateControl dans sa date si l'on faisait une recharge
			if (date != null)
			{
				// Removed under the previous date's key; it is added again below under the new
				// date's key.
				List<RVDateControl> lstControls = lstOpenedDateControl.get(DateUtil.dtoc(date.getDateCalendar())+ (date.getProfessionnal().getId()));
				if(lstControls != null)
				{
					lstControls.remove(this);
				}
			}

			if (appointmentDate != null)
			{
				// The list is loaded before setPeriods because the row-length computation there
				// reads the appointment durations in lstRV.
				lstRV = AppointmentLists.getInstance().getAppointmentTextList(appointmentDate, LibPlugin.showAllAppts);
				setPeriods(appointmentDate.getDateTemplate());
				// je tri les rv
				Collections.sort(lstRV, new Comparator<AppointmentLists.PatientListText>() {
					// Start time ascending, ties longest first, the order refresh expects when
					// assigning columns.
					public int compare(AppointmentLists.PatientListText arg0, AppointmentLists.PatientListText arg1) {
						int compare = arg0.getStartTime().compareTo(arg1.getStartTime());
						if(compare == 0)
							compare = 0 - arg0.getEndTime().compareTo(arg1.getEndTime());
						return compare;
					}
				});
				// Key of the registry: formatted date followed by the professional's id, the same
				// form the dispose listener and updateOtherControlsValues build.
				List<RVDateControl> lstControls = lstOpenedDateControl.get(DateUtil.dtoc(appointmentDate.getDateCalendar()) + (appointmentDate.getProfessionnal().getId()));
				if(lstControls == null)
				{
					lstControls = new ArrayList<RVDateControl>();
					lstOpenedDateControl.put(DateUtil.dtoc(appointmentDate.getDateCalendar()) + (appointmentDate.getProfessionnal().getId()), lstControls);
				}
				lstControls.add(this);
				this.date = appointmentDate;
			}
			else
			{
				// With no date the list is emptied and setPeriods(null) stores a null template, so
				// the grid is drawn as unassignable.
				this.date = appointmentDate;
				lstRV.clear();
				setPeriods(null);
			}
			// refresh lays out the new data; since reloading is still set it does not send
			// refreshed, and reloaded follows instead.
			refresh();
			reloaded();
			reloading = false;
		}
	}

    /**
     * Fill l'interface visuelle du rv
     */
    public void refresh() {
        // Each appointment takes the lowest free column at its start row and holds it on every row
        // it covers; lastColumnIndex is then widened across the whole group of overlapping
        // appointments so they share one column count and width.
        if(refreshing || rvCanvas.isDisposed())
            return;

        refreshing = true;
        int nbRVByDay = 0;

        //Refresh les liens
        if(getAppointmentTimeScale() > 0) {
            //Reinitialise la liste des liens
            lstRvSpaces.clear();

            // Rows per day: 60 / 15 × (18 - 8) = 40 for 15-minute rows from 8 to 18 h.
            nbRVByDay = (int) (60.0/getAppointmentTimeScale()*(getEndHour() - getStartHour()));
            for(int i = 0; i < nbRVByDay; i++) {
                java.util.Hashtable lstForRvThisTime = new java.util.Hashtable();
                lstForRvThisTime.put("lastColumnIndex", new Integer(-1));
                lstRvSpaces.put(new Integer((getStartHour()*60) + (getAppointmentTimeScale()*(i))), lstForRvThisTime);
            }

            java.util.Hashtable lstForRvThisTime = null;
            for(PatientListText rv : lstRV) {
                try {
                    // Appointments whose start is not one of the row minutes, such as those
                    // outside the visible hours, find no entry and are skipped.
                    lstForRvThisTime = lstRvSpaces.get(new Integer(rv.getStartTime()));

                    //Si lstForRvThisTime est null, c'est que le rv doit etre affiche a l'exterieur
                    //   des heures du dossier. Pas besoin de le gerer.
                    if(lstForRvThisTime == null)
                        continue;

                    int lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();

                    //Check si on est dans une nouvelle colonne ou dans une colonne existante
                    int myColumnIndex = -1;
                    boolean iAmSetted = false;
                    PatientListText rvTemp = null;
                    // Looks for the first column with nothing in it at this row, starting from 0.
                    while(!iAmSetted) {
                        myColumnIndex++;
                        rvTemp = (PatientListText)lstForRvThisTime.get(new Integer(myColumnIndex));

                        //Si on trouve un emplacement vide, on set l'indice à cet endroit
                        if(rvTemp == null) {
                            //On se set sur autant de case que le rv que l'on set dure en temps
                            int nbSpace = (rv.getEndTime() - rv.getStartTime())/getAppointmentTimeScale();
                            // The appointment occupies one cell per row it covers: 540 to 585 with
                            // 15-minute rows fills the rows at 540, 555 and 570.
                            for(int j = 0; j < nbSpace; j++) {
                                java.util.Hashtable lstForRvThisTimeTemp
                                        = lstRvSpaces.get(new Integer(rv.getStartTime()
                                                                            + (j*getAppointmentTimeScale())));
                                if(lstForRvThisTimeTemp != null)
                                    lstForRvThisTimeTemp.put(new Integer(myColumnIndex), rv);
                            }
                            iAmSetted = true;
                        }
                    }

                    //Update lastColumnIndex
                    if((lastColumnIndex + 1) == myColumnIndex)
                    {
                        // Opening a new column widens this row's group; the rows above, back to
                        // the earliest start among the appointments sharing this row, are widened
                        // by one as well.
                        lstForRvThisTime.put("lastColumnIndex", new Integer(lastColumnIndex + 1));
                        lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();

                        // Va chercher le highestPoint of reference
                        int highestPointOfReference = getHighestPointOfReference(rv.getStartTime());

                        // Rows between that earliest start and this one: an overlap beginning at
                        // 510 with a new appointment at 540 and 15-minute rows widens rows 525 and
                        // 510.
                        int nbToChange = (rv.getStartTime() - highestPointOfReference) / getAppointmentTimeScale();
                        for(int j = 0; j < nbToChange; j++) {
                            java.util.Hashtable lstForRvThisTimeTemp
                                    = lstRvSpaces.get(new Integer(rv.getStartTime()
                                                                    - ((j + 1)*getAppointmentTimeScale())));

                            if(lstForRvThisTimeTemp != null)
                                lstForRvThisTimeTemp.put("lastColumnIndex",
                                        new Integer(((Integer)lstForRvThisTimeTemp.get("lastColumnIndex")).intValue() + 1));
                        }
                    }

                    int lowestPointOfReference = getLowestPointOfReference(rv.getEndTime());
                    // Rows after the start, down to the latest end reached through chained
                    // overlaps, take this row's column count: an appointment 540 to 570
                    // overlapping one that ends at 600 sets rows 555, 570 and 585.
                    int nbToChange = (lowestPointOfReference - rv.getStartTime())/getAppointmentTimeScale() - 1;
                    for(int j = 0; j < nbToChange; j++) {
                        java.util.Hashtable lstForRvThisTimeTemp
                                = lstRvSpaces.get(new Integer(rv.getStartTime()
                                                        + ((j+1)*getAppointmentTimeScale())));
                        if(lstForRvThisTimeTemp != null)
                            lstForRvThisTimeTemp.put("lastColumnIndex", new Integer(lastColumnIndex));
                    }

                } catch(RuntimeException e) {
                    // A failing appointment is logged and skipped so the others are still laid
                    // out.
                    LibPlugin.log("Boucle dans le refresh - RVDateControl", e);
                }
            }

            // A new day drops the selection, since its coordinates belong to the previous layout.
            if(date != null && (lastDate == null || (!DateUtil.dtoc(date.getDateCalendar()).equals(DateUtil.dtoc(lastDate.getDateCalendar()))))) {
                selectedAppointment = null;
                selection = new Point(-1,-1);
                selectedPeriod = null;
            }

            rvCanvas.redraw();

            // Scroll position is set only when the day changes, so refreshes of the same day keep
            // the user's scrolling.
            if(date != null && (lastDate == null || (date.getDate().intValue() != lastDate.getDate().intValue()))) {
                lastDate = date;

                //Check si on a selectionne la date d'aujourd'hui. Si oui, on place la barre de defilement
                // sur l'heure en cours moins une tranche.
                if(date.getDate().intValue() == LocalDate.today().dayFrom1970) {

                    // Select la page correspondant à l'heure en cours.
                    int toSelect = ((Calendar.getInstance(LocalDate.localTimeZone).get(Calendar.HOUR_OF_DAY) - getStartHour())*60)/getAppointmentTimeScale() - 1;
                    // Today scrolls to one row before the current hour: at 14 h with startHour 8
                    // and 15-minute rows, (6 × 60) / 15 - 1 = 23; a non-positive result leaves the
                    // scroll alone.
                    if(toSelect > 0) {
                        scroll.setSelection(toSelect);
                        scroll.notifyListeners(SWT.Selection, new Event());
                    }
                } else {

                //Sinon, on place la barre de defilement sur la premiere periode du template
                List<AppointmentPeriod> periods = new ArrayList<AppointmentPeriod>();
                if(dateTemplate != null) {
                    periods =  dateTemplate.getPeriods().getNotDeleted();
                    Collections.sort(periods, new Comparator<AppointmentPeriod>() {
                        public int compare(AppointmentPeriod o1,
                                AppointmentPeriod o2) {
                            return o1.getStartTime().compareTo(o2.getStartTime());
                        }
                    });
                }
                if(periods.size() > 0) {
                    // Another day scrolls to one row before the earliest period: a period at 540
                    // with startHour 8 and 15-minute rows gives 60 / 15 - 1 = 3.
                    scroll.setSelection(((periods.get(0).getStartTime()) - (getStartHour()*60))/getAppointmentTimeScale() - 1);
                    scroll.notifyListeners(SWT.Selection, new Event());
                }
                }
            }
        }
        if(!reloading) {
            // The selected period is restored after the listener calls because they may change it.
            AppointmentPeriod tempPeriod = selectedPeriod; //Sauvegarde la sélection
            refreshed();
            selectedPeriod = tempPeriod; //Restaure la période selectionnée
        }
        refreshing = false;
    }

    /**
     * Returns the earliest start among the appointments in the columns before the row's last one,
     * following them upward recursively until no earlier start appears: at 600 a column starting
     * at 570, whose own row holds one from 540, gives 540. The row must exist in lstRvSpaces.
     */
    private int getHighestPointOfReference(int currentPoint) {
        java.util.Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(currentPoint));
        int lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();
        PatientListText rvOther;
        int currentHighestPoint = currentPoint;

        //Va chercher le point de réference le plus haut
        for(int i = 0; i < lastColumnIndex; i++) {
            rvOther = (PatientListText)lstForRvThisTime.get(new Integer(i));
            if(rvOther != null) {
                if(rvOther.getStartTime().intValue() < currentHighestPoint)
                    currentHighestPoint = rvOther.getStartTime();
            }
        }

        // Si on n'est pas revenu au cycle d'origine, on va voir encore plus haut si il y a un point de reference
        // interessant
        if(currentHighestPoint < currentPoint)
            currentHighestPoint = getHighestPointOfReference(currentHighestPoint);

        return currentHighestPoint;
    }

    /**
     * Returns the latest end among all columns of the row, following later rows recursively until
     * it stops growing; a minute with no row, such as one past the visible hours, is returned as
     * is.
     */
    private int getLowestPointOfReference(int currentPoint) {
        java.util.Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(currentPoint));
        PatientListText rvOther;
        int currentLowestPoint = currentPoint;

        if(lstForRvThisTime != null)
        {
            int lastColumnIndex = ((Integer)lstForRvThisTime.get("lastColumnIndex")).intValue();

            //Va chercher le point de réference le plus bas
            for(int i = 0; i < lastColumnIndex+1; i++) {
                rvOther = (PatientListText)lstForRvThisTime.get(new Integer(i));
                if(rvOther != null) {
                if(rvOther.getEndTime().intValue() > currentLowestPoint)
                    currentLowestPoint = rvOther.getEndTime();
                }
            }

            //Si on n'est pas revenu au cycle d'origine, on va voir encore plus bas si il y a un point de reference interessant
            if(currentLowestPoint != currentPoint)
                currentLowestPoint = getLowestPointOfReference(currentLowestPoint);

            return currentLowestPoint;
        }

        return currentLowestPoint;
    }
    /**
     * Renvoie la couleur souhaitée. Si elle n'a pas été
    allouée précédemment, elle est allouée maintenant
     */
    private Color getColor(RGB rgb) {
        // Colours created here belong to this control and are disposed with it; the first request
        // for a given RGB allocates it.
        Color color = lstColors.get(rgb);
        if(color == null) {
            color = new Color(Display.getDefault(), rgb);
            lstColors.put(rgb, color);
        }
        return color;
    }

    /**
     * Icons fetched once per control and drawn in appointment cells and the selection.
     */
    final Image imageEncounter = IconGetter.getIcon(Display.getDefault(), "rencontretype.gif");
    final Image imageFactRamq = IconGetter.getIcon(Display.getDefault(), "facturation.gif");

    /**
     * Offset from a cell's right edge of the next icon; it becomes 47 after the billing icon is
     * drawn.
     */
    int imageEncFactXPos = 30;

	/**
	 * Paints into an off-screen image of the canvas size and copies it in one call: hour margin,
	 * visible periods with slot lines and crosses over elapsed slots, appointments row by row,
	 * hour labels and ticks, red arrows for periods above or below the view, the focus border and
	 * the selection.
	 */
	protected void drawControl(final GC gc) {
		// The margin is recomputed on each paint from the row height; small margins of 15 are left
		// unchanged.
		if (margin >= 40)
			setSmallMargin(false);
		// Periods are sorted by start so the slot text and lines are drawn in time order.
		List<AppointmentPeriod> periods = new ArrayList<>();
		if (this.dateTemplate != null) {
			periods = this.dateTemplate.getPeriods().getNotDeleted();
			Collections.sort(periods, new Comparator<AppointmentPeriod>() {

				public int compare(final AppointmentPeriod o1, final AppointmentPeriod o2) {
					return o1.getStartTime().compareTo(o2.getStartTime());
				}

			});
		}
		final Calendar now = Calendar.getInstance(LocalDate.localTimeZone);
		final LocalDate today = LocalDate.today();
		// Milliseconds since 1970 for today at the current minute, built the same way as slot
		// times below, so only day and minute count: day 20000 at 09:30 is 20000 × 86 400 000 +
		// 570 × 60 000.
		long nowInLong = today.dayFrom1970 * 86400000L + ((now.get(Calendar.HOUR_OF_DAY) * 60) + now.get(Calendar.MINUTE)) * 60000L;
		long thisDateInLong = nowInLong;
		int thisDateInInt = today.dayFrom1970;
		if (getDate() != null) {
			thisDateInInt = (int) getDate().getDate().longValue();
			thisDateInLong = (getDate().getDate() * 86400000L);
		}
		final int canvasHeight = this.rvCanvas.getBounds().height;
		final int canvasWidth = this.rvCanvas.getBounds().width;
		final Image buffer = new Image(Display.getDefault(), canvasWidth, canvasHeight);
		final GC gcBuffer = new GC(buffer);
		gcBuffer.setFont(LibPlugin.fontNormal);
		gcBuffer.setForeground(this.colorBorder);
		// Nombre de RV maximum par jour, basé sur l'heure min et max configurée
		// --///////////////////////////////////////////////////////////////////////////////////
		final int nbRVByDay = (int) ((60.0 / getAppointmentTimeScale()) * (getEndHour() - getStartHour()));
		// The thumb is the number of rows that fit and the maximum is the rows of the day, so the
		// scroll selection is a row index.
		if (scroll.getThumb() != canvasHeight / sizeRVpixel)
			scroll.setThumb(canvasHeight / sizeRVpixel);
		if (scroll.getMaximum() != nbRVByDay)
			scroll.setMaximum(nbRVByDay);

		int sizeRVpixel2 = sizeRVpixel / 2;
		final int sizeRVpixel4 = sizeRVpixel / 4;
		// Décalage vertical selon la position du défilement
		// --///////////////////////////////////////////////////////////////////////////////////
		final int drawingIndex = scroll.getSelection() * sizeRVpixel;
		// Width shared by the appointment columns, to the right of the hour margin.
		final int widthTotal = canvasWidth - this.margin;

		// Dessin de la barre des heures
		// --///////////////////////////////////////////////////////////////////////////////////
		gcBuffer.setBackground(this.colorWhite);
		// The margin is filled white, then with the user's hour colour.
		gcBuffer.fillRectangle(0, 0, this.margin, canvasHeight);
		gcBuffer.setBackground(this.colorBackground);
		gcBuffer.fillRectangle(0, 0, this.margin, canvasHeight);

		// Dessin des périodes réservées aux RV
		// --///////////////////////////////////////////////////////////////////////////////////
		gcBuffer.setForeground(this.colorBorder);

		// First and last visible minutes: startHour 8, 15-minute rows, 20-pixel rows, a 400-pixel
		// canvas and scroll 4 give 540 to 480 + 24 × 15 = 840.
		final int firstTimeVisible = (getStartHour() * 60) + (scroll.getSelection() * getAppointmentTimeScale());
		final int lastTimeVisible = (getStartHour() * 60) + ((canvasHeight / sizeRVpixel + scroll.getSelection()) * getAppointmentTimeScale());
		int periodDefaultLength = 0;
		// All period ends are gathered, visible or not, for the red arrows drawn after the rows.
		final List<Integer> lstMin = new ArrayList<Integer>(); // Pour afficher le triangle rouge qui indique que les info sont plus haut que la vue actuelle
		final List<Integer> lstMax = new ArrayList<Integer>(); // Pour afficher le triangle rouge qui indique que les info sont plus basses que la vue actuelle
		// Bottom lines of drawn periods by y, so appointment cells ending on the same line keep
		// the period's border colour.
		final HashMap<Integer, Boolean> endOfPeriod = new HashMap<Integer, Boolean>(10);
		AppointmentPeriod period;
		for (int i = 0; i < periods.size(); i++) {
			period = periods.get(i);
			final int typeDePeriod = period.getType();

			// Periods with a start of 0 are moved to 60 and those whose end is not after the start
			// get a 5-minute length; the change is made on the period objects themselves.
			if (period.getStartTime().intValue() == 0)
				period.setStartTime(new Integer(60));
			if (period.getEndTime().intValue() <= period.getStartTime().intValue())
				period.setEndTime(new Integer(period.getStartTime().intValue() + 5));
			lstMin.add(period.getStartTime());
			lstMax.add(period.getEndTime());
			periodDefaultLength = period.getDefaultLength().intValue();
			// A period is drawn when its start or end falls inside the view or it covers the whole
			// view.
			if ((period.getEndTime().intValue() > firstTimeVisible && period.getEndTime().intValue() < lastTimeVisible) || (period.getStartTime().intValue() > firstTimeVisible && period.getStartTime().intValue() < lastTimeVisible) || ((period.getStartTime().intValue() <= firstTimeVisible) && (period.getEndTime().intValue() >= lastTimeVisible))) {
				RGB rgb = period.getStatusColor();
				String specialText = "";
				// Periods closed to appointments get the inverse colour and a label marking them
				// as closed.
				if (period.getCanHaveAppointment().intValue() == 0) {
					rgb = new RGB(255 - rgb.red, 255 - rgb.green, 255 - rgb.blue);
					specialText = " * " + CLOSED_PERDIOD.toUpperCase() + " * ";
				}
				if (rgb == null)
					rgb = new RGB(128, 128, 128);
				gcBuffer.setBackground(getColor(rgb));
				gcBuffer.setForeground(this.colorBorder);
				int x1 = this.margin;
				// Top edge in pixels: a period at 540 with startHour 8, 15-minute rows of 20
				// pixels and scroll 2 is at 80 - 40 - 5 = 35.
				int y1 = ((period.getStartTime().intValue() - 60 * getStartHour()) / getAppointmentTimeScale() * sizeRVpixel) - drawingIndex - sizeRVpixel4;
				final int height = (((period.getEndTime().intValue() - period.getStartTime().intValue()) / getAppointmentTimeScale() * sizeRVpixel));
				int width = (canvasWidth - this.margin);

				gcBuffer.fillRectangle(x1, y1, width, height);
				gcBuffer.drawOval(x1 - 12, y1 + 2, 10, 10);
				gcBuffer.fillOval(x1 - 12, y1 + 2, 10, 10);

				gcBuffer.setForeground(this.colorBlack);
				gcBuffer.drawRectangle(x1, y1, width, height);

				gcBuffer.setForeground(this.colorBorder);
				gcBuffer.drawLine(x1 + 1, y1 + height - 1, x1 + width - 2, y1 + height - 1);
				// Recorded so appointment cells ending on this line skip their lighter bottom
				// line.
				endOfPeriod.put(Integer.valueOf(y1 + height - 1), Boolean.TRUE);

				// One text line per slot, with the last slot's text drawn after the loop, hence
				// one fewer in the loop.
				int nbLines = (period.getEndTime().intValue() - period.getStartTime().intValue()) / period.getDefaultLength().intValue();

				nbLines--;

				int sizeRvSpaceInPixel = period.getDefaultLength().intValue() / getAppointmentTimeScale() * sizeRVpixel;
				final String textToShow = StringUtils.defaultString(period.getNomPeriod());
				final RGB antiRgb = new RGB(255 - rgb.red, 255 - rgb.green, 255 - rgb.blue);
				int yToPut = y1;

				StringBuffer sbToShow = new StringBuffer();
				// When the shown day minus the period's days to consider is still after today, the
				// text warns not to give the slot before that date: shown day 20010 with 7 days
				// gives 20003.
				if (thisDateInInt - period.getNbJrsToConsider() > today.dayFrom1970) {
					sbToShow.append(NE_PAS_DONNER_AVANT_LE_ + DateUtil.dtoc(LocalDate.fromDayFrom1970((int) (thisDateInInt - period.getNbJrsToConsider().longValue()))) + '\n');
				}
				sbToShow.append(AppointmentPeriod.getAPPOINTMENT_TYPE_TEXT()[typeDePeriod] + " " + textToShow + specialText); //$NON-NLS-1$
				for (int j = 0; j < nbLines; j++) {
					gcBuffer.setForeground(getColor(antiRgb));
					gcBuffer.drawText(sbToShow.toString(), x1 + 6, yToPut + 4, true);

					yToPut = (j + 1) * sizeRvSpaceInPixel + y1;

					gcBuffer.setForeground(this.colorWhitish);

					gcBuffer.drawLine(x1, yToPut - 1, x1 + width, yToPut - 1);

					gcBuffer.setForeground(this.colorBorder);

					gcBuffer.drawLine(x1, yToPut, x1 + width, yToPut);

					// A red cross is drawn over each slot whose end time, on the shown day, has
					// already passed.
					if (nowInLong > thisDateInLong + ((period.getStartTime().intValue() + ((j + 1) * period.getDefaultLength().intValue())) * 60000L)) {
						gcBuffer.setForeground(LibPlugin.red);
						gcBuffer.drawLine(x1 + 1, yToPut - sizeRvSpaceInPixel + 2, x1 + width - 2, yToPut - 2);
						gcBuffer.drawLine(x1 + width - 2, yToPut - sizeRvSpaceInPixel + 2, x1 + 1, yToPut - 2);
					}
				}
				if (nowInLong > thisDateInLong + (period.getEndTime().intValue() * 60000L)) {
					gcBuffer.setForeground(LibPlugin.red);
					gcBuffer.drawLine(x1 + 1, yToPut + 2, x1 + width - 2, yToPut + sizeRvSpaceInPixel - 2);
					gcBuffer.drawLine(x1 + width - 2, yToPut + 2, x1 + 1, yToPut + sizeRvSpaceInPixel - 2);
				}
				gcBuffer.setForeground(getColor(antiRgb));
				gcBuffer.drawText(sbToShow.toString(), x1 + 6, yToPut + 4, true);
			}

		}///////////////////////

		// Maintenant on dessine les rendez-vous
		// --///////////////////////////////////////////////////////////////////////////////////

		int lastVisibleIndex = (canvasHeight / sizeRVpixel) + scroll.getSelection() + 2;
		// Rows are drawn from the first visible one to two past the last, bounded by the table
		// size.
		if (lastVisibleIndex > this.lstRvSpaces.size())
			lastVisibleIndex = this.lstRvSpaces.size();
		for (int i = scroll.getSelection(); i < lastVisibleIndex; i++) {
			// Pour chaque heure...
			// --///////////////////////////////////////////////////////////////////////////////////
			final int timeInMinute = (getStartHour() * 60) + i * getAppointmentTimeScale();
			final String time = getTimeFromMinute(timeInMinute);

			// S'il y a au moins une plage
			// --///////////////////////////////////////////////////////////////////////////////////
			Hashtable lstForRvThisTime = this.lstRvSpaces.get(new Integer(timeInMinute));
			if (lstForRvThisTime != null) {
				// A row missing its column count triggers a full layout before it is drawn.
				if (lstForRvThisTime.get("lastColumnIndex") == null) { //$NON-NLS-1$
					System.out.println("call refresh car lstForRvThisTime.get(lastColumnIndex)==null"); //$NON-NLS-1$
					this.reloading = true;
					refresh();
					lstForRvThisTime = this.lstRvSpaces.get(new Integer(timeInMinute));
				}
				int nbColumns = ((Integer) lstForRvThisTime.get("lastColumnIndex")).intValue() + 1; //$NON-NLS-1$
				// An empty row still counts as one column for the width computation.
				if (nbColumns == 0)
					nbColumns = 1;
				if (this.dateTemplate != null) {
					for (int j = 0; j < nbColumns; j++) {
						final AppointmentLists.PatientListText rv = (AppointmentLists.PatientListText) lstForRvThisTime.get(new Integer(j));
						if (rv != null) {
							// An appointment is drawn from its own start row, or from the top
							// visible row when it began above the view, so it is painted once per
							// paint.
							if (rv.getStartTime().intValue() == timeInMinute || i == scroll.getSelection()) {
								RGB rgb = Appointment.getStatusColor(rv.getStatus());
								// Appointments with no answer are shown in a darker tone of their
								// status colour.
								if (rv.getStatus().intValue() == Appointment.FLAG_STATE_PAS_REPONSE) {
									rgb = darkenColor(rgb);
								}

								final Color colorStatusRv = getColor(rgb);
								gcBuffer.setBackground(colorStatusRv);

								// Column geometry: 400 pixels to share in 2 columns places column
								// 1 at the margin plus 200, 200 pixels wide.
								int x1 = this.margin + ((widthTotal / nbColumns) * j);
								int width = (widthTotal / nbColumns);
								int width_2 = width - 2;
								int y1 = ((rv.getStartTime().intValue() - 60 * getStartHour()) / getAppointmentTimeScale() * sizeRVpixel) - drawingIndex - sizeRVpixel4;
								int height = (((rv.getEndTime().intValue() - rv.getStartTime().intValue()) / getAppointmentTimeScale() * sizeRVpixel));
								int y1NotModified = y1;
								// An appointment starting above the view is cut at the top edge,
								// its height reduced by the hidden part.
								if (y1 < 0 && y1 + height > 0) {
									height += y1;
									y1 = 0;
								}
								y1NotModified = y1NotModified - y1;
								gcBuffer.setBackground(colorStatusRv);// STATUT

								gcBuffer.fillRectangle(x1, y1, width, height - 1);

								gcBuffer.setForeground(this.colorBorder);
								gcBuffer.drawRectangle(x1, y1, width, height);

								// A lighter bottom line separates stacked appointments, except
								// where a period's bottom line is already drawn.
								if (!endOfPeriod.containsKey(Integer.valueOf(y1 + height - 1))) {
									gcBuffer.setForeground(this.colorWhitish);

									gcBuffer.drawLine(x1 + 1, y1 + height - 1, x1 + width - 2, y1 + height - 1);
								} else {
									gcBuffer.setForeground(this.colorBorder);
								}

								if (this.mode == MODE_APPOINTMENTS_EDITION) {
									final RGB rgb2 = Appointment.getPatientStatusColor(rv.getPatientStatus());
									gcBuffer.setBackground(getColor(rgb2));// PATIENT
									// Anchor for the status markers, pulled 3 pixels in for the
									// right-most column when the canvas has focus so the thick
									// border does not cover them.
									final int xForDragRectangle = x1 + width - sizeRVpixel2 - ((this.rvCanvas.isFocusControl() && x1 + width == this.rvCanvas.getSize().x) ? 3 : 0);

									gcBuffer.setForeground(colorBorder);
									// The small box at the right holds the patient-state colour in
									// its top half and, for types other than id 1, the type colour
									// in its bottom half.
									gcBuffer.drawRectangle(x1 + width - 12, y1 + 1, 10, height / 2 - 2);
									gcBuffer.fillRectangle(x1 + width - 12, y1 + 1, 10, height / 2 - 2);

									imageEncFactXPos = 30;
									if (user.hasRightFacturation() && getDate().getProfessionnal().getProfessionnalFacturation() != null && StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq())) {
										gcBuffer.drawImage(imageFactRamq, x1 + width - imageEncFactXPos, y1 + 4);
										imageEncFactXPos = 47;
									}
									if (rv.getTypeAppointment().intValue() != 1) {
										final RGB rgb3 = LibPlugin.transfertIntegerToRGB(TypeAppointment.getTypeAppointment(rv.getTypeAppointment()).getTypeAppointmentColor());
										gcBuffer.setBackground(getColor(rgb3));// TYPE
										gcBuffer.drawRectangle(x1 + width - 12, y1 + height / 2, 10, height / 2 - 2);
										gcBuffer.fillRectangle(x1 + width - 12, y1 + height / 2, 10, height / 2 - 2);
									}
									// Moved appointments get a red triangle, those wanting to come
									// earlier a red dot and those that were moved a red triangle
									// too.
									if (rv.getStatus().intValue() == Appointment.FLAG_STATE_MOVED) {
										gcBuffer.setBackground(LibPlugin.red);
										final int yy = y1 + height - 12;
										final int xx = xForDragRectangle + 8;
										final int[] polygone = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
										gcBuffer.fillPolygon(polygone);
									} else if (rv.getStatus().intValue() == Appointment.FLAG_STATE_VEUT_DEVANCER) {
										gcBuffer.setBackground(LibPlugin.red);
										final int xx = xForDragRectangle + 4;
										final int yy = y1 + height - 12;
										gcBuffer.fillOval(xx, yy, 8, 8);
									} else if (rv.getStatus().intValue() == Appointment.FLAG_STATE_WAS_MOVED) {
										gcBuffer.setBackground(LibPlugin.red);
										final int xx = xForDragRectangle + 8;
										final int yy = y1 + height - 12;
										final int[] polygone = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
										gcBuffer.fillPolygon(polygone);
									}

									// A small red dot at the bottom left marks billing values 0
									// and 2.
									if (rv.getDoBilling().intValue() != 1) {
										final int xx = x1 + 2;
										final int yy = y1 + height - 7;
										if (rv.getDoBilling().intValue() == 0) {
											gcBuffer.setBackground(LibPlugin.red);
											gcBuffer.fillOval(xx, yy, 4, 4);
										} else if (rv.getDoBilling().intValue() == 2) {
											gcBuffer.setBackground(LibPlugin.red);

											gcBuffer.fillOval(xx, yy, 4, 4);
										}
									}

									gcBuffer.setForeground(this.colorText);
									gcBuffer.setFont(LibPlugin.fontBold);
									// Wrapped text is cut to the cell height; the selected
									// appointment is drawn again later with all of its text.
									final String textToShow = getTextToShow(gcBuffer, rv, width_2, height - 2, false);
									gcBuffer.drawText(textToShow, x1 + 3, y1 + 3, true);
									gcBuffer.setFont(LibPlugin.fontNormal);
									// Deleted appointments still shown get a red cross near the
									// bottom right.
									if (rv.getIsDeleted().intValue() == 1) {
										gcBuffer.setForeground(LibPlugin.red);
										int xx = xForDragRectangle - 10;
										int yy = y1 + height - 12;
										gcBuffer.setLineWidth(2);
										gcBuffer.drawLine(xx, yy, xx + 9, yy + 9);
										gcBuffer.drawLine(xx + 9, yy, xx, yy + 9);
										gcBuffer.setLineWidth(1);
									}
								}
							}// fin de si le RV doit être affiché
						}// fin de SI PATIENT
					}// fin de liste de RV
				}// fin d'IF TEMPLATE LIST != NULL
			}// FIN DE IF plage existe poour ce moment-là

			gcBuffer.setBackground(this.colorBackground);
			gcBuffer.setForeground(this.colorText);
			// Hour labels are drawn only with a full margin, centred on each row line.
			if (!isSmallMargin()) {
				final int yPos = (-drawingIndex - sizeRVpixel4) - gcBuffer.textExtent(time).y / 2;
				gcBuffer.drawText(time, 5, (i * sizeRVpixel) + yPos, true);
			}

			gcBuffer.setForeground(this.colorBorder);

			// Ticks are 8 pixels long on the hour and 4 pixels otherwise.
			final int sizeLine = timeInMinute % 60 == 0 ? 8 : 4;
			final int yLine = ((i - scroll.getSelection()) * sizeRVpixel) - sizeRVpixel4;
			gcBuffer.drawLine(this.margin - sizeLine, yLine, this.margin, yLine);
			gcBuffer.drawLine(this.margin, 0, this.margin, canvasHeight);
		}

		// Affichage des triangles!
		// --///////////////////////////////////////////////////////////////////////////////////
		int ajustSmall = LibPlugin.ON_WIN ? -5 : 0;
		// Arrow positions shift 5 pixels left on Windows and 35 more with a small margin.
		if (isSmallMargin())
			ajustSmall -= 35;
		// Red arrows mark periods starting above the view or ending further below it than one
		// default length.
		if (lstMin.size() > 0) {
			if (MyNumberUtils.min(lstMin) < firstTimeVisible) {
				gcBuffer.setBackground(LibPlugin.red);
				gcBuffer.fillPolygon(new int[] { 45 + ajustSmall, 3, 50 + ajustSmall, 35, 40 + ajustSmall, 35 });
			}
			if (MyNumberUtils.max(lstMax) > lastTimeVisible + periodDefaultLength) {
				gcBuffer.setBackground(LibPlugin.red);
				gcBuffer.fillPolygon(new int[] { 40 + ajustSmall, canvasHeight - 38, 50 + ajustSmall, canvasHeight - 38, 45 + ajustSmall, canvasHeight - 3 });
			}
		}

		gcBuffer.setBackground(this.colorBorder);
		gcBuffer.setForeground(this.colorBorder);
		// The border is drawn 5 pixels wide when the canvas has focus.
		gcBuffer.setLineWidth(this.rvCanvas.isFocusControl() ? 5 : 1);
		gcBuffer.drawRectangle(0, 0, this.rvCanvas.getBounds().width - 1, this.rvCanvas.getBounds().height - 1);
		gcBuffer.setLineWidth(1);
		// Without a template the whole day is shaded as not assignable and no selection is drawn.
		if (this.dateTemplate != null)
			drawSelection(gcBuffer);
		else {
			gcBuffer.setBackground(this.colorCannotBeAssign);
			gcBuffer.fillRectangle(new Rectangle(this.margin, 0, canvasWidth - this.margin, (getEndHour() - getStartHour()) * 60 / getAppointmentTimeScale() * sizeRVpixel));
			gcBuffer.drawRectangle(new Rectangle(this.margin, 0, canvasWidth - this.margin, (getEndHour() - getStartHour()) * 60 / getAppointmentTimeScale() * sizeRVpixel));
		}

		// The image and its GC are created and disposed on every paint.
		gc.drawImage(buffer, 0, 0);
		gcBuffer.dispose();
		buffer.dispose();
	}
	/**
	 * Draws the selection on top of the grid: a selected appointment as an enlarged darker rounded
	 * box tall enough for all its text, an empty slot of an open period as a darker block with the
	 * period text, anything else as an outline. The view's note field follows the selected
	 * appointment.
	 */
	private void drawSelection(GC gcBuffer) {
		Rectangle rectangle = getSelectionRectangle();
		// Extents are reset so setCursor sees none when no appointment box is drawn.
		selectedAppointmentEndYpos = 0;
		selectedAppointmentStartYpos = Integer.MAX_VALUE;
		if (rectangle != null) {
			// The rectangle is 3 pixels wider except for the right-most column of a focused
			// canvas, where the thick border would hide it.
			if (!rvCanvas.isFocusControl() || (rectangle.x + rectangle.width + 3) != rvCanvas.getSize().x)
				rectangle.width += 3;
			// A selected text without an appointment id is dropped from the selection before
			// drawing.
			if (selectedAppointment != null && selectedAppointment.getIdAppt() == null) 
				selectedAppointment = null;
			
			if (selection.x >= 0 && mode != MODE_PERIODS_EDITION) {
				if (selectedAppointment != null) {
					
					// On inscrit les notes à la RV en mémoire dans une fenêtre
					if (view != null)
						view.setNoteApptData(selectedAppointment.getAppointment());
					
					RGB rgb;
					rgb = darkenColor(Appointment.getStatusColor(selectedAppointment.getStatus()));
					gcBuffer.setBackground(getColor(rgb));
					gcBuffer.setFont(LibPlugin.fontBold);
					String textToShow = getTextToShow(gcBuffer, selectedAppointment,
							rectangle.width - 2, rectangle.height, true);
					// Box height is the larger of the text height, adjusted by platform, and the
					// cell height minus 2: a 70-pixel text in a 40-pixel cell gives a box about 70
					// pixels tall.
					int selectedAppointmentHeight = MyNumberUtils.max(new int[] { 
							gcBuffer.textExtent(textToShow).y + (LibPlugin.ON_WIN ? 6 : -4), 
							rectangle.height - 2 });
					selectedAppointmentStartYpos = rectangle.y;
					selectedAppointmentEndYpos = rectangle.y + selectedAppointmentHeight;
					
					// Fond et contour du fond
					gcBuffer.setLineWidth(2);
					gcBuffer.drawRoundRectangle(rectangle.x, rectangle.y, rectangle.width, selectedAppointmentHeight, 15, 15);
					gcBuffer.setLineWidth(1);
					gcBuffer.fillRoundRectangle(rectangle.x + 2, rectangle.y + 1, rectangle.width - 3, selectedAppointmentHeight - 2, 15, 15);
					// Ligne de continuation de l'espace rempli de la RV si cet espace est plus grand que le minimum prévu
					if (Math.abs(selectedAppointmentHeight - rectangle.height) > 10) {
						// A dashed line marks where the appointment's own length ends when the
						// enlarged box is more than 10 pixels taller.
						gcBuffer.setForeground(colorWhite);
						gcBuffer.setLineDash(new int[] { 3, 5 });
						gcBuffer.drawLine(rectangle.x + 1, rectangle.y + rectangle.height - 1, rectangle.x + rectangle.width - 2, rectangle.y + rectangle.height - 1);
						gcBuffer.setLineDash(null);
					}
					
					// Fond Entrée/sortie des patients
					RGB rgbStatus = darkenColor(Appointment.getPatientStatusColor(selectedAppointment.getPatientStatus()));
					gcBuffer.setBackground(getColor(rgbStatus));
					gcBuffer.setForeground(colorBorder);
					int x1 = rectangle.x;
					int width = rectangle.width;
					int y1 = rectangle.y;
					int height = rectangle.height;
					// Same icon and colour box layout as the grid cells, so the selected
					// appointment keeps its markers.
					imageEncFactXPos = 30;
					if (user.hasRightFacturation() && getDate().getProfessionnal().getProfessionnalFacturation() != null &&
							StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq())) {
						// Icône de facturation si le professionnel a un numéro d'agence RAMQ
						gcBuffer.drawImage(imageFactRamq, x1 + width - imageEncFactXPos, y1 + 4);
						imageEncFactXPos = 47;
					}
					gcBuffer.drawRectangle(x1 + width - 12, y1 + 1, 10, (height / 2) - 2);
					gcBuffer.fillRectangle(x1 + width - 12, y1 + 1, 10, (height / 2) - 2);
					// Fond,  Type de RV
					if (selectedAppointment.getTypeAppointment() != 1) {
						RGB rgb3 = LibPlugin.transfertIntegerToRGB(TypeAppointment.getTypeAppointment(selectedAppointment.getTypeAppointment()).getTypeAppointmentColor());
						gcBuffer.setBackground(getColor(rgb3));
						gcBuffer.drawRectangle(x1 + width - 12, y1 + (height / 2), 10, (height / 2) - 2);
						gcBuffer.fillRectangle(x1 + width - 12, y1 + (height / 2), 10, (height / 2) - 2);
					}
					
					// Marque associé au déplacement de la RV
					gcBuffer.setForeground(colorBorder);
					int xForDragRectangle = rectangle.x + rectangle.width - sizeRVpixel / 2;
					int yy = rectangle.y + rectangle.height-13;
					if (selectedAppointment.getStatus() == Appointment.FLAG_STATE_MOVED) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx = xForDragRectangle + 6;
						int poly[] = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
						gcBuffer.fillPolygon(poly);
					} else if (selectedAppointment.getStatus() == Appointment.FLAG_STATE_VEUT_DEVANCER) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx = xForDragRectangle + 2;
						gcBuffer.fillOval(xx, yy, 8, 8);
					} else if (selectedAppointment.getStatus() == Appointment.FLAG_STATE_WAS_MOVED) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx = xForDragRectangle + 6;
						int poly[] = { xx, yy, xx + 5, yy + 10, xx - 5, yy + 10 };
						gcBuffer.fillPolygon(poly);
					}
					// Only billing value 0 gets the red dot here.
					if (selectedAppointment.getDoBilling() == 0) {
						gcBuffer.setBackground(LibPlugin.red);
						int xx1 = rectangle.x + 4 + 2;
						int yy1 = (rectangle.y + rectangle.height - 7);
						gcBuffer.fillOval(xx1, yy1, 4, 4);
					}
					gcBuffer.setBackground(getColor(rgb));
					gcBuffer.setForeground(colorWhite);
					gcBuffer.setFont(LibPlugin.fontBold);
					gcBuffer.drawText(textToShow, rectangle.x + 4, rectangle.y + 4, true);
					gcBuffer.setFont(LibPlugin.fontNormal);
					// RV effacé
					if (selectedAppointment.getIsDeleted() == 1) {
						gcBuffer.setForeground(LibPlugin.red);
						int xx = xForDragRectangle - 10;
						int yy1 = yy + 1;
						gcBuffer.setLineWidth(2);
						gcBuffer.drawLine(xx, yy1, xx + 9, yy1 + 9);
						gcBuffer.drawLine(xx + 9, yy1, xx, yy1 + 9);
						gcBuffer.setLineWidth(1);
					}
				} else if (canSelectPeriodAndAddAppt()) {
					// On efface les notes à la RV en mémoire dans une fenêtre
					if (view != null)
						view.setNoteApptData(null);
	
					// Period text on the selected slot uses the inverse of the darkened period
					// colour so it stays readable.
					int typeDePeriod = selectedPeriod.getType();
					RGB darkenedRgb = darkenColor(selectedPeriod.getStatusColor());
					gcBuffer.setBackground(getColor(darkenedRgb));
					gcBuffer.fillRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height - 1);
					// On inverse la couleur pour la lecture de la période
					RGB antiRgb = new RGB(255 - darkenedRgb.red, 255 - darkenedRgb.green, 255 - darkenedRgb.blue);
					gcBuffer.setForeground(getColor(antiRgb));
					StringBuffer sbToShow = new StringBuffer();
					// Same "not before" test as the period text in drawControl, from the shown day
					// minus the period's days to consider.
					if ((getDate().getDate() - selectedPeriod.getNbJrsToConsider())
							 > LocalDate.today().dayFrom1970) {
						sbToShow.append(NE_PAS_DONNER_AVANT_LE_ + 
								DateUtil.dtoc(LocalDate.fromDayFrom1970((int) (getDate().getDate().longValue() - selectedPeriod.getNbJrsToConsider().longValue()))) +
								'\n');
					}
					sbToShow.append(AppointmentPeriod.getAPPOINTMENT_TYPE_TEXT()[typeDePeriod]
							+ " " + StringUtils.defaultString(selectedPeriod.getNomPeriod()));
					gcBuffer.drawText(sbToShow.toString(), rectangle.x + 6, rectangle.y + 4, true);
				}
			} else {
				
				// On efface les notes à la RV en mémoire dans une fenêtre
				if (view != null)
					view.setNoteApptData(null);

				// Outline for a margin selection or period editing.
				gcBuffer.setForeground(colorSelection);
				gcBuffer.setLineWidth(2);
				gcBuffer.drawRoundRectangle(rectangle.x, rectangle.y, rectangle.width, rectangle.height - 2, 15, 15);
				gcBuffer.setLineWidth(1);
			} 
		}
	}
	private RGB darkenColor(RGB colorToFade) {
		int hsl[] = LibPlugin.getDefault().RGBToHSL(colorToFade.red, colorToFade.green, colorToFade.blue);
		// The third component from RGBToHSL loses a quarter of its value, cut to an integer: 80
		// becomes 60.
		hsl[2]	-= (int)(hsl[2] * 0.25);
		int rgb[] = LibPlugin.getDefault().HSLToRGB(hsl[0], hsl[1], hsl[2]); 
		return new RGB(rgb[0], rgb[1], rgb[2]);
	}
	/**
	 * True only for a selected period that accepts appointments; a null value from
	 * getCanHaveAppointment is not checked here.
	 */
	protected boolean canSelectPeriodAndAddAppt() {
		if (selectedPeriod != null && 
				selectedPeriod.getCanHaveAppointment() == 1)
			return true;
		else
			return false;
	}
	
	/**
	 * @return Retourne la position et la grandeur du rectangle de selection.
	 */
	protected Rectangle getSelectionRectangle() {
		// Box of the selection in canvas pixels, or null without a template. In a period in
		// appointment mode it covers the selected appointment, a margin slot one period length
		// tall, the run of empty columns around the selected one, or on an empty row the rows down
		// to the next busy row or slot boundary; period mode covers the whole period.
		Rectangle rectangle = null;
		if (dateTemplate != null) {
			// Determine a quelle période le rectangle de sélection appartient
			List periods = dateTemplate.getPeriods().getNotDeleted();
			AppointmentPeriod period = null;
			// Minute of the selected row: startHour 8, 15-minute rows and row 6 give 570.
			int timeInMinute = selection.y * getAppointmentTimeScale() + 60 * getStartHour();
			for (int k = 0; k < periods.size(); k++) {
				AppointmentPeriod thePeriod = (AppointmentPeriod) periods.get(k);
				if (thePeriod.getStartTime() <= timeInMinute && 
						thePeriod.getEndTime() > timeInMinute) {
					period = thePeriod;
					break;
				}
			}
			if (period != null) {
				int distanceBeforeRvStart = 0;
				int canvasWidth = rvCanvas.getBounds().width; 
				int drawingIndex = scroll.getSelection() * sizeRVpixel;
				int widthTotal = canvasWidth - margin;
				Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(getStartHour() * 60 + selection.y * getAppointmentTimeScale()));
				// A missing row or column count falls back to one column.
				int nbColumns = ((Integer) (lstForRvThisTime != null ? (lstForRvThisTime.get("lastColumnIndex") == null ? 
						0 : lstForRvThisTime.get("lastColumnIndex")) : 	0)).intValue() + 1;
				if (nbColumns == 0) nbColumns = 1;
				
				int x = 0;
				// Top edge: row × row height, less the scrolled pixels and a quarter row, plus 1
				// pixel.
				int y = selection.y * sizeRVpixel - drawingIndex - sizeRVpixel / 4 -
					distanceBeforeRvStart + 1;
				int height = 0;
				int width = 0;
				if (mode == MODE_APPOINTMENTS_EDITION) {
					// S'il existe un rv selectionee
					if (selectedAppointment != null) {
						distanceBeforeRvStart = 
							(((getStartHour() * 60 +
								(selection.y * getAppointmentTimeScale())) -
								(selectedAppointment.getStartTime()))
								/ getAppointmentTimeScale());
						distanceBeforeRvStart = distanceBeforeRvStart * sizeRVpixel;
						x = margin + (widthTotal /
							nbColumns) *
							(selection.x) + 1;
						height = (((selectedAppointment.getEndTime())
						- (selectedAppointment.getStartTime())) /
						getAppointmentTimeScale()) * sizeRVpixel - 1;
						width = ((canvasWidth - margin) / nbColumns) - 3;
					} else if (selection.x < 0) {
						// Il n'y a rien sur la période entiere
						x = 1;
						width = margin - 3;
						height = period.getDefaultLength()/ getAppointmentTimeScale() *
										sizeRVpixel;
					} else if (((Integer) (lstForRvThisTime.get("lastColumnIndex"))).intValue() > -1) {
						// Empty columns on both sides join the selection: columns 0 and 1 empty
						// with column 2 busy and column 1 selected give a box starting at column
						// 0, two columns wide.
						int nbColBefore = 0;
						int nbColAfter = 0;
						for (int k = (selection.x - 1); k >= 0; k --) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColBefore++;
							else
								break;
						}
						for (int k = (selection.x + 1); k < nbColumns; k ++) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColAfter++;
							else
								break;
						}
						x = margin + ((widthTotal / nbColumns) *
							(selection.x - nbColBefore)) + 1;
						height = sizeRVpixel - 1;
						width = (((canvasWidth - margin) / nbColumns) * 
								(1 + nbColAfter + nbColBefore)) - 3;
					} else {
						// Il n'y a pas de rv à cette heure :
						int nextNbColumns = 0;
						boolean endOfThePeriod = false;
						int nextSelection = selection.y + 1;
						// S'il n'y a qu'une colonne on essaie
						// de prendre le max de case avant que 
						// ca soit plus etroit
						while (nextNbColumns == 0 && !endOfThePeriod) {
							// The box grows row by row until a row with appointments or the
							// period's next slot boundary is reached.
							timeInMinute = (getStartHour() * 60 +
									      (nextSelection * getAppointmentTimeScale()));
							Hashtable lstForRvNextTime = lstRvSpaces.get(new Integer(timeInMinute));
							nextNbColumns = ((Integer) (lstForRvNextTime.get("lastColumnIndex"))).intValue() + 1;
							// ainsi que si l'on arrive à la fin de la période courante
							endOfThePeriod = ((timeInMinute - period.getStartTime())
									% period.getDefaultLength() == 0);
							nextSelection ++;
						}
						// Height covers the rows passed: starting at row 10 and stopping after row
						// 13 gives 3 rows.
						height = ((nextSelection - 1) - selection.y) * sizeRVpixel - 1;
						x = margin + ((canvasWidth - margin) /
							nbColumns) *
							(selection.x) + 1;
						width = ((canvasWidth - margin) / nbColumns) -3;
					}
				} else if (mode == MODE_PERIODS_EDITION) { 
					// In period mode the box covers the whole period across the full width.
					x = margin + 1;
					y = (period.getStartTime() - 60 * getStartHour())/ getAppointmentTimeScale() *
						sizeRVpixel - drawingIndex - sizeRVpixel / 4 + 1;
					height = ((period.getEndTime() - period.getStartTime()) /
							getAppointmentTimeScale())* sizeRVpixel - 1;
					width = canvasWidth - margin - 3;
				}
				rectangle = new Rectangle(x, y, width - 1, height);
				return rectangle;
			} else if (selection.y > -1) {
				// Outside any period the same cases are drawn with a one-row height, except the
				// empty-row extension.
				int distanceBeforeRvStart = 0;
				int canvasWidth = rvCanvas.getBounds().width; 
				int drawingIndex = scroll.getSelection() * sizeRVpixel;
				int widthTotal = canvasWidth - margin;
				Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(getStartHour() * 60 + selection.y * getAppointmentTimeScale()));
				int nbColumns = ((Integer) (lstForRvThisTime != null ? (lstForRvThisTime.get("lastColumnIndex") == null ? 
						0 : lstForRvThisTime.get("lastColumnIndex")) : 	0)).intValue() + 1;
				if (nbColumns == 0) nbColumns = 1;
				
				int x = 0;
				int y = selection.y * sizeRVpixel - drawingIndex - sizeRVpixel / 4 -
					distanceBeforeRvStart + 1;
				int height = 0;
				int width = 0;
				if (mode == MODE_APPOINTMENTS_EDITION) {
					// S'il existe un rv selectionee
					if (selectedAppointment != null) {
						distanceBeforeRvStart = 
							(((getStartHour() * 60 +
								(selection.y * getAppointmentTimeScale())) -
								(selectedAppointment.getStartTime()))
								/ getAppointmentTimeScale());
						distanceBeforeRvStart = distanceBeforeRvStart * sizeRVpixel;
						x = margin + (widthTotal /
							nbColumns) *
							(selection.x) + 1;
						height = (((selectedAppointment.getEndTime())
						- (selectedAppointment.getStartTime())) /
						getAppointmentTimeScale()) * sizeRVpixel - 1;
						width = ((canvasWidth - margin) / nbColumns) - 3;
					} else if (selection.x < 0) {
						// Il n'y a rien sur la période entiere
						x = 1;
						width = margin - 3;
						height = getAppointmentTimeScale()/ getAppointmentTimeScale() *
										sizeRVpixel;
					} else if (lstForRvThisTime != null && ((Integer) (lstForRvThisTime.get("lastColumnIndex"))).intValue() > -1) {
						int nbColBefore = 0;
						int nbColAfter = 0;
						for (int k = (selection.x - 1); k >= 0; k --) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColBefore++;
							else
								break;
						}
						for (int k = (selection.x + 1); k < nbColumns; k ++) {
							if (lstForRvThisTime.get(new Integer(k)) == null)
								nbColAfter++;
							else
								break;
						}
						x = margin + ((widthTotal / nbColumns) *
							(selection.x - nbColBefore)) + 1;
						height = sizeRVpixel - 1;
						width = (((canvasWidth - margin) / nbColumns) * 
								(1 + nbColAfter + nbColBefore)) - 3;
					}
				} 
				rectangle = new Rectangle(x, y, width - 1, height);
				return rectangle;
			}
		}
		return rectangle;
	}
	
	/**
	 * Retourne la RV aux coordonées demandé sur la liste
	 */
	protected AppointmentLists.PatientListText getAppointmentAtListCoord(Point index) {
    	// Null when the row is not in the table or the column is empty.
    	Hashtable lstForRvThisTime = lstRvSpaces.get(new Integer(getStartHour() * 60 + index.y * getAppointmentTimeScale()));
    	return lstForRvThisTime != null ? (AppointmentLists.PatientListText)
    			lstForRvThisTime.get(new Integer(index.x)) : null;
	}

	/**
	 * Wraps the text and note word by word to the width; the first line is 15 pixels narrower when
	 * the billing icon is drawn.
	 */
	private String getTextToShow(GC gcBuffer, AppointmentLists.PatientListText rv, int width, int height, boolean fromSelection) {
		int subtractFirstLine = 0;
		subtractFirstLine -= (user.hasRightFacturation()) && getDate().getProfessionnal().getProfessionnalFacturation() != null
			&& StringUtils.isNotEmpty(getDate().getProfessionnal().getProfessionnalFacturation().getNoAgenceRamq()) ? 15 : 0;
		
		String text = String.valueOf(rv.getText())
				+ (StringUtils.isNotEmpty(rv.getApptNote()) ? (" " + rv.getApptNote()) : "");
		String[] mots = StringUtils.split(text);
		String line = "";
		StringBuffer lineTemp = new StringBuffer();
		StringBuffer ss = new StringBuffer();
		for (String element : mots) {
			lineTemp.append(element).append(" ");

			// The word joins the current line while the line measures less than the width less 2
			// pixels.
			if (gcBuffer.textExtent(lineTemp.toString()).x < width - 2 +subtractFirstLine) {
				// on continue en ligne
				line = lineTemp.toString();
			} else {
				subtractFirstLine = 0;
				if (fromSelection) {
					ss.append(line).append("\n ");
				}else {
					// For a grid cell, lines stop once the text would pass the cell height; for
					// the selection every line is kept and drawSelection grows the box instead.
					if (gcBuffer.textExtent(ss.toString()).y + heightAdjustment > height) {
						// on depasse la hauteur donnee, on sort
						break;
					} else {
						ss.append(line).append("\n ");
					}
				}
				lineTemp = new StringBuffer(element).append(" ");
				line = lineTemp.toString();
			}
		}

		if (line.length() > 0) {

				if (fromSelection) {
					ss.append(line).append((LibPlugin.ON_MAC ? "\n " : ""));
				} else {
					// The last partial line is added only if it still fits, with an extra line
					// break on Mac.
					if (gcBuffer.textExtent(ss.toString() + line).y + heightAdjustment < height) {
						ss.append(line).append((LibPlugin.ON_MAC ? "\n " : ""));
					}
				}
		}
		
		
		// Text that fits nowhere is shown as "NO DATA".
		return ss.toString().length() > 0 ? ss.toString() : "NO DATA";
	}

	protected void selectItem(Point index) {
		
		// Maps the press to list coordinates, then picks the appointment and period there.
		selection = mouseCoordToListCoord(index);
		if (selection.y > -1) {
			selectedAppointment = getAppointmentAtListCoord(selection);
			selectedPeriod = getPeriodAtListCoord(selection);
			// The patient of the pressed appointment is pushed to every open dossier view of the
			// active page.
			if (selectedAppointment != null && selectedAppointment.getPatient() != null) {
				Patient pt = selectedAppointment.getPatient();
				IWorkbenchPage page = ControlsPlugin.getActivePage();
				if (page != null) {
					for (IViewReference reference : page.getViewReferences()) {
						IViewPart part = reference.getView(false);
						if (part instanceof IDossierView) {
							ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
							if (view != null) {
								view.setPatient(pt, null);
							}
						}
					}
				}
			}
		}
		rvCanvas.redraw();
	}

	private AppointmentPeriod getPeriodAtListCoord(Point index) {
		// The first non-deleted period with start at or before the row's minute and end after it;
		// null when none or no template.
		int timeInMinute= getStartHour()* 60 + index.y * getAppointmentTimeScale();
		AppointmentPeriod period = null;
		if (dateTemplate != null) {
			StatusList periodsList = dateTemplate.getPeriods();
			if (periodsList != null) {
			List<AppointmentPeriod> periods= periodsList.getNotDeleted();
			for (AppointmentPeriod thePeriod : periods) {
				if(thePeriod.getStartTime().intValue() <= timeInMinute && thePeriod.getEndTime().intValue() > timeInMinute) {
					period = thePeriod;
					break;
				}
			}
			}
		}
		return period;
	}

	/**
	 * Row is scroll + (y + quarter row) / row height: scroll 3, 20-pixel rows and y 35 give 3 + 40
	 * / 20 = 5. In a period, the margin gives column -1 with the row moved up to the slot
	 * boundary, an empty row moves up through empty rows toward it, and otherwise the column is
	 * found from the width and the row snaps to that appointment's start.
	 */
	protected Point mouseCoordToListCoord(Point index) {
		final int canvasWidth = rvCanvas.getBounds().width;
		
		int espaceAppt = canvasWidth - margin;
		final int start = scroll.getSelection();
		Point selection = new Point(-1, -1);
		if (espaceAppt > 0) {
			if (dateTemplate != null) {
				selection.y = start + (index.y + sizeRVpixel/4) / sizeRVpixel;
				int timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
				List<AppointmentPeriod> periods= dateTemplate.getPeriods().getNotDeleted();
				AppointmentPeriod period = null;
				for (AppointmentPeriod thePeriod : periods) {
					if(thePeriod.getStartTime().intValue() <= timeInMinute && thePeriod.getEndTime().intValue() > timeInMinute) {
						period = thePeriod;
						break;
					}
				}
				if(period != null) { 
					if(mode == MODE_APPOINTMENTS_EDITION){
						int length = period.getDefaultLength();
						Hashtable<String, Integer> lstForRvThisTime = lstRvSpaces.get(new Integer(timeInMinute));
						// Relies on refresh having a row for every minute inside a period.
						int lastColumnIndex =lstForRvThisTime.get("lastColumnIndex").intValue();
						
						if (index.x -margin < 0) {
							//We're in the "minute" column
							selection.x = -1;
							//we must move the selected time to a value of an even multiple of the appointment period for this period of the day
							int moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							// Moves up to the slot boundary: a period at 480 with a 20-minute
							// length, 10-minute rows and row minute 510 leaves 30 % 20 = 10, so
							// the row moves to 500.
							while(moduloTime != 0) {
								selection.y--;
								timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
								moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							} //we have the desired selection
							return selection;
						} else if (lastColumnIndex < 0){
							//Let's try to find a time interval that had a empty block but need adjustement
							selection.x = 0;
							timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
							int moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							// Steps up only while the row above is empty; a busy row stops the
							// adjustment.
							while(moduloTime != 0) {
								Hashtable<String, Integer> lstForRvPreviousTime = lstRvSpaces.get(new Integer(timeInMinute - getAppointmentTimeScale()));
							int previousNbColumns =lstForRvPreviousTime.get("lastColumnIndex").intValue() + 1;
							if(previousNbColumns == 0) {
								selection.y--;
								timeInMinute= getStartHour()* 60 + selection.y * getAppointmentTimeScale();
								moduloTime =  (timeInMinute - period.getStartTime().intValue()) % length;
							}else {
								break;
							}
						}
						return selection;
						}
						
						// Column index is the offset past the margin divided by the column width:
						// 400 pixels over 2 columns and x 310 with margin 50 give (310 - 50) / 200
						// = 1.
						selection.x = (index.x - margin ) / ( espaceAppt / (lastColumnIndex+1));
						AppointmentLists.PatientListText appointment = (AppointmentLists.PatientListText) ((Hashtable) lstRvSpaces.get(new Integer(timeInMinute))).get(new Integer(selection.x));
						// A click anywhere on an appointment selects its first row.
						if (appointment != null) {
							selection.y = (appointment.getStartTime().intValue() - getStartHour() * 60) / getAppointmentTimeScale();
						}
					}
					return selection;
				}else {
					//no period:
					if(mode == MODE_APPOINTMENTS_EDITION){
						getAppointmentTimeScale();
						Hashtable<String, Integer> lstForRvThisTime = lstRvSpaces.get(new Integer(timeInMinute));
						int lastColumnIndex = -1;
						if(lstForRvThisTime != null) {
						if(lstForRvThisTime.get("lastColumnIndex") != null)
							lastColumnIndex =lstForRvThisTime.get("lastColumnIndex").intValue();
						}
						// Outside a period, the margin or an empty row gives no column.
						if(index.x - margin < 0 || lastColumnIndex < 0) {
							return selection;
						}
						selection.x = (index.x - margin ) / ( espaceAppt / (lastColumnIndex+1));
						
						AppointmentLists.PatientListText appointment = (AppointmentLists.PatientListText) ((Hashtable) lstRvSpaces.get(new Integer(timeInMinute))).get(new Integer(selection.x));
						if (appointment != null) {
							selection.y = (appointment.getStartTime().intValue() - getStartHour() * 60) / getAppointmentTimeScale();
						}
					}
					return selection;
				}
			}
		}else {
			System.out.println("espaceAppt=" + espaceAppt);
		}
		
		return selection;
	}

	public void showSelectedRv() {
		Appointment toOpen = (selectedAppointment == null ? null : selectedAppointment.getAppointment());
		boolean doit = true;
		// With nothing selected, a new appointment is built for an open period's slot, for a
		// margin row outside any period, or the control switches to period editing.
		if (toOpen == null) {
			
			if(canSelectPeriodAndAddAppt()) {
				toOpen = new Appointment();
				toOpen.setDate(date);
			toOpen.setStartTime(new Integer((getStartHour() * 60) + (selection.y * getAppointmentTimeScale())));
			int endTime = selectedPeriod.getDefaultLength() + toOpen.getStartTime();
			 // End snaps to the next slot boundary: a period at 480 with a 20-minute length and a
			 // start at 490 leaves 10, so the end is 20 - 10 + 490 = 500.
			 int mod =   (toOpen.getStartTime() - selectedPeriod.getStartTime()) % selectedPeriod.getDefaultLength();
			if(mod != 0 ) {
				endTime = selectedPeriod.getDefaultLength() - mod + toOpen.getStartTime();
			}
			toOpen.setEndTime(new Integer(endTime));
			TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
			if ( view != null ) {				
				typeAppt = ((TypeAppointment) view.cmbTypeAppointment.getData(String
				.valueOf(view.cmbTypeAppointment.getSelectionIndex())));
			}
			
			// An invalid type or a refusal in setTypeToAppointment cancels opening the editor.
			doit = setTypeToAppointment(toOpen, typeAppt);
			if (doit) {
				toOpen.setPatient(new Patient());
				toOpen.getPatient().setPerson(new Person());
				if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 1) {
					toOpen.getPatient().setPatientRecordNumber(Patient.getFormatedNextPatientRecordNumber());
				}
				// The appointment gets an empty patient and, when enabled, the next record number;
				// the selection is cleared and the day reloaded before the editor opens.
				setSelection(new Point(-1, -1));
				reload();
			}
			}else {
				//Add appointment is not permited in this mode or no period has been selected
				if ( (getDate() != null && selectedPeriod == null && selection.x < margin ) ) {
					// Outside a period, a one-row appointment is built only when the template has
					// at least one period.
					StatusList periodsList = dateTemplate.getPeriods();
					boolean hasAtLeastOnePeriod = false;
					if (periodsList != null) {
						hasAtLeastOnePeriod = periodsList.getNotDeleted().size() > 0;
					}
					if (hasAtLeastOnePeriod) {
						toOpen = new Appointment();
						toOpen.setDate(date);
						toOpen.setStartTime(new Integer((getStartHour() * 60) + (selection.y * getAppointmentTimeScale())));
						int endTime = getAppointmentTimeScale()  + toOpen.getStartTime();
						toOpen.setEndTime(new Integer(endTime));
						TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
						if (view != null) {
							typeAppt = ((TypeAppointment) view.cmbTypeAppointment.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex())));
						}
						doit = setTypeToAppointment(toOpen, typeAppt);
						if (doit) {
							toOpen.setPatient(new Patient());
							toOpen.getPatient().setPerson(new Person());
							if (DossierHibernatePlugin.getGlobalPreference().getPatientRecordNumberAuto().intValue() == 1) {
								toOpen.getPatient().setPatientRecordNumber(Patient.getFormatedNextPatientRecordNumber());
							}
							setSelection(new Point(-1, -1));
							reload();
						}						
					}
				} else {
					
					// In a multi view for an advanced user, an empty selection switches to period
					// editing on a copy of the template, keeping the original for a later restore.
					if ( style == MULTI_MODE && dateTemplate != null && BaseConfig_dataDAO.getInstance().getAdvanceUserAppt()){
						AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
						dateTemplate.copyTo(newDateTemplate);
						newDateTemplate.setIsReusable(new Integer(0));
						date.setDateTemplate(newDateTemplate);
						preModificationTemplate = dateTemplate;
						dateTemplate = newDateTemplate;
						
						setMode(MODE_PERIODS_EDITION);
					}
					doit = false;
				}
			}
		} else {
			// An existing appointment's patient list text is cleared before the editor opens.
			if (toOpen.getPatient() != null) {
				toOpen.getPatient().setListText("");
			}
		}
		if (doit) {
			try {
				// The editor receives a new object as element to refresh after it opens.
				IEditorPart theEditor = ControlsPlugin.getDefault().openEditor(toOpen, "ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor");
				if (theEditor instanceof IBaseEditor) {
					IBaseEditor editor = (IBaseEditor) theEditor;
					editor.setElementToRefresh(new Object());
				}
			} catch (PartInitException e) {
				LibPlugin.log("erreur", e);
			}
		}
	}

	protected void showContextualMenu()
	{

		// A new menu is built for every call, with handlers bound to this moment's selection.
		final Menu menu = new Menu(rvCanvas);

		// Period mode offers deleting or editing the selected period, or creating one at the last
		// press.
		if (mode == MODE_PERIODS_EDITION)
		{
			menu.setVisible(true);
			if (selectedPeriod != null)
			{

				MenuItem item = new MenuItem(menu, SWT.CASCADE);
				item.setText(DETRUIRE_LA_PERIODE);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (selectedPeriod != null)
						{
							// The period is only marked deleted in the template; it is saved with
							// the template later.
							selectedPeriod.setDeleted();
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
						createPeriodFromPropertieWindow(mousePositionY);
					}
				});
			}
		}
		else if (mode == MODE_APPOINTMENTS_EDITION && getDate() != null)
		{
			
			// In appointment mode, a saved appointment gets state, type, note, history and
			// clipboard items, and every slot gets search, paste and detail items.
			BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();
			//take the appointment of the selection, if any
			final Appointment canBeToOpen = selectedAppointment != null? selectedAppointment.getAppointment(): null;
			// toOpen is captured by the handlers below; they do not follow later selection
			// changes.
			final Appointment toOpen = canBeToOpen;

			menu.setVisible(true);

			Patient patient;
			if (toOpen != null)
				patient = toOpen.getPatient();
			else
				patient = null;
			if (toOpen != null && toOpen.getId() != null) //the selected Appointment already exists
			{
									
				// Appointments without a slot get an assignment submenu listing each appointment
				// professional; choosing one adds the name to the note.
				boolean isSansRdvs = toOpen.isSansRdvs();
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

								toOpen.addProfNameToNote(RVDateControl.this.selectedAppointment, ((MenuItem) e.getSource()).getText(), true);
								
								rvCanvas.redraw();
							}
						});
					}
				} 
	
				
				// Undeleting clears the flag, saves and refreshes through the view.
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
				
				if (toOpen.getIsDeleted().intValue() == 0 && toOpen.getPatientStatus().intValue() != Appointment.FLAG_PATIENT_STATE_CANCEL) {
					MenuItem item = new MenuItem(menu, SWT.CASCADE);	
					item.setText(SEND_CONFIRM_EMAIL);
					item.addSelectionListener(new SelectionAdapter(){
						@Override
						public void widgetSelected(SelectionEvent e) {
							
							// A permission value of -1 only warns that the feature is not
							// available.
							if (GlobalPreference.getIsAllowedToConfirmAppt().intValue() == -1) {
								MessageDialog.openWarning(getShell(), AVERTISSEMENT, FONCTION_NON_DISPONIBLE_APPELEZ_NOUS);
								return;
							}
							
							// The email comes from the patient's first contact information of type
							// 1; without one, nothing is sent.
							ContactInformation courriel = BaseContactInformationDAO.getInstance().
									findFirstByTypeContactInformation(toOpen.getPatient().getPerson(), 1);
							if (courriel != null) {
								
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
						// The patient used here is the one captured when the menu was built.
						if (menuRdvsPasses.getItemCount() == 0) {
							List<Appointment >lstAppt = BaseAppointmentDAO.getInstance().findPastAppointmentsByPatient(patient);
							for (int i = 0; i < lstAppt.size(); i++) {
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
				
				// The past-appointments item itself has an empty handler; selection happens in its
				// submenu.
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
								// on.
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
				// Check marks show the current patient state; each choice saves and refreshes.
				menuPatientState.setVisible(true);

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(ETAT_DU_PATIENT);
				item.setMenu(menuPatientState);
				
				
				
				// Arrived ---------------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(ARRIVE);
				item.setSelection(toOpen.getPatientStatus().intValue() == Appointment.FLAG_PATIENT_STATE_ARRIVED);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();

						// The change is made through the selected appointment text, which returns
						// the appointment to save.
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setPatientArrived();
						if (apptTemp != null)
							apptTemp.save();
						
						refreshAllOrRedraw();
					}
				});

				// Vu ----------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(VU);
				item.setSelection(toOpen.getPatientStatus().intValue() == Appointment.FLAG_PATIENT_STATE_SEEN);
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
				item.setSelection(toOpen.getPatientStatus().intValue() == Appointment.FLAG_PATIENT_STATE_CANCEL);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_CANCEL));
						if (apptTemp != null)
							apptTemp.save();
						
						refreshAllOrRedraw();
					}
				});

				// No show ----------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(NOSHOW);
				item.setSelection(toOpen.getPatientStatus().intValue() == Appointment.FLAG_PATIENT_STATE_NOT_CAME);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();

						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_NOT_CAME));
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
				item.setSelection(toOpen.getPatientStatus().intValue() == Appointment.FLAG_PATIENT_STATE_NONE);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						// The state is set on both the text and the appointment, then saved
						// directly, with a redraw only.
						RVDateControl.this.selectedAppointment.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_NONE));
						toOpen.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_NONE));
						toOpen.save();

						rvCanvas.redraw();
					}
				});

				// Placed --------------
				item = new MenuItem(menuPatientState, SWT.CHECK);
				item.setText(PLACED);
				item.setSelection(toOpen.getPatientStatus().intValue() == Appointment.FLAG_PATIENT_STATE_PLACED);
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
				// Appointment status submenu, checked for the current status, handled like the
				// patient states.
				menuStatus.setVisible(true);

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(ETAT_DU_RENDEZVOUS);
				item.setMenu(menuStatus);
				
				// Normal -----------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(NORMAL);
				item.setSelection(toOpen.getStatus().intValue() == Appointment.FLAG_STATE_NORMAL);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_NORMAL));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
						
					}
				});

				// Message laisse ======-----------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(MESSAGE_LAISSE);
				item.setSelection(toOpen.getStatus().intValue() == Appointment.FLAG_STATE_MESS);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_MESS));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});

				// Pas de reponse ----------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(PAS_DE_REPONSE);
				item.setSelection(toOpen.getStatus().intValue() == Appointment.FLAG_STATE_PAS_REPONSE);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_PAS_REPONSE));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});

				// Confirme ------------------------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(CONFIRME);
				item.setSelection(toOpen.getStatus().intValue() == Appointment.FLAG_STATE_CONF);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_CONF));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});

				// A deplacer ----------------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(A_DEPLACER);
				item.setSelection(toOpen.getStatus().intValue() == Appointment.FLAG_STATE_MOVED);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						final Appointment apptTemp = RVDateControl.this.selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_MOVED));
						if (apptTemp != null)
							apptTemp.save();
						refreshAllOrRedraw();
					}
				});
				
				// Veut Devancer -------------------
				item = new MenuItem(menuStatus, SWT.CHECK);
				item.setText(VEUT_DEVANCER);
				item.setSelection(toOpen.getStatus().intValue() == Appointment.FLAG_STATE_VEUT_DEVANCER);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
						if (view != null) 
							view.saveNoteApptData();
						
						// Setting "wants to come earlier" updates both objects and only redraws.
						RVDateControl.this.selectedAppointment.setStatus(new Integer(Appointment.FLAG_STATE_VEUT_DEVANCER));
						toOpen.setStatus(new Integer(Appointment.FLAG_STATE_VEUT_DEVANCER));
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
				
				
				for (TypeAppointment typeAppt : TypeAppointment.getTypeAppointments()) {
					
					
					// Offered types are type id 1, types with no professional, and the types of
					// this day's professional.
					if (typeAppt != null && typeAppt.getId().intValue() == 1 || 
							typeAppt.getProfessionnal() == null ||
							typeAppt.getProfessionnal().getId().intValue() == date.getProfessionnal().getId().intValue()) {
						
						itemsApptsList.add(typeAppt);
					}
				}
					

				for (final TypeAppointment typeAppt: itemsApptsList) {
					item = new MenuItem(menuTypes, SWT.CHECK);
					item.setText(typeAppt.getCode()+": "+typeAppt.getName().trim()+(typeAppt.getDureeAppointment().intValue() == 0? "":", "+typeAppt.getDureeAppointment().intValue()+ _MIN));
					// Types can be changed only on a saved appointment.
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

				List <ICompletionProposalHibernate> lstCompletionProposal;
				// Note proposals are those of the user's own person when set, otherwise all
				// proposals of the type.
				if (user.getIdPerson() != null) 
					lstCompletionProposal = BaseCompletionProposalDAO.getInstance().
						findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23), 
							(user.getIdPerson()) );
				else {
					lstCompletionProposal = BaseCompletionProposalDAO.getInstance().
						findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23));
				}
				// Two submenus share the same proposals: one replaces the note, one appends to it.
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
						final String[] writeString = completionProposal.getCompletionProposalStrings();
						
						item = new MenuItem(menuReplace, SWT.CASCADE);
						item.setText(writeString[0]);
						item.addSelectionListener(new SelectionAdapter(){
							public void widgetSelected(SelectionEvent e)
							{
								String newString = writeString[1];
								// A proposal containing a "${" placeholder opens the completion
								// assistant; cancelling it gives an empty text.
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
								
								// Appending joins the current note and the proposal with a space.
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
						
						copiedAppointment = toOpen.clone();
					}
				});

				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(COPIER_LE_PATIENT);
				item.addSelectionListener(new SelectionAdapter(){
					public void widgetSelected(SelectionEvent e)
					{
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
			
			// Searching for appointments to bring forward works on the selected appointment or a
			// new one built for the slot.
			MenuItem item = new MenuItem(menu, SWT.CASCADE);
			item.setText(RECHERCHER_RDVS_A_DEVANCER);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					rechercherRdvsADevancer(toOpen == null? createAppointmentForSelection(): toOpen);
				}
			});
			item.setEnabled(true);
			
			item = new MenuItem(menu, SWT.CASCADE);
			
			// The same item pastes when the slot is empty, the clipboard is full and the period is
			// open; otherwise it opens the patient record, enabled only with a patient and consult
			// rights.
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
		
			String textForItem = "";
			// The paste label names the patient held in PATIENT_COPY, whether copied directly,
			// from a recall or from an appointment.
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
			
			// Pasting a patient is enabled only when something is copied and the selected period
			// is open.
			item.setEnabled(DossierHibernatePlugin.PATIENT_COPY !=null && canSelectPeriodAndAddAppt());

			item = new MenuItem(menu, SWT.CASCADE);
			
			
			item.setText(VOIR_DETAILS_RENDEZVOUS);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{		
					showSelectedRv();
				}
			});
			
			// Printing items exist only for a saved appointment.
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
	
					// Prints the patient's future appointments.
					new ca.ralvivio.dossier.appointment.ui.printing.PrintDialog(LibPlugin.getDefault().getShell(), patient, ca.ralvivio.dossier.appointment.ui.printing.PrintDialog.TYPE_PATIENT_FUTURE);
				}
				});
			}
		}

		
		// Multi-mode controls in a view get the item that switches between the two editing modes.
		if (style == MULTI_MODE && dateTemplate != null && view != null)
		{
			MenuItem item = new MenuItem(menu, SWT.SEPARATOR);
			item = new MenuItem(menu, SWT.CASCADE);
			if (mode == MODE_APPOINTMENTS_EDITION)
				item.setText(MODE_EDITION_DE_PERIODES);
			else if (mode == MODE_PERIODS_EDITION)
				item.setText(MODE_EDITION_DE_RENDEZVOUS);
			item.addSelectionListener(new SelectionAdapter(){
				public void widgetSelected(SelectionEvent e)
				{
					// Entering period editing asks first, then works on a copy of the template.
					if (mode == MODE_APPOINTMENTS_EDITION)
					{
						MessageBox msg = new MessageBox(getShell(), SWT.YES | SWT.NO);
						msg.setText(AVERTISSEMENT);
						msg.setMessage(VOULEZVOUS_VRAIMENT_PASSER_EN_MODE_DEDITION_DE_PERIODES_);
						if (msg.open() == SWT.YES)
						{
							//dateTemplate becomes the new copy and preModificationTemplate becomes the old one unmodified
							AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
							dateTemplate.copyTo(newDateTemplate);
							newDateTemplate.setIsReusable(new Integer(0));
							date.setDateTemplate(newDateTemplate);
							preModificationTemplate = dateTemplate;
							dateTemplate = newDateTemplate;

							setMode(MODE_PERIODS_EDITION);
						}
					}
					else if (mode == MODE_PERIODS_EDITION)
					{
						changeToModeApptEdition();
					}
					// The layout is rebuilt after either switch.
					refresh();
				}
			});
		}
	}

void changeToModeApptEdition()
{
	// When the template's modified status is 2 or 5, the edited copy is saved as a new template:
	// its id and every period id are cleared and the periods marked new.
	if (dateTemplate.getModifiedStatus() == 2 || dateTemplate.getModifiedStatus() == 5)
	{
		List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();
		List<AppointmentPeriod> closedPeriods = new ArrayList<AppointmentPeriod>();
		List<AppointmentPeriod> openedPeriods = new ArrayList<AppointmentPeriod>();
		dateTemplate.setId(null);
		StatusList newPeriods = new StatusList();
		
		for (AppointmentPeriod newPeriod : periods) {
			newPeriod.setId(null);
			newPeriod.setNew();
			if (newPeriod.getCanHaveAppointment().intValue() == 0)
				closedPeriods.add(newPeriod);
			else 
				openedPeriods.add(newPeriod);
			newPeriods.add(newPeriod);
		}
		// The date is saved after the template it points to.
		dateTemplate.setPeriods(newPeriods);
		dateTemplate.save();
		date.save();
		// Appointments in closed periods become moved and moved ones in open periods become normal
		// again.
		setStatusOfAppts(closedPeriods, openedPeriods);
		setMode(MODE_APPOINTMENTS_EDITION);
		// Shared lists are cleared so the reload below fetches fresh data.
		AppointmentLists.getInstance().clearAllLists();
		
		showRendezVous(date, -1);
	}
	else
	{
		// Without a saved edit, the template from before the edit is put back on the date and in
		// this control.
		date.setDateTemplate(preModificationTemplate);
		dateTemplate=preModificationTemplate;
		setMode(MODE_APPOINTMENTS_EDITION);
	}
}

protected List<Appointment> closeOrOpenDay(IProfessionnal prof, LocalDate[] dates, Integer[] time, int whatToDo)
{
	List<Appointment> appts = null;
	// Only one date is handled; any other count returns null without asking.
	if ( dates.length != 1)
		return appts;
	
	String periodeNom = "?";
	NbRange rangeJour = null;
	
	if ( time.length == 1)
	{
		// A single code selects a fixed range of minutes: 0 is 0 to 719, 1 is 720 to 1079, 2 is
		// 1080 to 1439 and 3 the whole day; with two values they are the first and last minute.
		switch(time[0].intValue())
		{
		case 0:
			rangeJour = NbRange.getInstance(new Integer(0), new Integer(719));
			time = new Integer[] {new Integer(0), new Integer(719)};
			periodeNom = EN_AM;
			break;
		case 1:
			rangeJour = NbRange.getInstance(new Integer(720), new Integer(1079));
			time = new Integer[] {new Integer(720), new Integer(1079)};
			periodeNom = EN_PM;
			break;
		case 2:
			rangeJour = NbRange.getInstance(new Integer(1080), new Integer(1439));
			time = new Integer[] {new Integer(1080), new Integer(1439)};
			periodeNom = EN_SOIREE;
			break;
		case 3:
			rangeJour = NbRange.getInstance(new Integer(0), new Integer(1439));
			time = new Integer[] {new Integer(0), new Integer(1439)};
			periodeNom = ENTIERE;
			break;
		}
	}
	else
	{
		rangeJour = NbRange.getInstance(time[0], time[1]);
		String deb = DateUtil.convertTimeToString(time[0], false);
		// The end shown is one minute past the inclusive end, so 540 to 599 reads as ending at
		// 600.
		String fin = DateUtil.convertTimeToString(new Integer(time[1].intValue() + 1), false);
		periodeNom = DE + deb.substring(0,2) + ":" + deb.substring(2,4) + A + fin.substring(0,2) + ":" + fin.substring(2,4);
	}
	String msgQuoiFaire = LA_FERMETURE_;
	if (whatToDo == 1)
		msgQuoiFaire = LOUVERTURE_;
	// whatToDo 0 closes and 1 opens; nothing changes unless the user confirms.
	boolean ok = MessageDialog.openQuestion(getShell(), FERMETURE_DE_PERIODES , VEUILLEZ_CONFIRMER_ + msgQuoiFaire + periodeNom + _DE_CETTE_JOURNEE);
	if (ok)
	{
		// The day given, which may be other than the one shown, is the one changed.
		AppointmentDate date = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(dates[0], prof);
		AppointmentDateTemplate dateTemplate = date.getDateTemplate();
		AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
		dateTemplate.copyTo(newDateTemplate);
		newDateTemplate.setIsReusable(new Integer(0));
		date.setDateTemplate(newDateTemplate);
		preModificationTemplate = dateTemplate;
		// This local template shadows the field; the shown day is reloaded at the end.
		dateTemplate = newDateTemplate;
		if (dateTemplate != null)
		{
			dateTemplate.setId(null);
			List<AppointmentPeriod> periods = dateTemplate.getPeriods().getNotDeleted();
			List<AppointmentPeriod> closedPeriods = new ArrayList<AppointmentPeriod>();
			List<AppointmentPeriod> openedPeriods = new ArrayList<AppointmentPeriod>();
			StatusList newPeriods = new StatusList();
			
			for ( AppointmentPeriod newPeriod: periods)
			{
				// Period ranges use their end minus one so adjacent periods do not overlap.
				NbRange rangePeriod = NbRange.getInstance(newPeriod.getStartTime(), new Integer(newPeriod.getEndTime().intValue() - 1));
					newPeriod.setId(null);
					newPeriod.setNew();
					// A period wholly inside the range is closed or opened as a whole.
					if ( rangeJour.containsNumber(newPeriod.getStartTime()) && rangeJour.containsNumber(new Integer(newPeriod.getEndTime().intValue() - 1)))
					{
						if (whatToDo == 0) 
						{
							newPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(newPeriod);
						}
						else
						{
							newPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(newPeriod);
						}
					}
					// Revoir cette partie
					else if (rangeJour.containsNumber(newPeriod.getStartTime())) // le début de l'horaire est dans la plage de temps a fermer ou ouvrir
					{
						// A period starting inside the range is split: the new part covers the
						// range and the original resumes after it.
						AppointmentPeriod addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						addedPeriod.setStartTime(newPeriod.getStartTime());
						
						// The end is rounded up to the next multiple of the period length when it
						// is not one: 630 with length 20 becomes 640. The original period then
						// resumes at that point.
						int newEnd = time[1].intValue()+1;
						if (newEnd % newPeriod.getDefaultLength()
								.intValue() != 0)
							newEnd += newPeriod.getDefaultLength().intValue() - newEnd % newPeriod.getDefaultLength().intValue();
						addedPeriod.setEndTime(new Integer(newEnd));
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(newPeriod.getNbJrsToConsider());
						addedPeriod.setNomPeriod(newPeriod.getNomPeriod());
						if (whatToDo == 0) 
						{
							addedPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(addedPeriod);
						}
						else
						{
							addedPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(addedPeriod);
						}
						newPeriods.add(addedPeriod);
						newPeriod.setStartTime(new Integer(newEnd));		
				
					}
					else if (rangeJour.containsNumber(newPeriod.getEndTime())) // la fin de l'horaire est dans la plage de temps a fermer ou ouvrir
					{
						// A period ending inside the range is split: the new part starts at the
						// range start rounded up to the period length, so a range from 610 with
						// 20-minute slots gives 620.
						AppointmentPeriod addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						
						int newStart = time[0].intValue();
						if (newStart % newPeriod.getDefaultLength().intValue() != 0)
							newStart += newPeriod.getDefaultLength().intValue() - newStart % newPeriod.getDefaultLength().intValue();
						addedPeriod.setStartTime(new Integer(newStart));
						addedPeriod.setEndTime(newPeriod.getEndTime());
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(newPeriod.getNbJrsToConsider());
						addedPeriod.setNomPeriod(newPeriod.getNomPeriod());
						if (whatToDo == 0) 
						{
							addedPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(addedPeriod);
						}
						else
						{
							addedPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(addedPeriod);
						}
						newPeriods.add(addedPeriod);
						newPeriod.setEndTime(new Integer(newStart));		
					}
					else if ( rangePeriod.containsNumber(time[0]) && rangePeriod.containsNumber(time[1]))
					{
						// part of the period before the range
						AppointmentPeriod addedPeriod = new AppointmentPeriod();
						// A range inside a period gives three parts: 480 to 720 with a 20-minute
						// length and range 600 to 659 gives 480 to 600 unchanged, 600 to 660
						// changed, and the original from 660 to 720.
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						addedPeriod.setStartTime(newPeriod.getStartTime());
						addedPeriod.setEndTime(new Integer(time[0].intValue()));
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(newPeriod.getNbJrsToConsider());
						addedPeriod.setNomPeriod(newPeriod.getNomPeriod());
						addedPeriod.setCanHaveAppointment(newPeriod.getCanHaveAppointment());
						newPeriods.add(addedPeriod);
						
						// interrupt period
						addedPeriod = new AppointmentPeriod();
						addedPeriod.setDateTemplate(dateTemplate);
						addedPeriod.setNew();
						int newStart = time[0].intValue();
						if (newStart % newPeriod.getDefaultLength().intValue() != 0)
							newStart += newPeriod.getDefaultLength().intValue() - newStart % newPeriod.getDefaultLength().intValue();
						addedPeriod.setStartTime(new Integer(newStart));
						
						int newEnd = time[1].intValue()+1;
						if (newEnd % newPeriod.getDefaultLength().intValue() != 0)
							newEnd += newPeriod.getDefaultLength().intValue() - newEnd % newPeriod.getDefaultLength().intValue();
						addedPeriod.setEndTime(new Integer(newEnd));
						addedPeriod.setDefaultLength(newPeriod.getDefaultLength());
						addedPeriod.setType(newPeriod.getType());
						addedPeriod.setNbJrsToConsider(newPeriod.getNbJrsToConsider());
						addedPeriod.setNomPeriod(newPeriod.getNomPeriod());
						if (whatToDo == 0) 
						{
							addedPeriod.setCanHaveAppointment(new Integer(0));
							closedPeriods.add(addedPeriod);
						}
						else
						{
							addedPeriod.setCanHaveAppointment(new Integer(1));
							openedPeriods.add(addedPeriod);
						}
						newPeriods.add(addedPeriod);
						newPeriod.setStartTime(new Integer(newEnd));		
					}
					// The original period, possibly shortened, is always added after any parts
					// split from it.
					newPeriods.add(newPeriod);
				
			}
			dateTemplate.setPeriods(newPeriods);
			dateTemplate.save();
			date.save();
			// Appointment statuses are updated from the changed periods before the day is shown
			// again.
			appts = setStatusOfAppts(closedPeriods, openedPeriods);
			showRendezVous(date,-1);
			if (view != null)
				view.doClearMapsThenRefreshAll();
			return appts;
		}
	}
	return appts;
}

protected void closeAndMove(Professionnal prof, LocalDate[] dates, Integer[] time)
{
	closeOrOpenDay(prof,dates,time,0);
}

private List<Appointment> setStatusOfAppts(List<AppointmentPeriod> closedPeriods, List<AppointmentPeriod> openedPeriods)
{
	List<Appointment> appts = null;
	// The first changed period is used only to find the date's appointments.
	if (closedPeriods.size()>0)
		appts = BaseAppointmentDAO.getInstance().findAppointmentsInPeriod(closedPeriods.get(0)); // pour aller chercher une occurence dans la date
	else if (openedPeriods.size()>0)
		appts = BaseAppointmentDAO.getInstance().findAppointmentsInPeriod(openedPeriods.get(0)); // pour aller chercher une occurence dans la date
	if ( appts != null)
	{
		List<NbRange> rangesClosed = new ArrayList<NbRange>();
		List<NbRange> rangesOpened = new ArrayList<NbRange>();
		// Ranges use the end minus one, so an appointment starting exactly at a period's end does
		// not count as inside it.
		for (AppointmentPeriod period:closedPeriods)
			rangesClosed.add(NbRange.getInstance(period.getStartTime(), new Integer(period.getEndTime().intValue() - 1)));
		for (AppointmentPeriod period:openedPeriods)
			rangesOpened.add(NbRange.getInstance(period.getStartTime(), new Integer(period.getEndTime().intValue() - 1)));
		for ( Appointment appointment : appts)
		{
			// Each appointment is changed at most once per list: closed ranges first, then open
			// ranges.
			for ( NbRange range : rangesClosed)
			{
				if ( range.containsNumber(appointment.getStartTime()) && appointment.getStatus().intValue() != Appointment.FLAG_STATE_MOVED)
				{
					appointment.setStatus(new Integer(Appointment.FLAG_STATE_MOVED));
					appointment.save();
					break;
				}
			}
			for ( NbRange range : rangesOpened)
			{
				if ( range.containsNumber(appointment.getStartTime()) && appointment.getStatus().intValue() == Appointment.FLAG_STATE_MOVED)
				{
					appointment.setStatus(new Integer(Appointment.FLAG_STATE_NORMAL));
					appointment.save();
					break;
				}
			}
		}
		
	}
	return appts;
}

protected void creerHoraire(IProfessionnal professionnal, LocalDate today) {
	AppointmentDate newDate = new AppointmentDate();
	newDate.setDate(new Long(today.dayFrom1970));
	newDate.setProfessionnal(professionnal);
	AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
	newDateTemplate.setProfessionnal(professionnal);
	StatusList newStatuslist = new StatusList();
	newDateTemplate.setPeriods(newStatuslist);
	newDateTemplate.setIsReusable(new Integer(0));
	date = newDate;
	dateTemplate = newDateTemplate;
	// The template is saved before the date that refers to it.
	dateTemplate.save();
	date.setDateTemplate(dateTemplate);
	date.save();
}

/**
 * Creates an appointment for the selected time slot.
 * @return the new appointment, or null if none could be created
 */
public Appointment createAppointmentForSelection()
{
	Appointment newSelectedRv = null;
	// Row 0 returns null, as does a type rejected by setTypeToAppointment.
	if (selection.y > 0)
	{
		if (selectedPeriod != null)
		{
			newSelectedRv = new Appointment();
			newSelectedRv.setDate(date);
			newSelectedRv.setStartTime(new Integer(getStartHour()*60 + (selection.y * getAppointmentTimeScale()))) ;
			
			// In a period the end snaps to the next slot boundary: a period at 480 with a
			// 20-minute length and a start at 490 gives 490 + 20 - 10 = 500.
			int endTime = selectedPeriod.getDefaultLength().intValue() + newSelectedRv.getStartTime().intValue();
			
			int moduloTime = ((newSelectedRv.getStartTime().intValue() - selectedPeriod.getStartTime().intValue()) % selectedPeriod.getDefaultLength().intValue());
			if (moduloTime != 0)
				endTime = selectedPeriod.getDefaultLength().intValue() - moduloTime + newSelectedRv.getStartTime().intValue();
			newSelectedRv.setEndTime(new Integer(endTime) );
			
			// assign a type
			TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
			if (view != null)
				typeAppt = (TypeAppointment) view.cmbTypeAppointment.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex()));
			
			boolean ok = setTypeToAppointment(newSelectedRv, typeAppt);
			if (!ok)
				newSelectedRv = null;
		}
		else if ( getDate() != null )
		{
			// Outside a period with a date, the appointment lasts one row.
			newSelectedRv = new Appointment();
			newSelectedRv.setDate(date);
			newSelectedRv.setStartTime(new Integer(getStartHour()*60 + (selection.y * getAppointmentTimeScale()))) ;
			
			int endTime = getAppointmentTimeScale() + newSelectedRv.getStartTime().intValue();
			newSelectedRv.setEndTime(new Integer(endTime) );
			
			// assign a type
			TypeAppointment typeAppt = TypeAppointment.getTypeAppointment(new Integer(1));
			if (view != null)
				typeAppt = (TypeAppointment) view.cmbTypeAppointment.getData(String.valueOf(view.cmbTypeAppointment.getSelectionIndex()));
			
			boolean ok = setTypeToAppointment(newSelectedRv, typeAppt);
			if (!ok)
				newSelectedRv = null;
		}
	}
	return newSelectedRv;
}

/**
 * Returns the mode.
 * @return int
 * @uml.property  name="mode"
 */
public int getMode() {
	return mode;
}

public boolean canRefresh()
{
	return canRefresh;
}

/**
 * Returns the appointmentTimeScale.
 * @return int
 * @uml.property  name="appointmentTimeScale"
 */
public int getAppointmentTimeScale() {
	// Computed on first use from the template's periods, then from the global base time when still
	// 0.
	if (appointmentTimeScale == 0) 
	{
		if (dateTemplate != null)
			setAppointmentTimeScale(dateTemplate.getPeriods().getNotDeleted());
		if (appointmentTimeScale == 0)
		 appointmentTimeScale = DossierHibernatePlugin.getGlobalPreference().getAppointmentBaseTime();
	}
	return appointmentTimeScale;
}

/**
 * Sets the appointmentTimeScale from the given periods and the listed appointments.
 * @param periods The periods used to compute the time scale
 * @uml.property  name="appointmentTimeScale"
 */
public void setAppointmentTimeScaleForSubDay(List<AppointmentPeriod> periods) {
	// Skipped in multi views, like setAppointmentTimeScale.
	if (!fromMultiView)
	if (periods.size() > 0) {
		int previousTimeScale = getAppointmentTimeScale();
		List<Integer> iPer = new ArrayList<Integer>();
		int [] intervalleAffichee = {-1,-1};
		for ( AppointmentPeriod per : periods) {
			// Prints every period's id as it is processed.
			System.out.println("p\ufffdriode id = " + per.getId().intValue());
			iPer.add(per.getStartTime());
			if ( intervalleAffichee [0] < per.getStartTime().intValue())
				intervalleAffichee [0] = per.getStartTime().intValue();
			if (!iPer.contains(per.getDefaultLength()))
				iPer.add(per.getDefaultLength());
		}
		if (lstRV != null && lstRV.size() > 0) 
		{
			for (AppointmentLists.PatientListText appt : lstRV)
			{
				Integer duree = new Integer(appt.getEndTime().intValue() - appt.getStartTime().intValue());
				if (!iPer.contains(duree))
					iPer.add(duree);
			}
		}
		int[] i = new int[iPer.size()];
		int ii = 0;
		for (Integer integer : iPer) {
			i[ii++] = integer.intValue();
		}
		// The scale is replaced and listeners told only when the factor differs from the current
		// scale.
		int timeScale = NbUtils.getGreatestCommonFactor(i);
		if (timeScale != previousTimeScale) {
			setAppointmentTimeScale(timeScale);
			scaleChanged();
		}
	}
	
}

/**
 * Sets the appointmentTimeScale from the given periods and the listed appointments.
 * @param periods The periods used to compute the time scale
 * @uml.property  name="appointmentTimeScale"
 */
public void setAppointmentTimeScale(List<AppointmentPeriod> periods) {
	// Skipped in multi views, where the global base time is used instead.
	if (!fromMultiView)
	if (periods.size() > 0) {
		int previousTimeScale = appointmentTimeScale;
		List<Integer> iPer = new ArrayList<Integer>();
		// Inputs are each period's start, each distinct default length and each distinct
		// appointment duration in lstRV.
		for ( AppointmentPeriod per : periods) {
			iPer.add(per.getStartTime());
			if (!iPer.contains(per.getDefaultLength()))
				iPer.add(per.getDefaultLength());
		}
		if (lstRV != null && lstRV.size() > 0) 
		{
			for (AppointmentLists.PatientListText appt : lstRV)
			{
				Integer duree = new Integer(appt.getEndTime().intValue() - appt.getStartTime().intValue());
				if (!iPer.contains(duree))
					iPer.add(duree);
			}
		}
		int[] i = new int[iPer.size()];
		int ii = 0;
		for (Integer integer : iPer) {
			i[ii++] = integer.intValue();
		}
		// The row length becomes the factor returned by NbUtils.getGreatestCommonFactor for these
		// values.
		int timeScale = NbUtils.getGreatestCommonFactor(i);
		if (timeScale != previousTimeScale) {
			setAppointmentTimeScale(timeScale);
			scaleChanged();
		}
	}
}

/**
 * Sets the appointmentTimeScale.
 * @param appointmentTimeScale The appointmentTimeScale to set
 * @uml.property  name="appointmentTimeScale"
 */
public void setAppointmentTimeScale(int appointmentTimeScale) {
	this.appointmentTimeScale = appointmentTimeScale;
}

/**
 * @uml.property  name="endHour"
 */
public int getEndHour() {
	return endHour;
}

/**
 * @uml.property  name="endHour"
 */
public void setEndHour(int endHour) {
	// Setting an hour lays the grid out again at once.
	this.endHour = endHour;
	refresh();
}

/**
 * @uml.property  name="startHour"
 */
public int getStartHour() {
	return startHour;
}

/**
 * @uml.property  name="startHour"
 */
public void setStartHour(int startHour) {
	this.startHour = startHour;
	refresh();
}

	public void addDateListener(IRVDateListener listener) {
		lstDateListener.add(listener);
	}

	/**
	 * Listeners receive the scale through getAppointmentTimeScale.
	 */
	private void scaleChanged() {
		for (int i = 0; i < lstDateListener.size(); i++) {
			lstDateListener.get(i).scaleChanged(getAppointmentTimeScale());
		}
	}

	private void startHourChanged() {
		for (int i = 0; i < lstDateListener.size(); i++) {
			lstDateListener.get(i).startHourChanged(startHour);
		}
	}

	private void endHourChanged() {
		for (int i = 0; i < lstDateListener.size(); i++) {
			lstDateListener.get(i).endHourChanged(endHour);
		}
	}

	/**
	 * Other controls showing the same day receive this control's data before the listeners are
	 * told.
	 */
	private void refreshed() {
		updateOtherControlsValues();
		if (date != null) {
			for (int i = 0; i < lstDateListener.size(); i++) {
				IRVDateListener listener = lstDateListener.get(i);
				listener.refreshed(date);
			}
		}
	}

	private void reloaded() {
		updateOtherControlsValues();
		if (date != null) {
			for (int i = 0; i < lstDateListener.size(); i++) {
				IRVDateListener listener = lstDateListener.get(i);
				listener.reloaded(date);
			}
		}
	}

	// Shares this control's data with the other opened controls showing the same date and professional
	private void updateOtherControlsValues() {
		// Other controls get the same list object, date and template, and lose their selected
		// period.
		List lstControls;
		if ((date != null) && ((lstControls = (List) RVDateControl.lstOpenedDateControl.get(DateUtil.dtoc(this.date.getDateCalendar()) + this.date.getProfessionnal().getId())).size() > 0)) {
			for (int i = 0; i < lstControls.size(); i++)
				if ((RVDateControl) lstControls.get(i) != this) {
					((RVDateControl) lstControls.get(i)).lstRV = this.lstRV;
					((RVDateControl) lstControls.get(i)).date = this.date;
					((RVDateControl) lstControls.get(i)).dateTemplate = this.dateTemplate;
					((RVDateControl) lstControls.get(i)).selectedPeriod = null;
				}
		}
	}

	public ScrollBar getScroll() {
		return scroll;
	}

	public void setScroll(ScrollBar scroll) {
		this.scroll = scroll;
	}

	public Canvas getRvCanvas() {
		return rvCanvas;
	}

	private void pastePatientCopy(Appointment toOpen) {
		if (DossierHibernatePlugin.PATIENT_COPY != null) {
			if ((DossierHibernatePlugin.PATIENT_COPY instanceof Patient)) {
				// A copied patient is checked for future appointments; if the dialog refuses, the
				// patient is taken off again.
				boolean isOkToDo = true;
				toOpen.setPatient((Patient) DossierHibernatePlugin.PATIENT_COPY);
				if (toOpen.patientHasFutureAppointment()) {
					List<Appointment> lstAppFutur = new ArrayList<Appointment>();
					lstAppFutur = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatientAndAppointment(toOpen);
					if (lstAppFutur != null && lstAppFutur.size() > 0) {
						PatientFutureAppointmentDialog dialog = new PatientFutureAppointmentDialog(LibPlugin.getDefault().getShell(), toOpen, lstAppFutur);
						isOkToDo = dialog.isBoolIsOkToDo();
					} else {
						isOkToDo = true;
					}
				}
				if (isOkToDo) {
					saveAppointment(toOpen, 1, 0);
				} else {
					toOpen.setPatient(null);
				}
			} else if ((DossierHibernatePlugin.PATIENT_COPY instanceof PatientRecall)) {
				// A copied recall also sets the note to its reason and links the recall to the new
				// appointment.
				toOpen.setPatient(((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient());
				toOpen.setNote(((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getReason());
				saveAppointment(toOpen, 1, 0);
				((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).setAppointment(toOpen);
				((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).save();
				// PATIENT_COPY is then replaced by the recall's patient, so another paste does not
				// link the same recall again.
				DossierHibernatePlugin.PATIENT_COPY = ((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient();
			} else if ((DossierHibernatePlugin.PATIENT_COPY instanceof Appointment)) {
				// A copied appointment gives its patient and its note.
				toOpen.setPatient(((Appointment) DossierHibernatePlugin.PATIENT_COPY).getPatient());
				toOpen.setNote(((Appointment) DossierHibernatePlugin.PATIENT_COPY).getNote());
				saveAppointment(toOpen, 1, 0);
			}
		}
	}

	protected void pastePatientToRdvs(Appointment toOpen) {

		try {
			if ((DossierHibernatePlugin.PATIENT_COPY != null) && (toOpen != null)) {
				boolean opened = false;
				// An appointment with a patient already asks before replacing it.
				if (toOpen.getPatient() == null) {
					pastePatientCopy(toOpen);
					opened = true;
				} else if (MessageDialog.openQuestion(rvCanvas.getShell(), AVERTISSEMENT, DEJA_RENDEZVOUS_ENDROIT_RENDEZVOUS_EXISTANT_EFFACE)) {
					pastePatientCopy(toOpen);
					opened = true;
				}
				// After a paste the patient's message for appointments is shown.
				if (opened) {
					if ((DossierHibernatePlugin.PATIENT_COPY instanceof Patient))
						((Patient) DossierHibernatePlugin.PATIENT_COPY).sayMessageForAppointment(toOpen);
					else if ((DossierHibernatePlugin.PATIENT_COPY instanceof PatientRecall))
						((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient().sayMessageForAppointment(toOpen);
					else if ((DossierHibernatePlugin.PATIENT_COPY instanceof Appointment)) {
						((Appointment) DossierHibernatePlugin.PATIENT_COPY).getPatient().sayMessageForAppointment(toOpen);
					}
				}

				// The selection is cleared and the day reloaded after any paste attempt.
				this.selection = new Point(-1, -1);
				reload();
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	protected void pasteRdvs(Appointment rdvs) {
		if (rdvs != null) {
			boolean isOkToDo = true;

			// The clipboard is moved onto the target slot with its length kept: 540 to 570 pasted
			// at 600 becomes 600 to 630.
			int copiedAppointmentLength = copiedAppointment.getEndTime().intValue() - copiedAppointment.getStartTime().intValue();
			this.copiedAppointment.setDate(rdvs.getDate());
			this.copiedAppointment.setStartTime(rdvs.getStartTime());
			this.copiedAppointment.setEndTime(new Integer(rdvs.getStartTime().intValue() + copiedAppointmentLength));
			// Clearing the id marks the copy as a new appointment.
			this.copiedAppointment.setId(null);

			// The copy must end within the selected period; otherwise the user is told and nothing
			// is saved.
			if ((this.selectedPeriod != null) && (this.selectedPeriod.getEndTime() != null) && (this.copiedAppointment.getEndTime().intValue() <= this.selectedPeriod.getEndTime().intValue())) {
				if (this.copiedAppointment.patientHasFutureAppointment()) {
					List<Appointment> lstAppFutur = new ArrayList<Appointment>();
					lstAppFutur = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatientAndAppointment(this.copiedAppointment);
					if (lstAppFutur != null && lstAppFutur.size() > 0) {
						PatientFutureAppointmentDialog dialog = new PatientFutureAppointmentDialog(LibPlugin.getDefault().getShell(), this.copiedAppointment, lstAppFutur);
						isOkToDo = dialog.isBoolIsOkToDo();
					} else {
						isOkToDo = true;
					}
				}
			} else {
				MessageDialog.openInformation(this.rvCanvas.getShell(), AVERTISSEMENT, IMPOSSIBLE_DE_COLLER_LE_RENDEZVOUS_A_CET_ENDROIT_CAR_IL_DEPASSERAIT_DE_LA_PERIODE);
				isOkToDo = false;
			}
			if (isOkToDo) {
				this.copiedAppointment.getPatient().sayMessageForAppointment(this.copiedAppointment);
				saveAppointment(this.copiedAppointment, 1, 0);
				// A fresh clone replaces the clipboard so the next paste creates a separate
				// appointment.
				this.copiedAppointment = this.copiedAppointment.clone();
				this.selectedAppointment = null;
				this.selection = new Point(-1, -1);
				reload();
			}
		}
	}

	public int getSelectedStartTime() {
		int startTime = -1;
		// The start time is -1 unless both row and column are selected.
		if ((this.selection.y > -1) && (this.selection.x > -1)) {
			startTime = getStartHour() * 60 + this.selection.y * getAppointmentTimeScale();
		}
		return startTime;
	}

	public void setSelectedStartTime(int time) {
		// A time before the first visible hour clears the selection.
		if (time < this.startHour * 60) {
			this.selection = new Point(-1, -1);
			this.selectedAppointment = null;
			this.selectedPeriod = null;
		} else {
			// Scrolls to two rows above the time: startHour 8, 15-minute rows and 600 give row 8
			// and scroll 6.
			if ((time - this.startHour * 60) / getAppointmentTimeScale() - 2 > -1)
				this.scroll.setSelection((time - this.startHour * 60) / getAppointmentTimeScale() - 2);
			else {
				this.scroll.setSelection((time - this.startHour * 60) / getAppointmentTimeScale());
			}
			// 13 is the value of SWT.Selection, so this runs the scroll listener's redraw.
			this.scroll.notifyListeners(13, new Event());
			this.selection = new Point(0, (time - this.startHour * 60) / getAppointmentTimeScale());
			this.selectedAppointment = getAppointmentAtListCoord(this.selection);
			this.selectedPeriod = getPeriodAtListCoord(this.selection);
		}
		this.rvCanvas.redraw();
	}

	/**
	 * True for margins under 40 pixels.
	 */
	public boolean isSmallMargin() {
		if (this.margin < 40) {
			return true;
		}
		return false;
	}

	public void setSmallMargin(boolean smallMargin) {
		if (smallMargin)
			this.margin = 15;
		else {
			int minSize = sizeRVpixel < 18 ? 18 : sizeRVpixel;

			// Full margin follows the row height: 30-pixel rows give min(30, 40) + 16 = 46, rows
			// under 18 pixels give 40.
			int m = MyNumberUtils.min(new int[]{minSize, 40}) + 16;
			this.margin = MyNumberUtils.max(new int[]{40, m});
		}
	}

	public Object getAppointmentToAssign() {
		return this.appointmentToAssign;
	}

	public void forceRecountAndReload() {
		if (this.view != null) {
			// Counts are reset before the reload and the calendar refreshed after.
			this.view.apptLists.resetApptsCount();
			reload();
			this.view.rvCalendarControl1.refresh();
		}
	}

	public void reload() {
		if (this.date != null) {
			if (this.view != null) {
				this.view.lastLoadAppt = Calendar.getInstance(LocalDate.localTimeZone).getTimeInMillis();
			}
			// In period mode with a date, reload does nothing.
			if (this.mode == MODE_APPOINTMENTS_EDITION)
				showRendezVous(this.date, -1);
		} else if (this.dateTemplate != null) {
			showPeriods(this.dateTemplate);
		}
	}

	public Point getSelection() {
		return this.selection;
	}

	public void setSelection(Point selection) {
		this.selection = selection;
	}

	protected void supprimerAppointment(final Appointment toOpen, final boolean forRappel) {
		// With no prompt needed the deletion goes ahead.
		boolean lok = !askBeforeDelete;
		// The recall date defaults to the appointment's date.
		dateDeRappel = toOpen.getDate().getDateCalendar();
		rappelPriority = 0;
		if (askBeforeDelete) {

			// The dialog offers three buttons with the third as default, and its toggle turns off
			// future prompts.
			final MessageDialogWithToggle dialog2 = new MessageDialogWithToggle(Display.getDefault().getActiveShell(), forRappel ? TRANSFERT_LISTE_RAPPEL : DEL_TITRE, null, VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT + '\r' + toOpen.getAppointmentTextProfessionnal(), MessageDialog.QUESTION, new String[] { ANNULER, NON, OUI }, 2,
					DEL_DEMANDER + (forRappel ? DATE_RAPPEL_IDEM_RDVS : ""), !askBeforeDelete) {

				public boolean yes = false;

				protected Control createCustomArea(Composite parent) {
					Composite compDetail = null;

					// Deleting for a recall adds a date, a priority and a checkbox to put the
					// patient back in the recall list.
					if (forRappel) {
						compDetail = new Composite(parent, SWT.NONE);

						GridData gd = new GridData();
						gd.horizontalAlignment = GridData.FILL;
						gd.grabExcessHorizontalSpace = true;
						gd.horizontalSpan = 2;
						compDetail.setLayoutData(gd);

						GridLayout gl = new GridLayout();
						gl.numColumns = 2;
						gl.horizontalSpacing = 0;
						gl.verticalSpacing = 0;
						gl.marginWidth = 0;
						gl.marginHeight = 0;
						gl.horizontalSpacing = 2;

						compDetail.setLayout(gl);

						Label label = new Label(compDetail, SWT.NONE);
						label.setText(DATE_DU_RAPPEL_);

						final DateText dateText = new DateText(compDetail, SWT.BORDER);
						Label labelPriority = new Label(compDetail, SWT.NONE);
						labelPriority.setText(PRIORITU00E9_DU_RENDEZVOUS_);
						final Combo cmbPriority = new Combo(compDetail, SWT.READ_ONLY);
						cmbPriority.setItems(PatientRecall.PRIORITY_TEXT);
						cmbPriority.select(0);

						final Button chkCancelRappel = new Button(compDetail, SWT.CHECK);
						chkCancelRappel.setText(REMETTRE_DANS_LA_LISTE_DE_RAPPEL);
						chkCancelRappel.setSelection(true);
						new Label(compDetail, SWT.NONE);
						new Label(compDetail, SWT.NONE);
						new Label(compDetail, SWT.NONE);
						chkCancelRappel.addSelectionListener(new SelectionListener() {

							public void widgetDefaultSelected(SelectionEvent arg0) {
							}

							public void widgetSelected(SelectionEvent se) {
								// Unchecking the box clears and disables the date, so no recall is
								// created.
								if (((Button) se.getSource()).getSelection()) {
									dateText.setEnabled(true);
								} else {
									dateText.setEnabled(false);
									dateText.setText("");
								}
							}
						});

						dateText.setText(DateUtil.dtos(dateDeRappel.toCalendar()));
						dateText.addModifyListener(new ModifyListener() {

							public void modifyText(ModifyEvent m) {
								String s = ((Text) m.getSource()).getText();
								// Only dates in yyyy/MM/dd form are kept; any other text sets the
								// recall date to null.
								if (GenericValidator.isDate(s, new StringBuffer(10).append("yyyy").append("/").append("MM").append("/").append("dd").toString(), true)) {
									dateDeRappel = LocalDate.fromCalendar(DateUtil.ctod(s));
								} else {
									dateDeRappel = null;
								}
							}
						});

						cmbPriority.addSelectionListener(new SelectionListener() {

							public void widgetDefaultSelected(SelectionEvent arg0) {
							}

							public void widgetSelected(SelectionEvent s) {
								rappelPriority = ((Combo) s.getSource()).getSelectionIndex();
							}
						});

					}
					return compDetail;
				}

				@Override
				protected void buttonPressed(int buttonId) {
					super.buttonPressed(buttonId);
				}

			};
			int rep = dialog2.open();
			System.out.println(dialog2.getReturnCode() + " " + rep);
			// Ticking the toggle stops the prompts for this control.
			askBeforeDelete = !dialog2.getToggleState();
			// 258 is the return code of the third button (OUI)
			if (rep == 258) {
				lok = true;
			} else {
				lok = false;
			}
		}
		if (lok) {
			// A recall is saved only for a recall deletion with a valid date, unless the plugin's
			// client check on this line is true.
			if (forRappel && dateDeRappel != null && !DossierHibernatePlugin.getIsClientLidi()) {
				PatientRecall patientRecall = new PatientRecall();
				patientRecall.setPatient(toOpen.getPatient());
				// Local midnight of the recall date, as the recall's search and list read it.
				patientRecall.setDateRecallCalendar(dateDeRappel.toCalendar());
				patientRecall.setPriority(new Integer(rappelPriority));
				// The reason combines the old date, the start time and the note when there is one.
				patientRecall.setReason(ANCIEN_RENDEZVOUS_DU_ + DateUtil.dtoc(toOpen.getDate().getDateCalendar()) + ", " + DateUtil.convertTimeToString(toOpen.getStartTime(), true)
						+ (toOpen.getNote().trim().length() == 0 ? "" : ": " + toOpen.getNote()));
				patientRecall.setProfessionnal(toOpen.getDate().getProfessionnal());
				patientRecall.save();
			}
			// The appointment is deleted, any open editor updated and the day reloaded.
			deleteAppointment(toOpen);
			AppointementMultiEditor.deleteorRefreshAppointmentEditor(toOpen);
			this.selectedAppointment = null;
			reload();
		}
	}

        public AppointmentLists.PatientListText getSelectedAppointment() {
                return selectedAppointment;
        }

        public void setView(AppointmentView view) {
                this.view = view;
        }

        public boolean checkForFutureAndOtherAppointments() {
                // Future appointments and other appointments each need the user's confirmation.
                boolean hasFutureAppointment = appointmentToAssign.patientHasFutureAppointment();
                boolean isOkToDo = true;
                if (hasFutureAppointment) {
                    List<Appointment> lstAppFutur = new ArrayList<Appointment>();
                    lstAppFutur = BaseAppointmentDAO.getInstance().findFutureAppointmentsByPatientAndAppointment(appointmentToAssign);
                    if (lstAppFutur != null && lstAppFutur.size() > 0) {
                        PatientFutureAppointmentDialog pt = new PatientFutureAppointmentDialog(LibPlugin.getDefault().getShell(),
                                appointmentToAssign, lstAppFutur);
                        isOkToDo = pt.isBoolIsOkToDo();
                    } else {
                        isOkToDo = true;
                    }
                }
                // Other appointments are checked only after the future check passed.
                if (isOkToDo && BaseAppointmentDAO.getInstance().findOtherAppointment(appointmentToAssign)) {
                    isOkToDo = MessageDialog.openQuestion(LibPlugin.getDefault().getShell(), AVERTISSEMENT,
                            IL_Y_A_DEJA_RDVS);
                }
            return isOkToDo;
        }

        protected void createRecall(Appointment appt) {
                supprimerAppointment(appt, true);
        }

        private Archive_dpacte validAnnualExam() {
                Archive_dpacte archive = null;
                // Codes from the plafond search with '1' and 'A' are matched against this
                // patient's archive for the date and professional code.
                List listcode = BaseCod_plafDAO.getInstance().findCodPlafByNoEntenAndPlafdiff('1', 'A');
                String[] strCode = new String[0];
                if (listcode != null) {
                        strCode = new String[listcode.size()];
                        for (int i = 0; i < listcode.size(); i++) {
                                strCode[i] = (String) listcode.get(i);
                        }
                }
                // Without any code the search is skipped and null returned.
                if (strCode.length > 0) {
                        archive = BaseArchive_dpacteDAO.getInstance().findAnnualExam(strCode,
                                        getSelectedAppointment().getPatient(),
                                        getSelectedAppointment().getAppointment().getDate().getDateCalendar()
                                                        .toCalendar(),
                                        getSelectedAppointment().getAppointment().getDate().getProfessionnal()
                                                        .getCode());
                }
                return archive;
        }

    public void setSelectedAppointment(Object appointmentText) {
        if (appointmentText instanceof AppointmentLists.PatientListText) {
            selectedAppointment = (AppointmentLists.PatientListText) appointmentText;
        }
    }

    public AppointmentDate getDate() {
            return date;
    }

    public void setDate(AppointmentDate date) {
            this.date = date;
    }

        protected void chekcIsAnnualExamination(Appointment toOpen) {
                Archive_dpacte archiveLastExAnnuel = null;
                // An exam already on record is reported with its date; otherwise this appointment
                // is flagged and saved.
                if ((archiveLastExAnnuel = validAnnualExam()) != null) {
                        MessageDialog
                                        .openInformation(
                                                        LibPlugin.getDefault().getShell(),
                                                        AVERTISSEMENT, new StringBuilder(String.valueOf(
                                                                        LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_))
                                                                        .append(DateUtil.dtoc(archiveLastExAnnuel
                                                                                        .getAr_date())).toString());
                }
                else {
                        toOpen.setIsAnnualExam(new Integer(1));
                        toOpen.save();
                }
        }

        public static final Appointment getCopiedAppointment() {
                return copiedAppointment;
        }

        public static final void setCopiedAppointment(
                        Appointment copiedAppointment) {
                RVDateControl.copiedAppointment = copiedAppointment;
        }

        public List<AppointmentLists.PatientListText> getLstRV() {
                return lstRV;
        }

        public void saveAppointment(Object appt, int needRefreshCounts, int previousApptType) {
                // Appointments without a slot get their arrival set before saving.
                if (((Appointment) appt).isSansRdvs()) {
                        // Force the PatientArrived bit
                        ((Appointment) appt).setPatientArrived();
                }
                // A type-1 appointment in a named period takes the type whose code equals the
                // period name, found by binary search, so view.itemsApptsList must be sorted by
                // view.compTypeAppt.
                if (selectedPeriod != null && StringUtils.isNotEmpty(selectedPeriod.getNomPeriod()) && view != null
                                && ((Appointment) appt).getTypeAppointment().getId().intValue() == 1) {
                        TypeAppointment type = new TypeAppointment();
                        type.setCode(selectedPeriod.getNomPeriod());
                        int foundit = Collections.binarySearch(view.itemsApptsList, type, view.compTypeAppt);
                        if (foundit > -1) {
                                ((Appointment) appt).setTypeAppointment(view.itemsApptsList.get(foundit));         
                        }
                }
                ((Appointment) appt).save();
                // needRefreshCounts 1 shows the confirmation window and adds the appointment to
                // the day's counts.
                if (needRefreshCounts == 1) {
                        showInfoWindow((Appointment) appt);
                }
                boolean mustRefresh = false;
                // Otherwise a previous type id above 0 updates the counts by type.
                if (getDate() != null) {
                        if (needRefreshCounts == 1) {
                                mustRefresh = AppointmentLists.getInstance().addAppt(getDate().getDate(), (Appointment) appt);
                        }
                        else if (previousApptType > 0) {
                                mustRefresh = AppointmentLists.getInstance().modApptType(getDate().getDate(), (Appointment) appt,
                                                previousApptType);
                        }
                }
                // The calendar refreshes only when the counts say so.
                if (view != null && mustRefresh) {
                        view.rvCalendarControl1.refresh();
                }
        }

        public static void showInfoWindow(Appointment appt) {
                // The text is built on the calling thread; the window opens later on the UI
                // thread.
                final String[] texte = new String[] {
                                new StringBuilder(String.valueOf(Messages.getString("RVDateControl.RDVS_DE"))).append(appt.getPatient().getName())
                                                .toString(),
                                new StringBuilder(String.valueOf(Messages.getString("RVDateControl.AVEC_RESSOURCE"))).append(
                                                appt.getDate().getProfessionnal().getName()).toString(),
                                new StringBuilder(String.valueOf(Messages.getString("RVDateControl.DATE_HEURE"))).append(
                                                DateUtil.getDOWName(appt.getDate().getDateCalendar().dayOfWeek)).append(
                                                Messages.getString("RVDateControl._LE_"))
                                                .append(DateUtil.dtoc(appt.getDate().getDateCalendar())).append(
                                                                Messages.getString("RVDateControl._A_")).append(
                                                                DateUtil.convertTimeToString(appt.getStartTime(), true)).toString() };
                Display.getDefault().asyncExec(new Runnable() {

                        @Override
                        public void run() {
                                // A new delay above 2 seconds that differs from the current one is
                                // saved under "autoCloseDelay" in the settings file.
                                if (InfoWindow.newViewAutoCloseDelay > 2
                                                && InfoWindow.newViewAutoCloseDelay != AppointmentView.autoCloseDelay) {
                                        AppointmentView.autoCloseDelay = InfoWindow.newViewAutoCloseDelay;
                                        // save the new value in .appointmentview.xml
                                        final DialogSettings ds = new DialogSettings("appointmentview");
                                        try {
                                                if (new File(new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(
                                                                "/.medoffice/.appointmentview.xml").toString()).exists()) {
                                                        ds.load(new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(
                                                                        "/.medoffice/.appointmentview.xml").toString());
                                                }
                                                ds.put("autoCloseDelay", AppointmentView.autoCloseDelay);
                                                ds.save(new StringBuilder(String.valueOf(System.getProperty("user.home"))).append(
                                                                "/.medoffice/.appointmentview.xml").toString());
                                        } catch (IOException e) {
                                                e.printStackTrace();
                                        }
                                }
                                new InfoWindow(Display.getDefault(), texte, AppointmentView.autoCloseDelay * 1000,
                                                LibPlugin.fontBold);
                        }
                });
        }

        public void deleteAppointment(Object appt) {
                // Any non-Appointment argument means the selected appointment.
                if (appt instanceof Appointment) {
                        ((Appointment) appt).setIsDeleted(new Integer(1));
                        // The flag is set before the counts and the deletion, so both see it
                        // deleted.
                        AppointmentLists.getInstance().deleteAppt(getDate().getDate(), (Appointment) appt);
                        ((Appointment) appt).delete(false);
                        if (view != null) {
                                view.rvCalendarControl1.refresh();
                        }
                }
                else {
                        selectedAppointment.getAppointment().setIsDeleted(new Integer(1));
                        AppointmentLists.getInstance().deleteAppt(getDate().getDate(), selectedAppointment.getAppointment());
                        selectedAppointment.getAppointment().delete(false);
                        if (view != null) {
                                view.rvCalendarControl1.refresh();
                        }
                }
        }

        protected boolean setTypeToAppointment(Appointment toOpen, TypeAppointment typeFinal) {
                TypeAppointment previousType = toOpen.getTypeAppointment();
                toOpen.setTypeAppointment(typeFinal);
                // The end at entry is kept to restore it if validation fails.
                int endTime = toOpen.getEndTime();
                int newEndTime = 0;
                // A type with a duration sets the end to start plus that duration: start 540 and
                // 30 minutes give 570.
                if (typeFinal.getDureeAppointment().intValue() > 0) {
                        int startTime = toOpen.getStartTime();
                        if (endTime - startTime != typeFinal.getDureeAppointment().intValue()) {
                                newEndTime = startTime + typeFinal.getDureeAppointment().intValue();
                                toOpen.setEndTime(new Integer(newEndTime));
                        }
                }
                boolean isValid = true;
                MultiStatus status = toOpen.valid();
                // 2 means fully valid, 1 may proceed after confirmation, 0 is refused.
                int valid = status.isOK() ? 2 : (status.isOkToProceed() ? 1 : 0);
                // Confirmation is asked only for unsaved appointments.
                if (valid == 1 && toOpen.getId() == null) {
                        if (!MessageDialog.openConfirm(LibPlugin.getDefault().getShell(), AVERTISSEMENT, toOpen.getErrors())) {
                                isValid = false;
                        }
                }
                else if (valid == 0) {
                        // On refusal, an appointment with a patient gets its previous end and type
                        // back.
                        if (toOpen.getPatient() != null) {
                                toOpen.setEndTime(new Integer(endTime));
                                toOpen.setTypeAppointment(previousType);
                                rvCanvas.redraw();
                        }
                        isValid = false;
                        MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, toOpen.getErrors());
                }
                if (isValid) {
                        toOpen.setTypeAppointment(typeFinal);
                        if (selectedAppointment != null && selectedAppointment.getAppointment() == toOpen) {
                                selectedAppointment.getAppointment().setTypeAppointment(typeFinal);
                        }
                        if (newEndTime > 0) {
                                toOpen.setEndTime(new Integer(newEndTime));
                        }
                        // Only appointments with a patient are saved, updating the counts by the
                        // previous type's id.
                        if (toOpen.getPatient() != null) {
                                saveAppointment(toOpen, 0, previousType.getId());
                                if (newEndTime == 0) {
                                        rvCanvas.redraw();
                                }
                                else {
                                        reload();
                                }
                        }
                }
                return isValid;
        }

    public static int getSizeRVpixel() {
            return sizeRVpixel;
    }

    public static void setSizeRVpixel(int size) {
            sizeRVpixel = size;
    }

    public Scale getSizeSlider() {
            return sizeSlider;
    }

    public Point getSelectedAppointmentPoint() {
            return selectedAppointmentPoint;
    }

    public AppointmentDate getLastDate() {
            return lastDate;
    }

    public void setLastDate(AppointmentDate lastDate) {
            this.lastDate = lastDate;
    }

        /**
         * Marks the patient as arrived if not yet arrived, then sets the placed
         * status and saves the appointment.
         * 
         * @param appt
         *            the appointment text to place; nothing is done if null
         * @return the appointment returned by the status change, or null
         */
        protected Appointment setPatientPlaced(AppointmentLists.PatientListText appt) {
                Appointment placed = null;
                if (appt != null) {
                        // An arrival time of 0 means the patient has not arrived yet.
                        if (appt.getArrivedTime().intValue() == 0) {
                                placed = appt.setPatientArrived();
                        }
                        // The placed status overrides the arrival state just set.
                        placed = appt.setPatientStatus(new Integer(Appointment.FLAG_PATIENT_STATE_PLACED));
                        if (placed != null) {
                                placed.save();
                        }
                }
                return placed;
        }

        protected void refreshAllOrRedraw() {
                // The selection is kept across the refresh or reload.
                Point selectedPoint = getSelection();
                if (view != null) {
                        view.refreshAll();
                        setSelection(selectedPoint);
                }
                else {
                        reload();
                        setSelection(selectedPoint);
                }
        }
}
