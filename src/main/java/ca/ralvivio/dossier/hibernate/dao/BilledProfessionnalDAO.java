/*
 * Keeps the set of professionals allowed to bill, capped by the global preference
 * TreatingProfessionnalNumber. canBill both checks and registers: a professional not yet listed is
 * saved as a new BilledProfessionnal when room remains. deleteAll empties the set, so registration
 * starts over.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.BilledProfessionnal;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseBilledProfessionnalDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class BilledProfessionnalDAO extends BaseBilledProfessionnalDAO {
	public BilledProfessionnalDAO() {
		super();
	}
	
	public boolean canBill(Professionnal professionnal) {
		boolean ret = true;
		Session session = getSession();
		try {
			Query query = session.createQuery("select b from BilledProfessionnal as b where b.professionnal.id=:id");
			query.setInteger("id", professionnal.getId().intValue());
			Iterator i = query.iterate();
			if (!i.hasNext()) {
				int nbBilledProf = session.createQuery("select b from BilledProfessionnal as b").list().size();
				// A limit below 9 is enforced, while 9 or more means no cap. With a limit of 3 and
				// 3 rows saved, a fourth professional gets false; with a limit of 9 it is always
				// added.
				if (DossierHibernatePlugin.getGlobalPreference().getTreatingProfessionnalNumber().intValue() < 9 && nbBilledProf >= DossierHibernatePlugin.getGlobalPreference().getTreatingProfessionnalNumber().intValue()) {
					ret = false;
				} else {
					BilledProfessionnal bill = new BilledProfessionnal();
					bill.setProfessionnal(professionnal);
					this.save(bill);
				}
			}


		} catch (Exception e) {
			// An exception here is logged and leaves ret at its starting value of true.
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}

		return ret;
	}
	
	
	public void deleteAll() {
		Session session = getSession();
		try {
			session.createQuery("delete BilledProfessionnal").executeUpdate();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	}
}
