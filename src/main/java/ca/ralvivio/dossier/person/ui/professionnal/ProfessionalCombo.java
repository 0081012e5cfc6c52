/*
 * Drop-down of professionals with auto-completion, filled from the plugin's professional list on
 * construction. Each entry shows its name, and entries whose person is flagged deleted are hidden.
 * Style bits can add a SOXBaseProfessionnal entry and an empty entry at the top of the list. fill
 * keeps the current selection or typed text, and the default selection, across reloads, and
 * getSelection turns the empty entry into null.
 */
package ca.ralvivio.dossier.person.ui.professionnal;

import ca.ralvivio.dossier.person.ui.PersonUiPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal;
import ca.ralvivio.ofys.ui.controls.form.combo.MyCombo;
import ca.ralvivio.ofys.util.Predicate;
import ca.ralvivio.ofys.util.ProviderAR;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ProfessionalCombo extends MyCombo<IProfessionnal> {

	private final boolean withSoEntry;
	
	private final boolean withEmptyEntry;
	
	private final static int STANDARD_TEXT_LIMIT = 100;

	public ProfessionalCombo(Composite parent,int style,FormToolkit toolkit) {
		super(parent, style, toolkit);
		// style flags: 0x2000 adds a "special other" entry, 0x8000 adds an empty entry
		withSoEntry = (style | 0x2000) == style;
		withEmptyEntry = (style | 0x8000) == style;
		setAutoComplete(true);
		setLabelProvider(new ProviderAR<IProfessionnal,String>() {
			@Override
			public String get(IProfessionnal prof) {
				// Shows the name, or an empty string when the professional or its getText result
				// is null.
				return prof != null &&  prof.getText() != null ? prof.getName() : "";
			}
		});
		setDisplayPredicate(new Predicate<IProfessionnal>() {
			@Override
			public boolean evaluate(IProfessionnal c) {
				// Hides an entry only when its person reports deleted as 1; a null person or a
				// null flag keeps it visible.
				if (c != null && c.getPerson() != null &&  c.getPerson().getIsDeleted() != null &&  c.getPerson().getIsDeleted().intValue() == 1) {
					return false;
				}
				return true;
			}
		});
		setTextLimit(STANDARD_TEXT_LIMIT);		
		fill();
	}
	
	protected void fill() {
		fill(PersonUiPlugin.getDefault().getProfessionnals());
	}

	protected void fill(List<IProfessionnal> professionals) {
		if (professionals != null) {
			IProfessionnal[] items = professionals.toArray(new IProfessionnal[professionals.size()]);
			String text = getText();
			IProfessionnal selection = getSelection();
			IProfessionnal defaultSelection = getDefaultSelection();
			// Swaps the stored default for the equal item from the new list, so the default refers
			// to an object that setItems actually puts in the combo.
			if (defaultSelection != null) {
				for ( IProfessionnal candidate : items) {
					if (defaultSelection.equals(candidate)) {
						defaultSelection = candidate;
						break;
					}
				}
				
			}
			SOXBaseProfessionnal so = null;
			// The SO entry is prepended first and the empty entry after it. With both flags, the
			// empty entry ends up at index 0 and the SO entry at index 1, ahead of the loaded
			// professionals.
			if (withSoEntry) {
				so = new SOXBaseProfessionnal();
				IProfessionnal[] temp = new IProfessionnal[items.length + 1];
				temp[0] = so;
				System.arraycopy(items, 0, temp, 1, items.length);
				items = temp;
			}
			NullXBaseProfessionnal snull = null;
			if (withEmptyEntry) {
				snull = new NullXBaseProfessionnal();
				IProfessionnal[] temp = new IProfessionnal[items.length + 1];
				temp[0] = snull;
				System.arraycopy(items, 0, temp, 1, items.length);
				items = temp;
			}
			setItems(items);
			// When no default matched, the SO entry wins over the empty entry, because the second
			// check then finds the default already set.
			if (withSoEntry && defaultSelection == null) {
				defaultSelection = so;
			}
			if (withEmptyEntry && defaultSelection == null) {
				defaultSelection = snull;
			}
			if (defaultSelection != null) {
				setDefaultSelection(defaultSelection);
			}
			if (selection != null) { // don't notify because we replenish a combo already filled but adding more items. This selection is already validated.
				selectNoNotify(selection);
			} else {
				// With no prior selection, the earlier typed text is restored, also without
				// notification.
				setTextNoNotify(text);
			}
		}
	}
	
	@Override
	public IProfessionnal getSelection() {
		IProfessionnal selection = super.getSelection();
		// The empty entry counts as no selection, so callers get null instead of the placeholder.
		if (selection instanceof NullXBaseProfessionnal) {
			return null;
		}
		return selection;
	}
	
	@Override
	public void select(IProfessionnal item) {
		// An item not yet in the list is added first, so selecting a professional that was never
		// loaded still succeeds.
		if (contains(item)) {
			super.select(item);
		} else {
			add(item);
			super.select(item);
		}
	}
	
}
