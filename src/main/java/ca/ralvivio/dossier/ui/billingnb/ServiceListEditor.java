/*
 * Edits the service list of the ServiceContainer held as the editor input, shown in a
 * ServiceListControl that fills the editor area. The control reports edits through a listener that
 * sets the editor's dirty or temporary dirty state. Saving has the control save its list first and
 * then saves the container. Validation collects the control's error text, which getErrorMessage
 * returns.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.ServiceContainer;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class ServiceListEditor extends BaseEditor {

	private ServiceListControl serviceControl;

	/**
	 * Error text from the last validControls call.
	 */
	private String szErrors = new String();

	@Override
	public void createMyControl(Composite parent) {
		this.setTitleImage(IconGetter.getIcon(Display.getDefault(), "facturation.gif")); //$NON-NLS-1$

		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		// The list is built from the input's services here, so the editor input must already be a
		// ServiceContainer when the control is created.
		serviceControl = new ServiceListControl(parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit,
				getServiceContainer().getServices());

		serviceControl.addEditionListener(new IEditionListener() {
			@Override
			public void editionStateChanged(boolean edition, boolean isTemp) {
				// Temporary edits go to setTempDirty, all others to setDirty.
				if (isTemp) {
					setTempDirty(edition);
				} else {
					setDirty(edition);
				}
			}
		});

		FormData data;

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		serviceControl.setLayoutData(data);

		showCurrentServiceContainer();
	}

	private ServiceContainer getServiceContainer() {
		return (ServiceContainer) this.getEditorInput();
	}

	protected void saveControls() {
		// The control saves its list before the container is saved.
		serviceControl.doSaveServiceList();
		getServiceContainer().save();
	}

	@Override
	public void doCancel() {
		// Cancelling swaps in a new ServiceContainer as input rather than reloading the current
		// one.
		setCurrentServiceContainer(new ServiceContainer());
		setDirty(false);
	}

	public void setCurrentServiceContainer(ServiceContainer container) {
		setInput(container);
		showCurrentServiceContainer();
	}

	public void showCurrentServiceContainer() {
		// When the table is hidden, the control's cancel action runs before the list is refilled.
		if (!serviceControl.isTableVisible) {
			serviceControl.btnCancelSelected();
		}
		serviceControl.fillServiceList();
	}

	public void doLog(String action) {
	}

	@Override
	public boolean doSave() {

		saveControls();
		setDirty(false);
		return true;
	}

	public boolean validControls() {
		boolean valid = true;
		// Reset on each call so errors from an earlier validation do not carry over.
		szErrors = new String();
		if (!serviceControl.validService()) {
			szErrors += serviceControl.getErrors();
			valid = false;
		}

		return valid;
	}

	public String getErrorMessage() {
		return szErrors;
	}

	@Override
	protected boolean getOriginalDirty() {
		return false;
	}

	@Override
	protected void dirtyChanged(boolean dirty) {
	}
}
