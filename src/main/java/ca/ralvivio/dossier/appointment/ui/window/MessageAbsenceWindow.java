/*
 * Message box with an editable note of up to 50 characters that offers stored completion proposals
 * and returns the edited text. The base class builds the dialog around createPersonnalArea and
 * reports button presses to btnPressed. Only the first button, labelled OK, copies the field into
 * texte. getTexte therefore returns the edited note after OK, and the constructor's text
 * otherwise.
 */
package ca.ralvivio.dossier.appointment.ui.window;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.appointment.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class MessageAbsenceWindow extends MsgBox {
  private static final String OK = Messages.getString("MessageAbsenceWindow.OK");
  private static final String CANCEL = Messages.getString("MessageAbsenceWindow.ANNULER");
  
  /**
   * Starts as the text passed to the constructor and is overwritten only when OK is pressed.
   */
  private String texte;
  
  private AssistText txtNote;
  
  public MessageAbsenceWindow(Shell parentShell, String text) {
    super(parentShell, Messages.getString("MessageAbsenceWindow.titre"), null, null);
    texte = text;
    setButtonLabels(new String[] {OK, CANCEL});
    setImageType(0);
  }

  @Override
  protected Control createPersonnalArea(Composite parent) {
    Composite main = new Composite(parent, SWT.NONE);
    main.setLayout(new FormLayout());
    
    Label lblNote = new Label(main, SWT.NONE);
    txtNote = new AssistText(main, null);
    txtNote.getStyledText().setTextLimit(50);
    
    try {
      User user = DossierHibernatePlugin.getCurrentUser();
      List<ICompletionProposalHibernate> lstCompletions = null;
      // The proposals are those of the completion type found for control -34. They are narrowed to
      // the current user's person when one is linked; otherwise every proposal of that type is
      // used.
      if (user.getIdPerson() != null) {
        lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(
            BaseCompletionProposalTypeDAO.getInstance().findByControl(-34),
             user.getIdPerson());
      } else {
        lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(
            BaseCompletionProposalTypeDAO.getInstance().findByControl(-34));
      }
      txtNote.addCompletionProposals(lstCompletions);
    } catch (Exception e) {
      LibPlugin.log("Erreur", e);
    }    
    // Prefills the field with the text given to the constructor, if any.
    if (texte != null)
      txtNote.setText(texte);
    
    txtNote.getStyledText().addKeyListener(new KeyAdapter() {
      @Override
			public void keyPressed(KeyEvent e) {
        // Enter on either the main keyboard or the keypad is consumed (doit = false keeps the
        // newline out of the text). It then acts as a press of button 0, the OK button listed
        // first in the constructor.
        boolean hasDoneCR = e.keyCode == SWT.KEYPAD_CR || e.keyCode == SWT.CR;
        if (hasDoneCR) {
          e.doit = false;
          myDialog.buttonPressed(0);
        }
      }
    });
    
    FormData data = new FormData();
    data.top = new FormAttachment(0);
    data.left = new FormAttachment(0);
    lblNote.setLayoutData(data);
    
    data = new FormData();
    data.top = new FormAttachment(lblNote);
    data.left = new FormAttachment(0);
    data.right = new FormAttachment(100);
    data.height=50;  
    data.width =300;
    txtNote.getControl().setLayoutData(data);
    txtNote.getStyledText().setFocus();

    return main;
  } 

  @Override
	protected void btnPressed(int btnId) {
    // Any other button, such as Cancel, leaves texte as it was.
    if (btnId == 0) {
      texte = txtNote.getText();
    }
  }

  public String getTexte() {
    return texte;
  }
  
}
