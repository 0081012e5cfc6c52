/*
 * Maintains the global preference row and the patient record number sequences, choosing SQL by the
 * database dialect that ConnectionFactory reports. getGlobalPreference reads through Hibernate and
 * creates and saves defaults when the table is empty. The record number methods use plain JDBC on
 * the patient record connection. setNextNoDossier and setNextDeletedNoDossier chain a find method,
 * which scans person.patient for the highest record number, into a reset method that moves the
 * matching sequence. Errors are logged rather than thrown.
 */
package ca.ralvivio.dossier.hibernate.login.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.hibernate.login.base.BaseGlobalPreferenceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;

import org.apache.commons.validator.GenericValidator;
import org.hibernate.Query;
import org.hibernate.Session;

public class GlobalPreferenceDAO	extends	BaseGlobalPreferenceDAO
{
	public	GlobalPreference	getGlobalPreference()
	{
		// Stays null only when the query throws; if the save of new defaults fails, the built
		// object is still returned.
		GlobalPreference returnVal = null;
		Session session = getSession();

		try
		{
			Query query=session.createQuery("select u from GlobalPreference as u");
			query.setMaxResults(1);

			Iterator	i=query.iterate();
			if(i.hasNext())
			{
				returnVal=(GlobalPreference)i.next();
			}
			else
			{
				// When no row exists yet, defaults with id 1 are built and persisted, so later
				// calls read them back instead of building them again.
				returnVal=new GlobalPreference();
				returnVal.setId(new Integer(1));
				returnVal.setVersion(new Integer(ConnectionFactory.getPATIENT_RECORD_VERSION()));
				returnVal.setDefaultRegionalCode("418");
				returnVal.setPatientRecordNumberLength(new Integer(6));
				returnVal.setPatientRecordNumberAuto(new Integer(1));
				returnVal.setReturnListLength(new Integer(25));
				returnVal.setSoftwareRights(new Integer(0));
				returnVal.setInactionTimer(new Integer(25));
				returnVal.setNumbersOfStation(new Integer(1));
				returnVal.setAutomaticLogSend(new Integer(1));
				returnVal.setClientCode("00000");
				returnVal.setLocationEndDate(new Long(0));
				returnVal.setLocationExtention(new Integer(0));
				returnVal.setTreatingProfessionnalNumber(new Integer(0));
				returnVal.setHeaderPrescription(ca.ralvivio.dossier.hibernate.Messages.getString("GlobalPreferenceDAO.nomDeLaClinique"));
				returnVal.setHeaderPrescriptionLineTwo(new String());
				returnVal.setFooterPrescription(new String());
				returnVal.setLotByProfessionnal(new Integer(0));
				returnVal.setErrorLogCounter(new Integer(0));
				returnVal.setAppointmentBaseTime(new Integer(15));
				returnVal.setAppointmentEndHour(new Integer(21));
				returnVal.setAppointmentStartHour(new Integer(8));
				returnVal.setNumberOldPasswords(new Integer(0));
				returnVal.setPasswordChangeFrequency(new Integer(0));
				// Requires at least eight characters, including a digit, a lowercase letter, an
				// uppercase letter and one of @#$%^&+=.
				returnVal.setPasswordRegexp("^.*(?=.{8,})(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=]).*$");
				returnVal.setUserExpirationWeeks(new Integer(6));
				returnVal.setDefaultPrintFormat(new Integer(0));
				returnVal.setTimeBeforeUpdate(new Integer(0));
				
				this.saveOrUpdate(returnVal);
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
	
		return	returnVal;
	}

	public void setNextNoDossier()
	{
		try	
		{
			// The reset runs only on a usable number; -1 means the scan threw or its top row did
			// not parse.
			int restartNumber=this.findBigestRecordNumber();
			if(restartNumber != -1)
				this.resetNextNoDossier(restartNumber);
	    }
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
	}

	public void setNextDeletedNoDossier()
	{
		try	
		{
			int restartNumber=this.findBigestDeletedRecordNumber();
			
			if(restartNumber != -1)
				this.resetNextDeletedNoDossier(restartNumber);
	    }
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
	}

	/**
	 * Deleted records carry a '*' before their number. Returns the number of the highest one, 1
	 * when none exist, and -1 on failure or when the top row's suffix is not an integer.
	 */
	public int findBigestDeletedRecordNumber()
	{
		int	next=-1;	
		Statement statement=null;
		ResultSet result=null;
		try
		{
			statement=ConnectionFactory.getConnectionPatientRecord().createStatement();
			if(ConnectionFactory.getHibernateDialectPatientRecord().equals("org.hibernate.dialect.DerbyDialect"))
			{
				// Derby gets up to 10,000 rows and the choice is made in Java. Sorting by length
				// first makes the text order numeric, so *100 (length 4) comes before *99 (length
				// 3). The first row whose text after '*' parses as an int wins.
				statement.setMaxRows(10000);
				result=statement.executeQuery("select patient_record_number from person.patient " +
						"where patient_record_number like '*%' " +
						"order by length(patient_record_number) desc, patient_record_number desc");
				
				String	sNext="";
				while(result.next())
				{
	            	sNext=result.getString(1);
					if(sNext.startsWith("*") && GenericValidator.isInt(sNext.substring(1)))
					{
						next=Integer.parseInt(sNext.substring(1));
						break;
					}
				}
				
				if(next==-1)
					next=1;
			}
			else
			{			    
				// Other dialects rely on the same length-then-text sort in SQL and read only the
				// top row.
				statement.setMaxRows(1);
				if(ConnectionFactory.getHibernateDialectPatientRecord().equals("org.hibernate.dialect.SQLServerDialect"))
				{
					result=statement.executeQuery("select patient_record_number from person.patient " +
							"WHERE  upper(patient_record_number) like  '*%' " +
							"order by len(patient_record_number) desc, patient_record_number desc");
				}
				else
				{
					result=statement.executeQuery("select patient_record_number from person.patient " +
							"WHERE  upper(patient_record_number)  ~* '[*]' " +
							"order by char_length(patient_record_number) desc, patient_record_number desc");
				}
				if(result.next())
				{
	            	String	sNext=result.getString(1);
					if(sNext.indexOf("*")>-1)
					{
						if(GenericValidator.isInt(sNext.substring(sNext.indexOf("*")+1)))
							next=Integer.parseInt(sNext.substring(sNext.indexOf("*")+1));
					}
				}
				else
				{
					// An empty result means there are no deleted records, so the value is 1; a top
					// row with a non-numeric suffix leaves -1.
					next=1;
				}
			}
		}
	    catch(Exception e)
	    {
			LibPlugin.log("SQL Erreur", e);
		}	
	    finally
	    {	
			try {statement.close();result.close();	}catch(Exception e)	{}
	    }
	    return next;			
	}
	
	/**
	 * Returns the highest purely numeric record number, 1 when none exist, and -1 on failure.
	 */
	public int findBigestRecordNumber()
	{
		int	next=-1;
		Statement statement=null;
		ResultSet result=null;
		try
		{
			statement=ConnectionFactory.getConnectionPatientRecord().createStatement();
			if(ConnectionFactory.getHibernateDialectPatientRecord().equals("org.hibernate.dialect.DerbyDialect"))
			{
				// Derby sorts the text in descending order and takes the first row that parses as
				// an int, which skips values containing letters, '#' or '*'.
				statement.setMaxRows(10000);
				result=statement.executeQuery("select patient_record_number from person.patient " +
						"order by patient_record_number desc");
				
				String	sNext="";
				while(result.next())
				{
					sNext=result.getString(1);
					if(GenericValidator.isInt(sNext))
					{
						next=Integer.parseInt(sNext);
						break;
					}
				}
				
				if(next==-1)
					next=1;
			}
			else
			{			    
				statement.setMaxRows(1);
				if(ConnectionFactory.getHibernateDialectPatientRecord().equals("org.hibernate.dialect.SQLServerDialect"))
				{
					result=statement.executeQuery("select patient_record_number from person.patient " +
							"WHERE  upper(patient_record_number) not like  '%[A-Z#*]%' " +
							"order by patient_record_number desc");
					if(result.next())
					{
		            	next=result.getInt(1);
					}
					else
					{
						next=1;
					}
				}
				else
				{
					result=statement.executeQuery("select patient_record_number from person.patient " +
							"WHERE  upper(patient_record_number)  !~* '[A-Z#*]' " +
							"order by patient_record_number desc");

					if(result.next())
					{
		            	next=(int)result.getDouble(1);
					}
					else
					{
						next=1;
					}
				}
			}
		}
	    catch(Exception e)
	    {
			LibPlugin.log("SQL Erreur", e);
		}	
	    finally
	    {	
			try {statement.close();result.close();	}catch(Exception e)	{}
	    }
	    return next;			
	}

	public void	resetNextNoDossier(int newValue)
	{
		Statement ps=null;
		try
		{
			// Derby, SQL Server and H2 move the sequence through a modnextval procedure that takes
			// the new value; any other dialect uses setval directly.
			if(ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql() || ConnectionFactory.isPatientRecordDialectH2())
			{
				if(ConnectionFactory.isPatientRecordDialectMsSql())
					ps=ConnectionFactory.getConnectionPatientRecord().prepareCall("{call " +
							"modnextval('person.patient_record_number_seq',?)" +
						"}");
				else if(ConnectionFactory.isPatientRecordDialectH2())
					ps=ConnectionFactory.getConnectionPatientRecord().prepareCall("call " +
							"modnextval('person.patient_record_number_seq',?)");
				else
					ps=ConnectionFactory.getConnectionPatientRecord().prepareCall("call " +
							"modnextval('person.patient_record_number_seq',?)");

				((CallableStatement)ps).setInt(1,newValue);
				((CallableStatement)ps).execute();
			}
			else
			{
				ps=ConnectionFactory.getConnectionPatientRecord().createStatement();
				// Other dialects set the sequence with setval, writing newValue directly into the
				// statement.
				ps.execute("SELECT setval('person.patient_record_number_seq',"+newValue+")");
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			try {ps.close();	}catch(Exception e)	{LibPlugin.log("Erreur", e);}
		}
	}

	/**
	 * Uses the same dialect dispatch as resetNextNoDossier, applied to the deleted-record
	 * sequence.
	 */
	public void	resetNextDeletedNoDossier(int newValue)
	{
		Statement ps=null;
		try
		{
			if(ConnectionFactory.isPatientRecordDialectDerby() || ConnectionFactory.isPatientRecordDialectMsSql() || ConnectionFactory.isPatientRecordDialectH2())
			{
				if(ConnectionFactory.isPatientRecordDialectMsSql())
					ps=ConnectionFactory.getConnectionPatientRecord().prepareCall("{call " +
							"modnextval('person.patient_record_number_deleted_seq',?)" +
						"}");
				else if(ConnectionFactory.isPatientRecordDialectH2())
					ps=ConnectionFactory.getConnectionPatientRecord().prepareCall("call " +
							"modnextval('person.patient_record_number_deleted_seq',?)");
				else
					ps=ConnectionFactory.getConnectionPatientRecord().prepareCall("call " +
							"modnextval('person.patient_record_number_deleted_seq',?)");

				((CallableStatement)ps).setInt(1,newValue);
				((CallableStatement)ps).execute();
			}
			else
			{
				ps=ConnectionFactory.getConnectionPatientRecord().createStatement();
				ps.execute("SELECT setval('person.patient_record_number_deleted_seq',"+newValue+")");
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			try {ps.close();	}catch(Exception e)	{LibPlugin.log("Erreur", e);}
		}
	}

	/**
	 * Left-pads record numbers of exactly oldLength with zeros: with oldLength 6 and newLength 8,
	 * 123456 becomes 00123456, and numbers of other lengths are left alone. If newLength is not
	 * larger, the padding is empty and matching values are rewritten unchanged.
	 */
	public void setPatientRecordNumberLength(int oldLength, int newLength)
	{
		Statement statement=null;
		String	toAdd="";
		// Leading zeros that bring record numbers of the old length up to the new length
		for(int	i=oldLength;i<newLength;i++)
			toAdd+="0";

		try
		{
			statement=ConnectionFactory.getConnectionPatientRecord().createStatement();
			if(ConnectionFactory.getHibernateDialectPatientRecord().equals("org.hibernate.dialect.DerbyDialect"))
			{
				statement.executeUpdate("update person.patient set patient_record_number = '"+toAdd+
						"' || patient_record_number where length(patient_record_number) = "+oldLength);
			}
			else if(ConnectionFactory.getHibernateDialectPatientRecord().equals("org.hibernate.dialect.SQLServerDialect"))
			{
				statement.executeUpdate("update person.patient set patient_record_number = '"+toAdd+
						"' + patient_record_number where len(patient_record_number) = "+oldLength);
			}
			else
			{
				statement.executeUpdate("update person.patient set patient_record_number = '"+toAdd+
						"' || patient_record_number where char_length(patient_record_number) = "+oldLength);
			}
		}
		catch(Exception e)
		{
			LibPlugin.log("SQL Erreur", e);
		}
		finally
		{
			try {statement.close();	}catch(Exception e)	{}
		}
	}

	/**
	 * Delegates to ConnectionFactory.getNextSequenceValue, passing 0 as its second argument.
	 */
	public int getNextSequenceValues(String seqName)
	{
		return ConnectionFactory.getNextSequenceValue(seqName,new Long(0));
	}
}
