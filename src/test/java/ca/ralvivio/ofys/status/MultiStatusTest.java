/*
 * Checks how MultiStatus combines what is added to it. Its severity is that of the most severe
 * child, nested MultiStatus children count, and OK and null children add nothing. getStatus finds
 * a child of a given severity.
 */
package ca.ralvivio.ofys.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ca.ralvivio.ofys.status.IStatus.Severity;

import org.junit.Test;

/**
 * The statuses editors collect before saving.
 */
public class MultiStatusTest {

	@Test
	public void theMostSevereStatusDecides() {
		MultiStatus status = new MultiStatus();
		// An empty MultiStatus is OK.
		assertTrue(status.isOK());
		status.add(Status.OK_STATUS);
		status.add(new Status(Severity.WARNING, "Le patient n'a pas de médecin traitant"));
		assertFalse(status.isOK());
		// A warning makes it not OK but still lets the caller go on.
		assertTrue(status.isOkToProceed());
		status.add(new Status(Severity.ERROR, "Entrez une date de début"));
		// A null child must be accepted; the severity and message checks below show it is left
		// out.
		status.add(null);
		assertEquals(Severity.ERROR, status.getSeverity());
		assertFalse(status.isOkToProceed());
		// Messages are joined with a newline in the order added; the OK child adds no line.
		assertEquals("Le patient n'a pas de médecin traitant\nEntrez une date de début", status.getMessage());
	}

	@Test
	public void aQuestionStopsTheSaveAndCanBePickedOut() {
		MultiStatus inner = new MultiStatus();
		inner.add(new Status(Severity.NEED_MORE_INFO, "Voulez-vous continuer?"));
		MultiStatus status = new MultiStatus();
		status.add(new Status(Severity.WARNING, "avertissement"));
		status.add(inner);
		// A question one level down in a nested MultiStatus still stops the caller.
		assertFalse(status.isOkToProceed());
		IStatus question = status.getStatus(Severity.NEED_MORE_INFO);
		assertEquals("Voulez-vous continuer?", question.getMessage());
		// Null when no child, nested or not, has that severity.
		assertNull(status.getStatus(Severity.BUG));
	}
}
