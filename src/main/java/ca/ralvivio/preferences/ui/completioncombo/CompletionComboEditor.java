/*
 * A record editor for the items behind one completion combo, chosen by the editor input's type.
 * The type indexes CLASSES, CompletionCombo.COMBO_NAMES and the switch in getDao. All three must
 * list cities, provinces, countries and citizenships in the same order.
 */
package ca.ralvivio.preferences.ui.completioncombo;

import ca.ralvivio.controls.form.CompletionCombo;
import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.hibernate.base._BaseRootDAO;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.List;

/**
 * Editor of the items of a completion combo, by its type (CompletionCombo.COMBO_NAMES): the
 * cities, provinces, countries or citizenships.
 */
public class CompletionComboEditor extends BaseRecordEditor {

	private static final Class<?>[] CLASSES = new Class<?>[] { City.class, Province.class, Country.class, Citizenship.class };

	private int getType() {
		return ((CompletionComboType) getEditorInput()).getType();
	}

	private _BaseRootDAO<?> getDao() {
		// Types 0 to 2 pick the city, province and country DAOs; any other type, 3 included, gets
		// the citizenship DAO.
		switch (getType()) {
		case 0:
			return BaseCityDAO.getInstance();
		case 1:
			return BaseProvinceDAO.getInstance();
		case 2:
			return BaseCountryDAO.getInstance();
		default:
			return BaseCitizenshipDAO.getInstance();
		}
	}

	public void createMyControl(org.eclipse.swt.widgets.Composite parent) {
		super.createMyControl(parent);
		// The tab title is the combo's name for this type, set after the base control exists.
		setPartName(CompletionCombo.COMBO_NAMES[getType()]);
	}

	protected Class<?> getRecordClass() {
		return CLASSES[getType()];
	}

	protected List<?> loadRecords() {
		return getDao().findAll();
	}

	protected void saveRecord(Object record) throws Exception {
		getDao().saveOrUpdate(record);
	}
}
