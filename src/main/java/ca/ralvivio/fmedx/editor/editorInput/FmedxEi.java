/*
 * Carries what one editor needs: a display name, the editor id, the mapped record class and its
 * DAO, plus an optional line class and line DAO. Subclasses fix these values in a private
 * constructor and expose one instance, and the editors read the values back through the getters.
 * Every field is final, so an input never changes after it is built.
 */
package ca.ralvivio.fmedx.editor.editorInput;

import ca.ralvivio.dossier.hibernate.base._BaseRootDAO;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**
 * Input of an fmedx editor: the records of one mapped class read and written through its DAO,
 * with, for a header class, the class and DAO of its lines (linked by fkidc to the header's
 * pkidc). Each input is a single instance, so the workbench opens one editor per input.
 */
public abstract class FmedxEi implements IEditorInput {

	private final String name;

	private final String editorId;

	private final Class<?> recordClass;

	private final _BaseRootDAO<?> dao;

	private final Class<?> lineClass;

	private final _BaseRootDAO<?> lineDao;

	protected FmedxEi(String name, String editorId, Class<?> recordClass, _BaseRootDAO<?> dao) {
		// Inputs without lines pass null for both values, so getLineClass and getLineDao return
		// null for them.
		this(name, editorId, recordClass, dao, null, null);
	}

	protected FmedxEi(String name, String editorId, Class<?> recordClass, _BaseRootDAO<?> dao, Class<?> lineClass, _BaseRootDAO<?> lineDao) {
		this.name = name;
		this.editorId = editorId;
		this.recordClass = recordClass;
		this.dao = dao;
		this.lineClass = lineClass;
		this.lineDao = lineDao;
	}

	/**
	 * The id of the editor that shows this input.
	 */
	public String getEditorId() {
		return editorId;
	}

	public Class<?> getRecordClass() {
		return recordClass;
	}

	public _BaseRootDAO<?> getDao() {
		return dao;
	}

	public Class<?> getLineClass() {
		return lineClass;
	}

	public _BaseRootDAO<?> getLineDao() {
		return lineDao;
	}

	/**
	 * Returning false keeps the workbench from listing this input among recently opened editors.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * The same name also serves as the tool tip text.
	 */
	public String getName() {
		return name;
	}

	/**
	 * With no persistable element, an editor open on this input is not restored when the workbench
	 * restarts.
	 */
	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return name;
	}

	/**
	 * No adapter is offered for any type.
	 */
	public <T> T getAdapter(Class<T> adapter) {
		return null;
	}
}
