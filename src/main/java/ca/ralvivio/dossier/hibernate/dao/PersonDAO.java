/*
 * Provides person lookups plus two helpers. One reloads an entity through the session that
 * sessions holds, and the other is a plain JDBC update that moves persons from one citizenship id
 * to another. Creating a PersonDAO resets the shared DEFAULT_CITIZENSHIP to the citizenship found
 * under the name "INCONNUE".
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Citizenship;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.base.BaseCitizenshipDAO;
import ca.ralvivio.dossier.hibernate.base.BasePersonDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Statement;
import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class PersonDAO extends BasePersonDAO {

    /**
     * Static, so each new PersonDAO overwrites the value seen by every user of the class.
     */
    public static Citizenship DEFAULT_CITIZENSHIP = null;
    
    public PersonDAO() {
        DEFAULT_CITIZENSHIP = BaseCitizenshipDAO.getInstance().findByName("INCONNUE");
    }

    public Person reload(Person loadInto) {
        // Uses the session returned by sessions.get() without opening or closing one, so that
        // session has to exist already.
        this.sessions.get().load(loadInto,loadInto.getId());
        return loadInto;
    }

    /**
     * Moves every person row with citizenship id replace to by; for example, replace 4 and by 1
     * sets all those rows to 1. The statement runs on the patient-record connection outside any
     * Hibernate session, and errors are only logged.
     */
    public void replaceCitizenship(int replace,int by) {
        try {
           Statement statement = ConnectionFactory.getConnectionPatientRecord().createStatement();
           statement.executeUpdate("update person.person set id_citizenship = " +by+ " where id_citizenship = "+replace);
           statement.close();
        } catch (java.lang.Exception e) {
           LibPlugin.log("SQL Erreur", e);
        }
    }
    
    public Person findByName(String firstName,String lastName) {
        Person item = null;
        Session session = this.getSession();
        try {
	        // Requires an exact match on both names. With no order by, which record is returned
	        // when several match is left to the database.
	        Query binding = session.createQuery("select p from Person as p where p.lastName=:lastName and p.firstName=:firstName");
	        binding.setString("lastName",lastName);
	        binding.setString("firstName",firstName);
	        binding.setMaxResults(1);
           	Iterator itr = binding.iterate();
		   	if (itr.hasNext()) {
		       	item = (Person)itr.next();
		   	}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);	
		}
		return item;
    }
}
