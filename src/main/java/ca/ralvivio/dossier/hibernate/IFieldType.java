/*
 * Contract for sorted list-table items bound to a Field, exposing an int field type plus save and
 * delete.
 */
package ca.ralvivio.dossier.hibernate;

import ca.ralvivio.controls.ListTable;

public interface IFieldType extends ListTable.ISortedTableItem {
    public Field getField();

    public void setField(Field field);

    public int getFieldType();

    public void save();

    public void delete();
}
