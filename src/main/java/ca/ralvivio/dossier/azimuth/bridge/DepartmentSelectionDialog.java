/*
 * Shows a modal window where the user picks one active department for an encounter and may keep it
 * as the default. The constructor builds the widgets and fills the combo from the
 * active-department query. It then blocks in its own event loop until the shell is disposed.
 * Choosing writes the department to the encounter, stores or clears the default in the global
 * preference, saves it and closes the shell, which ends the loop and lets the constructor return.
 */
package ca.ralvivio.dossier.azimuth.bridge;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class DepartmentSelectionDialog {

	private static final String CHOISIR_LE_DEPARTEMENT_A_ASSIGNER = Messages.getString("DepartmentSelectionDialog.CHOISIR_LE_DEPARTEMENT_A_ASSIGNER");
	private static final String A_LA_RENCONTRE_DE_PRESCRIPTION_DE_COUMADIN = Messages.getString("DepartmentSelectionDialog.A_LA_RENCONTRE_DE_PRESCRIPTION_DE_COUMADIN");
	private static final String TOUJOURS_UTILISER_CE_DEPARTEMENT = Messages.getString("DepartmentSelectionDialog.TOUJOURS_UTILISER_CE_DEPARTEMENT");
	private static final String CHOISIR = Messages.getString("DepartmentSelectionDialog.CHOISIR");

	private final Shell shell;

	private final Encounter encounter;
	private Combo cmbDepartment;
	private Button chkKeepIt;
	/**
	 * Departments in the order the query returns them; combo items are added in that same order,
	 * so a combo selection index is also an index into this list.
	 */
	private List lstDepartment;

	public DepartmentSelectionDialog(final Shell parent, final Encounter encounter) {
		this.encounter = encounter;

		// Application-modal, so the parent window takes no input while the loop below runs.
		this.shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.shell.setText("Choisir le Département");
		
		this.createControls(this.shell);
		
		this.shell.pack();
		// Packing gives the natural height; the width is then fixed at 300 pixels while that
		// height is kept.
		this.shell.setSize(300, this.shell.getSize().y);
		final Rectangle clientArea = Display.getDefault().getClientArea();
		// Centres on the display's client area: a 1920-wide area and a 300-wide shell give x =
		// (1920 - 300) / 2 = 810.
		this.shell.setLocation((clientArea.width - this.shell.getSize().x) / 2,
				(clientArea.height - this.shell.getSize().y) / 2);

		this.shell.open();

		// Runs events until the shell is disposed, so the constructor does not return until the
		// dialog closes, whether through the choose button or the title bar.
		while (!this.shell.isDisposed()) {
			if (!Display.getDefault().readAndDispatch()) {
				Display.getDefault().sleep();
			}
		}
	}

	private void createControls(Composite parent) {
		final FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		parent.setBackground(LibPlugin.white);

		Label lblChoice = new Label(parent, SWT.NONE);
		lblChoice.setText(new StringBuilder(String.valueOf(CHOISIR_LE_DEPARTEMENT_A_ASSIGNER))
				.append('\r').append(A_LA_RENCONTRE_DE_PRESCRIPTION_DE_COUMADIN).toString());
		lblChoice.setBackground(LibPlugin.white);

		this.cmbDepartment = new Combo(parent, SWT.READ_ONLY);
		
		this.chkKeepIt = new Button(parent, SWT.CHECK);
		this.chkKeepIt.setBackground(LibPlugin.white);
		this.chkKeepIt.setText(TOUJOURS_UTILISER_CE_DEPARTEMENT);
		Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText(CHOISIR);
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onOk();
			}
		});

		// Each control is attached below the previous one, stacking label, combo, checkbox and
		// button in one column inset 5 pixels from the left edge.
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0, 5);
		lblChoice.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblChoice);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		this.cmbDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.cmbDepartment);
		data.left = new FormAttachment(0, 5);
		this.chkKeepIt.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.chkKeepIt);
		data.left = new FormAttachment(0, 5);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);

		this.setDefaultValue();
	}

	private void setDefaultValue() {
		this.lstDepartment = BaseDepartmentDAO.getInstance().findAllActive();

		for (int i=0; i < this.lstDepartment.size(); i++) {
			Department department = (Department) this.lstDepartment.get(i);
			this.cmbDepartment.add(department.getCompleteName());
		}
		// An empty query leaves the combo with no selection, which onOk treats as closing without
		// changes.
		if(this.cmbDepartment.getItemCount() > 0) {
			this.cmbDepartment.select(0);
		}
	}

	protected void onOk() {
		// With no active department nothing is selected: the dialog closes as with the title-bar
		// button, leaving the encounter and preferences unchanged.
		if (this.cmbDepartment.getSelectionIndex() < 0) {
			this.shell.close();
			return;
		}
		GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();

		this.encounter.setFacilityDepartment((Department)this.lstDepartment.get(this.cmbDepartment.getSelectionIndex()));

		// An unchecked box stores null, so it clears any default department saved earlier rather
		// than leaving it in place.
		pref.setAzimuthDefaultDepartment(this.chkKeepIt.getSelection() ? (Department)this.lstDepartment.get(this.cmbDepartment.getSelectionIndex()) : null);

		// Only the preference is saved here; nothing in this method saves the encounter.
		pref.save();

		// Closing disposes the shell, which ends the event loop in the constructor.
		this.shell.close();
	}
}
