/*
 * Stand-in for the billing-service message check: counts the messages the service published for
 * a client since a date. This stand-in has no publisher, so no message is ever published and the
 * count is 0; a call without a client code is refused.
 */
package ca.ralvivio.fmedx.serviceweb;

import java.util.Calendar;

public class ServicePassword {
	private final String codeClient;
	private final Calendar since;

	public ServicePassword(String codeClient, String password, Calendar since) {
		if (codeClient == null || codeClient.trim().length() == 0)
			throw new IllegalArgumentException("Code client requis.");
		this.codeClient = codeClient.trim();
		this.since = since;
	}

	/** The number of messages for this client published after the date. */
	public int verifMsg() {
		return 0;
	}
}
