/*
 * Checks the table model itself: the TableModelEvent each change to the row list fires, that
 * listeners hear it on the event dispatch thread and are held weakly, that a background add does
 * not lock out the dispatch thread, and that cells, headers and column rebuilds go through the
 * provider. setUp gives each test a new model over name and age with a Recorder attached. drain
 * turns what was recorded into a short string the tests compare against.
 */
package com.melmevo.btm.swing.table;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.junit.Before;
import org.junit.Test;

public class ObjectListTableModelTest {
    
    /**
     * Records each event and whether all arrived on the event dispatch thread.
     */
    static class Recorder implements TableModelListener {
        final List <TableModelEvent> events = new ArrayList <TableModelEvent> ();
        /**
         * Starts true and is ANDed with each event, so one event off the dispatch thread leaves it
         * false for good.
         */
        boolean onDispatchThread = true;
        
        public void tableChanged (TableModelEvent e) {
            events.add (e);
            onDispatchThread &= EventQueue.isDispatchThread();
        }
    }
    
    private BeanColumnProvider <Person> cols;
    private ColumnAwareTableModel <Person> model;
    private Recorder rec;
    
    @Before
    public void setUp () {
        cols = BeanColumnProvider.create (Person.class, "name", "age");
        model = new ColumnAwareTableModel <Person> (cols);
        rec = new Recorder ();
        model.addTableModelListener (rec);
    }
    
    /**
     * Events recorded so far as "TYPE first-last", with " col c" for one column; clears them.
     */
    private String drain () {
        StringBuilder ret = new StringBuilder ();
        for (TableModelEvent e : rec.events) {
            // The TableModelEvent types DELETE, UPDATE and INSERT are -1, 0 and 1, so adding 1
            // indexes this array.
            String type = new String[] {"DELETE", "UPDATE", "INSERT"} [e.getType() + 1];
            ret.append (ret.length() > 0 ? ", " : "").append (type).append (' ');
            ret.append (e.getFirstRow()).append ('-').append (e.getLastRow());
            if (e.getColumn() != TableModelEvent.ALL_COLUMNS) {
                ret.append (" col ").append (e.getColumn());
            }
        }
        rec.events.clear();
        return ret.toString();
    }
    
    @Test
    public void rowListChangesFireTheirRanges () {
        // Trace of the list: [a], [b,a], [b,a,c,d], [b,c,d,a,c,d]. set(3,a) replaces a with itself
        // and returns it. remove(d) takes the first d, at index 2, and remove(0) takes b, leaving
        // [c,a,c,d].
        Person a = new Person ("a", 1), b = new Person ("b", 2), c = new Person ("c", 3), d = new Person ("d", 4);
        model.add (a);
        model.add (0, b);
        model.addAll (Arrays.asList (c, d));
        model.addAll (1, Arrays.asList (c, d));
        assertSame (a, model.set (3, a));
        model.remove (d);
        // The int literal picks the by-index overload of remove, not the by-object one.
        model.remove (0);
        assertEquals ("INSERT 0-0, INSERT 0-0, INSERT 2-3, INSERT 1-2, UPDATE 3-3, DELETE 2-2, DELETE 0-0", drain ());
        assertEquals (Arrays.asList (c, a, c, d), Arrays.asList (model.get (0), model.get (1), model.get (2), model.get (3)));
        
        model.addAll (Collections.<Person> emptyList ());
        // Person has no equals, so a new Person with the same fields matches no row; neither this
        // nor the empty addAll fires an event.
        model.remove (new Person ("a", 1));
        assertEquals ("", drain ());
        model.clear ();
        assertEquals ("DELETE 0-3", drain ());
        assertEquals (0, model.getRowCount ());
    }
    
    @Test
    public void listenersAreHeldWeaklyOnTheDispatchThread () throws Exception {
        // The test runs off the dispatch thread, so add has to hand the event over to that thread.
        assertFalse (EventQueue.isDispatchThread ());
        Recorder other = new Recorder ();
        model.addTableModelListener (other);
        model.removeTableModelListener (rec);
        model.add (new Person ("a", 1));
        assertTrue (rec.events.isEmpty ());
        // The event is already there when add returns, so add waits for delivery before going on.
        assertEquals (1, other.events.size ());
        assertTrue (other.onDispatchThread);
        
        WeakReference <Recorder> ref = new WeakReference <Recorder> (other);
        other = null;
        // Calls gc up to 50 times, 20 ms apart, to give the collector time to clear a listener
        // that only the model still refers to.
        for (int i = 0; i < 50 && ref.get () != null; i++) {
            System.gc ();
            Thread.sleep (20);
        }
        assertNull (ref.get ());
    }
    
    @Test
    public void aBackgroundAddLetsTheDispatchThreadChangeRows () throws Exception {
        final Thread loader = new Thread (new Runnable () {
            public void run () {
                model.add (new Person ("a", 1));
            }
        });
        final CountDownLatch cleared = new CountDownLatch (1);
        EventQueue.invokeLater (new Runnable () {
            public void run () {
                loader.start ();
                // Clears once the loader waits for this thread to deliver its insert.
                while (loader.getState () != Thread.State.WAITING) {
                    Thread.yield ();
                }
                model.clear ();
                cleared.countDown ();
            }
        });
        assertTrue (cleared.await (5, TimeUnit.SECONDS));
        loader.join ();
        // A count of 0 expects the loader's row to be in the list already before it waits, so
        // clear removes it.
        assertEquals (0, model.getRowCount ());
    }
    
    @Test
    public void cellsGoThroughTheProvider () {
        cols.setEditable ("name", true);
        Person p = new Person ("Ann", 30);
        model.add (p);
        drain ();
        assertEquals (30, model.getValueAt (0, 1));
        assertEquals ("name", model.getColumnName (0));
        assertEquals (String.class, model.getColumnClass (0));
        assertTrue (model.isCellEditable (0, 0));
        assertFalse (model.isCellEditable (0, 1));
        
        model.setValueAt ("Bob", 0, 0);
        assertEquals ("Bob", p.getName ());
        assertEquals ("UPDATE 0-0 col 0", drain ());
        // Writing back the value already there fires no event.
        model.setValueAt (p.getName (), 0, 0);
        assertEquals ("", drain ());
    }
    
    @Test
    public void replacingTheProviderRebuildsTheTableColumns () {
        JTable table = new JTable (model);
        model.add (new Person ("Ann", 30));
        // The JTable is expected to rebuild its columns from the new provider, taking headers in
        // its order.
        model.setColumnProvider (BeanColumnProvider.create (Person.class, "age", "active", "label"));
        assertEquals (3, table.getColumnCount ());
        assertEquals ("age", table.getColumnModel ().getColumn (0).getHeaderValue ());
        assertEquals ("label", table.getColumnModel ().getColumn (2).getHeaderValue ());
    }
}
