/*
 * Builds the billing section once in createMyControl and wires its widgets to abstract hooks that
 * the subclass implements: searching for a department or a diagnostic, and reacting to the
 * selected payment request and to edits of its note or flag. All widgets sit in one FormLayout,
 * each row attached below the previous row's search button or field. Dirty state goes through
 * setDirty(value, isTemp), which keeps ordinary changes apart from temporary ones.
 */
package ca.ralvivio.dossier.encounter.ui.facturation;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Layout of the billing page of an encounter: the department and the diagnostic billed, one
 * check box per automatic code of the professional (added by the subclass in checkBoxSection),
 * the payment requests that result and the note and "to complete" flag of the one selected.
 */
public abstract class BaseFacturationEditor extends BaseSubEditor {

	/**
	 * Read once when the class loads and shared by every editor instance.
	 */
	private static final String FACTURATION = Messages.getString("BaseFacturationEditor.FACTURATION"); //$NON-NLS-1$
	private static final String DEPARTEMENT = Messages.getString("BaseFacturationEditor.DEPARTEMENT"); //$NON-NLS-1$
	private static final String DIAGNOSTIC = Messages.getString("BaseFacturationEditor.DIAGNOSTIC"); //$NON-NLS-1$
	private static final String RECHERCHER = Messages.getString("BaseFacturationEditor.RECHERCHER"); //$NON-NLS-1$
	private static final String CODES = Messages.getString("BaseFacturationEditor.CODES"); //$NON-NLS-1$
	private static final String DEMANDES_DE_PAIEMENT = Messages.getString("BaseFacturationEditor.DEMANDES_DE_PAIEMENT"); //$NON-NLS-1$
	private static final String NOTE = Messages.getString("BaseFacturationEditor.NOTE"); //$NON-NLS-1$
	private static final String A_COMPLETER = Messages.getString("BaseFacturationEditor.A_COMPLETER"); //$NON-NLS-1$

	/**
	 * Created expanded and stretched across the parent; it holds every other widget.
	 */
	protected Section sectionFacturation;

	/** the department billed; a department chosen in the search view is kept under "Dep" */
	protected MyLabel lblDepartementName;

	/**
	 * Hands over to btnSearchDepartmentSelected; the result comes back through the label's "Dep"
	 * data and a focus event.
	 */
	protected FormButton btnSearchDepartment;

	/** the code of the billing diagnostic */
	protected AssistText txtDiagnostic;

	protected FormButton btnSearchDiagnostic;

	/** holds one check box per automatic code */
	protected Composite checkBoxSection;

	/** the payment requests; each row keeps its Dpacte under "Dp" */
	protected Table tblDemandesDePaiement;

	/**
	 * A ModifyListener also fires when the text is set by code, so filling the note from a request
	 * calls dpValueChanged too.
	 */
	protected FormText txtNote;

	/**
	 * A toggle by the user calls dpValueChanged; setting its selection by code sends no selection
	 * event.
	 */
	protected FormButton chkToComplete;

	/** marks the editor dirty; the subclass adds it to the code check boxes */
	protected SelectionListener modifSelect = new SelectionAdapter() {
		public void widgetSelected(SelectionEvent e) {
			// false: a code check box change is a lasting edit, not a temporary one.
			setDirty(true, false);
		}
	};

	protected EncounterAnchor getEncounterAnchor() {
		// The editor input must be an EncounterAnchor; any other input fails the cast.
		return (EncounterAnchor) getEditorInput();
	}

	public void createMyControl(Composite parent) {
		// Outer layout: 10 pixel side margins and 5 pixels between attached widgets.
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		sectionFacturation = toolkit.createSection(parent, ExpandableComposite.EXPANDED);
		sectionFacturation.setText(FACTURATION);
		toolkit.createCompositeSeparator(sectionFacturation);
		Composite comp = toolkit.createComposite(sectionFacturation);
		sectionFacturation.setClient(comp);
		// Inner layout: 5 pixel margins all round and 5 pixels between widgets.
		FormLayout compLayout = new FormLayout();
		compLayout.marginWidth = 5;
		compLayout.marginHeight = 5;
		compLayout.spacing = 5;
		comp.setLayout(compLayout);

		FormLabel lblDepartement = new FormLabel(comp, DEPARTEMENT, SWT.NONE, toolkit);
		// Starts empty; only the department search fills it.
		lblDepartementName = new MyLabel(comp, "", SWT.NONE, toolkit); //$NON-NLS-1$
		btnSearchDepartment = new FormButton(comp, RECHERCHER, SWT.PUSH, toolkit);

		FormLabel lblDiagnostic = new FormLabel(comp, DIAGNOSTIC, SWT.NONE, toolkit);
		txtDiagnostic = new AssistText(comp, toolkit);
		btnSearchDiagnostic = new FormButton(comp, RECHERCHER, SWT.PUSH, toolkit);

		FormLabel lblCodes = new FormLabel(comp, CODES, SWT.NONE, toolkit);
		checkBoxSection = toolkit.createComposite(comp);
		// A vertical RowLayout stacks the subclass's check boxes one per line, so the area grows
		// with their number.
		checkBoxSection.setLayout(new RowLayout(SWT.VERTICAL));

		FormLabel lblDemandes = new FormLabel(comp, DEMANDES_DE_PAIEMENT, SWT.NONE, toolkit);
		// SINGLE with FULL_SELECTION: one request at a time, picked by clicking anywhere on its
		// row.
		tblDemandesDePaiement = toolkit.createTable(comp, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);

		FormLabel lblNote = new FormLabel(comp, NOTE, SWT.NONE, toolkit);
		// Multi-line, wrapped, with a vertical scroll bar; its height is fixed at 60 pixels
		// further down.
		txtNote = new FormText(comp, toolkit, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		chkToComplete = new FormButton(comp, A_COMPLETER, SWT.CHECK, toolkit);

		// The search view sets the chosen department on the label, then gives its inner label the
		// focus.
		lblDepartementName.myLabel.addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent e) {
				// Focus can come from other sources too, so nothing happens when no department is
				// stored under "Dep"; a stored one is applied again on every focus gain.
				Department department = (Department) lblDepartementName.getData("Dep"); //$NON-NLS-1$
				if (department != null) {
					// Order matters: the current department is set first, then written into the
					// requests, then the editor is marked dirty.
					setCurrentDepartment(department);
					setDepartmentInDp(department);
					setDirty(true, false);
				}
			}
		});
		btnSearchDepartment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				btnSearchDepartmentSelected();
			}
		});
		btnSearchDiagnostic.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				openDiagnosticView();
			}
		});
		tblDemandesDePaiement.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dpSelectionChanged();
			}
		});
		txtNote.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				dpValueChanged();
			}
		});
		chkToComplete.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				dpValueChanged();
			}
		});

		// The section is pinned to the top and stretched between both sides of the parent.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionFacturation.setLayoutData(data);

		// Labels in a 100 pixel column, fields beside them, search buttons at the right.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblDepartement.setLayoutData(data);

		// Each search button is anchored at the right edge with the standard button width, leaving
		// the space between label and button to the field.
		data = new FormData();
		data.top = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.width = FormButton.getStandardButtonWidth();
		btnSearchDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(lblDepartement);
		data.right = new FormAttachment(btnSearchDepartment);
		// Attached to the label on its left and the button on its right, so it stretches between
		// them.
		lblDepartementName.setLayoutData(data);

		data = new FormData();
		// Rows attach under the previous row's button, so each row starts below that button's
		// bottom edge plus the 5 pixel spacing.
		data.top = new FormAttachment(btnSearchDepartment);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblDiagnostic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnSearchDepartment);
		data.right = new FormAttachment(100);
		data.width = FormButton.getStandardButtonWidth();
		btnSearchDiagnostic.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnSearchDepartment);
		data.left = new FormAttachment(lblDiagnostic);
		data.right = new FormAttachment(btnSearchDiagnostic);
		// The layout data goes on the widget that AssistText returns from getControl().
		txtDiagnostic.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnSearchDiagnostic);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblCodes.setLayoutData(data);

		data = new FormData();
		// The codes row attaches below the diagnostic button; its check box area reaches the right
		// edge since no button shares the row.
		data.top = new FormAttachment(btnSearchDiagnostic);
		data.left = new FormAttachment(lblCodes);
		data.right = new FormAttachment(100);
		checkBoxSection.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(checkBoxSection);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblDemandes.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(checkBoxSection);
		data.left = new FormAttachment(lblDemandes);
		data.right = new FormAttachment(100);
		// Fixed at 80 pixels high whatever the number of requests.
		data.height = 80;
		tblDemandesDePaiement.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(tblDemandesDePaiement);
		data.left = new FormAttachment(0);
		data.width = 100;
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(tblDemandesDePaiement);
		data.left = new FormAttachment(lblNote);
		data.right = new FormAttachment(100);
		data.height = 60;
		txtNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote);
		// Attached to lblNote rather than the left edge, so the flag lines up with the note field.
		data.left = new FormAttachment(lblNote);
		chkToComplete.setLayoutData(data);
	}

	/**
	 * A temporary change sets the temporary dirty state, any other the editor's dirty state.
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		if (isTemp) {
			setTempDirty(value);
		} else {
			setDirty(value);
		}
	}

	/**
	 * Called with the department found under "Dep" when the label gains focus; public, so it can
	 * be called from outside the class as well.
	 */
	public abstract void setCurrentDepartment(Department department);

	/** writes the department's billing code into the payment requests */
	protected abstract void setDepartmentInDp(Department department);

	/**
	 * Called on each selection in the payment request table.
	 */
	protected abstract void dpSelectionChanged();

	/**
	 * Called for every note text change and every user toggle of the to-complete flag.
	 */
	protected abstract void dpValueChanged();

	/**
	 * Runs when the diagnostic search button is pressed.
	 */
	protected abstract void openDiagnosticView();

	/**
	 * Runs when the department search button is pressed; the chosen department comes back through
	 * the "Dep" data and a focus gain on the inner label.
	 */
	protected abstract void btnSearchDepartmentSelected();

}
