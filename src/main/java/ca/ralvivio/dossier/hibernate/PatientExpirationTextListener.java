/*
 * Watches the expiration field and stores each entry that passes Patient.expCamValidation into the
 * static Patient.newExpCAM.
 */
package ca.ralvivio.dossier.hibernate;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

class PatientExpirationTextListener implements ModifyListener
{
    /**
     * @param dialog
     */
    PatientExpirationTextListener(PatientExpirationDialog dialog)
    {
        this.dialog = dialog;
    }

    final PatientExpirationDialog dialog;

    public void modifyText(final ModifyEvent m)
    {
        String s = ((Text)m.getSource()).getText();
        System.out.println(s);
        if (s.length() == 5)
        {
            // A full masked entry such as 12/25 becomes 1225; only the first slash is removed.
            s = StringUtils.replaceOnce(s, "/", "");
        }
        
        if (s.length() == 4)
        {
            // 1 means the expiry date entered by the user is valid
            if (Patient.expCamValidation(null, s, Calendar.getInstance(), false) == 1)
            {
                // An invalid or partial entry leaves the previously stored value unchanged.
                Patient.newExpCAM = s;
            }
        }
    }
}
