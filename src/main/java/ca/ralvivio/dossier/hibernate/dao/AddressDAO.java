package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.database.ConnectionFactory;
import ca.ralvivio.dossier.hibernate.Address;
import ca.ralvivio.dossier.hibernate.City;
import ca.ralvivio.dossier.hibernate.Country;
import ca.ralvivio.dossier.hibernate.Messages;
import ca.ralvivio.dossier.hibernate.Person;
import ca.ralvivio.dossier.hibernate.Province;
import ca.ralvivio.dossier.hibernate.base.BaseAddressDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCityDAO;
import ca.ralvivio.dossier.hibernate.base.BaseCountryDAO;
import ca.ralvivio.dossier.hibernate.base.BaseProvinceDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class AddressDAO extends BaseAddressDAO {
	private final static String CANADA = Messages.getString( "AddressDAO.CANADA" );
	private final static String INCONNUE = Messages.getString( "AddressDAO.INCONNUE" );
	private final static String QC = Messages.getString( "AddressDAO.QC" );
	
	public static City DEFAULT_CITY = null;
	public static Country DEFAULT_COUNTRY = null;
	public static Province DEFAULT_PROVINCE = null;
	
	/**
	 * Each construction looks the defaults up by name again and overwrites the shared static
	 * fields.
	 */
	public AddressDAO() {
		super();
		DEFAULT_COUNTRY = BaseCountryDAO.getInstance().findByName( CANADA );
		DEFAULT_CITY = BaseCityDAO.getInstance().findByName( INCONNUE );
		DEFAULT_PROVINCE = BaseProvinceDAO.getInstance().findByName( QC );
	}
	
	/**
	 * Find all address of a person (returns a linked list of address) : the first address of the patient record is returns first,
	 * next address follows and last address ends the list.
	 * @param person
	 * @return arrayList of Address
	 */
	public List<Address> findAllAddress(Person person) {
		List<Address> items = new ArrayList<Address>();
		List<Address> i = new ArrayList<Address>();

		Session session = getSession();
		try {
			//On recherche si un premier element existe correctement
			String qry = "select a.* from person.address as a where a.id_person=" + person.getId().intValue() + " order by is_first desc, id_next_address asc";
			SQLQuery sqlQuery = session.createSQLQuery(qry).addEntity(Address.class);
			
			i = sqlQuery.list();
			
			//Recherche manuellement si les donnees sont valides.
			if (i != null && i.size()>1) {
				int nombreSeen = 0;
				Address c = i.get(0);
				//TODO : Corriger les listes non composÃ© d'un seul premier element
				if (c.getIsFirst().booleanValue()) {
					//Valide le premier element
					items.add(c);
					nombreSeen++;
					// The walk is bounded by the row count so a cycle of links cannot loop
					// forever. A null link ends the walk early.
					while(nombreSeen<i.size() && c != null) {
						c = c.getNextAddress();
						if (c != null) {
							items.add(c);
							nombreSeen++;
						}
					}
				}
				System.out.println("....AVANT TOUT...");
				// When the walk reached as many rows as the query returned, the stored links are
				// kept and nothing is written.
				if (items.size() == i.size()) {
					return items;
					}
				System.out.println("....AVANT...");
				//Ajoute les references si elles sont trouvees...
				for (int j=0; j<i.size(); j++) {
					boolean modified = false;
					if (j==0 && !i.get(j).getIsFirst().booleanValue()) {
						i.get(j).setIsFirst(Boolean.TRUE);
						modified = true;
					} else if (i.get(j).getIsFirst().booleanValue() && j>0) {
						i.get(j).setIsFirst(Boolean.FALSE);
						modified=true;
					}
					if (i.get(j).getNextAddress()==null && j+1<i.size()) {
						i.get(j).setNextAddress(i.get(j+1));
						modified=true;
					} else if (i.get(j).getNextAddress()!=null && j+1<i.size() && i.get(j).getNextAddress().getId().intValue() != i.get(j+1).getId().intValue()) {
						i.get(j).setNextAddress(i.get(j+1));
						modified=true;
					} else if (i.get(j).getNextAddress()!=null && j+1==i.size()) {
						i.get(j).setNextAddress(null);
						modified=true;
					}
					if (modified) update(i.get(j));
				}
				System.out.println("....APRES...");
				return i;
			}
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return i ;
	}

	/**
	 * Find the first address of a person (address which has no previous address).
	 * @param person
	 * @return Address
	 */
	public Address findFirstAddress(Person person){
       	Address item = null;
       	Session session = getSession();
        
		try {
			Query query = session.createQuery("select a from Address as a where a.person.id=:id_person and a.isFirst = 1 ");
			query.setInteger("id_person", person.getId());
			query.setMaxResults(1);
			// The query allows at most one result, so item is that address, or null if none
			// matched or the query failed.
			for (Iterator i = query.iterate() ; i.hasNext() ;) {
				item = (Address) i.next();
			}
	    } catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
		return item;
	}
	
	/**
	 * Allow to replace one city by an other one.
	 * @param replace = id of the city which needs to be replaced.
	 * @param by = id of the city which can replace the first one.
	 */
	public void replaceCity(int replace, int by) {
		try {
			Connection cx = ConnectionFactory.getConnectionPatientRecord();
			Statement st = cx.createStatement();
			// This touches every address row holding replace, across all persons. Errors are
			// logged, not thrown.
			st.executeUpdate("update person.address set id_city = " + by +" where id_city = " + replace);
			st.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
	/**
	 * Allow to replace one country by an other one.
	 * @param replace = id of the country which needs to be replaced.
	 * @param by = id of the country which can replace the first one.
	 */
	public void replaceCountry(int replace, int by) {
		try {
			Connection cx = ConnectionFactory.getConnectionPatientRecord();
			Statement st = cx.createStatement();
			st.executeUpdate("update person.address set id_country = " + by +" where id_country = " + replace);
			st.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
	/**
	 * Allow to replace one province by an other one.
	 * @param replace = id of the province which needs to be replaced.
	 * @param by = id of the province which can replace the first one.
	 */
	public void replaceProvince(int replace, int by) {
		try {
			Connection cx = ConnectionFactory.getConnectionPatientRecord();
			Statement st = cx.createStatement();
			st.executeUpdate("update person.address set id_province = " + by +" where id_province = " + replace);
			st.close();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
	}
	
	/**
	 * Delete all address of a patient.
	 * @param person
	 */
	public void deleteAllAddress(Person person) throws Exception {
		Session session = getSession();
		
		try {
			// Links between the person's rows are cleared first so the delete does not meet rows
			// that another row still references.
			session.createQuery("update Address set nextAddress = :next where id_person = :id_person").setBigInteger("next", null).setInteger("id_person", person.getId()).executeUpdate();
			session.createQuery("delete from Address where id_person = :id_person").setInteger("id_person", person.getId()).executeUpdate();
		} catch (final Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession( session );
		}
	}
}
