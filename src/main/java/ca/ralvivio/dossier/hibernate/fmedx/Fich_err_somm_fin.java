/*
 * Orders summary/end records by a key made of type followed by noprof, once through compareTo and
 * once through the stringCmp comparator. compareTo compares the other object's key against this
 * one's, which flips the sign compared with stringCmp.compare(this, o).
 */
package ca.ralvivio.dossier.hibernate.fmedx;

import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Professionnal;

import java.util.Comparator;

public class Fich_err_somm_fin extends ca.ralvivio.dossier.hibernate.fmedx.base.BaseFich_err_somm_fin
{

	private static final String O_PAS_OBJET_FICH_ERR_SOMM_FIN = Messages.getString("Fich_err_somm_fin.O_PAS_OBJET_FICH_ERR_SOMM_FIN"); //$NON-NLS-1$
	private static final long serialVersionUID = 1L;
	public static Professionnal mdTx;
	public static String noprofActif;

	public Fich_err_somm_fin() 
	{
		super();
	}
	/**
	 * @param pkidc
	 */
	public Fich_err_somm_fin(String pkidc)
	{
		super(pkidc);
	}
	/**
	 * Throws ClassCastException for null or for any object that is not a Fich_err_somm_fin.
	 */
	public int compareTo(Object o)
	{
		if (!(o instanceof Fich_err_somm_fin))
			throw new ClassCastException(O_PAS_OBJET_FICH_ERR_SOMM_FIN);

		Fich_err_somm_fin   y = (Fich_err_somm_fin) o;
		String valO= new StringBuffer().append(y.getType_()).append(y.getNoprof()).toString();
		String valThis= new StringBuffer().append(getType_()).append(getNoprof()).toString();
		return valO.compareTo(valThis);
	}
 
	/**
	 * Compares the joined keys character by character and returns the first difference in char
	 * values, or the difference in length when one key is a prefix of the other. For example,
	 * "26123" against "2612" gives 1.
	 */
	public final static Comparator<Fich_err_somm_fin> stringCmp =  new Comparator<Fich_err_somm_fin>()
	{
		public int compare(Fich_err_somm_fin o1, Fich_err_somm_fin o2)
		{
			Fich_err_somm_fin   y = o1;
			Fich_err_somm_fin    z = o2;
			String valO1= new StringBuffer().append(y.getType_()).append(y.getNoprof()).toString();
			String valO2= new StringBuffer().append(z.getType_()).append(z.getNoprof()).toString();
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
	           return len1 - len2;
 
		}
	};

}
