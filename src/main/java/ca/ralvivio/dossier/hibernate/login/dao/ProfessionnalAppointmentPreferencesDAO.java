/*
 * Fetches the appointment preferences stored for one professional through a per-call Hibernate
 * session.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.login.ProfessionnalAppointmentPreferences;
import ca.ralvivio.dossier.hibernate.login.base.BaseProfessionnalAppointmentPreferencesDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;

import org.hibernate.Query;
import org.hibernate.Session;

public class	ProfessionnalAppointmentPreferencesDAO	extends	BaseProfessionnalAppointmentPreferencesDAO
{


	/**
	 * Matches on the idProfessionnal property rather than an association and reads only the first
	 * row. Returns null when no row exists or the query throws.
	 */
	public	ProfessionnalAppointmentPreferences	findByProfessionnal(Professionnal prof)
	{
	    Session session = this.getSession();
		ProfessionnalAppointmentPreferences item=null;
		
		try
		{
			Query	query=session.createQuery("select pap from ProfessionnalAppointmentPreferences as pap where pap.idProfessionnal=:id_professionnal");
			query.setInteger("id_professionnal", prof.getId());
			query.setMaxResults(1);
	       
	        Iterator i=query.iterate();
	        if(i.hasNext())
	        {
	            item = (ProfessionnalAppointmentPreferences)i.next();
	        }
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
		    closeSession(session);
		}

		return item;
	}
	
}
