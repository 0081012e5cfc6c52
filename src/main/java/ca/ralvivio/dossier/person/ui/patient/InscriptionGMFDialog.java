/*
 * Shows a modal GMF enrolment form for one patient and offers different actions depending on the
 * patient's enrolment status: enrol for status 0; confirm, cancel or regenerate for status 1;
 * unenrol or modify for status 2. The constructor builds the controls for that status, fills them
 * from the Patient record, opens the window and waits until it closes. Each action button stores
 * an action tag in szButton and then calls a handler. The handler runs validInfo, which reads the
 * same controls and uses the tag to pick extra rules, and shows the collected messages in a
 * warning box when a check fails. The enrolment and modification handlers then build request
 * objects from the control values, using parallel lookup arrays to turn combo indexes into codes.
 */
package ca.ralvivio.dossier.person.ui.patient;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.commonsLang.MyNumberUtils;
import ca.ralvivio.controls.form.FormCombo;
import ca.ralvivio.controls.form.FormMaskedText;
import ca.ralvivio.dossier.gmf.GmfPlugin;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.person.ui.Messages;
import ca.ralvivio.ofys.ui.controls.MyMaskedText;
import ca.ralvivio.ofys.ui.controls.calendarcombo.MyCalendarText;
import ca.ralvivio.ofys.ui.controls.form.FormGroup;
import ca.ralvivio.ofys.ui.controls.form.FormRadio;
import ca.ralvivio.ofys.ui.controls.form.MyButton;
import ca.ralvivio.ofys.ui.controls.form.MyLabel;
import ca.ralvivio.ofys.ui.library.UI;
import ca.ralvivio.util1.date.LocalDate;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.tempuri.form_gmf.Forml_inscr_gmf;
import org.tempuri.form_gmf.Lieu_suivi_habtl;
import org.tempuri.form_gmf.Pers_assu;
import org.tempuri.form_gmf.Pers_repre;
import org.tempuri.form_gmf.Profi_cod_situ_vuln_ben;
import org.tempuri.form_gmf.types.Forml_inscr_gmfNo_cla_dispType;
import org.tempuri.form_gmf.types.Pers_assuCod_langType;
import org.tempuri.form_gmf.types.Pers_assuCod_sexeType;
import org.tempuri.form_gmf.types.Pers_repreCod_sta_repreType;
import org.tempuri.modif_inscr_gmf.Dat_pris_efet_inscr;
import org.tempuri.modif_inscr_gmf.Modif_inscr_gmf;

/**
 * An instance lives only as long as its dialog. Its fields are the controls of the current shell
 * plus the patient, the chosen action and the last validation result. reloadShell reassigns every
 * control field, so any reference to a control taken before a reload points to a widget that has
 * already been disposed.
 */
public class InscriptionGMFDialog {
	/**
	 * Every caption and message is read once, when the class loads, from the Messages bundle. The
	 * keys use an InscriptionGMFDialog prefix, a BasePatientControl or Gmf prefix, or no prefix at
	 * all, and each string is resolved under exactly the key written here.
	 */
	private static final String NUMERO_DASSURANCE_MALADIE = Messages.getString("InscriptionGMFDialog.NUMERO_DASSURANCE_MALADIE"); 
	private static final String DU_PARENT = Messages.getString("InscriptionGMFDialog.DU_PARENT"); 
	private static final String EST_OBLIGATOIRE = Messages.getString("InscriptionGMFDialog.EST_OBLIGATOIRE"); 
	private static final String VOTRE_MOT_DE_PASSE_MIS_A_JOUR = Messages.getString("InscriptionGMFDialog.VOTRE_MOT_DE_PASSE_MIS_A_JOUR"); 
	private static final String VEUILLEZ_REESSAYER_LINSCRIPTION = Messages.getString("InscriptionGMFDialog.VEUILLEZ_REESSAYER_LINSCRIPTION"); 
	private static final String MOT_DE_PASSE_INVALIDE = Messages.getString("InscriptionGMFDialog.MOT_DE_PASSE_INVALIDE"); 
	private static final String MOT_DE_PASSE_INVALIDE_INSCRIPTION = Messages.getString("InscriptionGMFDialog.MOT_DE_PASSE_INVALIDE_INSCRIPTION"); 
	private static final String CONTACTER_RAMQ = Messages.getString("InscriptionGMFDialog.CONTACTER_RAMQ"); 
	private static final String REGENERATION_FORMULAIRE_DINSCRIPTION_ECHOUEE = Messages.getString("InscriptionGMFDialog.REGENERATION_FORMULAIRE_DINSCRIPTION_ECHOUEE"); 
	/**
	 * AUCUN heads the representative-type list and the three vulnerability combos, while AUCUNE
	 * heads the modification-type and reason lists. In each of these lists the word marks index 0,
	 * which the code treats as "nothing chosen".
	 */
	private static final String AUCUN = Messages.getString("InscriptionGMFDialog.AUCUN"); 
	private static final String TITULAIRE_AUTORITE_PARENTALE = Messages.getString("InscriptionGMFDialog.TITULAIRE_AUTORITE_PARENTALE"); 
	private static final String TUTEUR = Messages.getString("InscriptionGMFDialog.TUTEUR"); 
	private static final String MANDATAIRE = Messages.getString("InscriptionGMFDialog.MANDATAIRE"); 
	private static final String CURATEUR = Messages.getString("InscriptionGMFDialog.CURATEUR"); 
	/**
	 * These fourteen labels fill items 1 to 14 of each vulnerability combo, in this order, after
	 * the none item. Their position in the combo is what links each label to its two-digit code.
	 */
	private static final String PSYCHOSES = Messages.getString("InscriptionGMFDialog.PSYCHOSES"); 
	private static final String MALADIES_PULMONAIRES_OBSTRUCTIVES_CHRONIQUES = Messages.getString("InscriptionGMFDialog.MALADIES_PULMONAIRES_OBSTRUCTIVES_CHRONIQUES"); 
	private static final String MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS = Messages.getString("InscriptionGMFDialog.MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS"); 
	private static final String CANCER = Messages.getString("InscriptionGMFDialog.CANCER"); 
	private static final String DIABETE = Messages.getString("InscriptionGMFDialog.DIABETE"); 
	private static final String SEVRAGE_DROGUES_DURES_TOXICOMANIE = Messages.getString("InscriptionGMFDialog.SEVRAGE_DROGUES_DURES_TOXICOMANIE"); 
	private static final String VIHSIDA = Messages.getString("InscriptionGMFDialog.VIHSIDA"); 
	private static final String MALADIES_DEGENERATIVES_SYSTEME_NERVEUX_CENTRAL = Messages.getString("InscriptionGMFDialog.MALADIES_DEGENERATIVES_SYSTEME_NERVEUX_CENTRAL"); 
	private static final String MALADIES_INFLAMMATOIRES_CHRONIQUES = Messages.getString("InscriptionGMFDialog.MALADIES_INFLAMMATOIRES_CHRONIQUES"); 
	private static final String TR_DEPR_MAJ1 = Messages.getString("InscriptionGMFDialog.TR_DEPR_MAJ1");
	private static final String TR_DEPR_MAJ_X = Messages.getString("InscriptionGMFDialog.TR_DEPR_MAJ_X");
	private static final String INS_REN_MIN50 = Messages.getString("InscriptionGMFDialog.INS_REN_MIN50");
	private static final String MAL_THROMBO_EMBO_REC = Messages.getString("InscriptionGMFDialog.MAL_THROMBO_EMBO_REC");
	private static final String FA_ACO = Messages.getString("InscriptionGMFDialog.FA_ACO");
	private static final String AUCUNE = Messages.getString("InscriptionGMFDialog.AUCUNE"); 
	private static final String REPRESENTANT = Messages.getString("InscriptionGMFDialog.REPRESENTANT"); 
	private static final String CODE_VULNERABILITE = Messages.getString("InscriptionGMFDialog.CODE_VULNERABILITE"); 
	private static final String POINT_SERVICE = Messages.getString("InscriptionGMFDialog.POINT_SERVICE"); 
	private static final String INSCRIRE_GMF = Messages.getString("BasePatientControl.INSCRIRE_GMF"); 
	private static final String DATE_PRISE_EFFET_INSCRIPTION = Messages.getString("InscriptionGMFDialog.DATE_PRISE_EFFET_INSCRIPTION"); 
	private static final String INSCRIPTION_GMF = Messages.getString("InscriptionGMFDialog.INSCRIPTION_GMF"); 
	private static final String NOM = Messages.getString("InscriptionGMFDialog.NOM"); 
	private static final String PRENOM = Messages.getString("InscriptionGMFDialog.PRENOM"); 
	private static final String DATE_NAISSANCE = Messages.getString("InscriptionGMFDialog.DATE_NAISSANCE"); 
	private static final String SEXE = Messages.getString("InscriptionGMFDialog.SEXE"); 
	private static final String MASCULIN = Messages.getString("InscriptionGMFDialog.MASCULIN"); 
	private static final String FEMININ = Messages.getString("InscriptionGMFDialog.FEMININ"); 
	private static final String NUMERO_GMF = Messages.getString("InscriptionGMFDialog.NUMERO_GMF"); 
	private static final String DATE_DESINSCRIPTION = Messages.getString("InscriptionGMFDialog.DATE_DESINSCRIPTION"); 
	private static final String DATE_PRISE_DEFFET = Messages.getString("InscriptionGMFDialog.DATE_PRISE_DEFFET"); 
	private static final String NUMERO_ASS_MALADIE = Messages.getString("InscriptionGMFDialog.NUMERO_ASS_MALADIE"); 
	private static final String NOUVEAU_NE = Messages.getString("InscriptionGMFDialog.NOUVEAU_NE"); 
	private static final String PRENOM_REPRESENTANT = Messages.getString("InscriptionGMFDialog.PRENOM_REPRESENTANT"); 
	private static final String NOM_REPRESENTANT = Messages.getString("InscriptionGMFDialog.NOM_REPRESENTANT"); 
	private static final String TYPE_RESPONSABLE = Messages.getString("InscriptionGMFDialog.TYPE_RESPONSABLE"); 
	private static final String PROFESSIONNEL_TRAITANT = Messages.getString("InscriptionGMFDialog.PROFESSIONNEL_TRAITANT"); 
	private static final String DATE_DEBUT_VULNERABILITE = Messages.getString("InscriptionGMFDialog.DATE_DEBUT_VULNERABILITE"); 
	private static final String RAISON_DESINSCRIPTION = Messages.getString("InscriptionGMFDialog.RAISON_DESINSCRIPTION"); 
	private static final String FERMER = Messages.getString("InscriptionGMFDialog.FERMER"); 
	/**
	 * INSCRIPTION, CONFIRMATION, DESINSCRIPTION, ANNULER, MODIFIER and REGENERER also serve as the
	 * action tags stored in szButton. INSCRIPTION and MODIFIER are button captions as well, so the
	 * same constant labels a button and names its action.
	 */
	private static final String INSCRIPTION = Messages.getString("InscriptionGMFDialog.INSCRIPTION"); 
	private static final String CONFIRMER_INSCRIPTION = Messages.getString("InscriptionGMFDialog.CONFIRMER_INSCRIPTION"); 
	private static final String ANNULER_INSCRIPTION = Messages.getString("InscriptionGMFDialog.ANNULER_INSCRIPTION"); 
	private static final String REGENERER_FORMULAIRE = Messages.getString("InscriptionGMFDialog.REGENERER_FORMULAIRE"); 
	private static final String DESINSCRIRE = Messages.getString("InscriptionGMFDialog.DESINSCRIRE"); 
	private static final String MODIFIER = Messages.getString("InscriptionGMFDialog.MODIFIER"); 
	private static final String NUMERO_ASS_MALADIE_DU_PARENT = Messages.getString("InscriptionGMFDialog.NUMERO_ASS_MALADIE_DU_PARENT"); 
	private static final String ENTREZ_NOM_FAMILLE = Messages.getString("InscriptionGMFDialog.ENTREZ_NOM_FAMILLE"); 
	private static final String ENTREZ_PRENOM = Messages.getString("InscriptionGMFDialog.ENTREZ_PRENOM"); 
	private static final String ENTREZ_DATE_NAISSANCE = Messages.getString("InscriptionGMFDialog.ENTREZ_DATE_NAISSANCE"); 
	private static final String DATE_NAISSANCE_DANS_FUTUR = Messages.getString("InscriptionGMFDialog.DATE_NAISSANCE_DANS_FUTUR"); 
	private static final String SELECTIONNEZ_SEXE = Messages.getString("InscriptionGMFDialog.SELECTIONNEZ_SEXE"); 
	private static final String NAM_CORRESPOND_PAS_AUX_DONNEES = Messages.getString("InscriptionGMFDialog.NAM_CORRESPOND_PAS_AUX_DONNEES"); 
	private static final String ENTREZ_NUMERO_GMF_VALIDE = Messages.getString("InscriptionGMFDialog.ENTREZ_NUMERO_GMF_VALIDE"); 
	private static final String ENTREZ_NUMERO_ETABLISSEMENT_VALIDE = Messages.getString("InscriptionGMFDialog.ENTREZ_NUMERO_ETABLISSEMENT_VALIDE"); 
	private static final String CODE_PROFESSIONNEL_PAS_VALIDE = Messages.getString("InscriptionGMFDialog.CODE_PROFESSIONNEL_PAS_VALIDE"); 
	private static final String ENTREZ_DATE_PRISE_EFFET_INSCRIPTION = Messages.getString("InscriptionGMFDialog.ENTREZ_DATE_PRISE_EFFET_INSCRIPTION"); 
	private static final String PERSONNE_DE_MOINS_14_INAPTE_DOIT_AVOIR_RESPONSABLE = Messages.getString("InscriptionGMFDialog.PERSONNE_DE_MOINS_14_INAPTE_DOIT_AVOIR_RESPONSABLE"); 
	private static final String SELECTIONNEZ_TYPE_RESPONSABLE = Messages.getString("InscriptionGMFDialog.SELECTIONNEZ_TYPE_RESPONSABLE"); 
	private static final String ENTREZ_PRENOM_RESPONSABLE = Messages.getString("InscriptionGMFDialog.ENTREZ_PRENOM_RESPONSABLE"); 
	private static final String ENTREZ_NOM_RESPONSABLE = Messages.getString("InscriptionGMFDialog.ENTREZ_NOM_RESPONSABLE"); 
	private static final String DATE_DEBUT_VULNERABILITE_DOIT_ETRE_PRESENTE_POUR_CODE_VULNERABILITE = Messages.getString("InscriptionGMFDialog.DATE_DEBUT_VULNERABILITE_DOIT_ETRE_PRESENTE_POUR_CODE_VULNERABILITE"); 
	private static final String DESINSCRIPTION = Messages.getString("InscriptionGMFDialog.DESINSCRIPTION"); 
	private static final String SELECTIONNEZ_RAISON_DESINSCRIPTION = Messages.getString("InscriptionGMFDialog.SELECTIONNEZ_RAISON_DESINSCRIPTION"); 
	private static final String SELECTIONNEZ_TYPE_MODIFICATION = Messages.getString("InscriptionGMFDialog.SELECTIONNEZ_TYPE_MODIFICATION"); 
	private static final String PERSONNE_PATIENT = Messages.getString("InscriptionGMFDialog.PERSONNE_PATIENT"); 
	private static final String CONFIRMATION = Messages.getString("InscriptionGMFDialog.CONFIRMATION"); 
	private static final String ANNULER = Messages.getString("InscriptionGMFDialog.ANNULER"); 
	private static final String REGENERER = Messages.getString("InscriptionGMFDialog.REGENERER"); 
	private static final String AVERTISSEMENT = Messages.getString("InscriptionGMFDialog.AVERTISSEMENT"); 
	private static final String INSCRIPTION_GMF_REUSSIE = Messages.getString("InscriptionGMFDialog.INSCRIPTION_GMF_REUSSIE"); 
	private static final String INSCRIPTION_GMF_ECHOUEE = Messages.getString("InscriptionGMFDialog.INSCRIPTION_GMF_ECHOUEE"); 
	private static final String CONFIRMATION_INSCRIPTION_GMF_REUSSI = Messages.getString("InscriptionGMFDialog.CONFIRMATION_INSCRIPTION_GMF_REUSSI"); 
	private static final String CONFIRMATION_INSCRIPTION_GMF_ECHOUE = Messages.getString("InscriptionGMFDialog.CONFIRMATION_INSCRIPTION_GMF_ECHOUE"); 
	private static final String ANNULATION_INSCRIPTION_GMF_REUSSI = Messages.getString("InscriptionGMFDialog.ANNULATION_INSCRIPTION_GMF_REUSSI"); 
	private static final String ANNULATION_INSCRIPTION_GMF_ECHOUE = Messages.getString("InscriptionGMFDialog.ANNULATION_INSCRIPTION_GMF_ECHOUE"); 
	private static final String DESINSCRIPTION_GMF_REUSSI = Messages.getString("InscriptionGMFDialog.DESINSCRIPTION_GMF_REUSSI"); 
	private static final String DESINSCRIPTION_GMF_ECHOUE = Messages.getString("InscriptionGMFDialog.DESINSCRIPTION_GMF_ECHOUE"); 
	private static final String REGENERATION_FORMULAIRE_INSCRIPTION_GMF_REUSSI = Messages.getString("InscriptionGMFDialog.REGENERATION_FORMULAIRE_INSCRIPTION_GMF_REUSSI"); 
	private static final String MODIFICATION_INSCRIPTION_GMF_REUSSI = Messages.getString("InscriptionGMFDialog.MODIFICATION_INSCRIPTION_GMF_REUSSI"); 
	private static final String MODIFICATION_INSCRIPTION_GMF_ECHOUE = Messages.getString("InscriptionGMFDialog.MODIFICATION_INSCRIPTION_GMF_ECHOUE"); 
	private static final String TYPE_MODIFICATION = Messages.getString("InscriptionGMFDialog.TYPE_MODIFICATION"); 
	private static final String PATIENTEZ = Messages.getString("InscriptionGMFDialog.PATIENTEZ"); 
	private static final String DERNIERE_OPERATION_PAS_TERMINEE = Messages.getString("InscriptionGMFDialog.DERNIERE_OPERATION_PAS_TERMINEE"); 
	/**
	 * The four reason captions come from Gmf-prefixed keys and fill items 1 to 4 of the
	 * unenrolment reason combo. DESIGNATION_DUN_NOUVEAU_LIEU_DE_SUIVI_HABITUEL below is the last
	 * modification-type caption.
	 */
	private static final String DEMENAGEMENT = Messages.getString("Gmf.DEMENAGEMENT"); //$NON-NLS-1$
	private static final String A_LA_DEMANDE_DU_PROFESSIONNEL = Messages.getString("Gmf.A_LA_DEMANDE_DU_PROFESSIONNEL"); //$NON-NLS-1$
	private static final String DEPART_VOLONTAIRE_DE_LA_PERSONNE_ASSUREE = Messages.getString("Gmf.DEPART_VOLONTAIRE_DE_LA_PERSONNE_ASSUREE"); //$NON-NLS-1$
	private static final String FORMULAIRE_TRANSMIS_PAR_ERREUR = Messages.getString("Gmf.FORMULAIRE_TRANSMIS_PAR_ERREUR"); //$NON-NLS-1$
	private static final String DESIGNATION_DUN_NOUVEAU_LIEU_DE_SUIVI_HABITUEL = Messages.getString("InscriptionGMFDialog.DESIGNATION_DUN_NOUVEAU_LIEU_DE_SUIVI_HABITUEL"); //$NON-NLS-1$
	private static final String LIEU_DE_SUIVI = Messages.getString("LIEU_DE_SUIVI"); //$NON-NLS-1$
	private static final String DATE_DE_SUIVI = Messages.getString("DATE_DE_SUIVI"); //$NON-NLS-1$
	private static final String __ENTREZ_LA_DATE_DE_DEBUT_DE_DESIGNATION_DU_LIEU_DE_SUIVI_HABITUEL = Messages.getString("__ENTREZ_LA_DATE_DE_DEBUT_DE_DESIGNATION_DU_LIEU_DE_SUIVI_HABITUEL"); //$NON-NLS-1$
	private static final String QUESTION_GMF = Messages.getString("QUESTION_GMF"); //$NON-NLS-1$
	private static final String QUESTION_DE_LA_RAMQ = Messages.getString("QUESTION_DE_LA_RAMQ"); //$NON-NLS-1$
	private static final String OUI = Messages.getString("OUI"); //$NON-NLS-1$
	private static final String NON = Messages.getString("NON"); //$NON-NLS-1$
	private static final String VOUS_DEVEZ_ENTREZ_VOTRE_ID_MACHINE_ET_VOTRE_MOT_DE_PASSE = Messages.getString("VOUS_DEVEZ_ENTREZ_VOTRE_ID_MACHINE_ET_VOTRE_MOT_DE_PASSE"); //$NON-NLS-1$
	private static final String CONNECTION_IMPOSSIBLE = Messages.getString("CONNECTION_IMPOSSIBLE"); //$NON-NLS-1$
	private static final String PROBLEME_DE_CONNECTION_AVEC_LE_SITE_WEB_DE_LA_RAMQ = Messages.getString("PROBLEME_DE_CONNECTION_AVEC_LE_SITE_WEB_DE_LA_RAMQ"); //$NON-NLS-1$

	/**
	 * This field is replaced each time createShell runs, so after reloadShell it refers to the new
	 * window. onCancel closes it, and the warning boxes of every handler except inscriptionGMF are
	 * parented to it.
	 */
	private Shell shell;
	/**
	 * This is the owner of each dialog shell and the reference used for centring it. It is kept so
	 * that reloadShell can rebuild the dialog under the same owner.
	 */
	private final Shell parent;
	/**
	 * Every control is created with this toolkit and the shell is adapted by it, so the whole form
	 * shares one look.
	 */
	private final FormToolkit toolkit;

	/**
	 * Parallel to TYPE_RESPONSABLE_VALUE_INSCRIPTION and TYPE_RESPONSABLE_VALUE_MODIFICATION. The
	 * combo index is used directly as the array index, and the stored representative type is
	 * selected by that same index.
	 */
	private static final String[] TYPE_RESPONSABLE_TEXT = new String[] {
		AUCUN, TITULAIRE_AUTORITE_PARENTALE, TUTEUR, MANDATAIRE, CURATEUR
	};

	/**
	 * Index 0 ("none") maps to null, so a representative with type 0 carries no status code.
	 */
	private static final Pers_repreCod_sta_repreType TYPE_RESPONSABLE_VALUE_INSCRIPTION[] = new Pers_repreCod_sta_repreType[] {
		null,
		Pers_repreCod_sta_repreType.TI,
		Pers_repreCod_sta_repreType.TU,
		Pers_repreCod_sta_repreType.MA,
		Pers_repreCod_sta_repreType.CU
	};

  /**
   * Same order as the inscription array, but built on the modification message's own enum type.
   */
  private static final org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType TYPE_RESPONSABLE_VALUE_MODIFICATION[] = new org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType[] {
    null,
    org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType.TI,
    org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType.TU,
    org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType.MA,
    org.tempuri.modif_inscr_gmf.types.Pers_repreCod_sta_repreType.CU
  };

  /**
   * Parallel to TYPE_MODIFICATION_SHORT and to the TYPE_MODIFICATION_* indexes below. Index 0 is
   * the "none" entry that validInfo rejects.
   */
  private static final String[] TYPE_MODIFICATION_TEXT = new String[] {
    AUCUNE, REPRESENTANT, CODE_VULNERABILITE, POINT_SERVICE, DATE_PRISE_EFFET_INSCRIPTION, DESIGNATION_DUN_NOUVEAU_LIEU_DE_SUIVI_HABITUEL
  };

  /**
   * Parallel to TYPE_MODIFICATION_TEXT by index. It has null for the none entry and a
   * one-character code string for each of the five modification types.
   */
  private static final String[] TYPE_MODIFICATION_SHORT = new String[] {
    null, "3", "4", "5", "7", "8" 
  };

  /**
   * These are indexes into TYPE_MODIFICATION_TEXT. The switch in modifierInscriptionGMF uses the
   * literals 4 and 5 for the last two.
   */
  private static final int TYPE_MODIFICATION_REPRESENTANT = 1;
  private static final int TYPE_MODIFICATION_CODE_VULNERABILITE = 2;
  private static final int TYPE_MODIFICATION_POINT_SERVICE = 3;
  private static final int TYPE_MODIFICATION_DATE_INSCRIPTION = 4;
  private static final int TYPE_MODIFICATION_NOUVEAU_POINT_DE_SERVICE = 5;
  /**
   * These captions are loaded into the reason combo in status 2. Their order fixes the index that
   * validInfo tests and the index RAISON_DESINSCRIPTION_VALUE is paired with, so both arrays must
   * change together.
   */
  private static final String[] RAISON_DESINSCRIPTION_TEXT = new String[] {
    AUCUNE,
    DEMENAGEMENT,
    A_LA_DEMANDE_DU_PROFESSIONNEL,
    DEPART_VOLONTAIRE_DE_LA_PERSONNE_ASSUREE,
    FORMULAIRE_TRANSMIS_PAR_ERREUR
  };

  /**
   * Parallel to RAISON_DESINSCRIPTION_TEXT. -1 pairs with the "none" entry, which validInfo
   * rejects.
   */
  private static final int[] RAISON_DESINSCRIPTION_VALUE = new int[] {
    -1, 6, 7, 8, 12
  };

  /**
   * A five-position masked field. validInfo requires five trimmed characters, and inscriptionGMF
   * converts the text with Integer.parseInt.
   */
  private FormMaskedText txtNoGmf;
	/**
	 * Pre-filled from the patient's billing department or from the GMF default. It is also the
	 * location number sent by enrolment and by the two follow-up location modification types.
	 */
	private FormMaskedText txtNoEtablissement;
	/**
	 * Start date of the follow-up location. It defaults to today when the record has none stored,
	 * and it is sent together with the location number.
	 */
	private MyCalendarText txtDateEtablissement;
	/**
	 * Always starts at today. Its caption reads as an unenrolment date in status 2 and as an
	 * effective date otherwise. It supplies the effective date for enrolment and for modification
	 * type 4.
	 */
	private MyCalendarText txtDateInscription;
	/**
	 * A seven-position professional code. Each edit triggers a lookup that rewrites
	 * lblTreatingProfessionnalName.
	 */
	private FormMaskedText txtTreatingProfessionnal;
	private MyLabel lblTreatingProfessionnalName;
    /**
     * Kept as a field so that setNouveauNe can swap its caption after the dialog is built.
     */
    private MyLabel lblHealthInsuranceNumber;
	private FormMaskedText txtHealthInsuranceNumber;
    private FormMaskedText txtLastName;
	private FormMaskedText txtFirstName;
	private MyCalendarText txtBirthDate;
	private Button btnMale;
	private Button btnFemale;
    /**
     * validInfo reads the checkbox state directly, while the checkbox listener also copies the
     * state into isNouveauNe, which inscriptionGMF reads.
     */
    private MyButton chkNouveauNe;
	/**
	 * Assigned only when a status-2 shell is built, together with cmbTypeModification. Code that
	 * touches it must run only for the unenrol or modify actions.
	 */
	private FormCombo cmbRaisonDesinscription;
	private FormMaskedText txtPrenomRepresentant;
	private FormMaskedText txtNomRepresentant;
	private FormCombo cmbTypeResponsable;
	private FormCombo cmbTypeModification;
	/**
	 * The three code and date pairs are independent of each other. Each combo maps its index to a
	 * two-digit code through its own setData keys, and each pair is validated and sent separately,
	 * so a patient can carry zero to three codes.
	 */
	private FormCombo cmbCodeVulnerability;
	private MyCalendarText txtDateVulnerability;
	private FormCombo cmbCodeVulnerability2;
	private MyCalendarText txtDateVulnerability2;
	private FormCombo cmbCodeVulnerability3;
	private MyCalendarText txtDateVulnerability3;
	/**
	 * Rebuilt on each validInfo call and shown as the warning text by the handler that called it.
	 * Each message ends in a carriage return.
	 */
	private String szErrors;

	/**
	 * Read when the form is pre-filled, and read again on each button press for its enrolment
	 * status. The button actions therefore follow the status at the moment of the click. The
	 * patient and its status must be non-null, because the status is unboxed with intValue.
	 */
	private final Patient currentPatient;
	/**
	 * Changed only by the newborn checkbox listener. inscriptionGMF reads it to decide whether the
	 * typed number goes into the parent's number field or the patient's.
	 */
	private boolean isNouveauNe;
    /**
     * Null until the first button press. validInfo calls equals on it, so it must be set before
     * validInfo runs, which every button handler does as its first step.
     */
    private String szButton;
	/**
	 * Holds the result of the last validInfo call. validTreatingProfessionnalCode has its own
	 * local variable of the same name, which does not affect this field.
	 */
	private boolean valid = true;

    /**
     * All the work happens in this call: the dialog is built, shown and closed before it returns,
     * so the caller needs no further method and gets control back only after the user dismisses
     * the window.
     */
    public InscriptionGMFDialog(Shell parent, FormToolkit toolkit, Patient patient) {
		this.parent = parent;
		this.toolkit = toolkit;
		this.currentPatient = patient;
		createShell();
	}

	/**
	 * Builds a fresh application-modal shell each time it runs. The controls are created before
	 * the patient data is written into them, so the order of these calls cannot be swapped.
	 */
	private void createShell() {
        shell = new Shell(parent, SWT.CLOSE | SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);

		shell.setText(INSCRIPTION_GMF);
		// The status decides which buttons and fields exist. 0 shows enrolment only. 1 shows
		// confirm, cancel and regenerate. 2 shows unenrol and modify, plus the reason and
		// modification combos.
		createControls(shell, toolkit, currentPatient.getIsInscritGMF().intValue());
		// This call must follow createControls, which creates every control it writes to. Any
		// listener attached there, such as the professional lookup, also reacts to the values
		// written here.
		setCurrentPatientInfo(currentPatient);

		// pack runs after pre-filling so that the computed size reflects the filled controls.
		// Centring needs that packed size, which is why pack comes before centerComposite.
		shell.pack();
		UI.centerComposite(shell, parent);
		shell.open();
		// Blocks until the shell closes, so the constructor returns only after the dialog is
		// dismissed.
		UI.waitForWindowToClose(shell);
	}

	/**
	 * Rebuilds the whole dialog, re-reading the patient's status. createShell blocks again, so
	 * this call returns only when the new shell closes.
	 */
	private void reloadShell() {
		// Closing and disposing the old shell first frees all of its controls before
		// createControls reassigns the fields to new ones.
		shell.close();
		shell.dispose();

		createShell();
	}

	/**
	 * Builds every control, attaches the form layout using percentage columns, and sets the button
	 * captions for the given status. Controls that exist only for some statuses are created and
	 * laid out under the same conditions, so the null checks must stay in step.
	 */
	private void createControls(final Composite parent, FormToolkit toolkit, int statusPatient) {
		// The 5-pixel spacing is added between controls that attach to one another, so each row
		// stacked with FormAttachment(control) gets that gap on top of any explicit offset.
		FormLayout layout = new FormLayout();

		layout.marginBottom = 5;
		layout.marginHeight = 5;
		layout.spacing = 5;
		parent.setLayout(layout);

        MyLabel lblLastName = new MyLabel(parent, NOM, SWT.NORMAL, toolkit);
        // The last name takes thirty mask positions and the first name below takes twenty, both
        // built with MyMaskedText.toLength.
        txtLastName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 30), 6, 8);

        MyLabel lblFirstName = new MyLabel(parent, PRENOM, SWT.NORMAL, toolkit);
        txtFirstName = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 20), 6, 8);

		MyLabel lblBirthDate = new MyLabel(parent, DATE_NAISSANCE, SWT.NORMAL, toolkit);
		txtBirthDate = new MyCalendarText(parent, toolkit);

		// The two radios live in their own group with its own FormLayout. Their attachments
		// further down are therefore relative to the group, not to the shell.
		FormGroup grpGender = new FormGroup(parent, SWT.NONE, toolkit);

		grpGender.setText(SEXE);
		toolkit.adapt(grpGender);
		grpGender.setLayout(new FormLayout());
		this.btnMale = new FormRadio(grpGender, MASCULIN, SWT.RADIO, toolkit);
		this.btnFemale = new FormRadio(grpGender, FEMININ, SWT.RADIO, toolkit);

        MyLabel lblNoGmf = new MyLabel(parent, NUMERO_GMF, SWT.NORMAL, toolkit);
        txtNoGmf = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('9', 5));

        MyLabel lblNoEtablissement = new MyLabel(parent, LIEU_DE_SUIVI, SWT.NORMAL, toolkit);
        txtNoEtablissement = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('9', 5));

        MyLabel lblDateEtablissement = new MyLabel(parent, DATE_DE_SUIVI, SWT.NORMAL, toolkit);
        txtDateEtablissement = new MyCalendarText(parent, toolkit);

        // Only the caption depends on the status. The date control created below is the same in
        // every case.
        MyLabel lblDateInscription = null;

		if (statusPatient == 2) {
            lblDateInscription = new MyLabel(parent, DATE_DESINSCRIPTION, SWT.NORMAL, toolkit);
        }
        else {
			lblDateInscription = new MyLabel(parent, DATE_PRISE_DEFFET, SWT.NORMAL, toolkit);
		}

		txtDateInscription = new MyCalendarText(parent, toolkit);

        lblHealthInsuranceNumber = new MyLabel(parent, NUMERO_ASS_MALADIE, SWT.NORMAL, toolkit);
        txtHealthInsuranceNumber = new FormMaskedText(parent, toolkit, "AAAA 9999 9999", 14, 16);
		chkNouveauNe = new MyButton(parent, NOUVEAU_NE, SWT.CHECK, toolkit);

        MyLabel lblNomRepresentant = new MyLabel(parent, NOM_REPRESENTANT, SWT.NORMAL, toolkit);
		txtNomRepresentant = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 30), 16);

        MyLabel lblPrenomRepresentant = new MyLabel(parent, PRENOM_REPRESENTANT, SWT.NORMAL, toolkit);
		txtPrenomRepresentant = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('!', 20), 16);

        MyLabel lblTypeResponsable = new MyLabel(parent, TYPE_RESPONSABLE, SWT.NORMAL, toolkit);
		// The items follow TYPE_RESPONSABLE_TEXT, so the selection index can index both value
		// arrays directly. The combo starts on none, index 0.
		cmbTypeResponsable = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbTypeResponsable.setItems(TYPE_RESPONSABLE_TEXT);
		cmbTypeResponsable.select(0);

        MyLabel lblTreatingProfessionnal = new MyLabel(parent, PROFESSIONNEL_TRAITANT, SWT.NORMAL, toolkit);
		txtTreatingProfessionnal = new FormMaskedText(parent, toolkit, MyMaskedText.toLength('#', 7), 16, 16);
		// Starts empty and is filled by the modify listener through validTreatingProfessionnalCode
		// whenever the code field changes.
		lblTreatingProfessionnalName = new MyLabel(parent, "", SWT.NORMAL, toolkit);

        MyLabel lblCodeVulnerability = new MyLabel(parent, CODE_VULNERABILITE, SWT.NORMAL, toolkit);
        // Each item and its code are added in step. Item i stores its two-digit code under the key
        // String.valueOf(i). For example, item 10 stores code "10" under key "10", and item 1
        // stores "01" under key "1".
        cmbCodeVulnerability = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbCodeVulnerability.add(AUCUN);
		// The key must equal the item's position, because the code is looked up by selection
		// index. Adding or reordering an item means renumbering every key after it.
		cmbCodeVulnerability.setData("0", "00"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(PSYCHOSES);
		cmbCodeVulnerability.setData("1", "01"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(MALADIES_PULMONAIRES_OBSTRUCTIVES_CHRONIQUES);
		cmbCodeVulnerability.setData("2", "02"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS);
		cmbCodeVulnerability.setData("3", "03"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(CANCER);
		cmbCodeVulnerability.setData("4", "04"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(DIABETE);
		cmbCodeVulnerability.setData("5", "05"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(SEVRAGE_DROGUES_DURES_TOXICOMANIE);
		cmbCodeVulnerability.setData("6", "06"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(VIHSIDA);
		cmbCodeVulnerability.setData("7", "07"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(MALADIES_DEGENERATIVES_SYSTEME_NERVEUX_CENTRAL);
		cmbCodeVulnerability.setData("8", "08"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(MALADIES_INFLAMMATOIRES_CHRONIQUES);
		cmbCodeVulnerability.setData("9", "09"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(TR_DEPR_MAJ1);
		cmbCodeVulnerability.setData("10", "10"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(TR_DEPR_MAJ_X);
		cmbCodeVulnerability.setData("11", "11"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(INS_REN_MIN50);
		cmbCodeVulnerability.setData("12", "12"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(MAL_THROMBO_EMBO_REC);
		cmbCodeVulnerability.setData("13", "13"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability.add(FA_ACO);
		cmbCodeVulnerability.setData("14", "14"); //$NON-NLS-1$ //$NON-NLS-2$
		// The combo starts on none, which adds no vulnerability entry and requires no start date.
		cmbCodeVulnerability.select(0);

        MyLabel lblDateVulnerability = new MyLabel(parent, DATE_DEBUT_VULNERABILITE, SWT.NORMAL, toolkit);
		txtDateVulnerability = new MyCalendarText(parent, toolkit);

        MyLabel lblCodeVulnerability2 = new MyLabel(parent, CODE_VULNERABILITE, SWT.NORMAL, toolkit);
        // Same fifteen items and the same keys as the first combo. The list is repeated because
        // each combo carries its own data map.
        cmbCodeVulnerability2 = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbCodeVulnerability2.add(AUCUN);
		cmbCodeVulnerability2.setData("0", "00"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(PSYCHOSES);
		cmbCodeVulnerability2.setData("1", "01"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(MALADIES_PULMONAIRES_OBSTRUCTIVES_CHRONIQUES);
		cmbCodeVulnerability2.setData("2", "02"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS);
		cmbCodeVulnerability2.setData("3", "03"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(CANCER);
		cmbCodeVulnerability2.setData("4", "04"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(DIABETE);
		cmbCodeVulnerability2.setData("5", "05"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(SEVRAGE_DROGUES_DURES_TOXICOMANIE);
		cmbCodeVulnerability2.setData("6", "06"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(VIHSIDA);
		cmbCodeVulnerability2.setData("7", "07"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(MALADIES_DEGENERATIVES_SYSTEME_NERVEUX_CENTRAL);
		cmbCodeVulnerability2.setData("8", "08"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(MALADIES_INFLAMMATOIRES_CHRONIQUES);
		cmbCodeVulnerability2.setData("9", "09"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(TR_DEPR_MAJ1);
		cmbCodeVulnerability2.setData("10", "10"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(TR_DEPR_MAJ_X);
		cmbCodeVulnerability2.setData("11", "11"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(INS_REN_MIN50);
		cmbCodeVulnerability2.setData("12", "12"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(MAL_THROMBO_EMBO_REC);
		cmbCodeVulnerability2.setData("13", "13"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.add(FA_ACO);
		cmbCodeVulnerability2.setData("14", "14"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability2.select(0);

        MyLabel lblDateVulnerability2 = new MyLabel(parent, DATE_DEBUT_VULNERABILITE, SWT.NORMAL, toolkit);
		txtDateVulnerability2 = new MyCalendarText(parent, toolkit);

        MyLabel lblCodeVulnerability3 = new MyLabel(parent, CODE_VULNERABILITE, SWT.NORMAL, toolkit);
        // Third copy of the same item and key list. Any change to the vulnerability list must be
        // made in all three combos, or their indexes will map to different codes.
        cmbCodeVulnerability3 = new FormCombo(parent, SWT.READ_ONLY, toolkit);
		cmbCodeVulnerability3.add(AUCUN);
		cmbCodeVulnerability3.setData("0", "00"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(PSYCHOSES);
		cmbCodeVulnerability3.setData("1", "01"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(MALADIES_PULMONAIRES_OBSTRUCTIVES_CHRONIQUES);
		cmbCodeVulnerability3.setData("2", "02"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS);
		cmbCodeVulnerability3.setData("3", "03"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(CANCER);
		cmbCodeVulnerability3.setData("4", "04"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(DIABETE);
		cmbCodeVulnerability3.setData("5", "05"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(SEVRAGE_DROGUES_DURES_TOXICOMANIE);
		cmbCodeVulnerability3.setData("6", "06"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(VIHSIDA);
		cmbCodeVulnerability3.setData("7", "07"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(MALADIES_DEGENERATIVES_SYSTEME_NERVEUX_CENTRAL);
		cmbCodeVulnerability3.setData("8", "08"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(MALADIES_INFLAMMATOIRES_CHRONIQUES);
		cmbCodeVulnerability3.setData("9", "09"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(TR_DEPR_MAJ1);
		cmbCodeVulnerability3.setData("10", "10"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(TR_DEPR_MAJ_X);
		cmbCodeVulnerability3.setData("11", "11"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(INS_REN_MIN50);
		cmbCodeVulnerability3.setData("12", "12"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(MAL_THROMBO_EMBO_REC);
		cmbCodeVulnerability3.setData("13", "13"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.add(FA_ACO);
		cmbCodeVulnerability3.setData("14", "14"); //$NON-NLS-1$ //$NON-NLS-2$
		cmbCodeVulnerability3.select(0);

        MyLabel lblDateVulnerability3 = new MyLabel(parent, DATE_DEBUT_VULNERABILITE, SWT.NORMAL, toolkit);
		txtDateVulnerability3 = new MyCalendarText(parent, toolkit);

		// These labels stay null except in status 2, and the layout section below sets their
		// layout data under the same condition.
		MyLabel lblRaisonDesinscription = null;
		MyLabel lblTypeModification = null;
        if (statusPatient == 2) {
            lblRaisonDesinscription = new MyLabel(parent, RAISON_DESINSCRIPTION, SWT.NORMAL, toolkit);
            cmbRaisonDesinscription = new FormCombo(parent, SWT.READ_ONLY, toolkit);
			cmbRaisonDesinscription.setItems(RAISON_DESINSCRIPTION_TEXT);
            cmbRaisonDesinscription.select(0);

            lblTypeModification = new MyLabel(parent, TYPE_MODIFICATION, SWT.NORMAL, toolkit);
			cmbTypeModification = new FormCombo(parent, SWT.READ_ONLY, toolkit);
			cmbTypeModification.setItems(TYPE_MODIFICATION_TEXT);
			cmbTypeModification.select(0);
		}

		// Button 1 always exists. Button 2 exists for statuses 1 and 2, and button 3 only for
		// status 1.
		MyButton cmdButton1 = null;
		// Created with an empty caption. The caption is chosen at the end of this method once the
		// status is known.
		cmdButton1 = new MyButton(parent, "", SWT.PUSH, toolkit); //$NON-NLS-1$

        // The button references stay null for statuses that do not create them, which is why every
        // later use of them repeats the same status test.
        MyButton cmdButton2 = null;
        if (statusPatient != 0) {
                cmdButton2 = new MyButton(parent, "", SWT.PUSH, toolkit); //$NON-NLS-1$
        }

        MyButton cmdButton3 = null;
        if (statusPatient == 1) {
            cmdButton3 = new MyButton(parent, "", SWT.PUSH, toolkit); //$NON-NLS-1$
        }

		// Present in every status. It only closes the dialog and sends nothing.
		MyButton cmdCancel = new MyButton(parent, FERMER, SWT.PUSH, toolkit);
        // Each action listener only forwards the click to a handler, and the handler re-reads the
        // patient's status to choose what to do.
        cmdButton1.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
                btnButton1Selected();
			}
		});

        // Listeners are attached under the same status tests that created the buttons, because the
        // button references are null otherwise.
        if (statusPatient != 0) {
            cmdButton2.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    btnButton2Selected();
                }
            });
        }

        if (statusPatient == 1) {
            cmdButton3.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    btnButton3Selected();
                }
            });
        }

        cmdCancel.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onCancel();
			}
		});

		// Looks up the professional as the code is typed, so the name label follows the field.
		txtTreatingProfessionnal.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// The trimmed text is looked up on every edit, including partial codes. The name
				// label is cleared whenever the lookup finds nothing and is filled as soon as a
				// known code is entered.
				validTreatingProfessionnalCode(((Text)e.widget).getText().trim());
			}
		});

        // Switches the number label between the patient's and the parent's health insurance
        // number.
        chkNouveauNe.addSelectionListener(new SelectionAdapter() {
            @Override
			public void widgetSelected(SelectionEvent e) {
				setNouveauNe(((Button)e.widget).getSelection());
			}
		});

		// lastControl tracks the bottom of the current row, so the next row can attach below it.
		Control lastControl = null;
		// Tracks the button placed most recently, so that the next button to its left can attach
		// its right edge to it.
		Control leftControl = null;

		// Set layoutData
        FormData data = new FormData();
		// The first row has four columns starting at 2, 30, 60 and 83 percent. Each label sits 10
		// pixels from the top, and each field hangs directly under its label.
		data.top = new FormAttachment(0, 10);
		data.left = new FormAttachment(2);
		lblLastName.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblLastName.getControl());
		data.left = new FormAttachment(2);
        data.right = new FormAttachment(28);
		txtLastName.getControl().setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(30);
        lblFirstName.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblFirstName.getControl());
        data.left = new FormAttachment(30);
		data.right = new FormAttachment(56);
		txtFirstName.getControl().setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(60);
		lblBirthDate.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblBirthDate.getControl());
        data.left = new FormAttachment(60);
		data.right = new FormAttachment(80);
		txtBirthDate.setLayoutData(data);

		// The gender group spans from 83 to 98 percent of the width and starts at the same height
		// as the other first-row captions.
		data = new FormData();
		data.top = new FormAttachment(0, 10);
        data.left = new FormAttachment(83);
		data.right = new FormAttachment(98);

		grpGender.setLayoutData(data);
		data = new FormData();
		// Inside the group, the male radio sits at the group's top-left corner and the female
		// radio hangs under it.
		data.top = new FormAttachment(0);
		data.left = new FormAttachment(0);
		this.btnMale.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(this.btnMale);
		data.left = new FormAttachment(0);
		this.btnFemale.setLayoutData(data);

		// The second row hangs 10 pixels below the last-name field, which stands for the bottom of
		// the whole first row.
		lastControl = txtLastName.getControl();

        // Second-row columns in percent: GMF number 2 to 12, location 14 to 26, location date 30
        // to 42, inscription date 44 to 56, insurance number 60 to 80, and the newborn check from
        // 82.
        data = new FormData();
		data.top = new FormAttachment(lastControl, 10);
		data.left = new FormAttachment(2);
		lblNoGmf.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblNoGmf.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(12);
		txtNoGmf.getControl().setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lastControl, 10);
		data.left = new FormAttachment(14);
        lblNoEtablissement.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblNoEtablissement.getControl());
		data.left = new FormAttachment(14);
		data.right = new FormAttachment(26);
		txtNoEtablissement.getControl().setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lastControl, 10);
		data.left = new FormAttachment(30);
        lblDateEtablissement.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblDateEtablissement.getControl());
		data.left = new FormAttachment(30);
		data.right = new FormAttachment(42);
		txtDateEtablissement.getControl().setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lastControl, 10);
		data.left = new FormAttachment(44);
        lblDateInscription.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblDateInscription.getControl());
		data.left = new FormAttachment(44);
		data.right = new FormAttachment(56);
		txtDateInscription.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lastControl, 10);
		data.left = new FormAttachment(60);
		lblHealthInsuranceNumber.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblHealthInsuranceNumber.getControl());
		data.left = new FormAttachment(60);
		data.right = new FormAttachment(80);
		txtHealthInsuranceNumber.getControl().setLayoutData(data);

		// The checkbox attaches under the insurance number caption rather than under the field, so
		// it lines up with the field on the same row.
		data = new FormData();
		data.top = new FormAttachment(lblHealthInsuranceNumber.getControl());
		data.left = new FormAttachment(82);
		chkNouveauNe.setLayoutData(data);

        // The representative row hangs under the GMF number field, that is, directly below the
        // second row.
        data = new FormData();
		data.top = new FormAttachment(txtNoGmf.getControl());
		data.left = new FormAttachment(2);
		lblNomRepresentant.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblNomRepresentant.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(30);
		txtNomRepresentant.getControl().setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(txtNoGmf.getControl());
		data.left = new FormAttachment(32);
        lblPrenomRepresentant.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblPrenomRepresentant.getControl());
		data.left = new FormAttachment(32);
		data.right = new FormAttachment(60);
		txtPrenomRepresentant.getControl().setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(txtNoGmf.getControl());
		data.left = new FormAttachment(62);
        lblTypeResponsable.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblTypeResponsable.getControl());
		data.left = new FormAttachment(62);
		data.right = new FormAttachment(90);
		cmbTypeResponsable.setLayoutData(data);

        // The professional row attaches under the representative first-name field, one row below
        // the representative names.
        data = new FormData();
		data.top = new FormAttachment(txtPrenomRepresentant.getControl());
		data.left = new FormAttachment(2);
        lblTreatingProfessionnal.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblTreatingProfessionnal.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(16);
		txtTreatingProfessionnal.getControl().setLayoutData(data);

        // The name label is offset 3 pixels below the caption and stretched to the right edge, so
        // long names are given the full remaining width.
        data = new FormData();
		data.top = new FormAttachment(lblTreatingProfessionnal.getControl(), 3);
		data.left = new FormAttachment(20);
		data.right = new FormAttachment(100);
		lblTreatingProfessionnalName.setLayoutData(data);

        // Each vulnerability row puts the code combo at 2 to 78 percent and its date at 80 to 98
        // percent. This first pair hangs under the professional code field.
        data = new FormData();
		data.top = new FormAttachment(txtTreatingProfessionnal.getControl());
		data.left = new FormAttachment(2);
        lblCodeVulnerability.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblCodeVulnerability.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(78);
		cmbCodeVulnerability.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(txtTreatingProfessionnal.getControl());
		data.left = new FormAttachment(80);
        lblDateVulnerability.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblDateVulnerability.getControl());
		data.left = new FormAttachment(80);
		data.right = new FormAttachment(98);
		txtDateVulnerability.setLayoutData(data);

        // The second pair hangs under the first code combo.
        data = new FormData();
		data.top = new FormAttachment(cmbCodeVulnerability);
		data.left = new FormAttachment(2);
		lblCodeVulnerability2.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCodeVulnerability2.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(78);
		cmbCodeVulnerability2.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(cmbCodeVulnerability);
		data.left = new FormAttachment(80);
        lblDateVulnerability2.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblDateVulnerability2.getControl());
		data.left = new FormAttachment(80);
		data.right = new FormAttachment(98);
		txtDateVulnerability2.setLayoutData(data);

        // The third pair hangs under the second code combo, so the three pairs form a vertical
        // stack.
        data = new FormData();
		data.top = new FormAttachment(cmbCodeVulnerability2);
		data.left = new FormAttachment(2);
		lblCodeVulnerability3.setLayoutData(data);

		data = new FormData();
		data.top = new FormAttachment(lblCodeVulnerability3.getControl());
		data.left = new FormAttachment(2);
		data.right = new FormAttachment(78);
		cmbCodeVulnerability3.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(cmbCodeVulnerability2);
		data.left = new FormAttachment(80);
        lblDateVulnerability3.setLayoutData(data);

        data = new FormData();
		data.top = new FormAttachment(lblDateVulnerability3.getControl());
		data.left = new FormAttachment(80);
		data.right = new FormAttachment(98);
		txtDateVulnerability3.setLayoutData(data);

		// Rows after the vulnerability codes, including the buttons, hang below the third code
		// combo, or below the modification combo in status 2.
		lastControl = cmbCodeVulnerability3;

        // In status 2 the reason and modification combos add one more row before the buttons.
        if (statusPatient == 2) {
            data = new FormData();
			data.top = new FormAttachment(lastControl);
			data.left = new FormAttachment(2);
			lblRaisonDesinscription.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(lblRaisonDesinscription.getControl());
			data.left = new FormAttachment(2);
			data.right = new FormAttachment(30);
			cmbRaisonDesinscription.setLayoutData(data);

			data = new FormData();
			data.top = new FormAttachment(lastControl);
			data.left = new FormAttachment(32);
			lblTypeModification.setLayoutData(data);

			// Attached under the reason label, so both combos share one row.
			data = new FormData();
			data.top = new FormAttachment(lblRaisonDesinscription.getControl());
			data.left = new FormAttachment(32);
			data.right = new FormAttachment(60);
			cmbTypeModification.setLayoutData(data);

			lastControl = cmbTypeModification;
		}

		// Buttons are chained right to left. Close sits at 98%, and each earlier button attaches
		// to the left edge of the one already placed.
		data = new FormData();
		// The Close button is anchored at 98 percent and has the standard width. The action
		// buttons are 20 pixels wider to fit their longer captions.
		data.top = new FormAttachment(lastControl);
		data.right = new FormAttachment(98);
		data.width = MyButton.STANDARD_BUTTON_WIDTH;
        cmdCancel.setLayoutData(data);

        leftControl = cmdCancel.getControl();

        // In status 1 the third button is placed first, directly left of Close, so the visual
        // order reads button 1, button 2, button 3, Close.
        if (statusPatient == 1) {
            data = new FormData();
			data.top = new FormAttachment(lastControl);
            data.right = new FormAttachment(cmdCancel.getControl());
			data.width = MyButton.STANDARD_BUTTON_WIDTH + 20;
            cmdButton3.setLayoutData(data);
            leftControl = cmdButton3.getControl();
		}

        // Button 2 attaches to the left of button 3 in status 1, or to the left of Close in any
        // other non-zero status.
        if (statusPatient != 0) {
            data = new FormData();
			data.top = new FormAttachment(lastControl);
            data.right = new FormAttachment(leftControl);
			data.width = MyButton.STANDARD_BUTTON_WIDTH + 20;
            cmdButton2.setLayoutData(data);
            leftControl = cmdButton2.getControl();
        }

        // Button 1 is always the leftmost. In status 0 it sits directly beside Close.
        data = new FormData();
		data.top = new FormAttachment(lastControl);
        data.right = new FormAttachment(leftControl);
		data.width = MyButton.STANDARD_BUTTON_WIDTH + 20;
		cmdButton1.setLayoutData(data);
		
        leftControl = cmdButton1.getControl();

		// Adapting the parent after creating the children gives the shell the toolkit's colours.
		toolkit.adapt(parent);

		// Statuses other than 0 and 1 get the unenrol and modify captions, while the reason and
		// modification combos exist only for status 2 exactly.
		if (statusPatient == 0) {
            cmdButton1.setText(INSCRIPTION);
        }
        else if (statusPatient == 1) {
            cmdButton1.setText(CONFIRMER_INSCRIPTION);
            cmdButton2.setText(ANNULER_INSCRIPTION);
            cmdButton3.setText(REGENERER_FORMULAIRE);
        }
        else {
            cmdButton1.setText(DESINSCRIRE);
			cmdButton2.setText(MODIFIER);
		}
	}

    /**
     * pack resizes the label, because the two captions differ in length.
     */
    protected void setNouveauNe(boolean selection) {
        this.isNouveauNe = selection;
        this.lblHealthInsuranceNumber.setText(isNouveauNe ? NUMERO_ASS_MALADIE_DU_PARENT : NUMERO_ASS_MALADIE);
        this.lblHealthInsuranceNumber.pack();
    }

    /**
     * Pre-fills the form from the patient record. Each value found is locked, and each value
     * missing stays editable for the user to supply.
     */
    private void setCurrentPatientInfo(Patient patient) {
		// Informations Assure
        txtLastName.setText(patient.getPerson().getLastName());
		// The last and first names are locked unconditionally. The fields that follow are locked
		// only when the record supplies a value.
		txtLastName.setEnabled(false);

        txtFirstName.setText(patient.getPerson().getFirstName());
        txtFirstName.setEnabled(false);
		if (patient.getPerson().getBirthDate() != null) {
			txtBirthDate.setDate(patient.getPerson().getBirthDate());
			txtBirthDate.setEnabled(false);
		}
        else {
			txtBirthDate.setText(""); //$NON-NLS-1$
			txtBirthDate.setEnabled(true);
		}
		// equals is called on getGender's result, so the person's gender must be non-null. Any
		// value other than F or M leaves both radios unselected and editable, and validInfo then
		// requires a choice.
		if (patient.getPerson().getGender().equals("F")) { //$NON-NLS-1$
            btnMale.setSelection(false);
            btnMale.setEnabled(false);
            btnFemale.setSelection(true);
            btnFemale.setEnabled(false);
        }
        else if (patient.getPerson().getGender().equals("M")) { //$NON-NLS-1$
            btnMale.setSelection(true);
            btnMale.setEnabled(false);
            btnFemale.setSelection(false);
            btnFemale.setEnabled(false);
        }
        else {
            btnMale.setSelection(false);
			btnMale.setEnabled(true);
			btnFemale.setSelection(false);
			btnFemale.setEnabled(true);
        }

		// Informations CMS
		if (GmfPlugin.getGmf(false).getNoGMF() != null) {
			txtNoGmf.setText(GmfPlugin.getGmf(false).getNoGMF());
			txtNoGmf.setEnabled(false);
        }
        else {
			txtNoGmf.setText(new String());
		}
        // The billing department's code takes priority over the GMF's default establishment
        // number.
        if (patient.getDepartmentFacturation() != null) {
            // The department code is written as stored, with no trim.
            txtNoEtablissement.setText(patient.getDepartmentFacturation().getCode());
            txtNoEtablissement.setEnabled(false);
        }
        else if (GmfPlugin.getGmf(false).getNoEtablGMF() != null) {
			// The plugin's default number is trimmed before it is shown, so that the length and
			// parse checks in validInfo see only the digits.
			txtNoEtablissement.setText(GmfPlugin.getGmf(false).getNoEtablGMF().trim());
			txtNoEtablissement.setEnabled(false);
        }
        else {
			txtNoEtablissement.setText(new String());
		}
		// Without a stored follow-up date, today is proposed and the field stays editable.
		if (patient.getFollowUpLocationDateCalendar() != null) {
            txtDateEtablissement.setDate(LocalDate.fromCalendar(patient.getFollowUpLocationDateCalendar()));
			txtDateEtablissement.setEnabled(false);
		}
        else {
			txtDateEtablissement.setDate(LocalDate.today());
		}
        // The effective date is never read from the record. It is reset to today each time the
        // dialog is built.
        txtDateInscription.setDate(LocalDate.today());

		// Responsable
		if (patient.getPatientRepresentant() != null) {
			// Both representative names are locked together when a representative exists. The type
			// is handled separately below, so a record can lock the names while leaving the type
			// editable.
			txtNomRepresentant.setText(patient.getPatientRepresentant().getPerson().getLastName());
			txtNomRepresentant.setEnabled(false);

			txtPrenomRepresentant.setText(patient.getPatientRepresentant().getPerson().getFirstName());
			txtPrenomRepresentant.setEnabled(false);
		}
		// The stored representative type is used as the combo index.
		if (patient.getPatientRepresentantType() != null) {
			// Worked case: a stored type of 2 selects the third item, the one at index 2 of
			// TYPE_RESPONSABLE_TEXT, and later sends the TU value from either value array.
			cmbTypeResponsable.select(patient.getPatientRepresentantType().intValue());
			cmbTypeResponsable.setEnabled(false);
		}

		// Informations RAMQ
        if (patient.getHealthInsuranceNumber() != null && patient.getHealthInsuranceNumber().trim().length() == 12) {
            txtHealthInsuranceNumber.setText(patient.getHealthInsuranceNumber().trim());
            txtHealthInsuranceNumber.setEnabled(false);
			chkNouveauNe.setEnabled(false);
        }
        else {
            txtHealthInsuranceNumber.setText(new String());
            txtHealthInsuranceNumber.setEnabled(true);
			chkNouveauNe.setEnabled(true);
			}
		// A stored professional writes its code into the field, which also runs the lookup
		// listener and fills the name label.
		if (patient.getTreatingProfessionnal() != null) {
			txtTreatingProfessionnal.setText(patient.getTreatingProfessionnal().getCode());
			txtTreatingProfessionnal.setEnabled(false);
        }
        else {
			txtTreatingProfessionnal.setText(new String());
			txtTreatingProfessionnal.setEnabled(true);
		}
		// 00000, 99508 and 99509 leave the first combo on "none". This first code is read without
		// a null check, unlike codes 2 and 3.
		boolean questionDAge = "99508 99509".indexOf(patient.getDisabilityCode().getCode()) != -1; //$NON-NLS-1$
		if (!patient.getDisabilityCode().getCode().equals("00000") && !questionDAge) { //$NON-NLS-1$
			int mod = 1;
			// The code's suffix from position 3 must be numeric and the code at least four
			// characters long, otherwise parseInt throws out of the constructor. Suffixes below 10
			// are shifted up by one combo index, 10 and above down by one.
			if (Integer.parseInt(patient.getDisabilityCode().getCode().substring(3)) >= 10) {
				mod = -1;
			}
			// Worked numbers: suffix "05" selects combo index 6, and suffix "12" selects index 11.
			this.cmbCodeVulnerability.select(Integer.parseInt(patient.getDisabilityCode().getCode().substring(3)) + mod);
			// The first date is passed to fromCalendar straight from getDisabilityDate, while
			// codes 2 and 3 convert through their separate getters ending in Calendar.
			if (patient.getDisabilityDate() != null) {
				this.txtDateVulnerability.setDate(LocalDate.fromCalendar(patient.getDisabilityDate()));
			}
		}
		if (patient.getDisabilityCode2() != null) {
			// Same skip rule and index shift as the first vulnerability code, applied only when a
			// second code exists.
			boolean questionDAge2 = "99508 99509".indexOf(patient.getDisabilityCode2().getCode()) != -1; //$NON-NLS-1$
			if (!patient.getDisabilityCode2().getCode().equals("00000") && !questionDAge2) { //$NON-NLS-1$
				int mod = 1;
				if (Integer.parseInt(patient.getDisabilityCode2().getCode().substring(3)) >= 10) {
					mod = -1;
				}
				this.cmbCodeVulnerability2.select(Integer.parseInt(patient.getDisabilityCode2().getCode().substring(3)) + mod);
				if (patient.getDisabilityDate2() != null) {
					this.txtDateVulnerability2.setDate(LocalDate.fromCalendar(patient.getDisabilityDate2Calendar()));
				}
			}
		}
		if (patient.getDisabilityCode3() != null) {
			// Same skip rule and index shift for the third code.
			boolean questionDAge3 = "99508 99509".indexOf(patient.getDisabilityCode3().getCode()) != -1; //$NON-NLS-1$
			if (!patient.getDisabilityCode3().getCode().equals("00000") && !questionDAge3) { //$NON-NLS-1$
				int mod = 1;
				if (Integer.parseInt(patient.getDisabilityCode3().getCode().substring(3)) >= 10) {
					mod = -1;
				}
				this.cmbCodeVulnerability3.select(Integer.parseInt(patient.getDisabilityCode3().getCode().substring(3)) + mod);
				if (patient.getDisabilityDate3() != null) {
					this.txtDateVulnerability3.setDate(LocalDate.fromCalendar(patient.getDisabilityDate3Calendar()));
				}
			}
		}
	}

	/**
	 * Runs every check and collects all messages in szErrors, each ending in '\r', in the order
	 * checked. The patient header is added only when something failed, and the field valid holds
	 * the last result.
	 */
	private boolean validInfo() {
        // Resetting both the flag and the text first means each call reports only the current
        // state of the form, not errors left over from an earlier click.
        valid = true;
        szErrors = new String();
        // Verification que tous les champs sont bien entrés et valides
        if (txtLastName.getText().trim().length() == 0) {
            szErrors = szErrors.concat(ENTREZ_NOM_FAMILLE + '\r');
            valid = false;
        }
        if (txtFirstName.getText().trim().length() == 0) {
            szErrors = szErrors.concat(ENTREZ_PRENOM + '\r');
            valid = false;
        }
        // A date that is typed but does not parse has a null getDate and gets the same
        // missing-date message as an empty field.
        if (txtBirthDate.getText().trim().length() == 0 || txtBirthDate.getDate() == null) {
            szErrors = szErrors.concat(ENTREZ_DATE_NAISSANCE + '\r');
            valid = false;
        }
        // Only checked once the date parses, so an empty date reports just the missing-date
        // message.
        if (txtBirthDate.getText().trim().length() != 0 && txtBirthDate.getDate() != null && txtBirthDate.getDate().after(LocalDate.today())) {
			szErrors = szErrors.concat(DATE_NAISSANCE_DANS_FUTUR + '\r');
			valid = false;
		}
        // The sex comes from the radios, not from the record, so when the record had no F or M
        // value the user must choose one here.
        if (!btnMale.getSelection() && !btnFemale.getSelection()) {
            szErrors = szErrors.concat(SELECTIONNEZ_SEXE + '\r');
			valid = false;
		}

        // For a newborn the number belongs to the parent, so it is not matched against the
        // patient's data and validNam is skipped.
        if (txtHealthInsuranceNumber.getText().trim().length() < 12) {
            // Worked message: for a newborn the text joins NUMERO_DASSURANCE_MALADIE, DU_PARENT
            // and EST_OBLIGATOIRE. Otherwise the middle part is an empty string.
            szErrors = szErrors.concat(NUMERO_DASSURANCE_MALADIE + (chkNouveauNe.getSelection() ? DU_PARENT : "") + EST_OBLIGATOIRE + '\r'); //$NON-NLS-1$
			valid = false;
        }
        else if (!chkNouveauNe.getSelection()) {
            // The match against name, sex and birth date needs a parsed birth date, so a missing
            // date skips it. The date error has already been reported above in that case.
            if (txtBirthDate.getDate() != null) {
                if (!validateHealthInsurance(txtHealthInsuranceNumber.getText().trim())) {
                    szErrors = szErrors.concat(NAM_CORRESPOND_PAS_AUX_DONNEES + '\r');
					valid = false;
				}
			}
			// Patient.validNam returns null when it accepts the number and a message otherwise.
			// That message is added with a leading dash.
			String error = Patient.validNam(txtHealthInsuranceNumber.getText().trim());
			if (error != null) {
				szErrors = szErrors.concat(" - " + error + '\r'); //$NON-NLS-1$
				valid = false;
			}
		}

		// Informations CMS
		if (txtNoGmf.getText().trim().length() < 5) {
			szErrors = szErrors.concat(ENTREZ_NUMERO_GMF_VALIDE + '\r');
			valid = false;
		}
		// Parsing drops leading zeros before the length test, so "01234" becomes 1234 (four
		// digits) and is rejected. Only five significant digits pass.
		if (!MyNumberUtils.isNumber(txtNoEtablissement.getText()) || String.valueOf(Integer.parseInt(txtNoEtablissement.getText().trim())).length() < 5) {
            szErrors = szErrors.concat(ENTREZ_NUMERO_ETABLISSEMENT_VALIDE + '\r');
			valid = false;
		}

        // The follow-up location date uses the same empty-or-unparsed rule as the birth date.
        if (txtDateEtablissement.getText().trim().length() == 0 || txtDateEtablissement.getDate() == null) {
            szErrors = szErrors.concat(__ENTREZ_LA_DATE_DE_DEBUT_DE_DESIGNATION_DU_LIEU_DE_SUIVI_HABITUEL + '\r');
            valid = false;
        }

		// Codes shorter than seven characters fail without a lookup.
		if (txtTreatingProfessionnal.getText().trim().length() < 7) {
			szErrors = szErrors.concat(CODE_PROFESSIONNEL_PAS_VALIDE + '\r');
			valid = false;
		}
		else if (!validTreatingProfessionnalCode(txtTreatingProfessionnal.getText().trim())) {
				szErrors = szErrors.concat(CODE_PROFESSIONNEL_PAS_VALIDE + '\r');
			valid = false;
		}

        // Every action requires the effective date, including the ones that do not send it.
        if (txtDateInscription.getText().trim().length() == 0 || txtDateInscription.getDate() == null) {
			szErrors = szErrors.concat(ENTREZ_DATE_PRISE_EFFET_INSCRIPTION + '\r');
			valid = false;
		}
		// This is a reference comparison. It holds only because szButton is assigned this very
		// constant in btnButton1Selected.
		if (szButton == INSCRIPTION) {
			// cal is the cutoff derived from today with plusYear(-14). A birth date after it
			// places the patient under the age limit checked below.
			LocalDate cal = LocalDate.today();
			cal.plusYear(-14);
			// The under-14 representative rule applies only to the enrolment action.
			if (txtBirthDate.getDate() != null && txtBirthDate.getDate().after(cal) && cmbTypeResponsable.getSelectionIndex() <= 0) {
				szErrors = szErrors.concat(PERSONNE_DE_MOINS_14_INAPTE_DOIT_AVOIR_RESPONSABLE + '\r');
				valid = false;
			}
			// Names entered without a type are rejected, and a type without both names is rejected
			// below.
			if (cmbTypeResponsable.getSelectionIndex() == 0 && (txtPrenomRepresentant.getText().trim().length() != 0 || txtNomRepresentant.getText().trim().length() > 0)) {
				szErrors = szErrors.concat(SELECTIONNEZ_TYPE_RESPONSABLE + '\r');
				valid = false;
			}
			// Together with the previous check, a representative is accepted for enrolment only
			// when the type and both names are all present or all absent.
			if (cmbTypeResponsable.getSelectionIndex() != 0 && txtPrenomRepresentant.getText().trim().length() == 0) {
				szErrors = szErrors.concat(ENTREZ_PRENOM_RESPONSABLE + '\r');
				valid = false;
			}
			if (cmbTypeResponsable.getSelectionIndex() != 0 && txtNomRepresentant.getText().trim().length() == 0) {
				szErrors = szErrors.concat(ENTREZ_NOM_RESPONSABLE + '\r');
				valid = false;
			}
		}

		// Any chosen vulnerability code needs its start date, checked separately for each of the
		// three pairs.
		if (cmbCodeVulnerability.getSelectionIndex() > 0 && txtDateVulnerability.getDate() == null) {
			szErrors = szErrors.concat(DATE_DEBUT_VULNERABILITE_DOIT_ETRE_PRESENTE_POUR_CODE_VULNERABILITE + '\r');
			valid = false;
		}
		if (cmbCodeVulnerability2.getSelectionIndex() > 0 && txtDateVulnerability2.getDate() == null) {
			szErrors = szErrors.concat(DATE_DEBUT_VULNERABILITE_DOIT_ETRE_PRESENTE_POUR_CODE_VULNERABILITE + '\r');
			valid = false;
		}
		if (cmbCodeVulnerability3.getSelectionIndex() > 0 && txtDateVulnerability3.getDate() == null) {
			szErrors = szErrors.concat(DATE_DEBUT_VULNERABILITE_DOIT_ETRE_PRESENTE_POUR_CODE_VULNERABILITE + '\r');
			valid = false;
		}

		// The reason and modification combos are created only when the status is 2. DESINSCRIPTION
		// and MODIFIER are assigned only in that status, so these branches never touch a null
		// combo.
		if (szButton.equals(DESINSCRIPTION)) {
			// The test < 1 rejects both the none item and an empty selection.
			if (cmbRaisonDesinscription.getSelectionIndex() < 1) {
				szErrors = szErrors.concat(SELECTIONNEZ_RAISON_DESINSCRIPTION + '\r');
				valid = false;
			}
        }

        // A representative change needs a type and both names, whatever the enrolment checks
        // allowed.
        if (szButton.equals(MODIFIER)) {
			if (cmbTypeModification.getSelectionIndex() < 1) {
				szErrors = szErrors.concat(SELECTIONNEZ_TYPE_MODIFICATION + '\r');
				valid = false;
			}
			else if (cmbTypeModification.getSelectionIndex() == TYPE_MODIFICATION_REPRESENTANT) {
				if (cmbTypeResponsable.getSelectionIndex() < 1) {
					szErrors = szErrors.concat(SELECTIONNEZ_TYPE_RESPONSABLE + '\r');
					valid = false;
				}
				if (txtPrenomRepresentant.getText().trim().length() == 0) {
					szErrors = szErrors.concat(ENTREZ_PRENOM_RESPONSABLE + '\r');
					valid = false;
				}
				if (txtNomRepresentant.getText().trim().length() == 0) {
					szErrors = szErrors.concat(ENTREZ_NOM_RESPONSABLE + '\r');
					valid = false;
				}
			}
		}

		// The patient header is prepended only when at least one check failed.
		if (!valid) {
            // Worked text: a single failure gives the patient header, a carriage return, then that
            // message with its own carriage return.
            szErrors = PERSONNE_PATIENT + '\r' + szErrors;
		}
		return valid;
	}

    /**
     * Besides validating, this fills the name label, and it runs on every keystroke in the code
     * field. An unknown code clears the label and returns false. A lookup exception is logged,
     * leaves the label as it was and returns true.
     */
    boolean validTreatingProfessionnalCode(String text) {
		// The result starts true and changes only when the lookup succeeds and finds nothing.
		boolean valid = true;

		try {
			// The DAO is fetched and queried on every call, so each keystroke in the code field
			// performs one findByCode lookup.
			Professionnal pro = BaseProfessionnalDAO.getInstance().findByCode(text);
			if (pro != null) {
				this.lblTreatingProfessionnalName.setText(pro.getName());
			}
			else {
				valid = false;
				this.lblTreatingProfessionnalName.setText(new String());
			}
		}
		catch (Exception e) {
			LibPlugin.log("Erreur", e); //$NON-NLS-1$
		}
		return valid;
	}

    /**
     * Checks that the 12-character health insurance number matches the name, sex and birth date
     * typed in the dialog. The caller must make sure the birth date field holds a date, because it
     * is read here without a null check. Only the first ten characters are compared.
     */
    private boolean validateHealthInsurance(String nam) {
        String firstName;
        String lastName;
		String szGender;
		String szYear;
		String szMonth;
		String szDay;
        boolean isValid = true;

        // validInfo calls this only with at least 12 trimmed characters, so this check rejects
        // only longer text.
        if (nam.length() != 12) {
            isValid = false;
        }
        else {
            // Premiere lettre du prenom
            firstName = AsciiUtils.convertNonAscii(txtFirstName.getText());
            // Accented letters are first mapped to ASCII, then anything left that is not a letter
            // is dropped, so "Jean-Marc" gives the initial J and "O'Neil" becomes "ONE".
            firstName = firstName.replaceAll("[^\\p{ASCII}]", ""); //$NON-NLS-1$ //$NON-NLS-2$
            firstName = firstName.replaceAll("[^A-Za-z]", ""); //$NON-NLS-1$ //$NON-NLS-2$
            // A first name with no ASCII letters left cannot supply the initial at position 3, so
            // the number is rejected.
            if (firstName.length() < 1) {
                isValid = false;
            }
            else {
                // Trois premieres lettres du nom
                lastName = AsciiUtils.convertNonAscii(txtLastName.getText());
                lastName = lastName.replaceAll("[^\\p{ASCII}]", ""); //$NON-NLS-1$ //$NON-NLS-2$
                lastName = lastName.replaceAll("[^A-Za-z]", ""); //$NON-NLS-1$ //$NON-NLS-2$
                if (lastName.length() < 3) {
                    // Short last names are padded with X to three letters, e.g. "Lê" becomes "Le"
                    // after conversion and then "LEX".
                    lastName = lastName + "XXX".substring(0, 3 - lastName.length()); //$NON-NLS-1$
                    lastName = lastName.toUpperCase();
                }
                else {
                    // Worked case: "Dubois" gives "DUB", and the first name "Anne" gives the
                    // initial "A".
                    lastName = lastName.substring(0, 3).toUpperCase();
                }

                // Sexe du patient
                szGender = new String();
                // The female radio is tested first. With one radio chosen, exactly one of "F" and
                // "M" results.
                if (btnFemale.getSelection()) {
                    szGender = "F"; //$NON-NLS-1$
                }
                else if (btnMale.getSelection()) {
					szGender = "M"; //$NON-NLS-1$
				}

                // Neither radio selected leaves the sex empty, and the number is then rejected
                // outright.
                if (!szGender.equals("M") && !szGender.equals("F") && !szGender.equals("I")) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    isValid = false;
                }
                else {
                    // Ignorer les deux premiers digits de la date.
					szYear = String.valueOf(txtBirthDate.getDate().getYear()).substring(2, 4);

					// Ajouter 50 au mois si femme.
					if (szGender.equals("F")) { //$NON-NLS-1$
						// Year keeps its last two digits, e.g. 1985 gives "85", so a four-digit
						// year is assumed. For a woman, 50 is added to the month: March gives 3 +
						// 151 = 154, and characters 1-2 give "54".
						szMonth = String.valueOf(txtBirthDate.getDate().getMonth().intValue() + 151).substring(1, 3);
					}
                    else {
						// Adding 101 and dropping the leading 1 zero-pads the month: March gives
						// 104, which becomes "03". The day is padded the same way with 100, e.g. 7
						// gives 107, which becomes "07".
						szMonth = String.valueOf(txtBirthDate.getDate().getMonth().intValue() + 101).substring(1, 3);
					}

                    // Jour sur deux chiffres
					szDay = String.valueOf(txtBirthDate.getDate().getDay().intValue() + 100).substring(1, 3);

                    // Positions 0-2 hold the last-name letters, 3 the first initial, 4-5 the year,
                    // 6-7 the month and 8-9 the day. The comparison is case-sensitive against
                    // upper-case values, so a number typed in lower case fails.
                    if (!nam.substring(0, 3).equals(lastName) || nam.charAt(3) != firstName.toUpperCase().charAt(0)) {
                        isValid = false;
                    }
                    else {
                        // The checks stop at the first part that differs. Worked case: Dubois
                        // Anne, female, born 1985-03-07, must start "DUBA855407", and any
                        // 12-character number with that prefix passes.
                        if (!nam.substring(4, 6).equals(szYear)) {
                            isValid = false;
                        }
                        else if (!nam.substring(6, 8).equals(szMonth)) {
							isValid = false;
                        }
                        else if (!nam.substring(8, 10).equals(szDay)) {
							isValid = false;
						}
					}
				}
			}
		}

		return isValid;
	}

    /**
     * Closing the shell lets the wait loop in createShell finish, after which the constructor
     * returns.
     */
    void onCancel() {
		shell.close();
	}

    /**
     * The action depends on the current enrolment status. szButton records the action so validInfo
     * can apply that action's rules.
     */
    void btnButton1Selected() {
        // A status outside 0, 1 and 2 matches no branch, so the click does nothing.
        if (currentPatient.getIsInscritGMF().intValue() == 0) {
            szButton = INSCRIPTION;
            inscriptionGMF();
        }
        else if (currentPatient.getIsInscritGMF().intValue() == 1) {
            szButton = CONFIRMATION;
            confirmationGMF();
        }
        else if (currentPatient.getIsInscritGMF().intValue() == 2) {
            szButton = DESINSCRIPTION;
            desinscriptionGMF();
		}
	}

    /**
     * Button 2 exists only when the status is non-zero. Statuses 1 and 2 are the two cases
     * handled.
     */
    void btnButton2Selected() {
        if (currentPatient.getIsInscritGMF().intValue() == 1) {
            szButton = ANNULER;
            annulerInscriptionGMF();
        }
        else if (currentPatient.getIsInscritGMF().intValue() == 2) {
            szButton = MODIFIER;
            modifierInscriptionGMF();
		}
	}

    /**
     * Only status 1 creates this button, and this is the one case it handles.
     */
    void btnButton3Selected() {
        if (currentPatient.getIsInscritGMF().intValue() == 1) {
            szButton = REGENERER;
            regenererFormulaireGMF();
		}
	}

    /**
     * Builds the enrolment form from the fields after validation. A parse or lookup exception is
     * only logged.
     */
    private void inscriptionGMF() {
        // Any exception thrown in the try block, including a NumberFormatException from parsing
        // the GMF or location number, is caught below and only logged.
        try {
			if (!validInfo()) {
				// This warning box is parented to the plugin's shell. The other handlers use this
				// dialog's shell.
				MessageBox msgBox = new MessageBox(LibPlugin.getDefault().getShell(), SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
            }
            else {
				Forml_inscr_gmf form = new Forml_inscr_gmf();
				// The GMF number goes in as an int, so leading zeros in the field are not kept in
				// the request.
				form.setNo_gmf(Integer.parseInt(txtNoGmf.getText().trim()));
				form.setNo_cla_disp(Forml_inscr_gmfNo_cla_dispType.VALUE_1);
				// Sends characters 1 to 5 of the seven-character code, e.g. "1234567" gives
				// "23456". validInfo guarantees at least seven characters.
				form.setNo_disp(txtTreatingProfessionnal.getText().trim().substring(1, 6));
                // Each date in the request is converted through toTimeInMillisUTC into a Castor
                // Date, and the same conversion is used for every date field below.
                form.setDat_pris_efet_inscr(new org.exolab.castor.types.Date(txtDateInscription.getDate().toTimeInMillisUTC()));
				form.setNo_doss(this.currentPatient.getPatientRecordNumber());


				// Informations assure
				Pers_assu personne = new Pers_assu();
				// Language code 0 is French, and any other value is English.
				if (this.currentPatient.getPerson().getLanguageCode().intValue() == 0) {
					personne.setCod_lang(Pers_assuCod_langType.FR);
				}
				else {
					personne.setCod_lang(Pers_assuCod_langType.EN);
				}
				// A newborn's number goes in the parent field. Only one of the two number fields
				// is ever set.
				if (this.isNouveauNe) {
                    personne.setNam_paren(this.txtHealthInsuranceNumber.getText().trim());
					personne.setNam(null);
				}
				else {
                    personne.setNam(this.txtHealthInsuranceNumber.getText().trim());
					personne.setNam_paren(null);
				}
				// Names are sent as typed, only trimmed. The ASCII folding used in
				// validateHealthInsurance applies only to the comparison, not to the request.
				personne.setPre(this.txtFirstName.getText().trim());
				personne.setNom(this.txtLastName.getText().trim());
                personne.setDat_naiss(new org.exolab.castor.types.Date(this.txtBirthDate.getDate().toTimeInMillisUTC()));
				// validInfo requires one of the radios, so one of these two branches always runs
				// on the valid path.
				if (btnFemale.getSelection()) {
					personne.setCod_sexe(Pers_assuCod_sexeType.F);
				}
				else if (btnMale.getSelection()) {
					personne.setCod_sexe(Pers_assuCod_sexeType.M);
				}
				// Code vulnerabilite
				List<Profi_cod_situ_vuln_ben> lstCodeVuln = new ArrayList<Profi_cod_situ_vuln_ben>();
                // Worked case: a first combo on index 4 and the other two on none yield one entry
                // with code "04" and, when given, its start date.
                if (cmbCodeVulnerability.getSelectionIndex() > 0) {
					Profi_cod_situ_vuln_ben codeVuln = new Profi_cod_situ_vuln_ben();
                    // Each combo stores its code under the item index as a string key, so index 3
                    // yields "03". Index 0 means none and adds no entry.
                    codeVuln.setCod_situ_vuln_ben((String)cmbCodeVulnerability.getData(String.valueOf(cmbCodeVulnerability.getSelectionIndex())));
					if (this.txtDateVulnerability.getDate() != null) {
                        codeVuln.setDd_situ_vuln_ben(new org.exolab.castor.types.Date(txtDateVulnerability.getDate().toTimeInMillisUTC()));
					}
					lstCodeVuln.add(codeVuln);
				}
                if (cmbCodeVulnerability2.getSelectionIndex() > 0) {
					Profi_cod_situ_vuln_ben codeVuln = new Profi_cod_situ_vuln_ben();
                    codeVuln.setCod_situ_vuln_ben((String)cmbCodeVulnerability2.getData(String.valueOf(cmbCodeVulnerability2.getSelectionIndex())));
					if (this.txtDateVulnerability2.getDate() != null) {
                        codeVuln.setDd_situ_vuln_ben(new org.exolab.castor.types.Date(txtDateVulnerability2.getDate().toTimeInMillisUTC()));
					}
					lstCodeVuln.add(codeVuln);
				}
                if (cmbCodeVulnerability3.getSelectionIndex() > 0) {
					Profi_cod_situ_vuln_ben codeVuln = new Profi_cod_situ_vuln_ben();
                    codeVuln.setCod_situ_vuln_ben((String)cmbCodeVulnerability3.getData(String.valueOf(cmbCodeVulnerability3.getSelectionIndex())));
					if (this.txtDateVulnerability3.getDate() != null) {
                        codeVuln.setDd_situ_vuln_ben(new org.exolab.castor.types.Date(txtDateVulnerability3.getDate().toTimeInMillisUTC()));
					}
					lstCodeVuln.add(codeVuln);
				}
				// The array holds 0 to 3 entries, one for each combo not left on "none".
				personne.setProfi_cod_situ_vuln_ben(lstCodeVuln.toArray(new Profi_cod_situ_vuln_ben[lstCodeVuln.size()]));
				// The follow-up location is always included, with the location number parsed as an
				// int and its start date, both of which validInfo requires.
				personne.setLieu_suivi_habtl(new Lieu_suivi_habtl());
                personne.getLieu_suivi_habtl().setCod_lieu_suivi_habtl(Integer.parseInt(this.txtNoEtablissement.getText().trim()));
                personne.getLieu_suivi_habtl().setDd_cod_lieu_suivi_habtl(new org.exolab.castor.types.Date(txtDateEtablissement.getDate().toTimeInMillisUTC()));
				form.setPers_assu(personne);

				// Informations representant
				Pers_repre representant = new Pers_repre();
                // The representative's names and status are filled only when both names are
                // present. Otherwise an empty representative object is still attached.
                if (!txtPrenomRepresentant.getText().trim().equals("") && !txtNomRepresentant.getText().trim().equals("")) { //$NON-NLS-1$ //$NON-NLS-2$
					representant.setPre(txtPrenomRepresentant.getText().trim());
					representant.setNom(txtNomRepresentant.getText().trim());
					// validInfo rejects names without a type for enrolment, so this index is above
					// 0 whenever it is reached.
					representant.setCod_sta_repre(TYPE_RESPONSABLE_VALUE_INSCRIPTION[cmbTypeResponsable.getSelectionIndex()]);
				}
				form.setPers_repre(representant);
            }
        }
		catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

    private void confirmationGMF() {
		try {
            if (!validInfo()) {
                // With szButton set to CONFIRMATION, validInfo applies none of its action-specific
                // rules, only the general field checks.
                MessageBox msgBox = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
            }
        }
		catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

    private void annulerInscriptionGMF() {
		try {
            if (!validInfo()) {
                // With szButton set to ANNULER, only the general field checks apply in validInfo.
                MessageBox msgBox = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
            }
        }
		catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

    private void desinscriptionGMF() {
		try {
            if (!validInfo()) {
                // With szButton set to DESINSCRIPTION, validInfo also requires an unenrolment
                // reason chosen from the combo.
                MessageBox msgBox = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
            }
        }
		catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

    private void regenererFormulaireGMF() {
		try {
            if (!validInfo()) {
                // With szButton set to REGENERER, only the general field checks apply in
                // validInfo.
                MessageBox msgBox = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
            }
        }
		catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}

    /**
     * Validates, then fills only the part of the modification message that matches the selected
     * modification type.
     */
    private void modifierInscriptionGMF() {
		try {
            if (!validInfo()) {
                MessageBox msgBox = new MessageBox(this.shell, SWT.ICON_WARNING | SWT.OK);
				msgBox.setText(AVERTISSEMENT);
				msgBox.setMessage(szErrors);
				msgBox.open();
            }
            else {
				// The request object carries only the block that matches the chosen type, and
				// every other block is left unset.
				Modif_inscr_gmf modif = new Modif_inscr_gmf();

                // The selection index is one of the TYPE_MODIFICATION_* values. Index 0 cannot
                // reach here because validInfo rejects it.
                switch (cmbTypeModification.getSelectionIndex()) {
                    case TYPE_MODIFICATION_REPRESENTANT:
				{
                        org.tempuri.modif_inscr_gmf.Pers_repre representant = new org.tempuri.modif_inscr_gmf.Pers_repre();
						representant.setNom(txtNomRepresentant.getText().trim());
						representant.setPre(txtPrenomRepresentant.getText().trim());
                        // The enrolment-only representative rules do not run for MODIFIER, but
                        // validInfo's own representative branch ensures the type index here is
                        // above 0.
                        representant.setCod_sta_repre(TYPE_RESPONSABLE_VALUE_MODIFICATION[this.cmbTypeResponsable.getSelectionIndex()]);
						modif.setPers_repre(representant);
					break;
                }
                    case TYPE_MODIFICATION_CODE_VULNERABILITE:
                {
                        // Code vulnerabilite
                        List<org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben> lstCodeVuln = new ArrayList<org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben>();
                        // Unlike the representative case, the three combos are sent as they are,
                        // so choosing this type with all three on none yields an empty array.
                        if (cmbCodeVulnerability.getSelectionIndex() > 0) {
                            org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben codeVuln = new org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben();
                            codeVuln.setCod_situ_vuln_ben((String) cmbCodeVulnerability.getData(String.valueOf(cmbCodeVulnerability.getSelectionIndex())));
                            if (this.txtDateVulnerability.getDate() != null) {
                                codeVuln.setDd_situ_vuln_ben(new org.exolab.castor.types.Date(txtDateVulnerability.getDate().toTimeInMillisUTC()));
                            }
                            lstCodeVuln.add(codeVuln);
                        }
                        if (cmbCodeVulnerability2.getSelectionIndex() > 0) {
                            org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben codeVuln = new org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben();
                            codeVuln.setCod_situ_vuln_ben((String) cmbCodeVulnerability2.getData(String.valueOf(cmbCodeVulnerability2.getSelectionIndex())));
                            if (this.txtDateVulnerability2.getDate() != null) {
                                codeVuln.setDd_situ_vuln_ben(new org.exolab.castor.types.Date(txtDateVulnerability2.getDate().toTimeInMillisUTC()));
                            }
                            lstCodeVuln.add(codeVuln);
                        }
                        if (cmbCodeVulnerability3.getSelectionIndex() > 0) {
                            org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben codeVuln = new org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben();
                            codeVuln.setCod_situ_vuln_ben((String) cmbCodeVulnerability3.getData(String.valueOf(cmbCodeVulnerability3.getSelectionIndex())));
                            if (this.txtDateVulnerability3.getDate() != null) {
                                codeVuln.setDd_situ_vuln_ben(new org.exolab.castor.types.Date(txtDateVulnerability3.getDate().toTimeInMillisUTC()));
                            }
                            lstCodeVuln.add(codeVuln);
                        }
                        modif.setProfi_cod_situ_vuln_ben(lstCodeVuln.toArray(new org.tempuri.modif_inscr_gmf.Profi_cod_situ_vuln_ben[lstCodeVuln.size()]));
					break;
                        }
                    // Both the service point change and the new usual follow-up location (index 5)
                    // send the location number and its start date.
                    case TYPE_MODIFICATION_POINT_SERVICE:
					case 5:
					{
						modif.setLieu_suivi_habtl(new org.tempuri.modif_inscr_gmf.Lieu_suivi_habtl());
                        // Both location types send the same two values, so choosing index 3 or
                        // index 5 makes no difference to the part built here.
                        modif.getLieu_suivi_habtl().setCod_lieu_suivi_habtl(Integer.parseInt(txtNoEtablissement.getText().trim()));
                        modif.getLieu_suivi_habtl().setDd_cod_lieu_suivi_habtl(new org.exolab.castor.types.Date(txtDateEtablissement.getDate().toTimeInMillisUTC()));
					break;
                        }
                    // Index 4 is TYPE_MODIFICATION_DATE_INSCRIPTION and sends only the effective
                    // date.
                    case 4:
					{
						Dat_pris_efet_inscr date = new Dat_pris_efet_inscr();
                        date.setDat_pris_efet_inscr(new org.exolab.castor.types.Date(txtDateInscription.getDate().toTimeInMillisUTC()));
						modif.setDat_pris_efet_inscr(date);
					break;
                        }
					// Indexes 0 to 5 and -1 are either handled above or rejected by validInfo, so
					// no selection reaches this branch.
					default:
						break;
                    }
                }
        }
		catch (Exception e) {
			LibPlugin.log("erreur", e); //$NON-NLS-1$
		}
	}
}
