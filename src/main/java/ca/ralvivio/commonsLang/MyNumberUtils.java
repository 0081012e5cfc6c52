/*
 * Number helpers for parsing, rounding and fixed-decimal formatting, partly delegating to
 * commons-lang NumberUtils and StringUtils. Null or blank inputs mostly map to zero values such as
 * "0.00" or 0.0 rather than exceptions, and formatting rounds half up through BigDecimal.
 */
package ca.ralvivio.commonsLang;

import ca.ralvivio.dossier.lib.LibPlugin;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class MyNumberUtils {
	public static int min(final int[] i){
		return NumberUtils.min(i);
	}
	public static int max(final int[] i){
		return NumberUtils.max(i);
	}
	public static boolean isNumber(final String str) {
		return NumberUtils.isNumber(str);
	}
	
	/**
	 * A null Double yields "0." plus nbDec zeros, e.g. "0.00" for 2. Otherwise the value passes
	 * through its shortest decimal string, so 2.675 formats as 2.68.
	 */
	public static String doubleToStringDec(Double d,int nbDec){
		String ret;
		
		if (d!=null)
			ret=doubleToStringDec(String.valueOf(d.doubleValue()),nbDec);
		else
			ret="0."+StringUtils.repeat("0", nbDec);
		
		return ret;
	}
	
	/**
	 * isNumeric accepts digits only, so a sign or a decimal point returns null. A digit string
	 * beyond int range, such as 99999999999, passes the check, but parseInt throws; that is logged
	 * and also returns null.
	 */
	public static Integer failsafeParseInt(String infoPort) {
		if (!StringUtils.isBlank(infoPort)&&StringUtils.isNumeric(infoPort))
			try {
				return new Integer(Integer.parseInt(infoPort));
			} catch (Exception e) {
				LibPlugin.log(new StringBuilder("BUG : Failed to convert ").append(infoPort).append(" to Integer. operation should have been sucessful").toString(),e);
			}

		return null;
	}

	/**
	 * Scales by 10^Rpl, rounds and scales back: 3.14159 with Rpl 2 gives 314.159, then 314, then
	 * 3.14 as a float. A null value gives 0.
	 */
	public static float Round(Number nVal,int Rpl){
		
		if (nVal!=null){
			double p=Math.pow(10,Rpl);
			double val=nVal.doubleValue()*p;
			double rounded=Math.round(val);
			return(float)(rounded/p);
		}
		return 0;
	}
	
	/**
	 * BigDecimal(double) keeps the exact binary value, so 2.675, which is stored slightly below,
	 * rounds to 2.67 here.
	 */
	public static String doubleToStringDec(double d,int nbDec){
			return new BigDecimal(d).setScale(nbDec, BigDecimal.ROUND_HALF_UP).toString();
		}

		public static String doubleToStringDec(String d,int nbDec){
			BigDecimal bd = new BigDecimal(d).setScale(nbDec, BigDecimal.ROUND_HALF_UP);
			return bd.setScale(nbDec, BigDecimal.ROUND_HALF_UP).toString();
		}
	
		
		public static String doubleToString2Dec(Double d){
			if (d!=null)
				return doubleToStringDec(d,2);
			else
				return "0.00";
		}

		
		public static String doubleToString2Dec(String s){
			if (s!=null && s.trim().length()>0)
				return doubleToStringDec(s,2);
			else
				return "0.00";
		}
		
		
		/**
		 * Spaces are removed first. "3 / 4" gives 0.75 through a 34-digit decimal division, "1,5"
		 * gives 1.5 and "2." gives 2.0. Null input and text with three slash parts give 0.0. A
		 * non-numeric part around the slash throws NumberFormatException, and a zero denominator
		 * throws ArithmeticException.
		 */
		public static Double fractionToDouble(String fraction){
			Double d=null;
			if (fraction!=null){
				fraction=StringUtils.remove(fraction,' ');
				if (fraction.contains("/")) {
					String[] numbers = fraction.split("/");
					if (numbers.length == 2) {
						BigDecimal d1 = BigDecimal.valueOf(Double.valueOf(numbers[0]));
						BigDecimal d2 = BigDecimal.valueOf(Double.valueOf(numbers[1]));
						BigDecimal response = d1.divide(d2, MathContext.DECIMAL128);
						d = new Double(response.doubleValue());
					}
				}else{
					if (fraction.indexOf(",")!=-1)
						fraction=fraction.replace(',', '.');
					if (isNumber(fraction))
						d=Double.valueOf(fraction);
					else
						if (fraction.endsWith(".") && isNumber(fraction+"0"))
							d=Double.valueOf(fraction+"0");
				}
			}

			if (d==null)
				d= new Double(0.0);
				
			return d;
		}
		
		
		public static String stringFormatNumber(String s,int dec){
			if (s!=null && s.trim().length()>0 && isNumber(s))
				return new BigDecimal(s).setScale(dec, BigDecimal.ROUND_HALF_UP).toString();
			else
				return "0.00";
		}
		
		
		
		/**
		 * Left-pads with zeros up to len characters: "5" with len 6 becomes "5.00", then "005.00".
		 * Longer results are left unchanged.
		 */
		public static String doubleToString2Dec(String s,int len){
			s=doubleToString2Dec(s);
			while (s.length()<len) {
				s="0"+s;
			}

			return s;
		}

		public static String doubleToString2Dec(double d,int len){
			String s=doubleToString2Dec(new Double(d));
			
			while (s.length()<len) {
				s="0"+s;
			}

			return s;
		}

		
		/**
		 * A null or empty list returns the sentinel -999999999; min below does the same with
		 * 999999999.
		 */
		public static int max(List<Integer> values) {
			int m=-999999999;
			if (values!=null && values.size()>0){
				for (Integer i : values) {
					if (i>m)
						m=i;
				}
				return m;
			}
			return m;
		}
		
		
		public static int min(List<Integer> values) {
			int m=999999999;
			if (values!=null && values.size()>0){
				for (Integer i : values) {
					if (i<m)
						m=i;
				}
				return m;
			}
			return m;
		}

}
