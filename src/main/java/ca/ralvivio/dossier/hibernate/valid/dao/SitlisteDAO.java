/*
 * Fetches Sitliste rows matching a criterion's element name, a domain's list number and an element
 * value, for the given date. The date must lie strictly between the row's start and end dates, so
 * a row starting or ending on that date is excluded. Query errors are logged and yield an empty
 * list.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Sitcrit;
import ca.ralvivio.dossier.hibernate.valid.Sitdom;
import ca.ralvivio.dossier.hibernate.valid.base.BaseSitlisteDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class SitlisteDAO extends BaseSitlisteDAO {

    public List getListSitliste(Sitdom aSitDom, Sitcrit aSitCrit, String lcElmToEval, String date) {
		List ret = new ArrayList();

		Session session = getSession();

		try {
			Query query = session.createQuery("SELECT s FROM Sitliste as s WHERE "
					+"s.nom_elm = :nomelm AND"
					+ " s.no_liste = :noliste  AND"
					+ " s.val_elm = :lcelmtoeval AND"
					+ " s.dd_val_elm < :date AND" 
					+ " s.df_val_elm > :date");
			query.setString("nomelm", aSitCrit.getNom_elm());
			query.setString("noliste", aSitDom.getNo_liste());
			query.setString("lcelmtoeval", lcElmToEval);
			query.setString("date", date);
			
			ret = query.list();
			
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
    }
}
