/*
 * Maps serialized class names and descriptors to the classes to load instead. The name form
 * returns its input unchanged.
 */
package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

/**
 * Maps serialized class descriptors to their current classes.
 */
public class DaltevexClassMigration implements ClassMigration {

    public String resolve(String name) {
        return name;
    }

    public ObjectStreamClass resolve(ObjectStreamClass desc) throws ClassNotFoundException {
        // A descriptor is replaced only when its name contains the prefix and lacks the suffix. It
        // is then looked up as the class named prefix plus the original name.
        if (desc.getName().indexOf(prefix) != -1 && desc.getName().indexOf(suffix) == -1) {
            return ObjectStreamClass.lookup(Class.forName(prefix.concat(desc.getName())));
        } else {
            return desc;
        }
    }

    private final String prefix = "";
    private final String suffix = "";
    
}
