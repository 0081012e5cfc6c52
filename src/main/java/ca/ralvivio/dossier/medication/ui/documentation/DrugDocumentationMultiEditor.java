/*
 * A read-only multi-page editor. createPages adds one page for each leaflet that the
 * DrugDocumentation input flags as shown, in a fixed order: patient French, professional French,
 * patient English, professional English. Each page is an SWT Browser given the HTML, or a wrapped
 * read-only Text with the raw markup when no browser can be created. Save, cancel, font refresh
 * and logging do nothing, and the editor is never dirty.
 */
package ca.ralvivio.dossier.medication.ui.documentation;

import ca.ralvivio.dossier.lib.BaseMultiEditor;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;

/**
 * The documentation of a drug (the DrugDocumentation given as input), one page for each leaflet
 * it shows: for the patient and for the professional, in French and in English. Nothing in it is
 * changed, so there is nothing to save.
 */
public class DrugDocumentationMultiEditor extends BaseMultiEditor {

	private DrugDocumentation getDocumentation() {
		// The input must be a DrugDocumentation, or the cast throws ClassCastException.
		return (DrugDocumentation) getEditorInput();
	}

	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		super.init(site, input);
		// The editor tab takes the input's name.
		setPartName(input.getName());
	}

	protected void createPages() {
		DrugDocumentation doc = getDocumentation();
		// A leaflet whose flag is off gets no page, so a document with all four flags off opens
		// with no pages.
		if (doc.isShowPatientFrench()) {
			addHtmlPage(doc.getHtmlPatientFrench(), Messages.getString("DrugDocumentationMultiEditor.PATIENT_FR")); //$NON-NLS-1$
		}
		if (doc.isShowProfessionnalFrench()) {
			addHtmlPage(doc.getHtmlProfessionnalFrench(), Messages.getString("DrugDocumentationMultiEditor.PROFESSIONNEL_FR")); //$NON-NLS-1$
		}
		if (doc.isShowPatientEnglish()) {
			addHtmlPage(doc.getHtmlPatientEnglish(), Messages.getString("DrugDocumentationMultiEditor.PATIENT_EN")); //$NON-NLS-1$
		}
		if (doc.isShowProfessionnalEnglish()) {
			addHtmlPage(doc.getHtmlProfessionnalEnglish(), Messages.getString("DrugDocumentationMultiEditor.PROFESSIONNEL_EN")); //$NON-NLS-1$
		}
	}

	/**
	 * A page showing the leaflet: in a browser, or as its text where no browser can be made.
	 */
	private void addHtmlPage(String html, String title) {
		Control page;
		try {
			Browser browser = new Browser(getContainer(), SWT.NONE);
			browser.setText(html);
			page = browser;
		} catch (SWTError e) {
			Text text = new Text(getContainer(), SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
			text.setText(html);
			page = text;
		}
		// addPage returns the new page's index, which is used to title that tab.
		int index = addPage(page);
		setPageText(index, title);
	}

	public void doSave(IProgressMonitor monitor) {
	}

	public void doCancel(IProgressMonitor monitor) {
	}

	/**
	 * The pages are browsers, not editors: there is no font of theirs to change.
	 */
	public void refreshFont() {
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	protected void dirtyChanged(boolean dirty) {
	}

	public void doLog(String message) {
	}
}
