/*
 * Extends the library combo with a filtered item list, a default selection and a way to change it
 * without firing events. setItems keeps in shown only the items the display predicate accepts and
 * passes that list to the base combo; contains and add work on the same list. Listeners are
 * wrapped when added, and the wrappers drop events while selectNoNotify or setTextNoNotify holds
 * the silent flag.
 */
package ca.ralvivio.ofys.ui.controls.form.combo;

import ca.ralvivio.ofys.ui.controls.IControl;
import ca.ralvivio.ofys.util.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The combo of objects of the library (see {@link ca.ralvivio.controls.ui.MyCombo}), showing only
 * the objects that its display predicate accepts, with a default selection and changes that its
 * listeners are not told of.
 */
public class MyCombo<T> extends ca.ralvivio.controls.ui.MyCombo<T> implements IControl {

	/**
	 * The items now in the combo after filtering, in display order; contains answers from this
	 * list, comparing with equals.
	 */
	private final List<T> shown = new ArrayList<T>();

	/**
	 * Null shows every item. A new predicate only takes effect on the next setItems call; items
	 * already shown stay as they are.
	 */
	private Predicate<T> displayPredicate;

	private T defaultSelection;

	/**
	 * Raised only while a silent change is under way; every listener added through addListener
	 * checks it before passing an event on.
	 */
	private boolean silent;

	public MyCombo(final Composite parent, final int style) {
		super(parent, style);
	}

	/**
	 * A combo drawn by the toolkit.
	 */
	public MyCombo(final Composite parent, final int style, final FormToolkit toolkit) {
		super(parent, style);
		toolkit.adapt(getControl(), true, true);
	}

	private Combo getCombo() {
		return (Combo) getControl();
	}

	/**
	 * Only the objects it accepts are shown by {@link #setItems(List)}.
	 */
	public void setDisplayPredicate(final Predicate<T> predicate) {
		this.displayPredicate = predicate;
	}

	@Override
	public void setItems(final List<T> list) {
		this.shown.clear();
		for (final T item : list) {
			if (this.displayPredicate == null || this.displayPredicate.evaluate(item)) {
				this.shown.add(item);
			}
		}
		super.setItems(this.shown);
	}

	public void setItems(final T[] items) {
		setItems(Arrays.asList(items));
	}

	/**
	 * @return true when the object is among those shown
	 */
	public boolean contains(final T item) {
		return this.shown.contains(item);
	}

	/**
	 * Shows one more object, at the end, whatever the display predicate says.
	 */
	public void add(final T item) {
		this.shown.add(item);
		super.setItems(new ArrayList<T>(this.shown));
	}

	public T getDefaultSelection() {
		return this.defaultSelection;
	}

	/**
	 * The object selected when none is: it is selected now if nothing is.
	 */
	public void setDefaultSelection(final T item) {
		this.defaultSelection = item;
		// A negative index means the combo has no selection, so a value already chosen is never
		// overridden by the default.
		if (getCombo().getSelectionIndex() < 0) {
			select(item);
		}
	}

	/**
	 * Selects the default selection, or nothing when there is none.
	 */
	public void selectNone() {
		select(this.defaultSelection);
	}

	/**
	 * Selects the object without telling the listeners.
	 */
	public void selectNoNotify(final T item) {
		this.silent = true;
		try {
			select(item);
		} finally {
			// Reset in finally so a select that throws cannot leave the combo muting its listeners
			// for good.
			this.silent = false;
		}
	}

	/**
	 * Puts the text in the combo without telling the listeners.
	 */
	public void setTextNoNotify(final String text) {
		this.silent = true;
		try {
			getCombo().setText(text == null ? "" : text); //$NON-NLS-1$
		} finally {
			this.silent = false;
		}
	}

	public String getText() {
		return getCombo().getText();
	}

	public void setTextLimit(final int limit) {
		getCombo().setTextLimit(limit);
	}

	public boolean setFocus() {
		return getCombo().setFocus();
	}

	/**
	 * The listener is not told of the changes made by {@link #selectNoNotify(Object)} and
	 * {@link #setTextNoNotify(String)}.
	 */
	@Override
	public void addListener(final int eventType, final Listener listener) {
		super.addListener(eventType, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				if (!MyCombo.this.silent) {
					listener.handleEvent(event);
				}
			}
		});
	}
}
