/*
 * Ensures a billing group numbered "0000" with description AUCUN exists, creating and saving it
 * when the lookup finds none. Its pkidc is published in the static DEFAULT_GROUP, and this check
 * runs on every constructor call.
 */
package ca.ralvivio.dossier.hibernate.dao;

import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalFacturationDAO;
import ca.ralvivio.dossier.hibernate.fmedx.Groupe;
import ca.ralvivio.dossier.hibernate.fmedx.base.BaseGroupeDAO;

public class ProfessionnalFacturationDAO extends BaseProfessionnalFacturationDAO {

	public ProfessionnalFacturationDAO() {
		super();
		Groupe groupeAucun = BaseGroupeDAO.getInstance().findByNumero("0000");
		if (groupeAucun == null) {
			groupeAucun = new Groupe();
			groupeAucun.setPkidc("VOICILAPKIDCDETYPEGUID1234567890");
			groupeAucun.setAgence("XXXXX");
			groupeAucun.setDescrip("AUCUN");
			groupeAucun.setNumero("0000");
			BaseGroupeDAO.getInstance().save(groupeAucun);
		}
		ProfessionnalFacturationDAO.DEFAULT_GROUP = groupeAucun.getPkidc();
	}

	public static String DEFAULT_GROUP = null;

}
