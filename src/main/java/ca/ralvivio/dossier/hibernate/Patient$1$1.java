package ca.ralvivio.dossier.hibernate;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/**
 * Listener of the new expiration date field of the Patient$1 dialog: every keystroke keeps the
 * typed text in Patient.newExpCAM, since the field is disposed once the dialog closes.
 */
class Patient$1$1 implements ModifyListener {
    Patient$1$1(final Patient$1 dialog) {
    }

    public void modifyText(final ModifyEvent e) {
        Patient.newExpCAM = ((Text) e.widget).getText().trim();
    }
}
