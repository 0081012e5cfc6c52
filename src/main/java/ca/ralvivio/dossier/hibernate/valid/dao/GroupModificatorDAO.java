/*
 * Looks up modifier groups through ModificatorsLinker rows, each of which ties a GroupModificator
 * to one BaseModificator. One method goes from a group to its base modifiers, and the other goes
 * from a set of base modifiers back to a group. Both log and swallow query errors, close the
 * session in finally, and return an empty list or null on failure.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.valid.BaseModificator;
import ca.ralvivio.dossier.hibernate.valid.GroupModificator;
import ca.ralvivio.dossier.hibernate.valid.base.BaseGroupModificatorDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class GroupModificatorDAO extends BaseGroupModificatorDAO {

	/**
	 * Retourne la liste des modificateurs de base rattaché à ce group
	 * 
	 * @param groupModificator
	 * @return une liste de BaseModificator
	 */
	@SuppressWarnings("unchecked")
	public List getBaseModificators(GroupModificator groupModificator) {
		Session session = getSession();
		List item = new ArrayList();
		try {
			// Construction de la requete
			Query query = session
					.createQuery("select l.baseModificator from ModificatorsLinker as l where l.groupModificator.modificator=:groupMod and l.groupModificator.speciality=:speciality");
			query.setString("groupMod", groupModificator.getModificator());
			query.setString("speciality", groupModificator.getSpeciality());
			// Caps the rows at the group's nbBaseModificators. With no ORDER BY, which rows
			// survive the cap is not fixed.
			query.setMaxResults(groupModificator.getNbBaseModificators());
			item = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * Retourne un GroupModificator ayant les BaseModificator spécifié
	 * 
	 * @param baseModificators
	 *            Les BaseModificator que l'on doit retrouver dans le
	 *            GroupModificator
	 * @return le groupModificator
	 */
	@SuppressWarnings("unchecked")
	public GroupModificator getGroupModificator(
			BaseModificator[] baseModificators) {
		Session session = getSession();
		GroupModificator item = null;

		// An empty array skips the query and returns null. A null array throws inside the try and
		// also ends with null.
		try {
			// Construction de la requete
			if (baseModificators.length > 0) {
				StringBuffer queryString = new StringBuffer(
						"select distinct l0.groupModificator from ModificatorsLinker as l0 where ");

				// Retrouver le groupModificator par le premier baseModificator
				queryString
						.append("l0.groupModificator.nbBaseModificators=:nbMod and ");
				queryString
						.append("l0.baseModificator.modificator=:mod0")
						.append(" and l0.baseModificator.speciality=:spec0");

				// Retrouver le groupModificator a partir des autres
				// baseModificators
				for (int i = 1; i < baseModificators.length; i++) {
					queryString.append(" and ");

					// Each extra modifier nests one subquery with alias l1, l2 and so on, and
					// requires the enclosing group id to be linked to that modifier as well. For
					// modifiers A and B this gives: where l0 matches A and l0.groupModificator.id
					// in (select l1.groupModificator.id ... where l1 matches B).
					queryString.append("l").append(i - 1)
							.append(".groupModificator.id in (");

					// Ajout de la nouvelle requete
					queryString.append("select distinct l").append(i)
							.append(".groupModificator.id from ModificatorsLinker as l").append(i).append(" ");
					queryString.append("where ");
					queryString.append("l").append(i)
							.append(".groupModificator.nbBaseModificators=:nbMod and ");
					queryString
							.append("l")
							.append(i)
							.append(".baseModificator.modificator=:mod")
							.append(i)
							.append(" and l").append(i).append(".baseModificator.speciality=:spec").append(i);
				}

				// Closes one parenthesis per nested subquery, so three modifiers need two.
				for (int i = 1; i < baseModificators.length; i++)
					queryString.append(")");

				Query query = session.createQuery(queryString.toString());
				// Every level shares nbMod, which is the array length, so [A, A] searches for a
				// two-modifier group linked to A.
				query.setInteger("nbMod", baseModificators.length);
				for (int j = 0; j < baseModificators.length; j++) {
					query.setParameter("mod" + j, baseModificators[j].getModificator());
					query.setParameter("spec" + j, baseModificators[j].getSpeciality());
				}
				query.setMaxResults(1);
				Iterator i = query.iterate();
				if (i.hasNext()) {
					item = (GroupModificator) i.next();
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return item;
	}

}
