/*
 * Editor for the treatment section of an encounter, coordinating a recommendation control and a
 * medical restriction control over the encounter anchor given as editor input. load runs only
 * once. It fetches each record for the anchor or creates a new one bound to the patient and
 * anchor, shows both, loads completion proposals and logs the opening. Saving writes only the
 * controls flagged dirty and logs the save. Cancelling redisplays the stored records, and
 * validation collects both controls' error text into szErrors.
 */
package ca.ralvivio.dossier.treatment.ui;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.MedicalRestriction;
import ca.ralvivio.dossier.hibernate.Recommendation;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestrictionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseRecommendationDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Calendar;
import java.util.List;

public class TreatmentEditor extends BaseTreatmentEditor {

  protected void dirtyChanged(boolean bDirty) {
    // Nothing to do on dirty state change
  }

  public boolean doSave() {
    // Returns true in every case; the editor is marked clean once the controls have been written.
    saveControls();
    setDirty(false);
    return true;
  }

  public void doCancel() {
    // Redisplaying the records discards unsaved widget text, because the records change only when
    // saved.
    recommendationControl.showCurrentRecommendation();
    medicalRestrictionControl.showCurrentMedicalRestriction();
    setDirty(false);

  }

  protected EncounterAnchor getCurrentEncounterAnchor() {
    // The editor input itself is the anchor; any other input type raises ClassCastException.
    return (EncounterAnchor) this.getEditorInput();
  }

  protected void saveControls() {
    // Starts from the current value, so a section that already had records stays marked; saving
    // any dirty control marks it as well.
    boolean bHasRecords = hasRecords();
    if (recommendationControl.recommendationDirty) {
      bHasRecords = true;
      recommendationControl.doSaveRecommendation();
    }
    if (medicalRestrictionControl.medicalRestrictionDirty) {
      bHasRecords = true;
      medicalRestrictionControl.doSaveMedicalRestriction();
    }
    // Nothing is logged when no record existed and neither control was dirty.
    if (bHasRecords)
      doLog("Sauvegarde"); //$NON-NLS-1$

    setHasRecords(bHasRecords);
  }

  public boolean validControls() {
    boolean bValid = true;
    szErrors = new String();

    // Both controls are checked even when the first one fails, so their messages are concatenated.
    if (!recommendationControl.validRecommendation()) {
      szErrors += recommendationControl.getErrors();
      bValid = false;
    }

    if (!medicalRestrictionControl.validMedicalRestriction()) {
      szErrors += medicalRestrictionControl.getErrors();
      bValid = false;
    }

    return bValid;
  }

  public String getErrorMessage() {
    return szErrors;
  }

  public void load() {
    boolean bHasRecords = false;
    // The flag is cleared first, so later calls do nothing.
    if (boolLoadSection) {
      boolLoadSection = false;

      Recommendation rec = null;
      // An anchor without an id has not been saved, so no lookup is made and new records are
      // created.
      if (currentEncounterAnchor.getId() != null) {
        rec = BaseRecommendationDAO.getInstance().findRecommendationByEncounterAnchor(currentEncounterAnchor);
      }

      // When no record is found, a new one is built for the anchor's patient; otherwise
      // bHasRecords becomes true, as it does for the restriction below.
      if (rec == null) {
        rec = new Recommendation();

        rec.setPatient(currentEncounterAnchor.getEncounter().getPatient());
        rec.setEncounterAnchor(currentEncounterAnchor);
      }
      else
        bHasRecords = true;

      recommendationControl.setCurrentRecommendation(rec);
      recommendationControl.showCurrentRecommendation();

      MedicalRestriction mr = null;
      if (currentEncounterAnchor.getId() != null) {
        mr = BaseMedicalRestrictionDAO.getInstance().findMedicalRestrictionByEncounterAnchor(currentEncounterAnchor);
      }

      if (mr == null) {
        mr = new MedicalRestriction();
        mr.setPatient(currentEncounterAnchor.getEncounter().getPatient());
        mr.setEncounterAnchor(currentEncounterAnchor);
      }
      else
        bHasRecords = true;

      medicalRestrictionControl.setCurrentMedicalRestriction(mr);
      medicalRestrictionControl.showCurrentMedicalRestriction();

      setCompletionProposals();
      setHasRecords(bHasRecords);
      doLog("Ouverture"); //$NON-NLS-1$
    }
  }

  public void setCompletionProposals() {
    Encounter enc = getCurrentEncounterAnchor().getEncounter();

    // Restriction proposals use control code -15; the recommendation block below uses -14.
    try { // medicalRestrictionControl.txtMedicalRestriction
      User currentUser = DossierHibernatePlugin.getCurrentUser();
      List<ICompletionProposalHibernate> lstCP = null;
      // A user linked to a person gets proposals filtered by that user, the encounter language and
      // the patient's language code; otherwise every proposal of the type is loaded.
      if (currentUser.getIdPerson() != null) {
        lstCP = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-15), DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(),
            enc.getPatient().getPerson().getLanguageCode());
      }
      else {
        lstCP = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-15));
      }
      medicalRestrictionControl.txtMedicalRestriction.addCompletionProposals(lstCP);
    }
    catch (Exception e) {
      // Each block has its own catch, so a failure in one list is logged and the other list is
      // still loaded.
      LibPlugin.log("Erreur", e); //$NON-NLS-1$
    }

    try { // recommendationControl.txtRecommendation
      User currentUser = DossierHibernatePlugin.getCurrentUser();
      List<ICompletionProposalHibernate> lstCP = null;
      if (currentUser.getIdPerson() != null) {
        lstCP = BaseCompletionProposalDAO.getInstance().findByTypeAndUserAndLangue(BaseCompletionProposalTypeDAO.getInstance().findByControl(-14), DossierHibernatePlugin.getCurrentUser(), enc.getLanguage(),
            enc.getPatient().getPerson().getLanguageCode());
      }
      else {
        lstCP = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-14));
      }
      recommendationControl.txtRecommendation.addCompletionProposals(lstCP);
    }
    catch (Exception e) {
      LibPlugin.log("Erreur", e); //$NON-NLS-1$
    }
  }
  /**
   * Saves an editor log entry for the current encounter.
   *
   * @param szLog the action appended to the log entry
   */
  public void doLog(String szLog) {
    EditorLog log = new EditorLog();

    log.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
    // Timestamp in milliseconds since the epoch.
    log.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
    // The entry joins, with spaces, a fixed prefix, the patient name, the formatted encounter
    // date, the encounter reason and the action.
    log.setValue("Traitement dans éditeur rencontre: " +
        getCurrentEncounterAnchor().getEncounter().getPatient().getName() +
        " " +
        DateUtil.dtoc(currentEncounterAnchor.getEncounter().getDate()) +
        " " + currentEncounterAnchor.getEncounter().getReason() +
        " " +
        szLog);
    log.save();

  }
}
