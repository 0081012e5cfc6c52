/*
 * Implements the hooks of BaseRecordEditor through the editor input, which must be an FmedxEi, and
 * reaches bean properties by name through java.beans introspection rather than through typed
 * calls.
 */
package ca.ralvivio.fmedx.editor;

import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.fmedx.editor.editorInput.FmedxEi;

import java.beans.PropertyDescriptor;
import java.util.List;

/**
 * Editor of the records of an FmedxEi, read and written through the input's DAOs. A header's
 * lines are those whose fkidc is the header's pkidc; a new record or line gets its pkidc from the
 * fmedx id counters.
 */
public abstract class FmedxRecordEditor extends BaseRecordEditor {

	private static final String PKIDC = "pkidc"; //$NON-NLS-1$

	private static final String FKIDC = "fkidc"; //$NON-NLS-1$

	protected FmedxEi getEi() {
		return (FmedxEi) getEditorInput();
	}

	protected Class<?> getRecordClass() {
		return getEi().getRecordClass();
	}

	protected List<?> loadRecords() {
		return getEi().getDao().findAll();
	}

	protected void saveRecord(Object record) throws Exception {
		getEi().getDao().saveOrUpdate(record);
	}

	protected Object newRecord() throws Exception {
		Object record = super.newRecord();
		setNewKey(record);
		return record;
	}

	protected Class<?> getLineClass() {
		return getEi().getLineClass();
	}

	protected List<?> loadLines(Object record) {
		// A header without a readable pkidc property makes property throw IllegalArgumentException
		// here.
		return getEi().getLineDao().findFiltered(new String[] { FKIDC }, new Object[] { property(record, PKIDC) });
	}

	protected void saveLine(Object line) throws Exception {
		getEi().getLineDao().saveOrUpdate(line);
	}

	protected Object newLine(Object record) throws Exception {
		Object line = getLineClass().getConstructor().newInstance();
		setNewKey(line);
		// The line first gets its own new key, then points at its header by taking the header's
		// pkidc as its fkidc.
		new PropertyDescriptor(FKIDC, line.getClass()).getWriteMethod().invoke(line, property(record, PKIDC));
		return line;
	}

	/**
	 * Gives a new record whose class has a text pkidc the next id of its table.
	 */
	private static void setNewKey(Object record) throws Exception {
		PropertyDescriptor pd;
		try {
			// A class with no pkidc property gets no key: the introspection fails and the record
			// is left as it was made.
			pd = new PropertyDescriptor(PKIDC, record.getClass());
		} catch (java.beans.IntrospectionException e) {
			return;
		}
		// Only a String key is filled; other key types are left unset here. The table name is the
		// upper-cased simple class name, so a Cod_oto_c draws its id from COD_OTO_C.
		if (pd.getPropertyType() == String.class) {
			pd.getWriteMethod().invoke(record, FmedxBaseDAO.getInstance().getNewId(record.getClass().getSimpleName().toUpperCase(), 10));
		}
	}

	/**
	 * Any failure, whether a missing property, a missing getter or a getter that throws, comes
	 * back as an IllegalArgumentException carrying the property name.
	 */
	private static Object property(Object record, String name) {
		try {
			return new PropertyDescriptor(name, record.getClass()).getReadMethod().invoke(record);
		} catch (Exception e) {
			throw new IllegalArgumentException(name, e);
		}
	}
}
