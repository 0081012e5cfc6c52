/*
 * Drives the prescription part of an encounter: a table of the encounter's active prescriptions
 * that gives way to an editor for one prescription at a time, plus labels for the patient's
 * creatinine, measurements, allergies and intolerances, and calls into an interactions view. An
 * entry comes from createNewItem, editNewItem or doRePrescription and goes through
 * setCurrentPrescription, which loads it into medicationEditor. btnSaveSelected then validates it,
 * warns, and hands it to save or updated, and doSavePrescription later commits the status list and
 * re-saves medications queued in lstDisabledPrescriptions. Represcribing selected tree items runs
 * as nested calls: doRePrescription builds the next item and calls btnSaveSelected, which saves it
 * and calls doRePrescription again, all sharing lstItems, indexRX, isNew and isReprescription.
 * setCurrentEncounterAnchor has to run first, since most methods read currentEncounterAnchor and
 * its encounter's patient.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDrugDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.medCalc.MedCalc;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.handlers.IHandlerService;

public class PrescriptionControl extends BasePrescriptionControl {
  /**
   * Localized texts are looked up once, when the class loads, from the Messages bundle; each key
   * is the class name plus the constant's name.
   */
  private static final String CE_MEDICAMENT_GENERIQUE_A_DEJA_ETE_PRESCRIS_A_CE_PATIENT = Messages
      .getString("PrescriptionControl.CE_MEDICAMENT_GENERIQUE_A_DEJA_ETE_PRESCRIS_A_CE_PATIENT"); //$NON-NLS-1$
  private static final String PREPARATION_MAGISTRALE = Messages.getString("PrescriptionControl.PREPARATION_MAGISTRALE"); //$NON-NLS-1$
  private static final String PROTOCOLE_MEDICAMENTEUX = Messages.getString("PrescriptionControl.PROTOCOLE_MEDICAMENTEUX"); //$NON-NLS-1$
  private static final String VOUS_NAVEZ_PAS_LES_DROITS_NECESSAIRES = Messages.getString("PrescriptionControl.VOUS_NAVEZ_PAS_LES_DROITS_NECESSAIRES"); //$NON-NLS-1$
  private static final String VOUS_DEVEZ_FINIR_DE_CONFIRMER_LES_PRESCRIPTIONS_AVANT_DE_SAUVEGARDER = Messages
      .getString("PrescriptionControl.VOUS_DEVEZ_FINIR_DE_CONFIRMER_LES_PRESCRIPTIONS_AVANT_DE_SAUVEGARDER"); //$NON-NLS-1$
  private static final String PATIENT_EST_ALLERGIQUE_A_MED = Messages.getString("PrescriptionControl.PATIENT_EST_ALLERGIQUE_A_MED"); //$NON-NLS-1$
  private static final String SUR_VOULOIR_PRESCRIRE = Messages.getString("PrescriptionControl.SUR_VOULOIR_PRESCRIRE"); //$NON-NLS-1$
  private static final String AUCUN_MEDICAMENT_SELECTIONNE_A_REPRESCRIRE = Messages.getString("PrescriptionControl.AUCUN_MEDICAMENT_SELECTIONNE_A_REPRESCRIRE"); //$NON-NLS-1$
  private static final String AVERTISSEMENT = Messages.getString("PrescriptionControl.AVERTISSEMENT"); //$NON-NLS-1$
  private static final String AUCUN_PROTOCOLE_SELECTIONNE_A_PRESCRIRE = Messages.getString("PrescriptionControl.AUCUN_PROTOCOLE_SELECTIONNE_A_PRESCRIRE"); //$NON-NLS-1$

  /**
   * Protected rather than private, so subclasses and other classes in the package can read the
   * section title.
   */
  protected static final String NAME_SECTION = Messages.getString("PrescriptionControl.NAME_SECTION"); //$NON-NLS-1$

  /**
   * @param parent
   *          the parent composite.
   * @param toolkit
   *          is the formToolkit.
   */
  public PrescriptionControl(final Composite parent, FormToolkit toolkit) {
    // Everything after this call dereferences inherited buttons, labels and colours, so they must
    // already be non-null when the base constructor returns.
    super(parent, toolkit);
    this.addInfoImg = IconGetter.getIcon(Display.getDefault(), "addinfo.gif"); //$NON-NLS-1$
    this.btnNewCreatinine.setImage(this.addInfoImg);
    this.btnNewPoids.setImage(this.addInfoImg);
    // The creatinine button adds a CREATININE part to the active encounter editor, then polls from
    // a timer thread until a creatinine value exists and refreshes the label on the UI thread.
    this.btnNewCreatinine.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       * 
       * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        // ajouter laboratoire creatinine
        IWorkbenchPage page = ControlsPlugin.getActivePage();
        if (page != null) {
          // The patient is kept in a field because the timer task reads it later from another
          // thread, after this handler has returned.
          PrescriptionControl.this.patient = PrescriptionControl.this.currentEncounterAnchor.getEncounter().getPatient();
          // The active editor must be an IEncounterEditor; the cast fails for any other kind of
          // editor.
          IEncounterEditor editor = (IEncounterEditor) page.getActiveEditor();
          if (editor.pageCanBeAdded()) {
            TemplatePart type = BaseTemplatePartDAO.getInstance().findByName("CREATININE"); //$NON-NLS-1$
            // When no template part is found by name, the template is imported and the lookup is
            // repeated once.
            if (type == null) {
              DossierHibernatePlugin.doTemplateImport("CREATININE"); //$NON-NLS-1$
              type = BaseTemplatePartDAO.getInstance().findByName("CREATININE"); //$NON-NLS-1$
            }
            editor.addEncounterPart(type, null);
            // Each click creates its own Timer and task, so several clicks give several tasks,
            // each refreshing the same label.
            Timer time = new Timer();
            TimerTask task = new TimerTask() {
              /*
               * (non-Javadoc)
               * 
               * @see java.util.TimerTask#run()
               */
              @Override
              public void run() {
                // isDisposed is read here off the UI thread; widget state itself is only touched
                // inside the syncExec below.
                if (!isDisposed()) {
                  if (PrescriptionControl.this.patient.getCreatinine() != null) {
                    // syncExec blocks the timer thread until the UI thread runs the block, and
                    // disposal is checked again there because the control can be disposed between
                    // the two checks.
                    Display.getDefault().syncExec(new Runnable() {
                      /*
                       * (non-Javadoc)
                       * 
                       * @see java.lang.Runnable#run()
                       */
                      @Override
                      public void run() {
                        if (isDisposed()) {
                          cancel();
                        }
                        else {
                          // While the control is hidden the task skips the refresh but keeps
                          // running; cancel() here is the enclosing TimerTask's, not a method of
                          // the control.
                          if (isVisible()) {
                            showLastCreatinineResult();
                          }
                        }
                      }
                    });
                  }
                }
                else {
                  cancel();
                }
              }
            };
            // The first run is after 8000 ms and then every 1000 ms; the task cancels itself only
            // once the control is disposed.
            time.schedule(task, 8000, 1000);
          }
        }
      }
    });
    // The weight button follows the same pattern as the creatinine one, but requests an
    // examination part and shows the patient's current measurement.
    this.btnNewPoids.addSelectionListener(new SelectionAdapter() {

      /*
       * (non-Javadoc)
       * 
       * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
       */
      @Override
      public void widgetSelected(SelectionEvent arg0) {
        IWorkbenchPage page = ControlsPlugin.getActivePage();
        if (page != null) {
          PrescriptionControl.this.patient = PrescriptionControl.this.currentEncounterAnchor.getEncounter().getPatient();
          IEncounterEditor editor = (IEncounterEditor) page.getActiveEditor();
          if (editor.pageCanBeAdded()) {
            // This part is requested by the FLAG_EXAMINATION flag with no template, the reverse of
            // the creatinine button, which passes a template and no flag.
            editor.addEncounterPart(null, new Integer(EncounterType.FLAG_EXAMINATION));
            Timer time = new Timer();
            TimerTask task = new TimerTask() {
              /*
               * (non-Javadoc)
               * 
               * @see java.util.TimerTask#run()
               */
              @Override
              public void run() {
                if (!isDisposed()) {
                  if (PrescriptionControl.this.patient.getMeasurement() != null) {
                    Display.getDefault().syncExec(new Runnable() {
                      /*
                       * (non-Javadoc)
                       * 
                       * @see java.lang.Runnable#run()
                       */
                      @Override
                      public void run() {
                        if (isDisposed()) {
                          cancel();
                        }
                        else {
                          if (isVisible()) {
                            // The measurement comes from the patient object held in the field, not
                            // from the DAO lookup used by showLastMensuration().
                            showLastMensuration(patient.getMeasurement());
                          }
                        }
                      }
                    });
                  }
                }
                else {
                  cancel();
                }
              }
            };
            // Here polling starts after 1000 ms and repeats every 1000 ms until disposal.
            time.schedule(task, 1000, 1000);
          }
        }
      }
    });

    // SWT colours are operating-system resources that garbage collection does not free, so they
    // are disposed together with the control; nothing may paint with them afterwards.
    addDisposeListener(new DisposeListener() {
      /*
       * (non-Javadoc)
       * 
       * @see org.eclipse.swt.events.DisposeListener#widgetDisposed(org.eclipse.swt.events.DisposeEvent)
       */
      public void widgetDisposed(DisposeEvent e) {
        PrescriptionControl.this.redColor.dispose();
        PrescriptionControl.this.blackColor.dispose();
      }
    });

  }

  /**
   * Notifies each registered listener in the order addPrescriptionListener added it, forwarding
   * whether anything was modified.
   */
  @Override
  protected void doPrescriptionSaved(boolean isModified) {
    for (int i = 0; i < this.lstPrescriptionListeners.size(); i++) {
      this.lstPrescriptionListeners.get(i).doPrescriptionSaved(isModified);
    }
  }

  /**
   * Keeps this control and the medication editor dirty or clean together, passing isTemp through
   * unchanged to both.
   */
  @Override
  protected void setPrescriptionDirty(boolean value, boolean isTemp) {
    setDirty(value, isTemp);
    this.medicationEditor.setMedicationDirty(value, isTemp);
  }

  /**
   * Saves in a fixed order: it flushes any entry still open in the editor, commits the status
   * list, reinstates queued medications, then reloads the tree and the table, and returns what
   * doOperations reported.
   */
  @Override
  protected boolean doSavePrescription() {
    boolean hasRecords = false;
    // isTableVisible is false while the editor is shown; a dirty entry is saved through
    // btnSaveSelected(true), which switches back to the table on success, and a clean one only
    // switches back.
    if (!this.isTableVisible) {
      // Do not forget valide before
      if (this.medicationEditor.isMedicationDirty()) {
        btnSaveSelected(true);
      }
      else {
        switchFocus();
      }
    }
    // isModified must be read before doOperations, which clears the statuses of what it stores, and
    // doOperations must run before clear().
    this.isModified = getStatusList().getAllModified().size() > 0;
    hasRecords = getStatusList().doOperations();
    getStatusList().clear();
    // REMISE DES PRESCRIPTIONS
    for (int i = 0; i < this.lstDisabledPrescriptions.size(); i++) {
      Medication medication = this.lstDisabledPrescriptions.get(i);
      if (medication.getIsPrescription().intValue() == 1) {
        Prescription prescription2 = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
        // For a prescription medication with no prescription on file, the last prescription of the
        // same drug by the encounter's professional, or failing that the current user's, is
        // copied.
        if (prescription2 == null) {
          Professionnal professionnal = this.currentEncounterAnchor.getEncounter().getProfessionnal();
          if (professionnal == null) {
            professionnal = BaseProfessionnalDAO.getInstance().get(DossierHibernatePlugin.getCurrentUser().getIdPerson());
          }
          Prescription newPrescription = null;
          // When there is neither a professional nor an earlier prescription, nothing is saved for
          // this medication in this branch.
          if (professionnal != null) {
            newPrescription = BasePrescriptionDAO.getInstance().findLastPrescriptionByDrugProfessionnal(medication.getDrug(), professionnal);
          }
          // nouvelle prescription à partir de l'ancienne
          if (newPrescription != null) {
            // Strength and frequency are assigned from the source after the copy, so the new
            // record carries them whatever copy() itself includes.
            prescription2 = Prescription.copy(newPrescription);
            prescription2.setStrength(newPrescription.getStrength());
            prescription2.setFrequency(newPrescription.getFrequency());
            prescription2.setMedication(medication);
            prescription2.save();
          }
        }
        else {
          prescription2.setMedication(medication);
          prescription2.save();
        }
      }
      else {
        medication.save();
      }
      // A positive allergy flag on the medication also creates an allergy record from it.
      if (medication.getAllergy().intValue() > 0) {
        Allergy.createFromMedication(medication);
      }
    }
    // The queue is emptied so that a later save does not process the same medications twice.
    this.lstDisabledPrescriptions.clear();
    fillTreeMedication();
    fillPrescriptionList();
    return hasRecords;
  }

  /**
   * Runs one save of the open entry: validate, optional duplicate warning, allergy confirmation,
   * save or update, then either continue a represcription chain or leave the editor. boolSwitch
   * true goes back to the table and false opens a fresh empty prescription.
   */
  protected void btnSaveSelected(boolean boolSwitch) {
    if (this.medicationEditor.isMedicationDirty()) {
      if (validPrescriptionBtnSave()) {
        // The duplicate warning appears only when the user preference is 1 and the drug has a base
        // drug with an id; it has only an OK button, so the save continues regardless.
        if (DossierHibernatePlugin.getUserPreferences().getShowDuplicatedRx().intValue() == 1) {
          if (this.currentPrescription != null && this.currentPrescription.getMedication() != null && this.currentPrescription.getMedication().getDrug() != null) {
            if (this.currentPrescription.getMedication().getDrug().getBaseDrug() != null && this.currentPrescription.getMedication().getDrug().getBaseDrug().getId() != null) {
              if (isDrugAlreadyPrescribed()) {
                MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
                msgBox.setText(AVERTISSEMENT);
                msgBox.setMessage(CE_MEDICAMENT_GENERIQUE_A_DEJA_ETE_PRESCRIS_A_CE_PATIENT);
                msgBox.open();
              }
            }
          }
        }

        try {
          // The keep-as-model checkbox is copied onto the prescription before it is saved or
          // updated.
          this.currentPrescription.saveInLastUsed = chkKeepAsModel.getSelection();
          // The allergy check applies only when the base drug has an id. Answering No skips the
          // save, but the steps after this block still run, so the dirty flag is raised and a
          // represcription chain moves on to its next item.
          if (this.currentPrescription.getMedication().getDrug().getBaseDrug().getId() != null && BaseAllergyDAO.getInstance().patientHasAllergy(this.currentEncounterAnchor.getEncounter().getPatient(), this.currentPrescription.getMedication().getDrug().getBaseDrug())) {
            MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.YES | SWT.NO);
            msgBox.setText(AVERTISSEMENT);
            msgBox.setMessage(PATIENT_EST_ALLERGIQUE_A_MED + '\r' + SUR_VOULOIR_PRESCRIRE);
            if (msgBox.open() == SWT.YES) {
              // isNew is set by createNewItem and doRePrescription and cleared by editNewItem; it
              // chooses save for a new record and updated for one being edited.
              if (this.isNew) {
                save(this.currentPrescription);
              }
              else {
                updated();
              }
            }
          }
          else {
            if (this.isNew) {
              save(this.currentPrescription);
            }
            else {
              updated();
            }
          }
          // An accepted entry raises dirtiness with isTemp false, unlike the true used when an
          // entry is merely opened in setCurrentPrescription.
          setPrescriptionDirty(true, false);
        }
        catch (Exception e) {
          LibPlugin.log("Erreur", e); //$NON-NLS-1$
          // A failed save keeps the entry in the editor, still dirty, and stops a represcription
          // chain on it.
          return;
        }
        // doRePrescription has already incremented indexRX, so indexRX - 1 is the item just saved;
        // for the first item the index is 1 here and lstItems[0] is handled.
        if (this.isReprescription) {
          if (this.indexRX <= this.lstItems.length) {
            if (this.lstItems[this.indexRX - 1].getData() instanceof Medication) {
              // If the source medication is still active, it is disabled now that it has been
              // represcribed.
              if (((Medication) this.lstItems[this.indexRX - 1].getData()).isActiveNow()) {
                TreeItem[] lst = new TreeItem[1];
                lst[0] = this.lstItems[this.indexRX - 1];
                doDisablePrescription(lst, false);
              }
            }
            // The handled item and its parent are unchecked so they no longer count as selected.
            this.lstItems[this.indexRX - 1].setChecked(false);
            this.lstItems[this.indexRX - 1].getParentItem().setChecked(false);
          }
          // This call opens the next item and calls back into this method. Each save therefore
          // advances the chain until the list is exhausted, validation fails or a save fails.
          doRePrescription();
        }
        else {
          // Outside a chain, boolSwitch decides whether the user returns to the table or gets a
          // new blank prescription for quick entry.
          if (boolSwitch) {
            switchFocus();
            this.isTableVisible = true;
          }
          else {
            this.createNewItem();
          }
        }
      }
      else {
        // On failed validation the errors gathered by validPrescriptionBtnSave are shown and the
        // entry stays open; during a chain, doRePrescription is not called, so the chain pauses on
        // this item.
        MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
        msgBox.setText(AVERTISSEMENT);
        msgBox.setMessage(getErrors());
        msgBox.open();
      }
    }
  }

  /**
   * Runs only when called automatically and the user holds the advisor right; the interactions
   * view is opened as visible, then renal dosing, allergies and interactions are analysed for
   * newRx.
   */
  public void analyseCurrentPrescription(boolean isAuto, Drug newRx) {
    if (isAuto && hasRightTxAdvisor) {
      IInteractionsView view = getInterventionsView(IWorkbenchPage.VIEW_VISIBLE);
      // on complete l'analyse
      if (view != null) {
        Patient patient = this.currentEncounterAnchor.getEncounter().getPatient();
        // Called only for its effect, with its result discarded, before getCreatinine() is read on
        // the next line.
        patient.getLastCreatinineResult(true);
        Object[] creat = patient.getCreatinine();
        // Slots 1 and 2 of the array are taken as creatinine and weight; each becomes null when
        // the array or that slot is null, and anything other than a Double there fails the cast.
        Double creatinine = creat != null && creat[1] != null ? (Double) creat[1] : null;
        Double weight = creat != null && creat[2] != null ? (Double) creat[2] : null;
        view.analyseRenalDosingInformation(newRx, patient, patient.getPerson().getRace(), weight, creatinine);
        view.analyseAllergies(newRx);
        // on analyse les tx
        view.analysePrescriptions(newRx);
      }
    }
  }

  /**
   * Only acts while the editor is shown: it switches back and clears dirtiness as temporary,
   * without touching the status list or isReprescription.
   */
  protected void btnCancelSelected() {
    if (!this.isTableVisible) {
      switchFocus();
      setPrescriptionDirty(false, true);
      this.isTableVisible = true;
    }
  }

  /**
   * Rempli le tableau avec les médicaments associés à l'encounter.
   */
  public boolean fillPrescriptionList() {
    // Empties the table first, then loads active prescriptions only for an anchor that has an id,
    // so an unsaved anchor leaves the table empty and returns false; true means at least one row
    // was added.
    boolean hasRecords = false;
    try {
      clearList();
      // Content = data
      if (this.currentEncounterAnchor.getId() != null) {
        this.isModified = false;
        List<Prescription> lst = BasePrescriptionDAO.getInstance().findActivePrescriptionsByEncounterAnchor(this.currentEncounterAnchor);
        if (lst != null) {
          for (int i = 0; i < lst.size(); i++) {
            addItem(lst.get(i));
            hasRecords = true;
          }
          return hasRecords;
        }
      }
    }
    catch (Exception e) {
      // An exception is logged and the method returns whatever hasRecords had reached, with the
      // table possibly half filled.
      LibPlugin.log("Erreur", e); //$NON-NLS-1$
    }
    return hasRecords;
  }

  /**
   * Unlike validPrescription, this check does not reject an entry during represcription, because
   * the chain itself saves through btnSaveSelected and this check.
   */
  protected boolean validPrescriptionBtnSave() {
    boolean valid = true;
    // Errors are reset on every call so messages from earlier attempts do not accumulate.
    this.szErrors = ""; //$NON-NLS-1$
    if (!this.medicationEditor.validMedication()) {
      this.szErrors = this.szErrors.concat(this.medicationEditor.getErrors());
      valid = false;
    }
    return valid;
  }

  /**
   * Checks only unsaved entries outside a represcription chain, so represcribed items, which copy
   * a drug already on file, never raise the duplicate warning.
   */
  public boolean isDrugAlreadyPrescribed(){
    boolean result = false;
    if( this.currentPrescription.getId() == null && !this.isReprescription ){
      if( BaseMedicationDAO.getInstance().isDrugAlreadyPrescribed(this.currentPrescription.getMedication())) {
        result = true;
      }
    }
    return result;
  }
  
  /**
   * Stricter than validPrescriptionBtnSave: while a chain is running it fails with a message
   * asking to finish the confirmations, followed by any editor errors.
   */
  protected boolean validPrescription() {
    boolean valid = true;
    this.szErrors = ""; //$NON-NLS-1$
    if (this.isReprescription) {
      this.szErrors = this.szErrors.concat(VOUS_DEVEZ_FINIR_DE_CONFIRMER_LES_PRESCRIPTIONS_AVANT_DE_SAUVEGARDER + '\r');
      valid = false;
    }
    if (!this.medicationEditor.validMedication()) {
      this.szErrors = this.szErrors.concat(this.medicationEditor.getErrors());
      valid = false;
    }
    return valid;
  }

  protected String getErrors() {
    return this.szErrors;
  }

  /**
   * isNew is set before setCurrentPrescription because that call passes isNew on to the editor;
   * the new medication is tied to the current anchor and its patient and flagged as a
   * prescription.
   */
  protected void createNewItem() {
    this.isNew = true;
    Prescription prescription = new Prescription();
    Medication medication = new Medication();
    medication.setEncounterAnchor(this.currentEncounterAnchor);
    medication.setPatient(this.currentEncounterAnchor.getEncounter().getPatient());
    medication.setIsPrescription(new Integer(1));
    prescription.setMedication(medication);
    setCurrentPrescription(prescription);
  }

  /**
   * Édite l'item (prescription) sélectionné.
   * 
   * @param selection
   *          l'item sélectionné.
   */
  protected void editNewItem(ListTable.IListTableItem selection) {
    // The selected table item must itself be a Prescription; isNew false makes a later save go
    // through updated().
    this.isNew = false;
    Prescription prescription = (Prescription) selection;
    setCurrentPrescription(prescription);
  }

  /**
   * Loads any entry into the editor; the info labels are refreshed first, so they show the current
   * patient's data every time an entry is opened.
   */
  private void setCurrentPrescription(Prescription prescription) {
    showLastCreatinineResult();
    showLastMensuration();
    showAllergyAndIntolerence();
    // mettre la case à cocher coché par défaut)
    this.chkKeepAsModel.setSelection(prescription.getId() == null ? true : prescription.saveInLastUsed);
    this.currentPrescription = prescription;
    // The editor's second argument is true only for a brand-new entry outside a chain, so both
    // edited records and represcribed copies receive false.
    this.medicationEditor.setCurrentPrescription(this.currentPrescription, this.isNew && !this.isReprescription);
    // A magistral preparation is a prescription whose protocol has the flag set to 1; its drug
    // name, type, represcribe checkbox and frequency are locked, and every other entry re-enables
    // them, so each load resets the lock.
    boolean isMag = this.currentPrescription.getProtocol() != null && this.currentPrescription.getProtocol().getIsMagistralPreparation().intValue() == 1;
    if (isMag) {
      this.medicationEditor.chkToReprescribe.setSelection(false);
    }
    this.medicationEditor.txtBaseDrugName.setEnabled(!isMag);
    this.medicationEditor.cmbBaseDrugType.setEnabled(!isMag);
    this.medicationEditor.chkToReprescribe.setEnabled(!isMag);
    this.medicationEditor.prescriptionEditor.cmbFrequency.setEnabled(!isMag);
    // Hiding the table here is what doSavePrescription and btnCancelSelected later test to know an
    // entry is open.
    this.isTableVisible = false;
    setPrescriptionDirty(true, true);
    this.medicationEditor.setFirstFocus();
  }

  /**
   * Réprescrit certains médicaments.
   * 
   * @param items
   *          les médicaments à réprescrire.
   */
  protected void btnReprescriptionSelected(TreeItem[] items) {
    // Starts the chain at index 0 over the selected items; switchFocus runs only after the nested
    // calls return, which is either after the last item or at the first item that fails
    // validation.
    if (items.length > 0) {
      this.lstItems = items;
      this.indexRX = 0;
      doRePrescription();
      switchFocus();
    }
    else {
      MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
      msgBox.setText(AVERTISSEMENT);
      msgBox.setMessage(AUCUN_MEDICAMENT_SELECTIONNE_A_REPRESCRIRE);
      msgBox.open();
    }
  }

  /**
   * Prescrit les protocoles sélectionnés.
   * 
   * @param items
   *          les protocoles à prescrire.
   */
  protected void btnProtocolSelected(TreeItem[] items) {
    // Same chain as represcription, differing only in the empty-selection message; each item's
    // data type, not the button pressed, decides how doRePrescription builds it.
    if (items.length > 0) {
      this.lstItems = items;
      this.indexRX = 0;
      doRePrescription();
      switchFocus();
    }
    else {
      MessageBox msgBox = new MessageBox(getShell(), SWT.ICON_WARNING | SWT.OK);
      msgBox.setText(AVERTISSEMENT);
      msgBox.setMessage(AUCUN_PROTOCOLE_SELECTIONNE_A_PRESCRIRE);
      msgBox.open();
    }
  }

  /**
   * Contrôle la liste et effectue la prochaine réprescription.
   */
  protected void doRePrescription() {
    // Builds the entry for lstItems[indexRX], loads it into the editor and calls
    // btnSaveSelected(false), which saves it and calls back here; once indexRX reaches the list's
    // length it ends the chain and restores the table.
    Medication medication = null;
    Medication newMedication = null;
    Prescription prescription = null;
    Prescription newPrescription = null;
    DrugProtocol drugProtocol = null;
    if (this.indexRX < this.lstItems.length) {
      if (this.lstItems[this.indexRX].getData() instanceof Medication) { // MEDICATION?
        medication = (Medication) this.lstItems[this.indexRX].getData();
        newMedication = new Medication();
        newMedication.setEncounterAnchor(this.currentEncounterAnchor);
        newMedication.setPatient(this.currentEncounterAnchor.getEncounter().getPatient());
        newMedication.setDrug(medication.getDrug());
        newMedication.setNote(medication.getNote());
        newMedication.setIsPrescription(new Integer(1));
        // The copy starts now and is always shown in the summary, whatever the source's values
        // were.
        newMedication.setStartDateCalendar(Calendar.getInstance());
        newMedication.setShowSumary(new Integer(1));
        medication.copyDsqIt(newMedication);
        Calendar stopDate = null;
        // The stop date keeps the source's duration but counts it from the encounter date: a
        // source stopping 10 days after it started yields a stop 10 days after the encounter.
        // Without a source stop date the copy has none.
        if (medication.getStopDateCalendar() != null) {
          stopDate = this.currentEncounterAnchor.getEncounter().getDate();
          long time = stopDate.getTimeInMillis();
          time += medication.getStopDateCalendar().getTimeInMillis() - medication.getStartDateCalendar().getTimeInMillis();
          stopDate.setTimeInMillis(time);
        }
        newMedication.setStopDateCalendar(stopDate);
        newMedication.setStopReason(medication.getStopReason());
        // A stored prescription is looked up only for medications flagged as prescriptions;
        // otherwise the else branch below is taken.
        if (medication.getIsPrescription().intValue() == 1) {
          prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
        }
        if (prescription != null) {
          newPrescription = Prescription.copy(prescription);
          newPrescription.setMedication(newMedication);
          newPrescription.setStrength(prescription.getStrength());
          newPrescription.setFrequency(prescription.getFrequency());
          // on valide si on a un DIN si le id n'est pas entré
          if (newPrescription.getStrength().getDin() == null) {
            DrugStrength str = prescription.getStrength();
            if (str.getDin() == null) {
              Vector<Map<String, Object>> arrProposals = new Vector<Map<String, Object>>();
              String med = MaskedText.removeAccent(newMedication.getDrug().getSearchName());
              String force = prescription.getStrength().getText().replaceAll(" ", ""); //$NON-NLS-1$ //$NON-NLS-2$
              if (force.endsWith(".")) { //$NON-NLS-1$
                force = StringUtils.removeEnd(force, "."); //$NON-NLS-1$
              }
              System.out.println("chercher " + med + "~" + force); //$NON-NLS-1$ //$NON-NLS-2$
              Drug drugFound = null;
              arrProposals = this.medicationEditor.rxDrugRef.searchDrugs(med + "~" + force); //$NON-NLS-1$
              // Only a single proposal carrying a "din" key is accepted; zero or several proposals
              // leave the copied strength as it is.
              if (arrProposals.size() == 1 && arrProposals.get(0).containsKey("din")) { //$NON-NLS-1$
                Map<String, Object> drug = arrProposals.get(0);
                System.out.println("TESTING: " + drug.toString()); //$NON-NLS-1$
                // The proposal values must be an Integer under "din" and Strings under "Form" and
                // "Teneur", or the casts fail.
                Integer din = (Integer) drug.get("din"); //$NON-NLS-1$
                String format = (String) drug.get("Form"); //$NON-NLS-1$
                String strength = (String) drug.get("Teneur"); //$NON-NLS-1$
                // force only one answer
                drugFound = BaseDrugDAO.getInstance().findDrugByDinNameStrengthFormat(din, newMedication.getDrug().getSearchName(), med, strength, format);
              }
              // A match replaces both strength and format with the drug's active DIN strength; a
              // drug without one changes nothing.
              if (drugFound != null && drugFound.getActiveDinDrugStrength() != null) {
                newPrescription.setStrength(drugFound.getActiveDinDrugStrength());
                newPrescription.setFormat(drugFound.getActiveDinDrugStrength().getFormat());
                System.out.println("Found id!"); //$NON-NLS-1$
              }
            }
          }
        }
        else {
          // No stored prescription: the last prescription of the same drug by the encounter's
          // professional, or failing that the current user's, seeds the new one, and the source
          // medication is queued for doSavePrescription.
          Professionnal professionnal = this.currentEncounterAnchor.getEncounter().getProfessionnal();
          if (professionnal == null) {
            professionnal = BaseProfessionnalDAO.getInstance().get(DossierHibernatePlugin.getCurrentUser().getIdPerson());
          }
          if (professionnal != null) {
            prescription = BasePrescriptionDAO.getInstance().findLastPrescriptionByDrugProfessionnal(newMedication.getDrug(), professionnal);
          }
          // An empty prescription is used when no earlier one exists and is replaced by the copy
          // when one does.
          newPrescription = new Prescription();
          if (prescription != null) {
            // nouvelle prescription à partir de l'ancienne
            newPrescription = Prescription.copy(prescription);
            newPrescription.setStrength(prescription.getStrength());
            newPrescription.setFrequency(prescription.getFrequency());
          }
          newPrescription.setMedication(newMedication);
          this.lstDisabledPrescriptions.add(medication);
        }
        // The represcription label is shown only for medication items; the protocol branch hides
        // it.
        setIsRXLabelVisible(true);
      }
      else if (this.lstItems[this.indexRX].getData() instanceof DrugProtocol) { // DrugProtocol
        drugProtocol = (DrugProtocol) this.lstItems[this.indexRX].getData();
        newMedication = new Medication();
        newMedication.setEncounterAnchor(this.currentEncounterAnchor);
        newMedication.setPatient(this.currentEncounterAnchor.getEncounter().getPatient());
        newMedication.setIsPrescription(new Integer(1));
        newMedication.setDrug(drugProtocol.getDrug());
        // In a magistral preparation only the last drug of the protocol, the one with no next
        // drug, gets the note with the quantity, and earlier drugs get none; a quantity of 0 is
        // shown as 1, giving "QTE: 1" plus the unit.
        if (drugProtocol.getProtocol().getIsMagistralPreparation().intValue() == 1) {
          if (drugProtocol.getNextDrugProtocol() == null) {
            int qte = drugProtocol.getProtocol().getQuantityValeur().intValue() == 0 ? 1 : drugProtocol.getProtocol().getQuantityValeur().intValue();
            Protocol.MyQuantity myQ = Protocol.MyQuantity.getQuantity(drugProtocol.getProtocol().getQuantityUnite());
            final String unite = myQ.getUnite();
            newMedication.setNote(PREPARATION_MAGISTRALE + '\r' + '\n' + drugProtocol.getProtocol().getNote() + " QTE: " + qte + " " + unite); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
          }
        }
        else {
          // In an ordinary protocol every drug gets the header, and only the last one also gets
          // the protocol's note.
          if (drugProtocol.getNextDrugProtocol() == null) {
            newMedication.setNote(PROTOCOLE_MEDICAMENTEUX + '\r' + '\n' + drugProtocol.getProtocol().getNote());
          }
          else {
            newMedication.setNote(PROTOCOLE_MEDICAMENTEUX);
          }
        }

        // All dosing fields come from the protocol line; the protocol itself is attached only for
        // magistral preparations, which is what setCurrentPrescription tests to lock fields.
        newPrescription = new Prescription();
        newPrescription.setMedication(newMedication);
        newPrescription.setStrength(drugProtocol.getStrength());
        newPrescription.setFrequency(drugProtocol.getFrequency());
        newPrescription.setRoute(drugProtocol.getRoute());
        newPrescription.setFormat(drugProtocol.getFormat());
        newPrescription.setRx(drugProtocol.getRx());
        newPrescription.setPosology(drugProtocol.getPosology());
        newPrescription.setNoSubstitution(drugProtocol.getNoSubstitution());
        newPrescription.setQuantity(drugProtocol.getQuantity());
        newPrescription.setTreatmentDuration(drugProtocol.getTreatmentDuration());
        if (drugProtocol.getProtocol().getIsMagistralPreparation().intValue() == 1) {
          newPrescription.setProtocol(drugProtocol.getProtocol());
        }
        setIsRXLabelVisible(false); // Juste pour les rx à partir des encounters.
      }
      // These flags must be set before setCurrentPrescription: isNew makes the save an insert,
      // isReprescription changes the editor flag and skips the duplicate check, and the save
      // button stays disabled during the chain.
      this.isNew = true;
      this.isReprescription = true;
      this.medicationEditor.setReprescription(this.isReprescription);
      setButtons(this.isReprescription);
      this.medicationEditor.setIsProtocol(this.lstItems[this.indexRX].getData() instanceof DrugProtocol);
      // The index is advanced before btnSaveSelected, which reads indexRX - 1 as the item just
      // loaded.
      this.indexRX++;
      setCurrentPrescription(newPrescription);
      btnSaveSelected(false);
    }
    else {
      // End of the list: the represcription state is cleared, the save button re-enabled and the
      // table shown; the profile analysis then runs only if the advisor preference is on, since it
      // is not forced here.
      setIsRXLabelVisible(false); // Juste pour les rx à partir des encounters.
      this.isReprescription = false;
      this.medicationEditor.setReprescription(this.isReprescription);
      this.isTableVisible = true;
      setButtons(this.isReprescription);
      this.medicationEditor.setIsProtocol(false);
      switchFocus();
      analyseAllProfile(false);
    }
  }

  /**
   * The save button is disabled whenever b is true, which is for the whole length of a
   * represcription chain.
   */
  private void setButtons(boolean b) {
    this.btnSave.setEnabled(!b);
  }

  protected void setIsRXLabelVisible(boolean b) {
    this.lblReprescription.setVisible(b);

  }

  public void modifySeenList() {
  }

  /**
   * Only the latest listener is kept in the field, since each call replaces it; it is also
   * forwarded to the medication editor.
   */
  public void addProposalListener(IProposalListener listener) {
    this.proposalListener = listener;
    this.medicationEditor.addProposalListener(listener);
  }

  /**
   * Listeners are appended, and doPrescriptionSaved calls them in this order.
   */
  public void addPrescriptionListener(IPrescriptionListener listener) {
    this.lstPrescriptionListeners.add(listener);
  }

  /**
   * construire la liste des allergies et le faire afficher par le labelFactory
   */
  protected void showAllergyAndIntolerence() {
    // Each allergy adds " -" plus the base drug text and " -" plus the drugref description when
    // present, so one with both gives " -X -Y"; with no allergies the label is left untouched and
    // keeps its earlier text.
    String val = ""; //$NON-NLS-1$
    List<Allergy> lstAllergy = BaseAllergyDAO.getInstance().findAllergyByPatient(this.currentEncounterAnchor.getEncounter().getPatient());
    if (lstAllergy != null) {
      for (Allergy a : lstAllergy) {
        BaseDrug baseDrug = a.getBaseDrug();
        if (baseDrug != null) {
          val = val + " -" + baseDrug.getText(); //$NON-NLS-1$
        }
        if (a.getDrugrefDesc() != null) {
          val = val + " -" + a.getDrugrefDesc(); //$NON-NLS-1$
        }
      }
    }
    // Allergies
    if (val.length() != 0) {
      this.lblAllergy.setText(val);
      this.lblAllergy.setColorForeground(this.redColor);
    }
    // intolérences
    String valInto = ""; //$NON-NLS-1$
    List<Allergy> lstInto = BaseAllergyDAO.getInstance().findIntoleranceByPatient(this.currentEncounterAnchor.getEncounter().getPatient());
    if (lstInto != null) {
      for (Allergy a : lstInto) {
        BaseDrug baseDrug = a.getBaseDrug();
        if (baseDrug != null) {
          valInto = valInto + " -" + baseDrug.getText(); //$NON-NLS-1$
        }
        if (a.getDrugrefDesc() != null) {
          valInto = valInto + " -" + a.getDrugrefDesc(); //$NON-NLS-1$
        }
      }
    }
    if (valInto.length() != 0) {
      this.lblIntolerence.setText(valInto);
      this.lblIntolerence.setColorForeground(this.redColor);
    }
    // The third ancestor is hidden, resized by one pixel and back, then shown again, which forces
    // a relayout for the new label text; a size of (w, h) goes to (w-1, h+1) and returns to (w,
    // h).
    Composite comp = this.lblIntolerence.getParent().getParent().getParent();
    comp.setVisible(false);
    comp.setSize(comp.getSize().x - 1, comp.getSize().y + 1);
    comp.setSize(comp.getSize().x + 1, comp.getSize().y - 1);
    comp.setVisible(true);
  }

  /**
   * Get creatinine and weight and show it in the label factory
   */
  protected void showLastCreatinineResult() {
    // The label is black when the last creatinine is normal and red otherwise; this is called both
    // when an entry is opened and from the creatinine timer on the UI thread.
    this.lblCreatinine.setText(this.currentEncounterAnchor.getEncounter().getPatient().getLastCreatinineResult(false));
    if (this.currentEncounterAnchor.getEncounter().getPatient().getLastCreatinineIsNormal()) {
      this.lblCreatinine.setColorForeground(this.blackColor);
    }
    else {
      this.lblCreatinine.setColorForeground(this.redColor);
    }
  }

  /**
   * Get last known mensuration of the patient and show it in label factory
   */
  protected void showLastMensuration() {
    // Looks up the patient's last stored measurement and shows it through the overload below,
    // which accepts null.
    Measurement measure = BaseMeasurementDAO.getInstance().findLastMeasurement(this.currentEncounterAnchor.getEncounter().getPatient());
    showLastMensuration(measure);
  }

  /**
   * @param measure
   *          the measurement (weight and height) to show
   */
  protected void showLastMensuration(Measurement measure) {
    // Builds "weight / height / BMI / BSA" using the unit strings at index 2 of MedCalc's unit
    // lists. With no measurement or a weight of 0 the label is left unchanged, and a height of 0
    // shows " - " for height, BMI and BSA.
    StringBuffer rep = new StringBuffer(15);
    double poidsPatient = 0.0;
    double taillePatient = 0.0;
    String strWt = " - "; //$NON-NLS-1$
    String strHt = " - "; //$NON-NLS-1$
    if (measure != null) {
      poidsPatient = measure.getWeight().doubleValue();
      taillePatient = measure.getHeight().doubleValue();
      // controller les unités
      strWt = String.valueOf((int) poidsPatient) + " " + (String) ((List) MedCalc.units.get("wt")).get(2); //$NON-NLS-1$ //$NON-NLS-2$
    }
    if (taillePatient > 0) {
      strHt = String.valueOf((int) taillePatient) + " " + (String) ((List) MedCalc.units.get("ht")).get(2); //$NON-NLS-1$ //$NON-NLS-2$
    }

    if (poidsPatient > 0) {
      String bmi = " - "; //$NON-NLS-1$
      String bsa = " - "; //$NON-NLS-1$
      if (taillePatient > 0) {
        Double b = MedCalc.BMI(poidsPatient, taillePatient);
        if (b != null) {
          bmi = b.toString() + " " + (String) ((List) MedCalc.units.get("bmi")).get(2); //$NON-NLS-1$
        }
        // The body surface area is also stored on the patient, so displaying a measurement updates
        // the patient's BSA.
        Double d = MedCalc.BodySurfArea(poidsPatient, taillePatient);
        if (d != null) {
          this.currentEncounterAnchor.getEncounter().getPatient().setBsa(d);
          bsa = d.toString() + " " + (String) ((List) MedCalc.units.get("bsa")).get(2); //$NON-NLS-1$
        }
      }
      rep.append(strWt).append(" / ").append(strHt).append(" / ").append(bmi).append(" / ").append(bsa); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
      this.lblMensuration.setText(rep.toString());
    }
  }

  /**
   * Edition of the specific part of prescription.
   * 
   * @param encounterAnchor
   *          is the relative EncounterAnchor's prescription version.
   * @return true if there is a record to present.
   */
  public boolean setCurrentEncounterAnchor(EncounterAnchor encounterAnchor) {
    // Must run before the other methods: it sets the anchor on the base and on the editor, then
    // fills the table, and its result is fillPrescriptionList's.
    boolean hasRecords = false;
    super.setCurrentEncounterAnchor(encounterAnchor);
    this.medicationEditor.setCurrentEncounterAnchor(encounterAnchor);
    hasRecords = fillPrescriptionList();
    // pour les alarmes double Click
    encounterAnchor.addAlertAndNotFoundListener(this.listTableSwitch.getTable());
    return hasRecords;
  }

  /**
   * @return the unsaved medications of the table followed by the active medications
   */
  public List<Medication> getAllMedication() {
    // The table is read inside syncExec so this can be called from a background thread; rows whose
    // prescription has no id give the unsaved medications, and the active medications are appended
    // after them.
    List<Medication> lst =  new ArrayList<Medication>();
    Display.getDefault().syncExec(new Runnable() {
      /* (non-Javadoc)
       * @see java.lang.Runnable#run()
       */
      public void run() {
        if (!getTable().isDisposed()) {
          for( int i = 0; i < getTable().getItemCount(); i++ ){
            // Every table row's data must be a Prescription, or the cast fails.
            if( ((Prescription) getTable().getItem(i).getData()).getId() == null ){
              Medication med = ((Prescription) getTable().getItem(i).getData()).getMedication();
              lst.add(med);
            }
          }
        }
      }
    });
    lst.addAll(lstActiveMedications);
    return lst;
  }

  
  /**
   * A set, so a DIN shared by several medications appears once; medications whose drug has no
   * active DIN strength or DIN are skipped.
   */
  public Set<Integer> getAllDins(){
    Set<Integer> lstDins = new HashSet<Integer>();
    List<Medication> lst = getAllMedication();
    for( Medication med:lst){
      Drug drug = med.getDrug();
      if( (drug.getActiveDinDrugStrength() != null ) &&   (drug.getActiveDinDrugStrength().getDin() != null)){
        System.out.println("adding rx " + drug.getCompleteName()); //$NON-NLS-1$
        lstDins.add(drug.getActiveDinDrugStrength().getDin());
      }
      else{
        System.out.println("could not add NO DIN??? Voir activeDinDrugStrength " + drug); //$NON-NLS-1$
      }
    }
    return lstDins;
  }

  /**
   * A manual call opens the interactions view as visible, while an automatic one only uses a view
   * already open in the active window; when neither yields a view, nothing is analysed.
   */
  public void analyseProfile(boolean isAuto, boolean clear, Drug newRx) {
    IInteractionsView view = null;
    if (!isAuto) {
      view = getInterventionsView(IWorkbenchPage.VIEW_VISIBLE);
    }
    else {
      view = findInterventionsView();
    }
    if (view != null) {
      if (clear) {
        view.clear();
      }
      view.analysePrescriptions(newRx);
    }
  }

  /**
   * Runs the patient-profile command when the user holds the advisor right and either asked for it
   * explicitly or has the advisor preference on; an explicit request without the right shows a
   * message, and an automatic one does nothing.
   */
  protected void analyseAllProfile(boolean activateAnalysePart) {
    // on vérifie les droits d'utilisation
    boolean doit = false;
    if (hasRightTxAdvisor && activateAnalysePart) {
      doit = true;
    }
    else {
      if (hasRightTxAdvisor && DossierHibernatePlugin.getUserPreferences().getIsAdvisorActivated().intValue() == 1) {
        doit = true;
      }
    }
    if (doit) {
      IInteractionsView view = getInterventionsView(IWorkbenchPage.VIEW_VISIBLE);
      // on complete l'analyse
      if (view != null && view.getSite() != null) {
        // The command is executed by id through the handler service of the view's site; each
        // failure is printed and otherwise ignored.
        IHandlerService service = view.getSite().getService(IHandlerService.class);
        try {
          service.executeCommand("ca.ralvivio.dossier.encounter.ui.actions.GeneratePatientProfileAction", null); //$NON-NLS-1$
        }
        catch (ExecutionException e) {
          e.printStackTrace();
        }
        catch (NotDefinedException e) {
          e.printStackTrace();
        }
        catch (NotEnabledException e) {
          e.printStackTrace();
        }
        catch (NotHandledException e) {
          e.printStackTrace();
        }
      }
    }
    else {
      if (activateAnalysePart) {
        MessageBox msg = new MessageBox(LibPlugin.getDefault().getShell(), SWT.OK);
        msg.setText(AVERTISSEMENT);
        msg.setMessage(VOUS_NAVEZ_PAS_LES_DROITS_NECESSAIRES);
        msg.open();
      }
    }
  }

  /**
   * Opens the view in the first page of the first workbench window with the given mode and returns
   * it; if opening fails, the view already found in the active window, possibly null, is returned
   * instead.
   */
  public IInteractionsView getInterventionsView(int mode) {
    final String id = "ca.ralvivio.dossier.encounter.ui.view.InteractionsView"; //$NON-NLS-1$
    IInteractionsView view = findInterventionsView();
    IWorkbenchPage page = ControlsPlugin.getDefault().getWorkbench().getWorkbenchWindows()[0].getPages()[0];
    try {
      page.showView(id, null, mode);
      view = (IInteractionsView) page.findView(id);
    }
    catch (PartInitException e) {
      e.printStackTrace();
    }
    return view;
  }

  /**
   * Only looks and never opens, so it returns null when the view is not open in the active
   * window's active page.
   */
  public IInteractionsView findInterventionsView() {
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    final String id = "ca.ralvivio.dossier.encounter.ui.view.InteractionsView"; //$NON-NLS-1$
    return (IInteractionsView) window.getActivePage().findView(id);
  }

}
