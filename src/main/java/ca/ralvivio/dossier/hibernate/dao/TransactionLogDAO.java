package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseTransactionLogDAO;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

/**
 * Classe gérant l'accés aux données du journal des transactions.
 *
 */
public class TransactionLogDAO extends BaseTransactionLogDAO {

	/**
	 * Vide les champs transaction_object et fautes du journal des transactions.
	 *
	 * @param deleteBefore
	 *            : seuls les enregistrements antérieurs à ce moment sont touchés.
	 */
	public void deleteTransactionField(long deleteBefore) {
		Session session = this.getSession();
		try {
			// deleteBefore is compared directly with event_time, so it must be in that column's
			// unit. Rows are kept; only the two fields are emptied.
			SQLQuery query = session.createSQLQuery("update statistic.transaction_log set transaction_object='', fautes='' where event_time < " + deleteBefore);
			int deleted = query.executeUpdate();
			// The count of changed rows goes to standard output. A failure is only logged and is
			// not rethrown.
			System.out.println("Deleted field transactionObject for " + deleted + " statistic.transaction_log records.");
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	}

	/**
	 * Supprime les anciens enregistrements du journal des transactions.
	 *
	 * @param deleteBefore
	 *            : seuls les enregistrements antérieurs à ce moment sont supprimés.
	 */
	public void deleteOldTransactionLog(long deleteBefore) {
		Session session = this.getSession();
		try {
			// Rows are removed outright. deleteTransactionField only empties fields and keeps the
			// rows.
			SQLQuery query = session.createSQLQuery("delete from statistic.transaction_log as t where t.event_time < " + deleteBefore);
			int deleted = query.executeUpdate();
			// Failures are only logged. The caller gets no result either way.
			System.out.println("Deleted " + deleted + " statistic.transaction_log records.");
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
	}


	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory)
			throws Exception {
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
