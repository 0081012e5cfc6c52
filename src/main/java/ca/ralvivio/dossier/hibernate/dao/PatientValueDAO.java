/*
 * Stores one value per key and patient, updating the existing row instead of adding a second one.
 * saveObj calls findByKey, a native SQL lookup on person.patient_value, before saveOrUpdate, so
 * the value must already have a key and a patient with an id.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.PatientValue;
import ca.ralvivio.dossier.hibernate.base.BasePatientValueDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class PatientValueDAO extends BasePatientValueDAO
{
	public boolean saveObj(PatientValue pValue, boolean saveInHistory ) throws Exception
	{
		if( pValue == null )
			return false;
		// une valeur existante pour la meme cle est mise a jour au lieu d'en creer une nouvelle
		PatientValue oldValue = findByKey( pValue.getKey(), pValue.getPatient().getId());
		if( oldValue != null )
		{
			oldValue.setValue(pValue.getValue());
			// Only the value is copied onto the stored row, so any other field set on the passed
			// object is not persisted when a match exists.
			pValue = oldValue;
		}
		
		saveOrUpdate(pValue);
		
		return true;
	}

	public boolean deleteObj( PatientValue pValue ) throws Exception
	{
		if( pValue == null )
			return false;
		
		delete(pValue);
		return true;
	}
	
	public PatientValue findByKey( String key, Integer idPatient)
	{
		Session session = getSession();

		SQLQuery query = session.createSQLQuery("SELECT * FROM person.patient_value WHERE key=:key AND id_patient_anchor=:idPatient");
		// Unboxing means a null patient id throws a NullPointerException here.
		query.setInteger("idPatient", idPatient.intValue() );
		query.setString("key", key);
		// Limiting the query to one row keeps uniqueResult from failing on duplicate rows; it
		// returns null when no row matches.
		query.setMaxResults(1);
		query.addEntity(PatientValue.class);
		return (PatientValue) query.uniqueResult();
	}

	@Override
	public boolean saveObj( IHibernateObject hibObj, boolean saveInHistory ) throws Exception
	{
		return false;
	}

	@Override
	public boolean deleteObj( IHibernateObject hibObj ) throws Exception
	{
		return false;
	}

	@Override
	public IStatus valid( IHibernateObject hibObj )
	{
		return null;
	}

	@Override
	public IStatus validQuestion( IHibernateObject hibObj )
	{
		return null;
	}

	@Override
	public IStatus validDelete( IHibernateObject hibObj )
	{
		return null;
	}

	@Override
	public IStatus validQuestionDelete( IHibernateObject hibObj )
	{
		return null;
	}

	public void deactivate()
	{
	}

	public void replace( IHibernateObject by ) throws Exception
	{
	}
}
