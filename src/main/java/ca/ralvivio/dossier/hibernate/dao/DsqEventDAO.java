/*
 * Hands out event ids as decimal strings by advancing the preferences.dsq_event_seq sequence on
 * the patient-record connection, with the SQL form chosen by the configured dialect. getInstance
 * returns one shared instance, and each generate call opens and closes its own statement.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dsq_calls.IEventIDGenerator;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.Calendar;

public class DsqEventDAO extends _RootDAO implements IEventIDGenerator
{
	private static DsqEventDAO instance = null;
	public static DsqEventDAO getInstance ()
	{
		// Created on the first request; later calls return the same object.
		if (instance == null)
			instance = new DsqEventDAO ();
		return instance;
	}
    /**
     * Derby and MS SQL read a nextval procedure through an out parameter, and MS SQL uses the JDBC
     * escape braces. H2 uses nextvalh2 and other dialects use nextval. Returns "-1" if the query
     * gives no row.
     */
    public String generate()
    {
    	long currentId = -1;
    	Statement statement = null;
    	ResultSet result = null;
    	try {
    		if(ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql()){
    			CallableStatement cs;
    			if(ConnectionFactory.isPatientRecordDialectMsSql()){
    				cs = ConnectionFactory.getConnectionPatientRecord().prepareCall("{call nextval('preferences.dsq_event_seq',?)}");	
    			}else{
    				cs = ConnectionFactory.getConnectionPatientRecord().prepareCall("call nextval('preferences.dsq_event_seq',?)");
    			}
    			statement = cs;
    			// Index 1 is the single ? marker in the call, and the procedure returns the new
    			// sequence value through it as an integer.
    			cs.registerOutParameter(1, Types.INTEGER);
    			cs.execute();
    			currentId = cs.getInt(1);
    		}else if(ConnectionFactory.isPatientRecordDialectH2()){
    			statement = ConnectionFactory.getConnectionPatientRecord ().createStatement();
    			result = statement.executeQuery ("SELECT nextvalh2('preferences.dsq_event_seq')");
    			if (result.next())
    				currentId = result.getInt (1);
    		}else{
	       		statement = ConnectionFactory.getConnectionPatientRecord ().createStatement();
	    		result = statement.executeQuery ("select nextval('preferences.dsq_event_seq')");
	    		if (result.next())
	    			currentId = result.getInt (1);
	    	}
    	} catch (Exception e) {
    		// Any failure falls back to the current time in milliseconds, so the caller still
    		// receives a value even though it does not come from the sequence.
    		currentId = Calendar.getInstance().getTimeInMillis();
    		LibPlugin.log ("SQL Erreur", e);
    	}finally{
    		try {
    			// A failure while closing is ignored, so the id already computed is still
    			// returned.
    			if (statement != null) statement.close ();
    			if (result != null) result.close ();
			} catch (Exception e) {}
    	}
    	// For example, a sequence value of 42 is returned as "42".
    	return (String.valueOf (currentId));
    }
    public DsqEventDAO ()
    {
    	super ();
	}

	@Override
	protected Class getReferenceClass()
	{
		// No mapped entity class is given, since this DAO works only through the raw SQL in
		// generate.
		return null;
	}
}
