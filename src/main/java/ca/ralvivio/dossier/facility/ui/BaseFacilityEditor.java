/*
 * Builds the facility editor's form as four sections stacked top to bottom in a FormLayout, each
 * holding one control that fills its client area. Every control reports edits through one listener
 * that routes them to setTempDirty or setDirty, and the billing-department control forwards its
 * additions, changes and deletions to the department control. createMyControl calls
 * showCurrentFacility only after all controls exist, then reads the drug-store checkbox, so the
 * subclass must leave that box set for the initial layout to be right. The main-site checkbox
 * writes the global preference at once, apart from the editor's save.
 */
package ca.ralvivio.dossier.facility.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.dossier.facility.ui.address.AddressControl;
import ca.ralvivio.dossier.facility.ui.departement.DepartmentControl;
import ca.ralvivio.dossier.facility.ui.departement.DepartmentFacturationControl;
import ca.ralvivio.dossier.facility.ui.departement.IDepartmentFacturationListener;
import ca.ralvivio.dossier.facility.ui.facility.FacilityControl;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.lib.BaseEditor;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Layout of the facility editor: the facility's name and note, whether it is a drug store and
 * whether it is the main site, its address, its departments and, for a facility that is not a
 * drug store, its billing departments. Subclasses show, validate and save the facility.
 */
public abstract class BaseFacilityEditor extends BaseEditor {

	private static final String ETABLISSEMENT = Messages.getString("BaseFacilityEditor.ETABLISSEMENT"); //$NON-NLS-1$
	private static final String PHARMACIE = Messages.getString("BaseFacilityEditor.PHARMACIE"); //$NON-NLS-1$
	private static final String SITE_PRINCIPAL = Messages.getString("BaseFacilityEditor.SITE_PRINCIPAL"); //$NON-NLS-1$
	private static final String ADRESSE = Messages.getString("BaseFacilityEditor.ADRESSE"); //$NON-NLS-1$
	private static final String DEPARTEMENTS = Messages.getString("BaseFacilityEditor.DEPARTEMENTS"); //$NON-NLS-1$
	private static final String FACTURATION = Messages.getString("BaseFacilityEditor.FACTURATION"); //$NON-NLS-1$

	/**
	 * Created by createMyControl for subclasses to fill and read; they are null before it runs.
	 */
	protected FacilityControl facility;
	protected AddressControl address;
	protected DepartmentControl department;
	protected DepartmentFacturationControl departmentFacturation;

	protected Button chkDrugStore;
	/**
	 * Checked for the facility the global preference names as the clinic's own site.
	 */
	protected Button chkHcfLocationId;

	/**
	 * Kept so the billing section can be hidden or shown each time the drug-store checkbox
	 * changes.
	 */
	private Section sectionFacturation;

	protected String szErrors = new String();

	public void createMyControl(Composite parent) {
		this.setTitleImage(IconGetter.getIcon(Display.getDefault(), "etablissement.gif")); //$NON-NLS-1$
		FormLayout layout = new FormLayout();
		// The 10-pixel margins and 5-pixel spacing apply to the sections attached below.
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);

		Section sectionFacility = createSection(parent, ETABLISSEMENT);
		Composite cFacility = (Composite) sectionFacility.getClient();
		facility = new FacilityControl(cFacility, toolkit);
		chkDrugStore = toolkit.createButton(cFacility, PHARMACIE, SWT.CHECK);
		chkHcfLocationId = toolkit.createButton(cFacility, SITE_PRINCIPAL, SWT.CHECK);

		Section sectionAddress = createSection(parent, ADRESSE);
		address = new AddressControl((Composite) sectionAddress.getClient(), toolkit);

		Section sectionDepartment = createSection(parent, DEPARTEMENTS);
		department = new DepartmentControl((Composite) sectionDepartment.getClient(), toolkit);

		sectionFacturation = createSection(parent, FACTURATION);
		departmentFacturation = new DepartmentFacturationControl((Composite) sectionFacturation.getClient(), toolkit);

		// Temporary edits go to setTempDirty, and all others to setDirty.
		IEditionListener modif = new IEditionListener() {
			public void editionStateChanged(boolean dirty, boolean isTemp) {
				if (isTemp) {
					setTempDirty(dirty);
				} else {
					setDirty(dirty);
				}
			}
		};
		facility.addEditionListener(modif);
		address.addEditionListener(modif);
		department.addEditionListener(modif);
		departmentFacturation.addEditionListener(modif);
		// Only the facility control gets the proposal listener, so here variables are detected
		// through it alone.
		facility.addProposalListener(proposalListener);

		// The departments' billing combo follows the billing departments added, changed or removed.
		departmentFacturation.addIDepartmentFacturationListener(new IDepartmentFacturationListener() {
			public void departmentFacturationAdded(DepartmentFacturation departmentFacturation) {
				department.departmentFacturationAdded(departmentFacturation);
			}

			public void departmentFacturationUpdated(DepartmentFacturation departmentFacturation) {
				department.departmentFacturationUpdated(departmentFacturation);
			}

			public void departmentFacturationDeleted(DepartmentFacturation departmentFacturation) {
				department.departmentFacturationDeleted(departmentFacturation);
			}
		});

		chkDrugStore.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setIsDrugStore(chkDrugStore.getSelection());
			}
		});
		// The clinic's site is changed at once; it is then locked, as only another facility can
		// take its place.
		chkHcfLocationId.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// A facility not yet saved has no id to store, so checking the box then changes
				// nothing; unchecking never changes the preference.
				if (chkHcfLocationId.getSelection() && getCurrentFacility().getId() != null) {
					DossierHibernatePlugin.getGlobalPreference().setHcfLocationId(getCurrentFacility().getId());
					DossierHibernatePlugin.getGlobalPreference().save();
					// Disabling the box keeps it from being unchecked once the preference is
					// saved.
					chkHcfLocationId.setEnabled(false);
				}
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		facility.setLayoutData(data);

		data = new FormData();
		// Both checkboxes sit 5 pixels below the facility control, the first at 2% of the width
		// and the second 20 pixels to its right.
		data.top = new FormAttachment(facility, 5);
		data.left = new FormAttachment(2);
		chkDrugStore.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(facility, 5);
		data.left = new FormAttachment(chkDrugStore, 20);
		chkHcfLocationId.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionFacility.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(sectionFacility);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		sectionAddress.setLayoutData(data);
		fill(address);

		data = new FormData();
		data.top = new FormAttachment(sectionAddress);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		// The two list sections get a fixed height of 260 pixels, while the facility and address
		// sections take the height their contents need.
		data.height = 260;
		sectionDepartment.setLayoutData(data);
		fill(department);

		data = new FormData();
		data.top = new FormAttachment(sectionDepartment);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = 260;
		sectionFacturation.setLayoutData(data);
		fill(departmentFacturation);

		showCurrentFacility();
		// A drug store has no billing departments.
		department.setIsDrugStore(chkDrugStore.getSelection());
		sectionFacturation.setVisible(!chkDrugStore.getSelection());
	}

	private Section createSection(Composite parent, String title) {
		// Each section gets its own client composite with a FormLayout, which fill relies on since
		// FormData takes effect only under a FormLayout.
		Section section = toolkit.createSection(parent, Section.TITLE_BAR);
		section.setText(title);
		Composite client = toolkit.createComposite(section);
		client.setLayout(new FormLayout());
		section.setClient(client);
		return section;
	}

	private void fill(Composite control) {
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		// Attachments at 0 and 100 on all four sides stretch the control over its whole section
		// client.
		control.setLayoutData(data);
	}

	/**
	 * The facility's panel and the departments learn the new kind; the billing departments are
	 * shown only for a facility that is not a drug store.
	 */
	private void setIsDrugStore(boolean isDrugStore) {
		// Runs on every click of the drug-store box, so the three parts agree after each change.
		facility.setIsDrugStore(isDrugStore);
		department.setIsDrugStore(isDrugStore);
		sectionFacturation.setVisible(!isDrugStore);
	}

	/**
	 * A detected variable marks the editor dirty, and its replacement text is built by the
	 * subclass from the current facility.
	 */
	protected IProposalListener proposalListener = new IProposalListener() {
		public String variableDetected(int variableID) {
			setDirty(true);
			return doVariableReplace(variableID, getCurrentFacility());
		}
	};

	/**
	 * Called at the end of createMyControl, once every control exists; the drug-store state it
	 * leaves in chkDrugStore decides the initial layout.
	 */
	public abstract void showCurrentFacility();

	/**
	 * Read by the main-site checkbox and by the proposal listener; the main-site handler calls
	 * getId on it, so it must not be null when the box is checked.
	 */
	protected abstract HealthCareFacility getCurrentFacility();

	protected abstract void saveControls();

	protected abstract boolean validControls();

	/**
	 * Receives the detected variable id and the current facility, and returns the text handed back
	 * through the proposal listener.
	 */
	protected abstract String doVariableReplace(int variableIndex, HealthCareFacility currentFacility);
}
