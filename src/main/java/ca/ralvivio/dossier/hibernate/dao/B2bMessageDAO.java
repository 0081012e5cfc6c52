/*
 * Looks up a B2B message's text and severity by numeric id, checking a shared static map first and
 * otherwise running a native SQL query on a session from the root DAO, which is closed afterwards.
 * The other DAO operations here do nothing and return null or false.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.B2bMessage;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IHibernateObject;
import ca.ralvivio.ofys.status.IStatus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class B2bMessageDAO extends _RootDAO {
	
	/**
	 * Keyed by message id; static, so every instance of this DAO sees the same entries.
	 */
	static private Map<Integer, B2bMessage> mapB2bMessage = new HashMap<Integer, B2bMessage>();
	
	public B2bMessage getB2bMessage(Integer id){
		if (id == null)
			return null;
		
		if (mapB2bMessage.containsKey(id)){
			return mapB2bMessage.get(id);
		}else{
			B2bMessage b2bMsg = null;
			Session session = this.getSession();
			try {
				// The id is appended as an int, so id 42 yields a query ending in where id=42.
				String strquery = "select b.message_text, b.severite from person.b2b_message_list as b where id="+id.intValue();
				SQLQuery query = session.createSQLQuery(strquery);
				List<Object[]> lst = query.addScalar("message_text", Hibernate.STRING)
									.addScalar("severite", Hibernate.STRING)
									.list();
				// With no matching row the result stays null; if several rows match, the last one
				// read is returned.
				for ( Object[] o : lst ){
					b2bMsg = new B2bMessage(id, (String)o[0], (String)o[1]);
				}
			} catch (Exception exception) {
				// Failures are logged rather than thrown, so the caller receives null.
				LibPlugin.log("SQL Erreur", exception);
			} finally {
				// Runs on both success and failure, so the session is released either way.
				this.closeSession(session);
			}
			return b2bMsg;
		}
		
	}
	
	/**
	 * Persistence and validation hooks are empty here, so this DAO only serves message lookups.
	 */
	protected Class getReferenceClass() {return null;}
	protected IHibernateObject get(Integer key) {return null;}
	public void deactivate() {}
	public void replace(IHibernateObject by) throws Exception{}
	public boolean saveObj(IHibernateObject hibObj, boolean saveInHistory) throws Exception {return false;}
	public IStatus valid(IHibernateObject hibObj) {return null;}
	public IStatus validQuestion(IHibernateObject hibObj) {return null;}
	public boolean deleteObj(IHibernateObject hibObj) throws Exception{return false;}
	public IStatus validDelete(IHibernateObject hibObj) {return null;}
	public IStatus validQuestionDelete(IHibernateObject hibObj) {return null;}
}
