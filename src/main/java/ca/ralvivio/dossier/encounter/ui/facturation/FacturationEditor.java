/*
 * Runs the billing page of an encounter editor. The user ticks the automatic codes of the current
 * professional; each tick builds an EncounterFacturation record tied to a Dpacte payment request.
 * Both kinds of object sit in two StatusList collections that track new, updated and deleted state
 * until doSave writes them. fillCheckBoxSection builds the check buttons and then calls
 * showCurrentEncounterFacturations, which reloads the stored records, ticks the matching buttons
 * and refills the table through fillDpTable. validDp copies patient data into a Dpacte and checks
 * and prices each of its three act slots through BaseDpacteDAO calls. currentProfessionnal and
 * currentDepartment are shared by almost every method, so they must be set before codes are added
 * or validated.
 */
package ca.ralvivio.dossier.encounter.ui.facturation;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.search.DiagnosticSearchView;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.facility.ui.search.FacilitySearchView;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DiagnosticList;
import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterFacturation;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticListDAO;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterFacturationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Dpacte;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseArchive_dpacteDAO;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseDpacteDAO;
import ca.ralvivio.dossier.hibernate.login.EditorLog;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseAcunitDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_cDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseVal_uniteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.fmedx.FmedxPlugin;
import ca.ralvivio.fmedx.control.dpacte.actes.ActesLineControl;
import ca.ralvivio.dossier.hibernate.fmedx.StrUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class FacturationEditor extends BaseFacturationEditor {
	/**
	 * Localized texts, looked up once through the Messages keys of the same names and used as
	 * dialog titles, warnings and the text kept in szError.
	 */
	private static final String AVERTISSEMENT = Messages.getString("FacturationEditor.AVERTISSEMENT"); //$NON-NLS-1$

	private static final String LA_DEMANDE_DE_PAIEMENT_NE_PEUTETRE_MODIFIEE = Messages.getString("FacturationEditor.LA_DEMANDE_DE_PAIEMENT_NE_PEUTETRE_MODIFIEE"); //$NON-NLS-1$

	private static final String IL_NY_A_AUCUN_DIAGNOSTIC_DE_SPECIFIEN = Messages.getString("FacturationEditor.IL_NY_A_AUCUN_DIAGNOSTIC_DE_SPECIFIEN"); //$NON-NLS-1$

	private static final String LE_PATIENT_NA_PAS_DE_NO_DASSURANCE_MALADIEN = Messages.getString("FacturationEditor.LE_PATIENT_NA_PAS_DE_NO_DASSURANCE_MALADIEN"); //$NON-NLS-1$

	private static final String LA_DEMANDE_DE_PAIEMENT_RESULTANTE_NEST_PAS_VALIDE = Messages.getString("FacturationEditor.LA_DEMANDE_DE_PAIEMENT_RESULTANTE_NEST_PAS_VALIDE"); //$NON-NLS-1$

	private static final String QUESTION = Messages.getString("FacturationEditor.QUESTION"); //$NON-NLS-1$

	private static final String SAGITIL_DUNE_VISTE_POUR_UN_EXAMEN_PERIODE_DE_LENFANT_DE_MOINS_DE_5_ANS = Messages.getString("FacturationEditor.SAGITIL_DUNE_VISTE_POUR_UN_EXAMEN_PERIODE_DE_LENFANT_DE_MOINS_DE_5_ANS"); //$NON-NLS-1$

	private static final String OUI = Messages.getString("FacturationEditor.OUI"); //$NON-NLS-1$

	private static final String NON = Messages.getString("FacturationEditor.NON"); //$NON-NLS-1$

	private static final String UN_PROFESSIONNEL_DOIT_ETRE_ASSIGNE = Messages.getString("FacturationEditor.UN_PROFESSIONNEL_DOIT_ETRE_ASSIGNE"); //$NON-NLS-1$

	private static final String LE_PROFESSIONNEL_DOIT_AVOIR_CODES = Messages.getString("FacturationEditor.LE_PROFESSIONNEL_DOIT_AVOIR_CODES"); //$NON-NLS-1$

	private static final String UN_DEPARTEMENT_DOIT_ETRE_ASSIGNE = Messages.getString("FacturationEditor.UN_DEPARTEMENT_DOIT_ETRE_ASSIGNE"); //$NON-NLS-1$

	private static final String LE_DEPARTEMENT_DOIT_AVOIR_UN_DEPARTEMENT = Messages.getString("FacturationEditor.LE_DEPARTEMENT_DOIT_AVOIR_UN_DEPARTEMENT"); //$NON-NLS-1$

	private static final String ATTENTION = Messages.getString("FacturationEditor.ATTENTION"); //$NON-NLS-1$

	private static final String UN_ITEM_FACTURE_PAS_DISPONIBLE = Messages.getString("FacturationEditor.UN_ITEM_FACTURE_PAS_DISPONIBLE"); //$NON-NLS-1$

	private static final String LE_DETRUIRE = Messages.getString("FacturationEditor.LE_DETRUIRE"); //$NON-NLS-1$

	private static final String UN_ITEM_FACTURE_EST_PAS_VALIDE = Messages.getString("FacturationEditor.UN_ITEM_FACTURE_EST_PAS_VALIDE"); //$NON-NLS-1$

	/**
	 * Package-visible: used both as the title of the unit-count dialog in validDp and as the label
	 * beside its input field.
	 */
	final static String NOMBRE_UNIT = Messages.getString("FacturationEditor.NOMBRE_UNIT"); //$NON-NLS-1$

	/**
	 * Holds one check button for each Cod_oto_c of the professional's automatic code set; each
	 * button carries its code under the data key "Cod_oto_c", which check and the selection
	 * listener read back.
	 */
	private final ArrayList<FormButton> lstCodesCheckBox = new ArrayList<FormButton>();

	/**
	 * Tracks the EncounterFacturation records of the encounter with their new, updated or deleted
	 * status until doSave; showCurrentEncounterFacturations clears and reloads it.
	 */
	private final StatusList lstEncounterFacturation = new StatusList(false);

	/**
	 * Holds the Dpacte payment requests linked to the records, with the same status tracking; the
	 * table always shows its not-deleted entries.
	 */
	private final StatusList lstDp = new StatusList(false);

	/**
	 * Shown in the check section when the professional or department lacks billing setup; disposed
	 * when the check buttons are rebuilt.
	 */
	private FormLabel lblError;

	/**
	 * Set by fillCheckBoxSection; validDp, findLotActif and validControls read it, so codes can
	 * only be priced once it is set.
	 */
	private Professionnal currentProfessionnal;

	/**
	 * Set by fillCheckBoxSection and both setCurrentDepartment methods; addCodeAutoToList and
	 * validDp dereference it without a null check.
	 */
	private Department currentDepartment;

	/**
	 * Receives the unit count typed in the dialog opened by validDp; the dialog's modify listener
	 * writes it and validDp reads it once the modal dialog returns.
	 */
	protected String newUnit = ""; //$NON-NLS-1$

	/**
	 * Filled by addCodeAutoToList and validControls, each of which resets it to empty first;
	 * getErrorMessage returns it.
	 */
	private String szError = ""; //$NON-NLS-1$

	public void load() {
		this.doLog("Ouverture"); //$NON-NLS-1$
	}

	/**
	 * Does nothing; a change of dirty state needs no action on this page.
	 */
	protected void dirtyChanged(final boolean dirty) {

	}

	@Override
	public String getErrorMessage() {
		return this.szError;
	}

	/**
	 * When the label's "Dep" data holds a department, it replaces the argument. If the
	 * professional has no billing data or an empty automatic code, or the department has no
	 * billing data, an error label is shown and nothing else changes. Otherwise, when the pair
	 * differs from the current one, the check buttons are rebuilt and the stored records are
	 * reloaded. A repeated call with the same pair leaves the page as it is.
	 */
	public void fillCheckBoxSection(final Professionnal professionnal, Department department) {
		if (this.lblDepartementName.getData("Dep") != null) { //$NON-NLS-1$
			department = (Department) this.lblDepartementName.getData("Dep"); //$NON-NLS-1$
		}
		final StringBuffer errorText = new StringBuffer();
		if (professionnal == null) {
			// Each missing condition adds its own line, so both a professional error and a
			// department error can show at once.
			errorText.append(FacturationEditor.UN_PROFESSIONNEL_DOIT_ETRE_ASSIGNE + '\r');
		} else if ((professionnal.getProfessionnalFacturation() == null) || (professionnal.getAutomaticCode().trim().length() == 0)) {
			errorText.append(FacturationEditor.LE_PROFESSIONNEL_DOIT_AVOIR_CODES + '\r');
		}
		if (department == null) {
			errorText.append(FacturationEditor.UN_DEPARTEMENT_DOIT_ETRE_ASSIGNE + '\r');
		} else if (department.getDepartmentFacturation() == null) {
			errorText.append(FacturationEditor.LE_DEPARTEMENT_DOIT_AVOIR_UN_DEPARTEMENT + '\r');
		}
		if (errorText.length() != 0) {
			this.lblError = new FormLabel(this.checkBoxSection, errorText.toString(), SWT.NONE, this.toolkit);
			// Shrinking the section by one pixel and growing it back resizes it, so the section is
			// laid out again with the new label.
			this.checkBoxSection.setSize(this.checkBoxSection.getSize().x - 1, this.checkBoxSection.getSize().y - 1);
			this.checkBoxSection.setSize(this.checkBoxSection.getSize().x + 1, this.checkBoxSection.getSize().y + 1);
		} else {
			if ((this.currentProfessionnal == null) || (this.currentDepartment == null) || !((professionnal.equals(this.currentProfessionnal)) && (department.equals(this.currentDepartment)))) {
				if (!((professionnal.equals(this.currentProfessionnal)) && (department.equals(this.currentDepartment)))) {
					this.currentProfessionnal = professionnal;
					this.currentDepartment = department;
					// Old buttons must be disposed before the list is cleared, or they would stay
					// on screen with no reference left.
					for (int i = 0; i < this.lstCodesCheckBox.size(); i++) {
						this.lstCodesCheckBox.get(i).dispose();
					}
					if (this.lblError != null) {
						this.lblError.dispose();
					}
					this.lstCodesCheckBox.clear();
					// Each Cod_oto_c in the professional's automatic code set becomes a check
					// button labelled "cle : description".
					final Cod_oto_p codesAuto = BaseCod_oto_pDAO.getInstance().get(professionnal.getAutomaticCode());
					final List<Cod_oto_c> codes = codesAuto.getCod_oto_cs();
					for (int i = 0; i < codes.size(); i++) {
						final Cod_oto_c code = codes.get(i);
						final FormButton check = new FormButton(this.checkBoxSection, String.valueOf(code.getCle()) + " : " + code.getDescr().trim(), SWT.CHECK, this.toolkit); //$NON-NLS-1$
						check.setData("Cod_oto_c", code); //$NON-NLS-1$
						// The base-class listener modifSelect runs along with the one below, which
						// adds a record on tick and removes it on untick.
						check.addSelectionListener(this.modifSelect);
						check.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(final SelectionEvent e) {
								if (((Button) e.widget).getSelection()) {
									FacturationEditor.this.addCodeAutoToList((Cod_oto_c) e.widget.getData("Cod_oto_c"), (Button) e.widget);
								} else {
									FacturationEditor.this.removeCodeAutoFromList((Cod_oto_c) e.widget.getData("Cod_oto_c"), (Button) e.widget);
								}
							}
						});
						this.lstCodesCheckBox.add(check);
					}
					this.checkBoxSection.setSize(this.checkBoxSection.getSize().x - 1, this.checkBoxSection.getSize().y - 1);
					this.checkBoxSection.setSize(this.checkBoxSection.getSize().x + 1, this.checkBoxSection.getSize().y + 1);

					// Reloading after the buttons exist lets check tick the buttons of the stored
					// records, so the hasRecords test below sees them.
					this.showCurrentEncounterFacturations();

					// hasRecords ends true when at least one button is ticked after the reload.
					this.setHasRecords(false);
					for (int j = 0; j < this.lstCodesCheckBox.size(); j++) {
						if (this.lstCodesCheckBox.get(j).getSelection()) {
							this.setHasRecords(true);
						}
					}

					// The first payment request in the table supplies the diagnostic text and,
					// through its etabl code, the department.
					if (this.tblDemandesDePaiement.getItemCount() > 0) {
						final Dpacte dp = (Dpacte) this.tblDemandesDePaiement.getItem(0).getData("Dp"); //$NON-NLS-1$
						if (dp != null) {
							this.txtDiagnostic.setText(dp.getCodedx().trim());
							this.setCurrentDepartment(dp);
						}
					}
					// When no request gave a diagnostic, the last Dpacte found for the patient's
					// health insurance number is used instead.
					if (this.txtDiagnostic.getText().trim().length() == 0) {
						final Dpacte dp = BaseDpacteDAO.getInstance().findLastByNam(this.getEncounterAnchor().getEncounter().getPatient().getHealthInsuranceNumber());
						if (dp != null) {
							this.txtDiagnostic.setText(dp.getCodedx().trim());
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the billing entry by the request's etabl code and lists the departments of its
	 * facility. It returns the first department whose billing code equals etabl, and null when no
	 * match is found or no current department with billing data exists. No field is changed.
	 */
	private Department getCurrentDepartment(final Dpacte dp) {
		Department department = null;
		if ((this.currentDepartment != null) && (this.currentDepartment.getDepartmentFacturation() != null)) {
			final DepartmentFacturation fact = BaseDepartmentFacturationDAO.getInstance().findByCode(dp.getEtabl());
			final List<Department> lstDep = BaseDepartmentDAO.getInstance().findByHealthCareFacility(fact.getFacility());
			for (final Department dep : lstDep) {
				if ((dep.getDepartmentFacturation() != null) && (dep.getDepartmentFacturation().getCode().equals(dp.getEtabl()))) {
					department = dep;
					break;
				}
			}
		}
		return department;
	}

	/**
	 * Runs the same search as getCurrentDepartment(Dpacte) but applies the match through
	 * setCurrentDepartment(Department), which updates the label and the field. It acts only when a
	 * current department with billing data already exists.
	 */
	private void setCurrentDepartment(final Dpacte dp) {
		if ((this.currentDepartment != null) && (this.currentDepartment.getDepartmentFacturation() != null)) {
			final DepartmentFacturation fact = BaseDepartmentFacturationDAO.getInstance().findByCode(dp.getEtabl());
			final List<Department> lstDep = BaseDepartmentDAO.getInstance().findByHealthCareFacility(fact.getFacility());
			for (final Department dep : lstDep) {
				if ((dep.getDepartmentFacturation() != null) && (dep.getDepartmentFacturation().getCode().equals(dp.getEtabl()))) {
					this.setCurrentDepartment(dep);
					break;
				}
			}
		}
	}

	/**
	 * A null department leaves the label text and its "Dep" data unchanged but still clears the
	 * field; fillCheckBoxSection reads "Dep" first, so the label's department comes back on the
	 * next call.
	 */
	@Override
	public void setCurrentDepartment(final Department department) {
		if (department != null) {
			this.lblDepartementName.setText(department.getCompleteName());
			this.lblDepartementName.setData("Dep", department); //$NON-NLS-1$
		}
		this.currentDepartment = department;
	}

	/**
	 * Resets both lists, the table and every check button. For an encounter anchor that has an id,
	 * it then reloads the stored records. Each record with a Dpacte goes through check, which
	 * ticks its button and registers the Dpacte. When no button matches, the user is asked whether
	 * to delete the record; the deletion is only marked here and takes effect in doSave. An anchor
	 * without an id leaves the table empty.
	 */
	public void showCurrentEncounterFacturations() {
		this.lstEncounterFacturation.clear();
		this.lstDp.clear();
		this.tblDemandesDePaiement.removeAll();
		for (int i = 0; i < this.lstCodesCheckBox.size(); i++) {
			this.lstCodesCheckBox.get(i).setSelection(false);
		}

		if (this.getEncounterAnchor().getId() != null) {
			this.lstEncounterFacturation.add(BaseEncounterFacturationDAO.getInstance().findByEncounterAnchor(this.getEncounterAnchor()));
			final List lstAlls = this.lstEncounterFacturation.getNotDeleted();

			for (int i = 0; i < lstAlls.size(); i++) {
				final EncounterFacturation facturation = (EncounterFacturation) lstAlls.get(i);
				if (facturation.getDp() != null) {
					// check returns false when the record's automatic code id is not among the
					// current professional's codes.
					final boolean checked = this.check(facturation);
					if (!checked) {
						final Cod_oto_c codeAuto = BaseCod_oto_cDAO.getInstance().findByFacturationId(facturation.getIdCodeAutomatique());
						final MessageBox msg = new MessageBox(LibPlugin.getDefault().getShell(), SWT.YES | SWT.NO);
						msg.setText(FacturationEditor.ATTENTION);
						msg.setMessage(FacturationEditor.UN_ITEM_FACTURE_PAS_DISPONIBLE + codeAuto.getDescr().trim() + FacturationEditor.LE_DETRUIRE);
						if (msg.open() == SWT.YES) {
							facturation.setDeleted();
						}
					}
					// Any record with a Dpacte counts, even one the user just chose to delete.
					this.setHasRecords(true);
				}
			}
		}
		this.fillDpTable();
	}

	/**
	 * Adds a record for the ticked code, using the lot number from findLotActif and the current
	 * department's billing data; currentDepartment must be non-null. When beforeInsert accepts the
	 * record, it is marked new, the button stays ticked and the request is checked by validDp.
	 * When beforeInsert refuses, a warning is shown and the button is unticked.
	 */
	public void addCodeAutoToList(final Cod_oto_c codeAuto, final Button chkCheckNox) {
		if (this.txtDiagnostic.getText().trim().length() == 0) {
			// An empty diagnostic is replaced by "0000" so the request gets a diagnostic value.
			this.txtDiagnostic.setText("0000"); //$NON-NLS-1$
		}
		final EncounterFacturation facturation = new EncounterFacturation();
		facturation.setEncounterAnchor(this.getEncounterAnchor());
		facturation.setIdCodeAutomatique(codeAuto.getFacturationId());
		boolean valid = true;
		this.szError = ""; //$NON-NLS-1$
		final String lotActif = this.findLotActif();
		facturation.setLotActif(lotActif);
		if (facturation.beforeInsert(this.lstDp, this.currentDepartment.getDepartmentFacturation())) {
			// A failed validDp only adds a message to szError, available through getErrorMessage;
			// valid stays true, so no dialog opens and the record is kept.
			if (!this.validDp(facturation.getDp())) {
				this.szError = this.szError + FacturationEditor.LA_DEMANDE_DE_PAIEMENT_RESULTANTE_NEST_PAS_VALIDE + "\n"; //$NON-NLS-1$
			}
			facturation.setNew();
			this.lstEncounterFacturation.add(facturation);
		} else {
			this.szError = this.szError + FacturationEditor.UN_ITEM_FACTURE_EST_PAS_VALIDE + codeAuto.getDescr().trim() + "\n"; //$NON-NLS-1$
			valid = false;
		}
		if (!valid) {
			final MessageBox msg = new MessageBox(this.txtNote.getShell(), SWT.OK);
			msg.setText(FacturationEditor.AVERTISSEMENT);
			msg.setMessage(this.szError);
			msg.open();
			// Setting the selection in code does not raise an SWT selection event, so
			// removeCodeAutoFromList is not triggered.
			chkCheckNox.setSelection(false);
		}
		this.fillDpTable();
	}

	/**
	 * Rebuilds the rows from the not-deleted requests; each row keeps its Dpacte under the data
	 * key "Dp" and shows "noattest nce - codeA1 codeA2 codeA3". The first row is then selected,
	 * and dpSelectionChanged brings the note fields in line with it.
	 */
	private void fillDpTable() {
		this.tblDemandesDePaiement.removeAll();
		final List lstFacturationDp = this.lstDp.getNotDeleted();
		for (int j = 0; j < lstFacturationDp.size(); j++) {
			final Dpacte dp = (Dpacte) lstFacturationDp.get(j);
			final TableItem item = new TableItem(this.tblDemandesDePaiement, SWT.NONE);
			item.setData("Dp", dp); //$NON-NLS-1$
			item.setText(dp.getNoattest() + " " + dp.getNce() + " - " + dp.getDp_codeA1() + " " + dp.getDp_codeA2() + " " + dp.getDp_codeA3()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			// Each row applies its own etabl department, so with several rows the department of
			// the last row stays current.
			this.setCurrentDepartment(dp);
		}
		if (this.tblDemandesDePaiement.getItemCount() > 0) {
			this.tblDemandesDePaiement.select(0);
		}
		this.dpSelectionChanged();
	}

	/**
	 * Writes the department's billing code into the etabl of every not-deleted request and marks
	 * each updated; a null department, or one without billing data, changes nothing.
	 */
	@Override
	protected void setDepartmentInDp(final Department dep) {
		if ((dep != null) && (dep.getDepartmentFacturation() != null)) {
			final List<Dpacte> lstFacturationDp = this.lstDp.getNotDeleted();
			for (final Dpacte dpacte : lstFacturationDp) {
				dpacte.setEtabl(dep.getDepartmentFacturation().getCode());
				dpacte.setUpdated();
			}
		}
	}

	/**
	 * Finds the first not-deleted record with the unticked code's id. When its request has dp_arch
	 * 0 and no sent date, beforeDelete decides whether the request is deleted too; the record is
	 * marked deleted, the request is revalidated and the search stops. Otherwise the button is
	 * ticked again and a warning is shown.
	 */
	public void removeCodeAutoFromList(final Cod_oto_c codeAuto, final Button chkCheckNox) {
		final List newObject = this.lstEncounterFacturation.getNotDeleted();
		EncounterFacturation facturation = null;
		for (int i = 0; i < newObject.size(); i++) {
			facturation = (EncounterFacturation) newObject.get(i);
			if (facturation.getIdCodeAutomatique().equals(codeAuto.getFacturationId())) {
				// The same editable test (dp_arch 0 and no sent date) guards dpValueChanged and
				// findLotActif.
				if ((facturation.getDp().getDp_arch().intValue() == 0) && (facturation.getDp().getDate_sent() == null)) {
					if (facturation.beforeDelete(this.lstDp, this.lstEncounterFacturation)) {
						facturation.getDp().setDeleted();
					}
					facturation.setDeleted();
					// The boolean result is not used; the call recomputes the request's fields,
					// such as the total fee, after the removal.
					this.validDp(facturation.getDp());
					break;
				} else {
					chkCheckNox.setSelection(true);
					final MessageBox msg = new MessageBox(this.txtNote.getShell(), SWT.OK);
					msg.setText(FacturationEditor.AVERTISSEMENT);
					msg.setMessage(FacturationEditor.LA_DEMANDE_DE_PAIEMENT_NE_PEUTETRE_MODIFIEE);
					msg.open();
				}
			}
		}
		this.fillDpTable();
	}

	/**
	 * Ticks the first button whose code's facturation id equals the record's. The record's Dpacte
	 * is added only if the list does not already hold it; getAll includes deleted entries, so a
	 * Dpacte shared by several records is listed once. Returns whether any button matched.
	 */
	private boolean check(final EncounterFacturation facturation) {
		boolean checked = false;
		for (int i = 0; i < this.lstCodesCheckBox.size(); i++) {
			final FormButton check = this.lstCodesCheckBox.get(i);
			if (((Cod_oto_c) check.getData("Cod_oto_c")).getFacturationId().equals(facturation.getIdCodeAutomatique())) {
				check.setSelection(true);
				checked = true;
				break;
			}
		}
		if ((facturation.getDp() != null) && !this.lstDp.getAll().contains(facturation.getDp())) {
			this.lstDp.add(facturation.getDp());
		}
		return checked;
	}

	/**
	 * Checks only when both the professional and the department have billing setup; otherwise it
	 * returns true without checking. When the professional's mandatory-diagnostic flag is 1, the
	 * diagnostic text must match a DiagnosticList code. The patient's health insurance number must
	 * be 12 characters long after trimming.
	 */
	@Override
	public boolean validControls() {
		boolean valid = true;
		if ((this.currentProfessionnal != null) && (this.currentProfessionnal.getProfessionnalFacturation() != null) && (this.currentProfessionnal.getAutomaticCode().trim().length() != 0) && (this.currentDepartment != null) && (this.currentDepartment.getDepartmentFacturation() != null)) {
			this.szError = ""; //$NON-NLS-1$
			if (this.currentProfessionnal.getProfessionnalFacturation().getMandatoryDiagnostic().intValue() == 1) {
				if (BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode(this.txtDiagnostic.getText()) == null) {
					this.szError = this.szError + FacturationEditor.IL_NY_A_AUCUN_DIAGNOSTIC_DE_SPECIFIEN;
					valid = false;
				}
			}
			// The patient is refreshed from the database once before failing, so a number stored
			// after the object was loaded is still accepted.
			if (this.getEncounterAnchor().getEncounter().getPatient().getHealthInsuranceNumber().trim().length() != 12) {
				// On fait un petit refresh et on revalide
				BasePatientDAO.getInstance().refresh(this.getEncounterAnchor().getEncounter().getPatient());
				if (this.getEncounterAnchor().getEncounter().getPatient().getHealthInsuranceNumber().trim().length() != 12) {
					this.szError = this.szError + FacturationEditor.LE_PATIENT_NA_PAS_DE_NO_DASSURANCE_MALADIEN;
					valid = false;
				}
			}
		}
		return valid;
	}

	public boolean doSave() {
		// The order of steps is removed records, then removed requests with their archives, then
		// new or updated requests, then new or updated records; each Dpacte is saved before the
		// records that hold it. The method always returns true.
		List objects = this.lstEncounterFacturation.getDeleted();
		for (int i = 0; i < objects.size(); i++) {
			final EncounterFacturation facturation = (EncounterFacturation) objects.get(i);
			facturation.delete();
		}
		objects = this.lstDp.getDeleted();
		for (int i = 0; i < objects.size(); i++) {
			final Dpacte dp = (Dpacte) objects.get(i);
			dp.delete();
			// The archive entry is found by the request's noattest and nce.
			BaseArchive_dpacteDAO.getInstance().deleteArchive(dp.getNoattest(), dp.getNce());
		}
		objects = this.lstDp.getNewOrUpdate();
		for (int i = 0; i < objects.size(); i++) {
			final Dpacte dp = (Dpacte) objects.get(i);

			dp.save();
			BaseArchive_dpacteDAO.getInstance().addEditArchive(dp);
			this.setHasRecords(true);
		}
		objects = this.lstEncounterFacturation.getNewOrUpdate();
		for (int i = 0; i < objects.size(); i++) {
			final EncounterFacturation facturation = (EncounterFacturation) objects.get(i);
			facturation.save();
			this.setHasRecords(true);
		}
		this.doLog("Sauvegarde"); //$NON-NLS-1$
		// Reloading resets both StatusList collections, so saved objects no longer count as new or
		// updated.
		this.showCurrentEncounterFacturations();
		return true;
	}

	/**
	 * Picks the lot number for a new record. The first stored record of the anchor is tried, if
	 * its request is still editable. Next comes the global lot-by-professional setting: when it is
	 * 1, the professional's active request is used; otherwise the "nouveaulotacteactif" preference
	 * is read, falling back to any active request. StrUtil.getNewNoAttest is the last resort.
	 */
	public String findLotActif() {
		String lotActif = null;

		if (this.getEncounterAnchor().getId() != null) {
			final List lstFacturation = BaseEncounterFacturationDAO.getInstance().findByEncounterAnchor(this.getEncounterAnchor());
			if (lstFacturation.size() > 0) {
				final Dpacte theDp = ((EncounterFacturation) lstFacturation.get(0)).getDp();
				if ((theDp.getDp_arch().intValue() == 0) && (theDp.getDate_sent() == null)) {
					lotActif = theDp.getNoattest();
				}
			}
		}

		if (lotActif == null) {
			if (DossierHibernatePlugin.getGlobalPreference().getLotByProfessionnal().intValue() == 1) {
				final Dpacte dpActe = BaseDpacteDAO.getInstance().findActiveDpByProfessionnal(this.currentProfessionnal);
				if (dpActe != null) {
					lotActif = dpActe.getNoattest();
				}

			} else {
				lotActif = FmedxPlugin.getPlugin().getPreferenceStore().getString("nouveaulotacteactif"); //$NON-NLS-1$
				// A preference value made only of zeros and spaces becomes empty once the zeros
				// are removed, so it counts as unset.
				if (lotActif.replaceAll("0", "").trim().length() == 0) { //$NON-NLS-1$ //$NON-NLS-2$
					lotActif = null;
					final Dpacte dpActe = BaseDpacteDAO.getInstance().findActiveDp();
					if (dpActe != null) {
						lotActif = dpActe.getNoattest();
					}
				}
			}
		}
		if (lotActif == null) {
			lotActif = StrUtil.getNewNoAttest();
		}
		return lotActif;
	}

	/**
	 * Drops unsaved changes by reloading the records from the database.
	 */
	public void doCancel() {
		this.showCurrentEncounterFacturations();
	}

	/**
	 * Set while dpSelectionChanged writes the note field, so the modify event that setText raises
	 * is ignored by dpValueChanged.
	 */
	private boolean fromMe = false;

	/**
	 * Shows the note and the to-complete flag (tovalid equal to 1) of the first selected row; with
	 * no selection both controls are cleared and disabled.
	 */
	@Override
	protected void dpSelectionChanged() {
		this.fromMe = true;
		if (this.tblDemandesDePaiement.getSelectionCount() > 0) {
			final Dpacte dp = (Dpacte) this.tblDemandesDePaiement.getSelection()[0].getData("Dp"); //$NON-NLS-1$
			this.txtNote.setText(dp.getDp_note().trim());
			this.chkToComplete.setSelection(dp.getTovalid().intValue() == 1);
			this.chkToComplete.setEnabled(true);
			this.txtNote.setEnabled(true);
		} else {
			this.txtNote.setText(""); //$NON-NLS-1$
			this.chkToComplete.setSelection(false);
			this.chkToComplete.setEnabled(false);
			this.txtNote.setEnabled(false);
		}
		this.fromMe = false;
	}

	/**
	 * An editable request takes the note text and the flag as 1 or 0, is marked updated, and the
	 * editor becomes dirty. For an archived or sent request, edited values are restored from the
	 * request and a warning is shown. The restoring setText runs this method again, but the values
	 * now match, so the warning appears once.
	 */
	@Override
	protected void dpValueChanged() {
		if (!this.fromMe) {
			if (this.tblDemandesDePaiement.getSelectionCount() > 0) {
				final Dpacte dp = (Dpacte) this.tblDemandesDePaiement.getSelection()[0].getData("Dp"); //$NON-NLS-1$
				if ((dp.getDp_arch().intValue() == 0) && (dp.getDate_sent() == null)) {
					dp.setDp_note(this.txtNote.getText());
					dp.setTovalid(new Integer(this.chkToComplete.getSelection() ? 1 : 0));
					dp.setUpdated();
					this.setDirty(true, false);
				} else if (!this.txtNote.getText().trim().equals(dp.getDp_note().trim()) || !((dp.getTovalid().intValue() == 1) == this.chkToComplete.getSelection())) {
					this.txtNote.setText(dp.getDp_note().trim());
					this.chkToComplete.setSelection(dp.getTovalid().intValue() == 1);
					final MessageBox msg = new MessageBox(this.txtNote.getShell(), SWT.OK);
					msg.setText(FacturationEditor.AVERTISSEMENT);
					msg.setMessage(FacturationEditor.LA_DEMANDE_DE_PAIEMENT_NE_PEUTETRE_MODIFIEE);
					msg.open();
				}
			}
		}
	}

	/**
	 * Copies the patient's birth date, names, sex and first two address streets into the request.
	 * Depending on the number of requests, it then adjusts cs or inserts automatic act codes. Each
	 * non-empty act slot is validated and priced, and the results are written back, followed by
	 * the total fee and the diagnostic. Any exception makes it return false.
	 */
	public boolean validDp(final Dpacte dp) {

		System.out.println("validdp");
		boolean ret = true;
		try {

			int showMessage = 0;
			// on va chercher le multiplicateur total
			final Object[] valeurToSet = BaseDpacteDAO.getInstance().loadMultiplicateurTotal(this.currentProfessionnal, this.currentDepartment.getDepartmentFacturation(), this.getEncounterAnchor().getEncounter().getDate());
			// Indexes 0, 1, 3 and 4 of the returned array give the message code, typeEtablSpec,
			// modeRmx and the total multiplier.
			showMessage = ((Integer) valeurToSet[0]).intValue();
			final int typeEtablSpec = ((Integer) valeurToSet[1]).intValue();
			final int modeRmx = ((Integer) valeurToSet[3]).intValue();
			final double multiplicateurTotal = ((Double) valeurToSet[4]).doubleValue();
			final Calendar dateNais = this.getEncounterAnchor().getEncounter().getPatient().getPerson().getBirthDate();
			final String nam = this.getEncounterAnchor().getEncounter().getPatient().getHealthInsuranceNumber();

			String mdRef = ""; //$NON-NLS-1$
			if (this.getEncounterAnchor().getEncounter().getReferralProfessionnal() != null) {
				mdRef = this.getEncounterAnchor().getEncounter().getReferralProfessionnal().getCode();
			}
			final DiagnosticList diagnostic = BaseDiagnosticListDAO.getInstance().findDiagnosticListByCode(this.txtDiagnostic.getText());

			dp.setNaissance(dateNais);
			dp.setNom(this.getEncounterAnchor().getEncounter().getPatient().getPerson().getPersonLastName());
			dp.setPrenom(this.getEncounterAnchor().getEncounter().getPatient().getPerson().getPersonFirstName());

			// The first address supplies adresse1 and the address after it supplies adresse2;
			// missing addresses leave those fields as they were.
			Address address = BaseAddressDAO.getInstance().findFirstAddress(this.getEncounterAnchor().getEncounter().getPatient().getPerson());
			if (address != null) {
				dp.setAdresse1(address.getStreet());
				address = address.getNextAddress();
				if (address != null) {
					dp.setAdresse2(address.getStreet());
				}
			}
			dp.setSexe(this.getEncounterAnchor().getEncounter().getPatient().getPerson().getGender());

			// cs and rensComp start from the request and pass from slot to slot; each slot's
			// validation may replace them, and the last values are written back.
			String cs = dp.getDp_cs().trim();
			String rensComp = dp.getRc().trim();
			final String noAttestNceDp = dp.getNoattest().trim() + dp.getNce().trim();
			final String dateAccident = DateUtil.dtoc(dp.getDp_dateacc());

			final String typeLieu = this.currentDepartment.getTypeDepartment();
			final Calendar dateEntre = dp.getDp_datent();

			final boolean checkPlafActivite = LibPlugin.getDefault().getPreferenceStore().getBoolean("checkPlafActivite");

			final List lstDpDisponible = this.lstDp.getNotDeleted();
			// Trace with two requests and cs "A": the first pass finds no "Q" and sets the flag,
			// the second appends "Q" to give "AQ", and any later pass finds "Q". So "Q" is added
			// once whenever two or more requests exist and cs lacked it.
			if (lstDpDisponible.size() > 1) {
				boolean dpWithoutCsQFound = false;
				for (int i = 0; i < lstDpDisponible.size(); i++) {
					if (cs.indexOf("Q") < 0) {
						if (dpWithoutCsQFound) {
							cs = cs + "Q";
						} else {
							dpWithoutCsQFound = true;
						}
					}
				}
			} else if (lstDpDisponible.size() == 1) {
				// Vérification de la visite de maladie
				final String allCode = dp.getDp_codeA1().trim() + " " + dp.getDp_codeA2().trim() + " " + dp.getDp_codeA3().trim(); //$NON-NLS-1$ //$NON-NLS-2$
				// 1- Récupération des données servant à savoir si le dp vise un
				// professionnel qui
				// est médecin de famille
				final int isMdFamille = BasePatientDAO.getInstance().isMedecinFamille(this.currentProfessionnal, nam, this.currentDepartment.getDepartmentFacturation());
				// allCode joins the three act codes with spaces, so indexOf tells whether a code
				// is already in a slot. A nonzero isMdFamille enables the automatic codes; the
				// value 1 with typeEtablSpec 5 or 6 adds "08875" when it is missing.
				if (isMdFamille != 0) {
					if ((isMdFamille == 1) && ((typeEtablSpec == 5) || (typeEtablSpec == 6))) {
						if (allCode.indexOf("08875") <= -1) { //$NON-NLS-1$
							// On entre automatiquement le code 8875
							final Object[] returnObject = BaseDpacteDAO.getInstance().validCodeActe("08875", "", this.currentProfessionnal, this.currentDepartment.getDepartmentFacturation(), (Calendar) this.getEncounterAnchor().getEncounter().getDate().clone(), modeRmx, dateNais, cs, typeLieu, rensComp, "0", false, "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
									nam, diagnostic, noAttestNceDp, multiplicateurTotal, dateAccident, false, mdRef, dateEntre, checkPlafActivite);
							// Only the acceptance flag at index 0 is used; when it is true, the
							// code goes into the first empty slot with the encounter date, ph "0"
							// and role "1", and when all slots are full it is not added.
							ret = ((Boolean) returnObject[0]).booleanValue();
							if (ret) {
								if (dp.getDp_codeA1().trim().length() == 0) {
									dp.setDp_dateA1((Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
									dp.setDp_ph1("0");
									dp.setDp_codeA1("08875");
									dp.setDp_roleA1("1");
								} else if (dp.getDp_codeA2().trim().length() == 0) {
									dp.setDp_dateA2((Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
									dp.setDp_ph2("0");
									dp.setDp_codeA2("08875");
									dp.setDp_roleA2("1");
								} else if (dp.getDp_codeA3().trim().length() == 0) {
									dp.setDp_dateA3((Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
									dp.setDp_ph3("0");
									dp.setDp_codeA3("08875");
									dp.setDp_roleA3("1");
								}
							}
						}
					}
					BaseDpacteDAO.getInstance().validCodeVulnerabilite(this.getEncounterAnchor().getEncounter().getPatient(), this.getEncounterAnchor().getEncounter().getDate());
					if (this.getEncounterAnchor().getEncounter().getPatient().hasAtLeastOneDisabilityCodes()) {
						String lcCode = ""; //$NON-NLS-1$
						DisabilityCode dc99508;
						// With code 99508 on the patient, "08877" is chosen only when isMdFamille
						// is 1 and the user confirms a periodic child exam; otherwise no code is
						// chosen.
						dc99508 = BaseDisabilityCodeDAO.getInstance().findByCode("99508"); //$NON-NLS-1$
						if (this.getEncounterAnchor().getEncounter().getPatient().hasThisDisabilityCode(dc99508)) {
							// Le DP concerne un patient qui est suivi pour le
							// code 99508

							if ((isMdFamille == 1) && (this.examenEnfant())) {
								lcCode = "08877";
							} else {
								// on le vérifie pas.
								lcCode = "";
							}
						} else {
							// Without code 99508, typeEtablSpec 5 to 8 selects "15169"; any other
							// value leaves lcCode empty, so nothing is added.
							switch (typeEtablSpec) {
								case 5:
								case 6:
								case 7:
								case 8:
									lcCode = "15169";
									break;
							}
						}
						// The code goes into the first empty slot. When all three slots are used,
						// nothing is added.
						if ((lcCode.length() != 0) && (allCode.indexOf(lcCode) == -1)) {
							if (dp.getDp_codeA1().trim().length() == 0) {
								dp.setDp_dateA1((Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
								dp.setDp_ph1("0");
								dp.setDp_codeA1(lcCode);
								dp.setDp_roleA1("1");
							} else if (dp.getDp_codeA2().trim().length() == 0) {
								dp.setDp_dateA2((Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
								dp.setDp_ph2("0");
								dp.setDp_codeA2(lcCode);
								dp.setDp_roleA2("1");
							} else if (dp.getDp_codeA3().trim().length() == 0) {
								dp.setDp_dateA3((Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
								dp.setDp_ph3("0");
								dp.setDp_codeA3(lcCode);
								dp.setDp_roleA3("1");
							}
						}
					}
				}
			}
			// Starts true and turns false for good once any non-empty slot is rejected.
			boolean allSlotsValid = true;
			for (int j = 0; j < 3; j++) {
				// Slot j+1 is read through reflection, so j from 0 to 2 reaches the getters ending
				// in A1, A2 and A3; an empty code skips the slot entirely.
				String code = ((String) dp.getClass().getMethod("getDp_codeA" + (j + 1), new Class[] {}).invoke(dp, new Object[] {})).trim(); //$NON-NLS-1$
				if (code.trim().length() > 0) {
					String mod = ((String) dp.getClass().getMethod("getDp_modA" + (j + 1), new Class[] {}).invoke(dp, new Object[] {})).trim(); //$NON-NLS-1$
					Calendar date = (Calendar) dp.getClass().getMethod("getDp_dateA" + (j + 1), new Class[] {}).invoke(dp, new Object[] {}); //$NON-NLS-1$
					String ph = ((String) dp.getClass().getMethod("getDp_ph" + (j + 1), new Class[] {}).invoke(dp, new Object[] {})).trim(); //$NON-NLS-1$
					// The clone keeps the slot date as read, apart from any change validCodeActe
					// makes to the Calendar it receives, and is the date written back.
					final Calendar dateToSave = (Calendar) date.clone();
					Object[] returnObject = BaseDpacteDAO.getInstance().validCodeActe(code, mod, this.currentProfessionnal, this.currentDepartment.getDepartmentFacturation(), date, modeRmx, dateNais, cs, typeLieu, rensComp, ph, false, "", nam, diagnostic, noAttestNceDp, multiplicateurTotal, dateAccident, false, mdRef, dateEntre, checkPlafActivite); //$NON-NLS-1$
					// ret and showMessage are overwritten for every non-empty slot; allSlotsValid
					// keeps a rejection of an earlier slot, so the value returned covers every slot.
					ret = ((Boolean) returnObject[0]).booleanValue();
					showMessage = ((Integer) returnObject[1]).intValue();
					if (ret) {
						String invMult = ""; //$NON-NLS-1$
						String invUna = ""; //$NON-NLS-1$
						String invHonmin = ""; //$NON-NLS-1$
						String invHonMax = ""; //$NON-NLS-1$
						// From the first validation, index 3 gives the base price, 5 the maximum
						// multiplier, and 7 to 10 the updated rc, modifier, cs and code.
						String invPBase = (String) returnObject[3];
						String invMultmx = (String) returnObject[5];
						rensComp = (String) returnObject[7];
						mod = (String) returnObject[8];
						cs = (String) returnObject[9];
						code = (String) returnObject[10];
						// The second step receives the slot number j+1, the date as text for both
						// date arguments, and the base price from the first step.
						Object[] returnObject2 = BaseDpacteDAO.getInstance().modFocusOut(nam, dateNais, mod, code, DateUtil.dtoc((Calendar) date.clone()), DateUtil.dtoc((Calendar) date.clone()), this.currentProfessionnal, typeLieu, "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
								"", false, "", invPBase, this.currentDepartment.getDepartmentFacturation(), cs, rensComp, modeRmx, "", j + 1, "", false, "", -1, ph); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						ret = ((Boolean) returnObject2[0]).booleanValue();
						showMessage = ((Integer) returnObject2[1]).intValue();
						if (ret) {
							String honor = null;
							invMult = (String) returnObject2[2];
							invUna = (String) returnObject2[3];
							invHonmin = (String) returnObject2[4];
							invHonMax = (String) returnObject2[5];
							cs = (String) returnObject2[6];
							rensComp = (String) returnObject2[7];
							String role = (String) returnObject2[9];
							// A null or empty role becomes "1".
							role = StringUtils.defaultIfEmpty(role, "1");

							String unit = (String) returnObject2[8];

							// When the code and role allow no units, the unit count and the unit
							// amount are forced to "0".
							if (!BaseAcunitDAO.getInstance().isUnitPossible(code, role)) {
								unit = "0";
								invUna = "0";
							} else {
								// A permitted code that came back with 0 units makes the user
								// enter a count, prefilled with "1".
								if (unit.equals("0")) {
									unit = "1";
									this.newUnit = "1";
									final String finalCode = code;
									// The modal dialog has one OK button and a two-digit masked
									// field; its modify listener copies each change into newUnit,
									// which is read once open returns. A field left empty reaches
									// the defaults below as an empty string and becomes "0".
									final MessageDialog dialog2 = new MessageDialog(Display.getDefault().getActiveShell(), FacturationEditor.NOMBRE_UNIT, null, "", MessageDialog.QUESTION, new String[] { "OK" }, 1) { //$NON-NLS-1$ //$NON-NLS-2$
										@Override
										protected Control createCustomArea(final Composite parent) {
											Composite compDetail = null;
											compDetail = new Composite(parent, SWT.NONE);
											GridData gd = new GridData();
											gd.horizontalAlignment = SWT.FILL;
											gd.grabExcessHorizontalSpace = true;
											gd.horizontalSpan = 2;
											compDetail.setLayoutData(gd);
											GridLayout gl = new GridLayout();
											gl.numColumns = 2;
											gl.horizontalSpacing = 0;
											gl.verticalSpacing = 0;
											gl.marginWidth = 0;
											gl.marginHeight = 0;
											gl.horizontalSpacing = 2;
											compDetail.setLayout(gl);
											final Label lblExp = new Label(compDetail, SWT.NONE);
											lblExp.setText(FacturationEditor.NOMBRE_UNIT + " (" + finalCode + " ): ");
											final MaskedText txtExpirationCAM = new MaskedText(compDetail, SWT.BORDER, "99", MaskedText.VALID_NOT, 1);
											txtExpirationCAM.setText(FacturationEditor.this.newUnit);
											// Conserve le nombre d'unités saisi
											txtExpirationCAM.addModifyListener(new ModifyListener() {
												@Override
												public void modifyText(final ModifyEvent m) {
													final String s = ((Text) m.getSource()).getText();
													FacturationEditor.this.newUnit = s;
												}
											});
											return compDetail;
										}

										@Override
										protected void buttonPressed(final int buttonId) {
											super.buttonPressed(buttonId);
										}

									};
									dialog2.open();
									unit = this.newUnit;
								}
							}
							if (ret) {
								// The unit value is read under the key "VALU" for the professional
								// and the slot date.
								final double valeurUnite = BaseVal_uniteDAO.getInstance().getValUnite("VALU", this.currentProfessionnal, date);

								// Blank values get defaults before parsing, because
								// Double.parseDouble and Integer.parseInt throw on an empty
								// string; for example, a blank maximum fee becomes "9999.99" and a
								// blank multiplier becomes "1".
								invUna = invUna.trim().length() == 0 ? "0" : invUna;
								invHonMax = invHonMax.trim().length() == 0 ? "9999.99" : invHonMax;
								invHonmin = invHonmin.trim().length() == 0 ? "0" : invHonmin;
								role = role.trim().length() == 0 ? "1" : role;
								unit = unit.trim().length() == 0 ? "0" : unit;
								invMult = invMult.trim().length() == 0 ? "1" : invMult;
								invPBase = invPBase.trim().length() == 0 ? "0" : invPBase;
								invMultmx = invMultmx.trim().length() == 0 ? "1" : invMultmx;

								// calcul de l'honoraire a partir de l'honoraire
								// nominal
								final Object[] objReturn = BaseDpacteDAO.getInstance().calculeHonoraires(this.currentProfessionnal, this.currentDepartment.getDepartmentFacturation(), typeLieu, code, mod, (Calendar) date.clone(), multiplicateurTotal, Integer.parseInt(unit), Double.parseDouble(invMult), Double.parseDouble(invPBase), Double.parseDouble(invMultmx), Double.parseDouble(invUna), Double
										.parseDouble(invHonMax), Double.parseDouble(invHonmin), Integer.parseInt(role), valeurUnite);
								// Index 0 holds the fee as text and index 1 the recalculated base
								// price as a Double.
								honor = (String) objReturn[0];
								invPBase = ((Double) objReturn[1]).toString();
								dp.setDp_mtmultp(new Double(multiplicateurTotal));

								// The slot's date, multiplier, unit amount, minimum and maximum
								// fees, unit count, role, fee, base price, maximum multiplier and
								// modifier are written through reflection to the setters for slot
								// j+1.
								dp.getClass().getMethod("setDp_dateA" + (j + 1), new Class[] { Calendar.class }).invoke(dp, new Object[] { dateToSave }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_multA" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(invMult) }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_unA" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(invUna) }); //$NON-NLS-1$
								dp.getClass().getMethod("setHonmin" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(invHonmin) }); //$NON-NLS-1$
								dp.getClass().getMethod("setHonmax" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(invHonMax) }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_unitA" + (j + 1), new Class[] { Integer.class }).invoke(dp, new Object[] { new Integer(unit) }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_roleA" + (j + 1), new Class[] { String.class }).invoke(dp, new Object[] { role }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_honA" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(honor) }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_pbaseA" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(invPBase) }); //$NON-NLS-1$
								dp.getClass().getMethod("setMultmx" + (j + 1), new Class[] { Double.class }).invoke(dp, new Object[] { new Double(invMultmx) }); //$NON-NLS-1$
								dp.getClass().getMethod("setDp_modA" + (j + 1), new Class[] { String.class }).invoke(dp, new Object[] { mod }); //$NON-NLS-1$
								if (code.length() > 0) {
									dp.getClass().getMethod("setDp_codeA" + (j + 1), new Class[] { String.class }).invoke(dp, new Object[] { code }); //$NON-NLS-1$
								}
								// cs and rc belong to the whole request, so after the loop they
								// hold the values from the last accepted slot.
								dp.getClass().getMethod("setDp_cs", new Class[] { String.class }).invoke(dp, new Object[] { cs }); //$NON-NLS-1$
								dp.getClass().getMethod("setRc", new Class[] { String.class }).invoke(dp, new Object[] { rensComp }); //$NON-NLS-1$
							}
						}
					} else {
						// Affichage du message d'erreur
						System.out.println("showMessage = " + showMessage);
						// The message is shown only when the first validation rejects the slot; a
						// rejection by modFocusOut shows nothing here.
						ActesLineControl.showMessage(showMessage, code);
					}
					allSlotsValid = allSlotsValid && ret;
				}
			}
			ret = ret && allSlotsValid;
			// Example: act fees 30.50 and 20.00, with the third act fee and the three V fees at 0,
			// give a total of 50.50.
			dp.setDp_hontot(new Double(dp.getDp_honA1().doubleValue() + dp.getDp_honA2().doubleValue() + dp.getDp_honA3().doubleValue() + dp.getDp_honV1().doubleValue() + dp.getDp_honV2().doubleValue() + dp.getDp_honV3().doubleValue()));
			// The diagnostic text is stored untrimmed, as typed.
			dp.setCodedx(this.txtDiagnostic.getText());

		} catch (final Exception e) {
			// Reflection, parsing and null errors all end here, so the request counts as invalid
			// and the error is logged.
			ret = false;
			LibPlugin.log("erreur", e);
		}

		return ret;

	}

	// Pour un enfant de moins de 64 mois, demande s'il s'agit d'un examen
	// périodique
	private boolean examenEnfant() {
		boolean rep = false;
		// on vérifie l'âge de l'enfant à cette visite
		final int nbMoisPatient = LibPlugin.nbMonthBetween(this.getEncounterAnchor().getEncounter().getPatient().getPerson().getBirthDate(), (Calendar) this.getEncounterAnchor().getEncounter().getDate().clone());
		// A child of 63 months is asked the question and the first button counts as yes; at 64
		// months or more the method returns false without asking.
		if (nbMoisPatient < 64) {
			final MsgBox msg = new MsgBox(LibPlugin.getDefault().getShell(), FacturationEditor.QUESTION, FacturationEditor.SAGITIL_DUNE_VISTE_POUR_UN_EXAMEN_PERIODE_DE_LENFANT_DE_MOINS_DE_5_ANS, null);
			msg.setButtonLabels(new String[] { FacturationEditor.OUI, FacturationEditor.NON });
			msg.open();
			rep = msg.getButtonSelected() == 0;

		}
		return rep;
	}

	public Department getCurrentDepartment() {
		return this.currentDepartment;
	}

	public Professionnal getCurrentProfessionnal() {
		return this.currentProfessionnal;
	}

	/**
	 * Opens the diagnostic search view with txtDiagnostic as its target control.
	 */
	@Override
	protected void openDiagnosticView() {
		BaseSearchView.openView(DiagnosticSearchView.class, this.txtDiagnostic);
	}

	/**
	 * Stores "isNotPharmacy" as the label's unkeyed data before opening the facility search on it;
	 * the "Dep" data read by fillCheckBoxSection is a separate keyed entry.
	 */
	@Override
	protected void btnSearchDepartmentSelected() {
		this.lblDepartementName.setData("isNotPharmacy");
		BaseSearchView.openView(FacilitySearchView.class, this.lblDepartementName);
	}

	/**
	 * Saves at once a log entry with the current login access, the time in milliseconds, the
	 * anchor name, the encounter reason and the action; load passes "Ouverture" and doSave passes
	 * "Sauvegarde".
	 */
	public void doLog(final String action) {
		final EditorLog editorLog = new EditorLog();
		editorLog.setAccessLog(DossierHibernatePlugin.getLogInAccessLog());
		editorLog.setDate(new Long(Calendar.getInstance().getTimeInMillis()));
		editorLog.setValue("Facturation dans \u00e9diteur rencontre: " + this.getEncounterAnchor().getName() + "(" + this.getEncounterAnchor().getEncounter().getReason() + ") " + " " + action);
		editorLog.save();
	}
}
