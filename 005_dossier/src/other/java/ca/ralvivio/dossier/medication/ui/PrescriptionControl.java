/*
 * Runs the prescription section of an encounter. It lists the encounter's active prescriptions,
 * opens them in a medication editor for creation or editing, and saves them with allergy and
 * duplicate-drug checks. Re-prescription walks a selection of earlier medications or drug-protocol
 * lines one by one: each is turned into a new prescription and saved automatically before the
 * next. Side labels show the patient's last creatinine, measurements, allergies and intolerances.
 * Drug profiles are built and handed to the registered prescription listeners for interaction
 * analysis. The state shared by these steps (current prescription, isNew, isReprescription,
 * lstItems/indexRX) must stay consistent.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TemplatePart;
import ca.ralvivio.dossier.hibernate.base.BaseAllergyDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseTemplatePartDAO;
import ca.ralvivio.dossier.lib.IEncounterEditor;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.search.DrugSearchView;
import ca.ralvivio.medCalc.MedCalc;
import ca.ralvivio.web.ejb.sxapi.AllergyItem;
import ca.ralvivio.web.ejb.sxapi.BaseDrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugStrengthItem;
import ca.ralvivio.web.ejb.sxapi.IntoleranceItem;
import ca.ralvivio.web.ejb.sxapi.ProfileItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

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
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PrescriptionControl extends BasePrescriptionControl 
{
  /**
   * Localised message and label texts, resolved once when the class loads.
   */
  private static final String CE_MEDICAMENT_GENERIQUE_A_DEJA_ETE_PRESCRIS_A_CE_PATIENT = Messages.getString("PrescriptionControl.CE_MEDICAMENT_GENERIQUE_A_DEJA_ETE_PRESCRIS_A_CE_PATIENT"); 
  private static final String PREPARATION_MAGISTRALE = Messages.getString("PrescriptionControl.PREPARATION_MAGISTRALE"); 
  private static final String PROTOCOLE_MEDICAMENTEUX = Messages.getString("PrescriptionControl.PROTOCOLE_MEDICAMENTEUX");
  /** Messages d'erreurs */
  private static final String VOUS_NAVEZ_PAS_LES_DROITS_NECESSAIRES = Messages.getString("PrescriptionControl.VOUS_NAVEZ_PAS_LES_DROITS_NECESSAIRES"); //$NON-NLS-1$ 
  private static final String VOUS_DEVEZ_FINIR_DE_CONFIRMER_LES_PRESCRIPTIONS_AVANT_DE_SAUVEGARDER = Messages.getString("PrescriptionControl.VOUS_DEVEZ_FINIR_DE_CONFIRMER_LES_PRESCRIPTIONS_AVANT_DE_SAUVEGARDER"); //$NON-NLS-1$
  private static final String PATIENT_EST_ALLERGIQUE_A_MED = Messages.getString("PrescriptionControl.PATIENT_EST_ALLERGIQUE_A_MED"); //$NON-NLS-1$
  private static final String SUR_VOULOIR_PRESCRIRE = Messages.getString("PrescriptionControl.SUR_VOULOIR_PRESCRIRE"); //$NON-NLS-1$
  private static final String AUCUN_MEDICAMENT_SELECTIONNE_A_REPRESCRIRE = Messages.getString("PrescriptionControl.AUCUN_MEDICAMENT_SELECTIONNE_A_REPRESCRIRE"); //$NON-NLS-1$
  private static final String AVERTISSEMENT = Messages.getString("PrescriptionControl.AVERTISSEMENT"); //$NON-NLS-1$
  private static final String AUCUN_PROTOCOLE_SELECTIONNE_A_PRESCRIRE = Messages.getString("PrescriptionControl.AUCUN_PROTOCOLE_SELECTIONNE_A_PRESCRIRE"); //$NON-NLS-1$
  /** Nom de la section */
  protected final static String NAME_SECTION = Messages.getString("PrescriptionControl.NAME_SECTION"); //$NON-NLS-1$
  
  /**
   * Constructeur
   * 
   * @param parent
   *          le composite parent (Obligatoire)
   * @param toolkit
   *          le groupe d'objets graphiques (Obligatoire)
   */
  public PrescriptionControl(Composite parent, FormToolkit toolkit) 
  {
    // The base constructor builds the widgets used below (buttons, labels, colours, editor), so it
    // must run before any of them is touched.
    super(parent, toolkit);
        
    addInfoImg = IconGetter.getIcon(Display.getDefault(), "addinfo.gif");
    
    btnNewCreatinine.setImage(addInfoImg);
    btnNewPoids.setImage(addInfoImg);
    
    // Adding a creatinine result opens a new encounter part in the active editor, then polls the
    // patient so the label picks up the value once it is entered.
    btnNewCreatinine.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent arg0)
      {
        IWorkbenchPage page = ControlsPlugin.getActivePage();
        if(page != null) 
        {
          // Stored in the shared patient field because the timer task below reads it later on
          // another thread.
          patient = currentEncounterAnchor.getEncounter().getPatient();
          IEncounterEditor editor = (IEncounterEditor) page.getActiveEditor();
          // The cast assumes the active editor is an encounter editor; nothing is added when it
          // refuses another page.
          if(editor.pageCanBeAdded()) 
          {
            TemplatePart type = BaseTemplatePartDAO.getInstance().findByName("CREATININE");
            // If the template part is not in the database yet, it is imported once and looked up
            // again before it is used.
            if (type == null)
            {
              DossierHibernatePlugin.doTemplateImport("CREATININE");
              type = BaseTemplatePartDAO.getInstance().findByName("CREATININE");
            }
  
            editor.addEncounterPart(type,null);
            
            Timer time = new Timer();
            
            // Runs on the Timer's background thread, so widget work is pushed to the UI thread
            // with syncExec.
            TimerTask task = new TimerTask()
            {
              @Override
              public void run() 
              {
                // isDisposed and isVisible here resolve to this control; cancel inside the
                // Runnable resolves to this TimerTask, since Runnable has no cancel.
                if (!isDisposed())
                {                
                  if (patient.getCreatinine() != null) 
                  {
                    Display.getDefault().syncExec(new Runnable()
                    {
                      public void run()
                      {
                        if (isDisposed())
                        {
                          cancel();
                        }
                        else if (isVisible())
                        {
                          // Refreshes the label once the patient has a creatinine value and the
                          // control is visible.
                          showLastCreatinineResult();
                        }
                      }
                    });
                  }
                }
                else
                {
                  this.cancel();
                }                
              }
            };
            // First check after 8000 ms, then every 1000 ms; the task is cancelled only once the
            // control is disposed, so it keeps refreshing until then.
            time.schedule(task,8000,1000);
          }
        }
      }
    }
    );
    
    // Same pattern as the creatinine button, but it opens an examination-type part and shows the
    // patient's current measurement.
    btnNewPoids.addSelectionListener(new SelectionAdapter()
    {
      public void widgetSelected(SelectionEvent arg0)
      {
        IWorkbenchPage page = ControlsPlugin.getActivePage();
        if(page != null) 
        {
          patient = currentEncounterAnchor.getEncounter().getPatient();
          IEncounterEditor editor = (IEncounterEditor) page.getActiveEditor();
          if(editor.pageCanBeAdded()) 
          {
            editor.addEncounterPart(null, new Integer(EncounterType.FLAG_EXAMINATION));
  
            Timer time = new Timer();
            
            TimerTask task = new TimerTask()
            {
              @Override
              public void run() 
              {
                if (!isDisposed())
                {                
                  if (patient.getMeasurement() != null) 
                  {
                    Display.getDefault().syncExec(new Runnable()
                    {
                      public void run()
                      {
                        if (isDisposed())
                        {
                          cancel();
                        }
                        else if (isVisible())
                        {
                          showLastMensuration(patient.getMeasurement());
                        }
                      }
                    });
                  }
                }
                else
                {
                  this.cancel();
                }                
              }
            };
            // First check after 1000 ms, then every second, until the control is disposed.
            time.schedule(task,1000,1000);
          }
        }
      }
    }
    );
    
    // The two colours are released together with this control, so they must not be used on any
    // widget that outlives it.
    addDisposeListener(new DisposeListener()
    {
      public void widgetDisposed(DisposeEvent e)
      {
        redColor.dispose();
        blackColor.dispose();
      }
    });     
  }
  
  @Override
  protected void doPrescriptionSaved(boolean isModified) 
  {
    // Forwards the save notice to each registered listener in registration order.
    for (int i = 0; i < lstPrescriptionListeners.size(); i++)
    {
      (lstPrescriptionListeners.get(i)).doPrescriptionSaved(isModified);
    }
  }

  @Override
  protected void setPrescriptionDirty(boolean value, boolean isTemp) 
  {
    // Keeps the control's dirty state and the editor's in step; the same two flags are passed to
    // both.
    setDirty(value, isTemp);
    medicationEditor.setMedicationDirty(value, isTemp);
  }
  
  /**
   * Fonction de sauvegarde vers la base de donnees de l'encounter 
   */
  
  @Override
  protected boolean doSavePrescription() 
  {
    // Pending table changes are written first; then disabled medications are saved, and both lists
    // are reloaded.
    boolean hasRecords = false;
    
    // If the editor is open, a dirty entry is saved first (true sends focus back to the table
    // afterwards); a clean one is just closed.
    if(!isTableVisible) 
    {
      if(medicationEditor.isMedicationDirty()) 
      {
        btnSaveSelected(true);
      } 
      else 
      {
        switchFocus();
      }
    }
    
    hasRecords = getStatusList().doOperations();
    // isModified is read before clear(), because clear() empties the list it is taken from.
    isModified = getStatusList().getAllModified().size() > 0;
    getStatusList().clear();
    // Medications queued during re-prescription are saved here: as their prescription when
    // isPrescription is 1, otherwise as the medication itself.
    for (int i = 0; i < lstDisabledPrescriptions.size(); i++)
    {
      Medication medication = lstDisabledPrescriptions.get(i);
      if (medication.getIsPrescription().intValue() == 1)
      {
        Prescription prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
        // The prescription is given the in-memory medication so its changes are saved with it.
        prescription.setMedication(medication);
        prescription.save();
      }
      else
      {
        medication.save();
      }
      // A positive allergy value on the medication also creates an allergy record from it.
      if (medication.getAllergy().intValue() > 0)
      {
        Allergy.createFromMedication(medication);
      }
    }
    // Emptied so the same medications are not saved again on the next save.
    lstDisabledPrescriptions.clear();
    fillTreeMedication();    
    fillPrescriptionList();
    return hasRecords;
  }  
  
  /**
   * Fonction appelee lors du clic sur le bouton Save
   */
  
  @Override
  protected void btnSaveSelected(boolean boolSwitch) 
  {
    // saved stays false when the allergy prompt is declined. wasReprescription keeps the flag as
    // it was on entry, because doRePrescription below can reset it before the interaction check.
    boolean saved = false;
    boolean wasReprescription = isReprescription;
    if(medicationEditor.isMedicationDirty()) 
    {
      // Nothing happens unless the editor reports changes; invalid input shows the editor's errors
      // instead of saving.
      if (validPrescriptionBtnSave())
      {
        if (DossierHibernatePlugin.getUserPreferences().getShowDuplicatedRx() == 1) 
        {
          // The duplicate warning appears only when the user preference is on, every link down to
          // the base drug id is non-null, and the drug counts as already prescribed; it informs
          // and does not stop the save.
          if (!(this.currentPrescription == null || 
                                        
                this.currentPrescription.getMedication() == null || 
                this.currentPrescription.getMedication().getDrug() == null || 
                this.currentPrescription.getMedication().getDrug().getBaseDrug() == null || 
                this.currentPrescription.getMedication().getDrug().getBaseDrug().getId() == null ||
                  
                !isDrugAlreadyPrescribed())) 
          {
            MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
            msgBox.setText(AVERTISSEMENT); //$NON-NLS-1$  
            msgBox.setMessage(CE_MEDICAMENT_GENERIQUE_A_DEJA_ETE_PRESCRIS_A_CE_PATIENT); //$NON-NLS-1$
            msgBox.open();
          }
        }

          
        try 
        {
          // With a known base drug the patient is allergic to, the user must confirm with Yes; No
          // skips the save but lets the flow below go on.
          if ((currentPrescription.getMedication().getDrug().getBaseDrug().getId() != null) &&
                
              BaseAllergyDAO.getInstance().patientHasAllergy(this.currentEncounterAnchor.getEncounter().getPatient(),
                                                             currentPrescription.getMedication().getDrug().getBaseDrug())) 
          {
            MessageBox msgBox = new MessageBox(getShell(), SWT.YES | SWT.NO | SWT.ICON_WARNING);
            msgBox.setText(AVERTISSEMENT); //$NON-NLS-1$
            msgBox.setMessage(PATIENT_EST_ALLERGIQUE_A_MED + '\r' + SUR_VOULOIR_PRESCRIRE); //$NON-NLS-1$
            if (msgBox.open() == SWT.YES) 
            {
              // isNew picks insert versus update: createNewItem and doRePrescription set it true,
              // editNewItem sets it false.
              if(isNew) 
              {
                save(currentPrescription);
              } 
              else 
              {
                updated();
              }
              saved = true;
            }
          } 
          else 
          {
            if(isNew) 
            {
              save(currentPrescription);
            } 
            else 
            {
              updated();
            }
            saved = true;
          }
          // Runs whether or not the entry was saved; (true, false) marks the control dirty as a
          // real change rather than a temporary one.
          setPrescriptionDirty(true, false);
        } 
        catch(Exception e) 
        {
          // Any failure while saving is logged, and the entry stays in the editor, still dirty; a
          // re-prescription chain stops on it.
          LibPlugin.log("Erreur", e);
          return;
        }
        
        if(isReprescription) 
        {
          // indexRX was incremented in doRePrescription, so indexRX-1 is the item just handled;
          // the bound check keeps that index inside lstItems.
          if (indexRX <= lstItems.length)
          {
            if (lstItems[indexRX-1].getData() instanceof Medication)
            {
              // A source medication still active now is disabled, so it is replaced by its
              // re-prescription rather than kept alongside it.
              if (((Medication)lstItems[indexRX-1].getData()).isActiveNow()) 
              {
                TreeItem[] lst = new TreeItem[1];
                lst[0] = lstItems[indexRX-1];
                doDisablePrescription(lst, false);
              }
            }
            // Unchecks the handled tree item and its parent so the selection shows progress.
            lstItems[indexRX-1].setChecked(false);
            lstItems[indexRX-1].getParentItem().setChecked(false);
          }
          // This runs even when the allergy prompt was declined, so the chain moves to the next item
          // rather than stopping.
          doRePrescription();
        } 
        else 
        {
          // A normal save either returns to the table (true) or opens a blank new entry, so
          // several prescriptions can be entered in a row.
          if(boolSwitch) 
          {
            switchFocus();
            isTableVisible = true;
          } 
          else 
          {
            createNewItem();
          }
        }
        // The interaction check runs only for a single saved entry outside a re-prescription
        // chain, with the interactions checkbox on, the advisor right granted and the user's
        // advisor preference on; a chain runs a full profile analysis when it ends.
        if (!wasReprescription && saved && this.chkCheckInteractions.getSelection())
        {
          if ((DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) &&
              (DossierHibernatePlugin.getUserPreferences().getIsAdvisorActivated() == 1))
          {
            checkInteractions();
          }
        }
      } 
      else 
      {
        MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
        msgBox.setText(AVERTISSEMENT); //$NON-NLS-1$  
        msgBox.setMessage(getErrors());
        msgBox.open();
      }
    }
  }
  
  /**
   * Builds an interaction profile: unsaved table rows other than the current one, then active
   * drugs, kept unique by base drug name, plus allergies and intolerances. The current drug is
   * passed separately as the item to check.
   */
  private void checkInteractions()
  {
    ProfileItem profile = new ProfileItem();
    
    List<DrugItem> lstDrugs = new ArrayList<DrugItem>();
                
    boolean alreadyInLst = false;
    
    for (int i = 0; i < getTable().getItemCount(); i++)
    {
      // Rows with a null id are unsaved prescriptions; the current one is left out because it goes
      // in as the drug under test.
      if (((Prescription) getTable().getItem(i).getData()).getId() == null && 
          currentPrescription != (Prescription) getTable().getItem(i).getData())
      {
        Drug drug = ((Prescription) getTable().getItem(i).getData()).getMedication().getDrug();
        
        alreadyInLst = false;
        // Skips a row whose base drug name is already in the list; for example two strengths of
        // the same base drug give one entry.
        for (DrugItem rx : lstDrugs)
        {
          if (rx.getBaseDrug().getName().equals(drug.getBaseDrug().getName()))
          {
            alreadyInLst = true;
            break;
          }
        }
                    
        if (!alreadyInLst)
        {
          DrugItem drugItem = new DrugItem();
          drugItem.setName(drug.getName());
          drugItem.setBaseDrug(new BaseDrugItem());
          drugItem.getBaseDrug().setDrugType(drug.getBaseDrug().getDrugType());
          drugItem.getBaseDrug().setName(drug.getBaseDrug().getName());
          DrugStrengthItem strength = new DrugStrengthItem();
          Prescription rowPrescription = (Prescription) getTable().getItem(i).getData();
          // A row without a strength still gets an empty strength item, so each drug item carries
          // exactly one strength entry.
          if (rowPrescription.getStrength() != null)
          {
            strength.setStrength(rowPrescription.getStrength().getStrength());
          }
          drugItem.getDrugStrength().add(strength);
          
          lstDrugs.add(drugItem);
        }
      }
    }
    
    // Active drugs are added only when their base drug name is not already present from the table
    // rows.
    Iterator iter = getActiveDrugs().iterator();
    while (iter.hasNext())
    {
      DrugItem rx = (DrugItem) iter.next();

      alreadyInLst = false;
            
      for (DrugItem lstToSend : lstDrugs)
      {
        if (rx.getBaseDrug().getName().equals(lstToSend.getBaseDrug().getName()))
        {
          alreadyInLst = true;
          break;
        }
      }
                  
      if (!alreadyInLst)
      {
        lstDrugs.add(rx);
      }
    }
    
    for (DrugItem drugItem : lstDrugs)
    {
      profile.getDrugs().add(drugItem);
    }
    
    Drug drug = currentPrescription.getMedication().getDrug();
    DrugItem drugItem = new DrugItem();
    drugItem.setName(drug.getName());
    drugItem.setBaseDrug(new BaseDrugItem());
    drugItem.getBaseDrug().setDrugType(drug.getBaseDrug().getDrugType());
    drugItem.getBaseDrug().setName(drug.getBaseDrug().getName());
    DrugStrengthItem strength = new DrugStrengthItem();
    // Unlike the table rows, the current prescription's strength is read without a null check, so
    // it must have one here.
    strength.setStrength(currentPrescription.getStrength().getStrength());
    drugItem.getDrugStrength().add(strength);
    
    List<Allergy> lstAllergies = BaseAllergyDAO.getInstance().findAllergyByPatient(currentEncounterAnchor.getEncounter().getPatient());
    
    List<AllergyItem> lstNewAllergies = new ArrayList<AllergyItem>();
            
    for(int i = 0; i < lstAllergies.size(); i++) 
    {
      Allergy allergy = lstAllergies.get(i);
      // Allergy and intolerance records without a base drug are left out; only base drug names are
      // sent.
      if(allergy.getBaseDrug() != null) 
      {
        AllergyItem newAllergy = new AllergyItem();
        newAllergy.setName(allergy.getBaseDrug().getName());
        lstNewAllergies.add(newAllergy);
      }
    }
    
    for (AllergyItem allergyItem : lstNewAllergies)
    {
      profile.getAllergies().add(allergyItem);
    }
    
    List<Allergy> lstIntolerances = BaseAllergyDAO.getInstance().findIntoleranceByPatient(currentEncounterAnchor.getEncounter().getPatient());
    
    List<IntoleranceItem> lstNewIntolerances = new ArrayList<IntoleranceItem>();
      
    for(int i = 0; i < lstIntolerances.size(); i++) 
    {
      Allergy intolerance = lstIntolerances.get(i);
      if(intolerance.getBaseDrug() != null) 
      {
        IntoleranceItem newIntolerance = new IntoleranceItem();
        newIntolerance.setName(intolerance.getBaseDrug().getName());
        lstNewIntolerances.add(newIntolerance);
      }
    }
    
    for (IntoleranceItem intoleranceItem : lstNewIntolerances)
    {
      profile.getIntolerances().add(intoleranceItem);
    }
    
    // Each listener gets the same profile and drug item.
    for (int i = 0; i < lstPrescriptionListeners.size(); i++)
    {
      (lstPrescriptionListeners.get(i)).doAnalyzeProfile(profile, drugItem);
    }
  }
  
  /**
   * Fonction appele lors du clic sur le bouton Cancel
   */
  
  @Override
  protected void btnCancelSelected() 
  {
    // Cancel only has an effect while the editor is open: it returns to the table and marks the
    // state as a clean, temporary one.
    if(!isTableVisible) 
    {
      switchFocus();
      setPrescriptionDirty(false, true);
      isTableVisible = true;
    }
  }
  
  /**
   * Fonction de remplissage de la liste
   */
  
  @Override
  public boolean fillPrescriptionList() 
  {
    boolean hasRecords = false;
    
    try 
    {
      // The list is cleared even when nothing is loaded, so an unsaved anchor shows an empty list.
      clearList();      
      // An anchor without an id has not been saved, so it cannot have stored prescriptions.
      if (currentEncounterAnchor.getId() != null)
      {
        isModified = false;
        List<Prescription> lst = BasePrescriptionDAO.getInstance().findActivePrescriptionsByEncounterAnchor(currentEncounterAnchor);
        if (lst != null) 
        {
          // Returns true when at least one active prescription was added; a failure is logged and
          // the method returns whatever was set by then.
          for (int i = 0; i < lst.size(); i++) 
          {
            addItem(lst.get(i));
            hasRecords = true;
          }
        }  
      }
    }
    catch(Exception e) 
    {
      LibPlugin.log("Erreur", e);
    }
    return hasRecords;
  }

  /**
   * Validation used by the save button: only the editor's checks, so it also passes during
   * re-prescription, unlike validPrescription.
   */
  protected boolean validPrescriptionBtnSave() 
  {
    boolean valid = true;
    // Errors are reset on each call, so getErrors reports only the last validation.
    szErrors = "";
    
    if(!medicationEditor.validMedication()) 
    {
      szErrors = szErrors.concat(medicationEditor.getErrors());
      valid = false;
    }
    
    return valid;
  }

  /**
   * Only a new, unsaved entry outside re-prescription can count as a duplicate; re-prescriptions
   * repeat earlier drugs by design.
   */
  public boolean isDrugAlreadyPrescribed()
  {
    boolean result = false;
            
    if (this.currentPrescription.getId() == null && (!this.isReprescription) &&
        
      (BaseMedicationDAO.getInstance().isDrugAlreadyPrescribed(this.currentPrescription.getMedication())))
    {
      result = true;
    }
    return result;
  }
      
  /**
   * Used for the overall save: it fails while a re-prescription chain is still in progress, and
   * adds the editor's errors after that message.
   */
  @Override
  protected boolean validPrescription() 
  {
    boolean valid = true;
    szErrors = "";
    if (isReprescription) 
    {
      szErrors = szErrors.concat(VOUS_DEVEZ_FINIR_DE_CONFIRMER_LES_PRESCRIPTIONS_AVANT_DE_SAUVEGARDER + '\r'); //$NON-NLS-1$
      valid = false;
    }
    if(!medicationEditor.validMedication()) 
    {
      szErrors = szErrors.concat(medicationEditor.getErrors());
      valid = false;
    }
    return valid;
  }
  
  @Override
  protected String getErrors() 
  {
    return szErrors;
  }
  
  /**
   * Fonction de creation d'un nouvel item dans la liste
   */
  
  @Override
  protected void createNewItem() 
  {
    // The new medication is tied to the current anchor and its patient and flagged as a
    // prescription (1) before the editor shows it.
    isNew = true;
    Prescription prescription = new Prescription();
    Medication medication = new Medication();
    
    medication.setEncounterAnchor(currentEncounterAnchor);
    medication.setPatient(currentEncounterAnchor.getEncounter().getPatient());
    medication.setIsPrescription(new Integer(1));
    
    prescription.setMedication(medication);
    
    setCurrentPrescription(prescription);
  }
 
  /**
   * Fonction d'edition d'un item dans la liste
   * 
   * @param selection  l'item a editer
   */
  
  @Override
  protected void editNewItem(ListTable.IListTableItem selection) 
  {
    // The selected row is edited in place, so saving goes through updated() instead of save().
    isNew = false;
    Prescription prescription = (Prescription) selection;
    setCurrentPrescription(prescription);
  }
  
  private void setCurrentPrescription(Prescription prescription)
  {
    // The side labels are refreshed before the editor is loaded, so they reflect the patient of
    // the current anchor.
    showLastCreatinineResult();
    showLastMensuration();
    showAllergyAndIntolerence();
    currentPrescription = prescription;
    // The second argument is true only for a blank new entry, not for edits or re-prescriptions.
    medicationEditor.setCurrentPrescription(prescription, isNew && !isReprescription);
    isTableVisible = false;
    // The editor is marked dirty but temporary, which lets btnSaveSelected proceed as soon as the
    // editor is shown.
    setPrescriptionDirty(true, true);
    medicationEditor.setFirstFocus();
  }
   
  /**
   * Fonction de represcription de la prescription selectionnee
   */
  
  @Override
  protected void btnReprescriptionSelected(TreeItem[] items) 
  {
    // Starts a re-prescription chain at the first selected item; each item is saved in turn by
    // doRePrescription and btnSaveSelected.
    if (items.length > 0)
    {
      this.lstItems = items;
      this.indexRX = 0;
      doRePrescription();
      switchFocus();
    }
    else
    {
      MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
      msgBox.setText(AVERTISSEMENT); //$NON-NLS-1$  
      msgBox.setMessage(AUCUN_MEDICAMENT_SELECTIONNE_A_REPRESCRIRE);
      msgBox.open();
    }
  }
  
  @Override
  protected void btnProtocolSelected(TreeItem[] items) 
  {
    // Protocol lines use the same chain as medications; doRePrescription chooses the copy rules by
    // the type of each item's data.
    if (items.length > 0)
    {
      this.lstItems = items;
      this.indexRX = 0;
      doRePrescription();
      switchFocus();
    }
    else
    {
      MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
      msgBox.setText(AVERTISSEMENT); //$NON-NLS-1$  
      msgBox.setMessage(AUCUN_PROTOCOLE_SELECTIONNE_A_PRESCRIRE);
      msgBox.open();
    }
  }

  /**
   * Fonction de represcription de la prescription selectionnee
   */
  
  protected void doRePrescription() 
  {
    // Handles the item at indexRX, then saves it through btnSaveSelected(false), which comes back
    // here for the next one; past the last item it ends the chain and restores the normal state.
    Medication medication = null;
    Medication newMedication = null;
    Prescription prescription = null;
    Prescription newPrescription = null;
    DrugProtocol drugProtocol = null;
    if (this.indexRX < this.lstItems.length)
    {
      if (this.lstItems[this.indexRX].getData() instanceof Medication)
      {
        medication = (Medication) this.lstItems[this.indexRX].getData();
        newMedication = new Medication();
        
        newMedication.setEncounterAnchor(currentEncounterAnchor);
        newMedication.setPatient(currentEncounterAnchor.getEncounter().getPatient());
        newMedication.setDrug(medication.getDrug());
        newMedication.setNote(medication.getNote());
        newMedication.setIsPrescription(new Integer(1));
        // The new medication starts now and is flagged for the summary, whatever the original
        // start date was.
        newMedication.setStartDateCalendar(Calendar.getInstance());
        newMedication.setShowSumary(new Integer(1));
        Calendar stopDate = null;
        if (medication.getStopDateCalendar() != null)
        {
          // Conserve la duree du traitement d'origine a partir de la date de la rencontre
          stopDate = currentEncounterAnchor.getEncounter().getDate();
          long time = stopDate.getTimeInMillis();
          // Example: an original start and stop ten days apart give a new stop date ten days after
          // the encounter date; a medication without a stop date keeps none.
          time += medication.getStopDateCalendar().getTimeInMillis() - medication.getStartDateCalendar().getTimeInMillis();
          stopDate.setTimeInMillis(time);
        }
        newMedication.setStopDateCalendar(stopDate);
        newMedication.setStopReason(medication.getStopReason());
        
        // A past prescription is copied with its strength and frequency and points at the new
        // medication.
        if (medication.getIsPrescription() == 1)
        {
          prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
          newPrescription = Prescription.copy(prescription);
          newPrescription.setMedication(newMedication);
          newPrescription.setStrength(prescription.getStrength());
          newPrescription.setFrequency(prescription.getFrequency());
        }
        else
        {
          // For a medication that was not a prescription, the last prescription of the same drug
          // by the encounter's professional, or else by the current user, fills in the details
          // when one exists.
          Professionnal professionnal = currentEncounterAnchor.getEncounter().getProfessionnal();
          if (professionnal == null)
          {
            professionnal = BaseProfessionnalDAO.getInstance().get(DossierHibernatePlugin.getCurrentUser().getIdPerson());
          }
          if (professionnal != null)
          {
            prescription = BasePrescriptionDAO.getInstance().findLastPrescriptionByDrugProfessionnal(newMedication.getDrug(), professionnal);
          }
          newPrescription = new Prescription();
          if (prescription != null) 
          {
            newPrescription = Prescription.copy(prescription);
            newPrescription.setStrength(prescription.getStrength());
            newPrescription.setFrequency(prescription.getFrequency());
          }
          newPrescription.setMedication(newMedication);
          // The original medication is queued and saved later in doSavePrescription.
          lstDisabledPrescriptions.add(medication);
        }        
        setIsRXLabelVisible(true);
      }
      else if (this.lstItems[this.indexRX].getData() instanceof DrugProtocol)
      {
        drugProtocol = (DrugProtocol) this.lstItems[this.indexRX].getData();
        newMedication = new Medication();
        
        newMedication.setEncounterAnchor(currentEncounterAnchor);
        newMedication.setPatient(currentEncounterAnchor.getEncounter().getPatient());
        newMedication.setIsPrescription(new Integer(1));
        newMedication.setDrug( drugProtocol.getDrug());
        // Only the last line of a protocol (no next line) gets the protocol note after the header,
        // separated by a carriage return and line feed; earlier lines get the header alone.
        if(drugProtocol.getProtocol().getIsMagistralPreparation() == 1)
        {
          if (drugProtocol.getNextDrugProtocol() == null)
          {
            newMedication.setNote(PREPARATION_MAGISTRALE + '\r' + '\n' + drugProtocol.getProtocol().getNote());
          }
          else
          {
            newMedication.setNote(PREPARATION_MAGISTRALE);
          }
        }
        else
        {
          if (drugProtocol.getNextDrugProtocol() == null)
          {
            newMedication.setNote(PROTOCOLE_MEDICAMENTEUX + '\r' + '\n' + drugProtocol.getProtocol().getNote());
          }
          else
          {
            newMedication.setNote(PROTOCOLE_MEDICAMENTEUX);
          }
        }       

        // Every dosing field is copied from the protocol line, since there is no earlier
        // prescription to copy.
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
        
        setIsRXLabelVisible(false);
      }
      // Set before setCurrentPrescription, so the editor gets the re-prescription state and the
      // entry is inserted as new.
      isNew = true;
      isReprescription = true;
      medicationEditor.setReprescription(isReprescription);
      setButtons(isReprescription);
      // Read before indexRX moves on, so it refers to the item being handled.
      medicationEditor.setIsProtocol(this.lstItems[this.indexRX].getData() instanceof DrugProtocol);
      this.indexRX++;
      setCurrentPrescription(newPrescription);
      btnSaveSelected(false);
    }
    else
    {
      // End of the chain: the flags and save button are reset and the table shown again, then the
      // full profile is analysed, quietly when the advisor is off.
      setIsRXLabelVisible(false);
      isReprescription = false;
      medicationEditor.setReprescription(isReprescription);
      isTableVisible = true;
      setButtons(isReprescription);
      medicationEditor.setIsProtocol(false);
      
      switchFocus();
      analyseAllProfile(false);
    }
  }
  
  private void setButtons(boolean b) 
  {
    // The save button is disabled during a re-prescription chain and enabled otherwise.
    btnSave.setEnabled(!b);
  }
    
  protected void setIsRXLabelVisible(boolean b) 
  {
    lblReprescription.setVisible(b);
  }
  
  public void modifySeenList() 
  {
    // Nothing
  }
  
  /**
   * Fonction d'activation de l'assistant
   * 
   * @param listener   listener de l'assistant
   */
  
  public void addProposalListener(AssistText.IProposalListener  listener) 
  {
    // The listener is kept here and also passed to the editor.
    proposalListener = listener;
    medicationEditor.addProposalListener(listener);
  }
  
  public void addPrescriptionListener(IPrescriptionListener listener)
  {
    this.lstPrescriptionListeners.add(listener);
  }
    
  /**
   * Fonction d'affichage des allergies et intolerances
   */
  
  @Override
  protected void showAllergyAndIntolerence() 
  {
    // Builds " -name" segments from the base drugs; for example two allergies A and B give " -A
    // -B".
    String val = "";
    List<Allergy> lstAllergy = BaseAllergyDAO.getInstance().findAllergyByPatient(currentEncounterAnchor.getEncounter().getPatient());
    if (lstAllergy != null) 
    {
      for (int i = 0; i < lstAllergy.size(); i++) 
      {
        BaseDrug baseDrug = lstAllergy.get(i).getBaseDrug();
        if (baseDrug != null) 
        {
          val += " -" + baseDrug.getText();
        }
      }
    }
    // When no allergy has a base drug, the label is not changed.
    if (val.length() != 0) 
    {
      lblAllergy.setText(val);
      lblAllergy.setColorForeground(redColor);
    }
    String valInto = "";
    List<Allergy> lstInto = BaseAllergyDAO.getInstance().findIntoleranceByPatient(currentEncounterAnchor.getEncounter().getPatient());
    if (lstInto != null) 
    {
      for (int i = 0; i < lstInto.size(); i++) 
      {
        BaseDrug baseDrug = lstInto.get(i).getBaseDrug();
        if (baseDrug != null) 
        {
          valInto += " -" + baseDrug.getText();
        }
      }
    }
    if (valInto.length() != 0) 
    {
      lblIntolerence.setText(valInto);
      lblIntolerence.setColorForeground(redColor);
    }
    // Force le recalcul de la mise en page du composite englobant
    Composite comp = lblIntolerence.getParent().getParent().getParent();
    // Hiding, shrinking and growing by one pixel, then showing again returns the composite to its
    // own size while making it lay out its children again.
    comp.setVisible(false);
    comp.setSize(comp.getSize().x - 1, comp.getSize().y + 1);
    comp.setSize(comp.getSize().x + 1, comp.getSize().y - 1);
    comp.setVisible(true);    
  }
  
  /**
   * Fonction d'affichage de la derniere creatinine du patient
   */
  
  @Override
  protected void showLastCreatinineResult() 
  {
    // The label text and colour come from the patient's last creatinine: black when normal, red
    // otherwise.
    lblCreatinine.setText(currentEncounterAnchor.getEncounter().getPatient().getLastCreatinineResult(false));
    
    if (currentEncounterAnchor.getEncounter().getPatient().getLastCreatinineIsNormal())
    {
      lblCreatinine.setColorForeground(blackColor);
    }
    else
    {
      lblCreatinine.setColorForeground(redColor);
    } 
  }
  
  /**
   * Fonction d'affichage des informations de mensuration 
   */
  
  protected void showLastMensuration() 
  {
    // Loads the patient's last stored measurement; null leaves the label as it was.
    Measurement measure = BaseMeasurementDAO.getInstance().findLastMeasurement(currentEncounterAnchor.getEncounter().getPatient());
    showLastMensuration(measure);
  }
  
  /**
   * Fonction d'affichage des informations de mensuration avec une mensuration particuliere
   * 
   * @param measure la mesure a utiliser
   */
  
  @SuppressWarnings("unchecked")
  protected void showLastMensuration(Measurement measure) 
  {
    // Builds "weight / height / BMI / BSA", each with the third unit entry from MedCalc, or " - "
    // when missing.
    StringBuffer rep = new StringBuffer(15);
    double poidsPatient = 0;
    double taillePatient = 0;
    String strWt = " - ";
    String strHt = " - ";
    if (measure != null) 
    {
      poidsPatient = measure.getWeight();
      taillePatient = measure.getHeight();
      // Weight and height are cut to whole numbers; for example 70.6 shows as 70.
      strWt = String.valueOf((int)poidsPatient) + " " + MedCalc.units.get("wt").get(2);
    }
    if (taillePatient > 0) 
    {
      strHt = String.valueOf((int)taillePatient) + " " + MedCalc.units.get("ht").get(2);
    }
    
    // Without a positive weight the label is not changed. BMI and BSA need both values: a weight
    // with zero height gives "70 … /  -  /  -  /  - ".
    if (poidsPatient > 0) 
    {
      String bmi = " - ";
      String bsa = " - ";
      if (taillePatient > 0) 
      {
        Double b = MedCalc.BMI(poidsPatient, taillePatient);
        if (b != null) 
        {
          bmi = b.toString() + " " + MedCalc.units.get("bmi").get(2);
        }
        Double d = MedCalc.BodySurfArea(poidsPatient,taillePatient);
        if (d != null)
        {
          // Side effect: the computed body surface area is also stored on the patient.
          currentEncounterAnchor.getEncounter().getPatient().setBsa(d);
          bsa = d.toString() + " " + MedCalc.units.get("bsa").get(2);
        }
      }
      rep.append(strWt).append(" / ").append(strHt).append(" / ").append(bmi).append(" / ").append(bsa);
      lblMensuration.setText(rep.toString());
    }
  }
  
  /**
   * Fonction utilisee pour activer le controle
   * 
   * @param encounterAnchor
   *          l'encounter a afficher
   */
  
  @Override
  public boolean setCurrentEncounterAnchor(EncounterAnchor encounterAnchor) 
  {
    boolean hasRecords = false;
    // Order matters: the base class and editor get the anchor before the list is loaded from it.
    super.setCurrentEncounterAnchor(encounterAnchor);
    medicationEditor.setCurrentEncounterAnchor(encounterAnchor);
    hasRecords = fillPrescriptionList();
    return hasRecords;
  }
  
  @Override
  protected void btnDocumentationSelected() 
  {
    // Opens the documentation for the drug of every row in the table, one call per row, duplicates
    // included.
    for (int i = 0; i < getTable().getItemCount(); i++) 
    {
      Drug drug = ((Prescription) getTable().getItem(i).getData()).getMedication().getDrug();
      MedicationUiPlugin.getDocumentation(drug, true, true, true, true);
    }
  }
  
  @Override
  protected void analyseAllProfile(boolean ActivateAnalysePart) 
  {
    // Analysis runs when the advisor right is granted and either the caller asks for it or the
    // user's advisor preference is on; a request without the right shows a message, and anything
    // else is silent.
    boolean doit = false;
    if ((DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) && ActivateAnalysePart)
    {
      doit = true; 
    }
    else if ((DossierHibernatePlugin.getGlobalPreference().hasRightTherapeuticAdvisor()) &&
             (DossierHibernatePlugin.getUserPreferences().getIsAdvisorActivated() == 1)) 
    {
      doit = true;
    }
    
    if (doit)
    {
      ProfileItem profile = new ProfileItem();
      
      List<DrugItem> lstDrugs = new ArrayList<DrugItem>();
                
      // Unlike checkInteractions, there is no de-duplication here: unsaved rows and all active
      // drugs are added as they are.
      for (int i = 0; i < getTable().getItemCount(); i++)
      {
        if (((Prescription) getTable().getItem(i).getData()).getId() == null) 
        {
          Drug drug = ((Prescription) getTable().getItem(i).getData()).getMedication().getDrug();
          DrugItem drugItem = new DrugItem();
          drugItem.setName(drug.getName());
          drugItem.setBaseDrug(new BaseDrugItem());
          drugItem.getBaseDrug().setDrugType(drug.getBaseDrug().getDrugType());
          drugItem.getBaseDrug().setName(drug.getBaseDrug().getName());
          DrugStrengthItem strength = new DrugStrengthItem();
          Prescription rowPrescription = (Prescription) getTable().getItem(i).getData();
          if (rowPrescription.getStrength() != null)
          {
            strength.setStrength(rowPrescription.getStrength().getStrength());
          }
          drugItem.getDrugStrength().add(strength);
          
          lstDrugs.add(drugItem);
        }
      }
      
      lstDrugs.addAll(getActiveDrugs());
      
      for (DrugItem drugItem : lstDrugs)
      {
        profile.getDrugs().add(drugItem);
      }
      
      List<Allergy> lstAllergies = BaseAllergyDAO.getInstance().findAllergyByPatient(currentEncounterAnchor.getEncounter().getPatient());
      
      List<AllergyItem> lstNewAllergies = new ArrayList<AllergyItem>();
              
      for(int i = 0; i < lstAllergies.size(); i++) 
      {
        Allergy allergy = lstAllergies.get(i);
        if(allergy.getBaseDrug() != null) 
        {
          AllergyItem newAllergy = new AllergyItem();
          newAllergy.setName(allergy.getBaseDrug().getName());
          lstNewAllergies.add(newAllergy);
        }
      }
      
      for (AllergyItem allergyItem : lstNewAllergies)
      {
        profile.getAllergies().add(allergyItem);
      }
      
      List<Allergy> lstIntolerances = BaseAllergyDAO.getInstance().findIntoleranceByPatient(currentEncounterAnchor.getEncounter().getPatient());
      
      List<IntoleranceItem> lstNewIntolerances = new ArrayList<IntoleranceItem>();
        
      for(int i = 0; i < lstIntolerances.size(); i++) 
      {
        Allergy intolerance = lstIntolerances.get(i);
        if(intolerance.getBaseDrug() != null) 
        {
          IntoleranceItem newIntolerance = new IntoleranceItem();
          newIntolerance.setName(intolerance.getBaseDrug().getName());
          lstNewIntolerances.add(newIntolerance);
        }
      }
      
      for (IntoleranceItem intoleranceItem : lstNewIntolerances)
      {
        profile.getIntolerances().add(intoleranceItem);
      }

      // Each listener is told whether the user asked for the analysis.
      for (int i = 0; i < lstPrescriptionListeners.size(); i++)
      {
        (lstPrescriptionListeners.get(i)).doAnalyzeProfile(profile, ActivateAnalysePart);
      }
    }
    else if (ActivateAnalysePart)
    {
      MessageBox msg = new MessageBox(LibPlugin.getDefault().getShell(), SWT.OK);
      msg.setText(AVERTISSEMENT);
      msg.setMessage(VOUS_NAVEZ_PAS_LES_DROITS_NECESSAIRES);
      msg.open();
    } 
  }
  
  @Override
  protected void btnCostSelected()
  {
    // Runs a price comparison for the base drug of each row, one call per row.
    for (int i = 0; i < getTable().getItemCount(); i++) 
    {
      Drug drug = ((Prescription) getTable().getItem(i).getData()).getMedication().getDrug();
      DrugSearchView.doPriceComparaison(drug.getBaseDrug());
    }
  }
}
