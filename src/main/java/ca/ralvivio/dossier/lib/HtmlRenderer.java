/*
 * Wraps report rows in a complete HTML page: either one full-width table, or a header table above
 * a two-column layout whose halves each hold their own table. Rows are inserted verbatim, so
 * callers pass ready <tr> markup.
 */
package ca.ralvivio.dossier.lib;

/**
 * Makes the page the browsers show from the rows (&lt;tr&gt;, 20 columns wide) that the report
 * renderers write.
 */
public class HtmlRenderer {

	/**
	 * One table holding the rows.
	 */
	public static String getHtml(String rows) {
		return new StringBuilder("<html><body>") //$NON-NLS-1$
				.append(table(rows))
				.append("</body></html>").toString(); //$NON-NLS-1$
	}

	/**
	 * The header rows over two columns, each column a table of its own rows.
	 */
	public static String getHtml(String column1, String column2, String header) {
		return new StringBuilder("<html><body>") //$NON-NLS-1$
				.append(table(header))
				.append("<table width='100%' cellspacing='0' cellpadding='0'><tr valign='top'>") //$NON-NLS-1$
				.append("<td width='50%'>").append(table(column1)).append("</td>") //$NON-NLS-1$ //$NON-NLS-2$
				.append("<td width='50%'>").append(table(column2)).append("</td>") //$NON-NLS-1$ //$NON-NLS-2$
				.append("</tr></table></body></html>").toString(); //$NON-NLS-1$
	}

	/**
	 * Content tables use cellpadding 2 while the two-column wrapper uses 0, so only the inner
	 * tables add spacing; empty rows give an empty table.
	 */
	private static String table(String rows) {
		return "<table width='100%' cellspacing='0' cellpadding='2'>" + rows + "</table>"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
