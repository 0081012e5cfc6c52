package ca.ralvivio.dossier.note.ui;

import static org.junit.Assert.assertTrue;

import ca.ralvivio.controls.ModalDialogs;
import ca.ralvivio.controls.SwtTestSupport;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The dialog that names an image chosen for a picture field and stores it.
 */
public class PictureDrawerImageDialogTest extends SwtTestSupport {

	/** With no image path there is nothing to store: OK leaves the dialog open, Annuler closes it. */
	@Test
	public void okWithNoImageLeavesTheDialogOpen() {
		Shell[] dialog = new Shell[1];
		boolean[] openAfterOk = new boolean[1];
		ModalDialogs.answer(display, opened -> {
			dialog[0] = opened;
			press(opened, "OK");
			openAfterOk[0] = !opened.isDisposed();
			press(opened, "Annuler");
		});

		new PictureDrawerImageDialog(shell, "", new EncounterAnchor());

		assertTrue(openAfterOk[0]);
		assertTrue(dialog[0].isDisposed());
	}
}
