/*
 * Finds Examination rows by exact code or by free-text words, optionally limited to the current
 * user's LastUsed entries. Sessions close in finally, and failures are logged and return null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.MaskedText;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationDAO;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ExaminationDAO extends BaseExaminationDAO {

	/**
	 * Returns the first examination whose code equals the argument exactly, or null if none
	 * matches or the query fails.
	 */
	public Examination findByCode(String code) {
        Examination item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select e from Examination as e where e.code=:code");
            query.setString("code", code);
            query.setMaxResults(1);
            Iterator<Examination> i = query.iterate();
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

	/**
	 * examen is dereferenced before the try, so a null argument throws to the caller rather than
	 * being logged.
	 */
	public List<Examination> findFromViewInfo(User user, String examen, boolean isLastUsed) {
		List<Examination> result = null;
        Session session = getSession();
        String examenSansAcc = MaskedText.removeAccent(examen.toUpperCase()).toLowerCase();
        examen = examen.toLowerCase();
        Query query = null;
        try {
            StringBuffer queryString = null;
           
            if (isLastUsed)
			{
            	// The user parameter is not read here. The LastUsed filter takes the id from
            	// DossierHibernatePlugin.getCurrentUser(), uses reference type 20, and appends the
            	// id straight into the query text.
            	queryString = new StringBuffer("select e from Examination as e, LastUsed as lu where e.id = lu.idReference and lu.typeReference = 20 and lu.idUser=");
				queryString.append(DossierHibernatePlugin.getCurrentUser().getId().intValue());
			}
			else
				queryString = new StringBuffer("select e from Examination as e where 1=1 ");
            
            String[] examenSplit = null;
            String[] examenSplitSans = null;
           
            if (examen.length() > 0)
        	{
            	examenSplit = examen.split(" ");
            	examenSplitSans = examenSansAcc.split(" ");
                // Each space-separated word adds one ANDed clause, so every word must match some
                // column, and code is compared only with the plain word. For 'abc de' the clauses
                // bind exam0, examsans0, exam1 and examsans1. Both splits share index i, so they
                // need equal word counts. The base text ends in where 1=1 or in the user id, so
                // each clause can start with and.
                for (int i=0; i<examenSplit.length; i++)
            		queryString.append(" and (lower(e.code) like :exam" + i + " or lower(e.name) like :exam" + i + " or lower(e.name) like :examsans" + i + " or lower(e.examinationType.name) like :exam" + i
            				+ " or lower(e.examinationType.name) like :examsans" + i + " or lower(e.examinationSubType.name) like :exam" + i + " or lower(e.examinationSubType.name) like :examsans" + i + ")");
        	}
            query = session.createQuery(queryString.toString() + " order by e.code");
            
            if (examen.length() > 0)
			{
				for (int i=0; i<examenSplit.length; i++) {
					// Words are wrapped as %word% for substring matching; a doubled space yields
					// an empty word and the pattern %%.
					query.setString("exam" + i, "%" + examenSplit[i] + "%");
					query.setString("examsans" + i, "%" + examenSplitSans[i] + "%");
                }
			}
            
            result = (List<Examination>) query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return result;
	}

}
