/*
 * Stand-in for the web service searching the directory of professionals: answers from the small
 * sample directory shipped as data (meddata/professionals.txt), one line a professional:
 * "code;last name;first name;city;speciality"; a line starting with "!ERR" tells what is wrong.
 */
package ca.ralvivio.web.meddata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ProfessionnalSearchService {

	/** The professionals whose last name starts with the name given (ignoring case). */
	public List<String> searchProfessionnal(String clientCode, String name, Integer provinceId) {
		List<String> found = new ArrayList<String>();
		if (name == null || name.trim().length() == 0) {
			found.add("!ERR Nom requis / Name required");
			return found;
		}
		if (provinceId == null) {
			found.add("!ERR Province requise / Province required");
			return found;
		}
		String n = name.trim().toUpperCase();
		InputStream in = ProfessionnalSearchService.class.getResourceAsStream("/meddata/professionals.txt");
		if (in == null) {
			found.add("!ERR Répertoire absent / Directory missing");
			return found;
		}
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] f = line.split("\t");
				if (f[1].startsWith(n))
					found.add(String.join(";", f));
			}
		} catch (IOException e) {
			found.add("!ERR " + e.getMessage());
		}
		return found;
	}
}
