/*
 * Runs the Yahoo-backed data sources against a query service launched as a child Java process for
 * the whole class. Its address reaches the code through the com.daltevex.yahoo.url system
 * property. One test saves a quote source and rebuilds it through DataSourceFactory, one reads the
 * industry browser table, and one captures what YahooIndustryBrowserTableModel.main writes to
 * standard error.
 */
package com.daltevex.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltevex.data.format.YahooFinanceDataFormat;
import com.daltevex.data.format.YahooIndustryBrowserDataFormat;
import com.daltevex.data.table.YahooIndustryBrowserTableModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Element;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The Yahoo sources against the stand-in query service in stubs/yahoo, started here.
 */
public class YahooDataSourceTest {

    /**
     * Shared by all tests: started once before them and destroyed after them.
     */
    private static Process service;

    @BeforeClass
    public static void startService() throws Exception {
        // Starts the java launcher of the running JRE on a single source file, with stderr merged
        // into stdout so that only one stream needs reading.
        service = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/yahoo/YahooQueryService.java", "0").redirectErrorStream(true).start();
        final String line = new BufferedReader(new InputStreamReader(service.getInputStream())).readLine();
        System.setProperty("com.daltevex.yahoo.url", line.substring(line.indexOf("http://")));
    }

    @AfterClass
    public static void stopService() {
        service.destroy();
        // Clearing the property keeps the URL from leaking into later tests in the same JVM.
        System.clearProperty("com.daltevex.yahoo.url");
    }

    @Test
    public void quotesOfSymbols() throws Exception {
        final Element element = new Element("DataSource");
        element.addAttribute(new Attribute("type", "YahooFinance"));
        for (String symbol : new String[] {"MSFT", "NOSUCH", "F"}) {
            final Element symbolElement = new Element("Symbol");
            symbolElement.addAttribute(new Attribute("name", symbol));
            element.appendChild(symbolElement);
        }
        final DataSource source = new YahooFinanceDataFormat().getDataSource(element);
        final Element saved = new Element("TreeMap");
        // Saving into a TreeMap element and loading through the factory checks the persisted form,
        // not just the source object.
        source.save(null, saved);
        final TableModel table = DataSourceFactory.getDataSource((File) null, saved).load(null);

        // There is one row per requested symbol, in request order, including the unknown one.
        assertEquals(3, table.getRowCount());
        assertEquals("Name", table.getColumnName(1));
        assertEquals("Microsoft Corporation", table.getValueAt(0, 1));
        // Column 2 comes back as a Double, column 6 as a Long, and the last column as text.
        assertEquals(27.45, (Double) table.getValueAt(0, 2), 1e-9);
        assertEquals(48200100L, table.getValueAt(0, 6));
        assertEquals("46.5B", table.getValueAt(2, table.getColumnCount() - 1));
        // the service knows no such symbol: its row holds the symbol alone
        assertEquals("NOSUCH", table.getValueAt(1, 0));
        for (int column = 1; column < table.getColumnCount(); column++) {
            assertNull(table.getValueAt(1, column));
        }
    }

    @Test
    public void everyStockWithItsSectorAndIndustry() throws Exception {
        // A bare DataSource element with no attributes or children is enough for this source.
        final TableModel table = new YahooIndustryBrowserDataFormat().getDataSource(new Element("DataSource")).load(null);

        assertEquals("Sector", table.getColumnName(1));
        assertEquals("Industry", table.getColumnName(2));
        assertEquals("Name", table.getColumnName(3));
        final String[][] expected = {
                {"INTC", "Technology", "Semiconductors"}, {"AMD", "Technology", "Semiconductors"},
                {"MSFT", "Technology", "Software"}, {"ORCL", "Technology", "Software"},
                {"F", "Consumer Goods", "Auto Manufacturers"}, {"TM", "Consumer Goods", "Auto Manufacturers"}};
        assertEquals(expected.length, table.getRowCount());
        for (int row = 0; row < expected.length; row++) {
            for (int column = 0; column < 3; column++) {
                assertEquals(expected[row][column], table.getValueAt(row, column));
            }
        }
        assertEquals("Oracle Corporation", table.getValueAt(3, 3));
    }

    @Test
    public void mainPrintsTheQuotes() {
        final PrintStream err = System.err;
        final ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, and the original stream is restored in finally even if main throws.
        System.setErr(new PrintStream(printed, true));
        try {
            YahooIndustryBrowserTableModel.main(new String[0]);
        } finally {
            System.setErr(err);
        }
        final String text = printed.toString();
        assertTrue(text, text.contains("name='Toyota Motor Corporation', symbol='TM', marketCapitalization='144.2B'"));
        assertTrue(text.contains("Industry{sector='Technology', id='812', name='Software'}"));
        // The output must omit that exchange-suffixed symbol and contain no exception text.
        assertFalse(text.contains("SAP.DE"));
        assertFalse(text.contains("Exception"));
    }
}
