/*
 * Provides the lookup view for DiagnosticNB records: one labelled field whose text is sent to
 * BaseDiagnosticNBDAO, with each match listed as code and description. The base class calls
 * createMyControl to build the field and later calls selectionDone with the chosen item. Selection
 * copies the code or passes the record to the calling control, records the pick as last used for
 * the current user, then closes the view.
 */
package ca.ralvivio.dossier.ui.billingnb.search;

import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.DiagnosticNB;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticNBDAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.lib.ISearchText;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.ui.billingnb.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DiagnosticNBSearchView extends BaseSearchView {

	private static final String DIAGNOSTICNB = Messages.getString("DiagnosticNBSearchView.DIAGNOSTICNB"); //$NON-NLS-1$
	protected MyLabel lblCodeDiagnosticNB;
	protected FormMaskedText txtCodeDiagnosticNB;

	@Override
	protected void createMyControl(Composite parent, FormToolkit toolkit) {

		final FormLayout layout = new FormLayout();
		parent.setLayout(layout);

		// No creation of new diagnoses here; createNew is intentionally empty.
		setIsWithButtonNew(false);

		lblCodeDiagnosticNB = new MyLabel(parent, DIAGNOSTICNB, SWT.NONE, toolkit);
		txtCodeDiagnosticNB = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 95), 16, 8);

		// listener ENTER et CTRL+ENTER
		txtCodeDiagnosticNB.addKeyListener(super.enterCtrlEnterListener);
		txtCodeDiagnosticNB.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		FormData data;
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		lblCodeDiagnosticNB.setLayoutData(data);

		// Top attached to the label control puts the field on the row below it, and the 0%/100%
		// side attachments let it widen with the view.
		data = new FormData();
		data.top = new FormAttachment(lblCodeDiagnosticNB.getControl());
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);

		txtCodeDiagnosticNB.setLayoutData(data);
	}

	@Override
	protected SearchItem[] search(boolean isSearchFromLastUsed) {

		// If the DAO call fails, this empty array is what gets returned after the error is logged.
		SearchItem searchItem[] = new SearchItem[0];

		try {
			final List<DiagnosticNB> lst = BaseDiagnosticNBDAO.getInstance().findFromViewInfo(txtCodeDiagnosticNB.getText(), isSearchFromLastUsed);
			searchItem = new SearchItem[lst.size()];

			DiagnosticNB diagnosticNB;

			// The loop counter is kept after the loop as the result count for the message logic.
			int i = 0;
			for (; i < lst.size(); i++) {

				diagnosticNB = lst.get(i);

				// Unlike the CIM10 view, the text uses getDescription() with no language argument,
				// so the label is the same whatever LibPlugin.language is.
				searchItem[i] = new SearchItem(this, //
						(diagnosticNB), //
						diagnosticNB.getCode() //
								+ " - " //$NON-NLS-1$
								+ diagnosticNB.getDescription());
			}
			// Exactly LastUsed.DEFAULT_SEARCH_LIST_SIZE results gives MSG_TROP_DONNEES, none gives
			// MSG_AUCUNES_DONNEES, any other count resets the message to empty.
			if (LastUsed.DEFAULT_SEARCH_LIST_SIZE == i) {
				setMessage(DiagnosticNBSearchView.MSG_TROP_DONNEES);
			} else if (i == 0) {
				setMessage(DiagnosticNBSearchView.MSG_AUCUNES_DONNEES);
			} else {
				setMessage(""); //$NON-NLS-1$
			}

		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return searchItem;
	}

	/**
	 * With an ISearchText caller whose inner text is not disposed, the code is written, refreshed
	 * and focused; with a live MySearchText the record is passed by callback and stored under
	 * "diagnosticNB". Other controls, or disposed ones, are ignored and the view remains open. The
	 * last-used entry is saved with key 21 before close, so a failure in that save keeps the view
	 * open and only logs the error.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void selectionDone(SearchItem item) {
		try {

			if (getReferencedControl() instanceof ISearchText) {

				if (!((ISearchText) getReferencedControl()).getCText().isDisposed()) {
					((ISearchText) getReferencedControl()).getCText().setText(((DiagnosticNB) item.getData()).getCode());

					((ISearchText) getReferencedControl()).refresh();

					((ISearchText) getReferencedControl()).getCText().setFocus();
					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((DiagnosticNB) item.getData()).getId(), 21, DossierHibernatePlugin.getCurrentUser());

					close();
				}

			} else if (!((Control) getReferencedControl()).isDisposed()) {

				if (getReferencedControl() instanceof MySearchText) {

					final MySearchText txt = (MySearchText) getReferencedControl();

					txt.callback(item.getData());
					txt.setData("diagnosticNB", item.getData()); //$NON-NLS-1$

					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((DiagnosticNB) item.getData()).getId(), 21, DossierHibernatePlugin.getCurrentUser());

					close();
				}
			}
		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	@Override
	protected void createNew(Integer i) {
		// Pas de nouveau dans ce domaine.
	}

	@Override
	protected void setMoreInitialControlValue() {

	}

	@Override
	public void setFocus() {
		txtCodeDiagnosticNB.setFocus();
	}

	/**
	 * This view has no web search; null is returned.
	 */
	@Override
	protected SearchItem[] searchWeb() {
		return null;
	}

	/**
	 * Returns 21, the same number used as the last-used key in selectionDone.
	 */
	@Override
	protected int getSearchId() {
		return 21;
	}
}
