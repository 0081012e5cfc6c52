/*
 * Fetches a patient's life-habit records with HQL, opening a session per call and closing it in
 * finally. Records are versioned through nextModificationEntry, where null means the current
 * version. The first-entry and encounter lookups keep only current versions, while the predecessor
 * lookup walks one link back. Encounter lookups join EncounterObjectSeen rows of type code 5 and
 * merge two passes into one list. Failures are logged, and the method returns null or the list
 * built so far.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.LifeHabit;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseLifeHabitDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class LifeHabitDAO extends BaseLifeHabitDAO 
{

	/**
	 * Retourne l'etat initial de la liste habitude de vie, l'entree pour ce patient. 
	 * @param patient Patient
	 * @return Entree du Patient
	 */
	public LifeHabit findFirstLifeHabit (Patient patient) throws Exception
	{
		LifeHabit item = null;
		Session session = getSession();
		try 
		{
			// Only the current, non-deleted entry flagged first for the patient qualifies.
			// setMaxResults(1) and the iterator return it, or leave null when no row matches.
			Query query = session.createQuery( "select a from LifeHabit as a "+ 
				                               "where a.patient.id=:id_patient and "+
				                               "a.isFirst = 1 and "+
				                               "a.isDeleted = 0 and "+
				                               "a.nextModificationEntry is null" );
			// If the patient or its id is null, the exception is thrown inside the try block,
			// logged, and the method returns null.
			query.setInteger("id_patient", patient.getId().intValue() );
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) item = (LifeHabit) i.next();
		} 
		catch (Exception e)
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally {
			closeSession(session);
		}
		return item;
	}
	
	/**
	 * Retourne la liste des objets lifeHabit correspondant a la modification entry.
	 * @param modificationEntry
	 * @return
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry)
	{
		List result = new ArrayList();
		Session session = getSession();
		try
		{
			  // Neither deletion nor version state is filtered here, so all life habits attached
			  // to the modification entry come back, old versions included.
			  Query query = session.createQuery ("select a from LifeHabit as a where a.modificationEntry.id = :id_modification_Entry");
			  query.setInteger( "id_modification_Entry", modificationEntry.getId().intValue());
			  result = query.list();
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally
		{
			closeSession(session);
		}
		return result;
	}
	
	/**
	 * Recherche l'habitude de vie parent
	 * 
	 * @param lifeHabit Habitude de vie
	 * @return Habitude de vie parent
	 */
	public LifeHabit findPreviousModificationEntry( LifeHabit lifeHabit )
	{
		LifeHabit item = null;
	    Session session = getSession();			
	    try
	    {
			// Matches the record whose nextModificationEntry id equals the given life habit's id,
			// meaning its direct predecessor. For a chain A to B, passing B gives A, and passing A
			// gives null.
			Query query = session.createQuery( "select l from LifeHabit as l where l.nextModificationEntry.id=:id_lifeHabit" );
			query.setInteger( "id_lifeHabit", lifeHabit.getId().intValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) item = (LifeHabit) i.next();
	    }
	    catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally
		{
			closeSession(session);
		}
		return item;
	} 
	
	/**
	 * Recherche les objets de la liste habitude de vie en relation avec une rencontre du patient
	 * 
	 * @param encounterAnchor Rencontre
	 * @return Liste habitude de vie en relation
	 */
	public List findSeenByEncounterAnchor( EncounterAnchor encounterAnchor )
	{
		List result = new ArrayList();
		Session session = getSession();
		try
		{		
			// The first pass collects life habits seen in this encounter that are still current.
			String szQuery = "select l from LifeHabit as l, EncounterObjectSeen as e "+
				             "where e.idObjectSeen = l.id and "+ 
				             "e.encounterAnchor.id=:id_encounter_anchor and "+
				             "e.objectSeenType=5 and "+
				             "(l.nextModificationEntry is null)";
			
			Query query = session.createQuery( szQuery );
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue() );
			result = query.list();
			
			// The second pass collects those seen here whose successor belongs to a different
			// encounter, so the encounter keeps the version it saw. For example, a habit seen in
			// encounter 7 and edited in encounter 9 is returned, while one edited within encounter
			// 7 is returned only as its newer version. A null successor fails this test, so no row
			// is added twice.
			szQuery= "select l from LifeHabit as l, EncounterObjectSeen as e "+
				     "where e.idObjectSeen = l.id and "+
				     "e.encounterAnchor.id=:id_encounter_anchor and "+ 
				     "e.objectSeenType=5 and "+
				     "(l.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)";
			
			query = session.createQuery(szQuery);
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue());
			result.addAll(query.list());
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally
		{
			closeSession( session );
		}
		return result;
	}

	/**
	 * Retourne les objets de la liste habitude de vie validé pendant une rencontre
	 * 
	 * @param encounterAnchor Rencontre
	 * @return Liste des habitudes de vie relié a la rencontre
	 */
	public List findModifByEncounterAnchor( EncounterAnchor encounterAnchor )
	{
		List result = new ArrayList();
		Session session = getSession();
		try
		{
			// This mirrors findSeenByEncounterAnchor but keeps only link rows with operation 1 or
			// 2.
			String szQuery = "select l from LifeHabit as l, EncounterObjectSeen as e "+
			                 "where e.operation in (1, 2) and e.idObjectSeen = l.id and "+
			                 "e.encounterAnchor.id=:id_encounter_anchor and "+
			                 "e.objectSeenType=5 and "+
			                 "(l.nextModificationEntry is null)";
			
			Query query = session.createQuery( szQuery );
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue() );
			result = query.list();
				
			// Superseded versions count only when their successor's encounter anchor differs from
			// this encounter.
			szQuery = "select l from LifeHabit as l, EncounterObjectSeen as e "+
				      "where e.operation in (1, 2) and e.idObjectSeen = l.id and "+
				      "e.encounterAnchor.id=:id_encounter_anchor and "+
				      "e.objectSeenType=5 and "+
				      "(l.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)";
			
			query = session.createQuery( szQuery );
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue() );
			result.addAll(query.list());
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally
		{
			closeSession( session );
		}
		return result;
	}
    
}
