/*
 * Looks up Cod_plaf rows through Hibernate, by code, agreement number, specialty or plafdiff
 * group. Each method opens and closes its own session and logs failures instead of throwing. Three
 * of the four lookups keep their last arguments and result in instance fields. They return that
 * stored list without querying while the same arguments repeat, so one DAO instance shares results
 * across calls.
 */
package ca.ralvivio.dossier.hibernate.valid.dao;

import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.valid.Cod_plaf;
import ca.ralvivio.dossier.hibernate.valid.base.BaseCod_plafDAO;
import ca.ralvivio.dossier.lib.LibPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class Cod_plafDAO extends BaseCod_plafDAO {

	/**
	 * These initial keys pair with a null list, so the first call to each cached lookup always
	 * queries, even when its arguments equal the defaults.
	 */
	private String ententeActive = "0";
	private String specActive = "00";
	private List<String> listCodesPlafActif = null;
	private char noEntenteActive = '0';
	private char plaffdiffActive = 'A';
	private List<String> CodPlafByNoEntenAndPlafdiffActif = null;
	
	private String codePlafActif = null;
	private String profActif = null;
	private List<String> lstCodeFromSameGroup=null;
	
	/**
	 * Cached on the plafdiff group and the doctor code only. Doctors of type "1" get rows with
	 * no_enten '1'; all other doctors get rows whose cod_spec equals their specialty.
	 */
	public List<String> getCodesFromTheSameGroup (Cod_plaf code, Professionnal medecin) {
		
		if(code.getPlafdiff().equals(codePlafActif) && medecin.getCode().equals(profActif) && lstCodeFromSameGroup!= null){
			return lstCodeFromSameGroup;
		}
		// The keys are stored before querying, and a failed query leaves ret as an empty list.
		// That empty list is then cached for these keys and returned on the next matching call.
		codePlafActif = code.getPlafdiff();
		profActif = medecin.getCode();
		List<String> ret = new ArrayList<String>();
		
		Session session = getSession();
		try {
			String strQuery = "select p from Cod_plaf as p where p.plafdiff=:plafgroup and ";
			if (medecin.getType().toString().equals("1")) {
				strQuery += "p.no_enten='1'";
			} else {
				strQuery += "p.cod_spec= :spec ";
			}
			Query query = session.createQuery(strQuery);
			if (!medecin.getType().toString().equals("1")) {
				query.setString("spec", medecin.getSpeciality().getCode());
			}
			query.setString("plafgroup", code.getPlafdiff());
			ret = query.list();
			
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		
		lstCodeFromSameGroup = ret;
		return lstCodeFromSameGroup;
		
	}

	/**
	 * Not cached. no_enten must equal the doctor's type as text, and cod_spec either '00' or the
	 * doctor's specialty; the first match or null is returned.
	 */
	public Cod_plaf getCodePlafonne(String code, Professionnal medecin) {
		Cod_plaf ret = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select i from Cod_plaf as i where i.cod_acte= :code and i.no_enten= :type and (i.cod_spec='00' OR i.cod_spec= :specode)");
			query.setString("code", code);
			query.setString("type", medecin.getType().toString());
			query.setString("specode", medecin.getSpeciality().getCode());
			Iterator<Cod_plaf> i = query.iterate();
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
	 * With agreement "1", all agreement-1 codes are returned whatever the specialty. Otherwise the
	 * agreement-2 codes for the specialty or '00' are returned. The cache key still includes spec,
	 * so a new specialty re-queries even under agreement "1".
	 */
	public List<String> getListCodePlafonne(String entente, String spec) {
		if (entente.equals(ententeActive) && spec.equals(specActive) && listCodesPlafActif!= null) {
			return listCodesPlafActif;
		}
		ententeActive = entente;
		specActive = spec;
		List<String> ret = new ArrayList<String>();
		Session session = getSession();
		try {
			String strQuery = "select p.cod_acte from Cod_plaf as p where ";
			if (entente.equals("1")) {
				strQuery += "p.no_enten='1'";
			} else {
				strQuery += "p.no_enten='2' AND (p.cod_spec=:spec OR p.cod_spec='00')";
			}
			Query query = session.createQuery(strQuery);
			if (!entente.equals("1")) {
				query.setString("spec", spec);
			}
			ret = query.list();
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		listCodesPlafActif = ret;
		return listCodesPlafActif;
	}

	/**
	 * Cached on both characters. On failure item stays null and is stored as null, so the next
	 * call with the same arguments queries again.
	 */
	public List<String> findCodPlafByNoEntenAndPlafdiff(char noEntente, char plaffdiff) {
		if(noEntente == noEntenteActive && plaffdiff==plaffdiffActive  && CodPlafByNoEntenAndPlafdiffActif != null){
			return CodPlafByNoEntenAndPlafdiffActif;
		}
		noEntenteActive = noEntente;
		plaffdiffActive = plaffdiff;
		List<String> item = null;
		Session session = getSession();
		try {
			Query query = session.createQuery("select p.cod_acte from Cod_plaf as p where p.no_enten=:no_entente and p.plafdiff=:plafdiff");
			query.setCharacter("no_entente", noEntente);
			query.setCharacter("plafdiff", plaffdiff);
			item = query.list();
			
		} catch (Exception e) {
			LibPlugin.log("SQL Erreur", e);
		} finally {
			closeSession(session);
		}
		CodPlafByNoEntenAndPlafdiffActif = item;
		return CodPlafByNoEntenAndPlafdiffActif;
	}
}
