/*
 * Editor input tied to a Person, with its own save and delete.
 */
package ca.ralvivio.dossier.hibernate;

import org.eclipse.ui.IEditorInput;

public interface IPerson extends IEditorInput {
    public Person getPerson();

    public void setPerson(Person person);

    public void save();

    public void delete();
}
