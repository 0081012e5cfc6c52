/*
 * Looks up professional preferences with HQL on PrefProf: every row for a professional id, or the
 * single row for an id and preference type. Each lookup opens a session, runs its query and closes
 * the session in finally. A query exception is logged and the method returns null instead of
 * throwing. The IHibernateObject overrides return false or null, and deactivate and replace do
 * nothing.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.PrefProf;
import ca.ralvivio.dossier.hibernate.PrefProfType;
import ca.ralvivio.dossier.hibernate.base.BasePrefProfDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PrefProfDAO extends BasePrefProfDAO {
	public List<PrefProf> findByProfId(Integer idProf) {
        // A null id returns null, not an empty list.
        if (idProf == null) {
            return null;
        }
        List<PrefProf> item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select p from PrefProf as p where p.idProf=:idProf");
            query.setInteger("idProf", idProf);
            // If the query throws, item stays null, so null covers both a missing id and a failed
            // query; no matching rows gives an empty list.
            item = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            // Runs after success or failure, closing the session opened above.
            closeSession(session);
        }
        return item;
    }
	
	public PrefProf findByProfIdTypeId(PrefProfType prefType, Integer idProf) {
        if (idProf == null || prefType == null) {
            return null;
        }
        PrefProf item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select p from PrefProf as p where p.idProf=:idProf and p.typePref=:typePref");
            query.setInteger("idProf", idProf);
            // The type is bound by its int value field, which is what p.typePref is compared with.
            query.setInteger("typePref", prefType.value);
            List<PrefProf> items = query.list();
            // Exactly one match is required; zero rows or two rows for the same professional and
            // type both return null, the same as not found.
            if (items.size() == 1) {
            	item = items.get(0);
	        }
         } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
         } finally {
            closeSession(session);
         }
         return item;
    }

	/**
	 * Generic overrides with no behaviour: saves and deletes report false, validations return
	 * null.
	 */
	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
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

	public void deactivate() {}

	public void replace(IHibernateObject by) throws Exception {}
}
