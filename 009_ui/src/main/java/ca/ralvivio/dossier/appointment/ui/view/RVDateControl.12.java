package ca.ralvivio.dossier.appointment.ui.view;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.windows.InfoWindow;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.PatientFutureAppointmentDialog;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentPeriod;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDAO;
import ca.ralvivio.dossier.hibernate.dao.AppointmentLists;
import ca.ralvivio.dossier.hibernate.fmedx.Archive_dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.lib.IRVControl;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Scale;

public class RVDateControl extends Composite implements IRVControl {

        public AppointmentLists.PatientListText getSelectedAppointment() {
                return selectedAppointment;
        }

        public void setView(AppointmentView view) {
                this.view = view;
        }

        /**
         * Returns false if the user declines in either dialog. An empty or null list of future
         * appointments counts as OK.
         */
        public boolean checkForFutureAndOtherAppointments() {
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
                // The duplicate check runs only while the user has not already declined.
                if (isOkToDo && BaseAppointmentDAO.getInstance().findOtherAppointment(appointmentToAssign)) {
                    isOkToDo = MessageDialog.openQuestion(LibPlugin.getDefault().getShell(), AVERTISSEMENT,
                            IL_Y_A_DEJA_RDVS);
                }
            return isOkToDo;
        }

        protected void createRecall(Appointment appt) {
                supprimerAppointment(appt, true);
        }

    final static String AVERTISSEMENT = Messages.getString("RVDateControl.AVERTISSEMENT");
    private final static String LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_ = Messages.getString("RVDateControl.LEXAMEN_ANNUEL_AURAIT_DEJA_ETE_EFFECTUE_POUR_CE_PATIENT_LE_"); //$NON-NLS-1$
    private final static String IL_Y_A_DEJA_RDVS = Messages.getString("RVDateControl.IL_Y_A_DEJA_RDVS");

        /**
         * Returns null without querying when no plan codes are found. Otherwise it looks up the
         * patient's last annual exam for the selected appointment's date and professional.
         */
        private Archive_dpacte validAnnualExam() {
                Archive_dpacte archive = null;
                List listcode = BaseCod_plafDAO.getInstance().findCodPlafByNoEntenAndPlafdiff('1', 'A');
                String[] strCode = new String[0];
                if (listcode != null) {
                        strCode = new String[listcode.size()];
                        for (int i = 0; i < listcode.size(); i++) {
                                strCode[i] = (String) listcode.get(i);
                        }
                }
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

    private Appointment appointmentToAssign;

        /**
         * Windows gets 8 extra pixels. The value is static, so setSizeRVpixel affects every
         * control.
         */
        protected static int sizeRVpixel = LibPlugin.getSizeRvPixel() + ((LibPlugin.ON_WIN) ? 8 : 0);
        protected Scale sizeSlider;
        protected Canvas rvCanvas;
        private List<AppointmentLists.PatientListText> lstRV = new ArrayList<AppointmentLists.PatientListText>();

    /**
     * Objects of any other type are ignored and the previous selection stays.
     */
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
                // When an earlier annual exam exists, the user is only informed and the
                // appointment is not flagged. Otherwise it is flagged and saved at once.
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

        /**
         * needRefreshCounts == 1 marks a newly added appointment: it shows the info window and
         * adds it to the day counts. Otherwise a positive previousApptType moves the counts from
         * that type to the current one.
         */
        public void saveAppointment(Object appt, int needRefreshCounts, int previousApptType) {
                if (((Appointment) appt).isSansRdvs()) {
                        // Force the PatientArrived bit
                        ((Appointment) appt).setPatientArrived();
                }
                // An appointment of type id 1 booked inside a named period takes the type whose
                // code matches the period name, if one exists.
                if (selectedPeriod != null && StringUtils.isNotEmpty(selectedPeriod.getNomPeriod()) && view != null
                                && ((Appointment) appt).getTypeAppointment().getId().intValue() == 1) {
                        TypeAppointment type = new TypeAppointment();
                        type.setCode(selectedPeriod.getNomPeriod());
                        // binarySearch only works if itemsApptsList is sorted by compTypeAppt. A
                        // negative result means no match, and the type is left unchanged.
                        int foundit = Collections.binarySearch(view.itemsApptsList, type, view.compTypeAppt);
                        if (foundit > -1) {
                                ((Appointment) appt).setTypeAppointment(view.itemsApptsList.get(foundit));         
                        }
                }
                ((Appointment) appt).save();
                if (needRefreshCounts == 1) {
                        showInfoWindow((Appointment) appt);
                }
                boolean mustRefresh = false;
                // Without a current date the counts are not touched, and the calendar is never
                // refreshed.
                if (getDate() != null) {
                        if (needRefreshCounts == 1) {
                                mustRefresh = AppointmentLists.getInstance().addAppt(getDate().getDate(), (Appointment) appt);
                        }
                        else if (previousApptType > 0) {
                                mustRefresh = AppointmentLists.getInstance().modApptType(getDate().getDate(), (Appointment) appt,
                                                previousApptType);
                        }
                }
                if (view != null && mustRefresh) {
                        view.rvCalendarControl1.refresh();
                }
        }

        /**
         * Builds the text on the calling thread, then shows the window on the UI thread through
         * asyncExec.
         */
        public static void showInfoWindow(Appointment appt) {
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
                                // A changed auto-close delay above 2 is adopted and written to the
                                // settings file. An existing file is loaded first so its other
                                // keys survive the save.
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
                                // The delay is held in seconds and the window takes milliseconds.
                                // For example, 5 becomes 5000.
                                new InfoWindow(Display.getDefault(), texte, AppointmentView.autoCloseDelay * 1000,
                                                LibPlugin.fontBold);
                        }
                });
        }

        /**
         * A non-Appointment argument falls back to the current selection. In both branches the
         * flag is set and the entry is removed from the day lists before delete, and getDate()
         * must not be null.
         */
        public void deleteAppointment(Object appt) {
                if (appt instanceof Appointment) {
                        ((Appointment) appt).setIsDeleted(new Integer(1));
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

        /**
         * Applies typeFinal and validates the appointment against it. It returns false when
         * validation fails or the user declines the confirmation. When the type has a positive
         * duration, the end time is recomputed from the start. For example, start 540 and duration
         * 30 give end 570, whatever the previous end was.
         */
        protected boolean setTypeToAppointment(Appointment toOpen, TypeAppointment typeFinal) {
                TypeAppointment previousType = toOpen.getTypeAppointment();
                toOpen.setTypeAppointment(typeFinal);
                // The original end time is kept so that a hard validation failure can restore it.
                int endTime = toOpen.getEndTime();
                int newEndTime = 0;
                if (typeFinal.getDureeAppointment().intValue() > 0) {
                        int startTime = toOpen.getStartTime();
                        if (endTime - startTime != typeFinal.getDureeAppointment().intValue()) {
                                newEndTime = startTime + typeFinal.getDureeAppointment().intValue();
                                toOpen.setEndTime(new Integer(newEndTime));
                        }
                }
                boolean isValid = true;
                MultiStatus status = toOpen.valid();
                // Maps the status to three levels: 2 means fully OK, 1 means OK to proceed after a
                // warning, and 0 means blocked.
                int valid = status.isOK() ? 2 : (status.isOkToProceed() ? 1 : 0);
                // Only a new, unsaved appointment (id still null) asks for confirmation on a
                // warning. An existing one with warnings goes straight through.
                if (valid == 1 && toOpen.getId() == null) {
                        if (!MessageDialog.openConfirm(LibPlugin.getDefault().getShell(), AVERTISSEMENT, toOpen.getErrors())) {
                                isValid = false;
                        }
                }
                else if (valid == 0) {
                        // The rollback and redraw happen only when a patient is attached. Without
                        // one, the new type and end time stay on toOpen even though false is
                        // returned.
                        if (toOpen.getPatient() != null) {
                                toOpen.setEndTime(new Integer(endTime));
                                toOpen.setTypeAppointment(previousType);
                                rvCanvas.redraw();
                        }
                        isValid = false;
                        MessageDialog.openWarning(LibPlugin.getDefault().getShell(), AVERTISSEMENT, toOpen.getErrors());
                }
                if (isValid) {
                        // Type and end time are applied again after validation. The selected list
                        // entry is kept in step so the canvas shows the new type.
                        toOpen.setTypeAppointment(typeFinal);
                        if (selectedAppointment != null) {
                                selectedAppointment.getAppointment().setTypeAppointment(typeFinal);
                        }
                        if (newEndTime > 0) {
                                toOpen.setEndTime(new Integer(newEndTime));
                        }
                        if (toOpen.getPatient() != null) {
                                // Passing 0 skips the "new appointment" path in saveAppointment.
                                // The previous type id lets the per-type counts be moved from the
                                // old type to the new one.
                                saveAppointment(toOpen, 0, previousType.getId());
                                // A changed end time alters the block's height, so a full reload
                                // is needed. Otherwise a redraw is enough.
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
                // The result of setPatientArrived is replaced by that of setPatientStatus. Only
                // the latter is saved and returned.
                Appointment placed = null;
                if (appt != null) {
                        // Arrival is recorded only once; an existing arrival time is kept.
                        if (appt.getArrivedTime().intValue() == 0) {
                                placed = appt.setPatientArrived();
                        }
                        placed = appt.setPatientStatus(new Integer(32));
                        if (placed != null) {
                                placed.save();
                        }
                }
                return placed;
        }

        protected void refreshAllOrRedraw() {
                // The selection is captured before the refresh and restored after it, so the user
                // keeps the same highlighted slot.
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

        /**
         * Static, so a copy made in one control can be pasted into any other.
         */
        protected static Appointment copiedAppointment = null;
        protected AppointmentDate date;
        private AppointmentDate lastDate;
        protected Point selectedAppointmentPoint;
        protected AppointmentLists.PatientListText selectedAppointment = null;
        protected AppointmentPeriod selectedPeriod;
        protected AppointmentView view = null;

}
