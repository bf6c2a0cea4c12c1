/*
 * Builds table columns from the JavaBean properties of a row class. Introspection maps property
 * names to descriptors, and each chosen name becomes a column holding the getter and setter found
 * for it. Cells are read and written by invoking those methods reflectively on the row. Only the
 * factory methods build an instance: they pick the properties, build the column array and attach
 * an optional bundle whose key prefix is COL_ plus the class's simple name. Reflection failures
 * are logged and become a null value or a write that does not happen.
 */
package com.melmevo.btm.swing.table;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Column provider that reads and writes JavaBean properties of row objects.
 *
 */
public final class BeanColumnProvider <T> extends BaseColumnProvider <T,String> {
    
    public static final String DISPLAY_NAME_PREFIX = "COL_";
    
    private static final Logger LOG = Logger.getLogger (BeanColumnProvider.class.getName() );
    
    private Class <? extends T> cls;
    
    private BeanColumnProvider (Class <? extends T> cls, ColumnInfo[] cols) {
        super (cols);
        this.cls = cls;
    }

    /**
     * A column with no getter, such as an unresolved or write-only property, reads as null; a
     * getter that throws, or a row the getter cannot take, is logged at SEVERE and also reads as
     * null.
     */
    public Object getValue(int index, T row) {
        Method read = ((ColumnInfo) getInfo(index)).read;
        try {
            return read != null ? read.invoke(row) : null;
        } catch (IllegalAccessException ex) {
            LOG.log(Level.WARNING, ex.getMessage(), ex);
        } catch (IllegalArgumentException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        } catch (InvocationTargetException ex) {
            LOG.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return null;
    }

    /**
     * Writes only when the column was made editable and the property has a setter; otherwise, and
     * on any reflection failure, the row stays as it was and the caller is not told.
     */
    public void setValue(int index, T row, Object newValue) {
        ColumnInfo ci = (ColumnInfo) getInfo(index);
        if (ci.editable) {
            if (ci.write != null) {
                try {
                    ci.write.invoke(row, newValue);
                } catch (IllegalAccessException ex) {
                    LOG.log(Level.WARNING, ex.getMessage(), ex);
                } catch (IllegalArgumentException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                } catch (InvocationTargetException ex) {
                    LOG.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        }
    } 
    
    /**
     * Returns property names in the order the introspector reports them, without "class"; the
     * array is empty if introspection fails.
     */
    public static String[] availableColumns(Class cls) {
        Map <String, PropertyDescriptor> m = propertyMap(cls);
        String [] ret = m.keySet().toArray(new String[m.size()]);
        return ret;
    }

    public static <T> BeanColumnProvider <T> create(Class <T> cls, String... props) {
        return create(cls, null, props);
    }
    
    /**
     * With no names given every available property becomes a column, so create(Person.class) lists
     * them all; the prefix is always set, which setBundle requires whenever the bundle is
     * non-null.
     */
    public static <T> BeanColumnProvider <T> create(Class <T> cls, ResourceBundle bundle, String... props) {
        String[] propNames = props.length > 0 ? props : availableColumns(cls);
        BeanColumnProvider <T> ret = new BeanColumnProvider <T> (cls, initializeColumns(cls, propNames));
        ret.setBundle (bundle, DISPLAY_NAME_PREFIX + cls.getSimpleName() );
        return ret;
    }
    
    private static Map <String, PropertyDescriptor> propertyMap (Class cls) {
        Map <String, PropertyDescriptor> ret = new LinkedHashMap <String, PropertyDescriptor> ();
        try {
            // IGNORE_ALL_BEANINFO makes the introspector derive properties from the class's own
            // methods, skipping any BeanInfo classes.
            BeanInfo bi = Introspector.getBeanInfo(cls, Introspector.IGNORE_ALL_BEANINFO);
            PropertyDescriptor[] props = bi.getPropertyDescriptors();
            for (int i = 0; i < props.length; i++) {
                String name = props[i].getName();
                // Skips the property that comes from getClass, which every object has.
                if ("class".equals(name)) {
                    continue;
                }
                ret.put(name, props[i]);
            }
        } catch (IntrospectionException ex) {
            LOG.log(Level.WARNING, ex.getMessage(), ex);
        }
        return ret;
    }
    
    private static ColumnInfo[] initializeColumns(Class cls, String[] keys) {
        Map <String, PropertyDescriptor> propertyMap = propertyMap(cls);
        ColumnInfo[] ret = new ColumnInfo[keys.length];
        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            
            PropertyDescriptor pd = propertyMap.get(key);
            ColumnInfo ci = new ColumnInfo ();
            ci.key = key;
            if (pd != null) {
                ci.read = pd.getReadMethod();
                ci.write = pd.getWriteMethod();
                // write-only properties have no read method; a primitive type becomes its wrapper
                // class, e.g. Integer for int, as cells hold boxed values
                ci.type = MethodType.methodType (ci.read != null ? ci.read.getReturnType() : pd.getPropertyType()).wrap().returnType();
            } else {
                // A name with no matching property still gets a column, typed Object with no
                // getter or setter, so it reads as null and isEditable is always false for it.
                LOG.warning("Cannot resolve column: '" + key + "'");
                ci.type = Object.class;
            }
            ret[i] = ci;
        }
        return ret;
    }

    public boolean isEditable(int index, T row) {
        ColumnInfo ci = (ColumnInfo) getInfo(index);
        return ci.editable && ci.write != null;
    }
    
    /**
     * Bean columns add the property's accessor methods; every entry built by initializeColumns is
     * this type, which the casts in getValue, setValue and isEditable rely on.
     */
    private static class ColumnInfo extends BaseColumnProvider.ColumnInfo<String> {
        Method read;
        Method write;
    }
    
}
