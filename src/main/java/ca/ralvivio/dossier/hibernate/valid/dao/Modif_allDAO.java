/*
 * Resolves billing modifier strings, which are runs of 3-character codes mapped through the
 * Modif_all, Modif_group and Modif_unique tables. Lookups prefix each code with the professional's
 * type, so type 1 and "012" query "1012". findMultiplDuMod folds a modifier's unique rows into a
 * multiplier, an added amount and an S value, and finMultiplDesMods multiplies the multipliers of
 * several codes. findModMultipleFromLesMod expands the codes into their unique modifiers, sorts
 * them and searches for the Modif_all whose group holds exactly that set. Errors are logged and
 * default values are returned.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.fmedx.IConfig_data;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.valid.Modif_all;
import ca.ralvivio.dossier.hibernate.valid.base.BaseModif_allDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

public class Modif_allDAO extends BaseModif_allDAO {

    /**
     * Returns the first Modif_all whose modif equals mod, or null.
     */
    public Modif_all getModif_all(String mod) {
		Modif_all ret = null;

		Session session = getSession();

		try {
			Query query = session.createQuery("select i from Modif_all as i where i.modif=:mod");
			query.setString("mod", mod);
			query.setMaxResults(1);
			Iterator<Modif_all> i = query.iterate();
			if (i.hasNext()) {
				ret = i.next();
			}
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return ret;
    }
    
	/**
	 * Cuts lesMods into 3-character codes and ignores 1 or 2 trailing characters. It multiplies
	 * only element 0 of each lookup, so added amounts and S values are dropped. Example: for
	 * "045012" with multipliers 0.9 and 1.1 the result is 0.99; an empty string gives 1.
	 */
	public double finMultiplDesMods(Professionnal mdtx, String lesMods, Calendar theDate) {
		List<String> l = new ArrayList<>();
		for (int j=0;j<lesMods.length()/3;j++) {
			l.add(lesMods.substring(j*3,j*3+3));
		}
		Collections.sort(l);
		double multiplicateur=1;
		for (String string : l) {
			String modificateur=string;
			double[] d = BaseModif_allDAO.getInstance().findMultiplDuMod(mdtx, modificateur, theDate);
			multiplicateur *= d[0];
		}
		return multiplicateur;
	}
	
	/**
	 * Returns the multiplier (starts at 1), the added amount (starts at 0) and the S value (stays
	 * -9999 if no S row applies).
	 */
	public double[] findMultiplDuMod(Professionnal mdtx, String modForf,Calendar theDate) {
		double[] ret =  new double[3];
		ret[0]=1;
		ret[1]=0;
		ret[2]=-9999;
		Session session = getSession();
		try {

			// Rows are limited to the date range, the professional's agreement and either their
			// specialty or '00'. Rows are sorted by specialty descending within each modif.
			Query query = session.createQuery("SELECT u.modif, u.constante,u.operateur,u.specialite,a.number_modif FROM Modif_unique u, Modif_group g, Modif_all a WHERE a.id = g.modif_all.id AND u.modif = g.modif AND  a.modif=:modforf AND u.dat_deb<=:date and u.dat_fin>=:date and u.entente=:entente and (u.specialite=:spec OR u.specialite='00') ORDER by u.modif ASC, specialite DESC"); 
			query.setString("date", Vfp.dtos(theDate));
			query.setString("modforf",mdtx.getType()+modForf);
			query.setInteger("entente",mdtx.getType());
			query.setString("spec",mdtx.getSpeciality().getCode());

			Iterator<Object[]> i = query.iterate();
			List<Object[]> modifs = new ArrayList<>();
			String modPrecedent = "";
			while (i.hasNext()) {
				Object[] o = i.next();
				String modActif = (String) o[0];
				// Keeps only the first row of each modif. When the specialty code sorts after
				// '00', its row wins over the general one.
				if (!modPrecedent.equals(modActif)) {
					modPrecedent=modActif;
					modifs.add(o);
				}
			}	
			
			for (Object element2 : modifs) {
				Object[] o = (Object[]) element2;
				String oper = (String)o[2];
				// + and - both add the constant, so the sign must be carried by the constant. X
				// and P multiply, the last S row wins, and = sets the multiplier to 0 and replaces
				// the amount. Example: rows X 1.5 then + 10 give {1.5, 10, -9999}. Other operators
				// are ignored.
				if (oper.equals("+") || oper.equals("-")) {
					ret[1]+=(Double)o[1];
				} else if (oper.equals("X") || oper.equals("P")) {
					ret[0]*=(Double)o[1];
				}  else if (oper.equals("S")) {
					ret[2]=(Double)o[1];
				}  else if (oper.equals("=")) {
					ret[0]=0;
					ret[1]=(Double)o[1];
				}
			}

		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		return ret;	}

	/**
	 * Joins the codes into one string and delegates.
	 */
	public String[] findModMultipleFromLesMod(String[] mods, Professionnal mdtx) {
		String mod="";
		for (String mod2 : mods) {
			mod =mod+mod2;
		}
		return findModMultipleFromLesMod( mod,  mdtx);
	}
		
	/**
	 * Returns {multiple code, sorted unique modifiers}. The default is {"099", mod}, which is
	 * returned unchanged when the trimmed length is not a multiple of 3.
	 */
	public String[] findModMultipleFromLesMod(String mod, Professionnal mdtx) {
		String[] leModMultiple = new String[]{"099",mod};
		if ((mod.trim().length()%3)==0) {
			String allModUnique="";
				for (int i = 0; i < mod.trim().length()/3; i++) {
				// Replaces each 3-character code with its unique modifiers, all concatenated.
				allModUnique +=StringUtils.join(BaseModif_allDAO.getInstance().finModUniqueFromMod(mod.trim().substring(i * 3,i * 3 + 3), mdtx));
			}
		
			// construire le modificateur unique
			List<String> l = new ArrayList<>();
			for (int j=0;j<allModUnique.length()/3;j++) {
				l.add(allModUnique.substring(j*3,j*3+3));
			}
			// Sorting gives a canonical order that matches the query's ORDER BY g.modif. For
			// example "045012" becomes "012045".
			Collections.sort(l);
			allModUnique="";
			for (String string : l) {
				allModUnique +=string;
			}
		
			leModMultiple[1] = allModUnique;
		
			// aller chercher dans la table le modif multiple
			int nbMod = allModUnique.length()/3;
			Session session = getSession();
			try {
			    List<Object[]> ret = new ArrayList<>();	
			    
				String[] mods = new String[nbMod];
				// Builds "(g.modif=:mod0 OR g.modif=:mod1 ...)", one term per unique modifier.
				String select = "(";
				for (int i = 0;i<mods.length;i++) {
					mods[i] = allModUnique.substring(i*3,i*3+3);
					select += (select.length()==1?"":" OR ")+ "g.modif=:mod"+i;
				}
				select += ")";
				
				String qry = "select g.modif as modg, a.modif as moda from Modif_group g, Modif_all a where "
					+select
				    +" AND a.id = g.modif_all.id AND g.modif_all.id in (select id FROM Modif_all a WHERE a.number_modif=:nbMod) ORDER BY a.modif, g.modif";
				Query query = session.createQuery(qry);	
				query.setInteger("nbMod", nbMod);
				for(int i = 0;i<mods.length;i++) {
					query.setString("mod"+i, mods[i]);				
				}

				ret = query.list();
				
				// il se peut que ca boucle mais on sort toujours en sachant que les mods sont en ordre croissant.
				String lesModTemp="";
				String leModAllActif="";
				Iterator<Object[]> iter = ret.iterator();
				// Collects group modifiers while they belong to the same Modif_all and still form
				// a shorter prefix of allModUnique. A different Modif_all restarts the run.
				// Example: rows (012,"1300") and (045,"1300") build "012045", which gives "300".
				while (iter.hasNext()) {
					Object[] modifs = iter.next();
					lesModTemp +=modifs[0];
					// substring(1) drops the type prefix, so Modif_all codes are compared without
					// it.
					leModAllActif =((String)modifs[1]).substring(1);

				 	while (allModUnique.startsWith(lesModTemp) && allModUnique.length()>lesModTemp.length() && iter.hasNext()) {
				 		modifs = iter.next(); 
				 		if (leModAllActif.equals(((String)modifs[1]).substring(1))) { 
				 			lesModTemp +=modifs[0];
				 		} else {
				 			lesModTemp =(String)modifs[0];
				 			leModAllActif =((String)modifs[1]).substring(1);
				 		}
				 	}
				 	if (allModUnique.equals(lesModTemp)) {
				 		// Reads the code from the last row consumed, which belongs to the matching
				 		// Modif_all.
				 		leModMultiple[0] =((String)modifs[1]).substring(1);
				 		break;
				 	}
				 	// Clears the run before the outer loop reads the next row.
				 	lesModTemp="";					
				}
				
			} catch (Exception e) {
				LibPlugin.log("SQL Erreur", e);
			} finally {
				closeSession(session);
			}		
			// With no exact match, any unique modifier listed in the MOD062 configuration value
			// selects "062".
			if (leModMultiple[0].equals("099") && hasMod62(allModUnique)) {
				leModMultiple[0]="062";
			} 
			return leModMultiple;
		} else {
				return leModMultiple;
		}
	}	
	/**
	 * Returns the distinct unique modifiers of a type-prefixed Modif_all code, in sorted order.
	 * The array is empty when none exist and null on error.
	 */
	public String[] finModUniqueFromMod(String mod, Professionnal mdtx) {
		String[] theMods = null;
		Session session = getSession();
		try {
			List<String> modList = new ArrayList<>();
			Query query = session.createQuery("SELECT distinct u.modif FROM Modif_unique u, Modif_group g, Modif_all a WHERE a.id = g.modif_all.id AND u.modif = g.modif AND  a.modif=:modforf order by u.modif");
			query.setString("modforf",mdtx.getType()+mod);
			Iterator<String> i = query.iterate();
			while (i.hasNext()) {
				String m = i.next();
				modList.add(m);
			}
			theMods = new String[modList.size()];
			for (int j=0;j<modList.size();j++) {
				theMods[j] = modList.get(j);
			}	
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		return theMods;
	}
	/**
	 * Checks each 3-character code with a plain substring search in the MOD062 value. Returns
	 * false when that configuration is absent.
	 */
	private boolean hasMod62(String mods) {
		boolean ret=false;
		IConfig_data config = FmedxBaseDAO.getInstance().getConfigValue("MOD062");
		if (config != null) {
			for (int j =0;j<mods.length()/3;j++) {
				if (config.getVar_value().indexOf(mods.substring(j*3,j*3+3))>-1) {
					ret = true;
					break;
				}
			}
			
		}
		return ret;
	}
}
