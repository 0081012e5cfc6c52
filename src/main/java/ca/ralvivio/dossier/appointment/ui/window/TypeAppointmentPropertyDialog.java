/*
 * Shows an SWT dialog shell for editing one TypeAppointment: code, name, duration, a colour
 * swatch, an only-this-professional flag and an active flag. The constructor builds the shell and
 * widgets, then loads the type's current values into them. Listeners write each edit straight into
 * that same TypeAppointment as it happens, so Cancel only closes the shell and leaves earlier
 * edits in the object. open() runs its own event loop until the shell is disposed and reports
 * whether OK saved the type. OK also refreshes the type combo of every AppointmentView, and
 * getTypeAppointment hands the edited object, or null, back to the caller.
 */
package ca.ralvivio.dossier.appointment.ui.window;

import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.appointment.ui.view.AppointmentView;
import ca.ralvivio.dossier.hibernate.TypeAppointment;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.ResourceGetter;
import ca.ralvivio.ofys.ui.library.UI;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class TypeAppointmentPropertyDialog {

	/**
	 * Labels are looked up once, when the class loads, from the module's message bundle.
	 */
	private static final String PROPRIETES_TYPE_APPOINTMENT = Messages.getString("TypeAppointmentPropertyDialog.PROPRIETES_TYPE_APPOINTMENT"); //$NON-NLS-1$
	private static final String OK = Messages.getString("TypeAppointmentPropertyDialog.OK"); //$NON-NLS-1$
	private static final String ANNULER = Messages.getString("TypeAppointmentPropertyDialog.ANNULER"); //$NON-NLS-1$
	private static final String CODE = Messages.getString("TypeAppointmentPropertyDialog.CODE"); //$NON-NLS-1$
	private static final String NOM = Messages.getString("TypeAppointmentPropertyDialog.NOM"); //$NON-NLS-1$
	private static final String ACTIF = Messages.getString("TypeAppointmentPropertyDialog.ACTIF"); //$NON-NLS-1$
	private static final String CHOIX_DES_COULEURS = Messages.getString("TypeAppointmentPropertyDialog.CHOIX_DES_COULEURS"); //$NON-NLS-1$
	private static final String DUREE_RDVS = Messages.getString("TypeAppointmentPropertyDialog.DUREE_RDVS"); //$NON-NLS-1$
	private static final String METTRE_0 = Messages.getString("TypeAppointmentPropertyDialog.METTRE_0"); //$NON-NLS-1$
	private static final String USED_ONLY_FOR_THIS_PROF = Messages.getString("TypeAppointmentPropertyDialog.USED_ONLY_FOR_THIS_PROF"); //$NON-NLS-1$

	/**
	 * Disposing this shell is what ends the event loop in open().
	 */
	private final Shell dialog;

	final FormToolkit toolkit;
	protected IProfessionnal professionnal;
	/**
	 * Edited in place by every listener; fillTypeAppointmentValue replaces a null with a new
	 * instance, and ok() sets it to null when the code is blank.
	 */
	protected TypeAppointment typeAppointment;
	protected FormMaskedText txtCode;
	protected FormMaskedText txtName;
	protected FormMaskedText txtDuree;
	protected MyButton chkIsDeleted;
	protected MyButton chkOnlyThisProf;
	protected Canvas cvsColor;
	/**
	 * Set only by ok() after a save, and returned by open().
	 */
	private boolean modified = false;
	/**
	 * Disposed with the shell when it is non-null.
	 */
	protected Color color;
	protected Color white;

	public TypeAppointmentPropertyDialog(final Shell parent, final TypeAppointment type, final IProfessionnal prof) {
		this.dialog = new Shell(parent, SWT.DIALOG_TRIM);
		this.dialog.setText(TypeAppointmentPropertyDialog.PROPRIETES_TYPE_APPOINTMENT);
		this.dialog.setBackground(LibPlugin.white);

		final FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.spacing = 5;
		this.dialog.setLayout(layout);

		this.typeAppointment = type;
		this.professionnal = prof;

		this.toolkit = new FormToolkit(this.dialog.getDisplay());
		createChilds(this.dialog);

		// Frees the colour held in the color field and the toolkit once the shell goes away,
		// whichever way it closes.
		this.dialog.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent event) {
				if ((TypeAppointmentPropertyDialog.this.color != null) && (!TypeAppointmentPropertyDialog.this.color.isDisposed())) {
					TypeAppointmentPropertyDialog.this.color.dispose();
				}
				TypeAppointmentPropertyDialog.this.toolkit.dispose();
			}
		});
	}

	private void createChilds(final Shell parent) {
		final MyLabel lblCode = new MyLabel(parent, TypeAppointmentPropertyDialog.CODE, 0, this.toolkit);
		final MyLabel lblDuree = new MyLabel(parent, TypeAppointmentPropertyDialog.DUREE_RDVS, 0, this.toolkit);
		final MyLabel lblDureeMsg = new MyLabel(parent, TypeAppointmentPropertyDialog.METTRE_0, 0, this.toolkit);
		final MyLabel lblName = new MyLabel(parent, TypeAppointmentPropertyDialog.NOM, 0, this.toolkit);
		final MyLabel lblColor = new MyLabel(parent, TypeAppointmentPropertyDialog.CHOIX_DES_COULEURS, 0, this.toolkit);
		this.txtCode = new FormMaskedText(parent, this.toolkit, "!!!!", 8, 16); //$NON-NLS-1$
		this.txtDuree = new FormMaskedText(parent, this.toolkit, "999", 16, 8); //$NON-NLS-1$
		this.txtName = new FormMaskedText(parent, this.toolkit, StringUtils.repeat("!", 100), 4, 8); //$NON-NLS-1$
		this.cvsColor = new Canvas(parent, SWT.BORDER);
		this.toolkit.adapt(this.cvsColor);
		this.white = ResourceGetter.getColor(255, 255, 255);
		ResourceGetter.linkResourceWithWidgetLife(this.white, this.cvsColor);
		this.chkOnlyThisProf = new MyButton(parent, TypeAppointmentPropertyDialog.USED_ONLY_FOR_THIS_PROF, SWT.CHECK, this.toolkit);
		this.chkIsDeleted = new MyButton(parent, TypeAppointmentPropertyDialog.ACTIF, SWT.CHECK, this.toolkit);
		final MyButton btnOk = new MyButton(parent, TypeAppointmentPropertyDialog.OK, SWT.PUSH, this.toolkit);
		final MyButton btnCancel = new MyButton(parent, TypeAppointmentPropertyDialog.ANNULER, SWT.PUSH, this.toolkit);

		this.cvsColor.addMouseListener(new MouseListener() {

			@Override
			public void mouseDoubleClick(final MouseEvent event) {
			}

			@Override
			public void mouseDown(final MouseEvent event) {
				// The picker opens only when the type already has an id equal to 1; for a new type
				// (null id) or any other id, a click does nothing.
				final boolean noEdit = (TypeAppointmentPropertyDialog.this.typeAppointment.getId() == null) || (TypeAppointmentPropertyDialog.this.typeAppointment.getId().intValue() != 1);
				if (!noEdit) {
					final RGB defaultRGB = TypeAppointmentPropertyDialog.this.cvsColor.getBackground().getRGB();
					// A null result means the colour dialog was dismissed, and the swatch and
					// model stay unchanged.
					final RGB rgb = UI.openColorDialog(TypeAppointmentPropertyDialog.this.cvsColor.getShell(), defaultRGB);
					if (rgb != null) {
						final Color color = ResourceGetter.getColor(rgb);
						TypeAppointmentPropertyDialog.this.cvsColor.setBackground(color);
						TypeAppointmentPropertyDialog.this.cvsColor.redraw();
						TypeAppointmentPropertyDialog.this.cvsColor.setFocus();
						// The colour is kept in the model as an integer from
						// transfertColorToInteger; fillTypeAppointmentValue turns it back with
						// transfertIntegerToColor.
						TypeAppointmentPropertyDialog.this.typeAppointment.setTypeAppointmentColor(new Integer(LibPlugin.transfertColorToInteger(rgb)));
					}
				}
			}

			@Override
			public void mouseUp(final MouseEvent event) {
			}

		});

		this.txtCode.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				// The focus check lets only typing reach the model, so setText in
				// fillTypeAppointmentValue does not echo back. The code is copied only while it is
				// 2 to 4 characters long; a 1-character code leaves the last accepted value in the
				// model.
				if (((Control) e.widget).isFocusControl() && (TypeAppointmentPropertyDialog.this.txtCode.getText().length() >= 2)
						&& (TypeAppointmentPropertyDialog.this.txtCode.getText().length() <= 4)) {
					TypeAppointmentPropertyDialog.this.typeAppointment.setCode(TypeAppointmentPropertyDialog.this.txtCode.getText());
				}
			}
		});

		this.txtName.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				if (((Control) e.widget).isFocusControl()) {
					TypeAppointmentPropertyDialog.this.typeAppointment.setName(TypeAppointmentPropertyDialog.this.txtName.getText());
				}
			}
		});
		this.txtDuree.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(final ModifyEvent e) {
				// Text that fails isNumber is ignored and the previous duration stays; "45" is
				// stored as 45.
				if (((Control) e.widget).isFocusControl() && MyNumberUtils.isNumber(TypeAppointmentPropertyDialog.this.txtDuree.getText())) {
					TypeAppointmentPropertyDialog.this.typeAppointment.setDureeAppointment(Integer.valueOf(TypeAppointmentPropertyDialog.this.txtDuree.getText()));
				}
			}
		});

		this.chkOnlyThisProf.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				// Checked ties the type to the professional given to the constructor; unchecked
				// clears the link so the type is not tied to one professional.
				TypeAppointmentPropertyDialog.this.typeAppointment.setProfessionnal(TypeAppointmentPropertyDialog.this.chkOnlyThisProf.getSelection() ? TypeAppointmentPropertyDialog.this.professionnal : null);
			}
		});

		this.chkIsDeleted.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				// The box is labelled as "active", so the mapping is inverted: checked stores
				// isDeleted 0 and unchecked stores 1.
				TypeAppointmentPropertyDialog.this.typeAppointment.setIsDeleted(TypeAppointmentPropertyDialog.this.chkIsDeleted.getSelection() ? new Integer(0) : new Integer(1));
			}
		});

		btnOk.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				TypeAppointmentPropertyDialog.this.ok();
			}
		});

		btnCancel.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent event) {
				TypeAppointmentPropertyDialog.this.cancel();
			}
		});

		// Code and duration sit side by side at 3% from the top-left, each under its label. Name
		// spans from 3% to 90% of the width, then come the professional check box, the colour
		// label and a 30x30 swatch, with the active box to the right of the colour label.
		FormData data = new FormData();
		data.top = new FormAttachment(3);
		data.left = new FormAttachment(3);
		lblCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(3);
		data.width = 50;
		this.txtCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(3);
		data.left = new FormAttachment(lblCode.getControl(), 5);
		lblDuree.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(lblCode.getControl(), 5);
		data.width = 70;
		this.txtDuree.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCode.getControl());
		data.left = new FormAttachment(this.txtDuree.getControl(), 1);
		lblDureeMsg.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtCode.getControl(), 5);
		data.left = new FormAttachment(3);
		lblName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblName.getControl());
		data.left = new FormAttachment(3);
		data.right = new FormAttachment(90);
		this.txtName.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.txtName.getControl(), 5);
		data.left = new FormAttachment(3);
		this.chkOnlyThisProf.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.chkOnlyThisProf.getControl(), 5);
		data.left = new FormAttachment(3);
		lblColor.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblColor.getControl());
		data.left = new FormAttachment(3);
		data.width = 30;
		data.height = 30;
		this.cvsColor.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblColor.getControl(), 5);
		data.left = new FormAttachment(lblColor.getControl(), 20);
		this.chkIsDeleted.setLayoutData(data);

		// OK is pinned to Cancel's left edge, and Cancel to the right edge, so both buttons are
		// right-aligned under the swatch.
		data = new FormData();
		data.top = new FormAttachment(this.cvsColor);
		data.right = new FormAttachment(btnCancel.getControl());
		data.width = 100;
		btnOk.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.cvsColor);
		data.right = new FormAttachment(100);
		data.width = 100;
		btnCancel.setLayoutData(data);

		// Runs after every listener is attached; the listeners read the typeAppointment field when
		// they fire, so a replacement created here is the object they edit.
		this.fillTypeAppointmentValue();
	}

	private void fillTypeAppointmentValue() {
		// A type with a null id gets blank fields; only a type that already has an id is loaded
		// into the widgets.
		if (this.typeAppointment != null) {
			if (this.typeAppointment.getId() != null) {
				this.txtCode.setText(this.typeAppointment.getCode());
				this.txtName.setText(this.typeAppointment.getName());
				this.cvsColor.setBackground(LibPlugin.transfertIntegerToColor(this.typeAppointment.getTypeAppointmentColor()));
				this.cvsColor.redraw();
				this.txtDuree.setText(String.valueOf(this.typeAppointment.getDureeAppointment().intValue()));
				// Checked only when the type has a professional and that professional's id matches
				// the one given to this dialog.
				this.chkOnlyThisProf.setSelection((this.typeAppointment.getProfessionnal() != null) && (this.professionnal.getId().intValue() == this.typeAppointment.getProfessionnal().getId().intValue()));
				this.chkIsDeleted.setSelection(this.typeAppointment.getIsDeleted().intValue() == 0);
				// For id 1 the duration, professional and active controls are disabled; for any
				// other id they stay enabled.
				final boolean noEdit = this.typeAppointment.getId().intValue() != 1;
				this.txtDuree.setEnabled(noEdit);
				this.chkOnlyThisProf.setEnabled(noEdit);
				this.chkIsDeleted.setEnabled(noEdit);
			}
		} else {
			// A new type starts with the active box checked; the model's isDeleted changes only
			// when the box is clicked.
			this.typeAppointment = new TypeAppointment();
			this.chkIsDeleted.setSelection(true);
		}
	}

	protected void cancel() {
		this.dialog.close();
	}

	protected void ok() {
		// A code that trims to empty text skips the save, and the type is dropped instead.
		if (this.typeAppointment.getCode().trim().length() > 0) {
			this.modified = true;
			this.typeAppointment.save();
			// Called after the save, before the views are refilled.
			TypeAppointment.setTypeAppointmentsNull();
			final IWorkbenchPage page = ControlsPlugin.getActivePage();
			final IViewReference[] viewReferences = page.getViewReferences();
			// getView(true) restores a view that has not been created yet, so every
			// AppointmentView on the active page refills its type combo with the saved type.
			for (final IViewReference element : viewReferences) {
				if (element.getView(true) instanceof AppointmentView) {
					((AppointmentView) element.getView(true)).fillCmbTypeAppointment();
				}
			}
		} else {
			// Lets the caller see through getTypeAppointment that nothing was saved.
			this.typeAppointment = null;
		}
		// Closing in both branches disposes the shell and lets open() return.
		this.dialog.close();
	}

	/**
	 * Blocks the caller: packs and centres the shell over its parent, then dispatches events until
	 * it is disposed. Returns true only after OK with a non-blank code; Cancel or the title-bar
	 * close give false.
	 */
	public boolean open() {
		this.dialog.pack();
		UI.centerComposite(this.dialog, this.dialog.getParent());
		this.dialog.open();

		final Display display = this.dialog.getDisplay();

		while (!this.dialog.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		return this.modified;
	}

	/**
	 * Read after open() returns: the edited object, a new one for a dialog opened with null, or
	 * null when OK was pressed with a blank code.
	 */
	public final TypeAppointment getTypeAppointment() {
		return this.typeAppointment;
	}

}
