package ca.ralvivio.controls;

/**
 * A stored completion proposal (name typed by the user, text it expands to) offered by AssistText.
 */
public interface ICompletionProposalHibernate {
	/**
	 * @return { completion name, completion result }
	 */
	public String[] getCompletionProposalStrings();
}
