/*
 * Builds the editing page for one person record, which may be a patient, an employee or a
 * professional, as a vertical stack of collapsible form sections, each holding a sub-control.
 * Subclasses supply the entity being edited through the abstract getters, and they fill, validate
 * and save the controls. createMyControl first creates the sections shared by every person and
 * then the ones for the input's type. It then connects each control's edit events to the shared
 * modif listener, which sets the editor's dirty or temporary-dirty flag, and its row-count events
 * to the section titles. Finally it chains the sections top to bottom through lastControl and
 * calls showCurrentIPerson, once every control exists.
 */
package ca.ralvivio.dossier.person.ui;

import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.ListTable.IRowCountListener;
import ca.ralvivio.controls.ListTable.IToolTipChanged;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Employee;
import ca.ralvivio.dossier.hibernate.IPersonEditor;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseLastUsedDAO;
import ca.ralvivio.dossier.hibernate.base.BaseMostUsedDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_p;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_oto_pDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_pDAO;
import ca.ralvivio.dossier.lib.BaseSubEditor;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.address.AddressControl;
import ca.ralvivio.dossier.person.ui.contact.ContactInformationControl;
import ca.ralvivio.dossier.person.ui.employee.EmployeeControl;
import ca.ralvivio.dossier.person.ui.patient.BasePatientAdvanceControl;
import ca.ralvivio.dossier.person.ui.patient.PatientAdvanceControl;
import ca.ralvivio.dossier.person.ui.patient.PatientControl;
import ca.ralvivio.dossier.person.ui.patient.PatientDrugStoreControl;
import ca.ralvivio.dossier.person.ui.patient.PatientFacilityControl;
import ca.ralvivio.dossier.person.ui.professionnal.ProfessionnalControl;
import ca.ralvivio.dossier.person.ui.professionnal.ProfessionnalFacturationControl;
import ca.ralvivio.dossier.person.ui.professionnal.ProfessionnalReplacementsControl;
import ca.ralvivio.dossier.person.ui.professionnal.ProfessionnalSpecialFacilityControl;
import ca.ralvivio.dossier.person.ui.user.UserControl;
import ca.ralvivio.factramq.AutoCode;
import ca.ralvivio.factramq.AutoMod;
import ca.ralvivio.factramq.WSFactRamqClient;
import ca.ralvivio.ofys.ui.controls.IBaseEditor;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.web.factramq.FacturationRamq;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Subclasses must return a non-null entity from the getter that matches the editor input.
 * createMyControl reads getCurrentPerson for the title and, for patients and professionals, the
 * matching typed getter, before showCurrentIPerson runs.
 */
public abstract class BasePersonEditor extends BaseSubEditor implements IBaseEditor {
	private static final String PERSONNE = Messages.getString("BasePersonEditor.PERSONNE"); //$NON-NLS-1$
	public static final String AVERTISSEMENT = Messages.getString("BasePersonEditor.AVERTISSEMENT"); //$NON-NLS-1$
	private static final String PATIENT = Messages.getString("BasePersonEditor.PATIENT"); //$NON-NLS-1$
	private static final String EMPLOYE = Messages.getString("BasePersonEditor.EMPLOYE"); //$NON-NLS-1$
	private static final String PROFESSIONNEL = Messages.getString("BasePersonEditor.PROFESSIONNEL"); //$NON-NLS-1$
	private static final String PROFESSIONNEL_TRAITANT = Messages.getString("BasePersonEditor.PROFESSIONNEL_TRAITANT"); //$NON-NLS-1$
	/**
	 * Unlike the other labels, this checkbox text is a fixed literal rather than a Messages
	 * lookup; the checkbox it labels is created hidden.
	 */
	private static final String ON_CALL_PROF = "'De garde' (pour recevoir les r\ufffdsultats d'examens)"; //$NON-NLS-1$
	private static final String UTILISATEUR = Messages.getString("BasePersonEditor.UTILISATEUR"); //$NON-NLS-1$
	private static final String FACTURATION = Messages.getString("BasePersonEditor.FACTURATION"); //$NON-NLS-1$
	/**
	 * Public labels; createMyControl combines INSCRIPTION_CLIENTELE with one of these two to title
	 * the patient-advance section according to the global B2B right.
	 */
	public static final String MODULE_ACTIVE = Messages.getString("BasePersonEditor.MODULE_ACTIVE"); //$NON-NLS-1$
	public static final String MODULE_NON_ACTIVE = Messages.getString("BasePersonEditor.MODULE_NON_ACTIVE"); //$NON-NLS-1$
	public static final String INSCRIPTION_CLIENTELE = Messages.getString("BasePersonEditor.INSCRIPTION_CLIENTELE"); //$NON-NLS-1$
	
	/**
	 * The sub-control and section fields are filled only for the matching editor input type and
	 * stay null otherwise. For example, patient, patientAdvance and their sections remain null
	 * when a Professionnal is edited.
	 */
	protected PersonControl person;
	private Section sectionPerson;
	protected AddressControl address;
	protected Section sectionAddress;
	protected ContactInformationControl contact;
	protected Section sectionContact;
	protected PatientControl patient;
	protected Section sectionPatient;
	protected PatientAdvanceControl patientAdvance;
	protected Section sectionPatientAdvance;
	
	protected EmployeeControl employee;
	private Section sectionEmployee;
	protected ProfessionnalReplacementsControl replacementControl;
	protected ProfessionnalControl professionnal;
	private Section sectionProfessionnal;
	protected MyButton chkTreatingProfessionnal;
	protected MyButton chkOnCallProfessionnal;
	protected ProfessionnalFacturationControl professionnalFacturation;
	protected Section sectionProfessionnalFacturation;
	protected ProfessionnalSpecialFacilityControl professionnalSpecialFacilityControl;
	protected Section sectionProfessionnalSpecialFacility;
	protected PatientFacilityControl patientFacilityControl;
	protected Section sectionPatientFacility;
	protected PatientDrugStoreControl patientDrugStoreControl;
	protected Section sectionPatientDrugStore;
	protected UserControl userControl;
	private Section sectionUser;
	protected String szErrors;
	/**
	 * Time in milliseconds of the last programmatic focus on the patient-advance section. The
	 * patient section's focus handler ignores focus gains within 1000 ms of this time, so its own
	 * focus moves do not start another round.
	 */
	protected long lastTimeAutoFocus  = 0;
	/**
	 * The control most recently placed in the layout; each later section attaches its top edge to
	 * it. After layout it is the user control, or else the last section added for the input's
	 * type.
	 */
	private Control lastControl = null;
	
	
	/**
	 * Order matters here: the sections are created, then listeners are attached, then layout data
	 * is set, and only then are values shown. The listener and layout steps assume that every
	 * control for the input's type already exists.
	 */
	public void createMyControl(final Composite parent) {
		final boolean isPatient = getEditorInput() instanceof Patient;
		
		// Use is recorded only for a saved patient, because a new, unsaved record has a null id;
		// the value 1 is passed to doEditorUsed as the type code.
		if(isPatient && getCurrentPatient().getId() != null) {
			doEditorUsed(getCurrentPatient().getId(), 1);
		}
		
		// Tab title as "LastName, FirstName"; the person getter must not return null here.
		setPartName(getCurrentPerson().getLastName() + ", " +  //$NON-NLS-1$
		        getCurrentPerson().getFirstName());
		
		// Layout
		FormLayout layout = new FormLayout();
		layout.marginWidth = 10;
		layout.spacing = 5;
		parent.setLayout(layout);
		FormData data;
		
		// Section Person
		sectionPerson = toolkit.createSection(parent, Section.TWISTIE
		        | Section.EXPANDED);
		sectionPerson.setText(PERSONNE);
		toolkit.createCompositeSeparator(sectionPerson);
		person = new PersonControl(sectionPerson, toolkit);
		sectionPerson.setClient(person);
		sectionPerson.addExpansionListener(new IExpansionListener() {
			
			
			public void expansionStateChanging(ExpansionEvent e) {
				
			}
			
			public void expansionStateChanged(ExpansionEvent e) {
				person.setFirstFocus();
				
			}
		});
			
		// Runs on every repaint of the person section, not just the first, asking the person
		// control to move focus to its first field each time.
		sectionPerson.addPaintListener(new PaintListener() {
			
			
			public void paintControl(PaintEvent e) {
				person.setFocusToFirst();
				
			}
		});
		
		sectionAddress = toolkit.createSection(parent, Section.TWISTIE);
		// The title starts with a count of 0; the row listener attached later rewrites it with the
		// real row count, for example "(3)" once three addresses are loaded.
		sectionAddress.setText(AddressControl.NAME_SECTION + " (" + 0 + ")");//$NON-NLS-1$ //$NON-NLS-2$
		toolkit.createCompositeSeparator(sectionAddress);
		address = new AddressControl(sectionAddress, toolkit);
		address.addToolTipListener(new IToolTipChanged() {
			
			public void toolTipChanged(String toolTip) {
				sectionAddress.setToolTipText(toolTip);
				
			}
		});
		sectionAddress.setClient(address);
		// Expanding with an empty table auto-creates a blank entry, but only for users whose
		// advanced-user preference equals 1. Collapsing with pending edits validates them. If they
		// are invalid, the section is forced open again and a warning shows the control's errors.
		// If valid, they are saved with btnSaveSelected(true, false). Collapsing without edits
		// cancels the edit state.
		sectionAddress.addExpansionListener(new IExpansionListener() {
			
			
			public void expansionStateChanging(ExpansionEvent e) {
				
			}
			
			public void expansionStateChanged(ExpansionEvent e) {
				address.setFirstFocus();
				if (e.getState()) {
					if (address.getTable().getItemCount() == 0
					        && DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser()
					                .intValue() == 1) {
						address.createNew();
					}
				} else {
					if (address.isModify()) {
						if (!address.validAddress()) {
							sectionAddress.setExpanded(true);
							MessageDialog.openWarning(sectionAddress.getShell(),
							        AVERTISSEMENT,
							        address.getErrors());
						} else {
							address.btnSaveSelected(true, false);
						}
					} else {
						address.btnCancelSelected();
					}
				}
			}
		});
		sectionContact = toolkit.createSection(parent, Section.TWISTIE);
		sectionContact.setText(ContactInformationControl.NAME_SECTION + " (" + 0 + ")");//$NON-NLS-1$ //$NON-NLS-2$
		toolkit.createCompositeSeparator(sectionContact);
		contact = new ContactInformationControl(sectionContact, toolkit);
		contact.addToolTipListener(new IToolTipChanged() {
			
			public void toolTipChanged(String toolTip) {
				sectionContact.setToolTipText(toolTip);
				
			}
		});
		sectionContact.setClient(contact);
		// Same expand and collapse rules as the address section, except focus goes to the
		// contact-type combo rather than the control's first field.
		sectionContact.addExpansionListener(new IExpansionListener() {
			
			
			public void expansionStateChanging(ExpansionEvent e) {
				
			}
			
			public void expansionStateChanged(ExpansionEvent e) {
				contact.getCmbTypeContact().setFocus();
				if (e.getState()) {
					if (contact.getTable().getItemCount() == 0
					        && DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser()
					                .intValue() == 1) {
						contact.createNew();
					}
				} else {
					if (contact.isModify()) {
						if (!contact.validContact()) {
							sectionContact.setExpanded(true);
							MessageDialog.openWarning(sectionContact.getShell(),
							        AVERTISSEMENT,
							        contact.getErrors());
						} else {
							contact.btnSaveSelected(true, false);
						}
					} else {
						contact.btnCancelSelected();
					}
				}
			}
		});
		
		// Sections created only for a patient input. Each one must exist before the patient wiring
		// and layout blocks below, which use them without null checks.
		if (isPatient) {
			// section Patient
			sectionPatient = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionPatient);
			sectionPatient.setText(PATIENT);
			patient = new PatientControl(sectionPatient, toolkit);
			sectionPatient.setClient(patient);
			
			// section Patient Advance
			sectionPatientAdvance = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionPatientAdvance);
			// The section title shows whether the global preference grants the B2B right; the
			// control itself is created either way.
			String optionB2b = MODULE_ACTIVE;
			if(!DossierHibernatePlugin.getGlobalPreference().hasRightB2bRamq()) {
				optionB2b = MODULE_NON_ACTIVE;
			}
			sectionPatientAdvance.setText( INSCRIPTION_CLIENTELE + " -> " + optionB2b) ;
			// The control is told it is hosted in the patient editor through the PATIENT_EDITEUR
			// context.
			patientAdvance = new PatientAdvanceControl(sectionPatientAdvance, toolkit, BasePatientAdvanceControl.CONTEXT.PATIENT_EDITEUR);
			sectionPatientAdvance.setClient(patientAdvance);
			
			// section Patient Facility
			sectionPatientFacility = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionPatientFacility);
			sectionPatientFacility.setText(PatientFacilityControl.NAME_SECTION + " (" + 0 + ")");//$NON-NLS-1$ //$NON-NLS-2$
			patientFacilityControl = new PatientFacilityControl(sectionPatientFacility, toolkit);
			patientFacilityControl.addToolTipListener(new IToolTipChanged() {
				
				public void toolTipChanged(String toolTip) {
					sectionPatientFacility.setToolTipText(toolTip);
					
				}
			});
			sectionPatientFacility.setClient(patientFacilityControl);
			// Same expand-create and collapse-validate-save-or-cancel cycle as the address
			// section, without the initial focus call.
			sectionPatientFacility.addExpansionListener(new IExpansionListener() {
				
				
				public void expansionStateChanging(ExpansionEvent e) {
					
				}
				
				public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						if (patientFacilityControl.getTable().getItemCount() == 0
						        && DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser()
						                .intValue() == 1) {
							patientFacilityControl.createNew();
						}
					} else {
						if (patientFacilityControl.isModify()) {
							if (!patientFacilityControl.validPatientFacility()) {
								sectionPatientFacility.setExpanded(true);
								MessageDialog.openWarning(sectionPatientFacility.getShell(),
								        AVERTISSEMENT,
								        patientFacilityControl.getErrors());
							} else {
								patientFacilityControl.btnSaveSelected(true, false);
							}
						} else {
							patientFacilityControl.btnCancelSelected();
						}
					}
				}
			});
			// section Patient Drug Store
			sectionPatientDrugStore = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionPatientDrugStore);
			sectionPatientDrugStore.setText(PatientDrugStoreControl.NAME_SECTION + " (" + 0 + ")");//$NON-NLS-1$ //$NON-NLS-2$
			patientDrugStoreControl = new PatientDrugStoreControl(sectionPatientDrugStore, toolkit);
			patientDrugStoreControl.addToolTipListener(new IToolTipChanged() {
				
				public void toolTipChanged(String toolTip) {
					sectionPatientDrugStore.setToolTipText(toolTip);
					
				}
			});
			sectionPatientDrugStore.setClient(patientDrugStoreControl);
			// Same expand and collapse cycle, using the drug-store control's own validation and
			// error text.
			sectionPatientDrugStore.addExpansionListener(new IExpansionListener() {
				
				
				public void expansionStateChanging(ExpansionEvent e) {
					
				}
				
				public void expansionStateChanged(ExpansionEvent e) {
					if (e.getState()) {
						if (patientDrugStoreControl.getTable().getItemCount() == 0
						        && DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser()
						                .intValue() == 1) {
							patientDrugStoreControl.createNew();
						}
					} else {
						if (patientDrugStoreControl.isModify()) {
							if (!patientDrugStoreControl.validPatientDrugStore()) {
								sectionPatientDrugStore.setExpanded(true);
								MessageDialog.openWarning(sectionPatientDrugStore.getShell(),
								        AVERTISSEMENT,
								        patientDrugStoreControl.getErrors());
							} else {
								patientDrugStoreControl.btnSaveSelected(true, false);
							}
						} else {
							patientDrugStoreControl.btnCancelSelected();
						}
					}
				}
			});
		} else if (getEditorInput() instanceof Employee) {
			// Section Employee
			sectionEmployee = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionEmployee);
			sectionEmployee.setText(EMPLOYE);
			employee = new EmployeeControl(sectionEmployee, toolkit);
			sectionEmployee.setClient(employee);
			sectionEmployee.addExpansionListener(new IExpansionListener() {
				
				
				public void expansionStateChanging(ExpansionEvent e) {
					
				}
				
				public void expansionStateChanged(ExpansionEvent e) {
					employee.setFirstFocus();
					
				}
			});
			
		} else if (getEditorInput() instanceof Professionnal) {
			// The replacements control sits directly on the editor's parent rather than inside a
			// section; layout places it under the on-call checkbox.
			replacementControl = new ProfessionnalReplacementsControl(parent, this, toolkit);
			// Records use of a saved professional with type code 4; a new professional with a null
			// id is skipped.
			if(getCurrentProfessionnal().getId() != null) {
				doEditorUsed(getCurrentProfessionnal().getId(), 4);
			}
			// section professionnal
			sectionProfessionnal = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionProfessionnal);
			sectionProfessionnal.setText(PROFESSIONNEL);
			professionnal = new ProfessionnalControl(sectionProfessionnal, toolkit);
			sectionProfessionnal.setClient(professionnal);
			if(getCurrentProfessionnal().getId() != null) {
				doEditorUsed(getCurrentProfessionnal().getId(), 4);
			}
			
			// The checkbox starts checked when the professional's treating flag is 1; that flag
			// must be non-null, since intValue is called on it.
			chkTreatingProfessionnal = new MyButton(parent, PROFESSIONNEL_TRAITANT,
			        SWT.CHECK, toolkit);
			chkTreatingProfessionnal.setSelection(getCurrentProfessionnal()
			        .getIsTreatingProfessionnal().intValue() == 1);
			chkOnCallProfessionnal = new MyButton(parent, ON_CALL_PROF, SWT.CHECK,
			        toolkit);
			// Although hidden, this checkbox keeps its layout data, and the replacements control
			// is attached beneath it, so it still sets the vertical position of the controls
			// below.
			chkOnCallProfessionnal.setVisible(false);
			sectionProfessionnal.addExpansionListener(new IExpansionListener() {
				
				
				public void expansionStateChanging(ExpansionEvent e) {
					
				}
				
				public void expansionStateChanged(ExpansionEvent e) {
					professionnal.setFirstFocus();
					
				}
			});
			// section professionnal facturation
			sectionProfessionnalFacturation = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionProfessionnalFacturation);
			sectionProfessionnalFacturation.setText(FACTURATION);
			professionnalFacturation = new ProfessionnalFacturationControl(
			        sectionProfessionnalFacturation, toolkit);
			sectionProfessionnalFacturation.setClient(professionnalFacturation);
		
			// section professionnal Special Facility 
			sectionProfessionnalSpecialFacility = toolkit.createSection(parent, Section.TWISTIE);
			toolkit.createCompositeSeparator(sectionProfessionnalSpecialFacility);
			sectionProfessionnalSpecialFacility.setText(ProfessionnalSpecialFacilityControl.NAME_SECTION);
			professionnalSpecialFacilityControl = new ProfessionnalSpecialFacilityControl(
			        sectionProfessionnalSpecialFacility, toolkit);
			sectionProfessionnalSpecialFacility.setClient(professionnalSpecialFacilityControl);
		}
		
		// The shared modif listener is attached to every editable control so that any edit marks
		// the editor dirty or temporarily dirty.
		person.addEditionListener(modif);
		address.addEditionListener(modif);
		contact.addEditionListener(modif);
		
		// Keeps the section title's count in step with the table, for example "(2)" after a second
		// address row is added.
		address.addRowListener(new IRowCountListener() {
			
			public void rowCountChanged(int nbRow) {
				sectionAddress.setText(AddressControl.NAME_SECTION + " (" + nbRow + ")");//$NON-NLS-1$ //$NON-NLS-2$
				
			}
		});
		contact.addRowListener(new IRowCountListener() {
			
			public void rowCountChanged(int nbRow) {
				sectionContact.setText(ContactInformationControl.NAME_SECTION + " (" + nbRow + ")");//$NON-NLS-1$ //$NON-NLS-2$
				
			}
		});
		
		// The person, address and contact controls all report to the same proposalListener held by
		// this editor.
		person.addProposalListener(proposalListener);
		address.addProposalListener(proposalListener);
		contact.addProposalListener(proposalListener);
		
		// Patient wiring; these fields are non-null only because the creation block above ran for
		// the same isPatient value.
		if (isPatient) {
			patient.addEditionListener(modif);
			// When the first child of the patient section gains focus, focus is moved briefly to
			// the patient-advance section after 20 ms and then back to the patient section after
			// 40 ms.
			sectionPatient.getChildren()[0].addFocusListener(new FocusAdapter() {
			    @Override
			    public void focusGained(FocusEvent arg0) {
			    	// The 1000 ms window stops the focus returned at 40 ms, or any other focus
			    	// gain soon after the jump, from scheduling the sequence again.
			    	if(Calendar.getInstance().getTimeInMillis() - lastTimeAutoFocus > 1000L) {
			    		
			    		// TimerTask runs on a timer thread, so the widget work goes through
			    		// Display.syncExec onto the UI thread. The disposed check covers an editor
			    		// closed before the delay expires.
			    		TimerTask task = new TimerTask() {
			    			@Override
			    			public void run() {
			    				Display.getDefault().syncExec(new Runnable() {
			    					@Override
			    					public void run() {
			    						if (! sectionPatientAdvance.isDisposed()) {
			    							// The time is stamped just before focusing, so that
			    							// any focus event caused by this step falls inside the
			    							// 1000 ms window.
			    							lastTimeAutoFocus = Calendar.getInstance().getTimeInMillis(); 
			    							sectionPatientAdvance.setFocus();
			    						}
			    					}
			    				});
			    			}
			    		};
			    		// Each Timer starts its own background thread. The 20 ms and 40 ms delays
			    		// fix the order, with patient-advance focused first and the patient
			    		// section second.
			    		Timer t = new Timer();
			    		t.schedule(task, 20L);
			    		TimerTask task2 = new TimerTask() {
			    			@Override
			    			public void run() {
			    				Display.getDefault().syncExec(new Runnable() {
			    					@Override
			    					public void run() {
			    						if (! sectionPatient.isDisposed()) {
			    							sectionPatient.setFocus();
			    						}
			    					}
			    				});
			    			}
			    		};
			    		Timer t2 = new Timer();
			    		t2.schedule(task2, 40L);
			    	}
			    }

			});
			patientAdvance.addEditionListener(modif);
			
			patientFacilityControl.addEditionListener(modif);
			patientFacilityControl.addRowListener(new IRowCountListener() {
				
				public void rowCountChanged(int nbRow) {
					sectionPatientFacility.setText(PatientFacilityControl.NAME_SECTION + " (" + nbRow + ")");//$NON-NLS-1$ //$NON-NLS-2$
					
				}
			});
			patient.addProposalListener(proposalListener);
			patientDrugStoreControl.addEditionListener(modif);
			patientDrugStoreControl.addRowListener(new IRowCountListener() {
				
				public void rowCountChanged(int nbRow) {
					sectionPatientDrugStore.setText(PatientDrugStoreControl.NAME_SECTION + " (" + nbRow + ")");//$NON-NLS-1$ //$NON-NLS-2$
					
				}
			});
		} else if (getEditorInput() instanceof Employee) {
			employee.addEditionListener(modif);
		} else if (getEditorInput() instanceof Professionnal) {
			professionnal.addEditionListener(modif);
			professionnalFacturation.addEditionListener(modif);
			// The export button gathers the professional's automatic codes and automatic modifiers
			// into two lists and sends them to the billing web service in one call.
			professionnalFacturation.cmdExportCodModAuto.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					List<AutoCode> lstCodeAuto = new ArrayList<AutoCode>();
					List<AutoMod> lstModAuto = new ArrayList<AutoMod>();
					// With no automatic-code set configured, the code list stays empty but is
					// still sent with the modifiers.
					if (professionnalFacturation.getCurrentProfessionnalFacturation().getAutomaticCode() != null) {				
						Cod_oto_p codList = BaseCod_oto_pDAO.getInstance().get(professionnalFacturation.getCurrentProfessionnalFacturation().getAutomaticCode());
						if (codList != null) {
							// Sorts the loaded entity's own child list in place by ascending key,
							// so codes are exported in key order.
							Collections.sort(codList.getCod_oto_cs(), new Comparator<Cod_oto_c>() {
								public int compare(Cod_oto_c o1, Cod_oto_c o2) {
									return o1.getCle().compareTo(o2.getCle());
								};
							});
							Iterator<Cod_oto_c> iter = codList.getCod_oto_cs().iterator();
							while (iter.hasNext()) {
								Cod_oto_c oAct = iter.next();
								AutoCode autoCode = new AutoCode();
								// Rows whose five code fields are all blank after trimming are
								// skipped, and no AutoCode is added for them.
								if (oAct.getCodecab().trim().length() + oAct.getCodedef().trim().length() + oAct.getCodeext().trim().length() + oAct.getCodehos().trim().length() + oAct.getCodeurg().trim().length() > 0) {
									autoCode.setLettreCode(oAct.getCle());
									StringBuffer sbc = new StringBuffer(30);
									// Joins the non-blank code fields in the order def, cab, ext,
									// hos, then urg, with "-" between them and ")" closing. For
									// example, def "A", hos "H" and the rest blank give "A-H)".
									// Only urg is trimmed before appending; the other fields are
									// tested trimmed but appended as stored.
									String codes = sbc.append(oAct.getCodedef().trim().length() == 0 ? "": oAct.getCodedef() +  "-").append(oAct.getCodecab().trim().length() == 0 ? "" : oAct.getCodecab() + "-").append(oAct.getCodeext().trim().length() == 0 ? "" : oAct.getCodeext() + "-").append(oAct.getCodehos().trim().length() == 0 ? "" : oAct.getCodehos()+ (oAct.getCodeurg().trim().length() == 0 ? "" : "-")).append(oAct.getCodeurg().trim()).append(")").toString();
		                            // Removes a trailing dash before the parenthesis. With only
		                            // def "A" set, the builder yields "A-)", which becomes "A)".
		                            codes = StringUtils.replace(codes, "-)", ")");
									// Final description is "descr (codes)", for example "Visite
									// (A-H)" built from the string above.
									String texteCodec = new StringBuffer().append(oAct.getDescr().trim()).append(" (").append(codes).toString();
									autoCode.setDescription(texteCodec);
									lstCodeAuto.add(autoCode);
								}				
							}
						}
					}
					
					// Modifiers follow the same pattern: sorted by key, rows kept only when moddef
					// is non-blank, and each described as "descr (moddef)".
					if (professionnalFacturation.getCurrentProfessionnalFacturation().getAutomaticModifier() != null) {							
						Modif_oto_p modList = BaseModif_oto_pDAO.getInstance().get(professionnalFacturation.getCurrentProfessionnalFacturation().getAutomaticModifier());
						if (modList != null) {
							Collections.sort(modList.getModif_oto_cs(), new Comparator<Modif_oto_c>() {
								public int compare(Modif_oto_c o1, Modif_oto_c o2) {
									return o1.getCle().compareTo(o2.getCle());
								};
							});
							Iterator<Modif_oto_c> iter = modList.getModif_oto_cs().iterator();
							while (iter.hasNext()) {
								Modif_oto_c oAct = iter.next();
								if (oAct.getModdef().trim().length() > 0) {
									AutoMod autoMod = new AutoMod();
									autoMod.setLettreMod(oAct.getCle());
									autoMod.setDescription(oAct.getDescr().trim() + " (" + oAct.getModdef() + ")");
									lstModAuto.add(autoMod);
								}				
							}
						}
					}

					// Sends the RAMQ agency number and the professional's code along with both
					// lists. A null or false result is treated as failure and shows the error
					// dialog.
					WSFactRamqClient fr = FacturationRamq.getInstanceWsc();
					Boolean exported = fr.addCodeModMd(professionnalFacturation.getCurrentProfessionnalFacturation().getNoAgenceRamq(), professionnal.currentProfessionnal.getCode(), lstCodeAuto, lstModAuto);
					if (exported != null && exported) {
						MessageDialog.openInformation(sectionProfessionnalSpecialFacility.getShell(), "SUCCES", "Succ\ufffds de l'exportation des codes et des modificateurs automatiques!");
					} else {
						MessageDialog.openError(sectionProfessionnalSpecialFacility.getShell(), AVERTISSEMENT, "Erreur lors de l'exportation des codes et des modificateurs automatiques...");
					}
					

				}
			});
			// Toggling marks the editor dirty and stores 1 or 0 as the treating flag. The billing
			// sections are shown only when the flag is 1, the global preference has either billing
			// right, and the current user has the billing right. For example, unchecking hides
			// both sections whatever the rights are.
			chkTreatingProfessionnal.addSelectionListener(new SelectionAdapter() {
				
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					setDirty(true);
					GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
					getCurrentProfessionnal().setIsTreatingProfessionnal(
					        new Integer(chkTreatingProfessionnal.getSelection() ? 1 : 0));
					sectionProfessionnalFacturation.setVisible(getCurrentProfessionnal()
					        .getIsTreatingProfessionnal().intValue() == 1
					        && (global.hasRightFacturation() || global.hasRightBillingNB()) && DossierHibernatePlugin.getCurrentUser().hasRightFacturation());
					sectionProfessionnalSpecialFacility.setVisible(getCurrentProfessionnal()
					        .getIsTreatingProfessionnal().intValue() == 1
					        && (global.hasRightFacturation() || global.hasRightBillingNB()) && DossierHibernatePlugin.getCurrentUser().hasRightFacturation());
				}
			});
			// Any click on the on-call checkbox, checking or unchecking, stores this
			// professional's id as the global on-call professional and saves the preference at
			// once, outside the editor's dirty/save cycle.
			chkOnCallProfessionnal.addSelectionListener(new SelectionAdapter() {
				
				
				@Override
				public void widgetSelected(SelectionEvent e) {
					GlobalPreference pref = DossierHibernatePlugin.getGlobalPreference();
					pref.setProftxGardeId(getCurrentProfessionnal().getId());
					pref.save();
				}
			});
			professionnalSpecialFacilityControl.addToolTipListener(new IToolTipChanged() {
				
				
				public void toolTipChanged(String toolTip) {
					sectionProfessionnalSpecialFacility.setToolTipText(toolTip);
					
				}
			});
			// Edits in the special-facility table mark the editor dirty through the shared
			// listener; the row listener keeps the title's count current.
			professionnalSpecialFacilityControl.addEditionListener(modif);
			professionnalSpecialFacilityControl.addRowListener(new IRowCountListener() {
				
				
				public void rowCountChanged(int nbRow) {
					sectionProfessionnalSpecialFacility.setText(ProfessionnalSpecialFacilityControl.NAME_SECTION + " (" + nbRow + ")");//$NON-NLS-1$ //$NON-NLS-2$
					
				}
			});
			// Same expand-create and collapse-validate-save-or-cancel cycle as the address
			// section, with focus moved to the control's first field first.
			sectionProfessionnalSpecialFacility.addExpansionListener(new IExpansionListener() {
				
				
				public void expansionStateChanging(ExpansionEvent e) {
					
				}
				
				public void expansionStateChanged(ExpansionEvent e) {
					professionnalSpecialFacilityControl.setFirstFocus();
					if (e.getState()) {
						if (professionnalSpecialFacilityControl.getTable().getItemCount() == 0
						        && DossierHibernatePlugin.getUserPreferences().getIsAdvancedUser()
						                .intValue() == 1) {
							professionnalSpecialFacilityControl.createNew();
						}
					} else {
						if (professionnalSpecialFacilityControl.isModify()) {
							if (!professionnalSpecialFacilityControl.validProfessionnalSpecialFacility()) {
								sectionProfessionnalSpecialFacility.setExpanded(true);
								MessageDialog.openWarning(sectionProfessionnalSpecialFacility.getShell(),
								        AVERTISSEMENT,
								        professionnalSpecialFacilityControl.getErrors());
							} else {
								professionnalSpecialFacilityControl.btnSaveSelected(true, false);
							}
						} else {
							professionnalSpecialFacilityControl.btnCancelSelected();
						}
					}
				}
			});
		}
		
		// Ajout de la section Utilisateur
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
		        || (getCurrentPerson() != null 
				&& (getCurrentPerson().getId() != null) 
				&& DossierHibernatePlugin.getCurrentUser().getIdPerson() != null 
				&& DossierHibernatePlugin.getCurrentUser().getIdPerson().intValue() == getCurrentPerson().getId()
				.intValue())) {
			sectionUser = toolkit.createSection(parent, Section.TWISTIE);
			sectionUser.setText(UTILISATEUR);
			toolkit.createCompositeSeparator(sectionUser);
			userControl = new UserControl(sectionUser, toolkit);
			userControl.addEditionListener(modif);
			sectionUser.setClient(userControl);
		}
		
		// Attachement
		data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		sectionPerson.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(sectionPerson, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		sectionAddress.setLayoutData(data);
		data = new FormData();
		data.top = new FormAttachment(sectionAddress, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		sectionContact.setLayoutData(data);
		// From here on, the type-specific sections attach to whichever control is recorded in
		// lastControl.
		lastControl = sectionContact;
		if (isPatient) {
			data = new FormData();
			data.top = new FormAttachment(lastControl, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionPatient.setLayoutData(data);
			data = new FormData();
			data.top = new FormAttachment(sectionPatient, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionPatientAdvance.setLayoutData(data);
			data = new FormData();
			data.top = new FormAttachment(sectionPatientAdvance, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionPatientFacility.setLayoutData(data);
			data = new FormData();
			data.top = new FormAttachment(sectionPatientFacility, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionPatientDrugStore.setLayoutData(data);
			lastControl = sectionPatientDrugStore;
		} else if (getEditorInput() instanceof Employee) {
			data = new FormData();
			data.top = new FormAttachment(lastControl, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionEmployee.setLayoutData(data);
			lastControl = sectionEmployee;
		} else if (getEditorInput() instanceof Professionnal) {
			data = new FormData();
			data.top = new FormAttachment(lastControl, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionProfessionnal.setLayoutData(data);
			
			data = new FormData();
			// Both checkboxes sit 5 pixels below the professional section, the treating checkbox
			// at the left edge and the on-call checkbox starting at the horizontal midpoint.
			data.top = new FormAttachment(sectionProfessionnal, 5);
			data.left = new FormAttachment(0, 5);
			chkTreatingProfessionnal.setLayoutData(data);
			data = new FormData();
			data.top = new FormAttachment(sectionProfessionnal, 5);
			data.left = new FormAttachment(50);
			chkOnCallProfessionnal.setLayoutData(data);
			data = new FormData();
			// The replacements control is anchored under the on-call checkbox's underlying
			// control, which is hidden but still laid out.
			data.top = new FormAttachment(chkOnCallProfessionnal.getControl(), 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			replacementControl.setLayoutData(data);
			
			data = new FormData();
			data.top = new FormAttachment(replacementControl, 5);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionProfessionnalFacturation.setLayoutData(data);
			
			data = new FormData();
			data.top = new FormAttachment(sectionProfessionnalFacturation, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionProfessionnalSpecialFacility.setLayoutData(data);
			
			lastControl = sectionProfessionnalSpecialFacility;
		}
		
		// Must repeat the condition used when creating the user section, because userControl and
		// sectionUser are null whenever that section was not created.
		if (DossierHibernatePlugin.getCurrentUser().isAdmin()
		        || (getCurrentPerson() != null 
				&& (getCurrentPerson().getId() != null) 
				&& DossierHibernatePlugin.getCurrentUser().getIdPerson() != null 
				&& DossierHibernatePlugin.getCurrentUser().getIdPerson().intValue() == getCurrentPerson().getId()
		                .intValue())) {
			data = new FormData();
			data.top = new FormAttachment(0, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			userControl.setLayoutData(data);
			data = new FormData();
			// The user section goes below the last type-specific section, or below contacts for an
			// employee-free, patient-free, professional-free input.
			data.top = new FormAttachment(lastControl, 0);
			data.left = new FormAttachment(0, 0);
			data.right = new FormAttachment(100, 0);
			sectionUser.setLayoutData(data);
			lastControl = userControl;
		}
		
		// Called last, so the subclass can fill every control created above with the current
		// entity's values.
		showCurrentIPerson();
	}
	
	/**
	 * Records the opened entity in the current user's last-used and most-used lists under the
	 * given type code. It does nothing when the user has no id, and any exception is only logged,
	 * so opening the editor continues.
	 */
	private void doEditorUsed(int id, int type) {
		try {
			if(DossierHibernatePlugin.getCurrentUser().getId() !=null) {
				BaseLastUsedDAO.getInstance().saveOrUpdateLastUsed(id, type, DossierHibernatePlugin.getCurrentUser());
				BaseMostUsedDAO.getInstance().saveOrUpdateMostUsed(id, type, DossierHibernatePlugin.getCurrentUser());
			}
		} catch (Exception e) {
			LibPlugin.log("Erreur", e);
		}		
	}
	
	/**
	 * Subclass hooks: show and set move the entity between model and controls, the getters supply
	 * the typed entity, and saveControls and validControls handle saving and validation.
	 */
	protected abstract void showCurrentIPerson();
	
	protected abstract void setCurrentIPerson(IPersonEditor currentPerson);
	
	protected abstract Patient getCurrentPatient();
	
	protected abstract Employee getCurrentEmployee();
	
	protected abstract Person getCurrentPerson();
	
	protected abstract Professionnal getCurrentProfessionnal();
	
	protected abstract void saveControls();
	
	public abstract boolean validControls();
	
	/**
	 * Shared by every sub-control. An edit flagged as temporary sets only the temporary-dirty
	 * state; otherwise the real dirty flag takes the reported value, so false clears it.
	 */
	private final IEditionListener modif = new IEditionListener() {
		
		
		public void editionStateChanged(boolean edition, boolean isTemp) {
			if(isTemp) {
				setTempDirty(edition);
			} else {
				setDirty(edition);
			}
		}
	};
	
	/**
	 * These three overrides are declared public here so callers outside the class hierarchy can
	 * use them; each simply delegates to the superclass.
	 */
	@Override
	public void firePropertyChange(int property) {
		super.firePropertyChange(property);
	}

	@Override
	public void setPartName(String partName) {
		super.setPartName(partName);
	}

	@Override
	public void setTitleImage(Image titleImage) {
		super.setTitleImage(titleImage);
	}

}
