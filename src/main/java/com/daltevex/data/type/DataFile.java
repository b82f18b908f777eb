package com.daltevex.data.type;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A column of type <code>DataFile</code> stores for each record a <code>{@link File}</code>. Similarly to
 * columns of type <code>String</code>, columns of this type do not impose any additional type behavior; they
 * are simply used to attach additional information to selected rows in the table.
 *
 * @see File
 * @see Externalizable
 */
public class DataFile implements Externalizable {
    private static final long serialVersionUID = 8247656255213505739L;

    private File file;

    /**
     * Public no-argument constructor needed to rebuild the object during deserialization.
     */
    public DataFile() {
    }

    public DataFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Written as a single object, which readExternal must read back as a File in the same
        // position.
        out.writeObject(file);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        file = (File) in.readObject();
    }
}
