/*
 * Provides the lookup view for DiagnosticCIM10 records, following the same cycle as the other
 * search views: a single masked field, a DAO query on its text, and a hand-back of the chosen
 * record to the control that opened the view. Matches become SearchItems labelled with the code
 * and the long description in the current language. On selection the code or the whole record is
 * passed to the caller, the pick is saved as last used for the current user, and the view closes.
 */
package ca.ralvivio.dossier.ui.billingnb.search;

import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM10;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10DAO;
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

public class DiagnosticCIM10SearchView extends BaseSearchView {

	private static final String DX_CIM10 = Messages.getString("DiagnosticCIM10SearchView.DiagnosticCIM10"); //$NON-NLS-1$
	protected MyLabel lblCodeDiagnosticCIM10;
	protected FormMaskedText txtCodeDiagnosticCIM10;

	@Override
	protected void createMyControl(Composite parent, FormToolkit toolkit) {

		final FormLayout layout = new FormLayout();
		parent.setLayout(layout);

		// Creating diagnoses from this view is not offered, matching the empty createNew.
		setIsWithButtonNew(false);

		lblCodeDiagnosticCIM10 = new MyLabel(parent, DX_CIM10, SWT.NONE, toolkit);
		txtCodeDiagnosticCIM10 = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 95), 16, 8);

		// listener ENTER et CTRL+ENTER
		txtCodeDiagnosticCIM10.addKeyListener(super.enterCtrlEnterListener);
		txtCodeDiagnosticCIM10.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		FormData data;
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		lblCodeDiagnosticCIM10.setLayoutData(data);

		// The top attachment to the label control places the field directly below the label; left
		// 0% and right 100% make it span the full width.
		data = new FormData();
		data.top = new FormAttachment(lblCodeDiagnosticCIM10.getControl());
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);

		txtCodeDiagnosticCIM10.setLayoutData(data);
	}

	@Override
	protected SearchItem[] search(boolean isSearchFromLastUsed) {

		// Kept as the result when the DAO call throws, so callers get an empty array instead of
		// null.
		SearchItem searchItem[] = new SearchItem[0];

		try {
			// Both the typed text and the last-used flag go to the DAO; the flag is not used
			// anywhere else in this method.
			final List<DiagnosticCIM10> lst = BaseDiagnosticCIM10DAO.getInstance().findFromViewInfo(txtCodeDiagnosticCIM10.getText(), isSearchFromLastUsed);
			searchItem = new SearchItem[lst.size()];

			DiagnosticCIM10 diagnosticCIM10;

			int i = 0;
			for (; i < lst.size(); i++) {

				diagnosticCIM10 = lst.get(i);

				// The label is code, " - ", and getLongDescription(LibPlugin.language); the record
				// itself is stored as the item's data for selectionDone.
				searchItem[i] = new SearchItem(this, //
						(diagnosticCIM10), //
						diagnosticCIM10.getCode() //
								+ " - " //$NON-NLS-1$
								+ diagnosticCIM10.getLongDescription(LibPlugin.language));
			}
			// A count equal to LastUsed.DEFAULT_SEARCH_LIST_SIZE is checked before zero, so a full
			// list shows MSG_TROP_DONNEES; no results shows MSG_AUCUNES_DONNEES and anything else
			// clears the message.
			if (LastUsed.DEFAULT_SEARCH_LIST_SIZE == i) {
				setMessage(DiagnosticCIM10SearchView.MSG_TROP_DONNEES);
			} else if (i == 0) {
				setMessage(DiagnosticCIM10SearchView.MSG_AUCUNES_DONNEES);
			} else {
				setMessage(""); //$NON-NLS-1$
			}

		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return searchItem;
	}

	/**
	 * For an ISearchText caller only the code string is written, followed by refresh and focus;
	 * for a live MySearchText the whole DiagnosticCIM10 is sent through callback and stored under
	 * two data keys. Any other or disposed target is left alone and the view stays open. The
	 * last-used save uses key 25 and comes before close, so a failing save keeps the view open and
	 * is only logged.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void selectionDone(SearchItem item) {
		try {

			if (getReferencedControl() instanceof ISearchText) {

				if (!((ISearchText) getReferencedControl()).getCText().isDisposed()) {
					((ISearchText) getReferencedControl()).getCText().setText(((DiagnosticCIM10) item.getData()).getCode());

					((ISearchText) getReferencedControl()).refresh();

					((ISearchText) getReferencedControl()).getCText().setFocus();
					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((DiagnosticCIM10) item.getData()).getId(), 25, DossierHibernatePlugin.getCurrentUser());

					close();
				}

			} else if (!((Control) getReferencedControl()).isDisposed()) {

				if (getReferencedControl() instanceof MySearchText) {

					final MySearchText txt = (MySearchText) getReferencedControl();

					txt.callback(item.getData());
					// The same object is stored under both "dxCIM10" and "theDiagnostic", so
					// readers of either key see the selected diagnosis.
					txt.setData("dxCIM10", item.getData()); //$NON-NLS-1$
					txt.setData("theDiagnostic", item.getData()); //$NON-NLS-1$

					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((DiagnosticCIM10) item.getData()).getId(), 25, DossierHibernatePlugin.getCurrentUser());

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
		txtCodeDiagnosticCIM10.setFocus();
	}

	/**
	 * Web search is not supported and yields null.
	 */
	@Override
	protected SearchItem[] searchWeb() {
		return null;
	}

	/**
	 * Returns 21, the same value as the other diagnosis and CCI views, while the last-used key
	 * above is 25.
	 */
	@Override
	protected int getSearchId() {
		return 21;
	}
}
