/*
 * Holds table rows as an in-memory list of objects and tells listeners of each insert, update,
 * delete and clear through table model events. Each list change in this class happens under the
 * list's lock, and the event is fired after the lock is released, on the event dispatch thread,
 * where a caller on another thread waits for it. Listeners are held through weak references, so
 * one not reachable elsewhere may be collected and then stops receiving events. Column answers and
 * cell reads are left to subclasses.
 */
package com.melmevo.btm.swing.table;

import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public abstract class ObjectListTableModel<T> implements TableModel {
    
    private final ArrayList <T> rows = new ArrayList <T> ();
    private final ArrayList <WeakReference <TableModelListener>> listeners = new ArrayList <WeakReference <TableModelListener>> (2);
    
    public final void add (T row) {
        int idx;
        synchronized (rows) {
            // Size is read under the same lock as the insert, so a concurrent add cannot shift the
            // index.
            idx = rows.size();
            rows.add (row);
        }
        fireTableModelEvent (idx, idx, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT );
    }
    
    public final void add (int idx, T row) {
        synchronized (rows) {
            rows.add(idx, row);
        }
        fireTableModelEvent (idx, idx, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT );
    }
    
    /**
     * Appending 3 rows to a list of 5 fires one INSERT for rows 5 to 7; an empty collection fires
     * nothing.
     */
    public final void addAll (Collection <? extends T> r) {
        int idx;
        synchronized (rows) {
            idx = rows.size();
            rows.addAll (r);
        }
        if (!r.isEmpty()) {
            fireTableModelEvent (idx, idx + r.size() - 1, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
        }
    }
    
    /**
     * Inserting 3 rows at index 2 fires one INSERT for rows 2 to 4, with the rows that were there
     * shifted after them.
     */
    public final void addAll (int idx, Collection <? extends T> r) {
        if (!r.isEmpty()) {
            synchronized (rows) {
                rows.addAll (idx, r);
            }
            int end = idx + r.size() - 1;
            fireTableModelEvent (idx, end, TableModelEvent.ALL_COLUMNS, TableModelEvent.INSERT);
        }
    }
    
    public final void addTableModelListener(TableModelListener l) {
        synchronized (listeners) {
            listeners.add (new WeakReference <TableModelListener> (l));
        }
    }
    
    /**
     * Listeners run on a snapshot, so one may add or remove listeners inside tableChanged without
     * disturbing this loop; cleared references are skipped here and pruned only by
     * removeTableModelListener.
     */
    private void doFireTableModelEvent (TableModelEvent evt) {
        List <WeakReference <TableModelListener>> copy;
        synchronized (listeners) {
            copy = (List <WeakReference <TableModelListener>>) listeners.clone();
        }
        for (WeakReference <TableModelListener> wref : copy) {
            TableModelListener l = wref.get();
            if (l != null) {
                l.tableChanged(evt);
            }
        }
    }
    
    protected final void fireTableModelEvent (final int firstRow, final int lastRow, final int column, final int type) {
        final TableModelEvent evt = new TableModelEvent (this, firstRow, lastRow, column, type);
        // From another thread the caller blocks until listeners have run on the event dispatch
        // thread; callers fire after releasing the row lock, which that thread may be waiting for.
        if (EventQueue.isDispatchThread()) {
            doFireTableModelEvent(evt);
        } else {
            try {
                EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        doFireTableModelEvent(evt);
                    }
                });
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller.
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                // A listener's failure reaches the caller, as it does on the event dispatch thread.
                throw new RuntimeException (e.getCause());
            }
        }
    }
    
    public final T get (int rowIndex) {
        return rows.get (rowIndex);
    }
    
    public final int getRowCount() {
        return rows.size();
    }
    
    public final int indexOf (T row) {
        return rows.indexOf(row );
    }
    
    /**
     * Removes only the first row equal to the given one; when none matches nothing changes and no
     * event fires.
     */
    public final void remove (T row) {
        int idx;
        synchronized (rows) {
            idx = rows.indexOf(row);
            if (idx >= 0) {
                rows.remove (idx);
            }
        }
        if (idx >= 0) {
            fireTableModelEvent(idx, idx, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE );
        }
    }

    /**
     * An out-of-range index throws from the list before any event is fired.
     */
    public final void remove (int idx) {
        synchronized (rows) {
            rows.remove (idx);
        }
        fireTableModelEvent(idx, idx, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE );
    }

    /**
     * Besides the given listener, drops every reference whose listener has been collected; a
     * listener added twice loses both entries.
     */
    public final synchronized void removeTableModelListener(TableModelListener l) {
        if (listeners != null) {
            synchronized (listeners) {
                Iterator <WeakReference <TableModelListener>> it = listeners.iterator();
                while (it.hasNext()) {
                    WeakReference <TableModelListener> ref = it.next();
                    TableModelListener deref = ref.get();
                    if (deref == null || deref == l) {
                        it.remove();
                    }
                }
            }
        }
    }
    
    /**
     * Returns the row that was replaced and fires an UPDATE covering that whole row.
     */
    public final T set(int idx, T row) {
        T ret = null;
        synchronized (rows) {
            ret = rows.set (idx, row);
        }
        fireTableModelEvent (idx, idx, TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE );
        return ret;
    }
    
    /**
     * Does nothing
     */
    public void setValueAt (Object aValue, int rowIndex, int columnIndex) {
        //Do nothing
    }
    
    /**
     * Returns false
     */
    public boolean isCellEditable (int rowIndex, int columnIndex) {
        return false;
    }
    
    /**
     * The last index is taken before clearing, so a list of 4 rows fires one DELETE for rows 0 to
     * 3.
     */
    public final void clear() {
        int maxrow;
        synchronized (rows) {
            maxrow = rows.size() - 1;
            rows.clear();
        }
        // An empty list fires nothing.
        if (maxrow >= 0) {
            fireTableModelEvent (0, maxrow, TableModelEvent.ALL_COLUMNS, TableModelEvent.DELETE );
        }
    }
    
}
