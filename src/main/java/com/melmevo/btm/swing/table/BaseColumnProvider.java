/*
 * Shared base for column providers: keeps a fixed array of column descriptors, each holding a key,
 * a cell type and an editable flag, and answers count, type, name and key-to-index lookups from
 * it. Subclasses build the array, pass it in, and read entries back through getInfo. Headers are
 * the key's text unless a bundle is set. Editable flags start false and are switched per column by
 * index or key.
 */
package com.melmevo.btm.swing.table;

import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class BaseColumnProvider <T,K> implements ColumnProvider <T> {
    
    private final ColumnInfo <K>[] cols;
    private ResourceBundle bundle;
    private String bundlePrefix;
    
    protected BaseColumnProvider (ColumnInfo <K>[] cols) {
        this.cols = cols;
    }
    
    public final int getColumnCount() {
        return cols.length;
    }
    
    public final Class getType (int index) {
        return cols[index].type;
    }
    
    /**
     * For key "name" and prefix "COL_Person" the lookup key is "COL_Person.name"; a missing entry
     * is logged and yields "???COL_Person.name???" instead of failing.
     */
    public final String getName (int index) {
        String ret = cols[index].key.toString();
        if (bundle != null) {
            String bundleKey = bundlePrefix + '.' + ret;
            try {
                ret = bundle.getString(bundleKey);
            } catch (MissingResourceException ex) {
                LOG.log (Level.WARNING, ex.getMessage(), ex );
                ret = "???" + bundleKey + "???";
            }
        }
        return ret;
    }
    
    protected final ColumnInfo <K> getInfo (int index) {
        return cols[index];
    }
    
    /**
     * A null bundle turns lookups off; a non-null bundle needs a prefix, since the prefix begins
     * every lookup key.
     */
    protected final void setBundle (ResourceBundle bundle, String bundlePrefix) {
        if (bundle != null && bundlePrefix == null) {
            throw new NullPointerException ("The bundlePrefix cannot be null if the bundle is not null!" );
        }
        this.bundle = bundle;
        this.bundlePrefix = bundlePrefix;
    }
    
    protected static class ColumnInfo <K> {
        protected K key;
        protected Class type;
        protected boolean editable;
    }
    
    private static final Logger LOG = Logger.getLogger (BaseColumnProvider.class.getName());
    
    public final void setEditable (int index, boolean b) {
        cols[index].editable = b;
    }
    
    public final void setEditable (K key, boolean b) {
        setEditable (getColumnIndex (key), b);
    }
    
    /**
     * Linear search with equals; returns the first match or -1, and setEditable(key) passes that
     * -1 on as an index, where the array access throws.
     */
    public final int getColumnIndex (K key) {
        int ret = -1;
        for (int i=0; i < cols.length; i++) {
            ColumnInfo ci = cols[i];
            if (ci.key.equals(key)) {
                ret = i;
                break;
            }
        }
        return ret;
    }

}
