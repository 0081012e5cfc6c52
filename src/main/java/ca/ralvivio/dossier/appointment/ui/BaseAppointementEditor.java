/*
 * Builds the shared layout of an appointment page: one expanded General section holding a
 * GeneralControl, with the control's edit events forwarded to this page's dirty flags. Creating
 * the controls also restores the last used department from the dialog settings, logs the opening
 * and fills the control from the appointment. Subclasses supply how the appointment is found,
 * shown and saved.
 */
package ca.ralvivio.dossier.appointment.ui;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.Appointment;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.lib.BaseSubEditor;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.Section;

public abstract class BaseAppointementEditor extends BaseSubEditor {

	private final static String GENERAL = Messages.getString("BaseAppointementEditor.GENERAL"); //$NON-NLS-1$

	// Les sections
	private Section sectionGeneral;

	// Les controles
	protected GeneralControl generalControl;

	protected String szErrors;

	/**
	 * The multi-editor that owns this page and whose input is the appointment.
	 */
	protected AppointementMultiEditor parent;

	public BaseAppointementEditor(AppointementMultiEditor appointementMultiEditor) {
		this.parent = appointementMultiEditor;
	}

	/**
	 * Links the appointment to the page's active editor; nothing is set when no page is active.
	 */
	public void load() {
		IWorkbenchPage page = ControlsPlugin.getActivePage();
		if (page != null)
			((Appointment) this.getEditorInput()).setEditorPart(page.getActiveEditor());
	}

	/**
	 * Forwards the general control's changes to the temporary or the real dirty flag of this page.
	 */
	private final IEditionListener modif = new IEditionListener() {
		public void editionStateChanged(boolean bDirty, boolean isTemp) {
			if (isTemp) {
				BaseAppointementEditor.this.setTempDirty(bDirty);
			} else {
				BaseAppointementEditor.this.setDirty(bDirty);
			}
		}
	};

	public void createMyControl(Composite parent) {
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		// Creation section General
		sectionGeneral = toolkit.createSection(parent, Section.EXPANDED);
		sectionGeneral.setText(GENERAL);
		toolkit.createCompositeSeparator(sectionGeneral);

		// Creer le controle
		generalControl = new GeneralControl(sectionGeneral, toolkit);
		sectionGeneral.setClient(generalControl);
		// Ajouter le listener de modification
		generalControl.addEditionListener(this.modif);

		// Focus is only given on the first paint, when the control is visible; later paints leave
		// focus where the user put it.
		generalControl.addPaintListener(new PaintListener() {
			private boolean isFocusSet = false;

			public void paintControl(PaintEvent e) {
				if (!isFocusSet) {
					generalControl.setFirstFocus();
					isFocusSet = true;
				}
			}
		});

		// The section is attached to the top, left and right edges, so it stretches across the
		// page width.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		sectionGeneral.setLayoutData(data);

		// The department saved under "etabl" by the last save is restored; -1 means none was
		// chosen and leaves the current department unchanged.
		dsinfo = getDialogSettingFile(null);
		if (dsinfo.get("etabl") != null) { //$NON-NLS-1$
			int value = dsinfo.getInt("etabl"); //$NON-NLS-1$
			if (value > -1)
				generalControl.currentDepartment = BaseDepartmentDAO.getInstance().get(new Integer(value));
		}

		// Logged after the control exists and before it is filled, using the appointment from the
		// subclass.
		doLog("Ouverture"); //$NON-NLS-1$

		showCurrentAppointment();
	}

	protected abstract Appointment getCurrentAppointment();

	protected abstract void showCurrentAppointment();

	protected abstract void saveControls();
}
