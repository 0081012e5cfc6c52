/*
 * Sets a user textbox colour as the login would, then builds each form text control on a fresh
 * toolkit. Each control's background is expected to be the toolkit's background, not the user's
 * colour. The preferences and setColor are static plugin state, so they are set before the
 * controls are created.
 */
package ca.ralvivio.controls.form;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;

import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/**
 * The text fields made after the user's colours are set at log in, with the dark slate that new
 * users get (0x363F4C): their text stays on the toolkit's light field background.
 */
public class FormFieldColourTest extends SwtTestSupport {

	@Test
	public void fieldsKeepTheirBackgroundUnderTheUsersTextboxColour() {
		UserPreferences preferences = new UserPreferences();
		preferences.setTextboxBackgroundColor(Integer.valueOf(0x363F4C));
		DossierHibernatePlugin.setUserPreferences(preferences);
		// setColor applies the preferences just installed; the fields below are built after it, as
		// they would be after logging in.
		DossierHibernatePlugin.setColor();

		FormToolkit toolkit = new FormToolkit(display);
		// The expected colour is read from the toolkit itself, not fixed in the test.
		RGB background = toolkit.getColors().getBackground().getRGB();
		assertEquals(background, new FormText(shell, toolkit).myText.getBackground().getRGB());
		assertEquals(background, new FormMaskedText(shell, toolkit, null).getMyText().getBackground().getRGB());
		assertEquals(background, new FormDateText(shell, toolkit).getMyText().getBackground().getRGB());
		assertEquals(background, new AssistText(shell, toolkit).getStyledText().getBackground().getRGB());
		toolkit.dispose();
	}
}
