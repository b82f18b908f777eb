import com.daltevex.data.source.DataSourceFactory;

import java.io.File;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Loads a file the way a saved settings document names it and prints the table's columns and
 * rows. Usage: java example/Example.java TabDelimited sales.txt
 */
public class Example {

    public static void main(String[] args) throws Exception {
        Element source = new Element("DataSource");
        // args[0] must be a registered format type, or the factory throws an IOException naming
        // the unknown type.
        source.addAttribute(new Attribute("type", args[0]));
        source.addAttribute(new Attribute("relativePath", args[1]));
        // path is what a file format falls back to when no relativePath file exists; both get the
        // same argument.
        source.addAttribute(new Attribute("path", args[1]));
        // With base ".", the factory rewrites relativePath to e.g. ./sales.txt first; load(null)
        // gives progress and error messages no parent.
        TableModel table = DataSourceFactory.getDataSource(new File("."), source).load(null);

        for (int c = 0; c < table.getColumnCount(); c++) {
            System.out.println(table.getColumnName(c) + ": " + table.getColumnClass(c).getName());
        }
        for (int r = 0; r < table.getRowCount(); r++) {
            StringBuilder row = new StringBuilder();
            for (int c = 0; c < table.getColumnCount(); c++) {
                row.append(c > 0 ? "\t" : "").append(table.getValueAt(r, c));
            }
            System.out.println(row);
        }
    }
}
