/*
 * Searches and loads DiagnosticCIM10 records through Hibernate sessions from the base DAO: a
 * multi-word search over the code and four descriptions (optionally limited to the current user's
 * LastUsed rows), a lookup by exact code, and a full list ordered by code. Each query method opens
 * a session, logs any exception through LibPlugin.log and closes the session in finally, so on
 * failure it returns its default instead of throwing. The save, delete, validation, deactivate and
 * replace overrides touch nothing.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.DiagnosticCIM10;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseDiagnosticCIM10DAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/*
 * This class is responsible for the domain object logic of DiagnosticCIM10.
 */
public class DiagnosticCIM10DAO extends BaseDiagnosticCIM10DAO {
  /*
   * Recherche les diagnostics cim10 dont le code ou une description contient chacun des mots
   */
  public List<DiagnosticCIM10> findFromViewInfo(String codeDiagnostic, boolean inLastUsed){
    Session session = getSession();
    List<DiagnosticCIM10> result = new ArrayList<DiagnosticCIM10>();
    try {
      // Splitting on a single space turns repeated or leading spaces into empty words, for example
      // "tb  pulm" gives ["tb", "", "pulm"], and an empty word becomes "%%", which matches any
      // non-null column; a null argument throws here and yields the empty list.
      String[] mots = codeDiagnostic.toLowerCase().split(" ");
  
      StringBuilder paramsQuery = new StringBuilder("select d from DiagnosticCIM10 as d");
      if (inLastUsed) {
        // The join keeps only diagnostics with a LastUsed row of type 25 for the current user; the
        // trailing " and " lets the word clauses follow directly.
        paramsQuery.append(", LastUsed as lu where d.id=lu.idReference and lu.typeReference=" + 25 + " and lu.idUser=");
        paramsQuery.append(DossierHibernatePlugin.getCurrentUser().getId().intValue()).append(" and ");
      } else {
        paramsQuery.append(" where ");
      }
      // Each word gets one parenthesized OR group with its own diagnosticN parameter, and the
      // groups are ANDed, so every word must occur in at least one of the five columns.
      for (int i=0; i<mots.length; i++) {
        if (i != 0)
          paramsQuery.append(" AND");
        paramsQuery.append(" (lower(d.code) like :diagnostic").append(i)
          .append(" OR lower(d.descShortFr) like :diagnostic").append(i)
          .append(" OR lower(d.descLongFr) like :diagnostic").append(i)
          .append(" OR lower(d.descShortEn) like :diagnostic").append(i)
          .append(" OR lower(d.descLongEn) like :diagnostic").append(i)
        .append(")");
      }
  
      Query query = session.createQuery(paramsQuery.toString());
      
      for (int i=0; i<mots.length; i++)
        query.setString("diagnostic" + i, "%" + mots[i].toLowerCase() + "%");
      // Caps rows at twice the preferred list length, e.g. 20 gives 40.
      query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue() *2);
      result = query.list();
    } catch (Exception e) {
      LibPlugin.log("SQL Erreur", e);
    } finally {
      closeSession(session);
    }
    return result;
  }

  /*
   * retourne le diagnostic cim10 par son code
   */
  public DiagnosticCIM10 findByCode(String code) {
    Session session = getSession();
    DiagnosticCIM10 result = null;
    try {
      Query query = session.createQuery("select d from DiagnosticCIM10 as d where d.code = :code");
      query.setString("code",code);
      query.setMaxResults(1);
      // Only the first match is taken; result stays null when nothing matches or the query fails.
      Iterator i = query.iterate();
      if (i.hasNext()){
        result = (DiagnosticCIM10) i.next();
      }
    } catch (Exception e) {
      LibPlugin.log("SQL Erreur", e);
    } finally {
      closeSession(session);
    }
    return result;
  }

  @Override
  public List<DiagnosticCIM10> findAll() {
    Session session = getSession();
    List<DiagnosticCIM10> result = null;
    try {
      Query query = session.createQuery("select d from DiagnosticCIM10 as d order by d.code");
      // Unlike findFromViewInfo, a failure here returns null rather than an empty list.
      result = query.list();
    } catch (Exception e) {
      LibPlugin.log("SQL Erreur", e);
    } finally {
      closeSession(session);
    }
    return result;
  }

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory)
			throws Exception {
		// Always reports false without persisting hibObj; the methods below likewise return false
		// or null, or do nothing.
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}

	@Override
	public IStatus valid(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}

	public void deactivate() {
	}

	public void replace(IHibernateObject by) throws Exception {
	}

}
