/*
 * Looks up FusionPatient rows by query on the Hibernate session returned by getSession. One method
 * collects every row whose idPatient equals the given id. The other takes one row whose
 * idPatientAutre equals it. Both append the id into the query text as a number, and both return
 * null when the id is null.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.FusionPatient;
import ca.ralvivio.dossier.hibernate.base.BaseFusionPatientDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class FusionPatientDAO extends BaseFusionPatientDAO {

	/**
	 * Returns null, not an empty list, when i is null. For i = 42 it runs "select f from
	 * FusionPatient as f where idPatient=42".
	 */
	public List<FusionPatient> getFusionedList(Integer i) {
		List<FusionPatient> result = null;
		if (i != null) {
			Session session = getSession();
			Query q = session.createQuery(new StringBuilder("select f from FusionPatient as f where idPatient=").append(i.intValue()).toString());
			result = q.list();
		}
		return result;
	}

	public FusionPatient getMasterPatient(Integer i) {
		FusionPatient result = null;
		if (i != null) {
			Session s = getSession();
			Query q = s.createQuery(new StringBuilder("select f from FusionPatient as f where idPatientAutre=").append(i.intValue()).toString());
			List<FusionPatient> lst =  q.list();
			// When several rows match, only the first in the list's order is kept. The result
			// stays null if none match.
			if (lst!=null && lst.size()>0){
				result = lst.get(0);
			}
		}
		return result;
	}


	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {
		return false;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		return false;
	}

	@Override
	public IStatus valid(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		return null;
	}

	public void deactivate() {

	}

	public void replace(IHibernateObject by) throws Exception {

	}
}
