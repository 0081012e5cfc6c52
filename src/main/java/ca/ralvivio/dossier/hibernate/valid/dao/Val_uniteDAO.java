/*
 * Looks up a unit value in Val_unite for a professional's agreement type, a value type and a date.
 * It returns the first matching valeur, or 0 when nothing matches or the query fails, in which
 * case the error is logged.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.valid.base.BaseVal_uniteDAO;

import java.util.Calendar;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class Val_uniteDAO
	extends BaseVal_uniteDAO
{
	public double getValUnite(String typeValeur, Professionnal prof, Calendar theDate) {
	    
	    Double ret =  new Double(0);
	    Session session = getSession();
	   
	    try {
	      
	      Query query = session.createQuery("select i.valeur from Val_unite as i where i.entente=:entente AND i.type_valeur=:typeValeur AND i.dat_deb <= :date and i.dat_fin >= :date");
	      query.setInteger("entente", prof.getType());
	      query.setString("typeValeur", typeValeur);
	      // The date is bound as the string from Vfp.dtos and must fall between dat_deb and
	      // dat_fin, both ends included; setMaxResults(1) keeps only one row when several periods
	      // match.
	      query.setString("date", Vfp.dtos(theDate));
	      query.setMaxResults(1);
	      
	      Iterator i = query.iterate();
	      if (i.hasNext())
	          ret = (Double)i.next();
	    } catch (Exception e) {
	    	ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
	
	    } finally {
	    closeSession(session);
	    }
	    return ret;  
	  
	  }
}
