package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.commonsLang.MyIntRange;
import ca.ralvivio.commonsLang.MyNumberRange;
import ca.ralvivio.controls.DateText;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.validator.GenericValidator;

/** 
 * Cette classe simule certaines fonctions de foxpro afin de faciliter
 * le transfert de code 
 */


public final class Vfp 

{
 /**
  * Fixed field widths shared with callers that build or cut fixed-width text; nothing in this
  * class reads them.
  */
 public static final int DATE_LEN=10;
 public static final int CODE_LEN=5;
 public static final int MODIF_LEN=3;
 public static final int HONA_LEN=7;
 public static final int MULTIPL_LEN=6;
 public static final int NAM_LEN=12;
 public static final int EXP_LEN=4;
 public static final int PRENOM_LEN=20;
 public static final int NOM_LEN=30;
 public static final int ADRESSE1_LEN=30;
 public static final int ADRESSE2_LEN=30;
 public static final int CP_LEN=6;
 public static final int QUANT_LEN=14;
 private static final String REGEX9="[0-9]";
    
 
 // Constructeur prive car toutes les methodes sont statiques et 
 // l'on ne veut pas instancier cette classe
 private Vfp() {}

 /** date en caracteres au format 2004/02/29 **/
 public static String dtoc(Date d)
   {
    if (d==null)
      return "";

    // The new calendar uses the default time zone, so the fields printed are local-time fields of
    // the given instant.
    Calendar c=new GregorianCalendar();
    c.setTime(d);
    return dtoc(c);
   }


 /** date en caracteres au format 2004/02/29 **/
 public static String dtoc(Calendar c)
 {
 String s="";

 // A null calendar yields "" instead of throwing. Calendar.MONTH starts at 0, hence the +1: 29 Feb
 // 2004 gives "2004", "02", "29" joined by DTOC_SEP.
 if (c!=null)
  s=String.valueOf(c.get(Calendar.YEAR))+DateText.DTOC_SEP
    +Vfp.padL(c.get(Calendar.MONTH)+1,2)
    +DateText.DTOC_SEP
    +Vfp.padL(c.get(Calendar.DAY_OF_MONTH),2);
 return s;
 }

 /** date en caracteres au format 20040221 **/
 public static String dtos(Calendar c)
 {
  String s="";

  if (c!=null)
    s=String.valueOf(c.get(Calendar.YEAR))
    +Vfp.padL(c.get(Calendar.MONTH)+1,2)
    +Vfp.padL(c.get(Calendar.DAY_OF_MONTH),2);
  return s;
 }



 /** date en caracteres au format 20040221, dont on garde les len derniers caracteres **/
 public static String dtos(Calendar c, int len)
 {
  String s="";

  if (c!=null)
   {
    s=String.valueOf(c.get(Calendar.YEAR))
    +Vfp.padL(c.get(Calendar.MONTH)+1,2)
    +Vfp.padL(c.get(Calendar.DAY_OF_MONTH),2);
    // Assumes a four-digit year so that s has 8 characters; len 6 keeps "040221" from "20040221".
    // A len above 8 or below 0 makes substring throw.
    s=s.substring(8-len);
   }
 return s;
 }


 /** date en caracteres au format 20040229 **/
 public static String dtos(Date d)
 { return strTran(dtoc(d),DateText.DTOC_SEP,""); }


 /**  Fonction speciale pour convertir un parametre en date **/

 public static Calendar getDate(String s)
 {
  // No separator means the compact form handled by stod; otherwise the separated form handled by
  // ctod. s must not be null.
  if (s.indexOf(DateText.DTOC_SEP)==-1)
   return(Vfp.stod(s));
  return(Vfp.ctod(s));
 }




 /** conversion de YYYYMMDD ou YYYYMMDDHHMM en date */

 public static Calendar stod(String s)
 {
  Calendar c;
  SimpleDateFormat sdf;
  Date d;

  if (GenericValidator.isBlankOrNull(s))
   return(null);

  // Strict checks reject impossible dates such as 20040230; any other text, including a
  // 10-character string, returns null.
  if ( !GenericValidator.isDate(s,"yyyyMMdd",true) &&
       !GenericValidator.isDate(s,"yyyyMMddHHmm",true))
   return(null);

  // Once validated, length 8 can only be the date form and anything else is the 12-character form
  // with hour and minute.
  String format=s.length()==8 ? "yyyyMMdd":"yyyyMMddHHmm";
  sdf=new SimpleDateFormat(format);
  c=new GregorianCalendar();
  // This parse reports errors through ParsePosition and does not throw; the strict validation
  // above ensures d is not null here.
  d=sdf.parse(s,new ParsePosition(0));
  c.setTime(d);
  return(c);
 }

 /** valide si une date est conforme au format YYYY/MM/DD de facon stricte
 */
 public static boolean isDate(String s)
 { return(Vfp.isDate(s,true)); }


 /** valide si une date est conforme au format YYYY/MM/DD en fonction
  *   du parametre validate de la methode
  */
 public static boolean isDate(String s, boolean valid)
  {
    // The pattern is built from DTOC_SEP so it follows the same separator as dtoc, e.g.
    // "yyyy/MM/dd" when the separator is "/".
    StringBuffer sb=new StringBuffer(DATE_LEN);
    String dateFormat=sb.append("yyyy")
                        .append(DateText.DTOC_SEP)
                        .append("MM")
                        .append(DateText.DTOC_SEP)
                        .append("dd").toString();
    return(GenericValidator.isDate(s, dateFormat, valid));
  }


 /** conversion de caracteres a date dans le format YYYY/MM/DD */
 public static Calendar ctod(String s)
 {
 // The strict check is done on the separated form, then the separators are removed to reuse stod:
 // "2004/02/29" becomes "20040229".
 if (Vfp.isDate(s))
    return(Vfp.stod(Vfp.strTran(s,DateText.DTOC_SEP,"")));
  return(null);
 }


 /**  date du systeme **/
 public static Calendar today()
 { return (Calendar.getInstance()); }




 /**  convertit un time en character, sans separateurs si i vaut 0 **/
 public static String ttoc(Calendar c, int i)
 {
 String s="";
 // i == 0 gives "20040229134501"; any other value gives "2004/02/29 13:45:01". Hours use the
 // 24-hour clock.
 String sepDate= i==0?"":DateText.DTOC_SEP;
 String sepDateHeure= i==0?"":" ";
 String sepHeure= i==0?"":":";
 if (c!=null)
  s=String.valueOf(c.get(Calendar.YEAR))+sepDate
    +Vfp.padL(c.get(Calendar.MONTH)+1,2)
    +sepDate
    +Vfp.padL(c.get(Calendar.DAY_OF_MONTH),2)
    +sepDateHeure
    +Vfp.padL(c.get(Calendar.HOUR_OF_DAY),2)
    +sepHeure
    +Vfp.padL(c.get(Calendar.MINUTE),2)
    +sepHeure
    +Vfp.padL(c.get(Calendar.SECOND),2)

    ;


 return s;
 }




/*
 * Retourner une chaine avec la premiere lettre de chaque 
 * mot en majucule ainsi qu'apres un tiret ou
 * un point
 */

  public static String proper(String theString){
	  
	  // Lower-casing first means only word starts stay capital: "JEAN-PAUL O'NEIL" becomes
	  // "Jean-Paul O'neil". A null string throws.
	  StringReader   in                    = new StringReader(theString.toLowerCase());
	  boolean        precededBySpace = true; //On commence comme si le caractere avait ete precede par un espace
	  StringBuffer   properCase    = new StringBuffer(theString.length()); //Identique au St d'origine mais dans une string buffer
	  
	  while (true){
		  int i = -1;
		  
		  try {
			  // If read fails, i stays -1 and the loop ends, returning what was built so far.
			  i = in.read();
		  } catch (IOException e) {
			  LibPlugin.log ("proper(String theString = " + theString + ")", e);
		  }
		  
		  if (i == -1)
			  break; //Si je tombe sur la fin on arrete
		  
		  char ch = (char) i;
		  
		  // Only space, hyphen and period start a new word; tabs and apostrophes do not.
		  if (ch == ' ' || ch == '-' || ch == '.')
		  { //Les delimiteurs sont conserves tels quels
			  properCase.append(ch);
			  precededBySpace = true;
			  
		  } else if (precededBySpace){
			  properCase.append(Character.toUpperCase(ch)); //La premiere lettre d'un mot est mise en majuscule
			  precededBySpace = false;
			  
		  } else {
			  properCase.append(ch);
			  precededBySpace = false;
		  }
		  
	  }
	  
	  return properCase.toString();
  }
  

  /**
   * between(int c, int i, int s)
   * Verifier si l'interval entre un intervale donne est
   * remplie par le range de la colonne
   *
   * @param c       valeur de départ
   * @param i       valeur minimale
   * @param s       valeur maximale
   * @return boolean   remplie l'intervalle
   *
   */
  public static boolean between(int c, int i, int s) {
    // Widens to Double and delegates, so int and double bounds follow the same MyNumberRange rule.
    return between(new Double(c), new Double(i), new Double(s));
  }


  /**
   * between(double c, double i, double s)
   * Verifier si l'interval entre un intervale donne est
   * remplie par le range de la colonne
   *
   * @param c       valeur de départ
   * @param i       valeur minimale
   * @param s       valeur maximale
   * @return boolean   remplie l'intervalle
   *
   */
  public static boolean between(double c, double i, double s) {
    return between(new Double(c), new Double(i), new Double(s));
  }


  /**
   * between(String c, int i, int s)
   * Verifier si l'interval entre un intervale donne est
   * remplie par le range de la colonne
   *
   * @param c       valeur de départ
   * @param i       valeur minimale
   * @param s       valeur maximale
   * @return boolean   remplie l'intervalle
   *
   */
  public static boolean between(String c, int i, int s) {
    // A null or non-integer c makes parseInt throw NumberFormatException.
    int d = Integer.parseInt(c);
    MyIntRange intRange = new MyIntRange(new Integer(i), new Integer(s));
    return intRange.containsNumber(new Integer(d));
  }


  /**
   * between(String c, double i, double s)
   * Verifier si l'interval entre un intervale donne est
   * remplie par le range de la colonne
   *
   * @param c       valeur de départ
   * @param i       valeur minimale
   * @param s       valeur maximale
   * @return boolean   remplie l'intervalle
   *
   */
   public
  static boolean between(String c, double i, double s) {
    // A null c throws NullPointerException and non-numeric text throws NumberFormatException.
    Double d = Double.valueOf(c);
    return between(d, new Double(i), new Double(s));
  }


  /**
   * between(Double c, Double i, Double s)
   * Verifier si l'interval entre un intervale donne est
   * remplie par le range de la colonne
   *
   * @param c       valeur de départ
   * @param i       valeur minimale
   * @param s       valeur maximale
   * @return boolean   remplie l'intervalle
   *
   */
  public static boolean between(Double c, Double i, Double s) {
    MyNumberRange range = new MyNumberRange(i, s);
    return range.containsNumber(c);
  }


  /**
   * between(String s0, String s1, String s2)
   * Verifier si une chaine se situe entre deux autres
   * selon l'ordre lexicographique
   *
   * @param s0      valeur a verifier
   * @param s1      valeur minimale
   * @param s2      valeur maximale
   * @return boolean   remplie l'intervalle
   *
   */
  public static boolean between(String s0, String s1, String s2) {
    // Inclusive at both ends, case-sensitive and character by character: "10" lies between "1" and
    // "2". Null arguments throw.
    if ((s1.compareTo(s0) <= 0) && (s2.compareTo(s0) >= 0))
      return true;
    return false;
  }



 /**
  * chrTran(String ps, char o, char n)
  * Replace a character in a string
  * 
  * @param ps Source String
  * @param o  Char to be replaced
  * @param n  New Char
  * 
  * @return  String with the new character
  */
 public static String chrTran(String ps, char o, char n) 
 {
 String  s=ps;

  // Replaces every occurrence, not only the first.
  s=s.replace(o, n);
  return s;
 }


 /** fonction pour remplacer une partie d'une chaine de caracteres
  * par une autre
  *
  * @param ps      String to be replaced
  * @param o       string to be moved
  * @param n       new string
  * @return String  new string
  */

public static String strTran(String ps, String o, String n)
 {
 String  s=ps;
 // Each pass searches again from the start of the result, so matches created by a replacement are
 // replaced too: ("aab", "ab", "b") gives "b", where String.replace gives "ab".
 int i=s.indexOf(o);
 int h=-1;


 // h stops the loop when o is found again at the same index. An empty o is therefore inserted
 // once: n is prepended to s.
 while (i>-1 && i!=h)
  { h=i;
    s=s.substring(0,i)
      +n
      +s.substring(i+o.length());
    i=s.indexOf(o);
  }
 return(s);
 }

  /***
   * word( String s, int i, String sep)
   *
   *    Calculer un mot d'une chaine de caractere delimite par un separateur commun comme un espace, slash...
   *    Si le mot demande n'existe pas, on va retourner une chaine vide
   *
   * @param s     String a etre calcule
   * @param i     int
   * @param sep   caractere separateur
   * @return  smot un mot demande
   */

      public static String word (String s, int i, String sep){

        // sep is a set of characters, and runs of separators count as one with no empty words:
        // word("a  b/c", 2, " /") is "b". i starts at 1; i of 0 or less throws.
        String[] st = StringUtils.split(s, sep);
        if (st.length > i-1)
    	    return(allTrim(st[i-1]));
        else
    	    return("");

}



   /**
   *Retourner un mot d'une chaine de caractere, espace par defaut
   **/
  public static String word (String s, int i)
    {
    return(word(s,i," "));
    }



   /**
   *allTrim(String s)
   * enlever les espaces avant et apres une chaine de caracteres 
   *
   * @param s String
   * @return  retourne une String sans espace
   */
  
  public static String allTrim (String s)
  {
	  // StringUtils.trim returns null for null and also strips control characters at both ends.
	  return StringUtils.trim(s);
  }

  

 /**
 * chrTranPunct(String ps)
 *Enlever les caracteres de ponctuations
 * (! " # $ % & ' \(\) * + , - . \/ : ; < = > ? @ [\] ` { | } ~ ^ _ ) à l'aide d'une String
 * @param ps String
 * @return String sans caracteres de ponctuations 
 */
public static String chrTranPunct(String ps)
{
	// \p{Punct} covers only ASCII punctuation; accented letters and non-ASCII punctuation stay. A
	// null ps throws.
	String s=ps;
	
	// il faut donner le p pour avoir toutes les positions d'un caractere de ponctuation
	s=s.replaceAll("\\p{Punct}", "");

	return s;
}
  




  /**
   * padL(float/double/int f, int i)
   *  Retourner une chaine de caractere concatenee avec "0"
   *  vers son debut selon le numero i
   *
   * @param f
   * @param i
   * @return
   */

  public static String padL(float f, int i)
  {
	  // The float and double forms pad the text from String.valueOf, which keeps ".0" and may use
	  // an exponent: padL(3.5f, 5) gives "003.5".
	  return padL(String.valueOf(f), i, "0");
  }
  
  public static String padL(double f, int i)
  {
	  return padL(String.valueOf(f), i, "0");
  }
  
  public static String padL(int f, int i)
  {
	  // padL(7, 2) gives "07". A longer number keeps its rightmost digits: padL(2004, 2) gives
	  // "04".
	  return padL(String.valueOf(f), i, "0");
  }



  /**
   * PadL(String s, int i)
   * Retourner une chaine de caractere concatenée avec
   *  des espaces vers son debut selon le numero i
   *
   * @param s
   * @param i
   * @return
   */

  public static String padL(String s,int i)
  {
    return(padL(s,i," "));
  }

  /**
   * PadL(String ss, int i, String p)
   * Retourner une chaine de caractere concatenée avec un
   *  caractere vers son debut selon le numero i
   *
   * @param ss  une chaine à etre concaténée
   * @param i   une longueur de la chaine retournée
   * @param p   un caractere à etre ajoutée à un String
   * @return    une String qui a été concatenée
   */

  public static String padL(String ss, int i, String p)
  {
    // Null counts as empty and the input is trimmed. The result has exactly i characters if p is
    // one character; a longer value keeps its rightmost i: ("12345", 3) gives "345".
    String s=(ss==null?"":ss.trim());
    int l=s.length();

    if (l<i) // si il existe moins de caracteres dans la chaine l
    {
      StringBuffer buf=new StringBuffer(i);  // on cree un nouveau stringbuffer qui a la longueur i
      buf.append(replicate(p,i-l)+s);        // on remplie le stringbuffer avec de p de long i-l
      return(buf.toString());
    }

    else if (l>i)                            // si il y a plus de caracteres dans la chaine l
      { return(s.substring(l-i)); }          // on renvoie x caracteres à partir de l-i
                                             // selon la longeur voulue

    	return(s);                             // s'il y a autant de caracteres que de longueur demandee.
    	
    	                                 
  }

  
  /**
   * PadR(String s, int i)
   *   Retourner une chaine de caractere concatenée avec
   *   l'espace vers la terminaison selon le numero i
   *
   * @param s
   * @param i
   * @return
   */

   public static String padR(String s,int i)
  {
    return(padR(s,i," "));
  }




  /**
   * PadR(String s, int i, String p)
   * Retourner une chaine de caractere concatenée avec
   * caractere vers la terminaison selon le numero i
   *
   * @param ps       = une chaine (s) à etre concaténée
   * @param i        = une longueur de la (ps) nouvelle chaine retournée
   * @param p        = une chaine (p) à etre ajoutée à String
   * @return         = une String (s) qui a été concatenée
   */

   public static String padR(String ps, int i, String p)
  {
    String s=ps;

    // Null gives i spaces whatever p is. A longer value keeps its leftmost i characters.
    if (ps==null)
      return(replicate(" ",i));

    s=s.trim();

    int l=s.length();

    if (l<i)
      {
      StringBuffer buf=new StringBuffer(i);
      buf.append(s+replicate(p,i-l));
      return(buf.toString());
    } else if (l>i)
      return(s.substring(0,i));
    else
      return(s);
  }


  /**
   * removeBlank(String ps)
   * enlever l'espace de toute chaine de caractere
   *
   * @param ps String
   * @return chaine de caractere sans espace
   */

  public static String removeBlank(String ps)
  {
  String s=ps;

  // \s removes every whitespace character, including tabs and line breaks, not only spaces.
  s=s.replaceAll("\\s", "");

  return s;
  }



  /**
   * Replicate(int i)
   * remplir une chaine de caractere
   *
   * @param i       int
   * @return  caractere vide en long i
   */
   public static String replicate(int i)
  { return (replicate(" ", i)); }




  /**
   * Replicate(String s, int i)
   * Remplir les caracteres s en long i
   *
   * @param s
   * @param i
   * @return  retourner une String
   */

   public static String replicate(String s, int i)
  {
    // i must not be negative because the StringBuffer capacity would throw. i of 0 gives "". Each
    // repetition appends the whole of s.
    StringBuffer buf=new StringBuffer(i);
    for (int j=0; j<i;j++)
      buf.append(s);
    return(buf.toString());
  }

   
   /**
    * left(String s, int i)
    * Calculer les premiers i caracteres du special String
    *
    * @param s  une chaine
    * @param i  int
    * @return   String
    */

    public static String left(String s, int i)
   {
	  
      // Throws if i exceeds the length. Unlike substr, there is no clamping.
      return (s.substring(0, i));
   }
    
    
    /**
     * right(String s, int i)
     * 
     * Calculer les derniers i caracteres d'une chaine
     *
     * @param s
     * @param i
     * @return
     */

    public static String right( String s, int i){
    	
    	int l = s.length();
    	l = l-i;
      // Throws if i exceeds the length, since l goes negative.
      return (s.substring(l));
    }


  /**
   * substr(String s, int i, int pj)
   * Fournir une sous-chaine d'une chaine donnee en specifiant un index i
   * et un nombre de caracteres.  Si le nombre de caracteres depasse la fin
   * de la chaine, on recolte tous les caracteres jusqu'a la fin du string donne.
   *
   * @param s   String a etre calcule
   * @param i   un numero du premier caractere de la sous-chaine s (a partir de 1)
   * @param pj  un nombre de caracteres
   * @return   une sous-chaine
   */

  public static String substr(String s, int i, int pj)
  {
  // i is 1-based and the end is clamped to the length: ("abcdef", 3, 10) gives "cdef". A start
  // beyond length + 1 still throws.
  int j=pj;
  int l=s.length();

    j=j+i-1;
    j=(j>l?l:j);

    return(s.substring(i-1,j));
  }



 /**
 * formatTel(String s)
 * Formate les numeros de telephone d'Amérique du Nord qui sont dans les
 * differents formats.  Va prendre par defaut les numeros de 10 caracteres et va
 * les formatter comme: (123)456-7890. Les autres formats de numeros de tel ne seront
 * pas formate.
 *
 * @param s       une chaine à etre formatee
 */

public static String formatTel(String s)
{
  String tel=(s==null?"":s.trim());

  // Only exactly 10 characters after trimming are formatted, and they are not checked to be
  // digits: "5145551234" gives "(514)555-1234". Other input comes back trimmed.
  if (tel.length()==10)
   {
   StringBuffer sb=new StringBuffer(13);
    tel=sb.append("(")
    .append(tel.subSequence(0,3))
    .append(")")
    .append(tel.subSequence(3,6))
    .append("-")
    .append(tel.subSequence(6,10))
    .toString();
   }
   return(tel);
}

 /*
  * strToFile(String f, String s)
  * sauvegarde dans le fichier une chaine de caracteres
  *
  * @param f le nom du fichier
  * @param s le contenu d'un fichier
  * @return boolean
  *
  */

   public static boolean strToFile(String f,String s)
  {
	   try
    {
     // Overwrites the file using the platform default charset. Only IOException is caught and
     // reported as false.
     Writer out=new FileWriter(f);
     out.write(s,0,s.length());
     out.flush();
     out.close();
     return(true);
    }

 		catch (IOException ioProblem)
    {
    	LibPlugin.log ("strToFile(String f = " + f + ", String s = " + s + ")", ioProblem);
			System.err.println("IO problem");
     return(false);
    }

   }


 /**
 * fileToStr(String s)
 * conversion  d'un fichier en une chaine
 *
 * @param s
 * @return
 */

public static String fileToStr(String s)
{
  StringBuffer buf= new StringBuffer();
  int i;
  char c;
  Reader in=null;

  // Reads one char at a time with the default charset. Returns null on a missing file or a read
  // error. FileNotFoundException must be caught before IOException because it is a subclass.
  try {
    in=new FileReader(s);
    i=in.read();
    while (i>-1)
    {
      c=(char) i;
      buf.append(c);
      i=in.read();
    } // while
    
    in.close();
  }
  catch (FileNotFoundException fileProblem)
  { 
   LibPlugin.log("fileToStr(String s = " + s + ")", fileProblem);
   
   try {
      if (in!=null) 
        in.close();
    }
    catch (Exception e) {LibPlugin.log ("Erreur", e);}
    
    System.err.println("File not found");
    return(null);
  }
  catch (IOException ioProblem)
  {
   LibPlugin.log("fileToStr(String s = " + s + ")", ioProblem);
   
   try {
      if (in!=null) 
        in.close();
    }
    catch (Exception e) {LibPlugin.log ("Erreur", e);}
    
    System.err.println("IO problem");
    return(null);
  }
  return(buf.toString());
}


 /***
  * Val : public static int val(String ps)
  *
  * Convertir un String en un numero
  *
  * @param ps une chaine a etre calculee
  * @return un numero ou 0 sinon
  */

  public static int val(String ps){
  String s=ps;
  s=(s==null? "":s);

  // Blank or null gives 0. The digit pattern is matched against the untrimmed s, so " 12", "-5"
  // and "1.5" give 0.
  int l=s.trim().length();

  if (l==0) return(0);
    if (!(s.matches(Vfp.replicate("[0-9]",l))))
      return(0);
  // Only digits can reach here, but a value above Integer.MAX_VALUE makes Integer.valueOf throw
  // NumberFormatException.
  return(Integer.valueOf(s).intValue());


  }


  /***
   * asc (String s)
   * @param s String
   * @return Numero du ASCII du caractere sinon le code pour l'espace
   */

  public static int  asc( String s){
     // Null or empty gives 32, the code of a space. Otherwise the first UTF-16 code unit is
     // returned, which is not limited to ASCII.
     if (s==null || s.length()==0)
      return(int)" ".charAt(0);

    return(int)s.charAt(0);
  }


  /***
   * chr ( int i)
   * @param i int to be converted
   * @return String correspondant au numero
   */
   public static String chr(int i){
     // The cast keeps the low 16 bits: 65 gives "A".
     return(String.valueOf(((char)i)));
  }


 /** 
   * Supprimer un fichier possible delete
   * @param file nom complet du fichier : TOTO.TXT
   * @return boolean      
   */
   public static boolean deleteFile(String file){
  	 boolean b=true;
  	 File f = new File(file);   
  	 
  	 // A missing file counts as success; false comes only from a failed delete.
  	 if (f.exists())
  	    b=f.delete();  
  	    
  	 return b;   
   }
   
   
  /**
   *Valide la presence d'un fichier
   * @param file   nom complet son chemin  = TOTO.TXT
   * @return boolean
   */
  public static boolean file(String file){
    boolean b=false;
  	File f = new File(file);   
  	// Also true for a directory with that name.
  	if (f.exists())
  	   b=true;
    
    return b;
  }


}
