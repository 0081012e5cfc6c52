/*
 * Adds a push button to the masked field's composite and replaces its layout with a FormLayout
 * that pins the button to the right and stretches the text up to it. setText sets fromMe to false
 * for the length of the call, so listeners fired by a program change can tell it apart from
 * typing. Selection listeners and the enabled state go to the button.
 */
package ca.ralvivio.controls.form;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A FormMaskedText with a search button ("...") at its right; addSelectionListener listens to the
 * button. getFromMe() tells whether the last change of the text was typed by the user rather than
 * set by the program.
 */
public class FormSearchText extends FormMaskedText {

	private static final String SEARCH = "..."; //$NON-NLS-1$

	/** the search button */
	public Button myButton;

	/**
	 * True except while setText runs; it starts true, so the first typed change counts as the
	 * user's.
	 */
	private boolean fromMe = true;

	public FormSearchText(Composite parent, FormToolkit toolkit, String mask, int valid, int option) {
		this(parent, toolkit, mask, valid, option, 0);
	}

	/**
	 * @param option2 kept for the callers, without effect on the field
	 */
	public FormSearchText(Composite parent, FormToolkit toolkit, String mask, int valid, int option, int option2) {
		super(parent, toolkit, mask, valid, option);
		myButton = toolkit.createButton(this, SEARCH, SWT.PUSH);
		// Replaces the layout set by the superclass; the frame listener added earlier reads
		// myText's bounds at paint time, so the frame follows the new position.
		setLayout(new FormLayout());
		FormData data = new FormData();
		data.top = new FormAttachment(0, 1);
		data.bottom = new FormAttachment(100, -1);
		data.right = new FormAttachment(100);
		myButton.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0, 1);
		data.bottom = new FormAttachment(100, -1);
		data.left = new FormAttachment(0, 1);
		// The text runs from one pixel in at the left to two pixels short of the button, with the
		// same one-pixel top and bottom inset as the button, leaving room for the frame.
		data.right = new FormAttachment(myButton, -2);
		myText.setLayoutData(data);
	}

	@Override
	public void setText(String text) {
		// Modify listeners run inside super.setText and see false here; finally restores true even
		// if setText throws.
		fromMe = false;
		try {
			super.setText(text);
		} finally {
			fromMe = true;
		}
	}

	/**
	 * @return false while the program sets the text, true for a change typed by the user
	 */
	public boolean getFromMe() {
		return fromMe;
	}

	public Text getTextControl() {
		return myText;
	}

	/**
	 * @return the selected range of the text
	 */
	public Point getSelection() {
		return myText.getSelection();
	}

	public void addSelectionListener(SelectionListener listener) {
		myButton.addSelectionListener(listener);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		myButton.setEnabled(enabled);
	}
}
