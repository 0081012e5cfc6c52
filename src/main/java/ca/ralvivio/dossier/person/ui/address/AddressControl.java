/*
 * Edits one person's addresses in a form section. createNewItem and editItem refill the city,
 * country and province combos from their DAOs, then load a new or selected Address into the
 * fields. btnSaveSelected validates a dirty address and saves any city, province or country that
 * has no id yet. It stores them as the new defaults when they differ, then either saves a new
 * address or calls updated() for an existing one. The inherited addressDirty, isNew and
 * isTableVisible flags tie these steps together, so editing must start through createNewItem or
 * editItem before a save or cancel.
 */
package ca.ralvivio.dossier.person.ui.address;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.ICompletionProposalListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.CompletionProposalType;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.lib.ICompletionEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.status.MultiStatus;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class AddressControl extends BaseAddressControl {

	private static final String ADRESSE =  Messages.getString("AddressControl.ADRESSE"); //$NON-NLS-1$

	private static final String AVERTISSEMENT =  Messages.getString("AddressControl.AVERTISSEMENT"); //$NON-NLS-1$

	private static final String PERSONNE_ADRESSE =  Messages.getString("AddressControl.PERSONNE_ADRESSE"); //$NON-NLS-1$

	public static final String NAME_SECTION = ADRESSE;

	public AddressControl(Composite parent, FormToolkit toolkit) {
		super(parent, toolkit);
	}

	/**
	 * The new Address is tied to currentPerson, and isNew makes the later save insert it rather
	 * than update it.
	 */
	protected void createNewItem() {
		// Créer une nouvelle addresse
		fillCombos();
		
		Address address= new Address();
		address.setPerson(currentPerson);
		setCurrentAddress(address);
		isNew = true;
	}

	/**
	 * The selected table item is cast to Address, so the list must hold Address objects. isNew
	 * false sends the save to updated().
	 */
	protected void editItem(ListTable.IListTableItem selection) {
		fillCombos();
		// Extraction de l'addresse
		setCurrentAddress((Address)selection);
		isNew = false;
	}
	
	private void setCurrentAddress(Address address) {
		currentAddress = address;
		showCurrentAddress();
		setFirstFocus();
	}

	/**
	 * City, country and province must be non-null because their names are read directly. The call
	 * (true,true) sets addressDirty to true, so a later save will validate.
	 */
	private void showCurrentAddress() {
		txtStreet.setText(currentAddress.getStreet());
		cmbCity.setText(currentAddress.getCity().getName());
		cmbCountry.setText(currentAddress.getCountry().getName());
		txtPostalCode.setText(currentAddress.getPostalCode());
		cmbProvince.setText(currentAddress.getProvince().getName());
		txtNote.setText(currentAddress.getNote());
		isTableVisible = false;
		oldFocusValue = null;
		setAddressDirty(true,true);
	}

	/**
	 * Acts only while the edit form is shown. (false,true) clears addressDirty before focus
	 * returns to the list.
	 */
	public void btnCancelSelected() {
		if (!isTableVisible) {
			setAddressDirty(false,true);
			switchFocus();
			isTableVisible = true;
			setModify(false);
		}
	}

	/**
	 * @param boolSwitch true pour revenir à la liste, false pour créer une nouvelle adresse
	 * @param flag
	 */
	public void btnSaveSelected(boolean boolSwitch, boolean flag) {
		// Nothing is saved unless the address is dirty, but setModify(true) still runs at the end.
		if (addressDirty) {
			if (validAddress()) {
				try {
					// Lookup values with a null id are saved first, so the default comparison
					// below can call intValue on every id.
					if (currentAddress.getCity().getId() == null) {
						((City)currentAddress.getCity()).save();
					}
					if (currentAddress.getProvince().getId() == null) {
						((Province)currentAddress.getProvince()).save();
					}
					if (currentAddress.getCountry().getId() == null) {
						((Country)currentAddress.getCountry()).save();
					}
					// Settings are written only when at least one id differs from its default. For
					// example, defaults 3/1/1 and a chosen city with id 7 are stored as 7/1/1.
					if ((currentAddress.getCity().getId().intValue() != villeDefaut) ||
						(currentAddress.getProvince().getId().intValue() != provDefaut) ||
						(currentAddress.getCountry().getId().intValue() != paysDefaut)) {
						villeDefaut = currentAddress.getCity().getId();
						provDefaut = currentAddress.getProvince().getId();
						paysDefaut = currentAddress.getCountry().getId();
						saveSettings();
					}
					
					if (isNew) {
						save(currentAddress);
					} else {
						 // La mise à jour se fait sur place
						updated();
					}
					// (true,false) marks the editor dirty while clearing addressDirty, so a
					// repeated save does nothing until the address changes again.
					setAddressDirty(true,false);

					if (boolSwitch) {
						switchFocus();
						isTableVisible = true;
					} else {
						createNewItem();
					}
				} catch (Exception e) {
					// A failure before the address is marked saved leaves addressDirty set. The
					// exception text is shown to the user.
					LibPlugin.log("Erreur",e); //$NON-NLS-1$
					MessageBox errBox = new MessageBox(getShell(), SWT.OK| SWT.ICON_ERROR);
					errBox.setText(AVERTISSEMENT);
					errBox.setMessage(e.toString());
					errBox.open();
				}
			} else {
				MessageBox msgBox = new MessageBox(getShell(), SWT.OK| SWT.ICON_WARNING);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(getErrors());
				msgBox.open();
			}
		}
		setModify(true);
	}

	@Override
	public void doSaveAddress() {
		// While editing, a clean address just returns to the list without any validation.
		if (!isTableVisible) {
			if (addressDirty) {
				btnSaveSelected(true, false);
			} else {
				switchFocus();
			}
		}
	}

	@Override
	protected void setAddressDirty(boolean value, boolean isTemp) {
		setDirty(value, isTemp);
		if (value && !isTemp) {
			addressDirty = false;
		} else {
			addressDirty = value;
		}
	}

	/**
	 * @return true si adresse valide
	 */
	@Override
	public boolean validAddress() {
		boolean valid = true;

		// A clean address is reported valid without checking, and szErrors then keeps its previous
		// value.
		if (addressDirty) {
			// Validation des informations saisies
			szErrors = new String();
			MultiStatus status = currentAddress.valid();
			if (!status.isOK()) {
				szErrors = szErrors.concat(currentAddress.getErrors());
				valid = false;
			}
			if (!valid) {
				// The heading message is prefixed, separated from the details by a carriage
				// return.
				szErrors = PERSONNE_ADRESSE + '\r' + szErrors;
			}
		}
		return valid;
	}

	/**
	 * @return erreurs de validation
	 */
	@Override
	public String getErrors() {
		return szErrors;
	}

	/**
	 * Remplir les combos
	 */
	@Override
	public void fillCombos() {
		// Villes
		City city;
		List<City> lstCity;
		// Each combo is cleared and refilled with only the active entries returned by findAll.
		cmbCity.clearCombo();
		lstCity = BaseCityDAO.getInstance().findAll();
		for (int i = 0; i < lstCity.size(); i++) {
			city = lstCity.get(i);
			if (city.isActive()) {
				cmbCity.addItem(city);
			}
		}

		Country country;
		List<Country> lstCountry;
		cmbCountry.clearCombo();
		lstCountry = BaseCountryDAO.getInstance().findAll();
		for (int i = 0; i < lstCountry.size(); i++) {
			country = lstCountry.get(i);
			if (country.isActive()) {
				cmbCountry.addItem(country);
			}
		}

		Province prov;
		List<Province> lstProv;
		cmbProvince.clearCombo();
		lstProv = BaseProvinceDAO.getInstance().findAll();
		for (int i = 0; i < lstProv.size(); i++) {
			prov = lstProv.get(i);
			if (prov.isActive()) {
				cmbProvince.addItem(prov);
			}
		}
	}

	public void addProposalListener(IProposalListener listener) {
		// The listener is kept so it can be re-attached after the proposal list is rebuilt.
		proposalListener = listener;
		txtNote.addProposalListener( listener );
	}
	
	@Override
	protected void btnEditCompletionProposalSelected( CompletionProposalType type ) {
		try {
			// The selected note text seeds the proposal type before the editor is opened by its id
			// and cast to ICompletionEditor.
			String text = txtNote.getStyledText().getSelectionText();
			type.setText( text );
			ICompletionEditor theEditor = (ICompletionEditor)ControlsPlugin.getDefault().openEditor( type, "ca.ralvivio.preferences.ui.contentassist.ContentAssistPreferencesEditor" );
			theEditor.addCompletionProposalListener(new ICompletionProposalListener() {
				
				public void proposalListChanged(List lstProposals) {
					// When the proposals change, the note's proposal list is replaced and the
					// stored listener is added again.
					txtNote.clearCompletionProposalList();
					txtNote.addCompletionProposals(lstProposals);
					txtNote.addProposalListener(proposalListener);					
				}
			});
		} catch (PartInitException e) {
			// A failure to open the editor is only logged.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public void setCurrentPerson(Person person) {
		// This must run before createNewItem, since new addresses are attached to currentPerson.
		// The person's addresses become the list content.
		currentPerson = person;
		setStatusList(currentPerson.getAddress());
		
		refreshList();
	}

	public void setFirstFocus() {
		txtStreet.setFocus();
	}
	
}
