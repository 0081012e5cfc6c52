/*
 * Binds a professional's billing settings and billing-number sequence to form widgets and writes
 * them back. setCurrentProfessionnal loads the billing record, creating one if the professional
 * has none, and the sequence record, then pushes both into the widgets. fillCombos fills each
 * combo together with a parallel list in the same order, so a combo index equals a list index;
 * showCurrentProfessionnalFacturation relies on those lists to pick selections. Validation gathers
 * the messages of both records into szErrors. Dirty-state changes reach listeners registered
 * through addEditionListener.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.ProfessionnalFacturation;
import ca.ralvivio.dossier.hibernate.base.BaseBillingNoProfessionnalSeqDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Groupe;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseGroupeDAO;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_pDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This class represent the professionnal facturation view form
 * 
 * 
 */
public class ProfessionnalFacturationControl extends
		BaseProfessionnalFacturationControl {

	/**
	 * Initialize the form
	 * 
	 * @param parent -
	 *            the parent control
	 * @param toolkit -
	 *            the toolkit
	 */
	public ProfessionnalFacturationControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	/**
	 * Notify the listeners of the edition state
	 */
	protected void setDirty(boolean value, boolean isTemp) {
		// Each registered listener receives the same value and isTemp flags, in the order the
		// listeners were added.
		for (int i = 0; i < lstListener.size(); i++) {
			lstListener.get(i).editionStateChanged(value,
					isTemp);
		}
	}

	/**
	 * To add a listener
	 * 
	 * @param listener -
	 *            the listener to add
	 */
	public void addEditionListener(IEditionListener listener) {
		// The list is created on the first registration. Duplicates are not filtered, so a
		// listener added twice is notified twice.
		if (lstListener == null) {
			lstListener = new ArrayList<IEditionListener>();
		}
		lstListener.add(listener);
	}

	/*
	 * (non-Javadoc)
	 * @see ca.ralvivio.dossier.person.ui.professionnal.BaseProfessionnalFacturationControl#setProfessionnalFacturationDirty(boolean, boolean)
	 */
	@Override
	protected void setProfessionnalFacturationDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
	}

	/**
	 * Compares trimmed keys and returns the first match, or -1 for a null pk or no match; for
	 * example, pk "A1 " matches a pkidc of " A1" stored at position 3 and gives 3.
	 */
	private int getAutomaticModifiersIndexByPk(String pk) {
		int index = -1;
		if (pk == null) {
			return index;
		}
		for (int i = 0; i < lstAutomaticModifiers.size(); i++) {
			if (lstAutomaticModifiers.get(i).getPkidc().trim().equals(
				pk.trim())) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Show the professionnalFacturation on the form
	 * 
	 */
	@Override
	public void showCurrentProfessionnalFacturation() {
		txtMultiplicationFactor.setText(currentProfessionnalFacturation
			.getMultiplicationFactor().toString());
		cmbRemunerationType.select(currentProfessionnalFacturation
			.getRemunerationType());
		txtSpecialTreatment.setText(currentProfessionnalFacturation
			.getSpecialTreatment());
		txtParticularSituation.setText(currentProfessionnalFacturation
			.getParticularSituation());
		txtProfessionnalCharge.setText(currentProfessionnalFacturation
			.getProfessionnalCharge().toString());
		txtAdditionnalCharge.setText(currentProfessionnalFacturation
			.getAdditionnalCharge().toString());
		chkAutomaticWeekendModifier.setSelection(currentProfessionnalFacturation
			.getAutomaticInputWeekendModifier().intValue() == 1);
		chkMandatoryDiagnostic.setSelection(currentProfessionnalFacturation
			.getMandatoryDiagnostic().intValue() == 1);
		// The code is reloaded by its key and located with indexOf, which relies on equals. When
		// it is absent, -1 is passed, and SWT ignores out-of-range indexes, so the combo keeps its
		// previous selection.
		cmbAutomaticCode
			.select(lstAutomaticCodes
				.indexOf(BaseCod_oto_pDAO
					.getInstance()
					.get(currentProfessionnalFacturation.getAutomaticCode())));
		// Unlike the code combo, the modifier is matched by trimmed key string rather than by
		// entity equality.
		cmbAutomaticModifier.select(getAutomaticModifiersIndexByPk(currentProfessionnalFacturation
			.getAutomaticModifier()));
		// A null value is shown as empty text. The same rule applies to the other optional number
		// fields below.
		txtNoAgenceRamq.setText(currentProfessionnalFacturation
			.getNoAgenceRamq() != null ? currentProfessionnalFacturation
			.getNoAgenceRamq() : new String());
		cmbNoGroup.select(lstNoGroup.indexOf(BaseGroupeDAO.getInstance().get(
			currentProfessionnalFacturation.getNoGroup())));

		chkAlwaysUseGroup.setSelection(currentProfessionnalFacturation.getAlwaysUseGroup()
			.intValue() == 1);
		txtNoGroupNB.setText(currentProfessionnalFacturation
			.getNoGroupNB() != null ? currentProfessionnalFacturation
			.getNoGroupNB() : new String());
		txtNoBillingNB.setText(currentProfessionnalFacturation
			.getNoBillingNB() != null ? currentProfessionnalFacturation
			.getNoBillingNB() : new String());
		txtNoBillingNBOutOfProvince
			.setText(currentProfessionnalFacturation
				.getNoBillingNBOutOfProvince() != null ? currentProfessionnalFacturation
				.getNoBillingNBOutOfProvince()
				: new String());
		// Concatenating with "" turns whatever the sequence returns into text; a null value
		// becomes an empty field.
		txtNoBillingNBSeq
			.setText("" + (billingNoProfessionnalSeq.getNoBilling() != null ? billingNoProfessionnalSeq.getNoBilling() : new String())); //$NON-NLS-1$
		txtNoBillingNBOutOfProvinceSeq
			.setText("" + (billingNoProfessionnalSeq.getNoBillingOutOfProvince() != null ? billingNoProfessionnalSeq.getNoBillingOutOfProvince() : new String())); //$NON-NLS-1$
	}

	/**
	 * To save the professionnalFacturation data to the database
	 */
	@Override
	public void doSaveProfessionnalFacturation() {
		try {
			// Failures are only logged. Because setProfessionnalFacturationDirty is then skipped,
			// listeners are not told that the form is clean.
			currentProfessionnalFacturation.save();
			setProfessionnalFacturationDirty(false, false);
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * To save the billingNoProfessionnalSeq data to the database
	 */
	public void doSaveBillingNoProfessionnalSeq() {
		try {
			// Unlike the billing-record save, this save sends no dirty notification to listeners.
			billingNoProfessionnalSeq.save();
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/*
	 * (non-Javadoc)
	 * @see ca.ralvivio.dossier.person.ui.professionnal.BaseProfessionnalFacturationControl#validProfessionnalFacturation()
	 */
	@Override
	public boolean validProfessionnalFacturation() {
		boolean valid = true;
		// Messages are reset on every call. Both records are always checked, so when both fail,
		// getErrors returns the billing-record messages followed by the sequence messages.
		szErrors = new String();
		MultiStatus s1 = currentProfessionnalFacturation.valid();
		if (!s1.isOK()) {
			szErrors = szErrors
				.concat(currentProfessionnalFacturation.getErrors());
			valid = false;
		}
		MultiStatus s2 = billingNoProfessionnalSeq.valid();
		if (!s2.isOK()) {
			szErrors = szErrors.concat(billingNoProfessionnalSeq.getErrors());
			valid = false;
		}
		return valid;
	}

	/**
	 * To get the validation messages
	 * 
	 * @return the validation messages
	 */
	@Override
	public String getErrors() {
		return szErrors;
	}

	/**
	 * This funtions is to fill the combos values
	 */
	@Override
	protected void fillCombos() {
		cmbAutomaticCode.removeAll();
		lstAutomaticCodes.clear();
		// The list is raw, so each element is cast. The cast fails at runtime if the data access
		// object returns another type.
		List lst = BaseCod_oto_pDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			lstAutomaticCodes.add((Cod_oto_p) lst.get(i));
			cmbAutomaticCode.add(((Cod_oto_p) lst.get(i)).getDescrip());
		}
		cmbAutomaticModifier.removeAll();
		lstAutomaticModifiers.clear();
		lst = BaseModif_oto_pDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			lstAutomaticModifiers.add((Modif_oto_p) lst.get(i));
			cmbAutomaticModifier.add(((Modif_oto_p) lst.get(i)).getDescrip());
		}
		cmbNoGroup.removeAll();
		lstNoGroup.clear();
		lst = BaseGroupeDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			lstNoGroup.add((Groupe) lst.get(i));
			// Each entry reads as "numero : descrip"; lstNoGroup keeps the matching Groupe at the
			// same index.
			cmbNoGroup.add(((Groupe) lst.get(i)).getNumero() + " : " //$NON-NLS-1$
				+ ((Groupe) lst.get(i)).getDescrip());
		}
	}

	public void setCurrentProfessionnal(Professionnal professionnal) {
		currentProfessionnal = professionnal;
		currentProfessionnalFacturation = professionnal
			.getProfessionnalFacturation();
		// The sequence is fetched for this professional before the null check below, so it does
		// not depend on whether a billing record already exists.
		billingNoProfessionnalSeq = BaseBillingNoProfessionnalSeqDAO
			.getInstance().getBillingNoProfessionnalSeq(professionnal);
		// A professional without billing data receives a new empty record, attached to the
		// professional, so the form always has an object to show and edit.
		if (currentProfessionnalFacturation == null) {
			currentProfessionnalFacturation = new ProfessionnalFacturation();
			currentProfessionnal
				.setProfessionnalFacturation(currentProfessionnalFacturation);
		}
		showCurrentProfessionnalFacturation();

	}

	/**
	 * May return the record created in setCurrentProfessionnal rather than one that was loaded.
	 */
	public ProfessionnalFacturation getCurrentProfessionnalFacturation() {
		return currentProfessionnalFacturation;

	}
}
