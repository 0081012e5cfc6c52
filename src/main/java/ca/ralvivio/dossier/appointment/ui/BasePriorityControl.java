/*
 * Builds an SWT form panel that records an appointment's status. It holds a left group of six
 * state radios, a right group of seven radios about the client, and a free-text note across the
 * bottom. The constructor stores the appointment, builds every widget through createMyControl,
 * then asks the subclass to fill them through showCurrentAppointement. User edits are passed to
 * the abstract setPriorityDirty, and selecting the arrival or seen radio stamps the current time
 * into the hour field beside it. Subclasses load the data and save it through doSavePriority,
 * reaching the widgets through the protected fields.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.ArrayList;
import java.util.Calendar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BasePriorityControl extends Composite
{
   /**
    * Each label is resolved once, when the class loads, from the Messages key named after the
    * constant, so later lookups do not change it.
    */
   private static final String ETAT_DU_RENDEZVOUS = Messages.getString("BasePriorityControl.ETAT_DU_RENDEZVOUS"); //$NON-NLS-1$
   private static final String CONCERNANT_CE_RENDEZVOUS_LE_CLIENT = Messages.getString("BasePriorityControl.CONCERNANT_CE_RENDEZVOUS_LE_CLIENT"); //$NON-NLS-1$
   private static final String NORMAL = Messages.getString("BasePriorityControl.NORMAL"); //$NON-NLS-1$
   private static final String DISPONIBLE = Messages.getString("BasePriorityControl.DISPONIBLE"); //$NON-NLS-1$
   private static final String AUTRES = Messages.getString("BasePriorityControl.AUTRES"); //$NON-NLS-1$
   private static final String MESSAGE_LAISSE = Messages.getString("BasePriorityControl.MESSAGE_LAISSE"); //$NON-NLS-1$
   private static final String CONFIRME = Messages.getString("BasePriorityControl.CONFIRME"); //$NON-NLS-1$
   private static final String A_DEPLACER = Messages.getString("BasePriorityControl.A_DEPLACER"); //$NON-NLS-1$
   private static final String AUCUNE_INFORMATION = Messages.getString("BasePriorityControl.AUCUNE_INFORMATION"); //$NON-NLS-1$
   private static final String SEST_PRESENTE = Messages.getString("BasePriorityControl.SEST_PRESENTE"); //$NON-NLS-1$
   private static final String EST_ARRIVE_EN_RETARD = Messages.getString("BasePriorityControl.EST_ARRIVE_EN_RETARD"); //$NON-NLS-1$
   private static final String A_ANNULE = Messages.getString("BasePriorityControl.A_ANNULE"); //$NON-NLS-1$
   private static final String NEST_PAS_VENU = Messages.getString("BasePriorityControl.NEST_PAS_VENU"); //$NON-NLS-1$
   private static final String VEUT_DEVANCER_LE_RENDEZVOUS = Messages.getString("BasePriorityControl.VEUT_DEVANCER_LE_RENDEZVOUS"); //$NON-NLS-1$
   private static final String PATIENT_VU = Messages.getString("BasePriorityControl.PATIENT_VU"); //$NON-NLS-1$
   private static final String NOTE = Messages.getString("BasePriorityControl.NOTE"); //$NON-NLS-1$
   protected ArrayList lstListener;

   /**
    * The six state radios are created in grpState in this order and stacked top to bottom in the
    * same order.
    */
   protected Button btnNormal;
   protected Button btnDispo;
   protected Button btnAutre;
   protected Button btnMess;
   protected Button btnConf;
   protected Button btnDeplacer;
   /**
    * The seven client radios live in grpConcern; btnPresente and btnPatientVu each have a time
    * field placed to their right.
    */
   protected Button btnInfo;
   protected Button btnPresente;
   protected Button btnRetard;
   protected Button btnAnnuler;
   protected Button btnPasVenu;
   protected Button btnDeplacerRendezVous;
   protected Button btnPatientVu;
   protected MyText txtNote;
   /**
    * These hold four digits such as "0905" in a "99:99" mask, typed or stamped, and are emptied
    * when their radio is cleared.
    */
   protected FormMaskedText txtHourPresente;
   protected FormMaskedText txtHourPatientVu;
   protected String szError;
   protected boolean priorityDirty;

   /**
    * Both hour listeners share this field, and each replaces it with a fresh instance before
    * reading the hour and minute.
    */
   Calendar calendar;
   /**
    * It is assigned before the widgets are built, so it is already set when
    * showCurrentAppointement runs at the end of the constructor.
    */
   protected Appointment currentAppointment;

   // ******************************************************************
   /**
    * @wbp.parser.constructor
    */
   public BasePriorityControl(Composite parent, FormToolkit toolkit, Appointment currentAppointement)
   {

      // We create the composite cstrc
      super(parent, SWT.NULL);
      // This assignment must come before the two calls below, since the subclass's display code
      // reads this field.
      currentAppointment = currentAppointement;
      // showCurrentAppointement is called from this constructor, so it runs before the subclass's
      // own field initializers; an override can rely only on state set in this class.
      createMyControl(this, toolkit);

      // We show the current appointment
      showCurrentAppointement();
   }

   /**
    * Builds all widgets on parent, registers listeners, then lays them out; the constructor calls
    * it once with this as parent, and a second call would add a second set of widgets.
    */
   public void createMyControl(Composite parent, FormToolkit toolkit)
   {
      // One FormLayout instance serves the outer composite and both groups, so its 5-pixel margins
      // and spacing apply at all three levels; changing it here changes every one of them.
      FormLayout layout = new FormLayout();
      layout.marginBottom = 5;
      layout.marginHeight = 5;
      layout.spacing = 5;
      parent.setLayout(layout);

      // Read when the controls are built. Both hour listeners refresh this instance before
      // stamping, so the stamped hour is the moment the radio was selected.
      calendar = Calendar.getInstance();

      // The group receives the toolkit in its constructor and is also adapted explicitly so it
      // takes the toolkit's look.
      FormGroup grpState = new FormGroup(parent, SWT.NONE, toolkit);
      grpState.setText(ETAT_DU_RENDEZVOUS);
      grpState.setLayout(layout);
      toolkit.adapt(grpState);

      FormGroup grpConcern = new FormGroup(parent, SWT.NONE, toolkit);
      grpConcern.setText(CONCERNANT_CE_RENDEZVOUS_LE_CLIENT);
      grpConcern.setLayout(layout);
      toolkit.adapt(grpConcern);

      // FormRadio instances are held as SWT Buttons, so the getSelection and addSelectionListener
      // calls below act on them directly.
      btnNormal = new FormRadio(grpState, NORMAL, SWT.RADIO, toolkit);
      btnDispo = new FormRadio(grpState, DISPONIBLE, SWT.RADIO, toolkit);
      btnAutre = new FormRadio(grpState, AUTRES, SWT.RADIO, toolkit);
      btnMess = new FormRadio(grpState, MESSAGE_LAISSE, SWT.RADIO, toolkit);
      btnConf = new FormRadio(grpState, CONFIRME, SWT.RADIO, toolkit);
      btnDeplacer = new FormRadio(grpState, A_DEPLACER, SWT.RADIO, toolkit);

      btnInfo = new FormRadio(grpConcern, AUCUNE_INFORMATION, SWT.RADIO, toolkit);
      btnPresente = new FormRadio(grpConcern, SEST_PRESENTE, SWT.RADIO, toolkit);
      // The field is created between btnPresente and btnRetard, but its own FormData places it to
      // the right of btnPresente, not below it.
      txtHourPresente = new FormMaskedText(grpConcern, toolkit, "99:99", SWT.RADIO, SWT.RADIO); //$NON-NLS-1$
      btnRetard = new FormRadio(grpConcern, EST_ARRIVE_EN_RETARD, SWT.RADIO, toolkit);
      btnAnnuler = new FormRadio(grpConcern, A_ANNULE, SWT.RADIO, toolkit);
      btnPasVenu = new FormRadio(grpConcern, NEST_PAS_VENU, SWT.RADIO, toolkit);
      btnDeplacerRendezVous = new FormRadio(grpConcern, VEUT_DEVANCER_LE_RENDEZVOUS, SWT.RADIO, toolkit);
      btnPatientVu = new FormRadio(grpConcern, PATIENT_VU, SWT.RADIO, toolkit);
      txtHourPatientVu = new FormMaskedText(grpConcern, toolkit, "99:99", SWT.RADIO, SWT.RADIO); //$NON-NLS-1$

      MyLabel lblNote = new MyLabel(parent, NOTE, SWT.NONE, toolkit);
      txtNote = new MyText(parent, toolkit);

      // This listener is registered before modifSelect, so selecting Patient vu both stamps the
      // time and marks the priority dirty. A radio also fires when it loses its selection, and
      // that path clears the field.
      btnPatientVu.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            if (btnPatientVu.getSelection() == true)
            {
               calendar = Calendar.getInstance();
               // Prefixing "0" and keeping the last two characters always gives two digits. Hour 9
               // becomes "09" and stays "09", while hour 14 becomes "014" and is cut to "14"; with
               // minute 5 the field receives "0905".
               String hour = "0" + Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)); //$NON-NLS-1$
               String minute = "0" + Integer.toString(calendar.get(Calendar.MINUTE)); //$NON-NLS-1$
               txtHourPatientVu.setText(hour.substring(hour.length() - 2) + minute.substring(minute.length() - 2));
            } else
            {
               txtHourPatientVu.setText(""); //$NON-NLS-1$
            }
         }
      });
      // This does the same stamping as for Patient vu, but writes into txtHourPresente.
      btnPresente.addSelectionListener(new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            if (btnPresente.getSelection() == true)
            {
               calendar = Calendar.getInstance();
               String hour = "0" + Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)); //$NON-NLS-1$
               String minute = "0" + Integer.toString(calendar.get(Calendar.MINUTE)); //$NON-NLS-1$;
               txtHourPresente.setText(hour.substring(hour.length() - 2) + minute.substring(minute.length() - 2));
            } else
            {
               txtHourPresente.setText(""); //$NON-NLS-1$
            }
         }
      });

      ModifyListener modif = new ModifyListener() {
         public void modifyText(ModifyEvent e)
         {
            // Only edits made while the widget has keyboard focus count, so setText calls from the
            // stamp listeners or from showCurrentAppointement do not mark the priority dirty.
            if (((Control) e.widget).isFocusControl())
               setPriorityDirty(true, false);
         }
      };
      // A radio fires on both selection and deselection, so setPriorityDirty can be reached more
      // than once for a single change.
      SelectionListener modifSelect = new SelectionAdapter() {
         public void widgetSelected(SelectionEvent e)
         {
            // This class never asks for the save check; it always passes false as the second
            // argument.
            setPriorityDirty(true, false);
         }
      };

      // All three text fields and all thirteen radios report to these two shared listeners; a new
      // input added to the form needs the same registration to affect the dirty flag.
      txtNote.addModifyListener(modif);
      txtHourPatientVu.addModifyListener(modif);
      txtHourPresente.addModifyListener(modif);
      btnNormal.addSelectionListener(modifSelect);
      btnDispo.addSelectionListener(modifSelect);
      btnAutre.addSelectionListener(modifSelect);
      btnMess.addSelectionListener(modifSelect);
      btnConf.addSelectionListener(modifSelect);
      btnDeplacer.addSelectionListener(modifSelect);
      btnInfo.addSelectionListener(modifSelect);
      btnPresente.addSelectionListener(modifSelect);
      btnRetard.addSelectionListener(modifSelect);
      btnAnnuler.addSelectionListener(modifSelect);
      btnPasVenu.addSelectionListener(modifSelect);
      btnDeplacerRendezVous.addSelectionListener(modifSelect);
      btnPatientVu.addSelectionListener(modifSelect);

      FormData data;

      // FormAttachment(1) places the first radio at 1% of the group's height and width. Each
      // following radio attaches its top to the bottom of the one before it, which forms a column.
      data = new FormData();
      data.top = new FormAttachment(1);
      data.left = new FormAttachment(1);
      btnNormal.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnNormal);
      data.left = new FormAttachment(1);
      btnDispo.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnDispo);
      data.left = new FormAttachment(1);
      btnAutre.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnAutre);
      data.left = new FormAttachment(1);
      btnMess.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnMess);
      data.left = new FormAttachment(1);
      btnConf.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnConf);
      data.left = new FormAttachment(1);
      btnDeplacer.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(1);
      data.left = new FormAttachment(1);
      btnInfo.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnInfo);
      data.left = new FormAttachment(1);
      btnPresente.setLayoutData(data);

      // It shares btnInfo as its top anchor with btnPresente and attaches its left to btnPresente.
      // That puts the hour field on the same row, just right of the radio, at a fixed width of 67
      // pixels.
      data = new FormData();
      data.top = new FormAttachment(btnInfo);
      data.left = new FormAttachment(btnPresente);
      data.width = 67;
      txtHourPresente.setLayoutData(data);

      // btnRetard anchors on btnPresente rather than on the hour field, so the column's vertical
      // step follows the radio.
      data = new FormData();
      data.top = new FormAttachment(btnPresente);
      data.left = new FormAttachment(1);
      btnRetard.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnRetard);
      data.left = new FormAttachment(1);
      btnAnnuler.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnAnnuler);
      data.left = new FormAttachment(1);
      btnPasVenu.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnPasVenu);
      data.left = new FormAttachment(1);
      btnDeplacerRendezVous.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(btnDeplacerRendezVous);
      data.left = new FormAttachment(1);
      btnPatientVu.setLayoutData(data);

      // This is the same same-row placement as txtHourPresente, beside btnPatientVu and anchored
      // under btnDeplacerRendezVous.
      data = new FormData();
      data.top = new FormAttachment(btnDeplacerRendezVous);
      data.left = new FormAttachment(btnPatientVu);
      data.width = 67;
      txtHourPatientVu.setLayoutData(data);

      // grpState takes the left half of the panel, from 0% to 50%, and grpConcern runs from its
      // right edge to 100%. Both have a fixed height of 210 pixels on Mac or Linux and 160
      // elsewhere.
      data = new FormData();
      data.top = new FormAttachment(0);
      data.left = new FormAttachment(0);
      data.right = new FormAttachment(50);
      data.height = LibPlugin.ON_MAC_OR_LINUX ? 210 : 160;
      grpState.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(0);
      data.left = new FormAttachment(grpState);
      data.right = new FormAttachment(100);
      data.height = LibPlugin.ON_MAC_OR_LINUX ? 210 : 160;
      grpConcern.setLayoutData(data);

      // The note label sits under grpConcern; both groups share the same top and height, so it
      // also lines up below grpState.
      data = new FormData();
      data.top = new FormAttachment(grpConcern);
      data.left = new FormAttachment(0);
      data.right = new FormAttachment(100);
      lblNote.setLayoutData(data);

      data = new FormData();
      // The attachment needs an SWT Control, so the label is attached through the widget returned
      // by getControl().
      data.top = new FormAttachment(lblNote.getControl());
      data.left = new FormAttachment(0);
      data.right = new FormAttachment(100);
      txtNote.setLayoutData(data);
      // This composite is adapted once its children are built, giving the outer panel the
      // toolkit's form look as well.
      toolkit.adapt(this);

   }

   // ******************************************************************
   // Show the current appointement
   // ******************************************************************
   protected abstract void showCurrentAppointement();

   /**
    * Every listener in this class calls this with (true, false); the subclass handles the dirty
    * state and any save check.
    */
   protected abstract void setPriorityDirty(boolean dirty, boolean checkForSave);

   /**
    * Nothing in this class invokes it; subclasses decide when to persist the edited priority.
    */
   protected abstract void doSavePriority();
}
