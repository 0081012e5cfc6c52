package ca.ralvivio.intro.licence;

/**
 * STAND-IN for the vendor's licence server (and the client that reaches it), which cannot be had.
 * The program sends the MAC address of the machine and the server answers whether this machine
 * holds a licence. This stand-in does no network call and always refuses: no machine is
 * licensed, so the licence check stays in force.
 * The server host is a setting (system property ca.ralvivio.licence.host), this machine by default.
 */
public class LicenceClient {

	/** Setting naming the licence server host. */
	public static final String HOST_PROPERTY = "ca.ralvivio.licence.host"; //$NON-NLS-1$

	private final String host;

	public LicenceClient(String host) {
		this.host = host;
	}

	public static String getServerHost() {
		return System.getProperty(HOST_PROPERTY, "localhost"); //$NON-NLS-1$
	}

	/**
	 * Sends the MAC address to the licence server at the host; true when the server confirms a
	 * licence for it. The stand-in server refuses every address.
	 */
	public boolean sendMacAddress(String macAddress) {
		return false;
	}
}
