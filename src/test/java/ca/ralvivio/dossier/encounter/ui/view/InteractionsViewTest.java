/*
 * Opens the view on the test shell and fills its interactions from the drug reference's answer for
 * two DINs turned into ATC codes. It then waits for the browser to show both substances.
 */
package ca.ralvivio.dossier.encounter.ui.view;

import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.SwtTestSupport;

import java.util.Arrays;

import org.eclipse.swt.browser.Browser;
import org.junit.Test;

/**
 * The Interactions view on its SWT browser (WebKitGTK), showing what the drug reference answers for
 * two prescribed drugs.
 */
public class InteractionsViewTest extends SwtTestSupport {

	@Test
	public void theViewShowsTheInteractionOfWarfarinAndIbuprofen() throws InterruptedException {
		InteractionsView view = new InteractionsView();
		view.createPartControl(shell);
		// COUMADIN 5 mg and ADVIL 200 mg of the drug-reference list
		view.interactions = view.rxDrugRef.getInteractions(view.rxDrugRef.getAtcsFromDins(Arrays.asList("10000011", "10000031"))); //$NON-NLS-1$ //$NON-NLS-2$
		view.refresh();
		// The browser is the first control the view creates on the shell.
		Browser browser = (Browser) shell.getChildren()[0];
		String page = browser.getText();
		// the page is loaded by the browser's own loop
		for (long end = System.currentTimeMillis() + 10000; !page.contains("WARFARINE") && System.currentTimeMillis() < end; page = browser.getText()) { //$NON-NLS-1$
			// Events are dispatched until the text appears or 10 seconds pass, and the 20 ms sleep
			// runs only when no event was waiting.
			if (!display.readAndDispatch())
				Thread.sleep(20);
		}
		// The page text is the failure message, so a failed run shows what was loaded.
		assertTrue(page, page.contains("IBUPROFENE") && page.contains("WARFARINE")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
