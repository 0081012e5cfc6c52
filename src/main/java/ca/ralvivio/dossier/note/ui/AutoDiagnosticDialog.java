/*
 * Shows a diagnosis-picking page in an embedded browser and turns what the user checks into cim10
 * codes. setHtml writes the page to a temporary file and points the browser at it. The page must
 * define getSelection2, which the Add button calls through the browser. Add rebuilds the selection
 * from that result and closes the shell, while Cancel only closes it, so getSelectedCodes is read
 * after the shell is gone.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.dossier.hibernate.Code;
import ca.ralvivio.ofys.data.middle.dataobjects.encounter.XCode;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.library.file.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Shell;

public class AutoDiagnosticDialog
{
	private static final String	AJOUTER					= ca.ralvivio.ofys.data.middle.dataobjects.Messages.getString("AJOUTER", new String[0]); //$NON-NLS-1$
	private static final String	ANNULER					= ca.ralvivio.ofys.data.middle.dataobjects.Messages.getString("ANNULER", new String[0]); //$NON-NLS-1$
	private static final String	COCHER_LES_DIAGNOSTIQUES_A_AJOUTER	= ca.ralvivio.ofys.data.middle.dataobjects.Messages.getString("COCHEZ_LES_DIAGNOSTIQUES_A_AJOUTER", new String[0]); //$NON-NLS-1$
	Shell shell;
	Browser browser;
	
	/**
	 * Starts empty and is replaced only by Add, so after a Cancel the caller gets an empty list
	 * unless an earlier Add already filled it.
	 */
	List<XCode> selection = new ArrayList<XCode>();
	
	private final MyButton btnCancel;
	private final MyButton btnSave;
	
	/**
	 * Builds and lays out the shell without opening it; the caller opens it through getShell and
	 * waits for it to close.
	 */
	protected AutoDiagnosticDialog(Shell parent, int style)
	{
		shell = new Shell(parent, style);
		shell.setText(COCHER_LES_DIAGNOSTIQUES_A_AJOUTER);
		browser = new Browser(shell, SWT.NONE);
		shell.setSize(600, 400);
		
		this.btnCancel = new MyButton(shell, SWT.PUSH);
		this.btnCancel.setText(ANNULER);
		btnCancel.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent e) {shell.close();}
		});
		
		this.btnSave = new MyButton(shell, SWT.PUSH);
		this.btnSave.setText(AJOUTER);
		btnSave.addSelectionListener(new SelectionAdapter() {
			/* (non-Javadoc)
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(SelectionEvent e) {
				// the page returns code/description pairs in a flat array
				Object[] evaluate = (Object[])browser.evaluate("return getSelection2();"); //$NON-NLS-1$
				// A new list per click keeps codes from an earlier Add from piling up, and a null
				// result leaves it empty.
				selection = new ArrayList<XCode>();
				if(evaluate != null)
					for (int i = 0; i < evaluate.length; ++i) {
						
						XCode code = new XCode(new Code());
						code.setClassification("cim10"); //$NON-NLS-1$
						code.setCode(String.valueOf(evaluate[i]));
						// The pre-increment consumes the description, so each pass reads two
						// slots: [A, descA, B, descB] yields codes A and B.
						code.setDescShortFr(String.valueOf(evaluate[++i]));
						selection.add(code);
					}
				shell.close();
			}
		});

		FormLayout layout = new FormLayout();
		layout.marginWidth = 2;
		layout.marginHeight = 2;
		layout.spacing = 5;
		shell.setLayout(layout);
		
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		// Stops the browser one button height plus 4 pixels above the bottom, leaving a row for
		// the buttons.
		data.bottom = new FormAttachment(100, - MyButton.getStandardButtonHeight() - 4);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		this.browser.setLayoutData(data);

		
		data = new FormData();
		data.bottom = new FormAttachment(100);
		data.right = new FormAttachment(100);
		data.width = MyButton.getStandardButtonWidth();
		data.height = MyButton.getStandardButtonHeight();
		this.btnCancel.setLayoutData(data);
		
		
		data = new FormData();
		data.bottom = new FormAttachment(100);
		// Attaching to Cancel's left edge puts Add just left of Cancel in the bottom right corner,
		// with the layout spacing between them.
		data.right = new FormAttachment(this.btnCancel.getControl());
		data.width = MyButton.getStandardButtonWidth();
		data.height = MyButton.getStandardButtonHeight();
		this.btnSave.setLayoutData(data);
		
	}

	
	public void setHtml(String html) {
		// A null page is saved as an empty file, so the browser still gets a local path to load.
		File file = FileUtil.saveToTemp("auto_diag.html", html == null ? "" : html); //$NON-NLS-1$ //$NON-NLS-2$
		this.browser.setUrl(file.getAbsolutePath());
	}

	public List<XCode> getSelectedCodes()
	{
		return this.selection;
	}

	public Shell getShell()
	{
		return shell;
	}
	
}
