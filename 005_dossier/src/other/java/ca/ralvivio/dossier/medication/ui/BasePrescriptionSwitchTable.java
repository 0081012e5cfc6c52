/*
 * Lays out and drives a patient medication screen with two modes: a list mode showing the
 * prescription table, active and stopped medication trees, a protocol tree and action buttons, and
 * an editing mode showing only the editor composite that a subclass builds. switchFocus flips
 * every widget's visibility to move between the two modes, and the list table's new and
 * double-click hooks call it before handing off to the subclass. setCurrentEncounterAnchor stores
 * the encounter and refills the trees from the medication, prescription and protocol DAOs. Checked
 * tree items are collected into arrays and passed to abstract handlers, or stopped in place
 * through doDisablePrescription, which updates lstActiveMedications and lstDisabledPrescriptions
 * and marks the list dirty.
 */
package ca.ralvivio.dossier.medication.ui;

import ca.ralvivio.controls.AssistText;
import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.controls.form.FormButton;
import ca.ralvivio.controls.form.FormLabel;
import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.DrugProtocol;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Medication;
import ca.ralvivio.dossier.hibernate.Prescription;
import ca.ralvivio.dossier.hibernate.Protocol;
import ca.ralvivio.dossier.hibernate.base.BaseDrugProtocolDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMedicationDAO;
import ca.ralvivio.dossier.hibernate.base.BasePrescriptionDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProtocolDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.web.ejb.sxapi.BaseDrugItem;
import ca.ralvivio.web.ejb.sxapi.DrugItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Base composite switching between the prescription list, the medication
 * trees and the prescription editor.
 */
public abstract class BasePrescriptionSwitchTable extends Composite {
	/**
	 * Localized labels, each looked up once through Messages by its key when the class is loaded.
	 */
	private static final String _FIN_ = Messages.getString("BasePrescriptionSwitchTable._FIN_");
	private static final String PROTOCOLES_ET_PREPARATIONS_MAGISTRALES = Messages.getString("BasePrescriptionSwitchTable.PROTOCOLES_ET_PREPARATIONS_MAGISTRALES");
	private static final String ANALYSER = Messages.getString("BasePrescriptionSwitchTable.ANALYSER");
	private static final String DOCUMENTATION = Messages.getString("BasePrescriptionSwitchTable.DOCUMENTATION");
	private static final String PREPARATION_MAGISTRALE = Messages.getString("BasePrescriptionSwitchTable.PREPARATION_MAGISTRALE");
	private static final String ORDONNANCES_FAITES = Messages.getString("BasePrescriptionSwitchTable.ORDONNANCES_FAITES");
	private static final String MEDICATIONS_ACTIVES = Messages.getString("BasePrescriptionSwitchTable.MEDICATIONS_ACTIVES");
	private static final String MEDICATION = Messages.getString("BasePrescriptionSwitchTable.MEDICATION");
	private static final String MEDICATIONS_CESSEES = Messages.getString("BasePrescriptionSwitchTable.MEDICATIONS_CESSEES");
	private static final String PROTOCOL = Messages.getString("BasePrescriptionSwitchTable.PROTOCOL");
	private static final String NOUVEAU = Messages.getString("BasePrescriptionSwitchTable.NOUVEAU");
	private static final String RETIRER = Messages.getString("BasePrescriptionSwitchTable.RETIRER");
	private static final String CESSER = Messages.getString("BasePrescriptionSwitchTable.CESSER");
	private static final String PRESCRIRE = Messages.getString("BasePrescriptionSwitchTable.PRESCRIRE");
	private static final String AVERTISSEMENT = Messages.getString("BasePrescriptionSwitchTable.AVERTISSEMENT");
	private static final String AUCUN_MEDICAMENT_A_DESACTIVE = Messages.getString("BasePrescriptionSwitchTable.AUCUN_MEDICAMENT_A_DESACTIVE");
	private static final String DESELECTIONNER_TOUS = Messages.getString("BasePrescriptionSwitchTable.DESELECTIONNER_TOUS");
	private static final String SELECTIONNER_TOUS = Messages.getString("BasePrescriptionSwitchTable.SELECTIONNER_TOUS");
	private static final String JOURS = Messages.getString("BasePrescriptionSwitchTable.JOURS");
	private static final String DE = Messages.getString("BasePrescriptionSwitchTable.DE");
	private static final String RENOUVELLEMENTS = Messages.getString("BasePrescriptionSwitchTable.RENOUVELLEMENTS");
	private static final String FIN = Messages.getString("BasePrescriptionSwitchTable.FIN");
	private static final String END_OR_RENEWD = Messages.getString("BasePrescriptionSwitchTable.END_OR_RENEWD");
	private static final String REPRESCRIRE = Messages.getString("BasePrescriptionSwitchTable.REPRESCRIRE");
	private static final String STOPPED_ON = Messages.getString("BasePrescriptionSwitchTable.STOPPED_ON");
	private static final String APPLY_TO_ALL = Messages.getString("BasePrescriptionSwitchTable.APPLY_TO_ALL");

	protected FormToolkit toolkit;
	private Composite cEdit;

	/**
	 * Medications stopped by doDisablePrescription, each already given its end date, stop reason,
	 * allergy and severity, for subclasses to persist.
	 */
	protected List<Medication> lstDisabledPrescriptions = new ArrayList<Medication>();

	// Control declarations
	private FormLabel lblActiveMedication;	
	private Tree activeMedicationTree;
	private FormLabel lblInactiveMedication;
	/**
	 * Checkable tree of medications that are not active now, with one parent per run of the same
	 * base drug and one child per medication.
	 */
	Tree inactiveMedicationTree;
	private Tree drugProtocolTree;
	private FormButton cmdAll;
	private FormButton cmdNew;
	private FormButton cmdDelete;
	private FormButton cmdReprescription;
	private FormButton cmdDisable;
	private FormButton cmdProtocol;
	private FormButton cmdAnalyze;
	private FormButton cmdDocumentation;
	private FormButton cmdCost;
	private Section sectionProtocol;
	private Composite compositeProtocol;
	private FormLabel lblPrescriptions;
	
	private FormLabel lblRX;
	/**
	 * Renewal count applied to every listed prescription by doChangeRX_All, and reset by addItem
	 * to the renewal count of the prescription just added.
	 */
	protected Spinner txtRX;
    private FormButton cmdChangeRX;
	
	/**
	 * Table of prescriptions shown in list mode; many public methods here simply delegate to it.
	 */
	protected ListTable listTableSwitch;

	/**
	 * Created from the default display, so it is an operating system resource; the dispose
	 * listener in createPartControl releases it with this composite.
	 */
	final Color red = new Color(Display.getDefault(), 255, 0, 0);

	/**
	 * Must be set through setCurrentEncounterAnchor before the trees are filled or a medication is
	 * stopped, since both read its encounter.
	 */
	protected EncounterAnchor currentEncounterAnchor;
	protected AssistText.IProposalListener proposalListener;
	/**
	 * Medications shown in the active tree, rebuilt by fillTreeMedication; doDisablePrescription
	 * removes the ones it stops, and getActiveDrugs reads the rest.
	 */
	protected List<Medication> lstActiveMedications = new ArrayList<Medication>();

	/**
	 * Constructor for creating the editor with the proper context.
	 * @param parent
	 * @param styleList
	 * @param toolKit
	 */
	public BasePrescriptionSwitchTable(final Composite parent, final int styleList, final FormToolkit toolKit) {
		// The toolkit is assigned before createPartControl runs because every widget in the layout
		// is created or adapted through it.
		super(parent, SWT.NULL);
		toolkit = toolKit;
		createPartControl(this, styleList);
	}

	
	/**
	 * Hook called after a prescription has been saved, telling the subclass whether it was a new
	 * one.
	 */
	protected abstract void doPrescriptionSaved(boolean newPrescription);

    protected abstract void createNewItem();

    protected abstract void editNewItem(ListTable.IListTableItem selection);

    /**
     * Concrete class can cancel the new capabilities.
     * 
     * @return
     */
    protected boolean canNewBeEnabled() {
        // Read by the list table's isNewEnabled override each time it asks whether creating is
        // allowed.
        return true;
    }

    /**
     * Toggles between the list part and the editing part.
     */
	public void switchFocus() {
		// Each call inverts the current visibility of every widget, so the list widgets and cEdit
		// stay in opposite states only if they start opposite, as createPartControl sets them.
		listTableSwitch.setVisible(!listTableSwitch.getVisible());
		lblActiveMedication.setVisible(!lblActiveMedication.getVisible());
		activeMedicationTree.setVisible(!activeMedicationTree.getVisible());
		lblInactiveMedication.setVisible(!lblInactiveMedication.getVisible());
		inactiveMedicationTree.setVisible(!inactiveMedicationTree.getVisible());
		
		lblRX.setVisible(!lblRX.getVisible());
		txtRX.setVisible(!txtRX.getVisible());
		cmdChangeRX.setVisible(!cmdChangeRX.getVisible());

		drugProtocolTree.setVisible(!drugProtocolTree.getVisible());
		sectionProtocol.setVisible(!sectionProtocol.getVisible());
		lblPrescriptions.setVisible(!lblPrescriptions.getVisible());
		cmdAll.setVisible(!cmdAll.getVisible());
		cmdDelete.setVisible(!cmdDelete.getVisible());
		cmdReprescription.setVisible(!cmdReprescription.getVisible());
		cmdDisable.setVisible(!cmdDisable.getVisible());
		cmdNew.setVisible(!cmdNew.getVisible());
		cmdProtocol.setVisible(!cmdProtocol.getVisible());
		cmdAnalyze.setVisible(!cmdAnalyze.getVisible());
		cmdDocumentation.setVisible(!cmdDocumentation.getVisible());
		cmdCost.setVisible(!cmdCost.getVisible());
		cEdit.setVisible(!cEdit.getVisible());

	}
	
	/**
	 * Create the dialog panel.
	 * 
	 * @param parent
	 * @param styleList
	 */
	public void createPartControl(final Composite parent, final int styleList) {
		// Builds every widget on this composite, attaches listeners, sets the form layout, builds
		// the subclass editor in cEdit and then shows list mode.
		FormLayout layout = new FormLayout();
		layout.spacing = 5;
		parent.setLayout(layout);
		toolkit.adapt(parent);
		layout = new FormLayout();
		layout.spacing = 5;

		cEdit = toolkit.createComposite(parent);
		lblPrescriptions = new FormLabel(parent, ORDONNANCES_FAITES,
				SWT.NULL, toolkit);
		// Releases the red color when this composite is disposed.
		addDisposeListener(new DisposeListener() {

			public void widgetDisposed(final DisposeEvent event) {
				red.dispose();
			}
		});

		// The list table's own new and delete buttons are hidden, and the button column below
		// calls newField and deleteField on it instead.
		listTableSwitch = new ListTable(parent, toolkit, ListTable.TOP
				| ListTable.HIDE_NEW_DELETE | ListTable.HIDE_UP_DOWN) {

			// Switches to editing mode first so the subclass hook fills an editor that is already
			// visible.
			@Override
            public void createNew() {
			    switchFocus();
			    createNewItem();
			}

			@Override
            protected void doubleClicked(final ListTable.IListTableItem selection) {
			    switchFocus();
				editNewItem(selection);
			}
			
			@Override
            protected boolean isNewEnabled() {
				return canNewBeEnabled(); 
			}

			@Override
            protected void selectionChanged(final ListTable.IListTableItem selection) {
			}

			@Override
            protected void firstItemChanged(final ListTable.IListTableItem firstItem) {

			}
		};
		// Shared by all three trees: after a mouse release it copies parent check states down to
		// children through doTreeChecked.
		MouseAdapter mouse = new MouseAdapter() {
			@Override
            public void mouseUp(final MouseEvent e) {
				BasePrescriptionSwitchTable.this.doTreeChecked((Tree) e.widget);
			}
		};
		lblActiveMedication = new FormLabel(parent, MEDICATIONS_ACTIVES,
				SWT.NULL, toolkit);
		activeMedicationTree = toolkit.createTree(parent, SWT.CHECK);
		// The data set here is what doTreeChecked compares to choose how far a parent check
		// spreads to its children.
		activeMedicationTree.setData(MEDICATION);
		activeMedicationTree.addMouseListener(mouse);
		lblInactiveMedication = new FormLabel(parent, MEDICATIONS_CESSEES,
				SWT.NULL, toolkit);
		lblRX = new FormLabel(parent, PrescriptionEditorControl.NOMBRE_DE_REPRESCRIPTIONS, SWT.NULL, toolkit);
	    // Renewals range from 0 to 24 and start at 11 until addItem sets them from a prescription.
	    txtRX = new Spinner(parent, SWT.BORDER);
	    toolkit.adapt(txtRX);
	    txtRX.setMinimum(0);
	    txtRX.setMaximum(24);
	    txtRX.setSelection(11);

		inactiveMedicationTree = toolkit.createTree(parent, SWT.CHECK);
		inactiveMedicationTree.setData(MEDICATION);
		inactiveMedicationTree.addMouseListener(mouse);
		inactiveMedicationTree.addMouseListener(new MouseAdapter() {
			@Override
            public void mouseUp(final MouseEvent e) {
				if (inactiveMedicationTree.getSelectionCount() == 1) {
					if (e.button == 3) {
						
					}
				}
			}
		});
		// Collapsible section that holds the protocol tree and its prescribe button.
		sectionProtocol = toolkit.createSection(parent, Section.TWISTIE);
		sectionProtocol.setText(PROTOCOLES_ET_PREPARATIONS_MAGISTRALES);
		toolkit.createCompositeSeparator(sectionProtocol);
		compositeProtocol = toolkit.createComposite(sectionProtocol);
		sectionProtocol.setClient(compositeProtocol);
		layout = new FormLayout();
		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		compositeProtocol.setLayout(layout);
		drugProtocolTree = toolkit.createTree(compositeProtocol, SWT.CHECK);
		drugProtocolTree.setData(PROTOCOL);
		drugProtocolTree.addMouseListener(mouse);

		cmdAll = new FormButton(parent, SELECTIONNER_TOUS, SWT.PUSH,
				toolkit);
		cmdAll.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent e) {
				doSelectAll();
			}
		});
		cmdNew = new FormButton(parent, NOUVEAU, SWT.PUSH, toolkit);
		cmdNew.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent event) {
				listTableSwitch.newField();
			}
		});
		cmdReprescription = new FormButton(parent, REPRESCRIRE, SWT.PUSH, toolkit);
		cmdReprescription.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // Passes the checked medication children of both trees, gathered by
                // getMedicationTreeItems, to the subclass.
                btnReprescriptionSelected(getMedicationTreeItems());
            }
        });
		cmdDelete = new FormButton(parent, RETIRER, SWT.PUSH, toolkit);
		cmdDelete.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent event) {
			    listTableSwitch.deleteField();
			}
		});
		cmdDisable = new FormButton(parent, CESSER, SWT.PUSH, toolkit);
		cmdDisable.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent event) {
			    // Stops the checked medications, or warns when none are checked.
			    btnDisableSelected(getMedicationTreeItems());
			}
		});

		cmdProtocol = new FormButton(compositeProtocol, PRESCRIRE,
				SWT.PUSH, toolkit);
		cmdProtocol.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent event) {
				// Every child of a checked protocol is passed, because getProtocolTreeItems first
				// forces children to their parent's check state.
				btnProtocolSelected(getProtocolTreeItems());
			}
		});
		cmdAnalyze = new FormButton(parent, ANALYSER, SWT.PUSH, toolkit);
		cmdAnalyze.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent event) {
				analyseAllProfile(true);
			}
		});
		cmdDocumentation = new FormButton(parent, DOCUMENTATION,
				SWT.PUSH, toolkit);
		cmdDocumentation.addSelectionListener(new SelectionAdapter() {
			@Override
            public void widgetSelected(final SelectionEvent event) {
				btnDocumentationSelected();
			}
		});
		// A literal symbol label, marked so it is skipped when strings are externalized.
		cmdCost = new FormButton(parent, "$", //$NON-NLS-1$
				SWT.PUSH, toolkit);
		cmdCost.addSelectionListener(new SelectionAdapter() {

			@Override
            public void widgetSelected(final SelectionEvent e) {
				btnCostSelected();
			}
		});
		cmdChangeRX = new FormButton(parent, APPLY_TO_ALL, SWT.PUSH, toolkit);
		cmdChangeRX.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                doChangeRX_All();
            }
        });

		// The editor composite spans the full width and the top 90% of the area; it shares that
		// space with the list widgets, and switchFocus shows one set at a time.
		FormData data = new FormData();
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0);
		data.bottom = new FormAttachment(90);
		cEdit.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(0);
		data.width = 150;
		cmdAll.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(cmdAll);
		lblActiveMedication.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0, 1);
		data.top = new FormAttachment(lblActiveMedication, 1);
		data.right = new FormAttachment(40);
		data.height = 200;
		activeMedicationTree.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0, 1);
		data.top = new FormAttachment(activeMedicationTree, 1);
		lblInactiveMedication.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0, 1);
		data.top = new FormAttachment(lblInactiveMedication, 1);
		data.right = new FormAttachment(40);
		data.height = 100;
		inactiveMedicationTree.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0, 1);
		data.top = new FormAttachment(inactiveMedicationTree);
		data.right = new FormAttachment(listTableSwitch);
		sectionProtocol.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0);
		data.top = new FormAttachment(0);
		data.right = new FormAttachment(100);
		compositeProtocol.setLayoutData(data);
		data = new FormData();
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(0, 1);
		data.width = 150;
		cmdProtocol.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(0, 1);
		data.top = new FormAttachment(0, 1);
		data.right = new FormAttachment(cmdProtocol);
		data.height = 150;
		drugProtocolTree.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(activeMedicationTree);
		data.top = new FormAttachment(lblActiveMedication, 1);
		data.width = 150;
		cmdNew.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(activeMedicationTree);
		data.top = new FormAttachment(cmdNew);
		data.width = 150;
		cmdReprescription.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(activeMedicationTree);
		data.top = new FormAttachment(cmdReprescription);
		data.width = 150;
		cmdDelete.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(activeMedicationTree);
		data.top = new FormAttachment(cmdDelete, 20);
		data.width = 150;
		cmdDisable.setLayoutData(data);
		// The analyze and documentation buttons are placed and shown only when the global
		// preference grants the therapeutic advisor right; otherwise they are hidden and get no
		// layout data.
		if (DossierHibernatePlugin.getGlobalPreference()
				.hasRightTherapeuticAdvisor()) {
			data = new FormData();
			data.top = new FormAttachment(0);

			data.left = new FormAttachment(cmdNew);
			data.width = 75;
			cmdAnalyze.setVisible(true);
			cmdAnalyze.setLayoutData(data);
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(cmdAnalyze, LibPlugin
					.getAjustedPosition());
			data.width = 75;
			cmdDocumentation.setVisible(true);
			cmdDocumentation.setLayoutData(data);
		} else {
			cmdAnalyze.setVisible(false);
			cmdDocumentation.setVisible(false);
		}
		data = new FormData();
		data.top = new FormAttachment(0);
		// The cost button follows the documentation button when it is shown and the new button
		// otherwise, and stretches to the right edge.
		data.left = new FormAttachment(
				DossierHibernatePlugin.getGlobalPreference()
						.hasRightTherapeuticAdvisor() ? cmdDocumentation
						: cmdNew, LibPlugin.getAjustedPosition());
		data.right = new FormAttachment(100);
		cmdCost.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(cmdNew);
		data.top = new FormAttachment(cmdAll);
		lblPrescriptions.setLayoutData(data);
		data = new FormData();
		data.left = new FormAttachment(cmdNew);
		data.right = new FormAttachment(100);
		data.top = new FormAttachment(lblActiveMedication);
		data.bottom = new FormAttachment(sectionProtocol);
		// The table fills the space right of the button column, from the active medications label
		// down to the protocol section.
		listTableSwitch.setLayoutData(data);
		
		data = new FormData();
        data.left = new FormAttachment(cmdNew);
        data.right = new FormAttachment(100);
        // Aligns the top of the renewal label with the bottom edge of the inactive tree.
        data.top = new FormAttachment(inactiveMedicationTree , 0, SWT.BOTTOM);
        lblRX.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(cmdNew);
		data.right = new FormAttachment(75);
		data.top = new FormAttachment(lblRX);
        txtRX.setLayoutData(data);
        
        data = new FormData();
        data.left = new FormAttachment(txtRX);
        data.right = new FormAttachment(100);
        data.top = new FormAttachment(lblRX);
        cmdChangeRX.setLayoutData(data);
		
		// Called after cEdit has its layout data so the subclass builds its editor inside a placed
		// composite.
		createEditionControl(cEdit);

		// Starts in list mode with the editor hidden; switchFocus depends on this starting state.
		listTableSwitch.setVisible(true);
		cEdit.setVisible(false);

		activeMedicationTree.setVisible(true);
		inactiveMedicationTree.setVisible(true);
		drugProtocolTree.setVisible(true);
		sectionProtocol.setVisible(true);

		toolkit.paintBordersFor(compositeProtocol);
		toolkit.paintBordersFor(parent);

        listTableSwitch.refreshButton();
	}

	protected abstract void btnDocumentationSelected();

	protected abstract void btnCostSelected();

	protected abstract void analyseAllProfile(boolean showResult);

	/**
	 * Disables with the stop dialog when any item is checked; an empty array only shows a warning
	 * box.
	 */
	void btnDisableSelected(final TreeItem[] items) {
		if (items.length > 0) {
			doDisablePrescription(items, true);
		} else {
			MessageBox msgBox = new MessageBox(getShell(), SWT.OK | SWT.ICON_WARNING);
			msgBox.setText(AVERTISSEMENT);
			msgBox.setMessage(AUCUN_MEDICAMENT_A_DESACTIVE);
			msgBox.open();
		}
	}

	/**
	 * Stops each checked item in the array, building its stop reason, allergy and severity and
	 * recording the result. With showDialog true, one dialog per item asks for the data and stop
	 * encounter; with false the reason stays empty, allergy and severity stay 0 and the stop
	 * encounter is cleared.
	 */
	protected void doDisablePrescription(final TreeItem[] items, final boolean showDialog) {
		boolean modified = false;
		Medication medication = null;
		String reason = "";
		int allergy = 0;
		int severity = 0;
		for (TreeItem item : items) {
			if (item.getChecked()) {
				medication = (Medication) item.getData();
				// Always true here, because the values are reset at the end of every iteration, so
				// each checked item gets its own dialog.
				if (reason.trim().length() == 0) {
					if (showDialog) {
						DeactivationDialog dialog = new DeactivationDialog(
								getShell(), toolkit, medication.getDrug()
										.getBaseDrug().getName()
										+ ", " //$NON-NLS-1$
										+ medication.getDrug().getName(),
								proposalListener);
						// A null stop reason ends the whole loop: items already handled stay
						// stopped, and the rest are left as they were.
						if (dialog.getStopReason() == null) {
							break;
						}
						reason = dialog.getStopReason();
						allergy = dialog.getAllergy();
						severity = dialog.getSeverity();
						medication.setStopEncounterAnchor(currentEncounterAnchor);
						medication.setEncounterAnchor(currentEncounterAnchor);
					}else{
						medication.setStopEncounterAnchor(null);
					}
				}
				// The end date is one minute before the current encounter's date, e.g. an
				// encounter at 10:00 gives an end at 09:59.
				Calendar date = currentEncounterAnchor.getEncounter().getDate();
				date.add(Calendar.MINUTE, -1);
				medication.setEndDateCalendar(date);
				medication.setStopReason(reason);
				medication.setAllergy(new Integer(allergy));
				medication.setSeverity(new Integer(severity));
				lstDisabledPrescriptions.add(medication);
				// Grays the item and colors it and its parent, red for a stop made through the
				// dialog and the library blue otherwise, so the two kinds can be told apart before
				// saving.
				item.setGrayed(true);
				item.setForeground( showDialog?red: LibPlugin.blue);
				item.getParentItem()
						.setForeground(showDialog?red: LibPlugin.blue);

				modified = true;
				// Unchecking the parent keeps a later select-all or collapsed-parent sync from
				// checking the stopped item again through its parent.
				lstActiveMedications.remove(medication);

				item.getParentItem().setChecked(false);
			}
			// Resets per item so no reason or rating carries over to the next checked medication.
			reason = "";
			allergy = 0;
			severity = 0;
		}
		// Marks the list dirty, not temporary, only when at least one item was stopped.
		if (modified) {
			setDirty(true, false);
		}
	}

	/**
	 * Copies each top-level item's check state to its children: for the medication branch only to
	 * the first child, for the protocol branch to all children.
	 */
	protected void doTreeChecked(final Tree tree) {

		if (tree.getData().equals("Medication")) {
			for (int i = 0; i < tree.getItems().length; i++) {
				tree.getItem(i).getItem(0).setChecked(
						tree.getItem(i).getChecked());
			}
		} else if (tree.getData().equals("Protocol")) {
			for (int i = 0; i < tree.getItems().length; i++) {
				for (int j = 0; j < tree.getItem(i).getItemCount(); j++) {
					tree.getItem(i).getItem(j).setChecked(
							tree.getItem(i).getChecked());
				}
			}
		}
	}

	/**
	 * Returns the checked children of the active tree followed by those of the inactive tree. For
	 * each collapsed parent, its first child is first given the parent's check state, so checking
	 * a collapsed group selects only its first medication.
	 */
	protected TreeItem[] getMedicationTreeItems() {
		TreeItem[] items = (TreeItem[]) null;
		int index = 0;
		int count = 0;

		for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
			if (!activeMedicationTree.getItem(i).getExpanded()) {
				activeMedicationTree.getItem(i)
						.getItem(0)
						.setChecked(activeMedicationTree.getItem(i).getChecked());
			}
		}
		for (int i = 0; i < inactiveMedicationTree.getItemCount(); i++) {
			if (!inactiveMedicationTree.getItem(i).getExpanded()) {
				inactiveMedicationTree.getItem(i)
						.getItem(0)
						.setChecked(inactiveMedicationTree.getItem(i).getChecked());
			}
		}
		// The count pass and the fill pass test the same condition, so the array is sized exactly
		// and index never runs past it; with nothing checked the array is empty, not null.
		for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
			for (int j = 0; j < activeMedicationTree.getItem(i).getItemCount(); j++) {
				if (activeMedicationTree.getItem(i).getItem(j).getChecked()) {
					count++;
				}
			}
		}
		for (int i = 0; i < inactiveMedicationTree.getItemCount(); i++) {
			for (int j = 0; j < inactiveMedicationTree.getItem(i).getItemCount(); j++) {
				if (inactiveMedicationTree.getItem(i).getItem(j).getChecked()) {
					count++;
				}
			}
		}
		items = new TreeItem[count];
		for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
			for (int j = 0; j < activeMedicationTree.getItem(i).getItemCount(); j++) {
				if (activeMedicationTree.getItem(i).getItem(j).getChecked()) {
					items[index] = activeMedicationTree.getItem(i).getItem(j);
					index++;
				}
			}
		}
		for (int i = 0; i < inactiveMedicationTree.getItemCount(); i++) {
			for (int j = 0; j < inactiveMedicationTree.getItem(i).getItemCount(); j++) {
				if (inactiveMedicationTree.getItem(i).getItem(j).getChecked()) {
					items[index] = inactiveMedicationTree.getItem(i).getItem(j);
					index++;
				}
			}
		}
		return items;
	}

	/**
	 * Forces every child to its parent's check state and then returns the checked children in tree
	 * order, so a child checked alone under an unchecked protocol is cleared and not returned.
	 */
	protected TreeItem[] getProtocolTreeItems() {
		TreeItem[] items = (TreeItem[]) null;
		int index = 0;
		int count = 0;

		for (int i = 0; i < drugProtocolTree.getItemCount(); i++) {
			for (int j = 0; j < drugProtocolTree.getItem(i).getItemCount(); j++) {
				drugProtocolTree.getItem(i).getItem(j).setChecked(
						drugProtocolTree.getItem(i).getChecked());
			}
		}
		for (int i = 0; i < drugProtocolTree.getItemCount(); i++) {
			for (int j = 0; j < drugProtocolTree.getItem(i).getItemCount(); j++) {
				if (drugProtocolTree.getItem(i).getItem(j).getChecked()) {
					count++;
				}
			}
		}
		items = new TreeItem[count];
		int i = 0;
		for (i = 0; i < drugProtocolTree.getItemCount(); i++) {
			for (int j = 0; j < drugProtocolTree.getItem(i).getItemCount(); j++) {
				if (drugProtocolTree.getItem(i).getItem(j).getChecked()) {
					items[index] = drugProtocolTree.getItem(i).getItem(j);
					index++;
				}
			}
		}
		return items;
	}

	/**
	 * Builds one DrugItem per active medication, copying the drug name and the base drug name and
	 * type into a new BaseDrugItem; the list is raw and holds only DrugItem objects.
	 */
	protected List getActiveDrugs() {
		DrugItem drugItem;
		List lstDrugs = new ArrayList();
		Medication medication;
		for (int i = 0; i < lstActiveMedications.size(); i++) {
			medication = lstActiveMedications.get(i);
			drugItem = new DrugItem();
			drugItem.setName(medication.getDrug().getName());
			drugItem.setBaseDrug(new BaseDrugItem());
			drugItem.getBaseDrug().setDrugType(
					medication.getDrug().getBaseDrug().getDrugType());
			drugItem.getBaseDrug().setName(
					medication.getDrug().getBaseDrug().getName());
			lstDrugs.add(drugItem);
		}
		return lstDrugs;
	}

	/**
	 * Toggles checks on the active tree only, using the button text as the current mode and
	 * flipping it before the checks are applied.
	 */
	protected void doSelectAll() {
		boolean select = cmdAll.getText().equals(SELECTIONNER_TOUS);
		if (select) {
			cmdAll.setText(DESELECTIONNER_TOUS);
		} else {
			cmdAll.setText(SELECTIONNER_TOUS);
		}
		// When selecting, expanded parents check all their children but collapsed parents check
		// only their first child, matching how getMedicationTreeItems treats collapsed groups.
		if (select) {
			for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
				activeMedicationTree.getItem(i).setChecked(select);
				if (activeMedicationTree.getItem(i).getExpanded()) {
					for (int j = 0; j < activeMedicationTree.getItem(i).getItemCount(); j++) {
						activeMedicationTree.getItem(i).getItem(j).setChecked(
								select);
					}
				} else {
					activeMedicationTree.getItem(i).getItem(0).setChecked(
							select);
				}
			}

		} else {
			// When deselecting, every parent and every child is cleared whether expanded or not.
			for (int i = 0; i < activeMedicationTree.getItemCount(); i++) {
				activeMedicationTree.getItem(i).setChecked(select);
				for (int j = 0; j < activeMedicationTree.getItem(i).getItemCount(); j++) {
					activeMedicationTree.getItem(i).getItem(j).setChecked(
							select);
				}

			}
		}
	}

	/**
	 * Applies the spinner's renewal count to every row of the table; each row's data must be a
	 * Prescription, and each row's text is rebuilt so the new count shows at once.
	 */
	@SuppressWarnings("unchecked")
    protected void doChangeRX_All() {
		Prescription prescription;
		TableItem item;
	    Table t = listTableSwitch.getTable();
		for (int i = 0; i < t.getItemCount(); i++) {
			item = t.getItem(i);
			prescription = (Prescription) item.getData();
			prescription.setRx(new Integer(txtRX.getSelection()));
			prescription.setUpdated();
			item.setText(prescription.getListText());
		}
		setDirty(true, false);

	}

	/**
	 * Rebuilds the active and inactive medication trees and the protocol tree for the current
	 * patient. It returns true both on success and after logging an exception, so callers cannot
	 * tell the two apart from the result.
	 */
	protected boolean fillTreeMedication() {
		try {
			Prescription prescription = null;
			TreeItem item;
			String szText = "";

			// Clears the trees and the active list first so a refill for another encounter shows
			// nothing from the previous patient.
			activeMedicationTree.removeAll();
			inactiveMedicationTree.removeAll();
			lstActiveMedications.clear();

			List<Medication> lst;
			Medication lastActiveMedication = null;
			Medication lastInactiveMedication = null;

			TreeItem lastActiveItem = null;
			TreeItem lastInactiveItem = null;

			// Needs currentEncounterAnchor with its encounter and patient already set.
			lst = BaseMedicationDAO.getInstance().findMedicationByPatient(currentEncounterAnchor.getEncounter().getPatient());
			if (lst != null) {
				for (final Medication medication : lst) {

					// A medication goes to the active or the inactive tree according to
					// isActiveNow at fill time.
					if (medication.isActiveNow()) {

						// A new parent is made only when the base drug differs from the previous
						// active medication, so grouping depends on the order the DAO returns; two
						// non-adjacent medications with the same base drug get two parents.
						if (lastActiveMedication == null
								|| !medication.getDrug().getBaseDrug().equals(
										lastActiveMedication.getDrug()
												.getBaseDrug())) {
							item = new TreeItem(activeMedicationTree, SWT.NULL);
							item.setText(medication.getDrug().getBaseDrug()
									.getName()
									+ " (" //$NON-NLS-1$
									+ medication.getDrug().getName() + ")" // $NON-NLS-1$
									+ _FIN_
									+ DateUtil.dtoc(medication.getStopDateCalendar()) + ")"); //$NON-NLS-1$
							lastActiveItem = item;
						}
						item = new TreeItem(lastActiveItem, SWT.NULL);

						// A flag of 1 marks a medication backed by a prescription, whose details
						// are fetched and formatted; any other value shows only the start date and
						// the note.
						if (medication.getIsPrescription() == 1) {
							prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
							// A non-zero quantity shows the quantity and format, while zero shows
							// the treatment duration in days, e.g. quantity 0 and duration 10
							// gives 10 followed by the days suffix.
							szText =  DateUtil.dtoc(prescription.getMedication().getStartDateCalendar())
									+ ": (" + prescription.getMedication().getDrug().getName()+ ") "  //$NON-NLS-1$
									+ (prescription.getQuantity() != 0 ? prescription
											.getQuantity().toString()
											+ " "  //$NON-NLS-1$
											+ Prescription.FORMAT_TEXT[prescription
													.getFormat()] : prescription
											.getTreatmentDuration().toString()
											+ " jrs")
									+ DE + prescription.getStrength().getStrength() + " " //$NON-NLS-1$
									+ prescription.getRx().toString() + RENOUVELLEMENTS;
							
							if (prescription.getMedication().getStopDateCalendar() != null) {
								szText += FIN
										+ DateUtil.dtoc(prescription.getMedication().getStopDateCalendar())
										+ ")";
							}

						} else {
							// The note is cut to at most 50 characters: an 80-character note keeps
							// its first 50, a 12-character note is shown whole.
							szText = DateUtil.dtoc(medication.getStartDateCalendar());
							szText += " "
									+ medication.getNote().substring(0,
											(medication.getNote().length() < 50 ? medication.getNote().length()
													: 50));

						}
						item.setText(szText);
						item.setData(medication);
						lastActiveMedication = medication;
						lstActiveMedications.add(medication);

					} else {
						if (lastInactiveMedication == null
								|| !medication.getDrug().getBaseDrug().equals(
										lastInactiveMedication.getDrug()
												.getBaseDrug())) {
							item = new TreeItem(inactiveMedicationTree, SWT.NULL);
							// A star prefix and the extra suffix mark inactive medications that
							// have an end date set.
							item.setText((medication.getEndDateCalendar() != null ? "*" : "")
									+ medication.getDrug().getBaseDrug().getName() 
											+ " ("  //$NON-NLS-1$
									+ medication.getDrug().getName() + ")"  //$NON-NLS-1$
									+ FIN + DateUtil.dtoc(medication.getStopDateCalendar()) +")"  
									+ (medication.getEndDateCalendar() != null ? END_OR_RENEWD: ""));
							lastInactiveItem = item;
						}

						item = new TreeItem(lastInactiveItem, SWT.NULL);

						if (medication.getIsPrescription() == 1) {
							prescription = BasePrescriptionDAO.getInstance().findPrescriptionByMedication(medication);
							szText = DateUtil.dtoc(prescription.getMedication().getStartDateCalendar()) + ": " //$NON-NLS-1$
									+ (prescription.getQuantity() != 0 ? prescription
											.getQuantity().toString()
											: prescription.getTreatmentDuration()
													.toString() + JOURS) + " " //$NON-NLS-1$
									+ Prescription.FORMAT_TEXT[prescription
											.getFormat()] + DE
											+ prescription.getStrength().getStrength() + " " //$NON-NLS-1$
									+ prescription.getRx().toString()
									+ RENOUVELLEMENTS;
							if (prescription.getMedication().getStopDateCalendar() != null) {
								szText += FIN
										+ DateUtil.dtoc(prescription.getMedication().getStopDateCalendar())+ ")";
							}
						} else {
							szText = DateUtil.dtoc(medication.getStartDateCalendar());
						}
						item.setText(szText);
						item.setData(medication);
						lastInactiveMedication = medication;
					}
				}
			}

			// Lists every protocol as a parent, labelled as a magistral preparation when its flag
			// is 1.
			drugProtocolTree.removeAll();
			DrugProtocol drugProtocol = null;
			TreeItem lastProtocolItem = null;
			List<Protocol> lstProt = BaseProtocolDAO.getInstance().findAll();
			for (final Protocol protocol : lstProt) {
				item = new TreeItem(drugProtocolTree, SWT.NULL);
				item.setText(protocol.getName() + " " //$NON-NLS-1$
						+ (protocol.getIsMagistralPreparation() == 1 ? PREPARATION_MAGISTRALE
								: "")); //$NON-NLS-1$
				lastProtocolItem = item;

				// Each protocol's drugs form a chain from the first drug protocol through
				// getNextDrugProtocol, followed until it is null, with each drug added as a child.
				drugProtocol = BaseDrugProtocolDAO.getInstance().findFirstDrugProtocol(protocol);
				while (drugProtocol != null) {
					item = new TreeItem(lastProtocolItem, SWT.NULL);
					item
							.setText(drugProtocol.getDrug().getCompleteName()
									+ ": " + //$NON-NLS-1$
									(drugProtocol.getQuantity() != 0 ? drugProtocol.getQuantity().toString()
											: drugProtocol.getTreatmentDuration().toString()) + " " +  //$NON-NLS-1$
									Prescription.FORMAT_TEXT[drugProtocol.getFormat()] + DE 
									+ drugProtocol.getStrength().getStrength() + ", " //$NON-NLS-1$
									+ drugProtocol.getRx().toString() + RENOUVELLEMENTS );
					item.setData(drugProtocol);
					drugProtocol = drugProtocol.getNextDrugProtocol();
				}
			}
			return true;
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}
		return true;

	}

	protected abstract void btnReprescriptionSelected(final TreeItem[] items);

    protected abstract void btnProtocolSelected(final TreeItem[] items);

	protected abstract void createEditionControl(Composite parent);

	public abstract boolean fillPrescriptionList();

	/**
	 * Delegates to the list table, whose override switches to editing mode and calls
	 * createNewItem.
	 */
	public void createNew() {
		listTableSwitch.createNew();
	}

	/**
	 * value sets the dirty state; isTemp is passed on unchanged for the list table to interpret.
	 */
	protected void setDirty(final boolean value, final boolean isTemp) {
		listTableSwitch.setDirty(value, isTemp);
	}

	protected void clearList() {
		listTableSwitch.clearList();
	}

	public void addColumn(final int width) {
		listTableSwitch.addColumn(width);
		
	}

	/**
	 * Adding a Prescription also moves the spinner to its renewal count, so after a fill it shows
	 * the last prescription added.
	 */
	public void addItem(final ListTable.IListTableItem listItem) {
		listTableSwitch.addItem(listItem);
		if (listItem instanceof Prescription) {
			txtRX.setSelection(((Prescription)listItem).getRx());
		}
		
	}

	public void save(final ListTable.IListTableItem listItem) {
		listTableSwitch.save(listItem);
	}

	public void updated() {
		listTableSwitch.updated();
	}

	public void refreshButton() {
		listTableSwitch.refreshButton();
	}

	public StatusList getStatusList() {
		return listTableSwitch.getStatusList();
	}

	public void setStatusList(StatusList modificationList) {
		listTableSwitch.setStatusList(modificationList);
	}

	public Table getTable() {
		return listTableSwitch.getTable();
	}

	public void addEditionListener(final IEditionListener listener) {
		listTableSwitch.addEditionListener(listener);
		
	}

	public void addRowListener(ListTable.IRowCountListener listener) {
		listTableSwitch.addRowListener(listener);
	}
	
	
    public void addToolTipListener(ListTable.IToolTipChanged listener) {
        listTableSwitch.addToolTipListener(listener);
    }

	public void setBtnNewText(String strText) {
		listTableSwitch.setBtnNewText(strText);
	}

	public void setBtnDeleteText(String strText) {
		listTableSwitch.setBtnDeleteText(strText);
	}

	public String getToolTip() {
		return listTableSwitch.getToolTip();
	}


    /**
     * Stores the anchor before refilling, since fillTreeMedication reads it; returns
     * fillTreeMedication's result.
     */
    public boolean setCurrentEncounterAnchor(EncounterAnchor currentEncounterAnchor) {
        this.currentEncounterAnchor = currentEncounterAnchor;
        return fillTreeMedication();
    }
}
