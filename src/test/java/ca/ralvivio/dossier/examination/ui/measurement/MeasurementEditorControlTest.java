/*
 * Builds the editor control on the test shell with a null third argument, sets the weight and
 * height through its setters, and checks the index label.
 */
package ca.ralvivio.dossier.examination.ui.measurement;

import static org.junit.Assert.assertEquals;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.examination.ui.Messages;

import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.Test;

/**
 * The body mass index of the measurement editor follows the weight and the height typed in it.
 */
public class MeasurementEditorControlTest extends SwtTestSupport {

	@Test
	public void weightAndHeightGiveTheBodyMassIndex() {
		MeasurementEditorControl control = new MeasurementEditorControl(shell, new FormToolkit(display), null);
		control.setTxtWeight(new Float(80));
		control.setTxtHeight(new Float(180));
		// 80 kg over 1.80 m squared is 80 / 3.24 ≈ 24.69, shown as 24.7, so the height is taken in
		// centimetres.
		assertEquals("24.7", control.lblIMCOut.getText());
	}

	@Test
	public void noHeightGivesNoIndex() {
		MeasurementEditorControl control = new MeasurementEditorControl(shell, new FormToolkit(display), null);
		control.setTxtWeight(new Float(80));
		// Without a height, the label shows the empty text from the messages file rather than a
		// number.
		assertEquals(Messages.getString("MeasurementEditorControl.VIDE"), control.lblIMCOut.getText()); //$NON-NLS-1$
	}
}
