/*
 * Unit tests of RxUtil's two parsers: the dose quantity read from a posology text, and the doses a
 * day read from a frequency text. Each case compares a double with a zero tolerance.
 */
package ca.ralvivio.dossier.medication.actions;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The prescription quantity rules: the quantity of a dose read from the posology and the number
 * of doses a day read from the frequency, which give the quantity to dispense.
 */
public class RxUtilTest {

	@Test
	public void posologyGivesTheQuantityOfOneDose() {
		assertEquals(2, RxUtil.getDoubleQuantityFromQuantityText("2 co"), 0);
		// A comma decimal reads like a dot, and a fraction is divided out.
		assertEquals(0.5, RxUtil.getDoubleQuantityFromQuantityText("0,5 ml"), 0);
		assertEquals(0.5, RxUtil.getDoubleQuantityFromQuantityText("1/2 co"), 0);
		// A whole number followed by a fraction adds up: 1 + 1/2 = 1.5.
		assertEquals(1.5, RxUtil.getDoubleQuantityFromQuantityText("1 1/2 co"), 0);
	}

	@Test
	public void posologyWithoutNumberGivesZero() {
		assertEquals(0, RxUtil.getDoubleQuantityFromQuantityText("appliquer au besoin"), 0);
		assertEquals(0, RxUtil.getDoubleQuantityFromQuantityText(null), 0);
	}

	@Test
	public void abbreviationsGiveTheirDosesADay() {
		assertEquals(1, RxUtil.findNPerDay("DIE", false), 0);
		assertEquals(2, RxUtil.findNPerDay("BID", false), 0);
		assertEquals(3, RxUtil.findNPerDay("tid", false), 0);
		// Abbreviations match in either case, and a trailing PRN does not change the count.
		assertEquals(4, RxUtil.findNPerDay("QID PRN", false), 0);
	}

	@Test
	public void intervalInHoursDividesTheDay() {
		// An interval in hours divides the 24-hour day: 24 / 8 = 3, and 24 / 12 = 2.
		assertEquals(3, RxUtil.findNPerDay("q 8 H", false), 0);
		assertEquals(2, RxUtil.findNPerDay("aux 12 heures", false), 0);
		// a range takes the longer interval, or the shorter one for the maximum
		assertEquals(4, RxUtil.findNPerDay("q 4-6 H", false), 0);
		// With the maximum flag set, the shorter interval counts: 24 / 4 = 6, against 24 / 6 = 4
		// without it.
		assertEquals(6, RxUtil.findNPerDay("q 4-6 H", true), 0);
	}

	@Test
	public void timesADayAreCounted() {
		assertEquals(3, RxUtil.findNPerDay("3 fois par jour", false), 0);
		assertEquals(5, RxUtil.findNPerDay("5 x/jour", false), 0);
	}

	@Test
	public void timesADayInWordsAreCounted() {
		assertEquals(2, RxUtil.findNPerDay("deux fois par jour", false), 0);
	}

	@Test
	public void frequencyWithoutCountGivesZero() {
		// Text with no count, abbreviation or interval gives zero rather than an error.
		assertEquals(0, RxUtil.findNPerDay("PRN", false), 0);
		assertEquals(0, RxUtil.findNPerDay("voir note", false), 0);
	}
}
