/*
 * Looks up diagnostic and procedure codes through Hibernate, choosing the mapped entity from a
 * classification key and matching a free-text search against code and description columns. A
 * static table, filled once when the class loads, maps each medical abbreviation to one or more
 * long forms. Search words prefixed with @ are expanded through that table so that their long
 * forms are searched in the description. getQueryBuilder assembles the select, from, where and
 * order parts and the named parameters into a QueryBuilder. searchDescWithWords adds one bracketed
 * group of description tests per word list, and find runs the built query with a row limit taken
 * from the global preference.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Code;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.util.MiscUtil;
import ca.ralvivio.ofys.util.StringUtils;
import ca.ralvivio.ofys.util.date.LocaleProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections.MultiMap;
import org.apache.commons.collections.map.MultiValueMap;
import org.hibernate.Query;

public class CodeDAO extends _RootDAO {

	/**
	 * Shared instance, created by the first getInstance call and returned by every later one.
	 */
	private static CodeDAO instance = null;
	public static CodeDAO getInstance() {
		if (instance==null) {
			instance = new CodeDAO();
		}
		return instance;
	}

	/**
	 * Keyed by the upper-case abbreviation, each value holds every long form given for that key,
	 * in insertion order. Within this class it is read only by getQueryBuilder, after the static
	 * block below has filled it.
	 */
	private static final ConcurrentHashMap<String, List<String>> mapAbbr = new ConcurrentHashMap<String, List<String>>();
	static {
		// Liste des abréviations médicales et de leurs formes longues.

		MultiMap map = new MultiValueMap();
		// en français.
		map.put("AA", "AORT ASCENDANT");
		map.put("AAA", "ANEVRISME AORT ABDOMINAL");
		map.put("AAH", "ALLOCATION ADULTE HANDICAPE");
		map.put("AAM", "ANTICORPS ANTIMITOCHONDRIES");
		map.put("AAN", "ANTICORPS ANTINUCLEAIRE");
		map.put("AAR", "ANTI-ARYTHMIQUE");
		map.put("AAT", "ALPHA-1 ANTITRYPSINE");
		map.put("AC","ARRET CARDIAQUE");
		map.put("ACR", "ARRET CARDIO RESPIRATOIRE");
		map.put("ACD", "ACIDOCETOSE DIABETIQUE");
		map.put("ACFA", "ARYTHMIE COMPLETE PAR FIBRILATION AURICULAIRE");
		map.put("ACE", "ANTIGENE CARCINO-EMBRYONNAIRE");
		map.put("ACG", "AUTOCONTROLE GLYCEMIE");// autocontrole glycémique, etc.
		map.put("ACM","ARTERE CEREBRALE MOYENNE");
		map.put("ACOMI","ARTERIOPATHIE CHRONIQUE OBSTRUCTIVE DES MEMBRES INFERIEURS");
		map.put("ACTP", "ANGIOPLASTIE CORONARIENNE TRANSLUMINALE PERCUTANEE"); // ATL
		map.put("AD","OREILLETTE DROITE");
		map.put("ADN","ACIDE DESOXYRIBONUCLEIQUE");
		map.put("ADT", "ACCIDENT TRAVAIL");
		map.put("ADVC", "ACCIDENT VIE COURANTE");
		map.put("AEG", "ALTERATION ETAT GENERAL");
		map.put("AES", "ACCIDENT EXPOSITION SANG");
		map.put("AI","ANGOR INSTABLE");
		map.put("AK", "AKINESIE");
		map.put("AIT","ACCIDENT ISCHEMIQUE TRANSITOIRE"); // ICT
		// The same long form may sit under more than one key; a lookup of either abbreviation then
		// yields the same search words.
		map.put("ICT","ACCIDENT ISCHEMIQUE TRANSITOIRE"); // AIT
		map.put("AOMI","ARTERIOPATHIE OBLITERANTE MEMBRES INFERIEURS");
		map.put("AP","ARTERE PULMONAIRE");
		map.put("APP", "APPENDICECTOMIE");
		map.put("ARA", "ANTAGONISTE DES RECEPTEURS ANGIOTENSINE");
		// The trailing space has no effect on searches: String.split drops the trailing empty
		// piece, so the lookup yields only OREILLE and GAUCHE.
		map.put("AS","OREILLE GAUCHE "); // espace à la fin.
		map.put("ATL", "ANGIOPLASTIE TRANSLUMINALE"); // AVEC PLACEMENT STENT -> ACTP
		map.put("AVC","ACCIDENT VASCULAIRE CEREBRAL");

		map.put("BAV","BLOC AURICULO-VENTRICULAIRE");
		map.put("BBG", "BLOC BRANCHE GAUCHE");
		map.put("BBD", "BLOC BRANCHE DROIT");
		map.put("BDA", "BOUFFE DELIRANTE AIGUE");
		map.put("BMR", "BACTERIE MULTIRESISTANTE AUX ANTIBIOTIQUES");
		map.put("BPCO","BRONCHO PNEUMOPATHIE CHRONIQUE OBSTRUCTIVE");
		map.put("BSA","BLOC SINO AURICULAIRE");
		map.put("BU", "BANDELETTE URINAIRE");

		map.put("CD","ARTERE CORONAIRE DROITE");
		map.put("CEC", "CIRCULATION EXTRA-CORPORELLE");
		map.put("CEE", "CHOC ELECTRIQUE EXTERNE");
		map.put("CHC", "CARCINOME HEPATOCELLULAIRE");
		map.put("CIA","COMMUNICATION INTER AURICULAIRE");
		map.put("CIV","COMMUNICATION INTER VENTRICULAIRE");
		map.put("CIVD","COAGULATION INTRA-VASCULAIRE DISSEMINEE");
		map.put("CMD","CARDIOMYOPATHIE DILATEE");
		map.put("CMH","CARDIOMYOPATHIE HYPERTROPHIQUE");
		map.put("CMV", "CYTOMEGALOVIRUS");
		map.put("CPC", "COEUR PULMONAIRE CHRONIQUE");
		map.put("CU", "CONTRACTION UTERINE");
		map.put("CV","CARDIOVASCULAIRE");
		// Repeated puts on one key do not replace the earlier value, because MultiValueMap
		// appends. "CV" ends with five long forms, and an @cv search tries all five.
		map.put("CV","CHARGE VIRALE");
		map.put("CV","CAPACITE VITALE");
		map.put("CV","CHAMP VISUEL");
		map.put("CV","CORDE VOCALE");
		map.put("CVF","CAPACITE VITALE FORCEE");
		map.put("CVL","CAPACITE VITALE LENTE");
		map.put("CVT","CAPACITE VITALE TOTALE");
		map.put("CX","ARTERE CIRCONFLEXE");

		map.put("D+", "DOULEUR");
		map.put("DDR", "DATE DES DERNIERES REGLES");
		map.put("DEA", "DEFIBRILATEUR EXTERNE AUTOMATISE");
		map.put("DEP", "DEBIT EXPIRATOIRE POINTE");
		map.put("DEG","DIMINUTION ETAT GENERAL");
		map.put("DFT","DEMENCES FRONTO-TEMPORALES");
		map.put("DH+","DIARRHEE");
		map.put("DID", "DIABETE INSULINODEPENDANT");
		map.put("DIU", "DISPOSITIF INTRA-UTERIN");
		map.put("DNID", "DIABETE NON INSULINODEPENDANT");
		map.put("DRS","DOULEUR RETROSTERNALE");
		map.put("DSA", "DEFIBRILLATEUR SEMI-AUTOMATIQUE");
		map.put("DTA", "DEMENCE TYPE ALZHEIMER");
		map.put("DTS", "DESORIENTATION TEMPORO-SPATIALE");
		map.put("DVI", "DISPOSITIFS VEINEUX IMPLANTABES");

		map.put("EBV", "EPSTEIN-BARR");
		map.put("ECA", "ETAT CONFUSIONNEL AIGU");
		map.put("EHH","ETAT HYPERGLYCEMIQUE HYPEROSMOLAIRE");
		map.put("EME","ETAT MAL EPILEPTIQUE");
		map.put("EP","EMBOLIE PULMONAIRE");
		map.put("EPO","ERYTHROPOIETINE");
		map.put("ERV", "ENTEROCOQUE RESISTANT A LA VANCOMYCINE");
		map.put("ESA", "EXTRASYSTOLE AURICULAIRE");
		map.put("ESSV", "EXTRASYSTOLE SUPRAVENTRICULAIRE");
		map.put("ESV", "EXTRASYSTOLE VENTRICULAIRE");
		map.put("EVC", "ETAT VEGETATIF CHRONIQUE");

		map.put("FE","FRACTION EJECTION");
		map.put("FA","FIBRILLATION AURICULAIRE");
		map.put("FCS", "FAUSSE COUCHE SPONTANEE");
		map.put("FDRCV", "FACTEURS RISQUE CARDIO-VASCULAIRES");
		map.put("FID", "FOSSE ILIAQUE DROITE");
		map.put("FIV", "FECONDATION IN VITRO");
		map.put("FOP", "FORAMEN OVALE PERMEABLE");
		map.put("FV","FIBRILLATION VENTRICULAIRE");

		map.put("GEI", "GASTRO-ENTERITE INFANTILE");
		map.put("GEU", "GROSSESSE EXTRA-UTERINE");
		map.put("GHB","GAMMA-HYDROXY BUTYRATE");
		map.put("GHM","GROUPE HOMOGENE MALADE");
		map.put("GMC","GAMMAPATHIE MONOCLONALE");
		map.put("GPE", "GASTROSTOMIE PERCUTANEE ENDOSCOPIQUE");
		map.put("GN","GLOMERULONEPHRITE");

		map.put("HAT", "HYSTERECTONMIE ABDOMINALE TOTALE");
		map.put("HBP", "HYPERTROPHIE BENIGNE PROSTATE");
		map.put("HBAG", "HEMI-BLOC ANTERIEUR GAUCHE");
		map.put("HBPG", "HEMI-BLOC POSTERIEUR GAUCHE");
		map.put("HD", "HERNIE DISCALE");
		map.put("HD", "HEMORRAGIE DIGESTIVE"); 
		map.put("HDH", "HEMORRAGIE DIGESTIVE HAUTE");
		map.put("HED","HEMATOME EPI DURAL");
		map.put("HIB", "HERNIE INGUINALE BILATERALE");
		map.put("HIC","HYPERTENTION INTRA CRANIENNE");
		map.put("HLH","HEMIANOPSIE LATERALE HOMONYME");
		map.put("HNPCC", "CANCER COLORECTAL HEREDITAIRE SANS POLYPOSE");
		map.put("HPM","HEPATOMEGALIE");
		map.put("HPN","HYDROCEPHALIE A PRESSION NORMALE");
		map.put("HPN","HEMOGLOBINURIE PAROXYSTIQUE NOCTURNE");
		map.put("HRP","HEMATOME RETRO-PLACENTAIRE");
		map.put("HSA","HEMORRAGIE SOUS-ARACHNOIDIENNE");
		map.put("HSD","HEMATOME SOUS-DURAL");
		map.put("HT","HEMATOCRITE");
		map.put("HTA","HYPERTENSION ARTERIELLE");
		map.put("HTAP","HYPERTENSION PULMONAIRE");
		map.put("HTIC","HYPERTENSION INTRA-CRANIENNE");
		map.put("HTP", "HYPERTENSION PORTALE");
		map.put("HU", "HEMATURIE");
		map.put("HVG","HYPERTROPHIE VENTRICULE GAUCHE");

		map.put("IA","INSUFFISANCE AORTIQUE");
		map.put("IAMI","INSUFFISANCE ARTERIELLE DU MEMBRE INFERIEUR");
		map.put("IBS", "INFECTION BACTERIENNE SEPTICEMIQUE");
		map.put("IC","INSUFFISANCE CARDIAQUE");
		map.put("IC","INSUFFISANCE CORONAIRE");
		map.put("ICP", "INTERVENTION CORONARIENNE PERCUTANEE");
		map.put("IDM","INFARCTUS MYOCARDE");
		map.put("IM", "INSUFFISANCE MITRALE");
		map.put("IMG", "INTERRUPTION MEDICALE GROSSESSE");
		map.put("IMNQ","INFARCTUS DU MYOCARDE SANS ONDE Q");
		map.put("IMQ","INFARCTUS DU MYOCARDE AVEC ONDE Q");
		map.put("IMV", "INTOXICATION MEDICAMENTEUSE VOLONTAIRE");
		map.put("IN", "INFECTION NOSOCOMIALE");
		map.put("IOT", "INTUBATION ORO TRACHEALE");
		map.put("IPD", "INTERPHALANGIENNE DISTALE");
		map.put("IPE", "INSUFFISANCE VEINEUSE DES PERFORANTES");
		map.put("IPP", "INTERPHALANGIENNE PROXIMALE");
		map.put("IRA", "INSUFFISANCE RENALE AIGUE");
		map.put("IRAF","INSUFFISANCE RENALE AIGUE FONCTIONNELLE");
		map.put("IRC","INSUFFISANCE RENALE CHRONIQUE.");
		map.put("ISO","INFECTION SITE OPERATOIRE");
		map.put("IST", "INFECTION SEXUELLEMENT TRANSMISSIBLE");
		map.put("IT","INSUFFISANCE TRICUSPIDE");
		map.put("IVC","INSUFFISANCE VEINEUSE CHRONIQUE");
		map.put("IVD","INSUFFISANCE VENTRICULAIRE DROITE");
		map.put("IVG","INSUFFISANCE VENTRICULAIRE GAUCHE");
		map.put("IVGS", "INTERRUPTION VOLONTAIRE GROSSESSE");
		map.put("IVS","INSUFFISANCE VEINEUSE SUPERFICIELLE");
		map.put("IVP","INSUFFISANCE VEINEUSE PROFONDE");
		map.put("IVRS", "INFECTION VOIES RESPIRATOIRES SUPERIEURES");

		map.put("K", "TUMEUR MALIGNE");
		map.put("LAL","LEUCEMIE AIGUE LYMPHOBLASTIQUE");
		map.put("LAM","LEUCEMIE AIGUE MYELOBLASTIQUE");
		map.put("LED","LUPUS ERYTHEMATEUX DISSEMINE");
		map.put("LID", "LOBE INFERIEUR DROIT");
		map.put("LIG", "LOBE INFERIEUR GAUCHE");
		map.put("LLC","LEUCEMIE LYMPHOIDE CHRONIQUE");
		map.put("LMC","LEUCEMIE MYELOIDE CHRONIQUE");
		map.put("LMD", "LOBE MEDIAL DROIT");
		map.put("LMG", "LOBE MEDIAL GAUCHE");
		map.put("LSD", "LOBE SUPERIEUR DROIT");
		map.put("LSG", "LOBE SUPERIEUR GAUCHE");

		map.put("MAP", "MENACE ACCOUCHEMENT PREMATURE");
		map.put("MAT","MICRO-ANGIOPATHIE THROMBOTIQUE");
		map.put("MC","MALADIE CORONARIENNE");
		map.put("MCAS","MALADIE CARDIAQUE ATHEROSCLEROTIQUE");
		map.put("MGUS","GAMMAPATHIE MONOCLONALE SIGNIFICATION INDETERMINEE");
		map.put("MI","MEMBRE INFERIEUR");
		map.put("MII","MALADIES INFLAMMATOIRES INTESTIN");
		map.put("MID", "MEMBRE INFERIEUR DROIT");
		map.put("MIG", "MEMBRE INFERIEUR GAUCHE");
		map.put("MM","MELANOME MALIN");
		map.put("MPOC","MALADIE PULMONAIRE OBSTRUCTIVE CHRONIQUE");
		map.put("MS","MEMBRE SUPERIEUR");
		map.put("MSD", "MEMBRE SUPERIEUR DROIT");
		map.put("MSG", "MEMBRE SUPERIEUR GAUCHE");
		map.put("MSN", "MORT SUBITE DU NOURRISSON");
		map.put("MST", "MALADIE SEXUELLEMENT TRANSMISSIBLE");
		map.put("MTE","MALADIE THROMBO-EMBOLIQUE");
		map.put("MTS","MALADIE TRANSMISSIBLE SEXUELLEMENT");
		map.put("MVAS","MALADIE VASCULAIRE ATHEROSCLEROTIQUE");
		map.put("MVC","MALADIE VEINEUSE CHRONIQUE");

		map.put("N+","NAUSEE");
		map.put("NOIA", "NEUROPATHIE OPTIQUE ISCHEMIQUE ANTERIEURE");
		map.put("NORB","NEVRITE OPTIQUE RETROBULBAIRE");
		map.put("NTA","NECROSE TUBULAIRE AIGU");

		map.put("OAP", "OEDEME AIGU POUMON");
		map.put("OD","OEIL DROIT");
		map.put("ORD", "OREILLETTE DROITE");
		map.put("OG", "OREILLETTE GAUCHE");
		map.put("OMI","OEDEME DES MEMBRES INFERIEURS");
		map.put("OS", "OEIL GAUCHE");

		map.put("PA","PANCREATITE AIGU");
		map.put("PAN","PERIARTERITE NOUEUSE");
		map.put("PAR","POLYARTHRITE RHUMATOIDE");
		map.put("PAS","PRESSION ARTERIELLE SYSTOLIQUE");
		map.put("PF", "PARALYSIE FACIALE");
		map.put("PIC","PRESSION INTRA CRANIENNE");
		map.put("PM","PACEMAKER");
		map.put("PMD","TROUBLE BI POLAIRE");
		map.put("POM", "PARALYSIE NERF OCULOMOTEUR");
		map.put("PR","POLYARTHRITE RHUMATOIDE");
		map.put("PTG","PROTHESE TOTALE GENOU");
		map.put("PTH","PARATHORMONE");
		map.put("PTH","PPROTHESE HANCHE");

		map.put("RAA", "RHUMATISME ARTICULAIRE AIGU");
		map.put("RAU","RETENTION AIGUE URINE");
		map.put("RCH","RECTO-COLITE HEMORRAGIQUE");
		map.put("RCIU", "RETARD CROISSANCE INTRA-UTERIN");
		map.put("RCR", "REANIMATION CARDIO-RESPIRATOIRE");
		map.put("RGO", "REFLUX GASTRO-OESOPHAGIEN");
		map.put("RM","RETRECISSEMENT MITRAL");
		map.put("RPM", "RUPTURE PREMATUREE DES MEMBRANES");
		map.put("RPTG","REPRISE PROTHESE TOTALE GENOU");
		map.put("RPTH","REPRISE PROTHESE TOTALE HANCHE");
		map.put("RTUP","RESECTION TRANSURETHRALE PROSTATE");
		map.put("RTUV","RESECTION TRANSURETHRALE TUMEURS VESSIE");
		map.put("RU", "REVISION UTERINE");
		map.put("RVU", "RACHITISME VITAMINO-RESISTANT");
		map.put("RVU", "REFLUX VESICO-URETERAL");

		map.put("SAD","SONDE DEMEURE");
		map.put("SARM", "STAPHYLOCOCCUS AUREUS RESISTANT METICILLINE");
		map.put("SAS", "SYNDROME APNEES SOMMEIL");
		map.put("SAS", "STENOSE AORTIQUE SERRE");
		map.put("SCA","SYNDROME CORONARIEN AIGU");
		map.put("SDRA","SYNDROME DETRESSE RESPIRATOIRE AIGU");
		map.put("SEP","SCLEROSE EN PLAQUES");
		map.put("SFA", "SOUFFRANCE FOETALE AIGUE");
		map.put("SGB","SYNDROME GUILLAIN-BARRE");
		map.put("SIADH", "SYNDROME SECRETION INAPPROPRIEE HORMONE ANTI-DIURETIQUE");
		map.put("SIDA","SYNDROME IMMUNODEFICIENCE ACQUISE");
		map.put("SRIS", "SYNDROME REPONSE INFLAMMATOIRE SYSTEMIQUE");

		map.put("TB","TUBERCULOSE");
		map.put("TC","TRAUMATISME CR\ufffdNIEN");
		map.put("TCG","TROUBLES CRANIENS GRAVE");
		map.put("TED","TROUBLE ENVAHISSANT DU DEVELOPPEMENT");
		map.put("TEG","TROUBLE ETAT GENERAL");
		map.put("TG","TRIGLYCERIDES");
		map.put("THS","TRAITEMENT HORMONO-SUBSTITUTIF");
		map.put("TIH","THROMBOPENIE INDUITE A HEPARINE");
		map.put("TOC","TROUBLE OBSESSIONNEL COMPULSIF");
		map.put("TS","TENTATIVE SUICIDE");
		map.put("TSV","TACHYCARDIE SUPRAVENTRICULAIRE");
		map.put("TV","TACHYCARDIE VENTRICULAIRE");
		map.put("TVP","THROMBOSE VEINEUSE PROFONDE");

		map.put("UGD","ULCERE GASTRODUODENAL");

		map.put("V+", "VOMISSEMENT");
		map.put("VD","VENTRICULE DROIT");
		map.put("VG","VENTRICULE GAUCHE");
		map.put("VHA","VIRUS HEPATITE A");
		map.put("VHB","VIRUS HEPATITE B");
		map.put("VHC","VIRUS HEPATITE C");
		map.put("VHD","VIRUS HEPATITE D");
		map.put("VHE","VIRUS HEPATITE E");
		map.put("VIH","VIRUS IMMUNODEFICIENCE HUMAINE");
		map.put("VM","VALVE MITRALE");
		map.put("VRS", "VIRUS RESPIRATOIRE SYNCYTIAL");

		map.put("WPW","SYNDROME WOLFF-PARKINSON-WHITE");


		//────────────── convertir les valeurs du multi en liste ──────────────
		Set<Map.Entry<String, List<String>>> set = map.entrySet();
		// MultiValueMap keeps each key's values in an ArrayList by default, which is why the raw
		// entry values can be stored as List<String> here.
		for (Map.Entry<String, List<String>> e : set) {
			mapAbbr.put(e.getKey(), e.getValue());
		}
	}


	// ────────────── recherche par code, description et abréviations ──────────────
	private QueryBuilder getQueryBuilder(String searchTerm, String classification, boolean exactMatch) {
		// Resolved first, so an unknown classification fails with IllegalArgumentException before
		// the builder is created.
		String entity_name = getEntityName(classification);

		final QueryBuilder b = new QueryBuilder(getSession());
		b.select.append(" d ");
		b.froms.append(entity_name); b.froms.append(" as d ");

		// A null term adds no where clause, so every row of the entity is selected, still ordered
		// by code and, in find, capped by the row limit.
		if (searchTerm!=null) {
			searchTerm = StringUtils.NormalizeToLowercase(searchTerm);

			// Words are split on single spaces; for a normalized term "ic @ic" the words are "ic"
			// and "@ic".
			final String[] words = searchTerm.split(" ");
			if (words.length>0) {
				// recherche par code.
				b.where.append(" ( ");
				// Each word gets its own named parameter (code0, code1, ...), so values are bound
				// rather than written into the HQL. Every word, @-prefixed ones included, is tried
				// against the lower-cased code, and without exactMatch it acts as a prefix, e.g.
				// code0 = "ic%" and code1 = "@ic%".
				for (int i=0; i<words.length; i++) {
					final String key = "code"+i;
					final String value = exactMatch?words[i]:(words[i]+'%');
					b.where.append(" (lower(d.code) like :X) or ".replace("X", key));
					b.params.put(key, value);
				}
				// Each pass ends with " or ", so the trailing one is stripped here before the
				// group is closed.
				b.removeLastAloneOrFromWhere();
				b.where.append(" ) ");

				// recherche par description.
				final List<String> abbrWords = new ArrayList<String>();
				final List<String> nonAbbrWords = new ArrayList<String>();
				// Splits the words in two. @-prefixed words, with the @ removed, are looked up in
				// the abbreviation table, and the rest are searched in the description. "ic @ic"
				// gives nonAbbrWords ["ic"] and abbrWords ["ic"].
				for (String word : words) {
					if (word.startsWith("@")) { // un mot préfixé par @ est une abréviation.
						abbrWords.add(word.substring(1));
					} else {
						nonAbbrWords.add(word);
					}
				}

				// The description group is joined to the code group by or, so a row matches if any
				// word fits its code or if its description contains all plain words. With "ic"
				// this binds desc0 = "%ic%".
				if (nonAbbrWords.size()>0) {
					b.where.append(  " or ");
					searchDescWithWords(b, nonAbbrWords, "desc", exactMatch);
				}

				if (abbrWords.size()>0) {
					final List<List<String>> list = new ArrayList<List<String>>();

					// The lookup is upper-cased to match the table keys, and unknown abbreviations
					// add nothing. Each long form becomes its own word list, so "ic" yields
					// [INSUFFISANCE, CARDIAQUE] and [INSUFFISANCE, CORONAIRE].
					for (String abbrWord : abbrWords) {
						final List<String> listFullWords = mapAbbr.get(abbrWord.toUpperCase());
						if (listFullWords!=null && listFullWords.size()>0) {
							for (String fullWords : listFullWords) {
								list.add(MiscUtil.asList(fullWords.split(" ")));
							}
						}
					}
					// A third group is added only when some abbreviation was found. Its inner
					// groups are joined by or, and each requires every word of one long form as a
					// substring, whatever exactMatch says.
					if (list.size()>0) {
						b.where.append( " or ( ");
						for (int i=0; i<list.size(); i++) {
							// The prefixes abbr0, abbr1, ... keep these parameter names apart from
							// the code and desc ones. With the two IC long forms, the bound names
							// are abbr00, abbr01, abbr10 and abbr11.
							final String key = "abbr"+i;
							searchDescWithWords(b, list.get(i), key, false);
							b.where.append(" or ");
						}
						b.removeLastAloneOrFromWhere();
						b.where.append(" ) ");
					}
				}
			}
		}
		System.out.println(b);

		// The order is appended after the where clause is complete, so results come back sorted by
		// code ascending.
		b.order.append(" d.code asc");

		return b;
	}

	/**
	 * Appends one bracketed group that requires every word to occur in the long-description column
	 * of the current locale, binding each word under the prefix plus its index. With exactMatch
	 * the word is used in like without wildcards, so it must match the whole column value;
	 * otherwise it is wrapped in % and may appear anywhere.
	 */
	private static void searchDescWithWords(QueryBuilder b, List<String> words, String prefix, boolean exactMatch) {
		// The prefix names the bound parameters, and a null one is rejected before any text is
		// appended to the builder.
		if (prefix==null) {
			throw new NullPointerException("prefix");
		}
		// Read once per group, so all words in a group test the same column, English or French.
		final boolean englishLocale = LocaleProvider.isEnglish();

		b.where.append(" ( ");
		for (int i=0; i<words.size(); i++) {
			// Words are normalized here as well because long forms from the abbreviation table
			// arrive in upper case, unlike the words taken from the search term.
			final String word = StringUtils.NormalizeToLowercase(words.get(i));
			final String key = prefix + i;
			final String value = exactMatch?word:('%'+word+'%');
			b.params.put(key, value);

			if (englishLocale) {
				b.where.append(" (d.searchDescLongEn like :X) and ".replace("X", key));
			} else {
				b.where.append(" (d.searchDescLongFr like :X) and ".replace("X", key));
			}

		}
		// Strips the trailing " and " left by the last pass before the group is closed.
		b.removeLastAloneAndFromWhere();
		b.where.append(" ) ");
	}

	/**
	 * A null classification falls back to "cim10", and therefore to the DiagnosticCIM10 entity.
	 */
	public List<Code> find(String searchTerm, String classification, boolean exactMatch) {
		if (classification==null) {
			classification = "cim10";
		}
		final QueryBuilder b = getQueryBuilder(searchTerm, classification, exactMatch);
		final Query query = b.build2();
		// The row limit comes from the global preference, and query caching is turned off for this
		// search.
		query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
		query.setCacheable(false);
		// The raw Hibernate list is returned unchecked as List<Code>.
		return query.list();
	}

	/**
	 * Returns null without querying when either argument is null. Otherwise it selects by id from
	 * the classification's entity, and uniqueResult gives null when no row has that id.
	 */
	public Code get(Integer id, String classification) {
		if (id!=null && classification!=null) {
			final String entity_name = getEntityName(classification);

			StringBuilder builder = new StringBuilder(30);
			builder.append("select d from ");builder.append(entity_name);
			builder.append(" as d where d.id=:id");

			Query query = this.getSession().createQuery(builder.toString());
			query.setInteger("id", id);
			return (Code)query.uniqueResult();
		}
		return null;
	}

	/**
	 * Maps a classification key to the entity name used in the HQL from clause. The match is exact
	 * and case-sensitive, so "CIM10" or null both throw IllegalArgumentException.
	 */
	private String getEntityName(String classification) {
		if ("cim9".equals(classification)) {
			return "DiagnosticCIM9";
		} else if ("cim10".equals(classification)) {
			return "DiagnosticCIM10";
		} else if ("cci".equals(classification)) {
			return "CciCode";
		} else if ("service_nb".equals(classification)) {
			return "NBServiceCode";
		} else if ("special_consid_nd".equals(classification)) {
			return "NBSpecialConsiderationCode";
		} else {
			throw new IllegalArgumentException("unknow diagnostic code classification "+classification);
		}
	}


	/**
	 * Every classification reports Code as its reference class, whichever entity name a query
	 * uses.
	 */
	@Override
	protected Class getReferenceClass() {
		return Code.class;
	}

	/**
	 * Returns null for every key. Lookups by id go through get(Integer, String), since the entity
	 * depends on the classification.
	 */
	@Override
	protected IHibernateObject get(Integer key) {
		return null;
	}

	@Override
	public IStatus valid(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}

	/**
	 * Returns false without using the session, as deleteObj below also does.
	 */
	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory)
	throws Exception {
		return false;
	}

	public void deactivate() {

	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}

	public void replace(IHibernateObject by) throws Exception {

	}
}
