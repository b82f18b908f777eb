/*
 * Loads an ESRI shapefile into a table model with one row per shape. load first reads every record
 * of the .shp stream into a JTS geometry through shape, which picks the reading by shape type and
 * builds on coordinates, lines and polygons. It then opens the .dbf file at the same path and
 * pairs its records with the shapes in order. Each attribute column takes the class of its first
 * non-null value.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;
import com.linuxense.javadbf.DBFReader;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LineString;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.awt.Component;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * ESRI shapefile (<code>.shp</code>) from a file or URL: one row per shape, with its geometry
 * (points, multipoints, polylines and polygons) and the attributes of the <code>.dbf</code>
 * file beside it.
 */
public class ShapefileDataSource extends FileURLDataSource {

    public ShapefileDataSource(File file) {
        super(file);
    }

    public ShapefileDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "Shapefile";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        final List<Geometry> shapes = new ArrayList<Geometry>();
        final GeometryFactory factory = new GeometryFactory();
        final DataInputStream in = new DataInputStream(openStream(contentPane(component)));
        try {
            // The 100-byte main header holds, big-endian at byte 24, the file length counted in
            // 16-bit words, so the value is doubled to get bytes.
            final byte[] header = new byte[100];
            in.readFully(header);
            final long length = 2L * ByteBuffer.wrap(header).getInt(24);
            for (long position = 100; position < length; ) {
                // Each record header has a record number, which is dropped, and a content length
                // in 16-bit words: a length of 10 means 20 bytes of content.
                in.readInt();
                final byte[] content = new byte[2 * in.readInt()];
                in.readFully(content);
                // Record content is little-endian, unlike the big-endian headers read through
                // DataInputStream.
                shapes.add(shape(ByteBuffer.wrap(content).order(ByteOrder.LITTLE_ENDIAN), factory));
                position += 8 + content.length;
            }
        } finally {
            in.close();
        }
        // Swaps a trailing shp extension, in any case, for dbf at the same directory or URL:
        // roads.SHP becomes roads.dbf.
        final String dbf = (file != null ? file.getPath() : url.toString()).replaceFirst("(?i)shp$", "dbf");
        final List<Object[]> rows = new ArrayList<Object[]>();
        final String[] names;
        final InputStream dbfIn = file != null ? new FileInputStream(dbf) : new URL(dbf).openStream();
        try {
            final DBFReader reader = new DBFReader(dbfIn);
            // Column 0 holds the geometry, and the dbf fields follow it, each shifted one place to
            // the right.
            names = new String[reader.getFieldCount() + 1];
            names[0] = "Geometry";
            for (int j = 1; j < names.length; j++) {
                names[j] = reader.getField(j - 1).getName();
            }
            for (Geometry shape : shapes) {
                final Object[] record = reader.nextRecord();
                final Object[] row = new Object[names.length];
                row[0] = shape;
                // When there are fewer dbf records than shapes, the later rows keep null
                // attributes.
                if (record != null) {
                    System.arraycopy(record, 0, row, 1, record.length);
                }
                rows.add(row);
            }
        } finally {
            dbfIn.close();
        }
        final Class[] classes = new Class[names.length];
        Arrays.fill(classes, Object.class);
        classes[0] = Geometry.class;
        // Each attribute column gets the class of its first non-null value, or stays Object when
        // all of its values are null.
        for (int j = 1; j < names.length; j++) {
            for (Object[] row : rows) {
                if (row[j] != null) {
                    classes[j] = row[j].getClass();
                    break;
                }
            }
        }
        return new RowMajorTableModel(names, classes, rows.toArray(new Object[rows.size()][]));
    }

    /**
     * Reads one record's shape (the x and y of Z and M shapes); a null shape or a multipatch
     * gives null.
     */
    private static Geometry shape(ByteBuffer buffer, GeometryFactory factory) {
        final int type = buffer.getInt();
        switch (type) {
            // Point, PointZ and PointM: only x and y are read, so Z and M values are ignored.
            case 1: case 11: case 21:
                return factory.createPoint(new Coordinate(buffer.getDouble(), buffer.getDouble()));
            case 8: case 18: case 28:
                // Skips the bounding box of four doubles, then reads the point count.
                buffer.position(buffer.position() + 32);
                return factory.createMultiPoint(coordinates(buffer, buffer.getInt()));
            case 3: case 13: case 23: case 5: case 15: case 25:
                // Polyline and polygon types (plain, Z and M): after the bounding box come the
                // part count, the point count, the start index of each part, and then the points.
                buffer.position(buffer.position() + 32);
                // parts holds each start index, with the point count at the end, so part i spans
                // parts[i] to parts[i + 1]: 2 parts starting at 0 and 4 over 10 points give {0, 4,
                // 10}, which makes lines of 4 and 6 points.
                final int[] parts = new int[buffer.getInt() + 1];
                parts[parts.length - 1] = buffer.getInt();
                for (int i = 0; i < parts.length - 1; i++) {
                    parts[i] = buffer.getInt();
                }
                final Coordinate[] points = coordinates(buffer, parts[parts.length - 1]);
                final Coordinate[][] lines = new Coordinate[parts.length - 1][];
                for (int i = 0; i < lines.length; i++) {
                    lines[i] = Arrays.copyOfRange(points, parts[i], parts[i + 1]);
                }
                // Types ending in 3 are polylines and those ending in 5 are polygons.
                return type % 10 == 3 ? lines(lines, factory) : polygons(lines, factory);
            default:
                return null;
        }
    }

    private static Coordinate[] coordinates(ByteBuffer buffer, int count) {
        final Coordinate[] coordinates = new Coordinate[count];
        for (int i = 0; i < count; i++) {
            coordinates[i] = new Coordinate(buffer.getDouble(), buffer.getDouble());
        }
        return coordinates;
    }

    private static Geometry lines(Coordinate[][] lines, GeometryFactory factory) {
        final LineString[] strings = new LineString[lines.length];
        for (int i = 0; i < lines.length; i++) {
            strings[i] = factory.createLineString(lines[i]);
        }
        // A single part comes back as a plain LineString rather than as a one-element multi line
        // string.
        return strings.length == 1 ? strings[0] : factory.createMultiLineString(strings);
    }

    /**
     * Clockwise rings are shells; a counter-clockwise ring is a hole of the shell that holds it.
     */
    private static Geometry polygons(Coordinate[][] rings, GeometryFactory factory) {
        final List<LinearRing> shells = new ArrayList<LinearRing>();
        final List<List<LinearRing>> holes = new ArrayList<List<LinearRing>>();
        final List<LinearRing> orphans = new ArrayList<LinearRing>();
        for (Coordinate[] ring : rings) {
            // Counter-clockwise rings are held back until every shell is known, so a hole can be
            // matched to a shell that comes after it.
            if (CGAlgorithms.isCCW(ring)) {
                orphans.add(factory.createLinearRing(ring));
            } else {
                shells.add(factory.createLinearRing(ring));
                holes.add(new ArrayList<LinearRing>());
            }
        }
        for (LinearRing hole : orphans) {
            int i = shells.size() - 1;
            // Searches the shells from the last one back for the first whose polygon contains the
            // hole's start point.
            while (i >= 0 && !factory.createPolygon(shells.get(i), null).contains(hole.getStartPoint())) {
                i--;
            }
            if (i >= 0) {
                holes.get(i).add(hole);
            } else {
                // A hole that lies inside no shell is kept as a shell of its own, so its area is
                // not lost.
                shells.add(hole);
                holes.add(new ArrayList<LinearRing>());
            }
        }
        final Polygon[] polygons = new Polygon[shells.size()];
        for (int i = 0; i < polygons.length; i++) {
            polygons[i] = factory.createPolygon(shells.get(i), holes.get(i).toArray(new LinearRing[0]));
        }
        return polygons.length == 1 ? polygons[0] : factory.createMultiPolygon(polygons);
    }
}
