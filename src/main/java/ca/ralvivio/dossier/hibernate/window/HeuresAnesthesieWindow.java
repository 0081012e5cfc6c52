/*
 * Runs a dialog on top of MsgBox that takes an anesthesia start time, an optional replacement time
 * and an end time, each as an hour and a minute spinner, plus a fixed start date and an editable
 * end date. createPersonnalArea builds the widgets, using MySpinner when onWin is true and SWT
 * Spinner otherwise, so only one of the two spinner field sets is ever non-null. Each spinner
 * change calls calculeAndShow, which either moves the end date forward a day when the end time
 * falls before the start time, or copies the start into the end when periods are not shown.
 * Pressing OK runs btnPressed, which copies the spinner values and the day count into the fields
 * read by the getters. calculPeriodes and calculNbUnites turn times into quarter-hour periods and
 * weighted units, and depend only on their arguments and forfait.
 */
package ca.ralvivio.dossier.hibernate.window;

import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.controls.MySpinner;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.lib.SetFocusTimer;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * Fait la saisie et le calcul du nombre de périodes d'anesthésie
 */
public class HeuresAnesthesieWindow extends MsgBox {

	/**
	 * Captions and button labels are looked up in the message bundle once, when the class loads.
	 */
	private static final String OK = Messages.getString("HeuresAnesthesieWindow.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("HeuresAnesthesieWindow.ANNULER"); //$NON-NLS-1$
	private static final String DATE_DEBUT = Messages.getString("HeuresAnesthesieWindow.DATE_DEBUT"); //$NON-NLS-1$
	private static final String DATE_FIN = Messages.getString("HeuresAnesthesieWindow.DATE_FIN"); //$NON-NLS-1$
	private static final String ATTENTION_PASSE_JOURNEE_SUIVANTE = Messages.getString("HeuresAnesthesieWindow.ATTENTION_PASSE_JOURNEE_SUIVANTE"); //$NON-NLS-1$
	private static final String TITLE = Messages.getString("HeuresAnesthesieWindow.HEURES_DEBUT_FIN"); //$NON-NLS-1$
	private static final String ENTETE = Messages.getString("HeuresAnesthesieWindow.HEURES_DEBUT_FIN_ANESTHESIE"); //$NON-NLS-1$
	private static final String DEBUT = Messages.getString("HeuresAnesthesieWindow.DEBUT"); //$NON-NLS-1$
	private static final String HRE = Messages.getString("HeuresAnesthesieWindow.HRE"); //$NON-NLS-1$
	private static final String MIN = Messages.getString("HeuresAnesthesieWindow.MIN"); //$NON-NLS-1$
	private static final String REMP = Messages.getString("HeuresAnesthesieWindow.REMPLACEMENT"); //$NON-NLS-1$
	private static final String FIN = Messages.getString("HeuresAnesthesieWindow.FIN"); //$NON-NLS-1$
	
	
	
	/**
	 * Picks the widget set for the whole dialog: MySpinner fields when true, Spinner fields when
	 * false; every method that reads a spinner must branch on it the same way.
	 */
	private final boolean onWin = (System.getProperty("os.name").toLowerCase().indexOf("win") > -1) ; //$NON-NLS-1$ //$NON-NLS-2$
	protected DateText txtDebut;
	protected DateText txtFin;
	protected Label lblSkipDay;
	protected Spinner spiDebutH;
	protected Spinner spiDebutM;
	protected Spinner spiFinH;
	protected Spinner spiFinM;
	protected Spinner spiRempH;
	protected Spinner spiRempM;
	protected MySpinner mspiDebutH;
	protected MySpinner mspiDebutM;
	protected MySpinner mspiFinH;
	protected MySpinner mspiFinM;
	protected MySpinner mspiRempH;
	protected MySpinner mspiRempM;
	/**
	 * Copied from the spinners only when OK is pressed; they stay 0 until then.
	 */
	private int debutMin;
	private int finMin;
	private int debutHre;
	private int finHre;
	private int rempHre;
	private int rempMin;
	/**
	 * remplacement sets whether the replacement widgets are shown; forfait makes calculPeriodes
	 * divide its result by 4.
	 */
	private final boolean remplacement;
	private final boolean forfait;
	/**
	 * The date passed by the caller; it fills both date fields at start and is the base for
	 * nbJours.
	 */
	private final Calendar dateDebut;
	private Calendar dateFin;
	/**
	 * Days between dateDebut and dateFin, set in btnPressed; 0 until OK is pressed.
	 */
	private int nbJours;
	/**
	 * When false, the end and replacement widgets are hidden and calculeAndShow copies the start
	 * time into the end time.
	 */
	boolean showPeriod;
	private org.eclipse.swt.widgets.Label lblRempl;
	private org.eclipse.swt.widgets.Label lblRemplH;
	private org.eclipse.swt.widgets.Label lblRemplM;
	private org.eclipse.swt.widgets.Label lblFin;
	private org.eclipse.swt.widgets.Label lblFinH;
	private org.eclipse.swt.widgets.Label lblFinM;
	
	public HeuresAnesthesieWindow(Shell parentShell, boolean remplacement, boolean forfait, LocalDate date, boolean withPeriod) {
		// Converts the LocalDate to a Calendar and hands everything to the Calendar constructor.
		this(parentShell, remplacement, forfait, date.toCalendar(), withPeriod);
	}

	public HeuresAnesthesieWindow(Shell parentShell, boolean remplacement, boolean forfait, Calendar date, boolean withPeriod) {
		// Buttons are OK at index 0 and ANNULER at index 1; btnPressed treats index 1 as cancel.
		super(parentShell, TITLE, null, null, 0, new String[] { OK, ANNULER }, 0, "");
		this.remplacement = remplacement;
		this.forfait = forfait;
		this.dateDebut = date;
		this.showPeriod = withPeriod;
	}

	/**
	 * Builds the form top to bottom and left to right; each FormData attaches to controls made
	 * earlier, so the creation order cannot change without reworking the attachments. In the
	 * Spinner branch, initial selections are set before the modify listeners are added, so those
	 * listeners never run while spinners they touch still do not exist.
	 */
	protected Control createPersonnalArea(Composite parent) {

		
		Composite main = new Composite(parent, SWT.None);
		FormLayout layout = new FormLayout();
		List<Control> lstControls = new ArrayList<Control>();
		main.setLayout(layout);
		FormData data;
		Control cDebutH;
		Control cDebutM;
		Control cFinH;
		Control cFinM;
		Control cRemplH;
		Control cRempM;
		// Spinner width in pixels: 80 for MySpinner, 50 for Spinner.
		int largeurSpin = (onWin) ? 80 : 50;

		Label lblEntete = new Label(main, SWT.CENTER);
		lblEntete.setText(ENTETE);
		data = new FormData();
		data.top = new FormAttachment(0,0);
		data.bottom = null;
		data.left = new FormAttachment(0,0);
		data.right = new FormAttachment(100,0);
		data.height = 20;
		lblEntete.setLayoutData(data);
		
		Label lblDateDebut = new Label(main, SWT.None);
		lblDateDebut.setText(DATE_DEBUT);
		data = new FormData();
		data.top = new FormAttachment(lblEntete,3);
		data.bottom = null;
		data.left = new FormAttachment(0,0);
		data.right = null;
		lblDateDebut.setLayoutData(data);

		Label lblDateFin = new Label(main, SWT.None);
		lblDateFin.setText(DATE_FIN);
		data = new FormData();
		data.top = new FormAttachment(lblEntete,3);
		data.bottom = null;
		data.left = new FormAttachment(lblDateDebut, 40);
		data.right = new FormAttachment(100, 0);
		lblDateFin.setLayoutData(data);

		
		// The start date cannot be edited; it always shows the date given to the constructor.
		txtDebut = new DateText(main, SWT.BORDER);
		txtDebut.setEnabled(false);
		txtDebut.setDate(LocalDate.fromCalendar(dateDebut));
		data = new FormData();
		data.top = new FormAttachment(lblDateDebut, 3);
		data.bottom = null;
		data.left = new FormAttachment(0,0);
		data.right = null;
		data.width = 105;
		txtDebut.setLayoutData(data);

		txtFin = new DateText(main, SWT.BORDER);
		// The end date starts equal to the start date; addDay and calculeAndShow change it later.
		txtFin.setDate(LocalDate.fromCalendar(dateDebut));
		data = new FormData();
		data.top = new FormAttachment(lblDateFin, 3);
		data.bottom = null;
		data.left = new FormAttachment(lblDateDebut, 40);
		data.right = null;
		data.width = 105;
		txtFin.setLayoutData(data);
		// Compares the two texts as integers once both are 8 characters long. An end earlier than
		// the start is reset to the start, and an equal pair hides the next-day warning that
		// addDay showed.
		txtFin.addModifyListener(new ModifyListener() {

			public void modifyText(ModifyEvent arg0) {
				if (txtFin.getText().length() == 8 && txtDebut.getText().length() == 8) {
					if (Integer.parseInt(txtFin.getText()) < Integer.parseInt(txtDebut.getText())) {
						txtFin.setText(txtDebut.getText());
					} else if (Integer.parseInt(txtFin.getText()) == Integer.parseInt(txtDebut.getText())) {
						lblSkipDay.setVisible(false);
					}
				}

			}

		});

		// Warns that the end falls on the next day; addDay shows it and the txtFin listener hides
		// it again.
		lblSkipDay = new Label(main, SWT.None);
		lblSkipDay.setText(ATTENTION_PASSE_JOURNEE_SUIVANTE);
		lblSkipDay.setVisible(false);
		data = new FormData();
		data.top = new FormAttachment(lblDateFin, 6);
		data.bottom = null;
		data.left = new FormAttachment(txtFin.getControl(), 10);
		data.right = null;
		lblSkipDay.setLayoutData(data);

		Label lblDebut = new Label(main, SWT.None);
		lblDebut.setText(DEBUT);
		data = new FormData();
		data.top = new FormAttachment(txtDebut.getControl(),3);
		data.bottom = null;
		data.left = new FormAttachment(0,0);
		data.right = null;
		lblDebut.setLayoutData(data);

		
		Label lblDebutH = new Label(main, SWT.None);
		lblDebutH.setText(HRE);
		data = new FormData();
		data.top = new FormAttachment(lblDebut,0);
		data.bottom = null;
		data.left = new FormAttachment(0,0);
		data.right = null;
		lblDebutH.setLayoutData(data);

		
		data = new FormData();
		data.top = new FormAttachment(lblDebutH,0);
		data.bottom = null;
		data.left = new FormAttachment(0,0);
		data.right = null;
		data.width = largeurSpin;
		// Windows branch: MySpinner limited to 0–23 for the start hour.
		if (onWin) {
			mspiDebutH = new MySpinner(main, SWT.None, 8);
			mspiDebutH.setMaximum(23);
			mspiDebutH.setMinimum(0);
			mspiDebutH.setLayoutData(data);
			// On Tab, prints the minute spinner's state to standard output and creates a
			// SetFocusTimer aimed at the start minute spinner, with arguments 100 and false.
			mspiDebutH.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent e) {
					if (e.character == SWT.TAB) {
						System.out.println(mspiDebutM.isVisible() + ";" + mspiDebutM.isEnabled() + ";" + mspiDebutM.isFocusControl() + ":" + mspiDebutH.isFocusControl());
						new SetFocusTimer(mspiDebutM, 100, false);
					}

				}

				public void keyReleased(KeyEvent event) {
				}

			});
			mspiDebutH.addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
				}

			});
			// In period mode, sets the end hour to one hour after the start before recomputing.
			// For example, start 8 gives end 9, and calculeAndShow then sees start < end and sets
			// the end date to the start date.
			mspiDebutH.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					if (showPeriod) {

						mspiFinH.setValue(mspiDebutH.getValue() + 1);
					}
					calculeAndShow();

				}

			});
			cDebutH = mspiDebutH;
		} else {

			spiDebutH = new Spinner(main,SWT.BORDER);
			spiDebutH.setMaximum(23);
			// Page Up/Down moves the hour by 8; the start hour begins at 8.
			spiDebutH.setPageIncrement(8);
			spiDebutH.setSelection(8);
			spiDebutH.setLayoutData(data);
			spiDebutH.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent e) {
					if (e.character == SWT.TAB) {
						System.out.println(spiDebutM.isVisible() + ";" + spiDebutM.isEnabled() + ";" + spiDebutM.isFocusControl() + ":"
								+ spiDebutH.isFocusControl());
						new SetFocusTimer(spiDebutM, 100, false);
					}

				}

				public void keyReleased(KeyEvent event) {
				}

			});
			// Keeps Tab and Shift+Tab traversal enabled on the hour spinner.
			spiDebutH.addTraverseListener(new TraverseListener() {
				public void keyTraversed(TraverseEvent e) {
					if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
						e.doit = true;
					}

				}

			});
			// Same one-hour-later default for the end hour as the Windows branch, using
			// selections.
			spiDebutH.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					if (showPeriod) {

						spiFinH.setSelection(spiDebutH.getSelection() + 1);
					}
					calculeAndShow();

				}

			});
			cDebutH = spiDebutH;
		}
		Label lblDebutM = new Label(main, SWT.None);
		lblDebutM.setText(MIN);
		
		data = new FormData();
		data.top = new FormAttachment(lblDebut,0);
		data.bottom = null;
		data.left = new FormAttachment(cDebutH,5);
		data.right = null;
		lblDebutM.setLayoutData(data);

		
		
		data = new FormData();
		data.top = new FormAttachment(lblDebutM,0);
		data.bottom = null;
		data.left = new FormAttachment(cDebutH,5);
		data.right = null;
		data.width = largeurSpin;

		if (onWin) {
			// Windows start minutes: range 0–59, step 5, so this spinner never reaches the value
			// 60.
			mspiDebutM = new MySpinner(main, SWT.None, 0);
			mspiDebutM.setMaximum(59);
			mspiDebutM.setMinimum(0);
			mspiDebutM.setIncrement(5);
			mspiDebutM.setLayoutData(data);
			mspiDebutM.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					calculeAndShow();

				}

			});
			cDebutM = mspiDebutM;

		} else {

			// The maximum is 60, not 59, so that stepping up from 55 reaches 60; the modify
			// listener then turns that into the next hour and minute 0. For example, 8:55 with one
			// up-step becomes 9:00.
			spiDebutM = new Spinner(main, SWT.BORDER );
			spiDebutM.setMaximum(60);
			spiDebutM.setIncrement(5);

			spiDebutM.setLayoutData(data);
			spiDebutM.addTraverseListener(new TraverseListener() {

				public void keyTraversed(TraverseEvent event) {
				}

			});
			spiDebutM.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					// 60 minutes: passe à l'heure suivante
					if (spiDebutM.getSelection() == 60) {
						spiDebutH.setSelection(spiDebutH.getSelection() + 1);
						spiDebutM.setSelection(0);
					}
					calculeAndShow();

				}

			});
			cDebutM = spiDebutM;
			// Makes minutes wrap across hours with the arrow keys. Down at 0 becomes 55 of the
			// previous hour; down at 1–3 snaps to 0; up at 56–59 jumps to 60, which the modify
			// listener rolls into the next hour. Setting k.doit to false stops the spinner from
			// also applying its own 5-minute step.
			spiDebutM.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent k) {
					if (spiDebutM.getSelection() == 0 && k.keyCode == SWT.ARROW_DOWN) {
						k.doit = false;
						spiDebutH.setSelection(spiDebutH.getSelection() - 1);
						spiDebutM.setSelection(55);
						calculeAndShow();
					} else if (spiDebutM.getSelection() < 4 && k.keyCode == SWT.ARROW_DOWN) {
						k.doit = false;
						spiDebutM.setSelection(0);
						calculeAndShow();
					} else if (spiDebutM.getSelection() > 55 && spiDebutM.getSelection() < 60 && k.keyCode == SWT.ARROW_UP) {
						k.doit = false;
						spiDebutM.setSelection(60);
						calculeAndShow();
					}

				}

				public void keyReleased(KeyEvent k) {
				}

			});

		}

		// The replacement column sits right of the start minutes and is visible only when
		// remplacement is true.
		lblRempl = new Label(main, SWT.None);
		lblRempl.setText(REMP);
		data = new FormData();
		data.top = new FormAttachment(txtDebut.getControl(),3);
		data.bottom = null;
		data.left = new FormAttachment(cDebutM,10);
		data.right = null;
		lblRempl.setLayoutData(data);
		lblRempl.setVisible(remplacement);

		lblRemplH = new Label(main, SWT.None);
		lblRemplH.setText(HRE);
		data = new FormData();
		data.top = new FormAttachment(lblRempl,0);
		data.bottom = null;
		data.left = new FormAttachment(cDebutM,10);
		data.right = null;
		lblRemplH.setLayoutData(data);
		lblRemplH.setVisible(remplacement);

		data = new FormData();
		data.top = new FormAttachment(lblRemplH,0);
		data.bottom = null;
		data.left = new FormAttachment(cDebutM,10);
		data.right = null;
		data.width = largeurSpin;
		// Replacement hour, 0–23; every change recomputes the dates.
		if (onWin) {
			mspiRempH = new MySpinner(main, SWT.None, 0);
			mspiRempH.setMaximum(23);
			mspiRempH.setLayoutData(data);
			mspiRempH.setVisible(remplacement);
			mspiRempH.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					calculeAndShow();

				}

			});
			cRemplH = mspiRempH;
		} else {

			spiRempH = new Spinner(main, SWT.BORDER);
			spiRempH.setMaximum(23);
			spiRempH.setLayoutData(data);
			spiRempH.setVisible(remplacement);
			spiRempH.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					calculeAndShow();

				}

			});
			cRemplH = spiRempH;
		}
		lblRemplM = new Label(main, SWT.None);
		lblRemplM.setText(MIN);
		data = new FormData();
		data.top = new FormAttachment(lblDebut,0);
		data.bottom = null;
		data.left = new FormAttachment(cRemplH,5);
		data.right = null;
		lblRemplM.setLayoutData(data);
		lblRemplM.setVisible(remplacement);

		data = new FormData();
		data.top = new FormAttachment(lblRemplM,0);
		data.bottom = null;
		data.left = new FormAttachment(cRemplH,5);
		data.right = null;
		data.width = largeurSpin;
		if (onWin) {
			mspiRempM = new MySpinner(main, SWT.None, 0);
			// Unlike the start minutes on Windows, the maximum is 60, so the listener below can
			// roll 60 into the next replacement hour.
			mspiRempM.setMaximum(60);
			mspiRempM.setIncrement(5);
			mspiRempM.setLayoutData(data);
			mspiRempM.setVisible(remplacement);
			mspiRempM.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					if (mspiRempM.getValue() == 60) {
						mspiRempH.setValue(mspiRempH.getValue() + 1);
						mspiRempM.setValue(0);
					}
					calculeAndShow();

				}

			});
			cRempM = mspiRempM;
		} else {

			// Same 0–60 range, step 5 and rollover as the start minutes, with Page Up/Down moving
			// 15 minutes.
			spiRempM = new Spinner(main, SWT.BORDER);
			spiRempM.setMaximum(60);
			spiRempM.setIncrement(5);
			spiRempM.setPageIncrement(15);

			spiRempM.setLayoutData(data);
			spiRempM.setVisible(remplacement);
			spiRempM.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					if (spiRempM.getSelection() == 60) {
						spiRempH.setSelection(spiRempH.getSelection() + 1);
						spiRempM.setSelection(0);
					}
					calculeAndShow();

				}

			});
			// Same arrow-key wrap rules as the start minutes, applied to the replacement hour and
			// minute.
			spiRempM.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent k) {
					if (spiRempM.getSelection() == 0 && k.keyCode == SWT.ARROW_DOWN) {
						k.doit = false;
						spiRempH.setSelection(spiRempH.getSelection() - 1);
						spiRempM.setSelection(55);
						calculeAndShow();
					} else if (spiRempM.getSelection() < 4 && k.keyCode == SWT.ARROW_DOWN) {
						k.doit = false;
						spiRempM.setSelection(0);
						calculeAndShow();
					} else if (spiRempM.getSelection() > 55 && spiRempM.getSelection() < 60 && k.keyCode == SWT.ARROW_UP) {
						k.doit = false;
						spiRempM.setSelection(60);
						calculeAndShow();
					}

				}

				public void keyReleased(KeyEvent k) {
				}

			});
			cRempM = spiRempM;

		}

		// The end column attaches to the replacement minutes; FormLayout still reserves space for
		// hidden controls, so the end column stays in the same place when the replacement is
		// hidden.
		lblFin = new Label(main, SWT.None);
		lblFin.setText(FIN);
		data = new FormData();
		data.top = new FormAttachment(txtDebut.getControl(),3);
		data.bottom = null;
		data.left = new FormAttachment(cRempM,10);
		data.right = null;
		lblFin.setLayoutData(data);

		
		lblFinH = new Label(main, SWT.None);
		lblFinH.setText(HRE);
		data = new FormData();
		data.top = new FormAttachment(lblFin,0);
		data.bottom = null;
		data.left = new FormAttachment(cRempM,10);
		data.right = null;
		lblFinH.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFinH,0);
		data.bottom = null;
		data.left = new FormAttachment(cRempM,10);
		data.right = null;
		data.width = largeurSpin;
		if (onWin) {
			mspiFinH = new MySpinner(main, SWT.None, 8);
			mspiFinH.setMaximum(23);
			mspiFinH.setMinimum(0);
			mspiFinH.setLayoutData(data);
			// Also recomputes when the end hour loses focus, so a value typed in the field updates
			// the dates before focus moves on.
			mspiFinH.addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent event) {
				}

				public void focusLost(FocusEvent event) {
					calculeAndShow();

				}

			});
			mspiFinH.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					calculeAndShow();

				}

			});
			cFinH = mspiFinH;
		} else {

			// End hour, 0–23, starting at 8 like the start hour.
			spiFinH = new Spinner(main, SWT.BORDER);
			spiFinH.setMaximum(23);
			spiFinH.setSelection(8);
			spiFinH.setLayoutData(data);
			spiFinH.addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent event) {
				}

				public void focusLost(FocusEvent event) {
					calculeAndShow();

				}

			});
			spiFinH.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					calculeAndShow();

				}

			});
			cFinH = spiFinH;
		}

		lblFinM = new Label(main, SWT.None);
		lblFinM.setText(MIN);
		data = new FormData();
		data.top = new FormAttachment(lblFin,0);
		data.bottom = null;
		data.left = new FormAttachment(cFinH,5);
		data.right = null;
		lblFinM.setLayoutData(data);

		// Attached under the start minute caption so both minute rows line up.
		data = new FormData();
		data.top = new FormAttachment(lblDebutM,0);
		data.bottom = null;
		data.left = new FormAttachment(cFinH,5);
		data.right = null;
		data.width = largeurSpin;
		if (onWin) {
			// Windows end minutes: range 0–55, step 5.
			mspiFinM = new MySpinner(main, SWT.None, 0);
			mspiFinM.setMaximum(55);
			mspiFinM.setMinimum(0);
			mspiFinM.setIncrement(5);
			mspiFinM.setLayoutData(data);
			mspiFinM.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					if (mspiFinM.getValue() == 60) {
						mspiFinH.setValue(mspiFinH.getValue() + 1);
						mspiFinM.setValue(0);
					}
					calculeAndShow();

				}

			});
			cFinM = mspiFinM;

		} else {

			// End minutes use the same 0–60 range, rollover at 60 and arrow-key wrapping as the
			// start minutes.
			spiFinM = new Spinner(main, SWT.BORDER);
			spiFinM.setMaximum(60);
			spiFinM.setMinimum(0);
			spiFinM.setIncrement(5);
			spiFinM.setPageIncrement(15);
			spiFinM.setLayoutData(data);
			spiFinM.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent event) {
					if (spiFinM.getSelection() == 60) {
						spiFinH.setSelection(spiFinH.getSelection() + 1);
						spiFinM.setSelection(0);
					}
					calculeAndShow();

				}

			});
			cFinM = spiFinM;
			spiFinM.addKeyListener(new KeyListener() {

				public void keyPressed(KeyEvent k) {
					if (spiFinM.getSelection() == 0 && k.keyCode == SWT.ARROW_DOWN) {
						k.doit = false;
						spiFinH.setSelection(spiFinH.getSelection() - 1);
						spiFinM.setSelection(55);
						calculeAndShow();
					} else if (spiFinM.getSelection() < 4 && k.keyCode == SWT.ARROW_DOWN) {
						k.doit = false;
						spiFinM.setSelection(0);
						calculeAndShow();
					} else if (spiFinM.getSelection() > 55 && spiFinM.getSelection() < 60 && k.keyCode == SWT.ARROW_UP) {
						k.doit = false;
						spiFinM.setSelection(60);
						calculeAndShow();
					}

				}

				public void keyReleased(KeyEvent k) {
				}

			});

		}
		// Defaults the result to false, so closing the dialog without OK reports false.
		setReturnedValue(new Boolean(false));
		// Focus opens on the start minutes.
		firstFocusControl = cDebutM;
		// When periods are hidden, only the start time and dates stay visible, and the end date is
		// locked; calculeAndShow then keeps the hidden end time equal to the start time.
		if (!showPeriod) {
			lblRempl.setVisible(false);
			lblRemplH.setVisible(false);
			lblRemplM.setVisible(false);
			lblFin.setVisible(false);
			lblFinH.setVisible(false);
			lblFinM.setVisible(false);
			if (onWin) {
				mspiFinH.setVisible(false);
				mspiFinM.setVisible(false);
				mspiRempH.setVisible(false);
				mspiRempM.setVisible(false);
			} else {
				spiFinH.setVisible(false);
				spiFinM.setVisible(false);
				spiRempH.setVisible(false);
				spiRempM.setVisible(false);
			}
			txtFin.setEnabled(false);
		}
		// Tab order: start date, end date, start hour, start minute, replacement hour, replacement
		// minute, end hour, end minute. The list has exactly the eight entries that the array
		// below is sized for.
		lstControls.add(txtDebut.getControl());
		lstControls.add(txtFin.getControl());
		lstControls.add(cDebutH);
		lstControls.add(cDebutM);
		lstControls.add(cRemplH);
		lstControls.add(cRempM);
		lstControls.add(cFinH);
		lstControls.add(cFinM);
		Control[] controls = new Control[8];
		int i=0;
		for (Control control: lstControls) {
			controls[i++] =control; 
		}
		main.setTabList(controls);
		return main;
	}

	/**
	 * Keeps the end date consistent with the times after any spinner change. In period mode, an
	 * end earlier than the start moves the end date one day forward through addDay, and an end
	 * later than the start resets the end date to the start date. For example, 22:30 to 01:15
	 * gives 22 > 1, so addDay runs; 10:00 to 10:00 matches neither branch and leaves the date as
	 * it is.
	 */
	protected void calculeAndShow() {
		if (showPeriod) {
			if (onWin) {
				if (mspiDebutH.getValue() > mspiFinH.getValue()) {
					addDay();
				} else if (mspiDebutH.getValue() == mspiFinH.getValue()) {
					if (mspiDebutM.getValue() > mspiFinM.getValue()) {
						addDay();
					} else if (mspiDebutM.getValue() < mspiFinM.getValue()) {
						txtFin.setDate(txtDebut.getDate());
					}
				} else if (mspiDebutH.getValue() < mspiFinH.getValue()) {
					txtFin.setDate(txtDebut.getDate());
				}

			} else {

				if (spiDebutH.getSelection() > spiFinH.getSelection()) {
					addDay();
				} else if (spiDebutH.getSelection() == spiFinH.getSelection()) {
					if (spiDebutM.getSelection() > spiFinM.getSelection()) {
						addDay();
					} else if (spiDebutM.getSelection() < spiFinM.getSelection()) {
						txtFin.setDate(txtDebut.getDate());
					}
				} else if (spiDebutH.getSelection() < spiFinH.getSelection()) {
					txtFin.setDate(txtDebut.getDate());
				}
			}
		} else {
			// Without periods, copies the start hour and minute into the end spinners, changing
			// each one only when it differs.
			if (onWin) {
				if (mspiFinH.getValue() != mspiDebutH.getValue()) {
					mspiFinH.setValue(mspiDebutH.getValue());
				}
				if (mspiFinM.getValue() != mspiDebutM.getValue()) {
					mspiFinM.setValue(mspiDebutM.getValue());

				}

			} else {
				if (spiDebutH.getSelection() != spiFinH.getSelection()) {
					spiFinH.setSelection(spiDebutH.getSelection());
				}
				if (spiDebutM.getSelection() != spiFinM.getSelection()) {
					spiFinM.setSelection(spiDebutM.getSelection());

				}
			}
		}

	}

	/**
	 * Moves the end date forward only while it is complete and still equal to the start date, so
	 * repeated calls never push it more than one day past the start. It also shows the next-day
	 * warning.
	 */
	private void addDay() {
		if (txtFin.getText().length() == 8 && Integer.parseInt(txtFin.getText()) == Integer.parseInt(txtDebut.getText())) {
			Calendar nextDay = txtDebut.getDateCalendar();
			nextDay.add(Calendar.DATE,1);
			txtFin.setDate(LocalDate.fromCalendar(nextDay));
			lblSkipDay.setVisible(true);
		}

	}

	/**
	 * Calculer le nombre de périodes d'anesthésie (périodes de 15 min.)
	 * 
	 * @param hreDebut : Heure du début de l'opération
	 * @param hreFin : Heure de fin de l'opération
	 * @param minDebut : Minute du début de l'opération (par tranche de
	 *            5min.)
	 * @param minFin : Minute de fin de l'opération (par tranche de 5 min.)
	 * @param role : Role de l'employé dans l'opération
	 * @return le nombre de périodes
	 */
	public int calculPeriodes(int hreDebut, int hreFin, int minDebut, int minFin, String role) {
		// Counts 15-minute periods. Whole hours give 4 each, and the minute difference is divided
		// by 15, with a partial quarter adding one only when that difference is positive. Example
		// 8:00–8:20: 0 hours; 20 minutes gives 20/15 = 1 plus remainder 5, rounded up to 1 more,
		// so 2 periods. Example 8:50–10:05: 2 hours = 8; −45 minutes gives −45/15 = −3, so 5
		// periods. The role argument is not used.
		int nbPeriodes = 0, nbHeuresEntre, nbUnmin, l_unhre, nbMinutesEntre, l_unmin, l_modulo, l_modrest;
		nbUnmin = 15;
		nbHeuresEntre = hreFin - hreDebut;
		// Wraps across midnight, e.g. 22 to 1 gives −21 + 24 = 3 hours.
		nbHeuresEntre = (nbHeuresEntre < 0) ? 24 + nbHeuresEntre : nbHeuresEntre;
		l_unhre = 4 * nbHeuresEntre;

		nbMinutesEntre = minFin - minDebut;
		l_modulo = nbMinutesEntre % nbUnmin;
		l_modrest = 0;
		// A remainder from a zero or negative minute difference never rounds up.
		if (nbMinutesEntre > 0) {
			if (l_modulo != 0) {
				l_modrest = 1;
			} else {
				l_modrest = 0;
			}
		}

		l_unmin = (minFin - minDebut) / nbUnmin + l_modrest;
		nbPeriodes = l_unhre + l_unmin;
		// The forfait result is integer division by 4, e.g. 6 periods become 1; any negative total
		// is then clamped to 0.
		nbPeriodes = (forfait) ? nbPeriodes / 4 : nbPeriodes;
		if (nbPeriodes < 0) {
			nbPeriodes = 0;
		}
		return nbPeriodes;
	}

	/**
	 * Calculer le nombre d'unités
	 * 
	 * @param nbPeriodes : le nombre de périodes totales pour cette frappe
	 * @return le nombre d'unités
	 */
	public int calculNbUnites(int nbPeriodes) {
		// Weights periods in tiers: periods 1–8 count 1 each, 9–19 count 2 each, and each period
		// beyond 19 counts 3. Example 25: 3×6 = 18, then 2×11 = 22, plus 8, gives 48 units.
		int nbUnites = 0;
		if (nbPeriodes > 19) {
			nbUnites = 3 * (nbPeriodes - 19);
			nbPeriodes = 19;
		}
		if (nbPeriodes > 8) {
			nbUnites += 2 * (nbPeriodes - 8);
			nbPeriodes = 8;
		}
		// Prints the total to standard output before returning it.
		System.out.println("Unit\ufffdes = " + (nbUnites + nbPeriodes));
		return nbUnites + nbPeriodes;
	}

	/**
	 * Index 1 (ANNULER) only sets the result to false; any other button sets it to true and
	 * captures the inputs.
	 */
	protected void btnPressed(int buttonId) {
		if (buttonId == 1) {
			setReturnedValue(new Boolean(false));
		} else {
			if (onWin) {
				setReturnedValue(new Boolean(true));
				debutMin = mspiDebutM.getValue();
				finMin = mspiFinM.getValue();
				debutHre = mspiDebutH.getValue();
				finHre = mspiFinH.getValue();
				rempHre = mspiRempH.getValue();
				rempMin = mspiRempM.getValue();

			} else {
				// Moving focus first fires focusLost on the previously focused control; if that
				// was the end hour, its listener runs calculeAndShow, so the end date is current
				// before the values are read.
				spiDebutH.setFocus();

				setReturnedValue(new Boolean(true));
				debutMin = spiDebutM.getSelection();
				finMin = spiFinM.getSelection();
				debutHre = spiDebutH.getSelection();
				finHre = spiFinH.getSelection();
				rempHre = spiRempH.getSelection();
				rempMin = spiRempM.getSelection();

			}
			// An incomplete end date falls back to the start date, so getDateCalendar reads a full
			// 8-character text.
			if (txtFin.getText().length()<8) {
				txtFin.setText(txtDebut.getText());
			}
			this.dateFin = txtFin.getDateCalendar();
			// Day-of-year difference plus the length of each year crossed. Example: from day 365
			// of a 365-day year to day 2 of the next year, 2 − 365 = −363, and the loop adds 365,
			// giving 2.
			nbJours = this.dateFin.get(Calendar.DAY_OF_YEAR) - this.dateDebut.get(Calendar.DAY_OF_YEAR); 
			// Works on a clone so that stepping through the years leaves dateDebut untouched.
			Calendar annee = (Calendar) this.dateDebut.clone();
			while (annee.get(Calendar.YEAR) < this.dateFin.get(Calendar.YEAR)) {
				nbJours += annee.getActualMaximum(Calendar.DAY_OF_YEAR);
				annee.add(Calendar.YEAR, 1);
			}
		}

	}

	/**
	 * These getters return the values captured when OK was pressed, and 0 if it never was.
	 */
	public int getDebutHre() {
		return debutHre;
	}

	public int getDebutMin() {
		return debutMin;
	}

	public int getFinHre() {
		return finHre;
	}

	public int getFinMin() {
		return finMin;
	}

	public int getRempHre() {
		return rempHre;
	}

	public int getRempMin() {
		return rempMin;
	}

	public Calendar getDateDebut() {
		return dateDebut;
	}

	/**
	 * null until OK has been pressed.
	 */
	public Calendar getDateFin() {
		return dateFin;
	}

	public int getNbJours() {
		return nbJours;
	}

}
