/*
 * Stand-in for the scanner device plug-in: it only says where the scanning program is installed,
 * the folder named by the system property ca.ralvivio.scan.location, else "scan" under the
 * user's home.
 */
package ca.ralvivio.scan;

import java.io.File;

public class ScanPlugin {

	public static String getLocation() {
		String location = System.getProperty("ca.ralvivio.scan.location");
		if (location == null)
			location = System.getProperty("user.home") + File.separator + "scan";
		return location;
	}
}
