/*
 * Lists examination groups filtered by who owns them, or finds one group by name. Failures are
 * logged and yield null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.ExaminationGroup;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseExaminationGroupDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ExaminationGroupDAO extends BaseExaminationGroupDAO {

	/**
	 * typesOfProf is tested with masks 1, 10 and 100 read as binary values. For example, 111
	 * (binary 1101111) passes all three tests, while 100 passes only the active one. With all
	 * three or none set, no where clause is added and every group is returned.
	 */
	public List<ExaminationGroup> findAll(Professionnal prof, int typesOfProf) {
		List<ExaminationGroup> lst=null;
        Session session = getSession();
        boolean getWithout = (typesOfProf & 1) == 1;
        boolean getOthers = (typesOfProf & 10) == 10;
        boolean getActive = (typesOfProf & 100) == 100;
        
        try {
            String sql = "select e from ExaminationGroup as e";
            String where = "";
            // The chosen conditions are joined with OR, and where.equals(" where") tells whether
            // an OR prefix is needed. For typesOfProf 1 the clause is where e.professionnal is
            // null.
            if(!(getWithout && getOthers && getActive) && (getWithout || getOthers || getActive))
            {
        		// Do a strict where
        		where = " where";
        		if(getWithout) where += " e.professionnal is null";
        		if(getOthers) where += (where.equals(" where") ? "" : " OR") + " (e.professionnal is not null AND e.professionnal.id<>:profid)";
        		if(getActive) where += (where.equals(" where") ? "" : " OR") + " e.professionnal.id=:profid";
            }
            sql += where + " order by e.name";
            Query query = session.createQuery(sql);
            // profid is bound only when a where clause exists that names it, and prof is
            // dereferenced only then.
            if((getActive || getOthers) && where.length() > 0) query.setInteger("profid", prof.getId());
            lst = query.list();
        }
        catch (Exception e)
        {
        	LibPlugin.log("SQL Erreur", e);
        }
        finally 
        {
            closeSession(session);
        }
        
        return lst;
	}

	/**
	 * The name is upper-cased before binding. A null name throws inside the try, so the method
	 * returns null.
	 */
	public ExaminationGroup findByName(String nom) {
		ExaminationGroup item = null;
        Session session = getSession();
        try {
            Query query = session.createQuery("select e from ExaminationGroup as e where e.name=:nom");
            query.setString("nom", nom.toUpperCase());
            query.setMaxResults(1);
            Iterator<ExaminationGroup> i = query.iterate();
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
