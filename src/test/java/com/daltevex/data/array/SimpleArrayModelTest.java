/*
 * Checks how a comma list is parsed, and that the parsed items survive Java serialisation.
 */
package com.daltevex.data.array;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import org.junit.Test;

public class SimpleArrayModelTest {

    @Test
    public void parsesACommaListAndSurvivesSerialisation() throws Exception {
        // Spaces are trimmed, and the empty items between the two commas and after the last comma
        // are dropped, which leaves a, b and c.
        SimpleArrayModel array = new SimpleArrayModel(" a, b ,,c,");
        assertEquals(3, array.getObjectCount());
        assertEquals("b", array.getObject(1));
        // toString joins the items with bare commas.
        assertEquals("a,b,c", array.toString());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(array);
        out.close();
        // The copy read back must keep all three items.
        ArrayModel copy = (ArrayModel) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(3, copy.getObjectCount());
        assertEquals("c", copy.getObject(2));
        assertEquals(true, copy.isAvailable(2));
    }
}
