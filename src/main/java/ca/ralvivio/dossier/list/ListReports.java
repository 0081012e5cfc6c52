/*
 * Supplies the reports folder node of a navigation tree, built under a given parent node and
 * expanded on demand. getChildren asks each of four report element types for a fresh instance
 * under this node. It keeps those the current user may see and whose perspective mask covers the
 * active perspective flag, and returns them in a fixed order. The node itself opens no editor, has
 * no menu or key handling, and is visible and editable for everyone. Hashing and equality come
 * from the parent's hash and the class name, so two instances under the same parent compare equal.
 */
package ca.ralvivio.dossier.list;

import ca.ralvivio.dossier.AdminPerspective;
import ca.ralvivio.dossier.AppointmentPerspective;
import ca.ralvivio.dossier.DossierPerspective;
import ca.ralvivio.dossier.Messages;
import ca.ralvivio.dossier.PrescriptionPerspective;
import ca.ralvivio.dossier.lib.ITreeElements;
import ca.ralvivio.dossier.lib.IconGetter;
import ca.ralvivio.dossier.treeelements.DrugDocumentationSearch;
import ca.ralvivio.dossier.treeelements.PatientRecallReportElements;
import ca.ralvivio.dossier.treeelements.PatientReportElements;
import ca.ralvivio.dossier.treeelements.PrescriptionReportElements;
import ca.ralvivio.intro.IntroPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;

public class ListReports implements ITreeElements
{
    /**
     * The label is read from the message bundle once, when the class loads, and is shared by all
     * instances.
     */
    private static final String REPORTS = Messages.getString("ListReports.REPORTS");
    private ITreeElements parent;

    /**
     * The parent has to be set before hashCode or equals is used, because both dereference it.
     */
    public static ListReports getInstance(ITreeElements parent)
    {
        ListReports p = new ListReports();
        p.setParent(parent);
        return p;
    }

    public Object[] getChildren()
    {
        int currentPerspectiveflag = IntroPlugin.getCurrentPerspectiveflag();
        List<ITreeElements>lstChilds = new ArrayList<ITreeElements>();
        PatientReportElements patientReportElement = PatientReportElements.getInstance(this);
        // The mask test passes only when every bit of the current flag is also set in the
        // element's mask. For example, flag 4 with mask 6 passes and flag 4 with mask 3 fails. A
        // current flag of 0 lets every element through.
        if (patientReportElement.isShowRightOk() && (patientReportElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
            lstChilds.add(patientReportElement);
        
        PatientRecallReportElements patientRecallReportElement = PatientRecallReportElements.getInstance(this);
        if (patientRecallReportElement.isShowRightOk() && (patientRecallReportElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
            lstChilds.add(patientRecallReportElement);
        
        PrescriptionReportElements prescriptionReportElement = PrescriptionReportElements.getInstance(this);
        if (prescriptionReportElement.isShowRightOk() && (prescriptionReportElement.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
            lstChilds.add(prescriptionReportElement);

        DrugDocumentationSearch documentationSearched = DrugDocumentationSearch.getInstance(this);
        if (documentationSearched.isShowRightOk() && (documentationSearched.showForPerspective() & currentPerspectiveflag) == currentPerspectiveflag)
            lstChilds.add(documentationSearched);

        // The filtered list is copied into a typed array in the order of the checks above; if
        // nothing passes, the result is a zero-length array, not null.
        ITreeElements[] child = new ITreeElements[lstChilds.size()];
        for (int i = 0; i < child.length; i++)
        {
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
        // This reports true even when filtering leaves getChildren with no elements.
        return true;
    }

    public String getText()
    {
        return REPORTS;
    }

    public Image getImage()
    {
        return IconGetter
                .getIcon(Display.getDefault(), "reportlist.gif"); //$NON-NLS-1$ 
    }

    public String getEditorClass()
    {
        return null;
    }

    public IEditorInput getEditorInput()
    {
        return null;
    }

    public void decorate(IDecoration decoration)
    {
    }

    public void setParent(ITreeElements parent)
    {
        this.parent = parent;
    }

    public boolean isEditRightOk()
    {
        return true;
    }

    public boolean isShowRightOk()
    {
        return true;
    }

    public void showContextMenu(Control control)
    {
    }

    public int showForPerspective()
    {
        return (DossierPerspective.FLAG
                | AppointmentPerspective.FLAG
                | AdminPerspective.FLAG
                | PrescriptionPerspective.FLAG
                );
    }

    /**
     * Hashes the text made of the parent's hash, a space and the class name, so a null parent
     * throws NullPointerException here.
     */
    public int hashCode()
    {
        return new String(parent.hashCode() + " " + this.getClass().getName()).hashCode();
    }
    public boolean equals(Object toCompare)
    {
        boolean ret = false;
        // Equality is decided by class and hash alone, so any two instances whose parents hash
        // alike are equal.
        if (toCompare instanceof ListReports && (toCompare.hashCode() == this.hashCode())) ret = true;
        return ret;
    }

    public void doKeyListener(Control control)
    {
    }

    public long getDateElement()
    {
        // The node carries no date, so 0 is returned.
        return 0;
    }
}
