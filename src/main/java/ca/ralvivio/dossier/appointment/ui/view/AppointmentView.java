/*
 * Drives the appointment workbench view, which has two pages switched by a toolbar toggle. The
 * simple page holds a month calendar, a one-day schedule control and an appointment-note editor.
 * The advanced page holds a second calendar and a checkable list of professionals.
 * createMyPartControl builds both pages and wires their key, mouse, menu, resize and expansion
 * listeners, restores layout from a DialogSettings XML file in the user's home directory, starts a
 * periodic refresh timer and fills the toolbar. The shared state is the current professional, the
 * month cache lstAppointmentDate and the AppointmentLists singleton: refreshAll rebuilds them and
 * the calendar listener reads them to paint each day. Absence, on-call, open/close and schedule
 * actions write AppointmentDate records through the DAO singletons, then call
 * doClearMapsThenRefreshAll; nothing loads until setInitialControlValue clears
 * settingInitialValues.
 */
package ca.ralvivio.dossier.appointment.ui.view;

import ca.ralvivio.commonsLang.NbUtils;
import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.printing.PrintDialog;
import ca.ralvivio.dossier.appointment.ui.window.FermerHeures;
import ca.ralvivio.dossier.appointment.ui.window.MessageAbsenceWindow;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateContainer;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateTemplateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.dao.ProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.BaseView;
import ca.ralvivio.dossier.lib.IAppointmentRefresher;
import ca.ralvivio.dossier.lib.IAppointmentView;
import ca.ralvivio.dossier.lib.ICanBeRefreshed;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;
import ca.ralvivio.medo_data.WebCalls;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;
import ca.ralvivio.ofys.util.IntegerRange;
import ca.ralvivio.ofys.util.Range;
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
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Implements the refresh interfaces so other parts can push a changed AppointmentDate or
 * Appointment here. refresh, reload, reloadOnlyApptText and setAppointmentDate each decide whether
 * the change concerns the day currently shown before doing any work.
 */
public class AppointmentView extends BaseView implements ICanBeRefreshed, IAppointmentRefresher, IAppointmentView {
	/**
	 * Every label below is read once from Messages when the class is initialised. A later change
	 * of locale therefore does not alter them for this view.
	 */
	protected static final String COCHER_LES_PROFESSIONNELS_AYANT_UN_HORAIRE_LA_JOURNEE_SELECTIONNEE = Messages.getString("AppointmentView.COCHER_LES_PROFESSIONNELS_AYANT_UN_HORAIRE_LA_JOURNEE_SELECTIONNEE"); //$NON-NLS-1$

	protected static final String ABSENCES = Messages.getString("AppointmentView.ABSENCES"); //$NON-NLS-1$

	protected static final String ABSENCES_JOURNEES_ENTIERES = Messages.getString("AppointmentView.ABSENCES_JOURNEES_ENTIERES"); //$NON-NLS-1$

	protected static final String ABSENCES_AM = Messages.getString("AppointmentView.ABSENCES_AM"); //$NON-NLS-1$

	protected static final String ABSENCES_PM = Messages.getString("AppointmentView.ABSENCES_PM"); //$NON-NLS-1$

	protected static final String ABSENCES_SOIR = Messages.getString("AppointmentView.ABSENCES_SOIR"); //$NON-NLS-1$

	protected static final String ANNULER_ABSENCES = Messages.getString("AppointmentView.ANNULER_ABSENCES"); //$NON-NLS-1$

	protected static final String CHANGER_TEXTE = Messages.getString("AppointmentView.CHANGER_TEXTE"); //$NON-NLS-1$

	protected static final String ON_CALL = Messages.getString("AppointmentView.ON_CALL"); //$NON-NLS-1$

	protected static final String ON_CALL_JOURNEES_ENTIERES = Messages.getString("AppointmentView.ON_CALL_JOURNEES_ENTIERES"); //$NON-NLS-1$

	protected static final String ON_CALL_AM = Messages.getString("AppointmentView.ON_CALL_AM"); //$NON-NLS-1$

	protected static final String ON_CALL_PM = Messages.getString("AppointmentView.ON_CALL_PM"); //$NON-NLS-1$

	protected static final String ON_CALL_SOIR = Messages.getString("AppointmentView.ON_CALL_SOIR"); //$NON-NLS-1$

	protected static final String ANNULER_ON_CALL = Messages.getString("AppointmentView.ANNULER_ON_CALL"); //$NON-NLS-1$

	protected static final String FERMER_OUVRIR = Messages.getString("AppointmentView.FERMER_OUVRIR"); //$NON-NLS-1$

	protected static final String _MIN = Messages.getString("AppointmentView._MIN"); //$NON-NLS-1$

	protected static final String SIMPLE = Messages.getString("AppointmentView.SIMPLE"); //$NON-NLS-1$

	protected static final String AVANCE = Messages.getString("AppointmentView.AVANCE"); //$NON-NLS-1$

	protected static final String REFRESH = Messages.getString("AppointmentView.REFRESH"); //$NON-NLS-1$

	protected static final String MODIFIER_LHORAIRE = Messages.getString("AppointmentView.MODIFIER_LHORAIRE"); //$NON-NLS-1$

	protected static final String TODAY = Messages.getString("AppointmentView.TODAY"); //$NON-NLS-1$

	protected static final String OUVRIR_PAR_PROFESSIONEL = Messages.getString("AppointmentView.OUVRIR_PAR_PROFESSIONEL"); //$NON-NLS-1$

	protected static final String OUVRIR_PAR_DATE = Messages.getString("AppointmentView.OUVRIR_PAR_DATE"); //$NON-NLS-1$

	protected static final String LISTE_DES_PROFESSIONNELS = Messages.getString("AppointmentView.LISTE_DES_PROFESSIONNELS"); //$NON-NLS-1$

	protected static final String IMPRIMER_HORAIRE = Messages.getString("AppointmentView.IMPRIMER_HORAIRE"); //$NON-NLS-1$

	protected static final String _SELECTIONNEZ_AU_MINIMUN_1_JOUR = Messages.getString("AppointmentView._SELECTIONNEZ_AU_MINIMUN_1_JOUR"); //$NON-NLS-1$

	protected static final String _SELECTIONNEZ_AU_MINIMUN_1_PROFESSIONNEL = Messages.getString("AppointmentView._SELECTIONNEZ_AU_MINIMUN_1_PROFESSIONNEL"); //$NON-NLS-1$

	protected static final String AVERTISSEMENT = Messages.getString("AppointmentView.AVERTISSEMENT"); //$NON-NLS-1$

	protected static final String _SELECTIONNEZ_15_JOURS_OU_MOINS = Messages.getString("AppointmentView._SELECTIONNEZ_15_JOURS_OU_MOINS"); //$NON-NLS-1$

	protected static final String _SELECTIONNEZ_AU_MINIMUM_1_JOUR = Messages.getString("AppointmentView._SELECTIONNEZ_AU_MINIMUM_1_JOUR"); //$NON-NLS-1$

	protected static final String _SELECTIONNEZ_15_PROFESSIONNELS_OU_MOINS = Messages.getString("AppointmentView._SELECTIONNEZ_15_PROFESSIONNELS_OU_MOINS"); //$NON-NLS-1$

	protected static final String _SELECTIONNEZ_AU_MINIMUM_1_PROFESSIONNEL = Messages.getString("AppointmentView._SELECTIONNEZ_AU_MINIMUM_1_PROFESSIONNEL"); //$NON-NLS-1$

	protected static final String RENDEZVOUS = Messages.getString("AppointmentView.RENDEZVOUS"); //$NON-NLS-1$

	protected static final String PRECEDENT_TTT = Messages.getString("AppointmentView.PRECEDENT_TTT"); //$NON-NLS-1$

	protected static final String SUIVANT_TTT = Messages.getString("AppointmentView.SUIVANT_TTT"); //$NON-NLS-1$

	protected static final String TYPE_MD = Messages.getString("AppointmentView.TYPE_MD"); //$NON-NLS-1$

    /**
     * These package-private labels name the entries of the open/close submenu and the
     * schedule-creation entry of the simple calendar's context menu.
     */
    static final String CREER_HORAIRE = Messages.getString("AppointmentView.CREER_HORAIRE"); //$NON-NLS-1$

    static final String FERMER_AM = Messages.getString("AppointmentView.FERMER_AM"); //$NON-NLS-1$

    static final String FERMER_PM = Messages.getString("AppointmentView.FERMER_PM"); //$NON-NLS-1$

    static final String FERMER_SOIR = Messages.getString("AppointmentView.FERMER_SOIR"); //$NON-NLS-1$

    static final String FERMER_JOUR = Messages.getString("AppointmentView.FERMER_JOUR"); //$NON-NLS-1$

    static final String FERMER_ = Messages.getString("AppointmentView.FERMER_"); //$NON-NLS-1$

    static final String FERMER_DEPLACER = Messages.getString("AppointmentView.FERMER_DEPLACER"); //$NON-NLS-1$

    static final String OUVRIR_AM = Messages.getString("AppointmentView.OUVRIR_AM"); //$NON-NLS-1$

    static final String OUVRIR_PM = Messages.getString("AppointmentView.OUVRIR_PM"); //$NON-NLS-1$

    static final String OUVRIR_SOIR = Messages.getString("AppointmentView.OUVRIR_SOIR"); //$NON-NLS-1$

    static final String OUVRIR_JOUR = Messages.getString("AppointmentView.OUVRIR_JOUR"); //$NON-NLS-1$

    static final String OUVRIR_ = Messages.getString("AppointmentView.OUVRIR_"); //$NON-NLS-1$

    static final String TOUS = Messages.getString("AppointmentView.TOUS"); //$NON-NLS-1$

    /**
     * These four labels reuse keys of the BaseGeneralControl, BaseScheduleEditor and
     * ScheduleEditor message groups instead of the AppointmentView group.
     */
    protected static final String TYPE_DE_RDVS = Messages.getString("BaseGeneralControl.TYPE_DE_RDVS"); //$NON-NLS-1$

    protected static final String EFFACER_LHORAIRE = Messages.getString("BaseScheduleEditor.EFFACER_LHORAIRE"); //$NON-NLS-1$

    protected static final String IMPOSSIBLE_DE_SUPPRIMER_CETTE_JOURNEE_CAR_ELLE_CONTIENT_DEJA_DES_RENDEZVOUS = Messages.getString("ScheduleEditor.IMPOSSIBLE_DE_SUPPRIMER_CETTE_JOURNEE_CAR_ELLE_CONTIENT_DEJA_DES_RENDEZVOUS"); //$NON-NLS-1$

    protected static final String INFORMATION = Messages.getString("ScheduleEditor.INFORMATION"); //$NON-NLS-1$

    protected static final String SEND_SUCCESS = Messages.getString("ScheduleEditor.SEND_SUCCESS"); //$NON-NLS-1$

    protected static final String ERROR_SEND_EMAILS = Messages.getString("ScheduleEditor.ERROR_SEND_EMAILS"); //$NON-NLS-1$

    protected static final String VOIR_RDV_EXPORT = Messages.getString("ScheduleEditor.VOIR_RDV_EXPORT"); //$NON-NLS-1$

	/**
	 * Modifier mask that the Ctrl+arrow search shortcuts compare against: Command when
	 * LibPlugin.ON_MAC, Control otherwise. The test is an exact equality on stateMask, so holding
	 * an extra modifier such as Shift turns a shortcut into a plain arrow move.
	 */
	static int ctrlCmd = LibPlugin.ON_MAC ? SWT.COMMAND : SWT.CTRL;

	private Composite parent;

	/**
	 * Professional whose schedule the simple page shows. Searches, menus, printing and refreshAll
	 * all read it, and selectProfessionnal is the method that switches it together with the type
	 * combo and the saved settings.
	 */
	IProfessionnal professionnal;

	/**
	 * Set to this class by every openView variant and read by close to find the part to hide, so
	 * close relies on one of the openView methods having run first.
	 */
	public Class myClass;

	RVDateControl rvDateControl;

	RVCalendarControl rvCalendarControl1;

	RVCalendarControl rvCalendarControl2;

	/**
	 * The simple page (calendar section, day control, note) and the advanced page (second
	 * calendar, professional list) fill the same area; actionSimpleComplex keeps exactly one of
	 * them visible.
	 */
	SashForm containerPage1;

	SashForm containerPage2;

	Action actionSimpleComplex;

	Action checkedMdWithSchedule;

	Action actionModifierHoraire;

	Action actionRefresh;

	private Action activateToday;

	private IToolBarManager manager;

	/**
	 * One menu action per appointment professional, in the order of ProfessionnalDAO's list;
	 * actionSimpleComplex enables them only while the simple page is shown.
	 */
	Action[] actionMdAppt;

	/**
	 * Month cache of day records keyed by the DateUtil.dtoc text of each day. refreshAll replaces
	 * its content only when it loads a new month, and the calendar painting, context menus and
	 * slot searches all read from it.
	 */
	Hashtable<String, AppointmentDate> lstAppointmentDate = new Hashtable<String, AppointmentDate>(250);

	/**
	 * Background for calendar days that have a record which is not a whole-day absence.
	 * disposeColors disposes it when the view is disposed.
	 */
	Color blue = DossierHibernatePlugin.getUserPreferences().getColorCalendarScheduleColor();

	/**
	 * Creates and adapts every form widget of the view; it is disposed together with the colors in
	 * disposeColors.
	 */
	private final FormToolkit toolkit = new FormToolkit(Display.getDefault());

	Table tblProf;

	private MyButton btnOpenByDate;

	private MyButton btnOpenByProf;

	protected Button btnPrev;

	protected Button btnNext;

	protected Button btnNextOfType;

	private Section sectionCalendar;

	/**
	 * Top sash weight used while the calendar section is collapsed; sashWeightsNormal0 is the
	 * expanded value. Both are restored from and saved to the settings file.
	 */
	protected int sashWeightsNormal0NotExp = 35;

	protected int sashWeightsNormal0 = 400;

	protected int sashWeightsNormal2 = 50;

	/**
	 * Note weight used when the note is toggled closed by a double-click on its separator; any
	 * note weight of 20 or less counts as closed.
	 */
	protected final int sashWeightsNormal2Closed = 6;

	/**
	 * Weights of the simple page's three children (calendar section, day control, note). The
	 * middle weight is always derived as 1000 minus the other two, so the defaults are 400 + 550 +
	 * 50 = 1000.
	 */
	protected int[] sashWeightsNormal = new int[] { sashWeightsNormal0, 550, sashWeightsNormal2 };

	/**
	 * Mirrors the calendar section's expanded state; it chooses which top weight is used and under
	 * which settings key sashResize stores it.
	 */
	protected boolean expansionState = true;

	protected boolean apptNoteClosedState = false;

	/**
	 * Weights of the advanced page's calendar and professional-list composite, restored from
	 * settings and saved by the calendar's resize listener.
	 */
	protected int[] sashWeightsAvance = new int[] { 400, 600 };

	/**
	 * Professional id read from the settings file. setProfessionnal falls back to it when no
	 * professional is given, and -1 means none was saved.
	 */
	private int idSelectedProf = -1;

	/**
	 * Shared by every instance of the view; it is restored from the settings key autoCloseDelay
	 * and written with a default of 7 when the settings file is first created.
	 */
	public static int autoCloseDelay = 7;

	FormCombo comboPeriodType;

	MyText txtNomDuTemplate;

	/**
	 * State of the '>>' cross-professional search: the dates found, the key (period type plus
	 * name) they were found for, the index currently shown, and the day count of the last search.
	 * '___' never equals a key built from a number, so resetting to it forces a rebuild.
	 */
	private List<AppointmentDate> apptDateListSpeciale = new ArrayList<AppointmentDate>();

	String typePourListeSpeciale = "___"; //$NON-NLS-1$

	private int profActifListeSpecial = 0;

	private long lastFindNextAvailableAppt = 0;

	/**
	 * While true, refreshAll returns at once. It starts true so that calendar callbacks fired
	 * while the view is built load nothing before setInitialControlValue picks the professional.
	 * changeActiveDate raises it briefly so that several calendar changes end in a single refresh.
	 */
	private boolean settingInitialValues = true;

	AppointmentLists apptLists = AppointmentLists.getInstance();

	/**
	 * Appointment type id last passed to AppointmentLists; refreshAll falls back to 1 when the
	 * type combo has no usable selection.
	 */
	int typeAppt = -1;

	/**
	 * Year and month last loaded into lstAppointmentDate. refreshAll reloads only when this pair,
	 * read as a yyyymm number, is greater than the displayed month. The reset value {9999, 99}
	 * reads as 999999, which always exceeds it, and doClearMapsThenRefreshAll restores that value.
	 */
	int[] activeCalendar = new int[] { 9999, 99 };

	/**
	 * Colors created by getColor, one per RGB, so that repeated lookups of the same status color
	 * reuse a single SWT Color; all of them are disposed with the view.
	 */
	private final HashMap<RGB, Color> lstColors = new HashMap<RGB, Color>(350, (float) 0.90);

	protected FormCombo cmbTypeAppointment;

	protected Button btnShowAll;

	protected FormCombo cmbTypeProfessionnal;

	/**
	 * Appointment types offered for the current professional, sorted by code;
	 * fillCmbTypeAppointment rebuilds the list whenever the professional changes.
	 */
	protected List<TypeAppointment> itemsApptsList = null;

	/**
	 * Orders appointment types by their code string, so the combo lists them alphabetically by
	 * code.
	 */
	protected Comparator<TypeAppointment> compTypeAppt = new Comparator<TypeAppointment>() {
		@Override
		public int compare(final TypeAppointment o1, final TypeAppointment o2) {
			return o1.getCode().compareTo(o2.getCode());
		}
	};

	public long lastLoadAppt = 0;

	/**
	 * True between an edit of the note text and its save; saveNoteApptData does nothing while it
	 * is false.
	 */
	public boolean noteApptModified = false;

	protected Composite compNoteAppt;

	protected AssistText txtNoteAppt;

	/**
	 * Pending autosave of the note. setApptModified replaces it on every edit and cancels it once
	 * the note is saved.
	 */
	protected Timer time = null;

	/**
	 * Rebuilds the view's toolbar and menu from scratch, removing old items first so it can run
	 * again without duplicates. The run handlers reference the pages, the table and actionMdAppt,
	 * so it is called after those exist.
	 */
	protected void fillToolBar() {
		this.manager = this.getViewSite().getActionBars().getToolBarManager();
		this.manager.removeAll();

		this.actionSimpleComplex = new Action() {
			@Override
			public void run() {
				// Checked means the advanced page. The toggle swaps page visibility and enables
				// the 'check professionals with a schedule' action only on the advanced page,
				// while schedule editing, refresh and the per-professional menu entries stay on
				// the simple page.
				AppointmentView.this.actionSimpleComplex.setToolTipText(AppointmentView.this.actionSimpleComplex.isChecked() ? AppointmentView.SIMPLE : AppointmentView.AVANCE);
				AppointmentView.this.containerPage1.setVisible(!AppointmentView.this.actionSimpleComplex.isChecked());
				AppointmentView.this.containerPage2.setVisible(AppointmentView.this.actionSimpleComplex.isChecked());
				AppointmentView.this.checkedMdWithSchedule.setEnabled(AppointmentView.this.actionSimpleComplex.isChecked());
				AppointmentView.this.actionModifierHoraire.setEnabled(!AppointmentView.this.actionSimpleComplex.isChecked());
				AppointmentView.this.actionRefresh.setEnabled(!AppointmentView.this.actionSimpleComplex.isChecked());

				for (final Action element : AppointmentView.this.actionMdAppt) {
					element.setEnabled(!AppointmentView.this.actionSimpleComplex.isChecked());
				}
				// When switching pages and no professional is checked in the advanced list, the
				// current professional's row is checked so the advanced actions have at least one
				// row.
				AppointmentView.this.setDefaultProfessionnal();
			}
		};
		// Starts unchecked, which matches containerPage2 having been hidden when the pages were
		// created.
		this.actionSimpleComplex.setChecked(false);
		this.actionSimpleComplex.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "change.gif"))); //$NON-NLS-1$
		this.actionSimpleComplex.setToolTipText(AppointmentView.AVANCE);
		this.manager.add(this.actionSimpleComplex);

		this.checkedMdWithSchedule = new Action() {
			@Override
			public void run() {
				AppointmentView.this.checkProfessionnalWithSchedule();
			}
		};
		this.checkedMdWithSchedule.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "checked.gif"))); //$NON-NLS-1$
		this.checkedMdWithSchedule.setToolTipText(AppointmentView.COCHER_LES_PROFESSIONNELS_AYANT_UN_HORAIRE_LA_JOURNEE_SELECTIONNEE);
		// Starts disabled because it acts on the advanced page's table, which is hidden until the
		// toggle is checked.
		this.checkedMdWithSchedule.setEnabled(false);
		this.manager.add(this.checkedMdWithSchedule);

		this.actionModifierHoraire = new Action() {
			@Override
			public void run() {
				AppointmentView.this.openScheduler();
			}
		};
		this.actionModifierHoraire.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "edit.gif"))); //$NON-NLS-1$
		this.actionModifierHoraire.setToolTipText(AppointmentView.MODIFIER_LHORAIRE);
		this.manager.add(this.actionModifierHoraire);

		this.actionRefresh = new Action() {
			@Override
			public void run() {
				AppointmentView.this.doClearMapsThenRefreshAll();
			}
		};
		this.actionRefresh.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "refresh.gif"))); //$NON-NLS-1$
		// F5 is not a real accelerator here; the key listener on the simple calendar canvas
		// handles it.
		this.actionRefresh.setToolTipText(AppointmentView.REFRESH + " (F5)"); //$NON-NLS-1$
		this.manager.add(this.actionRefresh);

		this.activateToday = new Action() {
			@Override
			public void run() {
				AppointmentView.this.activateToday();
			}
		};
		this.activateToday.setImageDescriptor(ImageDescriptor.createFromImage(IconGetter.getIcon(Display.getDefault(), "calendar.gif"))); //$NON-NLS-1$
		this.activateToday.setText(""); //$NON-NLS-1$
		this.activateToday.setToolTipText(AppointmentView.TODAY);
		this.manager.add(this.activateToday);

		this.manager.update(true);

		final IMenuManager mmanager = this.getViewSite().getActionBars().getMenuManager();
		mmanager.removeAll();

		// The array is sized to the appointment professional list, and each action captures its
		// own prof so that choosing it switches the simple page to that professional.
		this.actionMdAppt = new Action[ProfessionnalDAO.getLstAppointmentProfessionnals().size()];
		for (int mdIndex = 0; mdIndex < ProfessionnalDAO.getLstAppointmentProfessionnals().size(); mdIndex++) {
			final Professionnal prof = ProfessionnalDAO.getLstAppointmentProfessionnals().get(mdIndex);
			this.actionMdAppt[mdIndex] = new Action() {
				@Override
				public void run() {
					AppointmentView.this.selectProfessionnal(prof);
				}
			};
			this.actionMdAppt[mdIndex].setText(prof.getPerson().getLastName() + " " + prof.getPerson().getFirstName()); //$NON-NLS-1$
			mmanager.add(this.actionMdAppt[mdIndex]);
		}
		mmanager.update(true);
	}

	@Override
	public void createMyPartControl(final Composite theParent) {
		this.parent = theParent;

		// On disposal an unsaved note is saved before the colors and the toolkit are released,
		// because saving still reads the note widget.
		this.parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent arg0) {
				if (AppointmentView.this.isNoteApptModified()) {
					AppointmentView.this.saveNoteApptData();
				}
				AppointmentView.this.disposeColors();
			}
		});

		this.parent.setBackground(LibPlugin.white);
		FormLayout layout = new FormLayout();
		layout.spacing = 0;
		layout.marginBottom = 0;
		layout.marginLeft = 2;
		layout.marginRight = 2;
		layout.marginTop = 5;
		this.parent.setLayout(layout);

		// Both pages are attached to the full parent area and overlap; containerPage2 is hidden at
		// once so the simple page shows first.
		this.containerPage1 = new SashForm(this.parent, SWT.VERTICAL);
		this.toolkit.adapt(this.containerPage1);

		this.containerPage2 = new SashForm(this.parent, SWT.VERTICAL);
		this.toolkit.adapt(this.containerPage2);
		this.containerPage2.setVisible(false);

		// A collapsible section holds the calendar and the search row; collapsing it changes the
		// top sash weight through the expansion listener below.
		this.sectionCalendar = this.toolkit.createSection(this.containerPage1, Section.TWISTIE);
		this.toolkit.createCompositeSeparator(this.sectionCalendar);
		Composite composite1 = this.toolkit.createComposite(this.sectionCalendar);
		composite1.setLayout(layout);
		this.sectionCalendar.setClient(composite1);

		this.rvCalendarControl1 = new RVCalendarControl(composite1, 1);
		// Keyboard navigation on the calendar acts only while the day control is in
		// appointment-editing mode. In period-editing mode every key is ignored here.
		this.rvCalendarControl1.getCanvas().addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(final KeyEvent e) {
				if (AppointmentView.this.rvDateControl.getMode() == RVDateControl.MODE_APPOINTMENTS_EDITION) {
					if (e.keyCode == SWT.F5) {
						if (AppointmentView.this != null) {
							AppointmentView.this.doClearMapsThenRefreshAll();
						}
						return;
					}
					// Ctrl or Command with Up or Down searches backward or forward for a free slot
					// of the selected period type. These tests come before the plain-arrow
					// branches, which move the date by a week (±7) or a day (±1), so the modified
					// keys are not taken as plain moves.
					if (e.keyCode == SWT.ARROW_UP && e.stateMask == AppointmentView.ctrlCmd) {
						AppointmentView.this.findPreviousEmptyAppointmentSpace(AppointmentView.this.comboPeriodType.getSelectionIndex());
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else if (e.keyCode == SWT.ARROW_DOWN && e.stateMask == AppointmentView.ctrlCmd) {
						AppointmentView.this.findNextEmptyAppointmentSpace(AppointmentView.this.comboPeriodType.getSelectionIndex(), (TypeAppointment) AppointmentView.this.cmbTypeAppointment.getData(String.valueOf(AppointmentView.this.cmbTypeAppointment.getSelectionIndex())));
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else if (e.keyCode == SWT.ARROW_UP) {
						AppointmentView.this.changeActiveDate(AppointmentView.this.rvCalendarControl1.getSelectedDate()[0], -7);
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else if (e.keyCode == SWT.ARROW_DOWN) {
						AppointmentView.this.changeActiveDate(AppointmentView.this.rvCalendarControl1.getSelectedDate()[0], 7);
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else if (e.keyCode == SWT.ARROW_LEFT) {
						AppointmentView.this.changeActiveDate(AppointmentView.this.rvCalendarControl1.getSelectedDate()[0], -1);
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else if (e.keyCode == SWT.ARROW_RIGHT) {
						AppointmentView.this.changeActiveDate(AppointmentView.this.rvCalendarControl1.getSelectedDate()[0], 1);
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else if (e.keyCode == 'T' || e.keyCode == 't') {
						AppointmentView.this.changeActiveDate(LocalDate.today(), 0);
						AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
					} else {
						// Any other key reaches this branch. An existing selected appointment, or
						// otherwise a new one made from the selected period, is the candidate to
						// open. createAppointmentForSelection therefore runs on any key that falls
						// through here while a period is selected, whether or not it is Enter.
						final boolean hasDoneCR = e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR;

						Appointment canBeToOpen = null;

						if (AppointmentView.this.rvDateControl.getSelectedAppointment() != null && AppointmentView.this.rvDateControl.getSelectedAppointment().getAppointment() != null) {
							canBeToOpen = AppointmentView.this.rvDateControl.getSelectedAppointment().getAppointment();
						}

						if (canBeToOpen == null && AppointmentView.this.rvDateControl.selectedPeriod != null) {
							canBeToOpen = AppointmentView.this.rvDateControl.createAppointmentForSelection();
						}

						if (canBeToOpen != null && hasDoneCR && e.stateMask == AppointmentView.ctrlCmd) {
							// With Ctrl or Command held, a selection that already holds an
							// appointment is given a new appointment for the selection, so the
							// patient is assigned to a new booking rather than to the existing
							// one.
							if (AppointmentView.this.rvDateControl.getSelectedAppointment() != null && AppointmentView.this.rvDateControl.getSelectedAppointment().getAppointment() != null) {
								canBeToOpen = AppointmentView.this.rvDateControl.createAppointmentForSelection();
							}
							AppointmentView.this.rvDateControl.assignPatientToThisRv(canBeToOpen);

						} else if (hasDoneCR) {
							// Plain Enter checks only the current professional's row, because
							// openMultiApppointment takes its professionals from the table's
							// checked rows, and then opens the selected dates.
							for (int i = 0; i < AppointmentView.this.tblProf.getItemCount(); i++) {
								if (((Professionnal) AppointmentView.this.tblProf.getItem(i).getData()).getId().intValue() == AppointmentView.this.professionnal.getId().intValue()) {
									AppointmentView.this.tblProf.getItem(i).setChecked(true);
								} else {
									AppointmentView.this.tblProf.getItem(i).setChecked(false);
								}
							}
							AppointmentView.this.openMultiApppointment(AppointmentView.this.rvCalendarControl1.getSelectedDate(), false);
						}
					}
				}
			}
		});
		this.rvCalendarControl1.getCanvas().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDoubleClick(final MouseEvent arg0) {
				// A double-click on the calendar also opens the multi-professional editor,
				// restricted to the current professional by checking only that row.
				for (int i = 0; i < AppointmentView.this.tblProf.getItemCount(); i++) {
					if (((Professionnal) AppointmentView.this.tblProf.getItem(i).getData()).getId().intValue() == AppointmentView.this.professionnal.getId().intValue()) {
						AppointmentView.this.tblProf.getItem(i).setChecked(true);
					} else {
						AppointmentView.this.tblProf.getItem(i).setChecked(false);
					}
				}
				AppointmentView.this.openMultiApppointment(AppointmentView.this.rvCalendarControl1.getSelectedDate(), false);
			}
		});
		this.btnPrev = this.toolkit.createButton(composite1, "", SWT.ARROW | SWT.LEFT); //$NON-NLS-1$
		this.btnPrev.setToolTipText(AppointmentView.PRECEDENT_TTT);
		this.btnPrev.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The left arrow button searches backward from the selected day and start time for
				// a free slot of the selected period type.
				AppointmentView.this.findPreviousEmptyAppointmentSpace(AppointmentView.this.comboPeriodType.getSelectionIndex());
			}
		});

		this.comboPeriodType = new FormCombo(composite1, SWT.READ_ONLY, this.toolkit);

		// Period type labels come from AppointmentPeriod. The selection index is the type number
		// passed to the slot searches and to AppointmentLists.setTypePeriode.
		this.comboPeriodType.setItems(AppointmentPeriod.getAPPOINTMENT_TYPE_TEXT());
		this.comboPeriodType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				// A new period type invalidates the '>>' cache. The combo is recolored with that
				// type's status color before the calendar repaints with the new counts.
				AppointmentView.this.typePourListeSpeciale = "___"; //$NON-NLS-1$
				AppointmentView.this.apptLists.setTypePeriode(AppointmentView.this.comboPeriodType.getSelectionIndex());

				AppointmentView.this.comboPeriodType.setBackground(AppointmentView.this.getColor(AppointmentPeriod.getStatusColor(AppointmentView.this.comboPeriodType.getSelectionIndex())));
				AppointmentView.this.rvCalendarControl1.refresh();

			}
		});
		this.comboPeriodType.select(0);

		this.txtNomDuTemplate = new MyText(composite1, this.toolkit, SWT.NONE);
		// Gaining focus invalidates the '>>' cache. Losing it stores the upper-cased template name
		// in AppointmentLists as a filter and repaints the calendar.
		this.txtNomDuTemplate.addFocusListener(new FocusAdapter() {

			@Override
			public void focusGained(final FocusEvent arg0) {
				AppointmentView.this.typePourListeSpeciale = "___"; //$NON-NLS-1$
			}

			@Override
			public void focusLost(final FocusEvent arg0) {
				AppointmentView.this.apptLists.setTemplateName(AppointmentView.this.txtNomDuTemplate.getText().toUpperCase());
				AppointmentView.this.rvCalendarControl1.refresh();
			}
		});

		this.txtNomDuTemplate.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				// Enter in the template-name field starts the same forward slot search as the
				// right arrow button.
				if (e.character == '\r') {
					AppointmentView.this.btnNext.setFocus();
					AppointmentView.this.findNextEmptyAppointmentSpace(AppointmentView.this.comboPeriodType.getSelectionIndex(), (TypeAppointment) AppointmentView.this.cmbTypeAppointment.getData(String.valueOf(AppointmentView.this.cmbTypeAppointment.getSelectionIndex())));
				}
			}
		});

		this.btnNext = this.toolkit.createButton(composite1, "", SWT.ARROW | SWT.RIGHT); //$NON-NLS-1$
		this.btnNext.setToolTipText(AppointmentView.SUIVANT_TTT);
		this.btnNext.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				AppointmentView.this.btnNext.setFocus();
				// Forward search from the selected day; the appointment type is read back from the
				// combo's data stored under the index string, and its duration is the slot length
				// wanted.
				AppointmentView.this.findNextEmptyAppointmentSpace(AppointmentView.this.comboPeriodType.getSelectionIndex(), (TypeAppointment) AppointmentView.this.cmbTypeAppointment.getData(String.valueOf(AppointmentView.this.cmbTypeAppointment.getSelectionIndex())));
			}
		});

		this.btnNextOfType = this.toolkit.createButton(composite1, ">>", SWT.NONE); //$NON-NLS-1$
		this.btnNextOfType.setToolTipText(AppointmentView.SUIVANT_TTT + AppointmentView.TYPE_MD);
		this.btnNextOfType.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				AppointmentView.this.btnNextOfType.setFocus();
				// The '>>' button searches across every appointment professional, starting from
				// today, for the given period type and template name.
				AppointmentView.this.findNextEmptyAppointmentTypeNom(AppointmentView.this.comboPeriodType.getSelectionIndex(), AppointmentView.this.txtNomDuTemplate.getText(), (TypeAppointment) AppointmentView.this.cmbTypeAppointment.getData(String.valueOf(AppointmentView.this.cmbTypeAppointment.getSelectionIndex())));
			}
		});

		final Label lblTypeAppointment = this.toolkit.createLabel(composite1, AppointmentView.TYPE_DE_RDVS);

		this.cmbTypeAppointment = new FormCombo(composite1, SWT.READ_ONLY, this.toolkit);
		this.cmbTypeAppointment.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {

				// fillCmbTypeAppointment stored each TypeAppointment as widget data under its
				// index string; selecting one sets the type filter, recolors the combo and
				// repaints the calendar.
				final TypeAppointment selectedTypeAppt = (TypeAppointment) AppointmentView.this.cmbTypeAppointment.getData(String.valueOf(AppointmentView.this.cmbTypeAppointment.getSelectionIndex()));
				AppointmentView.this.apptLists.setTypeAppt(selectedTypeAppt.getId());
				AppointmentView.this.cmbTypeAppointment.setBackground(AppointmentView.this.getColor(selectedTypeAppt.getStatusColor()));
				AppointmentView.this.rvCalendarControl1.refresh();
			}
		});

		this.btnShowAll = this.toolkit.createButton(composite1, AppointmentView.TOUS, SWT.CHECK);
		// Starts from the plug-in-wide LibPlugin.showAllAppts flag, which the slot searches also
		// pass to AppointmentLists.
		this.btnShowAll.setSelection(LibPlugin.showAllAppts);

		this.rvDateControl = new RVDateControl(this.containerPage1, RVDateControl.MULTI_MODE, false);
		this.rvDateControl.setView(this);
		// Only refreshed and reloaded events are forwarded, so open appointment editors for that
		// date are refreshed as well; scale and hour changes need nothing here.
		this.rvDateControl.addDateListener(new RVDateControl.IRVDateListener() {
			@Override
			public void scaleChanged(final int scale) {
			}

			@Override
			public void startHourChanged(final int startHour) {
			}

			@Override
			public void endHourChanged(final int endHour) {
			}

			@Override
			public void refreshed(final AppointmentDate date) {
				IntroPlugin.getDefault().refreshAppointmentsEditors(date);
			}

			@Override
			public void reloaded(final AppointmentDate date) {
				IntroPlugin.getDefault().refreshAppointmentsEditors(date);
			}

		});

		this.compNoteAppt = this.toolkit.createComposite(this.containerPage1);
		FormLayout fl = new FormLayout();
		layout.spacing = 0;
		layout.marginBottom = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;
		this.compNoteAppt.setLayout(fl);
		final Composite sepNote = this.toolkit.createCompositeSeparator(this.compNoteAppt);
		this.txtNoteAppt = new AssistText(this.compNoteAppt, this.toolkit);

        // Completion proposals for the note come from the proposal type of control -23, limited to
        // the current user's person when one is linked. Any failure is only logged, so the view
        // still opens without proposals.
        try {
	           User user = DossierHibernatePlugin.getCurrentUser();
	           List<ICompletionProposalHibernate> lstCompletions = null;
	           if (user.getIdPerson() != null) {
	                lstCompletions =  BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23),
	                	user.getIdPerson());
	           } else {
	        	   lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-23));
	           }

	           this.txtNoteAppt.addCompletionProposals(lstCompletions);
        } catch (Exception e) {
        	LibPlugin.log("erreur", e);
        }

		// Only edits made while the note has focus are copied into the selected appointment, so
		// filling the text from code does not mark it modified. Each copied edit restarts the 15
		// second autosave.
		this.txtNoteAppt.getStyledText().addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent arg0) {
				if (AppointmentView.this.rvDateControl.getSelectedAppointment() != null && AppointmentView.this.txtNoteAppt.getStyledText().isFocusControl()) {
					AppointmentView.this.rvDateControl.getSelectedAppointment().setApptNote(AppointmentView.this.txtNoteAppt.getText());
					AppointmentView.this.setApptModified(true);
				}
			}
		});
		// Leaving the note copies its text once more and saves at once, without waiting for the
		// autosave timer.
		this.txtNoteAppt.getStyledText().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent arg0) {
				if (AppointmentView.this.rvDateControl.getSelectedAppointment() != null) {
					AppointmentView.this.rvDateControl.getSelectedAppointment().setApptNote(AppointmentView.this.txtNoteAppt.getText());
					AppointmentView.this.saveNoteApptData();
				}
			}
		});
		// The note stays disabled until setNoteApptData receives an appointment.
		this.txtNoteAppt.getStyledText().setEnabled(false);

		this.sectionCalendar.addExpansionListener(

		new IExpansionListener() {
			@Override
			public void expansionStateChanged(final ExpansionEvent e) {
				// Example: collapsing with weights {400, 550, 50} gives {35, 1000 − (35 + 50) =
				// 915, 50}, and expanding again restores {400, 550, 50}.
				AppointmentView.this.expansionState = e.getState();
				if (!AppointmentView.this.expansionState) {
					AppointmentView.this.sashWeightsNormal[0] = AppointmentView.this.sashWeightsNormal0NotExp;
				} else {
					AppointmentView.this.sashWeightsNormal[0] = AppointmentView.this.sashWeightsNormal0;
				}
				AppointmentView.this.sashWeightsNormal[1] = 1000 - (AppointmentView.this.sashWeightsNormal[0] + AppointmentView.this.sashWeightsNormal[2]);
				AppointmentView.this.containerPage1.setWeights(AppointmentView.this.sashWeightsNormal);

				try {
					// The settings file is loaded before the new values are written, so keys
					// written elsewhere survive the save; an IOException is only printed.
					final DialogSettings ds = new DialogSettings("appointmentview"); //$NON-NLS-1$
					if (new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
						ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
					}
					ds.put("expansionState", e.getState());
					ds.put("sizeRdvs", RVDateControl.getSizeRVpixel());
					ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
				} catch (final IOException e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public void expansionStateChanging(final ExpansionEvent e) {
			}
		});
		this.sectionCalendar.addListener(SWT.Resize, new Listener() {

			@Override
			public void handleEvent(final Event e) {
				// Any resize of the section persists the simple page's weights through sashResize.
				AppointmentView.this.sashResize();
			}
		});
		sepNote.addListener(SWT.MouseDoubleClick, new Listener() {

			@Override
			public void handleEvent(final Event e) {
				// A double-click on the note separator toggles the note. A weight above 20 shrinks
				// it to 6; otherwise it returns to sashWeightsNormal2. The middle weight takes the
				// rest of 1000, e.g. top 400 and note 50 become {400, 944, 6}.
				final int[] w = AppointmentView.this.containerPage1.getWeights();
				if (w[2] > 20) {
					AppointmentView.this.apptNoteClosedState = true;
					w[2] = AppointmentView.this.sashWeightsNormal2Closed;
					w[1] = 1000 - (AppointmentView.this.sashWeightsNormal[0] + w[2]);
				} else {
					AppointmentView.this.apptNoteClosedState = false;
					w[2] = AppointmentView.this.sashWeightsNormal2;
					w[1] = 1000 - (AppointmentView.this.sashWeightsNormal[0] + w[2]);
				}
				AppointmentView.this.containerPage1.setWeights(w);
			}
		});
		// Resizing the note area also saves the weights through sashResize.
		this.compNoteAppt.addListener(SWT.Resize, new Listener() {

			@Override
			public void handleEvent(final Event e) {
				AppointmentView.this.sashResize();
			}
		});
		// ************COMP 2
		this.rvCalendarControl2 = new RVCalendarControl(this.containerPage2, 1);
		final Composite composite2 = this.toolkit.createComposite(this.containerPage2);
		composite2.setLayout(layout);

		this.rvCalendarControl2.addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(final Event e) {
				// The advanced weights are saved on resize only when the calendar weight is at
				// least 50 and sashWeightsAvance[0] is not 0.
				final int[] weights = AppointmentView.this.containerPage2.getWeights();
				if (AppointmentView.this.sashWeightsAvance[0] != 0 && weights[0] >= 50) {
					try {
						final DialogSettings ds = new DialogSettings("appointmentview"); //$NON-NLS-1$
						if (new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
							ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
						}
						ds.put("sashWeightsAvance0", weights[0]);
						ds.put("sashWeightsAvance1", weights[1]);
						ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
					} catch (final IOException e1) {
						e1.printStackTrace();
					}
				}
			}

		});
		this.btnOpenByProf = new MyButton(composite2, AppointmentView.OUVRIR_PAR_PROFESSIONEL, SWT.NONE, this.toolkit);
		this.btnOpenByDate = new MyButton(composite2, AppointmentView.OUVRIR_PAR_DATE, SWT.NONE, this.toolkit);
		this.cmbTypeProfessionnal = new FormCombo(composite2, SWT.READ_ONLY, this.toolkit);
		this.cmbTypeProfessionnal.setItems(Professionnal.PROFESSIONNAL_TYPE_TEXT);

		final MyLabel lblProf = new MyLabel(composite2, AppointmentView.LISTE_DES_PROFESSIONNELS, SWT.NONE, this.toolkit);

		// One checkable row per appointment professional. Each row's data is the Professionnal
		// itself, which the checked-row helpers cast back.
		this.tblProf = this.toolkit.createTable(composite2, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION);
		for (int i = 0; i < ProfessionnalDAO.getLstAppointmentProfessionnals().size(); i++) {
			final TableItem item = new TableItem(this.tblProf, SWT.NONE);
			item.setText(ProfessionnalDAO.getLstAppointmentProfessionnals().get(i).getName());
			item.setData(ProfessionnalDAO.getLstAppointmentProfessionnals().get(i));
		}

		this.btnOpenByProf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				// Opens the multi editor grouped by professional for the dates selected on the
				// advanced calendar and the checked professionals.
				AppointmentView.this.openMultiApppointment(AppointmentView.this.rvCalendarControl2.getSelectedDate(), false);
			}
		});
		this.btnOpenByDate.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				AppointmentView.this.openMultiApppointment(AppointmentView.this.rvCalendarControl2.getSelectedDate(), true);
			}
		});
		this.cmbTypeProfessionnal.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				// The combo index is compared with each professional's type number to decide which
				// rows are checked.
				AppointmentView.this.selectProfOfType(AppointmentView.this.cmbTypeProfessionnal.getSelectionIndex());
			}
		});
		this.btnShowAll.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent arg0) {
				// Writes the plug-in-wide flag, so every reader of LibPlugin.showAllAppts sees the
				// change, then reloads the view.
				LibPlugin.showAllAppts = AppointmentView.this.btnShowAll.getSelection();
				AppointmentView.this.refreshAll();
			}

		});

		// Feeds the simple calendar's painting. Per-day values come from AppointmentLists keyed by
		// the day count since 1970, as prepared by setDataKeyItems in refreshAll, or from
		// lstAppointmentDate keyed by dtoc text.
		this.rvCalendarControl1.setRVCalendarListener(new IRVCalendarListener() {
			@Override
			public String getStringInfo(final LocalDate date) {
				String ret = null;
				// Day info text is returned only for days that have a record in the month cache;
				// other days get null.
				final AppointmentDate appointmentDate = AppointmentView.this.lstAppointmentDate.get(DateUtil.dtoc(date));
				if (appointmentDate != null) {
					ret = AppointmentView.this.apptLists.apptsInfoGetValue(new Long(date.dayFrom1970));
				}
				return ret;
			}

			@Override
			public double getRatioAvailableRdvs(final LocalDate date) {
				return AppointmentView.this.apptLists.apptsRatioGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public int getNumberTypeAppointment(final LocalDate date) {
				return AppointmentView.this.apptLists.apptsOfTypeGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public boolean getApptHasToMoveAppt(final LocalDate date) {
				// Both flags below are true as soon as AppointmentLists reports one or more
				// matching appointments for the day.
				if (AppointmentView.this.apptLists.apptsToMoveGetValue(new Long(date.dayFrom1970)) > 0) {
					return true;
				}
				return false;
			}

			@Override
			public boolean getApptHasToDevance(final LocalDate date) {
				if (AppointmentView.this.apptLists.apptsToDevanceGetValue(new Long(date.dayFrom1970)) > 0) {
					return true;
				}
				return false;
			}

			@Override
			public int getAbsences(final LocalDate date) {
				return AppointmentView.this.apptLists.absenceCountGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public int getOnCalls(final LocalDate date) {
				return AppointmentView.this.apptLists.onCallCountGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public String getMessageAbsence(final LocalDate date) {
				return AppointmentView.this.apptLists.messageAbsenceGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public String getMessageOnCall(final LocalDate date) {
				return AppointmentView.this.apptLists.messageOnCallGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public Color getBackgroundColor(final LocalDate date) {
				Color ret = null;
				final AppointmentDate appointmentDate = AppointmentView.this.lstAppointmentDate.get(DateUtil.dtoc(date));

				// Days with a record are tinted, except whole-day absences (day type 123), which
				// keep the default background given by null.
				if (appointmentDate != null && appointmentDate.getDayType().intValue() != 123) {
					ret = AppointmentView.this.blue;
				}
				return ret;
			}

			@Override
			public void dateDoubleClicked(final LocalDate date) {
				// Shows the clicked day; a day without a record passes null, which clears the day
				// control.
				final AppointmentDate appointmentDate = AppointmentView.this.lstAppointmentDate.get(DateUtil.dtoc(date));
				AppointmentView.this.setSectionTitle();
				AppointmentView.this.rvDateControl.showRendezVous(appointmentDate, AppointmentView.this.rvCalendarControl1.getMonth());
				AppointmentView.this.rvCalendarControl1.getCanvas().setFocus();
			}

			@Override
			public void dateClicked(final LocalDate date) {
				// A single click behaves exactly like a double-click.
				this.dateDoubleClicked(date);
			}

			@Override
			public void yearChanged() {
				// Changing the displayed year or month triggers a full refresh, which is skipped
				// while settingInitialValues is raised.
				AppointmentView.this.refreshAll();
			}

			@Override
			public void monthChanged() {
				AppointmentView.this.refreshAll();
			}

			@Override
			public String getToolTip(final LocalDate date) {
				return AppointmentView.this.apptLists.apptsToolTipsGetValue(new Long(date.dayFrom1970));
			}

			@Override
			public void createMenuItem(final Menu menu, final LocalDate[] date) {
				if (date != null) {

					int nbAbsenceDay = 0;
					int nbAbsenceAM = 0;
					int nbAbsencePM = 0;
					int nbAbsenceSR = 0;

					int nbOnCallDay = 0;
					int nbOnCallAM = 0;
					int nbOnCallPM = 0;
					int nbOnCallSR = 0;

					int nbApptDay = 0;
					int nbApptDayOC = 0;
					final int nbDay = date.length;

					// Day types: 0 available, 1 AM, 2 PM, 3 evening, 12/13/23 combinations, 123 whole day
					for (final LocalDate day : date) {
						final AppointmentDate ad = AppointmentView.this.lstAppointmentDate.get(DateUtil.dtoc(day));
						// Days without a record count only in nbDay. Example: selected days of
						// types 123, 12 and 0 give nbAbsenceDay 1, nbAbsenceAM 1, nbAbsencePM 1
						// and nbApptDay 3.
						if (ad != null) {
							if (ad.getDayType().intValue() == 123) {
								nbAbsenceDay++;
								// Pour calculer les sélectionnés
								nbApptDay++;
							} else if (ad.getDayType().intValue() == 1) {
								nbAbsenceAM++;
								// Pour calculer les sélectionnés
								nbApptDay++;

							} else if (ad.getDayType().intValue() == 2) {
								nbAbsencePM++;
								// Pour calculer les sélectionnés
								nbApptDay++;
							} else if (ad.getDayType().intValue() == 3) {
								nbAbsenceSR++;
								// Pour calculer les sélectionnés
								nbApptDay++;
							} else if (ad.getDayType().intValue() == 0) {
								// Pour calculer les sélectionnés
								nbApptDay++;
							}
							// This chain is separate from the previous one: single parts and 0 are
							// counted there and two-part combinations here, so each record still
							// counts once in nbApptDay.
							if (ad.getDayType().intValue() == 12) {
								nbAbsenceAM++;
								nbAbsencePM++;
								// Pour calculer les sélectionnés
								nbApptDay++;
							} else if (ad.getDayType().intValue() == 13) {
								nbAbsenceAM++;
								nbAbsenceSR++;
								// Pour calculer les sélectionnés
								nbApptDay++;
							} else if (ad.getDayType().intValue() == 23) {
								nbAbsencePM++;
								nbAbsenceSR++;
								// Pour calculer les sélectionnés
								nbApptDay++;
							}
							/* -------- OnCall --------- */
							if (ad.getOnCall().intValue() == 123) {
								// On-call values use the same encoding and are counted the same
								// way into the on-call counters and nbApptDayOC.
								nbOnCallDay++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							} else if (ad.getOnCall().intValue() == 1) {
								nbOnCallAM++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;

							} else if (ad.getOnCall().intValue() == 2) {
								nbOnCallPM++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							} else if (ad.getOnCall().intValue() == 3) {
								nbOnCallSR++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							} else if (ad.getOnCall().intValue() == 0) {
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							}
							if (ad.getOnCall().intValue() == 12) {
								nbOnCallAM++;
								nbOnCallPM++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							} else if (ad.getOnCall().intValue() == 13) {
								nbOnCallAM++;
								nbOnCallSR++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							} else if (ad.getOnCall().intValue() == 23) {
								nbOnCallPM++;
								nbOnCallSR++;
								// Pour calculer les sélectionnés
								nbApptDayOC++;
							}
						}
					}
					boolean hasApptDate = false;

					// Printing and the open/close submenu are enabled only when at least one
					// selected day has a record.
					hasApptDate = nbApptDay > 0;

					MenuItem item = new MenuItem(menu, SWT.PUSH);
					item.setText(AppointmentView.IMPRIMER_HORAIRE);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							// Prints the selected days for the current professional only; the
							// advanced calendar's menu prints the checked professionals instead.
							AppointmentView.this.openPrintDialog(date, false);
						}
					});
					item.setEnabled(hasApptDate);

					item = new MenuItem(menu, SWT.SEPARATOR);

					item = new MenuItem(menu, SWT.PUSH);
					item.setText(AppointmentView.CREER_HORAIRE);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							// creerHoraire skips days already in the month cache, so a mixed
							// selection only fills the gaps.
							AppointmentView.this.creerHoraire(AppointmentView.this.professionnal, date);
						}
					});
					// Example: five days with three records, one of them AM-absent, give 3 + 1 = 4
					// < 5, so the entry is enabled.
					item.setEnabled(nbApptDay + nbAbsenceDay + nbAbsenceAM + nbAbsencePM + nbAbsenceSR < nbDay);

					item = new MenuItem(menu, SWT.SEPARATOR);
					item = new MenuItem(menu, SWT.PUSH);
					item.setText(AppointmentView.EFFACER_LHORAIRE);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							// Deletes each selected day record that has no appointment and is not
							// already deleted. Its one-off template (isReusable 0 and not used by
							// another date) is deleted with its periods first. Days with
							// appointments only raise a warning, and the view reloads only if
							// something was deleted.
							boolean modified = false;
							for (final LocalDate day : date) {
								final AppointmentDate ad = AppointmentView.this.lstAppointmentDate.get(DateUtil.dtoc(day));
								// modified status 3: already deleted
								if (ad != null && ad.getModifiedStatus() != 3) {
									if (!ad.hasAppointment()) {
										if (ad.getDateTemplate() != null && ad.getDateTemplate().getIsReusable().intValue() == 0 && !BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedInDates(ad.getDateTemplate())) {
											for (final Object period : ad.getDateTemplate().getPeriods().getNotDeleted()) {
												((AppointmentPeriod) period).delete();
											}
											ad.getDateTemplate().delete();
										}
										ad.delete();
										modified = true;
									} else {
										MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AppointmentView.AVERTISSEMENT, AppointmentView.IMPOSSIBLE_DE_SUPPRIMER_CETTE_JOURNEE_CAR_ELLE_CONTIENT_DEJA_DES_RENDEZVOUS);
									}
								}
							}
							if (modified) {
								AppointmentView.this.doClearMapsThenRefreshAll();
							}
						}
					});

					item = new MenuItem(menu, SWT.SEPARATOR);
					// The absence submenu acts on the current professional only; the 'all
					// professionals' submenu further down passes null.
					final Menu menuAbsence = new Menu(menu);
					menuAbsence.setVisible(true);
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(AppointmentView.ABSENCES);
					item.setMenu(menuAbsence);

					// -999 cancels everything, a negative value removes that part
					item = new MenuItem(menuAbsence, SWT.CHECK);
					item.setText(AppointmentView.ABSENCES_JOURNEES_ENTIERES);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							// The entry's check state after the click chooses between adding the
							// whole day and clearing everything.
							final int val = ((MenuItem) e.getSource()).getSelection() ? 123 : -999;
							AppointmentView.this.modifierAbsences(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					// A part is shown checked only when every selected day with a record has it;
					// e.g. two records, one AM-absent, give 1 ≠ 2, so AM stays unchecked.
					item.setSelection(nbAbsenceDay > 0 && nbAbsenceDay == nbApptDay);
					item = new MenuItem(menuAbsence, SWT.CHECK);
					item.setText(AppointmentView.ABSENCES_AM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 1 : -1;
							AppointmentView.this.modifierAbsences(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					item.setSelection(nbAbsenceAM > 0 && nbAbsenceAM == nbApptDay);
					item = new MenuItem(menuAbsence, SWT.CHECK);
					item.setText(AppointmentView.ABSENCES_PM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 2 : -2;
							AppointmentView.this.modifierAbsences(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					item.setSelection(nbAbsencePM > 0 && nbAbsencePM == nbApptDay);
					item = new MenuItem(menuAbsence, SWT.CHECK);
					item.setText(AppointmentView.ABSENCES_SOIR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 3 : -3;
							AppointmentView.this.modifierAbsences(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					item.setSelection(nbAbsenceSR > 0 && nbAbsenceSR == nbApptDay);
					item = new MenuItem(menuAbsence, SWT.SEPARATOR);

					// Entries of this submenu pass a null professional. modifierAbsences expands
					// that to every appointment professional and carries one message through all
					// of them.
					final Menu menuAbsenceTous = new Menu(menu);
					menuAbsenceTous.setVisible(true);
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(Messages.getString("AppointmentView.TOUS_LES_PROF")); //$NON-NLS-1$
					item.setMenu(menuAbsenceTous);
					item = new MenuItem(menuAbsenceTous, SWT.PUSH);
					item.setText(AppointmentView.ABSENCES_JOURNEES_ENTIERES);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(null, date, new Integer(123), null, false);
						}
					});
					item = new MenuItem(menuAbsenceTous, SWT.PUSH);
					item.setText(AppointmentView.ABSENCES_AM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(null, date, new Integer(1), null, false);
						}
					});
					item = new MenuItem(menuAbsenceTous, SWT.PUSH);
					item.setText(AppointmentView.ABSENCES_PM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(null, date, new Integer(2), null, false);
						}
					});
					item = new MenuItem(menuAbsenceTous, SWT.PUSH);
					item.setText(AppointmentView.ABSENCES_SOIR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(null, date, new Integer(3), null, false);
						}
					});
					item = new MenuItem(menuAbsenceTous, SWT.SEPARATOR);

					item = new MenuItem(menuAbsenceTous, SWT.PUSH);
					item.setText(AppointmentView.CHANGER_TEXTE);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							// Day type 0 with changeOnlyMsg rewrites only the absence message of
							// every professional's existing records.
							AppointmentView.this.modifierAbsences(null, date, new Integer(0), null, true);
						}
					});

					item = new MenuItem(menuAbsenceTous, SWT.SEPARATOR);
					item = new MenuItem(menuAbsenceTous, SWT.PUSH);
					item.setText(AppointmentView.ANNULER_ABSENCES);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(null, date, new Integer(-999), null, false);
						}
					});

					item = new MenuItem(menuAbsence, SWT.PUSH);
					item.setText(AppointmentView.CHANGER_TEXTE);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(AppointmentView.this.professionnal, date, new Integer(0), null, true);
						}
					});

					item = new MenuItem(menuAbsence, SWT.SEPARATOR);
					item = new MenuItem(menuAbsence, SWT.PUSH);
					item.setText(AppointmentView.ANNULER_ABSENCES);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierAbsences(AppointmentView.this.professionnal, date, new Integer(-999), null, false);
						}
					});
					// Cancel is shown checked when the absence counts add up to the number of
					// records, and enabled as soon as one absent part exists.
					item.setSelection(nbAbsenceDay + nbAbsenceAM + nbAbsencePM + nbAbsenceSR == nbApptDay);
					item.setEnabled(nbAbsenceDay + nbAbsenceAM + nbAbsencePM + nbAbsenceSR > 0);

					/*
					 * On - Call
					 */
					item = new MenuItem(menu, SWT.SEPARATOR);
					// The on-call submenu has no 'all professionals' variant; modifierOnCalls
					// returns at once for a null professional.
					final Menu menuOnCall = new Menu(menu);
					menuOnCall.setVisible(true);
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(AppointmentView.ON_CALL);
					item.setMenu(menuOnCall);

					item = new MenuItem(menuOnCall, SWT.CHECK);
					item.setText(AppointmentView.ON_CALL_JOURNEES_ENTIERES);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 123 : -999;
							AppointmentView.this.modifierOnCalls(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					// On-call entries are checked by the same rule as absences, against
					// nbApptDayOC.
					item.setSelection(nbOnCallDay > 0 && nbOnCallDay == nbApptDayOC);
					item = new MenuItem(menuOnCall, SWT.CHECK);
					item.setText(AppointmentView.ON_CALL_AM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 1 : -1;
							AppointmentView.this.modifierOnCalls(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					item.setSelection(nbOnCallAM > 0 && nbOnCallAM == nbApptDayOC);
					item = new MenuItem(menuOnCall, SWT.CHECK);
					item.setText(AppointmentView.ON_CALL_PM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 2 : -2;
							AppointmentView.this.modifierOnCalls(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					item.setSelection(nbOnCallPM > 0 && nbOnCallPM == nbApptDayOC);
					item = new MenuItem(menuOnCall, SWT.CHECK);
					item.setText(AppointmentView.ON_CALL_SOIR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final int val = ((MenuItem) e.getSource()).getSelection() ? 3 : -3;
							AppointmentView.this.modifierOnCalls(AppointmentView.this.professionnal, date, new Integer(val), null, false);
						}
					});
					item.setSelection(nbOnCallSR > 0 && nbOnCallSR == nbApptDayOC);
					item = new MenuItem(menuOnCall, SWT.SEPARATOR);

					item = new MenuItem(menuOnCall, SWT.PUSH);
					item.setText(AppointmentView.CHANGER_TEXTE);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierOnCalls(AppointmentView.this.professionnal, date, new Integer(0), null, true);
						}
					});
					item = new MenuItem(menuOnCall, SWT.SEPARATOR);
					item = new MenuItem(menuOnCall, SWT.PUSH);
					item.setText(AppointmentView.ANNULER_ON_CALL);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.modifierOnCalls(AppointmentView.this.professionnal, date, new Integer(-999), null, false);
						}
					});
					item.setSelection(nbOnCallDay + nbOnCallAM + nbOnCallPM + nbOnCallSR == nbApptDayOC);
					item.setEnabled(nbOnCallDay + nbOnCallAM + nbOnCallPM + nbOnCallSR > 0);
					/* /on call */
					item = new MenuItem(menu, SWT.SEPARATOR);
					// The open/close submenu pairs index 0 with the AM label, 1 with PM, 2 with
					// evening and 3 with the whole day. The last argument of closeOrOpenDay is 0
					// to close and 1 to open.
					final Menu menuFermeture = new Menu(menu);
					menuFermeture.setVisible(true);
					item = new MenuItem(menu, SWT.CASCADE);
					item.setText(AppointmentView.FERMER_OUVRIR);
					item.setMenu(menuFermeture);
					item.setEnabled(hasApptDate);
					// last argument of closeOrOpenDay: 0 closes, 1 opens
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.FERMER_AM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(0) }, 0);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.FERMER_PM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(1) }, 0);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.FERMER_SOIR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(2) }, 0);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.FERMER_JOUR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(3) }, 0);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.FERMER_);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							// FermerHeures returns the chosen indexes; a null answer means the
							// dialog was cancelled, and nothing changes.
							final FermerHeures dialog = new FermerHeures(AppointmentView.this.getSite().getShell(), 0);
							final Integer[] rep = dialog.open();
							if (rep != null) {
								AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, rep, 0);
							}
						}
					});
					item.setEnabled(hasApptDate);

					item = new MenuItem(menuFermeture, SWT.SEPARATOR);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.OUVRIR_AM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(0) }, 1);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.OUVRIR_PM);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(1) }, 1);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.OUVRIR_SOIR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(2) }, 1);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.OUVRIR_JOUR);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, new Integer[] { new Integer(3) }, 1);
						}
					});
					item.setEnabled(hasApptDate);
					item = new MenuItem(menuFermeture, SWT.PUSH);
					item.setText(AppointmentView.OUVRIR_);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent e) {
							final FermerHeures dialog = new FermerHeures(AppointmentView.this.getSite().getShell(), 1);
							final Integer[] rep = dialog.open();
							if (rep != null) {
								AppointmentView.this.rvDateControl.closeOrOpenDay(AppointmentView.this.professionnal, date, rep, 1);
							}
						}
					});
					item.setEnabled(hasApptDate);

					item = new MenuItem(menu, SWT.CASCADE);
					// Sends confirmation emails for the selected days; in simple mode only the
					// current professional's appointments are included.
					item.setText(RVDateControl.SEND_CONFIRMS_EMAIL);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent s) {
							AppointmentView.this.sendconfirmationCourriels(date);
						}
					});

					item = new MenuItem(menu, SWT.CASCADE);
					// Opens the confirmation web page; seeApptsConfirmation acts only when exactly
					// one day is selected.
					item.setText(AppointmentView.VOIR_RDV_EXPORT);
					item.addSelectionListener(new SelectionAdapter() {
						@Override
						public void widgetSelected(final SelectionEvent s) {
							AppointmentView.this.seeApptsConfirmation(date);
						}
					});

				}
			}
		});

		// The advanced calendar shows no per-day data. Only its context menu does anything, and it
		// acts on the checked professionals.
		this.rvCalendarControl2.setRVCalendarListener(new IRVCalendarListener() {
			@Override
			public String getStringInfo(final LocalDate date) {
				return ""; //$NON-NLS-1$
			}

			@Override
			public double getRatioAvailableRdvs(final LocalDate date) {
				return 0;
			}

			@Override
			public Color getBackgroundColor(final LocalDate date) {
				return null;
			}

			@Override
			public void dateDoubleClicked(final LocalDate date) {
			}

			@Override
			public void dateClicked(final LocalDate date) {
			}

			@Override
			public void yearChanged() {
			}

			@Override
			public void monthChanged() {
			}

			@Override
			public String getToolTip(final LocalDate date) {
				return ""; //$NON-NLS-1$
			}

			@Override
			public boolean getApptHasToMoveAppt(final LocalDate date) {
				return false;
			}

			@Override
			public boolean getApptHasToDevance(final LocalDate date) {
				return false;
			}

			@Override
			public int getNumberTypeAppointment(final LocalDate date) {
				return 0;
			}

			@Override
			public int getAbsences(final LocalDate dateTemp) {
				return 0;
			}

			@Override
			public int getOnCalls(final LocalDate dateTemp) {
				return 0;
			}

			@Override
			public String getMessageAbsence(final LocalDate date) {
				return ""; //$NON-NLS-1$
			}

			@Override
			public String getMessageOnCall(final LocalDate dateTemp) {
				return ""; //$NON-NLS-1$
			}

			@Override
			public void createMenuItem(final Menu menu, final LocalDate[] dates) {
				MenuItem item = new MenuItem(menu, SWT.PUSH);
				item.setText(AppointmentView.OUVRIR_PAR_PROFESSIONEL);
				item.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e) {
						AppointmentView.this.openMultiApppointment(dates, false);
					}
				});

				item = new MenuItem(menu, SWT.PUSH);
				item.setText(AppointmentView.OUVRIR_PAR_DATE);
				item.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e) {
						AppointmentView.this.openMultiApppointment(dates, true);
					}
				});

				item = new MenuItem(menu, SWT.PUSH);
				item.setText(AppointmentView.IMPRIMER_HORAIRE);
				item.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent e) {
						AppointmentView.this.openPrintDialog(dates, true);
					}
				});
				item = new MenuItem(menu, SWT.CASCADE);
				item.setText(RVDateControl.SEND_CONFIRMS_EMAIL);
				item.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(final SelectionEvent s) {
						AppointmentView.this.sendconfirmationCourriels(dates);
					}
				});

			}
		});

		FormData data = new FormData();

		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(50);
		// Advanced page layout: the two open buttons split the top row at 50%, and the type combo,
		// the label and the table are stacked below, with the table filling the rest.
		this.btnOpenByProf.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(this.btnOpenByProf.getControl());
		data.right = new FormAttachment(100);
		this.btnOpenByDate.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(this.btnOpenByDate.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.cmbTypeProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.cmbTypeProfessionnal);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		lblProf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblProf.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		this.tblProf.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(lblTypeAppointment, -2);
		// The calendar fills composite1 down to the appointment-type row. That row (label, type
		// combo, 'all' box) is anchored above comboPeriodType.
		this.rvCalendarControl1.setLayoutData(data);

		// Pour la première page

		data = new FormData();
		data.left = new FormAttachment(2);
		data.bottom = new FormAttachment(this.comboPeriodType, 0);
		data.height = 24;
		lblTypeAppointment.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(lblTypeAppointment, 2);
		data.right = new FormAttachment(78);
		data.bottom = new FormAttachment(this.comboPeriodType, 0);
		data.height = 26;
		this.cmbTypeAppointment.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(this.cmbTypeAppointment, 2);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(this.comboPeriodType, -3);
		this.btnShowAll.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(6);
		data.bottom = new FormAttachment(99);
		data.height = 20;

		// The search row sits at 99% of the height in percentage columns: previous 0–6, period
		// type 7–56, template name 57–79, next 80–86, '>>' 87–100.
		this.btnPrev.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(7);
		data.right = new FormAttachment(56);
		data.bottom = new FormAttachment(99, 3);
		this.comboPeriodType.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(57, 2);
		data.right = new FormAttachment(79);
		data.bottom = new FormAttachment(99, 2);
		data.height = 22;
		this.txtNomDuTemplate.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(80);
		data.right = new FormAttachment(86);
		data.bottom = new FormAttachment(99);
		data.height = 20;
		this.btnNext.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(87);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(99);
		data.height = 20;
		this.btnNextOfType.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		this.containerPage1.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = 5;
		sepNote.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(sepNote, 0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		this.txtNoteAppt.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		this.containerPage2.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.rvCalendarControl2.setLayoutData(data);

		// The settings are restored after the widgets exist, because a saved slot size is applied
		// to rvDateControl directly.
		this.setValueFromSettings();
		this.startRefreshThread();

		this.fillToolBar();

	}

	/**
	 * Returns the cached Color for an RGB, creating it on the parent's display the first time.
	 * disposeColors owns and disposes every cached Color, so callers must not dispose them.
	 */
	protected Color getColor(final RGB rgb) {
		Color color = this.lstColors.get(rgb);
		if (color == null) {
			Display d = this.parent.getDisplay();
			if (d == null) {
				d = Display.getDefault();
			}
			color = new Color(d, rgb);
			this.lstColors.put(rgb, color);
		}
		return color;
	}

	/**
	 * Lists type id 1, types tied to no professional, and the current professional's own types,
	 * sorted by code. Each entry is stored as data under its index string for the listeners, and
	 * type 1 is preselected. Example: code A, name ' Suivi ', duration 15 shows 'A: Suivi, 15'
	 * plus the minutes label.
	 */
	public void fillCmbTypeAppointment() {
		this.cmbTypeAppointment.removeAll();

		this.itemsApptsList = new ArrayList<TypeAppointment>();
		for (final TypeAppointment typeAppt : TypeAppointment.getTypeAppointments()) {
			if (typeAppt.getId().intValue() == 1 || typeAppt.getProfessionnal() == null || typeAppt.getProfessionnal().getId().intValue() == this.professionnal.getId().intValue()) {
				this.itemsApptsList.add(typeAppt);
			}
		}
		Collections.sort(this.itemsApptsList, this.compTypeAppt);

		final String[] itemsTypeAppt = new String[this.itemsApptsList.size()];
		int SOValue = -1;
		int j = 0;
		for (final TypeAppointment typeAppt : this.itemsApptsList) {
			itemsTypeAppt[j] = typeAppt.getCode() + ": " + typeAppt.getName().trim() + (typeAppt.getDureeAppointment().intValue() == 0 ? "" : ", " + typeAppt.getDureeAppointment().intValue() + AppointmentView._MIN); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (typeAppt.getId().intValue() == 1) {
				SOValue = j;
			}
			this.cmbTypeAppointment.setData(String.valueOf(j), typeAppt);
			j++;
		}
		this.cmbTypeAppointment.setItems(itemsTypeAppt);
		this.cmbTypeAppointment.select(SOValue);
	}

	/**
	 * Opens the modal absence-message window prefilled with msg and returns whatever text it holds
	 * once the window is closed.
	 */
	private String getMessageAbsence(final String msg) {
		final MessageAbsenceWindow win = new MessageAbsenceWindow(LibPlugin.getDefault().getShell(), msg);
		win.open();
		return win.getTexte();
	}

	/**
	 * Applies an absence change to each day: dayType 123, 1, 2 or 3 adds a part, its negative
	 * removes that part, and -999 clears the day. With changeOnlyMsg only the message changes. A
	 * day without a record gets a new record and an empty one-off template, but only when a
	 * non-blank message is given. Returns the message used and reloads the view at the end.
	 */
	protected String modifierAbsences(final IProfessionnal professionnal, final LocalDate[] days, final Integer dayType, String message, final boolean changeOnlyMsg) {

		String messageAbsence = ""; //$NON-NLS-1$
		if (message != null) {
			messageAbsence = message;
		}
		if (professionnal == null) {

			// Each recursive call returns its message, which becomes the next call's message, so
			// after the first professional's prompt the others reuse the same text. Each recursive
			// call also reloads the view.
			for (final Professionnal prof : ProfessionnalDAO.getLstAppointmentProfessionnals()) {
				message = this.modifierAbsences(prof, days, dayType, message, changeOnlyMsg);

			}

		} else {
			// Ensures the message window is opened at most once per call, however many days are
			// selected.
			boolean firstPass = true;
			for (final LocalDate day : days) {
				final AppointmentDate apptDate = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(day, professionnal);
				if (apptDate == null) {

					// -999 never prompts; a blank answer leaves a day without a record unchanged.
					if (firstPass && messageAbsence.length() == 0 && dayType.intValue() != -999) {
						messageAbsence = this.getMessageAbsence(""); //$NON-NLS-1$
						firstPass = false;
					}

					messageAbsence = StringUtils.stripToEmpty(messageAbsence);
					if (messageAbsence.length() > 0) {
						final AppointmentDate newDate = new AppointmentDate();
						newDate.setDate(new Long(day.dayFrom1970));
						newDate.setProfessionnal(professionnal);
						newDate.setDayType(dayType);

						final AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
						newDateTemplate.setProfessionnal(professionnal);
						final StatusList newStatuslist = new StatusList();
						newDateTemplate.setPeriods(newStatuslist);
						newDateTemplate.setIsReusable(new Integer(0));
						// The template is saved before the day record that references it.
						newDateTemplate.save();

						newDate.setDateTemplate(newDateTemplate);

						newDate.setMessageAbsence(messageAbsence);

						newDate.save();

					}
				} else {

					// Any code other than -999 prompts once with the day's current message and
					// saves it, even when only the parts change.
					if (dayType.intValue() != -999) {
						if (firstPass && messageAbsence.length() == 0) {
							messageAbsence = this.getMessageAbsence(apptDate.getMessageAbsence());
							firstPass = false;
						}
						messageAbsence = StringUtils.stripToEmpty(messageAbsence);

						apptDate.setMessageAbsence(messageAbsence);
						apptDate.save();
					}

					if (!changeOnlyMsg) {
						final int dayTypeInitial = apptDate.getDayType();
						final StatusList<?> lstTemplate = apptDate.getDateTemplate().getPeriods();
						if (lstTemplate != null) {
							final List<?> periods = lstTemplate.getNotDeleted();
							final boolean hasPeriods = periods != null && periods.size() > 0;

							// Clear path: -999, or a negative code that cancels the whole stored
							// value, e.g. stored 2 and -2 give 2 + (−2) = 0. A day with open
							// periods keeps its record at type 0. An empty day keeps its record
							// only while on call; otherwise the record is deleted, and so is its
							// one-off template when no other date uses it.
							if (dayType.intValue() == -999 || (dayType.intValue() < 0 && dayTypeInitial + dayType.intValue() == 0)) {

								if (hasPeriods) {
									apptDate.setDayType(new Integer(0));
									apptDate.setMessageAbsence(messageAbsence);
									apptDate.save();
								} else {
									if (apptDate.getOnCall().intValue() != 0) {
										apptDate.setDayType(new Integer(0));
										apptDate.setMessageAbsence(""); //$NON-NLS-1$
										apptDate.save();
									} else {
										final AppointmentDateTemplate dateTemplate = apptDate.getDateTemplate();
										apptDate.delete();

										if (dateTemplate.getIsReusable().intValue() == 0 && !BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedInDates(dateTemplate)) {
											BaseAppointmentDateTemplateDAO.getInstance().delete(dateTemplate);

										}
									}
								}
							} else {
								// A blank message on a day without periods removes the absence in
								// the same way as the clear path.
								if (messageAbsence.length() == 0 && !hasPeriods) {
									if (apptDate.getOnCall().intValue() != 0) {
										apptDate.setDayType(new Integer(0));
										apptDate.setMessageAbsence(""); //$NON-NLS-1$
										apptDate.save();
									} else {
										final AppointmentDateTemplate dateTemplate = apptDate.getDateTemplate();
										apptDate.delete();

										if (dateTemplate.getIsReusable().intValue() == 0 && !BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedInDates(dateTemplate)) {
											BaseAppointmentDateTemplateDAO.getInstance().delete(dateTemplate);
										}
									}
								} else {
									// The day type is edited as a digit string. Removing: stored
									// 123 with −2 gives '13'. Adding over 123 replaces it (123 and
									// 1 give 1); a part already present is kept as is; 123 added
									// to a partial day gives 123; otherwise both strings are
									// joined and passed through StrUtils.sortIt.
									String newDayType = ""; //$NON-NLS-1$
									if (dayType.intValue() < 0) {
										newDayType = StringUtils.remove(String.valueOf(dayTypeInitial), String.valueOf(Math.abs(dayType.intValue())));
									} else {
										if (dayTypeInitial == 123) {
											newDayType = String.valueOf(dayType.intValue());
										} else if (String.valueOf(dayTypeInitial).contains(String.valueOf(dayType.intValue()))) {
											newDayType = String.valueOf(dayTypeInitial);
										} else if (dayType.intValue() != 123) {
											newDayType = StrUtils.sortIt(String.valueOf(dayTypeInitial) + String.valueOf(dayType.intValue()));

										} else {
											newDayType = "123"; //$NON-NLS-1$
										}
									}
									apptDate.setDayType(new Integer(Math.abs(Integer.valueOf(newDayType).intValue())));
									apptDate.save();
								}
							}
						}
					}
				}
			}
		}
		this.doClearMapsThenRefreshAll();
		return messageAbsence;
	}

	/**
	 * Same algorithm as modifierAbsences, applied to the onCall field and the on-call message,
	 * with dayType playing the role that keeps an emptied record alive. A null professional does
	 * nothing and returns an empty string.
	 */
	protected String modifierOnCalls(final IProfessionnal professionnal, final LocalDate[] days, final Integer onCall, String message, final boolean changeOnlyMsg) {

		String messageAbsence = ""; //$NON-NLS-1$
		if (message != null) {
			messageAbsence = message;
		}
		if (professionnal == null) {
			return ""; //$NON-NLS-1$
		} else {
			boolean firstPass = true;
			for (final LocalDate day : days) {
				final AppointmentDate apptDate = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(day, professionnal);
				if (apptDate == null) {

					if (firstPass && messageAbsence.length() == 0 && onCall.intValue() != -999) {
						messageAbsence = this.getMessageAbsence(""); //$NON-NLS-1$
						firstPass = false;
					}

					messageAbsence = StringUtils.stripToEmpty(messageAbsence);
					if (messageAbsence.length() > 0) {
						final AppointmentDate newDate = new AppointmentDate();
						newDate.setDate(new Long(day.dayFrom1970));
						newDate.setProfessionnal(professionnal);
						newDate.setOnCall(onCall);

						final AppointmentDateTemplate newDateTemplate = new AppointmentDateTemplate();
						newDateTemplate.setProfessionnal(professionnal);
						final StatusList newStatuslist = new StatusList();
						newDateTemplate.setPeriods(newStatuslist);
						newDateTemplate.setIsReusable(new Integer(0));
						newDateTemplate.save();

						newDate.setDateTemplate(newDateTemplate);

						newDate.setMessageOnCall(messageAbsence);

						newDate.save();

					}
				} else {

					if (onCall.intValue() != -999) {
						if (firstPass && messageAbsence.length() == 0) {
							messageAbsence = this.getMessageAbsence(apptDate.getMessageOnCall());
							firstPass = false;
						}
						messageAbsence = StringUtils.stripToEmpty(messageAbsence);

						apptDate.setMessageOnCall(messageAbsence);
						apptDate.save();
					}

					if (!changeOnlyMsg) {
						final int onCallInitial = apptDate.getOnCall();
						final StatusList<?> lstTemplate = apptDate.getDateTemplate().getPeriods();
						if (lstTemplate != null) {
							final List<?> periods = lstTemplate.getNotDeleted();
							final boolean hasPeriods = periods != null && periods.size() > 0;

							if (onCall.intValue() == -999 || (onCall.intValue() < 0 && onCallInitial + onCall.intValue() == 0)) {

								if (hasPeriods) {
									// Unlike the absence version, clearing on-call on a day with
									// periods also blanks the on-call message.
									apptDate.setOnCall(new Integer(0));
									apptDate.setMessageOnCall(""); //$NON-NLS-1$
									apptDate.save();
								} else {
									if (apptDate.getDayType().intValue() != 0) {
										apptDate.setOnCall(new Integer(0));
										apptDate.setMessageOnCall(""); //$NON-NLS-1$
										apptDate.save();
									} else {
										final AppointmentDateTemplate dateTemplate = apptDate.getDateTemplate();
										apptDate.delete();

										if (dateTemplate.getIsReusable().intValue() == 0 && !BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedInDates(dateTemplate)) {
											BaseAppointmentDateTemplateDAO.getInstance().delete(dateTemplate);

										}
									}
								}
							} else {
								if (messageAbsence.length() == 0 && !hasPeriods) {
									if (apptDate.getDayType().intValue() != 0) {
										apptDate.setOnCall(new Integer(0));
										apptDate.setMessageOnCall(""); //$NON-NLS-1$
										apptDate.save();
									} else {
										final AppointmentDateTemplate dateTemplate = apptDate.getDateTemplate();
										apptDate.delete();

										if (dateTemplate.getIsReusable().intValue() == 0 && !BaseAppointmentDateTemplateDAO.getInstance().isDateTemplateUsedInDates(dateTemplate)) {
											BaseAppointmentDateTemplateDAO.getInstance().delete(dateTemplate);
										}
									}
								} else {
									String newDayType = ""; //$NON-NLS-1$
									if (onCall.intValue() < 0) {
										newDayType = StringUtils.remove(String.valueOf(onCallInitial), String.valueOf(Math.abs(onCall.intValue())));
									} else {
										if (onCallInitial == 123) {
											newDayType = String.valueOf(onCall.intValue());
										} else if (String.valueOf(onCallInitial).contains(String.valueOf(onCall.intValue()))) {
											newDayType = String.valueOf(onCallInitial);
										} else if (onCall.intValue() != 123) {
											newDayType = StrUtils.sortIt(String.valueOf(onCallInitial) + String.valueOf(onCall.intValue()));

										} else {
											newDayType = "123"; //$NON-NLS-1$
										}
									}
									apptDate.setOnCall(new Integer(Math.abs(Integer.valueOf(newDayType).intValue())));
									apptDate.save();
								}
							}
						}
					}
				}
			}
		}
		this.doClearMapsThenRefreshAll();
		return messageAbsence;
	}

	/**
	 * Creates a schedule through rvDateControl only for days missing from the month cache, then
	 * reloads. The cache holds the current professional's month, so the check is meant for that
	 * professional.
	 */
	void creerHoraire(final IProfessionnal professionnal, final LocalDate[] days) {
		for (final LocalDate day : days) {
			if (this.lstAppointmentDate.get(DateUtil.dtoc(day)) == null) {
				this.rvDateControl.creerHoraire(professionnal, day);
			}
		}
		this.doClearMapsThenRefreshAll();
	}

	/**
	 * Clears the day control and its last date, moves both calendars to today's month and selects
	 * today, then reloads.
	 */
	void activateToday() {
		final LocalDate calendarDate = LocalDate.today();
		this.rvDateControl.showRendezVous(null, -1);
		this.rvDateControl.setLastDate(null);
		this.rvCalendarControl1.setYear(calendarDate.getYear());
		this.rvCalendarControl1.setMonth(calendarDate.getMonth().intValue() + 1);
		this.rvCalendarControl2.setYear(calendarDate.getYear());
		this.rvCalendarControl2.setMonth(calendarDate.getMonth().intValue() + 1);
		this.rvCalendarControl1.setSelectedDate(new LocalDate[] { calendarDate });
		this.rvCalendarControl2.setSelectedDate(new LocalDate[] { calendarDate });
		this.setPartName(AppointmentView.RENDEZVOUS);
		this.refreshAll();
	}

	/**
	 * If no row of the advanced list is checked, checks the current professional's row; existing
	 * checks are left alone. Setting i to the item count ends the loop after the match.
	 */
	protected void setDefaultProfessionnal() {
		boolean checked = false;
		for (int i = 0; i < this.tblProf.getItemCount() && !checked; i++) {
			if (this.tblProf.getItem(i).getChecked()) {
				checked = true;
			}
		}
		if (!checked) {
			for (int i = 0; i < this.tblProf.getItemCount(); i++) {
				if (this.tblProf.getItem(i).getData() != null && this.professionnal != null && ((Professionnal) this.tblProf.getItem(i).getData()).getId().intValue() == this.professionnal.getId().intValue()) {
					this.tblProf.getItem(i).setChecked(true);
					i = this.tblProf.getItemCount();
				}
			}

			return;
		}
	}

	/**
	 * Forward search. It first tries the selected day, after the selected start time. If that
	 * fails, the DAO returns the next date with room, and
	 * findNextEmptyAppointmentTypeNomForMdFromDate shows it and calls this method again. The two
	 * methods recurse until a day passes both checks or the DAO returns null.
	 */
	protected void findNextEmptyAppointmentSpace(final int typePeriod, final TypeAppointment typeAppt) {

		if (this.rvCalendarControl1.getSelectedDate().length == 0) {
			// With no selected day, the first of the displayed month is selected, or that month's
			// day carrying today's day-of-month when the first is already past.
			final java.util.Calendar cal = java.util.Calendar.getInstance();
			cal.set(Calendar.MONTH, this.rvCalendarControl1.getMonth() - 1);
			cal.set(Calendar.YEAR, this.rvCalendarControl1.getYear());
			cal.set(Calendar.DAY_OF_MONTH, 1);
			if (cal.before(java.util.Calendar.getInstance())) {
				cal.set(Calendar.DAY_OF_MONTH, java.util.Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
			}
			this.rvCalendarControl1.setSelectedDate(new LocalDate[] { LocalDate.fromCalendar(cal) });
		}

		LocalDate currentDate = this.rvCalendarControl1.getSelectedDate()[0];

		if (!this.checkForNextEmptyAppointmentSpace(this.lstAppointmentDate.get(DateUtil.dtoc(currentDate)), this.rvDateControl.getSelectedStartTime(), typePeriod, typeAppt.getDureeAppointment())) {
			currentDate = LocalDate.fromDayFrom1970(currentDate.dayFrom1970 + 1);

			// The template name is passed upper-cased and trimmed, and the search direction 1
			// means forward from the next day.
			this.findNextEmptyAppointmentTypeNomForMdFromDate(currentDate, this.professionnal, typePeriod, this.txtNomDuTemplate.getText().toUpperCase().trim(), 1, typeAppt.getDureeAppointment());

		}
	}

	/**
	 * Finds on one day the first free slot of at least duree minutes; times are minutes from
	 * midnight. When a slot is found it selects that day and start time, and it returns whether
	 * one was found.
	 */
	private boolean checkForNextEmptyAppointmentSpace(final AppointmentDate date, int startTime, final int type, int duree) {
		int timeRv = -1;
		final int nowInLong = LocalDate.today().dayFrom1970;
		IProfessionnal profActif;
		LocalDate dateActive;
		AppointmentDate searchFromDate = null;
		if (date == null) {
			profActif = this.professionnal;
			dateActive = this.rvCalendarControl1.getSelectedDate().length > 0 ? this.rvCalendarControl1.getSelectedDate()[0] : LocalDate.today();
		} else {
			profActif = date.getProfessionnal();
			dateActive = date.getDateCalendar();
			searchFromDate = date.clone();
		}
		String nomPeriod = this.txtNomDuTemplate.getText().toUpperCase().trim();
		int debutDisp = 0;
		int finDisp = 1440;
		// A name containing AM, PM or SOIR limits the window to 0–720, 720–1080 or 1080–1440
		// minutes and that word is removed; e.g. '2PM' gives the window 720–1080 and the name '2'.
		if (nomPeriod.indexOf("AM") > -1) { //$NON-NLS-1$
			nomPeriod = nomPeriod.replace("AM", ""); //$NON-NLS-1$ //$NON-NLS-2$
			debutDisp = 0;
			finDisp = 720;
		} else if (nomPeriod.indexOf("PM") > -1) { //$NON-NLS-1$
			nomPeriod = nomPeriod.replace("PM", ""); //$NON-NLS-1$ //$NON-NLS-2$
			debutDisp = 720;
			finDisp = 1080;
		} else if (nomPeriod.indexOf("SOIR") > -1) { //$NON-NLS-1$
			nomPeriod = nomPeriod.replace("SOIR", ""); //$NON-NLS-1$ //$NON-NLS-2$
			debutDisp = 1080;
			finDisp = 1440;
		}
		final int nomPeriodNombre = NbUtils.toInt(nomPeriod);

		// When the rest parses to a positive number through NbUtils.toInt, it is a day offset:
		// e.g. 'PM14' searches 14 days after the active date in the afternoon from minute 0, and
		// the field and name filter are cleared. With no record given, the active day is also
		// looked up from minute 0.
		if (nomPeriodNombre > 0 || searchFromDate == null) {
			startTime = 0;
			if (nomPeriodNombre > 0) {
				this.txtNomDuTemplate.setText(""); //$NON-NLS-1$
				nomPeriod = ""; //$NON-NLS-1$
			}

			dateActive = LocalDate.fromDayFrom1970(dateActive.dayFrom1970 + nomPeriodNombre);
			final List<AppointmentDate> appointmentDates = BaseAppointmentDateDAO.getInstance().findByProfessionnal(profActif, dateActive.day, dateActive.getMonth().intValue(), dateActive.getYear().intValue());
			if (appointmentDates != null && appointmentDates.size() > 0 && appointmentDates.get(0) != null) {
				searchFromDate = appointmentDates.get(0);
			}

		}

		if (searchFromDate != null) {

			final List<AppointmentLists.PatientListText> lstRV = AppointmentLists.getInstance().getAppointmentTextList(searchFromDate, LibPlugin.showAllAppts);
			// Only periods that are not closed and not deleted are scanned, sorted in place by
			// start time.
			final List<AppointmentPeriod> periods = searchFromDate.getDateTemplate().getNotClosedPeriods().getNotDeleted();
			Collections.sort(periods, new Comparator<AppointmentPeriod>() {
				@Override
				public int compare(final AppointmentPeriod o1, final AppointmentPeriod o2) {
					return o1.getStartTime().compareTo(o2.getStartTime());
				}
			});
			for (int i = 0; i < periods.size() && timeRv == -1; i++) {
				final AppointmentPeriod period = periods.get(i);
				if (duree == 0) {
					// A zero duration is treated as one minute, so a slot must still be free at
					// its start.
					duree = 1;
				}
				final IntegerRange range = new IntegerRange(new Integer(debutDisp), new Integer(finDisp), Range.NOTATION.LEFT_CLOSED);

				final IntegerRange range2 = new IntegerRange(period.getStartTime(), period.getEndTime(), Range.NOTATION.LEFT_CLOSED);

				// A period qualifies when it has the wanted type, overlaps the AM/PM/evening
				// window, ends after startTime and accepts appointments. It must also be within
				// its booking horizon (the date minus getNbJrsToConsider not after today) and
				// match the remaining name, if any.
				if (period.getType().intValue() == type && range.intersect(range2) && startTime < period.getEndTime().intValue() && period.getCanHaveAppointment().intValue() == 1 && searchFromDate.getDate() - period.getNbJrsToConsider() <= nowInLong && (nomPeriod.length() == 0 || period.getNomPeriod().equals(nomPeriod))) {

					// Start point example with period 540, length 15: startTime 0 keeps 540,
					// startTime 530 gives 555, and startTime 600 gives 615. The search therefore
					// moves one slot past the later of period start and startTime.
					int currentTime = period.getStartTime();
					if (currentTime < startTime + period.getDefaultLength().intValue()) {
						if (startTime + period.getDefaultLength().intValue() > currentTime + period.getDefaultLength().intValue()) {
							currentTime = startTime + period.getDefaultLength().intValue();
						} else {

							currentTime += period.getDefaultLength().intValue();
						}
					}
					// Steps by the default length while the rest of the period still holds duree.
					// In list order, the first appointment ending after currentTime decides.
					// Example: appointments 540–555 and 570–585, duree 15: minute 540 is blocked
					// and 555 is free.
					while (currentTime < period.getEndTime().intValue() && period.getEndTime().intValue() - currentTime >= duree && timeRv == -1) {
						boolean found = false;
						for (int j = 0; j < lstRV.size(); j++) {
							final AppointmentLists.PatientListText patientText = lstRV.get(j);
							if (patientText.getEndTime().intValue() > currentTime) {
								if (patientText.getEndTime().intValue() <= period.getEndTime().intValue()) {
									final int sameIdx = j;
									if (patientText.getStartTime().intValue() < currentTime + duree) {
										found = true;
									} else {
										final int nextIdx = sameIdx;
										if (nextIdx < lstRV.size() && lstRV.get(nextIdx).getStartTime().intValue() < period.getEndTime().intValue() && lstRV.get(nextIdx).getStartTime().intValue() < currentTime + duree) {
											found = true;
										}
									}
								}
								break;
							}
						}
						if (!found) {
							timeRv = currentTime;
						} else {
							currentTime += period.getDefaultLength().intValue();
						}
					}
				}
			}
			if (timeRv > -1) {
				// The found day is selected and shown only when it differs from the current
				// selection; the start time is always set.
				if (!this.rvCalendarControl1.getSelectedDate()[0].equals(searchFromDate.getDateCalendar())) {
					this.rvCalendarControl1.setSelectedDate(new LocalDate[] { searchFromDate.getDateCalendar() });
					this.rvDateControl.showRendezVous(this.lstAppointmentDate.get(DateUtil.dtoc(searchFromDate.getDateCalendar())), this.rvCalendarControl1.getMonth());
				}
				this.rvDateControl.setSelectedStartTime(timeRv);
			}
		}

		if (timeRv != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Backward search from the selected day and start time. On failure, the DAO's previous date
	 * with room is scanned from its end, Integer.MAX_VALUE acting as 'after every slot'. Nothing
	 * happens when no day is selected.
	 */
	protected void findPreviousEmptyAppointmentSpace(final int type) {
		if (this.rvCalendarControl1.getSelectedDate().length > 0) {
			LocalDate currentDate = this.rvCalendarControl1.getSelectedDate()[0];
			if (!this.checkForPreviousEmptyAppointmentSpace(this.lstAppointmentDate.get(DateUtil.dtoc(currentDate)), this.rvDateControl.getSelectedStartTime(), type)) {
				final AppointmentDate date = BaseAppointmentDateDAO.getInstance().findPreviousDateWithEmptySpace(currentDate, this.professionnal, type, this.txtNomDuTemplate.getText().toUpperCase().trim());
				if (date != null) {
					this.checkForPreviousEmptyAppointmentSpace(date, Integer.MAX_VALUE, type);
					this.setSectionTitle();
				}
			}
		}
	}

	/**
	 * Counterpart of the forward check that scans periods latest first. A step counts as free when
	 * no appointment covers its start minute; the duration is not considered.
	 */
	private boolean checkForPreviousEmptyAppointmentSpace(final AppointmentDate date, final int startTime, final int type) {
		int timeRv = -1;
		// Today as whole days since 1970, taken from the millisecond clock and compared with the
		// date's day count for the booking horizon.
		final long nowInLong = java.util.Calendar.getInstance().getTimeInMillis() / 86400000L;
		if (date != null) {

			final List<AppointmentLists.PatientListText> lstRV = AppointmentLists.getInstance().getAppointmentTextList(date, LibPlugin.showAllAppts);
			final List<AppointmentPeriod> periods = date.getDateTemplate().getNotClosedPeriods().getNotDeleted();
			Collections.sort(periods, new Comparator<AppointmentPeriod>() {
				@Override
				public int compare(final AppointmentPeriod o1, final AppointmentPeriod o2) {
					return 0 - o1.getStartTime().compareTo(o2.getStartTime());
				}
			});
			final String nomPeriod = this.txtNomDuTemplate.getText().toUpperCase().trim();
			for (int i = 0; i < periods.size() && timeRv == -1; i++) {
				final AppointmentPeriod period = periods.get(i);
				// Je vais chercher à partir de la fin de la plage un créneau
				// libre plus tôt, en reculant de la longueur par défaut de la
				// plage.

				if (period.getType().intValue() == type && period.getCanHaveAppointment().intValue() == 1 && date.getDate() - period.getNbJrsToConsider() <= nowInLong && (nomPeriod.length() == 0 || period.getNomPeriod().equals(nomPeriod))) {

					// Example: period 540–720, length 15, startTime 660: the start point 705 is
					// moved back to 645. With startTime Integer.MAX_VALUE it stays at 705.
					int currentTime = period.getEndTime().intValue() - period.getDefaultLength().intValue();
					if (currentTime > startTime - period.getDefaultLength().intValue()) {
						if (startTime - period.getDefaultLength().intValue() < currentTime - period.getDefaultLength().intValue()) {
							currentTime = startTime - period.getDefaultLength().intValue();
						} else {
							currentTime -= period.getDefaultLength().intValue();
						}

					}
					while (currentTime >= period.getStartTime().intValue() && timeRv == -1) {
						boolean found = false;
						for (int j = 0; j < lstRV.size(); j++) {
							final AppointmentLists.PatientListText patientText = lstRV.get(j);

							if (patientText.getStartTime().intValue() <= currentTime && patientText.getEndTime().intValue() > currentTime) {
								found = true;
								break;
							}
						}
						if (!found) {
							timeRv = currentTime;
						} else {
							currentTime -= period.getDefaultLength().intValue();
						}
					}
				}
			}
			if (timeRv > -1) {
				if (!this.rvCalendarControl1.getSelectedDate()[0].equals(date.getDateCalendar())) {
					this.rvCalendarControl1.setSelectedDate(new LocalDate[] { date.getDateCalendar() });
					this.rvDateControl.showRendezVous(this.lstAppointmentDate.get(DateUtil.dtoc(date.getDateCalendar())), this.rvCalendarControl1.getMonth());
				}
				this.rvDateControl.setSelectedStartTime(timeRv);
			}

		}
		if (timeRv != -1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Removes the first of AM, PM or SOIR from the name (AM is tested first). The DAO then gives
	 * the next date from theDate in direction sens with room for duree. If found, that date is
	 * shown, the day's first hour is selected and the forward slot search runs on it.
	 * apptDateListSpeciale is emptied on every call.
	 */
	protected void findNextEmptyAppointmentTypeNomForMdFromDate(final LocalDate theDate, final IProfessionnal prof, final int type, final String nomPeriode, final int sens, final int duree) {
		this.apptDateListSpeciale = new ArrayList<AppointmentDate>();
		String nomPer = nomPeriode.toUpperCase();
		if (nomPer.indexOf("AM") > -1) { //$NON-NLS-1$
			nomPer = nomPer.replace("AM", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (nomPer.indexOf("PM") > -1) { //$NON-NLS-1$
			nomPer = nomPer.replace("PM", ""); //$NON-NLS-1$ //$NON-NLS-2$
		} else if (nomPer.indexOf("SOIR") > -1) { //$NON-NLS-1$
			nomPer = nomPer.replace("SOIR", ""); //$NON-NLS-1$ //$NON-NLS-2$
		}
		final AppointmentDate date = BaseAppointmentDateDAO.getInstance().findNextDateWithEmptySpaceTypePer(theDate, prof, type, nomPer.trim(), sens, duree);
		if (date != null) {
			this.rvDateControl.showRendezVous(null, -1);
			final LocalDate calendarDate = date.getDateCalendar();
			this.rvCalendarControl1.setSelectedDate(new LocalDate[] { calendarDate });
			this.rvCalendarControl2.setSelectedDate(new LocalDate[] { calendarDate });
			this.refreshAll();
			this.rvDateControl.showRendezVous(date, this.rvCalendarControl1.getMonth());
			this.setPartName(AppointmentView.RENDEZVOUS);
			this.rvDateControl.setSelectedStartTime(this.rvDateControl.getStartHour());
			this.findNextEmptyAppointmentSpace(this.comboPeriodType.getSelectionIndex(), (TypeAppointment) this.cmbTypeAppointment.getData(String.valueOf(this.cmbTypeAppointment.getSelectionIndex())));
		}
	}

	/**
	 * The '>>' search: for every appointment professional the DAO's next date with room from today
	 * is collected, sorted by date, and the earliest is shown. Pressing again with the same key
	 * shows the next entry and wraps at the end, e.g. three dates cycle 1st, 2nd, 3rd, 1st.
	 */
	protected void findNextEmptyAppointmentTypeNom(final int type, final String nomPeriode, final TypeAppointment typeAppt) {

		final LocalDate currentDate = LocalDate.today();

		final long theTime = currentDate.dayFrom1970;

		// lastFindNextAvailableAppt starts at 0, so on the first call today's day count (above
		// 10000) forces a rebuild. After that only a change of period type or name rebuilds.
		if (theTime - this.lastFindNextAvailableAppt > 10000 || !this.typePourListeSpeciale.equals(String.valueOf(type) + nomPeriode)) {
			this.typePourListeSpeciale = String.valueOf(type) + nomPeriode;
			this.apptDateListSpeciale = new ArrayList<AppointmentDate>();
			this.profActifListeSpecial = 0;

			for (final Object element : ProfessionnalDAO.getLstAppointmentProfessionnals()) {
				final Professionnal prof = (Professionnal) element;
				final AppointmentDate date = BaseAppointmentDateDAO.getInstance().findNextDateWithEmptySpaceTypePer(currentDate, prof, type, this.txtNomDuTemplate.getText().toUpperCase().trim(), 1, typeAppt.getDureeAppointment());
				if (date != null) {
					this.apptDateListSpeciale.add(date);
				}
			}
			Collections.sort(this.apptDateListSpeciale, new Comparator<AppointmentDate>() {
				@Override
				public int compare(final AppointmentDate o1, final AppointmentDate o2) {
					return o1.getDate().compareTo(o2.getDate());
				}
			});
		} else {
			this.profActifListeSpecial++;

			if (this.profActifListeSpecial + 1 > this.apptDateListSpeciale.size()) {
				this.profActifListeSpecial = 0;
			}
		}
		this.lastFindNextAvailableAppt = theTime;

		if (this.apptDateListSpeciale.size() > 0) {
			this.rvDateControl.showRendezVous(null, -1);
			final AppointmentDate appointmentDate = this.apptDateListSpeciale.get(this.profActifListeSpecial);
			// Switching to the found date's professional goes through selectProfessionnal, which
			// reloads the view and saves that professional's id to settings.
			this.setProfessionnal(appointmentDate.getProfessionnal());
			final LocalDate calendarDate = appointmentDate.getDateCalendar();
			this.rvCalendarControl1.setSelectedDate(new LocalDate[] { calendarDate });
			this.rvCalendarControl2.setSelectedDate(new LocalDate[] { calendarDate });
			this.refreshAll();
			this.rvDateControl.showRendezVous(appointmentDate, this.rvCalendarControl1.getMonth());
			this.setPartName(AppointmentView.RENDEZVOUS);
			this.rvDateControl.setSelectedStartTime(this.rvDateControl.getStartHour());
			this.findNextEmptyAppointmentSpace(this.comboPeriodType.getSelectionIndex(), (TypeAppointment) this.cmbTypeAppointment.getData(String.valueOf(this.cmbTypeAppointment.getSelectionIndex())));
		}
	}

	/**
	 * The section title is 'name, date, day info' ('NIL' without a professional). It is reset in
	 * bold red only when the text changes.
	 */
	void setSectionTitle() {
		String text = ""; //$NON-NLS-1$
		text = this.professionnal != null ? this.professionnal.getName() : "NIL"; //$NON-NLS-1$
		final LocalDate[] dates = this.rvCalendarControl1.getSelectedDate();
		if (dates.length > 0) {
			text += ", " + DateUtil.dtoc(dates[0]); //$NON-NLS-1$
			final AppointmentDate date = this.lstAppointmentDate.get(DateUtil.dtoc(dates[0]));
			if (date != null) {
				text += ", " + this.apptLists.apptsInfoGetValue(date.getDate()); //$NON-NLS-1$
			}
		}
		if (!this.sectionCalendar.getText().equals(text)) {
			this.sectionCalendar.setFont(LibPlugin.fontBold);
			this.sectionCalendar.setForeground(LibPlugin.red);
			this.sectionCalendar.setActiveToggleColor(LibPlugin.red);
			this.sectionCalendar.setTitleBarForeground(LibPlugin.red);
			this.sectionCalendar.setText(text);
			// collapse and re-expand so the title bar is redrawn
			this.sectionCalendar.setExpanded(!this.sectionCalendar.isExpanded());
			this.sectionCalendar.setExpanded(!this.sectionCalendar.isExpanded());
		}
	}

	/**
	 * Returns the checked professionals in table order; the result is empty when none are checked.
	 */
	private List<IProfessionnal> getListProfSelected() {

		final TableItem[] item = this.tblProf.getItems();
		final List<IProfessionnal> listProfSelected = new ArrayList<IProfessionnal>();
		for (final TableItem element : item) {
			if (element.getChecked()) {
				listProfSelected.add((IProfessionnal) element.getData());
			}
		}
		return listProfSelected;
	}

	/**
	 * Collects one record per day and professional, using an empty unsaved placeholder for a
	 * missing day so the print still covers it. isMultiProf takes the checked rows instead of the
	 * current professional. With no day or no professional it warns instead of printing.
	 */
	void openPrintDialog(final LocalDate[] dates, final boolean isMultiProf) {

		boolean valid = true;
		String szError = ""; //$NON-NLS-1$

		final AppointmentDateContainer appointmentDateContainer = new AppointmentDateContainer();
		List<IProfessionnal> listProfSelected = null;

		if (isMultiProf) {
			listProfSelected = this.getListProfSelected();
		} else {
			listProfSelected = new ArrayList<IProfessionnal>();
			listProfSelected.add(this.professionnal);
		}

		int y = 0;

		for (y = 0; y < dates.length; y++) {
			for (int i = 0; i < listProfSelected.size(); i++) {
				AppointmentDate appointment = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(dates[y], listProfSelected.get(i));

				if (appointment == null) {
					appointment = new AppointmentDate();
					appointment.setDateTemplate(new AppointmentDateTemplate());
					appointment.getDateTemplate().setPeriods(new StatusList());

					appointment.setDateCalendar(dates[y]);

					appointment.setProfessionnal(listProfSelected.get(i));
				}
				appointmentDateContainer.addAppointmentDate(appointment);
			}
		}

		// After the loop y equals dates.length, so 0 means no day was selected.
		if (y == 0) {
			valid = false;
			szError = AppointmentView._SELECTIONNEZ_AU_MINIMUN_1_JOUR;
		}

		if (listProfSelected.size() == 0) {
			valid = false;
			szError += AppointmentView._SELECTIONNEZ_AU_MINIMUN_1_PROFESSIONNEL;
		}

		if (valid) {
			new PrintDialog(this.tblProf.getShell(), appointmentDateContainer);
		} else {
			MessageDialog.openWarning(this.tblProf.getShell(), AppointmentView.AVERTISSEMENT, szError);
		}
	}

	/**
	 * Sends email confirmations unless the global preference is -1. Professionals are the checked
	 * rows while the advanced page is shown, otherwise the current professional. Appointments that
	 * are not deleted or cancelled and whose patient has a first contact of type 1 are sent in one
	 * web call; when none qualify, nothing is sent and no message appears.
	 */
	void sendconfirmationCourriels(final LocalDate[] dates) {
		if (GlobalPreference.getIsAllowedToConfirmAppt().intValue() == -1) {
			MessageDialog.openWarning(this.tblProf.getShell(), AppointmentView.AVERTISSEMENT, RVDateControl.FONCTION_NON_DISPONIBLE_APPELEZ_NOUS);
		} else {
			boolean valid = true;
			String szError = ""; //$NON-NLS-1$
			List<IProfessionnal> listProfSelected;
			if (this.actionSimpleComplex.isChecked()) {
				listProfSelected = this.getListProfSelected();
			} else {
				listProfSelected = new ArrayList<IProfessionnal>();
				listProfSelected.add(this.professionnal);
			}
			if (dates.length == 0) {
				valid = false;
				// Messages are joined with a carriage return so both problems can be reported in
				// one warning.
				szError = AppointmentView._SELECTIONNEZ_AU_MINIMUM_1_JOUR + "\r"; //$NON-NLS-1$
			}

			if (listProfSelected.size() == 0) {
				valid = false;
				szError += AppointmentView._SELECTIONNEZ_AU_MINIMUM_1_PROFESSIONNEL;
			}

			if (valid) {
				final List<AppointmentDate> apptDate = new ArrayList<AppointmentDate>();

				for (final LocalDate date : dates) {
					for (final IProfessionnal prof : listProfSelected) {
						final AppointmentDate appointment = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(date, prof);
						if (appointment != null && appointment.getDateTemplate() != null) {
							apptDate.add(appointment);
						}
					}
				}

				final List<Appointment> lstApptsAll = new ArrayList<Appointment>();
				for (final AppointmentDate ad : apptDate) {
					final List<Appointment> lstAppts = BaseAppointmentDateDAO.getInstance().getAppointments(ad);
					if (lstAppts != null && lstAppts.size() > 0) {
						lstApptsAll.addAll(lstAppts);
					}
				}

				final List<ApptsDataConfirmation> lstApptsDataConfirmation = new ArrayList<ApptsDataConfirmation>();

				for (final Appointment a : lstApptsAll) {
					if (a.getIsDeleted().intValue() == 0 && a.getPatientStatus().intValue() != Appointment.FLAG_PATIENT_STATE_CANCEL) {
						final ContactInformation courriel = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(a.getPatient().getPerson(), 1);
						if (courriel != null) {
							final ApptsDataConfirmation ac = new ApptsDataConfirmation();
							ac.setIdAppt(a.getId());
							ac.setCourrielPatient(courriel.getContact());
							lstApptsDataConfirmation.add(ac);
						}
					}
				}

				if (lstApptsDataConfirmation.size() > 0) {
					final Boolean ok = WebCalls.sendApptMailConfirmation(DossierHibernatePlugin.getGlobalPreference().getClientCode(), lstApptsDataConfirmation);
					if (ok) {
						MessageDialog.openInformation(this.tblProf.getShell(), AppointmentView.INFORMATION, AppointmentView.SEND_SUCCESS);
					} else {
						MessageDialog.openWarning(this.tblProf.getShell(), AppointmentView.AVERTISSEMENT, AppointmentView.ERROR_SEND_EMAILS);
					}
				}
			} else {
				MessageDialog.openWarning(this.tblProf.getShell(), AppointmentView.AVERTISSEMENT, szError);
			}
		}

	}

	/**
	 * Opens the confirmation web page in the system browser for one selected day and the current
	 * professional. The professional's code must be numeric after trimming. The first parameter is
	 * the code times the day count, e.g. code 12 and day 19000 give 228000.
	 */
	void seeApptsConfirmation(final LocalDate[] dates) {
		if (this.professionnal != null && dates.length == 1) {
			final int codeProf = Integer.parseInt(this.professionnal.getCode().trim());
			final int theDate = dates[0].dayFrom1970;

			final long guidCalc = codeProf * theDate;

			final String urlSeeApptsConfirm = "http://mail.vendor.example/email.restful/appts.jsp?guidLong=$GUIDLONG&d_date=$DDATE&codeClient=$CODECLIENT&pr_code_professionnal=$CODEPROF"; //$NON-NLS-1$

			String url = urlSeeApptsConfirm.replace("$GUIDLONG", String.valueOf(guidCalc)); //$NON-NLS-1$

			url = url.replace("$DDATE", String.valueOf(theDate)); //$NON-NLS-1$

			url = url.replace("$CODECLIENT", DossierHibernatePlugin.getGlobalPreference().getClientCode()); //$NON-NLS-1$

			url = url.replace("$CODEPROF", this.professionnal.getCode().trim()); //$NON-NLS-1$

			Program.launch(url);

		}
	}

	/**
	 * Accepts 1 to 15 days and 1 to 15 checked professionals and reports every violated limit;
	 * e.g. 20 days and no professional give both the 15-day and the one-professional messages. It
	 * then opens the by-date or by-professional multi editor on the existing records of those
	 * days.
	 */
	void openMultiApppointment(final LocalDate[] dates, final boolean isSortByDate) {

		boolean valid = true;
		String szError = ""; //$NON-NLS-1$

		final List<IProfessionnal> listProfSelected = this.getListProfSelected();

		if (dates.length > 15) {
			valid = false;
			szError = AppointmentView._SELECTIONNEZ_15_JOURS_OU_MOINS + "\r"; //$NON-NLS-1$
		}
		if (dates.length == 0) {
			valid = false;
			szError = AppointmentView._SELECTIONNEZ_AU_MINIMUM_1_JOUR + "\r"; //$NON-NLS-1$
		}

		if (listProfSelected.size() > 15) {
			valid = false;
			szError += AppointmentView._SELECTIONNEZ_15_PROFESSIONNELS_OU_MOINS;
		}
		if (listProfSelected.size() == 0) {
			valid = false;
			szError += AppointmentView._SELECTIONNEZ_AU_MINIMUM_1_PROFESSIONNEL;
		}

		if (valid) {
			final AppointmentDateContainer appointmentDateContainer = new AppointmentDateContainer();

			boolean hasAtLeastOneToShow = false;

			for (final LocalDate date : dates) {
				for (final IProfessionnal prof : listProfSelected) {
					final AppointmentDate appointment = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(date, prof);
					if (appointment != null && appointment.getDateTemplate() != null) {
						hasAtLeastOneToShow = true;
						appointmentDateContainer.addAppointmentDate(appointment);
					}
				}
			}

			if (appointmentDateContainer.getAppointmentDates().getAll().size() > 0) {
				try {
					// The editor id is built by concatenation, ending in ByDateMultiEditor or
					// ByProfessionnalMultiEditor.
					ControlsPlugin.getDefault().openEditor(appointmentDateContainer, "ca.ralvivio.dossier.appointment.ui.advanced.AdvancedAppointmentBy" + (isSortByDate ? "Date" : "Professionnal") + "MultiEditor"); //$NON-NLS-1$
				} catch (final PartInitException e) {
					LibPlugin.log("erreur", e);
				}
				if (hasAtLeastOneToShow) {
					this.rvDateControl.refresh();
				}
			}
		} else {
			MessageDialog.openWarning(this.tblProf.getShell(), AppointmentView.AVERTISSEMENT, szError);
		}

	}

	/**
	 * Every 10 seconds, starting 10 seconds after creation, the task posts to the UI thread a
	 * reload of the shown day's appointment text through IntroPlugin. Once rvDateControl is
	 * disposed, the task cancels itself.
	 */
	private void startRefreshThread() {
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Display.getDefault().asyncExec(new Runnable() {
					@Override
					public void run() {
						if (AppointmentView.this.rvDateControl != null && !AppointmentView.this.rvDateControl.isDisposed()) {
							IntroPlugin.getDefault().reloadAppointmentsViewsOnlyApptText(AppointmentView.this.rvDateControl.getDate());
						} else {
							cancel();
						}
					}
				});
			}
		};
		final Timer time = new Timer();
		time.schedule(task, 10000, 10000);
	}

	/**
	 * Disposes the schedule color, every cached color and the form toolkit; called from the
	 * dispose listener.
	 */
	protected void disposeColors() {
		this.blue.dispose();
		final Iterator<Color> i = this.lstColors.values().iterator();
		while (i.hasNext()) {
			i.next().dispose();
		}
		this.toolkit.dispose();
	}

	/**
	 * Central reload, skipped while settingInitialValues is set. It leaves period-editing mode and
	 * saves a pending note. It then pushes the current filters into AppointmentLists, reloads the
	 * month cache when activeCalendar allows, repaints the calendar and shows the selected day.
	 */
	protected void refreshAll() {
		if (!this.settingInitialValues) {
			if (this.rvDateControl.getMode() == RVDateControl.MODE_PERIODS_EDITION) {
				this.rvDateControl.changeToModeApptEdition();
			}

			this.saveNoteApptData();

			int month = this.rvCalendarControl1.getMonth();
			int year = this.rvCalendarControl1.getYear();
			// Month 0 wraps to December of the previous year, e.g. month 0 of 2024 becomes
			// 12/2023.
			if (month < 1) {
				month = 12;
				year--;
			}

			final TypeAppointment selectedTypeAppt = (TypeAppointment) this.cmbTypeAppointment.getData(String.valueOf(this.cmbTypeAppointment.getSelectionIndex()));
			if (selectedTypeAppt != null && selectedTypeAppt.getId() != null) {
				this.typeAppt = selectedTypeAppt.getId();
			} else {
				this.typeAppt = 1;
			}

			// Day 24 of the displayed month is the reference date passed to AppointmentLists.
			final LocalDate calDate = LocalDate.today().withYear(year).withMonth(month).withDay(24);
			this.apptLists.setDataKeyItems(this.professionnal, calDate, this.comboPeriodType.getSelectionIndex(), StringUtils.defaultString(this.txtNomDuTemplate.getText().toUpperCase()), this.typeAppt);
			List<AppointmentDate> appointmentDates = null;
			// Example: after a reset, 999999 is compared with 202404 for April 2024, so April is
			// loaded and {2024, 4} is stored.
			if (Integer.parseInt(String.valueOf(this.activeCalendar[0]) + StringUtils.leftPad(String.valueOf(this.activeCalendar[1]), 2, "0")) > Integer.parseInt(String.valueOf(year) + StringUtils.leftPad(String.valueOf(month), 2, "0"))) { //$NON-NLS-1$
				this.activeCalendar[0] = year;
				this.activeCalendar[1] = month;
				appointmentDates = BaseAppointmentDateDAO.getInstance().findByProfessionnal(this.professionnal, month, year);
			}
			if (appointmentDates != null) {
				this.lstAppointmentDate.clear();
				for (int i = 0; i < appointmentDates.size(); i++) {
					final AppointmentDate date = appointmentDates.get(i);
					this.lstAppointmentDate.put(DateUtil.dtoc(date.getDateCalendar()), date);
				}
			}
			this.rvCalendarControl1.refresh();
			final LocalDate[] dates = this.rvCalendarControl1.getSelectedDate();
			AppointmentDate appointmentDate = null;
			if (dates.length > 0) {
				appointmentDate = this.lstAppointmentDate.get(DateUtil.dtoc(dates[0]));
			}

			// Clears the selection before the day is shown again, so no stale slot stays selected.
			this.rvDateControl.setSelection(new Point(-1, -1));
			this.rvDateControl.showRendezVous(appointmentDate, this.rvCalendarControl1.getMonth());
			this.setSectionTitle();
		}
	}

	/**
	 * Shows the view, creating it if needed, sets the professional and runs
	 * setInitialControlValue, which first allows refreshAll to load data. A null professional lets
	 * setProfessionnal fall back to the saved or first professional.
	 */
	public static void openView(final IProfessionnal professionnal) {
		try {
			final IWorkbenchPage page = ControlsPlugin.getActivePage();
			if (page != null) {
				page.showView(AppointmentView.class.getName());
				final AppointmentView view = (AppointmentView) page.findView(AppointmentView.class.getName());
				view.professionnal = professionnal;
				view.setInitialControlValue(null);
				view.myClass = AppointmentView.class;
			}
		} catch (final PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Opens the view on a given day record and its professional.
	 */
	public static void openView(final AppointmentDate date) {
		try {
			final IWorkbenchPage page = ControlsPlugin.getActivePage();
			if (page != null) {
				page.showView(AppointmentView.class.getName());
				final AppointmentView view = (AppointmentView) page.findView(AppointmentView.class.getName());
				view.professionnal = date.getProfessionnal();
				view.setInitialControlValue(date);
				view.myClass = AppointmentView.class;
			}
		} catch (final PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	/**
	 * Opens the view on the day and professional of an appointment; the start time is not selected
	 * here, unlike setAppointmentDate.
	 */
	public static void openView(final Appointment appointment) {
		try {
			final IWorkbenchPage page = ControlsPlugin.getActivePage();
			if (page != null) {
				page.showView(AppointmentView.class.getName());
				final AppointmentView view = (AppointmentView) page.findView(AppointmentView.class.getName());
				view.professionnal = appointment.getDate().getProfessionnal();
				view.setInitialControlValue(appointment.getDate());
				view.myClass = AppointmentView.class;
			}
		} catch (final PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	@Override
	public void close() {
		final IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			final IViewPart vp = page.findView(this.myClass.getName());
			if (vp != null) {
				page.hideView(vp);
			}
		}
	}

	/**
	 * setProfessionnal(null) keeps the professional set by openView, or picks the saved or first
	 * one; its refresh is still skipped at this point. Expansion and sash weights are then
	 * restored and both calendars moved to the date or today. Last, settingInitialValues is
	 * cleared and refreshAll loads everything. Exceptions are only logged.
	 */
	private void setInitialControlValue(final AppointmentDate date) {
		try {
			this.setProfessionnal(null);
			if (this.expansionState) {
				this.sectionCalendar.setExpanded(true);
			} else {
				this.sectionCalendar.setExpanded(false);
			}

			this.containerPage1.setWeights(this.sashWeightsNormal);
			this.containerPage2.setWeights(this.sashWeightsAvance);

			LocalDate calendarDate = LocalDate.today();
			if (date != null) {
				calendarDate = date.getDateCalendar();
			}
			this.rvCalendarControl1.txtYear.setText(String.valueOf(calendarDate.getYear()));
			this.rvCalendarControl1.setMonth(calendarDate.getMonth());
			this.rvCalendarControl2.txtYear.setText(String.valueOf(calendarDate.getYear()));
			this.rvCalendarControl2.setMonth(calendarDate.getMonth());
			this.rvCalendarControl1.setSelectedDate(new LocalDate[] { calendarDate });
			this.rvCalendarControl2.setSelectedDate(new LocalDate[] { calendarDate });
			this.setPartName(AppointmentView.RENDEZVOUS);
			this.settingInitialValues = false;
			this.refreshAll();
		} catch (final Exception e) {
			LibPlugin.log("Erreur", e);
		}
	}

	@Override
	public void setFocus() {
	}

	/**
	 * A given professional replaces the current one. The current one is selected only when it is
	 * in the appointment list; without one the id saved in settings is tried, and then the first
	 * professional of the list. selectProfessionnal performs the actual switch.
	 */
	private void setProfessionnal(final IProfessionnal prof) {
		if (prof != null) {
			this.professionnal = prof;
		}
		if (this.professionnal != null) {
			for (int i = 0; i < ProfessionnalDAO.getLstAppointmentProfessionnals().size(); i++) {
				if (ProfessionnalDAO.getLstAppointmentProfessionnals().get(i).getId().intValue() == this.professionnal.getId().intValue()) {
					this.selectProfessionnal(this.professionnal);
					break;
				}
			}
		} else {
			this.professionnal = BaseProfessionnalDAO.getInstance().get(new Integer(this.idSelectedProf));
			if (this.professionnal != null) {
				this.selectProfessionnal(this.professionnal);
			}

		}
		if (this.professionnal == null && ProfessionnalDAO.getLstAppointmentProfessionnals().size() > 0) {
			this.selectProfessionnal(ProfessionnalDAO.getLstAppointmentProfessionnals().get(0));
		}
	}

	/**
	 * Moves the selection nombreJr days from date (0 keeps the date), possibly into another month
	 * or year. settingInitialValues is raised while both calendars change, so their month
	 * callbacks do not each refresh, and one refreshAll runs at the end.
	 */
	void changeActiveDate(final LocalDate date, final int nombreJr) {
		final Calendar calendar = (Calendar) date.toCalendar().clone();

		calendar.add(Calendar.DATE, nombreJr);

		final LocalDate calendarDate = LocalDate.fromCalendar(calendar);
		this.lstAppointmentDate.get(DateUtil.dtoc(calendarDate));
		this.settingInitialValues = true;
		this.rvCalendarControl1.setYear(calendarDate.getYear());
		this.rvCalendarControl1.setMonth(calendarDate.getMonth().intValue() + 1);
		this.rvCalendarControl2.setYear(calendarDate.getYear());
		this.rvCalendarControl2.setMonth(calendarDate.getMonth().intValue() + 1);
		this.rvCalendarControl1.setSelectedDate(new LocalDate[] { calendarDate });
		this.rvCalendarControl2.setSelectedDate(new LocalDate[] { calendarDate });
		this.settingInitialValues = false;
		this.setPartName(AppointmentView.RENDEZVOUS);

		this.refreshAll();
	}

	/**
	 * Restores layout from the settings XML in the user's home directory, or on first run writes
	 * defaults there. Optional keys are read in their own try blocks, so a missing one keeps the
	 * field's default. A missing required key throws NumberFormatException, which is printed and
	 * ends the restore with the remaining fields unchanged.
	 */
	private void setValueFromSettings() {

		final DialogSettings ds = new DialogSettings("appointmentview"); //$NON-NLS-1$
		try {
			if (new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
				ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
				this.idSelectedProf = ds.getInt("idSelectedProf"); //$NON-NLS-1$
				try {
					this.apptNoteClosedState = ds.getBoolean("apptNoteClosedState"); //$NON-NLS-1$
				} catch (final Exception e) {
				}
				this.sashWeightsNormal0 = ds.getInt("sashWeightsNormal0"); //$NON-NLS-1$
				this.sashWeightsNormal[0] = this.sashWeightsNormal0;
				this.sashWeightsNormal[1] = ds.getInt("sashWeightsNormal1"); //$NON-NLS-1$
				try {
					this.sashWeightsNormal2 = ds.getInt("sashWeightsNormal2"); //$NON-NLS-1$
				} catch (final Exception e) {
				}
				// A note saved as closed gets weight 6 whatever its stored open weight is.
				if (this.apptNoteClosedState) {
					this.sashWeightsNormal[2] = this.sashWeightsNormal2Closed;
				} else {
					this.sashWeightsNormal[2] = this.sashWeightsNormal2;
				}
				this.sashWeightsAvance[0] = ds.getInt("sashWeightsAvance0"); //$NON-NLS-1$
				this.sashWeightsAvance[1] = ds.getInt("sashWeightsAvance1"); //$NON-NLS-1$
				this.expansionState = ds.getBoolean("expansionState"); //$NON-NLS-1$
				try {
					this.sashWeightsNormal0NotExp = ds.getInt("sashWeightsNormal0NotExp"); //$NON-NLS-1$
				} catch (final Exception e) {
				}
				if (!this.expansionState) {
					this.sashWeightsNormal[0] = this.sashWeightsNormal0NotExp;
				}
				int sizeRdvs = RVDateControl.getSizeRVpixel();
				try {
					// A saved slot size is applied to RVDateControl's static size, the size slider
					// and a reload of the day control.
					sizeRdvs = ds.getInt("sizeRdvs"); //$NON-NLS-1$
					RVDateControl.setSizeRVpixel(sizeRdvs);
					this.rvDateControl.getSizeSlider().setSelection(sizeRdvs);
					this.rvDateControl.reload();
				} catch (final Exception e) {
				}
				try {
					autoCloseDelay = ds.getInt("autoCloseDelay"); //$NON-NLS-1$
				} catch (final NumberFormatException e) {
				}
			} else {
				ds.put("idSelectedProf", -1); //$NON-NLS-1$
				ds.put("expansionState", "true"); //$NON-NLS-1$
				ds.put("apptNoteClosedState", "false"); //$NON-NLS-1$
				ds.put("sashWeightsNormal0", this.sashWeightsNormal0); //$NON-NLS-1$
				ds.put("sashWeightsNormal0NotExp", this.sashWeightsNormal0NotExp); //$NON-NLS-1$
				ds.put("sashWeightsNormal1", this.sashWeightsNormal[1]); //$NON-NLS-1$
				ds.put("sashWeightsNormal2", this.sashWeightsNormal[2]); //$NON-NLS-1$
				ds.put("sashWeightsAvance0", this.sashWeightsAvance[0]); //$NON-NLS-1$
				ds.put("sashWeightsAvance1", this.sashWeightsAvance[1]); //$NON-NLS-1$
				ds.put("sizeRdvs", RVDateControl.getSizeRVpixel()); //$NON-NLS-1$
				ds.put("autoCloseDelay", AppointmentView.autoCloseDelay); //$NON-NLS-1$
				ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
			}
		} catch (final NumberFormatException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void refresh(final Object element) {
		if (element != null) {
			if (element instanceof AppointmentDate) {
				this.saveNoteApptData();
				this.rvDateControl.refresh();
			}
		} else if (this.rvDateControl.canRefresh()) {
			this.rvDateControl.refresh();
			this.doClearMapsThenRefreshAll();
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void reload(final Object element) {
		System.out.println("ds reload()"); //$NON-NLS-1$
		if (element != null && element instanceof AppointmentDate && ((AppointmentDate) element).getDate() != null) {
			this.saveNoteApptData();
			final IProfessionnal prof = ((AppointmentDate) element).getProfessionnal();
			if (prof != null && this.professionnal != null && prof.getId().intValue() == this.professionnal.getId().intValue() && this.rvDateControl.getDate() != null && this.rvDateControl.getDate().getDate().longValue() == ((AppointmentDate) element).getDate().longValue()) {
				this.rvDateControl.setSelection(new Point(-1, -1));
				this.rvDateControl.forceRecountAndReload();
			}
		}
	}

	@Override
	public void reloadOnlyApptText(final Object element) {
		if (element != null && element instanceof AppointmentDate && ((AppointmentDate) element).getDate() != null) {
			this.saveNoteApptData();
			final IProfessionnal prof = ((AppointmentDate) element).getProfessionnal();
			if (prof != null && this.professionnal != null && prof.getId().intValue() == this.professionnal.getId().intValue() && this.rvDateControl.getDate() != null && this.rvDateControl.getDate().getDate().longValue() == ((AppointmentDate) element).getDate().longValue()) {
				this.rvDateControl.reload();
			}
		}

	}

	/**
	 * Opens the schedule editor for the current professional on the first day of the displayed
	 * month; the −1 converts to Calendar's zero-based month.
	 */
	protected void openScheduler() {
		final Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.MONTH, this.rvCalendarControl1.getMonth() - 1);
		calendar.set(Calendar.YEAR, this.rvCalendarControl1.getYear());
		final ProfessionnalScheduleContainer professionnalScheduleContainer = new ProfessionnalScheduleContainer();
		professionnalScheduleContainer.setProfessionnal(this.professionnal);
		professionnalScheduleContainer.setDate(calendar);

		try {
			ControlsPlugin.getDefault().openEditor(professionnalScheduleContainer, "ca.ralvivio.dossier.appointment.ui.period.ScheduleEditor");
		} catch (final PartInitException e) {
			LibPlugin.log("erreur", e);
		}
	}

	/**
	 * Switches the current professional and saves its id to settings for the next session. It then
	 * rebuilds the appointment-type combo and reloads everything. prof must not be null, since its
	 * id is read before the null check.
	 */
	void selectProfessionnal(final IProfessionnal prof) {
		this.professionnal = prof;

		try {
			final DialogSettings ds = new DialogSettings("appointmentview"); //$NON-NLS-1$
			if (new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
				ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
			}
			ds.put("idSelectedProf", this.professionnal.getId().intValue()); //$NON-NLS-1$
			ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
		} catch (final IOException e1) {
			e1.printStackTrace();
		}

		if (this.professionnal != null) {
			this.fillCmbTypeAppointment();
		}
		this.doClearMapsThenRefreshAll();
	}

	/**
	 * Checks exactly the professionals with a record on the advanced calendar's first selected
	 * day, selecting today first when nothing is selected.
	 */
	void checkProfessionnalWithSchedule() {
		for (int i = 0; i < this.tblProf.getItemCount(); i++) {
			if (this.rvCalendarControl2.getSelectedDate().length == 0) {
				this.rvCalendarControl2.setSelectedDate(new LocalDate[] { LocalDate.today() });
			}
			final boolean hasAppt = BaseAppointmentDateDAO.getInstance().findByDateProfessionnal(this.rvCalendarControl2.getSelectedDate()[0], (Professionnal) this.tblProf.getItem(i).getData()) != null;
			this.tblProf.getItem(i).setChecked(hasAppt);
		}
	}

	/**
	 * Checks the rows whose professional type equals the combo index and unchecks all the others.
	 */
	void selectProfOfType(final int typeProf) {
		for (int i = 0; i < this.tblProf.getItemCount(); i++) {
			this.tblProf.getItem(i).setChecked(((Professionnal) this.tblProf.getItem(i).getData()).getType().intValue() == typeProf);
		}
	}

	/**
	 * Forces a full reload: clears the DAO's active date and the AppointmentLists caches, and
	 * resets activeCalendar so refreshAll fetches the month again.
	 */
	void doClearMapsThenRefreshAll() {
		BaseAppointmentDAO.getInstance().setActiveAppointmentDateNull();
		this.activeCalendar = new int[] { 9999, 99 };
		this.apptLists.clearAllLists();
		this.refreshAll();
	}

	/**
	 * Returns the day count since 1970, not milliseconds.
	 */
	Long getDateinMsAtMidnight(final LocalDate date) {
		return (long) date.dayFrom1970;
	}

	public long getLastLoadAppt() {
		return this.lastLoadAppt;
	}

	@Override
	public void setAppointmentDate(final Object appt) {
		if (appt != null) {
			final Appointment rdvs = (Appointment) appt;
			final AppointmentDate date = rdvs.getDate();
			this.professionnal = date.getProfessionnal();
			this.setInitialControlValue(date);
			this.rvDateControl.setSelectedStartTime(rdvs.getStartTime());
		}
	}

	/**
	 * Saves the selected appointment when its note was edited and the note widget still exists.
	 * The caret offset taken before the save is restored afterwards, then the modified flag and
	 * its timer are cleared.
	 */
	protected void saveNoteApptData() {
		if (this.rvDateControl.getSelectedAppointment() != null && this.isNoteApptModified() && this.rvDateControl.getSelectedAppointment().getAppointment() != null && !this.txtNoteAppt.getStyledText().isDisposed()) {
			final int caretPos = this.txtNoteAppt.getStyledText().getCaretOffset();
			this.rvDateControl.getSelectedAppointment().getAppointment().save();
			this.txtNoteAppt.getStyledText().setSelection(caretPos);
			this.setApptModified(false);
		}
	}

	/**
	 * Shows an appointment's note, enabled, with the caret at its end. Null blanks and disables
	 * the note unless the widget is already disposed.
	 */
	protected void setNoteApptData(final Appointment appt) {
		if (appt != null) {
			this.txtNoteAppt.getStyledText().setEnabled(true);
			this.txtNoteAppt.setText(appt.getNote());
			this.txtNoteAppt.getStyledText().setSelection(appt.getNote().length());
		} else {
			if (!this.txtNoteAppt.getStyledText().isDisposed()) {
				this.txtNoteAppt.setText(""); //$NON-NLS-1$
				this.txtNoteAppt.getStyledText().setEnabled(false);
			}
		}
	}

	public boolean isNoteApptModified() {
		return this.noteApptModified;
	}

	/**
	 * Marking modified cancels any pending timer and starts a new one that saves on the UI thread
	 * after 15 seconds, so a burst of keystrokes gives one save 15 seconds after the last.
	 * Clearing the flag cancels the timer.
	 */
	public void setApptModified(final boolean apptModified) {
		if (apptModified) {
			if (this.time != null) {
				this.time.cancel();
			}
			this.time = new Timer();
			final TimerTask task = new TimerTask() {
				@Override
				public void run() {
					Display.getDefault().asyncExec(new Runnable() {
						@Override
						public void run() {
							AppointmentView.this.saveNoteApptData();
						}
					});
				}
			};

			this.time.schedule(task, 15000);

		} else if (this.time != null) {
			this.time.cancel();
			this.time = null;
		}

		this.noteApptModified = apptModified;

	}

	/**
	 * Persists the simple page's weights on resize; an even {200, 200, 200} split is skipped. The
	 * top weight is stored under the key of the current expansion state. The note weight is stored
	 * only when the note is not closed, that is, unless the flag is set and the weight is at most
	 * 20.
	 */
	protected void sashResize() {
		final int[] w = this.containerPage1.getWeights();
		if (w[0] == 200 && w[1] == 200 && w[2] == 200) {
			return;
		}
		try {
			final DialogSettings ds = new DialogSettings("appointmentview"); //$NON-NLS-1$
			if (new File(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml").exists()) {
				ds.load(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
			}
			if (this.expansionState) {
				ds.put("sashWeightsNormal0", w[0]);
				this.sashWeightsNormal0 = w[0];
			} else {
				ds.put("sashWeightsNormal0NotExp", w[0]);
				this.sashWeightsNormal0NotExp = w[0];
			}
			if (this.apptNoteClosedState && w[2] <= 20) {
				ds.put("apptNoteClosedState", "true");
			} else {
				this.sashWeightsNormal2 = w[2];
				ds.put("sashWeightsNormal2", w[2]);
				ds.put("apptNoteClosedState", "false");
			}
			ds.put("sashWeightsNormal1", w[1]);
			ds.put("sizeRdvs", RVDateControl.getSizeRVpixel());
			ds.save(System.getProperty("user.home") + "/.medoffice/" + ".appointmentview.xml");
		} catch (final IOException e1) {
			e1.printStackTrace();
		}
	}

}
