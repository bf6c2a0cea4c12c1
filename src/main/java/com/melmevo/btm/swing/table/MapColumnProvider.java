/*
 * Column provider for rows that are maps: each column's key is a map key, and cells are read with
 * get and, once the column is made editable, written with put. Column types come from the runtime
 * class of a sample map's values or default to Object. Headers are the key's text, or entries from
 * an optional bundle.
 */
package com.melmevo.btm.swing.table;

import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Logger;

public final class MapColumnProvider <K> extends BaseColumnProvider <Map <K, ?>,K> {
    
    private static final Logger LOG = Logger.getLogger (MapColumnProvider.class.getName());
    
    private MapColumnProvider (ColumnInfo <K>[] cols) {
        super (cols);
    }

    public Object getValue(int index, Map row) {
        return row.get (getInfo(index).key );
    }

    public void setValue(int index, Map row, Object newValue) {
        if (getInfo(index).editable) {
            row.put (getInfo(index).key, newValue );
        }
    }    

    public static <K> MapColumnProvider <K> create (Map <K, ?> sample, ResourceBundle bundle, String bundlePrefix, K... props) {
        MapColumnProvider <K> ret = new MapColumnProvider <K> (initializeColumns (sample, props));
        ret.setBundle(bundle, bundlePrefix);
        return ret;
    }

    public static <K> MapColumnProvider <K> create (Map <K, ?> sample, K... props) {
        MapColumnProvider <K> ret = new MapColumnProvider <K> (initializeColumns (sample, props));
        return ret;
    }
    
    /**
     * Keys are strings and every type is Object, as no sample is given; no bundle is set, so
     * headers are the keys themselves.
     */
    public static MapColumnProvider<String> create (String... props) {
        ColumnInfo [] cols = new ColumnInfo[props.length];
        for (int i=0; i < cols.length; i++) {
            ColumnInfo <String> ci = new ColumnInfo <String> ();
            ci.key = props [i];
            ci.type = Object.class;
            cols[i] = ci;
        }
        MapColumnProvider<String> ret = new MapColumnProvider<String> (cols);
        return ret;
    }
    
    /**
     * For a sample holding "age" mapped to 42 the age column is typed Integer; a key missing from
     * the sample or mapped to null gives Object.
     */
    private static <K> ColumnInfo <K> [] initializeColumns(Map <K, ?> sample, K[] props) {
        ColumnInfo[] cols = new ColumnInfo[props.length];
        int count = 0;
        for (K key : props) {
            Object value = sample.get (key);
            ColumnInfo ci = new ColumnInfo <K> ();
            ci.key = key;
            ci.type = value != null ? value.getClass() : Object.class;
            cols [count ++] = ci;
        }
        return cols;
    }
    
    public boolean isEditable(int i, Map <K, ?> row) {
        return getInfo(i).editable;
    }    
}
