/*
 * Stand-in for the drug-reference client's HTML formatters: what they share. reuse() empties it,
 * addAll() adds answers of the reference, finalize() closes the HTML, toString() gives it.
 */
package ca.ralvivio.rxdrugref.format;

import java.util.List;
import java.util.Map;

public abstract class HtmlFormatter {
	protected StringBuilder html = new StringBuilder();
	private boolean finalized = false;

	public void reuse() {
		html = new StringBuilder();
		finalized = false;
	}

	public void addAll(List<Map<String, Object>> items) {
		for (Map<String, Object> item : items)
			add(item);
	}

	protected abstract void add(Map<String, Object> item);

	protected String close() {
		return "";
	}

	@Override
	public void finalize() {
		if (!finalized) {
			html.append(close());
			finalized = true;
		}
	}

	protected static String escape(Object o) {
		return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;");
	}

	@Override
	public String toString() {
		return html.toString();
	}
}
