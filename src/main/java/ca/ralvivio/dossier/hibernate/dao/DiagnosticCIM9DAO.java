/*
 * Searches the CIM9 diagnostic table through Hibernate HQL queries. A static multi-valued table
 * maps uppercase medical abbreviations to one or more full French descriptions.
 * findDiagnosticByNameForSearch uses that table to widen a word search with OR branches, one per
 * expansion. Each querying method opens a session from the base class, builds the HQL string,
 * binds its named parameters in a second pass that must follow the same order, and runs the query.
 * Exceptions raised while querying are logged through LibPlugin and the session is closed in a
 * finally block, so a failed query yields an empty list or null rather than an exception.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DiagnosticCIM9;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM9DAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A data access object (DAO) providing search support for DiagnosticCIM9
 * entities. Common medical abbreviations are expanded to their full
 * descriptions when searching.
 * 
 * @see ca.ralvivio.dossier.hibernate.DiagnosticCIM9
 */
@SuppressWarnings("rawtypes")
public class DiagnosticCIM9DAO extends BaseDiagnosticCIM9DAO{
	

	/**
	 * Shared by every instance and filled once by the static block below. Because it is a
	 * MultiValueMap, putting an existing key appends a value instead of replacing it, and get
	 * returns the whole collection in insertion order, or null for an unknown key. For example,
	 * "CV" ends up with five expansions and "IC" with two. Keys are uppercase so they match the
	 * uppercased search words.
	 */
	private static MultiMap mapAbbr = new MultiValueMap();
	
    static{
    	// Each value is later split on spaces, and every word becomes its own substring condition,
    	// so the wording of a value decides which descriptions it can match. A second put for the
    	// same key adds an OR alternative rather than overriding the first.
    	mapAbbr.put("AA","AORTE ASCENDANTE"); 
    	mapAbbr.put("AAA","ANEVRISME DE AORTE ABDOMINALE"); 
    	mapAbbr.put("AAH","ALLOCATION ADULTE HANDICAPE");
    	mapAbbr.put("AAM","ANTICORPS ANTIMITOCHONDRIES");
    	mapAbbr.put("AAN","ANTICORPS ANTINUCLEAIRE");
    	mapAbbr.put("AAR","ANTI ARYTHMIQUE");
    	mapAbbr.put("AAT","ALPHA 1 ANTITRYPSINE");
    	mapAbbr.put("AC","ARR\ufffdT CARDIAQUE");
    	mapAbbr.put("ACR","OU ARR\ufffdT CARDIO RESPIRATOIRE");
    	mapAbbr.put("ACD","ACIDOCETOSE DIABETIQUE");
    	mapAbbr.put("ACFA","ARYTHMIE COMPLETE PAR FIBRILATION AURICULAIRE");
    	mapAbbr.put("ACE","ANTIGENE CARCINO EMBRYONNAIRE");
    	mapAbbr.put("ACG","AUTOCONTROLE DE LA GLYCEMIE");
    	mapAbbr.put("ACM","ARTERE CEREBRALE MOYENNE");
    	mapAbbr.put("ACOMI","ARTERIOPATHIE CHRONIQUE OBSTRUCTIVE DES MEMBRES INFERIEURS");
    	mapAbbr.put("ACTP","ANGIOPLASTIE CORONARIENNE TRANSLUMINALE PERCUTANEE");
    	mapAbbr.put("AD","OREILLETTE DROITE");
    	mapAbbr.put("ADN","ACIDE DESOXYRIBONUCLEIQUE");
    	mapAbbr.put("ADT","ACCIDENT DU TRAVAIL");
    	mapAbbr.put("ADVC","ACCIDENT DE LA VIE COURANTE");
    	mapAbbr.put("AEG","ALTERATION DE ETAT GENERAL");
    	mapAbbr.put("AES","ACCIDENT D EXPOSITION AU SANG");
    	mapAbbr.put("AI","ANGOR INSTABLE");
    	mapAbbr.put("AK","AKINESIE");
    	mapAbbr.put("AIT","ACCIDENT ISCHEMIQUE TRANSITOIRE");
    	mapAbbr.put("AOMI","ARTERIOPATHIE OBLITERANTE DES MEMBRES INFERIEURS");
    	mapAbbr.put("AP","ARTERE PULMONAIRE");
    	mapAbbr.put("APP","APPENDICECTOMIE");
    	mapAbbr.put("ARA","ANTAGONISTE DES RECEPTEURS DE ANGIOTENSINE");
    	mapAbbr.put("AS","OREILLE GAUCHE ");
    	mapAbbr.put("ATL","ANGIOPLASTIE TRANSLUMINALE");
    	mapAbbr.put("AVC","ACCIDENT VASCULAIRE CEREBRAL");
    	mapAbbr.put("BAV","BLOC AURICULO VENTRICULAIRE");
    	mapAbbr.put("BBG","BLOC DE BRANCHE GAUCHE");
    	mapAbbr.put("BBD","BLOC DE BRANCHE DROIT");
    	mapAbbr.put("BDA","BOUFFE DELIRANTE AIGUE");
    	mapAbbr.put("BMR","BACTERIE MULTIRESISTANTE AUX ANTIBIOTIQUES");
    	mapAbbr.put("BPCO","BRONCHO PNEUMOPATHIE CHRONIQUE OBSTRUCTIVE");
    	mapAbbr.put("BSA","BLOC SINO AURICULAIRE");
    	mapAbbr.put("BU","BANDELETTE URINAIRE");
    	mapAbbr.put("CD","ARTERE CORONAIRE DROITE");
    	mapAbbr.put("CEC","CIRCULATION EXTRA CORPORELLE");
    	mapAbbr.put("CEE","CHOC ELECTRIQUE EXTERNE");
    	mapAbbr.put("CHC","CARCINOME HEPATOCELLULAIRE");
    	mapAbbr.put("CIA","COMMUNICATION INTER AURICULAIRE");
    	mapAbbr.put("CIV","COMMUNICATION INTER VENTRICULAIRE");
    	mapAbbr.put("CIVD","COAGULATION INTRA VASCULAIRE DISSEMINEE");
    	mapAbbr.put("CMD","CARDIOMYOPATHIE DILATEE");
    	mapAbbr.put("CMH","CARDIOMYOPATHIE HYPERTROPHIQUE");
    	mapAbbr.put("CMV","CYTOMEGALOVIRUS");
    	mapAbbr.put("CPC","COEUR PULMONAIRE CHRONIQUE");
    	mapAbbr.put("CU","CONTRACTION UTERINE");
    	mapAbbr.put("CV","CARDIOVASCULAIRE");
    	mapAbbr.put("CV","CHARGE VIRALE");
    	mapAbbr.put("CV","CAPACITE VITALE");
    	mapAbbr.put("CV","CHAMP VISUEL");
    	mapAbbr.put("CV","CORDE VOCALE");
    	mapAbbr.put("CVF","CAPACITE VITALE FORCEE");
    	mapAbbr.put("CVL","CAPACITE VITALE LENTE");
    	mapAbbr.put("CVT","CAPACITE VITALE TOTALE");
    	mapAbbr.put("CX","ARTERE CIRCONFLEXE");
    	mapAbbr.put("D+","DOULEUR");
    	mapAbbr.put("DDR","DATE DES DERNIERES REGLES");
    	mapAbbr.put("DEA","DEFIBRILATEUR EXTERNE AUTOMATISE");
    	mapAbbr.put("DEP","DEBIT EXPIRATOIRE DE POINTE");
    	mapAbbr.put("DEG","DIMINUTION DE ETAT GENERAL");
    	mapAbbr.put("DFT","DEMENCES FRONTO TEMPORALES");
    	mapAbbr.put("DH+","DIARRHEE");
    	mapAbbr.put("DID","DIABETE INSULINODEPENDANT");
    	mapAbbr.put("DIU","DISPOSITIF INTRA UTERIN");
    	mapAbbr.put("DNID","DIABETE NON INSULINODEPENDANT");
    	mapAbbr.put("DRS","DOULEUR RETROSTERNALE");
    	mapAbbr.put("DSA","DEFIBRILLATEUR SEMI AUTOMATIQUE");
    	mapAbbr.put("DTA","DEMENCE DE TYPE ALZHEIMER");
    	mapAbbr.put("DTS","DESORIENTATION TEMPORO SPATIALE");
    	mapAbbr.put("DVI","DISPOSITIFS VEINEUX IMPLANTABES");
    	mapAbbr.put("EBV","EPSTEIN BARR");
    	mapAbbr.put("ECA","ETAT CONFUSIONNEL AIGU");
    	mapAbbr.put("EHH","ETAT HYPERGLYCEMIQUE HYPEROSMOLAIRE");
    	mapAbbr.put("EME","ETAT DE MAL EPILEPTIQUE");
    	mapAbbr.put("EP","EMBOLIE PULMONAIRE");
    	mapAbbr.put("EPO","ERYTHROPOIETINE");
    	mapAbbr.put("ERV","ENTEROCOQUE RESISTANT A LA VANCOMYCINE");
    	mapAbbr.put("ESA","EXTRASYSTOLE AURICULAIRE");
    	mapAbbr.put("ESSV","EXTRASYSTOLE SUPRAVENTRICULAIRE");
    	mapAbbr.put("ESV","EXTRASYSTOLE VENTRICULAIRE");
    	mapAbbr.put("EVC","ETAT VEGETATIF CHRONIQUE");
    	mapAbbr.put("FE","FRACTION D EJECTION");
    	mapAbbr.put("FA","FIBRILLATION AURICULAIRE");
    	mapAbbr.put("FCS","FAUSSE COUCHE SPONTANEE");
    	mapAbbr.put("FDRCV","FACTEURS DE RISQUE CARDIO VASCULAIRES");
    	mapAbbr.put("FID","FOSSE ILIAQUE DROITE");
    	mapAbbr.put("FIV","FECONDATION IN VITRO");
    	mapAbbr.put("FOP","FORAMEN OVALE PERMEABLE");
    	mapAbbr.put("FV","FIBRILLATION VENTRICULAIRE");
    	mapAbbr.put("GEI","GASTRO ENTERITE INFANTILE");
    	mapAbbr.put("GEU","GROSSESSE EXTRA UTERINE");
    	mapAbbr.put("GHB","GAMMA HYDROXY BUTYRATE");
    	mapAbbr.put("GHM","GROUPE HOMOGENE DE MALADE");
    	mapAbbr.put("GMC","GAMMAPATHIE MONOCLONALE");
    	mapAbbr.put("GPE","GASTROSTOMIE PERCUTANEE ENDOSCOPIQUE");
    	mapAbbr.put("GN","GLOMERULONEPHRITE");
    	mapAbbr.put("HAT","HYSTERECTONMIE ABDOMINALE TOTALE");
    	mapAbbr.put("HBP","HYPERTROPHIE BENIGNE DE LA PROSTATE");
    	mapAbbr.put("HBAG","HEMI BLOC ANTERIEUR GAUCHE");
    	mapAbbr.put("HBPG","HEMI BLOC POSTERIEUR GAUCHE");
    	mapAbbr.put("HD","HERNIE DISCALE");
    	mapAbbr.put("HD","HEMORRAGIE DIGESTIVE");
    	mapAbbr.put("HDH","HEMORRAGIE DIGESTIVE HAUTE");
    	mapAbbr.put("HED","HEMATOME EPI DURAL");
    	mapAbbr.put("HIB","HERNIE INGUINALE BILATERALE");
    	mapAbbr.put("HIC","HYPERTENTION INTRA CRANIENNE");
    	mapAbbr.put("HLH","HEMIANOPSIE LATERALE HOMONYME");
    	mapAbbr.put("HNPCC","CANCER COLORECTAL HEREDITAIRE SANS POLYPOSE");
    	mapAbbr.put("HPM","HEPATOMEGALIE");
    	mapAbbr.put("HPN","HYDROCEPHALIE A PRESSION NORMALE");
    	mapAbbr.put("HPN","HEMOGLOBINURIE PAROXYSTIQUE NOCTURNE");
    	mapAbbr.put("HRP","HEMATOME RETRO PLACENTAIRE");
    	mapAbbr.put("HSA","HEMORRAGIE SOUS ARACHNOIDIENNE");
    	mapAbbr.put("HSD","HEMATOME SOUS DURAL");
    	mapAbbr.put("HT","HEMATOCRITE");
    	mapAbbr.put("HTA","HYPERTENSION ARTERIELLE");
    	mapAbbr.put("HTAP","HYPERTENSION PULMONAIRE");
    	mapAbbr.put("HTIC","HYPERTENSION INTRA CRANIENNE");
    	mapAbbr.put("HTP","HYPERTENSION PORTALE");
    	mapAbbr.put("HU","HEMATURIE");
    	mapAbbr.put("HVG","HYPERTROPHIE VENTRICULE GAUCHE");
    	mapAbbr.put("IA","INSUFFISANCE AORTIQUE");
    	mapAbbr.put("IAMI","INSUFFISANCE ARTERIELLE DU MEMBRE INFERIEUR");
    	mapAbbr.put("IBS","INFECTION BACTERIENNE SEPTICEMIQUE");
    	mapAbbr.put("IC","INSUFFISANCE CARDIAQUE");
    	mapAbbr.put("IC","INSUFFISANCE CORONAIRE");
    	mapAbbr.put("ICP","INTERVENTION CORONARIENNE PERCUTANEE");
    	mapAbbr.put("ICT","ACCIDENT ISCHEMIQUE TRANSITOIRE");
    	mapAbbr.put("IDM","INFARCTUS DU MYOCARDE");
    	mapAbbr.put("IM","INSUFFISANCE MITRALE");
    	mapAbbr.put("IMG","INTERRUPTION MEDICALE DE GROSSESSE");
    	mapAbbr.put("IMNQ","INFARCTUS DU MYOCARDE SANS ONDE Q");
    	mapAbbr.put("IMQ","INFARCTUS DU MYOCARDE AVEC ONDE Q");
    	mapAbbr.put("IMV","INTOXICATION MEDICAMENTEUSE VOLONTAIRE");
    	mapAbbr.put("IN","INFECTION NOSOCOMIALE");
    	mapAbbr.put("IOT","INTUBATION ORO TRACHEALE");
    	mapAbbr.put("IPD","INTERPHALANGIENNE DISTALE");
    	mapAbbr.put("IPE","INSUFFISANCE VEINEUSE DES PERFORANTES");
    	mapAbbr.put("IPP","INTERPHALANGIENNE PROXIMALE");
    	mapAbbr.put("IRA","INSUFFISANCE RENALE AIGUE");
    	mapAbbr.put("IRAF","INSUFFISANCE RENALE AIGUE FONCTIONNELLE");
    	mapAbbr.put("IRC","INSUFFISANCE RENALE CHRONIQUE.");
    	mapAbbr.put("ISO","INFECTION DU SITE OPERATOIRE");
    	mapAbbr.put("IST","INFECTION SEXUELLEMENT TRANSMISSIBLE");
    	mapAbbr.put("IT","INSUFFISANCE TRICUSPIDE");
    	mapAbbr.put("IVD","INSUFFISANCE VENTRICULAIRE DROITE");
    	mapAbbr.put("IVG","INTERRUPTION VOLONTAIRE DE GROSSESSE");
    	mapAbbr.put("IVG","INSUFFISANCE VENTRICULAIRE GAUCHE");
    	mapAbbr.put("IVC","INSUFFISANCE VEINEUSE CHRONIQUE");
    	mapAbbr.put("IVS","INSUFFISANCE VEINEUSE SUPERFICIELLE");
    	mapAbbr.put("IVP","INSUFFISANCE VEINEUSE PROFONDE");
    	mapAbbr.put("IVRS","INFECTION DES VOIES RESPIRATOIRES SUPERIEURES");
    	mapAbbr.put("K","CANCER");
    	mapAbbr.put("K","TUMEUR MALIGNE");
    	mapAbbr.put("LAL","LEUCEMIE AIGUE LYMPHOBLASTIQUE");
    	mapAbbr.put("LAM","LEUCEMIE AIGUE MYELOBLASTIQUE");
    	mapAbbr.put("LED","LUPUS ERYTHEMATEUX DISSEMINE");
    	mapAbbr.put("LID","LOBE INFERIEUR DROIT");
    	mapAbbr.put("LIG","LOBE INFERIEUR GAUCHE");
    	mapAbbr.put("LLC","LEUCEMIE LYMPHOIDE CHRONIQUE");
    	mapAbbr.put("LMC","LEUCEMIE MYELOIDE CHRONIQUE");
    	mapAbbr.put("LMD","LOBE MEDIAL DROIT");
    	mapAbbr.put("LMG","LOBE MEDIAL GAUCHE");
    	mapAbbr.put("LSD","LOBE SUPERIEUR DROIT");
    	mapAbbr.put("LSG","LOBE SUPERIEUR GAUCHE");
    	mapAbbr.put("MAP","MENACE D ACCOUCHEMENT PREMATURE");
    	mapAbbr.put("MAT","MICRO ANGIOPATHIE THROMBOTIQUE");
    	mapAbbr.put("MC","MALADIE CORONARIENNE");
    	mapAbbr.put("MCAS","MALADIE CARDIAQUE ATHEROSCLEROTIQUE");
    	mapAbbr.put("MGUS","GAMMAPATHIE MONOCLONALE DE SIGNIFICATION INDETERMINEE");
    	mapAbbr.put("MI","MEMBRE INFERIEUR");
    	mapAbbr.put("MII","MALADIES INFLAMMATOIRES DE INTESTIN");
    	mapAbbr.put("MID","MEMBRE INFERIEUR DROIT");
    	mapAbbr.put("MIG","MEMBRE INFERIEUR GAUCHE");
    	mapAbbr.put("MM","MELANOME MALIN");
    	mapAbbr.put("MPOC","MALADIE PULMONAIRE OBSTRUCTIVE CHRONIQUE");
    	mapAbbr.put("MS","MEMBRE SUPERIEUR");
    	mapAbbr.put("MSD","MEMBRE SUPERIEUR DROIT");
    	mapAbbr.put("MSG","MEMBRE SUPERIEUR GAUCHE");
    	mapAbbr.put("MSN","MORT SUBITE DU NOURRISSON");
    	mapAbbr.put("MST","MALADIE SEXUELLEMENT TRANSMISSIBLE");
    	mapAbbr.put("MTE","MALADIE THROMBO EMBOLIQUE");
    	mapAbbr.put("MTS","MALADIE TRANSMISSIBLE SEXUELLEMENT");
    	mapAbbr.put("MVAS","MALADIE VASCULAIRE ATHEROSCLEROTIQUE");
    	mapAbbr.put("MVC","MALADIE VEINEUSE CHRONIQUE");
    	mapAbbr.put("N+","NAUSEE");
    	mapAbbr.put("NOIA","NEUROPATHIE OPTIQUE ISCHEMIQUE ANTERIEURE");
    	mapAbbr.put("NORB","NEVRITE OPTIQUE RETROBULBAIRE");
    	mapAbbr.put("NTA","NECROSE TUBULAIRE AIGU");
    	mapAbbr.put("OAP","OEDEME AIGU DU POUMON");
    	mapAbbr.put("OD","OEIL DROIT");
    	mapAbbr.put("OD","OREILLETTE DROITE");
    	mapAbbr.put("OG","OREILLETTE GAUCHE");
    	mapAbbr.put("OMI","OEDEME DES MEMBRES INFERIEURS");
    	mapAbbr.put("OS","OEIL GAUCHE");
    	mapAbbr.put("PA","PRESSION ARTERIELLE");
    	mapAbbr.put("PA","PANCREATITE AIGU");
    	mapAbbr.put("PAN","PERIARTERITE NOUEUSE");
    	mapAbbr.put("PAR","POLYARTHRITE RHUMATOIDE");
    	mapAbbr.put("PAS","PRESSION ARTERIELLE SYSTOLIQUE");
    	mapAbbr.put("PF","PARALYSIE FACIALE");
    	mapAbbr.put("PIC","PRESSION INTRA CRANIENNE");
    	mapAbbr.put("PM","PACEMAKER");
    	mapAbbr.put("PMD","PSYCHOSE MANIACO DEPRESSIVE");
    	mapAbbr.put("PMD","TROUBLE BI POLAIRE");
    	mapAbbr.put("POM","PARALYSIE DU NERF OCULOMOTEUR");
    	mapAbbr.put("PR","POLYARTHRITE RHUMATOIDE");
    	mapAbbr.put("PTG","PROTHESE TOTALE DE GENOU");
    	mapAbbr.put("PTH","PARATHORMONE");
    	mapAbbr.put("PTH","PPROTHESE DE HANCHE");
    	mapAbbr.put("RAA","RHUMATISME ARTICULAIRE AIGU");
    	mapAbbr.put("RAU","RETENTION AIGUE D URINE");
    	mapAbbr.put("RCH","RECTO COLITE HEMORRAGIQUE");
    	mapAbbr.put("RCIU","RETARD DE CROISSANCE INTRA UTERIN");
    	mapAbbr.put("RCR","REANIMATION CARDIO RESPIRATOIRE");
    	mapAbbr.put("RGO","REFLUX GASTRO OESOPHAGIEN");
    	mapAbbr.put("RM","RETRECISSEMENT MITRAL");
    	mapAbbr.put("RPM","RUPTURE PREMATUREE DES MEMBRANES");
    	mapAbbr.put("RPTG","REPRISE DE PROTHESE TOTALE DE GENOU");
    	mapAbbr.put("RPTH","REPRISE DE PROTHESE TOTALE DE HANCHE");
    	mapAbbr.put("RTUP","RESECTION TRANSURETHRALE DE PROSTATE");
    	mapAbbr.put("RTUV","RESECTION TRANSURETHRALE DES TUMEURS DE VESSIE");
    	mapAbbr.put("RU","REVISION UTERINE");
    	mapAbbr.put("RVU","RACHITISME VITAMINO RESISTANT");
    	mapAbbr.put("RVU","REFLUX VESICO URETERAL");
    	mapAbbr.put("SAD","SONDE A DEMEURE");
    	mapAbbr.put("SAHS","SYNDROME D APNEES / HYPOPNEE DU SOMMEIL");
    	mapAbbr.put("SARM","STAPHYLOCOCCUS AUREUS RESISTANT A LA METICILLINE");
    	mapAbbr.put("SAS","SYNDROME D APNEES DU SOMMEIL");
    	mapAbbr.put("SAS","STENOSE AORTIQUE SERRE");
    	mapAbbr.put("SCA","SYNDROME CORONARIEN AIGU");
    	mapAbbr.put("SDRA","SYNDROME DE DETRESSE RESPIRATOIRE AIGU");
    	mapAbbr.put("SEP","SCLEROSE EN PLAQUES");
    	mapAbbr.put("SFA","SOUFFRANCE FOETALE AIGUE");
    	mapAbbr.put("SGB","SYNDROME GUILLAIN BARRE");
    	mapAbbr.put("SIADH","SYNDROME DE SECRETION INAPPROPRIEE D HORMONE ANTI DIURETIQUE");
    	mapAbbr.put("SIDA","SYNDROME D IMMUNODEFICIENCE ACQUISE");
    	mapAbbr.put("SRIS","SYNDROME DE REPONSE INFLAMMATOIRE SYSTEMIQUE");
    	mapAbbr.put("TB","TUBERCULOSE");
    	mapAbbr.put("TC","TRAUMATISME CRANIEN");
    	mapAbbr.put("TCG","TROUBLES CRANIENS GRAVE");
    	mapAbbr.put("TED","TROUBLE ENVAHISSANT DU DEVELOPPEMENT");
    	mapAbbr.put("TEG","TROUBLE D ETAT GENERAL");
    	mapAbbr.put("TG","TRIGLYCERIDES");
    	mapAbbr.put("THS","TRAITEMENT HORMONO SUBSTITUTIF");
    	mapAbbr.put("TIH","THROMBOPENIE INDUITE A HEPARINE");
    	mapAbbr.put("TOC","TROUBLE OBSESSIONNEL COMPULSIF");
    	mapAbbr.put("TS","TENTATIVE DE SUICIDE");
    	mapAbbr.put("TSV","TACHYCARDIE SUPRAVENTRICULAIRE");
    	mapAbbr.put("TV","TACHYCARDIE VENTRICULAIRE");
    	mapAbbr.put("TVP","THROMBOSE VEINEUSE PROFONDE");
    	mapAbbr.put("UGD","ULCERE GASTRODUODENAL");
    	mapAbbr.put("V+","VOMISSEMENT");
    	mapAbbr.put("VD","VENTRICULE DROIT");
    	mapAbbr.put("VG","VENTRICULE GAUCHE");
    	mapAbbr.put("VHA","VIRUS DE HEPATITE A");
    	mapAbbr.put("VHB","VIRUS DE HEPATITE B");
    	mapAbbr.put("VHC","VIRUS DE HEPATITE C");
    	mapAbbr.put("VHD","VIRUS DE HEPATITE D");
    	mapAbbr.put("VHE","VIRUS DE HEPATITE E");
    	mapAbbr.put("VIH","VIRUS DE IMMUNODEFICIENCE HUMAINE");
    	mapAbbr.put("VM","VALVE MITRALE");
    	mapAbbr.put("VRS","VIRUS RESPIRATOIRE SYNCYTIAL");
    	mapAbbr.put("WPW","SYNDROME DE WOLFF PARKINSON WHITE");
    }

	/**
	 * Cette m\ufffdthode permet de trouver le diagnostic ayant le mot 
	 * cl... pass... en param\ufffdtre. Les erreurs de SQL sont journalis\ufffdes
	 * 
	 * @param desc la description du code CIM9
	 * @return la liste des diagnostiques r\ufffdpondant ... cette description
	 */
	@SuppressWarnings({ "unchecked" })
	public List findDiagnosticByName(String desc) throws Exception {
		// Stays empty if the query throws, since the catch only logs; callers see a failure the
		// same way as no match.
		List result = new ArrayList();
		// The session is obtained before the try block, so any exception from getSession is not
		// caught or logged here.
		Session session = getSession();

		// Splits on single spaces and keeps the case, and every word must occur in the French
		// description. An empty input gives one empty word, whose pattern "%%" matches every
		// non-null description. Two consecutive spaces likewise add an empty word that constrains
		// nothing.
		String[] descWords=desc.split(" ");

		try {
			// Builds one AND-ed LIKE clause per word, named desc0, desc1 and so on in word order;
			// the binding loop below must produce the same names. Example: "fracture col" gives
			// lower(d.descFr) like :desc0 and lower(d.descFr) like :desc1.
			String queryString = "select d from DiagnosticCIM9 as d where lower(d.descFr) like :desc0";
			for (int i=1;i<descWords.length;i++){
				queryString+=" and lower(d.descFr) like :desc"+i;
			}
			Query query = session.createQuery(queryString+" order by d.code");
			// Each word is lowercased and wrapped in % so it is matched as a substring of the
			// lowercased description, wherever it occurs and whatever its case.
			query.setString("desc0",
					new StringBuilder("%")
					.append(descWords[0].toLowerCase()).append("%")
					.toString());
			for (int i=1;i<descWords.length;i++){
				query.setString("desc"+i,
						new StringBuilder("%")
						.append(descWords[i].toLowerCase()).append("%")
						.toString());
			}
			
			result = query.list();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			// Closing in finally releases the session both on success and after a logged error.
			closeSession(session);
		}
		return result;
	}
	
	/**
	 * Cette m\ufffdthode permet de trouver le diagnostic ayant le mot 
	 * cl... pass... en param\ufffdtre. Les error de SQL s'affichent au
	 * fichier .log et retourne une liste vide
	 * 
	 * @param desc la description du code CIM9
	 * @param inLastUsed pour savoir si on fait la recherche le dernier utilis\ufffd
	 * 			ou non
	 * @param dxLimite false signifie que l'on s'int\ufffdresse ... tous les dx, true 
	 * 			ce sont les dx des comptes
	 * @return la liste des diagnostiques r\ufffdpondant ... cette description
	 */
	@SuppressWarnings("unchecked")
	public List<DiagnosticCIM9> findDiagnosticByNameForSearch(String desc,boolean inLastUsed,boolean dxLimite,int maxReturn) {
		// Stays empty if anything in the query block throws, because the catch only logs.
		List<DiagnosticCIM9> result = new ArrayList<DiagnosticCIM9>();
		Session session = getSession();
		// Uppercased so words can be looked up against the uppercase abbreviation keys. The same
		// array later drives the description conditions, where each word is lowercased again.
		String[] descWords=desc.toUpperCase().split(" ");
		// Holds one entry per recognised abbreviation, and each entry holds one word array per
		// expansion of that abbreviation.
		List<List<String[]>> abbrGroups=new ArrayList<List<String[]>>();
		// Once an '@' word sets this flag it stays set for the rest of the loop. If the '@' word
		// is not itself a known abbreviation, the next recognised abbreviation is the one that
		// gets forced.
		boolean hasOneForceAbbr=false;
		for (String word:descWords) {
			// Blank words from repeated spaces are skipped here, but they remain in descWords,
			// where they later bind as "%%".
			if (word.trim().length()>0) {
				// '@' prefix forces the search on this abbreviation only
				if (word.charAt(0)=='@') {
					// Only the loop variable loses the '@'. descWords still holds "@CV", so the
					// literal word branch below searches for "%@cv%" while the abbreviation branch
					// uses the bare key.
					word=word.substring(1);
					hasOneForceAbbr=true;
				}
				if (mapAbbr.get(word)!=null) {
					// In forced mode any groups collected from earlier words are dropped and this
					// abbreviation's group is added alone. The loop then stops, so later words are
					// not expanded. Example: "@IC DROITE" yields only the IC group with its two
					// expansions.
					if (hasOneForceAbbr) {
						abbrGroups.clear();
					}
					// The cast relies on the value collection being a List, which is the ArrayList
					// that MultiValueMap creates by default.
					List<String> abbrValues=(List<String>)mapAbbr.get(word);
					List<String[]> searchWords=new ArrayList<String[]>();
					for (String value:abbrValues) {
						searchWords.add(value.split(" "));
					}
					abbrGroups.add(searchWords);
					if (hasOneForceAbbr) {
						break;
					}
				}
			}
		}
		
		try {
			String queryString="";
			String codeToSearch=null;
			// With inLastUsed, diagnostics are joined to the current user's LastUsed rows of a
			// fixed reference type, and the user id is read from the plugin at query time. Each
			// prefix ends with "and " or "where ", so a condition must always follow, which both
			// branches below supply.
			if (inLastUsed){
				queryString="select d from DiagnosticCIM9 as d, LastUsed as lu where d.id=lu.idReference and lu.typeReference=6 and lu.idUser="+
				DossierHibernatePlugin.getCurrentUser().getId().intValue()+" and ";
			}else{
				queryString="select d from DiagnosticCIM9 as d where ";
			}
			
			if (dxLimite){
				// Keeps only codes whose last character is 9 or 0. This AND applies before either
				// the code condition or the description condition.
				queryString+="(d.code like '%9' OR d.code like '%0') AND ";
			}
			
			for (String element:descWords) {
				// The first word longer than one character whose characters after the first are
				// all digits, such as "250" or "V45", switches to a code prefix search. In that
				// mode the description words and abbreviation groups are ignored. The length check
				// keeps substring(1) non-empty.
				if (element.length()>1 && StringUtils.isNumeric(element.substring(1))) {
					queryString+="d.code like :desc0 ";
					codeToSearch=element.toUpperCase();
					break;
					
				}
			}
		
			if (codeToSearch==null) {
				// Opens an outer parenthesis around the literal branch and the abbreviation
				// branches. This keeps the OR alternatives grouped so that the preceding AND
				// conditions apply to all of them.
				queryString+="((lower(d.descShortFr) like :desc0";
			
				// Every word must appear as a substring of the short French description, including
				// an '@' word and words that are abbreviations.
				for (int i=1;i<descWords.length;i++){
					queryString+=" and lower(d.descShortFr) like :desc"+i;
				}
				queryString+=") ";
		
				if (abbrGroups.size()>0) {
					// Parameter names abbr0, abbr1 and so on are numbered continuously across all
					// groups and expansions. The binding loop below walks the same lists in the
					// same order, so the names line up. Example: for "IC" the clause is or ( (…
					// :abbr0 and … :abbr1) or (… :abbr2 and … :abbr3) ), with abbr0 to abbr3 bound
					// to insuffisance, cardiaque, insuffisance and coronaire.
					int abbrIndex=0;
					for (List<String[]> group:abbrGroups) {
						queryString+=" or (";
						
						for (int i=0;i<group.size();i++) {
							// Expansions of one abbreviation are alternatives joined by OR, while
							// the words inside one expansion are joined by AND.
							if (i>0) {
								queryString+=" or ";
							}
							queryString+=" (";
							int wordIndex=0;
							for (String word:group.get(i)) {
								if (wordIndex++>0) {
									queryString+=" and ";
								}
								queryString+="lower(d.descShortFr) like :abbr"+(abbrIndex++);
							}
							queryString+=") ";
						}
						queryString+=") ";
					}
				}
				// Closes the outer parenthesis opened before the literal branch.
				queryString+=") ";
			}
		
			// Ordering by code before the row limit means the rows returned are the lowest
			// matching codes.
			Query query = session.createQuery(queryString+" order by d.code");
			
			if (codeToSearch==null) {
				// Binding mirrors the clause building: there is one desc parameter per word, blank
				// ones included, each lowercased and wrapped in %.
				query.setString("desc0",
						new StringBuilder("%")
						.append(descWords[0].toLowerCase()).append("%")
						.toString());
				for (int i=1;i<descWords.length;i++){
					query.setString("desc"+i,
							new StringBuilder("%")
							.append(descWords[i].toLowerCase()).append("%")
							.toString());
				}
				if (abbrGroups.size()>0) {
					int abbrIndex=0;
					for (List<String[]> list:abbrGroups) {
						
						for (String[] abbrWords:list) {
							for (String abbrWord:abbrWords) {
								query.setString("abbr"+(abbrIndex++),
										new StringBuilder("%")
										.append(abbrWord.toLowerCase()).append("%")
										.toString());
							}
						}
					}
				}
			} else {
				query.setString("desc0",
					new StringBuilder(codeToSearch).append("%").toString());
			}
			// Limits the rows fetched by the query itself to maxReturn.
			query.setMaxResults(maxReturn);
			
			result = query.list();

		} catch (Exception e) {
            // Any HQL or binding error is logged, and the method returns the empty list created at
            // the start.
            LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}
    
    
    
    /**
     * Cette m\ufffdthode permet de trouver le diagnostic ayant le mot 
     * cl... pass... en param\ufffdtre. Les error de SQL s'affichent au
     * fichier .log et retourne une liste vide
     * 
     * @param desc la description du code CIM9
     * @param inLastUsed pour savoir si on fait la recherche le dernier utilis\ufffd
     * 			ou non
     * @param dxLimite false signifie que l'on s'int\ufffdresse ... tous les dx, true 
     * 			ce sont les dx des comptes
     * @return la liste des diagnostiques r\ufffdpondant ... cette description
     */
    public List<DiagnosticCIM9> findDiagnosticByNameForSearch(String desc,boolean inLastUsed,boolean dxLimite) {
        // Uses the global preference list length as the row limit. The preference is read on every
        // call, so a changed setting applies to the next search.
        return findDiagnosticByNameForSearch(desc,inLastUsed,dxLimite,DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue());
    }
                                                
	
	/**
	 * Cette m\ufffdthode permet d'obtenir la liste des codes CIM9 tri\ufffde
	 * par code
	 * 
	 * @return la liste des code CIM9
	 */
	@SuppressWarnings("unchecked")
	public List<DiagnosticCIM9> findDiagnosticInOrder() throws Exception {
		List<DiagnosticCIM9> result = new ArrayList<DiagnosticCIM9>();
		Session session = getSession();

		try {
			// Has no filter and no limit: every CIM9 row is loaded, ordered by code.
			Query query = session.createQuery("select d from DiagnosticCIM9 as d order by d.code");

			result = query.list();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur",e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	
	/**
	 * Cette m\ufffdthode permet de trouver le diagnostic ayant le code passé en 
	 * param\ufffdtre
	 * 
	 * @param code
	 *            code CIM9, utilis\ufffd comme pr\ufffdfixe s'il a moins de 4 caract\ufffdres
	 * @return le premier objet trouv\ufffd ayant ce code, <code>null</code> si
	 *         non trouv\ufffd
	 */
	public DiagnosticCIM9 findDiagnosticListByCode(String code) {
		Session session = getSession();
		DiagnosticCIM9 item = null;
		try {
			// Codes shorter than four characters are treated as prefixes, so "25" becomes like
			// "25%", while codes of four or more characters need an exact match. A null code
			// throws inside the try, so the error is logged and null is returned.
			String sql = "select d from DiagnosticCIM9 as d where d.code=:code";
			if (code.length()<4) {
				sql = "select d from DiagnosticCIM9 as d where d.code like :code";
			}
			Query query = session.createQuery(sql);
			if (code.length()<4) {
				query.setString("code", code + "%");
			} else {
				query.setString("code", code);
			}
			// Only one row is wanted. Since the query has no order by, which of several prefix
			// matches comes first is left to the database.
			query.setMaxResults(1);

			// An empty iterator leaves item null, which is the not-found result.
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (DiagnosticCIM9) i.next();
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			// The session is closed before the entity is returned, so the caller receives the
			// entity outside any open session.
			closeSession(session);
		}
		return item;
	}


	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		return false;
	}


	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}


	@Override
	public IStatus valid(IHibernateObject hibObj) {
		return null;
	}


	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}


	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}


	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}


	public void deactivate() {
		
	}


	public void replace(IHibernateObject by) throws Exception {
	
	}
}
