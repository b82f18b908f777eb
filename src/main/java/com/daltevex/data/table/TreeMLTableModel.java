/*
 * Parses a TreeML XML document with XOM over a namespace-aware SAX reader and flattens its tree
 * into rows. The constructor first builds the column list: a Path column, then one column per
 * declared attribute, typed from its declaration. It then walks the branch and leaf elements depth
 * first, so each node's row comes right before the rows of its descendants. The three lists are
 * filled only during construction; the getters read them by index.
 */
package com.daltevex.data.table;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * A TreeML document as a table: one row per branch and leaf, with its path (the labels of the
 * nodes above it, the label being the node's first declared attribute) and its declared
 * attributes as typed columns. Values that do not parse are null.
 */
public class TreeMLTableModel extends AbstractTableModel {

    private final List<String> names = new ArrayList<String>();
    private final List<Class<?>> classes = new ArrayList<Class<?>>();
    private final List<Object[]> rows = new ArrayList<Object[]>();

    public TreeMLTableModel(BufferedInputStream inputStream) throws IOException {
        final Element tree;
        try {
            final SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            // External DTDs are not fetched. A parser that does not support this feature fails
            // here, and that failure is rethrown as an IOException like the other parse errors.
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            final XMLReader reader = factory.newSAXParser().getXMLReader();
            tree = new Builder(reader).build(inputStream).getRootElement();
        } catch (ParsingException e) {
            throw new IOException(e);
        } catch (ParserConfigurationException e) {
            throw new IOException(e);
        } catch (SAXException e) {
            throw new IOException(e);
        }
        names.add("Path");
        classes.add(String[].class);
        // Only the first declarations element is read; without one, the table has just the Path
        // column.
        final Element declarations = tree.getFirstChildElement("declarations");
        if (declarations != null) {
            final Elements decls = declarations.getChildElements("attributeDecl");
            for (int i = 0; i < decls.size(); i++) {
                names.add(decls.get(i).getAttributeValue("name"));
                classes.add(toClass(decls.get(i).getAttributeValue("type")));
            }
        }
        addNodes(tree, new ArrayList<String>());
    }

    private void addNodes(Element parent, List<String> path) {
        final Elements children = parent.getChildElements();
        for (int i = 0; i < children.size(); i++) {
            final Element node = children.get(i);
            if (!node.getLocalName().equals("branch") && !node.getLocalName().equals("leaf")) {
                continue;
            }
            // Rows are sized from the finished column list, so any declared attribute a node does
            // not give stays null.
            final Object[] row = new Object[names.size()];
            row[0] = path.toArray(new String[path.size()]);
            final Elements attributes = node.getChildElements("attribute");
            for (int j = 0; j < attributes.size(); j++) {
                // indexOf gives the first column with that name. Both -1 (an undeclared attribute)
                // and 0 (an attribute named Path) are skipped, so Path holds only ancestor labels.
                final int column = names.indexOf(attributes.get(j).getAttributeValue("name"));
                if (column > 0) {
                    row[column] = toValue(classes.get(column), attributes.get(j).getAttributeValue("value"));
                }
            }
            rows.add(row);
            // Each child gets a fresh copy of the path, so sibling subtrees never share one list.
            final List<String> childPath = new ArrayList<String>(path);
            // The label is the value in the first declared attribute's column, turned to text, so
            // a missing value becomes "null"; with no declarations the label is null. A branch A
            // holding a leaf B yields rows with paths [] and [A].
            childPath.add(row.length > 1 ? String.valueOf(row[1]) : null);
            addNodes(node, childPath);
        }
    }

    private static Class<?> toClass(String type) {
        if ("Int".equals(type)) {
            return Integer.class;
        } else if ("Long".equals(type)) {
            return Long.class;
        } else if ("Float".equals(type)) {
            return Float.class;
        } else if ("Double".equals(type)) {
            return Double.class;
        } else if ("Boolean".equals(type)) {
            return Boolean.class;
        }
        return String.class;
    }

    private static Object toValue(Class<?> c, String value) {
        // Numbers and booleans are parsed from trimmed text. Any RuntimeException, such as a
        // NumberFormatException or the NullPointerException from a missing value, makes the cell
        // null. Boolean.valueOf reads any text other than "true", in any case, as false.
        try {
            if (c == Integer.class) {
                return Integer.valueOf(value.trim());
            } else if (c == Long.class) {
                return Long.valueOf(value.trim());
            } else if (c == Float.class) {
                return Float.valueOf(value.trim());
            } else if (c == Double.class) {
                return Double.valueOf(value.trim());
            } else if (c == Boolean.class) {
                return Boolean.valueOf(value.trim());
            }
            return value;
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return names.size();
    }

    @Override
    public String getColumnName(int column) {
        return names.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return classes.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return rows.get(row)[column];
    }
}
