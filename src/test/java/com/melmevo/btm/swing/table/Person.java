/*
 * Supplies the rows for both test classes. With no equals of its own, rows compare by identity,
 * which the removal checks in the model test rely on.
 */
package com.melmevo.btm.swing.table;

/**
 * Bean rows for the tests: name, age and active are read and written, label is read only.
 */
public class Person {
    
    private String name;
    private int age;
    private boolean active;
    
    public Person (String name, int age) {
        this.name = name;
        this.age = age;
    }
    
    public String getName () {
        return name;
    }
    
    public void setName (String name) {
        this.name = name;
    }
    
    public int getAge () {
        return age;
    }
    
    public void setAge (int age) {
        this.age = age;
    }
    
    public boolean isActive () {
        return active;
    }
    
    public void setActive (boolean active) {
        this.active = active;
    }
    
    public String getLabel () {
        // Built on each call from the current fields, so Ann aged 30 gives "Ann (30)" and it
        // follows any edit to name or age.
        return name + " (" + age + ")";
    }
}
