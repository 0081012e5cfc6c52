/*
 * Persistent report column that sits in a ListTable as a sorted, linked item. Each column points
 * to the next through getNext and setNext. Edits are tracked in an in-memory modified status
 * before save, update or delete write through the column DAO. A reorder, a plain update and a save
 * all end in the same saveOrUpdate call. The status setters pass fixed codes through
 * StatusList.modifyStatus, so a new code is merged with the current one.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportColumn;
import ca.ralvivio.dossier.hibernate.base.BaseGenericReportColumnDAO;

/**
 * A Table that points to itself.....
 */
public class GenericReportColumn extends BaseGenericReportColumn implements ListTable.ISortedTableItem {
    private static final long serialVersionUID = 1L;

    /** Constructeur pour hibernate. */
    public GenericReportColumn() {
        super();
    }

    /**
     * Constructor for primary key.
     */
    public GenericReportColumn(java.lang.Integer id) {
        super(id);
    }

    /** Constructeur complet pour une nouvelle instance. */
    public GenericReportColumn(java.lang.Integer id, GenericReport report, java.lang.String content, Boolean isFirst) {
        super(id, report, content, isFirst);
    }

    /**
     * Gives a fresh column empty content and a false first flag, so the getters return non-null
     * values before the column is stored.
     */
    public void initialize() {
        setContent("");
        setIsFirst(Boolean.FALSE);
    }

    /**
     * The outcome depends on the DAO's saveOrUpdate. update and updateOrder both delegate here, so
     * a reorder writes the whole row, including its next link.
     */
    public void save() {
        BaseGenericReportColumnDAO.getInstance().saveOrUpdate(this);
    }

    public void update() {
        save();
    }

    public void updateOrder() {
        update();
    }

    public void delete() {
        BaseGenericReportColumnDAO.getInstance().delete(this);
    }

    public int getModifiedStatus() {
        return modifiedStatus;
    }

    public void setModifiedStatus(int modifiedStatus) {
        // Does not overwrite: the requested code is combined with the current one by
        // StatusList.modifyStatus, so the stored value depends on the order of calls.
        this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), modifiedStatus);
    }

    public Object getNext() {
        return getNextGenericReportColumn();
    }

    public void setNext(Object next) {
        setNextGenericReportColumn((GenericReportColumn) next);
    }

    /**
     * The column shows one blank cell in a list table, and its tooltip is likewise empty.
     */
    public String[] getListText() {
        return new String[] { "" };
    }

    public String getToolTipText() {
        return "";
    }

    public ListTable.IListTableItem cloneMe() {
        GenericReportColumn returnValue = new GenericReportColumn();
        copyTo(returnValue);
        return returnValue;
    }

    /**
     * Copies the id too, so the clone describes the same stored row. The next column and the
     * report are shared by reference, not cloned. The target must be a GenericReportColumn or the
     * cast throws ClassCastException.
     */
    public void copyTo(ListTable.IListTableItem cloneReturnValue) {
        GenericReportColumn cloneGenericReportColumn = (GenericReportColumn) cloneReturnValue;
        cloneGenericReportColumn.setId(getId());
        cloneGenericReportColumn.setContent(getContent());
        cloneGenericReportColumn.setIsFirst(getIsFirst());
        cloneGenericReportColumn.setModifiedStatus(getModifiedStatus());
        cloneGenericReportColumn.setNext(getNext());
        cloneGenericReportColumn.setNextGenericReportColumn(getNextGenericReportColumn());
        cloneGenericReportColumn.setReport(getReport());
    }

    public boolean valid() {
        return true;
    }

    public String getError() {
        return "";
    }

    /**
     * Starts at 0 on every new instance and changes only through setModifiedStatus.
     */
    private int modifiedStatus = 0;

    /**
     * The four status setters pass the fixed codes 3, 1, 2 and 5 (deleted, new, updated and order
     * updated, as their names give) through setModifiedStatus.
     */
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
