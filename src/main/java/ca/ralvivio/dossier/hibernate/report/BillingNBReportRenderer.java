/*
 * Turns a list of billing records and one communication log into printable reports. The first is a
 * billing list with one line per claim and a summary sub-report with one line per province. The
 * second is a transmission statement parsed from the log's fixed-width reply text. Both reports
 * are filled the same way: one Hashtable of field values is built per output line, keyed by the
 * names given to that Report's constructor, and passed to addLine. The labels and the two
 * status-text tables are resolved through Messages when the class is initialized, and reply status
 * codes become text by indexing into the two public arrays.
 */
package ca.ralvivio.dossier.hibernate.report;

import ca.ralvivio.controls.DateUtil;
import ca.ralvivio.dossier.hibernate.Billing;
import ca.ralvivio.dossier.hibernate.CommunicationLog;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.print.Print;
import ca.ralvivio.dossier.report.Report;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Holds no state beyond the two constructor arguments, and each public method builds a new Report
 * on every call, so the two report methods can be called any number of times and in either order.
 * getReportBillingNBList reads both lstBilling and the log's date. getReportCommunicationLog reads
 * only the log.
 */
public class BillingNBReportRenderer {

    // Batch
    private static final String FICHIER_DE_FACTURES_VALIDES = Messages.getString("BillingNBReportRenderer.FICHIER_DE_FACTURES_VALIDES"); //$NON-NLS-1$
    private static final String DEFAILLANCE_DU_SYSTEME_DE_TRANSMISSION_DES_FACTURES = Messages.getString("BillingNBReportRenderer.DEFAILLANCE_DU_SYSTEME_DE_TRANSMISSION_DES_FACTURES"); //$NON-NLS-1$
    private static final String DEFAILLANCE_DU_SYSTEME_APRES_LA_TRANSMISSION = Messages.getString("BillingNBReportRenderer.DEFAILLANCE_DU_SYSTEME_APRES_LA_TRANSMISSION"); //$NON-NLS-1$
    private static final String NUMERO_DU_PRATICIEN_NON_VERIFIABLE = Messages.getString("BillingNBReportRenderer.NUMERO_DU_PRATICIEN_NON_VERIFIABLE"); //$NON-NLS-1$
    private static final String NUMERO_DU_PRATICIEN_NON_VALIDE = Messages.getString("BillingNBReportRenderer.NUMERO_DU_PRATICIEN_NON_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DU_LOT_NON_VALIDE = Messages.getString("BillingNBReportRenderer.DATE_DU_LOT_NON_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DU_LOT_NEGALE_PAS_DATE_DE_PRESENTATION = Messages.getString("BillingNBReportRenderer.DATE_DU_LOT_NEGALE_PAS_DATE_DE_PRESENTATION"); //$NON-NLS-1$
    private static final String NOMBRE_DE_FACTURES_DU_LOT_NON_VALIDE = Messages.getString("BillingNBReportRenderer.NOMBRE_DE_FACTURES_DU_LOT_NON_VALIDE"); //$NON-NLS-1$
    private static final String NOMBRE_DE_FACTURES_DU_LOT_NE_BALANCE_PAS = Messages.getString("BillingNBReportRenderer.NOMBRE_DE_FACTURES_DU_LOT_NE_BALANCE_PAS"); //$NON-NLS-1$
    private static final String TOTAL_DES_HONORAIRES_NON_VALIDE = Messages.getString("BillingNBReportRenderer.TOTAL_DES_HONORAIRES_NON_VALIDE"); //$NON-NLS-1$
    private static final String TOTAL_DES_HONORAIRES_NE_BALANCE_PAS = Messages.getString("BillingNBReportRenderer.TOTAL_DES_HONORAIRES_NE_BALANCE_PAS"); //$NON-NLS-1$
    private static final String FACTURE_ERRONEE = Messages.getString("BillingNBReportRenderer.FACTURE_ERRONEE"); //$NON-NLS-1$
    private static final String DEMANDE_DE_CONNEXION_REJETEE = Messages.getString("BillingNBReportRenderer.DEMANDE_DE_CONNEXION_REJETEE"); //$NON-NLS-1$
    private static final String DEFAILLANCE_DE_TRANSMISSION_DU_MESSAGE = Messages.getString("BillingNBReportRenderer.DEFAILLANCE_DE_TRANSMISSION_DU_MESSAGE"); //$NON-NLS-1$

    // Claim
    private static final String NUMERO_DE_FACTURE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.NUMERO_DE_FACTURE_NON_VALIDE"); //$NON-NLS-1$
    private static final String NUMERO_DE_PATIENT_NON_VALIDE = Messages.getString("BillingNBReportRenderer.NUMERO_DE_PATIENT_NON_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DE_NAISSANCE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.DATE_DE_NAISSANCE_NON_VALIDE"); //$NON-NLS-1$
    private static final String CODE_DU_SEXE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.CODE_DU_SEXE_NON_VALIDE"); //$NON-NLS-1$
    private static final String CODE_DES_LIEUX_NON_VALIDE = Messages.getString("BillingNBReportRenderer.CODE_DES_LIEUX_NON_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DU_SERVICE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.DATE_DU_SERVICE_NON_VALIDE"); //$NON-NLS-1$
    private static final String NOMBRE_DE_SERVICES_NON_VALIDE = Messages.getString("BillingNBReportRenderer.NOMBRE_DE_SERVICES_NON_VALIDE"); //$NON-NLS-1$
    private static final String CODE_DE_SERVICE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.CODE_DE_SERVICE_NON_VALIDE"); //$NON-NLS-1$
    private static final String DIAGNOSTIC_MANQUANT = Messages.getString("BillingNBReportRenderer.DIAGNOSTIC_MANQUANT"); //$NON-NLS-1$
    private static final String HONORAIRES_NON_VALIDE = Messages.getString("BillingNBReportRenderer.HONORAIRES_NON_VALIDE"); //$NON-NLS-1$
    private static final String NUMERO_DE_FACTURE_DOIT_DEBUTER_PAR_5 = Messages.getString("BillingNBReportRenderer.NUMERO_DE_FACTURE_DOIT_DEBUTER_PAR_5"); //$NON-NLS-1$
    private static final String DERNIER_CHIFFRE_DU_NUMERO_DE_FACTURE_DOIT_ETRE_SUPERIEUR_A_0 = Messages.getString("BillingNBReportRenderer.DERNIER_CHIFFRE_DU_NUMERO_DE_FACTURE_DOIT_ETRE_SUPERIEUR_A_0"); //$NON-NLS-1$
    private static final String IDENTIFICATION_DU_PATIENT_NON_VERIFIABLE = Messages.getString("BillingNBReportRenderer.IDENTIFICATION_DU_PATIENT_NON_VERIFIABLE"); //$NON-NLS-1$
    private static final String DATE_DE_SERVICE_POSTERIEURE_A_92_JOURS = Messages.getString("BillingNBReportRenderer.DATE_DE_SERVICE_POSTERIEURE_A_92_JOURS"); //$NON-NLS-1$
    private static final String CODE_DE_LETABLISSEMENT_DOIT_ETRE_SUPERIEUR_A_0 = Messages.getString("BillingNBReportRenderer.CODE_DE_LETABLISSEMENT_DOIT_ETRE_SUPERIEUR_A_0"); //$NON-NLS-1$
    private static final String TEMPS_DANESTHESIE_DOIT_ETRE_NUMERIQUE = Messages.getString("BillingNBReportRenderer.TEMPS_DANESTHESIE_DOIT_ETRE_NUMERIQUE"); //$NON-NLS-1$
    private static final String TEMPS_DANESTHESIE_DOIT_ETRE_SUPERIEUR_A_0 = Messages.getString("BillingNBReportRenderer.TEMPS_DANESTHESIE_DOIT_ETRE_SUPERIEUR_A_0"); //$NON-NLS-1$
    private static final String TEMPS_DANESTHESIE_NE_DOIT_PAS_ETRE_SUPERIEUR_A_2499 = Messages.getString("BillingNBReportRenderer.TEMPS_DANESTHESIE_NE_DOIT_PAS_ETRE_SUPERIEUR_A_2499"); //$NON-NLS-1$
    private static final String NUMERO_DU_PRATICIEN_QUI_A_REFERE_NONNUMERIQUE = Messages.getString("BillingNBReportRenderer.NUMERO_DU_PRATICIEN_QUI_A_REFERE_NONNUMERIQUE"); //$NON-NLS-1$
    private static final String NUMERO_DU_PRATICIEN_QUI_A_REFERE_NONVERIFIABLE = Messages.getString("BillingNBReportRenderer.NUMERO_DU_PRATICIEN_QUI_A_REFERE_NONVERIFIABLE"); //$NON-NLS-1$
    private static final String ROLE_DU_PRATICIEN_DOIT_ETRE_NUMERIQUE = Messages.getString("BillingNBReportRenderer.ROLE_DU_PRATICIEN_DOIT_ETRE_NUMERIQUE"); //$NON-NLS-1$
    private static final String FACTURE_CSINDICATEUR_DE_PRIME_DOIT_ETRE_NUMERIQUE = Messages.getString("BillingNBReportRenderer.FACTURE_CSINDICATEUR_DE_PRIME_DOIT_ETRE_NUMERIQUE"); //$NON-NLS-1$
    private static final String FACTURE_CSINDICATEUR_DE_PRIME_NE_PEUT_ETRE_1_3_6_7_OU_9 = Messages.getString("BillingNBReportRenderer.FACTURE_CSINDICATEUR_DE_PRIME_NE_PEUT_ETRE_1_3_6_7_OU_9"); //$NON-NLS-1$
    private static final String DERNIER_JOUR_FACTURE_DOIT_ETRE_NUMERIQUE = Messages.getString("BillingNBReportRenderer.DERNIER_JOUR_FACTURE_DOIT_ETRE_NUMERIQUE"); //$NON-NLS-1$
    private static final String NOMBRE_DE_SERVICE_1_VERIFIER_DERNIER_JOUR_FACTURE = Messages.getString("BillingNBReportRenderer.NOMBRE_DE_SERVICE_>_1_VERIFIER_DERNIER_JOUR_FACTURE"); //$NON-NLS-1$
    private static final String DERNIER_JOUR_FACTURE_ANTERIEUR_A_DATE_DE_SERVICE = Messages.getString("BillingNBReportRenderer.DERNIER_JOUR_FACTURE_ANTERIEUR_A_DATE_DE_SERVICE"); //$NON-NLS-1$
    private static final String DERNIER_JOUR_FACTURE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.DERNIER_JOUR_FACTURE_NON_VALIDE"); //$NON-NLS-1$
    private static final String NUMERO_DE_COMPTE_DE_GROUPE_NON_NUMERIQUE = Messages.getString("BillingNBReportRenderer.NUMERO_DE_COMPTE_DE_GROUPE_NON_NUMERIQUE"); //$NON-NLS-1$
    private static final String NUMERO_DE_COMPTE_DE_GROUPE_NON_VERIFIABLE = Messages.getString("BillingNBReportRenderer.NUMERO_DE_COMPTE_DE_GROUPE_NON_VERIFIABLE"); //$NON-NLS-1$
    private static final String DATE_DADMISSION_NON_NUMERIQUE = Messages.getString("BillingNBReportRenderer.DATE_DADMISSION_NON_NUMERIQUE"); //$NON-NLS-1$
    private static final String DATE_DADMISSION_NON_VALIDE = Messages.getString("BillingNBReportRenderer.DATE_DADMISSION_NON_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DADMISSION_DOIT_ETRE_ANTERIEUR_OU_EGALE_A_LA_DATE_DE_SERVICE = Messages.getString("BillingNBReportRenderer.DATE_DADMISSION_DOIT_ETRE_ANTERIEUR_OU_EGALE_A_LA_DATE_DE_SERVICE"); //$NON-NLS-1$
    private static final String DATE_DE_CONGE_NON_NUMERIQUE = Messages.getString("BillingNBReportRenderer.DATE_DE_CONGE_NON_NUMERIQUE"); //$NON-NLS-1$
    private static final String DATE_DU_CONGE_NON_VALIDE = Messages.getString("BillingNBReportRenderer.DATE_DU_CONGE_NON_VALIDE"); //$NON-NLS-1$
    private static final String DATE_DU_CONGE_ANTERIEUR_A_LA_DATE_DE_SERVICE = Messages.getString("BillingNBReportRenderer.DATE_DU_CONGE_ANTERIEUR_A_LA_DATE_DE_SERVICE"); //$NON-NLS-1$
    private static final String DATE_DE_SERVICE_POSTERIEUR_A_AUJOURDHUI = Messages.getString("BillingNBReportRenderer.DATE_DE_SERVICE_POSTERIEUR_A_AUJOURDHUI"); //$NON-NLS-1$
    private static final String NUMERO_DU_PRATICIEN_NE_CORRESPOND_PAS_ASSIGNER_UN_SEUL_NUMERO_DIDENTIFICATION = Messages.getString("BillingNBReportRenderer.NUMERO_DU_PRATICIEN_NE_CORRESPOND_PAS_ASSIGNER_UN_SEUL_NUMERO_DIDENTIFICATION"); //$NON-NLS-1$

    /**
     * Labels for titles, column captions and summary captions of both reports. Unlike the status
     * texts above, these are placed into report fields by key name rather than chosen by index, so
     * their order in the file carries no meaning.
     */
    private static final String RAPPORT_DE_FACTURATION_ARCHIVE = Messages.getString("BillingNBReportRenderer.RAPPORT_DE_FACTURATION_ARCHIVE"); //$NON-NLS-1$
    private static final String GROUPE = Messages.getString("BillingNBReportRenderer.GROUPE"); //$NON-NLS-1$
    private static final String NO = Messages.getString("BillingNBReportRenderer.NO"); //$NON-NLS-1$
    private static final String SX = Messages.getString("BillingNBReportRenderer.SX"); //$NON-NLS-1$
    private static final String NAM = Messages.getString("BillingNBReportRenderer.NAM"); //$NON-NLS-1$
    private static final String NOM = Messages.getString("BillingNBReportRenderer.NOM"); //$NON-NLS-1$
    private static final String PR = Messages.getString("BillingNBReportRenderer.PR"); //$NON-NLS-1$
    private static final String REFE = Messages.getString("BillingNBReportRenderer.REFE"); //$NON-NLS-1$
    private static final String ETAB = Messages.getString("BillingNBReportRenderer.ETAB"); //$NON-NLS-1$
    private static final String ADMIS = Messages.getString("BillingNBReportRenderer.ADMIS"); //$NON-NLS-1$
    private static final String DEPART = Messages.getString("BillingNBReportRenderer.DEPART"); //$NON-NLS-1$
    private static final String HRSR = Messages.getString("BillingNBReportRenderer.HRSR"); //$NON-NLS-1$
    private static final String DIAGNOSTIC = Messages.getString("BillingNBReportRenderer.DIAGNOSTIC"); //$NON-NLS-1$
    private static final String DATESR = Messages.getString("BillingNBReportRenderer.DATESR"); //$NON-NLS-1$
    private static final String FINSR = Messages.getString("BillingNBReportRenderer.FINSR"); //$NON-NLS-1$
    private static final String O = Messages.getString("BillingNBReportRenderer.O"); //$NON-NLS-1$
    private static final String R = Messages.getString("BillingNBReportRenderer.R"); //$NON-NLS-1$
    private static final String C = Messages.getString("BillingNBReportRenderer.C"); //$NON-NLS-1$
    private static final String ANEST = Messages.getString("BillingNBReportRenderer.ANEST"); //$NON-NLS-1$
    private static final String CODE = Messages.getString("BillingNBReportRenderer.CODE"); //$NON-NLS-1$
    private static final String UNITE = Messages.getString("BillingNBReportRenderer.UNITE"); //$NON-NLS-1$
    private static final String SR = Messages.getString("BillingNBReportRenderer.SR"); //$NON-NLS-1$
    private static final String SOMMAIRE_DU_RAPPORT_DE_FACTURATION = Messages.getString("BillingNBReportRenderer.SOMMAIRE_DU_RAPPORT_DE_FACTURATION"); //$NON-NLS-1$
    private static final String PROVINCE = Messages.getString("BillingNBReportRenderer.PROVINCE"); //$NON-NLS-1$
    private static final String NONFACTUREE = Messages.getString("BillingNBReportRenderer.NONFACTUREE"); //$NON-NLS-1$
    private static final String REFACTUREE = Messages.getString("BillingNBReportRenderer.REFACTUREE"); //$NON-NLS-1$
    private static final String FACTUREE = Messages.getString("BillingNBReportRenderer.FACTUREE"); //$NON-NLS-1$
    private static final String NOMBRE_DE_FACTURES = Messages.getString("BillingNBReportRenderer.NOMBRE_DE_FACTURES"); //$NON-NLS-1$
    private static final String UNITES_TOTALES = Messages.getString("BillingNBReportRenderer.UNITES_TOTALES"); //$NON-NLS-1$
    private static final String TOTAL = Messages.getString("BillingNBReportRenderer.TOTAL"); //$NON-NLS-1$
    private static final String CODE_DE_STATUS_DE_LOT_INCONNU = Messages.getString("BillingNBReportRenderer.CODE_DE_STATUS_DE_LOT_INCONNU"); //$NON-NLS-1$
    private static final String CODE_DE_STATUS_DE_FACTURE_INCONNU = Messages.getString("BillingNBReportRenderer.CODE_DE_STATUS_DE_FACTURE_INCONNU"); //$NON-NLS-1$
    private static final String RELEVE_DE_TRANSMISSION_ARCHIVES = Messages.getString("BillingNBReportRenderer.RELEVE_DE_TRANSMISSION_ARCHIVES"); //$NON-NLS-1$
    private static final String MEDECIN = Messages.getString("BillingNBReportRenderer.MEDECIN"); //$NON-NLS-1$
    private static final String LICENCE = Messages.getString("BillingNBReportRenderer.LICENCE"); //$NON-NLS-1$
    private static final String DEMANDES_FAITES = Messages.getString("BillingNBReportRenderer.DEMANDES_FAITES"); //$NON-NLS-1$
    private static final String UNITES_RECLAMEES = Messages.getString("BillingNBReportRenderer.UNITES_RECLAMEES"); //$NON-NLS-1$
    private static final String DEMANDES_PAYABLES = Messages.getString("BillingNBReportRenderer.DEMANDES_PAYABLES"); //$NON-NLS-1$
    private static final String UNITES_PAYABLES = Messages.getString("BillingNBReportRenderer.UNITES_PAYABLES"); //$NON-NLS-1$
    private static final String MESSAGE_GENERAL = Messages.getString("BillingNBReportRenderer.MESSAGE_GENERAL"); //$NON-NLS-1$
    private static final String REFERENCE = Messages.getString("BillingNBReportRenderer.REFERENCE"); //$NON-NLS-1$
    private static final String MESSAGE = Messages.getString("BillingNBReportRenderer.MESSAGE"); //$NON-NLS-1$
    private static final String VALEUR_PROBLEMATIQUE = Messages.getString("BillingNBReportRenderer.VALEUR_PROBLEMATIQUE"); //$NON-NLS-1$
    private static final String NO_ERROR = Messages.getString("BillingNBReportRenderer.NO_ERROR"); //$NON-NLS-1$

    /**
     * Batch status texts in reply-code order, 14 entries. getMessageFileContent subtracts one from
     * each two-digit code and indexes here, but it skips index 0 and negative indexes. So code 01
     * or 00 adds nothing, 02 adds the second entry, and 15 or more (index 14 or more) adds
     * CODE_DE_STATUS_DE_LOT_INCONNU instead. Reordering or inserting an entry changes the text
     * that every later code maps to.
     */
    public static final String[] BATCH_STATUS_CODES_FR = {FICHIER_DE_FACTURES_VALIDES,
                                                          DEFAILLANCE_DU_SYSTEME_DE_TRANSMISSION_DES_FACTURES,
                                                          DEFAILLANCE_DU_SYSTEME_APRES_LA_TRANSMISSION,
                                                          NUMERO_DU_PRATICIEN_NON_VERIFIABLE,
                                                          NUMERO_DU_PRATICIEN_NON_VALIDE,
                                                          DATE_DU_LOT_NON_VALIDE,
                                                          DATE_DU_LOT_NEGALE_PAS_DATE_DE_PRESENTATION,
                                                          NOMBRE_DE_FACTURES_DU_LOT_NON_VALIDE,
                                                          NOMBRE_DE_FACTURES_DU_LOT_NE_BALANCE_PAS,
                                                          TOTAL_DES_HONORAIRES_NON_VALIDE,
                                                          TOTAL_DES_HONORAIRES_NE_BALANCE_PAS,
                                                          FACTURE_ERRONEE,
                                                          DEMANDE_DE_CONNEXION_REJETEE,
                                                          DEFAILLANCE_DE_TRANSMISSION_DU_MESSAGE};

    /**
     * Claim error texts in reply-code order, 37 entries. A claim line's code n from 1 to 37
     * selects index n-1, so 01 gives NUMERO_DE_FACTURE_NON_VALIDE and 37 gives the last entry.
     * Code 0 leaves the message empty and 38 or more gives CODE_DE_STATUS_DE_FACTURE_INCONNU.
     * Unlike the batch table, the first entry here is reachable, so the two tables are not offset
     * from their codes the same way.
     */
    public static final String[] CLAIM_STATUS_CODES_FR = {NUMERO_DE_FACTURE_NON_VALIDE,
                                                          NUMERO_DE_PATIENT_NON_VALIDE,
                                                          DATE_DE_NAISSANCE_NON_VALIDE,
                                                          CODE_DU_SEXE_NON_VALIDE,
                                                          CODE_DES_LIEUX_NON_VALIDE,
                                                          DATE_DU_SERVICE_NON_VALIDE,
                                                          NOMBRE_DE_SERVICES_NON_VALIDE,
                                                          CODE_DE_SERVICE_NON_VALIDE,
                                                          DIAGNOSTIC_MANQUANT,
                                                          HONORAIRES_NON_VALIDE,
                                                          NUMERO_DE_FACTURE_DOIT_DEBUTER_PAR_5,
                                                          DERNIER_CHIFFRE_DU_NUMERO_DE_FACTURE_DOIT_ETRE_SUPERIEUR_A_0,
                                                          IDENTIFICATION_DU_PATIENT_NON_VERIFIABLE,
                                                          DATE_DE_SERVICE_POSTERIEURE_A_92_JOURS,
                                                          CODE_DE_LETABLISSEMENT_DOIT_ETRE_SUPERIEUR_A_0,
                                                          TEMPS_DANESTHESIE_DOIT_ETRE_NUMERIQUE,
                                                          TEMPS_DANESTHESIE_DOIT_ETRE_SUPERIEUR_A_0,
                                                          TEMPS_DANESTHESIE_NE_DOIT_PAS_ETRE_SUPERIEUR_A_2499,
                                                          NUMERO_DU_PRATICIEN_QUI_A_REFERE_NONNUMERIQUE,
                                                          NUMERO_DU_PRATICIEN_QUI_A_REFERE_NONVERIFIABLE,
                                                          ROLE_DU_PRATICIEN_DOIT_ETRE_NUMERIQUE,
                                                          FACTURE_CSINDICATEUR_DE_PRIME_DOIT_ETRE_NUMERIQUE,
                                                          FACTURE_CSINDICATEUR_DE_PRIME_NE_PEUT_ETRE_1_3_6_7_OU_9,
                                                          DERNIER_JOUR_FACTURE_DOIT_ETRE_NUMERIQUE,
                                                          NOMBRE_DE_SERVICE_1_VERIFIER_DERNIER_JOUR_FACTURE,
                                                          DERNIER_JOUR_FACTURE_ANTERIEUR_A_DATE_DE_SERVICE,
                                                          DERNIER_JOUR_FACTURE_NON_VALIDE,
                                                          NUMERO_DE_COMPTE_DE_GROUPE_NON_NUMERIQUE,
                                                          NUMERO_DE_COMPTE_DE_GROUPE_NON_VERIFIABLE,
                                                          DATE_DADMISSION_NON_NUMERIQUE,
                                                          DATE_DADMISSION_NON_VALIDE,
                                                          DATE_DADMISSION_DOIT_ETRE_ANTERIEUR_OU_EGALE_A_LA_DATE_DE_SERVICE,
                                                          DATE_DE_CONGE_NON_NUMERIQUE,
                                                          DATE_DU_CONGE_NON_VALIDE,
                                                          DATE_DU_CONGE_ANTERIEUR_A_LA_DATE_DE_SERVICE,
                                                          DATE_DE_SERVICE_POSTERIEUR_A_AUJOURDHUI,
                                                          NUMERO_DU_PRATICIEN_NE_CORRESPOND_PAS_ASSIGNER_UN_SEUL_NUMERO_DIDENTIFICATION};

    /**
     * Billing records printed one per line, in list order. The visible line number is the list
     * position plus one. Each element is read without null checks for its patient, the patient's
     * person and birth date, its professional and facturation data, service, fee, number of
     * services and province, so all of these must be present.
     */
    private final List<Billing>      lstBilling;

    /**
     * Supplies the timestamp printed on both reports. For the transmission statement it also
     * supplies the raw reply text, whose CRLF-separated lines are parsed by column position.
     */
    private final CommunicationLog communicationLog;

    /**
     * Stores both references as given. Nothing is validated or computed here, so problems in the
     * inputs only surface when a report method runs.
     */
    public BillingNBReportRenderer(List<Billing> lstBilling, CommunicationLog communicationLog) {
        super();

        this.lstBilling = lstBilling;
        this.communicationLog = communicationLog;
    }

    /**
     * Builds the billing list, one line per billing, then attaches a summary sub-report with one
     * line per distinct province. A single pass over lstBilling both fills the lines and
     * accumulates the counters. The summary must therefore be built after that loop ends, because
     * the per-province and grand totals are only complete then.
     */
    public Report getReportBillingNBList() {
        Report reportBillingList = new Report("BillingNBList", //$NON-NLS-1$
                new String[] {
                              "billinglist_title", //$NON-NLS-1$
                              "billinglist_date", //$NON-NLS-1$

                              "billinglist_professionnal_name_title", //$NON-NLS-1$
                              "billinglist_professionnal_code_title", //$NON-NLS-1$
                              "billinglist_professionnal_group_title", //$NON-NLS-1$

                              "billinglist_professionnal_name", //$NON-NLS-1$
                              "billinglist_professionnal_code", //$NON-NLS-1$
                              "billinglist_professionnal_group", //$NON-NLS-1$

                              "billinglist_subtitle1", //$NON-NLS-1$ NO
                              "billinglist_subtitle2", //$NON-NLS-1$ SX
                              "billinglist_subtitle3", //$NON-NLS-1$ NAM
                              "billinglist_subtitle4", //$NON-NLS-1$ NOM
                              "billinglist_subtitle5", //$NON-NLS-1$ PR
                              "billinglist_subtitle6", //$NON-NLS-1$ REFE
                              "billinglist_subtitle7", //$NON-NLS-1$ ETAB
                              "billinglist_subtitle8", //$NON-NLS-1$ ADMIS
                              "billinglist_subtitle9", //$NON-NLS-1$ DEPART
                              "billinglist_subtitle10", //$NON-NLS-1$ HRSR
                              "billinglist_subtitle11", //$NON-NLS-1$ DIAGNOSTIC
                              "billinglist_subtitle13", //$NON-NLS-1$ DATESR
                              "billinglist_subtitle14", //$NON-NLS-1$ FINSR
                              "billinglist_subtitle15", //$NON-NLS-1$ O
                              "billinglist_subtitle16", //$NON-NLS-1$ R
                              "billinglist_subtitle17", //$NON-NLS-1$ C
                              "billinglist_subtitle18", //$NON-NLS-1$ ANEST
                              "billinglist_subtitle19", //$NON-NLS-1$ CODE
                              "billinglist_subtitle20", //$NON-NLS-1$ UNITE
                              "billinglist_subtitle21", //$NON-NLS-1$ SR
                              "billinglist_subtitle22", //$NON-NLS-1$ TOTAL
                              "billinglist_subtitle23", //$NON-NLS-1$ REFERENCE

                              "billinglist_img_path", //$NON-NLS-1$

                              "billinglist_detail1", //$NON-NLS-1$ #
                              "billinglist_detail2", //$NON-NLS-1$ Age Sexe
                              "billinglist_detail3", //$NON-NLS-1$ NAM
                              "billinglist_detail4", //$NON-NLS-1$ Nom
                              "billinglist_detail5", //$NON-NLS-1$ Province
                              "billinglist_detail6", //$NON-NLS-1$ Code de référence
                              "billinglist_detail7", //$NON-NLS-1$ Code d'établissement
                              "billinglist_detail8", //$NON-NLS-1$ Date d'admission
                              "billinglist_detail9", //$NON-NLS-1$ Date de départ
                              "billinglist_detail10", //$NON-NLS-1$ Heure de service
                              "billinglist_detail11", //$NON-NLS-1$ Diagnostic
                              "billinglist_detail13", //$NON-NLS-1$  Date de service
                              "billinglist_detail14", //$NON-NLS-1$  Date Fin service
                              "billinglist_detail15", //$NON-NLS-1$  O
                              "billinglist_detail16", //$NON-NLS-1$  R
                              "billinglist_detail17", //$NON-NLS-1$  C
                              "billinglist_detail18", //$NON-NLS-1$  Anesthetist time (ANEST)
                              "billinglist_detail19", //$NON-NLS-1$  Code
                              "billinglist_detail20", //$NON-NLS-1$  Unité
                              "billinglist_detail21", //$NON-NLS-1$  SR
                              "billinglist_detail22", //$NON-NLS-1$  Total
                              "billinglist_detail23", //$NON-NLS-1$  #Facture
        });

        // Per-province counters keyed by billing.getProvince(), five Integers each: index 0 not
        // billed, 1 rebilled, 2 billed, 3 billing count, 4 fee sum. The plain ints below hold the
        // same figures across all provinces. The province key must be non-null, because Hashtable
        // rejects null keys.
        Hashtable<String, Integer[]> lstTotals = new Hashtable<String, Integer[]>();
        int unsent = 0;
        int resent = 0;
        int sent = 0;
        // nbBilling always ends equal to lstBilling.size(). totalUnit is the sum of each fee's
        // intValue, so it is truncated per billing rather than on the overall sum.
        int nbBilling = 0;
        int totalUnit = 0;

        // Index-based loop because i + 1 is printed as the line number in detail1.
        for (int i = 0; i < this.lstBilling.size(); i++) {
            Billing billing = this.lstBilling.get(i);
            // Each report line gets its own table, and the title, date, professional header and
            // column captions are put into it again every time, because addLine receives only this
            // table. Hashtable.put throws on a null value, which is why optional fields below fall
            // back to an empty string or a default code instead of null.
            Hashtable<String, String> hashTableListPatientVal = new Hashtable<String, String>();

            hashTableListPatientVal.put("billinglist_img_path", Print.getPrintLogoPath()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_title", BillingNBReportRenderer.RAPPORT_DE_FACTURATION_ARCHIVE); //$NON-NLS-1$
            // Date of the communication, then hour and minute appended as plain ints without
            // padding. For example, 9:05 on the log prints as the dtoc date followed by 9:5.
            hashTableListPatientVal.put("billinglist_date", //$NON-NLS-1$
                    DateUtil.dtoc(this.communicationLog.getCommunicationDateCalendar()) + " " + this.communicationLog.getCommunicationDateCalendar().get(Calendar.HOUR_OF_DAY) + ":" + this.communicationLog.getCommunicationDateCalendar().get(Calendar.MINUTE)); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_professionnal_name_title", BillingNBReportRenderer.MEDECIN); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_professionnal_code_title", BillingNBReportRenderer.LICENCE); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_professionnal_group_title", BillingNBReportRenderer.GROUPE); //$NON-NLS-1$
            // The professional header comes from each billing, not from the log. If the list mixes
            // professionals, each line shows its own billing's professional.
            hashTableListPatientVal.put("billinglist_professionnal_name", billing.getProfessionnal().getName()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_professionnal_code", billing.getProfessionnal().getCode()); //$NON-NLS-1$
            // The NB group number from the professional's facturation record. It must be non-null,
            // or the put fails.
            hashTableListPatientVal.put("billinglist_professionnal_group", //$NON-NLS-1$
                    billing.getProfessionnal().getProfessionnalFacturation().getNoGroupNB());
            // Column captions. The numbering skips 12 both here and in the constructor's field
            // list, so the keys still match one to one. Adding a column means adding the key in
            // both places.
            hashTableListPatientVal.put("billinglist_subtitle1", BillingNBReportRenderer.NO); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle2", BillingNBReportRenderer.SX); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle3", BillingNBReportRenderer.NAM); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle4", BillingNBReportRenderer.NOM); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle5", BillingNBReportRenderer.PR); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle6", BillingNBReportRenderer.REFE); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle7", BillingNBReportRenderer.ETAB); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle8", BillingNBReportRenderer.ADMIS); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle9", BillingNBReportRenderer.DEPART); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle10", BillingNBReportRenderer.HRSR); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle11", BillingNBReportRenderer.DIAGNOSTIC); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle13", BillingNBReportRenderer.DATESR); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle14", BillingNBReportRenderer.FINSR); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle15", BillingNBReportRenderer.O); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle16", BillingNBReportRenderer.R); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle17", BillingNBReportRenderer.C); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle18", BillingNBReportRenderer.ANEST); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle19", BillingNBReportRenderer.CODE); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle20", BillingNBReportRenderer.UNITE); //$NON-NLS-1$ 
            hashTableListPatientVal.put("billinglist_subtitle21", BillingNBReportRenderer.SR); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_subtitle22", BillingNBReportRenderer.TOTAL); //$NON-NLS-1$ 
            hashTableListPatientVal.put("billinglist_subtitle23", BillingNBReportRenderer.REFERENCE); //$NON-NLS-1$

            hashTableListPatientVal.put("billinglist_detail1", String.valueOf(i + 1)); //$NON-NLS-1$
            // Column 2 holds a combined sex and age code from getPatientSexInteger, measured
            // against the date of service rather than today. It is 1 or 2 for a male or female
            // aged ten days or more at service, 3 or 4 when younger, and 0 for any other gender
            // value. The date of service is used here without the null check that detail13
            // applies.
            hashTableListPatientVal.put("billinglist_detail2", String.valueOf(this.getPatientSexInteger(billing.getPatient(), billing.getDateOfServiceCalendar()))); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_detail3", billing.getPatient().getHealthInsuranceNumber()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_detail4", billing.getPatient().getName()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_detail5", billing.getProvince()); //$NON-NLS-1$
            // Referring professional code, trimmed. A billing without a referrer gets an empty
            // cell.
            hashTableListPatientVal.put("billinglist_detail6", (billing.getReferringProfessionnal() != null) ? billing.getReferringProfessionnal().getCode().trim() : ""); //$NON-NLS-1$
            // Establishment code and admission and discharge dates are optional. Each null becomes
            // an empty string so the Hashtable accepts the value.
            hashTableListPatientVal.put("billinglist_detail7", (billing.getDepartmentFacturation() != null) ? billing.getDepartmentFacturation().getCode() : new String()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_detail8", (billing.getDateAdmissionCalendar() != null) ? DateUtil.dtoc(billing.getDateAdmissionCalendar()) : new String()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_detail9", (billing.getDateOfDischargeCalendar() != null) ? DateUtil.dtoc(billing.getDateOfDischargeCalendar()) : new String()); //$NON-NLS-1$

            // Service time is stored as four digits HHMM, so 1430 prints as 14:30. Null, the value
            // 0000, or any length other than four gives an empty cell. The length test keeps the
            // substring calls within bounds.
            hashTableListPatientVal.put("billinglist_detail10", //$NON-NLS-1$
                    (billing.getTimeService() != null) && !billing.getTimeService().equals("0000") && (billing.getTimeService().length() == 4) ? (billing.getTimeService().substring(0, //$NON-NLS-1$
                            2) + ":" + billing.getTimeService().substring(2, 4)) : new String()); //$NON-NLS-1$

            // Diagnostic printed as code and description joined by " - ". A billing without a
            // diagnostic gets an empty cell.
            hashTableListPatientVal.put("billinglist_detail11", //$NON-NLS-1$
                    (billing.getDiagnostic() != null) ? (billing.getDiagnostic().getCode() + " - " + billing.getDiagnostic().getDescription()) : new String()); //$NON-NLS-1$

            hashTableListPatientVal.put("billinglist_detail13", //$NON-NLS-1$
                    (billing.getDateOfServiceCalendar() != null) ? DateUtil.dtoc(billing.getDateOfServiceCalendar()) : new String());
            // End-of-service date, from the last day charged. It is empty when that date is
            // absent, as it is for single-day services.
            hashTableListPatientVal.put("billinglist_detail14", //$NON-NLS-1$
                    (billing.getLastDayChargedCalendar() != null) ? DateUtil.dtoc(billing.getLastDayChargedCalendar()) : new String());
            hashTableListPatientVal.put("billinglist_detail15", billing.getLocationCode()); //$NON-NLS-1$
            hashTableListPatientVal.put("billinglist_detail16", billing.getPractitionerRole()); //$NON-NLS-1$
            // Special consideration defaults to 0 when absent, unlike the other optional columns,
            // which default to empty.
            hashTableListPatientVal.put("billinglist_detail17", //$NON-NLS-1$
                    (billing.getSpecialConsideration() != null) ? billing.getSpecialConsideration().getCode() : "0"); //$NON-NLS-1$
            // Anaesthetist time uses the same HHMM to HH:MM split as service time, so 0125 prints
            // as 01:25, and null or 0000 gives an empty cell. There is no length test here, so a
            // non-null value must have at least four characters.
            hashTableListPatientVal.put("billinglist_detail18", //$NON-NLS-1$
                    (billing.getAnaesthetistTime() != null) && !billing.getAnaesthetistTime().equals("0000") ? (billing.getAnaesthetistTime().substring(0, 2) + ":" //$NON-NLS-1$
                            + billing.getAnaesthetistTime().substring(2, 4)) : new String());
            hashTableListPatientVal.put("billinglist_detail19", //$NON-NLS-1$
                    billing.getService().getCode());
            // Unit column is the fee divided by the number of services in integer arithmetic. A
            // fee of 250 over 3 services prints 83, and the remainder is dropped. The number of
            // services must be nonzero, or the division throws ArithmeticException.
            hashTableListPatientVal.put("billinglist_detail20", //$NON-NLS-1$
                    String.valueOf(billing.getFee().intValue() / billing.getNumberOfService().intValue()));
            hashTableListPatientVal.put("billinglist_detail21", //$NON-NLS-1$
                    String.valueOf(billing.getNumberOfService()));
            hashTableListPatientVal.put("billinglist_detail22", //$NON-NLS-1$
                    String.valueOf(billing.getFee()));
            // Reference is the invoice number, or 0000 when it is null, then a dash and the claim
            // number. For example, a null invoice number with claim 12 prints 0000-12.
            hashTableListPatientVal.put("billinglist_detail23", //$NON-NLS-1$
                    (billing.getNoFact() == null ? "0000" : billing.getNoFact()) + "-" + billing.getClaimNumber()); //$NON-NLS-1$

            nbBilling++;
            totalUnit += billing.getFee().intValue();

            Integer[] totals;

            // The first billing of a province creates its counter array and registers it. Later
            // billings replace elements of that same array in place, so one put per province is
            // enough.
            if (lstTotals.containsKey(billing.getProvince())) {
                totals = lstTotals.get(billing.getProvince());
            } else {
                // All five slots can start on the same zero Integer because each update stores a
                // new Integer in its slot rather than changing the shared object.
                Integer zero = Integer.valueOf(0);
                totals = new Integer[] {zero, zero, zero, zero, zero};
                lstTotals.put(billing.getProvince(), totals);
            }

            // Statuses 0, 1 and 3 count as not billed, 2 as billed, and 4 as rebilled. Any other
            // status matches no case and skips the switch. Such a billing still adds to totals[3],
            // totals[4], nbBilling and totalUnit but to none of the three status columns, so those
            // columns need not add up to the count.
            switch (billing.getStatus()) {
                // not billed
                case 0:
                case 1:
                case 3:
                    totals[0] = new Integer(totals[0].intValue() + 1);
                    unsent++;
                    break;
                // billed
                case 2:
                    totals[2] = new Integer(totals[2].intValue() + 1);
                    sent++;
                    break;
                // rebilled
                case 4:
                    totals[1] = new Integer(totals[1].intValue() + 1);
                    resent++;
                    break;
            }

            // Count and fee sum update for every billing, whatever its status. For example, one
            // province with statuses 2, 4 and 0 and fees 100, 50 and 30 ends as [1, 1, 1, 3, 180].
            totals[3] = new Integer(totals[3].intValue() + 1);
            totals[4] = new Integer(totals[4].intValue() + billing.getFee().intValue());

            // Added only after every field is in the table, since the table is the whole content
            // of the line.
            reportBillingList.addLine(hashTableListPatientVal);
        }

        // Summary layout: one title, six column captions, six per-province values and six
        // grand-total cells. Every field is filled on every summary line.
        Report summaryReport = new Report("BillingNBSummary", new String[] { //$NON-NLS-1$
                                                                            "billinglist_summary_title", //$NON-NLS-1$
                                                                            "billinglist_summary_subtitle1", //$NON-NLS-1$
                                                                            "billinglist_summary_subtitle2", //$NON-NLS-1$
                                                                            "billinglist_summary_subtitle3", //$NON-NLS-1$
                                                                            "billinglist_summary_subtitle4", //$NON-NLS-1$
                                                                            "billinglist_summary_subtitle5", //$NON-NLS-1$
                                                                            "billinglist_summary_subtitle6", //$NON-NLS-1$
                                                                            "billinglist_summary_detail1", //$NON-NLS-1$
                                                                            "billinglist_summary_detail2", //$NON-NLS-1$
                                                                            "billinglist_summary_detail3", //$NON-NLS-1$
                                                                            "billinglist_summary_detail4", //$NON-NLS-1$
                                                                            "billinglist_summary_detail5", //$NON-NLS-1$
                                                                            "billinglist_summary_detail6", //$NON-NLS-1$
                                                                            "billinglist_summary_total1", //$NON-NLS-1$
                                                                            "billinglist_summary_total2", //$NON-NLS-1$
                                                                            "billinglist_summary_total3", //$NON-NLS-1$
                                                                            "billinglist_summary_total4", //$NON-NLS-1$
                                                                            "billinglist_summary_total5", //$NON-NLS-1$
                                                                            "billinglist_summary_total6", //$NON-NLS-1$
                                                                            });

        // Hashtable key enumeration has no defined order, so province rows are not sorted and may
        // appear in any order. With an empty lstBilling there are no keys, and the summary gets no
        // lines at all, so no totals row either.
        Enumeration<String> keys = lstTotals.keys();

        while (keys.hasMoreElements()) {
            String province = keys.nextElement();
            Integer[] totals = lstTotals.get(province);
            Hashtable<String, String> hashtable = new Hashtable<String, String>();

            hashtable.put("billinglist_summary_title", BillingNBReportRenderer.SOMMAIRE_DU_RAPPORT_DE_FACTURATION); //$NON-NLS-1$
            hashtable.put("billinglist_summary_subtitle1", BillingNBReportRenderer.PROVINCE); //$NON-NLS-1$
            hashtable.put("billinglist_summary_subtitle2", BillingNBReportRenderer.NONFACTUREE); //$NON-NLS-1$
            hashtable.put("billinglist_summary_subtitle3", BillingNBReportRenderer.REFACTUREE); //$NON-NLS-1$
            hashtable.put("billinglist_summary_subtitle4", BillingNBReportRenderer.FACTUREE); //$NON-NLS-1$
            hashtable.put("billinglist_summary_subtitle5", BillingNBReportRenderer.NOMBRE_DE_FACTURES); //$NON-NLS-1$
            hashtable.put("billinglist_summary_subtitle6", BillingNBReportRenderer.UNITES_TOTALES); //$NON-NLS-1$

            // Per-province row: the province itself, then the five counters in array order, which
            // matches the caption order of not billed, rebilled, billed, count and fee sum.
            hashtable.put("billinglist_summary_detail1", province); //$NON-NLS-1$
            hashtable.put("billinglist_summary_detail2", String.valueOf(totals[0].intValue())); //$NON-NLS-1$
            hashtable.put("billinglist_summary_detail3", String.valueOf(totals[1].intValue())); //$NON-NLS-1$
            hashtable.put("billinglist_summary_detail4", String.valueOf(totals[2].intValue())); //$NON-NLS-1$
            hashtable.put("billinglist_summary_detail5", String.valueOf(totals[3].intValue())); //$NON-NLS-1$
            hashtable.put("billinglist_summary_detail6", String.valueOf(totals[4].intValue())); //$NON-NLS-1$

            // Grand totals go on every province row, identical each time, because each summary
            // line carries the full set of fields. With province A at [2,0,1,3,300] and province B
            // at [0,1,0,1,40], both rows show totals 2, 1, 1, 4 and 340.
            hashtable.put("billinglist_summary_total1", BillingNBReportRenderer.TOTAL); //$NON-NLS-1$
            hashtable.put("billinglist_summary_total2", String.valueOf(unsent)); //$NON-NLS-1$
            hashtable.put("billinglist_summary_total3", String.valueOf(resent)); //$NON-NLS-1$
            hashtable.put("billinglist_summary_total4", String.valueOf(sent)); //$NON-NLS-1$
            hashtable.put("billinglist_summary_total5", String.valueOf(nbBilling)); //$NON-NLS-1$
            hashtable.put("billinglist_summary_total6", String.valueOf(totalUnit)); //$NON-NLS-1$

            summaryReport.addLine(hashtable);
        }

        // Attached only after the summary lines are complete. The billing list returned to the
        // caller carries the summary as its sub-report.
        reportBillingList.addSubReport(summaryReport);

        return reportBillingList;
    }

    /**
     * Combines gender and age at the date of service into one code. The age test compares raw
     * millisecond timestamps with 864000000, which is 10 × 24 × 3600 × 1000, that is ten days. A
     * service less than ten days after birth gets 3 or 4, and later services get 1 or 2. Gender
     * must equal "M" or "F" exactly, case included; anything else returns 0. Patient, person,
     * birth date and gender must be non-null.
     */
    private int getPatientSexInteger(Patient patient, Calendar dateService) {
        int sex = 0;

        // less than 10 days old
        if (((dateService.getTimeInMillis() - patient.getPerson().getBirthDate().getTimeInMillis()) < 864000000L)) {
            if (patient.getPerson().getGender().equals("M")) { //$NON-NLS-1$
                sex = 3;
            } else if (patient.getPerson().getGender().equals("F")) { //$NON-NLS-1$
                sex = 4;
            }

            // 10 days old or more
        } else {
            if (patient.getPerson().getGender().equals("M")) { //$NON-NLS-1$
                sex = 1;
            } else if (patient.getPerson().getGender().equals("F")) { //$NON-NLS-1$
                sex = 2;
            }
        }

        return sex;
    }

    /**
     * Builds the transmission statement from the log's reply text. The text is split into CRLF
     * lines and grouped into batches, each made of one header line and any claim-error lines after
     * it. Every batch appends its own lines to the single report that is returned, so batches
     * appear in reply order.
     */
    public Report getReportCommunicationLog() {
        Report reportCommunicationLog = new Report("CommunicationLog", new String[] { //$NON-NLS-1$
                                                                                      "communicationlog_title", //$NON-NLS-1$
                                                                                      "communicationlog_date", //$NON-NLS-1$
                                                                                      // logo
                                                                                      "communicationlog_img_path", //$NON-NLS-1$

                                                                                      // Batch Info
                                                                                      "communicationlog_professionnal_name_title", //$NON-NLS-1$
                                                                                      "communicationlog_professionnal_code_title", //$NON-NLS-1$
                                                                                      "communicationlog_nb_request_title", //$NON-NLS-1$
                                                                                      "communicationlog_nb_units_requested_title", //$NON-NLS-1$
                                                                                      "communicationlog_nb_request_paid_title", //$NON-NLS-1$
                                                                                      "communicationlog_nb_units_paid_title", //$NON-NLS-1$
                                                                                      "communicationlog_general_message_title", //$NON-NLS-1$

                                                                                      // error details
                                                                                      "communicationlog_claim_number_title", //$NON-NLS-1$
                                                                                      "communicationlog_message_title", //$NON-NLS-1$
                                                                                      "communicationlog_problem_value_title", //$NON-NLS-1$
                                                                                      
                                                                                      // value lines
                                                                                      "communicationlog_professionnal_name", //$NON-NLS-1$
                                                                                      "communicationlog_professionnal_code", //$NON-NLS-1$
                                                                                      "communicationlog_nb_request", //$NON-NLS-1$
                                                                                      "communicationlog_nb_units_requested", //$NON-NLS-1$
                                                                                      "communicationlog_nb_request_paid", //$NON-NLS-1$
                                                                                      "communicationlog_nb_units_paid", //$NON-NLS-1$
                                                                                      "communicationlog_general_message", //$NON-NLS-1$

                                                                                      // value lines for error details
                                                                                      "communicationlog_claim_number", //$NON-NLS-1$
                                                                                      "communicationlog_message", //$NON-NLS-1$
                                                                                      "communicationlog_problem_value", //$NON-NLS-1$
                
        });

        // Splits on the two-character CRLF sequence, so text using bare LF stays a single line.
        // String.split also drops trailing empty strings, so a final CRLF does not create an empty
        // line.
        String[] messages = this.communicationLog.getMessage().split(Character.toString('\r') + Character.toString('\n'));
        List<List<String>> batches = new ArrayList<List<String>>();
        List<String> batch = null;

        for (String message : messages) {
        	// a 62 character line is a batch header and starts a new batch
        	if (message.length() == 62) {
        		batch = new ArrayList<String>();
        		batches.add(batch);
        	}
        	
        	// Every line that is not 62 characters long is appended to the most recent batch, so
        	// the reply must begin with a header line; before the first header, batch is still
        	// null. Lines of lengths 62, 51, 51 and 62 give two batches: the first holds two claim
        	// lines and the second holds none.
        	batch.add(message);
        }

        // Each batch adds at least one line: one per claim line, or a single summary line when it
        // has none.
        for (int i = 0; i < batches.size(); i++) {
        	this.getMessageFileContent(batches.get(i), this.communicationLog, reportCommunicationLog);
        }
        
        return reportCommunicationLog;
    }

    /**
     * Renders one batch. Header fields are read from fixed columns of the first line, and the
     * batch status codes become one comma-separated general message. Each following line becomes
     * one report line carrying both the batch values and that claim's error. A batch with no claim
     * lines still yields one line, so every batch shows on the statement.
     */
    private void getMessageFileContent(List<String> messages, CommunicationLog communicationLog, Report reportCommunicationLog) {
        // Characters 1 to 5 of the header hold the professional code, which is trimmed and looked
        // up through BaseProfessionnalDAO. The lookup must return a professional, since its name
        // and code are read for every line of the batch.
        Professionnal professionnal = BaseProfessionnalDAO.getInstance().findByCode(messages.get(0).substring(1, 6).trim());
        // Header columns, zero-based and end-exclusive, are 14–18, 18–24, 24–28 and 28–34. They
        // fill the nb_request, nb_units_requested, nb_request_paid and nb_units_paid fields. Each
        // is trimmed and parsed as a plain int, so a blank or non-numeric field throws
        // NumberFormatException.
        int inBatchCount = Integer.parseInt(messages.get(0).substring(14, 18).trim());
        int totalFee = Integer.parseInt(messages.get(0).substring(18, 24).trim());
        int actualBatchCount = Integer.parseInt(messages.get(0).substring(24, 28).trim());
        int actualTotalFee = Integer.parseInt(messages.get(0).substring(28, 34).trim());

        int errorCode;

        // Columns 48 to 62, the last 14 characters of the 62-character header, hold the batch
        // status as up to seven two-digit codes. Trimming first means trailing blanks produce no
        // codes.
        String batchStatus = messages.get(0).substring(48, 62).trim();
        StringBuffer errors = new StringBuffer();

        // batch status is a sequence of two-digit codes
        for (int i = 0; i < (batchStatus.length() / 2); i++) {
            // Each pair is parsed and reduced by one to get a table index, so 05 gives index 4.
            // The loop runs length/2 times, so an odd trimmed length leaves the last digit unread.
            // Index 0 and the negative index from 00 fall in the first branch but fail code > 0,
            // so codes 01 and 00 add nothing.
            int code = Integer.parseInt(batchStatus.substring((i * 2), (i * 2) + 2)) - 1;

            if (code < BillingNBReportRenderer.BATCH_STATUS_CODES_FR.length) {
                if (code > 0) {
                    errors.append(BillingNBReportRenderer.BATCH_STATUS_CODES_FR[code]);
                    errors.append(", "); //$NON-NLS-1$
                }
            } else {
                errors.append(BillingNBReportRenderer.CODE_DE_STATUS_DE_LOT_INCONNU);
                errors.append(", "); //$NON-NLS-1$
            }
        }

        // Removes the ", " left after the last message. With no messages the buffer is empty and
        // nothing is removed. Status 0305 builds the third and fifth entries each followed by ",
        // ", and this step leaves them joined by a single separator.
        if (errors.length() > 2) {
            errors.delete(errors.length() - 2, errors.length());
        }

        // Set as soon as any claim line is seen. It decides whether the single no-claim line is
        // added after the loop.
        boolean hasError = false;
        
        // Lines after the header are claim errors. Columns 0–9 hold the claim number, 9–49 the
        // offending field value, and 49–51 the error code, so each line needs at least 51
        // characters.
        for (int i = 1; i < messages.size(); i++) {
            hasError = true;
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            String claimNumber = messages.get(i).substring(0, 9).trim();
            String fieldValue = messages.get(i).substring(9, 49).trim();
            errorCode = Integer.parseInt(messages.get(i).substring(49, 51).trim());
            String error = new String();

            // Code 0 leaves the message empty, codes 1 to 37 select entry code-1, and anything
            // larger selects the unknown-claim-status text. For example, 14 selects the fourteenth
            // entry, DATE_DE_SERVICE_POSTERIEURE_A_92_JOURS. Because the test is <= on the array
            // length, 37 is the highest code that maps to a table entry.
            if (errorCode <= BillingNBReportRenderer.CLAIM_STATUS_CODES_FR.length) {
                if (errorCode > 0) {
                    error = BillingNBReportRenderer.CLAIM_STATUS_CODES_FR[errorCode - 1];
                }
            } else {
                error = BillingNBReportRenderer.CODE_DE_STATUS_DE_FACTURE_INCONNU;
            }

            // Every error line repeats the statement title, date, logo, captions and batch header
            // values, so each report line holds the full batch context next to one claim error.
            hashtable.put("communicationlog_title", BillingNBReportRenderer.RELEVE_DE_TRANSMISSION_ARCHIVES); //$NON-NLS-1$
            hashtable.put("communicationlog_date", DateUtil.dtoc(communicationLog.getCommunicationDateCalendar()) + " " + communicationLog.getCommunicationDateCalendar().get(Calendar.HOUR_OF_DAY) + ":" + communicationLog.getCommunicationDateCalendar().get(Calendar.MINUTE)); //$NON-NLS-1$
            hashtable.put("communicationlog_img_path", Print.getPrintLogoPath()); //$NON-NLS-1$

            hashtable.put("communicationlog_professionnal_name_title", BillingNBReportRenderer.MEDECIN); //$NON-NLS-1$
            hashtable.put("communicationlog_professionnal_code_title", BillingNBReportRenderer.LICENCE); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request_title", BillingNBReportRenderer.DEMANDES_FAITES); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_requested_title", BillingNBReportRenderer.UNITES_RECLAMEES); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request_paid_title", BillingNBReportRenderer.DEMANDES_PAYABLES); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_paid_title", BillingNBReportRenderer.UNITES_PAYABLES); //$NON-NLS-1$
            hashtable.put("communicationlog_general_message_title", BillingNBReportRenderer.MESSAGE_GENERAL); //$NON-NLS-1$

            hashtable.put("communicationlog_claim_number_title", BillingNBReportRenderer.REFERENCE); //$NON-NLS-1$
            hashtable.put("communicationlog_message_title", BillingNBReportRenderer.MESSAGE); //$NON-NLS-1$
            hashtable.put("communicationlog_problem_value_title", BillingNBReportRenderer.VALEUR_PROBLEMATIQUE); //$NON-NLS-1$
            
            hashtable.put("communicationlog_professionnal_name", professionnal.getName()); //$NON-NLS-1$
            hashtable.put("communicationlog_professionnal_code", professionnal.getCode()); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request", String.valueOf(inBatchCount)); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_requested", String.valueOf(totalFee)); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request_paid", String.valueOf(actualBatchCount)); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_paid", String.valueOf(actualTotalFee)); //$NON-NLS-1$
            // On error lines the general message is the joined status text as built, which may be
            // empty. Only the no-claim line substitutes NO_ERROR.
            hashtable.put("communicationlog_general_message", errors.toString()); //$NON-NLS-1$
            hashtable.put("communicationlog_claim_number", claimNumber); //$NON-NLS-1$
            hashtable.put("communicationlog_message", error); //$NON-NLS-1$
            hashtable.put("communicationlog_problem_value", fieldValue); //$NON-NLS-1$

            reportCommunicationLog.addLine(hashtable);
        }

        // A header with no claim lines still produces one line. It carries the batch values and
        // general message, and the three claim fields are left blank.
        if (!hasError) {
            Hashtable<String, String> hashtable = new Hashtable<String, String>();
            hashtable.put("communicationlog_title", BillingNBReportRenderer.RELEVE_DE_TRANSMISSION_ARCHIVES); //$NON-NLS-1$
            hashtable.put("communicationlog_date", DateUtil.dtoc(communicationLog.getCommunicationDateCalendar()) + " " + communicationLog.getCommunicationDateCalendar().get(Calendar.HOUR_OF_DAY) + ":" + communicationLog.getCommunicationDateCalendar().get(Calendar.MINUTE)); //$NON-NLS-1$
            hashtable.put("communicationlog_img_path", Print.getPrintLogoPath()); //$NON-NLS-1$

            hashtable.put("communicationlog_professionnal_name_title", BillingNBReportRenderer.MEDECIN); //$NON-NLS-1$
            hashtable.put("communicationlog_professionnal_code_title", BillingNBReportRenderer.LICENCE); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request_title", BillingNBReportRenderer.DEMANDES_FAITES); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_requested_title", BillingNBReportRenderer.UNITES_RECLAMEES); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request_paid_title", BillingNBReportRenderer.DEMANDES_PAYABLES); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_paid_title", BillingNBReportRenderer.UNITES_PAYABLES); //$NON-NLS-1$
            hashtable.put("communicationlog_general_message_title", BillingNBReportRenderer.MESSAGE_GENERAL); //$NON-NLS-1$

            hashtable.put("communicationlog_claim_number_title", BillingNBReportRenderer.REFERENCE); //$NON-NLS-1$
            hashtable.put("communicationlog_message_title", BillingNBReportRenderer.MESSAGE); //$NON-NLS-1$
            hashtable.put("communicationlog_problem_value_title", BillingNBReportRenderer.VALEUR_PROBLEMATIQUE); //$NON-NLS-1$
            
            hashtable.put("communicationlog_professionnal_name", professionnal.getName()); //$NON-NLS-1$
            hashtable.put("communicationlog_professionnal_code", professionnal.getCode()); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request", String.valueOf(inBatchCount)); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_requested", String.valueOf(totalFee)); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_request_paid", String.valueOf(actualBatchCount)); //$NON-NLS-1$
            hashtable.put("communicationlog_nb_units_paid", String.valueOf(actualTotalFee)); //$NON-NLS-1$
            // NO_ERROR appears only when no status code produced text, for example a status of 01
            // alone, because index 0 is skipped.
            hashtable.put("communicationlog_general_message", (errors.length() == 0) ? BillingNBReportRenderer.NO_ERROR : errors.toString()); //$NON-NLS-1$

            // empty values
            hashtable.put("communicationlog_claim_number", ""); //$NON-NLS-1$
            // Claim-specific fields are set to empty strings rather than left out, so every field
            // named in the constructor has a value on this line as on the error lines.
            hashtable.put("communicationlog_message", ""); //$NON-NLS-1$
            hashtable.put("communicationlog_problem_value", ""); //$NON-NLS-1$

            reportCommunicationLog.addLine(hashtable);
        }
    }
}
