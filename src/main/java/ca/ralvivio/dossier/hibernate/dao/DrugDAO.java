/*
 * Reads drugs with HQL: by base drug, by name, by DIN or by name plus strength, those not
 * referenced by any medication, protocol or allergy, and through a word-by-word name search. Each
 * method opens a session, runs one query and closes the session in finally. A failing query is
 * logged, and the method returns its starting value: null, or an empty list for the search.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.BaseDrug;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Drug;
import ca.ralvivio.dossier.hibernate.DrugStrength;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class DrugDAO extends ca.ralvivio.dossier.hibernate.base.BaseDrugDAO {

	public DrugDAO() {
	}

	/**
	 * 
	 * Retrieves the drugs of a base drug
	 */
	public java.util.List<Drug> findDrugsByBaseDrug(BaseDrug baseDrug) throws Exception {
		java.util.List<Drug> item = null;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select d from Drug as d where d.baseDrug.id=:id_base_drug");
			// A null baseDrug throws here inside the try, so the error is only logged and null is
			// returned.
			q.setInteger("id_base_drug", baseDrug.getId());
			item = q.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	/**
	 * Every space-separated piece of name must appear in the base drug's or the drug's lowercased
	 * search name. The base drug's keywords must contain strKeyWords, and when typeDrug is 0 or
	 * more the base drug must be of that type. Only drugs not deleted are kept, and with
	 * isInLastUsed only the current user's last-used drugs. Results are sorted by search names and
	 * capped at the preference list length.
	 */
	public java.util.List<Drug> findFromViewInfo(String name, int typeDrug, String strKeyWords, boolean isInLastUsed) {
		
		List<Drug> result = new java.util.ArrayList<Drug>();
		Session session = this.getSession();			
		
		// For example, "amox 500" splits into "amox" and "500", which are bound as :name0 =
		// "%amox%" and :name1 = "%500%".
		String szNameSplit[] = name.split(" ");
		
		// A name made only of spaces splits into zero pieces, so the query is skipped and the
		// empty list is returned.
		if (szNameSplit.length > 0) {
			try {
				String query = "";
				
				if (isInLastUsed) {
					// 9 is the last-used reference type for drugs
					query = "select d from Drug as d, LastUsed as lu where d.id = lu.idReference and lu.typeReference="+ 9 +" and lu.idUser="+ DossierHibernatePlugin.getCurrentUser().getId().intValue() +" and ";
				}
				else {
					query = "select d from Drug as d where ";
				}
				
				// Two spaces in a row give an empty piece, which is bound as "%%" and so matches
				// any search name.
				query = query + "(lower(d.baseDrug.searchName) like :name0 or lower(d.searchName) like :name0)";
				for (int i=1;i<szNameSplit.length;i++) {
					// Each extra piece gets its own numbered parameter, and this numbering must
					// match the binding loop below.
					query = query + "and (lower(d.baseDrug.searchName) like :name"+i+" or lower(d.searchName) like :name"+i+") ";
				}
				query = query + " and d.baseDrug.keyWords like :keyWords"+ (typeDrug > -1 ? " and d.baseDrug.drugType = :drugType" : "") ;
				Query q = session.createQuery(query +" and d.isDeleted = 0 order by d.searchName, d.baseDrug.searchName");
				q.setString("name0", "%"+szNameSplit[0].toLowerCase()+"%");
				for (int i=1;i<szNameSplit.length;i++) {
					q.setString("name"+i, "%"+szNameSplit[i].toLowerCase()+"%");
				}
				// strKeyWords is not lowercased, unlike the name pieces, and an empty value gives
				// "%%", which matches any keywords.
				q.setString("keyWords", "%"+strKeyWords+"%");
				if(typeDrug > -1) {
					q.setInteger("drugType", typeDrug);
				}
				
				q.setMaxResults(DossierHibernatePlugin.getGlobalPreference().getReturnListLength());
				result = q.list();
			}
			catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			}
			finally {
				this.closeSession(session);
			}
		}
		
		return result;
	}
	
	/**
	 * Keeps drugs whose id appears in none of the three subqueries. The allergy test compares
	 * against the allergy's base drug id, not a drug id.
	 */
	public java.util.List<Drug> findAllUnused() {
		java.util.List<Drug> item = null;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select d from Drug as d where " +
					"d.id not in (select distinct m.drug.id from Medication as m) and " +
					"d.id not in (select distinct p.drug.id from DrugProtocol as p) and " +
					"d.id not in (select distinct a.baseDrug.id from Allergy as a)");
			item = q.list();
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
	
	/**
	 * Matches the whole name case-insensitively and returns the first row. A null strName throws
	 * inside the try, so it is logged and null is returned.
	 */
	public Drug findDrugByName(String strName) {
		Drug item = null;
		Session session = this.getSession();
		try {
			Query q = session.createQuery("select d from Drug as d where lower(d.name)=:name");
			q.setString("name", strName.toLowerCase());	
			q.setMaxResults(1);
			Iterator<Drug> i = q.iterate(); 
			if(i.hasNext()){
				item = i.next();
			}		// end if
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}

	/**
	 * The drug of the strength carrying this DIN; without a DIN, the drug named name (or whose
	 * search name is product) that has a strength of this text, case ignored. The strength found
	 * becomes the drug's active DIN strength. The format is a text of the outside drug list, which
	 * the stored strengths (format ids) cannot be compared with. Returns null when nothing
	 * matches or the query fails.
	 */
	public Drug findDrugByDinNameStrengthFormat(Integer din, String product, String name, String strength, String format) {
		Drug item = null;
		Session session = this.getSession();
		try {
			Query q;
			if (din != null) {
				// When a DIN is given, the strength, name and product arguments are ignored.
				q = session.createQuery("select s from DrugStrength as s where s.din=:din");
				q.setInteger("din", din.intValue());
			}
			else {
				q = session.createQuery("select s from DrugStrength as s where lower(s.strength)=:strength and (lower(s.drug.name)=:name or lower(s.drug.searchName)=:product)");
				// StringUtils.lowerCase returns null for null input, so a missing argument is
				// bound as null instead of throwing.
				q.setString("strength", StringUtils.lowerCase(strength));
				q.setString("name", StringUtils.lowerCase(name));
				q.setString("product", StringUtils.lowerCase(product));
			}
			q.setMaxResults(1);
			Iterator<DrugStrength> i = q.iterate();
			if (i.hasNext()) {
				DrugStrength drugStrength = i.next();
				item = drugStrength.getDrug();
				item.setActiveDinDrugStrength(drugStrength);
			}
		}
		catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		}
		finally {
			this.closeSession(session);
		}
		return item;
	}
}
