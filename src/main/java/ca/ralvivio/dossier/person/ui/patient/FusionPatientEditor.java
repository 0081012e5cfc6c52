/*
 * Maintains the list of patient records linked to the main patient, which is the editor input, as
 * FusionPatient rows. showCurrentPatientList loads the stored links for that patient and passes
 * each one to addFusionPatient. addFusionPatient creates the table columns on first use and stores
 * any link whose idPatient is null, using the main patient's id. It then fills a row with name,
 * gender, birth date, record number and first telephone, and keeps the FusionPatient as the row's
 * data. The delete button removes checked rows and deletes their stored links, so doSave and
 * doCancel have no work to do.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.actions.PrintAction;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.FusionPatient;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseFusionPatientDAO;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.dossier.person.ui.search.PatientSearchView;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class FusionPatientEditor extends BasePatientListEditor {

	/**
	 * Header and gender labels are resolved once, when the class loads.
	 */
	private static final String PATIENT = Messages.getString("PATIENT");
	private static final String DDN = Messages.getString("DDN");
	private static final String SEX = Messages.getString("BasePersonControl.SEXE");
	private static final String DOSSIER = Messages.getString("DOSSIER");
	private static final String TELEPHONE = Messages.getString("TELEPHONE");
	private static final String INCONNU = Messages.getString("PersonMultiEditor.INCONNU");
	private static final String MASCULIN = Messages.getString("PersonMultiEditor.MASCULIN");
	private static final String FEMININ = Messages.getString("PersonMultiEditor.FEMININ");

	protected MyLabel lblPatientData;
	protected MyButton cmdDeleteSelected;

	/**
	 * Left empty: this editor keeps no dirty state, and getOriginalDirty always reports false.
	 */
	protected void dirtyChanged(boolean dirty) {
	}

	@Override
	public void createMyControl(Composite parent) {
		// Must run first so that the inherited controls positioned below already exist.
		super.createMyControl(parent);
		this.txtComment.setVisible(false);
		this.lblComment.setVisible(false);
		
		this.cmdDeleteSelected = new MyButton(parent, "D\ufffdfusionner les fiches s\ufffdlectionn\ufffdes", SWT.PUSH, toolkit);
		cmdDeleteSelected.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The delete button acts on checked rows only, through btnClearListCoches.
				btnClearListCoches();
			}
		});

		FormData data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(0, 5);
		this.lblSelection.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblSelection.getControl(), 0);
		data.left = new FormAttachment(cmdSearchPatient.getControl(), 10);
		// A width of 0 collapses cmdClearList, and cmdDeleteSelected takes the same attachments in
		// its place.
		data.width = 0;
		this.cmdClearList.setLayoutData(data);
		
		// collapse the hidden comment controls
		data = new FormData();
		data.top = new FormAttachment(cmdSearchPatient.getControl(), 0);
		data.height = 0;
		this.lblComment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblComment.getControl(), 0);
		data.height = 0;
		this.txtComment.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblSelection.getControl(), 0);
		data.left = new FormAttachment(cmdSearchPatient.getControl(), 10);
		// Twice the standard width, to fit the longer label.
		data.width = MyButton.STANDARD_BUTTON_WIDTH * 2;
		this.cmdDeleteSelected.setLayoutData(data);

	}

	public boolean doSave() {
		return true; 
	}

	public void doCancel() {
	}
	
	public void addFusionPatient(FusionPatient fp) {

		// A column count of 0 means no row has been added yet, so the five columns are built here
		// exactly once.
		if (tblPatients.getColumnCount() == 0) {
			tblPatients.setHeaderVisible(true);

			String[] colTitre = {PATIENT, SEX, DDN, DOSSIER, TELEPHONE};
			int[] colWidth = {200, 90, 90, 80, 110};
			for (int i = 0; i< colTitre.length; i++) {
				TableColumn col = new TableColumn(tblPatients, SWT.BORDER);
				col.setText(colTitre[i]);			
				col.setWidth(colWidth[i]);			
			}
		}
		// A null idPatient marks a link that has not been stored; it gets the main patient's id
		// and is saved. A link that already has an id is not saved again.
		if (fp.getFusionPatientId().getIdPatient() == null) {
			fp.getFusionPatientId().setIdPatient(getPatient().getId());
			BaseFusionPatientDAO.getInstance().save(fp);
		}

		TableItem tableItem = new TableItem(tblPatients, SWT.NONE);
		String[] text = new String[5];

		text[0] = fp.getPatientAutre().getName();
		
		String s = fp.getPatientAutre().getPerson().getGender();
		// The code is compared case-sensitively: "M" gives MASCULIN and "F" gives FEMININ, while
		// null, "m" or any other code gives INCONNU.
		String gender = s == null? INCONNU: s.equals("M")? MASCULIN: s.equals("F")? FEMININ: INCONNU ;
		text[1] = gender;

		text[2] = DateUtil.dtoc(fp.getPatientAutre().getPerson().getBirthDate());
		text[3] = fp.getPatientAutre().getPatientRecordNumber();
		
		// Uses the first contact record of type 0. The cell becomes "" when there is none or its
		// telephone is null.
		ContactInformation cinfo = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(fp.getPatientAutre().getPerson(), 0);
		if (cinfo != null)
			text[4] = cinfo.getFormatedTelephone();
		if (text[4] == null)
			text[4] = "";

		tableItem.setText(text);
		// Later handlers cast getData back to FusionPatient, so every row must carry one.
		tableItem.setData(fp);
		tableItem.setChecked(false);
	}

	public String getErrorMessage() {
		return "";
	}


	public void doLog(String action) {

	}

	
	protected void btnSearchPatientSelected() {
		BaseSearchView.openView(PatientSearchView.class, this);
	}
	
	protected void btnClearListSelected() {
		tblPatients.removeAll();
	}

	/**
	 * Collects the indices of checked rows first and removes them all in one call after the loop,
	 * because removing inside the loop would shift later indices. For example, with rows 0–3 and
	 * rows 1 and 3 checked, l = {1, 3}.
	 */
	protected void btnClearListCoches() {
		List<Integer> lst = new ArrayList<Integer>();
		for (int i = 0; i< tblPatients.getItemCount(); i++) {
			TableItem item = tblPatients.getItem(i);
			if (item.getChecked())  {
				System.out.println("retirere " + ((FusionPatient)item.getData()).getPatientAutre().getName());
				lst.add(new Integer(i));
				// The stored link is deleted only when getPatient is non-null; otherwise the row
				// just leaves the table.
				if (((FusionPatient)item.getData()).getPatient() != null)
					BaseFusionPatientDAO.getInstance().delete((FusionPatient)item.getData());
			}
		}
		if (lst.size() > 0) {
			int[] l = new int[lst.size()];
			for (int i = 0; i< lst.size(); i++)  {
				l[i] = lst.get(i).intValue(); 
			}
			tblPatients.remove(l);
		}
	}

	protected void btnCreateFusion() {
		// Goes through every row, checked or not, and saves each link with no main patient under
		// the current patient's id.
		for (int i = 0; i< tblPatients.getItemCount(); i++) {
			TableItem item = tblPatients.getItem(i);
			System.out.println("retirere " + ((FusionPatient)item.getData()).getPatientAutre().getName());
			FusionPatient   fp = (FusionPatient)item.getData();
			if (fp.getPatient() == null) {
				fp.getFusionPatientId().setIdPatient(getPatient().getId());
				BaseFusionPatientDAO.getInstance().save(fp);
			}
		}
	}

	protected void showCurrentPatientList() {
		
		// Each stored link goes through addFusionPatient, so it is shown but not saved again once
		// idPatient is set.
		List<FusionPatient> lstFP = BaseFusionPatientDAO.getInstance().getFusionedList(getPatient().getId());
		for (FusionPatient fusionPatient:lstFP) {
			addFusionPatient(fusionPatient);
		}

		// When the list is empty addFusionPatient never ran, so the columns are created here to
		// keep the headers visible.
		if (tblPatients.getColumnCount() == 0) {
			tblPatients.setHeaderVisible(true);

			String[] colTitre = {PATIENT, SEX, DDN, DOSSIER, TELEPHONE};
			int[] colWidth = {200, 90, 90, 80, 110};
			for (int i = 0; i< colTitre.length; i++) {
				TableColumn col = new TableColumn(tblPatients, SWT.BORDER);
				col.setText(colTitre[i]);			
				col.setWidth(colWidth[i]);			
			}
		}
		setToolBarStatus();
		
	}

	public void setToolBarStatus() {
		
		super.setToolBarStatus();
		// Applied after the base status, so printing ends up enabled whatever the superclass
		// decided.
		PrintAction.setEnabled(true);

	}

	/**
	 * Returns the checked rows' FusionPatient objects in table order, or an empty list if none are
	 * checked.
	 */
	private List<FusionPatient> getListFusionPatient() {
		List<FusionPatient> lstPatient = new ArrayList<FusionPatient>();
		for (int i = 0; i< tblPatients.getItemCount(); i++) {
			if (tblPatients.getItem(i).getChecked())
		 		lstPatient.add((FusionPatient)tblPatients.getItem(i).getData());
		}
		return lstPatient;
	}

	protected Patient getPatient() {
		// The editor input is expected to be a Patient; any other input throws ClassCastException.
		return (Patient)this.getEditorInput();
	}
	
	public boolean isDisposed() {
		return parent.isDisposed();
	}
	
	protected String getTextButton() {
		return "Ajouter une fiche \ufffd fusionner";
	}

	protected String getTextHeader() {
		// The header shows the main patient's list text after a fixed prefix.
		return "Fiche principale: " + getPatient().getListText();
	}

	protected boolean getOriginalDirty() {
		return false;
	}

}
