/*
 * Static helpers for zero-padded number and money text with a '.' separator, French weekday names,
 * accent stripping, key lookups in Modif_oto_c and Cod_oto_c sets, SQL IN lists, and filtering of
 * label/value tables. The display labels are read from Messages once, when the class loads.
 * getDescripLieu, getEtablSpecRaison and getCodeVulnerable build their results from those labels.
 * decFormat is the core formatter, and moneyFormat, strHon and strStripPunctuation build on it.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.valid.Cod_oto_c;
import ca.ralvivio.dossier.hibernate.valid.Modif_oto_c;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public final class StrUtil {

	/**
	 * Divers
	 */
	private final static String AUCUNE_DONNEE = Messages.getString("StrUtil.AUCUNE_DONNEE"); //$NON-NLS-1$
/**
 * TYPE LIEU ONGLET FFG
 */
	private final static String CLINIQUE_EXTERNE = Messages.getString("StrUtil.CLINIQUE_EXTERNE"); //$NON-NLS-1$
	/**
	 * These labels, together with CLINIQUE_EXTERNE, are what getDescripLieu returns for L, U, E, S
	 * and H; INCONNU is its fallback.
	 */
	private final static String URGENCE_INSCRIT = Messages.getString("StrUtil.URGENCE_INSCRIT"); //$NON-NLS-1$
	private final static String EXTERNE = Messages.getString("StrUtil.EXTERNE"); //$NON-NLS-1$
	private final static String SOINS_INTENSIFS = Messages.getString("StrUtil.SOINS_INTENSIFS"); //$NON-NLS-1$
	private final static String HOSPITALISE = Messages.getString("StrUtil.HOSPITALISE"); //$NON-NLS-1$
	private final static String INCONNU = Messages.getString("StrUtil.INCONNU"); //$NON-NLS-1$
	
	/**
	 * Divers
	 */
	private final static String EXCLUSION_RMX = Messages.getString("StrUtil.EXCLUSION_RMX"); //$NON-NLS-1$
	/**
	 * These and EXCLUSION_RMX make up the ten getEtablSpecRaison entries, in the order
	 * etablSpecRaison indexes them.
	 */
	private final static String EXCLUSION_RMX_ET_REMUNERATION_DIFFERENTE = Messages.getString("StrUtil.EXCLUSION_RMX_ET_REMUNERATION_DIFFERENTE"); //$NON-NLS-1$
	private final static String REMUNERATION_DIFFERENTE = Messages.getString("StrUtil.REMUNERATION_DIFFERENTE"); //$NON-NLS-1$
	private final static String REMPLACEMENT_RMX = Messages.getString("StrUtil.REMPLACEMENT_RMX"); //$NON-NLS-1$
	private final static String REMPLACEMENT_NONRMX = Messages.getString("StrUtil.REMPLACEMENT_NONRMX"); //$NON-NLS-1$
	private final static String GMF_CABINET = Messages.getString("StrUtil.GMF_CABINET"); //$NON-NLS-1$
	private final static String GMF_ETABLISSEMENT = Messages.getString("StrUtil.GMF_ETABLISSEMENT"); //$NON-NLS-1$
	private final static String NON_GMF_CABINET = Messages.getString("StrUtil.NON_GMF_CABINET"); //$NON-NLS-1$
	private final static String NON_GMF_ETABLISSEMENT = Messages.getString("StrUtil.NON_GMF_ETABLISSEMENT"); //$NON-NLS-1$
	private final static String DATE_DADMISSION_OPTIONNELLE = Messages.getString("StrUtil.DATE_DADMISSION_OPTIONNELLE"); //$NON-NLS-1$
	
	/**
	 * RMX
	 */
	private final static String AUCUNE_PATHOLOGIE = Messages.getString("StrUtil.AUCUNE_PATHOLOGIE"); //$NON-NLS-1$
	/**
	 * These labels, with AUCUNE_PATHOLOGIE, are paired with five-digit codes in getCodeVulnerable.
	 */
	private final static String MENTAL_HEALTH = Messages.getString("StrUtil.MENTAL_HEALTH"); //$NON-NLS-1$
	private final static String MPOC__ASTHME__PNEUMOPATHIES_PROFESSIONNELLES = Messages.getString("StrUtil.MPOC__ASTHME__PNEUMOPATHIES_PROFESSIONNELLES"); //$NON-NLS-1$
	private final static String MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS = Messages.getString("StrUtil.MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS"); //$NON-NLS-1$
	private final static String CANCER = Messages.getString("StrUtil.CANCER"); //$NON-NLS-1$
	private final static String SEVRAGE_DE_DROGUES_DURES_OU_DALCOOL = Messages.getString("StrUtil.SEVRAGE_DE_DROGUES_DURES_OU_DALCOOL"); //$NON-NLS-1$
	private final static String DIABETE_AVEC_ATTEINTE_DORGANE_CIBLE = Messages.getString("StrUtil.DIABETE_AVEC_ATTEINTE_DORGANE_CIBLE"); //$NON-NLS-1$
	private final static String VIHSIDA = Messages.getString("StrUtil.VIHSIDA"); //$NON-NLS-1$
	private final static String MALADIES_DEGENERATIVES_DU_SYSTEME_NERVEUX_CENTRAL = Messages.getString("StrUtil.MALADIES_DEGENERATIVES_DU_SYSTEME_NERVEUX_CENTRAL"); //$NON-NLS-1$
	private final static String ENFANT_DE_0_A_5_ANS_INCLUSIVEMENT = Messages.getString("StrUtil.ENFANT_DE_0_A_5_ANS_INCLUSIVEMENT"); //$NON-NLS-1$
	private final static String PLUS_DE_70_ANS_SANS_PATHOLOGIE = Messages.getString("StrUtil.PLUS_DE_70_ANS_SANS_PATHOLOGIE"); //$NON-NLS-1$
	private final static String MALADIE_INFLAMMATOIRE = Messages.getString("StrUtil.MALADIE_INFLAMMATOIRE"); //$NON-NLS-1$
	
	/**
	 * A single symbols object is shared by all decFormat calls; each call sets its decimal
	 * separator to '.' before building the format, so the output never uses the default locale's
	 * separator.
	 */
	private static DecimalFormatSymbols decFormSep =
			new DecimalFormatSymbols();

	/**
	 * The private constructor stops instantiation; every member is static.
	 */
	private StrUtil(){};

	/**
	 * Formats n with a pattern of pi integer zeros and d decimal zeros; pi is a minimum, not a
	 * cap. Example: n=3.5, pi=4, d=2 gives leftS "000", formatBase "0.0", rightS "0", so the
	 * pattern is "0000.00" and the result "0003.50"; 12345.6 with that pattern prints "12345.60".
	 */
	public static String decFormat(double n,int pi,int d){
		int i=pi;
		// On ne sait jamais...
		i = (i<1) ? 1 : i;
		// leftS adds the integer zeros beyond the one already in formatBase; because pi is clamped
		// to 1, pi=0 gives "0.25" for 0.25, not ".25".
		String leftS = (i==1) ? "" : Vfp.replicate("0",i-1);
		String formatBase;
		String rightS;
		// d=0 gives a pattern with no decimal point, d=1 ends in "0.0", and d=3 ends in "0.000".
		if(d==0){
			formatBase = "0";
			rightS = "";
		} else if(d==1){
			formatBase = "0.";
			rightS = "0";
		} else {
			formatBase = "0.0";
			rightS = Vfp.replicate("0",d-1);
		}
		decFormSep.setDecimalSeparator('.');
		DecimalFormat df = new DecimalFormat(leftS + formatBase + rightS,decFormSep);
		return df.format(n);
	}
	public static String decFormat(float f,int i, int d){
		return decFormat((double)f,i,d);
	}
	/**
	 * Double, Float and String values are formatted by value; null and every other type, Integer
	 * included, format as 0, so new Integer(7) with pi=2, d=0 gives "00". A non-numeric or blank
	 * String makes Double.parseDouble throw NumberFormatException.
	 */
	public static String decFormat(Object o,int pi, int d){
		if(o!=null){
			if(o instanceof Double){
				return decFormat(((Double)o).doubleValue(),pi,d);
			} else if(o instanceof Float){
				return decFormat(((Float)o).doubleValue(),pi,d);
			} else if(o instanceof String){
				return decFormat(Double.parseDouble(((String)o)),pi,d);
			} else {
				return decFormat(0,pi,d);
			}
		} else {
			return decFormat(0,pi,d);
		}
	}
	/**
	 * Two decimals, with lenTotal - 3 minimum integer digits, so 12.5 with lenTotal 7 becomes
	 * "0012.50". Null, a blank String and unsupported types all format as zero.
	 */
	public static String moneyFormat(Object s,int lenTotal){
		double d=0;
//		Les 2 sont des Objects...
		if(s instanceof Double){
			d=((Double)s).doubleValue(); 
		} else if(s instanceof Float){
			d=((Float)s).doubleValue();
		} else if(s instanceof String){
			d=Double.parseDouble(StringUtils.isBlank((String)s) ? "0" : (String)s);
		}
		return decFormat(d,lenTotal - 3,2);
	}
	public static String moneyFormat(Object s){
		return moneyFormat(s,7);
	}
	/**
	 * The number of a new lot (batch of payment requests): six digits drawn from the NOATTEST id
	 * sequence, the width that the archive's attnce (lot number followed by the NCE) expects.
	 */
	public static String getNewNoAttest(){
		return ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO.getInstance().getNewId("NOATTEST", 6);
	}

	public static String strDate(Calendar c){
		return Vfp.right(Vfp.dtos(c), 6);
	}
	/**
	 * Maps a Calendar.DAY_OF_WEEK value (1 to 7) to its French day name; any other value returns
	 * "nil".
	 */
	public static String jrsStr(int i){
		String s = "nil";
		switch (i){
		case Calendar.SUNDAY :
			s = "Dimanche";
			break;
		case Calendar.MONDAY :
			s = "Lundi";
			break;
		case Calendar.TUESDAY :
			s = "Mardi";
			break;
		case Calendar.WEDNESDAY :
			s = "Mercredi";
			break;
		case Calendar.THURSDAY:
			s = "Jeudi";
			break;
		case Calendar.FRIDAY :
			s = "Vendredi";
			break;
		case Calendar.SATURDAY :
			s = "Samedi";
			break;
		}
		return s;
	}
	/**
	 * Example: strHon(12.5, 7) formats 12.5 with five integer digits as "00012.50", then passes
	 * that text through Vfp.chrTranPunct.
	 */
	public static String strHon(double d, int i){
		return strStripPunctuation(d,i,2);
	}
	public static String strStripPunctuation(float f, int i, int p){
		return strStripPunctuation((double)f,i,p);
	}
	/**
	 * i counts digits on both sides and p the decimals, so decFormat receives i - p integer
	 * digits; the formatted text goes through Vfp.chrTranPunct before it is returned.
	 */
	public static String strStripPunctuation(double d, int i, int p){
		String sDec = decFormat(d, i - p, p);
		return Vfp.chrTranPunct(sDec);
	}
	public static String strHon(float f, int i){
		return strStripPunctuation((double)f,i,2);
	}
	
	/**
	 * Only the listed accented vowels are replaced, in uppercase and in lowercase; other
	 * characters such as ç or Ü pass through unchanged, and a null s throws NullPointerException.
	 */
	public static String removeAccent(String s) { 
		 s = s.replaceAll("[ÀÂ]", "A"); 
		 s = s.replaceAll("[ÉÈÊË]", "E"); 
		 s = s.replaceAll("[ÎÏ]", "I"); 
		 s = s.replaceAll("[ÔÖ]", "O");
		 s = s.replaceAll("[ÙÛ]", "U"); 
		 s = s.replaceAll("[àâ]", "a"); 
		 s = s.replaceAll("[éèêë]", "e"); 
		 s = s.replaceAll("[îï]", "i"); 
		 s = s.replaceAll("[ôö]", "o"); 
		 s = s.replaceAll("[ùû]", "u"); 
		 return s; 
		 }

	/**
	 * Scans the set for the first element whose getCle equals cle and returns null if none does;
	 * if several elements share the key, the Set's iteration order decides which one is returned.
	 * Every element must be a Modif_oto_c.
	 */
	public static Modif_oto_c getModif_oto_c(Set list, String cle){
		Iterator iterator = list.iterator();
		Modif_oto_c modif_oto_c = null;
		
		while (iterator.hasNext()){
			modif_oto_c = (Modif_oto_c) iterator.next();
			if (modif_oto_c.getCle().equals(cle)){
				break;
			}
			// Clearing the variable after each miss makes a search with no match return null, not
			// the last element visited.
			modif_oto_c = null;
		}
		
		return modif_oto_c;
	}	
	/**
	 * Same search as getModif_oto_c, over Cod_oto_c elements.
	 */
	public static Cod_oto_c getCod_oto_c(Set list, String cle){
		Iterator iterator = list.iterator();
		Cod_oto_c cod_oto_c = null;
		
		while (iterator.hasNext()){
			cod_oto_c = (Cod_oto_c) iterator.next();
			if (cod_oto_c.getCle().equals(cle)){
				break;
			}
			cod_oto_c = null;
		}
		
		return cod_oto_c;
	}
	
	/**
	 * Builds a comma-separated list of quoted SQL literals for an IN clause, doubling embedded
	 * apostrophes, so ["A1", "B'2"] becomes "'A1','B''2'"; the trailing comma is cut after the
	 * loop.
	 */
	public static String getStringFromList(List s){
		String stringForIn = "";
		Iterator iter = s.iterator();
		while ( iter.hasNext() ) {
			String noAttest = (String) iter.next();
			// apostrophes doublées pour rester dans le littéral
			stringForIn += "'"+noAttest.replace("'", "''")+"',";
		}
		//retirer la virgule
		stringForIn = stringForIn.substring(0,stringForIn.length()-1);
		return stringForIn;
	}
	
	/**
	 * Cherche une chaîne dans un tableau 
	 * @param array Tableau où chercher
	 * @param s Chaîne à chercher
	 * @return La chaîne si elle est trouvée,sinon un espace
	 */
	public static String findStringInArray(String[] array,String s){
		// An element matches when Vfp.left of it, taken to s's length, equals s; the first match
		// in array order wins.
		int sLen = s.length();
		for (String element : array) {
				if(Vfp.left(element,sLen).equals(s)){
					return element;
				}
		}
		return " ";
	}
	
	/**
	 * Uses the same leading-text match as findStringInArray but returns the position; it returns 0
	 * when nothing matches.
	 */
	public static int findIndexInArray(String[] array,String s){
		int sLen = s.length();
		for(int i=0;i<array.length;i++)
			if(Vfp.left(array[i],sLen).equals(s))
				return i;
		return 0;
	}

	/**
	 * Returns true only when every search string occurs in str; the loop stops at the first one
	 * missing, leaving pos at -1. For example, "abc" with {"a","c"} gives true and with {"a","z"}
	 * gives false. An empty searchStrs leaves pos at 0, so the result is true. Matching is
	 * case-sensitive.
	 */
	public static boolean indexOfAll(String str, String[] searchStrs) {
		
		if(str == null || searchStrs == null) {
			return false;
		}
		
		int size = searchStrs.length;
		int idx = 0, pos = 0;
		
		for(; idx < size; idx++) {
			
			pos = str.indexOf(searchStrs[idx]);
			if(pos == -1) {
				break;
			}
		}
		
		if (pos > -1) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String[][] getFilterArr(String[][] dataArr, String filterText) {
		
		// Empty filter text or missing data yields a one-row table with the AUCUNE_DONNEE label
		// and a fixed key string, never null.
		if (filterText.equals("") || dataArr == null || dataArr.length == 0) {
            //return a single "no data" row
            String[][] emptyArray = new String[1][2];
            emptyArray[0][0] = AUCUNE_DONNEE;
            emptyArray[0][1] = "qwerty_poiuy";
            return emptyArray;
        }

        //apply filter and return new list
        String[][] dataFilterArr = new String[dataArr.length][2];
        
        // StringUtils.split breaks the filter on whitespace, and a row is kept only when its
        // column 0 contains every word.
        String[] searchStrs = StringUtils.split(filterText);
        int z = 0;
        for (String[] element : dataArr) {
        	if(indexOfAll(element[0], searchStrs)){
        		dataFilterArr[z][0] = element[0];
        		dataFilterArr[z][1] = element[1];
        		z++;
        	}
		}
       
        // The result keeps dataArr's length; rows from z onward hold null in both columns, so
        // readers must stop at the first such row. When no row matches, the method returns null.
        if (z > 0) {
        	return dataFilterArr;
        } else {
           return null;
       }
	}
	
    /**
     * Keeps the elements whose toString contains the trimmed filterText, in their original order,
     * in an array sized to the match count, and returns null when nothing matches. A blank filter
     * trims to "", which every element contains, so all elements are returned.
     */
    public static Object[] findInArray(Object [] dataArr, String filterText) {
        //apply filter and return new list
        Object [] dataFilterArr = new Object[dataArr.length];
        int z = 0;

		for (Object element : dataArr) {
			if(element.toString().indexOf(filterText.trim()) != -1){
					dataFilterArr[z] = element;
					z++;
			}
		}
        if (z > 0) {
            Object [] toArray = new Object[z];
            System.arraycopy(dataFilterArr, 0, toArray, 0, z);
            return  toArray;
        }
        return null;
	}

    /**
     * Returns the index of the first row whose column searchIndex equals key, or -1 when none
     * does; an empty key returns 0 without a search. For example, key "99502" with searchIndex 1
     * on getCodeVulnerable() returns 3.
     */
    public static int getElement(String[][] dataArr, int searchIndex, String key) {
		if (key.equals(""))
			return 0;
		int i = 0; while (i < dataArr.length && ! dataArr[i][searchIndex].equals(key)) i++;
		return (i >= dataArr.length) ? -1 : i;
    }

			
    /**
     * The codes are case-sensitive, so "l" or any other text gives INCONNU; a null s throws
     * NullPointerException.
     */
    public static String getDescripLieu(String s) {
    	String[] type ={CLINIQUE_EXTERNE,URGENCE_INSCRIT,EXTERNE,SOINS_INTENSIFS,HOSPITALISE};
    	
		if(s.equals("L")){
			return type[0];
		} else if(s.equals("U")){
			return type[1];
		} else if(s.equals("E")){
			return type[2];
		} else if(s.equals("S")){
			return type[3];
		} else if(s.equals("H")){
			return type[4];
		} else {
			return INCONNU;
		}
	}

    /**
     * Moves i into range before indexing: a negative i becomes 0, and i equal to the length (10)
     * drops to 9, DATE_DADMISSION_OPTIONNELLE.
     */
    public static String etablSpecRaison(int i) {
		String[] raison = StrUtil.getEtablSpecRaison();
		
		if (i >= raison.length) {
			i -= 1;
		}
		if (i < 0) {
			i = 0;
		}
		return raison[i];

	}
    	
	/**
	 * A new array is built on each call, and its order fixes the index that etablSpecRaison uses
	 * for each reason.
	 */
	public static String[] getEtablSpecRaison() {
    	String[] etablSpec = {EXCLUSION_RMX,EXCLUSION_RMX_ET_REMUNERATION_DIFFERENTE,
    	   								   REMUNERATION_DIFFERENTE,REMPLACEMENT_RMX,REMPLACEMENT_NONRMX,
    	   								   GMF_CABINET,GMF_ETABLISSEMENT,NON_GMF_CABINET,NON_GMF_ETABLISSEMENT,
    	   								   DATE_DADMISSION_OPTIONNELLE};
		return etablSpec;
	}
	

	
	/**
	 * Rows are {label, code}, and getElement with searchIndex 1 finds a row by its code. The rows
	 * are not in code order: 99505 comes before 99504.
	 */
	public static String[][] getCodeVulnerable() {
		String[][] codeVulnerable = {
				{AUCUNE_PATHOLOGIE, "00000"},
				{MENTAL_HEALTH, "99500"},
				{MPOC__ASTHME__PNEUMOPATHIES_PROFESSIONNELLES, "99501"},
				{MALADIE_CARDIAQUE_ARTERIOSCLEROTIQUE_MCAS, "99502"},
				{CANCER, "99503"},
				{SEVRAGE_DE_DROGUES_DURES_OU_DALCOOL, "99505"},
				{DIABETE_AVEC_ATTEINTE_DORGANE_CIBLE, "99504"},
				{VIHSIDA, "99506"},
				{MALADIES_DEGENERATIVES_DU_SYSTEME_NERVEUX_CENTRAL, "99507"},
				{ENFANT_DE_0_A_5_ANS_INCLUSIVEMENT, "99508"},
				{PLUS_DE_70_ANS_SANS_PATHOLOGIE, "99509"},
				{MALADIE_INFLAMMATOIRE, "99510"}};
		return codeVulnerable;
	}

}
