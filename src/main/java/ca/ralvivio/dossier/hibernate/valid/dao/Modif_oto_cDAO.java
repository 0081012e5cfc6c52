/*
 * Lists the Modif_oto_c rows whose fkidc equals the pkidc of a given Modif_oto_p. Any error is
 * logged and the session is closed in finally.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.Modif_oto_p;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_oto_cDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Modif_oto_cDAO extends BaseModif_oto_cDAO {

    
    
	public List findByModifOtoP(Modif_oto_p cod) {
		List lstField = new ArrayList();
		Session session = getSession();
		try {
			Query query = session.createQuery("select f from Modif_oto_c as f where f.fkidc=:id");
			// A null cod throws inside the try, so the error is logged and the empty list is
			// returned.
			query.setString("id", cod.getPkidc());
			lstField = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return lstField;
	}
	

}
