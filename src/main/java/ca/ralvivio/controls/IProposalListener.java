/*
 * A callback that takes a numeric variable id and returns the text to use for that variable.
 */
package ca.ralvivio.controls;

/**
 * Gives the text of a variable met in an accepted completion proposal.
 */
public interface IProposalListener {
	public String variableDetected(int variableID);
}
