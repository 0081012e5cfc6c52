/*
 * Stand-in for the drug-reference client's treatment formatter: each treatment ("name") with its
 * drugs ("drugs"), each drug a link that sets the page title to the prefix and its name.
 */
package ca.ralvivio.rxdrugref.format;

import java.util.List;
import java.util.Map;

public class TreatmentFormatter extends HtmlFormatter {
	private String prefixForDrugSelection = "";

	public void setPrefixForDrugSelection(String prefix) {
		this.prefixForDrugSelection = prefix;
	}

	@Override
	protected void add(Map<String, Object> item) {
		html.append("<h3>").append(escape(item.get("name"))).append("</h3><ul>");
		for (Object drug : (List<?>) item.get("drugs"))
			html.append("<li><a href='#' onclick=\"document.title='").append(escape(prefixForDrugSelection)).append(escape(drug))
					.append("';return false;\">").append(escape(drug)).append("</a></li>");
		html.append("</ul>");
	}
}
