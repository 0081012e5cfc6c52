/*
 * Labelled item in a sortable list of fields. Unlike the field wrappers, it keeps its own first
 * flag and next item. It is shown as one label column and rendered as an HTML section header. It
 * is stored through its own DAO and reports its pending change through the merged status codes.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;
import ca.ralvivio.controls.StatusList;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItem;
import ca.ralvivio.dossier.hibernate.base.BaseFieldItemDAO;

public class FieldItem extends BaseFieldItem implements ListTable.ISortedTableItem {
  private static final long serialVersionUID = 1L;

  private int modifiedStatus = 0;

  @Override
  protected void initialize() {
    // A new item is not marked first in its list.
    setIsFirst(0);
  }

  public FieldItem() {
    super();
  }

  public FieldItem(Integer id) {
    super(id);
  }

  public FieldItem(Integer id, Field field, String label, Integer isFirst) {
    super(id, field, label, isFirst);
  }

  public void setNext(Object next) {
    // next must be a FieldItem or null, otherwise the cast fails.
    setNextItem((FieldItem) next);
  }

  public String[] getListText() {
    return new String[] { getLabel() };
  }

  public String getToolTipText() {
    String text = "";
    for (int i = 0; i < getListText().length; i++) {
      text += getListText()[i] + "   ";
    }
    return text;
  }

  public Object getNext() {
    return getNextItem();
  }

  public String getHtml() {
    // Three table rows: a blank spacer, a shaded bold header cell holding the label, then a
    // horizontal rule, each spanning 20 columns.
    return "<tr><td colspan='20'>&nbsp;</td></tr>" +
        "<tr><td colspan='20' width='100%' bgcolor='#F3F3F3'><font size='+1'><b>" +
        this.getLabel() +
        "</b></td>" +
        "</tr><tr>" +
        "<td colspan='20'><hr></td>" +
        "</tr>";
  }

  public ListTable.IListTableItem cloneMe() {
    // A shallow copy: the field, next item and template part are the same objects as in this item.
    FieldItem clone = new FieldItem();
    copyTo(clone);
    return clone;
  }

  public void copyTo(ListTable.IListTableItem item) {
    FieldItem copy = (FieldItem) item;
    copy.setField(getField());
    copy.setId(getId());
    copy.setIsFirst(getIsFirst());
    copy.setNext(getNext());
    copy.setLabel(getLabel());
    copy.setTemplatePart(getTemplatePart());
  }

  public void save() {
    // saveOrUpdate inserts when the item has no id and updates otherwise.
    BaseFieldItemDAO.getInstance().saveOrUpdate(this);
  }

  public void delete() {
    BaseFieldItemDAO.getInstance().delete(this);
  }

  public int getModifiedStatus() {
    return modifiedStatus;
  }

  public void setModifiedStatus(int status) {
    // Merges with the current code instead of overwriting it; codes are 1 new, 2 updated, 3
    // deleted, 5 order changed.
    this.modifiedStatus = StatusList.modifyStatus(getModifiedStatus(), status);
  }

  public void update() {
    save();
  }

  public void updateOrder() {
    // Order lives in this row, so a reorder is a full save.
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
