/*
 * Looks up health care facilities by code prefix or by name keywords, and moves facilities from
 * one city, country or province id to another. The constructor resolves the default country, city
 * and province from localized names and stores them in public static fields. Those fields are
 * therefore filled only once an instance exists, and each new instance queries them again and
 * overwrites them. The replace methods use plain JDBC updates on the patient record connection.
 * Failures everywhere are logged, not thrown.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class HealthCareFacilityDAO extends BaseHealthCareFacilityDAO {
	/**
	 * Localized names of the defaults, read from the message bundle under these keys.
	 */
	private static final String	CANADA		= Messages.getString("HealthCareFacilityDAO.CANADA");
	private static final String	INCONNUE	= Messages.getString("HealthCareFacilityDAO.INCONNUE");
	private static final String	QC			= Messages.getString("HealthCareFacilityDAO.QC");
	/**
	 * Public and static, so every caller shares the same value. It stays null until the first
	 * constructor call.
	 */
	public static City			DEFAULT_CITY = null;
	public static Country		DEFAULT_COUNTRY = null;
	public static Province		DEFAULT_PROVINCE = null;

	public HealthCareFacilityDAO() {
		DEFAULT_COUNTRY = BaseCountryDAO.getInstance().findByName(CANADA);
		DEFAULT_CITY = BaseCityDAO.getInstance().findByName(INCONNUE);
		DEFAULT_PROVINCE = BaseProvinceDAO.getInstance().findByName(QC);
	}

	public HealthCareFacility findByCode(final String code) {
		HealthCareFacility result = null;
		final Session session = getSession();
		try {
			final Query query = session
					.createQuery("select h from HealthCareFacility as h where h.code like :code");
			// Matches by prefix: the code "123" becomes the pattern "123%". String.valueOf turns a
			// null code into the text "null%".
			query.setString("code", new StringBuilder(String.valueOf(code)).append("%").toString());
			query.setMaxResults(1);
			final Iterator i = query.iterate();
			if (i.hasNext()) {
				result = (HealthCareFacility) i.next();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return result;
	}

	/**
	 * Moves every facility with id_city equal to replace over to by. For example, replaceCity(7,
	 * 2) runs "update facility.health_care_facility set id_city = 2 where id_city = 7". The ints
	 * are appended into the SQL text directly.
	 */
	public void replaceCity(final int replace, final int by) {
		try {
			final Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
			statement.executeUpdate(new StringBuilder("update facility.health_care_facility set id_city = ")
					.append(by).append(" where id_city = ").append(replace).toString());
			statement.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}

	/**
	 * Same as replaceCity, applied to the id_country column.
	 */
	public void replaceCountry(final int replace, final int by) {
		try {
			final Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
			statement.executeUpdate(new StringBuilder("update facility.health_care_facility set id_country = ")
					.append(by).append(" where id_country = ").append(replace).toString());
			statement.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}

	/**
	 * Same as replaceCity, applied to the id_province column.
	 */
	public void replaceProvince(final int replace, final int by) {
		try {
			final Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
			statement.executeUpdate(new StringBuilder("update facility.health_care_facility set id_province = ")
					.append(by).append(" where id_province = ").append(replace).toString());
			statement.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}

	/**
	 * Splits the text on single spaces and requires each piece to appear, ignoring case, somewhere
	 * in the name. Results are sorted by name and capped at the global preference's list length.
	 * For example, "saint jean" binds facility0="%saint%" and facility1="%jean%". A double space
	 * yields an empty piece, and its "%%" pattern matches any name.
	 */
	public List findFacilityWithName(String facility) {
		List result = new ArrayList();
		final Session session = this.getSession();
		try {
			final String[] facilityKeyWords = facility.split(" ");
			{
				// Every keyword must appear in the name (case-insensitive)
				String queryString = "";
				queryString = "select h from HealthCareFacility as h where ";
				queryString = new StringBuilder(queryString)
						.append(" lower(h.name) like :facility0").toString();
				// Placeholders are numbered with the same indexes as the keywords, so the binding
				// loop below fills each one from the keyword at that index.
				for (int i = 1; i < facilityKeyWords.length; i++) {
					queryString = new StringBuilder(queryString).append(
							" and lower(h.name) like :facility").append(i).toString();
				}
				final Query query = session.createQuery(new StringBuilder(queryString).append(
						" order by h.name").toString());
				query.setString("facility0",
						new StringBuilder("%").append(facilityKeyWords[0].toLowerCase()).append("%")
								.toString());
				for (int i = 1; i < facilityKeyWords.length; i++) {
					query.setString(new StringBuilder("facility").append(i).toString(),
							new StringBuilder("%").append(facilityKeyWords[i].toLowerCase()).append(
									"%").toString());
				}
				// Caps the number of rows at the length configured in the global preference, so a
				// short keyword cannot pull in the whole table.
				query.setMaxResults(DossierHibernatePlugin.getGlobalPreference()
						.getReturnListLength());
				result = query.list();
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			this.closeSession(session);
		}
		return result;
	}
}
