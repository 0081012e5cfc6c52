/*
 * Serves generic reads and writes on the validation entities and builds two-column string arrays
 * for lists. Reads go through getAllRecordsValid, which runs HQL in a session and returns null on
 * error. The getArr methods turn its rows into {label, key} pairs, and getFirstRecordValid takes
 * the first row. getRecordValid loads a single record by key into a caller-provided object, and
 * setConfigValidValue uses it to choose between updating and inserting a configuration entry.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.fmedx.IConfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.valid.Actari;
import ca.ralvivio.dossier.hibernate.valid.Cod_activite;
import ca.ralvivio.dossier.hibernate.valid.Config_data_valid;
import ca.ralvivio.dossier.hibernate.valid.Consid_spec;
import ca.ralvivio.dossier.hibernate.valid.Forf_oblig;
import ca.ralvivio.dossier.hibernate.valid.Modif;
import ca.ralvivio.dossier.hibernate.valid.Modif_multipl;
import ca.ralvivio.dossier.hibernate.valid.Msg_err_manuel;
import ca.ralvivio.dossier.hibernate.valid.Msg_err_telecom;
import ca.ralvivio.dossier.hibernate.valid.Specialite;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Hibernate;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class ValidBaseDAO extends _RootDAO {
    
    /**
     * Set by getInstance on its first call. getArrSpecialite, getArrModifOto, getArrCodOto and
     * getArrConsidSpec call through this field, so getInstance must have run before them.
     */
    public static ValidBaseDAO instance;
	
	public static ValidBaseDAO getInstance() {
	    if (instance == null)
	        instance = new ValidBaseDAO();
		return instance;
	}
	
	/**
	 * The three write helpers delegate to _RootDAO and always return true, so the return value
	 * reports nothing about the outcome.
	 */
	public boolean addRecordValid(Object record) {
	 	 save(record);
		 return true;
	}
	
	public boolean updateRecordValid(Object record) {
	 	 update(record);
	 	 return true;
	}
	
	public boolean deleteRecordValid(Object record){
	 	delete(record);
	 	return true;
	}
		
	/**
	 * Returns the first Config_data_valid whose var_nom equals the given name, or null when none
	 * matches or the query fails; the placeholder object created below is never returned.
	 */
	public IConfig_data getConfigValue(String config_nom)
	{
		boolean ok = false;
		Object configData = new Config_data_valid();
		Session session = getSession();
	  
	   try {
	    	
	      Query query = session.createQuery("select c from Config_data_valid c where c.var_nom= :confignom ");
	      query.setString("confignom", config_nom);

	      Iterator i = query.iterate();
	      if (i.hasNext())
	      {
	    	  ok = true;
	    	  configData = i.next();
	      }
	      else 
	      {
	    	  ok = false;
	      }
	    } catch (Exception e) {
	    	ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
	    } finally {
	    closeSession(session);
	    }
	    if (ok)
	    	return (IConfig_data) configData;
	    else
	    	return null;  
	}
	
	/**
	 * Looks the entry up by the name right-padded with spaces to 20 characters, so "ABC" becomes
	 * "ABC" followed by 17 spaces. A found entry gets a new value, type and length but keeps its
	 * description. Otherwise a new entry is saved with the unpadded name and the given
	 * description. var_len is the trimmed value length, so " 42 " stores 2.
	 */
	public void setConfigValidValue(String var, String value, String type, String descr)
	{
		Config_data_valid configDataValid = new Config_data_valid();
		boolean foundIt = getRecordValid(configDataValid, StringUtils.rightPad(var, 20, ' '));
		if (foundIt)
		{
			configDataValid.setVar_value(value);
			configDataValid.setVar_type(type);
			configDataValid.setVar_len(new Integer(value.trim().length()));
			configDataValid.update();
		}
		else
		{
			configDataValid.setVar_nom(var);
			configDataValid.setVar_desc(descr);
			configDataValid.setVar_value(value);
			configDataValid.setVar_type(type);
			configDataValid.setVar_len(new Integer(value.trim().length()));
			configDataValid.save();
		}
	}
	
	/**
	 * Fills the given object in place with the row for pk via Session.load. It returns false when
	 * no such row exists, and also when any other error occurs, which is logged.
	 */
	public boolean getRecordValid(Object record, Long pk)
	{
		boolean ok = false;
		 Session session = getSession();
	  try {
		  try{    
			  session.load(record, pk);
			  ok = true;
		  }catch (ObjectNotFoundException e) {
		      ok = false;  
		  
		  }catch (Exception e) {
			  ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
		  } 
	    } finally {
	    	closeSession(session);
	    }

	    return ok;	
	}	
	public boolean getRecordValid(Object record, String pk) {
		boolean ok = false;
		 Session session = getSession();
	  try {
		  try{
			  
			  // The key is trimmed only under the H2 dialect, so a space-padded key such as the
			  // one from setConfigValidValue is looked up without its padding there and exactly as
			  // given elsewhere.
			  if (ConnectionFactory.isValiddataDialectH2())
			     pk = pk.trim();
			  session.load(record, pk);
		      ok = true;
		  }catch (ObjectNotFoundException e) {
		      ok = false;  
		  
		  }catch (Exception e) {
			  ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
		  } 
	    } finally {
	    	closeSession(session);
	    }
	    return ok;	
	}
	
	/**
	 * Runs an HQL query and returns its full result list: an empty list when nothing matches, and
	 * null when the query fails.
	 */
	public Object getAllRecordsValid(String sql) {
	 	 Session session = getSession();
		 List ret = null;
		 try {
		 	ret = session.createQuery(sql).list();
		 } catch (Exception e) {
		 	ca.ralvivio.dossier.lib.LibPlugin.log("Erreur", e);
		 } finally {
		 	closeSession(session);
		 }
		 return ret;
	}
	
	/**
	 * Runs native SQL and keeps only the cod_acte column as strings, so the query must return a
	 * column of that name; it returns null on failure.
	 */
	public Object getCodActeSqlRecordsValid(String sql) {
	 	 Session session = getSession();
		 List ret = null;
		 try {
			 SQLQuery qry = session.createSQLQuery(sql)
			              .addScalar("cod_acte", Hibernate.STRING);
		 	ret = qry.list();
		 } catch (Exception e) {
		 	ca.ralvivio.dossier.lib.LibPlugin.log("Erreur", e);
		 } finally {
		 	closeSession(session);
		 }
		 return ret;
	}

	/**
	 * Returns the first row of the HQL result, or null when the list is empty or the query failed.
	 */
	public Object getFirstRecordValid(String sql) {
		List tempList = new ArrayList();
		Object o = null;
		
		tempList = (List)getAllRecordsValid(sql);
		if (tempList == null)
			return null;
		else {
			Iterator i = tempList.iterator();
			if (i.hasNext())
				o = i.next();
			return o;
		}
	}
	
	/**
	 * Builds {toString, cod_spec} pairs ordered by description, so three specialties give a 3 by 2
	 * array. The array is null, not empty, when no rows come back.
	 */
	public String[][] getArrSpecialite() {
		String arr[][] = null;
		List oList = new ArrayList();
		Iterator i;
		Specialite oAct;
		
		oList = (List)instance.getAllRecordsValid(
				"SELECT s FROM Specialite s order by s.descrip"); 
				
		if (oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			for (i = oList.iterator(); i.hasNext();) {
				oAct = (Specialite)i.next();
				arr[j][0] = oAct.toString();
				arr[j][1] = oAct.getCod_spec();
				j++;
			}
		}
		return arr;
	}

	/**
	 * Selecting two properties makes each HQL row an Object[], and both entries are cast to String
	 * to form {descrip, pkidc}.
	 */
	public String[][] getArrModifOto() {
		String arr[][] = null;
		List oList = new ArrayList();
		Iterator i;
		Object []oAct;
		
		oList = (List)instance.getAllRecordsValid(
				"SELECT modif_oto_p.descrip, modif_oto_p.pkidc FROM Modif_oto_p modif_oto_p"); 
				
		if (oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			for (i = oList.iterator(); i.hasNext();) {
				oAct = (Object [])i.next();
				arr[j][0] = (String)oAct[0];
				arr[j][1] = (String)oAct[1];
				j++;
			}
		}
		return arr;
	}
	

	public String[][] getArrCodOto() {
		String arr[][] = null;
		List oList = new ArrayList();
		Iterator i;
		Object []oAct;
		
		oList = (List)instance.getAllRecordsValid(
				"SELECT cod_oto_p.descrip, cod_oto_p.pkidc FROM Cod_oto_p cod_oto_p order by cod_oto_p.descrip ASC"); 
				
		if (oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			for (i = oList.iterator(); i.hasNext();) {
				oAct = (Object [])i.next();
				arr[j][0] = (String)oAct[0];
				arr[j][1] = (String)oAct[1];
				j++;
			}
		}
		return arr;
	}
	
	
	
	/**
	 * Builds {toString, cons_spec} pairs in query order, or returns null when there are no rows.
	 */
	public String[][] getArrConsidSpec() {
		String arr[][] = null;
		List oList = new ArrayList();
		Iterator i;
		Consid_spec oAct;
		
		oList = (List)instance.getAllRecordsValid(
		"SELECT d FROM Consid_spec d"); 
				
		if (oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			for (i = oList.iterator(); i.hasNext();) {
				oAct = (Consid_spec)i.next();
				arr[j][0] = oAct.toString();
				arr[j][1] = oAct.getCons_spec();
				j++;
			}
		}
		return arr;
	}
		

	/**
	 * Builds "no: nom", with no passed through Vfp.padR to len1 and nom to len2; null inputs are
	 * treated as empty strings.
	 */
	public String getDataToStringForList(String no, String nom, int len1, int len2)
	{
	 StringBuffer s = new StringBuffer(len1+len2+3);
	 return s.append(Vfp.padR(StringUtils.defaultString(no), len1))
	  	 .append(": ")
	  	 .append(Vfp.padR(StringUtils.defaultString(nom), len2))
	  	 .toString();
	}
	
	/**
	 * A null list from a failed query and an empty list both yield a null array; the key column
	 * holds the pkid as text.
	 */
	public String[][] getArrActari() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Actari a"); 
			
	   if (oList != null && oList.size() > 0){
		  arr = new String[oList.size()][2];
		  int j = 0;
		  Iterator i;
		  Actari oAct;
		  for (i = oList.iterator(); i.hasNext();) {
		    oAct = (Actari)i.next();
		    arr[j][0] = oAct.toString();
		    arr[j][1] = String.valueOf(oAct.getPkid());
		    j++;
		  }
		  return arr;
	   }
	   return arr;
	}
	
	
	/**
	 * Same shape as getArrActari, with the key taken from codeact.
	 */
	public String[][] getArrCodActivite() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Cod_activite a"); 
		
		if (oList != null && oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i;
			Cod_activite oAct;
				for (i = oList.iterator(); i.hasNext();) {
					oAct = (Cod_activite)i.next();
						arr[j][0] = oAct.toString();
						arr[j][1] = String.valueOf(oAct.getCodeact());
						j++;
				}
				return arr;
		}
		return arr;
	}

	
	public String[][] getArrForf_oblig() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Forf_oblig a"); 
		
		if (oList != null && oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i;
			Forf_oblig oAct;
				for (i = oList.iterator(); i.hasNext();) {
					oAct = (Forf_oblig)i.next();
						arr[j][0] = oAct.toString();
						arr[j][1] = String.valueOf(oAct.getPkid());
						j++;
				}
				return arr;
		}
		return arr;
	}
	
	/**
	 * Rows arrive sorted by error code and then no_enten, and the array keeps that order.
	 */
	public String[][] getArrMsgErrManuel() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Msg_err_manuel a order by a.cod_err, a.no_enten"); 
		
		if (oList != null && oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i;
			Msg_err_manuel oAct;
				for (i = oList.iterator(); i.hasNext();) {
					oAct = (Msg_err_manuel)i.next();
						arr[j][0] = oAct.toString();
						arr[j][1] = String.valueOf(oAct.getPkid());
						j++;
				}
				return arr;
		}
		return arr;
	}
	
	/**
	 * The key is msgt_no, used as returned without conversion.
	 */
	public String[][] getArrMsgErrTelecom() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Msg_err_telecom a"); 
		
		if (oList != null && oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i;
			Msg_err_telecom oAct;
				for (i = oList.iterator(); i.hasNext();) {
					oAct = (Msg_err_telecom)i.next();
						arr[j][0] = oAct.toString();
						arr[j][1] = oAct.getMsgt_no();
						j++;
				}
				return arr;
		}
		return arr;
	}
	
	/**
	 * The key is modmult, used as returned without conversion.
	 */
	public String[][] getArrModifMultipl() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Modif_multipl a"); 
		
		if (oList != null && oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i;
			Modif_multipl oAct;
				for (i = oList.iterator(); i.hasNext();) {
					oAct = (Modif_multipl)i.next();
						arr[j][0] = oAct.toString();
						arr[j][1] = oAct.getModmult();
						j++;
				}
				return arr;
		}
		return arr;
	}

	
	public String[][] getArrModif() {
		String arr[][] = null;
		List oList = (List)getAllRecordsValid(
				"SELECT a FROM Modif a"); 
		
		if (oList != null && oList.size() > 0){
			arr = new String[oList.size()][2];
			int j = 0;
			Iterator i;
			Modif oAct;
				for (i = oList.iterator(); i.hasNext();) {
					oAct = (Modif)i.next();
						arr[j][0] = oAct.toString();
						arr[j][1] = String.valueOf(oAct.getPkid());
						j++;
				}
				return arr;
		}
		return arr;
	}
	

	protected Class getReferenceClass() {
		return null; 
	}
	
}
