/*
 * Edits one Protocol: its name, note and magistral-preparation flag, plus a DrugProtocolControl
 * listing its drugs. doSave checks that a name is entered and that the table has at least one row.
 * saveControls then saves the protocol before telling the control to commit its pending entry, and
 * refreshes the views. doCancel reloads the fields from the protocol and rebuilds the list.
 * deleteProtocol asks for confirmation before deleting and closing the active editor. load fills
 * the list and records the opening through an EditorLog.
 */
package ca.ralvivio.dossier.drugprotocol.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.intro.IntroPlugin;

import java.util.Calendar;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;

public class DrugProtocolEditor extends BaseDrugProtocolEditor {

	private final static String PROTOCOLE_MEDICAMENTEUX_ = Messages
			.getString("DrugProtocolEditor.PROTOCOLE_MEDICAMENTEUX_"); //$NON-NLS-1$
	private final static String ENTREZ_MEDICAMENT = Messages
			.getString("DrugProtocolEditor.ENTREZ_MEDICAMENT"); //$NON-NLS-1$
	private final static String ENTREZ_NOM_DE_PROTOCOLE = Messages
			.getString("DrugProtocolEditor.ENTREZ_NOM_DE_PROTOCOLE"); //$NON-NLS-1$
	private final static String PROTOCOLE = Messages
			.getString("DrugProtocolEditor.PROTOCOLE"); //$NON-NLS-1$
	private final static String AVERTISSEMENT = Messages
			.getString("DrugProtocolEditor.AVERTISSEMENT"); //$NON-NLS-1$
	private final static String VOULEZVOUS_EFFACER_PROTOCOLE = Messages
			.getString("DrugProtocolEditor.VOULEZVOUS_EFFACER_PROTOCOLE"); //$NON-NLS-1$

	protected void saveControls() {
		currentProtocol.setName(mskProtocolName.getText());
		currentProtocol.setNote(txtNote.getText());
		currentProtocol.setIsMagistralPreparation(new Integer(
				chkIsMagistralPreparation.getSelection() ? 1 : 0));
		// The protocol is saved before the drug entries that point to it are committed.
		currentProtocol.save();
		drugProtocolControl.doSaveDrugProtocol();
		IntroPlugin.getDefault().refreshViews(getElementToRefresh());
	}

	public boolean validControls() {
		boolean valid = true;
		// Messages are gathered so that all of them are shown together, each line ended by '\r'.
		StringBuffer returnstrBuffer = new StringBuffer();

		// Est-ce que l'on a entré au moins un médicament ?
		if (drugProtocolControl.getTable().getItemCount() <= 0) {
			returnstrBuffer.append(ENTREZ_MEDICAMENT + '\r');
			valid = false;
		}

		if (mskProtocolName.getText().length() == 0) {
			returnstrBuffer.append(ENTREZ_NOM_DE_PROTOCOLE + '\r');
			valid = false;
		}

		if (!valid) {
			// The PROTOCOLE heading is put in front of the messages, and szErrors is set only when
			// validation fails, so a valid run leaves the previous text in place.
			szErrors = returnstrBuffer.insert(0, PROTOCOLE + '\r').toString();
		}
		return valid;
	}

	protected void dirtyChanged(boolean dirty) {

	}

	public boolean doSave() {
		boolean saveBool = validControls();
		// When validation fails nothing is saved and the editor stays dirty, but the part name is
		// still reset from the protocol.
		if (saveBool) {
			saveControls();
			setDirty(false);
			IntroPlugin.getDefault().refreshViews(getElementToRefresh());
		}
		setPartName(currentProtocol.getName());
		return saveBool;
	}

	public void doCancel() {
		// A pending drug entry is cancelled first, so the list rebuilt below replaces the edit
		// pane.
		if (!drugProtocolControl.isTableVisible) {
			drugProtocolControl.btnCancelSelected();
		}
		mskProtocolName.setText(currentProtocol.getName());
		txtNote.setText(currentProtocol.getNote());
		// The magistral flag is stored as 1 or 0.
		chkIsMagistralPreparation.setSelection(currentProtocol
				.getIsMagistralPreparation().intValue() == 1);
		drugProtocolControl.fillDrugProtocolList();
		setDirty(false);
	}

	public void doDelete(IProgressMonitor arg0) {
		deleteProtocol();
	}

	public String getErrorMessage() {
		return szErrors;
	}

	protected void deleteProtocol() {
		MessageBox msgBox = new MessageBox(form.getShell(), SWT.ICON_WARNING
				| SWT.YES | SWT.NO);
		msgBox.setText(AVERTISSEMENT);
		msgBox.setMessage(VOULEZVOUS_EFFACER_PROTOCOLE);
		// Only the Yes button deletes.
		if (msgBox.open() == SWT.YES) {
			currentProtocol.delete();
			IWorkbenchPage page = ControlsPlugin.getActivePage();
			if (page != null) {
				// The editor is closed without a save prompt, and the views are refreshed only
				// when an active page exists.
				page.closeEditor(page.getActiveEditor(), false);
				IntroPlugin.getDefault().refreshViews(getElementToRefresh());
			}
		}
	}

	public void doLog(String action) {
		EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		// The log time is stored as milliseconds since the epoch.
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		editorLog.setValue(PROTOCOLE_MEDICAMENTEUX_ + currentProtocol.getName()
				+ ' ' + action);
		editorLog.save();
	}

	public void load() {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		// Without an active page nothing is loaded or logged.
		if (page != null) {
			drugProtocolControl.fillDrugProtocolList();
			currentProtocol.setEditorPart(page.getActiveEditor());
			doLog("Ouverture"); //$NON-NLS-1$
		}
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	protected void btnEditCompletionProposalSelected(
			final CompletionProposalType type) {
		try {
			// The note's selected text seeds the proposal type opened in the proposals editor.
			String text = txtNote.getStyledText().getSelectionText();
			type.setText(text);
			ICompletionEditor theEditor = (ICompletionEditor) LibPlugin
					.getDefault()
					.openEditor(
							type,
							"ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor"); //$NON-NLS-1$
			theEditor
					.addCompletionProposalListener(new ICompletionProposalListener() {
						public void proposalListChanged(List lstProposals) {
							// Only a type whose control value is -22 replaces the note's
							// completion proposals.
							if (type.getControl() == -22) {
								txtNote.clearCompletionProposalList();
								txtNote.addCompletionProposals(lstProposals);
								txtNote.addProposalListener(proposalListener);
							}
						}
					});
		} catch (PartInitException e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	protected String doVariableReplace(int variableIndex, Protocol protocol) {
		// Every variable index yields an empty string.
		return ""; //$NON-NLS-1$
	}

}
