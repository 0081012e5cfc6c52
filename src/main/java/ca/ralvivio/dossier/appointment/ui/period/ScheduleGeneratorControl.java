/*
 * An SWT composite for generating a professional's schedule. The user picks a start and end date
 * and chooses repeating week templates in up to four combos, then generates appointment dates. The
 * start date is snapped back to the first day of its week and the end date forward to the last
 * day. setProfessionnalScheduleContainer must run before generating, because it loads that
 * professional's week templates and rebuilds the combos. Generation validates the dates, flattens
 * the selected weeks into 7-slot day sequences and cycles them over the date range, saving one
 * AppointmentDate per non-null slot. Refresh listeners are then notified, and week templates can
 * also be dropped as text onto a combo.
 */
package ca.ralvivio.dossier.appointment.ui.period;

import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.AppointmentDate;
import ca.ralvivio.dossier.hibernate.AppointmentDateTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentDateWeekTemplate;
import ca.ralvivio.dossier.hibernate.AppointmentWeekTemplate;
import ca.ralvivio.dossier.hibernate.ProfessionnalScheduleContainer;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentDateDAO;
import ca.ralvivio.dossier.hibernate.base.BaseAppointmentWeekTemplateDAO;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ScheduleGeneratorControl extends Composite {

  private static final String DEBUT = Messages.getString("ScheduleGeneratorControl.DEBUT"); //$NON-NLS-1$
  private static final String FIN = Messages.getString("ScheduleGeneratorControl.FIN"); //$NON-NLS-1$
  private static final String AJOUTER_SEMAINE = Messages.getString("ScheduleGeneratorControl.AJOUTER_SEMAINE"); //$NON-NLS-1$
  private static final String GENERER = Messages.getString("ScheduleGeneratorControl.GENERER"); //$NON-NLS-1$
  private static final String AUCUNE = Messages.getString("ScheduleGeneratorControl.AUCUNE"); //$NON-NLS-1$
  private static final String SUCCES = Messages.getString("ScheduleGeneratorControl.SUCCES"); //$NON-NLS-1$
  private static final String LA_GENERATION_DE_LHORAIRE_A_REUSSIE = Messages.getString("ScheduleGeneratorControl.LA_GENERATION_DE_LHORAIRE_A_REUSSIE"); //$NON-NLS-1$
  private static final String AVERTISSEMENT = Messages.getString("ScheduleGeneratorControl.AVERTISSEMENT"); //$NON-NLS-1$
  private static final String SELECTIONNEZ_UNE_DATE_DE_DEBUT = Messages.getString("ScheduleGeneratorControl.SELECTIONNEZ_UNE_DATE_DE_DEBUT"); //$NON-NLS-1$
  private static final String SELECTIONNEZ_UNE_DATE_DE_FIN = Messages.getString("ScheduleGeneratorControl.SELECTIONNEZ_UNE_DATE_DE_FIN"); //$NON-NLS-1$
  private static final String LA_DATE_DE_DEBUT_DOIT_ETRE_ANTERIEURE_A_LA_DATE_DE_FIN = Messages.getString("ScheduleGeneratorControl.LA_DATE_DE_DEBUT_DOIT_ETRE_ANTERIEURE_A_LA_DATE_DE_FIN"); //$NON-NLS-1$
  private static final String IL_EXISTE_DEJA_DES_HORAIRES_ASSIGNES_POUR_CES_DATES_VOUS_DEVEZ_DABORD_LES_EFFACER = Messages.getString("ScheduleGeneratorControl.IL_EXISTE_DEJA_DES_HORAIRES_ASSIGNES_POUR_CES_DATES_VOUS_DEVEZ_DABORD_LES_EFFACER"); //$NON-NLS-1$

  private MyButton cmdAddWeek;
  private MyButton cmdGenerate;

  private MyLabel lblStartDate;
  protected MyCalendarText txtStartDate;

  private MyLabel lblEndDate;
  protected MyCalendarText txtEndDate;

  private ProfessionnalScheduleContainer professionnalScheduleContainer;

  /**
   * Number of week combos added since the last reset; btnAddWeekSelected stops adding once it
   * reaches 4.
   */
  private int nbWeek = 0;
  /**
   * Week combos in creation order; this order fixes the order of the weeks in the generated cycle.
   */
  private final List lstWeekControls = new ArrayList();
  /**
   * Week templates for the current professional; combo entry k (k >= 1) maps to element k - 1,
   * because entry 0 is the "none" item.
   */
  private List lstWeekTemplates = new ArrayList();

  private final FormToolkit toolkit;
  /**
   * Control that the next week combo is attached below, so the combos stack in one column under
   * the buttons.
   */
  private Control lastControl;

  /**
   * Set by the date field modify listeners, already snapped to week boundaries; null until the
   * field yields a date.
   */
  Calendar startDate;
  Calendar endDate;

  /**
   * Validation messages from the last validGenerator call, each followed by '\r'.
   */
  private String szErrors = new String();

  private final List refreshListener = new ArrayList();

  public ScheduleGeneratorControl(final Composite parent,
      final int style,
      final FormToolkit toolkit)
  {
    // The style argument is not passed on; the composite is always created with SWT.NONE.
    super(parent, SWT.NONE);
    this.toolkit = toolkit;
    createMyControl(this, toolkit);
  }

  private void createMyControl(final Composite parent,
      final FormToolkit toolkit)
  {
    final FormLayout layout = new FormLayout();
    layout.marginBottom = 5;
    layout.marginHeight = 5;
    layout.spacing = 5;
    parent.setLayout(layout);

    lblStartDate = new MyLabel(parent, DEBUT, SWT.NONE, toolkit);
    txtStartDate = new MyCalendarText(parent, toolkit);
    lblEndDate = new MyLabel(parent, FIN, SWT.NONE, toolkit);
    txtEndDate = new MyCalendarText(parent, toolkit);

    cmdAddWeek = new MyButton(parent, AJOUTER_SEMAINE, SWT.PUSH, toolkit);
    cmdGenerate = new MyButton(parent, GENERER, SWT.PUSH, toolkit);
    txtStartDate.addModifyListener(new ModifyListener() {
      // Guards against re-entry, because setDate below fires modifyText again on the same field.
      private boolean fromMe2 = false;

      public void modifyText(final ModifyEvent e) {
        if (!fromMe2) {
          startDate = txtStartDate.getDateCalendar();
          if (startDate != null) {
            startDate.set(Calendar.MILLISECOND, 0);
            startDate.set(Calendar.SECOND, 0);
            startDate.set(Calendar.MINUTE, 0);
            startDate.set(Calendar.HOUR_OF_DAY, 0);
            // Calendar.SUNDAY is 1, so this moves back to Sunday; for example, a Wednesday (4)
            // goes back 3 days and a Sunday stays put.
            startDate.add(Calendar.DAY_OF_YEAR, -(startDate.get(Calendar.DAY_OF_WEEK) - 1));
            fromMe2 = true;
            // A clone is handed to the widget so the stored startDate stays a separate object.
            txtStartDate.setDate(LocalDate.fromCalendar((Calendar)startDate.clone()));
            fromMe2 = false;
          }
        }
      }
    });
    txtEndDate.addModifyListener(new ModifyListener() {

      private boolean fromMe2 = false;

      public void modifyText(final ModifyEvent e) {
        if (!fromMe2) {
          endDate = txtEndDate.getDateCalendar();
          if (endDate != null) {
            endDate.set(Calendar.MILLISECOND, 0);
            endDate.set(Calendar.SECOND, 0);
            endDate.set(Calendar.MINUTE, 0);
            endDate.set(Calendar.HOUR_OF_DAY, 0);
            // Moves forward to Saturday (7); for example, a Wednesday (4) advances 3 days and a
            // Saturday is unchanged.
            endDate.add(Calendar.DAY_OF_YEAR, 7 - endDate.get(Calendar.DAY_OF_WEEK));
            fromMe2 = true;
            txtEndDate.setDate(LocalDate.fromCalendar((Calendar)endDate.clone()));
            fromMe2 = false;
          }
        }
      }
    });
    cmdAddWeek.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(final SelectionEvent event) {
        btnAddWeekSelected();

      }
    });

    cmdGenerate.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(final SelectionEvent event) {
        btnGenerateSelected();

      }
    });

    FormData data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(0);
    lblStartDate.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(lblStartDate.getControl());
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(40);
    txtStartDate.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(50);
    lblEndDate.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(lblEndDate.getControl());
    data.left = new FormAttachment(50);
    data.right = new FormAttachment(90);
    txtEndDate.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(txtStartDate);
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(40);
    cmdAddWeek.setLayoutData(data);

    data = new FormData();
    data.top = new FormAttachment(txtStartDate);
    data.left = new FormAttachment(50);
    data.right = new FormAttachment(90);
    cmdGenerate.setLayoutData(data);

    lastControl = cmdGenerate.getControl();
    toolkit.adapt(parent);

  }

  void btnAddWeekSelected() {
    // Extra clicks beyond four combos do nothing and notify no listener.
    if (nbWeek < 4) {
      nbWeek++;
      final FormCombo cmbWeek = new FormCombo(this, SWT.READ_ONLY, toolkit);
      lstWeekControls.add(cmbWeek);
      // Entry 0 means "no week"; template notes follow in lstWeekTemplates order, which keeps the
      // index offset used in btnGenerateSelected.
      cmbWeek.add(AUCUNE);
      for (int i = 0; i < lstWeekTemplates.size(); i++) {
        final AppointmentWeekTemplate week = (AppointmentWeekTemplate)lstWeekTemplates.get(i);
        cmbWeek.add(week.getNote());
      }
      cmbWeek.select(0);
      FormData data = new FormData();
      data.top = new FormAttachment(lastControl);
      data.left = new FormAttachment(0);
      data.right = new FormAttachment(90);
      cmbWeek.setLayoutData(data);
      lastControl = cmbWeek;
      // Allow week templates to be dropped on the combo
      final DropTarget target = new DropTarget(cmbWeek, DND.DROP_DEFAULT | DND.DROP_COPY);
      target.setTransfer(new Transfer[] {
          TextTransfer.getInstance() });
      target.addDropListener(dropListenerGenerator);
      // Listeners are told after the new combo is laid out, so they can resize or relayout the
      // container.
      for (int i = 0; i < refreshListener.size(); i++) {
        ((IScheduleGeneratorRefreshListener)refreshListener.get(i)).weekAdded();
      }
    }
  }

  void btnGenerateSelected() {
    if (validGenerator()) {
      // Uses the fields already snapped by the listeners, so the range covers whole weeks.
      final List<LocalDate> lstDates = LocalDate.generateList(LocalDate.fromCalendar(startDate), LocalDate.fromCalendar(endDate));
      final List lstDays = new ArrayList();
      // Collect the day templates of every selected week, in order
      for (int i = 0; i < lstWeekControls.size(); i++) {
        final FormCombo cmbWeek = (FormCombo)lstWeekControls.get(i);
        int selection = cmbWeek.getSelectionIndex();
        // Shifts past the "none" entry, so index 0 becomes -1 and that combo adds no days.
        selection--;
        if (selection > -1) {
          final AppointmentWeekTemplate week = (AppointmentWeekTemplate)lstWeekTemplates.get(selection);
          // Each selected week always adds exactly 7 slots, null for a missing day, so later weeks
          // stay aligned to weekdays.
          for (int j = 0; j < 7; j++) {
            final AppointmentDateWeekTemplate dateWeek = week.getAppointmentDateWeekTemplate(j);
            if (dateWeek != null) {
              lstDays.add(dateWeek.getDateTemplate());
            } else {
              lstDays.add(null);
            }
          }
        }
      }
      // Cycle through the day templates over the date range
      if (lstDays.size() > 0) {
        for (int i = 0; i < lstDates.size(); i++) {
          final AppointmentDate date = new AppointmentDate();
          // The index wraps around the day slots; with two weeks selected (14 slots), date index
          // 15 uses slot 1, the second day of the first week.
          final AppointmentDateTemplate template = (AppointmentDateTemplate)lstDays.get(i % lstDays.size());
          // Null slots are days with no template; no appointment date is saved for them.
          if (template != null) {
            date.setDateTemplate(template);
            date.setDateCalendar((lstDates.get(i)));
            date.setProfessionnal(professionnalScheduleContainer.getProfessionnal());
            // Each date is saved on its own as the loop runs; dates saved before a failing save
            // stay saved.
            date.save();
          }
        }
      }
      MessageDialog.openInformation(getShell(), SUCCES, LA_GENERATION_DE_LHORAIRE_A_REUSSIE);
      // Listeners are refreshed only after a successful validation and save loop.
      for (int i = 0; i < refreshListener.size(); i++) {
        ((IScheduleGeneratorRefreshListener)refreshListener.get(i)).refresh();
      }
    } else {
      // Shows every message collected by validGenerator, separated by '\r'.
      MessageDialog.openError(getShell(), AVERTISSEMENT, getErrors());
    }
  }

  private boolean validGenerator() {
    boolean valid = true;
    boolean dateValid = true;
    // Cleared on each call so messages from an earlier attempt do not carry over.
    szErrors = new String();
    if (startDate == null) {
      szErrors += SELECTIONNEZ_UNE_DATE_DE_DEBUT + '\r';
      valid = false;
      dateValid = false;
    }
    if (endDate == null) {
      szErrors += SELECTIONNEZ_UNE_DATE_DE_FIN + '\r';
      valid = false;
      dateValid = false;
    }
    // The comparison and the lookup run only when both dates exist, because both dereference
    // startDate and endDate.
    if (dateValid) {
      if (startDate.after(endDate)) {
        szErrors += LA_DATE_DE_DEBUT_DOIT_ETRE_ANTERIEURE_A_LA_DATE_DE_FIN + '\r';
        valid = false;
      }
      // Needs the schedule container set by setProfessionnalScheduleContainer. It runs even when
      // the start date is after the end date.
      if (BaseAppointmentDateDAO.getInstance().isProfessionnalHasAppointmentBetweenDates(getProfessionnalScheduleContainer()
          .getProfessionnal(), startDate, endDate)) {
        // Assigns rather than appends, so this message replaces any date-order message added just
        // before.
        szErrors = IL_EXISTE_DEJA_DES_HORAIRES_ASSIGNES_POUR_CES_DATES_VOUS_DEVEZ_DABORD_LES_EFFACER + '\r';
        valid = false;
      }
    }
    return valid;
  }

  /**
   * @return the professionnalScheduleContainer
   */
  public ProfessionnalScheduleContainer getProfessionnalScheduleContainer() {
    return professionnalScheduleContainer;
  }

  /**
   * @param professionnalScheduleContainer the professionnalScheduleContainer to set
   */
  public void setProfessionnalScheduleContainer(final ProfessionnalScheduleContainer professionnalScheduleContainer) {
    // The week combos built for the previous professional are disposed and forgotten below before
    // the new templates are loaded.
    this.professionnalScheduleContainer = professionnalScheduleContainer;
    // Professionnal has changed...
    // Rebuild the week controls
    for (int i = 0; i < lstWeekControls.size(); i++) {
      ((FormCombo)lstWeekControls.get(i)).dispose();
    }
    // The list, counter and anchor are reset together so the next combos start again under the
    // Generate button.
    lstWeekControls.clear();
    nbWeek = 0;
    lastControl = cmdGenerate.getControl();
    // Loaded before the combos are rebuilt, so the new combos list this professional's template
    // notes.
    lstWeekTemplates = BaseAppointmentWeekTemplateDAO.getInstance().findAllByProf(professionnalScheduleContainer.getProfessionnal());
    // Always recreates two empty week combos.
    showCurrentGeneratorControl();
  }

  public void showCurrentGeneratorControl() {
    // Each call adds one combo and fires weekAdded to the listeners, so a fresh layout shows two
    // weeks.
    btnAddWeekSelected();
    btnAddWeekSelected();
  }

  /**
   * Holds the messages from the most recent validation, or whatever setErrors last stored.
   */
  public String getErrors() {
    return szErrors;
  }

  public void setErrors(final String errors) {
    szErrors = errors;
  }

  /**
   * Listeners receive weekAdded for each new combo and refresh after each successful generation,
   * in the order they were added.
   */
  public void addRefreshListener(final IScheduleGeneratorRefreshListener listener) {
    refreshListener.add(listener);
  }

  /**
   * Drop listener shared by every week combo; it only accepts text data.
   */
  private final DropTargetAdapter dropListenerGenerator = new DropTargetAdapter() {
    public void dragEnter(final DropTargetEvent event) {
      // A default operation is turned into a copy, so the drag source is not asked to move its
      // data.
      if (event.detail == DND.DROP_DEFAULT) {
        event.detail = DND.DROP_COPY;
      }
    }

    public void dragLeave(final DropTargetEvent event) {

    }

    // Applies the same default-to-copy rule when the user changes the operation during the drag.
    public void dragOperationChanged(final DropTargetEvent event) {
      if (event.detail == DND.DROP_DEFAULT) {
        event.detail = DND.DROP_COPY;
      }

    }

    public void dragOver(final DropTargetEvent event) {
      // Shows selection and scrolling feedback while the drag hovers over a combo.
      event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
    }

    public void drop(final DropTargetEvent event) {
      // The dropped text is a key resolved by AppointmentWeekTemplate; unknown keys return null
      // and the combo is left unchanged.
      if (TextTransfer.getInstance().isSupportedType(event.currentDataType)) {
        final String key = (String)event.data;
        // The combo is found from the event's drop target, so a single listener serves all combos.
        // Its text is set to the template's note, the label that template has in the list.
        final AppointmentWeekTemplate week = AppointmentWeekTemplate.getDragDropAppointmentWeekTemplate(key);
        if (week != null) {
          ((FormCombo)((DropTarget)event.widget).getControl()).setText(week.getNote());
        }
      }
    }
  };

}
