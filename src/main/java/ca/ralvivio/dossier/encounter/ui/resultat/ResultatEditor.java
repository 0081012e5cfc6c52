/*
 * Shows one lab result, taken from the editor input as a ResultatsTextLabo, and tracks the current
 * professional's seen status and note for it. setEditorInput drives the flow: it saves the pending
 * note of the previous input, renders the styled text and the HL7-to-HTML view, and resets and
 * recomputes the professional link through setPatientImageProfessionnalSeenState. It then fills
 * the note widgets and the history of professionals' notes, and pushes the patient and lab link to
 * open dossier views. print swaps in a print-styled copy of the text and restores the screen
 * styling afterwards.
 */
package ca.ralvivio.dossier.encounter.ui.resultat;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.actions.CopyPatientRecordAction;
import ca.ralvivio.dossier.actions.OpenPatientAction;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.actions.QuickPrintAction;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.MessageSecretaire;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.ResultatsLaboTextProfessionnal;
import ca.ralvivio.dossier.hibernate.ResultatsTextLabo;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.dao.ResultatsDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.PatientMultiEditor;
import ca.ralvivio.readhl7.Doit;

import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.text.Document;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ResultatEditor extends BaseResultatEditor implements IPrintable {

	@Override
	protected void setPatientImageProfessionnalSeenState() {
		// The professional comes from the logged-in user's person id; setEditorInput nulls
		// currentProfessionnal first, so a user with no person id leaves it null and nothing below
		// runs.
		if (DossierHibernatePlugin.getCurrentUser().getIdPerson() != null)
			currentProfessionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
		if (currentProfessionnal != null) {
			ResultatsTextLabo labo = (ResultatsTextLabo) this.getEditorInput() ;
			// mark as seen by the same professionnal
			if (labo.getProfessionnal() != null && labo.getProfessionnal().getId().intValue() ==currentProfessionnal.getId().intValue()) {
				ResultatsDAO.getInstance().setLaboStatus(labo, currentProfessionnal, ResultatsLaboTextProfessionnal.STATUS.STATUS_SEEN, false);
				currentLaboProf = ResultatsDAO.getInstance().getLaboProf(labo, currentProfessionnal);
			} else {
				currentLaboProf = ResultatsDAO.getInstance().getLaboProf(labo,currentProfessionnal);
				if (currentLaboProf == null) {
					// The return value is ignored: the call creates the link as a side effect and
					// stores it in currentLaboProf, because currentProfessionnal is non-null and
					// currentLaboProf is null here.
					getResultatsLaboTextProfessionnal(labo.getId());
				}
			}
		}
	}

	public void load() {
	}
	



	@Override
	public void openPatient() {
		try {
			if (((ResultatsTextLabo)this.getEditorInput()).getPatient() != null) {
				IWorkbenchPage page = ControlsPlugin.getActivePage();
				if (page != null) {
					// The patient page switch, table load and lab search happen only when
					// laboToSearch is set; the table is loaded before the search runs.
					IEditorPart editor = page.openEditor(((ResultatsTextLabo)this.getEditorInput()).getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor");
					if (editor != null && laboToSearch != null) {
						((PatientMultiEditor) editor).activateThisPage(3);
						((PatientMultiEditor) editor).getPatientTableauDataEditor().load();
						((PatientMultiEditor) editor).searchThisLabo(laboToSearch);
					}
				}
			} else {
				// With no patient attached to the lab, a warning is shown instead of opening an
				// editor.
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(Messages.getString("ResultatEditor.NO_PATIENT")); 
				msgBox.open();
			}
		} catch (PartInitException e) {
			LibPlugin.log(ERREUR, e);
		}
	}



	@Override
	protected void setDocument(Document doc, boolean toprint) {
		viewer.setDocument(doc);
		try {
			// If computing the style ranges throws, the fallback is a single range covering the
			// whole text in fontCourrier.
			viewer.getTextWidget().setStyleRanges(getStyleRange(doc.get(), toprint));
		} catch (Exception e) {
			LibPlugin.log(ERREUR, e);
			TextStyle style = new TextStyle();
		    StyleRange sr = new StyleRange(style);
		    sr.start = 0;
		    sr.length = doc.get().length();
		    sr.font = fontCourrier;
		    viewer.getTextWidget().setStyleRanges ( new StyleRange[] { sr });	
		}
		// Walks up the parents to the first ScrolledForm that has a vertical bar and reflows it so
		// the form fits the new text, then stops.
		for (Composite cParent = viewer.getTextWidget().getParent(); cParent != null; cParent = cParent.getParent()) {
			if ((cParent.getVerticalBar() != null) && (cParent instanceof ScrolledForm)) {
				((ScrolledForm)cParent).reflow(true);
				break;
			}
		}			
	}
	
	
	@Override
	public void setEditorInput(IEditorInput input) {
		super.setEditorInput(input);
		ResultatsTextLabo labo = (ResultatsTextLabo) this.getEditorInput();
		doSave();
		cmbPrev.myCombo.removeAll();
			
		
		String texte = labo.getLabTextVal();
		String hl7 = labo.getLabHl7Val();
		boolean hasHl7 = false;

		// HL7 content is converted to HTML for the browser, and that tab is selected once the
		// plain text has been set.
		if (hl7 != null) {
			Doit d = new Doit();
			String htmlText = d.getHtmlFromHl7(hl7);
			loadWebBrowser(htmlText);
			hasHl7 = true;
		}
		// The text viewer's document is replaced only when the lab has non-empty plain text.
		if (StringUtils.isNotEmpty(texte)) {
			Document doc = new Document(texte);
			setDocument(doc, false);
		}
		if (hasHl7)
			folder.setSelection(tabHl7);
		setPartName(labo.getName());
		// Both fields are cleared so that values from the previous input cannot survive when the
		// current user has no professional.
		currentLaboProf = null;
		currentProfessionnal = null;
		setPatientImageProfessionnalSeenState();
		// With a link, the note is shown and the checkbox is enabled and checked when the status
		// is STATUS_TO_SOLVE; without one, the note widgets are cleared and the checkbox is
		// disabled.
		if (currentLaboProf != null) {
			txtNote.setText(currentLaboProf.getNote());
			chkToResolve.setEnabled(true);
			chkToResolve.setSelection(currentLaboProf.getStatus().equals(ResultatsLaboTextProfessionnal.STATUS.STATUS_TO_SOLVE));
			chkToResolve.setToolTipText(A_REGLER_TTT + " " + (currentProfessionnal == null ? "-": currentProfessionnal.getName()));
		} else {
			txtNote.setText("");
			viewerNotesAndHistoric.setDocument(new Document(""));
			chkToResolve.setSelection(false);
			chkToResolve.setToolTipText("...");

			chkToResolve.setEnabled(false);
		}
		List<ResultatsLaboTextProfessionnal> lstResLabProf = ResultatsDAO.getInstance().getLaboProfsNotes(labo);
		String textHisto = "";
		for (ResultatsLaboTextProfessionnal rlt: lstResLabProf) {
			// Only entries with a professional and a dateSeen above 86,400,000 ms (24*60*60*1000)
			// count, so a dateSeen of 0 is skipped. Each entry is "name: date", a CR, then the
			// note and two CRs when the note is not blank.
			if (rlt.getProfessionnal()!= null && rlt.getDateSeen() !=null && rlt.getDateSeen() > 24*60*60*1000) {
				textHisto += 	rlt.getProfessionnal().getName() 
						+ ": " 
						+ DateUtil.ttoc(rlt.getDateSeen().longValue())
						+ '\r' 
						+ (rlt.getNote().trim().length() ==0 ? "": rlt.getNote() + '\r' +  '\r');
			}
		}
			
		viewerNotesAndHistoric.setDocument(new Document(textHisto));
		Patient pt = labo.getPatient();
		IWorkbenchPage page = ControlsPlugin.getActivePage();
	
		if (page != null) {
			IViewReference[] iRef = page.getViewReferences();
			for (IViewReference reference: iRef) {
					// getView(false) does not restore views, so only views already created receive
					// the patient and the LABO link carrying this lab's id.
					IViewPart part = reference.getView(false);
					if (part  instanceof IDossierView) {
						ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
						if (view != null) {
							MessageSecretaire.MessageLink ml  = new MessageSecretaire.MessageLink(pt, MessageSecretaire.LINK_TYPE.LABO, labo.getId());
							view.setPatient(pt, ml);
						}
					}
			}
		}		
		// Logs the lab id.
		doLog(String.valueOf(labo.getId().intValue()));
		

	}

	


	public void print() {
		if (viewer.getDocument() != null) {
			// Redraw is off while the document is restyled for printing (toprint true) and then
			// restored with toprint false on the same trimmed text.
			viewer.setRedraw(false);
			String texte = StringUtils.trimToEmpty( viewer.getDocument().get());
			Document doc = new Document(texte);
			setDocument(doc, true);
			StyledTextPrintOptions options = new StyledTextPrintOptions();
			String ptname = "";
			if (((ResultatsTextLabo) this.getEditorInput()).getPatient() != null) {
				ptname = ((ResultatsTextLabo) this.getEditorInput()).getPatient().getName();				
			}
			// The footer holds the current user and the current time; the job name gets the
			// patient name, or nothing when there is no patient.
			options.footer = "Imprimé par " + DossierHibernatePlugin.getCurrentUser().getName() + " - " + DateUtil.ttoc(Calendar.getInstance().getTimeInMillis(), true);
			options.jobName = "MED-Office - Labo " + ptname;
			viewer.print(options);
			viewer.setRedraw(true);
			setDocument(doc, false);
		}
	}

	@Override
	public void quickPrint() {
		 // Quick print is the same as a full print, although setToolBarStatus disables the quick
		 // print action.
		 this.print();		
	}

	@Override
	public void setToolBarStatus() {
		super.setToolBarStatus();
		// Print is enabled, quick print is disabled, copy follows the appointment right and
		// open-patient follows the create/modify patient right; the views then receive the same
		// patient link as in setEditorInput.
		PrintAction.setEnabled(true);
		QuickPrintAction.setEnabled(false);
		if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment())
			CopyPatientRecordAction.setEnabled(true);
		else
			CopyPatientRecordAction.setEnabled(false);
		OpenPatientAction.setEnabled(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient());
		Patient pt = ((ResultatsTextLabo) this.getEditorInput()).getPatient();
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null) {
			IViewReference[] iRef = page.getViewReferences();
			for (IViewReference reference: iRef) {
					IViewPart part = reference.getView(false);
					if (part  instanceof IDossierView) {
						ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
						if (view != null) {
							MessageSecretaire.MessageLink ml  = new MessageSecretaire.MessageLink(pt, MessageSecretaire.LINK_TYPE.LABO, ((ResultatsTextLabo) this.getEditorInput()).getId());
							view.setPatient(pt, ml);
						}
					}
			}
		}		

	}
	


	

	protected void dirtyChanged(boolean dirty) {
		this.dirty = dirty;

	}
	


	public void doCancel() {
	}

	public boolean doSave() {
		// The note is written only when a link and a professional exist and the text has changed;
		// dirty is cleared and true is returned in every case.
		if (currentLaboProf != null && currentProfessionnal != null) {
			if (!currentLaboProf.getNote().equals(txtNote.getText())) {
				ResultatsDAO.getInstance().updateLaboProfNote(currentLaboProf, txtNote.getText());
			}
		}
		setDirty(false);
 		return true;
 
	}

	public String getErrorMessage() {
		return null;
	}

	protected boolean getOriginalDirty() {
		return false;
	}


	public void addProposalListener(IProposalListener listener) {
		// Kept so the listener can be reattached after the completion proposal list is refreshed.
		this.proposalListener = listener;
		txtNote.addProposalListener(listener);		
	}


	@Override
	protected void btnEditCompletionProposalSelected(CompletionProposalType type) {				
		try {
			// The note's selected text seeds the proposal type; when the opened editor changes the
			// list, the note's proposals are replaced and the stored listener is added back.
			String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor = ((ICompletionEditor)(LibPlugin.getDefault().openEditor(type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor")));
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				public void proposalListChanged(List lstProposals) {
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);
				}
			});
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e);
		}
	}

	@Override
	ResultatsLaboTextProfessionnal getResultatsLaboTextProfessionnal(Integer idLabText) {
		// Creates the link lazily, only when a professional is known and no link is loaded; it can
		// still return null when there is no professional.
		if (currentProfessionnal != null && currentLaboProf == null) {
			ResultatsTextLabo labo =(ResultatsTextLabo) this.getEditorInput();
			currentLaboProf = ResultatsDAO.getInstance().addLaboProf(labo, currentProfessionnal);
		}
		return currentLaboProf;
	}

}
