/*
 * Serialises an ImageIcon and a SimpleArrayModel, then patches the icon's class descriptor to
 * carry a different serialVersionUID. It checks that a plain ObjectInputStream rejects the stream
 * while DaltevexObjectInputStream reads both objects back.
 */
package com.daltevex.data.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.daltevex.data.array.SimpleArrayModel;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.nio.ByteBuffer;
import javax.swing.ImageIcon;
import org.junit.Test;

public class DaltevexObjectInputStreamTest {

    /** ImageIcon gets the serialVersionUID an older runtime wrote. */
    private static byte[] oldStream(Object... objects) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        for (Object o : objects) {
            out.writeObject(o);
        }
        out.close();
        byte[] data = bytes.toByteArray();
        // Both UIDs are laid out as 8 big-endian bytes, the byte order ObjectOutputStream uses for
        // a long, so they can be matched and swapped in place.
        byte[] uid = ByteBuffer.allocate(8).putLong(ObjectStreamClass.lookup(ImageIcon.class).getSerialVersionUID()).array();
        byte[] old = ByteBuffer.allocate(8).putLong(-962022720109015502L).array();
        // Every offset where the current UID occurs is overwritten; the stream length never
        // changes, so later objects stay where they were.
        for (int i = 0; i + 8 <= data.length; i++) {
            if (ByteBuffer.wrap(data, i, 8).equals(ByteBuffer.wrap(uid))) {
                System.arraycopy(old, 0, data, i, 8);
            }
        }
        return data;
    }

    @Test
    public void readsOldImageIconsAndOtherObjects() throws Exception {
        byte[] data = oldStream(new ImageIcon(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "icon"),
                new SimpleArrayModel("a,b"));
        try {
            new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
            fail("the plain stream rejects the old descriptor");
        } catch (InvalidClassException expected) {
        }

        // Reading the array model after the icon shows the stream stays aligned once the
        // descriptor is accepted.
        ObjectInputStream in = new DaltevexObjectInputStream(new ByteArrayInputStream(data));
        ImageIcon icon = (ImageIcon) in.readObject();
        assertEquals("icon", icon.getDescription());
        assertEquals(3, icon.getIconHeight());
        assertEquals("a,b", in.readObject().toString());
    }
}
