/*
 * Checks the value types that wrap cell text: numbers that keep their original text, high/low
 * triples, colors, hierarchy paths, scaled values, HTML strings, file and URL wrappers, and image
 * icons. The copy helper sends a value through Java serialization so the tests can check what
 * survives being written and read back.
 */
package com.daltevex.data.type;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ValueTypesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    private static <T> T copy(T object) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        // Reads the object back from the same bytes. The cast is unchecked, so a wrong type would
        // fail only at the caller.
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    @Test
    public void stringNumbersKeepTheirTextAndLabelsHaveNoValue() {
        assertEquals(2.5, new StringDouble("2.5").doubleValue(), 0);
        assertEquals("2.5", new StringDouble("2.5").toString());
        // Text that is not a number is kept as the label returned by toString, while doubleValue
        // gives NaN and parseValue gives null.
        assertEquals("n.a.", new StringDouble("n.a.").toString());
        assertTrue(Double.isNaN(new StringDouble("label").doubleValue()));
        assertNull(StringDouble.parseValue("n.a."));
        assertEquals(12, StringInteger.parseValue("12").intValue());
        // StringInteger rejects a fraction rather than truncating it.
        assertNull(StringInteger.parseValue("12.5"));
        // 1099511627776 is 2^40, beyond the int range, so this checks that StringLong keeps a full
        // long.
        assertEquals(1099511627776L, StringLong.parseValue("1099511627776").longValue());
        assertNull(StringLong.parseValue("n.a."));
    }

    @Test
    public void highLowDoubleKeepsEmptyFieldsInPlace() {
        // The fields are value, high, low; the empty middle field leaves high null without
        // shifting 0.9 out of the low slot.
        HighLowDouble h = new HighLowDouble("1.5,,0.9");
        assertEquals(1.5, h.value, 0);
        assertNull(h.high);
        assertEquals(0.9, h.low, 0);
        // An unparsable high or low field becomes null, the same as an empty one.
        h = new HighLowDouble("1.5,2,n.a.");
        assertEquals(2.0, h.high, 0);
        assertNull(h.low);
        // When the first field is missing or not a number, the whole text gives null.
        assertNull(HighLowDouble.parseValue("n.a.,2,1"));
        assertNull(HighLowDouble.parseValue(",2,1"));
    }

    @Test
    public void stringColorReadsRgbaAndHtml() {
        // Four fields are red, green, blue and alpha; with only three, alpha defaults to 255.
        StringColor c = new StringColor("255,128,0,64");
        assertEquals(64, c.getAlpha());
        assertEquals(128, c.getGreen());
        assertEquals(255, new StringColor("1,2,3").getAlpha());
        // toString writes only the RGB part, as lowercase #rrggbb without alpha.
        assertEquals("#ff8000", new StringColor("255,128,0").toString());
        // #ff is read as the number 0xff, which lands in the blue byte.
        assertEquals(255, new StringColor("#ff").getBlue());
        // getRGB includes the alpha byte, here 0xFF.
        assertEquals(0xFFFF8000, new StringColor("#ff8000").getRGB());
    }

    @Test
    public void hierarchyElementKeepsEmptyLevels() {
        // Levels are split on ';', and an empty level between two separators is kept as an empty
        // string.
        assertArrayEquals(new String[]{"a", "", "c"}, new HierarchyElement("a;;c").getPath());
        assertEquals("c", new HierarchyElement("a;b;c").toString());
        // toString gives the last level, and empty text gives null.
        assertNull(new HierarchyElement("").toString());
    }

    @Test
    public void scaledDoubleHoldsValueAndColumnRange() throws Exception {
        assertEquals(3.0, ScaledDouble.parseValue("3").getValue(), 0);
        // The copy must keep the column's min and max as well as the value.
        ScaledDouble s = copy(new ScaledDouble(3.0, 1.0, 5.0));
        assertEquals(3.0, s.value, 0);
        assertEquals(1.0, s.min, 0);
        assertEquals(5.0, s.max, 0);
    }

    @Test
    public void externalizableValuesReadBackWhatTheyWrote() throws Exception {
        StringDouble d = copy(new StringDouble("2.5"));
        assertEquals(2.5, d.getValue(), 0);
        assertEquals("2.5", d.toString());
        // A StringDouble holding a label reads back with a null value.
        assertNull(copy(new StringDouble("n.a.")).getValue());
        assertEquals(Integer.valueOf(7), copy(new StringInteger("7")).getValue());
        assertEquals(Long.valueOf(8), copy(new StringLong("8")).getValue());
        assertEquals("<i>x</i>", copy(new HtmlString("<i>x</i>")).toString());
        assertEquals(new File("a.txt"), copy(new DataFile(new File("a.txt"))).getFile());
        assertEquals("http://localhost/a", copy(new DataURL(new URL("http://localhost/a"))).getUrl().toString());
    }

    @Test
    public void stringImageIconLoadsTheNamedFile() throws Exception {
        File file = folder.newFile("i.png");
        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", file);
        // The icon is loaded from the given path, and toString returns that same path.
        StringImageIcon icon = new StringImageIcon(file.getPath());
        assertEquals(2, icon.getIconWidth());
        assertEquals(file.getPath(), icon.toString());
    }
}
