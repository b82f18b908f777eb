package com.daltevex.data.serial;

import java.io.ObjectStreamClass;

/**
 * Maps the class descriptor of an old serialised object to the current class.
 */
public interface ClassMigration {

    /**
     * Throws ClassNotFoundException when the old descriptor cannot be mapped.
     */
    ObjectStreamClass resolve(ObjectStreamClass desc) throws ClassNotFoundException;
}
