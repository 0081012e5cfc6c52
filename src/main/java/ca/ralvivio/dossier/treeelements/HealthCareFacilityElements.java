/*
 * Shows one health-care facility as a tree leaf. A null id makes it the "new facility" entry, with
 * a fixed label and an "add" overlay. An id of -1 routes to the facility search view instead of
 * the facility editor. getEditorInput gives the editor a new facility or one reloaded by id. Both
 * rights checks require the global patient-record right together with the user's facility right.
 */
package ca.ralvivio.dossier.treeelements;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.FmedxPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PersonPerspective;
import ca.ralvivio.dossier.hibernate.DossierHibernatePlugin;
import ca.ralvivio.dossier.hibernate.HealthCareFacility;
import ca.ralvivio.dossier.hibernate.base.BaseHealthCareFacilityDAO;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class HealthCareFacilityElements implements ITreeElements {
    /**
     * Label of the unsaved "new facility" entry.
     */
    private static final String NOUVEL_ETABLISSEMENT = Messages.getString("HealthCareFacilityElements.NOUVEL_ETABLISSEMENT"); //$NON-NLS-1$
    private ITreeElements parent;

    private HealthCareFacility healthCareFacility;

    public static HealthCareFacilityElements getInstance(
            ITreeElements parent, HealthCareFacility healthCareFacility) {
        HealthCareFacilityElements instance = new HealthCareFacilityElements();
        instance.parent = parent;
        instance.healthCareFacility = healthCareFacility;
        return instance;
    }

    public Object[] getChildren() {
        return null;
    }

    public Object getParent() {
        return this.parent;
    }

    public boolean hasChildren() {
        return false;
    }

    /**
     * Unsaved facilities show the localized "new facility" text; saved ones show their name.
     */
    public String getText() {
        String text = ""; //$NON-NLS-1$
        if (this.healthCareFacility.getId() == null) {
            text = NOUVEL_ETABLISSEMENT;
        } else {
            text = this.healthCareFacility.getName();
        }
        return text;
    }

    public Image getImage() {
        return IconGetter.getIcon(Display.getDefault(), "etablissement.gif"); //$NON-NLS-1$
    }

    /**
     * A "VIEW:" prefix marks a view id rather than an editor id. Only an id equal to -1 selects
     * it; null and other ids keep the editor.
     */
    public String getEditorClass() {
        String editor = "ca.ralvivio.dossier.facility.ui.FacilityEditor";
        if (this.healthCareFacility.getId() != null && this.healthCareFacility.getId().intValue() == -1)
            editor = "VIEW:ca.ralvivio.dossier.facility.ui.search.FacilitySearchView";
        return editor;
    }

    /**
     * Returns a fresh facility for a null id; otherwise the facility is loaded again by id through
     * the DAO.
     */
    public IEditorInput getEditorInput() {
        HealthCareFacility newHealthCareFacility;
        if (this.healthCareFacility.getId() == null) {
            newHealthCareFacility = new HealthCareFacility();
        } else {
            newHealthCareFacility = BaseHealthCareFacilityDAO.getInstance().load(this.healthCareFacility.getId());
        }
        return newHealthCareFacility;
    }

    /**
     * The null id is tested first, so getIsDeleted is never read for an unsaved facility. A
     * deleted flag of 1 adds the no-entry overlay; any other value adds nothing.
     */
    public void decorate(IDecoration decoration) {
        if (this.healthCareFacility.getId() == null) {
            decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(
                    Display.getDefault(), "ajouter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        } else if (this.healthCareFacility.getIsDeleted().intValue() == 1) {
            decoration.addOverlay(ImageDescriptor.createFromImage(IconGetter.getIcon(
                    Display.getDefault(), "noenter_decorator.gif")), IDecoration.BOTTOM_RIGHT); //$NON-NLS-1$
        }
    }

    /**
     * Editing needs the user's create/modify facility right and the global patient-record right.
     */
    public boolean isEditRightOk() {
        boolean ret = false;
        if (DossierHibernatePlugin.getCurrentUser().hasRightCreateModifyFacility()
                && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
            ret = true;
        }
        return ret;
    }

    /**
     * Viewing needs the user's consult facility right and the same global right.
     */
    public boolean isShowRightOk() {
        boolean ret = false;
        if (DossierHibernatePlugin.getCurrentUser().hasRightConsultFacility()
                && DossierHibernatePlugin.getGlobalPreference().hasRightPatientRecord()) {
            ret = true;
        }
        return ret;
    }

    public HealthCareFacility getHealthCareFacility() {
        return this.healthCareFacility;
    }

    public void showContextMenu(Control control) {
    }

    /**
     * Shown in the admin, dossier, person and Fmedx perspectives, as OR-ed bit flags.
     */
    public int showForPerspective() {
        return (AdminPerspective.FLAG | DossierPerspective.FLAG | PersonPerspective.FLAG | FmedxPerspective.FLAG);
    }

    /**
     * The hash string combines the parent's hash, the facility's hash and the class name; equals
     * compares only this value.
     */
    public int hashCode() {
        return new String(this.parent.hashCode() + " " + this.healthCareFacility.hashCode() + " " + getClass().getName()).hashCode(); //$NON-NLS-1$ //$NON-NLS-2$
    }

    public boolean equals(Object toCompare) {
        boolean ret = false;
        if (toCompare instanceof HealthCareFacilityElements && toCompare.hashCode() == hashCode())
            ret = true;
        return ret;
    }

    public void doKeyListener(Control control) {
    }

    /**
     * Facilities carry no date, so the date key is always 0.
     */
    public long getDateElement() {
        return 0;
    }
}
