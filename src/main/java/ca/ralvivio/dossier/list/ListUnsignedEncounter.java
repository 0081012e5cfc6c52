/*
 * Tree node grouping unsigned encounters, with up to two children: one for the current user's own
 * professional record and one for searching another professional. Each getInstance call builds a
 * new object whose only state is its parent. Children are kept only when their show right holds
 * and their flags contain the current perspective flag. Equality rests on the parent's hash and
 * the class name.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.EncounterPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.hibernate.base.BaseProfessionnalDAO;
import ca.ralvivio.dossier.hibernate.login.GlobalPreference;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.lib.LibPlugin;
import ca.ralvivio.dossier.treeelements.ProfessionnalUnsignedEncounterElement;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListUnsignedEncounter implements ITreeElements
{
    private ITreeElements parent;
    
    public static ListUnsignedEncounter getInstance(ITreeElements parent)
    {
        // A new object on every call; two instances with the same parent compare equal through
        // hashCode.
        ListUnsignedEncounter instance = new ListUnsignedEncounter();
        instance.parent = parent;
        return instance;
    }
    
    public Object[] getChildren()
    {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        // Les rencontres non signes du professionnel
        Professionnal professionnal = null;
        try {
            // A user with no linked person, or with no professional record for that person, gets
            // no own-encounters child.
            if(DossierHibernatePlugin.getCurrentUser().getIdPerson() !=  null) {
                professionnal = BaseProfessionnalDAO.getInstance().findByPersonId(DossierHibernatePlugin.getCurrentUser().getIdPerson());
            }
            if(professionnal !=  null) {
                ProfessionnalUnsignedEncounterElement professionnalElement = ProfessionnalUnsignedEncounterElement.getInstance(this, professionnal);
                if(professionnalElement.isShowRightOk()) {
                    if((professionnalElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                        lstChilds.add(professionnalElement);
                    }
                }
            }
        }
        catch(Exception e) {
            // A failed lookup is logged, and the search child below is still added.
            LibPlugin.log("Erreur", e);
        }
        // Les rencontres non signées d'un professionnel recherché
        ListUnsignedEncounterProfessionnalSearched lstTreatingProfessionnalSearched = ListUnsignedEncounterProfessionnalSearched.getInstance(this);
        if(lstTreatingProfessionnalSearched.isShowRightOk()) {
            if((lstTreatingProfessionnalSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag) {
                lstChilds.add(lstTreatingProfessionnalSearched);
            }
        }
        // Copies the kept children in order into an array of exactly their count.
        ITreeElements[] child = new ITreeElements [lstChilds.size()];
        for (int i = 0; i < child.length; i++) {
            child[i] = lstChilds.get(i);
        }
        return child;
    }
    
    public Object getParent() 
    {
        return parent;
    }
    
    public boolean hasChildren() 
    {
        // Always true, even when getChildren returns an empty array.
        return true;
    }
    
    public String getText() 
    {
        return Messages.getString("ListUnsignedEncounter.rencontresNonSignes"); //$NON-NLS-1$
    }
    
    
    public Image getImage() 
    {
        return IconGetter.getIcon(Display.getDefault(), "rencontre_nonSignee.gif");
    }
    
    public String getEditorClass()
    {
        // No editor opens for this node, so no editor class is given.
        return null;
    }
    
    public IEditorInput getEditorInput()
    {
        // No editor input either, matching the null editor class.
        return null;
    }
    
    public void decorate(IDecoration decoration)
    {
    }
    public void setParent(ITreeElements parent)
    {
        this.parent = parent;
    }
    
    public boolean isEditRightOk() {
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        // Needs the create/modify encounter right and both global rights, patient record and
        // encounter.
        if(DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyEncounter() && global.hasRightPatientRecord() && global.hasRightEncounter()) {
            return true;
        }
        else
            return false;
    }
    public boolean isShowRightOk() {
        GlobalPreference global = DossierHibernatePlugin.getGlobalPreference();
        // Visible only with the consult encounter right and both global rights.
        if(!DossierHibernatePlugin.getCurrentUser().hasRightConsultEncounter() || !global.hasRightPatientRecord()|| !global.hasRightEncounter()) {
            return false;
        }
        else
            return true;
    }
    
    public void showContextMenu(Control control) {}
    public int showForPerspective() 
    {
        // Shown in three perspectives only.
        return DossierPerspective.FLAG | EncounterPerspective.FLAG  | PrescriptionPerspective.FLAG;
    }
    
    /**
    * @see java.lang.Object#hashCode()
    */
    public int hashCode() 
    {
        // Built from the parent's hash and the class name, so instances with the same parent hash
        // alike.
        return new String("" + parent.hashCode() + " " + getClass().getName()).hashCode();
    }
    
    /**
    * @see java.lang.Object#equals(java.lang.Object)
    */

	public boolean equals(Object toCompare) {
		boolean ret = false;

        // Equal when the other object is of this class and has the same hash.
        if(toCompare != null && toCompare instanceof ListUnsignedEncounter) {
            if(toCompare.hashCode() == hashCode()) {
                ret = true;
            }
        }
        return ret;
    }
    public void doKeyListener(Control control) {}
    
    public long getDateElement() 
    {
        // This node carries no date, so 0 is returned.
        return 0;
    }
    
}
