/*
 * Shows a modal window for choosing the professional assigned to an encounter, with options to use
 * the patient's family doctor and to keep the choice as a default. The constructor builds the
 * widgets, fills the combo from the treating-professional query and restores the family-doctor
 * checkbox from the global preference. It then blocks in its own event loop until the shell is
 * disposed. Both buttons end in onOk, which resolves the encounter's professional, writes both
 * preference values, saves them and closes the shell. The assign button first makes the chosen
 * professional the patient's treating professional.
 */
package ca.ralvivio.dossier.azimuth.bridge;

import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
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

public class ProfessionnalSelectionDialog {

	private static final String TOUJOURS_UTILISER_CE_PROFESSIONNEL = Messages.getString("ProfessionnalSelectionDialog.TOUJOURS_UTILISER_CE_PROFESSIONNEL"); //$NON-NLS-1$
	private static final String UTILISER_CE_PROFESSIONNEL_SI_AUCUN_MEDECIN_DE_FAMILLE = Messages.getString("ProfessionnalSelectionDialog.UTILISER_CE_PROFESSIONNEL_SI_AUCUN_MEDECIN_DE_FAMILLE"); //$NON-NLS-1$
	private static final String CHOISIR_LE_PROFESSIONNEL_A_ASSIGNERNA_LA_RENCONTRE_DE_PRESCRIPTION_DE_COUMADIN = Messages.getString("ProfessionnalSelectionDialog.CHOISIR_LE_PROFESSIONNEL_A_ASSIGNERNA_LA_RENCONTRE_DE_PRESCRIPTION_DE_COUMADIN"); //$NON-NLS-1$
	private static final String UTILLISER_LE_MEDECIN_DE_FAMILLE = Messages.getString("ProfessionnalSelectionDialog.UTILLISER_LE_MEDECIN_DE_FAMILLE"); //$NON-NLS-1$
	
	private final Shell shell;

	private final Encounter encounter;
	private Combo cmbProfessionnal;
	Button chkMDFamille;
	Button chkKeepHim;

	/**
	 * Instance copies of the two label texts, read by the family-doctor listener to swap the
	 * wording of the keep checkbox.
	 */
	final String ALWAYS_HIM = TOUJOURS_UTILISER_CE_PROFESSIONNEL;
	final String ALWAYS_HIM_NO_MD_FAM = UTILISER_CE_PROFESSIONNEL_SI_AUCUN_MEDECIN_DE_FAMILLE;

	/**
	 * Professionals in query order; combo items are added in the same order, so
	 * getSelectedProfessionnal maps a combo index straight to an entry here.
	 */
	private List lstProfessionnal;

	public ProfessionnalSelectionDialog(final Shell parent, final Encounter encounter) {
		this.encounter = encounter;

		this.shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		this.shell.setText("Choisir le professionnel"); //$NON-NLS-1$

		this.createControls(this.shell);
		
		this.shell.pack();
		// The natural height from pack is kept while the width is forced to 300 pixels, then the
		// shell is centred on the display's client area.
		this.shell.setSize(300, this.shell.getSize().y);
		final Rectangle clientArea = Display.getDefault().getClientArea();
		this.shell.setLocation((clientArea.width - this.shell.getSize().x) / 2,
				(clientArea.height - this.shell.getSize().y) / 2);

		this.shell.open();

		// Blocks the constructor until the dialog closes by either button or the title bar; the
		// title-bar path leaves the encounter and preferences untouched.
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
		lblChoice.setText(CHOISIR_LE_PROFESSIONNEL_A_ASSIGNERNA_LA_RENCONTRE_DE_PRESCRIPTION_DE_COUMADIN);
		lblChoice.setBackground(LibPlugin.white);

		this.cmbProfessionnal = new Combo(parent, SWT.READ_ONLY);

		this.chkMDFamille = new Button(parent, SWT.CHECK);
		this.chkMDFamille.setText(UTILLISER_LE_MEDECIN_DE_FAMILLE);
		this.chkMDFamille.setBackground(LibPlugin.white);
		this.chkMDFamille.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Swaps the keep checkbox's wording to match whether the family doctor is used;
				// only the text changes, and its checked state is left as is.
				if (chkMDFamille.getSelection()) {
					chkKeepHim.setText(ALWAYS_HIM_NO_MD_FAM);
				} else {
					chkKeepHim.setText(ALWAYS_HIM);
				}
			}
		});

		this.chkKeepHim = new Button(parent, SWT.CHECK);
		this.chkKeepHim.setBackground(LibPlugin.white);
		this.chkKeepHim.setText(ALWAYS_HIM_NO_MD_FAM);

		Button btnOk = new Button(parent, SWT.PUSH);
		btnOk.setText("Choisir"); //$NON-NLS-1$
		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onOk();
			}
		});

		Button btnAssign = new Button(parent, SWT.PUSH);
		btnAssign.setText("Assigner comme médecin de famille"); //$NON-NLS-1$
		btnAssign.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				onAssign();
			}
		});
		
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0, 5);
		lblChoice.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblChoice);
		data.left = new FormAttachment(0, 5);
		data.right = new FormAttachment(100, -5);
		this.cmbProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.cmbProfessionnal);
		data.left = new FormAttachment(0, 5);
		this.chkMDFamille.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.chkMDFamille);
		data.left = new FormAttachment(0, 5);
		this.chkKeepHim.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.chkKeepHim);
		data.left = new FormAttachment(0, 5);
		data.width = FormButton.STANDARD_BUTTON_WIDTH;
		btnOk.setLayoutData(data);

		// The assign button shares the choose button's row, stretching from that button's right
		// edge to 5 pixels from the dialog's right side.
		data = new FormData();
		data.top = new FormAttachment(this.chkKeepHim);
		data.left = new FormAttachment(btnOk);
		data.right = new FormAttachment(100, -5);
		btnAssign.setLayoutData(data);

		this.setDefaultValue();
	}

	private void setDefaultValue() {
		this.lstProfessionnal = BaseProfessionnalDAO.getInstance().findAllTreatingProfessionnals();

		for (int i=0; i < this.lstProfessionnal.size(); i++) {
			Professionnal prof = (Professionnal) this.lstProfessionnal.get(i);
			this.cmbProfessionnal.add(new StringBuilder(String.valueOf(prof.getName())).append(" : ").append(prof.getCode()).toString()); //$NON-NLS-1$
		}
		if(this.cmbProfessionnal.getItemCount() > 0) {
			this.cmbProfessionnal.select(0);
		}

		GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
		// The stored flag is 1 when the family doctor was used last time; any other value leaves
		// the checkbox clear.
		this.chkMDFamille.setSelection(pref.getAzimuthUseTreatingProfessionnal().intValue() == 1);
	}

	/**
	 * Makes the selection the patient's treating professional before delegating to onOk, so with
	 * the family-doctor box checked that same professional becomes the encounter's. With an empty
	 * combo only onOk runs.
	 */
	protected void onAssign() {
		Professionnal selected = this.getSelectedProfessionnal();
		if (selected != null) {
			this.encounter.getPatient().setTreatingProfessionnal(selected);
		}
		
		this.onOk();
	}

	protected void onOk() {
		GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();

		// The patient's treating professional may be null, in which case the fallback below
		// applies.
		if (this.chkMDFamille.getSelection()) {
			this.encounter.setProfessionnal(this.encounter.getPatient().getTreatingProfessionnal());
		}

		// Falls back to the combo selection only when no professional is set yet. With the box
		// clear, a professional already on the encounter is kept rather than replaced. The result
		// can still be null when the combo is empty.
		if (this.encounter.getProfessionnal() == null) {
			this.encounter.setProfessionnal(this.getSelectedProfessionnal());
		}

		// An unchecked keep box stores null, clearing any saved default professional.
		pref.setAzimuthDefaultProfessionnal(this.chkKeepHim.getSelection() ? this.getSelectedProfessionnal() : null);

		// Stored as 1 or 0 so that setDefaultValue restores the family-doctor checkbox from it the
		// next time the dialog opens.
		pref.setAzimuthUseTreatingProfessionnal(Integer.valueOf(this.chkMDFamille.getSelection() ? 1 : 0));

		pref.save();

		this.shell.close();
	}

	private Professionnal getSelectedProfessionnal() {
		int index = this.cmbProfessionnal.getSelectionIndex();
		// Returns null when nothing is selected, which happens only when the query returned no
		// professionals, since setDefaultValue otherwise selects the first entry.
		return index < 0 ? null : (Professionnal) this.lstProfessionnal.get(index);
	}
}
