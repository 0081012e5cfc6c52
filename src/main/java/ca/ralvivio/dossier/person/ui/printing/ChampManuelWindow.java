/*
 * Message box that lets the user edit the text of a manual field and returns the edited value to
 * the caller. The constructor stores the initial text and sets the buttons to OK then Cancel.
 * createPersonnalArea lays out a label above an autocompleting text box loaded with the current
 * user's completion proposals. btnPressed copies the typed text only for OK, so getTexte returns
 * the edited text after OK and the initial text otherwise.
 */
package ca.ralvivio.dossier.person.ui.printing;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.ICompletionProposalHibernate;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCompletionProposalTypeDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * a msgBox to enter the text of a manual field
 */
public class ChampManuelWindow extends MsgBox {
	/** text for button OK */
	static private final String OK = Messages.getString("RcCompleteWindow.OK"); //$NON-NLS-1$
	/** Text for button cancel */
	static private final String CANCEL = Messages.getString("RcCompleteWindow.ANNULER"); //$NON-NLS-1$
	
	/**
	 * Holds the initial text until OK replaces it with the text box's contents.
	 */
	private String texte;
	
	private AssistText txtNote;
	/**
	 * @param parentShell
	 * @param rc texte initial
	 */
	public ChampManuelWindow(Shell parentShell, String rc) {
		super(parentShell, Messages.getString("ChampManuelWindow.0"), null, null); //$NON-NLS-1$
		texte = rc;
		// Order matters: OK is index 0 and Cancel index 1, which btnPressed relies on.
		setButtonLabels(new String[] { OK, CANCEL });
		setImageType(0);
	}

	@Override
	protected Control createPersonnalArea(Composite parent) {
		Composite main = new Composite(parent, SWT.NULL);
		main.setLayout(new FormLayout());
		
		// le libelle
		Label lblNote = new Label(main, SWT.NULL);
		
		txtNote = new AssistText(main, null);

		try {
			User user = DossierHibernatePlugin.getCurrentUser();
			List<ICompletionProposalHibernate> lstCompletions = null;
			// When the user has a person id, only that person's proposals of this control type are
			// loaded; otherwise every proposal of the type is loaded.
			if (user.getIdPerson() != null) {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByTypeAndPersonId(BaseCompletionProposalTypeDAO.getInstance().findByControl(-28), user.getIdPerson());
			} else {
				lstCompletions = BaseCompletionProposalDAO.getInstance().findByType(BaseCompletionProposalTypeDAO.getInstance().findByControl(-28));
			}
			txtNote.addCompletionProposals(lstCompletions);
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);
		
		// The text box sits under the label, stretches to both side edges, and asks for 300 by 50
		// pixels.
		data = new FormData();
		data.top = new FormAttachment(lblNote);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.height = 50;
		data.width = 300;
		txtNote.getControl().setLayoutData(data);

		return main;
	}

	@Override
	protected void btnPressed(int btnId) {
		// Cancel, index 1, leaves texte at its initial value.
		if (btnId == 0) {
			texte = txtNote.getText();
		}
	}

	public String getTexte() {
		return texte;
	}
}
