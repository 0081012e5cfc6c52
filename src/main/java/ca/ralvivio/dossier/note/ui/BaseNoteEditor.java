/*
 * Abstract sub-editor base that gives note editors an encounter anchor field, an error string and
 * an anchor lookup.
 */
package ca.ralvivio.dossier.note.ui;

import ca.ralvivio.dossier.hibernate.EncounterAnchor;
import ca.ralvivio.dossier.lib.BaseSubEditor;

public abstract class BaseNoteEditor extends BaseSubEditor
{

	protected EncounterAnchor currentEncounterAnchor;

	protected String szErrors;

	protected abstract EncounterAnchor getCurrentEncounterAnchor();

}
