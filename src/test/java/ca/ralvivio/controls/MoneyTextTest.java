/*
 * Checks MoneyText, built with a number of integer digits and a number of decimal digits. A value
 * that is set is normalised or refused whole, and typed characters that do not fit a number are
 * dropped. The typing test reaches the inner Text as the composite's first child.
 */
package ca.ralvivio.controls;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

public class MoneyTextTest extends SwtTestSupport {

	@Test
	public void amountsWithinTheDigitsAllowed() {
		MoneyText multiplier = new MoneyText(shell, SWT.BORDER, 1, 5);
		multiplier.setText("1.00000");
		assertEquals("1.00000", multiplier.getText());
		// A comma is taken as the decimal separator and comes back as a point.
		multiplier.setText("0,5");
		assertEquals("0.5", multiplier.getText());
		// Two integer digits exceed the one allowed, so the whole value is refused and the text
		// left empty; six decimals over five fail the same way.
		multiplier.setText("12.5");
		assertEquals("", multiplier.getText());
		multiplier.setText("1.123456");
		assertEquals("", multiplier.getText());
	}

	@Test
	public void typingRefusesWhatIsNotAnAmount() {
		MoneyText amount = new MoneyText(shell, SWT.BORDER, 3, 2);
		Text text = (Text) amount.getChildren()[0];
		// Letters are dropped, 1, 2 and 3 fill the three integer digits, the comma becomes the
		// point, 4 and 5 fill the two decimals, and the trailing 6, point and 7 find no room,
		// giving 123.45.
		type(text, "12a3,456.7");
		assertEquals("123.45", amount.getText());
	}
}
