/*
 * Provides the lookup view for Service records: one labelled field whose text is sent to
 * BaseServiceDAO, with each match shown as code and description. createMyControl builds and lays
 * out the field, search builds the result list and status message, and selectionDone returns the
 * chosen service to the calling control. After a successful hand-back the pick is saved as last
 * used for the current user and the view closes.
 */
package ca.ralvivio.dossier.ui.billingnb.search;

import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.Service;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseServiceDAO;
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

public class ServiceSearchView extends BaseSearchView {

	private static final String SERVICE = Messages.getString("ServiceSearchView.SERVICE"); //$NON-NLS-1$
	protected MyLabel lblCodeService;
	protected FormMaskedText txtCodeService;

	@Override
	protected void createMyControl(Composite parent, FormToolkit toolkit) {

		final FormLayout layout = new FormLayout();
		parent.setLayout(layout);

		// The New button is disabled, matching the empty createNew.
		setIsWithButtonNew(false);

		lblCodeService = new MyLabel(parent, SERVICE, SWT.NONE, toolkit);
		txtCodeService = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 95), 16, 8);

		// listener ENTER et CTRL+ENTER
		txtCodeService.addKeyListener(super.enterCtrlEnterListener);
		txtCodeService.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		FormData data;
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		lblCodeService.setLayoutData(data);

		// The field hangs below the label via the control attachment and stretches between the
		// parent's left and right edges.
		data = new FormData();
		data.top = new FormAttachment(lblCodeService.getControl());
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);

		txtCodeService.setLayoutData(data);
	}

	@Override
	protected SearchItem[] search(boolean isSearchFromLastUsed) {

		// Returned unchanged when the DAO call throws, so a failed lookup shows as an empty list.
		SearchItem searchItem[] = new SearchItem[0];

		try {
			// Only the typed text is passed; isSearchFromLastUsed is ignored, so both search modes
			// run the same query.
			final List<Service> lst = BaseServiceDAO.getInstance().findFromViewInfo(txtCodeService.getText());
			searchItem = new SearchItem[lst.size()];

			Service service;

			int i = 0;
			for (; i < lst.size(); i++) {

				service = lst.get(i);

				// Label is code, " - ", and getDescription(), which takes no language argument;
				// the Service object is the item's data.
				searchItem[i] = new SearchItem(this, //
						(service), //
						service.getCode() //
								+ " - " //$NON-NLS-1$
								+ service.getDescription());
			}
			// A count equal to LastUsed.DEFAULT_SEARCH_LIST_SIZE selects MSG_TROP_DONNEES before
			// the zero check; zero selects MSG_AUCUNES_DONNEES; otherwise the message is cleared.
			if (LastUsed.DEFAULT_SEARCH_LIST_SIZE == i) {
				setMessage(ServiceSearchView.MSG_TROP_DONNEES);
			} else if (i == 0) {
				setMessage(ServiceSearchView.MSG_AUCUNES_DONNEES);
			} else {
				setMessage(""); //$NON-NLS-1$
			}

		} catch (final Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return searchItem;
	}

	/**
	 * An ISearchText caller receives the service code in its inner text, then refresh and focus; a
	 * live MySearchText receives the Service through callback and under the data key "service".
	 * Both paths save the last-used entry with key 22 before close, so if that save throws the
	 * view stays open and the exception is logged. Disposed targets and other control types leave
	 * the view open.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void selectionDone(SearchItem item) {
		try {

			if (getReferencedControl() instanceof ISearchText) {

				if (!((ISearchText) getReferencedControl()).getCText().isDisposed()) {
					((ISearchText) getReferencedControl()).getCText().setText(((Service) item.getData()).getCode());

					((ISearchText) getReferencedControl()).refresh();

					((ISearchText) getReferencedControl()).getCText().setFocus();
					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Service) item.getData()).getId(), 22, DossierHibernatePlugin.getCurrentUser());

					close();
				}

			} else if (!((Control) getReferencedControl()).isDisposed()) {

				if (getReferencedControl() instanceof MySearchText) {

					final MySearchText txt = (MySearchText) getReferencedControl();

					txt.callback(item.getData());
					txt.setData("service", item.getData()); //$NON-NLS-1$

					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Service) item.getData()).getId(), 22, DossierHibernatePlugin.getCurrentUser());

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
		txtCodeService.setFocus();
	}

	/**
	 * No web search for services; null is returned.
	 */
	@Override
	protected SearchItem[] searchWeb() {
		return null;
	}

	/**
	 * Returns 22, matching the key used for last-used records in selectionDone.
	 */
	@Override
	protected int getSearchId() {
		return 22;
	}
}
