/*
 * Binds a consultation record to the widgets of a consultation tab and writes edits back to it.
 * showCurrentConsultation copies the record into text fields, radio buttons and checkboxes, while
 * validation, save and referral-code lookup act on the tab's current consultation. Dirty state is
 * passed to every registered edition listener, and validation errors are kept in szErrors for
 * getErrors. The two completion-proposal handlers open a content-assist editor seeded with the
 * selected or full text. When that editor reports a changed list, they reload the field's
 * proposals and reattach the listener stored by addProposalListener.
 */
package ca.ralvivio.dossier.encounter.ui.consultation;

import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Consultation;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class ConsultationControl extends BaseConsultationControl {
  
  /**
   * Last listener given to addProposalListener. The completion-editor callbacks reattach it after
   * replacing a field's proposals, and it stays null until addProposalListener runs.
   */
  IProposalListener  proposalListener;
  
  public ConsultationControl(Composite theParent, FormToolkit toolkit, Consultation[] consultations) {
    super(theParent, toolkit, consultations);
  }

  /**
   * Listeners are notified before the flag is stored, so any listener that reads consultationDirty
   * during the callback still sees the old value.
   */
  protected void setConsultationDirty(boolean value, boolean allConsultation) {
    this.setDirty(value, allConsultation);
    this.consultationDirty = value;
  }
  
  public void addEditionListener(IEditionListener listener) {
    lstListener.add(listener);
  }
  
  protected void setDirty(boolean value, boolean allConsultation) {
    // Listeners are called in the order they were added, each receiving the same pair of flags.
    for (int idx = 0; idx < lstListener.size(); idx++) {
      lstListener.get(idx).editionStateChanged(value, allConsultation);
    }
  }
  
  public void showCurrentConsultation(TabConsultation tabConsult) {
    // A null referral leaves both the code field and the name label empty. Otherwise the code goes
    // in the text field and the name in the label.
    tabConsult.txtReferingProfessional.setText(tabConsult.currentConsultation.getReferralProfessionnal() == null ? "" : tabConsult.currentConsultation.getReferralProfessionnal().getCode());
    tabConsult.lblReferingProfessionnalFormSearchText.setText(tabConsult.currentConsultation.getReferralProfessionnal() == null ? "" : tabConsult.currentConsultation.getReferralProfessionnal().getName());
    // At most one radio button ends up selected. A severity matching none of the three constants
    // leaves all of them cleared.
    tabConsult.rdoNonUrgent.setSelection(tabConsult.currentConsultation.getSeverity() == Consultation.SEVERITY_NON_URGENT);
    tabConsult.rdoSemiUrgent.setSelection(tabConsult.currentConsultation.getSeverity() == Consultation.SEVERITY_SEMI_URGENT);
    tabConsult.rdoUrgent.setSelection(tabConsult.currentConsultation.getSeverity() == Consultation.SEVERITY_URGENT);
    tabConsult.txtDestinataire.setText(tabConsult.currentConsultation.getDestination() == null ? "" : tabConsult.currentConsultation.getDestination());
    tabConsult.txtNote.setText(tabConsult.currentConsultation.getNote() == null ? "" : tabConsult.currentConsultation.getNote());
    // The include value is a bit mask, and each checkbox tests its own flag. For example, if only
    // the ALLERGY and MEDICATION bits are set, only those two boxes are checked.
    tabConsult.chkAllergy.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.ALLERGY) == Consultation.ALLERGY);
    tabConsult.chkIntolerances.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.INTOLERANCES) == Consultation.INTOLERANCES);
    tabConsult.chkMedication.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.MEDICATION) == Consultation.MEDICATION);
    tabConsult.chkPreviousMedicalHistory.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.PREVIOUS_MEDICAL_HISTORY) == Consultation.PREVIOUS_MEDICAL_HISTORY);
    tabConsult.chkPreviousSurgery.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.PREVIOUS_SURGERY) == Consultation.PREVIOUS_SURGERY);
    tabConsult.chkPreviousFamilyHistory.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.PREVIOUS_FAMILY_HISTORY) == Consultation.PREVIOUS_FAMILY_HISTORY);
    tabConsult.chkImmunizations.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.IMMUNIZATION) == Consultation.IMMUNIZATION);
    tabConsult.chkHabitus.setSelection((tabConsult.currentConsultation.getInclude() & Consultation.HABITUS) == Consultation.HABITUS);
  }

  protected void doSaveConsultation(TabConsultation tabConsult) {
    try {
      // An empty consultation is not saved, yet the dirty flag is still cleared. If save throws,
      // the flag stays set because setConsultationDirty is skipped.
      if (tabConsult.currentConsultation.isVide() == false)
        tabConsult.currentConsultation.save();
      setConsultationDirty(false, false);
    } catch (Exception e) {
      LibPlugin.log("Erreur", e);
    }
  }  

  protected boolean validConsultation(TabConsultation tabConsult) {
    boolean valid = true;              
    // The message is reset on each call so an earlier error does not carry over to a consultation
    // that now passes.
    szErrors = new String();
    // An empty consultation counts as valid even when valid() fails, matching doSaveConsultation,
    // which skips saving it.
    if (tabConsult.currentConsultation.valid() == false && tabConsult.currentConsultation.isVide() == false) {
      valid = false;
      this.szErrors = tabConsult.currentConsultation.getError();
    }
    return valid;
  }
  
  protected String getErrors() {
    // Callers always get a string, never null, even before any validation has run.
    if (this.szErrors == null)
      return new String();
    return this.szErrors;
  }
  
  protected void btnSearchReferingProfessionnalSelected(TabConsultation tabConsult) {
    // The search view is flagged for a non-treating professional and then opened for the referral
    // code field.
    ProfessionnalSearchView.setIsTreatingProfessionnal(false);
    BaseSearchView.openView(ProfessionnalSearchView.class, tabConsult.txtReferingProfessional); 
  }

  protected void validReferingProfessionnalCode(TabConsultation tabConsult, String text) {
    try {
      // An unknown code clears both the referral and the label. If the lookup throws, the error is
      // logged and neither is changed.
      Professionnal pro = BaseProfessionnalDAO.getInstance().findByCode(text);
      if (pro != null) {
        tabConsult.currentConsultation.setReferralProfessionnal(pro);
        tabConsult.lblReferingProfessionnalFormSearchText.setText(pro.getName());
      } else {
        tabConsult.currentConsultation.setReferralProfessionnal(null);
        tabConsult.lblReferingProfessionnalFormSearchText.setText("");
      }
    } catch (Exception e) {
      LibPlugin.log("Erreur", e);
    }    
  }

  protected void btnEditCompletionProposalNote(final TabConsultation tabConsult) {
    try {
      // -31 identifies the note control's completion proposals
      final CompletionProposalType type = BaseCompletionProposalTypeDAO.getInstance().findByControl(-31);
      // Selected text takes precedence. With no selection, the whole note is sent to the editor.
      String text = tabConsult.txtNote.getStyledText().getSelectionText();
      if (text.length() == 0) {
        text = tabConsult.txtNote.getText();
      }
      type.setText(text);
      // The cast requires the editor opened for this type to implement ICompletionEditor.
      ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
      theEditor.addCompletionProposalListener(new ICompletionProposalListener() {      
        public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
          // The proposals are cleared before the new list is added, so the field holds only the
          // editor's latest list. The listener reattached is whatever proposalListener holds when
          // the list changes, not when the editor was opened.
          if (type.getControl() == -31) {
            tabConsult.txtNote.clearCompletionProposalList();
            tabConsult.txtNote.addCompletionProposals(lstProposals);
            tabConsult.txtNote.addProposalListener(proposalListener);
          }
        }
      });
    } catch (PartInitException e) {
      LibPlugin.log("Erreur", e);
    }
  }

  /**
   * Same flow as the note handler, applied to the recipient field with control -32.
   */
  protected void btnEditCompletionProposalDestinataire(final TabConsultation tabConsult) {
    try {
      // -32 identifies the recipient control's completion proposals
      final CompletionProposalType type = BaseCompletionProposalTypeDAO.getInstance().findByControl(-32);
      String text = tabConsult.txtDestinataire.getStyledText().getSelectionText();
      if (text.length() == 0) {
        text = tabConsult.txtDestinataire.getText();
      }
      type.setText(text);
      ICompletionEditor theEditor = (ICompletionEditor) LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor");
      theEditor.addCompletionProposalListener(new ICompletionProposalListener() {      
        public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals) {
          if (type.getControl() == -32) {
            tabConsult.txtDestinataire.clearCompletionProposalList();
            tabConsult.txtDestinataire.addCompletionProposals(lstProposals);
            tabConsult.txtDestinataire.addProposalListener(proposalListener);
          }
        }
      });
    } catch (PartInitException e) {
      LibPlugin.log("Erreur", e);
    }
  }

  public void addProposalListener(TabConsultation tabConsult, IProposalListener listener) {
    // Kept so the completion-editor callbacks can reattach the same listener after reloading
    // either field's proposals.
    this.proposalListener = listener;
    tabConsult.txtNote.addProposalListener(listener);
    tabConsult.txtDestinataire.addProposalListener(listener);
  }

}
