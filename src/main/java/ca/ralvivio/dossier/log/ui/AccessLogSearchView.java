/*
 * Search view over the access log. The user enters a start date, an end date, a user name and an
 * all-results checkbox, and search passes them to BaseAccessLogDAO. Each AccessLog found is pushed
 * into the referenced control when it is an IAccessList, and it also becomes a SearchItem labelled
 * with the user name, date and zero-padded time. Choosing a result expands the list node and that
 * entry's node in the intro tree, then closes the view. The list control is cleared before each
 * query and refreshed after it, even when the query fails.
 */
package ca.ralvivio.dossier.log.ui;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.login.AccessLog;
import ca.ralvivio.dossier.hibernate.login.base.BaseAccessLogDAO;
import ca.ralvivio.ofys.ui.controls.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IAccessList;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The Class AccessLogSearchView.
 */
public class AccessLogSearchView extends BaseSearchView {
	private static final String DATE_DE_DEBUT = Messages
			.getString("AccessLogSearchView.DATE_DE_DEBUT");

	private static final String DATE_DE_FIN = Messages
			.getString("AccessLogSearchView.DATE_DE_FIN");

	private static final String OBTENIR_TOUS_LES_RESULTATS = Messages
			.getString("AccessLogSearchView.OBTENIR_TOUS_LES_RESULTATS");

	private static final String NOM_DUTILISATEUR = Messages
			.getString("AccessLogSearchView.NOM_DUTILISATEUR");

	private static final String _DU_ = Messages
			.getString("AccessLogSearchView._DU_");

	private static final String _A_ = Messages
			.getString("AccessLogSearchView._A_");

	/** The lbl name. */
	protected FormLabel lblName;

	/** The txt name. */
	protected FormMaskedText txtName;

	private FormDateText txtDateStart;

	private FormDateText txtDateEnd;

	private FormButton chkGetAllEntry;

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#selectionDone(ca.ralvivio.controls.plugins.searchview.BaseSearchView.SearchItem)
	 */
	protected void selectionDone(SearchItem item) {
		try {
			// The item's data must be an AccessLog, which the referenced control maps to its tree
			// element.
			if (getReferencedControl() instanceof IAccessList) {
				ITreeElements accessElement = ((IAccessList) getReferencedControl())
						.getAccessLog((AccessLog) item.getData());
				// Expands the list node first, then the entry's node under it.
				IntroPlugin.getDefault().getTreeViewer().setExpandedState(
						getReferencedControl(), true);
				IntroPlugin.getDefault().getTreeViewer().setExpandedState(
						accessElement, true);
			}
			// The view closes whether or not the control is an IAccessList. An exception above
			// skips the close and is only logged.
			close();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.IFormPart#setFocus()
	 */
	public void setFocus() {
		// Needs createMyControl to have run, since txtName is built there.
		txtName.setFocus();
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#createMyControl(org.eclipse.swt.widgets.Composite, org.eclipse.ui.forms.widgets.FormToolkit)
	 */
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		setIsWithButtonNew(false);
		setViewSelectInactive();

		Label lblDateStart = toolkit.createLabel(parent, DATE_DE_DEBUT);
		txtDateStart = new FormDateText(parent, toolkit);

		Label lblDateEnd = toolkit.createLabel(parent, DATE_DE_FIN);
		txtDateEnd = new FormDateText(parent, toolkit);

		chkGetAllEntry = new FormButton(parent, OBTENIR_TOUS_LES_RESULTATS,
				SWT.CHECK, toolkit);

		lblName = new FormLabel(parent, NOM_DUTILISATEUR, SWT.NONE, toolkit);
		txtName = new FormMaskedText(parent, toolkit, MaskedText.toLength('!',
				95), MaskedText.VALID_NOT, 0);
		// Pressing Enter in the name field starts a search directly, passing false as the
		// argument.
		txtName.addKeyListener(new KeyAdapter() {

			public void keyPressed(KeyEvent e) {
				if (e.character == '\r') {
					searchButtonSelected(false);
				}
			}
		});

		// Layout: on the top row the start date spans 0–35% and the end date 50–85% of the width,
		// each below its label. The name label and a full-width name field follow, then the
		// checkbox.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.left = new FormAttachment(0);
		lblDateStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateStart, 2);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(35);
		txtDateStart.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 2);
		data.left = new FormAttachment(50);
		lblDateEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblDateEnd, 2);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(85);
		txtDateEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateStart);
		data.left = new FormAttachment(0);
		lblName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtName);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		chkGetAllEntry.setLayoutData(data);

	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#search(boolean)
	 */
	protected SearchItem[] search(boolean inLastUsed) {
		SearchItem[] search = new SearchItem[0];
		// Tell the list to clear
		if (getReferencedControl() instanceof IAccessList) {
			((IAccessList) getReferencedControl()).clear();
		}

		try {
			List lst = new ArrayList();
			// The name, both dates, the inLastUsed flag and the checkbox state go to the DAO in
			// one call, and the result is copied into a fresh list.
			lst.addAll(BaseAccessLogDAO.getInstance().findFromViewInfo(
					txtName.getText(), txtDateStart.getDate(),
					txtDateEnd.getDate(), inLastUsed,
					chkGetAllEntry.getSelection()));
			search = new SearchItem[lst.size()];

			String hour;
			String minute;
			String second;
			int i;
			Calendar calendar = Calendar.getInstance();
			for (i = 0; i < lst.size(); i++) {
				AccessLog accessLog = (AccessLog) lst.get(i);

				// Tell the list there is some more
				if (getReferencedControl() instanceof IAccessList) {
					((IAccessList) getReferencedControl())
							.addAccessLog(accessLog);
				}

				// The date is stored as a long and converted through DateUtil before its fields
				// are read.
				calendar = DateUtil.getDateFromLong(accessLog.getDate());
				// Each field gets a leading zero and only its last two characters are kept. Hour 7
				// becomes "07" and stays "07"; hour 14 becomes "014" and is cut to "14".
				hour = "0" + Integer.toString(calendar.get(Calendar.HOUR_OF_DAY)); //$NON-NLS-1$
				minute = "0" + Integer.toString(calendar.get(Calendar.MINUTE)); //$NON-NLS-1$
				second = "0" + Integer.toString(calendar.get(Calendar.SECOND)); //$NON-NLS-1$

				search[i] = new SearchItem(this, accessLog, accessLog
						.getUsername()
						+ _DU_
						+ DateUtil.dtoc(calendar)
						+ _A_
						+ hour.substring(hour.length() - 2)
						+ ":" //$NON-NLS-1$
						+ minute.substring(minute.length() - 2)
						+ ":" //$NON-NLS-1$
						+ second.substring(second.length() - 2));
			}

			// Equals lst.size() once the loop ends, so it is the number of results built.
			final int iForThread = i;

			// Look a message to warn
			if (DossierHibernatePlugin.getGlobalPreference()
					.getReturnListLength().intValue() == iForThread) {
				setMessage(MSG_TROP_DONNEES);
			} else if (iForThread == 0) {
				setMessage(MSG_AUCUNES_DONNEES);
			} else {
				setMessage(""); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}

		// The refresh runs after the try block, so it happens even if the query or the loop threw.
		if (getReferencedControl() instanceof IAccessList) {
			IntroPlugin.getDefault().refreshViews(
					((IAccessList) getReferencedControl()).getElementToRefresh());
		}

		return search;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#searchWeb()
	 */
	protected SearchItem[] searchWeb() {
		// No web search is offered here; null is returned.
		return null;
	}

	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#getSearchId()
	 */
	protected int getSearchId() {
		return 16;
	}


	/* (non-Javadoc)
	 * @see ca.ralvivio.controls.plugins.searchview.BaseSearchView#createNew(java.lang.Integer)
	 */
	protected void createNew(Integer newType) {
	}
}
