/*
 * Wraps an SWT Text in a Composite and holds it to a character mask. A verify listener catches
 * every edit, recomputes the typed characters, writes them back formatted and puts the caret after
 * the edit. The static helpers extract and format convert between the shown text and the stored
 * value, and getText and setText are built on them. A modify listener recolours the field after
 * each change according to the VALID_* flags and the isValidValue hook. Most listener, focus and
 * state methods are passed on to the inner Text, so callers deal with the inner field's events.
 */
package ca.ralvivio.controls;

import java.text.Normalizer;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * A text field that only accepts what its mask allows. In the mask, '9' stands for a digit, 'A'
 * for a letter, '#' and '!' for any character (user names, codes, decimal numbers); every other character
 * is a literal that the field writes itself (e.g. "99/99" shows "12/25" for the typed "1225").
 * A null mask accepts anything. getText() gives the typed characters without the literals.
 * <p>
 * The VALID_* flags choose the validation: VALID_NOT_FIELD_EMPTY (the field is invalid when
 * empty), VALID_FIELD_MUST_BE_COMPLETE (a field that is not empty must fill the whole mask),
 * VALID_WITH_COLOR (an invalid field is shown with another background), VALID_NOT (none).
 * <p>
 * The option of the constructor: 0, the mask only limits the length and the field takes any text
 * (e.g. a computed "525.0 MG BID" in an all-'A' field); any other value, the mask filters as above;
 * with OPTION_DECIMAL, the digit places also take the decimal point ("1.8" in a "999" field).
 */
public class MaskedText extends Composite {

	/**
	 * Validation flags, combined with |; VALID_NOT overrides all the others.
	 */
	public static final int VALID_WITH_COLOR = 2;
	public static final int VALID_NOT_FIELD_EMPTY = 4;
	public static final int VALID_FIELD_MUST_BE_COMPLETE = 8;
	public static final int VALID_NOT = 16;

	/**
	 * Only the option parameter is tested for this, so its value may equal a VALID_* flag without
	 * clashing.
	 */
	public static final int OPTION_DECIMAL = 4;

	/**
	 * A single Color shared by all fields, created on first need and created again if it was
	 * disposed.
	 */
	private static Color invalidColor;

	/** the field itself */
	public Text myText;

	private String mask;

	/**
	 * 0 turns off filtering in verify, extract and setText; the toolkit constructor uses 1.
	 */
	private int option;

	private int validStyle;

	/**
	 * The background captured in init; it is restored whenever the field is valid or colouring is
	 * off.
	 */
	private Color validBackground;

	/**
	 * True while this class sets the text itself, so verify lets that change through instead of
	 * reformatting it.
	 */
	private boolean updating;

	private ControlDecoration requiredDecoration;

	/**
	 * @param style the style of the Text
	 * @param mask the mask, null for none
	 * @param valid VALID_* flags
	 * @param option 0: the mask only limits the length; else the mask filters (see OPTION_DECIMAL)
	 */
	public MaskedText(Composite parent, int style, String mask, int valid, int option) {
		super(parent, SWT.NONE);
		myText = new Text(this, style | SWT.SINGLE);
		this.option = option;
		init(mask, valid);
	}

	/**
	 * A field drawn by a form toolkit.
	 */
	protected MaskedText(Composite parent, FormToolkit toolkit, int style, String mask, int valid) {
		super(parent, SWT.NONE);
		// the field first: adapt() adds a mouse listener, which goes to the field
		myText = toolkit.createText(this, "", style); //$NON-NLS-1$
		toolkit.adapt(this);
		toolkit.paintBordersFor(this);
		// Option 1 turns filtering on and refuses the decimal point.
		this.option = 1;
		init(mask, valid);
	}

	private void init(String mask, int valid) {
		FillLayout layout = new FillLayout();
		layout.marginHeight = 1;
		layout.marginWidth = 1;
		setLayout(layout);
		this.mask = mask;
		this.validStyle = valid;
		this.validBackground = myText.getBackground();
		if (mask != null) {
			// The limit is the whole mask length, literals included, because the shown text
			// carries them.
			myText.setTextLimit(mask.length());
		}
		myText.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				verify(e);
			}
		});
		myText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				showValidity();
			}
		});
		// The empty field is coloured at once, before any modification.
		showValidity();
	}

	/**
	 * A text of the character repeated, e.g. toLength('9', 3) = "999".
	 */
	public static String toLength(char c, int length) {
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * The text without its accents ("é" gives "e").
	 */
	public static String removeAccent(String text) {
		if (text == null) {
			return null;
		}
		// NFD splits each accented letter into its base letter and combining marks, and the
		// pattern removes the marks.
		return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	static boolean isLiteral(char maskChar) {
		return maskChar != '9' && maskChar != '#' && maskChar != 'A' && maskChar != '!';
	}

	static boolean accepts(char maskChar, char c, int option) {
		switch (maskChar) {
			case '9' :
				return Character.isDigit(c) || (option & OPTION_DECIMAL) != 0 && c == '.';
			case 'A' :
				return Character.isLetter(c);
			case '#' :
			case '!' :
				// Any character from the space upward is accepted; control characters are refused.
				return c >= ' ';
			default :
				// A literal place accepts nothing, so literals reach the shown text only through
				// format.
				return false;
		}
	}

	/**
	 * The characters of the text that the mask accepts, in their places, without the literals.
	 */
	static String extract(String mask, String text, int option) {
		// With no mask, or with option 0, the text is returned whole, literals included.
		if (mask == null || option == 0) {
			return text;
		}
		StringBuilder raw = new StringBuilder();
		int m = 0;
		// Example with mask "99/99": "12/25" and "1225" both give "1225". The typed '/' is taken
		// by the mask's '/', while in "1225" the missing '/' is skipped. A refused character is
		// dropped without using a place, and text past the end of the mask is ignored.
		for (int i = 0; i < text.length() && m < mask.length(); i++) {
			char c = text.charAt(i);
			boolean consumed = false;
			// Literal places are passed over; a text character equal to one is taken as that
			// literal rather than as input.
			while (m < mask.length() && isLiteral(mask.charAt(m))) {
				if (c == mask.charAt(m)) {
					m++;
					consumed = true;
					break;
				}
				m++;
			}
			if (consumed || m >= mask.length()) {
				continue;
			}
			if (accepts(mask.charAt(m), c, option)) {
				raw.append(c);
				m++;
			}
		}
		return raw.toString();
	}

	/**
	 * The typed characters with the literals of the mask between them.
	 */
	static String format(String mask, String raw) {
		if (mask == null) {
			return raw;
		}
		StringBuilder sb = new StringBuilder();
		int r = 0;
		// Literals are written only while typed characters remain, so trailing literals never
		// appear: format("99/99", "12") gives "12", and format("99/99", "123") gives "12/3".
		for (int m = 0; m < mask.length() && r < raw.length(); m++) {
			if (isLiteral(mask.charAt(m))) {
				sb.append(mask.charAt(m));
			} else {
				sb.append(raw.charAt(r++));
			}
		}
		return sb.toString();
	}

	/**
	 * The number of places a value fills, e.g. 4 for "99/99".
	 */
	private static int inputCount(String mask) {
		int n = 0;
		for (int i = 0; i < mask.length(); i++) {
			if (!isLiteral(mask.charAt(i))) {
				n++;
			}
		}
		return n;
	}

	private void verify(VerifyEvent e) {
		// The edit goes through unchanged during the field's own updates, with no mask, or with
		// option 0.
		if (updating || mask == null || option == 0) {
			return;
		}
		String old = myText.getText();
		int start = e.start;
		// erasing only literals erases the typed character before them
		if (e.text.length() == 0 && e.end > start) {
			boolean onlyLiterals = true;
			for (int i = start; i < e.end; i++) {
				if (!isLiteral(maskCharAt(old, i))) {
					onlyLiterals = false;
				}
			}
			while (onlyLiterals && start > 0 && isLiteral(maskCharAt(old, start - 1))) {
				start--;
			}
			if (onlyLiterals && start > 0) {
				start--;
			}
		}
		String before = old.substring(0, start) + e.text;
		String candidate = before + old.substring(e.end);
		String raw = extract(mask, candidate, option);
		String formatted = format(mask, raw);
		// The original edit is always cancelled. The field is rewritten below only when the result
		// differs, so a refused character leaves the text unchanged.
		e.doit = false;
		if (formatted.equals(old)) {
			return;
		}
		// The caret goes after the characters kept from the text up to and including the
		// insertion, with literals counted; the count is capped at the length of raw, which
		// substring needs. Example: typing '3' after "12" in "99/99" shows "12/3" with the caret
		// at 4.
		int rawBefore = Math.min(extract(mask, before, option).length(), raw.length());
		int caret = format(mask, raw.substring(0, rawBefore)).length();
		// The updating flag keeps verify from running on this setText.
		updating = true;
		try {
			myText.setText(formatted);
			myText.setSelection(caret);
		} finally {
			updating = false;
		}
	}

	/**
	 * A place past the end of the mask counts as '!', which is not a literal.
	 */
	private char maskCharAt(String text, int index) {
		// the displayed text follows the mask from its start
		return index < mask.length() ? mask.charAt(index) : '!';
	}

	/**
	 * @return the typed characters, without the literals of the mask
	 */
	public String getText() {
		// With option 0 or no mask this is the whole shown text.
		return extract(mask, myText.getText(), option);
	}

	/**
	 * Shows a value given with or without the literals of the mask; the characters that the mask
	 * refuses are dropped. null empties the field.
	 */
	public void setText(String text) {
		String value = text == null ? "" : text; //$NON-NLS-1$
		updating = true;
		try {
			// Example with mask "99/99": "12/25" and "1225" both show as "12/25". The modify
			// listeners still run, so the colour is updated.
			myText.setText(option == 0 ? value : format(mask, extract(mask, value, option)));
		} finally {
			updating = false;
		}
	}

	/**
	 * @return the value as it is stored: the typed characters without the literals
	 */
	public String getBdText() {
		return getText();
	}

	/**
	 * Shows a stored value (the typed characters without the literals).
	 */
	public void setBdText(String text) {
		setText(text);
	}

	/**
	 * Changes the mask (null: none); the current value is kept as far as the new mask accepts it.
	 * The modify listeners are not told: the text may still be the one of the row shown before.
	 */
	protected void setMask(String mask) {
		// The value is read with the old mask, before the mask is replaced.
		String raw = getText();
		this.mask = mask;
		myText.setTextLimit(mask == null ? Text.LIMIT : mask.length());
		// The modify listeners are removed around setText and added back afterwards, so they miss
		// this change.
		Listener[] listeners = myText.getListeners(SWT.Modify);
		for (Listener listener : listeners) {
			myText.removeListener(SWT.Modify, listener);
		}
		setText(raw);
		for (Listener listener : listeners) {
			myText.addListener(SWT.Modify, listener);
		}
		// Needed because the colouring listener was among those removed.
		showValidity();
	}

	public int getValidStyle() {
		return validStyle;
	}

	public void setValidStyle(int validStyle) {
		this.validStyle = validStyle;
		showValidity();
	}

	/**
	 * Whether the value satisfies the validation flags.
	 */
	private boolean isValid() {
		if ((validStyle & VALID_NOT) != 0) {
			return true;
		}
		String raw = getText();
		// Text made only of spaces counts as empty.
		if ((validStyle & VALID_NOT_FIELD_EMPTY) != 0 && raw.trim().length() == 0) {
			return false;
		}
		// Example with "99/99": "12" is invalid (2 of 4 places), while "" and "1225" both pass
		// this check.
		if ((validStyle & VALID_FIELD_MUST_BE_COMPLETE) != 0 && mask != null && raw.length() > 0
				&& raw.length() < inputCount(mask)) {
			return false;
		}
		return isValidValue(raw);
	}

	/**
	 * A subclass adds its own rule on the value here.
	 */
	protected boolean isValidValue(String value) {
		return true;
	}

	private void showValidity() {
		// Nothing is done once the field is disposed, since it can no longer take a colour.
		if (myText.isDisposed()) {
			return;
		}
		// Without VALID_WITH_COLOR the field always shows validBackground, whatever its value.
		if ((validStyle & VALID_WITH_COLOR) != 0 && !isValid()) {
			myText.setBackground(getInvalidColor(getDisplay()));
		} else {
			myText.setBackground(validBackground);
		}
	}

	/**
	 * The background of a valid field.
	 */
	protected void setValidBackground(Color color) {
		validBackground = color;
		showValidity();
	}

	private static Color getInvalidColor(Display display) {
		if (invalidColor == null || invalidColor.isDisposed()) {
			invalidColor = new Color(display, 255, 200, 200);
		}
		return invalidColor;
	}

	/**
	 * Shows or hides the mark of a field that must be filled.
	 */
	public void showRequiredFieldDecorator(boolean show) {
		if (show) {
			// The decoration is made once and then shown or hidden; hiding it before it was ever
			// shown does nothing.
			if (requiredDecoration == null) {
				requiredDecoration = new ControlDecoration(myText, SWT.TOP | SWT.LEFT);
				requiredDecoration.setImage(FieldDecorationRegistry.getDefault()
						.getFieldDecoration(FieldDecorationRegistry.DEC_REQUIRED).getImage());
			}
			requiredDecoration.show();
		} else if (requiredDecoration != null) {
			requiredDecoration.hide();
		}
	}

	/**
	 * These listeners are added to the inner field, so their events report it as the widget, not
	 * this composite.
	 */
	public void addModifyListener(ModifyListener listener) {
		myText.addModifyListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		myText.addKeyListener(listener);
	}

	public void addFocusListener(FocusListener listener) {
		myText.addFocusListener(listener);
	}

	public void addTraverseListener(TraverseListener listener) {
		myText.addTraverseListener(listener);
	}

	public void addMouseListener(MouseListener listener) {
		myText.addMouseListener(listener);
	}

	/**
	 * The events go to the field.
	 */
	public void notifyListeners(int eventType, Event event) {
		myText.notifyListeners(eventType, event);
	}

	public boolean setFocus() {
		return myText.setFocus();
	}

	public boolean isFocusControl() {
		return myText.isFocusControl();
	}

	/**
	 * Both the composite and the inner field are switched, so the field takes no input while
	 * disabled.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		myText.setEnabled(enabled);
	}

	public void setToolTipText(String text) {
		super.setToolTipText(text);
		myText.setToolTipText(text);
	}

	public void setSelection(int start, int end) {
		myText.setSelection(start, end);
	}

	public void setTextLimit(int limit) {
		myText.setTextLimit(limit);
	}

	public void setEditable(boolean editable) {
		myText.setEditable(editable);
	}
}
