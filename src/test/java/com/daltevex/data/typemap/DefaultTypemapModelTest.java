/*
 * Checks DefaultTypemapModel, the shared registry that maps type names to builders and classes.
 * Each test asks getInstance for a builder by name, sometimes with options in brackets such as a
 * date pattern or a delimiter, and calls create on cell text. The tests cover parsing for each
 * registered type, null for missing numbers, InvalidValueException for bad text, and that names,
 * classes and builders map back to each other.
 */
package com.daltevex.data.typemap;

import static org.junit.Assert.*;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.array.SimpleArrayModel;
import com.daltevex.data.type.DataFile;
import com.daltevex.data.type.DataURL;
import com.daltevex.data.type.HierarchyElement;
import com.daltevex.data.type.HighLowDouble;
import com.daltevex.data.type.ScaledDouble;
import com.daltevex.data.type.StringColor;
import com.daltevex.data.type.StringDouble;
import com.vividsolutions.jts.geom.Geometry;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;
import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DefaultTypemapModelTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static Object parse(String type, String text) throws Exception {
        // getBuilder takes the full type string, including any bracketed options.
        return DefaultTypemapModel.getInstance().getBuilder(type).create(text);
    }

    @Test
    public void parsesTextOfEachRegisteredType() throws Exception {
        // Surrounding spaces are ignored, and the name double is accepted alongside the class
        // names below.
        assertEquals(1.5, parse("double", " 1.5 "));
        assertEquals(2.5f, parse("Float", "2.5"));
        assertEquals(7L, parse("Long", "7"));
        // Integer text with a fraction is truncated, 3.9 giving 3, unlike
        // StringInteger.parseValue, which rejects it.
        assertEquals(3, parse("Integer", "3.9"));
        assertEquals((short) 4, parse("Short", "4"));
        assertEquals((byte) 5, parse("Byte", "5"));
        assertEquals(new BigDecimal("1.10"), parse("BigDecimal", "1.10"));
        assertEquals(Boolean.TRUE, parse("Boolean", "true"));
        assertEquals("x", parse("StringBuffer", "x").toString());
        // The pattern in brackets is the one used to parse the date.
        assertEquals("2020-01-31", new SimpleDateFormat("yyyy-MM-dd").format((Date) parse("Date[yyyy-MM-dd]", "2020-01-31")));
        assertEquals(0xFFFF8000, ((StringColor) parse("Color", "255,128,0")).getRGB());
        assertEquals("<b>x</b>", parse("HtmlString", "<b>x</b>").toString());
        assertEquals("http://localhost/a", parse("URL", "http://localhost/a").toString());
        assertEquals("http://localhost/a", ((DataURL) parse("DataURL", "http://localhost/a")).getUrl().toString());
        assertEquals(new File("a.txt"), parse("File", "a.txt"));
        assertEquals(new File("a.txt"), ((DataFile) parse("DataFile", "a.txt")).getFile());
        assertNull(((StringDouble) parse("StringDouble", "n.a.")).getValue());
        // StringPath splits on commas by default; the delimiter option changes the separator.
        assertArrayEquals(new String[]{"a", "b"}, (String[]) parse("StringPath", "a,b"));
        assertArrayEquals(new String[]{"a", "b"}, (String[]) parse("StringPath[delimiter=/]", "a/b"));
        assertEquals(5.0, ((ScaledDouble) parse("ScaledDouble[0,10]", "5")).getValue(), 0);
        assertEquals(1.5, ((HighLowDouble) parse("HighLowDouble", "1.5,2,0.9")).getValue(), 0);
        assertEquals("1.0;2.5", parse("DoubleSeries", "1.0;2.5").toString());
        assertEquals("b", parse("Hierarchy", "a;b").toString());
        // Vector splits "a, b" into two items held in an ArrayModel.
        assertEquals(2, ((ArrayModel) parse("Vector", "a, b")).getObjectCount());
        assertEquals(1.0, ((Geometry) parse("Geometry", "POINT (1 2)")).getCoordinate().x, 0);
        assertEquals(new StringBuilder("sb").toString(), parse("StringBuilder", "sb").toString());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The byte[] builder takes Base64 text of deflate-compressed bytes and returns them
        // inflated, so the round trip gives back hello.
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes)) {
            out.write("hello".getBytes("UTF-8"));
        }
        assertEquals("hello", new String((byte[]) parse("byte[]", Base64.getEncoder().encodeToString(bytes.toByteArray())), "UTF-8"));

        ImageIO.write(new BufferedImage(2, 3, BufferedImage.TYPE_INT_RGB), "png", folder.newFile("i.png"));
        DefaultTypemapModel.ImageBuilderFactory.ImageBuilder images =
                (DefaultTypemapModel.ImageBuilderFactory.ImageBuilder) DefaultTypemapModel.getInstance().getBuilder("Image");
        // The loader resolves image names against the temporary folder and returns null when a
        // file can't be opened.
        images.setFileLoader(name -> {
            try {
                return new FileInputStream(new File(folder.getRoot(), name));
            } catch (IOException e) {
                return null;
            }
        });
        // The 2 by 3 PNG written above comes back with height 3.
        assertEquals(3, ((BufferedImage) images.create("i.png")).getHeight());
    }

    @Test
    public void missingValuesGiveNull() throws Exception {
        for (String type : new String[]{"Double", "Float", "Long", "Integer", "Short", "Byte", "BigDecimal"}) {
            // Both n.a. and empty text give null for every numeric type listed, instead of an
            // exception.
            assertNull(type, parse(type, "n.a."));
            assertNull(type, parse(type, ""));
        }
        // With the ignoreerrors option a missing image file gives null; without it the same path
        // throws, as the next test checks.
        assertNull(parse("Image[ignoreerrors]", new File(folder.getRoot(), "none.png").getPath()));
    }

    @Test
    public void badTextGivesInvalidValueException() throws Exception {
        // Each pair is a type and a text it must reject with InvalidValueException; BigInteger is
        // named by its full class name.
        String[][] cases = {{"Date[yyyy-MM-dd]", "31.01.2020"}, {"URL", "no url"}, {"DataURL", "no url"},
                {"byte[]", "bm90IHppcA=="}, {"Geometry", "POINT (1"}, {"java.math.BigInteger", "x"},
                {"Image", new File(folder.getRoot(), "none.png").getPath()}};
        for (String[] c : cases) {
            try {
                parse(c[0], c[1]);
                // Reached only if the text was accepted; the message names the type that accepted
                // it.
                fail(c[0]);
            } catch (InvalidValueException expected) {
            }
        }
    }

    @Test
    public void namesClassesAndBuildersAgree() throws Exception {
        DefaultTypemapModel model = DefaultTypemapModel.getInstance();
        // For every registered type, the builder found by name reports that same name, and the
        // class registered for it maps back to the name.
        for (int i = 0; i < model.getTypeCount(); i++) {
            String name = model.getType(i);
            assertEquals(name, model.findBuilder(name).getName());
            assertEquals(name, model.getType(model.getClass(name)));
        }
        // the declared class of a column holds the values its builder makes
        assertTrue(model.getClass("Vector").isInstance(parse("Vector", "a")));
        assertTrue(model.getClass("Hierarchy").isInstance(parse("Hierarchy", "a;b")));
        // Class lookup also works in reverse for the implementation classes: SimpleArrayModel
        // gives Vector, HierarchyElement gives Hierarchy, and StringColor gives Color.
        assertEquals("Vector", model.getType(SimpleArrayModel.class));
        assertEquals("Hierarchy", model.getType(HierarchyElement.class));
        assertEquals("Color", model.getType(StringColor.class));
        // For Locale the type name is the fully qualified class name.
        assertEquals("java.util.Locale", model.getType(Locale.class));
        // findBuilder returns null for an unknown name.
        assertNull(model.findBuilder("NoSuchType"));
    }
}
