/*
 * Reads examination responses through HQL in short sessions closed in finally, logging errors and
 * returning null on failure.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.ExaminationRequestExamination;
import ca.ralvivio.dossier.hibernate.Question;
import ca.ralvivio.dossier.hibernate.Response;
import ca.ralvivio.dossier.hibernate.base.BaseResponseDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ResponseDAO extends BaseResponseDAO {

	public List<StatusList.IStatusListItem> findByExaminationRequestExamination(ExaminationRequestExamination examinationRequestExamination) {
		List<StatusList.IStatusListItem> result = null;
		Session session = getSession();
		try {
			// Ordered by the question's ordre. The Response entities are placed unchecked in a
			// list typed as StatusList.IStatusListItem, so callers read them through that
			// interface.
			Query query = session.createQuery("select r from Response as r where r.examinationRequestExamination.id=:id_examination_request_examination order by r.question.ordre");
			query.setInteger("id_examination_request_examination", examinationRequestExamination.getId());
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


	public Response findByExaminationRequestExaminationQuestion(ExaminationRequestExamination examinationRequestExamination, Question question) {
		Response result = null;
		Session session = getSession();
		try {
			// No result limit is set; the first response for this request and question is
			// returned, or null when none exists.
			Query query = session.createQuery("select r from Response as r where r.examinationRequestExamination.id=:id_examination_request_examination and r.question.id=:id_question");
			query.setInteger("id_examination_request_examination", examinationRequestExamination.getId());
			query.setInteger("id_question", question.getId());
			Iterator i = query.iterate();
			if (i.hasNext())
				result = (Response) i.next();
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
