/*
 * Reads a user's preferences through the per-thread Hibernate session, and clears references to a
 * deleted patient encounter type from every stored preference with a direct SQL update.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.login.User;
import ca.ralvivio.dossier.hibernate.login.UserPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseUserPreferencesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class UserPreferencesDAO extends BaseUserPreferencesDAO {

	/**
	 * Returns the lowest-id preferences row for the user, or a new unsaved UserPreferences when
	 * the user has no id or no row; only a query error yields null, and user itself must not be
	 * null.
	 */
	public UserPreferences getUserPreferences(User user) {
		UserPreferences userPreference = null;
		if (user.getId() != null) {
			Session session = this.getSession();
			try {
				Query query = session
						.createQuery("select u from UserPreferences as u where u.user.id=:id_user order by id");
				query.setInteger("id_user", user.getId().intValue());
				query.setMaxResults(1);

				Iterator i = query.iterate();

				if (i.hasNext()) {
					userPreference = (UserPreferences) i.next();
				} else {
					userPreference = new UserPreferences();

				}
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			} finally {
				this.closeSession(session);
			}
		} else {
			userPreference = new UserPreferences();

		}
		return userPreference;
	}
	
	
	/**
	 * Remove from first loading patient encounter ids from all user_preference
	 * when an encounter is deleted
	 * @param encounterType id of the deleted patient encounter
	 */
	public void deleteEncounterTypeReference(int encounterType){
		try {
			Statement statement = ConnectionFactory
					.getConnectionPatientRecord().createStatement();
			// This bypasses Hibernate, so UserPreferences objects already loaded keep the old id
			// until they are read again.
			statement
					.executeUpdate("update preferences.user_preferences set patient_encounter_type_id = NULL where patient_encounter_type_id = "+encounterType);
			statement.close();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}

	}
}
