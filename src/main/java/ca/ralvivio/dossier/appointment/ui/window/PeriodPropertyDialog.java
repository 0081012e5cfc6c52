/*
 * Dialog that edits one AppointmentPeriod: its start and end times, default appointment length,
 * type, optional name, closed flag and day interval. A constructor snapshots the period's current
 * values into the *Prev fields, then builds the shell and widgets and fills them from the period.
 * While the user types, the start and end fields write straight into the period and into
 * heureDebut/heureFin. open() runs the event loop until the shell is disposed. ok() validates the
 * length against the time range, writes the other fields and sets modified. cancel() or a close
 * without ok() puts the snapshot values back.
 */
package ca.ralvivio.dossier.appointment.ui.window;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.commonsLang.StrUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PeriodPropertyDialog {
	private static final String INTERVALLES_EN_JOURS_POUR_CONSIDERER_CES_DISPONIBILITES = Messages.getString("PeriodPropertyDialog.INTERVALLES_EN_JOURS_POUR_CONSIDERER_CES_DISPONIBILITES"); //$NON-NLS-1$
	private static final String PROPRIETES_DE_LA_PERIODE = Messages.getString("PeriodPropertyDialog.PROPRIETES_DE_LA_PERIODE"); //$NON-NLS-1$
	private static final String TYPE = Messages.getString("PeriodPropertyDialog.TYPE"); //$NON-NLS-1$
	private static final String OK = Messages.getString("PeriodPropertyDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("PeriodPropertyDialog.ANNULER"); //$NON-NLS-1$
	private static final String AVERTISSEMENT = Messages.getString("PeriodPropertyDialog.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String IMPOSSIBLE_MODIFIER_HEURE_DEBUT_FIN = Messages.getString("PeriodPropertyDialog.IMPOSSIBLE_MODIFIER_HEURE_DEBUT_FIN"); //$NON-NLS-1$
	private static final String IMPOSSIBLE_MODIFIER_DUREE_PAR_DEFAUT_RENDEZVOUS_PERIODE_PAS_ASSEZ_LONGUE = Messages
			.getString("PeriodPropertyDialog.IMPOSSIBLE_MODIFIER_DUREE_PAR_DEFAUT_RENDEZVOUS_PERIODE_PAS_ASSEZ_LONGUE"); //$NON-NLS-1$
	private static final String LA_LONGUEUR_PAR_DEFAUT_ENTREE_NEST_PAS_UN_MULTIPLE_DE_LA_DUREE_DE_LA_PERIODE = Messages
			.getString("PeriodPropertyDialog.LA_LONGUEUR_PAR_DEFAUT_ENTREE_NEST_PAS_UN_MULTIPLE_DE_LA_DUREE_DE_LA_PERIODE"); //$NON-NLS-1$
	private static final String LA_PERIODE_SERA_RACCOURCIE_POUR_CORRESPONDRE_A_LA_DUREE = Messages
			.getString("PeriodPropertyDialog.LA_PERIODE_SERA_RACCOURCIE_POUR_CORRESPONDRE_A_LA_DUREE"); //$NON-NLS-1$
	private static final String DUREE_PERIODE = Messages.getString("PeriodPropertyDialog.DUREE_PERIODE"); //$NON-NLS-1$
	private static final String NOM_OPT = Messages.getString("PeriodPropertyDialog.NOM_OPT"); //$NON-NLS-1$
	private static final String CLOSED_PERDIOD = Messages.getString("RVDateControl.CLOSED_PERDIOD"); //$NON-NLS-1$
	private static final String DE = Messages.getString("BaseGeneralControl.DE"); //$NON-NLS-1$
	private static final String A = Messages.getString("BaseGeneralControl.A"); //$NON-NLS-1$
	/**
	 * Shell owned by this dialog; open() blocks on its disposal, and ok()/cancel() end the loop by
	 * closing it.
	 */
	private final Shell dialog;
	final FormToolkit toolkit;
	protected AppointmentPeriod period;
	protected FormMaskedText txtDebut;
	protected FormMaskedText txtFin;
	private FormMaskedText txtLength;
	private FormCombo cmbType;
	private FormMaskedText txtNomPeriod;
	private FormMaskedText txtNbJrsToConsider;
	protected MyButton chkBlockedPeriod;
	/**
	 * Set only by ok() after validation passes; open() returns it, and the close listener uses it
	 * to decide whether to roll back the times.
	 */
	private boolean modified = false;
	/**
	 * Start and end in minutes since midnight, kept in step with the period by the time-field
	 * listeners; ok() checks these, not the period's values.
	 */
	protected int heureDebut = 0, heureFin = 0;
	protected long nbJrsToConsider = 0;
	/**
	 * Values read from the period before any edit; cancel() restores all of them, while the close
	 * listener restores only the start and end times.
	 */
	protected Integer heureDebutPrev;

	protected Integer heureFinPrev;

	protected Integer dureeApptPrev;

	protected Integer typeApptPrev;

	protected Integer canHaveApptPrev;

	protected String nomPeriodPrev = ""; //$NON-NLS-1$

	protected Long nbJrsToConsiderPrev;

	/**
	 * Constructeur de la class
	 */
	public PeriodPropertyDialog(Shell parent, AppointmentPeriod period, int timeScale, int timeInMinute) {
		// Builds the default range from timeInMinute plus 180 minutes, so 480 gives 480 to 660.
		// Only a zero start or end is replaced, and the snapshot below is taken afterwards, so
		// cancelling keeps these defaults rather than zero.
		heureDebut = timeInMinute;
		heureFin = timeInMinute + 180;
		if (period.getStartTime().intValue() == 0) period.setStartTime(new Integer(heureDebut));
		if (period.getEndTime().intValue() == 0) period.setEndTime(new Integer(heureFin));
		this.period = period;
		heureDebutPrev = period.getStartTime();
		heureFinPrev = period.getEndTime();
		dureeApptPrev = period.getDefaultLength();
		typeApptPrev = period.getType();
		canHaveApptPrev = period.getCanHaveAppointment();
		nomPeriodPrev = period.getNomPeriod();
		nbJrsToConsiderPrev = period.getNbJrsToConsider();
		this.dialog = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.BORDER);
		dialog.setText(PROPRIETES_DE_LA_PERIODE);
		dialog.setBackground(LibPlugin.white);
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.spacing = 5;
		dialog.setLayout(layout);
		toolkit = new FormToolkit(dialog.getDisplay());
		// Disposes the toolkit's resources when the shell goes away, after both ok() and cancel()
		// close it.
		dialog.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent arg0) {
				toolkit.dispose();
			}
		});
		createChilds(dialog);
	}
	/**
	 * Constructeur de la classe
	 * 
	 * @param period
	 *            la période dans laquelle on veut choisir des modifications.
	 */
	public PeriodPropertyDialog(Shell parent, AppointmentPeriod period) {
		// Snapshot is taken before createChilds fills the widgets. heureDebut/heureFin are copied
		// from the period only after the widgets exist.
		heureDebutPrev = period.getStartTime();
		heureFinPrev = period.getEndTime();
		dureeApptPrev = period.getDefaultLength();
		typeApptPrev = period.getType();
		canHaveApptPrev = period.getCanHaveAppointment();
		nomPeriodPrev = period.getNomPeriod();
		nbJrsToConsiderPrev = period.getNbJrsToConsider();
		this.dialog = new Shell(parent, SWT.TITLE | SWT.CLOSE | SWT.BORDER);

		dialog.setText(PROPRIETES_DE_LA_PERIODE);
		dialog.setBackground(LibPlugin.white);
		this.period = period;

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.spacing = 5;
		dialog.setLayout(layout);
		toolkit = new FormToolkit(dialog.getDisplay());
		dialog.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent arg0) {
				toolkit.dispose();
			}
		});
		createChilds(dialog);
		// Sets the start time in minutes from the period, so ok() validates against the period's
		// own range even if the user never edits the times.
		heureDebut = period.getStartTime();
		heureFin = period.getEndTime();
	}

	/**
	 * Creates every control, wires the listeners, lays the controls out, and fills them from the
	 * period as its last step.
	 */
	private void createChilds(Shell parent) {
		MyLabel lblHDebut = new MyLabel(parent, DE, SWT.NONE, toolkit);
		MyLabel lblHFin = new MyLabel(parent, A, SWT.NONE, toolkit);

		// Time fields use a four-digit hh:mm mask; the listeners below read the four digits
		// without the colon through getBdText.
		txtDebut = new FormMaskedText(parent, toolkit, "99:99", 16, 16); //$NON-NLS-1$
		txtFin = new FormMaskedText(parent, toolkit, "99:99", 16, 16); //$NON-NLS-1$

		MyLabel lblLength = new MyLabel(parent, DUREE_PERIODE, SWT.NONE, toolkit);
		txtLength = new FormMaskedText(parent, toolkit, "999", 16, 16); //$NON-NLS-1$
		MyLabel lblType = new MyLabel(parent, TYPE, SWT.NONE, toolkit);
		cmbType = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// Combo item positions serve as type codes: fillPeriodValue selects period.getType() as an
		// index and ok() stores the selection index back.
		cmbType.setItems(AppointmentPeriod.getAPPOINTMENT_TYPE_TEXT());
		MyLabel lblNom = new MyLabel(parent, NOM_OPT, SWT.NONE, toolkit);
		txtNomPeriod = new FormMaskedText(parent, toolkit, "######", 16, 16, SWT.NONE);
		chkBlockedPeriod = new MyButton(parent, CLOSED_PERDIOD, SWT.CHECK, toolkit);

		MyLabel lblNbJrs = new MyLabel(parent, INTERVALLES_EN_JOURS_POUR_CONSIDERER_CES_DISPONIBILITES, SWT.NONE, toolkit);
		txtNbJrsToConsider = new FormMaskedText(parent, toolkit, "9999", 16, 16); //$NON-NLS-1$

		MyButton btnOk = new MyButton(parent, OK, SWT.PUSH, toolkit);
		MyButton btnCancel = new MyButton(parent, ANNULER, SWT.PUSH, toolkit);

		//		 Add listeners
		txtDebut.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Acts only when the field has focus and four characters are entered, so the
				// setBdText calls in fillPeriodValue and on focus loss do not rewrite the period.
				// "0930" gives 9*60+30 = 570.
				if (((Control) e.widget).isFocusControl() && txtDebut.getText().length() == 4) {
					int heure = Integer.parseInt(txtDebut.getBdText().substring(0, 2)) * 60;
					heure += Integer.parseInt(txtDebut.getBdText().substring(2, 4));
					// A midnight start of 0 is stored as 60, the same as 01:00.
					if (heure == 0) heure = 60;
					heureDebut = heure;
					period.setStartTime(new Integer(heure));
				}
			}
		});
		txtDebut.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				// On focus loss the text is passed through StrUtils.checkHeures and put back; ok()
				// sends FocusOut to reach this when the text is incomplete.
				String h = StrUtils.checkHeures(txtDebut.getBdText());
				txtDebut.setBdText(h);
			}
		});
		txtFin.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (((Control) e.widget).isFocusControl() && txtFin.getText().length() == 4) {
					int heure = Integer.parseInt(txtFin.getBdText().substring(0, 2)) * 60;
					heure += Integer.parseInt(txtFin.getBdText().substring(2, 4));
					// Keeps the end after the start: with a start of 570, typing "0900" (540)
					// stores 575, five minutes past the start. A value of 0 is treated the same
					// way.
					if (heure == 0 || heure <= heureDebut) heure = heureDebut + 5;
					heureFin = heure;
					period.setEndTime(new Integer(heure));
				}
			}
		});
		txtFin.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				String h = StrUtils.checkHeures(txtFin.getBdText());
				txtFin.setBdText(h);
			}
		});
		//		 gestion clavier
		txtLength.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) ok();
			}
		});
		txtNomPeriod.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) ok();
			}
		});
		txtNbJrsToConsider.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.CR) ok();
			}
		});
		chkBlockedPeriod.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
			}
		});
		btnOk.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				ok();
			}
		});
		btnCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent arg0) {
				cancel();
			}
		});
		// A close that does not come through ok() leaves modified false. Start and end are then
		// restored here, because they are the only values changed while typing; every other field
		// is written only in ok().
		parent.addListener(SWT.Close, new Listener() {
			public void handleEvent(Event e) {
				if (!modified) {
					period.setStartTime(heureDebutPrev);
					period.setEndTime(heureFinPrev);
				}
			}
		});
		//		 Layout
		FormData data = new FormData();
		// Times sit side by side, with labels on top, at 0–28% and 30–58% of the width. The rows
		// below stack by attaching each top to the control above.
		data.top = new FormAttachment(5);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(28);
		lblHDebut.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(5);
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(58);
		lblHFin.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblHDebut.getControl());
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(28);
		txtDebut.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblHDebut.getControl());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(58);
		txtFin.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDebut.getControl());
		data.left = new FormAttachment(0, 10);
		lblLength.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblLength.getControl());
		data.left = new FormAttachment(0, 10);
		data.width = 100;
		txtLength.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtLength.getControl());
		data.left = new FormAttachment(0, 10);
		lblType.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblType.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0, 10);
		data.width = 220;
		cmbType.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtLength.getControl());
		data.left = new FormAttachment(cmbType, 3);
		lblNom.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblType.getControl());
		data.left = new FormAttachment(cmbType, 3);
		data.right = new FormAttachment(100, -10);
		data.height = 23;
		txtNomPeriod.getControl().setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cmbType);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		chkBlockedPeriod.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkBlockedPeriod.getControl());
		data.left = new FormAttachment(0, 10);
		lblNbJrs.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkBlockedPeriod.getControl());
		data.left = new FormAttachment(lblNbJrs.getControl(), 3);
		data.right = new FormAttachment(100, -10);
		data.width = 60;
		txtNbJrsToConsider.getControl().setLayoutData(data);
		// OK is placed to the left of Cancel, which is pinned to the right edge below the
		// day-interval field.
		data = new FormData();
		data.top = new FormAttachment(txtNbJrsToConsider.getControl());
		data.right = new FormAttachment(btnCancel.getControl());
		data.width = 100;
		btnOk.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtNbJrsToConsider.getControl());
		data.right = new FormAttachment(100, -5);
		data.width = 100;
		btnCancel.setLayoutData(data);
		fillPeriodValue();
	}

	//	 Affiche les valeurs de la période
	private void fillPeriodValue() {
		// Filled while no field has focus, so the time modify listeners ignore these changes.
		txtDebut.setBdText(DateUtil.convertTimeToString(period.getStartTime(), false));
		txtFin.setBdText(DateUtil.convertTimeToString(period.getEndTime(), false));
		txtLength.setText(period.getDefaultLength().toString());
		// The check box means "closed": a canHaveAppointment of 0 checks it, and ok() writes the
		// inverse back.
		chkBlockedPeriod.setSelection(period.getCanHaveAppointment().intValue() == 0);
		cmbType.select(period.getType());
		txtNomPeriod.setText(StringUtils.defaultString(period.getNomPeriod()));
		txtNbJrsToConsider.setText(String.valueOf(period.getNbJrsToConsider().longValue()));
	}

	/**
	 * Restores every snapshot field, including times already written by the listeners, then closes
	 * the shell; modified stays false.
	 */
	protected void cancel() {
		period.setStartTime(heureDebutPrev);
		period.setEndTime(heureFinPrev);
		period.setDefaultLength(dureeApptPrev);
		period.setType(typeApptPrev);
		period.setCanHaveAppointment(canHaveApptPrev);
		period.setNomPeriod(nomPeriodPrev);
		period.setNbJrsToConsider(nbJrsToConsiderPrev);
		dialog.close();
	}

	/**
	 * Récupère les valeurs saisies pour la période et les sauve,
	 * après avoir vérifié qu'il n'y a pas de conflit d'heure
	 */
	protected void ok() {
		int length = period.getDefaultLength();
		if (txtFin.getBdText().trim().length() != 4) txtFin.notifyListeners(SWT.FocusOut, new Event());
		if (txtDebut.getBdText().trim().length() != 4) txtDebut.notifyListeners(SWT.FocusOut, new Event());
		int minutesRemaining = 0;

		//		 Longueur par défaut spécifiée par l'usager
		if (txtLength.getText().length() > 0) length = Integer.parseInt(txtLength.getText());
		//		 Si pas de longueur par défaut, on garde celle de la période
		if (length == 0) length = period.getDefaultLength();
		// Leftover minutes that do not fit a whole appointment. A range of 540 to 600 with length
		// 25 gives 60 % 25 = 10.
		minutesRemaining = (period.getEndTime().intValue() - period.getStartTime().intValue()) % length;

		//		 Vérification de conflit
		if (heureFin <= heureDebut)
			MessageDialog.openInformation(dialog, AVERTISSEMENT, IMPOSSIBLE_MODIFIER_HEURE_DEBUT_FIN);
		else if (heureDebut == heureFin - minutesRemaining)
			MessageDialog.openInformation(dialog, AVERTISSEMENT, IMPOSSIBLE_MODIFIER_DUREE_PAR_DEFAUT_RENDEZVOUS_PERIODE_PAS_ASSEZ_LONGUE);
		else {
			if (minutesRemaining != 0) {
				MessageDialog
						.openInformation(
								dialog,
								AVERTISSEMENT,
								new StringBuilder(String.valueOf(LA_LONGUEUR_PAR_DEFAUT_ENTREE_NEST_PAS_UN_MULTIPLE_DE_LA_DUREE_DE_LA_PERIODE)).append('\r')
										.append(LA_PERIODE_SERA_RACCOURCIE_POUR_CORRESPONDRE_A_LA_DUREE).toString());
				// Shortens the end by the remainder after warning; in the 540 to 600 example with
				// length 25 the end becomes 590. heureFin is not updated here.
				period.setEndTime(new Integer(period.getEndTime().intValue() - minutesRemaining));
			}
			period.setDefaultLength(new Integer(length));
			period.setType(new Integer(cmbType.getSelectionIndex()));
			period.setCanHaveAppointment(new Integer(chkBlockedPeriod.getSelection() ? 0 : 1));
			// The name is stored uppercased and trimmed.
			period.setNomPeriod(txtNomPeriod.getText().toUpperCase().trim());
			//			 check si nombre de jours à considérer est un nombre
			if (MyNumberUtils.isNumber(txtNbJrsToConsider.getText())) {
				period.setNbJrsToConsider(new Long(Long.valueOf(txtNbJrsToConsider.getText()).longValue()));
			}
			// Must be set before close so the close listener does not roll back the times just
			// accepted.
			modified = true;
			dialog.close();
		}
	}

	/**
	 * Sizes the shell and centres it on its parent, then pumps events until ok() or cancel()
	 * disposes it. Returns true only when ok() accepted the edits.
	 */
	public boolean open() {
		dialog.pack();
		UI.centerComposite(dialog, dialog.getParent());
		dialog.open();
		Display display = dialog.getDisplay();
		while (!dialog.isDisposed())
			if (!display.readAndDispatch()) display.sleep();
		return modified;
	}
}
