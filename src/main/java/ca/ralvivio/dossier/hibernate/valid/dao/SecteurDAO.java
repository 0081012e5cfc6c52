/*
 * Returns the Secteur rows whose cod_sect equals a given code through a cacheable query. Errors
 * are logged and yield an empty list.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Secteur;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSecteurDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Un DAO de classe Secteur
 */
public class SecteurDAO extends BaseSecteurDAO {


	/**
	 * Retourne la liste des secteurs
	 * 
	 * @return liste des secteurs
	 */
	public List<Secteur> getListFromSecteur(String secteur) {
		List<Secteur> ret = new ArrayList<Secteur>();
		Session session = getSession();
		try {
            // Construction de la requete
			Query query = session.createQuery("select a from Secteur as a where a.cod_sect= :secteur");
			query.setString("secteur",secteur);
			// Being cacheable lets repeated lookups of one code reuse Hibernate's query cache when
			// that cache is enabled.
			query.setCacheable(true);
			ret = query.list();
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur",e);
        } finally {
            // The session is closed whether or not the query succeeded.
            closeSession(session);
        }
        return ret;
	}
	
}
