/*
 * Registers a listener that the editor notifies; the interface declares no way to remove one.
 */
package ca.ralvivio.dossier.lib;

import ca.ralvivio.controls.ICompletionProposalListener;

/**
 * The editor of the completion proposals of one type: the control that opened it is told when
 * the list of proposals changes.
 */
public interface ICompletionEditor {
	public void addCompletionProposalListener(ICompletionProposalListener listener);
}
