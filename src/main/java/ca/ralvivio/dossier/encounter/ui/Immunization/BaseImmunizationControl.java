/*
 * Builds the editing side of an immunization list: an editor panel with Save, Save-and-next and
 * Cancel buttons under it, and a table with name, date and note columns. The buttons only forward
 * to abstract hooks, so a subclass decides how an entry is validated, saved, cancelled and how the
 * list is filled. The record being edited, the encounter anchor, the error text and the dirty and
 * visibility flags live in protected or public fields that those hooks read and change.
 */
package ca.ralvivio.dossier.encounter.ui.Immunization;

import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterObjectSeen;
import ca.ralvivio.dossier.hibernate.Immunization;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseImmunizationControl extends BaseSwitchTable
{

	private final static String ENREGISTER = Messages.getString("BaseImmunizationControl.ENREGISTER"); //$NON-NLS-1$
	private final static String ENREGISTER_SUIVANT = Messages.getString("BaseImmunizationControl.ENREGISTER_SUIVANT"); //$NON-NLS-1$
	private final static String ANNULER = Messages.getString("BaseImmunizationControl.ANNULER"); //$NON-NLS-1$
	private final static String NOM = Messages.getString("BaseImmunizationControl.NOM"); //$NON-NLS-1$
	private final static String DATE = Messages.getString("BaseImmunizationControl.DATE"); //$NON-NLS-1$
	private final static String NOTE = Messages.getString("BaseImmunizationControl.NOTE"); //$NON-NLS-1$

	protected Immunization currentImmunization;
	protected ImmunizationEditorControl immunizationEditorControl;
	protected EncounterAnchor currentEncounterAnchor;
	/**
	 * Collected validation messages; callers treat an empty string as nothing to report.
	 */
	protected String szErrors = ""; //$NON-NLS-1$
	protected boolean immunizationDirty = false;
	public boolean isTableVisible = true;
	protected boolean isNew;
	public boolean isView = false;
	protected EncounterObjectSeen encounterObjectSeen = new EncounterObjectSeen();;

	public BaseImmunizationControl(final Composite pParent, final FormToolkit pToolkit, final EncounterAnchor pEncounterAnchor)
	{
		super(pParent, ListTable.TOP, pToolkit);
		currentEncounterAnchor = pEncounterAnchor;
		// The editor is used right after super returns, so createEditionControl must already have
		// assigned it. The anchor is handed over again here because currentEncounterAnchor is only
		// set after super returns.
		immunizationEditorControl.setCurrentEncounterAnchor(pEncounterAnchor);
		immunizationEditorControl.setCompletionProposals();
	}

	protected void createEditionControl(BaseSwitchTable pParent)
	{
		final Composite parent = pParent.cEdit;
		final FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		immunizationEditorControl = new ImmunizationEditorControl(parent, toolkit, currentEncounterAnchor);
		btnSave = new FormButton(parent, ENREGISTER, SWT.PUSH, toolkit);
		btnSaveAndNext = new FormButton(parent, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new FormButton(parent, ANNULER, SWT.PUSH, toolkit);

		btnSave.setToolTipText(SAVE_TTT);
		btnSaveAndNext.setToolTipText(SAVE_NEW_TTT);
		btnCancel.setToolTipText(CANCEL_TTT);

		// Must come after the editor is built, since it copies a control that the editor created.
		this.controlToAddKeyListener = immunizationEditorControl.controlToAddKeyListener;

		btnSave.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent arg0)
			{
				// Passing true asks the subclass to go back to the table after saving.
				// Save-and-next passes false so that a fresh entry opens instead.
				btnSaveSelected(true);
			}

		});

		btnSaveAndNext.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent arg0)
			{
				btnSaveSelected(false);
			}
		});

		btnCancel.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent arg0)
			{
				btnCancelSelected();
			}
		});

		// The order of these calls fixes the left-to-right order of the columns.
		addColumn(90, NOM);
		addColumn(80, DATE);
		addColumn(500, NOTE);
		setIsEditable(true);

		// The editor spans the full width at the top. Each 150-wide button is attached below it
		// and to the right edge of the button before it, so the three form one row.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		immunizationEditorControl.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(immunizationEditorControl);
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(immunizationEditorControl);
		data.left = new FormAttachment(btnSave);
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(immunizationEditorControl);
		data.left = new FormAttachment(btnSaveAndNext);
		data.width = 150;
		btnCancel.setLayoutData(data);
	}

	protected abstract void btnCancelSelected();

	/**
	 * The buttons call this with true for Save and false for Save-and-next.
	 */
	protected abstract void btnSaveSelected(boolean pBoolSwitch);

	protected abstract void setImmunizationDirty(final boolean pState, final boolean pTemp);

	protected abstract boolean doSaveImmunization();

	public abstract boolean fillImmunizationList();

	protected abstract boolean validImmunization();

	protected abstract String getErrors();

}
