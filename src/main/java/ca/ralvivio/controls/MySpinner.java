/*
 * Lays out a Text with stacked up and down arrow buttons at its right. The arrows read the shown
 * value, step it by the increment and write it back through setValue, which clamps and pads it.
 * Listener and focus calls are forwarded to the Text, so events name the Text as their widget.
 */
package ca.ralvivio.controls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * A whole number field with up and down arrows, kept between its minimum and maximum; the value is
 * shown on two digits (e.g. "08").
 */
public class MySpinner extends Composite {

	private final Text text;

	private int minimum = 0;
	private int maximum = 100;
	private int increment = 1;

	/**
	 * @param value the first value
	 */
	public MySpinner(Composite parent, int style, int value) {
		super(parent, style);
		setLayout(new FormLayout());
		text = new Text(this, SWT.BORDER | SWT.RIGHT);
		Button up = new Button(this, SWT.ARROW | SWT.UP);
		Button down = new Button(this, SWT.ARROW | SWT.DOWN);
		FormData data = new FormData();
		data.top = new FormAttachment(0);
		// Up takes the top half of the right edge and down the bottom half; the text fills the
		// rest, to the left of the up arrow.
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(50);
		up.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(50);
		data.right = new FormAttachment(100);
		data.bottom = new FormAttachment(100);
		down.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.bottom = new FormAttachment(100);
		data.right = new FormAttachment(up);
		text.setLayoutData(data);
		text.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				for (char c : e.text.toCharArray()) {
					// An insertion passes only if every character is a digit; a deletion brings an
					// empty text and always passes.
					e.doit &= Character.isDigit(c);
				}
			}
		});
		up.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// An empty field counts as the minimum, so up from empty shows minimum plus
				// increment.
				setValue(getValue() + increment);
			}
		});
		down.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				setValue(getValue() - increment);
			}
		});
		// Runs before setMinimum or setMaximum can be called, so the first value is clamped to
		// 0..100; 150 shows as "100".
		setValue(value);
	}

	/**
	 * @return the value shown, the minimum when the field is empty
	 */
	public int getValue() {
		try {
			// Typed digits are not clamped: "250" gives 250 until an arrow is pressed. A number
			// too large for an int gives the minimum.
			return Integer.parseInt(text.getText());
		} catch (NumberFormatException e) {
			return minimum;
		}
	}

	/**
	 * Shows the value, brought within the minimum and maximum.
	 */
	public void setValue(int value) {
		// With minimum 0 and maximum 59, 61 becomes 59.
		int v = Math.max(minimum, Math.min(maximum, value));
		text.setText(DateUtil.padL(v, 2));
	}

	public void setMinimum(int minimum) {
		// The value shown is not clamped again until the next setValue or arrow press.
		this.minimum = minimum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public void setIncrement(int increment) {
		this.increment = increment;
	}

	public void addModifyListener(ModifyListener listener) {
		text.addModifyListener(listener);
	}

	public void addKeyListener(KeyListener listener) {
		text.addKeyListener(listener);
	}

	public void addTraverseListener(TraverseListener listener) {
		text.addTraverseListener(listener);
	}

	public void addFocusListener(FocusListener listener) {
		text.addFocusListener(listener);
	}

	public boolean isFocusControl() {
		return text.isFocusControl();
	}

	public boolean setFocus() {
		return text.setFocus();
	}
}
