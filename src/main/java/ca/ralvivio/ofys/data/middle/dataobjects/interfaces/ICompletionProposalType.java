package ca.ralvivio.ofys.data.middle.dataobjects.interfaces;

/**
 * A type of completion proposal.
 */
public interface ICompletionProposalType {
}
