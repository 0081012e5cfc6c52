/*
 * Leaf tree node that shows a localized messages label with a mail icon and opens NouvelleEditor
 * on the input supplied by NouvelleEi. It has no children, decoration, context menu or key
 * handling, grants both edit and show rights, and is tagged only for the dossier perspective.
 * getInstance records the parent that getParent starts from.
 */
package ca.ralvivio.dossier.treeelements.preferences;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.fmedx.editor.editorInput.NouvelleEi;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class MessageElements implements ITreeElements {
    private ITreeElements parent;

    public static MessageElements getInstance(ITreeElements parent) {
        MessageElements instance = new MessageElements();
        instance.parent = parent;
        return instance;

    }

    @Override
    public Object[] getChildren() {

        return null;
    }

    @Override
    public Object getParent() {
        // Returns the parent's own parent rather than the stored element, so the node reports the
        // element one level above the one passed to getInstance; a null parent throws
        // NullPointerException here.
        return parent.getParent();
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public String getText() {
        return Messages.getString("MessageElements.messages");
    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(), "mail.gif");
    }

    @Override
    public String getEditorClass() {
        return "ca.ralvivio.fmedx.editor.NouvelleEditor";
    }

    @Override
    public IEditorInput getEditorInput() {
        return NouvelleEi.getInput();

    }

    @Override
    public void decorate(IDecoration decoration) {

    }

    @Override
    public boolean isEditRightOk() {
        return true;

    }

    @Override
    public boolean isShowRightOk() {
        return true;
    }

    @Override
    public void showContextMenu(Control tree) {

    }

    public int showForPerspective() {

        return DossierPerspective.FLAG;
    }

    public void doKeyListener(Control tree) {

    }

    @Override
    public long getDateElement() {
        return 0;

    }
}
