/*
 * Stand-in for the drug-reference client's formatter of the drugs it did not find ("name").
 */
package ca.ralvivio.rxdrugref.format;

import java.util.Map;

public class DrugNotFoundFormatter extends HtmlFormatter {

	@Override
	protected void add(Map<String, Object> item) {
		html.append("<p>").append(escape(item.get("name"))).append("</p>");
	}
}
