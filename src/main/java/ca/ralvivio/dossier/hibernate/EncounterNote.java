/*
 * Represents an encounter note as a node of a singly linked chain: getNext and setNext map
 * ListTable's generic link onto nextNote, and isFirst marks the head. The texts a list shows come
 * from the linked template part. Change status is tracked as in other StatusList items, with
 * update and updateOrder both ending in save.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterNote;
import ca.ralvivio.dossier.hibernate.base.BaseEncounterNoteDAO;

public class EncounterNote extends BaseEncounterNote implements ListTable.ISortedTableItem {
    private static final long serialVersionUID = 1L;

    private int modifiedStatus = 0;

    /*[CONSTRUCTOR MARKER BEGIN]*/
    public EncounterNote () {
        super();
    }

    /**
     * Constructor for primary key
     */
    public EncounterNote (java.lang.Integer id) {
        super(id);
    }

    /**
     * Constructor for required fields
     */
    public EncounterNote (
        java.lang.Integer id,
        EncounterType encounterType,
        TemplatePart templatePart,
        java.lang.Integer isFirst) {

        super(
            id,
            encounterType,
            templatePart,
            isFirst);
    }

    /*[CONSTRUCTOR MARKER END]*/
    @Override
    public void initialize() {
        // New notes start with isFirst 0, so they are not treated as the head of the chain until
        // it is set otherwise.
        setIsFirst(new Integer(0));
    }

    /**
     * @return the next note in the chain
     */
    public Object getNext() {
        return getNextNote();
    }

    /**
     * @param next the next note in the chain
     */
    public void setNext(Object next) {
        // Because of the cast, any object that is not an EncounterNote throws ClassCastException.
        setNextNote((EncounterNote) next);
    }

    /**
     * @return the texts shown in the list
     */
    public String[] getListText() {
        return getTemplatePart().getListText();
    }

    /**
     * @return the list texts joined together
     */
    public String getToolTipText() {
        String text = "";
        for (int i = 0; i < getListText().length; i++) {
            // Each text is followed by three spaces, so {"A", "B"} gives "A   B   " with a
            // trailing gap; getListText is called again on every pass.
            text += getListText()[i] + "   ";
        }
        return text;
    }

    /**
     * @return a copy of this note
     */
    public ListTable.IListTableItem cloneMe() {
        EncounterNote clone = new EncounterNote();
        // The copy receives the same id, next note, encounter type and template part as this note;
        // modifiedStatus is not carried over, so the clone starts at 0.
        copyTo(clone);
        return clone;
    }

    /**
     *
     * @param item the note receiving the values
     */
    public void copyTo(ListTable.IListTableItem item) {
        EncounterNote copy = (EncounterNote) item;
        copy.setEncounterType(getEncounterType());
        copy.setId(getId());
        copy.setIsFirst(getIsFirst());
        copy.setNext(getNext());
        copy.setTemplatePart(getTemplatePart());
    }

    public void save() {
        BaseEncounterNoteDAO.getInstance().saveOrUpdate(this);
    }

    public void delete() {
        BaseEncounterNoteDAO.getInstance().delete(this);
    }

    public int getModifiedStatus() {
        return modifiedStatus;
    }

    public void setModifiedStatus(int status) {
        modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
    }

    public void update() {
        save();
    }

    public void updateOrder() {
        update();
    }

    public void setDeleted() {
        setModifiedStatus(3);
    }

    public void setNew() {
        setModifiedStatus(1);
    }

    public void setUpdated() {
        setModifiedStatus(2);
    }

    public void setUpdatedOrder() {
        setModifiedStatus(5);
    }
}
