/*
 * Reads CciCode records through Hibernate in three ways: a keyword search over the code and its
 * French and English descriptions, a lookup by exact code, and a full list ordered by code. Each
 * query method opens a session from the base class, runs one HQL query, logs any exception and
 * closes the session in finally. The save, delete and validation overrides do no work.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.CciCode;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.base.BaseCciCodeDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class CciCodeDAO extends BaseCciCodeDAO {

	public CciCodeDAO () {
		super();
	}
	
	@SuppressWarnings ("unchecked")
	public List<CciCode> findFromViewInfo (String codeDiagnostic, boolean inLastUsed) {
		Session session = this.getSession();
		List<CciCode> result = new ArrayList<CciCode> ();
		try {
			// Splits on single spaces, so "knee repair" gives two words whose clauses are joined
			// by AND; a double space yields an empty word, which becomes "%%" below.
			String[] mots = codeDiagnostic.toLowerCase().split(" ");
			StringBuilder paramsQuery = new StringBuilder("select d from CciCode as d");
			if(inLastUsed) {
				// Joins LastUsed rows of the current user on the record id; the trailing " and "
				// lets the word clauses follow in either branch.
				paramsQuery.append(", LastUsed as lu where d.id=lu.idReference and lu.typeReference=26 and lu.idUser=").append(DossierHibernatePlugin.getCurrentUser().getId().intValue()).append(" and ");
			} else {
				paramsQuery.append(" where ");
			}
			for (int i=0; i<mots.length; i++){
				if(i != 0) {
					paramsQuery.append(" AND");
				}
				// Word i is bound once as parameter diagnostic<i> and tested against all five
				// lowercased fields, so a word matches if it appears in any of them.
				paramsQuery.append(" (lower(d.code) like :diagnostic").append(i)
				.append(" OR lower(d.descShortFr) like :diagnostic").append(i)
				.append(" OR lower(d.descLongFr) like :diagnostic").append(i)
				.append(" OR lower(d.descShortEn) like :diagnostic").append(i)
				.append(" OR lower(d.descLongEn) like :diagnostic").append(i)
				.append(")");
			}
 			Query query = session.createQuery(paramsQuery.toString());
			// Wraps each word in % for a substring match, using the same index as the clause built
			// above.
			for (int i=0; i<mots.length; i++){
				query.setString("diagnostic"+i, "%"+mots[i].toLowerCase()+"%");
			}
			// Caps rows at twice the preferred list length, e.g. a preference of 25 returns at
			// most 50.
			query.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength().intValue()*2);
			result = (List<CciCode>) query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		// On an exception this is still the empty list created above.
		return result;
	}

	public CciCode findByCode (String code) {
		Session session = this.getSession();
		CciCode result =  null;
		try {
			Query query = session.createQuery("select d from CciCode as d where d.code = :code");
			query.setString("code", code);
			query.setMaxResults(1);
			// With one row at most, the result stays null when no code matches.
			Iterator i = query.iterate();
			if (i.hasNext())
				result =(CciCode) i.next();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return result;
	}
	
	@Override
	public List<CciCode> findAll () {
		Session session = this.getSession();
		List<CciCode> result =  null;
		try {
			Query query = session.createQuery("select d from CciCode as d order by d.code");
			result =query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		// Null rather than an empty list when the query fails.
		return result;
	}

	@Override
	public boolean saveObj (IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		// Reports false without writing anything.
		return false;
	}

	@Override
	public boolean deleteObj (IHibernateObject hibObj) throws Exception {
		return false;
	}

	@Override
	public IStatus valid (IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestion (IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validDelete (IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestionDelete (IHibernateObject hibObj) {
		return null;
	}

	public void deactivate () {
	}

	public void replace (IHibernateObject by) throws Exception {
	}

}
