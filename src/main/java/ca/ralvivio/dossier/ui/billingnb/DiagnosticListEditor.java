/*
 * Shows one diagnostic list control, bound to the container given as editor input, across the
 * whole editor page. Edits in the control set the editor's temporary or real dirty flag.
 * Validation collects the control's errors for getErrorMessage, and saving writes the control's
 * list and then the container.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.DiagnosticNBContainer;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class DiagnosticListEditor extends BaseEditor {
	private DiagnosticListControl diagnosticControl;

	private String szErrors = new String();

	/**
	 * This method is called when creating the Composite Editor
	 * 
	 * @param parent The parent composite
	 */
	public void createMyControl(Composite parent) {

		this.setTitleImage(IconGetter.getIcon(
				Display.getDefault(),
				"facturation.gif"));

		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		diagnosticControl = new DiagnosticListControl(
				parent,
				ListTable.TOP | ListTable.HIDE_UP_DOWN,
				toolkit,
				getDiagnosticNBContainer().getDiagnostics());
		// Temporary edits go to setTempDirty and committed edits go to setDirty, so the two dirty
		// states stay separate.
		diagnosticControl.addEditionListener(new IEditionListener() {
			public void editionStateChanged(boolean edition, boolean isTemp) {
				if (isTemp)
					setTempDirty(edition);
				else
					setDirty(edition);
			}
		});
		// Attaching all four sides at 0 and 100 percent stretches the control over the whole
		// parent, inside the 10-pixel margins set above.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		diagnosticControl.setLayoutData(data);

		showCurrentDiagnosticNBContainer();
	}
	
	private DiagnosticNBContainer getDiagnosticNBContainer() {
		return (DiagnosticNBContainer) getEditorInput();
	}

	/**
	 * The control saves its list first, then the container read from the editor input is saved.
	 */
	protected void saveControls() {
		diagnosticControl.doSaveDiagnosticList();
		getDiagnosticNBContainer().save();
	}

	/**
	 * Cancelling replaces the input with a new empty container, shows it, and clears the dirty
	 * flag.
	 */
	public void doCancel() {
		setCurrentDiagnosticNBContainer(new DiagnosticNBContainer());
		setDirty(false);
	}

	public void setCurrentDiagnosticNBContainer(DiagnosticNBContainer container) {
		setInput(container);
		showCurrentDiagnosticNBContainer();
	}

	public void showCurrentDiagnosticNBContainer() {
		// When the table is hidden, the control's cancel action runs before the list is refilled.
		if (!diagnosticControl.isTableVisible)
			diagnosticControl.btnCancelSelected();

		diagnosticControl.fillDiagnosticList();

	}

	public boolean doSave() {
		saveControls();
		setDirty(false);
		return true;
	}

	public boolean validControls() {
		boolean valid = true;
		// Errors are reset on each call, so getErrorMessage reports only the latest validation.
		szErrors = new String();

		if (!diagnosticControl.validDiagnosticNB()) {
			szErrors += diagnosticControl.getErrors();
			valid = false;
		}

		return valid;
	}

	public String getErrorMessage() {
		return szErrors;
	}

	protected boolean getOriginalDirty() {
		return false;
	}

	public void doLog(String action) {
		
	}

	protected void dirtyChanged(boolean dirty) {

	}
}
