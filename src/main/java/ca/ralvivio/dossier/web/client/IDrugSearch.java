/*
 * Declares one drug search call returning matching drug items; the caller passes identification,
 * search terms, a result cap and a language code.
 */
package ca.ralvivio.dossier.web.client;

import ca.ralvivio.web.ejb.sxapi.DrugItem;

import java.util.List;

/**
 * Searches the drug reference for the drugs of a name and a therapeutic class, for a client,
 * a professional and a machine, at most maxResult of them, in a language.
 */
public interface IDrugSearch {
	public List<DrugItem> searchDrug(String clientCode, String codeProf, String macAddress, String name, int id, String therapeuticClass, int maxResult, int language);
}
