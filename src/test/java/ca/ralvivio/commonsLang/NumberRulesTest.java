/*
 * Pins down, through examples, the rules of NbUtils, MyIntRange, NbRange and StrUtils.
 */
package ca.ralvivio.commonsLang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The number and range rules of the screens: common factors, ranges and typed
 * hours.
 */
public class NumberRulesTest {

	@Test
	public void greatestCommonFactorKeepsTheSharedPrimeFactors() {
		// 12 = 2²·3 and 18 = 2·3² share 2·3 = 6. 9 and 14 share no prime, which gives 1.
		assertEquals(6, NbUtils.getGreatestCommonFactor(new int[] { 12, 18 }));
		assertEquals(1, NbUtils.getGreatestCommonFactor(new int[] { 9, 14 }));
		assertEquals(12, NbUtils.getGreatestCommonFactor(new int[] { 24, 36, 60 }));
	}

	@Test
	public void rangesIncludeTheirBounds() {
		// Both bounds count as inside the range.
		assertTrue(MyIntRange.getInstance(1, 5).containsNumber(5));
		assertFalse(MyIntRange.getInstance(1, 5).containsNumber(6));
		assertTrue(NbRange.getInstance(0.5, 1.5).containsNumber(1.5));
		// bounds given in any order
		assertTrue(NbRange.getInstance(10, 2).containsNumber(3));
	}

	@Test
	public void typedHoursAreMadeWhole() {
		// Typed hours come out as four HHMM digits: a bare hour gets "00", a three-digit entry
		// gets a leading zero, a colon is dropped, and blank text gives "".
		assertEquals("0800", StrUtils.checkHeures("8"));
		assertEquals("1300", StrUtils.checkHeures("13"));
		assertEquals("0830", StrUtils.checkHeures("830"));
		assertEquals("0945", StrUtils.checkHeures("09:45"));
		assertEquals("", StrUtils.checkHeures("  "));
		// sortIt puts the characters of the text in order.
		assertEquals("123", StrUtils.sortIt("312"));
	}
}
