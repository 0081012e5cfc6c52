/*
 * Runs a diagnostic search in which the user types a word or code, and fills the chosen result
 * back into whichever control opened the view. When that control is an AssistText, search queries
 * the valid-diagnostic list, filtered by the specialty of the professional stored on the control.
 * Otherwise it queries CIM9 diagnostics, honouring the last-used option and the limit checkbox.
 * Each row becomes a "code - description" item, and the message line reflects the row count.
 * selectionDone writes the picked item into the referenced control, records it as last used on the
 * CIM9 paths, and closes the view. The checkbox state is read from an XML settings file when the
 * controls are built and written back after each search.
 */
package ca.ralvivio.dossier.diagnostic.ui.search;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.controls.form.FormSearchText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.diagnostic.ui.Messages;
import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9DAO;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.fmedx.StrUtil;
import ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid;
import ca.ralvivio.dossier.hibernate.valid.base.BaseDiagnosticListValidDAO;
import ca.ralvivio.dossier.lib.ISearchText;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MySearchText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Search view for diagnostics.
 */
public class DiagnosticSearchView extends BaseSearchView {

	private static final String MOINS_DE_RESULTATS = Messages.getString("DiagnosticSearchView.MOINS_DE_RESULTATS");
	private static final String MOT_CODE = Messages.getString("DiagnosticSearchView.MotCode");
	protected MyLabel lblDescDiagnostic;
	protected FormMaskedText txtDescDiagnostic;
	private MyButton btnDxLimite;
	/**
	 * Rebuilt on every load and save, and only ever holds the limit-checkbox key.
	 */
	private DialogSettings dxSearchInfo;
	private String dxSearchFile;

	@Override
	protected void selectionDone(SearchItem item) {

		try {

			// Each branch casts the item data to the type that search builds for that control
			// kind: DiagnosticListValid for AssistText and DiagnosticCIM9 for the others. Because
			// ISearchText is tested first, a control matching several types takes this branch.
			if (getReferencedControl() instanceof ISearchText) {
				// A disposed field ends the selection without recording last use or closing the
				// view.
				if (((ISearchText) getReferencedControl()).getCText().isDisposed()) {
					return;
				}
				((ISearchText) getReferencedControl()).getCText().setText(
						((DiagnosticCIM9) item.getData()).getCode());
				((ISearchText) getReferencedControl()).refresh();
				((ISearchText) getReferencedControl())
						.getCText().setFocus();

				// Uses search id 6, the same value getSearchId returns.
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(
						((DiagnosticCIM9) item.getData()).getId(), 6,
						DossierHibernatePlugin.getCurrentUser());
				close();
			} else if (getReferencedControl() instanceof AssistText
					&& !((AssistText) getReferencedControl()).getControl().isDisposed()) {
				AssistText txt = (AssistText) getReferencedControl();
				String prevText = txt.getText().trim();
				// The code is appended after a space to existing text, so "A12" plus code "B34 "
				// gives "A12 B34", while blank text gives just "B34".
				txt.setText((prevText.trim().length() == 0 ? "" : prevText + " ")
						+ ((DiagnosticListValid) item.getData()).getCode().trim());
				close();
				// Focus moves to the styled text only after close, and the caret is placed at the
				// end of the new text.
				txt.getStyledText().setFocus();
				txt.getStyledText().setSelection(txt.getText().length());
			} else if (getReferencedControl() instanceof MySearchText
					&& !((Control) getReferencedControl()).isDisposed()) {
				MySearchText txt = (MySearchText) getReferencedControl();
				// The item goes both to the control's callback and onto the widget under the key
				// "theDiagnostic".
				txt.callback(item.getData());
				txt.setData("theDiagnostic", item.getData());
				txt.setFocus();

				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(
						((DiagnosticCIM9) item.getData()).getId(), 6,
						DossierHibernatePlugin.getCurrentUser());
				close();

			} else if (getReferencedControl() instanceof FormSearchText
					&& !((Control) getReferencedControl()).isDisposed()) {
				// The code goes in the field; the Modify event fired after setText lets the
				// field's listeners look it up, as for a typed code.
				FormSearchText txt = (FormSearchText) getReferencedControl();
				txt.setText(((DiagnosticCIM9) item.getData()).getCode());
				txt.setFocus();
				txt.notifyListeners(SWT.Modify, new Event());

				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(
						((DiagnosticCIM9) item.getData()).getId(), 6,
						DossierHibernatePlugin.getCurrentUser());
				close();
			}
		} catch (Exception e) {
			// Any failure is only logged, and the view stays open because close is never reached.
			LibPlugin.log("Erreur", e);
		}

	}

	@Override
	public void setFocus() {
		txtDescDiagnostic.setFocus();
		// Focus again shortly after, once pending UI events are processed
		txtDescDiagnostic.getDisplay().timerExec(50, new Runnable() {
			public void run() {
				// The timer can fire after the view is closed, so the field may already be gone.
				if (txtDescDiagnostic.isDisposed()) {
					return;
				}
				txtDescDiagnostic.setFocus();

			}
		});
	}

	@Override
	protected void createMyControl(Composite parent, FormToolkit toolkit) {

		FormLayout layout = new FormLayout();
		parent.setLayout(layout);

		setIsWithButtonNew(false);

		lblDescDiagnostic = new MyLabel(parent, MOT_CODE, SWT.NONE, toolkit);
		txtDescDiagnostic = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!',
				95), 16, 8);
		// Enter and Ctrl+Enter handling comes from the base view, whose tooltip is set on the next
		// line.
		txtDescDiagnostic.addKeyListener(enterCtrlEnterListener);
		txtDescDiagnostic.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		btnDxLimite = new MyButton(parent, MOINS_DE_RESULTATS, SWT.CHECK, toolkit);

		FormData data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblDescDiagnostic.setLayoutData(data);

		data = new FormData();
		// The fields are stacked: the label sits top-left, the text field below it spans the full
		// width, and the checkbox sits 2 pixels under the field.
		data.top = new FormAttachment(lblDescDiagnostic.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtDescDiagnostic.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDescDiagnostic.getControl(), 2);
		data.left = new FormAttachment(2);
		btnDxLimite.setLayoutData(data);

		// This must follow the checkbox creation, otherwise the saved state cannot be applied to
		// it.
		getDxSearchInfo();

	}

	@Override
	protected void setInitialControlValue() {
		super.setInitialControlValue();
		// The valid-list query takes neither the limit flag nor the last-used option, so those
		// choices are hidden or disabled for AssistText.
		if (getReferencedControl() instanceof AssistText) {
			btnDxLimite.setVisible(false);
			opgGlobale.setEnabled(false);
			opgInLast.setEnabled(false);
		}

	}

	@Override
	protected SearchItem[] search(boolean inLastUsed) {
		int i;

		SearchItem[] search = new SearchItem[0];
		String mot = txtDescDiagnostic.getText();

		// Accents are stripped from the typed text before it reaches either query.
		mot = StrUtil.removeAccent(mot);

		// This chooses both the DAO and the item type built below.
		boolean dxValid = getReferencedControl() instanceof AssistText;
		try {
			List<Object> lst = new ArrayList<Object>();
			if (!dxValid) {
				lst.addAll(BaseDiagnosticCIM9DAO.getInstance().findDiagnosticByNameForSearch(mot,
						inLastUsed, btnDxLimite.getSelection()));
			} else {
				String codeSpec = "";
				// Without a professional under "MD", the specialty code stays an empty string.
				if (((AssistText) getReferencedControl()).getData("MD") != null) {
					codeSpec = ((Professionnal) ((AssistText) getReferencedControl()).getData("MD"))
							.getSpeciality().getCode();
				}
				lst.addAll(BaseDiagnosticListValidDAO.getInstance().findDiagnosticByNameForSearch(
						mot, codeSpec));
			}
			search = new SearchItem[lst.size()];
			for (i = 0; i < lst.size(); i++) {
				if (dxValid) {
					DiagnosticListValid diagnosticList = (DiagnosticListValid) lst.get(i);
					search[i] = new SearchItem(this, diagnosticList, diagnosticList
							.getCode()
							+ " - " + diagnosticList.getDescFrCap());
				} else {
					DiagnosticCIM9 diagnosticList = (DiagnosticCIM9) lst.get(i);
					search[i] = new SearchItem(this, diagnosticList, diagnosticList
							.getCode()
							+ " - " + diagnosticList.getDescFrCap());
				}
			}
			// After the loop, i equals the number of rows returned.
			int iForThread = i;

			// If the count equals the configured return list length (for example 50 rows against a
			// length of 50), the too-many message is shown. Zero rows shows the no-data message,
			// and any other count clears the message.
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength() == iForThread) {
				setMessage(MSG_TROP_DONNEES);
			} else if(iForThread == 0) {
				setMessage(MSG_AUCUNES_DONNEES);
			} else{
				setMessage("");
			}
			// The checkbox state is saved only after a search that completes without an exception.
			setDxSearchInfo();

		} catch (Exception e) {
			// The exception is logged, and the array assigned so far is returned, which is empty
			// when the query itself failed.
			LibPlugin.log("Erreur", e);
		}

		return search;

	}

	protected void createNew(Integer newType) {

	}

	@Override
	protected SearchItem[] searchWeb() {
		// No web search is offered for diagnostics.
		return null;
	}

	@Override
	protected int getSearchId() {

		return 6;
	}

	@Override
	protected void setMoreInitialControlValue() {

	}

	public final DialogSettings getDxSearchInfo() {
		// Fresh settings are created on each call. When the file does not exist, empty settings
		// are returned and the checkbox is left unchanged.
		dxSearchInfo = new DialogSettings("dxSearch");
		dxSearchFile = LibPlugin.MEDOFFICE_HOME + ".dxSearch.xml";
		if (new File(dxSearchFile).exists()) {
			try {
				dxSearchInfo.load(dxSearchFile);
				// DialogSettings reads an absent key as false.
				boolean limitSearch = dxSearchInfo.getBoolean("dxSearchLimite");
				if (btnDxLimite != null) {
					btnDxLimite.setSelection(limitSearch);
				}
			} catch (IOException e1) {

				LibPlugin.log("Exception Catch\ufffd", e1);
			}
		}
		return dxSearchInfo;
	}

	public final void setDxSearchInfo() {
		dxSearchFile = LibPlugin.MEDOFFICE_HOME + ".dxSearch.xml";
		// A new settings object is used here, so the saved file is rewritten with only the
		// checkbox key.
		dxSearchInfo = new DialogSettings("dxSearch");
		if (btnDxLimite != null) {
			dxSearchInfo.put("dxSearchLimite", btnDxLimite.getSelection());
		}
		try {
			dxSearchInfo.save(dxSearchFile);
		} catch (IOException e) {
			LibPlugin.log("Exception Catch\ufffd", e);
		}
	}

}
