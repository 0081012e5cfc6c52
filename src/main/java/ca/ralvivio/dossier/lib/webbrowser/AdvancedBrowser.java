/*
 * Opens a resizable dialog whose SWT Browser renders caller-supplied HTML; on OK a script copies
 * live form state into the markup, and the result replaces the stored page. Callers open the
 * dialog, then check isOkPressed before reading getHtml, which otherwise returns the HTML passed
 * in.
 */
package ca.ralvivio.dossier.lib.webbrowser;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog showing an HTML form in a browser; after OK, getHtml gives the page back with what was
 * entered in its fields.
 */
public class AdvancedBrowser extends Dialog {

	/**
	 * Writes the fields' current values into their attributes, so that the markup carries them,
	 * and returns the markup.
	 */
	private static final String READ_PAGE =
			"var e = document.getElementsByTagName('input');" //$NON-NLS-1$
			+ "for (var i = 0; i < e.length; i++) {" //$NON-NLS-1$
			+ " if (e[i].type == 'checkbox' || e[i].type == 'radio') {" //$NON-NLS-1$
			+ "  if (e[i].checked) e[i].setAttribute('checked', 'checked'); else e[i].removeAttribute('checked');" //$NON-NLS-1$
			+ " } else e[i].setAttribute('value', e[i].value);" //$NON-NLS-1$
			+ "}" //$NON-NLS-1$
			+ "e = document.getElementsByTagName('textarea');" //$NON-NLS-1$
			+ "for (var i = 0; i < e.length; i++) e[i].textContent = e[i].value;" //$NON-NLS-1$
			+ "e = document.getElementsByTagName('option');" //$NON-NLS-1$
			+ "for (var i = 0; i < e.length; i++) {" //$NON-NLS-1$
			+ " if (e[i].selected) e[i].setAttribute('selected', 'selected'); else e[i].removeAttribute('selected');" //$NON-NLS-1$
			+ "}" //$NON-NLS-1$
			+ "return document.documentElement.outerHTML;"; //$NON-NLS-1$

	/**
	 * Starts as the HTML given and is replaced only when OK succeeds in reading the page back.
	 */
	private String html;

	private Browser browser;

	private boolean okPressed = false;

	public AdvancedBrowser(Shell parentShell, String html) {
		super(parentShell);
		// Adds SWT.RESIZE to the default style so the user can enlarge the form.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.html = html;
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		browser = new Browser(composite, SWT.BORDER);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Pixel hints for the initial dialog size; FILL_BOTH lets the browser grow with the shell.
		data.widthHint = 700;
		data.heightHint = 500;
		browser.setLayoutData(data);
		browser.setText(html);
		return composite;
	}

	protected void okPressed() {
		// evaluate returns the script's value; if it is not a String, html keeps its earlier
		// value.
		Object page = browser.evaluate(READ_PAGE);
		if (page instanceof String) {
			html = (String) page;
		}
		// Set before super.okPressed closes the dialog, so it is already true once open returns.
		okPressed = true;
		super.okPressed();
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	public String getHtml() {
		return html;
	}
}
