/*
 * Turns text values into typed Java objects by type name or class. A fixed array of factories is
 * indexed once, when the class loads, into a case-insensitive name map and a class map. getBuilder
 * takes an optional bracketed argument from the name, as in "Double[#,##0.0]", and passes it to
 * the matching factory as options; names not in the table fall back to reflection over a class
 * with a public String constructor. Each resulting builder turns one string into one value through
 * create, and several numeric builders map blank, "n.a." and "k.A." to null. The two maps are the
 * only shared state and are written only by the static initializer.
 */
package com.daltevex.data.typemap;

import com.daltevex.data.array.ArrayModel;
import com.daltevex.data.array.SimpleArrayModel;
import com.daltevex.data.reader.FileLoader;
import com.daltevex.data.type.DataFile;
import com.daltevex.data.type.DataURL;
import com.daltevex.data.type.HierarchyElement;
import com.daltevex.data.type.HighLowDouble;
import com.daltevex.data.type.HtmlString;
import com.daltevex.data.type.ScaledDouble;
import com.daltevex.data.type.StringColor;
import com.daltevex.data.type.StringDouble;
import com.daltevex.data.type.TypeHelper;
import com.daltevex.data.type.series.DoubleSeries;
import com.daltevex.hierarchy.Hierarchy;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKTReader;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.DataFormatException;

import javax.imageio.ImageIO;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.commons.lang.text.StrMatcher;
import org.apache.commons.lang.text.StrTokenizer;

/**
 * Default typemap model. Contains entries for the basic data types
 */
public class DefaultTypemapModel implements TypemapModel {
  /**
   * Created before the factory tables below are filled, which works only because the constructor
   * reads none of them; other instances made through the public constructor share the same static
   * maps.
   */
  private static DefaultTypemapModel instance = new DefaultTypemapModel();

  public static DefaultTypemapModel getInstance() {
    return instance;
  }


  /**
   * Uses a case-insensitive comparator, so "double", "Double" and "DOUBLE" all find the same
   * factory.
   */
  private static final Map<String, BuilderFactory> factoriesByName;
  /**
   * Keyed by each factory's getType(), which is not always the built value's class: the Image
   * factory registers BufferedImage and the Hierarchy factory registers Hierarchy.
   */
  private static final Map<Class, BuilderFactory> factoriesByType;

  /**
   * getType(int) and getTypeCount read this array directly, so its order defines the index of each
   * type; a later entry with the same name or type would replace an earlier one in the maps.
   */
  private static final BuilderFactory[] factories  = {
          new DoubleBuilderFactory(), new FloatBuilderFactory(), new LongBuilderFactory(), new IntegerBuilderFactory(), new ShortBuilderFactory(), new ByteBuilderFactory(),
          new BigDecimalBuilderFactory(),
          new BooleanBuilderFactory(),
          new StringBuilderFactory(), new StringBufferBuilderFactory(),
          new DateBuilderFactory(),
          new VectorBuilderFactory(), new ColorBuilderFactory(), new HtmlStringBuilderFactory(), new IconBuilderFactory(), new ImageBuilderFactory(), new DoubleSeriesBuilderFactory(), new HierarchyBuilderFactory(), new HighLowDoubleBuilderFactory(),
          new URLBuilderFactory(), new FileBuilderFactory(), new DataURLBuilderFactory(), new DataFileBuilderFactory(), new StringPathBuilderFactory(), new StringDoubleBuilderFactory(), new ScaledDoubleBuilderFactory(),
          new ByteArrayBuilderFactory(),
          new GeometryBuilderFactory()
  };

  static {
    factoriesByName = new TreeMap<String, BuilderFactory>(String.CASE_INSENSITIVE_ORDER);
    factoriesByType = new HashMap<Class, BuilderFactory>();
    for (int i = 0; i < factories.length; i++) {
      // A NoClassDefFoundError while reading a factory's name or type leaves that factory out of
      // both maps, but it stays in the array and is still counted by getTypeCount and
      // getType(int).
      try {
        BuilderFactory factory = factories[i];
        String name = factory.getName();
        Class type = factory.getType();
        factoriesByName.put(name, factory);
        factoriesByType.put(type, factory);
      }catch (NoClassDefFoundError e) {
      }
    }
  }

  public DefaultTypemapModel() {
  }

  /**
   * Resolves a builder for a type name with an optional argument. For "Double[0.00]" the bracket
   * is at index 6, argument becomes "0.00" and typeName becomes "Double". The final character is
   * dropped as the closing bracket. Names containing "[]", such as "byte[]", skip this split and
   * match their table entry as written.
   */
  public Builder getBuilder(String typeName) throws Exception {
    String argument = null;

    if (typeName != null && !typeName.contains("[]") && typeName.contains("[")) {
      int bracket = typeName.indexOf("[");
      argument = typeName.substring(bracket + 1, typeName.length() - 1);
      typeName = typeName.substring(0, bracket);
    }

    // Case-insensitive lookup; the argument, or null when no bracket was given, becomes the
    // factory's options.
    final BuilderFactory factory = factoriesByName.get(typeName);
    if (factory != null) {
      return factory.create(argument);
    }else {
      // Unknown names go to reflection, which can throw ClassNotFoundException or
      // NoSuchMethodException here, before any value is built.
      return new ReflectionBuilderFactory(typeName).create(argument);
    }
  }

  /**
   * Only exact classes present in factoriesByType are found, with no subclass matching as in
   * getType(Class); the builder gets no options.
   */
  public Builder getBuilder(Class type) {
    return factoriesByType.get(type).create(null);
  }

  /**
   * Converts every failure of getBuilder into null, so callers must check the result instead of
   * catching.
   */
  public Builder findBuilder(String typeName) {
    try {
      return getBuilder(typeName);
    }catch (Exception e) {
      return null;
    }
  }

  /**
   * The mapping is not stored, so the set of names stays the fixed table plus the reflection
   * fallback.
   */
  public void addMapping(String typeName, Class type) {
    System.err.println("Unsupported operation");
  }

  /**
   * Goes through getBuilder, so bracketed arguments and the reflection fallback apply;
   * "Integer[#]" gives Integer.class.
   */
  public Class getClass(String typeName) throws Exception {
    return getBuilder(typeName).getType();
  }

  /**
   * Two passes over the name-sorted map. java.sql.Timestamp fails the exact pass, then matches the
   * Date factory in the assignable pass, giving "Date". When several factory types are assignable,
   * the first in case-insensitive name order wins.
   */
  public String getType(Class type) {
    // first search for exact type
    for (Map.Entry<String, BuilderFactory> entry : factoriesByName.entrySet()) {
      if (entry.getValue().getType().equals(type)) {
        return entry.getValue().getName(); // found
      }
    }
    // then search for base types
    for (Map.Entry<String, BuilderFactory> entry : factoriesByName.entrySet()) {
      if (entry.getValue().getType().isAssignableFrom(type)) {
        return entry.getValue().getName(); // found
      }
    }
    // The fully qualified name lets getBuilder resolve the class again through reflection.
    return type.getName(); //default
  }

  /**
   * Index runs from 0 to getTypeCount() - 1 in array order, so 0 gives "Double"; other indexes
   * throw ArrayIndexOutOfBoundsException.
   */
  public String getType(int index) {
    return factories[index].getName();
  }

  public int getTypeCount() {
    return factories.length;
  }

  private static class DoubleBuilderFactory implements BuilderFactory<Double> {
    public Builder<Double> create(String options) {
      return new DoubleBuilder(options);
    }

    public String getName() {
      return "Double";
    }

    public Class getType() {
      return Double.class;
    }

    private static class DoubleBuilder implements Builder<Double> {
      /**
       * Stays null unless options were given; options is a DecimalFormat pattern.
       */
      NumberFormat format;

      private DoubleBuilder(String options) {
        if (options != null) {
          format = new DecimalFormat(options);
        }
      }

      public Double create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
        // Null, blank, and the markers "n.a." and "k.A." all mean a missing value, so the result
        // is null rather than an exception.
        if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }

        if (format != null) {
          try {
            // DecimalFormat parses the longest valid prefix. With pattern "#,##0.0", "1,234.5"
            // gives 1234.5 and "12abc" gives 12. Only input with no parseable prefix raises
            // ParseException.
            return format.parse(trimmed).doubleValue();
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid double value " + trimmed, e);
          }
        }

        // Without a pattern, bad input throws the unchecked NumberFormatException instead of
        // InvalidValueException.
        return Double.parseDouble(trimmed);
      }

      public String getName() {
        return "Double";
      }

      public Class getType() {
        return Double.class;
      }
    }
  }

  private static class FloatBuilderFactory implements BuilderFactory<Float> {
    public Builder<Float> create(String options) {
      return new FloatBuilder(options);
    }

    public String getName() {
      return "Float";
    }

    public Class getType() {
      return Float.class;
    }

    private static class FloatBuilder implements Builder<Float> {
      NumberFormat format;

      private FloatBuilder(String options) {
        if (options != null) {
          format = new DecimalFormat(options);
        }
      }

      public Float create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
        if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }
        
        if (format != null) {
          try {
            // Parses as with the Double builder, then narrows to float.
            return format.parse(trimmed).floatValue();
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid float value " + trimmed, e);
          }
        }
        return Float.parseFloat(trimmed);
      }

      public String getName() {
        return "Float";
      }

      public Class getType() {
        return Float.class;
      }
    }
  }

  private static class LongBuilderFactory implements BuilderFactory<Long> {
    public Builder<Long> create(String options) {
      return new LongBuilder(options);
    }

    public String getName() {
      return "Long";
    }

    public Class getType() {
      return Long.class;
    }

    private static class LongBuilder implements Builder<Long> {
      NumberFormat format;

      private LongBuilder(String options) {
        if (options != null) {
          format = new DecimalFormat(options);
        }
      }

      public Long create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
         if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }

       if (format != null) {
          try {
            // longValue truncates any fraction the pattern accepts, so "3.9" gives 3.
            return format.parse(trimmed).longValue();
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid long value " + trimmed, e);
          }
        }
        return Long.parseLong(trimmed);
      }

      public String getName() {
        return "Long";
      }

      public Class getType() {
        return Long.class;
      }
    }
  }

  private static class IntegerBuilderFactory implements BuilderFactory<Integer> {
    public Builder<Integer> create(String options) {
      return new IntegerBuilder(options);
    }

    public String getName() {
      return "Integer";
    }

    public Class getType() {
      return Integer.class;
    }

    private static class IntegerBuilder implements Builder<Integer> {
      NumberFormat format;

      private IntegerBuilder(String options) {
        if (options != null) {
          format = new DecimalFormat(options);
        }
      }

      public Integer create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
         if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }

        if (format != null) {
          try {
            return format.parse(trimmed).intValue();
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid integer value " + trimmed, e);
          }
        }
        // Without a pattern, everything from the first dot is dropped before parsing, so "42.9"
        // becomes "42" and gives 42 rather than failing.
        if (trimmed != null && trimmed.contains(".")) {
          trimmed = trimmed.substring(0, trimmed.indexOf("."));
        }
        return Integer.parseInt(trimmed);
      }

      public String getName() {
        return "Integer";
      }

      public Class getType() {
        return Integer.class;
      }
    }
  }

  private static class ShortBuilderFactory implements BuilderFactory<Short> {
    public Builder<Short> create(String options) {
      return new ShortBuilder(options);
    }

    public String getName() {
      return "Short";
    }

    public Class getType() {
      return Short.class;
    }

    private static class ShortBuilder implements Builder<Short> {
      NumberFormat format;

      private ShortBuilder(String options) {
        if (options != null) {
          format = new DecimalFormat(options);
        }
      }

      public Short create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
        if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }

        if (format != null) {
          try {
            // shortValue wraps out-of-range numbers instead of rejecting them, so 40000 gives
            // -25536.
            return format.parse(trimmed).shortValue();
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid short value " + trimmed, e);
          }
        }
        return Short.parseShort(trimmed);
      }

      public String getName() {
        return "Short";
      }

      public Class getType() {
        return Short.class;
      }
    }
  }

  private static class ByteBuilderFactory implements BuilderFactory<Byte> {
    public Builder<Byte> create(String options) {
      return new ByteBuilder(options);
    }

    public String getName() {
      return "Byte";
    }

    public Class getType() {
      return Byte.class;
    }

    private static class ByteBuilder implements Builder<Byte> {
      NumberFormat format;

      private ByteBuilder(String options) {
        if (options != null) {
          format = new DecimalFormat(options);
        }
      }

      public Byte create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
        if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }

        if (format != null) {
          try {
            // byteValue wraps out-of-range numbers, so 200 gives -56. Byte.parseByte below instead
            // throws NumberFormatException for anything outside -128 to 127.
            return format.parse(trimmed).byteValue();
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid byte value " + trimmed, e);
          }
        }
        return Byte.parseByte(trimmed);
      }

      public String getName() {
        return "Byte";
      }

      public Class getType() {
        return Byte.class;
      }
    }
  }

  private static class BigDecimalBuilderFactory implements BuilderFactory<BigDecimal> {
    public Builder<BigDecimal> create(String options) {
      return new BigDecimalBuilder(options);
    }

    public String getName() {
      return "BigDecimal";
    }

    public Class getType() {
      return BigDecimal.class;
    }

    private static class BigDecimalBuilder implements Builder<BigDecimal> {
      /**
       * Options are ignored, so a bracketed pattern has no effect on BigDecimal parsing.
       */
      private BigDecimalBuilder(String options) {
      }

      public BigDecimal create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
        if (trimmed == null || trimmed.equals("") || trimmed.equals("n.a.") || trimmed.equals("k.A.")) {
          return null;
        }

        if (trimmed != null) {
          // BigDecimal accepts plain decimal and exponent notation only; "1,5" throws
          // NumberFormatException.
          return new BigDecimal(trimmed);
        } else {
          return null;
        }
      }

      public String getName() {
        return "BigDecimal";
      }

      public Class getType() {
        return BigDecimal.class;
      }
    }
  }

  private static class BooleanBuilderFactory implements BuilderFactory<Boolean> {
    public Builder<Boolean> create(String options) {
      return new BooleanBuilder(options);
    }

    public String getName() {
      return "Boolean";
    }

    public Class getType() {
      return Boolean.class;
    }

    private static class BooleanBuilder implements Builder<Boolean> {
      private BooleanBuilder(String options) {
      }

      public Boolean create(String value) throws InvalidValueException {
        // True only for "true" in any case; null, blank, "n.a." and any other text give false,
        // never null.
        return Boolean.parseBoolean(value != null ? value.trim() : null);
      }

      public String getName() {
        return "Boolean";
      }

      public Class getType() {
        return Boolean.class;
      }
    }
  }

  private static class StringBuilderFactory implements BuilderFactory<String> {
    public Builder<String> create(String options) {
      return new StringBuilder(options);
    }

    public String getName() {
      return "String";
    }

    public Class getType() {
      return String.class;
    }

    private static class StringBuilder implements Builder<String> {
      private StringBuilder(String options) {
      }

      public String create(String value) throws InvalidValueException {
        // Only the exact text "n.a." becomes null; "k.A.", blanks and surrounding spaces are kept
        // as given.
        if (value != null && value.equals("n.a.")) {
          return null;
        }
        return value;
      }

      public String getName() {
        return "String";
      }

      public Class getType() {
        return String.class;
      }
    }
  }

  private static class StringBufferBuilderFactory implements BuilderFactory<StringBuffer> {
    public Builder<StringBuffer> create(String options) {
      return new StringBufferBuilder(options);
    }

    public String getName() {
      return "StringBuffer";
    }

    public Class getType() {
      return StringBuffer.class;
    }

    private static class StringBufferBuilder implements Builder<StringBuffer> {
      private StringBufferBuilder(String options) {
      }

      public StringBuffer create(String value) throws InvalidValueException {
        // A null value makes the StringBuffer constructor throw NullPointerException.
        return new StringBuffer(value);
      }

      public String getName() {
        return "StringBuffer";
      }

      public Class getType() {
        return StringBuffer.class;
      }
    }
  }

  private static class DateBuilderFactory implements BuilderFactory {
    public Builder create(String options) {
      return new DateBuilder(options);
    }

    public String getName() {
      return "Date";
    }

    public Class getType() {
      return Date.class;
    }

    private static class DateBuilder implements Builder {
      DateFormat format;

      /**
       * The no-argument SimpleDateFormat uses the default locale's short date and time pattern.
       */
      private DateBuilder(String options) {
        if (options != null) {
          format = new SimpleDateFormat(options);
        }else {
          format = new SimpleDateFormat();
        }
      }

      public Object create(String value) throws InvalidValueException {
        String trimmed = value != null ? value.trim() : null;
        
          try {
            // No missing-value markers are handled here, so blank or "n.a." text fails with
            // InvalidValueException.
            return format.parse(trimmed);
          }catch (java.text.ParseException e) {
            throw new InvalidValueException("Invalid date value " + trimmed, e);
          }        
      }

      public String getName() {
        return "Date";
      }

      public Class getType() {
        return Date.class;
      }
    }
  }

  private static class VectorBuilderFactory implements BuilderFactory<ArrayModel> {
    public Builder<ArrayModel> create(String options) {
      return new VectorBuilder(options);
    }

    public String getName() {
      return "Vector";
    }

    public Class getType() {
      return ArrayModel.class;
    }

    private static class VectorBuilder implements Builder<ArrayModel> {
      private VectorBuilder(String options) {
      }

      public ArrayModel create(String value) throws InvalidValueException {
        // Same single "n.a." rule as the String builder; all other text goes to SimpleArrayModel.
        if (value != null && value.equals("n.a.")) {
          return null;
        }
        return new SimpleArrayModel(value);
      }

      public String getName() {
        return "Vector";
      }

      public Class getType() {
        return ArrayModel.class;
      }
    }
  }

  private static class ColorBuilderFactory implements BuilderFactory<Color> {
    public Builder<Color> create(String options) {
      return new ColorBuilder(options);
    }

    public String getName() {
      return "Color";
    }

    public Class getType() {
      return Color.class;
    }

    private static class ColorBuilder implements Builder<Color> {
      private ColorBuilder(String options) {
      }

      public Color create(String value) throws InvalidValueException {
        // Wraps the text in StringColor, which is why the factory registers Color as its type.
        return new StringColor(value);
      }

      public String getName() {
        return "Color";
      }

      public Class getType() {
        return Color.class;
      }
    }
  }

  private static class HtmlStringBuilderFactory implements BuilderFactory<HtmlString> {
    public Builder<HtmlString> create(String options) {
      return new HtmlStringBuilder(options);
    }

    public String getName() {
      return "HtmlString";
    }

    public Class getType() {
      return HtmlString.class;
    }

    private static class HtmlStringBuilder implements Builder<HtmlString> {
      private HtmlStringBuilder(String options) {
      }

      public HtmlString create(String value) throws InvalidValueException {
        return new HtmlString(value);
      }

      public String getName() {
        return "HtmlString";
      }

      public Class getType() {
        return HtmlString.class;
      }
    }
  }

  private static class IconBuilderFactory implements BuilderFactory<Icon> {
    public Builder<Icon> create(String options) {
      return new IconBuilder(options);
    }

    public String getName() {
      return "Icon";
    }

    public Class getType() {
      return Icon.class;
    }

    private static class IconBuilder implements Builder<Icon> {
      private IconBuilder(String options) {
      }

      public Icon create(String value) throws InvalidValueException {
        // ImageIcon(String) treats the value as a file name.
        return new ImageIcon(value);
      }

      public String getName() {
        return "Icon";
      }

      public Class getType() {
        return Icon.class;
      }
    }
  }

  /**
   * Public, along with its builder, so callers can reach setFileLoader.
   */
  public static class ImageBuilderFactory implements BuilderFactory<Image> {
    public Builder<Image> create(String options) {
      return new ImageBuilder(options);
    }

    public String getName() {
      return "Image";
    }

    /**
     * Registered as BufferedImage, so getBuilder(BufferedImage.class) finds this factory and
     * getBuilder(Image.class) does not.
     */
    public Class getType() {
      return BufferedImage.class;
    }

    public static class ImageBuilder implements Builder<Image> {
      private FileLoader fileLoader = null;
      private final boolean ignoreErrors;

      private ImageBuilder(String options) {
        // Options such as "Image[ignoreerrors]" turn load failures into a null image; the prefix
        // check is case-sensitive.
        ignoreErrors = options != null && options.startsWith("ignoreerrors");
      }

      /**
       * Only create calls made after this take the loader into account.
       */
      public void setFileLoader(FileLoader loader) {
        this.fileLoader = loader;
      }

      public Image create(String value) throws InvalidValueException {
        BufferedImage image = null;

        if (value != null) {
          if (fileLoader != null) {
            try {
              // Tries the loader, then a plain file, then a URL, moving on only when the previous
              // step throws. ImageIO.read returns null when no reader fits the data, so readable
              // non-image content ends the chain with null.
              image = ImageIO.read(fileLoader.load(value));
            } catch (Exception e) {
              // try simple file
              try {
                image = ImageIO.read(new File(value));
              }catch (Exception ee) {
                // try url
                try {
                  image = ImageIO.read(new URL(value));
                } catch (Exception eee) {
                  if (!ignoreErrors) {
                    // Only the last failure, from the URL attempt, is kept as the cause.
                    throw new InvalidValueException("Invalid image value " + value, eee);
                  }
                }
              }
            }
          } else {
            try {
              image = ImageIO.read(new File(value));
            } catch (Exception e) {
              // try url
              try {
                image = ImageIO.read(new URL(value));
              } catch (Exception ee) {
                if (!ignoreErrors) {
                  throw new InvalidValueException("Invalid image value " + value, ee);                  
                }
              }
            }
          }
        }

        // Null for null input, for failures when errors are ignored, and for data no ImageIO
        // reader could decode.
        return image;
      }

      public String getName() {
        return "Image";
      }

      public Class getType() {
        return BufferedImage.class;
      }
    }
  }

  private static class DoubleSeriesBuilderFactory implements BuilderFactory<DoubleSeries> {
    public Builder<DoubleSeries> create(String options) {
      return new DoubleSeriesBuilder(options);
    }

    public String getName() {
      return "DoubleSeries";
    }

    public Class getType() {
      return DoubleSeries.class;
    }

    private static class DoubleSeriesBuilder implements Builder<DoubleSeries> {
      private DoubleSeriesBuilder(String options) {
      }

      public DoubleSeries create(String value) throws InvalidValueException {
        // Options are ignored; all parsing of the text is left to DoubleSeries.
        return new DoubleSeries(value);
      }

      public String getName() {
        return "DoubleSeries";
      }

      public Class getType() {
        return DoubleSeries.class;
      }
    }
  }

  private static class HierarchyBuilderFactory implements BuilderFactory<HierarchyElement> {
    public Builder<HierarchyElement> create(String options) {
      return new HierarchyBuilder(options);
    }

    public String getName() {
      return "Hierarchy";
    }

    public Class getType() {
      // Registered as Hierarchy while create returns HierarchyElement, so lookup by class works
      // with Hierarchy.class and not with HierarchyElement.class.
      return Hierarchy.class;
    }

    private static class HierarchyBuilder implements Builder<HierarchyElement> {
      private HierarchyBuilder(String options) {
      }

      public HierarchyElement create(String value) throws InvalidValueException {
        return new HierarchyElement(value);
      }

      public String getName() {
        return "Hierarchy";
      }

      public Class getType() {
        return Hierarchy.class;
      }
    }
  }

  private static class HighLowDoubleBuilderFactory implements BuilderFactory<HighLowDouble> {
    public Builder<HighLowDouble> create(String options) {
      return new HighLowDoubleBuilder(options);
    }

    public String getName() {
      return "HighLowDouble";
    }

    public Class getType() {
      return HighLowDouble.class;
    }

    private static class HighLowDoubleBuilder implements Builder<HighLowDouble> {
      private HighLowDoubleBuilder(String options) {
      }

      public HighLowDouble create(String value) throws InvalidValueException {
        return new HighLowDouble(value);
      }

      public String getName() {
        return "HighLowDouble";
      }

      public Class getType() {
        return HighLowDouble.class;
      }
    }
  }

  private static class URLBuilderFactory implements BuilderFactory<URL> {
    public Builder<URL> create(String options) {
      return new URLBuilder(options);
    }

    public String getName() {
      return "URL";
    }

    public Class getType() {
      return URL.class;
    }

    private static class URLBuilder implements Builder<URL> {
      private URLBuilder(String options) {
      }

      public URL create(String value) throws InvalidValueException {
        try {
          // A malformed value or unknown protocol becomes InvalidValueException with the
          // MalformedURLException as cause.
          return new URL(value);
        } catch (MalformedURLException e) {
          throw new InvalidValueException("Invalid URL value " + value, e);
        }
      }

      public String getName() {
        return "URL";
      }

      public Class getType() {
        return URL.class;
      }
    }
  }

  private static class FileBuilderFactory implements BuilderFactory<File> {
    public Builder<File> create(String options) {
      return new FileBuilder(options);
    }

    public String getName() {
      return "File";
    }

    public Class getType() {
      return File.class;
    }

    private static class FileBuilder implements Builder<File> {
      private FileBuilder(String options) {
      }

      public File create(String value) throws InvalidValueException {
        // No check is made that the path exists; a null value makes File throw
        // NullPointerException.
        return new File(value);
      }

      public String getName() {
        return "File";
      }

      public Class getType() {
        return File.class;
      }
    }
  }

  private static class DataURLBuilderFactory implements BuilderFactory<DataURL> {
    public Builder<DataURL> create(String options) {
      return new DataURLBuilder(options);
    }

    public String getName() {
      return "DataURL";
    }

    public Class getType() {
      return DataURL.class;
    }

    private static class DataURLBuilder implements Builder<DataURL> {
      private DataURLBuilder(String options) {
      }

      public DataURL create(String value) throws InvalidValueException {
        try {
          // Same URL parsing and failure rule as the URL builder, with the result wrapped in
          // DataURL.
          return new DataURL(new URL(value));
        } catch (MalformedURLException e) {
          throw new InvalidValueException("Invalid url value " + value, e);
        }
      }

      public String getName() {
        return "DataURL";
      }

      public Class getType() {
        return DataURL.class;
      }
    }
  }

  private static class DataFileBuilderFactory implements BuilderFactory<DataFile> {
    public Builder<DataFile> create(String options) {
      return new DataFileBuilder(options);
    }

    public String getName() {
      return "DataFile";
    }

    public Class getType() {
      return DataFile.class;
    }

    private static class DataFileBuilder implements Builder<DataFile> {
      private DataFileBuilder(String options) {
      }

      public DataFile create(String value) throws InvalidValueException {
        return new DataFile(new File(value));
      }

      public String getName() {
        return "DataFile";
      }

      public Class getType() {
        return DataFile.class;
      }
    }
  }

  private static class StringPathBuilderFactory implements BuilderFactory<String[]> {
    public Builder<String[]> create(String options) {
      return new StringPathBuilder(options);
    }

    public String getName() {
      return "StringPath";
    }

    public Class getType() {
      return String[].class;
    }

    private static class StringPathBuilder implements Builder<String[]> {
      /**
       * Comma unless options name another delimiter.
       */
      private char delimiter = ',';

      /**
       * Takes the single character right after "delimiter=", so "StringPath[delimiter=;]" selects
       * ';'. If nothing follows the key, the comma stays.
       */
      private StringPathBuilder(String options) {
      if (options != null) {
          final String key = "delimiter=";

          if (options.contains(key)) {
          int index = options.indexOf(key) + key.length();
          if (index < options.length()) {
            delimiter = options.charAt(index);
          }
        }
        }
      }

      public String[] create(String value) throws InvalidValueException {
        if (value != null) {
          // With ',' as delimiter, "a,b,c" splits into three tokens; null input gives an empty
          // array rather than null.
          return new StrTokenizer(value, StrMatcher.charMatcher(delimiter)).getTokenArray();
        } else {
          return new String[0];
        }
      }

      public String getName() {
        return "StringPath";
      }

      public Class getType() {
        return String[].class;
      }
    }
  }

  private static class StringDoubleBuilderFactory implements BuilderFactory<StringDouble> {
    public Builder<StringDouble> create(String options) {
      return new StringDoubleBuilder(options);
    }

    public String getName() {
      return "StringDouble";
    }

    public Class getType() {
      return StringDouble.class;
    }

    private static class StringDoubleBuilder implements Builder<StringDouble> {
      private StringDoubleBuilder(String options) {
      }

      public StringDouble create(String value) throws InvalidValueException {
        return new StringDouble(value);
      }

      public String getName() {
        return "StringDouble";
      }

      public Class getType() {
        return StringDouble.class;
      }
    }
  }

  private static class ScaledDoubleBuilderFactory implements BuilderFactory<ScaledDouble> {
    public Builder<ScaledDouble> create(String options) {
      return new ScaledDoubleBuilder(options);
    }

    public String getName() {
      return "ScaledDouble";
    }

    public Class getType() {
      return ScaledDouble.class;
    }

    private static class ScaledDoubleBuilder implements Builder<ScaledDouble> {
      private Double lower;
      private Double upper;

      /**
       * Options must be "lower,upper", as in "ScaledDouble[0,100]", giving 0.0 and 100.0. Fewer
       * than two tokens throws ArrayIndexOutOfBoundsException when the builder is created, and
       * non-numeric bounds throw NumberFormatException.
       */
      private ScaledDoubleBuilder(String options) {
        if (options != null) {
          String[] tokenArray = new StrTokenizer(options, StrMatcher.charMatcher(',')).getTokenArray();
          lower = Double.parseDouble(tokenArray[0]);
          upper = Double.parseDouble(tokenArray[1]);
        } else {
          lower = null;
          upper = null;
        }
      }

      public ScaledDouble create(String value) throws InvalidValueException {
        // Only null and empty text give null; "n.a." reaches parseDouble and throws
        // NumberFormatException.
        if (value == null || value.equals(""))  {
          return null;
        } else {
          return new ScaledDouble(Double.valueOf(Double.parseDouble(value)), lower, upper);
        }
      }

      public String getName() {
        return "ScaledDouble";
      }

      public Class getType() {
        return ScaledDouble.class;
      }
    }
  }

  private static class ByteArrayBuilderFactory implements BuilderFactory<byte[]> {
    public Builder<byte[]> create(String options) {
      return new ByteArrayBuilder(options);
    }

    public String getName() {
      return "byte[]";
    }

    public Class getType() {
      return byte[].class;
    }

    private static class ByteArrayBuilder implements Builder<byte[]> {
      private ByteArrayBuilder(String options) {
      }

      public byte[] create(String value) throws InvalidValueException {
        try {
          // All decoding is done by TypeHelper, and only its DataFormatException is wrapped as
          // InvalidValueException.
          return TypeHelper.parseBase64CompressedBinary(value);
        } catch (DataFormatException e) {
          throw new InvalidValueException("Invalid byte array format", e);
        }
      }

      public String getName() {
        return "byte[]";
      }

      public Class getType() {
        return byte[].class;
      }
    }
  }

  private static class GeometryBuilderFactory implements BuilderFactory<Geometry> {
    /**
     * The narrower return type lets callers get GeometryBuilder without a cast.
     */
    public GeometryBuilder create(String options) {
      return new GeometryBuilder(options);
    }

    public String getName() {
      return "Geometry";
    }

    public Class getType() {
      return Geometry.class;
    }

    private static class GeometryBuilder implements Builder<Geometry> {
      private GeometryBuilder(String options) {
      }

      public Geometry create(String value) throws InvalidValueException {
        try {
          // Reads Well-Known Text such as "POINT (1 2)", with a new reader for each value.
          return new WKTReader().read(value);
        }catch(ParseException e) {
          throw new InvalidValueException("Invalid geometry format", e);
        }
      }

      public String getName() {
        return "Geometry";
      }

      public Class getType() {
        return Geometry.class;
      }
    }
  }

  private static class ReflectionBuilderFactory implements BuilderFactory {
    private Class type;
    private Constructor constructor = null;

    /**
     * Tries the name as given, then with a "java.lang." prefix, so "java.math.BigInteger" loads
     * directly and "Exception" resolves to java.lang.Exception. When both fail, the first lookup's
     * exception is kept as the cause.
     */
    private ReflectionBuilderFactory(String typeName) throws Exception {
        try {
          type = Class.forName(typeName);
        } catch (ClassNotFoundException cnfe) {
          try {
            type = Class.forName("java.lang." + typeName);
          } catch (ClassNotFoundException cnfe2) {
          throw new ClassNotFoundException("Invalid class " + typeName, cnfe);
          }
        }

        if (type != null) {
          // getConstructor finds only a public constructor taking a single String; without one,
          // NoSuchMethodException is raised at getBuilder time, before any value is built.
          constructor = type.getConstructor(new Class[]{String.class});
        }
      }

    public Builder create(String options) {
      // Each call builds a new builder around the constructor found once here; options are passed
      // along but not used.
      return new ReflectionBuilder(constructor, type, options);
    }

    public String getName() {
      return "Reflection";
    }

    public Class getType() {
      return type;
    }

    private static class ReflectionBuilder implements Builder<Object> {
      private Constructor constructor;
      private Class type;

      private ReflectionBuilder(Constructor constructor, Class type, String options) {
        this.constructor = constructor;
        this.type = type;
      }

      public Object create(String value) throws InvalidValueException {
        // A failure thrown inside the constructor, such as NumberFormatException from new
        // BigInteger("x"), arrives wrapped in InvocationTargetException and becomes
        // InvalidValueException.
        Object[] args = new Object[]{value};
        try {
          return constructor.newInstance(args);
        } catch (InstantiationException ie) {
          throw new InvalidValueException("Invalid " + type.getName() + " value " + value, ie);
        } catch (IllegalAccessException e) {
          throw new InvalidValueException("Invalid " + type.getName() + " value " + value, e);
        } catch (InvocationTargetException e) {
          throw new InvalidValueException("Invalid " + type.getName() + " value " + value, e);
        }
      }

      public String getName() {
        // Reports the class's simple name, such as "BigInteger", while the factory always reports
        // "Reflection".
        return type.getSimpleName();
      }

      public Class getType() {
        return type;
      }
    }
  }
}
