/*
 * Shows a patient's dispensed drugs in a dialog and lets the user mark rows and import them as
 * prescriptions into a new medication encounter. Each row wraps a DispenseSummary with an import
 * flag. The table's selection listener copies the chosen row into the shared selection field and
 * fills the detail fields from it. The import flag can be flipped by key, by double-click or by
 * the toggle button. It is also set to true when the user accepts the details fetched from the
 * DSQ2 service. DoImportInMedo then turns the flagged rows into saved prescriptions. Callers
 * construct the dialog, which builds every widget, and then call open(), which blocks in the event
 * loop until the shell is disposed.
 */
package ca.ralvivio.dossier.windows;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.controls.form.FormText;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Department;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Encounter;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.TransactionLog;
import ca.ralvivio.dossier.hibernate.base.BaseDepartmentDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseModificationEntryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.report.PatientReportRenderer;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.lib.webbrowser.WebBrowserEditor;
import ca.ralvivio.dossier.medication.actions.BaseGetRxAction;
import ca.ralvivio.dossier.medication.actions.GetPerRefusAction;
import ca.ralvivio.dossier.medication.actions.GetRxAction;
import ca.ralvivio.dossier.medication.ui.window.CreatePrescriptionDialog;
import ca.ralvivio.dsq.DSQ2;
import ca.ralvivio.dsq_calls.ServiceCreationException;
import ca.ralvivio.dsq_calls.Transaction;
import ca.ralvivio.dsq_calls.fco.CandidateConsentCriteria;
import ca.ralvivio.dsq_calls.fco.CandidateConsentDirective;
import ca.ralvivio.dsq_calls.ru.ICandidate;
import ca.ralvivio.dsq_calls.sqim.DispenseDetails;
import ca.ralvivio.dsq_calls.sqim.DispenseSummary;
import ca.ralvivio.dsq_calls.sqim.getsingledrugdispensedetails.CandidateSingleDrugDispenseCriteria;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The constructor only builds the widgets; nothing is shown until open() is called, and open()
 * returns only after the shell has been closed.
 */
public class ListGetRxDialog {
	
	/**
	 * Button and column captions are looked up through Messages once, when the class is loaded,
	 * and are shared by every instance.
	 */
	private static final String FERMER = Messages.getString("ShowRxDetailsDialog.FERMER"); //$NON-NLS-1$
	private static final String TOGGLE = Messages.getString("SelectListNewDialog.TOGGLE"); //$NON-NLS-1$
	private static final String DO_IMPORT_IN_MEDO = Messages.getString("SelectListNewDialog.DO_IMPORT_IN_MEDO"); //$NON-NLS-1$
	private static final String TO_IMPORT = Messages.getString("SelectListNewDialog.IMPORTE"); //$NON-NLS-1$
	private static final String SEE_DETAILS_IMPORT =Messages.getString("SelectListNewDialog.SEE_DETAILS_IMPORT"); //$NON-NLS-1$
	private static final String CANCEL_IMPORT =Messages.getString("SelectListNewDialog.CANCEL_IMPORT"); //$NON-NLS-1$

	/**
	 * These two texts are package-private and are combined with each invalid prescription's note
	 * and errors in the warning box that DoImportInMedo shows.
	 */
	static final String AVERTISSEMENT = Messages.getString("EncounterTypeElements.AVERTISSEMENT"); //$NON-NLS-1$
	static final String PRESCRIPTION_PAS_IMPORTE = Messages.getString("SelectListNewDialog.PRESCRIPTION_PAS_IMPORTE"); //$NON-NLS-1$
	private static final String IMPORT_DSQ  = Messages.getString("SelectListNewDialog.IMPORT_DSQ"); //$NON-NLS-1$
	private static final String GET_REFUSAL_PERIODES = Messages.getString("GetPerRefusAction"); //$NON-NLS-1$
	private static final String REFUSAL_PERIODES = Messages.getString("GetPerRefusAction.REFUSAL_PERIODES"); //$NON-NLS-1$
	
	/**
	 * Created in createDialog and closed by close(); disposing it ends the loop in open().
	 */
	protected Shell dialog;
	/**
	 * Owned by this dialog: it is created on the shell's display and disposed by the shell's
	 * dispose listener.
	 */
	protected FormToolkit toolkit;
	private String lbl;
	protected Patient patient;
	/**
	 * Shows the patient's report HTML across the full width below the table and the detail panel.
	 */
	private OrdonnanceWebBrowserEditor medicationWebBrowser;
	
	/**
	 * The viewer's input is the WritableList in input; handlers read it back through getInput()
	 * and cast it, so that cast must stay valid.
	 */
	TableViewer listViewer;
	private WritableList input;
	
	/**
	 * Holds one wrapper per DispenseSummary, in the order of the constructor's list; a null list
	 * leaves it empty.
	 */
	protected List<ListDispenseSummary> lstRx;
	
	/**
	 * The last row picked in the table; it stays null until the first selection, and it keeps its
	 * previous value when the table selection becomes empty.
	 */
	protected ListDispenseSummary selection;
	
	/**
	 * The detail fields below are filled only by setSelection and show the selected row's summary.
	 */
	protected FormText txtText;
	protected FormText txtDate;
	protected FormText txtStatus;
	protected FormText txtPerformer;
	protected FormText txtLocation;
	protected FormText txtquantity;
	protected FormText txtExpectedUseTime;
	protected FormText txtDrugDINCode;
	protected FormText txtDrugName;
	protected FormText txtDrugDescription;
	protected FormText txtDrugFormCode;
	protected FormText txtDrugIngredients;
	protected FormText txtAvailableOverAuthorized;
	protected FormText txtDosageInstructions;
	protected FormText txtPrescriptionId;
	protected FormText txtPrescriptionDate;
	protected FormText txtPrescriptionStatus;
	protected FormText txtPrescriber;
	protected FormText txtHasIssues;
	protected FormText txtHasAnnotations;
	/**
	 * Enabled whenever the selected row is flagged for import; setSelection and the two toggle
	 * handlers keep it in step.
	 */
	protected FormButton btnCancelImport;
	/**
	 * Starts disabled; refreshBtnDoImportInMedo enables it as soon as any row is flagged.
	 */
	protected FormButton btnDoImportInMedo;
	
	/**
	 * Wraps every summary before building the dialog, because createDialog reads patient for the
	 * title and createChilds reads lbl and lstRx.
	 */
	public ListGetRxDialog(Shell parent, List<DispenseSummary> list,  Patient patient, String lbl) {
		super();
		this.lstRx = new ArrayList<ListDispenseSummary>();
		// A null list gives an empty table rather than a failure.
		if(list!=null) {
			for(DispenseSummary ds : list) {
				this.lstRx.add(new ListDispenseSummary(ds));
			}
		}
		this.patient = patient;
		this.lbl = lbl;
		// This must run last, after patient, lbl and lstRx have been assigned.
		createDialog(parent);
	}
	public ListGetRxDialog(Shell parent) {
		createDialog(parent);
	}
	/**
	 * Builds a trimmed shell titled with the patient's name, with a 5-pixel margin and spacing,
	 * and then builds the form toolkit that every child widget needs.
	 */
	private void createDialog(Shell parent) {
		dialog = new Shell(parent, SWT.DIALOG_TRIM);
		dialog.setText(patient.getName());
		dialog.setBackground(LibPlugin.white);
		FormLayout layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginTop = 5;
		layout.marginLeft = 5;
		layout.marginRight = 5;
		layout.spacing = 5;
		dialog.setLayout(layout);

		toolkit = new FormToolkit(dialog.getDisplay());

		// Disposes the toolkit together with the shell, however the shell is closed, so the
		// toolkit's resources do not outlive the dialog.
		dialog.addDisposeListener(new DisposeListener() {

			@Override
			public void widgetDisposed(DisposeEvent arg0) {
				toolkit.dispose();

			}
		});
		// The children are built only now because every FormLabel, FormText and FormButton is
		// given the toolkit created above.
		createChilds(dialog);
		

	}
	/**
	 * Builds the caption, the row table on the left, the detail panel on the right, the report
	 * browser below them and the Close and import buttons at the bottom. It then wires every
	 * listener and attaches each widget with FormData.
	 */
	private void createChilds(Shell parent) {
		
		FormLabel lblText = new FormLabel(parent, lbl, SWT.NONE, toolkit);
		
		listViewer = new TableViewer(parent, SWT.BORDER | SWT.FULL_SELECTION
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.SINGLE );

        // getElements casts the viewer input to a List and returns its elements, so the input must
        // be a List of ListDispenseSummary such as the WritableList set below.
        ObservableListContentProvider contentProvider = new ObservableListContentProvider() {
            @SuppressWarnings("unchecked")
			public Object[] getElements(final Object inputElement) {
                final List<ListDispenseSummary> dispenseSummaries = (List<ListDispenseSummary>) inputElement;
                return dispenseSummaries.toArray();
            }
        };
        
        // Columns are created before the label provider is set, so column indexes 0 and 1 exist
        // when MessageTypeLabelProvider is asked for text.
        createColumns(listViewer);
        listViewer.setContentProvider(contentProvider);
        listViewer.setLabelProvider(new MessageTypeLabelProvider());
        
        
	
		// Holds the detail fields and the row-level buttons; its children are attached to each
		// other, and the composite itself is placed beside the table.
		Composite comp = new Composite(parent, SWT.NONE);
		comp.setLayout(new FormLayout());
		comp.setBackground(LibPlugin.white);
		txtDrugDINCode = new FormText(comp, toolkit, 8);
		txtDrugDINCode.setToolTipText("Drug DIN Code");
		txtDrugName = new FormText(comp, toolkit, 8);
		txtDrugName.setToolTipText("Drung Name");
		txtDrugDescription = new FormText(comp, toolkit, 8);
		txtDrugDescription.setToolTipText("Drug Description");
		txtDrugFormCode = new FormText(comp, toolkit, 8);
		txtDrugFormCode.setToolTipText("Drug Form Code");
		txtDrugIngredients = new FormText(comp, toolkit, 8);
		txtDrugIngredients.setToolTipText("Drug Ingredients");
		txtAvailableOverAuthorized = new FormText(comp, toolkit, 8);
		txtAvailableOverAuthorized.setToolTipText("X Available over authorized");
		txtDosageInstructions = new FormText(comp, toolkit, 8);
		txtDosageInstructions.setToolTipText("Dosage Instructions");
		txtPrescriptionId = new FormText(comp, toolkit, 8);
		txtPrescriptionId.setToolTipText("Prescription ID");
		txtPrescriptionDate = new FormText(comp, toolkit, 8);
		txtPrescriptionDate.setToolTipText("Prescription Date");
		txtPrescriptionStatus = new FormText(comp, toolkit, 8);
		txtPrescriptionStatus.setToolTipText("Prescription Status");
		txtPrescriber = new FormText(comp, toolkit, 8);
		txtPrescriber.setToolTipText("Prescriber");
		txtHasIssues = new FormText(comp, toolkit, 8);
		txtHasIssues.setToolTipText("Has Issues"); 
		txtHasAnnotations = new FormText(comp, toolkit, 8);
		txtHasAnnotations.setToolTipText("Has Annotations");
		txtDate = new FormText(comp, toolkit, 8);
		txtDate.setToolTipText("Date");
		txtStatus = new FormText(comp, toolkit, 8);
		txtStatus.setToolTipText("Status");
		txtPerformer = new FormText(comp, toolkit, 8);
		txtPerformer.setToolTipText("Performer");
		txtLocation = new FormText(comp, toolkit, 8);
		txtLocation.setToolTipText("Location");
		txtquantity = new FormText(comp, toolkit, 8);
		txtquantity.setToolTipText("Quantity");
		txtExpectedUseTime = new FormText(comp, toolkit, 8);
		txtExpectedUseTime.setToolTipText("Expected Use Time");
		
		// These row-level buttons live in the detail panel, one line below the prescription
		// fields.
		btnCancelImport = new FormButton(comp, CANCEL_IMPORT, SWT.PUSH, toolkit);
		
		FormButton btnVoirDetails = new FormButton(comp, SEE_DETAILS_IMPORT, SWT.PUSH, toolkit);
		
		FormButton btnVoirRefus = new FormButton(comp, REFUSAL_PERIODES, SWT.PUSH, toolkit); 
		btnVoirRefus.setToolTipText(GET_REFUSAL_PERIODES);
		
		FormButton btnSelectAll = new FormButton(comp, TOGGLE, SWT.PUSH, toolkit);
		
		// createMyControl builds the browser on the shell and immediately loads the patient report
		// into it.
		medicationWebBrowser = new OrdonnanceWebBrowserEditor(6);
		medicationWebBrowser.createMyControl(parent);

		// Row toggles change the wrapper objects in place, so each handler refreshes the viewer
		// itself instead of relying on list change events.
		input = new WritableList(lstRx, DispenseSummary.class);

		listViewer.setInput(input);
	
    		// Close and import sit on the shell under the browser, not in the detail panel.
    		FormButton btnClose = new FormButton(parent, FERMER, SWT.PUSH, toolkit);
    		
    		btnDoImportInMedo = new FormButton(parent, DO_IMPORT_IN_MEDO, SWT.PUSH, toolkit);
    		btnDoImportInMedo.setEnabled(false);

		// Only a plain selection is handled; the row is copied into selection, which also
		// refreshes the detail fields and the cancel button.
		listViewer.getTable().addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				StructuredSelection sel = (StructuredSelection)listViewer.getSelection();
				if (sel != null && sel.getFirstElement() != null) {
					setSelection((ListDispenseSummary)sel.getFirstElement());
				}

			}
		});
				
				
				// Releasing key code 32 flips the selected row's flag and redraws that row. It
				// then recomputes the import button and matches the cancel button to the new flag.
				listViewer.getTable().addKeyListener(new KeyListener() {
					
					@Override
					public void keyReleased(KeyEvent e) {
						if(e.keyCode == 32 && getSelection()!=null) {
							// The flag is never null, so unboxing is safe here; FALSE becomes
							// TRUE, and the row then shows "*" in the first column.
							getSelection().isImported = new Boolean(!(getSelection().isImported.booleanValue()));
							listViewer.refresh(getSelection());
							refreshBtnDoImportInMedo();
							btnCancelImport.setEnabled(getSelection().isImported);
						}
					}
					@Override
					public void keyPressed(KeyEvent e) {
					}
				});
				
				// Double-clicking performs the same toggle as the key handler above, on the row
				// that is currently selected.
				listViewer.getTable().addMouseListener(new MouseAdapter() {
					@Override
					public void mouseDoubleClick(MouseEvent arg0) {
						if(getSelection()!=null) {
							getSelection().isImported = new Boolean(!(getSelection().isImported.booleanValue()));
							listViewer.refresh(getSelection());
							refreshBtnDoImportInMedo();
							btnCancelImport.setEnabled(getSelection().isImported);
						}
					
					}
				});
				
				// Forces the flag to FALSE instead of flipping it, so repeated clicks leave the
				// row unflagged.
				btnCancelImport.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent arg0) {
						if(getSelection()!=null) {
							getSelection().isImported = Boolean.FALSE;
							listViewer.refresh(getSelection());
						}
					}
				});
		
				// Runs the refusal-period action on its own; it does not depend on the selected
				// row.
				btnVoirRefus.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent arg0) {
						GetPerRefusAction action = new GetPerRefusAction();
						action.run();				
					}
				});
				
				// Inverts every row separately rather than selecting all of them: flags [true,
				// false, false] become [false, true, true]. An empty list does nothing.
				btnSelectAll.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent arg0) {
						List<ListDispenseSummary> lst = new ArrayList<ListDispenseSummary>();
						WritableList list = (WritableList)listViewer.getInput();
						if(list.size()>0) {
							Iterator iterator=list.iterator();
							while(iterator.hasNext()){
								ListDispenseSummary row = (ListDispenseSummary)iterator.next();
								row.isImported = new Boolean(!(row.isImported.booleanValue()));
							}
							// A full refresh is needed because every row may have changed its
							// star.
							listViewer.refresh();
							refreshBtnDoImportInMedo();

						}
					}
				});

		
		btnVoirDetails.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
					showDetails();
					
			}

		
		});
		
	
		btnClose.addSelectionListener( new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				close();
			}
			});
		
		btnDoImportInMedo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				DoImportInMedo();
			}

		});

		
		// The caption is pinned 10 pixels from the top-left corner; the table and the detail panel
		// both hang 5 pixels below it.
		FormData data = new FormData();
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(0, 10);
		lblText.setLayoutData(data);
	
		// The table runs from the left edge to 55% of the shell width, with a height hint of 270
		// and a width hint of 450.
		data = new FormData();
		data.top = new FormAttachment(lblText, 5);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(55);
		data.height = 270;
		data.width = 450;
		listViewer.getTable().setLayoutData(data);

		// The detail panel starts 5 pixels right of the 55% line and ends 10 pixels from the right
		// edge, with the same 270 height so both tops and bottoms line up.
		data = new FormData();
		data.top = new FormAttachment(lblText, 5);
		data.left = new FormAttachment(55, 5);
		data.right = new FormAttachment(100, -10);
		data.height = 270;
		data.width = 375;

		comp.setLayoutData(data);

		// The browser spans the full width under the table, 330 pixels high; this replaces the
		// FormData set inside createMyControl.
		data = new FormData();
		data.top = new FormAttachment(listViewer.getTable(), 5);
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100,-10);

		
		data.height = 330;
		
		medicationWebBrowser.getCompMain().setLayoutData(data);

		// The detail grid is built row by row: each row attaches to the field above it with a
		// 5-pixel gap, and percentage attachments split a row into columns (here DIN code 0–20%,
		// name for the rest).
		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtDrugDINCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(txtDrugDINCode, 5);
		data.right = new FormAttachment(100);
		txtDrugName.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDrugDINCode, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtDrugFormCode.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDrugDINCode, 5);
		data.left = new FormAttachment(txtDrugFormCode, 5);
		data.right = new FormAttachment(100);
		txtDrugDescription.setLayoutData(data);

		// Ingredients take a full-width line with a fixed height of 40 pixels.
		data = new FormData();
		data.top = new FormAttachment(txtDrugDescription, 5);
		data.left = new FormAttachment(0);
		data.height = 40;
		data.right = new FormAttachment(100);

		txtDrugIngredients.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDrugIngredients, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtAvailableOverAuthorized.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDrugIngredients, 5);
		data.left = new FormAttachment(txtAvailableOverAuthorized, 5);
		data.right = new FormAttachment(100);
		txtDosageInstructions.setLayoutData(data);
		
		// Date, status and performer share one line, split at 20% and 40%.
		data = new FormData();
		data.top = new FormAttachment(txtDosageInstructions, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtDosageInstructions, 5);
		data.left = new FormAttachment(txtDate, 5);
		data.right = new FormAttachment(40);
		txtStatus.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDosageInstructions, 5);
		data.left = new FormAttachment(txtStatus, 5);
		data.right = new FormAttachment(100);
		txtPerformer.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtDate, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(40);
		txtquantity.setLayoutData(data);
		

		data = new FormData();
		data.top = new FormAttachment(txtDate, 5);
		data.left = new FormAttachment(txtquantity, 5);
		data.right = new FormAttachment(100);
		txtExpectedUseTime.setLayoutData(data);

		// Prescriber and location each take a full-width line of their own.
		data = new FormData();
		data.top = new FormAttachment(txtquantity, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtPrescriber.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtPrescriber, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		txtLocation.setLayoutData(data);
		
		// The prescription line is split at 20%, 40%, 60% and 80% into id, date, status, issues
		// and annotations.
		data = new FormData();
		data.top = new FormAttachment(txtLocation, 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		txtPrescriptionId.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(txtLocation, 5);
		data.left = new FormAttachment(txtPrescriptionId, 5);
		data.right = new FormAttachment(40);
		txtPrescriptionDate.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtLocation, 5);
		data.left = new FormAttachment(txtPrescriptionDate, 5);
		data.right = new FormAttachment(60);
		txtPrescriptionStatus.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtLocation, 5);
		data.left = new FormAttachment(txtPrescriptionStatus, 5);
		data.right = new FormAttachment(80);
		txtHasIssues.setLayoutData(data);
		

		data = new FormData();
		data.top = new FormAttachment(txtLocation, 5);
		data.left = new FormAttachment(txtHasIssues, 5);
		data.right = new FormAttachment(100);
		txtHasAnnotations.setLayoutData(data);

		// The buttons sit 10 pixels under the prescription line: toggle at the left, details at
		// the right, and cancel and refusal chained leftward from details with 10-pixel gaps.
		data = new FormData();
        data.top = new FormAttachment(txtPrescriptionId, 10);
		data.left = new FormAttachment(0);
		btnSelectAll.setLayoutData(data);
		
		data = new FormData();
        data.top = new FormAttachment(txtPrescriptionId, 10);
		data.right = new FormAttachment(100);
		btnVoirDetails.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(txtPrescriptionId, 10);
		data.right = new FormAttachment(btnVoirDetails, -10);
		btnCancelImport.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(txtPrescriptionId, 10);
		data.right = new FormAttachment(btnCancelImport, -10);
		btnVoirRefus.setLayoutData(data);
		
		// Import is 250 pixels wide and sits just left of Close, which is 100 pixels wide at the
		// right edge; both sit 5 pixels under the browser.
		data = new FormData();
		data.top = new FormAttachment(medicationWebBrowser.getCompMain(), 5);
		data.right = new FormAttachment(btnClose, -10);
		data.width = 250;
		
		btnDoImportInMedo.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(medicationWebBrowser.getCompMain(), 5);
		data.right = new FormAttachment(100, -10);
		data.width = 100;
		btnClose.setLayoutData(data);
		
	}

	/**
	 * Closing the shell disposes it, which fires the dispose listener and lets the loop in open()
	 * return.
	 */
	protected void close() {
			dialog.close();
		
		
	}
	/**
	 * @return the selection
	 */
	public ListDispenseSummary getSelection() {
		return selection;
	}
	/**
	 * @param selection the selection to set
	 */
	public void setSelection(ListDispenseSummary selection) {
		// The argument must be non-null, because its flag and summary are read directly. Null text
		// fields are shown as empty strings.
		this.selection = selection;
		// Cancelling is offered only for a row that is currently flagged.
		btnCancelImport.setEnabled(selection.isImported.booleanValue());
		DispenseSummary ds = selection.dispenseSummary;
		txtDrugDINCode.setText(StringUtils.defaultString(StringUtils.defaultString(ds.drugDINCode)));
		txtDrugName.setText(StringUtils.defaultString(ds.drugName));
		txtDrugDescription.setText(StringUtils.defaultString(ds.drugDescription));
		// The form code is shown through its text value; a null form code gives an empty field.
		txtDrugFormCode.setText(StringUtils.defaultString(ds.drugFormCode==null?"":ds.drugFormCode.text));
		txtDrugIngredients.setText(StringUtils.defaultString(ds.drugIngredients==null?"":ds.drugIngredients.toString()));
		String availableOverAuth = "";
		String dosage = "";
		String dosageInstructions = StringUtils.defaultString(ds.dosageInstructions);
		// the available/authorized part may precede the dosage, separated by ":::"
		String[] dd = dosageInstructions.split(":::");
		// Only the first two parts are used: "2/5:::1 tab daily" gives "2/5" and "1 tab daily".
		// Text without the separator goes entirely to the dosage field and leaves
		// available/authorized empty.
		if(dd.length>1) {
			availableOverAuth = dd[0];
			dosage = dd[1];
		}
		else {
			dosage = dosageInstructions;
		}
		txtAvailableOverAuthorized.setText(availableOverAuth);
		txtDosageInstructions.setText(dosage);
		txtPrescriptionId.setText(StringUtils.defaultString(ds.prescriptionId));
		// A null date is passed to DateUtil.dtoc as 0 rather than skipped.
		txtPrescriptionDate.setText(StringUtils.defaultString(DateUtil.dtoc(ds.prescriptionDate==null?0:ds.prescriptionDate.longValue())));
		txtPrescriptionStatus.setText(StringUtils.defaultString(ds.prescriptionStatus));
		// Shown as "first last"; a null prescriber gives an empty field, and the performer below
		// is handled the same way.
		txtPrescriber.setText(StringUtils.defaultString(ds.prescriber==null?"":ds.prescriber.getFirstName()+" "+ds.prescriber.getLastName()));
		// hasIssues and hasAnnotations are unboxed directly and shown as OUI or NON.
		txtHasIssues.setText(StringUtils.defaultString(ds.hasIssues.booleanValue()?"OUI":"NON"));
		txtHasAnnotations.setText(StringUtils.defaultString(ds.hasAnnotations.booleanValue()?"OUI":"NON"));
		txtDate.setText(StringUtils.defaultString(DateUtil.dtoc(ds.date==null?0:ds.date.longValue())));
		txtStatus.setText(StringUtils.defaultString(ds.status));
		txtPerformer.setText(StringUtils.defaultString(ds.performer==null?"":ds.performer.getFirstName()+" "+ds.performer.getLastName()));
		txtLocation.setText(StringUtils.defaultString(ds.location==null?"":ds.location.getName()));
		txtquantity.setText(StringUtils.defaultString(ds.quantity==null?"":ds.quantity.toString()));
		txtExpectedUseTime.setText(StringUtils.defaultString(ds.expectedUseTime==null?"":ds.expectedUseTime.toString()));
		
		
	}
	
	public void open() {
		// Packing first gives the shell its preferred size, so centring can use it: on a
		// 1920-pixel-wide display with an 800-pixel dialog, x = (1920 − 800) / 2 = 560.
		dialog.pack();
		dialog.setLocation(((Display.getDefault().getBounds().width) - dialog.getSize().x) / 2,
				((Display.getDefault().getBounds().height) - dialog.getSize().y) / 2);
		dialog.open();
		Display display = dialog.getDisplay();
		// Blocks the caller and dispatches events until the shell is disposed, so open() returns
		// only after the dialog has closed.
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch())
				display.sleep();
		}

	}
	
	/**
	 * Does nothing without a selection. Otherwise it obtains a consent directive, from the shared
	 * cache or from DSQ2, and stops quietly unless consent was accepted. It then requests the
	 * single dispense details for the selected summary's id and hands the result to
	 * showDispenseDetails.
	 */
	public void showDetails() {
		if(this.selection == null) {
			return;
		}
		CandidateConsentDirective directive = null;
		
		// The candidate and the directive cache are static state shared with the medication
		// actions, not owned by this dialog.
		ICandidate cndt = GetRxAction.instance.candidate;
		
		Map<String, CandidateConsentDirective> directives = BaseGetRxAction.directives;
		
		// reuse the cached consent directive only while it has not expired
		if (directives.containsKey(cndt.getNiu().value())) {
			CandidateConsentDirective dirTemp = directives.get(cndt.getNiu()
					.value());
			// A cached directive is reused only when it has an expiration strictly later than now.
			// One with no expiration, or one already expired, is evicted, which forces the new
			// request below.
			if (dirTemp.getExpirationDatetime() != null
					&& Calendar.getInstance().getTimeInMillis() < dirTemp
							.getExpirationDatetime()) {
				directive = dirTemp;
			} else {
				directives.remove(cndt.getNiu().value());
			}
		}
		
		try {
			
			if (directive == null) {
				CandidateConsentCriteria criteria = new CandidateConsentCriteria(
						cndt.getNiu(), System.currentTimeMillis());
				
				Transaction<CandidateConsentCriteria, CandidateConsentDirective> callDirect = DSQ2
						.getInstance().getCandidateConsentDirective(criteria);
				// Each service call is logged against the patient before its result is read;
				// consent uses type CONSENT and the details request below uses GET_RX_ACTIF_DET.
				GetRxAction.instance.logTransaction(callDirect,
						TransactionLog.TypeTx.CONSENT, false, patient);
				
				directive = callDirect.getResult();
			}
			
			// A missing or refused directive ends the method without any message to the user.
			if (directive == null || !directive.hasAccepted()) {
				return;
			}

				// The request pairs the selected summary's id with the candidate, the active
				// author and the consent directive obtained above.
				CandidateSingleDrugDispenseCriteria criteria 
				=  new CandidateSingleDrugDispenseCriteria(this.selection.dispenseSummary.id, cndt, BaseGetRxAction.activeAuthor,directive);
				
				Transaction<CandidateSingleDrugDispenseCriteria, DispenseDetails> callRxDisp 
					= DSQ2.getInstance().getSingleDrugDispenseDetails(criteria);
				
				GetRxAction.instance.logTransaction(callRxDisp,
						TransactionLog.TypeTx.GET_RX_ACTIF_DET, false, patient);
				
				DispenseDetails dispenseDetails = callRxDisp.getResult();
				showDispenseDetails(dispenseDetails);
				
			}

		catch (ServiceCreationException e) {
			// Only ServiceCreationException is caught and shown as an error box; any other
			// exception from the calls reaches the caller.
			MessageDialog
					.openError(LibPlugin.getDefault().getShell(),
							"ERREUR", e.getMessage());
			return;
		}
		
	}

	private void showDispenseDetails(DispenseDetails dispenseDetails) {
		
		
		// A null result shows an error box and leaves the row and the buttons unchanged.
		if(dispenseDetails==null) {
			MessageDialog.openError(LibPlugin.getDefault().getShell(), "ERREUR", "Détails non trouvés");
			
		}
		
		else {
			
			// This local dialog hides the shell field, which is why the parent shell is reached
			// through this.dialog.
			ShowRxDetailsDialog dialog = new ShowRxDetailsDialog(this.dialog.getShell(), dispenseDetails,this.selection.dispenseSummary.drugName);
			dialog.open();
	
				// When the details dialog reports OK after open() returns, the row is flagged and
				// keeps the fetched details; otherwise its flag is left as it was.
				if(dialog.isOk()) {
					this.selection.isImported=Boolean.TRUE;
					this.selection.dispenseDetails=dispenseDetails;
					listViewer.refresh(selection);
				}
				
				refreshBtnDoImportInMedo();
			}	
	}

	/**
	 * Enables the import button when at least one row is flagged, stopping at the first flagged
	 * row; an empty list leaves the button disabled.
	 */
	protected void refreshBtnDoImportInMedo() {
		
		boolean enable = false;
		WritableList input =  (WritableList)listViewer.getInput();
		
		Iterator iterator=input.iterator();
		
		while(iterator.hasNext()){
			ListDispenseSummary row =(ListDispenseSummary)iterator.next();
			if(row.isImported) {
				enable = true;
				break;
			}
		}
		btnDoImportInMedo.setEnabled(enable);
		
	}

	/**
	 * Collects the flagged summaries in table order and passes them to CreatePrescriptionDialog.
	 * It stops unless that dialog reports OK with at least one prescription. Then it builds one
	 * medication encounter and saves every valid prescription under it, warning about each invalid
	 * one.
	 */
	protected void DoImportInMedo() {
		
		List<DispenseSummary> lstDS = new ArrayList<DispenseSummary>();
		
		WritableList input =  (WritableList)listViewer.getInput();
		
		Iterator iterator=input.iterator();
		
		while(iterator.hasNext()){
			ListDispenseSummary row =(ListDispenseSummary)iterator.next();
			if(row.isImported)
				lstDS.add(row.dispenseSummary);
		}
		
		CreatePrescriptionDialog create = new CreatePrescriptionDialog(dialog, toolkit, lstDS);
		
		// The dialog's result is read right after it is constructed.
		if(!create.isOk() || create.getLstPrescription().size()<1)
			return;
		
		GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
		
		EncounterAnchor anchor = new EncounterAnchor();

		Encounter encounter = new Encounter();

		anchor.setEncounter(encounter);
		
		
		// The anchor is flagged as medication content so the prescriptions attached to it belong
		// to a medication encounter.
		anchor.setContentFlags(new Integer(
				EncounterType.FLAG_MEDICATION));

		encounter.setNote("");
		encounter.setReason(IMPORT_DSQ);
		encounter.setPatient(patient);
		// The encounter is recorded under the professional linked to the current user's person id.
		Professionnal prof = BaseProfessionnalDAO
				.getInstance()
				.findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());

		encounter.setProfessionnal(prof);
		
		Department departement = null;
		// Any failure while finding the department is printed and leaves the department null; the
		// import continues with no department.
		try {
			departement = BaseDepartmentDAO
					.getInstance()
					.findFirstDepartment(
							BaseHealthCareFacilityDAO
									.getInstance()
									.get(pref.getHcfLocationId()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		encounter.setFacilityDepartment(departement);

		// The encounter date is the current moment: hour and minute come from a second reading,
		// and the seconds are left as they were.
		Calendar date = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		date.set(Calendar.HOUR_OF_DAY, now
				.get(Calendar.HOUR_OF_DAY));
		date.set(Calendar.MINUTE, now.get(Calendar.MINUTE));

		encounter.setDate(date);


		// A new modification entry is created before any save in this import.
		BaseModificationEntryDAO.getInstance()
				.createNewModificationEntry();

		int nombrePrescriptionImported = 0;
		
		for(Prescription prescription : create.getLstPrescription()) {
			
			// Every prescription gets the shared anchor and the patient before valid() is called.
			prescription.getMedication().setEncounterAnchor(anchor);
			prescription.getMedication().setPatient(encounter.getPatient());
			boolean prescriptionValid = prescription.valid();

			if(prescriptionValid) {
				// the encounter and its anchor are saved once, with the first valid prescription
				if(encounter.getId()==null)
				{
					// getId() stays null until the first save, so the encounter and the anchor are
					// saved once and every later valid prescription reuses them.
					encounter.setStatus(new Integer(2));
					encounter.save();
					anchor.save();
				}
				
				prescription.save();
				
				nombrePrescriptionImported++;
			}
			else {
				
				// A final copy is needed so the anonymous Runnable can read the current
				// prescription.
				final Prescription prescriptionToValid = prescription;
				
				// syncExec shows the warning on the UI thread and waits for it to finish. The text
				// is the warning prefix, the medication note, a carriage return and the validation
				// errors.
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						System.err.println("prescription non valide....");
						MsgBox msg = new MsgBox(dialog, AVERTISSEMENT, PRESCRIPTION_PAS_IMPORTE
								+ prescriptionToValid.getMedication().getNote()
								+ '\r' + prescriptionToValid.getErrors(), null);
						msg.open();
					}
				});
			}
			
			
		}
		
		// The summary appears only when at least one prescription was saved; if none were saved,
		// the warnings are the only feedback.
		if(nombrePrescriptionImported>0)
			MessageDialog.openInformation(dialog, "Importation", "Succès de l'importation de "+nombrePrescriptionImported+" ordonnance(s).");
		
		
		
	}
	
	 /**
	  * Creates an import-marker column 60 pixels wide and a description column 400 pixels wide.
	  * Both are resizable and cannot be moved, and headers and grid lines are shown.
	  */
	 private void createColumns( final TableViewer viewer) {
		 String[] titles = { TO_IMPORT, "Description"};
		 int[] bounds = { 60, 400 };

		    for (int i = 0; i < titles.length; i++) {
		    	TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		        column.getColumn().setText(titles[i]);
		        column.getColumn().setWidth(bounds[i]);
		        column.getColumn().setResizable(true);
		        column.getColumn().setMoveable(false);
		    }
		    Table table = viewer.getTable();
		    table.setHeaderVisible(true);
		    table.setLinesVisible(true);
	 }
	
	/**
	 * Wraps one summary with its import flag. The flag starts as FALSE and is only ever assigned
	 * non-null Boolean values in this class, so callers unbox it freely.
	 */
	public class ListDispenseSummary {
		Boolean isImported = Boolean.FALSE;
		DispenseSummary dispenseSummary;
		/**
		 * Set only when the user accepts the details dialog; the import reads only
		 * dispenseSummary.
		 */
		DispenseDetails dispenseDetails = null;
		ListDispenseSummary( DispenseSummary dispenseSummary){
			this.dispenseSummary = dispenseSummary;
		}	
	}
	
	/**
	 * Column 0 shows "*" for a flagged row. Column 1 shows "drug name: dosage instructions",
	 * including any ":::" prefix. Any other column index throws.
	 */
	@SuppressWarnings("unchecked")
    public class MessageTypeLabelProvider implements ITableLabelProvider {

        public Image getColumnImage(final Object element, final int columnIndex) {
            return null;
        }

        public String getColumnText(final Object element, final int columnIndex) {
            final ListDispenseSummary row = (ListDispenseSummary) element;
            switch(columnIndex) {
                case 0:{
                	return row.isImported.booleanValue()?"*":"";
                }
                case 1:
                    return row.dispenseSummary.drugName + ": "+row.dispenseSummary.dosageInstructions;
                default:
                    throw new RuntimeException("Should not happen");
            }
        }

      

		public void addListener(ILabelProviderListener arg0) {
			
		}

		public void dispose() {
			
		}

		/**
		 * Returning false means property changes never relabel a row by themselves, so the
		 * handlers refresh the viewer explicitly.
		 */
		public boolean isLabelProperty(Object arg0, String arg1) {
			return false;
		}

		public void removeListener(ILabelProviderListener arg0) {
			
		}
    }
	 /**
	  * Hosts the browser inside a bordered composite that becomes compMain, so the dialog can
	  * place it through getCompMain(), and loads the patient report as soon as it is built.
	  */
	 public class OrdonnanceWebBrowserEditor  extends WebBrowserEditor{

			public OrdonnanceWebBrowserEditor(int style) {
				super(style);
			}
			
			@Override
			public void createMyControl(Composite parent) {
				Composite lowerSection = new Composite(parent, SWT.BORDER);
				lowerSection.setLayout(new FormLayout());

				// compMain is set to the wrapper so getCompMain() returns the composite that the
				// dialog positions.
				compMain = lowerSection;
				super.createMyControl(lowerSection);
				FormData data = new FormData();
				data.top = new FormAttachment(0);
				data.left = new FormAttachment(0);
				data.right = new FormAttachment(100);
				data.bottom = new FormAttachment(100);
				// This fill-the-parent attachment is temporary: createChilds later replaces it
				// with its own FormData for this composite.
				lowerSection.setLayoutData(data);
				
				load();
			}
			/**
			 * Sets the report's prescription range on PatientReportRenderer from 1 January 2000 to
			 * now, then renders the patient's HTML in this editor's style.
			 */
			public void load(){
				
				Calendar debut = Calendar.getInstance();
				// Only the date parts are changed, so the range start keeps the current time of
				// day.
				debut.set(Calendar.YEAR,2000);
				debut.set(Calendar.MONTH,Calendar.JANUARY);
				debut.set(Calendar.DAY_OF_MONTH,1);
				
				Calendar fin = Calendar.getInstance();
				
				// These are static fields, so the range applies to every later report rendered
				// through PatientReportRenderer, not only this one.
				PatientReportRenderer.dateDebutOrdonnance = debut;
				
				PatientReportRenderer.dateFinOrdonnance = fin;
			
				
				
				html = patient.getHtml(style);
				// on Mac the report is written to a file under MEDOFFICE_HOME, deleted when the browser is disposed
				if(html.startsWith("ON_MAC")){
					
					// The path is MEDOFFICE_HOME followed by everything after the first colon, so
					// "ON_MAC:rep.html" loads MEDOFFICE_HOME + "rep.html".
					System.out.println(LibPlugin.MEDOFFICE_HOME+html.substring(html.indexOf(":") + 1));
					
					brwEncounter.setUrl(LibPlugin.MEDOFFICE_HOME+html.substring(html.indexOf(":") + 1));
					
					// The generated file is deleted when the browser widget is disposed, using the
					// same path that was loaded.
					brwEncounter.addDisposeListener(new DisposeListener() {
						
						@Override
						public void widgetDisposed(DisposeEvent arg0) {
							new File(LibPlugin.MEDOFFICE_HOME+html.substring(html.indexOf(":")
									+ 1)).delete();
						}
					});
					
				}
				
				else{
					
					// Any other result is HTML text and is given to the browser directly.
					brwEncounter.setText(html);
				}

			}
	 }

	/**
	 * Provides a text cell editor for any column. getValue mirrors the label text, and setValue
	 * does nothing, so an edit never changes the row.
	 */
	public class ListEditingSupport extends EditingSupport {
		
		private final CellEditor editor;
	    private final int column;

	    public ListEditingSupport(final ColumnViewer viewer, final int column) {
	        super(viewer);
	        this.column = column;
	        // Both branches build the same TextCellEditor on the viewer's table, so the column
	        // index affects only getValue.
	        switch(column) {
	            case 0: {
	                editor = new TextCellEditor(((TableViewer) viewer).getTable());
	                break;
	            }
	            default: {
	                editor = new TextCellEditor(((TableViewer) viewer).getTable());
	                break;
	            }
	        }
	    }

	    @Override
	    protected boolean canEdit(final Object element) {
	        // Every element is reported as editable, regardless of its column or flag.
	        return true;
	    }

	    @Override
	    protected CellEditor getCellEditor(final Object element) {
	        return editor;
	    }

	    @Override
	    protected Object getValue(final Object element) {
	        final ListDispenseSummary row = (ListDispenseSummary) element;
	        switch(column) {
	            case 0: {
	                return row.isImported.booleanValue()?"*":"";
	            }
	            case 1:
	                return row.dispenseSummary.drugName + ": "+row.dispenseSummary.dosageInstructions;
	            default:
	                return null;
	        }
	    }

	    @Override
	    protected void setValue(final Object element, final Object value) {
	        final ListDispenseSummary ts = (ListDispenseSummary) element;
	        switch(column) {
	            default:
	                break;
	        }
	    }
	}



}
