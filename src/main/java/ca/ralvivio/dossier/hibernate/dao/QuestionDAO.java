/*
 * Fetches the questions of one examination through a short Hibernate session.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.Examination;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.base.BaseQuestionDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class QuestionDAO extends BaseQuestionDAO {

	public List<Question> findByExamination(Examination examination) {
		List<Question> result = null;
		Session session = getSession();
		try {
			// Sorted by ordre, with id breaking ties so questions sharing an ordre keep a fixed
			// order; null if the query fails.
			Query query = session.createQuery("select q from Question as q where q.examination.id=:id_examination order by ordre, id");
			query.setInteger("id_examination", examination.getId());
			result = query.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);	
		}
		finally {
			closeSession(session);
		}
		return result;
	}

}
