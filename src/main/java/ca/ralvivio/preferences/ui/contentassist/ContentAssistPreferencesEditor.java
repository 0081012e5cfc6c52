/*
 * Lists and edits the completion proposals stored for the CompletionProposalType input, loading
 * them through the DAO by that type. When the controls are built, the input's non-blank text is
 * added as an unsaved proposal whose name and result are both that text. Listeners registered
 * through addCompletionProposalListener are given the reloaded list after every successful save,
 * so they must be registered before the save to hear of it.
 */
package ca.ralvivio.preferences.ui.contentassist;

import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.dossier.hibernate.CompletionProposal;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;

/**
 * Editor of the shared completion proposals of one type (the CompletionProposalType given as
 * input). The text selected where it was opened (the type's text) comes as a new proposal. After
 * each save the controls that opened it get the new list of proposals.
 */
public class ContentAssistPreferencesEditor extends BaseRecordEditor implements ICompletionEditor {

	/**
	 * Kept in registration order; a listener added twice is called twice, and nothing in this
	 * class removes one.
	 */
	private final List<ICompletionProposalListener> listeners = new ArrayList<ICompletionProposalListener>();

	private CompletionProposalType getType() {
		return (CompletionProposalType) getEditorInput();
	}

	public void addCompletionProposalListener(ICompletionProposalListener listener) {
		listeners.add(listener);
	}

	public void createMyControl(Composite parent) {
		super.createMyControl(parent);
		String text = getType().getText();
		// Null or blank text adds nothing: "  " trims to length 0 and is skipped.
		if (text != null && text.trim().length() > 0) {
			// Built with newRecord so the added row gets the same control and Langue defaults as
			// any other new proposal.
			CompletionProposal proposal = (CompletionProposal) newRecord();
			proposal.setCompletionName(text);
			proposal.setCompletionResult(text);
			recordTable.addRecord(proposal);
		}
	}

	protected Class<?> getRecordClass() {
		return CompletionProposal.class;
	}

	protected List<?> loadRecords() {
		return BaseCompletionProposalDAO.getInstance().findByType(getType());
	}

	protected Object newRecord() {
		CompletionProposal proposal = new CompletionProposal();
		// Each new proposal takes the control number of the input type; Langue and LangueContexte
		// both start at 0.
		proposal.setControl(Integer.valueOf(getType().getControl()));
		proposal.setLangue(Integer.valueOf(0));
		proposal.setLangueContexte(Integer.valueOf(0));
		return proposal;
	}

	protected void saveRecord(Object record) throws Exception {
		((CompletionProposal) record).save();
	}

	public boolean doSave() {
		boolean saved = super.doSave();
		if (saved) {
			// Reloaded from the database rather than taken from the table, so listeners get the
			// stored state, including the rows this save just wrote.
			List<ICompletionProposalHibernate> proposals = BaseCompletionProposalDAO.getInstance().findByType(getType());
			for (ICompletionProposalListener listener : listeners) {
				listener.proposalListChanged(proposals);
			}
		}
		// A failed save notifies no listener and returns false.
		return saved;
	}
}
