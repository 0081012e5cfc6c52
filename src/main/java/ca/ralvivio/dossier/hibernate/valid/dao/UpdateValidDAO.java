/*
 * Runs maintenance and bulk-load work on the validation tables through the JDBC connection behind
 * a Hibernate session obtained from _RootDAO. Most methods follow one pattern: open a session,
 * take its connection, run each statement on a fresh Statement, commit after each one, and close
 * the session in finally. Any exception is logged rather than thrown. Because every step commits
 * on its own, a failure midway leaves the earlier steps in place. dropAndCreateACMODI rebuilds the
 * acmodi table and its indexes, and each insertAcmodi call then adds one row to it.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.hibernate.Query;
import org.hibernate.Session;

public class UpdateValidDAO
	extends _RootDAO
{
private static UpdateValidDAO instance;

    protected Class getReferenceClass() {
        return null; 
    }
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static UpdateValidDAO getInstance() {
	    if (instance == null)
	        instance = new UpdateValidDAO();
		return instance;
	}
		
/**
 * Hands out the session's JDBC connection; the session is not closed here, so the connection stays
 * bound to it after return.
 */
public Connection getConnection(){
  	Connection conn;
  	Session session = null;
  	  		  
  	  session = getSession();
  	  conn = session.connection();
  	  
  	  return conn;
  }
 
/**
 * Runs an HQL query and reads only its first result, casting it to Long and returning it as a
 * double, so a result of 17 gives 17.0. With no rows it returns 0. Any exception, including a
 * ClassCastException from a non-Long result, is logged and also yields 0.
 */
public double getValue(String sql) {
    
    Long ret =  new Long(0);
    Session session = getSession();
  
    try {
      
      Query query = session.createQuery(sql);
      Iterator i = query.iterate();
      if (i.hasNext())
          ret = (Long)i.next();
    } catch (Exception e) {
    ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);

    } finally {
    closeSession(session);
    }
    return ret.doubleValue();  
  
  }

/**
 * Empties Modif and then resets the modif_pkid generator to 0, committing after each statement.
 */
public void  resetModif() {
	
	  Session session = null;
	  Connection conn;
	  Statement state = null;
	  
	  try { 
		  session = getSession();
		  conn = session.connection();	  

		  state = conn.createStatement();
		  state.execute("delete from Modif");
		  state.close();
		  conn.commit();
		  
		  state = conn.createStatement();
	      // A rejected generator reset is swallowed so the method still reaches its commit; the
	      // delete above is already committed either way.
	      try {
		  		state.execute("set generator modif_pkid to 0");
		  } catch (Exception e) {
		  		//Boyautage de Interbase...
		  }
		  state.close();
		  conn.commit();
		  
	  	} catch (Exception e) { 
	  		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
	  	} finally {
	  		closeSession(session);
	  	}
}



/**
 * Deletes every val_unite row in one committed statement; errors are logged, not thrown.
 */
public void  resetValUnite() {
	
	  Session session = null;
	  Connection conn;
	  Statement state = null;
	  
	  try { 
		  session = getSession();
		  conn = session.connection();	  

		  state = conn.createStatement();
		  state.execute("delete from val_unite");
		  state.close();
		  conn.commit();
		  
	  	} catch (Exception e) { 
	  		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
	  	} finally {
	  		closeSession(session);
	  	}
}


/**
 * Empties Modif_unique, Modif_all and Modif_group in that order, committing after each delete. If
 * one delete fails, the tables before it stay emptied and those after it are left untouched.
 */
public void  resetModifAll() {
	
	  Session session = null;
	  Connection conn;
	  Statement state = null;
	  
	  try { 
		  session = getSession();
		  conn = session.connection();	  

		  state = conn.createStatement();
		  state.execute("delete from Modif_unique");
		  state.close();
		  conn.commit();
		  
		  state = conn.createStatement();
		  state.execute("delete from Modif_all");
		  state.close();
		  conn.commit();
		  
		  state = conn.createStatement();
		  state.execute("delete from Modif_group");
		  state.close();
		  conn.commit();
		  
	  	} catch (Exception e) { 
	  		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
	  	} finally {
	  		closeSession(session);
	  	}
}


/**
 * Applies the same delete-then-reset sequence as resetModif, here to Forf_oblig and the
 * cod_plaf_pkid generator.
 */
public void resetForf() {
  
  Session session = null;
  Connection conn;
  Statement state = null;
  
  
  try { 
	  session = getSession();
	  conn = session.connection();	  

	  state = conn.createStatement();
	  state.execute("delete from Forf_oblig");
	  state.close();
	  conn.commit();
	  
	  state = conn.createStatement();
      try {
	  		state.execute("set generator cod_plaf_pkid to 0");
	  } catch (Exception e) {
	  		//Boyautage de Interbase...
	  }
	  state.close();
	  conn.commit();
	  
  	} catch (Exception e) { 
  		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
  	} finally {
  		closeSession(session);
  	}
}



/**
 * Deletes Cod_added_data and resets cod_added_data_pkid to 0; as in resetForf, a rejected
 * generator reset is ignored.
 */
public void resetCodAddedData() {
  
  Session session = null;
  Connection conn;
  Statement state = null;
  
  
  try { 
	  session = getSession();
	  conn = session.connection();	  

	  state = conn.createStatement();
	  state.execute("delete from Cod_added_data");
	  state.close();
	  conn.commit();
	  
	  
	  state = conn.createStatement();
      try {
	  		state.execute("set generator cod_added_data_pkid to 0");
	  } catch (Exception e) {
	  		//Boyautage de Interbase...
	  }
	  state.close();
	  conn.commit();
	  
  	} catch (Exception e) { 
  		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
  	} finally {
  		closeSession(session);
  	}
}


/**
 * Executes whatever statement text it is given and commits it; nothing restricts it to deletes,
 * and failures are only logged.
 */
public void deleteValid(String sql)
 {
   
   Session session = null;
   Connection conn;
   Statement state = null;
    
   
   try { 
	   session = getSession();
	   conn = session.connection();	  
	   
	   state = conn.createStatement();
	   state.execute(sql);
	   state.close();
       conn.commit();
       
   	} catch (Exception e) { 
   		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
   	} finally {
   		closeSession(session);
   	}
 }	

/**
 * Saves the entity through Hibernate. The flush pushes the pending insert onto the connection so
 * that the JDBC commit that follows makes it permanent.
 */
public void saveInSession(Object record) {
    
    Session session = null;
 	Connection conn;
	Statement state = null;
 

  try { 
	  session = getSession();
	  conn = session.connection();	  

	  state = conn.createStatement();
	  session.save(record);
	  session.flush();
	  state.close();
	  conn.commit();
  
  } catch (Exception e){ 
  ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
  } finally {
  closeSession(session);
  }
}


/**
 * Executes the given statement text and commits it; errors are only logged, so the caller cannot
 * tell whether the index was created.
 */
public void createIndex(String sql)
{
	Session session = null;
	Connection conn;
	Statement state = null;
  
	
	try { 
		session = getSession();
		conn = session.connection();
		  
		state = conn.createStatement();
		state.execute(sql);
		state.close();
		conn.commit();
	  
	} catch (Exception e) { 
		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
	} finally {
		closeSession(session);
	}
}



/**
 * Rebuilds acmodi by dropping it, creating it with pkid as primary key, then adding indexes on
 * cod_acte and cod_modif, committing each step separately.
 */
public void dropAndCreateACMODI(){
  Session session = null;
  Connection conn;
  Statement state = null;
  

  try {

  	  session = getSession();
  	  conn = session.connection();
  	  state = conn.createStatement();
  	  

      // The drop has its own catch so that a missing table only logs an error and the creation
      // below still runs.
      try {
 	  	  state = conn.createStatement();
 	  	  state.execute("DROP TABLE acmodi");
 	  	  state.close();
 	  	  conn.commit();
  	  } catch (Exception e){
  	  		ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
  	  } 


 	  state = conn.createStatement();
 	  
 	  String ins = "create TABLE acmodi (" +
					 "no_enten CHAR(1) NOT NULL, " +
					 "cod_acte CHAR(5) NOT NULL, " +
					 "cod_modif CHAR(3) NOT NULL, " +
					 "pkid INT NOT NULL, " +
					 "CONSTRAINT acmodi_pk PRIMARY KEY (pkid))";
 	  state.execute(ins);

	  state.close();
	  conn.commit();
 
 	  state = conn.createStatement();
 	  state.execute("CREATE INDEX acmodi_cod_acte ON acmodi (cod_acte)");
 	  state.close();
 	  conn.commit();
 	  
 	  state = conn.createStatement();
 	  state.execute("CREATE INDEX acmodi_modif ON acmodi (cod_modif)");
 	  state.close();
 	  conn.commit();
 
     } catch (Exception e){ 
     ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
     } finally {
     closeSession(session);
     }
   }
 

/**
 * Inserts one acmodi row built from a fixed-layout code string and commits it at once as a batch
 * of one statement.
 */
public void insertAcmodi(IProgressMonitor progression, int pkid, String codes, long startTime){
	
	  Session session = null;
	  Connection conn = null;
	  PreparedStatement matwork = null;
	  try { 
		  	session = getSession();
		  	conn = session.connection();
		  	
		  	String sql = 	"INSERT INTO ACMODI " +
		  				 	"(pkid, no_enten, cod_acte, cod_modif) " +
		  				 	"VALUES (?, ?, ?, ?)";
		  	matwork = conn.prepareStatement(sql); 	  
		  	matwork.setInt(1, pkid);
		  	// codes must hold at least 9 characters: position 0 is no_enten, 1 to 5 is cod_acte
		  	// and 6 to 8 is cod_modif, so "A12345XYZ" gives "A", "12345" and "XYZ". A shorter
		  	// string throws StringIndexOutOfBoundsException, which none of the catches below
		  	// handle.
		  	matwork.setString(2, codes.substring(0,1));
		  	matwork.setString(3, codes.substring(1,6));
		  	matwork.setString(4, codes.substring(6,9));
		   	
			// ajoute l'instruction SQL a la serie des commandes
		  		matwork.addBatch();
		  	
			    // execute la serie d'instructions	
				matwork.executeBatch();
				conn.commit();
				matwork.clearBatch();
		  	
		  	// Only a pkid divisible by 500 advances the monitor one unit and prints the timing.
		  	// For example pkid 1000 triggers it and 1001 does not.
		  	if (pkid % 500 == 0 ) {
			    progression.worked(1);
				
				
				long t2 = System.currentTimeMillis();
				// Prints the milliseconds elapsed since the startTime the caller passed in.
				System.out.println(new StringBuilder("Temps pour save de 500 = ").append(t2 - startTime).append(" msec").toString());
				startTime = System.currentTimeMillis();
		  	}
		  	
	  	} catch (BatchUpdateException be) {
			//verifie les messages d'erreur associes
			int[] counts = be.getUpdateCounts();
			// Prints the update count the driver reports for each statement of the failed batch;
			// with only one statement queued, there is at most one entry.
			for (int y=0 ; y < counts.length ; y++) {
				System.out.println(new StringBuilder("Statement[").append(y).append("] :").append(counts[y]).toString());
			}
			// Rolls back after a batch failure. This catch must come before the SQLException one
			// because BatchUpdateException is its subclass.
			try{
				conn.rollback();
			} catch (SQLException SQe) {
				ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", SQe);
			}
		} catch (SQLException e){
				try{
					conn.rollback();
				} catch (SQLException SQe) {
					ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", e);
				}
		} finally {
			// Only the prepared statement is closed in finally.
			if (matwork != null) {
				try {
					matwork.close();
				} catch (SQLException SQe) {
					ca.ralvivio.dossier.lib.LibPlugin.log("SQL Erreur", SQe);
				}
			}
		}
}


}
