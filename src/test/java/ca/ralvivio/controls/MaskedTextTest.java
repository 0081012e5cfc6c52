/*
 * Exercises MaskedText and FormMaskedText on a live shell. Typed characters are filtered by the
 * mask. The widget shows the mask's literals, while getText and getBdText return only the
 * characters that fill its slots, and setText accepts either form. The form variant also recolours
 * its background by validity, which the postal-code test watches by comparing background colours
 * before and after each change.
 */
package ca.ralvivio.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.junit.Test;

import ca.ralvivio.controls.form.FormMaskedText;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MaskedTextTest extends SwtTestSupport {

	@Test
	public void typingFollowsTheMaskAndTheTextHasNoLiterals() {
		MaskedText expiry = new MaskedText(shell, SWT.BORDER, "99/99", MaskedText.VALID_NOT, 1);
		// In "1a2/25x9" the letters a and x are refused by the digit slots and the typed slash
		// matches the mask's literal, so only 1, 2, 2 and 5 fill the four slots and the final 9
		// finds the mask full.
		type(expiry.myText, "1a2/25x9");
		assertEquals("12/25", expiry.myText.getText());
		assertEquals("1225", expiry.getText());
		assertEquals("1225", expiry.getBdText());
	}

	@Test
	public void setTextTakesTheValueWithOrWithoutLiterals() {
		MaskedText phone = new MaskedText(shell, SWT.BORDER, "(999)999-9999", MaskedText.VALID_NOT, 4);
		phone.setText("5145551234");
		assertEquals("(514)555-1234", phone.myText.getText());
		phone.setText("(450)555-0000");
		assertEquals("4505550000", phone.getText());
		// A value shorter than the mask fills only the leading slots: "12" yields the opening
		// literal and two digits, with nothing after them.
		phone.setText("12");
		assertEquals("(12", phone.myText.getText());
		// With the mask cleared the text is taken as is, letters and spaces included.
		phone.setMask(null);
		phone.setText("any text");
		assertEquals("any text", phone.getText());
	}

	@Test
	public void postalCodeMustBeCompleteToBeValid() {
		FormToolkit toolkit = new FormToolkit(display);
		try {
			FormMaskedText postalCode = new FormMaskedText(shell, toolkit, "A9A 9A9", MaskedText.VALID_FIELD_MUST_BE_COMPLETE
					| MaskedText.VALID_NOT_FIELD_EMPTY | MaskedText.VALID_WITH_COLOR, 1);
			// Read before any text is set, while the empty field counts as invalid under
			// VALID_NOT_FIELD_EMPTY.
			Color invalid = postalCode.myText.getBackground();
			postalCode.setText("H2X1Y4");
			assertEquals("H2X 1Y4", postalCode.getMyText().getText());
			Color valid = postalCode.myText.getBackground();
			assertNotEquals(invalid, valid);
			// Three characters leave the second half empty, so VALID_FIELD_MUST_BE_COMPLETE brings
			// back the invalid colour.
			postalCode.setText("H2X");
			assertEquals(invalid, postalCode.myText.getBackground());
			// Dropping validation restores the valid background even though the text is still
			// incomplete.
			postalCode.setValidStyle(MaskedText.VALID_NOT);
			assertEquals(valid, postalCode.myText.getBackground());
		} finally {
			toolkit.dispose();
		}
	}

	@Test
	public void helpers() {
		assertEquals("!!!!", MaskedText.toLength('!', 4));
		assertEquals("Eleve a l'ecole", MaskedText.removeAccent("Élève à l'école"));
	}
}
