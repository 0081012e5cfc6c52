/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * a request to retract what an earlier transaction recorded.
 */
package ca.ralvivio.dsq_calls.sqim.retractrequest;

import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.ru.ICandidate;

import java.io.Serializable;

public class RetractRequestCriteria implements Serializable {
	private static final long serialVersionUID = 1L;

	public final Transaction<?, ?> transaction;
	public final ICandidate candidate;

	public RetractRequestCriteria(Transaction<?, ?> transaction, ICandidate candidate) {
		this.transaction = transaction;
		this.candidate = candidate;
	}
}
