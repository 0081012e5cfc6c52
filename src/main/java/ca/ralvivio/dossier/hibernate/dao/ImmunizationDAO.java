/*
 * Reads immunization records for a patient or an encounter through Hibernate queries. Each method
 * opens its own session and closes it in a finally block. Records form a version chain: a record's
 * nextModificationEntry points at its successor, and a null link marks the current version. The
 * first-entry, predecessor and encounter lookups all rely on that chain. A query failure is caught
 * and logged, and the method then returns null, an empty list, or whatever it had gathered so far
 * instead of throwing.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Immunization;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseImmunizationDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ImmunizationDAO extends BaseImmunizationDAO 
{
	/**
	 * Retourne l'état initiale du milieu immunitaire, l'entree pour ce patient.
	 * 
	 */
	public Immunization findFirstImmunization( Patient patient ) throws Exception
	{
		Immunization item = null;
		Session session = getSession();
		try 
		{
			// Matches the patient's current, non-deleted record flagged as first. With
			// setMaxResults(1), the iterator yields that one record, or nothing, in which case
			// item stays null.
			Query query = session.createQuery( "select i from Immunization as i "+
											   "where i.patient.id=:id_patient and "+ 
									           "i.isFirst = 1 and "+
									           "i.isDeleted = 0 and "+
									           "i.nextModificationEntry is null" );
			// A null patient or patient id throws inside the try block, so it is logged and null
			// is returned rather than the declared exception reaching the caller.
			query.setInteger("id_patient", patient.getId().intValue() );
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) item = (Immunization) i.next();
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
	 * Retourne la liste des objets immunization correspondant a la modification entry.
	 * @param modificationEntry
	 * @return
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry)
	{
		List result = new ArrayList();
		Session session = getSession();
		try
		{
			  // There is no isDeleted or successor filter here, so every version tied to the
			  // modification entry is returned, deleted and superseded ones included.
			  Query query = session.createQuery ("select i from Immunization as i where i.modificationEntry.id = :id_modification_Entry");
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
	 * Recherche le milieu immunitaire parent
	 * 
	 * @param immunization Milieu immunitaire
	 * @return Milieu immunitaire parent
	 */
	public Immunization findPreviousModificationEntry( Immunization immunization )
	{
		Immunization item = null;
	    Session session = getSession();
	    String szQuery = "";
	    try
	    {
			// The predecessor is the record whose nextModificationEntry id equals the given
			// record's id. For a chain A to B to C, passing C returns B, and passing A returns
			// null.
			szQuery = "select i from Immunization as i where i.nextModificationEntry.id=:id_immunization";
			Query query = session.createQuery( szQuery );
			query.setInteger( "id_immunization", immunization.getId().intValue());
			query.setMaxResults(1);
			Iterator<Immunization> i = query.iterate();
			if (i.hasNext()) item = i.next();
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
	 * Recherche les objets du milieu immunitaires reliés a un contact ayant eu lieu durant une rencontre
	 * 
	 * @param encounterAnchor Contact ayant eu lieu durant une rencontre
	 * @return Milieu immunitaires reliés
	 */
	public List findSeenByEncounterAnchor( EncounterAnchor encounterAnchor )
	{
		List result = new ArrayList();
		Session session = getSession();
		String szQuery = "";
		try
		{
			// The first pass selects records linked to this encounter through EncounterObjectSeen
			// rows of type code 4 that are still the current version.
			szQuery = "select i from Immunization as i, EncounterObjectSeen as e "+
			          "where e.idObjectSeen = i.id and "+
                      "e.encounterAnchor.id=:id_encounter_anchor and "+
                      "e.objectSeenType=4 and "+
                      "(i.nextModificationEntry is null)";
			
			Query query = session.createQuery(szQuery);
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue() );
			result = query.list();
			
			// The second pass adds records seen in this encounter that were later superseded by a
			// version belonging to another encounter. For example, record A seen in encounter 10
			// and replaced by B in encounter 12 comes back here. If the replacement was made in
			// encounter 10 itself, only B is returned, from the first pass. A null successor
			// cannot satisfy this comparison, so the two passes never return the same row.
			szQuery = "select i from Immunization as i, EncounterObjectSeen as e "+
			          "where e.idObjectSeen = i.id and "+
                	  "e.encounterAnchor.id=:id_encounter_anchor and "+
                	  "e.objectSeenType=4 and "+
                	  "(i.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)";
			
			query = session.createQuery(szQuery);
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

	/**
	 * Recherche les objets du milieu immunitaires validés pendant une rencontre
	 * 
	 * @param encounterAnchor Rencontre
	 * @return Milieu immunitaire validé
	 */
	public List findModifByEncounterAnchor( EncounterAnchor encounterAnchor )
	{
		List result = new ArrayList();
		Session session = getSession();
		String szQuery="";
		try
		{
			// This is the same two-pass selection as findSeenByEncounterAnchor, except that only
			// link rows whose operation is 1 or 2 are counted.
			szQuery = "select i from Immunization as i, EncounterObjectSeen as e "+
			          "where e.operation in (1, 2) and e.idObjectSeen = i.id and "+
			          "e.encounterAnchor.id=:id_encounter_anchor and "+
			          "e.objectSeenType=4 and "+ "(i.nextModificationEntry is null)";
			
			Query query = session.createQuery(szQuery);
			query.setInteger("id_encounter_anchor", encounterAnchor.getId().intValue() );
			result = query.list();
			
			// Superseded versions are again kept only when their successor belongs to a different
			// encounter anchor.
			szQuery = "select i from Immunization as i, EncounterObjectSeen as e "+
			          "where e.operation in (1, 2) and e.idObjectSeen = i.id and "+
				      "e.encounterAnchor.id=:id_encounter_anchor and "+
				      "e.objectSeenType=4 and "+
				      "(i.nextModificationEntry.encounterAnchor.id!=:id_encounter_anchor)";
			
			query = session.createQuery(szQuery);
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
