/*
 * Checks the HTML that HtmlRenderer.getHtml wraps around table rows. Given a left column, a right
 * column and a header, it builds one page with the header above two half-width columns. Given rows
 * alone, it builds one full-width table.
 */
package ca.ralvivio.dossier.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class HtmlRendererTest {

	@Test
	public void patientSummaryPutsTheHeaderOverTwoColumns() {
		String header = "<tr><td colspan='20'>NAM: TREJ 1234 5678</td></tr>";
		String allergies = "<tr><td colspan='20'>Allergies: pénicilline</td></tr>";
		String medication = "<tr><td colspan='20'>Médicaments: ramipril</td></tr>";

		// The header is the last argument, although it comes first in the page.
		String html = HtmlRenderer.getHtml(allergies, medication, header);

		assertTrue(html.startsWith("<html><body>"));
		assertTrue(html.endsWith("</body></html>"));
		// The header comes first, then the left column, then the right one, each in a table.
		int h = html.indexOf(header);
		int left = html.indexOf(allergies);
		int right = html.indexOf(medication);
		// h > 0 also proves that the page opening comes before the header.
		assertTrue(h > 0 && h < left && left < right);
		// Between the header and the left column, a half-width cell opens its table.
		assertTrue(html.substring(h, left).contains("<td width='50%'><table"));
		assertTrue(html.substring(left, right).contains("</table></td><td width='50%'><table"));
	}

	@Test
	public void rowsAloneMakeOneTable() {
		assertEquals("<html><body><table width='100%' cellspacing='0' cellpadding='2'><tr><td>x</td></tr></table></body></html>",
				HtmlRenderer.getHtml("<tr><td>x</td></tr>"));
	}
}
