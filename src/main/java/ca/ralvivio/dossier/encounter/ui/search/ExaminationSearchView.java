/*
 * Searches examinations with a single text filter and writes the choice back into the
 * FormSearchText that opened the view. setInitialControlValue copies that field's text and runs a
 * search at once. search lists matches with labels built from code, name, subtype and type.
 * selectionDone sets the code or, when several rows are selected, hands over the selected items,
 * then fires a Modify event on the field.
 */
package ca.ralvivio.dossier.encounter.ui.search;

import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IEncounterList;
import ca.ralvivio.intro.IntroPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExaminationSearchView extends BaseSearchView {

	private static final String EXAMEN = Messages.getString("ExaminationSearchView.EXAMEN"); //$NON-NLS-1$

	protected FormLabel lblExamen;
	protected FormText txtExamen;

	/**
	 * Nothing is written when the item's data is null, yet the view still closes; exceptions are
	 * logged and leave the view open.
	 */
	protected void selectionDone(SearchItem item) {
		try {
			Examination examination = (Examination) item.getData();
			if (examination != null) {
				if (getReferencedControl() instanceof FormSearchText) {
					FormSearchText txt = (FormSearchText) getReferencedControl();
					// With several rows selected, the text is left unchanged and the selected
					// table items are stored under the "items" data key for the Modify listeners.
					if (tblSearch.getSelectionCount() > 1) {
						txt.setData("items", tblSearch.getSelection()); //$NON-NLS-1$
						txt.notifyListeners(SWT.Modify, new Event());
					}
					else {
						// A single choice writes only the examination code into the field.
						txt.setText(examination.getCode());
						txt.setFocus();
						txt.notifyListeners(SWT.Modify, new Event());
					}
					//pack() to get the size we need
					txt
							.getParent()
							.getParent()
							.getParent()
							.getParent() 
							.getParent()
							.getParent()
							.getParent() 
							.getParent()	
							.getParent()
							.getParent()  
							.pack(); 
				}
				//save the examination in the list to remember the last used
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Examination) item.getData()).getId(), 20, DossierHibernatePlugin.getCurrentUser());

			}
			close();
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public void setFocus() {
		txtExamen.setFocus();
	}

	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		setIsWithButtonNew(false);

		lblExamen = new FormLabel(parent, EXAMEN, SWT.NONE, toolkit);
		txtExamen = new FormText(parent, toolkit);
		txtExamen.addKeyListener(enterCtrlEnterListener);
		txtExamen.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		FormData data = new FormData();
		data.top = new FormAttachment(2);
		data.left = new FormAttachment(2);
		lblExamen.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblExamen);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtExamen.setLayoutData(data);
	}

	/**
	 * Ajout, de l'exam mais fait la recherche automatiquement.
	 */
	public void setInitialControlValue() {
		super.setInitialControlValue();
		// Only non-empty text triggers the automatic search, run with inLastUsed false; an empty
		// field leaves the form blank.
		if (getReferencedControl() instanceof FormSearchText) {
			FormSearchText txt = (FormSearchText) getReferencedControl();
			String s = txt.getText();
			if (s.length() > 0) {
				txtExamen.setText(txt.getText());
				this.searchButtonSelected(false);
			}
		}
	}

	protected SearchItem[] search(boolean inLastUsed) {
		SearchItem[] search = new SearchItem[0];
		// The clear here and the refresh below act only when the view was opened from an
		// IEncounterList; when it was opened from a FormSearchText, both are skipped.
		if (getReferencedControl() instanceof IEncounterList) {
			((IEncounterList) getReferencedControl()).clear();
		}
		try {
			List<Examination> lst = BaseExaminationDAO.getInstance().findFromViewInfo(DossierHibernatePlugin.getCurrentUser(), txtExamen.getText(), inLastUsed);
			search = new SearchItem[lst.size()];
			int i = 0;
			for (Examination ex : lst) {
				// Label example: code "X1", name "Exam", subtype "Sub" and type "Type" give "X1:
				// Exam (Sub / Type)". A blank code drops the prefix, and a subtype starting with
				// "-" is left out, giving "Exam (Type)".
				String s = ex.getCode().trim();
				String exam_name = (s.length() == 0 ? s : s + ": ") + ex.getName() + " (" + (ex.getExaminationSubType().getName().startsWith("-") ? "" : ex.getExaminationSubType().getName() + " / ") + ex.getExaminationType().getName() + ")";  //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
				search[i] = new SearchItem(this, ex, exam_name);
				i++;
			}
			// A count equal to the global return-list length shows MSG_TROP_DONNEES, zero shows
			// MSG_AUCUNES_DONNEES, and any other count clears the message.
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == i) {
				setMessage(MSG_TROP_DONNEES);
			}
			else if (i == 0) {
				setMessage(MSG_AUCUNES_DONNEES);
			}
			else {
				setMessage(new String());
			}
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		//refresh the views like encounter view
		if (getReferencedControl() instanceof IEncounterList) {
			IntroPlugin.getDefault().refreshViews(((IEncounterList) getReferencedControl()).getElementToRefresh());
		}
		return search;
	}

	protected void createNew(Integer newType) {
	}

	protected SearchItem[] searchWeb() {
		return null;
	}

	protected int getSearchId() {
		return 5;
	}

}
