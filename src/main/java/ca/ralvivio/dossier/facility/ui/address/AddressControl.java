/*
 * Shows and checks the address fields of one facility, which setCurrentFacility stores and copies
 * into the text fields and combos. Validation and error text come from the facility itself. Dirty
 * changes go to the registered edition listeners and are recorded in addressDirty, which
 * FacilityEditor reads when saving.
 */
package ca.ralvivio.dossier.facility.ui.address;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AddressControl extends BaseAddressControl {

	public AddressControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	protected void setDirty(boolean value, boolean isTemp) {
		// Listeners are notified in the order they were added; with none added, nothing happens.
		if (lstListener != null)
			for (int i = 0; i < lstListener.size(); i++)
				((IEditionListener) lstListener.get(i)).editionStateChanged(value, isTemp);
	}

	public void addEditionListener(IEditionListener listener) {
		// The list is created on the first registration; a listener added twice is notified twice.
		if (lstListener == null)
			lstListener = new ArrayList<IEditionListener>();
		lstListener.add(listener);
	}

	@Override
	protected void setAddressDirty(boolean value, boolean isTemp) {
		// Listeners are notified before the flag changes.
		setDirty(value, isTemp);
		addressDirty = value;
	}

	@Override
	public void showCurrentAddress() {
		txtNoTel.setText(currentHealthCareFacility.getPhonenumber1());
		txtNoTel2.setText(currentHealthCareFacility.getPhonenumber2());
		txtPostalCode.setText(currentHealthCareFacility.getPostalCode());
		txtStreet.setText(currentHealthCareFacility.getStreet());
		// Text fields take the facility values as they are; a combo shows empty text when the
		// related entity is null.
		cmbCountry.setText((currentHealthCareFacility.getCountry() == null) ? "" : currentHealthCareFacility //$NON-NLS-1$
				.getCountry().getName());
		cmbCity.setText((currentHealthCareFacility.getCity() == null) ? "" : currentHealthCareFacility.getCity() //$NON-NLS-1$
				.getName());
		cmbProvince.setText((currentHealthCareFacility.getProvince() == null) ? "" : currentHealthCareFacility //$NON-NLS-1$
				.getProvince().getName());

	}

	public boolean validAdress() {
		return currentHealthCareFacility.validAddress();

	}

	public String getErrors() {
		return currentHealthCareFacility.getErrorAddress();
	}

	@Override
	public void fillCombos() {
		// Each combo is cleared, then refilled with only the active rows from findAll, so calling
		// again does not duplicate items and inactive entries can't be chosen.
		cmbCity.clearCombo();
		List lst = BaseCityDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			City city = (City) lst.get(i);
			if (city.isActive())
				cmbCity.addItem(city);
		}

		cmbCountry.clearCombo();
		lst = BaseCountryDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			Country country = (Country) lst.get(i);
			if (country.isActive())
				cmbCountry.addItem(country);
		}

		cmbProvince.clearCombo();
		lst = BaseProvinceDAO.getInstance().findAll();
		for (int i = 0; i < lst.size(); i++) {
			Province province = (Province) lst.get(i);
			if (province.isActive())
				cmbProvince.addItem(province);
		}

	}

	public void setFirstFocus() {
		txtStreet.setFocus();
	}

	/**
	 * Must run before showCurrentAddress, validAdress or getErrors, which all read the stored
	 * facility.
	 */
	public void setCurrentFacility(HealthCareFacility currentFacility) {
		currentHealthCareFacility = currentFacility;
		showCurrentAddress();

	}
}
