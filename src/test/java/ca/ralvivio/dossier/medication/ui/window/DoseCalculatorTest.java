/*
 * Tests DoseCalculator's personal area, filled with a 40-year-old's height, weight, lean weight
 * and surface. Each test sets the creatinine under test, types into the text fields found by their
 * position, and picks options through their radio buttons. It then reads the map returned on OK.
 * The focus timer the calculator starts on opening is drained after each test.
 */
package ca.ralvivio.dossier.medication.ui.window;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Test;

/**
 * The dose calculator of the prescription editor, filled with the patient's values the way
 * PrescriptionEditorControl fills it, then used as the prescriber does: posology typed, options
 * chosen, OK.
 */
public class DoseCalculatorTest extends SwtTestSupport {

	private DoseCalculator calculator;

	/**
	 * Only the age and creatinine change between tests. The weight of 70 and lean weight of 60 are
	 * the numbers the expected doses are built from.
	 */
	private Composite open(int age, double cr) {
		calculator = new DoseCalculator();
		calculator.setAge(age);
		calculator.setWt(70);
		calculator.setWtMaigre(60);
		calculator.setHt(170);
		calculator.setBsa(1.8);
		calculator.setCr(cr);
		return (Composite) calculator.createPersonnalArea(shell);
	}

	/** The calculator gives the posology field the focus 1 s after opening: let that run before the shell goes. */
	@After
	public void letTheFocusTimerRun() {
		// 1300 ms outlasts the 1 s timer. readAndDispatch runs pending events, and the thread
		// sleeps only when none is waiting.
		long end = System.currentTimeMillis() + 1300;
		while (System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** The text fields in creation order: height, weight, lean weight, surface, posology, units, dose max, result. */
	private static Text field(Composite area, int index) {
		// A text field is a Composite whose single child is a Text. They are counted in creation
		// order, so an index maps to one field only while the area's layout keeps that order.
		int i = 0;
		for (Control c : area.getChildren()) {
			if (c instanceof Composite && ((Composite) c).getChildren().length == 1 && ((Composite) c).getChildren()[0] instanceof Text) {
				if (i++ == index) {
					return (Text) ((Composite) c).getChildren()[0];
				}
			}
		}
		throw new AssertionError("no text field " + index);
	}

	/**
	 * A depth-first search by label through nested composites; it returns null when no button
	 * matches.
	 */
	private static Button radio(Composite parent, String text) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Button && text.equals(((Button) c).getText())) {
				return (Button) c;
			}
			if (c instanceof Composite) {
				Button b = radio((Composite) c, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}

	/**
	 * SWT radios in a group do not unselect one another when set from code. Every sibling is set,
	 * only the chosen one is selected, and then a Selection event is sent so the calculator
	 * recomputes.
	 */
	private static void choose(Composite area, String text) {
		Button b = radio(area, text);
		for (Control sibling : b.getParent().getChildren()) {
			((Button) sibling).setSelection(sibling == b);
		}
		b.notifyListeners(SWT.Selection, null);
	}

	@SuppressWarnings("unchecked")
	private Map<String, String> okPressed() {
		// Button 0 is the OK button; the returned value is the calculator's result map.
		calculator.btnPressed(0);
		return (Map<String, String>) calculator.getReturnedValue();
	}

	@Test
	public void dailyDoseOnLeanWeightIsSplitByTheFrequencyAndHandedBackOnOk() {
		Composite area = open(40, 1.5);
		// Field 4 is the posology, the dose per kilogram.
		field(area, 4).setText("10");
		// Defaults: lean weight, daily, BID, MG: 10 x 60 kg a day, in two doses.
		Map<String, String> result = okPressed();
		assertNotNull(result);
		assertEquals("300.0", result.get("dose"));
		assertEquals("MG", result.get("unit"));
		assertEquals("BID", result.get("freq"));
	}

	@Test
	public void theMaximumCapsTheDailyAmountBeforeItIsSplit() {
		Composite area = open(40, 1.5);
		field(area, 4).setText("10");
		// Field 6 is the daily maximum. 600 a day is capped at 500, then split in two: 250.
		field(area, 6).setText("500");
		assertEquals("250.0", okPressed().get("dose"));
		// Per dose, nothing is divided: the capped amount is the dose.
		choose(area, Messages.getString("DoseCalculator.PAR_DOSE"));
		assertEquals("500.0", okPressed().get("dose"));
	}

	@Test
	public void theSurfaceAndTheResultShowTheirDecimalsAndTheEditorReadsTheDose() {
		Composite area = open(40, 1.5);
		// Field 0 is the height. The surface in field 3 still reads 1.8 after the height changes.
		field(area, 0).setText("165");
		assertEquals("1.8", field(area, 3).getText());
		choose(area, Messages.getString("PrescriptionEditorControl.POIDS"));
		field(area, 4).setText("15");
		// On the full weight, 15 × 70 = 1050 a day, split into two doses of 525. Field 7 shows the
		// result with its unit and frequency.
		assertEquals("525.0 MG BID", field(area, 7).getText());
		// PrescriptionEditorControl reads the dose under its DOSE message.
		assertEquals("525.0", okPressed().get(Messages.getString("PrescriptionEditorControl.DOSE")));
	}

	/** Closed within the first second: the focus timer, run by letTheFocusTimerRun, must leave the gone field alone. */
	@Test
	public void closingBeforeTheFocusTimerRunsIsQuiet() {
		// Disposing at once leaves the pending focus timer to run on a disposed field during
		// letTheFocusTimerRun. The test fails if that run throws.
		open(40, 1.5).dispose();
	}

	@Test
	public void theRenalFunctionOptionFollowsTheCreatinineClearance() {
		// A creatinine of 0.2 selects the moderate renal failure option, and 0.0 selects the
		// unknown option.
		assertTrue(radio(open(40, 0.2), Messages.getString("DoseCalculator.IR_MOD")).getSelection());
		assertTrue(radio(open(40, 0.0), Messages.getString("DoseCalculator.INCONNUE")).getSelection());
		// Under 12 years the child option is chosen.
		assertTrue(radio(open(8, 1.5), Messages.getString("DoseCalculator.ENFANT")).getSelection());
	}
}
