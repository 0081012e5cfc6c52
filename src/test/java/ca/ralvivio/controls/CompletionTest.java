/*
 * Exercises text completion in AssistText, AssistantCompletionChoice and CompletionCombo on real
 * SWT widgets, using the shell and display of SwtTestSupport. Filtering and substitution are
 * called directly. Keyboard behaviour is driven either by notifyListeners on a widget or, where
 * the order of native events matters, by display.post followed by running the event loop for a set
 * time.
 */
package ca.ralvivio.controls;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

import ca.ralvivio.controls.form.CompletionCombo;

public class CompletionTest extends SwtTestSupport {

	/**
	 * A proposal's first string is the name matched against the typed word; the second is the text
	 * that replaces it.
	 */
	private static ICompletionProposalHibernate proposal(final String name, final String result) {
		return new ICompletionProposalHibernate() {
			public String[] getCompletionProposalStrings() {
				return new String[] { name, result };
			}
		};
	}

	private static CompletionCombo.ICompletionComboItem item(final String text) {
		return new CompletionCombo.ICompletionComboItem() {
			public String getText() {
				return text;
			}
		};
	}

	@Test
	public void proposalsAreThoseWhoseNameStartsWithTheWord() {
		// Matching ignores case and accents: "F" keeps Fièvre and fracture, "fiev" finds Fièvre,
		// and an empty word keeps all three.
		List<ICompletionProposalHibernate> proposals = Arrays.asList(proposal("Fièvre", "fièvre depuis ${0}"),
				proposal("fracture", "fracture du poignet"), proposal("toux", "toux sèche"));
		assertEquals(2, AssistText.filter(proposals, "F").size());
		assertEquals("fracture", AssistText.filter(proposals, "FRA").get(0).getCompletionProposalStrings()[0]);
		assertEquals("Fièvre", AssistText.filter(proposals, "fiev").get(0).getCompletionProposalStrings()[0]);
		assertEquals(3, AssistText.filter(proposals, "").size());
		// wordBefore takes the word that ends at the offset; offset 7 is the end of "une fra".
		assertEquals("fra", AssistText.wordBefore("une fra", 7));
	}

	@Test
	public void acceptedTextGetsItsVariablesAndChoices() {
		AssistText text = new AssistText(shell, null);
		text.addProposalListener(new IProposalListener() {
			public String variableDetected(int variableID) {
				return variableID == 0 ? "DUPONT" : "?";
			}
		});
		// ${0} gets the listener's answer for id 0, and ${3} gets its answer "?".
		assertEquals("M. DUPONT, ?", text.replaceVariables("M. ${0}, ${3}"));
		Map<String, String> values = new LinkedHashMap<String, String>();
		values.put("cote", "gauche");
		// Named placeholders are filled from the map. choices keeps, in order, the results of the
		// proposals whose name starts with the given name, so "autre" is left out.
		assertEquals("fracture gauche", AssistantCompletionChoice.fill("fracture ${cote}", values));
		List<String> choices = AssistantCompletionChoice.choices(Arrays.asList(proposal("cote1", "gauche"),
				proposal("cote2", "droit"), proposal("autre", "x")), "cote");
		assertEquals(Arrays.asList("gauche", "droit"), choices);
	}

	@Test
	public void enterInTheProposalListReplacesTheWordTyped() {
		AssistText text = new AssistText(shell, null);
		text.addCompletionProposals(Arrays.asList(proposal("fièvre", "fièvre depuis hier")));
		shell.open();
		text.setText("toux, fie");
		// Offset 9 is the end of "toux, fie", so the word replaced is "fie" and the text before it
		// stays.
		text.getStyledText().setCaretOffset(9);
		text.showPossibleCompletions();
		Event enter = new Event();
		enter.character = SWT.CR;
		enter.keyCode = SWT.CR;
		// Enter goes straight to the StyledText's listeners while the proposal list is open.
		text.getStyledText().notifyListeners(SWT.KeyDown, enter);
		assertEquals("toux, fièvre depuis hier", text.getText());
	}

	@Test
	public void comboKeepsTheItemsThatStartWithTheTypedText() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			CompletionCombo cities = new CompletionCombo(shell, toolkit);
			for (String city : new String[] { "Montréal", "Montmagny", "Laval", "Québec" }) {
				cities.addItem(item(city));
			}
			Combo combo = cities.getControl();
			// Setting the text keeps only the items that start with it, ignoring case, and leaves
			// the typed text as it is. "queb" matching "Québec" shows that accents are ignored
			// too.
			combo.setText("mont");
			assertArrayEquals(new String[] { "Montréal", "Montmagny" }, combo.getItems());
			assertEquals("mont", cities.getText());
			combo.setText("queb");
			assertArrayEquals(new String[] { "Québec" }, combo.getItems());
			// Setting an item's text in another case selects that item, and the list again holds
			// all four items.
			cities.setText("LAVAL");
			assertEquals("Laval", ((CompletionCombo.ICompletionComboItem) cities.getSelectedItem()).getText());
			List<String> all = new ArrayList<String>(Arrays.asList(combo.getItems()));
			assertEquals(4, all.size());
		} finally {
			toolkit.dispose();
		}
	}

	@Test
	public void aWordTypedKeyByKeyKeepsAllItsKeys() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			CompletionCombo cities = new CompletionCombo(shell, toolkit);
			cities.addItem(item("Montréal"));
			cities.addItem(item("Laval"));
			shell.setLayout(new FillLayout());
			shell.open();
			// the window takes the keyboard, as a user's click on it does
			shell.forceActive();
			// Lets the activation events reach the shell before any key is posted.
			dispatch(300);
			cities.setFocus();
			// the keys as the keyboard gives them, one by one: the first one matches Laval
			for (char c : "longueuil".toCharArray())
				typeKey(c, 100);
			// The first key matches Laval and changes the list; the text must still hold every
			// key, even though no item matches "longueuil".
			assertEquals("longueuil", cities.getText());
		} finally {
			toolkit.dispose();
		}
	}

	@Test
	public void comboSetByARefreshDuringAKeyDoesNotFilterItselfForever() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			final CompletionCombo cities = new CompletionCombo(shell, toolkit);
			cities.addItem(item("Montréal"));
			cities.addItem(item("Laval"));
			cities.setText("Laval");
			// An array, so that the lambda can increment it.
			final int[] modifies = { 0 };
			// the display runs its pending events in one loop: end it if they never end
			cities.addModifyListener(e -> {
				// More than 1000 modify events means the combo keeps changing itself; the error
				// ends the dispatch loop below.
				if (++modifies[0] > 1000)
					throw new AssertionError("the combo filters itself forever");
			});
			// A separate control holds the focus, so the key goes to it and not to the combo.
			Canvas focused = new Canvas(shell, SWT.NONE);
			shell.setLayout(new FillLayout());
			shell.open();
			focused.forceFocus();
			// a key (as ctrl+s) refreshes the combo, then runs the display's events, as a refused save does
			focused.addListener(SWT.KeyDown, e -> {
				cities.setText("Montréal");
				// Runs every pending event inside the key handler, so the events caused by setText
				// are handled before the handler returns.
				while (display.readAndDispatch()) {
				}
			});
			typeKey('s', 1000);
			// The combo keeps the refreshed text and lists both items, not a list filtered down to
			// Montréal alone.
			assertEquals("Montréal", cities.getText());
			assertEquals(2, cities.getControl().getItemCount());
		} finally {
			toolkit.dispose();
		}
	}

	/** A key pressed and released as the keyboard gives it, then the events dispatched for the time given. */
	private void typeKey(char character, long millis) {
		// One Event object is posted twice, first as key down and then as key up, with the same
		// character.
		Event key = new Event();
		key.type = SWT.KeyDown;
		key.character = character;
		display.post(key);
		key.type = SWT.KeyUp;
		display.post(key);
		dispatch(millis);
	}

	private void dispatch(long millis) {
		// Polls readAndDispatch without sleeping until the time is up, so the posted native events
		// are handled within that time.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;)
			display.readAndDispatch();
	}
}
