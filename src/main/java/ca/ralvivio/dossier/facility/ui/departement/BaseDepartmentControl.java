/*
 * Builds the edit form for a Department record inside the base switch table's edit area, and ties
 * each input directly to currentDepartment. createEditionControl creates the name, phone,
 * facturation combo and note inputs and three buttons, loads completion proposals for the note,
 * wires the listeners and places everything with form attachments. Each modify or selection
 * listener writes the new value into currentDepartment and sets isModify, so a Department must be
 * assigned before any field can change. Subclasses supply list filling, combo filling, validation,
 * dirty tracking and saving through the abstract methods.
 */
package ca.ralvivio.dossier.facility.ui.departement;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.BaseSwitchTable;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.facility.ui.Messages;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class BaseDepartmentControl extends BaseSwitchTable {

	/**
	 * Captions for labels and buttons are read from the Messages bundle once, when the class is
	 * loaded.
	 */
	private final static String	NOM							= Messages
																	.getString("BaseDepartmentControl.NOM");		//$NON-NLS-1$
	private final static String	TELEPHONE					= Messages
																	.getString("BaseDepartmentControl.TELEPHONE");	//$NON-NLS-1$
	private final static String	FACTURATION					= Messages
																	.getString("BaseDepartmentControl.FACTURATION");//$NON-NLS-1$
	private final static String	NOTE						= Messages
																	.getString("BaseDepartmentControl.NOTE");		//$NON-NLS-1$
	private final static String	ENREGISTRER					= Messages
																	.getString("BaseDepartmentControl.ENREGISTRER");//$NON-NLS-1$
	private final static String	ENREGISTER_SUIVANT			= Messages
																	.getString("BaseDepartmentControl.ENREGISTER_SUIVANT");//$NON-NLS-1$
	private final static String	ANNULER						= Messages
																	.getString("BaseDepartmentControl.ANNULER");	//$NON-NLS-1$

	/**
	 * Sets the length of the mask built for the name field, so the name input is limited to this
	 * many characters.
	 */
	public final static int		STANDARD_TEXT_LIMIT			= 100;

	private MyLabel				lblNameDepartment;
	protected FormMaskedText	txtNameDepartment;
	private MyLabel				lblPhoneNumber;
	protected FormMaskedText	txtPhoneNumber;
	private MyLabel				lblFacturation;
	protected FormCombo			cmbFacturation;
	private MyLabel				lblNote;
	protected AssistText		txtNote;

	protected boolean			isNew;

	public boolean				isTableVisible				= true;

	protected HealthCareFacility	currentFacility;
	/**
	 * The record the edit listeners write into. It must be non-null whenever a field can raise a
	 * modify or selection event, or the listener throws a NullPointerException.
	 */
	public Department			currentDepartment;
	protected DepartmentFacturation	currentDepartmentFacturation;

	protected boolean			DepartmentDirty				= false;

	protected boolean			isDrugStore					= false;
	protected String			szErrors;
	/**
	 * Set by every edit listener. This includes text placed by setText when a record is shown,
	 * because SWT raises ModifyEvent for programmatic changes too.
	 */
	protected boolean			isModify					= false;

	/**
	 * Backs the facturation combo. Combo item 0 means no facturation and item i means element i-1,
	 * so this list must keep the same order as the combo items after the first.
	 */
	protected ArrayList<DepartmentFacturation>			lstDepartmentFacturation	= new ArrayList<DepartmentFacturation>();

	public BaseDepartmentControl(final Composite parent, final FormToolkit toolkit) {
		super(parent, ListTable.TOP, toolkit);
		// A fresh control starts in edit-existing mode rather than new-record mode.
		isNew = false;
	}

	protected void createEditionControl(final BaseSwitchTable base) {
		// All edit widgets go into the base class's cEdit composite, which gets its own FormLayout
		// with 5-pixel margins and spacing.
		final Composite parent = base.cEdit;

		final FormLayout layoutEdition = new FormLayout();
		layoutEdition.marginHeight = 5;
		layoutEdition.marginWidth = 5;
		layoutEdition.spacing = 5;
		parent.setLayout(layoutEdition);

		lblNameDepartment = new MyLabel(parent, NOM, SWT.NONE, toolkit);
		// The name mask is a run of '!' characters of STANDARD_TEXT_LIMIT length, built by
		// MyMaskedText.toLength.
		txtNameDepartment = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', BaseDepartmentControl.STANDARD_TEXT_LIMIT), 16, 8);
		lblPhoneNumber = new MyLabel(parent, TELEPHONE, SWT.NONE, toolkit);
		txtPhoneNumber = new FormMaskedText(parent, toolkit, "(999)999-9999", 16, 16);

		// When focus leaves the phone field with exactly seven characters of text, the field is
		// rewritten as the global default regional code followed by getBdText().
		txtPhoneNumber.addFocusListener(new FocusListener() {
			@Override
			public void focusGained(final FocusEvent e) {}

			@Override
			public void focusLost(final FocusEvent e) {
				if (txtPhoneNumber.getText().length() == 7) {
					txtPhoneNumber.setText(DossierHibernatePlugin.getGlobalPreference().getDefaultRegionalCode() + txtPhoneNumber.getBdText());
				}
			}
		});

		lblFacturation = new MyLabel(parent, FACTURATION, SWT.NONE, toolkit);
		cmbFacturation = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		lblNote = new MyLabel(parent, NOTE, SWT.NONE, toolkit);
		txtNote = new AssistText(parent, toolkit);

		try {
			// Note completions are looked up by the completion type for control key -18. A user
			// with a person id gets only that person's proposals; otherwise the proposals of that
			// type are loaded with no person filter.
			final User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;

			if (user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance()
					.findByTypeAndPersonId(
						BaseCompletionProposalTypeDAO.getInstance().findByControl(-18),
						user.getIdPerson());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
					BaseCompletionProposalTypeDAO.getInstance().findByControl(-18));
			}

			txtNote.addCompletionProposals(lstCompletions);

		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		btnSave = new MyButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		btnSaveAndNext = new MyButton(parent, ENREGISTER_SUIVANT, SWT.PUSH, toolkit);
		btnCancel = new MyButton(parent, ANNULER, SWT.PUSH, toolkit);

		btnSave.setToolTipText(BaseSwitchTable.SAVE_TTT);
		btnSaveAndNext.setToolTipText(BaseSwitchTable.SAVE_NEW_TTT);
		btnCancel.setToolTipText(BaseSwitchTable.CANCEL_TTT);

		addColumn(800);

		// The four input widgets are added to the base class's controlToAddKeyListener list.
		controlToAddKeyListener.add(txtNameDepartment.getMyText());
		controlToAddKeyListener.add(txtPhoneNumber.getMyText());
		controlToAddKeyListener.add(cmbFacturation.myCombo);
		controlToAddKeyListener.add(txtNote.getStyledText());

		// An index below 1 covers both the leading no-facturation entry and -1 when nothing is
		// selected, and both pass null. For example, index 3 passes
		// lstDepartmentFacturation.get(2).
		cmbFacturation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				if (((Combo) e.widget).getSelectionIndex() < 1) {
					selectDepartmentFacturation(null);
				} else {
					selectDepartmentFacturation(lstDepartmentFacturation.get(((Combo) e.widget).getSelectionIndex() - 1));
				}
			}
		});

		txtPhoneNumber.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				if (txtPhoneNumber.getText().length() == 7) {
					txtPhoneNumber.setText(DossierHibernatePlugin.getGlobalPreference().getDefaultRegionalCode() + txtPhoneNumber.getBdText());
				}
			}
		});

		// The phone, note and name listeners copy the widget text into currentDepartment on each
		// change, with no checks at this point.
		txtPhoneNumber.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartment.setPhoneNumber(txtPhoneNumber.getText());
			}
		});

		txtNote.getStyledText().addModifyListener(new ModifyListener() {

			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartment.setNote(txtNote.getText());

			}
		});

		txtNameDepartment.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent event) {
				isModify = true;
				currentDepartment.setName(txtNameDepartment.getText());
			}
		});

		// Uses the same index mapping as the first combo listener, but stores the choice on
		// currentDepartment instead of calling the subclass hook.
		cmbFacturation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				isModify = true;
				if (cmbFacturation.getSelectionIndex() < 1) {
					currentDepartment.setDepartmentFacturation(null);
				} else {
					currentDepartment.setDepartmentFacturation(lstDepartmentFacturation.get(cmbFacturation.getSelectionIndex() - 1));
				}
			}
		});

		// Layout: the name label and field run across the top, with the field reaching 98% of the
		// width. The phone field spans 0 to 18%, and the facturation label and 200-pixel combo
		// start at 20% on the same row. The note goes under the phone field, and three 150-pixel
		// buttons sit side by side below the note.
		FormData data = new FormData();

		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblNameDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNameDepartment.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(98);
		txtNameDepartment.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNameDepartment.getControl());
		data.left = new FormAttachment(0);
		lblPhoneNumber.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPhoneNumber.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(18);
		txtPhoneNumber.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNameDepartment.getControl());
		data.left = new FormAttachment(20);
		lblFacturation.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFacturation.getControl());
		data.left = new FormAttachment(20);
		data.width = 200;
		cmbFacturation.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtPhoneNumber.getControl());
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(98);
		txtNote.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(0);
		data.width = 150;
		btnSave.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(btnSave.getControl());
		data.width = 150;
		btnSaveAndNext.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(btnSaveAndNext.getControl());
		data.width = 150;
		btnCancel.setLayoutData(data);
	}

	/**
	 * Hooks that subclasses must supply. The first combo listener calls
	 * selectDepartmentFacturation with either null or the chosen list element.
	 */
	protected abstract void fillCombos();

	protected abstract void selectDepartmentFacturation(DepartmentFacturation selectedDepartmentFacturation);

	protected abstract void setDepartmentDirty(boolean dirty, boolean changed);

	protected abstract void doSaveDepartment();

	public abstract void fillDepartmentList();

	protected abstract boolean validDepartment();

	protected abstract String getErrors();

	/**
	 * @return the isModify
	 */
	public boolean isModify() {
		// True once any edit listener has fired since the flag was last cleared.
		return isModify;
	}

	/**
	 * @param isModify
	 *            the isModify to set
	 */
	public void setModify(final boolean isModify) {
		// Lets the flag be cleared after values are put into the fields, because filling them
		// through setText also sets it.
		this.isModify = isModify;
	}
}
