/*
 * Builds an SWT form composite that edits a patient's representative, resident, follow-up
 * location, vulnerability codes and registration status, writing each change straight into
 * currentPatient and reporting it through setPatientDirty. The constructor stores the toolkit and
 * context and then calls createMyControl, which creates every widget, wires its listeners and lays
 * it out with FormLayout percentages. Button handlers forward to abstract methods, so a subclass
 * supplies the actual registration, search and save logic; the handlers pass null wherever a
 * method takes a question list. The vulnerability table is backed by ListVulnerabilites rows whose
 * cell edits are pushed into one of the patient's three disability slots, and rows with a pending
 * action are painted red. JobInterne gives subclasses a cancellable background job, and an active
 * one is stopped when the table's label provider is disposed.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.controls.IEditionListener;
import ca.ralvivio.controls.IProposalListener;
import ca.ralvivio.controls.MsgBox;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.windows.InfoWindow;
import ca.ralvivio.dossier.hibernate.DepartmentFacturation;
import ca.ralvivio.dossier.hibernate.DisabilityCode;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseDisabilityCodeDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.DateText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.util1.date.LocalDate;
import ca.qc.gouv.ramq.glb1_servenrgtinscr_svc._1.ArrayOfquest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * Subclasses implement the abstract action, search and state methods. Because the constructor
 * calls createMyControl, widgets are created and wired before any subclass field initialiser has
 * run.
 */
public abstract class BasePatientAdvanceControl extends Composite {

	/** classe interne **/
	public enum CODE_RAISON {
		/**
		 * Each constant pairs a numeric reason id with its display text. The ids skip 4, so id and
		 * ordinal differ from CR5 on: CR5 has id 5 but ordinal 4, and 4 is also its index in
		 * cboRaisonArret.
		 */
		S_O(new Integer(0),"-"),
		CR1(new Integer(1),"D\ufffdm\ufffdnagement de la personne assur\ufffde"),
		CR2(new Integer(2),"A la demande du professionnel"),
		CR3(new Integer(3),"D\ufffdpart volontaire de la personne assur\ufffde"),
		CR5(new Integer(5),"Dissolution du GMF"),
		CR6(new Integer(6),"Fin d'adh\ufffdsion du m\ufffddecin au GMF"),
		CR7(new Integer(7),"Changement de m\ufffddecin de famille"),
		CR8(new Integer(8),"Changement de m\ufffddecin dans le m\ufffdme GMF"),
		CR9(new Integer(9),"Personne assur\ufffd d\ufffdc\ufffdd\ufffde"),
		CR10(new Integer(10),"D\ufffdc\ufffds du m\ufffddecin de famille"),
		CR11(new Integer(11),"Avant le 1er janvier 2009 : N'est plus inscrit car \ufffdg\ufffd de plus de 63 mois"),
		CR99(new Integer(99),"Autre");
		
		private final Integer id;
		private final String texte;

		private CODE_RAISON(Integer ident,String texte) {
			id = ident;
			this.texte = texte;
		}
		public String getTexte() {
			return texte;
		}
		public Integer getId() {
			return id;
		}
	}
	/**
	 * Smaller set of reasons offered in the end-of-registration dialog opened by
	 * cmdCesserInscription; the value picked there is passed to cesserInscription.
	 */
	public enum CODE_RAISON_FIN {
		S_O(new Integer(0),"-"),
		CR1(new Integer(1),"D\ufffdm\ufffdnagement de la personne assur\ufffde"),
		CR2(new Integer(2),"A la demande du professionnel"),
		CR3(new Integer(3),"D\ufffdpart volontaire de la personne assur\ufffde");
		
		private final Integer id;
		private final String texte;

		private CODE_RAISON_FIN(Integer ident,String texte) {
			id = ident;
			this.texte = texte;
		}
		public String getTexte() {
			return texte;
		}
		public Integer getId() {
			return id;
		}
	}
	/**
	 * Chosen at construction; createMyControl reads it to show cmdSavePatientAdvance only in the
	 * DPACTE context.
	 */
	public enum CONTEXT {PATIENT_EDITEUR,DPACTE;}

	/**
	 * Action planned for a vulnerability row. S_O must stay first, because the paint listener
	 * treats ordinal 0 as no pending action and getModifiedVuln keeps only rows whose action is
	 * not S_O. Labels come from the outer class's AJOUTER_VULN, MODIFIER_VULN and SUPPRIMER_VULN
	 * strings.
	 */
	enum TODO {
		S_O(new Integer(0),"-"),
		ADD(new Integer(1),AJOUTER_VULN),
		MOD(new Integer(2),MODIFIER_VULN),
		DEL(new Integer(3),SUPPRIMER_VULN);

		private final Integer id;
		private final String texte;

		private TODO(Integer ident, String texte) {
			id = ident;
			this.texte = texte;
		}
		public String getToDo() {
			return texte;
		}
		public Integer getId() {
			return id;
		}
	}

	/**
	 * Labels are read from the message bundle once, when the class is initialised.
	 */
	protected static final String DATE_DERNIERE_VERIFICATION = Messages.getString("BasePatientControl.DATE_DERNIERE_VERIFICATION");
	protected static final String DATE_DERNIERE_ACTIVITE = Messages.getString("BasePatientControl.DATE_DERNIERE_ACTIVITE");
	protected static final String DATE_RAPPEL = Messages.getString("BasePatientControl.DATE_RAPPEL");
	protected static final String GROUPE_SANGUIN = Messages.getString("BasePatientControl.GROUPE_SANGUIN");
	
	private static final String NON_PRECISE = Messages.getString("FamilyHistory.NON_PRECISE");
	private static final String PERE = Messages.getString("FamilyHistory.PERE");
	private static final String MERE = Messages.getString("FamilyHistory.MERE");
	private static final String GRANDPERE = Messages.getString("FamilyHistory.GRANDPERE");
	private static final String GRANDMERE = Messages.getString("FamilyHistory.GRANDMERE");
	private static final String FRERE = Messages.getString("FamilyHistory.FRERE");
	private static final String SOEUR = Messages.getString("FamilyHistory.SOEUR");
	private static final String FILS = Messages.getString("FamilyHistory.FILS");
	private static final String FILLE = Messages.getString("FamilyHistory.FILLE");
	private static final String ONCLE_PATERNEL = Messages.getString("FamilyHistory.ONCLE_PATERNEL");
	private static final String TANTE_PATERNELLE = Messages.getString("FamilyHistory.TANTE_PATERNELLE");
	private static final String ONCLE_MATERNEL = Messages.getString("FamilyHistory.ONCLE_MATERNEL");
	private static final String TANTE_MATERNELLE = Messages.getString("FamilyHistory.TANTE_MATERNELLE");
	private static final String AUTRES = Messages.getString("FamilyHistory.AUTRES");

	private static final String REPRESENTANT_SI_MOINS_DE_14_ANS_OU_INAPTE = Messages.getString("BasePatientControl.REPRESENTANT_SI_MOINS_DE_14_ANS_OU_INAPTE");
  private static final String STATUT_INSCRIPTION = Messages.getString("BasePatientControl.STATUT_INSCRIPTION");
	private static final String SO = Messages.getString("BasePatientControl.SO");
	private static final String TITULAIRE_DE_LAUTORITE_PARENTALE = Messages.getString("BasePatientControl.TITULAIRE_DE_LAUTORITE_PARENTALE");
	private static final String TUTEUR = Messages.getString("BasePatientControl.TUTEUR");
	private static final String MANDATAIRE = Messages.getString("BasePatientControl.MANDATAIRE");
	private static final String CURATEUR = Messages.getString("BasePatientControl.CURATEUR");
	/**
	 * Kinship labels in a fixed order beginning with the unspecified entry; code that stores an
	 * index into this array depends on that order.
	 */
	public static final String [] KINSHIP = {
		NON_PRECISE,
		PERE,
		MERE,
		GRANDPERE,
		GRANDMERE,
		FRERE,
		SOEUR,
		FILS,
		FILLE,
		ONCLE_PATERNEL,
		TANTE_PATERNELLE,
		ONCLE_MATERNEL,
		TANTE_MATERNELLE,
		AUTRES
	};
	public static final String LIEU_DU_SUIVI = Messages.getString("LIEU_DU_SUIVI");
	public static final String PERSONNE_A_CONTACTER__LIEN_DE_PARENTE = Messages.getString("PERSONNE_A_CONTACTER__LIEN_DE_PARENTE");
	public static final String RETIRER = Messages.getString("RETIRER");
	public static final String DATE_DEBUT_DE_SUIVI = Messages.getString("DATE_DEBUT_DE_SUIVI");
	public static final String RESIDENT = Messages.getString("BasePatientControl.RESIDENT");
	
  private static final String DATE_DERNIERE_VERIFICATION_INSCRIPTION = Messages.getString("BasePatientControl.DATE_DERNIERE_VERIFICATION_INSCRIPTION");
	private static final String DATE_INSCRIPTION = Messages.getString("BasePatientControl.DATE_INSCRIPTION");
	static final String DATE_FIN_INSCR = Messages.getString("BasePatientControl.DATE_FIN_INSCR");
	static final String RAISON_FIN = Messages.getString("BasePatientControl.RAISON_FIN");

	private static final String PRE_INSCRIRE = Messages.getString("BasePatientControl.PRE_INSCRIRE");
	private static final String CONF_PRE_INSCR = Messages.getString("BasePatientControl.CONF_PRE_INSCR");
	private static final String ANNUL_PRE_INSCR = Messages.getString("BasePatientControl.ANNUL_PRE_INSCR");
	private static final String INSCRIRE = Messages.getString("BasePatientControl.INSCRIRE");
	private static final String SUPPRIMER_INSCR = Messages.getString("BasePatientControl.SUPPRIMER_INSCR");
	private static final String CESSER_INSCR = Messages.getString("BasePatientControl.CESSER_INSCR");
	private static final String MODIFIER_REPRES = Messages.getString("BasePatientControl.MODIFIER_REPRES");
	private static final String SUPPRIMER_REPRES = Messages.getString("BasePatientControl.SUPPRIMER_REPRES");
	private static final String MODIFIER_RESIDENT = Messages.getString("BasePatientControl.MODIFIER_RESIDENT");
	private static final String SUPPRIMER_RESIDENT = Messages.getString("BasePatientControl.SUPPRIMER_RESIDENT");
	private static final String AJOUTER_LIEU_SUIVI = Messages.getString("BasePatientControl.AJOUTER_LIEU_SUIVI");
	private static final String MODIFIER_LIEU_SUIVI = Messages.getString("BasePatientControl.MODIFIER_LIEU_SUIVI");
	private static final String SUPPRIMER_LIEU_SUIVI = Messages.getString("BasePatientControl.SUPPRIMER_LIEU_SUIVI");
	protected static final String AJOUTER_VULN = Messages.getString("BasePatientControl.AJOUTER");
	protected static final String MODIFIER_VULN = Messages.getString("BasePatientControl.MODIFIER");
	protected static final String SUPPRIMER_VULN = Messages.getString("BasePatientControl.SUPPRIMER");
	protected static final String CHANGER_DATE = Messages.getString("BasePatientControl.CHANGER_DATE");
	protected static final String ENREGISTRER =  Messages.getString("BasePatientRecallControl.ENREGISTRER");
	protected static final String S_O = Messages.getString("BasePatientControl.S_O");
	protected static final String DEMENAGEMENT = Messages.getString("BasePatientControl.DEMENAGEMENT");
	protected static final String A_DEMANDE_PROF = Messages.getString("BasePatientControl.A_DEMANDE_PROF");
	protected static final String DEPART_VOLONTAIRE = Messages.getString("BasePatientControl.DEPART_VOLONTAIRE");

	private static final String MSG_CHANG_VULN = Messages.getString("BasePatientControl.MSG_CHANG_VULN");
  private static final String TRANSMETTRE = Messages.getString("BasePatientControl.TRANSMETTRE");
	static final String OK = Messages.getString("RightDialog.OK"); //$NON-NLS-1$
	static final String ANNULER = Messages.getString("RightDialog.ANNULER"); //$NON-NLS-1$
	
	public static final int STANDARD_TEXT_LIMIT = 100;

	/** attributs **/
	protected List<IEditionListener> lstListener = new ArrayList<IEditionListener>();
	protected List<DisabilityCode> lstDisability = new ArrayList<DisabilityCode>();
	protected IProposalListener proposalListener;
	private MyLabel lblFollowUpLocationLieu;
	
	private MyLabel lblFollowUpLocationDate; 
	
	protected MyButton btnSearchDepartment;
	protected MyButton btnDelDepartment;
	protected MyCalendarText txtFollowUpLocationDate; /* Pas FormCalendar */
	private MyLabel lblRepresentant; 
	private MyLabel lblResident; 

	protected MyLabel lblTextRepresentant;
	protected MyLabel lblTextResident;
	protected MyLabel lblTextDepartment;
	protected MyButton btnSearchRepresentant;
	protected MyButton btnDelRepresentant;
	protected MyButton btnSearchResident;
	protected MyButton btnDelResident; 
	protected FormCombo cboType; 

	private MyLabel lblDateInscription; 
	protected MyCalendarText txtDateInscription;
	private MyLabel lblDateFinInscription; 
	protected MyCalendarText txtDateFinInscription;
	private MyLabel lblRaisonArret;
	protected FormCombo cboRaisonArret;
	private MyLabel lblLastVerificationDateInscription;
	protected Text txtLastVerificationDateInscription;
	
	/**
	 * Table of vulnerability rows. Its input is the WritableList set by setVulnerabiliteInput, and
	 * getModifiedVuln casts the input back to WritableList.
	 */
	protected TableViewer listViewer;
	protected ListVulnerabilites selection;
	/**
	 * Shared by every instance. It is filled once by getListDisabilityCode and kept sorted with
	 * compDis, which the binary search in finDisabilityCode relies on.
	 */
	protected static List<DisabilityCode> lstDisabilityCode = null;
	/**
	 * Orders codes by their two-digit code. The same comparator must be used for sorting and for
	 * binarySearch, or the search result is undefined.
	 */
	protected static Comparator<DisabilityCode> compDis = new Comparator<DisabilityCode>() {
		public int compare(DisabilityCode o1, DisabilityCode o2) {
			return o1.getCode2chifres().compareTo(o2.getCode2chifres());
		}
	};
	/**
	 * Assigned by ListEditingSupport when createColumns builds the VULN and ACTION columns, so
	 * both stay null until createMyControl has run; setDisabilityInput and setTodoInput depend on
	 * them.
	 */
	protected ComboBoxViewerCellEditor comboCellEditorVuln = null;
	protected ComboBoxViewerCellEditor comboCellEditorTodo = null;
	
	protected MyButton cmdPreInscrire; 
	protected MyButton cmdConfirmPreInscr; 
	protected MyButton cmdCancelPreInscr; 
	protected MyButton cmdInscrire; 
	protected MyButton cmdSupprimerInscr;
	protected MyButton cmdCesserInscription;
	protected MyButton cmdModifRepres;
	protected MyButton cmdSupprimerRepres;
	protected MyButton cmdModifierResident; 
	protected MyButton cmdSupprimerResident;
	protected MyButton cmdAjouterLieuSuivi;
	protected MyButton cmdModifierLieuSuivi;
	protected MyButton cmdSupprimerLieuSuivi;
	protected MyButton cmdSendModVuln;
	protected MyButton cmdChangeDate;
	protected MyButton cmdSavePatientAdvance;

	protected MyLabel lblStatusInscription;
	protected FormCombo cmbStatusInscription;

	
	/**
	 * Patient being edited. Widget listeners write into it directly, and most of them test it for
	 * null first, so edits made before a patient is set stay only in the widgets.
	 */
	protected Patient currentPatient;

	protected CONTEXT context;

	public boolean patientDirty;

	protected String szErrors;

	protected FormToolkit toolkit;

	/**
	 * Background job for subclasses; when it is not null and still active, disposing the table's
	 * label provider stops it.
	 */
	protected JobInterne job = null;

	/**
	 * The context must be stored before createMyControl runs, since that method reads it to decide
	 * whether the save button is visible.
	 */
	public BasePatientAdvanceControl(Composite parent, FormToolkit toolkit, CONTEXT c) {
		super(parent, SWT.NONE);
		this.toolkit = toolkit;
		this.context = c;
		createMyControl(this, this.toolkit);
	}
	
	/**
	 * Creates every widget, registers the listeners, calls setTabulationList and then attaches
	 * FormData. Each layout attachment refers to a widget created earlier, so creation must come
	 * before layout. The last step adapts this composite to the toolkit's look.
	 */
	public void createMyControl(Composite parent, FormToolkit toolkit) {
	    
		// Margins and spacing of 5 pixels apply around and between all the attached controls.
		FormLayout layout = new FormLayout();
		layout.marginHeight = 5;
		layout.marginWidth = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

		lblRepresentant = new MyLabel(parent, REPRESENTANT_SI_MOINS_DE_14_ANS_OU_INAPTE, SWT.NONE, toolkit);
		
		// Overrides setData so that assigning the representative also updates the patient. It
		// writes and marks dirty only on a real change: null to non-null, non-null to null, or two
		// unequal objects. Setting the same patient again leaves the dirty state alone.
		lblTextRepresentant = new MyLabel(parent, "", SWT.READ_ONLY, toolkit) { //$NON-NLS-1$
			public void setData(Object obj) {
				if(currentPatient != null 
						&& (
								(currentPatient.getPatientRepresentant() == null && obj != null) 
							||	(currentPatient.getPatientRepresentant() != null && obj == null) 
							|| (
									currentPatient.getPatientRepresentant() != null && obj != null 
									&& !currentPatient.getPatientRepresentant().equals(obj)
									)
							)
					) {
					currentPatient.setPatientRepresentant((Patient) obj);
					setPatientDirty(true, false);
				}
				// Runs outside the change test, so the label's data follows the latest value even
				// when no patient is loaded.
				super.setData(obj);
			}
		};
		
		btnSearchRepresentant = new MyButton(parent, "...", SWT.PUSH, toolkit); //$NON-NLS-1$
		btnDelRepresentant = new MyButton(parent, RETIRER, SWT.PUSH, toolkit); //$NON-NLS-1$
		
		// Items are in index order, and the selected index is stored as the representative type,
		// so 0 means SO.
		cboType = new FormCombo(this, SWT.READ_ONLY, toolkit);
		cboType.setItems(new String [] {SO, TITULAIRE_DE_LAUTORITE_PARENTALE, TUTEUR, MANDATAIRE, CURATEUR}); //$NON-NLS-1$

		lblResident = new MyLabel(parent, RESIDENT, SWT.NONE, toolkit);
		// Same change test as the representative label, applied to the patient's resident
		// professional.
		lblTextResident = new MyLabel(parent, "", SWT.READ_ONLY, toolkit) { //$NON-NLS-1$
			public void setData(Object obj) {
				if(currentPatient != null 
						&& (
								(currentPatient.getResident() == null && obj != null) 
							||	(currentPatient.getResident() != null && obj == null) 
							|| (
									currentPatient.getResident() != null && obj != null 
									&& !currentPatient.getResident().equals(obj)
									)
							)
					) {
					currentPatient.setResident((Professionnal) obj);
					setPatientDirty(true, false);
				}
				super.setData(obj);
			}
		};
		
		btnSearchResident = new MyButton(parent, "...", SWT.PUSH, toolkit); //$NON-NLS-1$
		btnDelResident = new MyButton(parent, RETIRER, SWT.PUSH, toolkit);

		cmdModifRepres = new MyButton(parent, MODIFIER_REPRES, SWT.PUSH, toolkit);
		cmdSupprimerRepres = new MyButton(parent, SUPPRIMER_REPRES, SWT.PUSH, toolkit);
		cmdModifierResident = new MyButton(parent, MODIFIER_RESIDENT, SWT.PUSH, toolkit);
		cmdSupprimerResident = new MyButton(parent, SUPPRIMER_RESIDENT, SWT.PUSH, toolkit);

		lblFollowUpLocationLieu = new MyLabel(parent, LIEU_DU_SUIVI, SWT.NONE, toolkit);
		// Same change test again, applied to the patient's billing department, which serves as the
		// follow-up location.
		lblTextDepartment = new MyLabel(parent, "", SWT.READ_ONLY, toolkit) { //$NON-NLS-1$
			public void setData(Object obj) {
				if(currentPatient != null 
						&& (
								(currentPatient.getDepartmentFacturation() == null && obj != null) 
							||	(currentPatient.getDepartmentFacturation() != null && obj == null) 
							|| (
									currentPatient.getDepartmentFacturation() != null && obj != null 
									&& !currentPatient.getDepartmentFacturation().equals(obj)
									)
							)
					) {
					currentPatient.setDepartmentFacturation((DepartmentFacturation) obj);
					setPatientDirty(true, false);
				}
				super.setData(obj);
			}
		};
		
		btnSearchDepartment = new MyButton(parent, "...", SWT.PUSH, toolkit); //$NON-NLS-1$
		
		btnDelDepartment = new MyButton(parent, RETIRER, SWT.PUSH, toolkit); //$NON-NLS-1$

		lblFollowUpLocationDate = new MyLabel(parent, DATE_DEBUT_DE_SUIVI, SWT.NONE, toolkit);
		
		txtFollowUpLocationDate = new MyCalendarText(parent, toolkit); /* Pas FormText */
		cmdAjouterLieuSuivi = new MyButton(parent, AJOUTER_LIEU_SUIVI, SWT.PUSH, toolkit);
		cmdModifierLieuSuivi = new MyButton(parent, MODIFIER_LIEU_SUIVI, SWT.PUSH, toolkit);
		cmdSupprimerLieuSuivi = new MyButton(parent, SUPPRIMER_LIEU_SUIVI, SWT.PUSH, toolkit);

		MyLabel lblTitreListViewer = new MyLabel(parent, MSG_CHANG_VULN, SWT.NONE, toolkit);
		// Single full-row selection, with a border and both scroll bars.
		listViewer = new TableViewer(parent, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);
		
		// The input is the WritableList given by setVulnerabiliteInput, and its rows become the
		// table elements.
		ObservableListContentProvider contentProvider = new ObservableListContentProvider() {
			public Object[] getElements(Object inputElement) {
				List<ListVulnerabilites> l = (List<ListVulnerabilites>) inputElement;
				return l.toArray();
			}
		};

		// Building the columns also creates the cell editors stored in comboCellEditorVuln and
		// comboCellEditorTodo.
		createColumns(listViewer);
		listViewer.setContentProvider(contentProvider);
		listViewer.setLabelProvider(new MessageTypeLabelProvider());

		cmdSendModVuln = new MyButton(parent, TRANSMETTRE, SWT.PUSH, toolkit);

		lblStatusInscription = new MyLabel(parent, STATUT_INSCRIPTION, SWT.NONE, toolkit);
		cmbStatusInscription = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		// The selected index is written back with setIsInscritGMF, so it is an index into
		// Patient.GMF_INSCRIPTION_TEXT.
		cmbStatusInscription.setItems(Patient.GMF_INSCRIPTION_TEXT);
		
		lblDateInscription = new MyLabel(parent, DATE_INSCRIPTION, SWT.NONE, toolkit);
		txtDateInscription = new MyCalendarText(parent, toolkit); 

		lblDateFinInscription = new MyLabel(parent, DATE_FIN_INSCR, SWT.NONE, toolkit);
		txtDateFinInscription = new MyCalendarText(parent, toolkit); 

		lblRaisonArret = new MyLabel(parent, RAISON_FIN, SWT.NONE, toolkit);
		cboRaisonArret = new FormCombo(this, SWT.READ_ONLY, toolkit);
		// Each entry's enum constant is stored on the inner combo under its position as a string
		// key, from "0" upwards. The selection index can then be turned back into a CODE_RAISON
		// without relying on the reason ids.
		int isel = 0;
		for(CODE_RAISON cr : CODE_RAISON.values()) {
			cboRaisonArret.add(cr.getTexte());
			cboRaisonArret.myCombo.setData(String.valueOf(isel++), cr);
		}
		// Display only on the form; the end reason is chosen in the dialog opened by
		// cmdCesserInscription.
		cboRaisonArret.setEnabled(false);
		
		lblLastVerificationDateInscription = new MyLabel (parent, DATE_DERNIERE_VERIFICATION_INSCRIPTION, SWT.NONE, toolkit);
		txtLastVerificationDateInscription = toolkit.createText(parent, "", SWT.BORDER); //$NON-NLS-1$
		txtLastVerificationDateInscription.setEditable(false);
		
		cmdPreInscrire = new MyButton(parent, PRE_INSCRIRE, SWT.PUSH, toolkit);
		cmdConfirmPreInscr = new MyButton(parent, CONF_PRE_INSCR, SWT.PUSH, toolkit);
		cmdCancelPreInscr = new MyButton(parent, ANNUL_PRE_INSCR, SWT.PUSH, toolkit);
		cmdInscrire = new MyButton(parent, INSCRIRE, SWT.PUSH, toolkit);
		cmdChangeDate = new MyButton(parent, CHANGER_DATE, SWT.PUSH, toolkit);
		cmdSupprimerInscr = new MyButton(parent, SUPPRIMER_INSCR, SWT.PUSH, toolkit);
		cmdCesserInscription = new MyButton(parent, CESSER_INSCR, SWT.PUSH, toolkit);
		cmdCesserInscription.setToolTipText(CESSER_INSCR);
		cmdSavePatientAdvance = new MyButton(parent, ENREGISTRER, SWT.PUSH, toolkit);
		// Starts disabled and is shown only in the DPACTE context.
		cmdSavePatientAdvance.setEnabled(false);
		cmdSavePatientAdvance.setVisible(context.equals(CONTEXT.DPACTE));

		// Marks the patient dirty only when the changed widget holds focus, so text set by code
		// while focus is elsewhere is not counted as a user change.
		ModifyListener modif = new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(((Control) e.widget).isFocusControl()){
					setPatientDirty(true, false);
				}
			}
		};

		// Any combo selection marks the patient dirty.
		SelectionListener modifCombo = new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				setPatientDirty(true, false);
			}
		};

		btnSearchDepartment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnSearchDepartmentSelected();
			}
		});
		btnDelDepartment.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnDelDepartmentSelected();
			}
		});
		lblTextDepartment.myLabel.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent event) {
				openDepartment();
			}
		});
		
		btnSearchRepresentant.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnSearchRepresentantSelected();
			}
		});
		btnDelRepresentant.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnDelRepresentantSelected();
			}
		});
		lblTextRepresentant.myLabel.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent event) {
				openRepresentant();
			}
		});

		// Registered before the type listener. On each selection, one listener flags dirty and the
		// other stores the index.
		cboType.addSelectionListener(modifCombo);
		
		// Stores the combo index as the representative type, from 0 for SO to 4 for the last item.
		cboType.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(currentPatient != null)
					currentPatient.setPatientRepresentantType(new Integer(cboType.getSelectionIndex()));
			}
		});

		btnSearchResident.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnSearchResidentSelected();
			}
		});
		btnDelResident.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				btnDelResidentSelected();
			}
		});
		lblTextResident.myLabel.addMouseListener(new MouseAdapter() {
			public void mouseUp(MouseEvent event) {
				openResident();
			}
		});

		// les lignes avec une action en attente sont affichées en rouge
		listViewer.getTable().addListener(SWT.PaintItem, new Listener() {
			// Paints rows whose action is anything but S_O with LibPlugin.red and clears the
			// background of the others. The colour follows the viewer refresh done in setValue.
			public void handleEvent(Event event) {
				TableItem item = (TableItem) event.item;
				ListVulnerabilites vuln = (ListVulnerabilites) item.getData();
				if(vuln != null)
					item.setBackground((vuln.toDo.ordinal() == 0) ? null : LibPlugin.red);
			}
		});

		// The first listener flags dirty only on focus. The second copies the date into the
		// patient on every change, including changes made by code.
		txtDateInscription.addModifyListener(modif);
		txtDateInscription.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(currentPatient != null)
					currentPatient.setDateInscriptionCalendar(txtDateInscription.getDateCalendar());
			}
		});

		// Same two-listener pattern for the follow-up start date.
		txtFollowUpLocationDate.addModifyListener(modif);
		txtFollowUpLocationDate.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if(currentPatient != null)
					currentPatient.setFollowUpLocationDateCalendar(txtFollowUpLocationDate.getDateCalendar());
			}
		});
		
		cmdPreInscrire.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				preInscription();
			}
		});
		
		// This handler, like the following ones, passes null where the called method takes a
		// question list.
		cmdConfirmPreInscr.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				confirmPreInscription(null);
			}
		});

		cmdCancelPreInscr.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				cancelPreInscription(null);
			}
		});

		cmdInscrire.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				inscription();
			}
		});

		cmdChangeDate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				changeDate(null);
			}
		});

		// Asks for confirmation before removing the registration; answering no does nothing.
		cmdSupprimerInscr.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(MessageDialog.openQuestion(getShell(), "Effacement d'une inscription",
						"Veuillez confirmer que vous vouler EFFACER cette inscription. Cette fonction doit \ufffdtre untilis\ufffde uniquement lorsqu'une inscription a \ufffdt\ufffd faite par erreur.")
						){
					supprimerInscription(null);
				}
			}
		});

		// Opens a dialog for the end date and reason. The reply is read after open returns, and
		// cesserInscription is called only when its third element is true.
		cmdCesserInscription.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				MsgBox msg = new MsgBox(
						getShell(),
						"Raison", "", null) {
					// These fields shadow the outer ones, so the dialog's date and reason widgets
					// are separate from those on the form.
					private MyLabel lblDateFinInscription; 
					protected MyCalendarText txtDateFinInscription;
					private MyLabel lblRaisonArret;
					protected FormCombo cboRaisonArret;
					// The default end date is now and the default reason is CR3, which is
					// preselected in the combo.
					private final Calendar dateFin = Calendar.getInstance();
					private final CODE_RAISON_FIN raison = CODE_RAISON_FIN.CR3;
					
					protected Control createPersonnalArea(Composite compParent) {
						compParent.setBackground(LibPlugin.white);
						Composite parent = new Composite(compParent, SWT.NONE);
						GridData gridData = new GridData();
						gridData.horizontalAlignment = SWT.FILL;
						gridData.grabExcessHorizontalSpace = true;
						gridData.horizontalSpan = 4;
						parent.setLayoutData(gridData);
						parent.setBackground(LibPlugin.white);
						parent.setLayout(new FormLayout());

						lblDateFinInscription = new MyLabel(parent, DATE_FIN_INSCR, SWT.NONE, toolkit);
						txtDateFinInscription = new MyCalendarText(parent, toolkit);
						txtDateFinInscription.setDate(LocalDate.fromCalendar(dateFin));

						lblRaisonArret = new MyLabel(parent, RAISON_FIN, SWT.NONE, toolkit);
						cboRaisonArret = new FormCombo(parent, SWT.READ_ONLY, toolkit);
						int isel = 0;
						// Entries are stored under their index as string keys, as on the main
						// form, and the default reason is selected when its entry is added.
						for(CODE_RAISON_FIN cr : CODE_RAISON_FIN.values()) {
							cboRaisonArret.add(cr.getTexte());
							if(cr.equals(raison))
								cboRaisonArret.select(isel);
							cboRaisonArret.myCombo.setData(String.valueOf(isel++), cr);
						}

						// The date field sits under its label at the left and the reason combo to
						// its right, with fixed widths of 150, 130 and 350 pixels.
						FormData data;
						data = new FormData();
						data.top = new FormAttachment(0, 5);
						data.left = new FormAttachment(0, 5);
						data.width = 150;
						lblDateFinInscription.setLayoutData(data);
						data = new FormData();
						data.top = new FormAttachment(lblDateFinInscription.getControl());
						data.left = new FormAttachment(0, 5);
						data.width = 130;
						txtDateFinInscription.setLayoutData(data);
						data = new FormData();
						data.top = new FormAttachment(0, 5);
						data.left = new FormAttachment(lblDateFinInscription.getControl(), 5);
						lblRaisonArret.setLayoutData(data);
						data = new FormData();
						data.top = new FormAttachment(lblRaisonArret.getControl(), LibPlugin.getAjustedPosition());
						data.left = new FormAttachment(lblDateFinInscription.getControl(), 5);
						data.width = 350;
						cboRaisonArret.setLayoutData(data);

						return parent;
					}
					
					protected void btnPressed(int buttonId) {
						// Button 0 returns the end date, the chosen reason and TRUE. Any other
						// button returns an array holding only FALSE at index 2, so the caller
						// must test index 2 before reading the others.
						if(buttonId == 0) {
							setReturnedValue(new Object [] {txtDateFinInscription.getDate(), (CODE_RAISON_FIN) cboRaisonArret.getData(String.valueOf(cboRaisonArret.getSelectionIndex())), Boolean.TRUE});
						}
						else {
							Object [] os = new Object[3];
							os[2] = Boolean.FALSE;
							setReturnedValue(os);
						}
					}
				};
			  msg.setImageType(3);
				msg.open();
				// Index 0 is a LocalDate and is converted to a Calendar for cesserInscription.
				Object [] rep = (Object[]) msg.getReturnedValue();
				if((Boolean) rep[2]) {
					cesserInscription(null, (CODE_RAISON_FIN) rep[1], ((LocalDate) rep[0]).toCalendar());
				}
			}
		});

		cmdModifRepres.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				modifRepres(null);
			}
		});

		cmdSupprimerRepres.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				supprimerRepres(null);
			}
		});

		cmdModifierResident.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				modifierResident(null);
			}
		});

		cmdSupprimerResident.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				supprimerResident(null);
			}
		});

		cmdAjouterLieuSuivi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				// Shows an error window instead when no follow-up location is set. This handler
				// assumes currentPatient is not null.
				if(currentPatient.getDepartmentFacturation() == null) {
					List<String> s = new ArrayList<String>();
					s.add("Lieu de suivi absent.");
					showErrorWindow(s);
				} else {
					ajouterLieuSuivi(null);
				}
			}
		});

		cmdModifierLieuSuivi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(currentPatient.getDepartmentFacturation() == null) {
					List<String> s = new ArrayList<String>();
					s.add("Lieu de suivi absent.");
					showErrorWindow(s);
				} else {
					modifierLieuSuivi(null);
				}
			}
		});

		cmdSupprimerLieuSuivi.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				supprimerLieuSuivi(null);
			}
		});

		cmdSendModVuln.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				System.out.println("cmdSendModVuln"); //$NON-NLS-1$
				sendModVuln(null);
			}
		});

		cmbStatusInscription.addSelectionListener(modifCombo);
		// Stores the selected index as the patient's registration status.
		cmbStatusInscription.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				if(currentPatient != null)
					currentPatient.setIsInscritGMF(new Integer(cmbStatusInscription.getSelectionIndex()));
			}
		});
		cmdSavePatientAdvance.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				doSavePatient();
			}
		});

		// Called after all widgets exist, because it reads their controls.
		setTabulationList();

/******************* controles pour le suivi de patient ****************************************/
		FormData data = new FormData();
		// Follow-up location block, anchored in the right half of the form, from 50 to 100 percent
		// of the width.
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(50);
		lblFollowUpLocationLieu.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFollowUpLocationLieu.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(55);
		btnSearchDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFollowUpLocationLieu.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(55, 1);
		data.right = new FormAttachment(65);
		btnDelDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(65, 2 );
		data.right = new FormAttachment(80);
		lblFollowUpLocationDate.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblFollowUpLocationDate.getControl());
		data.left = new FormAttachment(65, 2 );
		data.right = new FormAttachment(80);
		txtFollowUpLocationDate.setLayoutData(data);
	
		data = new FormData();
		// The negative offset pulls the department name up 3 pixels so it sits just under the
		// search button.
		data.top = new FormAttachment(btnSearchDepartment.getControl(), -3);
		data.left = new FormAttachment(50);
		data.right = new FormAttachment(80);
		lblTextDepartment.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblFollowUpLocationDate.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(80, 2);
		data.right = new FormAttachment(100);
		cmdAjouterLieuSuivi.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmdAjouterLieuSuivi.getControl(), -3+LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(80, 2);
		data.right = new FormAttachment(100);
		cmdModifierLieuSuivi.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmdModifierLieuSuivi.getControl(), -3+LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(80, 2);
		data.right = new FormAttachment(100);
		cmdSupprimerLieuSuivi.setLayoutData(data);

/******************* controles pour la personne de contact/représentant ****************************************/
		data = new FormData();
		// Representative block on the left, from 0 to 30 percent, with its two action buttons
		// stacked between 30 and 48 percent.
		data.top = new FormAttachment(0, 5);
		data.left = new FormAttachment(0);
		lblRepresentant.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRepresentant.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(5);
		btnSearchRepresentant.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRepresentant.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(5, 1);
		data.right = new FormAttachment(15);
		btnDelRepresentant.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRepresentant.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(15, 2);
		data.right = new FormAttachment(30);
		cboType.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(btnSearchRepresentant.getControl(), -3);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(30);
		lblTextRepresentant.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblRepresentant.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30, 2);
		data.right = new FormAttachment(48);
		cmdModifRepres.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmdModifRepres.getControl(), -3+LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30, 2);
		data.right = new FormAttachment(48);
		cmdSupprimerRepres.setLayoutData(data);

/******************* controles pour le médecin en charge ********************************************/
		data = new FormData();
		// The resident block sits 10 pixels below the representative's last button and uses the
		// same column split.
		data.top = new FormAttachment(cmdSupprimerRepres.getControl(), 10);
		data.left = new FormAttachment(0);
		lblResident.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblResident.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(5);
		btnSearchResident.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblResident.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(5, 1);
		data.right = new FormAttachment(15);
		btnDelResident.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(btnSearchResident.getControl(), -3);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(30);
		lblTextResident.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblResident.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30, 2);
		data.right = new FormAttachment(48);
		cmdModifierResident.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmdModifierResident.getControl(), -3+LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(30, 2);
		data.right = new FormAttachment(48);
		cmdSupprimerResident.setLayoutData(data);
/************************** Liste des vulnerabilités ********************************************/
		data = new FormData();
		// The vulnerability table spans 0 to 80 percent with a fixed height of 80 pixels, and the
		// send button fills the width to its right.
		data.top = new FormAttachment(cmdSupprimerResident.getControl(), 5);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(80);
		lblTitreListViewer.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblTitreListViewer.getControl(), -1);
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(80);
		data.height = 80;
		listViewer.getTable().setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(lblTitreListViewer.getControl(), 2+LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(listViewer.getTable(), 5);
		data.right = new FormAttachment(100);
		cmdSendModVuln.setLayoutData(data);
		
/************************** ligne du parbas ********************************************/
		data = new FormData();
		// Status, registration date, end date, end reason and verification date share one row
		// under the table, bounded at 20, 40, 60, 80 and 100 percent.
		data.top = new FormAttachment(listViewer.getTable(), 5);
		data.left = new FormAttachment(0);
		lblStatusInscription.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatusInscription.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		cmbStatusInscription.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(listViewer.getTable(), 5);
		data.left = new FormAttachment(cmbStatusInscription, 5);
		lblDateInscription.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatusInscription.getControl());
		data.left = new FormAttachment(cmbStatusInscription, 5);
		data.right = new FormAttachment(40);
		txtDateInscription.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(listViewer.getTable(), 5);
		data.left = new FormAttachment(txtDateInscription, 5);
		lblDateFinInscription.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatusInscription.getControl());
		data.left = new FormAttachment(txtDateInscription, 5);
		data.right = new FormAttachment(60);
		txtDateFinInscription.setLayoutData(data);
		
		data = new FormData();
		data.top = new FormAttachment(listViewer.getTable(), 5);
		data.left = new FormAttachment(txtDateFinInscription, 5);
		lblRaisonArret.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatusInscription.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(txtDateFinInscription, 5);
		data.right = new FormAttachment(80);
		cboRaisonArret.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(listViewer.getTable(), 5);
		data.left = new FormAttachment(cboRaisonArret, 5);
		lblLastVerificationDateInscription.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblStatusInscription.getControl());
		data.left = new FormAttachment(cboRaisonArret, 5);
		data.right = new FormAttachment(100);
		txtLastVerificationDateInscription.setLayoutData(data);
	
		// Registration buttons fill two rows under the status combo, using the same percentage
		// columns, with the save button under the end-registration button.
		data = new FormData();
		data.top = new FormAttachment(cmbStatusInscription, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(0);
		data.right = new FormAttachment(20);
		cmdPreInscrire.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmbStatusInscription, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdPreInscrire.getControl(), 5);
		data.right = new FormAttachment(40);
		cmdConfirmPreInscr.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmdConfirmPreInscr.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdPreInscrire.getControl(), 5);
		data.right = new FormAttachment(40);
		cmdCancelPreInscr.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmbStatusInscription, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdConfirmPreInscr.getControl(), 5);
		data.right = new FormAttachment(60);
		cmdInscrire.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmdInscrire.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdConfirmPreInscr.getControl(), 5);
		data.right = new FormAttachment(60);
		cmdChangeDate.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmbStatusInscription, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdInscrire.getControl(), 5);
		data.right = new FormAttachment(80);
		cmdSupprimerInscr.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmbStatusInscription, LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdSupprimerInscr.getControl(), 5);
		data.right = new FormAttachment(100);
		cmdCesserInscription.setLayoutData(data);
	
		data = new FormData();
		data.top = new FormAttachment(cmdCesserInscription.getControl(), LibPlugin.getAjustedPosition());
		data.left = new FormAttachment(cmdSupprimerInscr.getControl(), 5);
		data.right = new FormAttachment(100);
		cmdSavePatientAdvance.setLayoutData(data);

		// Applies the toolkit's colours to this composite after all its children exist.
		toolkit.adapt(this);
	}

	/** get list of disability from database **/
	static List<DisabilityCode> getListDisabilityCode() {
		// Loaded from the DAO on the first call and sorted in place; later calls return the same
		// list object, which all instances share.
		if(lstDisabilityCode == null) {
			lstDisabilityCode = BaseDisabilityCodeDAO.getInstance().getLstDisabilityCode();
			Collections.sort(lstDisabilityCode, compDis);
		}
		return lstDisabilityCode;
	}

	/** retourne une DisabilityCode à partir d'une string **/
	static DisabilityCode finDisabilityCode(String code) {
		DisabilityCode d = null;
		List<DisabilityCode> list = getListDisabilityCode();
		// Only two-character codes are looked up; null or any other length gives null.
		if(code != null && code.length() == 2) {
			// A probe is filled in so it can be compared against the sorted list with compDis.
			DisabilityCode probe = new DisabilityCode();
			probe.setCode(DisabilityCode.getCode5chifres(code));
			// binarySearch returns a negative value when no element compares equal, and null is
			// returned in that case.
			int i = Collections.binarySearch(list, probe, compDis);
			if(i > -1) {
				d = list.get(i);
			}
		}
		return d;
	}

	/** ajoute les TODO à la liste input **/
	void setTodoInput() {
		List<TODO> lst = new ArrayList<TODO>();
		for(TODO todo : TODO.values()) {
			lst.add(todo);
		}
		// Requires comboCellEditorTodo, which is created with the ACTION column.
		comboCellEditorTodo.setInput(new WritableList(lst, TODO.class));
	}
	
	/** ajoute la liste des DisabilityCode à l'input **/
	void setDisabilityInput() {
		// Gives the VULN editor the shared, sorted code list.
		comboCellEditorVuln.setInput(new WritableList(getListDisabilityCode(), DisabilityCode.class));
	}

	/** ajoute la liste des vulnerabilités à l'input **/
	void setVulnerabiliteInput(List<ListVulnerabilites> lst) {
		// Wraps the given rows in a WritableList; the content provider returns them as table
		// elements.
		listViewer.setInput(new WritableList(lst, ListVulnerabilites.class));
	}

	/** retourne une liste de ListVulnerabilités modifiée par l'utilisateur **/
	protected List<ListVulnerabilites> getModifiedVuln() {
		// Collects the rows whose action is not S_O. A row without a date gets the current time,
		// and that date is stored on the row itself as well as showing in the result.
		List<ListVulnerabilites> lstModified = new ArrayList<ListVulnerabilites>();
		WritableList input = (WritableList)listViewer.getInput();
		for(Iterator<ListVulnerabilites> iterator = input.iterator(); iterator.hasNext();) {
			ListVulnerabilites vuln = iterator.next();
			if(!vuln.toDo.equals(TODO.S_O)) {
				if(vuln.date == null) // attention quand même
					vuln.setDate(Calendar.getInstance());
				lstModified.add(vuln);
			}
		}
		return lstModified;
	}

	/** attribu à la bonne position le disabilityCode d** par l'utilisateur **/
	protected void setModifiedDisability(DisabilityCode d, int position) {
		// Positions 1, 2 and 3 select one of the patient's three disability slots; any other
		// position changes nothing but still marks the patient dirty. A slot's date is set to now
		// only when it has none, so an existing date is kept.
		switch(position) {
		case 1 :
			currentPatient.setDisabilityCode(d);
			if(currentPatient.getDisabilityDate() == null)
				currentPatient.setDisabilityDate(Calendar.getInstance());
			break;
		case 2 :
			currentPatient.setDisabilityCode2(d);
			if(currentPatient.getDisabilityDate2Calendar() == null)
				currentPatient.setDisabilityDate2Calendar(Calendar.getInstance());
			break;
		case 3 :
			currentPatient.setDisabilityCode3(d);
			if(currentPatient.getDisabilityDate3Calendar() == null)
				currentPatient.setDisabilityDate3Calendar(Calendar.getInstance());
			break;
		default : 
			break;
		}
		setPatientDirty(true, false);
	}

	/** attribue à la bonne position la date d'une vulnérabilité **/
	protected void setModifiedDisabilityDate(Calendar c, int position) {
		// Same position mapping as setModifiedDisability; the Calendar, null included, is passed
		// to the slot unchanged.
		switch(position) {
		case 1 :
			currentPatient.setDisabilityDate(c);
			break;
		case 2 :
			currentPatient.setDisabilityDate2Calendar(c);
			break;
		case 3 :
			currentPatient.setDisabilityDate3Calendar(c);
			break;
		default : 
			break;
		}
		setPatientDirty(true, false);
	}

	/** liste des vulnerabilité disabilité **/
	protected class ListVulnerabilites {
		/**
		 * Slot number matching the positions used by setModifiedDisability; it is fixed for the
		 * life of the row.
		 */
		final int position;
		DisabilityCode disCode;
		Calendar date;
		/**
		 * Values captured at construction, kept apart from the editable disCode and date.
		 */
		DisabilityCode prevDisCode;
		Calendar prevDate;
		TODO toDo; //ajouter modifier supprimer

		/**
		 * The code must not be null, since its code and description are copied into a new
		 * prevDisCode. prevDate keeps the Calendar object passed in, and setDate later replaces
		 * date without touching it.
		 */
		ListVulnerabilites(int pos, DisabilityCode c, Calendar d, TODO t) { //ajouter modifier supprimer
			this.position = pos;
			this.disCode = c;
			this.date = d;
			this.prevDisCode = new DisabilityCode(null, c.getCode(), c.getDescription());
			this.prevDate = d;
			this.toDo = t;
		}
		public final void setDisCode(DisabilityCode c) {
			this.disCode = c;
		}
		public final void setDate(Calendar date) {
			this.date = date;
		}
		public final void setToDo(TODO t) {
			this.toDo = t;
		}
	}

	/** gestion des colonnes */
	private void createColumns(TableViewer viewer) {
		// Column 0 (POS) gets no editing support, so the slot number cannot be edited. Columns 1
		// to 3 each get a ListEditingSupport keyed by their index, and the widths are in pixels.
		String[] titles = { "POS", "VULN", "DATE", "ACTION" };
		int[] bounds = { 27, 320, 80, 100 };
		for (int i = 0; i < titles.length; i++) {
			TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
			column.getColumn().setText(titles[i]);
			column.getColumn().setWidth(bounds[i]);
			column.getColumn().setResizable(true);
			column.getColumn().setMoveable(false);
			if(i != 0)
				column.setEditingSupport(new ListEditingSupport(viewer, i));
		}
		Table table = viewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	}

	/** affichage des colonnes de la liste des vulnérabilités **/
	public class MessageTypeLabelProvider implements ITableLabelProvider {
		/**
		 * No column shows an image.
		 */
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}
		/**
		 * Column 1 needs a non-null disCode. An index above 3 throws, since only four columns are
		 * created.
		 */
		public String getColumnText(Object element, int columnIndex) {
			ListVulnerabilites vuln = (ListVulnerabilites) element;
			switch(columnIndex) {
			case 0 :
				return String.valueOf(vuln.position);
			case 1 : //!vulnerabilité
				DisabilityCode n = vuln.disCode;
				return n.getCode2chifres() + ": " + n.getDescription();
			case 2 : //! date
				return DateUtil.dtoc(vuln.date);
			case 3 : //! action
				return vuln.toDo.getToDo();
			default :
				throw new RuntimeException("Should not happen");
			}
		}
		public void addListener(ILabelProviderListener listener) {
		}
		/**
		 * Disposal of the viewer's label provider is used to stop an active job: the job is marked
		 * inactive, finished with OK, then flagged as cancelled.
		 */
		public void dispose() {
			if(job != null && job.isActive()) {
				job.setActive(false);
				job.done(Status.OK_STATUS);
				job.cancelJob();
			}
		}
		/**
		 * No label depends on an element property, so property changes never force a relabel.
		 */
		public boolean isLabelProperty(Object element, String property) {
			return false;
		}
		public void removeListener(ILabelProviderListener listener) {
		}
	}

	/** Message editing support class */
	protected class ListEditingSupport extends EditingSupport {
		/**
		 * One editor per column, chosen by index in the constructor.
		 */
		private final CellEditor editor;
		private final int column;
		public ListEditingSupport(ColumnViewer viewer, int column) {
			super(viewer);
			this.column = column;
			// Columns 1 and 3 also publish their editors into the outer fields so their input can
			// be set later; column 2 uses DateTextCellEditor.
			switch(column) {
			case 1 : //! VULN
				comboCellEditorVuln = createComboBoxViewerCellEditorVULN(viewer);
				editor = comboCellEditorVuln;
				break;
			case 2 : //!DATE
				editor = new DateTextCellEditor(((TableViewer) viewer).getTable());
				break;
			case 3 : //! ACTION
				comboCellEditorTodo = createComboBoxViewerCellEditorTODO(viewer);
				editor = comboCellEditorTodo;
				break;
			default :
				// Not reached for the columns createColumns builds, which are 1 to 3.
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				break;
			}
		}
		private ComboBoxViewerCellEditor createComboBoxViewerCellEditorVULN(ColumnViewer viewer) { //!VULN
			// Non-editable combo listing DisabilityCode entries as two-digit code and description;
			// its input comes from setDisabilityInput.
			ComboBoxViewerCellEditor cboViewer = new ComboBoxViewerCellEditor(((TableViewer) viewer).getTable());
			ObservableListContentProvider olc =  new ObservableListContentProvider() {
				public Object[] getElements(Object inputElement) {
					List e = (List) inputElement;
					return e.toArray();
				}
			};
			cboViewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					DisabilityCode n = (DisabilityCode) element;
					return n.getCode2chifres() + ": " + n.getDescription();
				}
			});
			cboViewer.setContenProvider(olc);
			((CCombo)cboViewer.getControl()).setEditable(false);
			return cboViewer;
		}
		private ComboBoxViewerCellEditor createComboBoxViewerCellEditorTODO(ColumnViewer viewer) { //!ACTION
			ComboBoxViewerCellEditor cboViewer = new ComboBoxViewerCellEditor(((TableViewer) viewer).getTable());
			ObservableListContentProvider olc =  new ObservableListContentProvider() {
				public Object[] getElements(Object inputElement) {
					List e = (List) inputElement;
					return e.toArray();
				}
			};
			cboViewer.setLabelProvider(new LabelProvider() {
				public String getText(Object element) {
					TODO n = (TODO) element;
					return n.getToDo();
				}
			});
			cboViewer.setContenProvider(olc);
			((CCombo)cboViewer.getControl()).setEditable(false);	
			return cboViewer;
		}
		/**
		 * Every cell with an editor can be edited, including cells in rows whose action is S_O.
		 */
		protected boolean canEdit(Object element) {
			return true;
		}
		protected CellEditor getCellEditor(Object element) {
			return editor;
		}
		/**
		 * The date is handed to the text editor as a formatted string and parsed back in setValue.
		 */
		protected Object getValue(Object element) {
			ListVulnerabilites vuln = (ListVulnerabilites) element;
			switch(column) {
			case 0 :
				return String.valueOf(vuln.position);
			case 1 : //!vulnerabilité
				return vuln.disCode;
			case 2 : //! date
				return DateUtil.dtoc(vuln.date);
			case 3 : //! action
				return vuln.toDo;
			default : 
				break;
			}
			return null;
		}
		/**
		 * Each branch writes only when the value really changed. A change then updates the row and
		 * refreshes the table, so the labels and the row colour are redrawn.
		 */
		protected void setValue(Object element, Object value) {
			ListVulnerabilites vuln = (ListVulnerabilites) element;
			boolean modified = false;
			switch(column) {
			case 1 : //! vulnerabilité
				DisabilityCode d = (DisabilityCode) value;
				// A VULN change updates the row and the matching patient slot, which marks the
				// patient dirty; a null selection is not expected here.
				if(!d.equals(vuln.disCode)) {
					vuln.setDisCode(d);
					setModifiedDisability(d, vuln.position);
					modified = true;
				}
				break;
			case 2 : //!date
				System.out.println("date1=" + value); //$NON-NLS-1$
				String s = (String)value;
				// The edited text is parsed with DateUtil.ctod and compared on year, month and day
				// only. Entering the same day again is not a change, even if the stored time
				// differs, while a null on just one side is a change.
				Calendar c = DateUtil.ctod(s);
				Calendar cc = vuln.date;
                                if((c == null && cc != null) || (c != null && cc == null) || (c != null && cc != null 
                                        && (c.get(Calendar.YEAR) != cc.get(Calendar.YEAR) 
                        		|| c.get(Calendar.MONTH) != cc.get(Calendar.MONTH) 
                        		|| c.get(Calendar.DAY_OF_MONTH) != cc.get(Calendar.DAY_OF_MONTH)
                                        )
                                        )
                                    ) {
                                	vuln.setDate(c);
                                	// The new date goes into the patient slot for this row's
                                	// position.
                                	setModifiedDisabilityDate(vuln.date, vuln.position);
                                	modified = true;
                                }
				break;
			case 3 : //!action
				// An action change stays on the row and does not touch the patient here.
				TODO t = (TODO) value;
				if(!t.equals(vuln.toDo)) {
					vuln.setToDo(t);
					modified = true;
				}
				break;
			default :
				break;
			}
			if(modified) {
				getViewer().update(vuln, null);
				getViewer().refresh();
			}
		}
	}

	/** gestion cellEditor Date texte **/
	protected static class DateTextCellEditor extends TextCellEditor {

		static String dateIdem = ""; //$NON-NLS-1$

		/**
		 * Limits input to 10 characters, the length of a year-month-day date. TextChangeListener
		 * adds letter shortcuts and short-date completion, the field auto-traverses when full, and
		 * it is highlighted while focused.
		 */
		public DateTextCellEditor(Composite parent) {
			super(parent);
			TextChangeListener list = new TextChangeListener();
			this.getControl().addListener(SWT.Verify, list);
			this.getControl().addListener(SWT.KeyDown, list);
			this.getControl().addListener(SWT.FocusIn, list);
			this.getControl().addListener(SWT.FocusOut, list);
			this.getControl().addListener(SWT.Traverse, list);
			((Text) this.getControl()).setTextLimit(10);
			((Text) this.getControl()).addModifyListener(AutoTabNextModifyListener.getInstance());
			((Text) this.getControl()).addFocusListener(new SelectAllText());
		}

		/**
		 * One listener serves several event types. Verify filters characters, KeyDown applies
		 * letter shortcuts and Traverse completes short input; FocusIn and FocusOut are registered
		 * but match no branch.
		 */
		protected class TextChangeListener implements Listener {
			public void handleEvent(Event event) {
				if(event.type == SWT.Verify) {
					// The typed character is upper-cased before it is tested.
					char eventChar = String.valueOf(event.character).toUpperCase().charAt(0);
					// Digits, '-', backspace, delete and the NUL character, which SWT sends when
					// text is set by code, are let through. Letters are rejected, so a shortcut
					// key never lands in the field.
					if((eventChar >= '0' && eventChar <= '9') || eventChar == "-".toCharArray()[0] || eventChar == SWT.BS || eventChar == SWT.DEL || eventChar == '\00') { //$NON-NLS-1$
						// do nothing, allow
					}
					else {
						event.doit = false;
					}
				}
				else if (event.type == SWT.KeyDown) {
					char eventChar = String.valueOf(event.character).toUpperCase().charAt(0);
					boolean doSetText = true;
					// The shortcut base date is the field's current date when it parses, otherwise
					// today.
					LocalDate dateToPut = LocalDate.today();

					String theText = ((Text) getControl()).getText();
					if (Vfp.isDate(theText, true)) {
						String [] tempText = theText.split("-"); //$NON-NLS-1$
						// Built from the three dash-separated fields of the current text.
						dateToPut = LocalDate.from(Integer.parseInt(tempText[2]), Integer.parseInt(tempText[1]), Integer.parseInt(tempText[0]));
					}
					switch (eventChar) {
						case 'A' : //$NON-NLS-1$
						case 'a' : //$NON-NLS-1$
							dateToPut = dateToPut.plusDay(-7);			
							break;
						case 'D' : //$NON-NLS-1$ 	date du clavier déjà saisie
						case 'd' : //$NON-NLS-1$
							break;
						case 'H' : //$NON-NLS-1$
						case 'h' : //$NON-NLS-1$
							dateToPut = dateToPut.withDay(dateToPut.getMonthEnd());
							break;
						case 'I' : //$NON-NLS-1$
						case 'i' : //$NON-NLS-1$
							// Used only when the remembered value is a LocalDate.
							if (DateText.dateIdem != null && DateText.dateIdem instanceof LocalDate)
								dateToPut = (LocalDate) DateText.dateIdem;
							break;
						case 'M' : //$NON-NLS-1$
						case 'm' : //$NON-NLS-1$
							dateToPut = dateToPut.withDay(1);
							break;
						case 'Q' : //$NON-NLS-1$
						case 'q' : //$NON-NLS-1$
							dateToPut = dateToPut.plusMonth(-1);		
							break;
						case 'S' : //$NON-NLS-1$
						case 's' : //$NON-NLS-1$
							dateToPut = dateToPut.plusDay(7);     
							break;
						case 'T' : //$NON-NLS-1$
						case 't' : //$NON-NLS-1$
							dateToPut = LocalDate.today();   		
							break;
						case 'W' : //$NON-NLS-1$
						case 'w' : //$NON-NLS-1$
							dateToPut = dateToPut.plusMonth(1);
							break;
						case 'X' : //$NON-NLS-1$
						case 'x' : //$NON-NLS-1$
							dateToPut = dateToPut.plusDay(1);
							break;
						case 'Z' : //$NON-NLS-1$
						case 'z' : //$NON-NLS-1$
							dateToPut = dateToPut.plusDay(-1); 	
							break;
						default :
							doSetText = false;
					}
					if (doSetText) {
						((Text) event.widget).setText(dateToPut.getYear() + "-" + addZero(String.valueOf(dateToPut.getMonth())) + "-" + addZero(String.valueOf(dateToPut.getDay()))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						DateText.dateIdem = dateToPut;
					}
				}
				else if(event.type == SWT.Traverse) { //31
					// Completes text that is not empty but shorter than 10 characters, once
					// everything but digits is removed.
					if(((Text) event.widget).getText().trim().length() > 0 && ((Text) event.widget).getText().trim().length() < 10) {
						// DateText.defaultDate supplies the year and month used for completion.
						Calendar dateToPut = DateText.defaultDate.toCalendar();
						
						String s = ((Text) event.widget).getText().trim();
						s = s.replaceAll("[^0-9]", ""); //$NON-NLS-1$ //$NON-NLS-2$
										
						// One or two digits are a day: "5" becomes the default year and month
						// followed by "-05".
						if(s.length() <= 2) {
							//ajout le mois et l'année courant
							s =    StringUtils.leftPad(String.valueOf(dateToPut.get(Calendar.YEAR)), 4, '0') + "-" //$NON-NLS-1$
								 	+ StringUtils.leftPad(String.valueOf(dateToPut.get(Calendar.MONTH) + 1), 2, '0') + "-" //$NON-NLS-1$
								 	+ StringUtils.leftPad(s, 2, '0');
							((Text) event.widget).setText(s);
						}
						// Three or four digits are a month and a day: "312" is padded to "0312"
						// and becomes the default year followed by "-03-12". After the branch
						// above, s is already longer than four characters, so both branches never
						// run together.
						if(s.length() <= 4) {
							if(s.length() == 3)
								s = "0" + s; //$NON-NLS-1$
							// ajoute l'année courant
							s = s.substring(0, 2) + "-" + s.substring(2, 4); //$NON-NLS-1$
							((Text) event.widget).setText(StringUtils.leftPad(String.valueOf(dateToPut.get(Calendar.YEAR)), 4, '0') + "-" + StringUtils.leftPad(s, 4, '0')); //$NON-NLS-1$
						}
						DateText.dateIdem = LocalDate.fromCalendar(Vfp.ctod(((Text) event.widget).getText().trim()));
					}
				}
			}
		}
		/**
		 * Left-pads a single character with "0": "7" gives "07", and "12" is returned as is.
		 */
		protected String addZero(String jour) {
			if(jour.length() < 2) {
				jour = "0" + jour; //$NON-NLS-1$
			}
			return jour;
		}
	}

	protected static class SelectAllText extends FocusAdapter {
		/**
		 * Selects the whole text and tints the background on focus. On focus loss the selection is
		 * cleared and the background set back to white.
		 */
		public void focusGained(FocusEvent e) {
			((Text) e.getSource()).selectAll();
			((Text) e.getSource()).setBackground(LibPlugin.getDefault().getColor(new RGB(196, 255, 255)));
		}
		public void focusLost(FocusEvent e) {
			((Text) e.getSource()).setSelection(0);
			((Text) e.getSource()).setBackground(LibPlugin.white);
		}
	}

	/** lorsqu'il y a assez de caractères pour la largeur du widget suivant passe au controle suivant dans la page **/
	protected static class AutoTabNextModifyListener implements ModifyListener {

		/**
		 * Holds no state, so one shared instance serves every text field.
		 */
		private final static AutoTabNextModifyListener instance = new AutoTabNextModifyListener();

		public static AutoTabNextModifyListener getInstance() {
			return instance;
		}

		public void modifyText(ModifyEvent e) {
			Text t = (Text)e.getSource();
			// Acts only on fields whose text limit is below Text.LIMIT.
			if(t.getTextLimit() < Text.LIMIT) {
				// Fires when the trimmed text fills the limit and the caret sits at its end, for
				// example on the tenth character of a date in a limit-10 field.
				if(t.getText().trim().length() == t.getTextLimit() && t.getCaretPosition() == t.getTextLimit()) {
					Event ev = new Event();
					// A synthetic Traverse event with key code 9, the tab character, is sent to
					// the field's own listeners.
					ev.keyCode = 9;
					t.notifyListeners(SWT.Traverse, ev);
				}
			}
		}

	}

	/** recréer la tabulationList pour traverser la page **/
	private void setTabulationList() {
		// Only these controls take part in Tab traversal inside this composite, in this order; the
		// registration buttons and the other fields are left out.
		List<Control> listTabControls = new ArrayList<Control>();
		listTabControls.add(btnSearchDepartment.getControl());
		listTabControls.add(btnDelDepartment.getControl());
		listTabControls.add(txtFollowUpLocationDate.getControl());
		listTabControls.add(btnSearchRepresentant.getControl());
		listTabControls.add(btnDelRepresentant.getControl());
		listTabControls.add(cboType);
		listTabControls.add(listViewer.getTable());

		Control[] list = new Control[listTabControls.size()];
		int i = 0;
		for(Control control : listTabControls) {
			list[i] = control;
			i++;
		}
		setTabList(list);
	}
	
	/**
	 * Logic part
	 */
	
	/** show schort message on main window target **/
	protected void showInfoWindow(String texte, final boolean doAsync) {
		List<String> s = new ArrayList<String>();
		s.add(texte);
		showInfoWindow(s, doAsync);
	}
	
	/** show schort message on main window target **/
	protected void showInfoWindow(List<String> texte, final boolean doAsync) {
		// Copied into a final array so the Runnable can read it. Asynchronous calls return at
		// once, while synchronous ones wait until the window is created.
		final String [] ret = new String [texte.size()];
		for (int j = 0; j < texte.size(); j++) {
			ret[j] = texte.get(j);
		}
		
		if(doAsync) {
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {
					new InfoWindow(Display.getDefault(), ret, 4000, LibPlugin.fontNormal);
				}
			});
		} else {
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					new InfoWindow(Display.getDefault(), ret, 4000, LibPlugin.fontNormal);
				}
			});
		}
	}

	/** show error dialog **/
	protected void showErrorWindow(String texte) {
		List<String> s = new ArrayList<String>();
		s.add(texte);
		showErrorWindow(s);
	}
	
	/** show error dialog **/
	protected void showErrorWindow(final List<String> texte) {
		// Runs through syncExec on the default display, so it can be called from a background job.
		// The lines are joined with newlines into one error dialog.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				StringBuffer sb = new StringBuffer();
				for(String s : texte) {
					sb.append(s).append("\n");
				}
				MessageDialog.openError(getShell(), "B2B RAMQ", sb.toString());
			}
		});
	}

	// methode pour implémenter de manière externe les événements de la classe

	protected abstract void preInscription();

	/**
	 * Handlers in this class call it with a null question list.
	 */
	protected abstract void confirmPreInscription(ArrayOfquest quest);

	protected abstract void cancelPreInscription(ArrayOfquest quest);

	protected abstract void inscription();

	protected abstract void changeDate(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void supprimerInscription(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	/**
	 * Receives the reason and the end date chosen in the end-of-registration dialog.
	 */
	protected abstract void cesserInscription(ca.qc.gouv.ramq.modif.ArrayOfquest quest, CODE_RAISON_FIN raison, Calendar dateFin);

	protected abstract void modifRepres(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void supprimerRepres(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void modifierResident(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void supprimerResident(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void ajouterLieuSuivi(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void modifierLieuSuivi(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void supprimerLieuSuivi(ca.qc.gouv.ramq.modif.ArrayOfquest quest);
	
	protected abstract void sendModVuln(ca.qc.gouv.ramq.modif.ArrayOfquest quest);

	protected abstract void btnSearchDepartmentSelected();
	
	protected abstract void btnSearchRepresentantSelected();
	
	protected abstract void btnSearchResidentSelected();

	protected abstract void btnDelDepartmentSelected();
	
	protected abstract void btnDelRepresentantSelected();
	
	protected abstract void btnDelResidentSelected();

	protected abstract void openDepartment();
	
	protected abstract void openRepresentant();
	
	protected abstract void openResident();

	/**
	 * Every call in this class passes true for dirty and false for fromUser, including edits typed
	 * or clicked by the user.
	 */
	protected abstract void setPatientDirty(boolean dirty, boolean fromUser);

	protected abstract Integer getCboType();

	protected abstract void setCboType(Integer i);
	
	public abstract void showCurrentPatient();
	
	public abstract void doSavePatient();
	
	public abstract boolean validPatient();

	public abstract String getErrors();

	/**
	 * Base for subclass background work: run checks the monitor once, calls jobToDo and reports
	 * OK. Cancelling through cancelJob only sets a flag that jobToDo must poll with isCancel.
	 */
	protected abstract class JobInterne extends Job {
		protected boolean cancel = false;
		/**
		 * Set to false by the label provider's dispose, so a job that has already been stopped is
		 * not stopped again.
		 */
		protected boolean active = true;
		protected JobInterne(String jobTitle) {
			super(jobTitle);
			this.setPriority(Job.SHORT);
		}
		protected IStatus run(IProgressMonitor monitor) {
			// A job whose monitor is already cancelled returns CANCEL_STATUS without calling
			// jobToDo.
			if (monitor.isCanceled()) {
				cancelJob();
				return Status.CANCEL_STATUS;
			}
			// The int returned by jobToDo is not used.
			jobToDo();
			monitor.done();
			return Status.OK_STATUS;
		}
		protected abstract int jobToDo();
		/**
		 * Sets the flag only; the running work continues until jobToDo checks isCancel.
		 */
		public void cancelJob() {
			this.setCancel(true);
		}
		public final boolean isCancel() {
			return cancel;
		}
		public final void setCancel(boolean cancel) {
			this.cancel = cancel;
		}
		public final boolean isActive() {
			return active;
		}
		public final void setActive(boolean active) {
			this.active = active;
		}
	}
}
