/*
 * Holds the results of a professional search as a tree node. Callers empty and fill a static list
 * through clear and addProfessionnal, and that list is shared by every instance. getChildren wraps
 * each stored Professionnal in a ProfessionnalElements node, keeps those visible in the current
 * perspective and caches the resulting array on the instance. getProfessionnal searches that
 * cache. Selecting the node opens a view rather than an editor. Visibility and editing require the
 * user's consult-professional right together with the global patient-record preference.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.Professionnal;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.person.ui.IProfessionnalList;
import ca.ralvivio.dossier.treeelements.ProfessionnalElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListTreatingProfessionnalSearched implements ITreeElements, IProfessionnalList
{

    private ITreeElements parent;

    /**
     * Because this list is static, a clear or add through any instance changes the results every
     * instance shows.
     */
    private static List<Professionnal> lstTreatingProfessionnal = new ArrayList<Professionnal>();
    /**
     * This caches the last array built by getChildren and stays null until that method first runs.
     */
    private Object[] listeTreatingProfessionnal;

    public static ListTreatingProfessionnalSearched getInstance(
            ITreeElements parent)
    {
        ListTreatingProfessionnalSearched p = new ListTreatingProfessionnalSearched();
        p.parent = parent;
        return p;
    }

    public Object[] getChildren()
    {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        ArrayList<ITreeElements> lstChilds = new ArrayList<ITreeElements>();
        for (int i = 0; i < lstTreatingProfessionnal.size(); i++)
        {

            // Each stored professional gets a new element with this node as its parent.
            ProfessionnalElements professionnalElement = ProfessionnalElements
                    .getInstance(this, lstTreatingProfessionnal
                            .get(i));
            // The test passes only when every bit of the current perspective flag is present in
            // the element's mask. For example, flag 2 with mask 3 passes and flag 4 with mask 3
            // fails.
            if (professionnalElement.isShowRightOk()
                    && (professionnalElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
                lstChilds.add(professionnalElement);
        }
        ITreeElements[] child = new ITreeElements[lstChilds.size()];
        for (int i = 0; i < child.length; i++)
        {
            child[i] = lstChilds.get(i);
        }
        
        // The filtered array is kept so that getProfessionnal can search it without rebuilding.
        listeTreatingProfessionnal = child;
        return listeTreatingProfessionnal;
    }

    public Object getParent()
    {
        return parent;
    }

    public boolean hasChildren()
    {
        // This reports true even when the search list is empty.
        return true;
    }

    public String getText()
    {
        return Messages.getString("ListTreatingProfessionnalSearched.searchProfTx");
    }

    public Image getImage()
    {
        return IconGetter.getIcon(Display.getDefault(), "medecinTraitant.gif");
    }

    public String getEditorClass()
    {
        // comme c'est une view, le nom de la classe commence par VIEW:
        return "VIEW:ca.ralvivio.dossier.person.ui.search.ProfessionnalSearchView";
    }

    public IEditorInput getEditorInput()
    {
        return null;
    }

    public void decorate(IDecoration decoration)
    {
    }

    public boolean isEditRightOk()
    {
        // Needs a logged-in user; a null current user throws NullPointerException.
        if (DossierHibernatePlugin.getCurrentUser().hasRightConsultProfessionnal()
                && DossierHibernatePlugin.getGlobalPreference()
                        .hasRightPatientRecord())
            return true;
        return false;
    }

    public boolean isShowRightOk()
    {
        if (DossierHibernatePlugin.getCurrentUser().hasRightConsultProfessionnal()
            && DossierHibernatePlugin.getGlobalPreference()
                    .hasRightPatientRecord())
        return true;
        return false;
    }

    public void clear()
    {        
        // Only the shared source list is emptied. The cached array keeps its old elements until
        // getChildren runs again.
        lstTreatingProfessionnal.clear();
    }

    public void addProfessionnal(Professionnal professionnal)
    {
        lstTreatingProfessionnal.add(professionnal);
    }

    public ITreeElements getElementToRefresh()
    {
        return this;
    }

    /**
     * When refreshChildren is true, the cache is rebuilt first so that professionals added since
     * the last build are found. Otherwise, calling this before any getChildren call iterates a
     * null array and throws. The first element whose professional equals the argument is returned,
     * or null if it was filtered out or is absent.
     */
    public ITreeElements getProfessionnal(Professionnal professionnal,
            boolean refreshChildren)
    {
        ITreeElements element = null;
        if (refreshChildren)
            getChildren();

        for (Object treatingElement : listeTreatingProfessionnal)
        {
            // Compares with the element's professional by equals, so the argument may be a
            // different object representing the same professional.
            if (treatingElement instanceof ProfessionnalElements
                    && ((ProfessionnalElements) treatingElement)
                            .getProfessionnal().equals(professionnal))
            {
                element = (ITreeElements) treatingElement;
                break;
            }
        }

        return element;
    }

    public void showContextMenu(Control control)
    {
    }

    public boolean isTreatingProfessionnal()
    {
        return true;
    }

    public int showForPerspective()
    {
        // The bitwise OR of five perspective flags.
        return (DossierPerspective.FLAG | PersonPerspective.FLAG
                | AdminPerspective.FLAG | FmedxPerspective.FLAG | AppointmentPerspective.FLAG);
    }

    public boolean shouldOpenEditor()
    {
        // Always true.
        return true;
    }

    public int hashCode()
    {
        // Hashes the parent's hash, a space and the class name, so instances under the same parent
        // are equal.
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        if (toCompare instanceof ListTreatingProfessionnalSearched
                && (toCompare.hashCode() == this.hashCode())) ret = true;
        return ret;
    }

    public void doKeyListener(Control control)
    {
        
    }

    public long getDateElement()
    {
        return 0;
    }
}
