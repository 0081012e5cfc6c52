/*
 * Turns the action and error-type codes of a batch error record into localized descriptions, using
 * two static tables filled once when the class loads, and orders records by a key made of their
 * type followed by their action code. Both lookups fall back to the class's own "no description"
 * message when a code is not in the table. There are two orderings: stringCmp compares the keys of
 * its first and second arguments in ascending order, while compareTo compares the other object's
 * key against this one's.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.Messages;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

public class Fich_err_lot extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_lot
{
	private static final String LE_MESSAGE_DERREUR_NEST_FOURNI_QUA_TITRE_INDICATIF = Messages.getString("Fich_err_lot.LE_MESSAGE_DERREUR_NEST_FOURNI_QUA_TITRE_INDICATIF"); //$NON-NLS-1$
	private static final String LERREUR_LE_REJET_DE_TOUTES_LES_DEMANDES = Messages.getString("Fich_err_lot.LERREUR_LE_REJET_DE_TOUTES_LES_DEMANDES"); //$NON-NLS-1$
	private static final String LE_LOT_EST_REJETE_EN_ENTIER = Messages.getString("Fich_err_lot.LE_LOT_EST_REJETE_EN_ENTIER"); //$NON-NLS-1$
	private static final String LE_LOT_EST_RETENU_EN_ATTENTE_DUNE_DECISION = Messages.getString("Fich_err_lot.LE_LOT_EST_RETENU_EN_ATTENTE_DUNE_DECISION"); //$NON-NLS-1$
	private static final String REQUETE_DE_TRANSMISSION = Messages.getString("Fich_err_lot.REQUETE_DE_TRANSMISSION"); //$NON-NLS-1$
	private static final String ENSEMBLE_DU_LOT = Messages.getString("Fich_err_lot.ENSEMBLE_DU_LOT"); //$NON-NLS-1$
	private static final String AUCUNE_DESCRIPTION = Messages.getString("Fich_err_lot.AUCUNE_DESCRIPTION"); //$NON-NLS-1$
	private static final String O_NEST_PAS_UN_OBJET_FICH_ERR_VALREG = Messages.getString("Fich_err_lot.O_NEST_PAS_UN_OBJET_FICH_ERR_VALREG"); //$NON-NLS-1$
	static final String OBJECT_PAS_OBJET_FICH_ERR_LOT = Messages.getString("Fich_err_lot.OBJECT_PAS_OBJET_FICH_ERR_LOT"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	/**
	 * Action codes use single-character keys, and only "0", "2", "3" and "4" are present, so a
	 * code such as "1" resolves to AUCUNE_DESCRIPTION.
	 */
	private static Map<String,String> ht= new Hashtable<String,String>();
	/**
	 * Error-type codes use two-character keys, and only "00" and "99" are present.
	 */
	private static Map<String,String> hErr;
 	static 
 	{
 		String ACT0= LE_MESSAGE_DERREUR_NEST_FOURNI_QUA_TITRE_INDICATIF;
 		String ACT2= LERREUR_LE_REJET_DE_TOUTES_LES_DEMANDES;
 		String ACT3= LE_LOT_EST_REJETE_EN_ENTIER;
 		String ACT4= LE_LOT_EST_RETENU_EN_ATTENTE_DUNE_DECISION;
 		ht.put("0",ACT0);		 //$NON-NLS-1$
 		ht.put("2",ACT2);		 //$NON-NLS-1$
 		ht.put("3",ACT3);		 //$NON-NLS-1$
 		ht.put("4",ACT4);		 //$NON-NLS-1$
 		hErr= new Hashtable<String,String>();
 		String ERR00= REQUETE_DE_TRANSMISSION;
 		String ERR99= ENSEMBLE_DU_LOT;
 		hErr.put("00",ERR00);		 //$NON-NLS-1$
 		hErr.put("99",ERR99);		 //$NON-NLS-1$
 	}
	public Fich_err_lot() 
	{
		super();
	}
	/**
	 * @param pkidc
	 */
	public Fich_err_lot(String pkidc)
	{
		super(pkidc);
	}
	
	/** descriptif a une analyse de cAction
	 * 
	 * @param cAtion
	 * @return AUCUNE_DESCRIPTION si on ne l'a pas defini
	 */
	public static String getActionDescr(String cAtion) 
	{
		// Hashtable.get throws NullPointerException on a null key, so callers must pass a non-null
		// code; any code that has no entry returns AUCUNE_DESCRIPTION instead of null.
		Object  cDescr= ht.get(cAtion);
		return cDescr==null ?  AUCUNE_DESCRIPTION : (String) cDescr;
	}
	/**
	 * 
	 * @param cErr
	 * @return la description du type d'erreur, AUCUNE_DESCRIPTION si on ne l'a pas defini
	 */
	public static String getTypeErr(String cErr)
	{
		// Matching is exact on the text, so getTypeErr("0") or getTypeErr("9") returns
		// AUCUNE_DESCRIPTION, because only "00" and "99" match.
		Object cDescr= hErr.get(cErr);
		return cDescr==null ?  AUCUNE_DESCRIPTION : (String) cDescr;
	}
	/**
	 * Builds each key by appending type and action code with no separator; StringBuffer appends a
	 * null String as "null". For example, "273" against "282" stops at the second character and
	 * returns '7' - '8' = -1.
	 */
	public final static Comparator<Fich_err_lot> stringCmp =  new Comparator<Fich_err_lot>()
	{
		public int compare(Fich_err_lot o1, Fich_err_lot o2)
		{
			Fich_err_lot   y = o1;
			Fich_err_lot    z = o2;
			String valO1= new StringBuffer().append(y.getType_()).append(y.getCod_act()).toString();
			String valO2= new StringBuffer().append(z.getType_()).append(z.getCod_act()).toString();
			   int len1= valO1.length();
	           int len2= valO2.length();
	           int n   = Math.min(len1,len2);
	           for (int i=0; i < n; i++)
	           {
	        	   char c1= valO1.charAt(i);
	        	   char c2= valO2.charAt(i);
	        	   if (c1 != c2)
	            	  return c1 - c2;
	           }
	           // When one key is a prefix of the other, the shorter key sorts first, for example
	           // "27" before "273"; for equal keys the result is 0.
	           return len1 - len2;
 
		}
	};

	/**
	 * Passing null or an object of another class throws ClassCastException. The arguments are
	 * swapped compared with stringCmp.compare(this, o): with this key "273" and the other "282",
	 * it returns '8' - '7' = 1.
	 */
	public int compareTo(Object o)
	{
		if (!(o instanceof Fich_err_lot))
			throw new ClassCastException(O_NEST_PAS_UN_OBJET_FICH_ERR_VALREG);
		Fich_err_lot    y = (Fich_err_lot) o;
		String valO= new StringBuffer().append(y.getType_()).append(y.getCod_act()).toString();
		String valThis= new StringBuffer().append(getType_()).append(getCod_act()).toString();
		return valO.compareTo(valThis);
	}

}
