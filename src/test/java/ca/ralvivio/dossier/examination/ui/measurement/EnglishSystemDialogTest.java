/*
 * Checks toMetric for both kinds of measure: a whole part and a fractional part go in, and one
 * metric value with one decimal comes out.
 */
package ca.ralvivio.dossier.examination.ui.measurement;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A weight or a length typed in the English system is written back in the metric system.
 */
public class EnglishSystemDialogTest {

	@Test
	public void poundsAndOuncesBecomeKilograms() {
		assertEquals("68.0", EnglishSystemDialog.toMetric(EnglishSystemDialog.WEIGHT, "150", ""));
		// 150 lb alone is about 68.04 kg, shown as 68.0. 7 lb 12 oz is 7.75 lb, about 3.515 kg,
		// shown as 3.5.
		assertEquals("3.5", EnglishSystemDialog.toMetric(EnglishSystemDialog.WEIGHT, "7", "12"));
	}

	@Test
	public void feetAndInchesBecomeCentimetres() {
		// 5 ft 9 in is 69 in, or 175.26 cm, shown as 175.3.
		assertEquals("175.3", EnglishSystemDialog.toMetric(EnglishSystemDialog.LENGTH, "5", "9"));
		// An empty feet field counts as none and the comma is read as a decimal point: 2.5 in ×
		// 2.54 = 6.35 cm, shown as 6.4.
		assertEquals("6.4", EnglishSystemDialog.toMetric(EnglishSystemDialog.LENGTH, "", "2,5"));
	}
}
