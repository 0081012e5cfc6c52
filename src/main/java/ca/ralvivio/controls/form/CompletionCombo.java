/*
 * Wraps an SWT Combo in a form-styled composite and keeps two lists: items holds every item added,
 * and shown mirrors the combo's current list so an index maps back to an item. A modify listener
 * refilters shown whenever the user changes the text. Every change the combo makes itself runs
 * under fromMe or settingText, so it skips that listener.
 */
package ca.ralvivio.controls.form;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.Messages;

/**
 * A combo that completes what is typed from its items: the list only keeps the items whose text
 * starts with the typed text (without regard to case or accents). fromMe is true while the combo
 * changes its own text or list, so that modify listeners can ignore those changes.
 */
public class CompletionCombo extends Composite {

	/**
	 * An item offered by a CompletionCombo, shown by its text.
	 */
	public interface ICompletionComboItem extends ca.ralvivio.ofys.data.middle.dataobjects.interfaces.ICompletionComboItem {
		public String getText();
	}

	/** names of the kinds of completion combos, by type number */
	public static final String[] COMBO_NAMES = new String[] {
			Messages.getString("CompletionCombo.VILLE"), //$NON-NLS-1$
			Messages.getString("CompletionCombo.PROVINCE"), //$NON-NLS-1$
			Messages.getString("CompletionCombo.PAYS"), //$NON-NLS-1$
			Messages.getString("CompletionCombo.CITOYENNETE") }; //$NON-NLS-1$

	/** true while the combo changes its own text or list */
	public boolean fromMe;

	/** true while setText puts a text, which the list does not filter on */
	private boolean settingText;

	/** the text the list was last filtered on or set to: a Modify event that finds it again filters nothing */
	private String filteredText = ""; //$NON-NLS-1$

	private final Combo combo;

	/**
	 * Every item added, in order; shown holds the ones the combo's list currently offers.
	 */
	private final List<ICompletionComboItem> items = new ArrayList<ICompletionComboItem>();

	/** the items shown in the list, in its order */
	private final List<ICompletionComboItem> shown = new ArrayList<ICompletionComboItem>();

	public CompletionCombo(Composite parent, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);
		FillLayout layout = new FillLayout();
		// The one-pixel margins leave room for the border paintBordersFor draws around the combo.
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		setLayout(layout);
		combo = new Combo(this, SWT.DROP_DOWN);
		toolkit.adapt(combo, true, true);
		toolkit.paintBordersFor(this);
		combo.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The last test skips a Modify event whose text the list is already filtered on.
				if (!fromMe && !settingText && !combo.getText().equals(filteredText)) {
					filter(combo.getText());
				}
			}
		});
	}

	/**
	 * Whether the item's text starts with the typed text, without regard to case or accents.
	 */
	static boolean matches(String itemText, String typed) {
		// Empty typed text matches every item, and a null text counts as empty; with "Montreal"
		// and "mon", "MONTREAL" starts with "MON".
		return normalize(itemText).startsWith(normalize(typed));
	}

	private static String normalize(String text) {
		return text == null ? "" : MaskedText.removeAccent(text).toUpperCase(); //$NON-NLS-1$
	}

	private void filter(String typed) {
		filteredText = typed;
		List<ICompletionComboItem> kept = new ArrayList<ICompletionComboItem>();
		for (ICompletionComboItem item : items) {
			if (matches(item.getText(), typed)) {
				kept.add(item);
			}
		}
		// The caret and selection are saved before the list is replaced and put back with the
		// typed text. Both run under fromMe, so neither write triggers filtering again.
		Point selection = combo.getSelection();
		showItems(kept);
		fromMe = true;
		try {
			combo.setText(typed);
			combo.setSelection(selection);
		} finally {
			fromMe = false;
		}
	}

	private void showItems(List<ICompletionComboItem> list) {
		shown.clear();
		shown.addAll(list);
		String[] texts = new String[list.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = list.get(i).getText();
		}
		// The previous value is restored rather than cleared, so a caller that already set fromMe
		// keeps it.
		boolean old = fromMe;
		fromMe = true;
		try {
			combo.setItems(texts);
		} finally {
			fromMe = old;
		}
	}

	/**
	 * Adds an item to the list.
	 */
	public void addItem(ICompletionComboItem item) {
		items.add(item);
		// The new item is shown even when the list is filtered, until the next filtering.
		shown.add(item);
		boolean old = fromMe;
		fromMe = true;
		try {
			combo.add(item.getText());
		} finally {
			fromMe = old;
		}
	}

	/**
	 * Removes every item and the text.
	 */
	public void clearCombo() {
		items.clear();
		shown.clear();
		boolean old = fromMe;
		fromMe = true;
		try {
			combo.removeAll();
			combo.setText(""); //$NON-NLS-1$
			// Cleared so that typing any text again, even the last one filtered on, filters.
			filteredText = ""; //$NON-NLS-1$
		} finally {
			fromMe = old;
		}
	}

	/**
	 * The selected item, else the item whose text is the text of the combo (null: none).
	 */
	public Object getSelectedItem() {
		int index = combo.getSelectionIndex();
		// The index points into shown, and the text must still be that item's, since the index can
		// outlive an edit of the text. Otherwise the trimmed text is looked up among all items.
		if (index >= 0 && index < shown.size() && shown.get(index).getText().equals(combo.getText())) {
			return shown.get(index);
		}
		return findItem(combo.getText().trim());
	}

	/**
	 * The item whose text is the given text, without regard to case (null: none).
	 */
	public Object findItem(String text) {
		for (ICompletionComboItem item : items) {
			// Among items whose texts differ only by case, the first added wins.
			if (item.getText() != null && item.getText().equalsIgnoreCase(text)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * The item at the index of the list.
	 */
	public ICompletionComboItem getItem(int index) {
		// The index is into the list as shown, which filtering may have shortened.
		return shown.get(index);
	}

	public int getSelectionIndex() {
		return combo.getSelectionIndex();
	}

	public void select(int index) {
		boolean old = fromMe;
		fromMe = true;
		try {
			// Selecting puts the item's text in the field; under fromMe that does not filter.
			combo.select(index);
		} finally {
			fromMe = old;
		}
	}

	public String getText() {
		return combo.getText();
	}

	/**
	 * Sets the text without filtering the list.
	 */
	public void setText(String text) {
		// The whole list comes back first, so the text set can be picked among all items.
		showItems(items);
		// the modify listeners see the new text as the caller's (setFromMe tells them otherwise)
		settingText = true;
		try {
			combo.setText(text == null ? "" : text); //$NON-NLS-1$
			// Storing the text makes a later Modify with the same text filter nothing.
			filteredText = combo.getText();
		} finally {
			settingText = false;
		}
	}

	public void setTextLimit(int limit) {
		combo.setTextLimit(limit);
	}

	public boolean isFromMe() {
		return fromMe;
	}

	/**
	 * Lets a caller hide its own changes from the listeners that check fromMe; the caller must set
	 * it back itself.
	 */
	public void setFromMe(boolean fromMe) {
		this.fromMe = fromMe;
	}

	public Combo getControl() {
		return combo;
	}

	public Combo getMyCombo() {
		return combo;
	}

	public boolean setFocus() {
		return combo.setFocus();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		combo.setEnabled(enabled);
	}

	public void addModifyListener(ModifyListener listener) {
		// These run after the filtering listener, which was registered first, and can test
		// isFromMe to ignore the combo's own changes.
		combo.addModifyListener(listener);
	}

	public void addSelectionListener(SelectionListener listener) {
		combo.addSelectionListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		combo.addKeyListener(listener);
	}

	public void addFocusListener(FocusListener listener) {
		combo.addFocusListener(listener);
	}
}
