/*
 * Reads the field's text on each edit and strips the slash from a five-character value. When the
 * four remaining characters make Patient.expCamValidation return 1, it stores them in
 * Patient.newExpCAM.
 */
package ca.ralvivio.dossier.hibernate;

import java.util.Calendar;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class ExpirationModifyListener implements ModifyListener {
ExpirationDialog dialog;
   ExpirationModifyListener(ExpirationDialog dialog) {
	this.dialog = dialog;
}
public void modifyText(ModifyEvent event) {
    	 String s = ((Text) event.getSource()).getText();
         System.out.println(s);
         // Only a full five-character value loses its slash, so "12/27" becomes "1227".
         if (s.length() == 5) {
             s = StringUtils.replaceOnce(s, "/", "");
         }
         if (s.length() == 4 && Patient.expCamValidation(null, s, Calendar.getInstance(), false) == 1) {
        	 Patient.newExpCAM = s;
         }
       
    }
    
}
