/*
 * Stand-in for the client of the postal-code web service: the program only builds it on start
 * with the server's address and registers it. No call goes out; the address is kept.
 */
package ca.ralvivio.postalcode.client;

import java.net.URL;

public class CodePostalAccessorClient {
	private static CodePostalAccessorClient instance;

	private final URL url;

	public CodePostalAccessorClient(URL url) {
		this.url = url;
	}

	public static void setInstance(CodePostalAccessorClient client) {
		instance = client;
	}
}
