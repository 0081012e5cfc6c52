/*
 * Shows a short-lived notice window at the bottom right of the primary monitor. The constructor
 * does all the work: it builds the window, makes it visible and schedules its closing. The same
 * close routine serves both the display timer and a click on the text, and it ignores a second
 * call once the shell is gone. The spinner writes its value into the public static
 * newViewAutoCloseDelay, which this class never reads back, so a caller that wants the user's
 * choice must pass it in as the delay of a later window.
 */
package ca.ralvivio.controls.windows;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

import ca.ralvivio.controls.Messages;

/**
 * A small window with a text, shown above the others at the bottom right of the screen, that
 * closes itself after the delay (or when its text is clicked). Its spinner lets the user choose
 * another delay, in seconds, kept in newViewAutoCloseDelay for the next windows.
 */
public class InfoWindow {

	/**
	 * The caption of the delay spinner, read once when the class loads.
	 */
	private static final String FERMETURE = Messages.getString("InfoWindow.FERMETURE"); //$NON-NLS-1$

	/** the delay in seconds last chosen by the user, 0 when none was chosen */
	public static int newViewAutoCloseDelay = 0;

	private final Shell shell;

	/**
	 * @param delay milliseconds before the window closes
	 * @param font the font of the text, null for the default one
	 */
	public InfoWindow(Display display, String text, int delay, Font font) {
		// ON_TOP keeps the window above the others, and NO_FOCUS leaves keyboard focus where the
		// user already is.
		shell = new Shell(display, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		shell.setLayout(new GridLayout(2, false));
		shell.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		Label label = new Label(shell, SWT.WRAP);
		label.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		label.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		if (font != null) {
			label.setFont(font);
		}
		label.setText(text == null ? "" : text); //$NON-NLS-1$
		// The text spans both grid columns, so the caption and the spinner share the second row.
		label.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		label.addListener(SWT.MouseDown, e -> close());
		Label lblDelay = new Label(shell, SWT.NONE);
		lblDelay.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		lblDelay.setText(FERMETURE);
		final Spinner spnDelay = new Spinner(shell, SWT.BORDER);
		spnDelay.setMinimum(1);
		spnDelay.setMaximum(600);
		// The delay is in milliseconds but the spinner counts seconds: 2500 shows as 2, and
		// anything under 1000 shows as the minimum of 1. Changing the spinner does not reschedule
		// this window's timer.
		spnDelay.setSelection(Math.max(1, delay / 1000));
		spnDelay.addListener(SWT.Modify, e -> newViewAutoCloseDelay = spnDelay.getSelection());
		Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// A text wider than 400 pixels is measured again at width 400, so the wrapping label grows
		// taller instead of wider.
		if (size.x > 400) {
			size = shell.computeSize(400, SWT.DEFAULT);
		}
		Rectangle area = display.getPrimaryMonitor().getClientArea();
		// Keeps a 10-pixel margin from the right and bottom edges; a client area of 0,0,1920x1040
		// with a size of 300x80 puts the window at 1610,950.
		shell.setBounds(area.x + area.width - size.x - 10, area.y + area.height - size.y - 10, size.x, size.y);
		shell.setVisible(true);
		// The timer may fire after a click has already disposed the shell, and close allows for
		// that.
		display.timerExec(delay, () -> close());
	}

	/**
	 * @param lines the lines of the text
	 */
	public InfoWindow(Display display, String[] lines, int delay, Font font) {
		// Null lines give an empty text; otherwise the lines are joined with newlines.
		this(display, lines == null ? "" : String.join("\n", lines), delay, font); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private void close() {
		if (!shell.isDisposed()) {
			shell.dispose();
		}
	}
}
