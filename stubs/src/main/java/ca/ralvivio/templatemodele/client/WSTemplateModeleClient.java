/*
 * Stand-in for the template web service client, and for the service, in process: it keeps the
 * templates sent (each given an id) and answers searches by name and reads by id from them. The
 * server address is kept, no call goes out.
 */
package ca.ralvivio.templatemodele.client;

import ca.ralvivio.web.ejb.assistantcompletion.TemplateModele;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WSTemplateModeleClient {
	private static final Map<String, WSTemplateModeleClient> clients = new LinkedHashMap<String, WSTemplateModeleClient>();
	private static final Map<Integer, TemplateModele> templates = new LinkedHashMap<Integer, TemplateModele>();
	private static int lastId = 0;

	private final String url;

	private WSTemplateModeleClient(String url) {
		this.url = url;
	}

	public static synchronized WSTemplateModeleClient getInstance(String url) {
		WSTemplateModeleClient c = clients.get(url);
		if (c == null) {
			c = new WSTemplateModeleClient(url);
			clients.put(url, c);
		}
		return c;
	}

	/** Keeps the templates sent; a template needs a name and data. */
	public void setTemplateModeles(List<TemplateModele> list) {
		synchronized (templates) {
			for (TemplateModele t : list) {
				if (t.getTemplateName() == null || t.getTemplateName().trim().length() == 0 || t.getTemplateData() == null)
					throw new IllegalArgumentException("Un modèle doit avoir un nom et des données.");
				t.setId(++lastId);
				templates.put(Integer.valueOf(t.getId()), t);
			}
		}
	}

	/** The templates whose name contains the text (ignoring case). */
	public List<TemplateModele> getTemplateModeles(String name) {
		String n = name == null ? "" : name.trim().toUpperCase();
		List<TemplateModele> found = new ArrayList<TemplateModele>();
		synchronized (templates) {
			for (TemplateModele t : templates.values())
				if (t.getTemplateName().toUpperCase().contains(n))
					found.add(t);
		}
		return found;
	}

	/** The template of this id, or null. */
	public TemplateModele getTemplateModele(Integer id) {
		synchronized (templates) {
			return templates.get(id);
		}
	}
}
