/*
 * Looks up Specialite rows by specialty code and derives a base share amount from the
 * professional's charges. Each method uses its own session, closes it in finally and logs errors.
 * Failures return 0 or null.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.valid.Specialite;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSpecialiteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class SpecialiteDAO extends BaseSpecialiteDAO {

    /**
     * Takes the first row for the professional's specialty and code_qp and returns (professional
     * charge + additional charge) * mont_base / 180. Example: charges 60 and 30 with mont_base 2
     * give 1.0. Returns 0 when no row matches.
     */
    public double getPBaseQuotePart(String code, Professionnal medecin) {
		double ret = 0d;

		Session session = getSession();

		try {
			double tarifMdBase = medecin.getProfessionnalCharge() +medecin.getAdditionnalCharge();
			
			Query query = session.createQuery("select a from Specialite as a where a.cod_spec= :specode and a.code_qp= :code");
			query.setString("specode", medecin.getSpeciality().getCode());
			query.setString("code", code);

			Iterator i = query.iterate();
			if (i.hasNext()) {
			    Specialite spec = (Specialite) i.next();
			    ret = tarifMdBase * spec.getMont_base() / 180d;
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return ret;
    }
    
	/**
	 * Returns the first Specialite with the given code, or null.
	 */
	public Specialite getMdSpecialite(String spec) {
		Specialite specialite = null;

		Session session = getSession();

		try {
			Query query = session.createQuery("select a from Specialite as a where a.cod_spec= :spec");
			query.setString("spec", spec);

			Iterator i = query.iterate();
			if (i.hasNext()) {
			    specialite = (Specialite) i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return specialite;
	}
}
