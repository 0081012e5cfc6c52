/*
 * Shows a patient's medication profile in SWT check trees beside an editable prescription list,
 * and turns checked items into stop, represcribe and protocol actions. setCurrentEncounterAnchor
 * stores the encounter and calls fillTreeMedication, which loads medications into an active and a
 * stopped tree, grouped by base drug, and loads protocols into a third tree. The buttons collect
 * checked child items through getMedicationTreeItems or getProtocolTreeItems and pass them to
 * doDisablePrescription or to abstract hooks that subclasses implement. Creating or
 * double-clicking a row calls switchFocus, which swaps the list widgets for the subclass's edit
 * composite. Changes mark the list table dirty through setDirty.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.actions.GetRxListOrdoNeverDispensedNoDialogAction;
import ca.ralvivio.dsq_calls.sqim.PrescriptionDrugSummary;
import ca.ralvivio.dsq_calls.sqim.getprescriptionsneverdispensed.IPrescriptionSummary;
import ca.ralvivio.web.ejb.sxapi.AlertAndNotFound;
import ca.ralvivio.web.ejb.sxapi.AlertItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The base class owns the widgets, the three trees and the shared active and disabled medication
 * lists. Subclasses supply the edit form, the handling of new and edited rows, and the
 * represcribe, protocol, analyze and list-filling actions.
 */
public abstract class BasePrescriptionSwitchTable extends Composite {

   /**
    * Label fragments are read from the message bundle once, when the class loads. They are
    * concatenated into tree item texts and button labels, so changing a key changes every string
    * built from it.
    */
   private static final String _FIN_ = Messages.getString("BasePrescriptionSwitchTable._FIN_");
   private final static String PROTOCOLES_ET_PREPARATIONS_MAGISTRALES = Messages.getString("BasePrescriptionSwitchTable.PROTOCOLES_ET_PREPARATIONS_MAGISTRALES");
   private final static String ANALYSER = Messages.getString("BasePrescriptionSwitchTable.ANALYSER");
   private final static String DOCUMENTATION = Messages.getString("BasePrescriptionSwitchTable.DOCUMENTATION");
   private final static String PREPARATION_MAGISTRALE = Messages.getString("BasePrescriptionSwitchTable.PREPARATION_MAGISTRALE");
   private final static String ORDONNANCES_FAITES = Messages.getString("BasePrescriptionSwitchTable.ORDONNANCES_FAITES");
   private final static String MEDICATIONS_ACTIVES = Messages.getString("BasePrescriptionSwitchTable.MEDICATIONS_ACTIVES");
   private final static String MEDICATION = Messages.getString("BasePrescriptionSwitchTable.MEDICATION");
   private final static String GETRXNOTDELIVERED = Messages.getString("BasePrescriptionSwitchTable.GETRXNOTDELIVERED");
   private final static String MEDICATIONS_CESSEES = Messages.getString("BasePrescriptionSwitchTable.MEDICATIONS_CESSEES");
   private final static String PROTOCOL = Messages.getString("BasePrescriptionSwitchTable.PROTOCOL");
   private final static String NOUVEAU = Messages.getString("BasePrescriptionSwitchTable.NOUVEAU");
   private final static String RETIRER = Messages.getString("BasePrescriptionSwitchTable.RETIRER");
   private final static String CESSER = Messages.getString("BasePrescriptionSwitchTable.CESSER");
   private final static String PRESCRIRE = Messages.getString("BasePrescriptionSwitchTable.PRESCRIRE");
   private final static String AVERTISSEMENT = Messages.getString("BasePrescriptionSwitchTable.AVERTISSEMENT");
   private final static String AUCUN_MEDICAMENT_A_DESACTIVE = Messages.getString("BasePrescriptionSwitchTable.AUCUN_MEDICAMENT_A_DESACTIVE");
   private final static String DESELECTIONNER_TOUS = Messages.getString("BasePrescriptionSwitchTable.DESELECTIONNER_TOUS");
   private final static String SELECTIONNER_TOUS = Messages.getString("BasePrescriptionSwitchTable.SELECTIONNER_TOUS");
   private final static String JOURS = Messages.getString("BasePrescriptionSwitchTable.JOURS");
   private final static String DE = Messages.getString("BasePrescriptionSwitchTable.DE");
   private final static String RENOUVELLEMENTS = Messages.getString("BasePrescriptionSwitchTable.RENOUVELLEMENTS");
   private static final String FIN = Messages.getString("BasePrescriptionSwitchTable.FIN");
   private static final String END_OR_RENEWD = Messages.getString("BasePrescriptionSwitchTable.END_OR_RENEWD");
   private static final String REPRESCRIRE = Messages.getString("BasePrescriptionSwitchTable.REPRESCRIRE");
   private static final String STOPPED_ON = Messages.getString("BasePrescriptionSwitchTable.STOPPED_ON");
   private static final String APPLY_TO_ALL = Messages.getString("BasePrescriptionSwitchTable.APPLY_TO_ALL");

   /**
    * Unlike the constants above, this label is read from the MedicationEditorControl key section
    * of the bundle.
    */
   private static final String DATE_DARRET = Messages.getString("MedicationEditorControl.DATE_DARRET");

   /**
    * Set by the constructor before createPartControl runs, because every widget here is created or
    * adapted through it.
    */
   protected FormToolkit toolkit;
   /**
    * Edit-mode composite, hidden at start and filled by the subclass's createEditionControl.
    * switchFocus shows it in place of the list widgets, and its layout covers the full width and
    * the top 90 percent.
    */
   private Composite cEdit;


   private FormLabel lblActiveMedication;
   private Tree activeMedicationTree;
   private FormLabel lblInactiveMedication;
   /**
    * Package-visible, unlike the active tree. It shares the check-propagation mouse listener with
    * the other two trees.
    */
   Tree inactiveMedicationTree;
   /**
    * Roots are protocols, and their children are the DrugProtocol entries chained through
    * getNextDrugProtocol. Its data tag tells doTreeChecked how to propagate checks.
    */
   private Tree drugProtocolTree;

   private FormButton cmdAll;
   private FormButton cmdNew;
   private FormButton cmdDelete;
   private FormButton cmdReprescription;
   private FormButton cmdDisable;
   private FormButton cmdProtocol;
   private FormButton cmdAnalyze;
   private Section sectionProtocol;
   private Composite compositeProtocol;
   private FormLabel lblPrescriptions;
   private FormLabel lblRX;
   /**
    * Renewal-count spinner with a range of 0 to 24, starting at 11. doChangeRX_All copies it into
    * every editable row, and addItem resets it to the added prescription's value.
    */
   protected Spinner txtRX;
   private FormButton cmdChangeRX;
   private FormLabel lblStopDate;
   /**
    * Defaults to one year after creation. When it holds a date, doChangeRX_All writes it as the
    * stop date of each editable prescription's medication.
    */
   protected FormDateText txtStopDate;
   protected ViewerDrugNeverDispensed viewerDrugNeverDispensed;
   protected FormText txtProtocolMagistralNote;
   /**
    * The prescription list on the right. Most public methods below delegate to it, and its
    * overridden hooks route creation, double-click editing and selection back into this class.
    */
   protected ListTable listTableSwitch;
   /**
    * Must be set through setCurrentEncounterAnchor before the trees are filled, rows are painted,
    * medications are stopped or the never-dispensed lookup runs, since each of these reads it.
    */
   protected EncounterAnchor currentEncounterAnchor;
   /**
    * Handed to each DeactivationDialog opened when medications are stopped with a dialog.
    */
   protected IProposalListener proposalListener;
   /**
    * Medications stopped by doDisablePrescription, with end date, reason, allergy and severity
    * already set on them. Nothing in this class clears it.
    */
   protected List<Medication> lstDisabledPrescriptions = new ArrayList<Medication>();

   /**
    * Same RGB as rouge, but a separate resource. It colors items stopped through the dialog and is
    * disposed on its own in dispose.
    */
   final Color red = new Color(Display.getDefault(), 255, 0, 0);

   /**
    * Medications shown in the active tree. fillTreeMedication rebuilds it, doDisablePrescription
    * removes stopped ones, and getActiveDrugs hands out this same list.
    */
   protected List<Medication> lstActiveMedications = new ArrayList<Medication>();
   /**
    * Read once per instance from the global preference while the object is built.
    */
   protected boolean hasRightTxAdvisor = DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor();
   protected Color rouge;
   protected Color tomate;
   protected Color orange;
   protected Color jaune;
   protected Color jaunePale;
   protected Color vert;
   protected Color rougevin;
   protected Color pink;

   /**
    * Indexed by interaction level minus one: level 1 gives rouge and level 5 gives jaunePale.
    * setItemColor paints only levels below 6 from it.
    */
   protected Color[] colorInteract;

   /**
    * The constructor always runs createPartControl, which creates every color released here, so
    * none of these fields is null by the time dispose runs.
    */
   @Override
   public void dispose() {
      super.dispose();
      red.dispose();
      this.rouge.dispose();
      this.tomate.dispose();
      this.orange.dispose();
      this.jaune.dispose();
      this.jaunePale.dispose();
      this.vert.dispose();
      this.rougevin.dispose();
      this.pink.dispose();
   }

   /**
    * Builds all widgets during construction. createPartControl calls the abstract
    * createEditionControl, so a subclass implementation runs before the subclass's own field
    * initializers and constructor body and must not depend on them.
    */
   public BasePrescriptionSwitchTable(Composite parent, int styleList, FormToolkit toolkit) {
      super(parent, SWT.NONE);
      this.toolkit = toolkit;
      this.createPartControl(this, styleList);
   }

   protected abstract void doPrescriptionSaved(boolean saved);

   /**
    * Called after switchFocus has shown the edit composite, when the list table creates a new row.
    */
   protected abstract void createNewItem();

   /**
    * Called after switchFocus for a double-clicked row. The selection may be null or not a
    * Prescription; rows that carry a NIU never reach it.
    */
   protected abstract void editNewItem(ListTable.IListTableItem selection);

   /**
    * Queried by the list table through its isNewEnabled override. Returning true leaves the
    * table's new action enabled.
    */
   protected boolean canNewBeEnabled() {
      return true;
   }

   /**
    * Each call flips the visibility of the list-mode widgets and of cEdit. createPartControl
    * starts the list widgets visible and cEdit hidden, so one call enters edit mode and the next
    * returns to list mode; calls must therefore stay paired. The stop date, never-dispensed viewer
    * and magistral note widgets are not toggled and keep their state in both modes.
    */
   public void switchFocus() {
      listTableSwitch.setVisible(!listTableSwitch.getVisible());
      lblActiveMedication.setVisible(!lblActiveMedication.getVisible());
      activeMedicationTree.setVisible(!activeMedicationTree.getVisible());
      lblInactiveMedication.setVisible(!lblInactiveMedication.getVisible());
      inactiveMedicationTree.setVisible(!inactiveMedicationTree.getVisible());
      lblRX.setVisible(!lblRX.getVisible());
      txtRX.setVisible(!txtRX.getVisible());
      cmdChangeRX.setVisible(!cmdChangeRX.getVisible());
      drugProtocolTree.setVisible(!drugProtocolTree.getVisible());
      sectionProtocol.setVisible(!sectionProtocol.getVisible());
      lblPrescriptions.setVisible(!lblPrescriptions.getVisible());
      cmdAll.setVisible(!cmdAll.getVisible());
      cmdDelete.setVisible(!cmdDelete.getVisible());
      cmdReprescription.setVisible(!cmdReprescription.getVisible());
      cmdDisable.setVisible(!cmdDisable.getVisible());
      cmdNew.setVisible(!cmdNew.getVisible());
      cmdProtocol.setVisible(!cmdProtocol.getVisible());
      cmdAnalyze.setVisible(!cmdAnalyze.getVisible());
      cEdit.setVisible(!cEdit.getVisible());
   }

   /**
    * Creates the widgets in a FormLayout with 5-pixel spacing, then attaches each one with
    * FormData. The button row goes on top, the medication trees and protocol section fill the left
    * half, and the list, viewer, spinner, stop date and note fill the right half. It finishes by
    * building the subclass edit form and showing list mode.
    */
   public void createPartControl(Composite parent, int styleList) {
      FormLayout layout = new FormLayout();
      layout.spacing = 5;
      parent.setLayout(layout);
      toolkit.adapt(parent);

      layout = new FormLayout();
      layout.spacing = 5;
      cEdit = toolkit.createComposite(parent);

      lblPrescriptions = new FormLabel(parent, ORDONNANCES_FAITES, SWT.NONE, toolkit);

      // Colors are created on the default display and released in dispose.
      Display dy = Display.getDefault();
      this.rouge = new Color(dy, 255, 0, 0);
      this.tomate = new Color(dy, 240, 128, 128);
      this.orange = new Color(dy, 255, 165, 0);
      this.jaune = new Color(dy, 255, 215, 0);
      this.jaunePale = new Color(dy, 238, 232, 170);
      // Order matters: position i holds the color for interaction level i+1.
      this.colorInteract = new Color[] { this.rouge, this.tomate, this.orange, this.jaune, this.jaunePale };
      this.vert = new Color(dy, 50, 205, 50);
      this.rougevin = new Color(dy, 178, 34, 34);
      this.pink = new Color(dy, 255, 192, 203);
      // The table's own new/delete and up/down buttons are hidden by these flags, so the buttons
      // created below drive it instead.
      listTableSwitch = new ListTable(parent, toolkit, ListTable.TOP | ListTable.HIDE_NEW_DELETE | ListTable.HIDE_UP_DOWN) {

         @Override
         public void createNew() {
            // Edit mode is shown before the subclass builds the new item, so the edit form is
            // visible while it is filled.
            BasePrescriptionSwitchTable.this.switchFocus();
            BasePrescriptionSwitchTable.this.createNewItem();
         }

         @Override
         protected void doubleClicked(IListTableItem selection) {
            // Rows tied to a NIU cannot be edited. The warning runs synchronously on the UI
            // thread, and the method returns before switching mode, so the list stays in view.
            if (selection != null && selection instanceof Prescription) {
               Prescription p = (Prescription) selection;
               if (StringUtils.isNotBlank(p.getPrescriptionNiu())) {
                  Display.getDefault().syncExec(new Runnable() {
                     @Override
                     public void run() {
                        MessageDialog.openWarning(LibPlugin.getDefault().getShell(), Messages.getString("MedicationControl.AVERTISSEMENT"),
                              Messages.getString("BasePrescriptionSwitchTable.CANNOT_MODIFY_RX_NIU"));
                     }
                  });
                  return;
               }
            }
            BasePrescriptionSwitchTable.this.switchFocus();
            BasePrescriptionSwitchTable.this.editNewItem(selection);
         }

         @Override
         protected boolean isNewEnabled() {
            return BasePrescriptionSwitchTable.this.canNewBeEnabled();
         }

         @Override
         protected void selectionChanged(IListTableItem selection) {
            // Only Prescription selections update the note; any other selection, including null,
            // leaves the previous text in place.
            if (selection != null && selection instanceof Prescription) {
               Prescription p = (Prescription) selection;
               if (p.getProtocol() != null) {
                  if (p.getProtocol().getIsMagistralPreparation().intValue() == 1) {
                     String note = "";
                     if (p.getProtocol().getNote() != null && p.getProtocol().getNote().trim().length() > 0)
                        note = p.getProtocol().getNote();
                     // A zero quantity is shown as 1, while quantity 5 shows 5. The text is the
                     // protocol name, a line break, the note when not blank, then "QTE:", the
                     // quantity and the unit from MyQuantity.
                     int qte = (p.getProtocol().getQuantityValeur().intValue() == 0) ? 1 : p.getProtocol().getQuantityValeur().intValue();
                     Protocol.MyQuantity myQ = Protocol.MyQuantity.getQuantity(p.getProtocol().getQuantityUnite());
                     String unite = myQ.getUnite();
                     txtProtocolMagistralNote.setText(p.getProtocol().getName() + "\n" + note + " QTE: " + qte + " " + unite);
                  } else {
                     // A prescription from a protocol that is not a magistral preparation clears
                     // the note.
                     txtProtocolMagistralNote.setText("");
                  }
               } else {
                  txtProtocolMagistralNote.setText("");
               }
            }
         }

         @Override
         protected void firstItemChanged(IListTableItem firstItem) {
         }
      };
      // Runs for each painted cell and casts the item data to Prescription. Every row in this
      // table must therefore hold a Prescription with strength, medication, drug and base drug
      // set.
      listTableSwitch.getTable().addListener(SWT.PaintItem, new Listener() {
         @Override
         public void handleEvent(Event event) {
            // The row turns red when its strength has no DIN and its base drug type is not 3.
            // Otherwise null restores the table's default foreground.
            if (((Prescription) ((TableItem) event.item).getData()).getStrength().getDin() == null
                  && ((Prescription) ((TableItem) event.item).getData()).getMedication().getDrug().getBaseDrug().getDrugType().intValue() != 3) {
               ((TableItem) event.item).setForeground(LibPlugin.red);
            } else {
               ((TableItem) event.item).setForeground(null);
            }
            currentEncounterAnchor.getAlerts();
            if (hasRightTxAdvisor && event.index == 0) {
            }

         }

         /**
          * Dessine les indicateurs d'alerte du médicament de la ligne.
          * @param event
          * @param alerts
          */
         private void setItemColor(Event event, AlertAndNotFound alerts) {

            // Draws on the cell's GC. A 9-pixel strip at the left shows the interaction level, and
            // a second 9-pixel column split into thirds shows food, grapefruit or alcohol; "?"
            // marks follow for listed drugs found in the row name.
            TableItem item = (TableItem) event.item;
            Prescription p = (Prescription) item.getData();
            // The row name is the base drug name, a space, then the drug name. Reference names are
            // upper-cased before each contains test, while this name is used as is.
            String drugName = p.getMedication().getDrug().getBaseDrug().getName() + " " + p.getMedication().getDrug().getName();
            // Accumulated over every matching alert through getNewDrugAlertLevel, so each drawing
            // reflects all earlier matches for the row.
            DrugAlertLevel drugAlertLevel = null;
            final List<AlertItem> lstAlert = alerts.getAlerts();
            final List<DrugItem> lstDrugs = alerts.getDrugs();
            GC gc = event.gc;
            for (final AlertItem alert : lstAlert) {
               String ref1name = "";
               // Reference types 10, 12, 14 and 16 take the name from the drug, allergy, pathology
               // or intolerance reference respectively. Any other type leaves the name empty.
               switch ((int) alert.getReference1Type()) {
                  case 10:
                     ref1name = alert.getReference1Drug().getName();
                     break;
                  case 12:
                     ref1name = alert.getReference1Allergy().getName();
                     break;
                  case 14:
                     ref1name = alert.getReference1Pathology().getName();
                     break;
                  case 16:
                     ref1name = alert.getReference1Intolerance().getName();
                     break;
               }
               String ref2name = "";
               switch ((int) alert.getReference2Type()) {
                  case 10:
                     ref2name = alert.getReference2Drug().getName();
                     break;
                  case 12:
                     ref2name = alert.getReference2Allergy().getName();
                     break;
                  case 14:
                     ref2name = alert.getReference2Pathology().getName();
                     break;
                  case 16:
                     ref2name = alert.getReference2Intolerance().getName();
                     break;
               }
               if (drugName.contains(ref1name.toUpperCase()) || drugName.contains(ref2name.toUpperCase())) {
                  // Each alert sets only one category to its level, chosen from the prefix of the
                  // first reference name. The other three stay at 100, which the drawing tests
                  // below treat as no alert.
                  int alertLevel = (int) alert.getType();
                  int alc = 100;
                  int food = 100;
                  int interact = 100;
                  int gf = 100;
                  // For example, a first reference "ALCOOL ETHYLIQUE" on an alert of type 2 gives
                  // alc 2 with the rest at 100. A name matching none of these prefixes sets
                  // interact instead.
                  if (ref1name.startsWith("ALCOOL") || ref1name.startsWith("ALCOHOL")) {
                     alc = alertLevel;
                  } else if (ref1name.startsWith("GRAPEFRUIT") || ref1name.contains("PAMPLEMOUSSE")) {
                     gf = alertLevel;
                  } else if (ref1name.startsWith("FOOD") || ref1name.startsWith("NOURRITURE")) {
                     food = alertLevel;
                  } else {
                     interact = alertLevel;
                  }
                  drugAlertLevel = getNewDrugAlertLevel(new DrugAlertLevel(interact, food, alc, gf), drugName, drugAlertLevel);
                  int width = 9;
                  // Levels 1 to 5 select colorInteract[level - 1]. For example, level 3 paints
                  // orange from x - 3, 9 pixels wide, over the row height minus 2.
                  if (drugAlertLevel.interAction < 6) {
                     gc.setBackground(colorInteract[drugAlertLevel.interAction - 1]);
                     gc.fillRectangle(event.x - 3, event.y, width, event.height - 2);
                  }
                  // A third of the usable height: a row height of 20 gives hgt 6, so food draws at
                  // y, grapefruit at y + 7 and alcohol at y + 14. Per alert only one of them is
                  // drawn, checked in that order.
                  int hgt = (event.height - 2) / 3;
                  if (drugAlertLevel.food < 100) {
                     gc.setBackground(vert);
                     gc.fillRectangle(event.x + 8, event.y, width, hgt);
                  } else if (drugAlertLevel.grapeFruit < 100) {
                     gc.setBackground(pink);
                     gc.fillRectangle(event.x + 8, event.y + hgt + 1, width, hgt);
                  } else if (drugAlertLevel.alcohol < 100) {
                     gc.setBackground(rougevin);
                     gc.fillRectangle(event.x + 8, event.y + (2 * hgt) + 2, width, hgt);
                  }

               }
            }
            // Each drug from alerts.getDrugs() whose name occurs in the row name gets a "?" in
            // both indicator columns.
            for (final DrugItem drugItem : lstDrugs) {
               if (drugName.contains(drugItem.getName())) {
                  gc.drawText("?", event.x - 3, event.y + 2, true);
                  gc.drawText("?", event.x + 8, event.y + 2, true);
               }
            }
            gc.setForeground(getBackground());
            gc.setBackground(getForeground());
            System.out.println("ds paint.");

         }

      });

      // One listener serves all three check trees. On mouse up it copies root checks to children,
      // as the clicked tree's data tag dictates.
      MouseAdapter mouse = new MouseAdapter() {
         @Override
         public void mouseUp(MouseEvent e) {
            doTreeChecked((Tree) e.widget);
         }
      };
      lblActiveMedication = new FormLabel(parent, MEDICATIONS_ACTIVES, SWT.NONE, toolkit);
      activeMedicationTree = toolkit.createTree(parent, SWT.CHECK);
      // The data tag is what doTreeChecked compares to choose how checks propagate.
      activeMedicationTree.setData(MEDICATION);
      activeMedicationTree.addMouseListener(mouse);
      FormLabel lblNotDispensedMedicationTree = new FormLabel(parent, GETRXNOTDELIVERED, SWT.NONE, toolkit);
      FormButton btnShowDrugNeverDispensed = new FormButton(parent, "...", SWT.PUSH, toolkit);
      // Margin-free holder for the never-dispensed viewer. The viewer is loaded only when the
      // "..." button runs its action, and getDinsNeverDispensed reads it back.
      Composite compViewerDrugNeverDispensed = toolkit.createComposite(parent);
      FormLayout fl = new FormLayout();
      fl.marginBottom = 0;
      fl.marginHeight = 0;
      fl.marginLeft = 0;
      fl.marginRight = 0;
      fl.marginTop = 0;
      fl.marginWidth = 0;
      compViewerDrugNeverDispensed.setLayout(fl);
      viewerDrugNeverDispensed = new ViewerDrugNeverDispensed(compViewerDrugNeverDispensed, false);
      lblInactiveMedication = new FormLabel(parent, MEDICATIONS_CESSEES, SWT.NONE, toolkit);
      lblRX = new FormLabel(parent, PrescriptionEditorControl.NOMBRE_DE_REPRESCRIPTIONS, SWT.NONE, toolkit);
      txtRX = new Spinner(parent, SWT.BORDER);
      toolkit.adapt(txtRX);
      txtRX.setMinimum(0);
      txtRX.setMaximum(24);
      txtRX.setSelection(11);
      lblStopDate = new FormLabel(parent, DATE_DARRET, SWT.NONE, toolkit);
      txtStopDate = new FormDateText(parent, toolkit);
      // The default stop date is one year from the moment the widget is built.
      Calendar calInOneY = Calendar.getInstance();
      calInOneY.add(Calendar.YEAR, 1);
      txtStopDate.setDate(calInOneY);
      FormLabel lblProtocolMagistralNote = new FormLabel(parent, "Informations pour préparation magistrale", SWT.NONE, toolkit);
      txtProtocolMagistralNote = new FormText(parent, toolkit, SWT.WRAP);
      // Read-only; only the list table's selectionChanged writes to it.
      txtProtocolMagistralNote.setEditable(false);
      inactiveMedicationTree = toolkit.createTree(parent, SWT.CHECK);
      inactiveMedicationTree.setData(MEDICATION);
      inactiveMedicationTree.addMouseListener(mouse);
      inactiveMedicationTree.addMouseListener(new MouseAdapter() {
         @Override
         public void mouseUp(MouseEvent e) {
            if (inactiveMedicationTree.getSelectionCount() == 1 && e.button == 3) {

            }
         }
      });

      // TWISTIE lets the user collapse the protocol area. Its client composite hosts the protocol
      // tree and the prescribe button.
      sectionProtocol = toolkit.createSection(parent, Section.TWISTIE);
      sectionProtocol.setText(PROTOCOLES_ET_PREPARATIONS_MAGISTRALES);
      toolkit.createCompositeSeparator(sectionProtocol);
      compositeProtocol = toolkit.createComposite(sectionProtocol);
      sectionProtocol.setClient(compositeProtocol);

      layout = new FormLayout();
      layout.marginBottom = 5;
      layout.marginHeight = 5;
      layout.spacing = 5;
      compositeProtocol.setLayout(layout);
      drugProtocolTree = toolkit.createTree(compositeProtocol, SWT.CHECK);
      drugProtocolTree.setData(PROTOCOL);
      drugProtocolTree.addMouseListener(mouse);

      cmdAll = new FormButton(parent, "", SWT.PUSH, toolkit);
      // The tooltip text doubles as the select-all state that doSelectAll reads and flips, so it
      // must start as SELECTIONNER_TOUS.
      cmdAll.setImage(IconGetter.getIcon(Display.getDefault(), "checked.gif"));
      cmdAll.setToolTipText(SELECTIONNER_TOUS);
      cmdAll.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            doSelectAll();
         }
      });

      cmdNew = new FormButton(parent, NOUVEAU, SWT.PUSH, toolkit);
      cmdNew.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {
            // This goes through the table's new action rather than this class's public createNew.
            listTableSwitch.newField();
         }
      });

      cmdReprescription = new FormButton(parent, REPRESCRIRE, SWT.PUSH, toolkit);
      cmdReprescription.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {
            // Passes the checked child items of both medication trees. Collapsed roots first copy
            // their check to their first child.
            btnReprescriptionSelected(getMedicationTreeItems());
         }
      });

      cmdDelete = new FormButton(parent, RETIRER, SWT.PUSH, toolkit);
      cmdDelete.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {

            // A magistral-preparation row pulls in every row from the same protocol, so the whole
            // preparation is removed together. For example, if rows 1 and 3 share protocol id 7
            // and row 1 is selected, the indices become [1, 1, 3] and rows 1 and 3 are deleted.
            // Other rows are deleted on their own.
            TableItem tis[] = listTableSwitch.getTable().getSelection();

            // on doit trouver les autres médicaments issus du même protocole pour être certain de tout effacer...
            List<Integer> lstProt = new ArrayList<Integer>();
            // The current selection is kept, so rows without a protocol are still deleted.
            for (int index : listTableSwitch.getTable().getSelectionIndices()) {
               lstProt.add(new Integer(index));
            }
            for (TableItem t : tis) {
               Prescription p = (Prescription) t.getData();
               if (p.getProtocol() != null && p.getProtocol().getIsMagistralPreparation().intValue() == 1) {
                  int protActif = p.getProtocol().getId().intValue();
                  for (int y = 0; y < listTableSwitch.getTable().getItemCount(); y++) {
                     Prescription pp = (Prescription) listTableSwitch.getTable().getItem(y).getData();
                     if (pp.getProtocol() != null && pp.getProtocol().getId().intValue() == protActif) {
                        lstProt.add(new Integer(y));
                     }
                  }
               }
            }

            int[] selActifFinal;
            selActifFinal = new int[lstProt.size()];
            for (int i = 0; i < selActifFinal.length; i++) {
               selActifFinal[i] = lstProt.get(i).intValue();
            }
            // Table.select adds these indices to the existing selection without clearing it;
            // deleteField then acts on the whole selection.
            listTableSwitch.getTable().select(selActifFinal);
            listTableSwitch.deleteField();
         }
      });

      cmdDisable = new FormButton(parent, CESSER, SWT.PUSH, toolkit);
      cmdDisable.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {
            // Checked items come from both trees, so already-stopped medications in the inactive
            // tree can be passed too.
            btnDisableSelected(getMedicationTreeItems());
         }
      });

      cmdProtocol = new FormButton(compositeProtocol, PRESCRIRE, SWT.PUSH, toolkit);
      cmdProtocol.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {
            // getProtocolTreeItems first copies each root's check to all its children, so checking
            // a protocol sends every drug in it.
            btnProtocolSelected(getProtocolTreeItems());
         }
      });

      cmdAnalyze = new FormButton(parent, ANALYSER, SWT.PUSH, toolkit);
      cmdAnalyze.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent event) {
            // true asks the subclass to display the analysis result.
            analyseAllProfile(true);
         }
      });

      cmdChangeRX = new FormButton(parent, APPLY_TO_ALL, SWT.PUSH, toolkit);
      cmdChangeRX.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            doChangeRX_All();
         }
      });
      btnShowDrugNeverDispensed.addSelectionListener(new SelectionAdapter() {
         @Override
         public void widgetSelected(SelectionEvent e) {
            // Reads the patient from currentEncounterAnchor, so an anchor must be set. The action
            // loads the viewer for that patient.
            GetRxListOrdoNeverDispensedNoDialogAction action = new GetRxListOrdoNeverDispensedNoDialogAction(viewerDrugNeverDispensed,
                  currentEncounterAnchor.getEncounter().getPatient());
            action.run();

         }
      });
      // attribution

      FormData data = new FormData();
      // The edit composite spans the full width and the top 90 percent, over the list widgets that
      // switchFocus hides.
      data.left = new FormAttachment(0);
      data.right = new FormAttachment(100);
      data.top = new FormAttachment(0);
      data.bottom = new FormAttachment(90);
      cEdit.setLayoutData(data);

      // The top button row splits the width: select-all is 40 pixels, represcribe runs to 33
      // percent, new to 50, remove from 50 to 65, and analyze from 65 to 80.
      data = new FormData();
      data.left = new FormAttachment(0);
      data.top = new FormAttachment(0);
      data.width = 40;
      cmdAll.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(0);
      data.left = new FormAttachment(cmdAll, 2);
      data.right = new FormAttachment(33);
      cmdReprescription.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(0);
      data.left = new FormAttachment(cmdReprescription, 2);
      data.right = new FormAttachment(50);
      cmdNew.setLayoutData(data);

      data = new FormData();
      data.top = new FormAttachment(0);
      data.left = new FormAttachment(50, 3);
      data.right = new FormAttachment(65);
      cmdDelete.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(0);
      data.top = new FormAttachment(cmdAll);
      lblActiveMedication.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(0, 1);
      data.top = new FormAttachment(lblActiveMedication, 1);
      data.right = new FormAttachment(50);
      data.height = 200;
      activeMedicationTree.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(0, 1);
      data.top = new FormAttachment(activeMedicationTree, 5);
      lblInactiveMedication.setLayoutData(data);

      data = new FormData(); // btn Désactiver
      // Placed on the stopped-medications label's line, right of the label and up to mid-width.
      // getAjustedPosition shifts it vertically.
      data.top = new FormAttachment(activeMedicationTree, LibPlugin.getAjustedPosition() - 2);
      data.left = new FormAttachment(lblInactiveMedication, 2);
      data.right = new FormAttachment(50);
      cmdDisable.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(0, 1);
      data.top = new FormAttachment(lblInactiveMedication, 1);
      data.right = new FormAttachment(50);
      data.height = 100;
      inactiveMedicationTree.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(0, 1);
      data.top = new FormAttachment(inactiveMedicationTree);
      // The protocol section fills the left column under the inactive tree, with its right edge at
      // the list table's left edge.
      data.right = new FormAttachment(listTableSwitch);
      sectionProtocol.setLayoutData(data);

      data = new FormData(); // Protocol Composite
      data.left = new FormAttachment(0);
      data.top = new FormAttachment(0);
      data.right = new FormAttachment(100);
      compositeProtocol.setLayoutData(data);

      data = new FormData(); // btn ajouter un protocol
      data.right = new FormAttachment(100);
      data.top = new FormAttachment(0, 1);
      data.width = 150;
      cmdProtocol.setLayoutData(data);

      data = new FormData(); // drugProtocolTree
      data.left = new FormAttachment(0, 1);
      data.top = new FormAttachment(0, 1);
      data.right = new FormAttachment(cmdProtocol);
      data.height = 150;
      drugProtocolTree.setLayoutData(data);

      data = new FormData(); // btn analyze
      data.top = new FormAttachment(0);
      data.left = new FormAttachment(65, 2);
      data.right = new FormAttachment(80);
      cmdAnalyze.setVisible(true);
      cmdAnalyze.setLayoutData(data);

      data = new FormData(); // lblPrescriptions
      data.left = new FormAttachment(50, 3);
      data.top = new FormAttachment(cmdAll);
      lblPrescriptions.setLayoutData(data);

      data = new FormData(); // listTableSwitch
      data.top = new FormAttachment(lblActiveMedication);
      // The list runs from under the top labels down to 3 pixels above the never-dispensed label,
      // across the right half.
      data.bottom = new FormAttachment(lblNotDispensedMedicationTree, -3);
      data.left = new FormAttachment(50, 3);
      data.right = new FormAttachment(100);
      listTableSwitch.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(50, 3);
      data.top = new FormAttachment(activeMedicationTree, 5);
      lblNotDispensedMedicationTree.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(lblNotDispensedMedicationTree, 3);
      data.top = new FormAttachment(activeMedicationTree, 5);
      data.height = 18;
      btnShowDrugNeverDispensed.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(50, 3);
      data.top = new FormAttachment(lblNotDispensedMedicationTree, 1);
      data.right = new FormAttachment(100);
      data.height = 118;
      compViewerDrugNeverDispensed.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(50, 3);
      data.right = new FormAttachment(60);
      // The renewal and stop-date rows start level with the bottom edge of the inactive tree.
      data.top = new FormAttachment(inactiveMedicationTree, 0, SWT.BOTTOM);
      lblRX.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(50, 3);
      data.right = new FormAttachment(60);
      data.top = new FormAttachment(lblRX, LibPlugin.getAjustedPosition());
      txtRX.setLayoutData(data);

      data = new FormData(); // Date fin
      data.left = new FormAttachment(txtRX);
      data.right = new FormAttachment(83);
      data.top = new FormAttachment(inactiveMedicationTree, 0, SWT.BOTTOM);
      lblStopDate.setLayoutData(data);

      data = new FormData(); // txtStopDate
      data.left = new FormAttachment(txtRX);
      data.right = new FormAttachment(83);
      data.top = new FormAttachment(lblRX);
      txtStopDate.setLayoutData(data);

      data = new FormData(); // btn change rx
      data.left = new FormAttachment(txtStopDate);
      data.right = new FormAttachment(100);
      data.top = new FormAttachment(lblRX, LibPlugin.getAjustedPosition());
      cmdChangeRX.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(50, 3);
      data.top = new FormAttachment(txtRX);
      lblProtocolMagistralNote.setLayoutData(data);

      data = new FormData();
      data.left = new FormAttachment(50, 3);
      data.right = new FormAttachment(100);
      data.top = new FormAttachment(lblProtocolMagistralNote);
      data.height = 80;
      txtProtocolMagistralNote.setLayoutData(data);

      // The subclass edit form is built only after every list-mode widget exists. Then list mode
      // is shown and cEdit hidden, the starting state that switchFocus flips.
      createEditionControl(cEdit);
      listTableSwitch.setVisible(true);
      cEdit.setVisible(false);
      activeMedicationTree.setVisible(true);
      inactiveMedicationTree.setVisible(true);
      drugProtocolTree.setVisible(true);
      sectionProtocol.setVisible(true);
      toolkit.paintBordersFor(compositeProtocol);
      toolkit.paintBordersFor(parent);
      // Lets the list table set its button states now that canNewBeEnabled can be queried.
      listTableSwitch.refreshButton();
   }

   protected abstract void analyseAllProfile(boolean displayResult);

   /**
    * Requires at least one checked child item. With none, a warning box is shown and nothing
    * changes.
    */
   void btnDisableSelected(TreeItem[] items) {
      if (items.length > 0) {
         doDisablePrescription(items, true);
      } else {
         MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
         msgBox.setText(AVERTISSEMENT);
         msgBox.setMessage(AUCUN_MEDICAMENT_A_DESACTIVE);
         msgBox.open();
      }
   }

   /**
    * Stops each checked child medication. With showDialog, a DeactivationDialog supplies the
    * reason, allergy and severity for each item. Without it, the reason stays empty, allergy and
    * severity are 0, and the stop encounter anchor is cleared. Each stopped medication is moved
    * from the active list to the disabled list, and its item and parent are grayed, recolored and
    * unchecked.
    */
   protected void doDisablePrescription(TreeItem[] items, boolean showDialog) {
      boolean modified = false;
      Medication medication = null;
      String reason = "";
      int allergy = 0;
      int severity = 0;
      for (TreeItem item : items) {
         if (item.getChecked()) {
            medication = (Medication) item.getData();
            // reason is empty here on every pass because it is reset after each item, so each
            // checked item gets its own dialog.
            if (reason.trim().length() == 0) {
               if (showDialog) {
                  DeactivationDialog dialog = new DeactivationDialog(getShell(), toolkit,
                        medication.getDrug().getBaseDrug().getName() + ", " + medication.getDrug().getName(), proposalListener);
                  // A null stop reason ends the whole loop. Items already processed stay stopped,
                  // and dirty is still set for them.
                  if (dialog.getStopReason() == null) {
                     break;
                  }
                  reason = dialog.getStopReason();
                  allergy = dialog.getAllergy();
                  severity = dialog.getSeverity();
                  // When stopped through the dialog, both the stop anchor and the medication's
                  // anchor point at the current encounter.
                  medication.setStopEncounterAnchor(currentEncounterAnchor);
                  medication.setEncounterAnchor(currentEncounterAnchor);
               } else {
                  medication.setStopEncounterAnchor(null);
               }
            }
            // For example, an encounter at 10:00 gives an end date of 09:59, so the medication
            // ends just before this encounter.
            Calendar date = currentEncounterAnchor.getEncounter().getDate();
            date.add(Calendar.MINUTE, -1);
            medication.setEndDateCalendar(date);
            medication.setStopReason(reason);
            medication.setAllergy(new Integer(allergy));
            medication.setSeverity(new Integer(severity));
            lstDisabledPrescriptions.add(medication);
            item.setGrayed(true);
            item.setForeground(showDialog ? red : LibPlugin.blue);
            // Items passed in are children, so getParentItem returns their root, which is
            // recolored and unchecked as well.
            item.getParentItem().setForeground(showDialog ? red : LibPlugin.blue);
            modified = true;
            lstActiveMedications.remove(medication);
            item.getParentItem().setChecked(false);
         }
         reason = "";
         allergy = 0;
         severity = 0;
      }
      // Marks the list table dirty, not as temporary, only when at least one medication was
      // stopped.
      if (modified) {
         this.setDirty(true, false);
      }
   }

   /**
    * The tree's data tag is compared with the literal strings "Medication" and "Protocol".
    * Medication trees sync only each root's first child, protocol trees sync every child, and any
    * other tag leaves checks unchanged.
    */
   protected void doTreeChecked(Tree tree) {
      if (tree.getData().equals("Medication")) {
         for (int i = 0; i < tree.getItems().length; i++) {
            // getItem(0) relies on every root having a child, which fillTreeMedication guarantees
            // by adding one right after each root.
            tree.getItem(i).getItem(0).setChecked(tree.getItem(i).getChecked());
         }
      } else if (tree.getData().equals("Protocol")) {
         for (int i = 0; i < tree.getItems().length; i++) {
            for (int j = 0; j < (tree.getItem(i).getItemCount()); j++) {
               tree.getItem(i).getItem(j).setChecked(tree.getItem(i).getChecked());
            }
         }
      }
   }

   /**
    * Collapsed roots first copy their check to their first child, while expanded roots keep
    * per-child checks. A count pass then sizes the array exactly, and a fill pass adds active-tree
    * items before inactive ones, in tree order. For example, a collapsed, checked root with three
    * children yields only its first child.
    */
   protected TreeItem[] getMedicationTreeItems() {
      TreeItem[] items = (TreeItem[]) null;
      int index = 0;
      int count = 0;

      for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
         if (activeMedicationTree.getItem(i).getExpanded() == false) {
            activeMedicationTree.getItem(i).getItem(0).setChecked(activeMedicationTree.getItem(i).getChecked());
         }
      }
      for (int i = 0; i < inactiveMedicationTree.getItemCount(); i++) {
         if (inactiveMedicationTree.getItem(i).getExpanded() == false) {
            inactiveMedicationTree.getItem(i).getItem(0).setChecked(inactiveMedicationTree.getItem(i).getChecked());
         }
      }
      for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
         for (int j = 0; j < (activeMedicationTree.getItem(i).getItemCount()); j++) {
            if (activeMedicationTree.getItem(i).getItem(j).getChecked())
               count++;
         }
      }
      for (int i = 0; i < inactiveMedicationTree.getItemCount(); i++) {
         for (int j = 0; j < (inactiveMedicationTree.getItem(i).getItemCount()); j++) {
            if (inactiveMedicationTree.getItem(i).getItem(j).getChecked())
               count++;
         }
      }
      items = new TreeItem[count];

      for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
         for (int j = 0; j < (activeMedicationTree.getItem(i).getItemCount()); j++) {
            if (activeMedicationTree.getItem(i).getItem(j).getChecked()) {
               items[index] = activeMedicationTree.getItem(i).getItem(j);
               index++;
            }
         }
      }
      for (int i = 0; i < inactiveMedicationTree.getItemCount(); i++) {
         for (int j = 0; j < (inactiveMedicationTree.getItem(i).getItemCount()); j++) {
            if (inactiveMedicationTree.getItem(i).getItem(j).getChecked()) {
               items[index] = inactiveMedicationTree.getItem(i).getItem(j);
               index++;
            }
         }
      }
      return items;
   }

   /**
    * Every child copies its root's check unconditionally, so individual child checks are
    * overwritten and a protocol is selected whole or not at all. Protocols without drugs add
    * nothing, and with no checked root the array is empty.
    */
   protected TreeItem[] getProtocolTreeItems() {
      TreeItem[] items = (TreeItem[]) null;
      int index = 0;
      int count = 0;

      for (int i = 0; i < drugProtocolTree.getItemCount(); i++) {
         for (int j = 0; j < (drugProtocolTree.getItem(i).getItemCount()); j++) {
            drugProtocolTree.getItem(i).getItem(j).setChecked(drugProtocolTree.getItem(i).getChecked());
         }
      }
      for (int i = 0; i < drugProtocolTree.getItemCount(); i++) {
         for (int j = 0; j < (drugProtocolTree.getItem(i).getItemCount()); j++) {
            if (drugProtocolTree.getItem(i).getItem(j).getChecked()) {
               count++;
            }
         }
      }
      items = new TreeItem[count];
      int i = 0;

      for (i = 0; i < drugProtocolTree.getItemCount(); i++) {
         for (int j = 0; j < (drugProtocolTree.getItem(i).getItemCount()); j++) {
            if (drugProtocolTree.getItem(i).getItem(j).getChecked()) {
               items[index] = drugProtocolTree.getItem(i).getItem(j);
               index++;
            }
         }
      }
      return items;
   }

   /**
    * Returns the live list, not a copy, so later fills and stops change what callers hold.
    */
   public List<Medication> getActiveDrugs() {
      return lstActiveMedications;
   }

   /**
    * Returns the integer codes of never-dispensed drug summaries. The set is empty when the viewer
    * has nothing loaded, and other summary types are ignored.
    */
   public Set<Integer> getDinsNeverDispensed() {
      Set<Integer> lstDins = new HashSet<Integer>();
      if (this.viewerDrugNeverDispensed.getLstNeverDispensed() == null || this.viewerDrugNeverDispensed.getLstNeverDispensed().size() <= 0)
         return lstDins;
      for (IPrescriptionSummary s : this.viewerDrugNeverDispensed.getLstNeverDispensed()) {
         if (s instanceof PrescriptionDrugSummary) {
            PrescriptionDrugSummary ds = (PrescriptionDrugSummary) s;
            // NumberUtils.isNumber also accepts forms such as "1.5", "1e3" or values beyond int
            // range. Integer.valueOf throws for those and the catch skips them, so "123" gives 123
            // while "1.5" is dropped.
            if (ds.medication != null && ds.medication.code != null && NumberUtils.isNumber(ds.medication.code)) {
               try {
                  lstDins.add(Integer.valueOf(ds.medication.code));
               } catch (NumberFormatException e) {
                  // code numérique qui n'est pas un DIN entier
               }
            }
         }
      }
      return lstDins;
   }

   /**
    * Only the active tree is affected. Selecting checks every root, with all children of expanded
    * roots but only the first child of collapsed ones, the child getMedicationTreeItems would
    * derive. Deselecting clears roots and all children whatever their expansion.
    */
   protected void doSelectAll() {
      boolean select = false;
      if (cmdAll.getToolTipText().equals(SELECTIONNER_TOUS)) {
         cmdAll.setToolTipText(DESELECTIONNER_TOUS);
         select = true;
      } else {
         cmdAll.setToolTipText(SELECTIONNER_TOUS);
      }
      if (select) {
         for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
            activeMedicationTree.getItem(i).setChecked(select);
            if (activeMedicationTree.getItem(i).getExpanded()) {
               for (int j = 0; j < (activeMedicationTree.getItem(i).getItemCount()); j++) {
                  activeMedicationTree.getItem(i).getItem(j).setChecked(select);
               }
            } else {
               activeMedicationTree.getItem(i).getItem(0).setChecked(select);
            }
         }
      } else {
         for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
            activeMedicationTree.getItem(i).setChecked(select);
            for (int j = 0; j < (activeMedicationTree.getItem(i).getItemCount()); j++) {
               activeMedicationTree.getItem(i).getItem(j).setChecked(select);
            }
         }
      }
   }

   /**
    * Applies the spinner value and stop date to each row in table order. Each row with a NIU gets
    * its own warning dialog and is left unchanged. setDirty runs even when every row was skipped.
    */
   protected void doChangeRX_All() {
      Table t = listTableSwitch.getTable();
      for (int i = 0; i < t.getItemCount(); i++) {
         TableItem item = t.getItem(i);
         Prescription p = (Prescription) item.getData();
         if (StringUtils.isNotBlank(p.getPrescriptionNiu())) {
            final String rxname = p.getName() + " " + p.getPosology();
            Display.getDefault().syncExec(new Runnable() {
               @Override
               public void run() {
                  MessageDialog.openWarning(LibPlugin.getDefault().getShell(), rxname,
                        Messages.getString("BasePrescriptionSwitchTable.CANNOT_MODIFY_RX_NIU"));
               }
            });

         } else {
            p.setRx(new Integer(txtRX.getSelection()));
            if (txtStopDate.getDate() != null) {
               p.getMedication().setStopDateCalendar(txtStopDate.getDate());
            }
            p.setUpdated();
            // Refreshes the row text from the updated prescription.
            item.setText(p.getListText());
         }
      }
      setDirty(true, false);
   }

   /**
    * Rebuilds both medication trees, the active list and the protocol tree from the DAOs for the
    * anchor's patient. Consecutive medications with the same base drug share a root, so the DAO
    * order decides the grouping; active and inactive keep separate last-seen trackers, so they
    * group independently. Any exception is logged and ends the fill part way, and the method
    * returns true in every case.
    */
   @SuppressWarnings("unchecked")
   protected boolean fillTreeMedication() {
      try {
         activeMedicationTree.removeAll();
         inactiveMedicationTree.removeAll();
         lstActiveMedications.clear();
         String szText = "";
         Medication lastActiveMedication = null;
         Medication lastInactiveMedication = null;
         Prescription prescription = null;
         TreeItem item = null;
         TreeItem lastActiveItem = null;
         TreeItem lastInactiveItem = null;
         List<Medication> lst = BaseMedicationDAO.getInstance().findMedicationByPatient(currentEncounterAnchor.getEncounter().getPatient());
         if (lst != null) {
            for (Medication medication : lst) {
               // isActiveNow alone decides which tree a medication goes into.
               if (medication.isActiveNow()) {
                  if (lastActiveMedication == null
                        || !medication.getDrug().getBaseDrug().equals(lastActiveMedication.getDrug().getBaseDrug())) {
                     item = new TreeItem(activeMedicationTree, SWT.NONE);
                     item.setText(medication.getDrug().getBaseDrug().getName() + " (" + medication.getDrug().getName() + ")" + _FIN_
                           + DateUtil.dtoc(medication.getStopDateCalendar()) + ")");
                     lastActiveItem = item;
                  }
                  // Every medication becomes a child of the current root, new or reused, so each
                  // root has at least one child.
                  item = new TreeItem(lastActiveItem, SWT.NONE);
                  // The prescription lookup runs only for prescription-flagged medications. A
                  // flagged one with no Prescription falls back to the date-and-note text below.
                  if (medication.getIsPrescription().intValue() == 1
                        && (prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication)) != null) {
                     // Quantity 30 shows "30" plus the format text, while quantity 0 with a 14-day
                     // duration shows "14 jrs". The strength and renewal count follow, then the
                     // end date when there is one.
                     szText = DateUtil.dtoc(prescription.getMedication().getStartDateCalendar()) + ": (" + prescription.getMedication().getDrug()
                           .getName()
                           + ") "
                           + (prescription.getQuantity().intValue() != 0 ? prescription.getQuantity().toString() + " "
                                 + Prescription.formatText(prescription.getFormat().intValue(), 0)
                                 : prescription.getTreatmentDuration().toString() + " jrs") + DE + prescription.getStrength().getStrength() + " "
                           + prescription.getRx().toString() + RENOUVELLEMENTS;
                     if (prescription.getMedication().getStopDateCalendar() != null) {
                        szText += FIN + DateUtil.dtoc(prescription.getMedication().getStopDateCalendar()) + ")";
                     }
                  } else {
                     szText = DateUtil.dtoc(medication.getStartDateCalendar());
                     // The note is cut to its first 50 characters; shorter notes are shown whole.
                     szText += " " + medication.getNote().substring(0, (medication.getNote().length() < 50) ? medication.getNote().length() : 50);
                  }
                  item.setText(szText);
                  item.setData(medication);
                  lastActiveMedication = medication;
                  lstActiveMedications.add(medication);
               } else {
                  // create the inactive ones
                  if (lastInactiveMedication == null
                        || !medication.getDrug().getBaseDrug().equals(lastInactiveMedication.getDrug().getBaseDrug())) {
                     item = new TreeItem(inactiveMedicationTree, SWT.NONE);
                     // A root whose first medication has an end date gets a leading "*" and the
                     // END_OR_RENEWD suffix.
                     item.setText((medication.getEndDateCalendar() != null ? "*" : "") + medication.getDrug().getBaseDrug().getName() + " ("
                           + medication.getDrug().getName() + ")" + FIN + DateUtil.dtoc(medication.getStopDateCalendar()) + ")"
                           + (medication.getEndDateCalendar() != null ? END_OR_RENEWD : ""));
                     lastInactiveItem = item;
                  }
                  item = new TreeItem(lastInactiveItem, SWT.NONE);
                  if (medication.getIsPrescription().intValue() == 1) {
                     System.out.println("medication id = " + medication.getId() + "; " + medication.getDrug().getName());
                     if (medication.getId().intValue() == 14614) {
                        System.out.println("ned ud = 14614");
                     }
                     prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
                     if (prescription != null) {
                        szText = DateUtil.dtoc(prescription.getMedication().getStartDateCalendar())
                              + ": "
                              + (prescription.getQuantity().intValue() != 0 ? prescription.getQuantity().toString() : prescription
                                    .getTreatmentDuration().toString()
                                    + JOURS)
                              + " "
                              + (prescription.getFormat().intValue() > -1 ? Prescription.getOnlyDrugForm(prescription.getFormat().intValue())
                                    .description(LibPlugin.language) : "")
                              + DE
                              + prescription.getStrength().getStrength()
                              + " "
                              + prescription.getRx().toString() + RENOUVELLEMENTS;
                        if (prescription.getMedication().getStopDateCalendar() != null) {
                           szText += FIN + DateUtil.dtoc(prescription.getMedication().getStopDateCalendar()) + ")";
                        }
                     } else {
                        // An inactive medication flagged as a prescription but without a
                        // Prescription record has its flag cleared and is saved, so filling the
                        // tree can write to the database.
                        medication.setIsPrescription(new Integer(0));
                        BaseMedicationDAO.getInstance().save(medication);
                        szText = DateUtil.dtoc(medication.getStartDateCalendar());
                     }
                  } else {
                     szText = DateUtil.dtoc(medication.getStartDateCalendar());
                  }
                  item.setText(szText);
                  item.setData(medication);
                  lastInactiveMedication = medication;
               }
            }
         }
         drugProtocolTree.removeAll();
         DrugProtocol drugProtocol = null;
         TreeItem lastProtocolItem = null;
         // One root per protocol, labeled as magistral when flagged. Its children follow the chain
         // from findFirstDrugProtocol through getNextDrugProtocol until null, and each child holds
         // its DrugProtocol as data.
         List<Protocol> lstProt = BaseProtocolDAO.getInstance().findAll();
         for (Protocol protocol : lstProt) {
            item = new TreeItem(drugProtocolTree, SWT.NONE);
            item.setText(protocol.getName()
                  + " "
                  + (protocol.getIsMagistralPreparation().intValue() == 1 ? PREPARATION_MAGISTRALE : ""));
            lastProtocolItem = item;
            drugProtocol = BaseDrugProtocolDAO.getInstance().findFirstDrugProtocol(protocol);
            while (drugProtocol != null) {
               item = new TreeItem(lastProtocolItem, SWT.NONE);
               item.setText(drugProtocol.getDrug().getCompleteName()
                     + ": "
                     + (drugProtocol.getQuantity().intValue() != 0 ? drugProtocol.getQuantity().toString() : drugProtocol
                           .getTreatmentDuration().toString())
                     + " "
                     + Prescription.getOnlyDrugForm(drugProtocol.getFormat().intValue()).description(LibPlugin.language)
                     + DE
                     + drugProtocol.getStrength().getStrength() + ", " + drugProtocol.getRx().toString() + RENOUVELLEMENTS);
               item.setData(drugProtocol);
               drugProtocol = drugProtocol.getNextDrugProtocol();
            }
         }
      } catch (Exception e) {
         LibPlugin.log("Erreur", e);
      }
      return true;
   }

   /**
    * Receives the checked medication children from both trees. The array may be empty.
    */
   protected abstract void btnReprescriptionSelected(TreeItem[] items);

   /**
    * Receives every drug of each checked protocol. The array may be empty.
    */
   protected abstract void btnProtocolSelected(TreeItem[] items);

   /**
    * Called once, from createPartControl, with the hidden edit composite.
    */
   protected abstract void createEditionControl(Composite cEdit);

   public abstract boolean fillPrescriptionList();

   /**
    * @see ListTable#createNew()
    */
   public void createNew() {
      // Goes through the table's overridden createNew, so it switches to edit mode and then calls
      // createNewItem.
      listTableSwitch.createNew();
   }

   /**
    * Both calls in this class pass isTemp as false.
    */
   protected void setDirty(boolean value, boolean isTemp) {
      listTableSwitch.setDirty(value, isTemp);
   }

   protected void clearList() {
      listTableSwitch.clearList();
   }

   /**
    * @see ListTable#addColumn(int)
    */
   public void addColumn(int width) {
      listTableSwitch.addColumn(width);
   }

   /**
    * @see ListTable#addItem(IListTableItem)
    */
   public void addItem(ListTable.IListTableItem listItem) {
      listTableSwitch.addItem(listItem);
      if (listItem instanceof Prescription) {
         // The spinner follows the last added prescription's renewal count, so after a list is
         // loaded it shows the final row's value.
         this.txtRX.setSelection(((Prescription) listItem).getRx());
      }
   }

   /**
    * @see ListTable#save(IListTableItem)
    */
   public void save(ListTable.IListTableItem listItem) {
      listTableSwitch.save(listItem);
   }

   /**
    * @see ListTable#updated()
    */
   public void updated() {
      listTableSwitch.updated();
   }

   /**
    * @see ListTable#refreshButton()
    */
   public void refreshButton() {
      listTableSwitch.refreshButton();
   }

   /**
    * @see ListTable#getStatusList()
    */
   public StatusList getStatusList() {
      return listTableSwitch.getStatusList();
   }

   /**
    * @see ListTable#setStatusList(StatusList)
    */
   public void setStatusList(StatusList modificationList) {
      listTableSwitch.setStatusList(modificationList);
   }

   /**
    * @see ListTable#getTable()
    */
   public Table getTable() {
      return listTableSwitch.getTable();
   }

   public void addEditionListener(IEditionListener listener) {
      listTableSwitch.addEditionListener(listener);
   }

   /**
    * @see ListTable#addRowListener(IRowCountListener)
    */
   public void addRowListener(ListTable.IRowCountListener listener) {
      listTableSwitch.addRowListener(listener);
   }

   /**
    * @see ListTable#addToolTipListener(IToolTipChanged)
    */
   public void addToolTipListener(ListTable.IToolTipChanged listener) {
      listTableSwitch.addToolTipListener(listener);
   }

   public void setBtnNewText(String strText) {
      listTableSwitch.setBtnNewText(strText);
   }

   public void setBtnDeleteText(String strText) {
      listTableSwitch.setBtnDeleteText(strText);
   }

   public String getToolTip() {
      return listTableSwitch.getToolTip();
   }

   public boolean setCurrentEncounterAnchor(EncounterAnchor encounterAnchor) {
      this.currentEncounterAnchor = encounterAnchor;
      // The returned value is fillTreeMedication's, which is always true.
      return fillTreeMedication();
   }

   /**
    * Merges a new alert level into the running one. For food, alcohol and grapefruit the lower
    * value wins. For interaction, a higher new value becomes 1 if it is 6 or 7 and otherwise takes
    * the previous value: previous 2 with new 6 gives 1, previous 2 with new 4 gives 2, and
    * previous 3 with new 1 keeps 1. newDal is changed in place and returned, and is returned
    * unchanged when there is no previous level.
    */
   protected DrugAlertLevel getNewDrugAlertLevel(DrugAlertLevel newDal, String name, DrugAlertLevel prevDal) {
      if (prevDal != null) {
         if (newDal.alcohol > prevDal.alcohol) {
            newDal.alcohol = prevDal.alcohol;
         }
         if (newDal.food > prevDal.food) {
            newDal.food = prevDal.food;
         }
         if (newDal.grapeFruit > prevDal.grapeFruit) {
            newDal.grapeFruit = prevDal.grapeFruit;
         }
         if (newDal.interAction > prevDal.interAction) {
            if (newDal.interAction == 6
                  || newDal.interAction == 7)
               newDal.interAction = 1;
            else
               newDal.interAction = prevDal.interAction;
         }
         return newDal;
      } else
         return newDal;
   }

   /**
    * Niveaux d'alerte pour un médicament
    * 
    */
   public class DrugAlertLevel {
      /**
       * One level per category. 100 marks no alert for food, alcohol and grapefruit, and
       * interaction values of 6 or more are not drawn. The fields are mutable and package-visible
       * so getNewDrugAlertLevel can lower them in place.
       */
      int interAction;
      int food;
      int alcohol;
      int grapeFruit;

      /**
       * Argument order is interaction, food, alcohol, grapefruit, which is the order setItemColor
       * passes them.
       */
      public DrugAlertLevel(int interAction, int food, int alcohol, int grapeFruit) {
         super();
         this.interAction = interAction;
         this.food = food;
         this.alcohol = alcohol;
         this.grapeFruit = grapeFruit;
      }

   }

}
