/*
 * Stand-in for the drug-reference client's interaction formatter: one HTML line per interaction
 * (drug1, drug2, severity 1 to 5, effect), the most serious first as given.
 */
package ca.ralvivio.rxdrugref.format;

import java.util.Map;

public class InteractionFormatter extends HtmlFormatter {

	@Override
	protected void add(Map<String, Object> item) {
		html.append("<p class='severity").append(escape(item.get("severity"))).append("'><b>").append(escape(item.get("drug1")))
				.append(" / ").append(escape(item.get("drug2"))).append("</b> (").append(escape(item.get("severity"))).append(") : ")
				.append(escape(item.get("effect"))).append("</p>");
	}
}
