/*
 * Looks up DiagnosticListValid rows with Hibernate. Each method takes a session from the base DAO,
 * runs one HQL query and closes the session in a finally block. The text searches split the
 * description on single spaces and require every word to appear, ignoring case, in descFr, with
 * results sorted by code. Query errors are logged and swallowed, so callers get an empty list or
 * null instead of an exception.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.DiagnosticListValid;
import ca.ralvivio.dossier.hibernate.valid.base.BaseDiagnosticListValidDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class DiagnosticListValidDAO extends BaseDiagnosticListValidDAO {
    /**
     * The split runs before the try block, so a null desc throws to the caller rather than being
     * logged.
     */
    public List<DiagnosticListValid> findDiagnosticByName(String desc) throws Exception {
		List<DiagnosticListValid> lstField = new ArrayList<>();
		Session session = getSession();
		// Two spaces in a row give an empty word, whose pattern "%%" matches any non-null
		// description. For example "fracture  bras" gives ["fracture","","bras"].
		String[] szDescSplit = desc.split(" ");
		
		try {
			// The trailing +0 appends a digit to form the parameter name desc0. Each further word
			// i adds an AND clause named desci, so "otite moyenne" uses desc0 and desc1.
			String queryString = "select d from DiagnosticListValid as d where lower(d.descFr) like :desc"+0;
			for (int i=1; i<szDescSplit.length; i++) {
				queryString += " and lower(d.descFr) like :desc"+i;
			}
			Query query = session.createQuery(queryString + " order by d.code");
			
			// Each word is lower-cased to match lower(d.descFr) and wrapped in % so it can match
			// anywhere in the text. A % or _ typed by the user still acts as a LIKE wildcard.
			query.setString("desc"+0, "%"+szDescSplit[0].toLowerCase()+"%");
			for (int i=1; i<szDescSplit.length; i++) {
				query.setString("desc"+i, "%"+szDescSplit[i].toLowerCase()+"%");
			}
			
			lstField = query.list();

		} catch (Exception e) {
			// The list keeps its empty initial value when the query fails.
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}	
			
		return lstField;
	}
    
    /**
     * Runs the same word search as findDiagnosticByName, plus an optional equality filter on
     * codeSpec that is left out when codeSpec is null or empty.
     */
    public List<DiagnosticListValid> findDiagnosticByNameForSearch(String desc, String codeSpec) {
		List<DiagnosticListValid> lstField = new ArrayList<>();
		Session session = getSession();
		String[] szDescSplit = desc.split(" ");
		
		try {
			String queryString = "";
			queryString = "select d from DiagnosticListValid as d where ";
			queryString += "lower(d.descFr) like :desc"+0;
			for (int i=1; i<szDescSplit.length; i++) {
				queryString += " and lower(d.descFr) like :desc"+i;
			}
			if(StringUtils.isNotEmpty(codeSpec)) {
				queryString +=" and d.codeSpec = :codeSpec";
			}
			Query query = session.createQuery(queryString + " order by d.code");
			
			query.setString("desc"+0, "%"+szDescSplit[0].toLowerCase()+"%");
			for (int i=1; i<szDescSplit.length; i++) {
				query.setString("desc"+i, "%"+szDescSplit[i].toLowerCase()+"%");
			}
			// This check must match the one that added the clause. Binding a parameter that is
			// absent from the query, or leaving one unbound, makes the query fail.
			if(StringUtils.isNotEmpty(codeSpec)) {
				query.setString("codeSpec", codeSpec);
			}
			
			lstField = query.list();

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}	
			
		return lstField;
	}
    
    public List<DiagnosticListValid> findDiagnosticInOrder() throws Exception {
		List<DiagnosticListValid> lstField = new ArrayList<>();
		Session session = getSession();
		try {
				Query query = session.createQuery("select d from DiagnosticListValid as d " +
						"order by d.code");
				lstField = query.list();
				
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}					
				
		return lstField;
	}    
    
    /**
     * Returns the first row whose code matches through LIKE, so wildcards in code are honoured.
     * Returns null when nothing matches or the query fails.
     */
    public DiagnosticListValid findDiagnosticListByCode(String code) {
		Session session = getSession();
		DiagnosticListValid item = null;
		try {
			
			String sql = "select d from DiagnosticListValid as d where d.code like :code";
			
			Query query = session.createQuery(sql);
			
			query.setString("code", code);
			
			query.setMaxResults(1);
			
			Iterator<DiagnosticListValid> i = query.iterate();
			
			if (i.hasNext()) {
				item = i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
    }
}
