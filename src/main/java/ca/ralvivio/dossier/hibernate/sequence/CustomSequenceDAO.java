/*
 * Singleton data-access class for CustomSequence rows that hands out numbers per code and client.
 * getNextNumber looks up the row, creates it at 1 when missing, returns the stored value and
 * writes back that value plus one, all in one transaction on a session from getSession that is
 * closed afterwards. The method is synchronized, so calls on the shared instance run one at a time
 * in this JVM. nextVal instead reads a database-side sequence through native SQL. The create,
 * delete and validation overrides do nothing and return null or false.
 */
package ca.ralvivio.dossier.hibernate.sequence;

import ca.ralvivio.dossier.hibernate.dao._RootDAO;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class CustomSequenceDAO extends _RootDAO {

	private static final Logger logger = Logger
			.getLogger(CustomSequenceDAO.class.getName());

	private static CustomSequenceDAO instance = null;

	/**
	 * Lazily creates the shared instance; synchronized so concurrent first calls cannot build two.
	 */
	public static synchronized CustomSequenceDAO getInstance() {
		if (instance == null) {
			instance = new CustomSequenceDAO();
		}
		return instance;
	}

	@Override
	protected Class getReferenceClass() {
		return CustomSequence.class;
	}

	@Override
	protected IHibernateObject get(Integer key) {
		// non implemente
		return null;
	}

	@Override
	public IStatus valid(IHibernateObject hibObj) {
		// non implemente
		return null;
	}

	@Override
	public IStatus validQuestion(IHibernateObject hibObj) {
		// non implemente
		return null;
	}

	public void replace(IHibernateObject by) throws Exception {
		// non implemente
	}

	@Override
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory)
			throws Exception {
		// non implemente
		return false;
	}

	@Override
	public IStatus validDelete(IHibernateObject hibObj) {
		// non implemente
		return null;
	}

	@Override
	public IStatus validQuestionDelete(IHibernateObject hibObj) {
		// non implemente
		return null;
	}

	@Override
	public boolean deleteObj(IHibernateObject hibObj) throws Exception {
		// non implemente
		return false;
	}

	public void deactivate() {
		// non implemente
	}

	/**
	 * Returns the next number of the sequence identified by code and client,
	 * creating the sequence if it does not exist yet.
	 */
	public synchronized Integer getNextNumber(final String code,
			final Integer idClient) {

		Session session = getSession();
		Transaction transaction = session.beginTransaction();

		try {
			Query query = session
					.createQuery("select s from CustomSequence as s where code=? and idClient=?");
			query.setString(0, code);
			query.setInteger(1, idClient);
			// uniqueResult throws when more than one row matches, which the catch turns into a
			// rollback and a RuntimeException.
			CustomSequence s = (CustomSequence) query.uniqueResult();
			if (s == null) {
				s = createNewSequence(code, idClient, session);
			}

			Integer number = incrementAndGet(s, session);

			// Committing after the increment stores a newly created row and its updated counter
			// together.
			transaction.commit();
			return number;
		} catch (Exception e) {
			// Rolling back keeps a failed call from storing a partial increment; the error is then
			// logged and rethrown unchecked.
			transaction.rollback();
			logger.log(Level.SEVERE, "Failed to getNextNumber on sequence "
					+ code + " on client(null is ok) " + idClient, e);
			throw new RuntimeException("Failed to getNextNumber on sequence "
					+ code + " on client(null is ok) " + idClient, e);
		} finally {
			if (session != null) {
				try {
					session.close();
				} catch (Exception e) {
					logger.log(Level.WARNING,
							"Failed to close session after getNextNumber failure",
							e);
				}
			}
		}
	}

	private CustomSequence createNewSequence(final String code,
			final Integer idClient, final Session session) {
		if (code == null) {
			throw new NullPointerException("code"); //$NON-NLS-1$
		}

		CustomSequence s = new CustomSequence();
		s.setId(null);
		s.setCode(code);
		// A new sequence starts at 1, so its first call returns 1 and stores 2.
		s.setNextNumber(1);
		s.setIdClient(idClient);

		save(s, session);

		return s;
	}

	private Integer incrementAndGet(final CustomSequence s,
			final Session session) {
		// Example: a stored nextNumber of 5 returns 5 and saves 6.
		Integer number = s.getNextNumber();

		// On increment
		s.setNextNumber(number + 1);

		saveOrUpdate(s, session);

		return number;
	}

	/**
	 * Reads the next value of the database sequence named by the argument through the nextval SQL
	 * function; unlike getNextNumber it opens no transaction and does not close the session.
	 */
	public int nextVal(String sequence) {
		SQLQuery query = getSession().createSQLQuery(
				"select nextval('" + sequence + "')");
		return ((Number) query.uniqueResult()).intValue();
	}

}
