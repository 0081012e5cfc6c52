/*
 * Keeps a static, lazily filled cache of all EncounterType rows, shared by every caller.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.EncounterType;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterTypeDAO;

import java.util.List;

public class EncounterTypeDAO extends BaseEncounterTypeDAO {
	public static List<EncounterType> lstEncounterType = null;
	
	public static List<EncounterType> getLstEncounterType() {
		if (lstEncounterType==null)
			lstEncounterType = EncounterTypeDAO.getInstance().findAll();
		
		return lstEncounterType;
	}

	/**
	 * Replaces the cache; setting it to null makes the next get reload it from the database.
	 */
	public static void setLstEncounterType(List<EncounterType> lstEncounterType) {
		EncounterTypeDAO.lstEncounterType = lstEncounterType;
	}
}
