/*
 * Extends the library's masked text with IControl access, a setMask that takes a MyMask, and a
 * flag that tells program changes from user changes. setText clears the flag around the library
 * call, so listeners fired during that call read isEventFromKey as false. Caret and selection
 * calls go to the inner text, myText.
 */
package ca.ralvivio.ofys.ui.controls;

import ca.ralvivio.controls.MaskedText;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A text that only takes what its mask allows (see {@link MaskedText}), whose mask can be changed
 * for one of {@link MyMasks}.
 */
public class MyMaskedText extends MaskedText implements IControl {

	/**
	 * True at all times except while setText runs.
	 */
	private boolean fromKey = true;

	/**
	 * @param style style of the text
	 */
	public MyMaskedText(final Composite parent, final int style, final String mask) {
		// Uses no validity flags and option 1.
		this(parent, style, mask, 0, 1);
	}

	/**
	 * @param valid MaskedText.VALID_* flags
	 * @param option see {@link MaskedText}
	 */
	public MyMaskedText(final Composite parent, final int style, final String mask, final int valid, final int option) {
		super(parent, style, mask, valid, option);
	}

	/**
	 * A text without mask drawn by the toolkit; {@link #setMask(MyMask)} gives it one.
	 */
	public MyMaskedText(final Composite parent, final int style, final FormToolkit toolkit) {
		this(parent, toolkit, style, null, 0);
	}

	/**
	 * A text drawn by the toolkit.
	 *
	 * @param style style of the text
	 * @param mask the mask, null for none
	 * @param valid MaskedText.VALID_* flags
	 */
	protected MyMaskedText(final Composite parent, final FormToolkit toolkit, final int style, final String mask, final int valid) {
		super(parent, toolkit, style, mask, valid);
	}

	@Override
	public Control getControl() {
		return this;
	}

	/**
	 * Changes the mask (null: none), keeping the value as far as the new mask takes it.
	 */
	public void setMask(final MyMask mask) {
		// The cast selects the String overload; a bare null here would be ambiguous between the
		// two setMask methods.
		setMask(mask == null ? (String) null : mask.getMask());
	}

	@Override
	public void setText(final String text) {
		this.fromKey = false;
		// The finally block restores the flag even if the library's setText throws, so later edits
		// by the user are not taken for program changes.
		try {
			super.setText(text);
		} finally {
			this.fromKey = true;
		}
	}

	/**
	 * @return false while the program sets the text, true for a change made by the user
	 */
	public boolean isEventFromKey() {
		return this.fromKey;
	}

	public int getCaretPosition() {
		return this.myText.getCaretPosition();
	}

	public void selectAll() {
		this.myText.selectAll();
	}
}
