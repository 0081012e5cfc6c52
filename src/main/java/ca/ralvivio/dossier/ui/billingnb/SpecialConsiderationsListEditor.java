/*
 * Hosts a list control for editing the special considerations of the SpecialConsiderationContainer
 * given as editor input. The control's edition events set the editor's dirty or temporary-dirty
 * state. Saving has the control write its list back first, then saves the container. Validation
 * gathers the control's error text for getErrorMessage, and cancelling swaps in a new container
 * and refreshes the list.
 */
package ca.ralvivio.dossier.ui.billingnb;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.SpecialConsiderationContainer;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class SpecialConsiderationsListEditor extends BaseEditor
{
	private SpecialConsiderationsListControl specialConsiderationsControl;

	private String szErrors = new String();

	@Override
	public void createMyControl(final Composite parent)
	{
		setTitleImage(IconGetter
				.getIcon(Display.getDefault(), "facturation.gif")); //$NON-NLS-1$

		final FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		// The control gets the current input's list, so the input must already be a
		// SpecialConsiderationContainer when this runs.
		specialConsiderationsControl = new SpecialConsiderationsListControl(
				parent, ListTable.TOP | ListTable.HIDE_UP_DOWN, toolkit,
				getSpecialConsiderationContainer().getSpecialConsiderations());

		specialConsiderationsControl.addEditionListener(new IEditionListener()
		{

			public void editionStateChanged(final boolean edition,
					final boolean isTemp)
			{
				// Temporary edits only touch the temporary-dirty flag, so they don't mark the
				// editor as needing a real save.
				if (isTemp)
				{
					setTempDirty(edition);
				}
				else
				{
					setDirty(edition);
				}
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// The control takes the shell's full height, with no bottom attachment.
		final int h = parent.getShell().getBounds().height;
		data.height = h;
		specialConsiderationsControl.setLayoutData(data);

		showCurrentSpecialConsiderationsContainer();
	}

	private SpecialConsiderationContainer getSpecialConsiderationContainer()
	{
		return (SpecialConsiderationContainer) getEditorInput();
	}

	protected void saveControls()
	{
		// Must come first so the container holds the edited list when it is saved.
		specialConsiderationsControl.doSaveSpecialConsiderationList();

		getSpecialConsiderationContainer().save();
	}

	@Override
	public void doCancel()
	{
		// Unsaved edits are dropped by replacing the input rather than reloading it.
		setCurrentSpecialConsiderationsContainer(new SpecialConsiderationContainer());
		setDirty(false);
	}

	public void setCurrentSpecialConsiderationsContainer(
			final SpecialConsiderationContainer container)
	{
		setInput(container);
		showCurrentSpecialConsiderationsContainer();
	}

	public void showCurrentSpecialConsiderationsContainer()
	{
		// When the table is hidden, the control's cancel handler runs before the list is refilled.
		if (!specialConsiderationsControl.isTableVisible)
		{
			specialConsiderationsControl.btnCancelSelected();
		}
		specialConsiderationsControl.fillSpecialConsiderationList();
	}

	@Override
	public boolean doSave()
	{
		saveControls();
		setDirty(false);
		return true;
	}

	public boolean validControls()
	{

		boolean valid = true;

		// Reset on every call so earlier messages don't pile up.
		szErrors = new String();

		if (!specialConsiderationsControl.validSpecialConsideration())
		{
			szErrors += specialConsiderationsControl.getErrors();
			valid = false;
		}
		return (valid);
	}

	@Override
	public String getErrorMessage()
	{
		return (szErrors);
	}

	@Override
	protected boolean getOriginalDirty()
	{
		return false;
	}

	@Override
	public void doLog(final String action)
	{
	}

	@Override
	protected void dirtyChanged(final boolean dirty)
	{
	}
}
