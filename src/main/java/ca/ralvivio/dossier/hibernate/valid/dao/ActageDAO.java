/*
 * Checks whether a code is allowed at a patient's age under one entente, using the Actage ranges.
 * An empty code, or one with no Actage rows for that entente, passes. If no range fits, it asks
 * BaseCod_chg_ageDAO for a replacement code. It returns a validity flag and a replacement code,
 * empty when none applies.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.base.BaseActageDAO;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_chg_ageDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ActageDAO extends BaseActageDAO {
	
	/**
	 * Methode permettant de verifier la validite du code par rapport a l'age du patient 
	 * 
	 * @param code
	 * @param agePatient
	 * @param nbJourApresFete
	 * @param entente
	 * @return
	 */
	public Object[] isValidForThisAge(String code, int agePatient, int nbJourApresFete, String entente) {

		// A blank code is accepted before any session is opened; a null code throws here.
		if (code.trim().length() == 0) {
			return new Object[]{new Boolean(true), ""};
		}

		String goodCode = "";
		boolean ret = false;
		Session session = this.getSession();
		try {
			ret = false;
			Query q = session.createQuery("select i.no_enten from Actage as i where i.cod_acte= :code and i.no_enten= :entente ");
																									
			q.setString("code", code);
			q.setString("entente", entente);

			List lst = q.list();
			if(lst.size() == 0) {
				ret = true;
			} else {
				// Age and days-after-birthday compare as a pair: a range starting at an_deb 2,
				// jr_deb 100 accepts age 2 day 150 and any day at age 3.
				Query query2 = session.createQuery("select i from Actage as i where i.cod_acte= :code and i.no_enten= :entente and  (i.an_deb < :age OR (i.an_deb = :age AND i.jr_deb <= :jrs)) AND (i.an_fin > :age OR (i.an_fin = :age AND i.jr_fin >= :jrs)) ");
																																													  
				query2.setString("entente", entente);
				query2.setString("code", code);
				query2.setInteger("age", agePatient);
				query2.setInteger("jrs", nbJourApresFete);

				lst = query2.list();

				if(lst.size() == 0){					
					// Element 0 holds the validity flag and element 1 the replacement code.
					Object[] obj = BaseCod_chg_ageDAO.getInstance().changeToFitAge(agePatient, code);
					ret = ((Boolean)obj[0]).booleanValue();
					goodCode = (String)obj[1];
				} else {				
					ret = true;
				}
			}
		} catch (Exception e) {
			// On failure the flag keeps its last value, false unless already set.
			LibPlugin.log("SQL Erreur" ,e);
		} finally {
			this.closeSession(session);
		}

		return new Object[]{new Boolean(ret), goodCode};
	}
}
