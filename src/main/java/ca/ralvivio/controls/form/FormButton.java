/*
 * Wraps a single toolkit-made Button in a composite and forwards text, selection, image, data,
 * focus, listeners, size and enabling to it. Colours live in static fields shared by every
 * FormButton, and setColorAtIntro fills them. showColors picks the pair for the button's enabled
 * state at creation and on every setEnabled, unless setIsMac was called with true.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A button (push, check, radio, toggle) drawn by a form toolkit. Its colours are chosen at start
 * (setColorAtIntro): one pair for an enabled button, one for a disabled one; they are not applied
 * on a platform whose native buttons ignore them (setIsMac).
 */
public class FormButton extends Composite {

	public static final int STANDARD_BUTTON_WIDTH = 100;

	/**
	 * Static, so one call affects every FormButton, including those already made.
	 */
	private static boolean isMac;

	/**
	 * Shared by all instances: a button already shown takes new colours only at its next
	 * setEnabled.
	 */
	private static Color colorBackground;
	private static Color colorForeground;
	private static Color colorBackgroundEnabled;
	private static Color colorForegroundEnabled;

	/** the button itself */
	public Button myButton;

	public FormButton(Composite parent, String text, int style, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);
		setLayout(new FillLayout());
		myButton = toolkit.createButton(this, text, style);
		// A new button is enabled, so it gets the enabled pair.
		showColors();
	}

	public static final int STANDARD_BUTTON_HEIGHT = 25;

	public static int getStandardButtonHeight() {
		return STANDARD_BUTTON_HEIGHT;
	}

	public static int getStandardButtonWidth() {
		return STANDARD_BUTTON_WIDTH;
	}

	public static void setIsMac(boolean mac) {
		isMac = mac;
	}

	/**
	 * The colours of the buttons made from now on.
	 */
	public static void setColorAtIntro(Color background, Color foreground, Color backgroundEnabled, Color foregroundEnabled) {
		colorBackground = background;
		colorForeground = foreground;
		colorBackgroundEnabled = backgroundEnabled;
		colorForegroundEnabled = foregroundEnabled;
	}

	private void showColors() {
		if (isMac) {
			return;
		}
		boolean enabled = myButton.getEnabled();
		// The enabled pair is the second pair given to setColorAtIntro, and the disabled pair is
		// the first.
		Color background = enabled ? colorBackgroundEnabled : colorBackground;
		Color foreground = enabled ? colorForegroundEnabled : colorForeground;
		// A colour never set leaves the button's own colour.
		if (background != null) {
			myButton.setBackground(background);
		}
		if (foreground != null) {
			myButton.setForeground(foreground);
		}
	}

	/**
	 * @return this button, to lay it out
	 */
	public Control getControl() {
		// The wrapper, not the inner button, is what a layout must place.
		return this;
	}

	public void addSelectionListener(SelectionListener listener) {
		myButton.addSelectionListener(listener);
	}

	/**
	 * The events go to the button.
	 */
	public void notifyListeners(int eventType, Event event) {
		// Listeners added through addSelectionListener sit on the button, so forwarding is what
		// reaches them.
		myButton.notifyListeners(eventType, event);
	}

	/**
	 * The data is kept on the button too, for the listeners that read it from the event's widget.
	 */
	public void setData(String key, Object value) {
		super.setData(key, value);
		// myButton is null if this runs before the constructor has created it.
		if (myButton != null) {
			myButton.setData(key, value);
		}
	}

	public boolean getSelection() {
		return myButton.getSelection();
	}

	public void setSelection(boolean selected) {
		myButton.setSelection(selected);
	}

	public String getText() {
		return myButton.getText();
	}

	public void setText(String text) {
		myButton.setText(text);
	}

	public void setImage(Image image) {
		myButton.setImage(image);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		myButton.setEnabled(enabled);
		// Runs after the state change, so it picks the pair for the new state.
		showColors();
	}

	public void setToolTipText(String text) {
		super.setToolTipText(text);
		// Set on both, so the tip shows whichever of the two the pointer is over.
		myButton.setToolTipText(text);
	}

	public boolean setFocus() {
		return myButton.setFocus();
	}

	public Point computeSize(int wHint, int hHint) {
		// The wrapper takes the button's own size.
		return myButton.computeSize(wHint, hHint);
	}
}
