/*
 * Runs a search view over patient recalls. createMyControl builds the filter fields and the
 * listeners, and search reads those fields to query the recall DAO. Each recall that has a patient
 * and no appointment becomes a result row showing the patient's name, first telephone and recall
 * details. The professional filter lives in the professionnal field: the combo listener sets it,
 * and setInitialControlValue can preset it from a referenced Professionnal and run the search at
 * once. Selecting a row pushes its patient into open dossier views, and right-clicking offers
 * status actions.
 */
package ca.ralvivio.dossier.person.ui.search;

import ca.ralvivio.controls.ControlsPlugin;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.plugins.searchview.BaseSearchView;
import ca.ralvivio.dossier.hibernate.ContactInformation;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseContactInformationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePatientRecallDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.IDossierView;
import ca.ralvivio.dossier.lib.ILstUnPatient;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.IPatientRecallReport;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.controls.form.MyText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class PatientRecallSearchView extends BaseSearchView {

	
	private static final String DATE__DEBUT =  Messages.getString("PatientRecallSearchView.DATE__DEBUT"); //$NON-NLS-1$
	private static final String DATE__FIN =  Messages.getString("PatientRecallSearchView.DATE__FIN"); //$NON-NLS-1$
	private static final String DEMANDE__DEBUT =  Messages.getString("PatientRecallSearchView.DEMANDE__DEBUT"); //$NON-NLS-1$
	private static final String DEMANDE__FIN =  Messages.getString("PatientRecallSearchView.DEMANDE__FIN"); //$NON-NLS-1$
	private static final String PRIORITE =  Messages.getString("PatientRecallSearchView.PRIORITE"); //$NON-NLS-1$
	/**
	 * Text of the "none" entry. It is prepended to the priority and status combos and appended to
	 * the professional combo.
	 */
	static final String SO =  Messages.getString("PatientRecallSearchView.SO"); //$NON-NLS-1$
	private static final String PROFESSIONNEL =  Messages.getString("PatientRecallSearchView.PROFESSIONNEL"); //$NON-NLS-1$
	private static final String STATUS =  Messages.getString("PatientRecallSearchView.STATUS"); //$NON-NLS-1$
	private static final String PREFERENCE_DE_TEMPS =  Messages.getString("PatientRecallSearchView.PREFERENCE_DE_TEMPS"); //$NON-NLS-1$
	/**
	 * The three right-click menu labels are package-visible, unlike the filter labels above.
	 */
	static final String ASSIGNER_A_UN_RENDEZVOUS =  Messages.getString("PatientRecallSearchView.ASSIGNER_A_UN_RENDEZVOUS"); //$NON-NLS-1$
	static final String ANNULER =  Messages.getString("PatientRecallSearchView.ANNULER"); //$NON-NLS-1$
	static final String PATIENT_NON_REJOINT =  Messages.getString("PatientRecallSearchView.PATIENT_NON_REJOINT"); //$NON-NLS-1$

	private MyLabel lblDateRecallBegin;
	private MyCalendarText txtDateRecallBegin;	
	private MyLabel lblDateRecallEnd;
	private MyCalendarText txtDateRecallEnd;

	private MyLabel lblDateDemandeBegin;
	private MyCalendarText txtDateDemandeBegin;	
	private MyLabel lblDateDemandeEnd;
	private MyCalendarText txtDateDemandeEnd;

	private MyLabel lblNote;
	private MyText txtNote;
	
	private MyLabel lblPriority;
	private FormCombo cmbPriority;

	private MyLabel lblStatus;
	private FormCombo cmbStatus;

	private MyLabel lblPreferredTime;
	private FormCombo cmbPreferredTime;

	private MyLabel lblProfessionnal;
	/**
	 * The items are the names of lstProfessionnals in list order, plus one trailing SO entry. So
	 * any index below the list size maps directly to lstProfessionnals.get(index).
	 */
	Combo cmbProfessionnal;

	/**
	 * createMyControl replaces this list before filling the combo, so the combo items and the list
	 * stay index-aligned.
	 */
	List<Professionnal> lstProfessionnals = new ArrayList<Professionnal>();
	/**
	 * The professional filter passed to search; null means no professional filter. It starts as
	 * null to match the initial SO selection of the combo.
	 */
	Professionnal professionnal = null;

	/**
	 * Opens the selected recall's patient in the patient multi-editor, but only when the current
	 * user may create or modify patients and the global preference grants the patient-record
	 * right. The item data must be a PatientRecall. Any exception, including a failed cast or
	 * missing patient, is logged and the editor is not opened.
	 */
	protected void selectionDone(BaseSearchView.SearchItem item) {
		GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
		try {
			if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyPatient() && global.hasRightPatientRecord()) {
				ControlsPlugin.getDefault().openEditor(((PatientRecall) item.getData()).getPatient(), "ca.ralvivio.dossier.person.ui.PatientMultiEditor"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
			}
	}

	protected void createMyControl(Composite parent,FormToolkit toolkit) {

		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		setViewSelectInactive();
		// createNew is empty in this view, so no "new" button is offered.
		setIsWithButtonNew(false);
		
		lblDateRecallBegin = new MyLabel(parent, DATE__DEBUT,SWT.NONE,toolkit);
		txtDateRecallBegin = new MyCalendarText(parent, toolkit);
		// Each date field and the note field share the base view's key listener and its tooltip.
		txtDateRecallBegin.addKeyListener(enterCtrlEnterListener);
		txtDateRecallBegin.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		lblDateRecallEnd = new MyLabel(parent, DATE__FIN,SWT.NONE,toolkit);
		txtDateRecallEnd = new MyCalendarText(parent, toolkit);
		txtDateRecallEnd.addKeyListener(enterCtrlEnterListener);
		txtDateRecallEnd.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		lblDateDemandeBegin = new MyLabel(parent, DEMANDE__DEBUT,SWT.NONE,toolkit);
		txtDateDemandeBegin = new MyCalendarText(parent, toolkit);
		txtDateDemandeBegin.addKeyListener(enterCtrlEnterListener);
		txtDateDemandeBegin.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);

		lblDateDemandeEnd = new MyLabel(parent, DEMANDE__FIN,SWT.NONE,toolkit);
		txtDateDemandeEnd = new MyCalendarText(parent, toolkit);
		txtDateDemandeEnd.addKeyListener(enterCtrlEnterListener);
		txtDateDemandeEnd.setToolTipText(ENTER_CTRL_ENTER_TOOLTIP);		

		lblNote = new MyLabel(parent, "Note", SWT.NONE, toolkit); //$NON-NLS-1$
		txtNote = new MyText(parent, toolkit);
		
		lblPriority = new MyLabel(parent, PRIORITE, SWT.NONE, toolkit);
		cmbPriority = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// Index 0 holds SO and PRIORITY_TEXT[k] sits at index k+1. search passes the raw selection
		// index, so the DAO sees 0 for SO and, for example, PRIORITY_TEXT[2] as 3.
		String []s = new String[PatientRecall.PRIORITY_TEXT.length+1];
		s[0] = SO;
		for (int i = 0; i < PatientRecall.PRIORITY_TEXT.length; i++) {
			s[i+1] = PatientRecall.PRIORITY_TEXT[i];
		}
		
		cmbPriority.setItems(s);
		cmbPriority.select(0);

		lblProfessionnal = new MyLabel(parent, PROFESSIONNEL, SWT.NONE, toolkit);
		cmbProfessionnal = new Combo(parent, SWT.BORDER | SWT.READ_ONLY);
		
		// Must run before the items are added below, since the listener and setInitialControlValue
		// rely on list order matching combo order.
		lstProfessionnals = BaseProfessionnalDAO.getInstance().findAllAppointmentProfessionnals();
		
		cmbProfessionnal.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// The trailing SO entry has index lstProfessionnals.size(), which is outside the
				// list, so it is mapped to null instead. With three professionals, indices 0 to 2
				// pick list entries and index 3 clears the filter.
				if (cmbProfessionnal.getText().equals(SO)) {
					professionnal = null;
				}
				else {
					professionnal = lstProfessionnals.get(cmbProfessionnal.getSelectionIndex());
				}
			}
		});

		for(int i = 0; i< lstProfessionnals.size();i++) {
			cmbProfessionnal.add(lstProfessionnals.get(i).getName());
		}
		
		// The last entry means no professional filter
		cmbProfessionnal.add(SO);
		// Preselects the trailing SO entry, matching the null filter.
		cmbProfessionnal.select(cmbProfessionnal.getItemCount() - 1);
		
		lblStatus = new MyLabel(parent, STATUS, SWT.NONE, toolkit);
		cmbStatus = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// Uses the same layout as priority: SO at index 0, then STATUS_TEXT shifted by one.
		s = new String[PatientRecall.STATUS_TEXT.length + 1];
		s[0] = SO;
		for (int i = 0; i < PatientRecall.STATUS_TEXT.length; i++) {
			s[i + 1] = PatientRecall.STATUS_TEXT[i];
		}
		cmbStatus.setItems(s);
		// Index 1 preselects STATUS_TEXT[0] rather than SO, so the first search is limited by
		// status unless the user changes it.
		cmbStatus.select(1);

		lblPreferredTime = new MyLabel(parent, PREFERENCE_DE_TEMPS, SWT.NONE, toolkit);
		cmbPreferredTime = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// No SO entry is added here, so the selection index matches PREFERRED_TIME_TEXT directly.
		cmbPreferredTime.setItems(PatientRecall.PREFERRED_TIME_TEXT);
		cmbPreferredTime.select(0);


		
		
		// The context menu appears only for a single selected recall that already has an id.
		// Button 3 is the right mouse button in SWT.
		tblSearch.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseUp(MouseEvent e) {
				if ((tblSearch.getSelectionCount()==1)) {
					final PatientRecall ptRecall = (PatientRecall)tblSearch.getSelection()[0].getData();
					if (ptRecall != null && ptRecall.getId() != null) {
						if (e.button == 3) {
							Menu menu = new Menu(tblSearch);
							// The menu is made visible before its items are added.
							menu.setVisible(true);

							MenuItem item = new MenuItem(menu, SWT.CASCADE);
							item.setText(ASSIGNER_A_UN_RENDEZVOUS);
							item.addSelectionListener(new SelectionAdapter() {

								@Override
								public void widgetSelected(SelectionEvent e) {
									// Stores the recall in the shared static PATIENT_COPY field.
									// Nothing is saved by this action.
									DossierHibernatePlugin.PATIENT_COPY = ptRecall;
								}
							});

							item = new MenuItem(menu, SWT.CASCADE);
							item.setText(ANNULER);
							item.addSelectionListener(new SelectionAdapter() {

								@Override
								public void widgetSelected(SelectionEvent e) {
									// The cancel action writes status 1 and saves the recall
									// immediately. The result list is not re-run here.
									ptRecall.setStatus(new Integer(1));
									ptRecall.save();
								}
							});

							item = new MenuItem(menu, SWT.CASCADE);
							item.setText(PATIENT_NON_REJOINT);
							item.addSelectionListener(new SelectionAdapter() {

								@Override
								public void widgetSelected(SelectionEvent e) {
									// The not-reached action writes status 2 and saves the recall
									// in the same way.
									ptRecall.setStatus(new Integer(2));
									ptRecall.save();
								}
							});
						}
					}
				}
			}

		});
		tblSearch.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
			}

			// Sends the selected recall's patient to the patient list of each workbench view that
			// implements IDossierView and has a non-null list. getView(false) does not restore
			// views, so views not yet created return null and are skipped by the instanceof check.
			public void widgetSelected(SelectionEvent se) {

				Patient pt = ((PatientRecall) tblSearch.getSelection()[0].getData()).getPatient();
				IWorkbenchPage page = ControlsPlugin.getActivePage();
				if (page != null) {
					IViewReference[] iRef = page.getViewReferences();
					for (IViewReference reference : iRef) {
						IViewPart part = reference.getView(false);
						if (part instanceof IDossierView) {
							ILstUnPatient view = ((IDossierView) part).getLstUnPatient();
							if (view != null) {
								view.setPatient(pt, null);
							}
						}
					}
				}
			}
		});
		
		txtNote.addKeyListener(enterCtrlEnterListener);

		// There are five rows: recall dates, request dates, note, priority with professional, and
		// status with preferred time. Each label attaches under the previous row's left field, and
		// each field attaches under its label. Date fields span 0–40 and 45–85 percent, combos
		// span 0–45 and 45–90, and the note spans the full width.
		FormData data;

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		lblDateRecallBegin.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDateRecallBegin.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(40);
		txtDateRecallBegin.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(45);
		lblDateRecallEnd.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDateRecallEnd.getControl());
		data.left = new FormAttachment(45);
		data.right = new FormAttachment(85);
		txtDateRecallEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateRecallBegin);
		data.left = new FormAttachment(0);
		lblDateDemandeBegin.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDateDemandeBegin.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(40);
		txtDateDemandeBegin.setLayoutData(data);

		data = new FormData();
		// The right-column label anchors to the left field of the row above, so both columns of a
		// row share the same top.
		data.top = new FormAttachment(txtDateRecallBegin);
		data.left = new FormAttachment(45);
		lblDateDemandeEnd.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblDateDemandeEnd.getControl());
		data.left = new FormAttachment(45);
		data.right = new FormAttachment(85);
		txtDateDemandeEnd.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDateDemandeBegin);
		data.left = new FormAttachment(0);
		lblNote.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblNote.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtNote.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(0);
		lblPriority.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPriority.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(45);
		cmbPriority.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtNote.getControl());
		data.left = new FormAttachment(45);
		lblProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblProfessionnal.getControl());
		data.left = new FormAttachment(45);
		data.right = new FormAttachment(90);
		cmbProfessionnal.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmbPriority);
		data.left = new FormAttachment(0);
		lblStatus.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatus.getControl());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(45);
		cmbStatus.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmbPriority);
		data.left = new FormAttachment(45);
		lblPreferredTime.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblPreferredTime.getControl());
		data.left = new FormAttachment(45);
		data.right = new FormAttachment(90);
		cmbPreferredTime.setLayoutData(data);
		
	}


	@Override
	protected int getSearchId() {
		return 18;
	}

	@Override
	protected BaseSearchView.SearchItem[] search(boolean inLastUsed) {
		// This empty array is returned if the query or row building throws; the exception is only
		// logged.
		BaseSearchView.SearchItem[] search = new BaseSearchView.SearchItem[0];
		try {

			// Combo indices go through unconverted, as set up in createMyControl, and the note
			// text is trimmed first.
			List<PatientRecall> lst =
				BasePatientRecallDAO.getInstance().findFromViewInfo(
						txtDateDemandeBegin.getDateCalendar(), txtDateDemandeEnd.getDateCalendar(),
						txtDateRecallBegin.getDateCalendar(), txtDateRecallEnd.getDateCalendar(),
						professionnal,
						cmbPriority.getSelectionIndex(), cmbStatus.getSelectionIndex(),
						cmbPreferredTime.getSelectionIndex(), txtNote.getText().trim(), inLastUsed);

			// There is one slot per query result; only recalls passing the test below get an item.
			search = new BaseSearchView.SearchItem[lst.size()];

			int i;
			for (i = 0; i < lst.size(); i++) {
				PatientRecall patientRecall = lst.get(i);
				
				// Recalls that already have an appointment, or that have no patient, get no item.
				if (patientRecall.getAppointment() == null && patientRecall.getPatient() != null) {
					// Uses the first contact information of type 0 for the patient's person. When
					// present, its formatted telephone goes between spaces after the name;
					// otherwise the name runs straight into the detailed text.
					ContactInformation contact = BaseContactInformationDAO.getInstance().findFirstByTypeContactInformation(patientRecall.getPatient().getPerson(), 0);
					String tel = null;
					if (contact != null) {
						tel = contact.getFormatedTelephone();
					}

					search[i] =
						new BaseSearchView.SearchItem(this, patientRecall,
								patientRecall.getPatient().getName() + (tel != null ? " " + tel + " " : "") + patientRecall.getDetailedText());
	
					// A referenced recall report that is not disposed receives every recall listed
					// here, in the same order as the rows.
					if (getReferencedControl() instanceof IPatientRecallReport
							&& getReferencedControl() != null && !((IPatientRecallReport)this.getReferencedControl()).isDisposed()) {
						((IPatientRecallReport)this.getReferencedControl()).addPatientRecall(patientRecall);
					}
				}
			}

			// After the loop, i equals lst.size(), counting skipped recalls too. If the global
			// return-list length is 100, then 100 results give the too-much-data message, 0 give
			// the no-data message, and 37 clear the message.
			if (DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() == i) {
				setMessage(BaseSearchView.MSG_TROP_DONNEES);
			} else {
				if (i == 0) {
					setMessage(BaseSearchView.MSG_AUCUNES_DONNEES);
				} else {
					setMessage("");
				}
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return search;
	}

	@Override
	public void setFocus() {

	}

	@Override
	protected void createNew(Integer newType) {
	}

	@Override
	protected BaseSearchView.SearchItem[] searchWeb() {
		// This view has no web search.
		return null;
	}

	protected void setMoreInitialControlValue() {
	}

	@Override
	protected void setInitialControlValue() {
		// After the base initialisation, a referenced Professionnal becomes the filter. The combo
		// entry whose code matches is selected by its position in lstProfessionnals, which equals
		// its combo index. If no code matches, the combo keeps its current selection.
		super.setInitialControlValue();
		if (getReferencedControl() != null && getReferencedControl() instanceof Professionnal) {
			professionnal = (Professionnal)getReferencedControl();
			int it = -1;
			for (Object element : lstProfessionnals) {
				Professionnal prof = (Professionnal)element;
				it++;
				if (prof.getCode().equals(((Professionnal)getReferencedControl()).getCode())) {
					cmbProfessionnal.select(it);
					break;
				}
			}
			// Runs the search immediately with the preset professional filter.
			searchButtonSelected(false);
		}
	}
}
