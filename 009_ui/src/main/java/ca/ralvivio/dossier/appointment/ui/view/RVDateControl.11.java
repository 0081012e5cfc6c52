package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.appointment.ui.AppointementMultiEditor;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.PatientFutureAppointmentDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.ofys.util.date.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import org.apache.commons.validator.GenericValidator;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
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
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;

public class RVDateControl extends Composite implements IRVControl {
	/**
	 * Callbacks for scale, visible hours and data changes of a date control.
	 */
	public interface IRVDateListener {
		public void scaleChanged(int scale);

		public void startHourChanged(int startHour);

		public void endHourChanged(int endHour);

		public void refreshed(AppointmentDate date);

		public void reloaded(AppointmentDate date);
	}

	private static final String ANNULER = Messages.getString("RVDateControl.ANNULER"); //$NON-NLS-1$

	private static final String NON = Messages.getString("RVDateControl.NON"); //$NON-NLS-1$

	private static final String OUI = Messages.getString("RVDateControl.OUI"); //$NON-NLS-1$

	static final String DATE_DU_RAPPEL_ = Messages.getString("RVDateControl.DATE_DU_RAPPEL_"); //$NON-NLS-1$

	static final String PRIORITU00E9_DU_RENDEZVOUS_ = Messages.getString("RVDateControl.PRIORITU00E9_DU_RENDEZVOUS_"); //$NON-NLS-1$

	static final String REMETTRE_DANS_LA_LISTE_DE_RAPPEL = Messages.getString("RVDateControl.REMETTRE_DANS_LA_LISTE_DE_RAPPEL"); //$NON-NLS-1$

	private static final String ANCIEN_RENDEZVOUS_DU_ = Messages.getString("RVDateControl.ANCIEN_RENDEZVOUS_DU_"); //$NON-NLS-1$

	static final String AVERTISSEMENT = Messages.getString("RVDateControl.AVERTISSEMENT"); //$NON-NLS-1$  

	private final static String DEJA_RENDEZVOUS_ENDROIT_RENDEZVOUS_EXISTANT_EFFACE = Messages.getString("RVDateControl.DEJA_RENDEZVOUS_ENDROIT_RENDEZVOUS_EXISTANT_EFFACE"); //$NON-NLS-1$

	private final static String VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT = Messages.getString("RVDateControl.VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT"); //$NON-NLS-1$

	private final static String DEL_TITRE = Messages.getString("RVDateControl.DEL_TITRE"); //$NON-NLS-1$

	private final static String TRANSFERT_LISTE_RAPPEL = Messages.getString("RVDateControl.TRANSFERT_LISTE_RAPPEL"); //$NON-NLS-1$
	private final static String DEL_DEMANDER = Messages.getString("RVDateControl.DEL_DEMANDER"); //$NON-NLS-1$	
	private final static String DATE_RAPPEL_IDEM_RDVS = Messages.getString("RVDateControl.DATE_RAPPEL_IDEM_RDVS"); //$NON-NLS-1$	

	private Appointment appointmentToAssign;
	/**
	 * Shared by all instances, with 8 extra pixels on Windows.
	 */
	protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + (LibPlugin.ON_WIN ? 8 : 0);
	protected ScrollBar scroll;
	protected Canvas rvCanvas;
	private List<AppointmentLists.PatientListText> lstRV = new ArrayList<AppointmentLists.PatientListText>();
	/**
	 * Static, so an appointment copied in one control can be pasted in another.
	 */
	protected static Appointment copiedAppointment = null;
	protected AppointmentDate date;
	AppointmentDateTemplate dateTemplate;
	private int startHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentStartHour();
	private int endHour = DossierHibernatePlugin.getGlobalPreference().getAppointmentEndHour();
	private final List<IRVDateListener> lstDateListener = new ArrayList<IRVDateListener>();
	/**
	 * (-1, -1) means no cell is selected.
	 */
	protected Point selection = new Point(-1, -1);
	protected AppointmentLists.PatientListText selectedAppointment = null;
	protected AppointmentPeriod selectedPeriod;
	protected int mode;
	private boolean askBeforeDelete = true;
	protected int margin = 50;
	/**
	 * Keyed by the date as text followed by the professional id. Controls under one key show the
	 * same day.
	 */
	protected static Hashtable<String, List<RVDateControl>> lstOpenedDateControl = new Hashtable<String, List<RVDateControl>>();
	protected AppointmentView view = null;

	public LocalDate dateDeRappel = null;

	public int rappelPriority = 0;

	public void addDateListener(IRVDateListener listener) {
		lstDateListener.add(listener);
	}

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

	private void refreshed() {
		// Other controls for the same day are synced before listeners run. Listeners are called
		// only when a date is set.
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
		List lstControls;
		// Only for a dated control: every other control registered under the same date text plus
		// professional id gets this control's appointment list, date and template. The list is
		// assigned by reference, so all of them share one list, and their selected period is
		// cleared.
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
					// The user declined because of the patient's future appointments, so the
					// patient is detached and nothing is saved.
					toOpen.setPatient(null);
				}
			} else if ((DossierHibernatePlugin.PATIENT_COPY instanceof PatientRecall)) {
				toOpen.setPatient(((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient());
				toOpen.setNote(((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getReason());
				saveAppointment(toOpen, 1, 0);
				((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).setAppointment(toOpen);
				((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).save();
				// The consumed recall is replaced by its patient, so a later paste does not link
				// the same recall again. The type checks in pastePatientToRdvs run after this and
				// therefore take the Patient branch.
				DossierHibernatePlugin.PATIENT_COPY = ((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient();
			} else if ((DossierHibernatePlugin.PATIENT_COPY instanceof Appointment)) {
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
				// An empty slot is filled directly. An occupied slot is overwritten only after
				// confirmation.
				if (toOpen.getPatient() == null) {
					pastePatientCopy(toOpen);
					opened = true;
				} else if (MessageDialog.openQuestion(rvCanvas.getShell(), AVERTISSEMENT, DEJA_RENDEZVOUS_ENDROIT_RENDEZVOUS_EXISTANT_EFFACE)) {
					pastePatientCopy(toOpen);
					opened = true;
				}
				if (opened) {
					if ((DossierHibernatePlugin.PATIENT_COPY instanceof Patient))
						((Patient) DossierHibernatePlugin.PATIENT_COPY).sayMessageForAppointment(toOpen);
					else if ((DossierHibernatePlugin.PATIENT_COPY instanceof PatientRecall))
						((PatientRecall) DossierHibernatePlugin.PATIENT_COPY).getPatient().sayMessageForAppointment(toOpen);
					else if ((DossierHibernatePlugin.PATIENT_COPY instanceof Appointment)) {
						((Appointment) DossierHibernatePlugin.PATIENT_COPY).getPatient().sayMessageForAppointment(toOpen);
					}
				}

				// Selection is reset and the view reloads even when the overwrite was refused.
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

			// The length must be taken before the start time is overwritten. Example: copied
			// 540–570 (a 30-minute slot) pasted at 600 ends at 630.
			int copiedAppointmentLength = copiedAppointment.getEndTime().intValue() - copiedAppointment.getStartTime().intValue();
			this.copiedAppointment.setDate(rdvs.getDate());
			this.copiedAppointment.setStartTime(rdvs.getStartTime());
			this.copiedAppointment.setEndTime(new Integer(rdvs.getStartTime().intValue() + copiedAppointmentLength));
			this.copiedAppointment.setId(null);

			// A paste is accepted only inside a selected period that has an end time, and only if
			// the new end does not pass that end.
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
				// After saving, the shared copy is replaced by a clone, so the next paste does not
				// reuse the instance just saved.
				this.copiedAppointment = this.copiedAppointment.clone();
				this.selectedAppointment = null;
				this.selection = new Point(-1, -1);
				reload();
			}
		}
	}

	public int getSelectedStartTime() {
		int startTime = -1;
		if ((this.selection.y > -1) && (this.selection.x > -1)) {
			// Minutes from midnight. Example: start hour 8, scale 15, row 4 gives 480 + 60 = 540.
			// The result is -1 while nothing is selected.
			startTime = getStartHour() * 60 + this.selection.y * getAppointmentTimeScale();
		}
		return startTime;
	}

	public void setSelectedStartTime(int time) {
		// A time before the start hour cannot be shown, so the selection is cleared.
		if (time < this.startHour * 60) {
			this.selection = new Point(-1, -1);
			this.selectedAppointment = null;
			this.selectedPeriod = null;
		} else {
			// Scroll so the target row sits two rows below the top when possible. Example: start
			// hour 8, scale 15, time 540 gives row 4 and scroll 2. Time 495 gives row 1, and since
			// 1 - 2 < 0 the scroll is 1.
			if ((time - this.startHour * 60) / getAppointmentTimeScale() - 2 > -1)
				this.scroll.setSelection((time - this.startHour * 60) / getAppointmentTimeScale() - 2);
			else {
				this.scroll.setSelection((time - this.startHour * 60) / getAppointmentTimeScale());
			}
			// 13 is SWT.Selection. Listeners react as if the user had moved the scroll bar.
			this.scroll.notifyListeners(13, new Event());
			this.selection = new Point(0, (time - this.startHour * 60) / getAppointmentTimeScale());
			this.selectedAppointment = getAppointmentAtListCoord(this.selection);
			this.selectedPeriod = getPeriodAtListCoord(this.selection);
		}
		this.rvCanvas.redraw();
	}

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
			// The row size is raised to at least 18. A normal margin stays between 40 and 56: size
			// 10 gives 40, size 30 gives 46, and 60 or more gives 56. The small margin of 15 is
			// the only value under the threshold of 40 used by isSmallMargin.
			int minSize = sizeRVpixel < 18 ? 18 : sizeRVpixel;

			int m = MyNumberUtils.min(new int[]{minSize, 40}) + 16;
			this.margin = MyNumberUtils.max(new int[]{40, m});
		}
	}

	public Object getAppointmentToAssign() {
		return this.appointmentToAssign;
	}

	public void forceRecountAndReload() {
		if (this.view != null) {
			this.view.apptLists.resetApptsCount();
			reload();
			this.view.rvCalendarControl1.refresh();
		}
	}

	public void reload() {
		if (this.date != null) {
			if (this.view != null) {
				// Records when appointments were last loaded, in milliseconds.
				this.view.lastLoadAppt = Calendar.getInstance(LocalDate.localTimeZone).getTimeInMillis();
			}
			// Only mode 1 redraws appointments. A template without a date shows its periods
			// instead.
			if (this.mode == 1)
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
		// Without a prompt the deletion goes ahead directly.
		boolean lok = !askBeforeDelete;
		// The recall date defaults to the appointment's own date and the priority to the first
		// entry. The dialog fields below can change both.
		dateDeRappel = toOpen.getDate().getDateCalendar();
		rappelPriority = 0;
		if (askBeforeDelete) {

			// Buttons are Cancel, No, Yes, and Yes is the default. The toggle starts unchecked
			// because this branch only runs while asking is on.
			final MessageDialogWithToggle dialog2 = new MessageDialogWithToggle(Display.getDefault().getActiveShell(), forRappel ? TRANSFERT_LISTE_RAPPEL : DEL_TITRE, null, VOULEZVOUS_VRAIMENT_ENLEVER_LE_RENDEZVOUS_DE_CE_PATIENT + '\r' + toOpen.getAppointmentTextProfessionnal(), MessageDialog.QUESTION, new String[] { ANNULER, NON, OUI }, 2,
					DEL_DEMANDER + (forRappel ? DATE_RAPPEL_IDEM_RDVS : ""), !askBeforeDelete) {

				public boolean yes = false;

				protected Control createCustomArea(Composite parent) {
					Composite compDetail = null;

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
								if (((Button) se.getSource()).getSelection()) {
									dateText.setEnabled(true);
								} else {
									dateText.setEnabled(false);
									// Unchecking disables the date and clears it. A cleared text
									// does not pass the date check.
									dateText.setText("");
								}
							}
						});

						dateText.setText(DateUtil.dtos(dateDeRappel.toCalendar()));
						dateText.addModifyListener(new ModifyListener() {

							public void modifyText(ModifyEvent m) {
								String s = ((Text) m.getSource()).getText();
								// Only a strict yyyy/MM/dd date is kept. Any other text sets the
								// recall date to null, which skips the recall but still deletes.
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
			// A checked toggle stops the prompt for later deletions in this control.
			askBeforeDelete = !dialog2.getToggleState();
			// 258 is the return code of the third button (OUI)
			if (rep == 258) {
				lok = true;
			} else {
				lok = false;
			}
		}
		if (lok) {
			// A recall is created only for a transfer with a valid date, and never for the Lidi
			// client.
			if (forRappel && dateDeRappel != null && !DossierHibernatePlugin.getIsClientLidi()) {
				PatientRecall patientRecall = new PatientRecall();
				patientRecall.setPatient(toOpen.getPatient());
				// Days since 1970 converted to milliseconds. Example: day 10 gives 864,000,000.
				patientRecall.setDateRecall(new Long(dateDeRappel.dayFrom1970 * 86400000));
				patientRecall.setPriority(new Integer(rappelPriority));
				// The reason holds the old date and time, plus ": note" only when the note is not
				// blank.
				patientRecall.setReason(ANCIEN_RENDEZVOUS_DU_ + DateUtil.dtoc(toOpen.getDate().getDateCalendar()) + ", " + DateUtil.convertTimeToString(toOpen.getStartTime(), true)
						+ (toOpen.getNote().trim().length() == 0 ? "" : ": " + toOpen.getNote()));
				patientRecall.setProfessionnal(toOpen.getDate().getProfessionnal());
				patientRecall.save();
			}
			// The appointment is deleted first. Then its editor is closed or refreshed, and the
			// view reloads without a selection.
			deleteAppointment(toOpen);
			AppointementMultiEditor.deleteorRefreshAppointmentEditor(toOpen);
			this.selectedAppointment = null;
			reload();
		}
	}

}
