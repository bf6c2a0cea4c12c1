package com.melmevo.btm.swing.table;

/**
 * Base interface for classes which can provide column information for
 * row objects.
 *
 */
public interface ColumnProvider <T> {
    /**
     * Column indices run from 0 to getColumnCount() - 1 and must match across all methods.
     */
    public int getColumnCount();
    public boolean isEditable (int index, T row);
    public Class getType (int index);
    public Object getValue (int index, T row);
    public void setValue (int index, T row, Object newValue);
    public String getName (int index);
}
