/*
 * Shows a dialog listing the choices from a " / "-separated string and keeps the chosen entry with
 * a leading space. createPersonnalArea fills the list, preselects the first entry and updates rc
 * on each selection. A double-click closes the dialog, and getRc returns the last selected entry
 * afterwards.
 */
package ca.ralvivio.dossier.hibernate.window;

import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.hibernate.Messages;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class RcChooseWindow extends MsgBox
{
   private static final String OK = Messages.getString("RcChooseWindow.OK");

   private static final String TITLE = Messages.getString("RcChooseWindow.RENSEIGNMENTS_COMPLEMENTAIRES");

   /**
    * Chosen entry, always prefixed with one space, or null until createPersonnalArea has run.
    */
   String rc;

   /**
    * Raw " / "-separated source string; splitting uses the separator with its spaces, so "A / B"
    * gives "A" and "B", but "A/B" stays one entry.
    */
   private final String lesRc;

   List lstControls;

   public RcChooseWindow(Shell parentShell, String rc)
   {
      super(parentShell, TITLE, null, null);
      this.lesRc = rc;
      setButtonLabels(new String[] { OK });
      setImageType(0);
   }

   @Override
   protected Control createPersonnalArea(Composite parent)
   {
      Composite main = new Composite(parent, SWT.NONE);
      FormLayout layout = new FormLayout();
      main.setLayout(layout);

      lstControls = new List(main, SWT.BORDER);
      FormData data = new FormData();
      data.left = new FormAttachment(0);
      data.top = new FormAttachment(0);
      data.width = 150;
      data.height = 150;
      lstControls.setLayoutData(data);
      String[] rcs = lesRc.split(" / ");
      // Seeds the result with the first entry so that closing without touching the list still
      // returns it; an empty source string yields a single empty entry and rc becomes " ".
      rc = " " + rcs[0];
      for (String rc2 : rcs)
      {
         lstControls.add(rc2);
      }
      lstControls.addSelectionListener(new SelectionAdapter()
      {
         @Override
         public void widgetSelected(SelectionEvent e)
         {
            // Reads index 0 because the list is created without SWT.MULTI and so holds one
            // selection at most.
            rc = " " + lstControls.getSelection()[0];
         }
      });
      lstControls.addMouseListener(new MouseAdapter()
      {
         @Override
         public void mouseDoubleClick(MouseEvent e)
         {
            lstControls.getShell().close();
         }
      });

      // Selects the first row to match the preset value of rc.
      lstControls.select(0);
      return main;
   }

   public String getRc()
   {
      return rc;
   }

}
