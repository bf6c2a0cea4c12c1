/*
 * Table model whose rows come from the object list it inherits and whose columns are answered by a
 * replaceable column provider. Column count, header name, cell class, value, editability and
 * writes are each looked up by fetching the row object and passing it with the column index to the
 * provider.
 */
package com.melmevo.btm.swing.table;

import javax.swing.event.TableModelEvent;

public final class ColumnAwareTableModel <T> extends ObjectListTableModel <T> {
    
    private ColumnProvider <T> columns;
    
    public ColumnAwareTableModel (ColumnProvider <T> columns) {
        this.columns = columns;
    }

    public int getColumnCount() {
        return columns.getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        return columns.getName(columnIndex);
    }

    public Class<?> getColumnClass(int columnIndex) {
        return columns.getType(columnIndex);
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        T row = get (rowIndex);
        return columns.getValue(columnIndex, row);
    }
    
    public boolean isCellEditable (int rowIndex, int columnIndex) {
        T row = get (rowIndex);
        return columns.isEditable(columnIndex, row);
    }
    
    /**
     * The current value is read first; when the comparison lets the write through, the provider is
     * asked to store the new value and an UPDATE event for just that cell follows, whether or not
     * the provider stored it.
     */
    public void setValueAt (Object aValue, int rowIndex, int columnIndex) {
        T row = get (rowIndex);
        Object oldValue = columns.getValue(columnIndex, row);
        if ((oldValue != null && !oldValue.equals (aValue)) || aValue != null && !aValue.equals(oldValue) || aValue != oldValue) {
            columns.setValue(columnIndex, row, aValue);
            fireTableModelEvent (rowIndex, rowIndex, columnIndex, TableModelEvent.UPDATE );
        }
    }

    public ColumnProvider<T> getColumnProvider() {
        return columns;
    }

    public void setColumnProvider(ColumnProvider<T> columns) {
        this.columns = columns;
        // A HEADER_ROW update tells listeners the structure changed, so a JTable rebuilds its columns.
        fireTableModelEvent (TableModelEvent.HEADER_ROW, TableModelEvent.HEADER_ROW, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE );
    }
}
