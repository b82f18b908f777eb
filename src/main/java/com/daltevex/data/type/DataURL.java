package com.daltevex.data.type;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;

/**
 * A column of type <code>DataURL</code> stores for each record a <code>{@link URL}</code>. Similarly to
 * columns of type <code>String</code>, columns of this type do not impose any additional type behavior; they
 * are simply used to attach additional information to selected rows in the table.
 *
 * @see URL
 * @see Externalizable
 */
public class DataURL implements Externalizable {
    private static final long serialVersionUID = 1127165180542490831L;

    private URL url;

    /**
     * Public no-argument constructor needed to rebuild the object during deserialization.
     */
    public DataURL() {
    }

    public DataURL(URL url) {
        this.url = url;
    }

    public URL getUrl() {
        return url;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Written as a single object, which readExternal must read back as a URL in the same
        // position.
        out.writeObject(url);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        url = (URL) in.readObject();
    }
}
