/*
 * Copies the trimmed text of the expiration field into the static Patient.newExpCAM on every
 * change.
 */
package ca.ralvivio.dossier.hibernate;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listener of the new expiration date field of the NewExpirationDialog dialog: every keystroke keeps the
 * typed text in Patient.newExpCAM, since the field is disposed once the dialog closes.
 */
class NewExpirationTextListener implements ModifyListener {
    NewExpirationTextListener(final NewExpirationDialog dialog) {
    }

    public void modifyText(final ModifyEvent e) {
        // Trimming drops leading and trailing spaces, so a field holding only spaces stores an
        // empty string.
        Patient.newExpCAM = ((Text) e.widget).getText().trim();
    }
}
