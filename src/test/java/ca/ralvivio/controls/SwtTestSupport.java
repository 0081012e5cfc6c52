package ca.ralvivio.controls;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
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
			text.insert(String.valueOf(c));
		}
	}
}
