package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.login.EditorLog;

/**
 * Interface implémentée par un objet contenant des champs qui doivent être
 * archivés pour des raisons historique.
 */
public interface IModifiedFields {

	/**
	 * Editor log currently attached to the object whose modified fields are archived.
	 */
	public void setActiveEditorLog(EditorLog log);

	public EditorLog getActiveEditorLog();

	/**
	 * @return La liste des champs modifiés sous forme de chaîne de caractères.
	 */
	public String getModifiedFields();

}
