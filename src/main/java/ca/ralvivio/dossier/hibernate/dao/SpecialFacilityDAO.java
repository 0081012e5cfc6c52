/*
 * Reads SpecialFacility rows linked to a professional. One method returns all of them by the
 * professional's id; the other returns those valid on a given day for a professional code and a
 * department code. Errors are logged; the first method then returns null and the second an empty
 * list.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.SpecialFacility;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialFacilityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SpecialFacilityDAO extends BaseSpecialFacilityDAO {

	public SpecialFacilityDAO() {
		super();
	}

	public List<SpecialFacility> findByProfessionnal(Professionnal professionnal) {
		List<SpecialFacility> item = null;
		Session session = getSession();
		try {

			// Filters on the id of the associated professional, so only the id of the passed
			// object is used.
			Query query = session.createQuery("select s from SpecialFacility as s where s.professionnal" + ".id=:profId");
			query.setInteger("profId", professionnal.getId());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	public List<SpecialFacility> findForMedecin(String md, String etabl, Calendar date) {
		List<SpecialFacility> ret = new ArrayList<SpecialFacility>();
		Session session = getSession();
		try {

			Query query = session.createQuery("select s from SpecialFacility as s where s.professionnal.code= :md" + " and "
					+ "s.department.code =:etabl" + " and :date between debut and fin");
			query.setDate("date", date.getTime());
			query.setString("md", md);
			query.setString("etabl", etabl);
			ret = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
	}

}
