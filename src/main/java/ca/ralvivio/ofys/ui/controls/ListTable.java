/*
 * Extends the library's list table only to pass its constructor through and to declare the typed
 * listener of changes to the table's objects.
 */
package ca.ralvivio.ofys.ui.controls;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The list table of the library (see {@link ca.ralvivio.controls.ListTable}), with the listener of
 * the changes made to the objects of a typed list.
 */
public abstract class ListTable extends ca.ralvivio.controls.ListTable {

	/**
	 * Told of each change made through the table to its list of objects: the list before and after
	 * the change and the object changed.
	 */
	public interface IListTableModificationListener<T> {

		/**
		 * saved, updated and deleted receive the list before and after the change along with the
		 * object; orderUpdated receives only the object.
		 */
		void saved(List<T> lstBefore, List<T> lstAfter, T dataObject);

		void updated(List<T> lstBefore, List<T> lstAfter, T dataObject);

		void orderUpdated(T dataObject);

		void deleted(List<T> lstBefore, List<T> lstAfter, T dataObject);
	}

	public ListTable(final Composite parent, final FormToolkit toolkit, final int style) {
		super(parent, toolkit, style);
	}
}
