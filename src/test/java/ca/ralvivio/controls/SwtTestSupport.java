/*
 * Base class for SWT tests: a fresh shell on the default display for each test, disposed after it.
 * Its static helpers imitate user input by calling widget methods and sending events directly:
 * inserting characters, pressing buttons and checking tree items. findAll walks the widget tree
 * depth first; press and ModalDialogs use it to find controls.
 */
package ca.ralvivio.controls;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;

/**
 * Gives each test a shell on the display (under Xvfb in CI), disposed after it.
 */
public abstract class SwtTestSupport {

	protected Display display;
	protected Shell shell;

	@Before
	public void openShell() {
		// getDefault reuses one display across tests; only the shell is created and disposed each
		// time.
		display = Display.getDefault();
		shell = new Shell(display);
	}

	@After
	public void closeShell() {
		shell.dispose();
	}

	/**
	 * Types the text at the caret, one character at a time, as the keyboard would.
	 */
	protected static void type(org.eclipse.swt.widgets.Text text, String typed) {
		for (char c : typed.toCharArray()) {
			// One insert per character, so a verify listener judges each character on its own, as
			// with real typing.
			text.insert(String.valueOf(c));
		}
	}

	/**
	 * The controls of that type under the parent, at any depth, in the order of the screen's tree.
	 */
	public static <T extends Control> List<T> findAll(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Pre-order walk: a matching composite is listed before its own children.
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Composite)
				found.addAll(findAll((Composite) child, type));
		}
		return found;
	}

	/**
	 * Presses the button of that text under the parent, as a click would.
	 */
	public static void press(Composite parent, String text) {
		for (Button button : findAll(parent, Button.class))
			if (text.equals(button.getText())) {
				// Check and radio buttons flip their selection first, as a real click changes it
				// before listeners run; push buttons keep theirs.
				if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0)
					button.setSelection(!button.getSelection());
				// With a null event, SWT builds an empty one to send.
				button.notifyListeners(SWT.Selection, null);
				return;
			}
		// Only the first button with that text is pressed; if none matches, the test fails.
		throw new AssertionError("no button " + text); //$NON-NLS-1$
	}

	/**
	 * Checks the item of a check tree found by its texts from the top, as a click in its box would.
	 */
	public static void check(Tree tree, String... path) {
		TreeItem[] items = tree.getItems();
		TreeItem item = null;
		// Each path element is matched among the children of the previous item; if siblings share
		// a text, the last one wins.
		for (String text : path) {
			item = null;
			for (TreeItem candidate : items)
				if (text.equals(candidate.getText()))
					item = candidate;
			if (item == null)
				throw new AssertionError("no item " + text); //$NON-NLS-1$
			items = item.getItems();
		}
		// setChecked sends no event, so a Selection event with detail CHECK and the item is sent
		// to reach the tree's check listeners.
		item.setChecked(true);
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, event);
	}
}
