/*
 * Queries MedicalRestriction rows through Hibernate, treating them as version chains: a row may
 * point to a successor through nextModificationEntry, and the row with no successor is the current
 * one. Every method opens a session with getSession, runs one HQL query and closes the session in
 * finally. Any exception is logged through LibPlugin.log and swallowed, so callers get the initial
 * value instead. Single-row lookups use setMaxResults(1) and iterate, so at most one entity is
 * fetched.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.MedicalRestriction;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.base.BaseMedicalRestrictionDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class MedicalRestrictionDAO extends BaseMedicalRestrictionDAO {

	
	public MedicalRestrictionDAO () {
		super ();
	}
	
	/**
	 * Returns the current, non-deleted restriction for the anchor, or null when there is none or
	 * the query fails.
	 */
	public MedicalRestriction findMedicalRestrictionByEncounterAnchor (EncounterAnchor encounterAnchor) {
		Session 		session = getSession();
		MedicalRestriction	item = null;
		
		try {
			String sQuery = "select m from MedicalRestriction as m where m.encounterAnchor.id=:id_encounterAnchor and m.isDeleted = 0 and m.nextModificationEntry is null";
					
			Query query  = session.createQuery(sQuery);
			query.setLong("id_encounterAnchor", encounterAnchor.getId().longValue());
			query.setMaxResults(1);
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (MedicalRestriction)i.next();	
			}	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Steps one back in the chain by finding the row whose nextModificationEntry references this
	 * restriction's id. Returns null for the first version or on error.
	 */
	public MedicalRestriction findPreviousModificationEntry (MedicalRestriction medicalRestriction) {
		MedicalRestriction item = null;
		Session session = getSession ();
		
		try {
			String querySt = "select m from MedicalRestriction as m where m.nextModificationEntry.id=:id_medicalRestriction";
			
			Query query = session.createQuery(querySt);
			query.setInteger("id_medicalRestriction", medicalRestriction.getId());
			query.setMaxResults(1);
			
			Iterator i = query.iterate();
			if (i.hasNext()) {
				item = (MedicalRestriction)i.next();
			}
		} catch (Exception e) {
			LibPlugin.log ("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return item;
	}
	
	
	/**
	 * Returns every restriction recorded under the modification entry, including deleted and
	 * superseded ones. Returns an empty list on error.
	 */
	public List findByModificationEntry (ModificationEntry modificationEntry) {
		List result = new ArrayList();
		Session	session = getSession();
		try {			
			String sQuery = "select m from MedicalRestriction as m where m.modificationEntry.id = :id_modification_Entry"; 
			
			Query query = session.createQuery(sQuery);
			query.setInteger("id_modification_Entry", modificationEntry.getId());
			result = query.list();	
		} catch (Exception e) { 
			LibPlugin.log ("SQL Erreur", e);
		} finally {
			closeSession (session);
		}
		
		return result;
	}
	
}
