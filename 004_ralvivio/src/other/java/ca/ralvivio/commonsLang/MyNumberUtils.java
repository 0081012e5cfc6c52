package ca.ralvivio.commonsLang;

import java.math.BigDecimal;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Quelques méthodes autour de commons.lang.math
 * @see org.apache.commons.lang.math.NumberUtils
 */
public class MyNumberUtils {
	
	/**
	 * Donne le plus petite valeur d'un tableau
	 * @param i un tableau de nombres
	 * @return la plus petite valeur du tableau
	 * @see org.apache.commons.lang.math.NumberUtils#min(int[])
	 */
	public static int min(int[] i){
		// Delegates to NumberUtils.min, which throws IllegalArgumentException when the array is
		// null or empty.
		return NumberUtils.min(i);
	}
	/**
	 * Donne la plus grande valeur d'un tableau 
	 * @param i un tableau de nombres
	 * @return la plus grande valeur d'un tableau
	 * @see org.apache.commons.lang.math.NumberUtils#max(int[])
	 */
	public static int max(int[] i){
		// Delegates to NumberUtils.max, which throws IllegalArgumentException when the array is
		// null or empty.
		return NumberUtils.max(i);
	}
	
	/**
	 * test si une chaine est un numerique
	 * @param s la chaine à tester
	 * @return true si numerique false sinon
	 * @see org.apache.commons.lang.math.NumberUtils#isNumber(String)
	 */
	public static boolean isNumber(String s){
		// Accepts any valid Java number literal, including hex, exponents and type suffixes; null
		// or empty gives false.
		return NumberUtils.isNumber(s);
	}

	/**
	 * transforme un Double en Nb de la forme 0.00 ou 0.0000. si nul retourne 0 avec nbDec décimales
	 * @param d le nombre a formater
	 * @param nbDec le nombre de décimales voulues
	 * @return un nombre formaté
	 */
	public static String doubleToStringDec(Double d, int nbDec){
		// A null value still yields zero with nbDec decimals, e.g. nbDec 2 gives "0.00".
		if(d != null)
			return doubleToStringDec(d.doubleValue(), nbDec);
		else
			return new StringBuilder("0.").append(StringUtils.repeat("0",nbDec)).toString();
	}
	
	/**
	 * Arrondi un nombre
	 * @param nVal la valeur à arrondir
	 * @param Rpl le nombre de décimales
	 * @return l'arrondi
	 */
	public static float Round(Number nVal, int Rpl) {
		if (nVal != null) {
			// Scales, rounds to a whole number, then scales back, e.g. 1.25 with Rpl 1: 12.5
			// rounds to 13, giving 1.3. Math.round rounds halves upward, so -12.5 becomes -12.
			double p = Math.pow(10, Rpl);
			double val = nVal.doubleValue() * p;
			double tmp = Math.round(val);
			return (float) (tmp / p);
		} else {
			// A null value rounds to 0.
			return 0;
		}
	}
		/**
	 * transforme un double en Nb de la forme 0.00 ou 0.0000
	 * @param d le nombre a formater
	 * @param nbDec le nombre de décimales voulues
	 * @return un nombre formaté
	 */
	public static String doubleToStringDec(double d, int nbDec){
		// Round returns a float, so the widened double holds binary noise (1.3f is
		// 1.2999999523...); setScale rounds again to nbDec and gives "1.3".
		d = Round(new Double(d), nbDec);
		return (new BigDecimal(d)).setScale(nbDec,BigDecimal.ROUND_HALF_UP).toString();
	}
	/**
	 * transforme un Double en Nb de la forme 0.00. si nul retourne 0.00
	 * @param d le nombre a formater
	 * @return un nombre de la forme 0.00
	 */
	public static String doubleToString2Dec(Double d){
		if(d != null)
			return doubleToStringDec(d, 2);
		else
			return "0.00";
	}
	
	/**
	 * transforme un String en Nb de la forme 0.00. si nul ou vide retourne 0.00
	 * @param s la chaine a formater
	 * @return un nombre de la forme 0.00
	 */
	public static String doubleToString2Dec(String s){
		// Double.valueOf throws NumberFormatException on non-numeric text; only null or blank
		// input falls back to "0.00".
		if(s != null && s.trim().length() > 0)
			return doubleToStringDec(Double.valueOf(s), 2);
		else
			return "0.00";
	}
	
	/**
	 * Formate un String numerique en string avec le nombre de decimaldes voulues
	 * @param s le string à formater
	 * @param nbDec le nombre de décimales
	 * @return un string correct
	 */
	public static String stringFormatNumber(String s, int nbDec){
		// Input that is null, blank or not numeric yields "0.00" whatever nbDec is.
		if(s != null && s.trim().length() > 0 && NumberUtils.isNumber(s)){
			float v = Round(Float.valueOf(s), nbDec);
			return (new BigDecimal(v)).setScale(nbDec,BigDecimal.ROUND_HALF_UP).toString();
		}else
			return "0.00";
	}
	
	/**
	 * transforme un String en Nb de la forme 0.00 completé avec le ou les 0 nécessaire pour 
	 * atteindre au moins la longueur demandée. si nul ou vide retourne 0.00 complété
	 * @param s la chaine a formater
	 * @param len la longeur souhaitée
	 * @return un nombre de la forme 0.00
	 */
	public static String doubleToString2Dec(String s, int len){
		s = doubleToString2Dec(s);
		// Prepends zeros until len is reached, e.g. "5" with len 6 gives "5.00", then "005.00". A
		// len at or below the current length leaves the text unchanged.
		while(s.length() < len){
			s = new StringBuilder("0").append(s).toString();
		}
		return s;
	}
	
	/**
	 * transforme un double en Nb de la forme 0.00 completé avec le ou les 0 nécessaire pour 
	 * atteindre au moins la longueur demandée
	 * @param d le nombre a formater
	 * @param len la longeur souhaitée
	 * @return un nombre de la forme 0.00
	 */
	public static String doubleToString2Dec(double d, int len){
		// Same padding as the String version, e.g. 5 with len 6 gives "005.00".
		String s = doubleToString2Dec(new Double(d));
		while(s.length() < len){
			s = new StringBuilder("0").append(s).toString();
		}
		return s;
	}


}
