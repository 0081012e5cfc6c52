/*
 * Leaf tree node that wraps one PatientRecall. Its label is the recall's detailed text, its icon
 * is the reminder icon, and the recall itself is the editor input, with no editor class named.
 * Editing and showing are both allowed only when the global preference and the current user both
 * hold the appointment right. The node is tagged for five perspectives. Equality comes from a hash
 * of parent, recall and concrete class, so separate instances built for the same pair compare
 * equal.
 */
package ca.ralvivio.dossier.treeelements.recall;

import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.PatientRecall;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class PatientRecallElements implements ITreeElements {

    private ITreeElements parent;
    /**
     * Protected so that subclasses can read the wrapped recall directly, while getPatientRecall
     * exposes it to other callers.
     */
    protected PatientRecall recall;

    /**
     * Get an instance of a PatientRecallElements
     * 
     * @param parent
     * @return an instance of a PatientRecallElements
     */
    public static PatientRecallElements getInstance(ITreeElements parent, PatientRecall recall) {
        PatientRecallElements instance = new PatientRecallElements();
        
        instance.recall = recall;
        instance.parent = parent;

        return instance;
    }

    @Override
    public Object[] getChildren() {

        return null;
    }

    @Override
    public Object getParent() {
       return parent;
    }

    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public String getText() {
       return recall.getDetailedText();
    }

    @Override
    public Image getImage() {

        return IconGetter.getIcon(Display.getDefault(),"reminder_finger.gif");
    }

    @Override
    public String getEditorClass() {
        
        return null;
    }

    @Override
    public IEditorInput getEditorInput() {
        
        return recall;
    }

    @Override
    public void decorate(IDecoration decoration) {
        

    }

    @Override
    public boolean isEditRightOk() {
        // Both conditions must hold; when the global preference lacks the right, && short-circuits
        // and the current user is never consulted.
        if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean isShowRightOk() {
        if (DossierHibernatePlugin.getGlobalPreference().hasRightAppointment() && DossierHibernatePlugin.getCurrentUser().hasRightAppointment()){
            return true;
        }else{
            return false;
        }
        
    }
    
    public PatientRecall getPatientRecall(){
        return recall;
    }

    @Override
    public void showContextMenu(Control tree) {
        
        
    }

    @Override
    public int showForPerspective() {

        return DossierPerspective.FLAG | PersonPerspective.FLAG | EncounterPerspective.FLAG | FmedxPerspective.FLAG| AppointmentPerspective.FLAG;
    }

    /**
     * Example: a parent hash of 12 and a recall hash of 34 give the string "12 34 " followed by
     * the class name, and that string's hash is returned. A subclass with the same parent and
     * recall yields a different value, and a null parent or recall throws NullPointerException.
     */
    @Override
    public int hashCode() {
        // combines parent, recall and concrete class into one key
        return new String("" + parent.hashCode() + " " + recall.hashCode() + " " + this.getClass().getName()).hashCode();
    }

    @Override
    public boolean equals(Object toCompare) {
        
        boolean ret = false;
        if (toCompare instanceof PatientRecallElements){
            // Equality rests only on matching hash codes, so it agrees with hashCode by
            // construction; subclasses pass the instanceof test but differ through the class name
            // inside the hash.
            if (toCompare.hashCode() == this.hashCode()){
                ret = true;
            }
        }
        return ret;
    }
    public void doKeyListener(Control tree) {
        
    }

    @Override
    public long getDateElement() {
       return 0; 
    }
}
