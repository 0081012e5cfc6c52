/*
 * Stand-in for the client library of the Quebec drug record (DSQ) web services:
 * one request sent and what came back: its criteria, result, faults, event id and time.
 * Serializable, since the program stores it to retract or resend it later.
 */
package ca.ralvivio.dsq_calls;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Transaction<C, R> implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final Logger logger = Logger.getLogger(Transaction.class.getName());
	static {
		logger.setLevel(Level.INFO);
	}

	private final C criteria;
	private final String eventId;
	private final long eventTime;
	private R result;
	private final List<RequestFault> faults = new ArrayList<RequestFault>();

	public Transaction(C criteria, String eventId) {
		this.criteria = criteria;
		this.eventId = eventId;
		this.eventTime = DSQTimeSourceProvider.currentTimeMillis();
	}

	public C getCriteria() {
		return criteria;
	}

	public String getEventId() {
		return eventId;
	}

	public long getEventTime() {
		return eventTime;
	}

	public R getResult() {
		return result;
	}

	public void setResult(R result) {
		this.result = result;
	}

	public List<RequestFault> getFaults() {
		return faults;
	}

	public void addFault(String code, String message) {
		faults.add(new RequestFault(code, message, null));
	}

	public boolean containsFaults(String code) {
		for (RequestFault f : faults)
			if (code.equals(f.getCode()))
				return true;
		return false;
	}
}
