/*
 * Stand-in for the diagnosis-suggestion web service client, and for the service, in process: it
 * suggests the CIM-10 diagnoses whose words appear in a note, from the small list shipped as data
 * (dx/codes.txt), as a page of check boxes whose script getSelection2() gives the checked codes
 * and descriptions, code then description, in one flat array.
 */
package ca.ralvivio.dx.client;

import ca.ralvivio.util1.IPair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;

public class DXRespondAccessorClient {
	private static DXRespondAccessorClient instance;

	/** code, description, words */
	private final List<String[]> codes = new ArrayList<String[]>();

	public static synchronized DXRespondAccessorClient getInstance() {
		if (instance == null)
			instance = new DXRespondAccessorClient();
		return instance;
	}

	private DXRespondAccessorClient() {
		InputStream in = DXRespondAccessorClient.class.getResourceAsStream("/dx/codes.txt");
		if (in == null)
			throw new IllegalStateException("Missing data file dx/codes.txt");
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			String line;
			while ((line = r.readLine()) != null)
				if (line.trim().length() > 0 && !line.startsWith("#"))
					codes.add(line.split("\t"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read dx/codes.txt", e);
		}
	}

	private static String normalize(String s) {
		return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toUpperCase().replaceAll("[^A-Z0-9]+", " ");
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	/** The diagnoses a note suggests, as a page to check them and as a list; null for no text. */
	public IPair<String, List<DxRespond>> listAsHtml(String application, String clientCode, String text, String language) {
		if (text == null || text.trim().length() == 0)
			return null;
		String note = " " + normalize(text) + " ";
		final List<DxRespond> found = new ArrayList<DxRespond>();
		for (String[] c : codes)
			for (String word : c[2].split(","))
				if (note.contains(" " + normalize(word).trim() + " ")) {
					found.add(new DxRespond(c[0], c[1]));
					break;
				}
		StringBuilder html = new StringBuilder("<html><head><meta charset='UTF-8'/><script>function getSelection2(){var r=[];"
				+ "var b=document.getElementsByName('dx');for(var i=0;i<b.length;i++){if(b[i].checked){r.push(b[i].value);"
				+ "r.push(b[i].getAttribute('data-desc'));}}return r;}</script></head><body>");
		for (DxRespond d : found)
			html.append("<p><label><input type='checkbox' name='dx' value='").append(esc(d.getCode())).append("' data-desc='")
					.append(esc(d.getDescription())).append("'/> ").append(esc(d.getCode())).append(" - ").append(esc(d.getDescription()))
					.append("</label></p>");
		final String page = html.append("</body></html>").toString();
		return new IPair<String, List<DxRespond>>() {
			public String getFirst() {
				return page;
			}

			public List<DxRespond> getSecond() {
				return found;
			}
		};
	}
}
