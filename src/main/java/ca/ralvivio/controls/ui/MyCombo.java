/*
 * Keeps a list of T in step with the labels of an SWT Combo, so that after refresh, index i of the
 * combo is items.get(i). The modify listener completes typed text: when no item is selected, it
 * finds the first match, selects it and highlights the added suffix. The updating flag marks
 * changes made by this class itself, so refresh, select and the completion do not start another
 * completion. getSelection maps the combo index back to an item, or else resolves the typed text.
 */
package ca.ralvivio.controls.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/**
 * A combo of objects of type T, shown by the label provider. A typed text designates the first
 * item that the search predicate accepts for it (by default: whose label starts with the text,
 * without regard to case); with auto-completion, typing selects that item at once.
 */
public class MyCombo<T> {

	/**
	 * Whether an item answers a typed text.
	 */
	public interface SearchPredicate<T> {
		public boolean evaluate(String text, T item);
	}

	private final Combo combo;

	private final List<T> items = new ArrayList<T>();

	private ca.ralvivio.ofys.util.ProviderAR<T, String> labelProvider;

	private SearchPredicate<T> searchPredicate;

	private boolean autoComplete = true;

	/**
	 * True only while this class itself changes the combo.
	 */
	private boolean updating;

	public MyCombo(Composite parent, int style) {
		combo = new Combo(parent, style);
		combo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// A selection index below zero means the text was typed rather than picked from
				// the list.
				if (autoComplete && !updating && combo.getSelectionIndex() < 0) {
					T found = find(combo.getText());
					if (found != null) {
						updating = true;
						try {
							int length = combo.getText().length();
							combo.select(items.indexOf(found));
							// With items "Montreal" and "Moncton", typing "mon" selects "Montreal"
							// and highlights positions 3 to 8, so the next keystroke replaces the
							// suggested ending.
							combo.setSelection(new org.eclipse.swt.graphics.Point(length, combo.getText().length()));
						} finally {
							updating = false;
						}
					}
				}
			}
		});
	}

	public void setLabelProvider(ca.ralvivio.ofys.util.ProviderAR<T, String> labelProvider) {
		this.labelProvider = labelProvider;
		refresh();
	}

	public void setSearchPredicate(SearchPredicate<T> searchPredicate) {
		this.searchPredicate = searchPredicate;
	}

	public void setAutoComplete(boolean autoComplete) {
		this.autoComplete = autoComplete;
	}

	String labelOf(T item) {
		// Without a provider, String.valueOf is used, which gives "null" for a null item.
		return labelProvider == null ? String.valueOf(item) : labelProvider.get(item);
	}

	/**
	 * The first item that the search predicate (else the start of its label) accepts for the text.
	 */
	T find(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		for (T item : items) {
			if (searchPredicate != null ? searchPredicate.evaluate(text, item)
					: labelOf(item).toUpperCase().startsWith(text.toUpperCase())) {
				return item;
			}
		}
		return null;
	}

	public void setItems(List<T> list) {
		items.clear();
		items.addAll(list);
		refresh();
	}

	private void refresh() {
		String[] labels = new String[items.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = labelOf(items.get(i));
		}
		// The old index is selected again only if it still fits the new labels; otherwise the
		// combo has no selection.
		int index = combo.getSelectionIndex();
		updating = true;
		try {
			combo.setItems(labels);
			if (index >= 0 && index < labels.length) {
				combo.select(index);
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * Selects the item (null: none).
	 */
	public void select(T item) {
		updating = true;
		try {
			int index = items.indexOf(item);
			if (index < 0) {
				// When the item is not found, as with null, both the selection and the text are
				// cleared.
				combo.deselectAll();
				combo.setText(""); //$NON-NLS-1$
			} else {
				combo.select(index);
			}
		} finally {
			updating = false;
		}
	}

	/**
	 * @return the item selected, else the one the typed text designates, else null
	 */
	public T getSelection() {
		int index = combo.getSelectionIndex();
		if (index >= 0 && index < items.size()) {
			return items.get(index);
		}
		// With auto-completion off, a typed prefix still resolves to its first match here.
		return find(combo.getText());
	}

	public void addListener(int eventType, Listener listener) {
		combo.addListener(eventType, listener);
	}

	public void setEnabled(boolean enabled) {
		combo.setEnabled(enabled);
	}

	public Control getControl() {
		return combo;
	}
}
