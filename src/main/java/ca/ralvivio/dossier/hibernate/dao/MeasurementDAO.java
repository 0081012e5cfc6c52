/*
 * Loads measurements per patient or per encounter, mixing one native SQL query with HQL queries.
 * Each method opens a session and closes it in finally. Measurements are versioned through
 * nextModificationEntry, and a null link marks the current version. Most lookups also drop deleted
 * rows. Errors are logged, and each method returns null or an empty list depending on how its
 * result was initialised.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.hibernate.Measurement;
import ca.ralvivio.dossier.hibernate.ModificationEntry;
import ca.ralvivio.dossier.hibernate.Patient;
import ca.ralvivio.dossier.hibernate.base.BaseMeasurementDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class MeasurementDAO extends BaseMeasurementDAO {

	/**
	 * Retourne la liste des mesures courantes d'un patient
	 * 
	 * @param pt Patient courant
	 * @return List des mesures du patient
	 */
	public List<Measurement> getMeasurements(Patient pt)
	{
		List<Measurement> lstRep = new ArrayList<Measurement>();
		
		Session session = this.getSession();
		
		try
		{
			// Native SQL against examination.measurement, mapped back to Measurement with
			// addEntity. It keeps current, non-deleted rows of the patient, newest entry date
			// first.
			SQLQuery query = session.createSQLQuery("select b.* from examination.measurement as b where b.id_patient = ? " + 
																  "and b.id_next_modification_entry is null " +
																  "and b.is_deleted = 0 order by b.entry_date desc").addEntity(Measurement.class);
			// Index 0 binds the only question mark. A null patient throws here and is logged, and
			// the caller receives the empty list.
			query.setInteger(0, pt.getId().intValue());
			lstRep = query.list();
		}
		catch (Exception e) 
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally 
		{
			closeSession(session);
		}		
		
		return lstRep;
	}		

	/**
	 * Retourne la premiere mesure reliee a la rencontre
	 * 
	 * @param encounterAnchor EncounterAnchor
	 * @return Premiere mesure
	 */
    public Measurement findFirstMeasurement(EncounterAnchor encounterAnchor)
    {
        Measurement item = null;
        Session session = getSession();
        try 
        {
        	// Keyed by encounter anchor rather than patient, this returns the current, non-deleted
        	// measurement flagged first for that encounter, or null.
        	Query query = session.createQuery( "select a from Measurement as a "+
        									   "where a.encounterAnchor.id=:id_encounter_anchor and "+
        									   "a.isFirst = 1 and "+
        									   "a.isDeleted = 0 and "+
        									   "a.nextModificationEntry is null" );
            query.setInteger( "id_encounter_anchor", encounterAnchor.getId().intValue() );
            query.setMaxResults(1);
            Iterator i = query.iterate();
            if (i.hasNext()) item = (Measurement) i.next();
        } 
        catch (Exception e)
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
     * Sorts the patient's current, non-deleted measurements by encounter date, latest first, and
     * keeps one row. It returns null when no row matches or the query fails.
     */
    public Measurement findLastMeasurement(Patient patient)
    {
        Measurement item = null;
        Session session = getSession();
        try 
        {
        	Query query = session.createQuery( "select m from Measurement as m "+
					   			   "where m.patient.id=:id_patient and "+
					   			   "m.isDeleted = 0 and "+
					   			   "m.nextModificationEntry is null order by m.encounterAnchor.encounter.date_utc desc" );
            query.setInteger( "id_patient", patient.getId().intValue() );
            query.setMaxResults(1);
            Iterator i = query.iterate();
            if (i.hasNext()) item = (Measurement) i.next();
        } 
        catch (Exception e)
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
     * Returns all current, non-deleted measurements of the patient, earliest encounter first. This
     * differs from getMeasurements, which orders by entry date newest first. A failure here
     * returns null, not an empty list.
     */
    public List<Measurement> findAllMeasurement(Patient patient)
    {
        List<Measurement> item = null;
        Session session = getSession();
        try 
        {
        	Query query = session.createQuery( "select m from Measurement as m "+
        									   "where m.patient.id=:id_patient and "+
        									   "m.isDeleted = 0 and "+
        									   "m.nextModificationEntry is null order by m.encounterAnchor.encounter.date_utc asc" );
            query.setInteger( "id_patient", patient.getId().intValue() );
            item = query.list();
        } 
        catch (Exception e)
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
	 * Recherche la mesure parent.
	 * 
	 * @param measurement Mesure enfant
	 * @return Mesure parent.
	 */
	public Measurement findPreviousModificationEntry( Measurement measurement )
	{
		Measurement item = null;
	    Session session = getSession();
	    try
	    {
			// Finds the measurement whose nextModificationEntry points at this one, meaning its
			// direct predecessor. It returns null for a first version.
			Query query = session.createQuery( "select m from Measurement as m where m.nextModificationEntry.id=:id_measurement" );
			query.setInteger( "id_measurement", measurement.getId().intValue());
			query.setMaxResults(1);
			Iterator i = query.iterate();
			if (i.hasNext()) item = (Measurement) i.next();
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
	 * Returns every measurement tied to the modification entry, with no deletion or
	 * current-version filter. Errors leave the empty list.
	 */
	public List findByModificationEntry(ModificationEntry modificationEntry)
	{
		List result = new ArrayList();
		Session session = getSession();
		try
		{
			  Query query = session.createQuery ("select m from Measurement as m where m.modificationEntry.id = :id_modification_Entry");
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
}
