/*
 * Checks what the two column providers expose: the columns a bean class or a list of map keys
 * yields, with their types, values and headers, and when a write reaches the row. Most tests read
 * a provider straight back through getName, getType, getValue and isEditable with no table model.
 * The last test edits a cell through a real JTable.
 */
package com.melmevo.btm.swing.table;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.util.Arrays;
import java.util.HashMap;
import java.util.ListResourceBundle;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class ColumnProviderTest {
    
    /**
     * JUnit 4 makes a new test instance for each test, so every test starts from a fresh Ann aged
     * 30 even though some tests try to change her.
     */
    private final Person ann = new Person ("Ann", 30);
    
    private static Map <String, Object> city (String name, int population) {
        Map <String, Object> ret = new HashMap <String, Object> ();
        ret.put ("city", name);
        ret.put ("population", population);
        return ret;
    }
    
    @Test
    public void beanColumnsComeFromProperties () {
        // The expected order is alphabetical by property name, not the order the getters appear in
        // Person.
        assertEquals (Arrays.asList ("active", "age", "label", "name"), Arrays.asList (BeanColumnProvider.availableColumns (Person.class)));
        BeanColumnProvider <Person> all = BeanColumnProvider.create (Person.class);
        assertEquals (4, all.getColumnCount ());
        assertEquals ("name", all.getName (3));
        assertEquals ("Ann", all.getValue (3, ann));
        
        // label has only a getter and nickname is not a property of Person, so both columns stay
        // read-only whatever setEditable asks.
        BeanColumnProvider <Person> cols = BeanColumnProvider.create (Person.class, "label", "nickname");
        cols.setEditable (0, true);
        cols.setEditable (1, true);
        assertFalse (cols.isEditable (0, ann));
        // The write to the read-only label is dropped; the value still comes from getLabel, giving
        // "Ann (30)".
        cols.setValue (0, ann, "x");
        assertEquals ("Ann (30)", cols.getValue (0, ann));
        // An unknown property gets Object as its type, reads as null and cannot be made editable.
        assertEquals (Object.class, cols.getType (1));
        assertNull (cols.getValue (1, ann));
        assertFalse (cols.isEditable (1, ann));
    }
    
    @Test
    public void mapColumnsReadAndWriteOnlyEditableEntries () {
        Map <String, Object> row = city ("Oslo", 700000);
        // The sample row types the columns: "Oslo" gives String and 700000, boxed, gives Integer.
        // zip is not in the map, so its column falls back to Object.
        MapColumnProvider <String> cols = MapColumnProvider.create (row, "city", "population", "zip");
        assertEquals (String.class, cols.getType (0));
        assertEquals (Integer.class, cols.getType (1));
        assertEquals (Object.class, cols.getType (2));
        
        cols.setEditable ("city", true);
        assertTrue (cols.isEditable (0, row));
        assertFalse (cols.isEditable (1, row));
        cols.setValue (0, row, "Bergen");
        // population was never made editable, so this write is ignored and the row keeps 700000.
        cols.setValue (1, row, 1);
        assertEquals ("Bergen", cols.getValue (0, row));
        assertEquals (700000, cols.getValue (1, row));
        
        // Without a sample map every column is typed Object, but values are still read from
        // whatever row is passed in.
        MapColumnProvider <String> plain = MapColumnProvider.create ("city", "population");
        assertEquals (Object.class, plain.getType (0));
        assertEquals (Object.class, plain.getType (1));
        assertEquals (700000, plain.getValue (1, row));
    }
    
    @Test
    public void headersComeFromTheKeyOrTheBundle () {
        // Keys here show the two header forms: for beans "COL_" plus the simple class name and the
        // property, for maps the given prefix and the key joined by a dot.
        ResourceBundle bundle = new ListResourceBundle () {
            protected Object[][] getContents () {
                return new Object[][] {{"COL_Person.name", "Name"}, {"cities.city", "City"}};
            }
        };
        assertEquals ("name", BeanColumnProvider.create (Person.class, "name").getName (0));
        BeanColumnProvider <Person> bean = BeanColumnProvider.create (Person.class, bundle, "name", "age");
        assertEquals ("Name", bean.getName (0));
        // A key missing from the bundle comes back wrapped in "???" rather than failing.
        assertEquals ("???COL_Person.age???", bean.getName (1));
        assertEquals ("City", MapColumnProvider.create (city ("Oslo", 1), bundle, "cities", "city").getName (0));
        try {
            // With a bundle, a map provider needs a prefix to build its keys; null makes create
            // throw.
            MapColumnProvider.create (city ("Oslo", 1), bundle, null, "city");
            fail ("a bundle with no prefix");
        } catch (NullPointerException expected) {
        }
    }
    
    @Test
    public void columnsAreFoundAndMadeEditableByKey () {
        BeanColumnProvider <Person> cols = BeanColumnProvider.create (Person.class, "name", "age");
        assertEquals (1, cols.getColumnIndex ("age"));
        assertEquals (-1, cols.getColumnIndex ("nickname"));
        cols.setEditable ("age", true);
        assertTrue (cols.isEditable (1, ann));
        // Setting editable by index undoes the earlier setting made by key, so the write to age
        // below is ignored and Ann stays 30.
        cols.setEditable (1, false);
        assertFalse (cols.isEditable (1, ann));
        cols.setValue (1, ann, 5);
        assertEquals (30, ann.getAge ());
    }
    
    @Test
    public void primitivePropertiesAreEditedInAJTable () throws Exception {
        BeanColumnProvider <Person> cols = BeanColumnProvider.create (Person.class, "name", "age", "active");
        // A primitive boolean property reports its boxed type, Boolean.
        assertEquals (Boolean.class, cols.getType (2));
        cols.setEditable ("age", true);
        ColumnAwareTableModel <Person> model = new ColumnAwareTableModel <Person> (cols);
        model.add (ann);
        final JTable table = new JTable (model);
        // Edited on the event dispatch thread, as a user's edit is.
        EventQueue.invokeAndWait (new Runnable () {
            public void run () {
                // editCellAt succeeds only because age was made editable; the text "42" typed
                // below must come out as the int 42 in Person.setAge.
                assertTrue (table.editCellAt (0, 1));
                ((JTextField) table.getEditorComponent ()).setText ("42");
                assertTrue (table.getCellEditor ().stopCellEditing ());
            }
        });
        assertEquals (42, ann.getAge ());
    }
}
