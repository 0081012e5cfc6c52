/*
 * Wraps a list of Drug entities as an Eclipse editor input, so an editor can show and edit the
 * list; both its name and its tooltip are a localized label. The input reports that it does not
 * exist and supplies no persistable, so it is not reopened from history or saved between sessions.
 */
package ca.ralvivio.dossier.medication.ui.documentation;

import ca.ralvivio.dossier.drugprotocol.ui.Messages;
import ca.ralvivio.dossier.hibernate.Drug;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class DrugList implements IEditorInput {

    /**
     * Looked up once when the class loads; a later change of locale does not refresh it.
     */
    private static final String LISTE_MEDICAMENTS = Messages.getString("DrugList.LISTE_MEDICAMENTS"); //$NON-NLS-1$
    /**
     * Raw list; getDrug casts each element to Drug, so any other element type throws
     * ClassCastException on access.
     */
    private List drugList = null;

    /**
     * Keeps the caller's list reference, so additions here and there are shared; passing null
     * makes addDrug and getDrug throw NullPointerException.
     */
    public DrugList(List lst){
        drugList = lst;
    }

    public DrugList(){
        drugList = new ArrayList();
    }
    
    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return LISTE_MEDICAMENTS;
    }

    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return LISTE_MEDICAMENTS;
    }

    public Object getAdapter(Class adapter) {
        return null;
    }
    
    public void addDrug(Drug drug){
        drugList.add(drug);
    }

    /**
     * Throws IndexOutOfBoundsException for an index below 0 or at least the list size.
     */
    public Drug getDrug(int index){
        return (Drug)drugList.get(index);
    }
    
    public List getDrugList() {
        return drugList;
    }
    
    public void setDrugList(List drugList) {
        this.drugList = drugList;
    }
}
