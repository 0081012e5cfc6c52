package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.util.date.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.ScrollBar;

public class RVDateControl extends Composite implements IRVControl {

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
	 * The two leading spaces separate the shortcut hint from the translated label text.
	 */
	private static final String	ctrlCmdSign												= LibPlugin.ON_MAC ? "  CMD+" : "  CTRL+";
	/**
	 * ctrlCmdSign must be initialized before every label that appends a shortcut. Lines above it
	 * do not use it. For example, CONFIRME ends in "  CMD+I" on Mac and "  CTRL+I" elsewhere.
	 */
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
	/**
	 * This hint and CE_RDVS use fixed keys with no platform modifier, unlike the ctrlCmdSign
	 * labels.
	 */
	private static final String	SUPPRIMER_LE_RENDEZVOUS									= Messages.getString("RVDateControl.SUPPRIMER_LE_RENDEZVOUS") + " DEL";
	private static final String	SUPPRIMER_RAPPEL										= Messages.getString("RVDateControl.SUPPRIMER_RAPPEL") + ctrlCmdSign + "DEL";
	private static final String	CREER_PERIODE												= Messages.getString("RVDateControl.CREER_PERIODE");
	private static final String	VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT	= Messages.getString("RVDateControl.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT");
	private static final String	NEW_ENCOUNTER											= Messages.getString("RVDateControl.NEW_ENCOUNTER");
	/**
	 * _ENTER must stay declared above this line. Static fields initialize in textual order, so
	 * moving it below would append "null" to the label.
	 */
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
	 * SINGLE_MODE shares the value 1 with MODE_APPOINTMENTS_EDITION. A bare int therefore does not
	 * tell which constant set it came from.
	 */
	public static final int			MULTI_MODE												= 2;

	public static final int			SINGLE_MODE												= 1;

	/**
	 * The editing-mode values are 0 for periods and 1 for appointments.
	 */
	public static final int			MODE_PERIODS_EDITION							= 0;

	public static final int			MODE_APPOINTMENTS_EDITION					= 1;

	private Appointment					appointmentToAssign;

	private final Color					colorBorder												= LibPlugin.getDefault().getColor(new RGB(145, 145, 145));
	private final Color					colorCannotBeAssign								= DossierHibernatePlugin.getUserPreferences().getColorDayBackgroundColor();
	private final Color					colorBackground										= DossierHibernatePlugin.getUserPreferences().getColorDayHoursColor();
	private final Color					colorSelection										= LibPlugin.getDefault().getColor(new RGB(45, 45, 45));
	private final Color					colorWhite												= LibPlugin.getDefault().getColor(new RGB(255, 255, 255));
	private final Color					colorBlack												= LibPlugin.getDefault().getColor(new RGB(0, 0, 0));
	private final Color					colorText													= LibPlugin.getDefault().getColor(new RGB(45, 45, 45));
	private final Color					colorWhitish											= LibPlugin.getDefault().getColor(new RGB(225, 225, 225));

	/**
	 * Because the load factor is 90, the table (capacity rounded up to 512) only grows past 46080
	 * entries. In practice it keeps its initial size.
	 */
	private final HashMap<RGB, Color>	lstColors													= new HashMap<RGB, Color>(350, 90f);

	private final Cursor				resizeCursor											= new Cursor(Display.getDefault(), SWT.CURSOR_SIZENS);
	private final Cursor				moveCursor												= new Cursor(Display.getDefault(), SWT.CURSOR_HAND);

	/**
	 * On Windows each appointment row is 8 pixels taller than the plugin's base size.
	 */
	protected static int				sizeRVpixel												= LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);

	protected Scale							sizeSlider;

	protected ScrollBar					scroll;

	protected Canvas						rvCanvas;

	private List<AppointmentLists.PatientListText>	lstRV									= new ArrayList<AppointmentLists.PatientListText>();

	/**
	 * Hashtable here, including the nested tables, rejects null keys and values. A put with null
	 * throws NullPointerException.
	 */
	final Hashtable<Integer, Hashtable<String, Integer>>	lstRvSpaces												= new Hashtable<Integer, Hashtable<String, Integer>>();

	/**
	 * copiedAppointment and movedAppointment are static. A copy or cut made in one RVDateControl
	 * is visible to every other instance.
	 */
	protected static Appointment			copiedAppointment									= null;

	protected static Appointment			movedAppointment									= null;

	protected Appointment							rvHasToolTip											= null;

	protected AppointmentDate					date;

	private AppointmentDate						lastDate;

	AppointmentDateTemplate						dateTemplate;

	private int												appointmentTimeScale							= 0;

	private int												startHour													= DossierHibernatePlugin.getGlobalPreference().getAppointmentStartHour();

	private int												endHour														= DossierHibernatePlugin.getGlobalPreference().getAppointmentEndHour();

	private final List<IRVDateListener>	lstDateListener										= new ArrayList<IRVDateListener>();

	/**
	 * Both coordinates start at -1, which lies outside any row or column index.
	 */
	protected Point											selection													= new Point(-1, -1);

	protected Point											selectedAppointmentPoint;

	protected AppointmentLists.PatientListText								selectedAppointment								= null;

	protected AppointmentPeriod									selectedPeriod;

	protected boolean												canEnterResizeMode								= false;

	protected boolean												resizing													= false;

	protected boolean												canEnterResizeModeScale						= false;

	protected boolean												resizingModeScale									= false;

	/**
	 * The three drag indexes start at -1, before any drag has recorded a position.
	 */
	private int															dragStartIndex										= -1;

	private int															endTimeBeforeDrag									= -1;

	int																	dragItemStartIndex								= -1;

	protected boolean												canEnterMoveMode;

	protected boolean												downClick													= false;

	protected boolean												moving															= false;

	protected boolean												setMoveCursor													= false;

	protected ObjectForMoving								objectForMoving										= null;

	/**
	 * This flag is static, so clearing it affects all instances at once.
	 */
	protected static boolean			canRefresh												= true;

	/**
	 * This is the modifier mask that matches the CMD/CTRL text shown in the shortcut labels, so
	 * the displayed hints and the accepted key state agree per platform.
	 */
	protected static int					ctrlCmd														= (LibPlugin.ON_MAC) ? SWT.COMMAND : SWT.CONTROL;

	protected int									mode;

	private final int							style;

	private boolean								refreshing												= false;

	private boolean								reloading													= false;

	private boolean								askBeforeDelete										= true;

	protected int									margin																= 50;

	/**
	 * This registry is static and shared by all instances. Hashtable synchronizes each call, but
	 * compound check-then-put sequences still need their own ordering.
	 */
	protected static Hashtable<String, List<RVDateControl>>	lstOpenedDateControl				= new Hashtable<String, List<RVDateControl>>();

	/**
	 * This field is static, so all instances see the same User.
	 */
	static User				user;

	AppointmentDateTemplate				preModificationTemplate;

	protected AppointmentView			view															= null;
	private Label									lblPasMemeMois										= null;
	public Label									lblMessageAbsence									= null;

	public LocalDate							dateDeRappel											= null;
	public int										rappelPriority										= 0;

	protected int									mousePositionY										= 0;
	private boolean								fromMultiView											= false;

	/**
	 * This per-platform pixel value is 2 on Mac and 5 elsewhere.
	 */
	private static int						heightAdjustment									= LibPlugin.ON_MAC ? 2 : 5;

	private int										selectedAppointmentStartYpos			= 0;
	private int										selectedAppointmentEndYpos				= 1;

	private int										cursorPosBeforeMovePeriod					= 0;

	/**
	 * This orders by getIdAppt().compareTo. A null id on the first argument throws
	 * NullPointerException, so every sorted item needs an id.
	 */
	protected Comparator<AppointmentLists.PatientListText>	compIdAppt	= new Comparator<AppointmentLists.PatientListText>() {

		@Override
		public int compare(AppointmentLists.PatientListText o1, AppointmentLists.PatientListText o2) {
			int compare = o1.getIdAppt().compareTo(o2.getIdAppt());
			return compare;
		}

	};

	/**
	 * Callbacks for scale, visible hour range, refresh and reload of the date shown by the
	 * control.
	 */
	public interface IRVDateListener {

		public void scaleChanged(int newScale);

		public void startHourChanged(int newHour);

		public void endHourChanged(int newHour);

		public void refreshed(AppointmentDate date);

		public void reloaded(AppointmentDate date);

	}

	/**
	 * This counter is static, so it is shared across every RVDateControl.
	 */
	protected static int instances = 0;

	/**
	 * State of a press on an appointment. Moving mode is activated after a
	 * delay if the mouse button is still down.
	 */
	protected class ObjectForMoving {

		protected long				timeBeforeMoveActivation	= 0;

		protected Point				positionBeforeMoving			= null;

		private boolean				canMoveAppt								= false;

		private TimerTask			tt								= null;

		protected ObjectForMoving(Point position) {

			// getTimeInMillis is epoch milliseconds, so the time zone passed to Calendar does not
			// change this value. Only the moment of the press is recorded.
			timeBeforeMoveActivation = Calendar.getInstance(LocalDate.localTimeZone).getTimeInMillis();
			setPositionBeforeMoving(position);
			tt = new TimerTask() {

				@Override
				public void run() {
					if (downClick)
						moving = true;
				}

			};
			// A new Timer, with its own thread, is created for every press that builds an
			// ObjectForMoving. The task is scheduled once and is not repeated.
			Timer t = new Timer();
			// The task runs on the Timer's own background thread about 500 ms after the press. It
			// only sets moving when downClick is still true at that moment, so a press released
			// within half a second never enters moving mode. It touches no widgets, which keeps it
			// off the SWT UI thread's work.
			t.schedule(tt, 500);

		}

		/**
		 * This returns the value computed by the last call to getCanMoveAppt(Point). It is false
		 * until that overload has run once.
		 */
		protected boolean getCanMoveAppt() {
			return this.canMoveAppt;
		}

		protected boolean getCanMoveAppt(Point point) {

			// Both offsets must be strictly below 4 pixels from the press point. For example, a
			// press at (100,200) followed by (103,197) keeps the move allowed, while (104,200)
			// cancels it. The result is cached in canMoveAppt, and the cursor is switched to
			// match.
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

}
