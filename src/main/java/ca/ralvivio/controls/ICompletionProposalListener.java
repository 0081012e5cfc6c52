/*
 * Callback that receives the whole edited list of proposals, not a single change.
 */
package ca.ralvivio.controls;

import java.util.List;

/**
 * Told when a list of completion proposals was edited, with the new list.
 */
public interface ICompletionProposalListener {
	public void proposalListChanged(List<ICompletionProposalHibernate> lstProposals);
}
