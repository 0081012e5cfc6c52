/*
 * Lists every stored web link from the DAO's findAll in an editable table. saveRecord hands one
 * record to saveOrUpdate, which inserts it when new and updates it otherwise.
 */
package ca.ralvivio.preferences.ui.weblink;

import ca.ralvivio.dossier.hibernate.WebLinks;
import ca.ralvivio.dossier.hibernate.base.BaseWebLinksDAO;
import ca.ralvivio.fmedx.editor.BaseRecordEditor;

import java.util.List;

/**
 * Editor of the web links (WebLinks); its input is their DAO.
 */
public class WebLinkEditor extends BaseRecordEditor {

	protected Class<?> getRecordClass() {
		return WebLinks.class;
	}

	protected List<?> loadRecords() {
		return BaseWebLinksDAO.getInstance().findAll();
	}

	protected void saveRecord(Object record) throws Exception {
		BaseWebLinksDAO.getInstance().saveOrUpdate((WebLinks) record);
	}
}
