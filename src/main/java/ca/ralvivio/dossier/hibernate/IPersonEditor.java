package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IPerson;
import ca.ralvivio.ofys.status.MultiStatus;

import org.eclipse.ui.IEditorInput;

/**
 * Interface attachée à l'éditeur d'une personne.
 */
public interface IPersonEditor extends IEditorInput {

  /**
   * Person edited through this input; save and delete act on it.
   */
  public IPerson getPerson();

  public void setPerson(IPerson person);

  /**
   * Sauve les informations se trouvant dans le persom relié à l'edtieur.
   *
   * @return Un MultiStatus contenant tous les messages déclancher lors de la sauvegarde.
   *         null Si aucun status ou message n'a été généré lors de la sauvegarde.
   */
  public MultiStatus save();

  /**
   * Supprimer (Le patient sera marquer comme inactif)
   */
  public void delete();
}
