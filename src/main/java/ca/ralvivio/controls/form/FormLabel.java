/*
 * A composite holding one toolkit label that fills it. Text, tooltip and events are passed on to
 * the label, and a static foreground colour is applied to each label when it is built.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A label drawn by a form toolkit, in the foreground colour chosen at start (setColorAtIntro).
 */
public class FormLabel extends Composite {

	/**
	 * Read only in the constructor, so changing it leaves existing labels as they are; null keeps
	 * the toolkit colour.
	 */
	private static Color colorForeground;

	/** the label itself */
	public Label myLabel;

	public FormLabel(Composite parent, String text, int style, FormToolkit toolkit) {
		super(parent, SWT.NONE);
		toolkit.adapt(this);
		setLayout(new FillLayout());
		myLabel = toolkit.createLabel(this, text, style);
		if (colorForeground != null) {
			myLabel.setForeground(colorForeground);
		}
	}

	/**
	 * The foreground of the labels made from now on.
	 */
	public static void setColorAtIntro(Color foreground) {
		colorForeground = foreground;
	}

	public void setColorForeground(Color color) {
		myLabel.setForeground(color);
	}

	public String getText() {
		return myLabel.getText();
	}

	public void setText(String text) {
		myLabel.setText(text == null ? "" : text); //$NON-NLS-1$
	}

	public void setToolTipText(String text) {
		// Set on both the composite and the label, so the tooltip appears whichever of the two is
		// under the pointer.
		super.setToolTipText(text);
		myLabel.setToolTipText(text);
	}

	/**
	 * The events go to the label.
	 */
	public void notifyListeners(int eventType, Event event) {
		myLabel.notifyListeners(eventType, event);
	}
}
