/*
 * Customises Java deserialization at the class-descriptor step. ImageIcon descriptors are replaced
 * by the local class's descriptor. Every other descriptor goes through a class migration, whose
 * result is accepted only if its serial version matches the stream's.
 */
package com.daltevex.data.serial;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

import javax.swing.ImageIcon;

/**
 * Object input stream that resolves <code>ImageIcon</code> descriptors to the
 * local class and maps other class descriptors through
 * {@link DaltevexClassMigration}.
 */
public class DaltevexObjectInputStream extends ObjectInputStream {

    public DaltevexObjectInputStream(final InputStream inputStream) throws IOException {
        super(inputStream);
    }

    @Override
    protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException {
        final ObjectStreamClass desc = super.readClassDescriptor();

        // All three branches return the local descriptor, so every ImageIcon in the stream is read
        // with the local class's descriptor whatever version UID it recorded.
        if ("javax.swing.ImageIcon".equals(desc.getName())) {
            if (desc.getSerialVersionUID() == iconBadSerialUID1) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } else if (desc.getSerialVersionUID() == iconBadSerialUID2) {
                return ObjectStreamClass.lookup(ImageIcon.class);
            } else {
                return ObjectStreamClass.lookup(ImageIcon.class);
            }
        } else {
            final ObjectStreamClass resolved = migration.resolve(desc);
            // A null or version-mismatched migration result falls back to the descriptor read from
            // the stream.
            if (resolved != null && resolved.getSerialVersionUID() == desc.getSerialVersionUID()) {
                return resolved;
            } else {
                return desc;
            }
        }
    }

    /**
     * One migration instance is shared by all streams.
     */
    private static final ClassMigration migration = new DaltevexClassMigration();

    private static final long iconBadSerialUID1 = 532615968316031794L;
    private static final long iconBadSerialUID2 = -962022720109015502L;
}
