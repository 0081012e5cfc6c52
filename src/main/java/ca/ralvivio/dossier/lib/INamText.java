/*
 * Declares access to an SWT Text widget, its stored value and an integer validation type.
 */
package ca.ralvivio.dossier.lib;

import org.eclipse.swt.widgets.Text;

public interface INamText {
   public void setBdText(String value);
   public Text getMyText();
   public void setTypeValidation(int typeVal);
   public int getTypeValidation();
}
