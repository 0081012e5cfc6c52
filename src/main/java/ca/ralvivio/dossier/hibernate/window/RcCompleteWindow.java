/*
 * Builds a dialog from a template string whose placeholders run from a '$' to the next '}', with a
 * label and a format between them, and fills the template with the user's input.
 * createPersonnalArea reads the placeholders in order and creates a labelled input for each,
 * keeping the inputs in lstControl in that same order. When OK is pressed, btnPressed pairs each
 * placeholder with the next input, in order, and writes the result that getRc returns.
 */
package ca.ralvivio.dossier.hibernate.window;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.ofys.ui.controls.IControl;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.SimpleNumberText;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class RcCompleteWindow extends MsgBox
{

   private static final String TITLE = Messages.getString("RcCompleteWindow.RENSEIGNMENTS_COMPLEMENTAIRES");

   private static final String OK = Messages.getString("RcCompleteWindow.OK");

   private static final String CANCEL = Messages.getString("RcCompleteWindow.ANNULER");

   /**
    * Filled template; stays "" when the dialog is cancelled or the OK handling throws.
    */
   private String rc = "";

   /**
    * Template text; btnPressed rewrites it in place as each placeholder is replaced.
    */
   private String rcToReturn;

   private final List<MyMaskedText> lstControl = new ArrayList<MyMaskedText>();

   private final Calendar theDate;

   public RcCompleteWindow(Shell parentShell, String rc, Calendar date)
   {
      super(parentShell, TITLE, null, null);
      this.rcToReturn = rc;
      this.theDate = date;
      setButtonLabels(new String[] { OK, CANCEL });
      setImageType(0);
   }

   @Override
   protected Control createPersonnalArea(Composite parent)
   {
      Composite main = new Composite(parent, SWT.NONE);
      FormLayout layout = new FormLayout();
      main.setLayout(layout);

      String tempRc = rcToReturn;
      Control last = null;
      // Parses one placeholder per pass: the label starts two characters after '$' and runs to
      // ';', the format runs from ';' to '}'. Parsing stops once no '$' is found at index 2 or
      // later.
      while (tempRc.indexOf("$") > 1)
      {
         String label = tempRc.substring(tempRc.indexOf("$") + 2, tempRc.indexOf(";"));
         String format = tempRc.substring(tempRc.indexOf(";") + 1, tempRc.indexOf("}"));
         tempRc = tempRc.substring(tempRc.indexOf("}") + 1);
         Label lblLabel = new Label(main, SWT.NONE);
         lblLabel.setText(label);
         FormData data = null;
         if (last == null)
         {
            data = new FormData();
            data.left = new FormAttachment(0);
            data.top = new FormAttachment(0);
            data.width = 200;
         }
         else
         {
            data = new FormData();
            data.left = new FormAttachment(0);
            // Each later label sits 3 pixels below the previous input, so the fields stack in
            // template order.
            data.top = new FormAttachment(last, 3);
            data.width = 200;
         }
         lblLabel.setLayoutData(data);

         Object o;
         // Formats "date" and "money", matched without regard to case, get dedicated inputs, with
         // the date field prefilled from theDate; any other format is passed as the mask of a
         // MyMaskedText.
         if (format.toLowerCase().equals("date"))
         {
            o = new DateText(main, SWT.BORDER);
            ((DateText) o).setDate(LocalDate.fromCalendar(theDate));
         }
         else
            if (format.toLowerCase().equals("money"))
            {
               o = new SimpleNumberText(main, SWT.BORDER);
            }
            else
            {
               o = new MyMaskedText(main, SWT.BORDER, format, 16, 16);
            }
         data = new FormData();
         data.left = new FormAttachment(0);
         data.top = new FormAttachment(lblLabel);
         data.width = 200;
         ((MyMaskedText) o).setLayoutData(data);
         if (last == null)
         {
            firstFocusControl = ((MyMaskedText) o).getControl();
         }
         last = ((MyMaskedText) o).getControl();
         lstControl.add((MyMaskedText) o);
      }
      // The tab order follows lstControl, and so follows template order.
      Control[] tabList = new Control[lstControl.size()];
      for (int i = 0; i < lstControl.size(); i++)
      {
         IControl iControl = (IControl) lstControl.get(i);
         tabList[i] = iControl.getControl();
      }
      main.setTabList(tabList);
      return main;
   }

   @Override
   protected void btnPressed(int btnId)
   {
      // Button 0 is OK; for any other button rc stays "".
      if (btnId == 0)
      {
         try
         {
            Iterator<MyMaskedText> i = lstControl.iterator();
            int debut = -1;
            int fin = -1;
            int finPrecedent = 0;
            // Stops when the placeholders or the inputs run out, and any placeholder left over
            // stays in the result.
            while (rcToReturn.indexOf("$") > 1 && i.hasNext())
            {
               MyMaskedText txtText = i.next();
               System.out.println(rcToReturn);
               debut = rcToReturn.indexOf("$");
               fin = rcToReturn.indexOf("}") + 1;
               String replaceBy = "";
               if (txtText instanceof DateText)
               {
                  replaceBy = DateUtil.dtoc(((DateText) txtText).getDate());
               }
               else
                  if (txtText instanceof SimpleNumberText)
                  {
                     replaceBy = ((SimpleNumberText) txtText).getText();
                  }
                  else
                  {
                     replaceBy = txtText.getText();
                  }
               // A blank value after an earlier replacement also drops the literal text since that
               // replacement. For example, with "X ${N;9999} / ${M;99}", N = "12" and M blank, the
               // first pass gives "X 12 / ${M;99}" with finPrecedent = 4, and the second pass cuts
               // everything after index 4, leaving "X 12".
               if (replaceBy.trim().length() == 0 && finPrecedent != 0)
               {
                  rcToReturn = rcToReturn.substring(0, finPrecedent) + rcToReturn.substring(fin);
                  continue;
               }
               // Records where this replacement ends, which is the cut point used if the next
               // value is blank.
               finPrecedent = (rcToReturn.substring(0, debut) + replaceBy).length();
               rcToReturn = rcToReturn.substring(0, debut) + replaceBy + rcToReturn.substring(fin);
            }
            rc = rcToReturn;
         }
         catch (RuntimeException e)
         {
            // On failure the error is logged and rc keeps its previous value.
            LibPlugin.log("Exception Catch\ufffd", e);
         }
      }
   }

   public String getRc()
   {
      return rc;
   }

}
