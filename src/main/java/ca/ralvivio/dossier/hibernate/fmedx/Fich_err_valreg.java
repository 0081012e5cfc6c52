/*
 * Supplies localized descriptions for the action codes of a validation error record, looked up in
 * a static table filled once at class load, and offers a comparator over a key joined from type,
 * noprof, nce and seq_err.
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.util.Comparator;
import java.util.Hashtable;
import java.util.Map;

public class Fich_err_valreg extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_valreg
{
	private static final String SI_LA_DEMANDE_DE_PAIEMENT_NE_COMPORTE_QUE_DES_ERREURS = Messages.getString("Fich_err_valreg.SI_LA_DEMANDE_DE_PAIEMENT_NE_COMPORTE_QUE_DES_ERREURS"); //$NON-NLS-1$
	private static final String DES_QUE_LA_DEMANDE_DE_PAIEMENT_COMPORTE_UNE_ERREUR = Messages.getString("Fich_err_valreg.DES_QUE_LA_DEMANDE_DE_PAIEMENT_COMPORTE_UNE_ERREUR"); //$NON-NLS-1$
	private static final String AUCUNE_DESCRIPTION = Messages.getString("Fich_err_valreg.AUCUNE_DESCRIPTION"); //$NON-NLS-1$
	private static final long serialVersionUID = 1;
	/**
	 * Only action codes "1" and "2" are mapped; every other code resolves to AUCUNE_DESCRIPTION.
	 */
	private static Map<String,String> ht= new Hashtable<String,String>();
	public static Professionnal mdTx;
	public static String noprofActif;

 	static 
 	{
 		String ACT1= SI_LA_DEMANDE_DE_PAIEMENT_NE_COMPORTE_QUE_DES_ERREURS;
 		String ACT2= DES_QUE_LA_DEMANDE_DE_PAIEMENT_COMPORTE_UNE_ERREUR;
 		ht.put("1",ACT1);		 //$NON-NLS-1$
 		ht.put("2",ACT2);		 //$NON-NLS-1$
 	}
	public Fich_err_valreg() 
	{
		super();
	}
	/**
	 * @param pkidc
	 */
	public Fich_err_valreg(String pkidc)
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
		// Passing a null code makes Hashtable.get throw NullPointerException; an unmapped code
		// such as "3" returns AUCUNE_DESCRIPTION.
		Object  cDescr= ht.get(cAtion);
		return cDescr==null ?  AUCUNE_DESCRIPTION : (String) cDescr;
	}
    
	/**
	 * The four fields are joined with no separator and a null field appears as "null", so the
	 * order follows the joined text rather than each field in turn. It matches a field-by-field
	 * order only when the fields have fixed widths. For example, noprof "12" with nce "3" and
	 * noprof "1" with nce "23" produce the same characters in that stretch of the key.
	 */
	public final static Comparator<Fich_err_valreg> stringCmp =  new Comparator<Fich_err_valreg>()
	{
		public int compare(Fich_err_valreg o1, Fich_err_valreg o2)
		{
			Fich_err_valreg   y = o1;
			Fich_err_valreg    z = o2;
			String valO1= new StringBuffer().append(y.getType_()).append(y.getNoprof()).append(y.getNce()).append(y.getSeq_err()).toString();
			String valO2= new StringBuffer().append(z.getType_()).append(z.getNoprof()).append(z.getNce()).append(z.getSeq_err()).toString();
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
	           // A key that is a prefix of the other sorts first; identical joined keys return 0.
	           return len1 - len2;
 
		}
	};



}
