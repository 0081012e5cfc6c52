package ca.ralvivio.web.factramq;

import ca.ralvivio.factramq.WSFactRamqClient;

/**
 * Stand-in for the access point of the RAMQ billing web service client, which cannot be had: it
 * gives the one in-process billing service (see WSFactRamqClient) that every caller shares.
 */
public class FacturationRamq {

	private static final WSFactRamqClient WSC = new WSFactRamqClient();

	public static WSFactRamqClient getInstanceWsc() {
		return WSC;
	}
}
