/*
 * Looks up the Sitprinc rows for a professional's type and specialty whose application period
 * covers a given date, ordered by no_pos. The one query method opens a session, runs a cacheable
 * HQL query and closes the session afterwards.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.valid.Sitprinc;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitprincDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SitprincDAO extends BaseSitprincDAO {
    
    public List<Sitprinc> getListSitprinc(Professionnal medecin, String date)	{
        List<Sitprinc> ret = new ArrayList<Sitprinc>();
        Session session = getSession();
        try {
            Query query;
            StringBuffer selet = new StringBuffer();
            // The same dateacte value bounds both ends, keeping rows with dd_appli <= date <=
            // df_appli.
            selet.append("select s from Sitprinc as s where s.no_entente=  :type").append(
                            " and s.cod_spec= :cod_spec").append(" AND s.df_appli >= :dateacte")
                            .append(" and s.dd_appli <= :dateacte order by s.no_pos");

            query = session.createQuery(selet.toString());
            query.setString("type", medecin.getType().toString().trim());
            // A type that trims to "1" uses specialty "00" instead of the professional's own code.
            query.setString("cod_spec", "1".equals(medecin.getType().toString().trim()) ? "00" : medecin.getSpeciality().getCode().trim());
            query.setString("dateacte", date);
            query.setCacheable(true);
            ret = query.list();
        } catch (Exception e) {
        	// Any failure is only logged, so the caller gets the empty list created above.
        	LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        return ret;
    }	
}
