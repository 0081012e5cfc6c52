/*
 * Data access for professionals through Hibernate sessions, plus direct JDBC work on the
 * deleted-professional number sequence. Each Hibernate method opens a session with getSession(),
 * runs HQL, logs errors with LibPlugin.log and closes the session in finally. Query failures
 * therefore come back as an empty list, null, false or 0, not as exceptions; the JDBC sequence
 * read returns -1. The name search builds its HQL from the words of the typed text. The
 * appointment list is cached in a static field shared by every instance until
 * setLstAppointmentProfessionnals replaces it.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.commonsLang.AsciiUtils;
import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.Speciality;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.base.BaseSpecialityDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.validator.GenericValidator;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public class ProfessionnalDAO extends BaseProfessionnalDAO {

	public ProfessionnalDAO() {
		super();
		// Every construction reloads the speciality with code "00" into this static field,
		// overwriting what an earlier instance stored.
		ProfessionnalDAO.DEFAULT_SPECIALITY = BaseSpecialityDAO.getInstance().findByCode("00");
	}

	/**
	 * Static, so one value is shared by all instances and stays null until the first instance is
	 * constructed.
	 */
	public static Speciality DEFAULT_SPECIALITY = null;

	/**
	 * Splits name on single spaces, and every word must match: an integer word is matched against
	 * the code, any other word against the search first or last name. Example: "12 tremblay" gives
	 * e.code like '%12%' and a name match on '%TREMBLAY%'. An empty name yields one empty word
	 * whose pattern "%%" matches everyone, and doubled spaces add empty words that match anything.
	 */
	public List<Professionnal> findFromViewInfo(String name, boolean isTreatingProfessionnal, int gereAppt,
			boolean inLastUsed) throws Exception {
		List<Professionnal> result = new ArrayList<Professionnal>();
		Session session = getSession();

		int nombreToReturn = DossierHibernatePlugin.getGlobalPreference().getReturnListLength();
		String[] szNameSplit = name.split(" ");
		try {
			String queryString = "";
			if (inLastUsed) {
				// Limits the search to professionals in LastUsed for the current user, with
				// typeReference 14 for treating professionals and 11 otherwise; the trailing "and
				// " is completed by the first word's condition.
				queryString = "select e from Professionnal as e, LastUsed as lu where e.id = lu.idReference and lu.typeReference = " + (isTreatingProfessionnal ? 14 : 11) + " and lu.idUser=" + DossierHibernatePlugin.getCurrentUser().getId().intValue() + " and "; 
			}else {
				queryString = "select e from Professionnal as e where "; 
			}

			if (GenericValidator.isInt(szNameSplit[0])) {
				queryString += " e.code like :name0 ";
			} else {
				queryString += " (e.person.searchFirstName like :name0 or e.person.searchLastName like :name0) "; 
			}

			for (int i = 1; i < szNameSplit.length; i++) {
				if (GenericValidator.isInt(szNameSplit[i])) {
					queryString += "and e.code like :name" + i + " ";
				} else {
					queryString += "and (e.person.searchFirstName like :name"+ i + " or e.person.searchLastName like :name" + i + ") ";
				}
			}
			// Si gestion d'un rendez-vous
			if (gereAppt == 1) {
				// Appointment mode raises the result cap to 999 and keeps only professionals
				// flagged for appointment management.
				nombreToReturn = 999;
				queryString += "and e.gestionAppointment = 1 ";
			}

			// Non-admin users see only professionals whose person is not deleted.
			if (!DossierHibernatePlugin.getCurrentUser().isAdmin()) {
				queryString += " and e.person.isDeleted = 0 ";
			}

			if (isTreatingProfessionnal) {
				queryString += " and e.isTreatingProfessionnal=1 ";
			}
			Query query = session.createQuery( queryString + "order by e.person.searchLastName, e.person.searchFirstName");
			// Each word is upper-cased, passed through AsciiUtils.convertNonAscii, stripped of any
			// remaining non-ASCII character and wrapped in % wildcards. This binding loop must
			// cover the same indexes as the loop that built the HQL.
			query.setString("name0", "%" + AsciiUtils.convertNonAscii(szNameSplit[0].toUpperCase()).replaceAll("[^\\p{ASCII}]", "") + "%" );
			for (int i = 1; i < szNameSplit.length; i++) {
				query.setString("name" + i, "%" + AsciiUtils.convertNonAscii(szNameSplit[i].toUpperCase()).replaceAll("[^\\p{ASCII}]", "") + "%" );
			}
			query.setMaxResults(nombreToReturn);
			result = query.list();
		}
		catch (Exception e) {
			// result is replaced only after list() succeeds, so any error returns the empty list
			// created at the start.
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return result;
	}

	/**
	 * Returns the first professional linked to the person id, or null when none matches or the
	 * query fails.
	 */
	public Professionnal findByPersonId (int idPerson) {
		Session session = getSession();
		Professionnal item = null;
		try {
			Query query = session.createQuery("select p from Professionnal as p where p.person.id=:id");
			query.setInteger("id", idPerson);
			query.setMaxResults(1);
			@SuppressWarnings("unchecked")
			Iterator<Professionnal> i = query.iterate();
			if (i.hasNext())
				item = i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {			
			closeSession(session);
		}
		return item;
	}

	/**
	 * The professional of this person, as the author of the DSQ transactions; null when there is
	 * no person id or no such professional.
	 */
	public ca.ralvivio.dossier.lib.dsq.IAuthorDsq findAuthorDsqByPersonId(Integer idPerson) {
		// Returns the Professionnal itself, which must implement IAuthorDsq for this to compile; a
		// null id returns before any session is opened.
		if (idPerson == null)
			return null;
		return findByPersonId(idPerson.intValue());
	}

	public Professionnal findByCode(String code) {
		// Trimmed before the session opens, so surrounding spaces never block a match, and a null
		// code throws instead of being logged.
		code = code.trim();
		Session session = getSession();
		Professionnal item = null;
		try {
			Query query = session.createQuery("select p from Professionnal as p where p.code=:code");
			query.setText("code", code);
			query.setMaxResults(1);
			@SuppressWarnings("unchecked")
			Iterator<Professionnal> i = query.iterate();
			if (i.hasNext())
				item = i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {			
			closeSession(session);
		}
		return item;
	}

	/**
	 * Indique si un autre professionnel utilise déjà ce code.
	 * 
	 * @param professionnal
	 *            Le professionnel à exclure de la recherche
	 * @param codeProfessionnal
	 * @return true si le code est déjà utilisé
	 */
	public boolean isCodeProfessionnalExists(Professionnal professionnal, String codeProfessionnal) {
		boolean result = false;
		Session session = getSession();
		try {
			// For an unsaved professional (null id), any row with the code counts; otherwise its
			// own row is excluded, so its own current code is not reported as taken. Errors yield
			// false.
			Query query = session.createQuery("select p from Professionnal as p where p.code = :codeProfessionnal" + (professionnal.getId() != null ? " and p.id != :id" : ""));
			if (professionnal.getId() != null)
				query.setInteger("id", professionnal.getId().intValue());
			query.setString("codeProfessionnal", codeProfessionnal);
			query.setMaxResults(1);

			result = query.iterate().hasNext();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {			
			closeSession(session);
		}
		return result;
	}

	/**
	 * Permet de compter le nombre de traitants.
	 * 
	 * @param current
	 *            Si son id est null, tous les enregistrements sont comptés.
	 *            Sinon, on ne tient pas compte de cet enregistrement
	 * @return Le nombre de traitants
	 */
	public int countTreatingProfessionnal(Professionnal current) {
		int result = 0;
		Session session = getSession();
		try {
			String queryString = "select p from Professionnal as p where p.isTreatingProfessionnal=1";
			// With an id, the current record is left out: three treating professionals, one of
			// them current, count as 2.
			if (current.getId() != null)
				queryString += " and p.id != " + current.getId();
			Query query = session.createQuery(queryString);
			// The count is the size of the fully loaded entity list, and 0 if the query fails.
			result = query.list().size();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {			
			closeSession(session);
		}
		return result;
	}


	/**
	 * @return -1 si la valeur ne peut pas être obtenue
	 */
	public int getCurNoProfDeleted() {
		int currentId = -1;
		Statement statement = null;
		ResultSet result = null;
		try {
			// Derby and SQL Server read the sequence through a currval procedure with an integer
			// out parameter, SQL Server using JDBC escape braces; other dialects select last_value
			// from the sequence.
			if (ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql()) {
				CallableStatement cs;
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall("{call currval('person.professionnal_delete_seq',?)}");
				else
					cs = ConnectionFactory.getConnectionPatientRecord().prepareCall("call currval('person.professionnal_delete_seq',?)");
				statement = cs;
				cs.registerOutParameter(1, java.sql.Types.INTEGER);
				cs.execute();
				currentId = cs.getInt(1);
			}
			else {
				statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				result = statement.executeQuery("select last_value from person.professionnal_delete_seq");
				if (result.next()) {
					currentId = result.getInt(1);
				}
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			try {
				// Close errors are swallowed so a value already read is still returned.
				if (statement != null) {
					statement.close();
				}
				if (result != null) {
					result.close();
				}
			}
			catch (Exception e) {
				
			}
		}
		return currentId;
	}

	/**
	 * Réinitialise la séquence des numéros de professionnels supprimés
	 */
	public void resetNextNoProfDeleted(int newValue) {
		Statement statement = null;
		try {
			// Derby, SQL Server and H2 call a modnextval procedure with the new value bound; other
			// dialects run setval with the value concatenated into the SQL.
			if (ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql() || ConnectionFactory.isPatientRecordDialectH2()) {
				if (ConnectionFactory.isPatientRecordDialectMsSql())
					statement =  ConnectionFactory.getConnectionPatientRecord().prepareCall("{call modnextval('person.professionnal_delete_seq',?)}");
				else if (ConnectionFactory.isPatientRecordDialectH2()) 
					statement =  ConnectionFactory.getConnectionPatientRecord().prepareCall("call modnextval('person.professionnal_delete_seq',?" + ")");
				else
					statement =  ConnectionFactory.getConnectionPatientRecord().prepareCall("call modnextval('person.professionnal_delete_seq',?" + ")");
			
				((CallableStatement)statement).setInt(1, newValue);
				((CallableStatement)statement).execute();
			}
			else {
				statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
				statement.execute("SELECT setval('person.professionnal_delete_seq',"+newValue+")");
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			try {
				if (statement != null) {
					statement.close();
				}
			}
			catch (Exception e) {
				LibPlugin.log("Erreur", e);
			}
		}
	}

	/**
	 * Retourne la liste des traitants
	 *
	 * @return la liste des traitants
	 */
	public <T extends ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IProfessionnal> List<T> findAllTreatingProfessionnals() {
		// The list is cast unchecked to the caller's T, and it is null rather than empty when the
		// query fails.
		Session session = getSession();
		List<T> item = null;
		try {
			Query query = session.createQuery("select p from Professionnal as p where p.isTreatingProfessionnal=1 and p.person.isDeleted=0 order by p.person.searchLastName, p.person.searchFirstName");
			item = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return item;
	}

	/**
	 * Appointment professionals cached for all instances; null means not loaded yet.
	 */
	private static List<Professionnal> lstAppointmentProfessionnals = null;

	public static final List<Professionnal> getLstAppointmentProfessionnals() {
		return getInstance().findAllAppointmentProfessionnals(); 
	}

	/**
	 * Setting null makes the next lookup query the database again.
	 */
	public static final void setLstAppointmentProfessionnals(List<Professionnal> lstProfessionnals) {
		lstAppointmentProfessionnals = lstProfessionnals; 
	}

	/**
	 * @return La liste des traitants pour un rendez-vous.
	 */
	public List<Professionnal> findAllAppointmentProfessionnals() {
		// Once loaded, the cached list is returned without querying, so later database changes are
		// not seen until the cache is reset.
		if (lstAppointmentProfessionnals != null)
			return lstAppointmentProfessionnals;

		Session session = getSession();
		// The empty list is cached before the query, so a failed query leaves an empty cache that
		// later calls return without retrying.
		lstAppointmentProfessionnals = new ArrayList<>();
		try {
			Query query = session.createQuery("select p from Professionnal as p where p.isTreatingProfessionnal=1 and p.person.isDeleted=0 and p.gestionAppointment=1 order by p.person.searchLastName, p.person.searchFirstName");
			lstAppointmentProfessionnals = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return lstAppointmentProfessionnals;
	}


	/**
	 * @return Le traitant s'il en existe 1 autrement null
	 */
	public Professionnal findFirstTreatingProfessionnal() {
		Session session = getSession();
		Professionnal item = null;
		try {
			Query query = session.createQuery("select p from Professionnal as p where p.isTreatingProfessionnal=1 and p.person.isDeleted=0 order by p.person.searchLastName, p.person.searchFirstName");
			// Only the first row in last-name, first-name order is fetched; null when no
			// non-deleted treating professional exists.
			query.setMaxResults(1);
			@SuppressWarnings("unchecked")
			Iterator<Professionnal> i = query.iterate();
			if (i.hasNext())
				item = i.next();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return item;
	}

	@Override
	public Order getDefaultOrder(){
		// A Criteria cannot order through the person association, which has no alias there.
		return null;
	}
}
