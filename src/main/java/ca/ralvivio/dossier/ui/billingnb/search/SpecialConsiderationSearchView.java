/*
 * Provides a search dialog for special consideration codes. The user types part of a code in one
 * masked text field, and search passes that text to the special consideration DAO and wraps each
 * hit as a SearchItem labelled with its code and description. When an item is picked,
 * selectionDone returns it to the control that opened the view, records the choice through the
 * last-used DAO for the current user, and closes the view. The base class calls these overrides,
 * and createMyControl must build the text field before search or setFocus can use it.
 */
package ca.ralvivio.dossier.ui.billingnb.search;

import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.LastUsed;
import ca.ralvivio.dossier.hibernate.SpecialConsideration;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialConsiderationDAO;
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

public class SpecialConsiderationSearchView extends BaseSearchView {

		private static final String SPECIALCONSIDERATION = Messages.getString("SpecialConsiderationSearchView.SPECIALCONSIDERATION");
		protected 	MyLabel 				lblCodeSpecialConsideration;
		protected 	FormMaskedText 			txtCodeSpecialConsideration;


		/**
		 * Appelé quand le bouton enter
		 */
		@Override
		protected void selectionDone(SearchItem item) {
			try {
				// The type of the referenced control decides how the pick is returned. An
				// ISearchText gets the code as text and is then refreshed and focused. A
				// MySearchText gets the whole entity through its callback. If the inner text is
				// already disposed, nothing is recorded and the view stays open.
				if (getReferencedControl() instanceof ISearchText){
					if (!((ISearchText)getReferencedControl()).getCText().isDisposed()){
						((ISearchText)getReferencedControl()).getCText().setText(((SpecialConsideration)item.getData()).getCode());
						((ISearchText)getReferencedControl()).refresh();
						((ISearchText)getReferencedControl()).getCText().setFocus();
						BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed((((SpecialConsideration)item.getData()).getId()), 22, DossierHibernatePlugin.getCurrentUser());
						close();
					}
				}
				else if (!((Control)getReferencedControl()).isDisposed() && getReferencedControl() instanceof MySearchText){
					MySearchText txt = ((MySearchText)getReferencedControl());
					txt.callback(item.getData());
					txt.setData("specConsideration", item.getData());
					BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((SpecialConsideration)item.getData()).getId(), 22, DossierHibernatePlugin.getCurrentUser());
					close();
				}

			} catch (Exception e) {
				// Any failure here, such as item data that is not a SpecialConsideration, is only
				// logged, and close is skipped, so the view stays open.
				LibPlugin.log("Erreur" , e);
			}
		}

		/**
		 * Dessine les controles propres à la considération spéciale
		 */
		@Override
		protected void createMyControl(Composite parent, FormToolkit toolkit) {
			FormLayout layout = new FormLayout();
			parent.setLayout(layout);
			// No create-new button is offered, which matches the empty createNew below.
			setIsWithButtonNew(false);
			lblCodeSpecialConsideration = new MyLabel(parent, SPECIALCONSIDERATION, SWT.NONE, toolkit);
			txtCodeSpecialConsideration = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!' , 95), 16, 8);
			txtCodeSpecialConsideration.addKeyListener(enterCtrlEnterListener);
			txtCodeSpecialConsideration.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
			FormData data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(0);
			lblCodeSpecialConsideration.setLayoutData(data);
			data = new FormData();
			// Attaching to the label's control places the field directly under the label,
			// stretched from the left edge to the right edge.
			data.top = new FormAttachment(lblCodeSpecialConsideration.getControl());
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			txtCodeSpecialConsideration.setLayoutData(data);
		}

		@Override
		protected SearchItem[] search(boolean inLastUsed) {
			// Starting from an empty array means a failed query returns no rows rather than null.
			SearchItem[] search = new SearchItem[0];
			try {
				List<SpecialConsideration> lst = BaseSpecialConsiderationDAO.getInstance().findFromViewInfo(txtCodeSpecialConsideration.getText());
					search = new SearchItem[lst.size()];
					int i;
					for (i = 0 ; i < lst.size() ; i++){
						SpecialConsideration service = lst.get(i);
						search[i] = new SearchItem(this,service,service.getCode() + " - " + service.getDescription());
					}
					// A result count exactly equal to the default list size is treated as a
					// truncated list, so the too-much-data message is shown. For example, if that
					// size were 50 and 50 codes came back, the user is asked to narrow the search.
					// Zero rows gives the no-data message, and any other count clears the message.
					if (LastUsed.DEFAULT_SEARCH_LIST_SIZE == i) setMessage(MSG_TROP_DONNEES);
					else if (i == 0) setMessage(MSG_AUCUNES_DONNEES);
					else setMessage("");
				return search;
			} catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
			return search;
		}
		
		
		protected void createNew(Integer i){
		}

		
		/**
		 * Ne fait rien
		 */
		@Override
		protected SearchItem[] searchWeb() {
			return null;
		}

		@Override
		protected int getSearchId() {
			return 23;
		}

		/**
		 * On focus sur la premier champ texte
		 */
		public void setFocus() {
			// This relies on createMyControl having already run, because the field is null before
			// then.
			txtCodeSpecialConsideration.setFocus();
		}

		@Override
		protected void setMoreInitialControlValue() {
		}

	}
