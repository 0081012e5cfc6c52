/*
 * Combines IEditorDoLog logging with dirty tracking and four operations that each take an
 * IProgressMonitor; setElementToRefresh and getElementToRefresh carry an element as a plain Object
 * between the editor and its callers.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * What the toolbar actions, the trees and the search views ask of an editor of the program
 * (BaseEditor, BaseMultiEditor): save, cancel, refresh, delete and the element to refresh once it
 * is done.
 */
public interface IBaseEditor extends IEditorDoLog {
	public boolean isDirty();
	public void doSave(IProgressMonitor monitor);
	public void doCancel(IProgressMonitor monitor);
	public void doRefresh(IProgressMonitor monitor);
	public void doDelete(IProgressMonitor monitor);
	public void setOriginalDirty();
	public void refreshFont();
	public void setElementToRefresh(Object elementToRefresh);
	public Object getElementToRefresh();
}
