/*
 * Sub-editor page that asks its input, cast to IHtmlRenderer, for HTML and shows it in a browser
 * filling the page. load handles three forms of the renderer's answer: a marked file name under
 * MEDOFFICE_HOME, a path to an .html file, or the markup itself. Since the page never edits
 * anything, save, cancel, validation and dirty tracking are no-ops that always succeed.
 */
package ca.ralvivio.dossier.lib.webbrowser;

import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.IHtmlRenderer;
import ca.ralvivio.dossier.lib.IPrintable;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Page of a multi-page editor showing in a browser the HTML that its input (an IHtmlRenderer)
 * renders in a style, of the whole input or of one of its objects (note). Read only.
 */
public class WebBrowserEditor extends BaseSubEditor implements IPrintable {

	/**
	 * The style asked of the renderer.
	 */
	protected int style;

	/**
	 * The object of the input to render, null for the whole input.
	 */
	protected Object note;

	/**
	 * The page last loaded.
	 */
	protected String html;

	/**
	 * Created in createMyControl, which must run before load or print.
	 */
	protected Browser brwEncounter;

	/**
	 * Told when the page is loaded the first time.
	 */
	protected FocusListener focusListener;

	public WebBrowserEditor(int style) {
		this.style = style;
	}

	public WebBrowserEditor(int style, Object note) {
		this(style);
		this.note = note;
	}

	/**
	 * Only one listener is kept; a second call replaces the first.
	 */
	public void addFocusListener(FocusListener listener) {
		focusListener = listener;
	}

	public void createMyControl(Composite parent) {
		canScroll = false;
		parent.setLayout(new FormLayout());
		brwEncounter = new Browser(parent, SWT.NONE);
		FormData data = new FormData();
		// Attachments at 0 and 100 percent on all four sides make the browser fill the parent.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		brwEncounter.setLayoutData(data);
	}

	public void load() {
		// The input must implement IHtmlRenderer, else the cast throws ClassCastException.
		IHtmlRenderer renderer = (IHtmlRenderer) getEditorInput();
		html = note == null ? renderer.getHtml(style) : renderer.getHtml(style, note);
		// "ON_MAC:name" names a file under MEDOFFICE_HOME that the renderer wrote; it goes with
		// the browser.
		if (html.startsWith("ON_MAC")) { //$NON-NLS-1$
			// Everything after the first colon is appended to MEDOFFICE_HOME: "ON_MAC:r.html"
			// gives MEDOFFICE_HOME + "r.html".
			final File file = new File(LibPlugin.MEDOFFICE_HOME + html.substring(html.indexOf(":") + 1)); //$NON-NLS-1$
			brwEncounter.setUrl(file.getPath());
			// The file is deleted only when the browser is disposed, since the browser loads it
			// from disk by URL.
			brwEncounter.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					file.delete();
				}
			});
		} else if (html.endsWith(".html")) { //$NON-NLS-1$
			// the path of the page that a report wrote (Report.startGeneration): its text is shown,
			// as the browser would read the file's XHTML doctype as XML; the file is not kept
			try {
				brwEncounter.setText(new String(Files.readAllBytes(new File(html).toPath()), StandardCharsets.UTF_8));
			} catch (IOException e) {
				LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
			// Deleted whether or not the read succeeded.
			new File(html).delete();
		} else {
			brwEncounter.setText(html);
		}
		// focusGained receives a null event, so the listener must not read it.
		if (boolLoad && focusListener != null) {
			focusListener.focusGained(null);
		}
	}

	public void print() {
		// Printing runs window.print inside the page; quickPrint does exactly the same.
		brwEncounter.execute("window.print();"); //$NON-NLS-1$
	}

	public void quickPrint() {
		print();
	}

	public boolean validControls() {
		return true;
	}

	public boolean doSave() {
		return true;
	}

	public void doCancel() {
	}

	public String getErrorMessage() {
		return ""; //$NON-NLS-1$
	}

	protected void dirtyChanged(boolean dirty) {
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	public void doLog(String message) {
	}
}
