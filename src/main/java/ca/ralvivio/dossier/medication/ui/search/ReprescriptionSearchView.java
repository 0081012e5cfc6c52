/*
 * Builds a search panel filtered by drug name, one treating professional or all of them, and a
 * start and end date, and runs one prescription query, findReprescriptionFromViewInfo, from those
 * fields. Results go to the search table and, when the referenced control is an
 * IPrescriptionReport that is not disposed, to that report too. Selecting a row pushes its patient
 * to the patient list of each open IDossierView, and confirming a row only closes the view. The
 * professional combo and lstProfessionnal are filled together, so combo index n above 0 maps to
 * list element n-1.
 */
package ca.ralvivio.dossier.medication.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormDateText;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.IPrescriptionList;

import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Allows to display the appropriate Prescription information.
 */
public class ReprescriptionSearchView extends BaseSearchView {

	/** Explanation of this label : Nom Medicament. */
	private static final String NOM_MEDICAMENT = Messages.getString("PrescriptionSearchView.NOM_MEDICAMENT"); //$NON-NLS-1$

	/** Explanation of this label : Professionnel. */
	private static final String PROF = Messages.getString("PrescriptionSearchView.PROF"); //$NON-NLS-1$

	/** Explanation of this label : Date de départ. */
	private static final String DATE_DEPART = Messages.getString("PrescriptionSearchView.DATE_DEPART"); //$NON-NLS-1$

	/** Explanation of this label : Tous. */
	private static final String ALL = Messages.getString("PrescriptionSearchView.ALL"); //$NON-NLS-1$

	/** the text of name of the drug to search. */
	private FormText txtDrugName;

	/** the start date. */
	private FormDateText txtStartDate;

	/** the end date. */
	private FormDateText txtEndDate;

	/** the combo containing the prescribers. */
	private FormCombo cmbProfessionnal;

	/** the list of professionnals treating a patient. */
	private List<Professionnal> lstProfessionnal;

	/**
	 * Confirming a row only closes the view; no editor is opened and no last-used entry is
	 * written, unlike the patient search.
	 */
	protected void selectionDone(SearchItem item) {
		try {
			close();
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
	}

	public void setFocus() {
		txtDrugName.setFocus();
	}

	/**
	 * Stacks the drug field and the professional combo at full width, then places the two date
	 * fields side by side under the combo, start on 2%–50% and end on 52%–100%. The combo is
	 * read-only so only listed entries can be chosen, and it is filled last by
	 * fillComboProfessionnal.
	 */
	protected void createMyControl(Composite parent, FormToolkit toolkit) {
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);
		setIsWithButtonNew(false);
		setIsWithButtonSearchWeb(false);
		FormLabel lblDrugName = new FormLabel(parent, NOM_MEDICAMENT, SWT.NONE, toolkit);
		txtDrugName = new FormText(parent, toolkit);
		txtDrugName.addKeyListener(enterCtrlEnterListener);
		txtDrugName.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);
		FormLabel lblProfessionnal = new FormLabel(parent, PROF, SWT.NONE, toolkit);
		cmbProfessionnal = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// The start date defaults to today plus 7 days and the end date to today plus one month;
		// Calendar clamps the month add, so a day-31 run yields the last day of a shorter next
		// month.
		Calendar startDate = Calendar.getInstance();
		startDate.add(Calendar.DATE, 7);
		FormLabel lblStartDate = new FormLabel(parent, DATE_DEPART, SWT.NONE, toolkit);
		txtStartDate = new FormDateText(parent, toolkit);
		txtStartDate.setDate(startDate);
		Calendar endDate = Calendar.getInstance();
		endDate.add(Calendar.MONTH, 1);
		FormLabel lblEndDate = new FormLabel(parent, DATE_DEPART, SWT.NONE, toolkit);
		txtEndDate = new FormDateText(parent, toolkit);
		txtEndDate.setDate(endDate);
		tblSearch.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			// Same patient push as the patient search, plus a Prescription case that reaches the
			// patient through its medication; Prescription is the type this view's search puts in
			// the table.
			public void widgetSelected(SelectionEvent se) {
				Patient pt = null;
				if (tblSearch.getSelection()[0].getData() instanceof EncounterAnchor) {
					pt = ((EncounterAnchor) tblSearch.getSelection()[0].getData()).getEncounter().getPatient();
				} else if (tblSearch.getSelection()[0].getData() instanceof Patient) {
					pt = (Patient) tblSearch.getSelection()[0].getData();
				} else if (tblSearch.getSelection()[0].getData() instanceof Prescription) {
					pt = ((Prescription) tblSearch.getSelection()[0].getData()).getMedication().getPatient();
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
		FormData data = new FormData();
		data.top = new FormAttachment(0);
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
		lblProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblProfessionnal);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(98);
		cmbProfessionnal.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(cmbProfessionnal);
		data.left = new FormAttachment(2);
		lblStartDate.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblStartDate);
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(50);
		txtStartDate.setLayoutData(data);
		// The end-date label is attached to the combo like the start-date label, so both date
		// columns start on the same row.
		data = new FormData();
		data.top = new FormAttachment(cmbProfessionnal);
		data.left = new FormAttachment(52);
		lblEndDate.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(lblEndDate);
		data.left = new FormAttachment(52);
		data.right = new FormAttachment(100);
		txtEndDate.setLayoutData(data);
		fillComboProfessionnal();
	}

	/**
	 * Fill the treating combo.
	 */
	private void fillComboProfessionnal() {
		// Clears first so repeated calls do not duplicate entries, puts ALL at index 0 and each
		// professional after it in list order, which gives search its offset of one; select(0)
		// starts on the all entry.
		cmbProfessionnal.removeAll();
		cmbProfessionnal.add(ALL);
		lstProfessionnal = BaseProfessionnalDAO.getInstance().findAllTreatingProfessionnals();
		for (Professionnal professionnal : lstProfessionnal) {
			cmbProfessionnal.add(professionnal.getName());
		}
		cmbProfessionnal.select(0);
	}

	/**
	 * Clears the referenced control when it is an IPrescriptionList, then passes the drug name,
	 * the chosen professional or null for all, both dates and true to the DAO.
	 */
	protected SearchItem[] search(boolean isInLastUsed) {
		SearchItem[] search = new SearchItem[0];
		if (getReferencedControl() instanceof IPrescriptionList) {
			((IPrescriptionList) getReferencedControl()).clear();
		}
		try {
			Professionnal professionnal = null;
			// index 0 of the combo is the "all" entry
			if (cmbProfessionnal.getSelectionIndex() > 0) {
				// E.g. combo index 3 maps to lstProfessionnal.get(2), the third professional
				// added.
				professionnal = lstProfessionnal.get(cmbProfessionnal.getSelectionIndex() - 1);
			}
			List<Prescription> lst = BasePrescriptionDAO.getInstance().findReprescriptionFromViewInfo(txtDrugName.getText(), professionnal, txtStartDate.getDate(), txtEndDate.getDate(), true);
			search = new SearchItem[lst.size()];
			int i;
			for (i = 0; i < lst.size(); i++) {
				Prescription prescription = lst.get(i);
				// A report that has been disposed gets no prescriptions, while the table still
				// receives every row.
				if (getReferencedControl() instanceof IPrescriptionReport) {
					if (getReferencedControl() != null && !((IPrescriptionReport) getReferencedControl()).isDisposed()) {
						((IPrescriptionReport) getReferencedControl()).addPrescription(prescription);
					}
				}
				// The row label is the patient's name, a dash, then the medication's summary drug
				// name; a null medication or patient throws and ends the search in the catch.
				search[i] = new SearchItem(this, prescription, prescription.getMedication().getPatient().getName() + " - " + prescription.getMedication().getSummaryFormatedDrugName()); //$NON-NLS-1$
			}
			// Same cap check as the patient search: a count equal to the global return-list length
			// shows the too-much-data message, zero shows the no-data message, and any other count
			// clears it.
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == i) {
				setMessage(MSG_TROP_DONNEES);
			} else if (i == 0) {
				setMessage(MSG_AUCUNES_DONNEES);
			} else {
				setMessage(new String());
			}
		} catch (Exception e) {
			// The error is logged and whatever array was assigned before the failure is returned.
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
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
	 * Returns 0, the same search id as the patient search view.
	 */
	@Override
	protected int getSearchId() {
		return 0;
	}
}
