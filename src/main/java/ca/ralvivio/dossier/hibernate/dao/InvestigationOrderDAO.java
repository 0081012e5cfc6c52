/*
 * Looks up investigation orders through short-lived Hibernate sessions. Each method closes its
 * session in finally and logs query errors instead of throwing them. Orders are versioned: a null
 * nextModificationEntry marks the current version. A predecessor is found by searching for the
 * order whose link points at the given one.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.InvestigationOrder;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseInvestigationOrderDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class InvestigationOrderDAO extends BaseInvestigationOrderDAO
{
	/**
	 * Retourne les demandes d'examen associees à un encounter anchor.
	 * 
	 * @param encounterAnchor EncounterAnchor
	 * @return InvestigationOrder
	 */
	public List<InvestigationOrder> findByEncounterAnchor(EncounterAnchor encounterAnchor)
	{
		List<InvestigationOrder> investigations = null;
		Session session = getSession();
		try
		{
			// Only current, non-deleted orders of the encounter are kept. On failure the result
			// stays null rather than becoming an empty list, so callers must check for null.
			Query query = session.createQuery("select a from InvestigationOrder as a where a.encounterAnchor.id=:id_encounterAnchor "+
					"and a.isDeleted = 0 and a.nextModificationEntry is null");
			query.setInteger( "id_encounterAnchor",encounterAnchor.getId().intValue());
			investigations = query.list();
		}
		catch( Exception e )
		{
			LibPlugin.log( "SQL Erreur", e );
		}
		finally
		{
			closeSession(session);
		}
		return investigations;
	}  

	/**
	 * Retourne les demandes d'examen associees à un  modification entry.
	 * 
	 * @param modificationEntry ModificationEntry
	 * @return InvestigationOrder
	 */
	public List<InvestigationOrder> findByModificationEntry(ModificationEntry modificationEntry)
	{
		List<InvestigationOrder> result = new ArrayList<InvestigationOrder>();
		Session session = getSession();
		try
		{
			  // This query is unfiltered: deleted and superseded orders tied to the modification
			  // entry are returned as well. Errors leave the empty list.
			  Query query = session.createQuery ("select a from InvestigationOrder as a where a.modificationEntry.id = :id_modification_Entry");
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
	 * Walks one step back in the version chain by returning the order whose nextModificationEntry
	 * id equals this order's id. It returns null when the order is a first version or when the
	 * query fails.
	 */
	public InvestigationOrder findPreviousModificationEntry(InvestigationOrder investigationOrder)
	{
		InvestigationOrder item = null;
	    Session session = getSession();
	    String szQuery = "";
	    try
	    {
			szQuery = "select i from InvestigationOrder as i where i.nextModificationEntry.id=:id_investigationOrder";
			Query query = session.createQuery( szQuery );
			query.setInteger( "id_investigationOrder", investigationOrder.getId().intValue());
			query.setMaxResults(1);
			Iterator<InvestigationOrder> i = query.iterate();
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
}
