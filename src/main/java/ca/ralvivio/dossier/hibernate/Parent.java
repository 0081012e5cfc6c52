/*
 * Kinship link between a patient and another patient acting as parent, with an integer kinship
 * code; the constructors only forward to the base class, and valid, validQuestion and save all
 * return null.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.dossier.hibernate.base.BaseParent;
import ca.ralvivio.ofys.status.IStatus;
import ca.ralvivio.ofys.status.MultiStatus;

public class Parent extends BaseParent implements ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IEditableDataObject {
	private static final long serialVersionUID = 1L;

    public Parent() {
        // Do not remove
    }

    /**
     * @param id 
     */
    public Parent(Integer id) {
        super(id);
    }

    /**
     * @param id 
     * @param patient 
     * @param patientParent 
     * @param kinship 
     */
    public Parent(Integer id, Patient patient, Patient patientParent, Integer kinship) {
        // Arguments are passed unchanged to the base constructor.
        super(id, patient, patientParent, kinship);
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#valid()
     */
    @Override
    public IStatus valid() {
        return null;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.ofys.data.middle.dataobjects.interfaces.IDataObject#validQuestion()
     */
    @Override
    public IStatus validQuestion() {
        return null;
    }

    /* (non-Javadoc)
     * @see ca.ralvivio.dossier.hibernate.base.BaseParent#save()
     */
    @Override
    public MultiStatus save() {
        // Returns null without calling any DAO, so nothing is persisted through this method.
        return null;
    }

}
