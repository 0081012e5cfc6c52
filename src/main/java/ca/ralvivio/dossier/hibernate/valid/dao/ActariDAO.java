/*
 * Looks up Actari tariff rows for a professional: the base value of a code, whether a code is in
 * force at a date, whether it exists for the professional's specialty and place type, the base
 * value of the code named by the CODFORFSOIR setting, and the UA rows. Every query filters by
 * cod_acte, by the professional's type as no_enten and by specialty, where cod_spec '00' matches
 * every specialty. Most also accept typ_lieu 'X' as matching any place. Each method closes its
 * session in finally and logs exceptions, so errors surface as 0, false or an empty list.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.fmedx.Vfp;
import ca.ralvivio.dossier.hibernate.fmedx.dao.FmedxBaseDAO;
import ca.ralvivio.dossier.hibernate.valid.Actari;
import ca.ralvivio.dossier.hibernate.valid.base.BaseActariDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class ActariDAO extends BaseActariDAO {

	
	/**
	 * Obtient base d'un code
	 */
	public double getPBase(String code, String type, Professionnal medecin, String typeLieu, Calendar date) {
        double ret = 0;
        Session session = getSession();
        try {
            String lieu = null;
            
            // Any place type other than "C" is treated as "E". So "C" matches rows with typ_lieu C
            // or X, and everything else matches E or X. A null typeLieu throws inside the try and
            // ends as a logged error returning 0.
            if (typeLieu.equals("C"))
        		lieu = "C";
            else
            	lieu = "E";
            
        	// The Calendar is turned into a string by Vfp.dtos and compared against dat_deb and
        	// dat_fin with inclusive bounds, so a row applies on both its start and end day.
        	Query query = session.createQuery("select i from Actari as i where i.cod_acte=:code and (i.cod_spec='00' or i.cod_spec=:spec) and i.no_enten=:entente and (i.typ_lieu='X' or i.typ_lieu=:lieu) and i.typ_val =:type and i.dat_deb <= :date and i.dat_fin >= :date");
        	query.setString("code", code);
        	query.setString("spec", medecin.getSpeciality().getCode());
        	query.setString("lieu", lieu);
        	query.setString("type", type);
        	query.setString("entente", medecin.getType().toString());
        	query.setString("date", Vfp.dtos(date));
        	Iterator i = query.iterate();
        	// The query has no order by, so when several rows match, the value comes from
        	// whichever row the database returns first. A result of 0 means either no match or a
        	// logged error.
        	if (i.hasNext()) {
        		Actari act = (Actari)i.next();
        		ret = act.getVal_acte();
        	}
            
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        
        return ret;
	}
	
	/**
	 * Controle code valide pour dates
	 */
	public boolean getCodeValidForDate(String code, Professionnal medecin, Calendar date) {
        
		boolean ret = false;
        Session session = getSession();
        try {
        	// Unlike getPBase, neither place type nor typ_val is filtered. Any row for the code
        	// that is in force on that date, for the specialty and agreement, makes the result
        	// true.
        	Query query = session.createQuery("select i from Actari as i where i.cod_acte=:code and (i.cod_spec='00' or i.cod_spec=:spec) and i.no_enten=:entente and i.dat_deb <= :date and i.dat_fin >= :date");
        	query.setString("code", code);
        	query.setString("spec", medecin.getSpeciality().getCode());
        	query.setString("entente", medecin.getType().toString());
        	query.setString("date", Vfp.dtos(date));
        	query.setMaxResults(1);
        	Iterator i = query.iterate();
        	if (i.hasNext()) {
        		ret = true;
        	}
            
        } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
        
		return ret;
		
	}
	
	/**
	 * Verifie si le code existe dans actari pour la specialite,
	 * l'entente du medecin et le type de lieu
	 */
	public boolean isCodeExistVsMedLieu(String code, Professionnal medecin, String typeLieu) {
		boolean ret = false;
	    Session session = getSession();
	    try {
        	ret = false;
        	String lieu = null;
        	
        	if (typeLieu.equals("C"))
        		lieu = "C";
            else
            	lieu = "E";
	    	
			// There is no date range here, so a row in any period counts as the code existing for
			// that specialty, agreement and place.
			Query qry = session.createQuery("select i from Actari as i where i.cod_acte= :code  and (i.cod_spec='00' or i.cod_spec= :spec)  and i.no_enten= :entente and (i.typ_lieu='X' or i.typ_lieu= :lieu)");
			qry.setString("code",code);
			qry.setString("entente",medecin.getType().toString());
			qry.setString("spec",medecin.getSpeciality().getCode());
			qry.setString("lieu",lieu);

			qry.setMaxResults(1);
			if (qry.iterate().hasNext())
				ret = true;
		} catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
		return ret;
	}

	/**
	 * Obtient la valeur de base du code configure sous CODFORFSOIR
	 */
	public double findActari(String typeLieu, Professionnal mdtx, String forfaitDate) {
		  double ret = 0;
	        Session session = getSession();
	        try {
	            String lieu = null;
	            
	            if (typeLieu.equals("C"))
	        		lieu = "C";
	            else
	            	lieu = "E";
	            
	        	Query query = session.createQuery("select i from Actari as i where i.cod_acte=:code and (i.cod_spec='00' or i.cod_spec=:spec) and i.no_enten=:entente and (i.typ_lieu='X' or i.typ_lieu=:lieu) and i.typ_val =:type and i.dat_deb <= :date and i.dat_fin >= :date");
	        	// The act code is read from the CODFORFSOIR configuration value and trimmed, and
	        	// the value type is fixed to "BA".
	        	query.setString("code", FmedxBaseDAO.getInstance().getConfigValue("CODFORFSOIR").getVar_value().trim());
	        	query.setString("spec", mdtx.getSpeciality().getCode());
	        	query.setString("lieu", lieu);
	        	query.setString("type", "BA");
	        	query.setString("entente", mdtx.getType().toString());
	        	// forfaitDate is bound as given, not formatted through Vfp.dtos. Callers must pass
	        	// it in the same string form the dat_deb and dat_fin comparisons expect.
	        	query.setString("date", forfaitDate);
	        	Iterator i = query.iterate();
	        	
	        	if (i.hasNext()) {
	        		Actari act = (Actari)i.next();
	        		ret = act.getVal_acte();
	        	}
	        } catch (Exception e) {
	            LibPlugin.log("SQL Erreur", e);
	        } finally {
	            closeSession(session);
	        }
	        
	        return ret;
	}

	/**
	 * Obtient les enregistrements actari de type UA (multiplicateur)
	 */
	public List getFromMultiplicateurRmx(Professionnal mdtx, String code, String lieu) {
		List ret = new ArrayList();
	    Session session = getSession();
	    try {
	    	// Only UA rows are selected, with no date filter. lieu is bound as passed, without the
	    	// C-or-E mapping the other methods apply, and every match is returned.
	    	String qry = "select i from Actari as i where i.cod_acte=:code and (i.cod_spec='00' or i.cod_spec=:spec) and i.no_enten=:entente and (i.typ_lieu='X' or i.typ_lieu=:lieu) and i.typ_val='UA'";
	    	Query query = session.createQuery(qry);
	    	query.setString("code", code);
	    	query.setString("spec", mdtx.getSpeciality().getCode());
	    	query.setString("entente", mdtx.getType().toString());
	    	query.setString("lieu", lieu);
	    	ret = query.list();
	    	
	    } catch (Exception e) {
            LibPlugin.log("SQL Erreur", e);
        } finally {
            closeSession(session);
        }
		return ret;
	}

}
