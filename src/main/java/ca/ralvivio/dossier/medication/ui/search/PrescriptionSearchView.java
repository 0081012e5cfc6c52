/*
 * Builds a search panel with patient and drug name fields and two check boxes, runs one of two
 * queries from them, and sends the results both to the search table and, when the referenced
 * control is an IPrescriptionList, to that list. With the patient box checked the query returns
 * Patient rows; otherwise it returns EncounterAnchor rows. Picking a row pushes its patient to the
 * patient list of each open IDossierView, while confirming a row opens that element's editor if
 * edit rights allow, records it through BaseLastUsedDAO and closes the view. createMyControl has
 * to run before search or setFocus, since both read the widgets it creates.
 */
package ca.ralvivio.dossier.medication.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.lib.IBaseEditor;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.IPrescriptionList;
import ca.ralvivio.intro.IntroPlugin;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Allows to display the appropriate Prescription information.
 */
public class PrescriptionSearchView extends BaseSearchView {

	/** Explanation of this label : Nom Prenom No de dossier patient. */
	private static final String NOMPRENOMNO_DE_DOSSIER_PATIENT = Messages.getString("PrescriptionSearchView.NOMPRENOMNO_DE_DOSSIER_PATIENT"); //$NON-NLS-1$

	/** Explanation of this label : Nom Medicament. */
	private static final String NOM_MEDICAMENT = Messages.getString("PrescriptionSearchView.NOM_MEDICAMENT"); //$NON-NLS-1$

	/** Explanation of this label : Rechercher par patient. */
	private static final String RECHERCHER_PAR_PATIENT = Messages.getString("PrescriptionSearchView.RECHERCHER_PAR_PATIENT"); //$NON-NLS-1$

	/** Explanation of this label : Sans limite. */
	private static final String NO_LIMIT = Messages.getString("PrescriptionSearchView.NO_LIMIT"); //$NON-NLS-1$

	/** the text of name of the patient. */
	private FormText txtPatientName;

	/** the text of name of the drug to search. */
	private FormText txtDrugName;

	/** the check to decide to search by patient or by prescription. */
	private FormButton chkSearchPatient;

	/** the check to decide to limit the search. */
	private FormButton chkNoLimit;

	/**
	 * Asks the referenced list for the tree element it built for the picked Patient or
	 * EncounterAnchor during search, so the editor opens on that element rather than on the raw
	 * data object. No editor opens when the control is not an IPrescriptionList, the data matches
	 * neither type, the lookup returns null or edit rights are refused; the last-used record and
	 * close still run in those cases. An exception is logged and skips every step after it, close
	 * included.
	 */
	protected void selectionDone(SearchItem item) {
		try {
			if (getReferencedControl() instanceof IPrescriptionList) {
				ITreeElements encounterElement = null;
				if (item.getData() instanceof EncounterAnchor) {
					encounterElement = ((IPrescriptionList) getReferencedControl()).getEncounterAnchor((EncounterAnchor) item.getData());
				} else if (item.getData() instanceof Patient) {
					encounterElement = ((IPrescriptionList) getReferencedControl()).getPatient((Patient) item.getData());
				}
				if (encounterElement != null && encounterElement.isEditRightOk()) {
					IEditorPart theEditor = LibPlugin.getDefault().openEditor(encounterElement.getEditorInput(), encounterElement.getEditorClass());
					if (theEditor instanceof IBaseEditor) {
						IBaseEditor editor = (IBaseEditor) theEditor;
						// Gives the editor the tree element so it can refresh that node later; an
						// element with no parent is reported on standard error.
						editor.setElementToRefresh(encounterElement);
						if (encounterElement.getParent() == null) {
							System.err.println("PARENT NULL !!!"); //$NON-NLS-1$
						}
					}
				}
			}
			// The last-used entry is stored by id, with a different integer argument for anchors
			// and patients, and it is written whether or not an editor was opened.
			if (item.getData() instanceof EncounterAnchor) {
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((EncounterAnchor) item.getData()).getId(), 15, DossierHibernatePlugin.getCurrentUser());
			} else if (item.getData() instanceof Patient) {
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(((Patient) item.getData()).getId(), 1, DossierHibernatePlugin.getCurrentUser());
			}
			close();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	/**
	 * Relies on createMyControl having created the patient field.
	 */
	public void setFocus() {
		txtPatientName.setFocus();
	}

	/**
	 * Stacks the widgets in one column, each label above its field and each widget attached to the
	 * bottom of the one before it, with the text fields spanning 2% to 98% of the width. Both text
	 * fields share the base class's enterCtrlEnterListener and its matching tooltip.
	 */
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		// The new and web-search buttons are turned off, which goes with the empty createNew and
		// the null-returning searchWeb below.
		setIsWithButtonNew(false);
		setIsWithButtonSearchWeb(false);
		FormLabel lblPatientName = new FormLabel(parent, NOMPRENOMNO_DE_DOSSIER_PATIENT, SWT.NONE, toolkit);
		txtPatientName = new FormText(parent, toolkit);
		txtPatientName.addKeyListener(enterCtrlEnterListener);
		txtPatientName.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		FormLabel lblDrugName = new FormLabel(parent, NOM_MEDICAMENT, SWT.NONE, toolkit);
		txtDrugName = new FormText(parent, toolkit);
		txtDrugName.addKeyListener(enterCtrlEnterListener);
		txtDrugName.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		chkSearchPatient = new FormButton(parent, RECHERCHER_PAR_PATIENT, SWT.CHECK, toolkit);
		chkNoLimit = new FormButton(parent, NO_LIMIT, SWT.CHECK, toolkit);
		tblSearch.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			// Takes the patient from the first selected row, going through the encounter for an
			// anchor row, and hands it to the patient list of every IDossierView on the active
			// page. getView(false) returns null for views not yet restored, so those fail the
			// instanceof test and are not created just for this. A row holding neither type
			// changes nothing.
			public void widgetSelected(SelectionEvent se) {
				Patient pt = null;
				if (tblSearch.getSelection()[0].getData() instanceof EncounterAnchor) {
					pt = ((EncounterAnchor) tblSearch.getSelection()[0].getData()).getEncounter().getPatient();
				} else if (tblSearch.getSelection()[0].getData() instanceof Patient) {
					pt = (Patient) tblSearch.getSelection()[0].getData();
				}
				if (pt != null) {
					IWorkbenchPage page = ControlsPlugin.getActivePage();
					if (page != null) {
						IViewReference[] iRef = page.getViewReferences();
						for (IViewReference reference : iRef) {
							IViewPart part = reference.getView(false);
							if (part instanceof IDossierView) {
								ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
								if (view != null) {
									view.setPatient(pt);
								}
							}
						}
					}
				}
			}
		});
		// FormAttachment(2) puts the first label at 2% from the top and left; every later widget
		// hangs from the bottom edge of the previous one, so reordering these blocks changes the
		// stacking.
		FormData data = new FormData();
		data.top = new FormAttachment(2);
		data.left = new FormAttachment(2);
		lblPatientName.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblPatientName);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtPatientName.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtPatientName);
		data.left = new FormAttachment(2);
		lblDrugName.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblDrugName);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		txtDrugName.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(txtDrugName);
		data.left = new FormAttachment(2);
		chkSearchPatient.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(chkSearchPatient);
		data.left = new FormAttachment(2);
		chkNoLimit.setLayoutData(data);
	}

	/**
	 * Clears the referenced list first so rows from an earlier search do not pile up, then fills
	 * that list and the returned array in the same order from whichever query the patient box
	 * selects. The intro views are refreshed from the list's element afterwards, on success and
	 * after a logged exception alike.
	 */
	protected SearchItem[] search(boolean isInLastUsed) {
		SearchItem[] search = new SearchItem[0];
		if (getReferencedControl() instanceof IPrescriptionList) {
			((IPrescriptionList) getReferencedControl()).clear();
		}
		try {
			int i;
			if (chkSearchPatient.getSelection()) {
				// The third argument is the no-limit check box, and both name fields are passed to
				// the DAO in this mode too.
				List lst = BasePatientDAO.getInstance().findByNameDrug(txtPatientName.getText(), txtDrugName.getText(), chkNoLimit.getSelection());
				search = new SearchItem[lst.size()];
				for (i = 0; i < lst.size(); i++) {
					Patient patient = (Patient) lst.get(i);
					if (getReferencedControl() instanceof IPrescriptionList) {
						((IPrescriptionList) getReferencedControl()).addPatient(patient);
					}
					search[i] = new SearchItem(this, patient, patient.getListText());
				}
				// After the loop i equals the row count; a count equal to the global return-list
				// length is taken as a capped result, e.g. with a length of 100 and 100 rows the
				// too-much-data message shows, 0 rows shows the no-data message, and any other
				// count clears the message.
				if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == i) {
					setMessage(MSG_TROP_DONNEES);
				} else if (i == 0) {
					setMessage(MSG_AUCUNES_DONNEES);
				} else {
					setMessage(new String());
				}
			} else {
				List<EncounterAnchor> lst = BasePrescriptionDAO.getInstance().findFromViewInfo(txtPatientName.getText(), txtDrugName.getText(), chkNoLimit.getSelection());
				search = new SearchItem[lst.size()];
				for (i = 0; i < lst.size(); i++) {
					EncounterAnchor encounterAnchor = lst.get(i);
					if (getReferencedControl() instanceof IPrescriptionList) {
						((IPrescriptionList) getReferencedControl()).addEncounterAnchor(encounterAnchor);
					}
					// Each label reads date, first and last name, then reason, separated by
					// colons; it walks encounter, patient and person, so a null anywhere on that
					// path throws and ends the whole search in the catch below.
					search[i] = new SearchItem(this, encounterAnchor, DateUtil.dtoc(encounterAnchor.getEncounter().getDate()) + " : " + encounterAnchor.getEncounter().getPatient().getPerson().getPersonFirstName() + " " //$NON-NLS-1$ //$NON-NLS-2$
							+ encounterAnchor.getEncounter().getPatient().getPerson().getPersonLastName() + " : " + encounterAnchor.getEncounter().getReason()); //$NON-NLS-1$
				}
				if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == i) {
					setMessage(MSG_TROP_DONNEES);
				} else if (i == 0) {
					setMessage(MSG_AUCUNES_DONNEES);
				} else {
					setMessage(new String());
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		// Runs after the list was rebuilt so the refreshed views see the new contents.
		if (getReferencedControl() instanceof IPrescriptionList) {
			IntroPlugin.getDefault().refreshViews(((IPrescriptionList) getReferencedControl()).getElementToRefresh());
		}
		return search;
	}

	/**
	 * Returns null; web search is switched off in createMyControl.
	 */
	@Override
	protected SearchItem[] searchWeb() {
		return null;
	}

	@Override
	protected void createNew(Integer newType) {
	}

	/**
	 * Returns 0 as this view's search id.
	 */
	@Override
	protected int getSearchId() {
		return 0;
	}
}
