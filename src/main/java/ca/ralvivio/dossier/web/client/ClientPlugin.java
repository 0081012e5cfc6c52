/*
 * Holds, in a public static field read at class load, the server base address for the web service
 * client, taken from a system property with a default.
 */
package ca.ralvivio.dossier.web.client;

import org.eclipse.core.runtime.Plugin;

/**
 * The plug-in of the client side of the program's web services: it holds the address of their
 * server, given by the system property ca.ralvivio.dossier.web.client.url.
 */
public class ClientPlugin extends Plugin {

	public static String urlServer = System.getProperty("ca.ralvivio.dossier.web.client.url", "http://localhost:8080/"); //$NON-NLS-1$ //$NON-NLS-2$
}
