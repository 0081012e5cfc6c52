/*
 * Builds an encounter summary out of collapsible sections, one per clinical list, stacked top to
 * bottom in a FormLayout. When the global preference hasOnlyRightPrescription is true, only the
 * allergy, intolerance and medication sections are built; otherwise diagnostic, surgery, family
 * history, immunization and life habit come first as well. Each section hosts a list control built
 * on the encounter anchor a subclass supplies. Expanding a section marks its control as seen, and
 * collapsing it saves valid edits, cancels untouched ones, or reopens it with a warning. Shared
 * listeners push each control's edit state into the editor's dirty flags and its row count into
 * the section title.
 */
package ca.ralvivio.dossier.encounter.ui.Summary;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.diagnostic.ui.AllergyControl;
import ca.ralvivio.dossier.diagnostic.ui.DiagnosticControl;
import ca.ralvivio.dossier.encounter.ui.FamilyHistory.FamilyHistoryControl;
import ca.ralvivio.dossier.encounter.ui.Immunization.ImmunizationControl;
import ca.ralvivio.dossier.encounter.ui.LifeHabit.LifeHabitControl;
import ca.ralvivio.dossier.encounter.ui.Messages;
import ca.ralvivio.dossier.encounter.ui.surgery.SurgeryControl;
import ca.ralvivio.dossier.hibernate.Allergy;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.medication.ui.MedicationControl;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses supply the encounter through getCurrentEncounterAnchor, and every control shares that
 * single anchor.
 */
public abstract class BaseSummaryEditor extends BaseSubEditor {

	/**
	 * Title of the warning dialog shown when a modified section is collapsed but its data fails
	 * validation.
	 */
	final static String AVERTISSEMENT = Messages.getString("BaseSummaryEditor.AVERTISSEMENT"); //$NON-NLS-1$

	/**
	 * createMyControl always builds the allergy, intolerance and medication sections. The family
	 * history, immunization, life habit, diagnostic and surgery sections stay null when the
	 * prescription-only preference is set, so any code touching them must check that preference
	 * first.
	 */
	protected Section sectionPersonFamillyHistory;
	protected Section sectionImmunization;
	protected Section sectionLifeHabit;
	protected Section sectionDiagnostic;
	protected Section sectionAllergy;
	protected Section sectionIntolerance;
	protected Section sectionMedication;
	protected Section sectionSurgery;
	
	/**
	 * Each control becomes the client of the section with the matching name, and it follows the
	 * same null rule as that section. intoleranceControl is a second AllergyControl, told apart
	 * only by the type passed to its constructor.
	 */
	protected FamilyHistoryControl familyHistoryControl;
	protected DiagnosticControl diagnosticControl;
	protected AllergyControl allergyControl;
	protected AllergyControl intoleranceControl;
	protected ImmunizationControl immunizationControl;
	protected LifeHabitControl lifeHabitControl;
	protected MedicationControl medicationControl;
	protected SurgeryControl surgeryControl;
	
	/**
	 * Assigned once at the start of createMyControl, before any control is constructed, and handed
	 * to every control constructor.
	 */
	protected EncounterAnchor currentEncounterAnchor;

	protected StatusList modlstSeen;

	protected String szErrors;
    /**
     * Steps run in a fixed order: create the sections and their expansion listeners, construct
     * each control with its section as parent and set it as that section's client, then register
     * the edit, proposal and row listeners, and finally attach the layout data. The expansion
     * listeners read the control fields only when they run, which is why the controls can be
     * created after their sections.
     */
    public void createMyControl(Composite parent) {

    	
		// marginWidth pads the left and right edges by 10 pixels; spacing puts 5 pixels between
		// sections attached to one another further down.
		FormLayout layout = new FormLayout();

		layout.marginWidth = 10;

		layout.spacing = 5;

		parent.setLayout(layout);

		// Fetched here because every control constructor below takes the anchor as an argument.
		currentEncounterAnchor = getCurrentEncounterAnchor();
		
		// Read once and reused by every later check, so the sections built, the controls built,
		// the listeners registered and the layout branch chosen all agree on which lists exist.
		final boolean isOnlyRightPrescription = DossierHibernatePlugin.getGlobalPreference().hasOnlyRightPrescription();
		if (!isOnlyRightPrescription) {
			// TWISTIE gives the section an expand/collapse toggle. The "(0)" title is a
			// placeholder until the row listener rewrites it with the real count.
			sectionDiagnostic = toolkit.createSection(parent, Section.TWISTIE); 
			sectionDiagnostic.setText(DiagnosticControl.NAME_SECTION + "(0)"); //$NON-NLS-1$
			sectionDiagnostic.addExpansionListener(new IExpansionListener() {
	
				@Override public void expansionStateChanging(ExpansionEvent e) {
				}
				// getState() is true on expand. On expand, the tooltip is refreshed, the control
				// is marked seen, and an advanced user (getIsAdvancedUser() == 1) who finds an
				// empty table gets a new entry started. On collapse, a modified control is
				// validated. If validation fails, the section is re-expanded so the invalid entry
				// stays visible, and a warning shows the control's errors. Valid data is saved,
				// and an unmodified control is cancelled.
				@Override public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						sectionDiagnostic.setToolTipText(diagnosticControl.getToolTip());
						diagnosticControl.setDirtyBecauseItsSeen();
						if (diagnosticControl.getTable().getItemCount() == 0 && 
								DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) diagnosticControl.createNew();
					} else {
						if (diagnosticControl.isModify()) {
	                        if (!diagnosticControl.validData()) {
	                            // Reopening has to happen before the modal box opens, so the user
	                            // returns to the open section after dismissing the warning.
	                            sectionDiagnostic.setExpanded(true);
	                            MessageBox msg = new MessageBox(sectionDiagnostic.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                            msg.setText(AVERTISSEMENT);
	                            msg.setMessage(diagnosticControl.getErrors());
	                            msg.open();
	                        } else {
	                            diagnosticControl.btnSaveSelected(true, false);
	                        }
						}
						else diagnosticControl.btnCancelSelected();
					}
				}
			});
			// Adds a separator line under the section header.
			toolkit.createCompositeSeparator(sectionDiagnostic);
			
			// Same expand/collapse handling as the diagnostic section, except that validation goes
			// through validSurgery and the save call takes one argument.
			sectionSurgery = toolkit.createSection(parent, Section.TWISTIE); 
			sectionSurgery.setText(SurgeryControl.NAME_SECTION + " (0)"); //$NON-NLS-1$
			sectionSurgery.addExpansionListener(new IExpansionListener() {
	
				@Override public void expansionStateChanging(ExpansionEvent e) {
				}
				@Override public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						sectionSurgery.setToolTipText(surgeryControl.getToolTip());
						surgeryControl.setDirtyBecauseItsSeen();
						if (surgeryControl.getTable().getItemCount() == 0 && 
								DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) surgeryControl.createNew();
					} else {
						if (surgeryControl.isModify()) {
	                        if (!surgeryControl.validSurgery()) {
	                            sectionSurgery.setExpanded(true);
	                            MessageBox msg = new MessageBox(sectionSurgery.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                            msg.setText(AVERTISSEMENT);
	                            msg.setMessage(surgeryControl.getErrors());
	                            msg.open();
	                        } else {
	                            surgeryControl.btnSaveSelected(true);
	                        }
						}
						else surgeryControl.btnCancelSelected();
					}
				}
			});
			toolkit.createCompositeSeparator(sectionSurgery);
		}
        
		// Built in every mode, because the allergy list shows up in the prescription-only layout
		// too.
		sectionAllergy = toolkit.createSection(parent, Section.TWISTIE); 
		sectionAllergy.setText(AllergyControl.NAME_SECTION_ALLERGY + " (0)"); //$NON-NLS-1$
		sectionAllergy.addExpansionListener(new IExpansionListener() {

			@Override public void expansionStateChanging(ExpansionEvent e) {
			}
			@Override public void expansionStateChanged(ExpansionEvent e) {
				if (e.getState()) {
					sectionAllergy.setToolTipText(allergyControl.getToolTip());
					allergyControl.setDirtyBecauseItsSeen();
					if (allergyControl.getTable().getItemCount() == 0 && 
							DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) allergyControl.createNew();
				} else {
					if (allergyControl.isModify()) {
	                    if (!allergyControl.validData()) {
	                        sectionAllergy.setExpanded(true);
	                        MessageBox msg = new MessageBox(sectionAllergy.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                        msg.setText(AVERTISSEMENT);
	                        msg.setMessage(allergyControl.getErrors());
	                        msg.open();
	                    } else {
	                        allergyControl.btnSaveSelected(true, false);
	                    }
					}
					else allergyControl.btnCancelSelected();
				}
			}
		});
		toolkit.createCompositeSeparator(sectionAllergy);
		
		sectionIntolerance = toolkit.createSection(parent, Section.TWISTIE); 
		// The title is a literal instead of a Messages key. The row listener on intoleranceControl
		// rebuilds it from the same literal, so the two must be changed together.
		sectionIntolerance.setText("Intol\u00e9rances (0)"); //$NON-NLS-1$
		sectionIntolerance.addExpansionListener(new IExpansionListener() {

			@Override public void expansionStateChanging(ExpansionEvent e) {
			}
			@Override public void expansionStateChanged(ExpansionEvent e) {
				if (e.getState()) {
					sectionIntolerance.setToolTipText(intoleranceControl.getToolTip());
					intoleranceControl.setDirtyBecauseItsSeen();
					if (intoleranceControl.getTable().getItemCount() == 0 && 
							DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) intoleranceControl.createNew();
				} else {
					if (intoleranceControl.isModify()) {
	                    if (!intoleranceControl.validData()) {
	                        sectionIntolerance.setExpanded(true);
	                        MessageBox msg = new MessageBox(sectionIntolerance.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                        msg.setText(AVERTISSEMENT);
	                        msg.setMessage(intoleranceControl.getErrors());
	                        msg.open();
	                    } else {
	                        intoleranceControl.btnSaveSelected(true, false);
	                    }
					}
					else intoleranceControl.btnCancelSelected();
				}
			}
		});
		toolkit.createCompositeSeparator(sectionIntolerance);

		// Family history, immunization and life habit exist only outside prescription-only mode.
		// Each one validates through its own validX method and saves with a one-argument
		// btnSaveSelected.
		if (!isOnlyRightPrescription) {
			sectionPersonFamillyHistory = toolkit.createSection(parent, Section.TWISTIE); 
			sectionPersonFamillyHistory.setText(FamilyHistoryControl.NAME_SECTION + " (0)"); //$NON-NLS-1$
			sectionPersonFamillyHistory.addExpansionListener(new IExpansionListener() {
	
				@Override public void expansionStateChanging(ExpansionEvent e) {
				}
				@Override public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						sectionPersonFamillyHistory.setToolTipText(familyHistoryControl.getToolTip());
						familyHistoryControl.setDirtyBecauseItsSeen();
						if (familyHistoryControl.getTable().getItemCount() == 0 && 
							DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) familyHistoryControl.createNew();
					} else {
						if (familyHistoryControl.isModify()) {
	                        if (!familyHistoryControl.validFamilyHistory()) {
	                            sectionPersonFamillyHistory.setExpanded(true);
	                            MessageBox msg = new MessageBox(sectionPersonFamillyHistory.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                            msg.setText(AVERTISSEMENT);
	                            msg.setMessage(familyHistoryControl.getErrors());
	                            msg.open();
	                        } else {
	                            familyHistoryControl.btnSaveSelected(true);
	                        }
						}
						else familyHistoryControl.btnCancelSelected();
					}
				}
			});
			toolkit.createCompositeSeparator(sectionPersonFamillyHistory);
			
			sectionImmunization = toolkit.createSection(parent, Section.TWISTIE); 
			sectionImmunization.setText(ImmunizationControl.NAME_SECTION + " (0)"); //$NON-NLS-1$
			sectionImmunization.addExpansionListener(new IExpansionListener() {
		
				@Override public void expansionStateChanging(ExpansionEvent e) {
				}
				@Override public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						sectionImmunization.setToolTipText(immunizationControl.getToolTip());
						immunizationControl.setDirtyBecauseItsSeen();
						if (immunizationControl.getTable().getItemCount() == 0 && 
							DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) immunizationControl.createNew();
					} else {
						if (immunizationControl.isModify()) {
	                        if (!immunizationControl.validImmunization()) {
	                            sectionImmunization.setExpanded(true);
	                            MessageBox msg = new MessageBox(sectionImmunization.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                            msg.setText(AVERTISSEMENT);
	                            msg.setMessage(immunizationControl.getErrors());
	                            msg.open();
	                          } else {
	                              immunizationControl.btnSaveSelected(true);
	                          }
						}
						else immunizationControl.btnCancelSelected();
					}
				}
			});
			toolkit.createCompositeSeparator(sectionImmunization);
			
			sectionLifeHabit = toolkit.createSection(parent, Section.TWISTIE); 
			sectionLifeHabit.setText(LifeHabitControl.NAME_SECTION + " (0)"); //$NON-NLS-1$
			sectionLifeHabit.addExpansionListener(new IExpansionListener() {
		
				@Override public void expansionStateChanging(ExpansionEvent e) {
				}
				@Override public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						sectionLifeHabit.setToolTipText(lifeHabitControl.getToolTip());
						lifeHabitControl.setDirtyBecauseItsSeen();
						if (lifeHabitControl.getTable().getItemCount() == 0 && 
							DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) lifeHabitControl.createNew();
					} else {
						if (lifeHabitControl.isModify()) {
	                        if (!lifeHabitControl.validLifeHabit()) {
	                            sectionLifeHabit.setExpanded(true);
	                            MessageBox msg = new MessageBox(sectionLifeHabit.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                            msg.setText(AVERTISSEMENT);
	                            msg.setMessage(lifeHabitControl.getErrors());
	                            msg.open();
	                          } else {
	                              lifeHabitControl.btnSaveSelected(true);
	                          }
						}
						else lifeHabitControl.btnCancelSelected();
					}
				}
			});
			toolkit.createCompositeSeparator(sectionLifeHabit);
		}
		
		// Built in every mode. Collapsing it validates through validMedication before the
		// single-argument save.
		sectionMedication = toolkit.createSection(parent, Section.TWISTIE); 
		sectionMedication.setText(MedicationControl.NAME_SECTION + " (0)");  //$NON-NLS-1$
		sectionMedication.addExpansionListener(new IExpansionListener() {

			@Override public void expansionStateChanging(ExpansionEvent e) {
			}
			@Override public void expansionStateChanged(ExpansionEvent e) {
				if (e.getState()) {
					sectionMedication.setToolTipText(medicationControl.getToolTip());
					medicationControl.setDirtyBecauseItsSeen();
					if (medicationControl.getTable().getItemCount() == 0 && 
							DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser() == 1) medicationControl.createNew();
				} else {
					if (medicationControl.isModify()) {
	                    if (!medicationControl.validMedication()) {
	                        sectionMedication.setExpanded(true);
	                        MessageBox msg = new MessageBox(sectionMedication.getShell(),  SWT.OK|SWT.ICON_WARNING);
	                        msg.setText(AVERTISSEMENT);
	                        msg.setMessage(medicationControl.getErrors());
	                        msg.open();
	                    } else {
	                        medicationControl.btnSaveSelected(true);
	                    }
					}
					else medicationControl.btnCancelSelected();
				}
			}
		});
		toolkit.createCompositeSeparator(sectionMedication);


		// Each control is created with its section as parent and then set as that section's
		// client, so expanding or collapsing the section shows or hides the control. These five
		// controls are skipped in prescription-only mode, which leaves their fields null.
		if (!isOnlyRightPrescription) {
			diagnosticControl = new DiagnosticControl(sectionDiagnostic, toolkit,currentEncounterAnchor,false);
			// The control pushes its tooltip whenever the text changes, so the section header
			// stays current even while it is collapsed. The expansion listener also pulls the
			// tooltip again on each expand.
			diagnosticControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionDiagnostic.setToolTipText(szToolTip);
	            }
	        });
	        sectionDiagnostic.setClient(diagnosticControl);
	        
	        lifeHabitControl = new LifeHabitControl(sectionLifeHabit, toolkit,currentEncounterAnchor);
			lifeHabitControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionLifeHabit.setToolTipText(szToolTip);
	            }
	        });
	        sectionLifeHabit.setClient(lifeHabitControl);
	        
			immunizationControl = new ImmunizationControl(sectionImmunization, toolkit,currentEncounterAnchor);
	        immunizationControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionImmunization.setToolTipText(szToolTip);
	            }
	        });
	        sectionImmunization.setClient(immunizationControl);
	        
	        familyHistoryControl = new FamilyHistoryControl(sectionPersonFamillyHistory, toolkit,currentEncounterAnchor);
	        familyHistoryControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionPersonFamillyHistory.setToolTipText(szToolTip);
	            }
	        });
	        sectionPersonFamillyHistory.setClient(familyHistoryControl);

	        surgeryControl = new SurgeryControl(sectionSurgery, toolkit,currentEncounterAnchor);
			surgeryControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionSurgery.setToolTipText(szToolTip);
	            }
	        });
	        sectionSurgery.setClient(surgeryControl);
		}

		// Passing Allergy.TYPE_ALLERGY makes this control list allergies. The intolerance control
		// below uses the same class with Allergy.TYPE_INTOLERANCE.
		allergyControl = new AllergyControl(sectionAllergy, toolkit,currentEncounterAnchor, Allergy.TYPE_ALLERGY);
		allergyControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionAllergy.setToolTipText(szToolTip);
	            }
	        });
	        sectionAllergy.setClient(allergyControl);
	        
		// Same control class as allergies. Only the type argument separates the two lists, so
		// validation goes through validData for both.
		intoleranceControl = new AllergyControl(sectionIntolerance, toolkit,currentEncounterAnchor, Allergy.TYPE_INTOLERANCE);
		intoleranceControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionIntolerance.setToolTipText(szToolTip);
	            }
	        });
		sectionIntolerance.setClient(intoleranceControl);

		medicationControl = new MedicationControl(sectionMedication, toolkit, currentEncounterAnchor);
		medicationControl.addToolTipListener(new ListTable.IToolTipChanged() {

	            @Override
	            public void toolTipChanged(String szToolTip) {
	                sectionMedication.setToolTipText(szToolTip);
	            }
	        });
	        sectionMedication.setClient(medicationControl);


		// A single listener is shared by every control. A temporary modification changes only the
		// temporary dirty flag through setTempDirty, while any other edit goes to setDirty. In
		// both cases the flag is set to whether a modification is in progress.
		IEditionListener modif = new IEditionListener() {
	        @Override
	        public void editionStateChanged(boolean isModificationInProgress, boolean isTemporaryModification) {
	                if (isTemporaryModification) setTempDirty(isModificationInProgress);
	                else setDirty(isModificationInProgress);
	        }
		};
		
		// Guarded by the same preference that skipped constructing these controls; without the
		// check, each call would throw a NullPointerException on a null field.
		if (!isOnlyRightPrescription) {
			// proposalListener is inherited, and each control is also registered with it here.
			familyHistoryControl.addEditionListener(modif);familyHistoryControl.addProposalListener(proposalListener);
			immunizationControl.addEditionListener(modif);immunizationControl.addProposalListener(proposalListener);
			lifeHabitControl.addEditionListener(modif);lifeHabitControl.addProposalListener(proposalListener);
			diagnosticControl.addEditionListener(modif);diagnosticControl.addProposalListener(proposalListener);
			surgeryControl.addEditionListener(modif);surgeryControl.addProposalListener(proposalListener);
		}
		allergyControl.addEditionListener(modif);allergyControl.addProposalListener(proposalListener);
		intoleranceControl.addEditionListener(modif);intoleranceControl.addProposalListener(proposalListener);
		medicationControl.addEditionListener(modif);medicationControl.addProposalListener(proposalListener);

		if (!isOnlyRightPrescription) {
			// Row listeners rewrite the section title whenever a table's row count changes. For
			// example, an immunization table reaching 3 rows gives the title NAME_SECTION + "
			// (3)".
			immunizationControl.addRowListener(new ListTable.IRowCountListener() {
				@Override
				public void rowCountChanged(int iNbRow) {
					sectionImmunization.setText(ImmunizationControl.NAME_SECTION + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
				}
			});
			lifeHabitControl.addRowListener(new ListTable.IRowCountListener() {
				@Override
				public void rowCountChanged(int iNbRow) {
					sectionLifeHabit.setText(LifeHabitControl.NAME_SECTION + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
				}
			});
			diagnosticControl.addRowListener(new ListTable.IRowCountListener() {
				@Override
				public void rowCountChanged(int iNbRow) {
					sectionDiagnostic.setText(DiagnosticControl.NAME_SECTION + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
				}
			});
			familyHistoryControl.addRowListener(new ListTable.IRowCountListener() {
				@Override
				public void rowCountChanged(int iNbRow) {
					sectionPersonFamillyHistory.setText(FamilyHistoryControl.NAME_SECTION + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
				}
			});
			surgeryControl.addRowListener(new ListTable.IRowCountListener() {
				@Override
				public void rowCountChanged(int iNbRow) {
					sectionSurgery.setText(SurgeryControl.NAME_SECTION + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
				}
			});
		}
		// The allergy, intolerance and medication row listeners are registered unconditionally,
		// matching the controls that exist in both modes.
		allergyControl.addRowListener(new ListTable.IRowCountListener() {
			@Override
			public void rowCountChanged(int iNbRow) {
				sectionAllergy.setText(AllergyControl.NAME_SECTION_ALLERGY + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
			}
		});

		intoleranceControl.addRowListener(new ListTable.IRowCountListener() {
			@Override
			public void rowCountChanged(int iNbRow) {
				sectionIntolerance.setText("Intol\u00e9rances (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
			}
		});

		medicationControl.addRowListener(new ListTable.IRowCountListener() {
			@Override
			public void rowCountChanged(int iNbRow) {
				sectionMedication.setText(MedicationControl.NAME_SECTION + " (" + iNbRow + ")");  //$NON-NLS-1$//$NON-NLS-2$
			}
		});

		// Each control's table must already carry FormData, because its layout data is cast to
		// FormData below. Setting a fixed height and clearing bottom lets the table keep that
		// height instead of stretching to a bottom attachment.
		FormData data;

		// When this is true, every table gets a taller height. For example, the allergy table is
		// 300 pixels instead of 220.
		boolean boolIsOnMac = LibPlugin.ON_MAC_OR_LINUX;
		// Prescription-only mode has only three controls, so only those three tables are sized
		// here.
		if (isOnlyRightPrescription) {
			data = (FormData) allergyControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 300 : 220;
			data.bottom = null;
			data = (FormData) intoleranceControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 300 : 220;
			data.bottom = null;
			data = (FormData) medicationControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 260 : 250;
			data.bottom = null;

			// The first section sits at the top edge. Each later section attaches its top to the
			// bottom of the section before it, and spans from the left edge (0%) to the right edge
			// (100%).
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionAllergy.setLayoutData(data);
			
			data = new FormData();
			// Chained below allergies. Medication is chained below this section, giving the order
			// allergy, intolerance, medication.
			data.top = new FormAttachment(sectionAllergy);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionIntolerance.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(sectionIntolerance);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionMedication.setLayoutData(data);
		} else {
			// Diagnostic anchors the top of the full layout. The other seven sections follow, each
			// one attached to the section above it.
			data = new FormData();
			data.top = new FormAttachment(0);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionDiagnostic.setLayoutData(data);
	
			// Table heights are set per list while the layout is built. Each one has a
			// Mac-or-Linux value and a smaller value for other platforms, and clearing bottom
			// stops the table from stretching.
			data = (FormData) diagnosticControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 160 : 140;
			data.bottom = null;
			data = (FormData) surgeryControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 160 : 140;
			data.bottom = null;
			data = (FormData) allergyControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 300 : 220;
			data.bottom = null;
			data = (FormData) intoleranceControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 300 : 220;
			data.bottom = null;
			data = (FormData) medicationControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 260 : 250;
			data.bottom = null;
			data = (FormData) immunizationControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 175 : 140;
			data.bottom = null;
			data = (FormData) familyHistoryControl.getTable().getLayoutData();
			data.height = boolIsOnMac ? 230 : 180;
			data.bottom = null;
	
			// Full stacking order: diagnostic, surgery, allergy, intolerance, family history,
			// immunization, life habit, medication. This is the same order in which the sections
			// were created. Removing a section means re-pointing the next section's top attachment
			// to the section above the removed one.
			data = new FormData();
			data.top = new FormAttachment(sectionDiagnostic);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionSurgery.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(sectionSurgery);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionAllergy.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(sectionAllergy);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionIntolerance.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(sectionIntolerance);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionPersonFamillyHistory.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(sectionPersonFamillyHistory);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionImmunization.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(sectionImmunization);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionLifeHabit.setLayoutData(data);
	
			data = new FormData();
			data.top = new FormAttachment(sectionLifeHabit);
			data.left = new FormAttachment(0);
			data.right = new FormAttachment(100);
			sectionMedication.setLayoutData(data);
		}

    }

	/**
	 * Called once, at the start of createMyControl. The returned anchor is stored in
	 * currentEncounterAnchor and passed to every list control.
	 */
	protected abstract EncounterAnchor    getCurrentEncounterAnchor();    

}
