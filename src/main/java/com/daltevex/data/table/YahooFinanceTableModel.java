/*
 * Fetches stock quotes for a list of symbols with one XML query to a web query service and shows
 * them as a fixed eight-column table. getStocks builds the query and reads every returned quote
 * element into a map keyed by its symbol attribute. It then makes one Stock per requested symbol,
 * in request order, and each Stock parses its fields using NAMES and CLASSES. The static column
 * accessors let other code lay out Stock values the same way this model does.
 */
package com.daltevex.data.table;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ProgressMonitor;

import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

/**
 * Table model with one row per stock symbol: the symbol, then the quote fields of the
 * yahoo.finance.quotes table of the query service. Fields the service leaves out or marks "N/A"
 * are null.
 */
public class YahooFinanceTableModel extends AbstractTableModel {

    /**
     * NAMES and CLASSES are parallel arrays: entry i names both the column and the XML child
     * element read for it, and gives its class. Entry 0 is the requested symbol itself and is not
     * read from the response.
     */
    private static final String[] NAMES = {"Symbol", "Name", "LastTradePriceOnly", "Change",
            "DaysLow", "DaysHigh", "Volume", "MarketCapitalization"};
    private static final Class[] CLASSES = {String.class, String.class, Double.class, Double.class,
            Double.class, Double.class, Long.class, String.class};

    private final List<Stock> stocks;

    public YahooFinanceTableModel(String[] symbols, ProgressMonitor progressMonitor) throws IOException {
        try {
            stocks = getStocks(symbols, progressMonitor);
        } catch (ParsingException e) {
            throw new IOException(e);
        }
    }

    /**
     * Fetches the quotes of the symbols in one query and returns one stock per symbol, in the
     * order of the symbols.
     */
    public static List<Stock> getStocks(String[] symbols, ProgressMonitor progressMonitor) throws IOException, ParsingException {
        final List<Stock> stocks = new ArrayList<Stock>();
        // No symbols means no request and an empty list.
        if (symbols.length == 0) {
            return stocks;
        }
        final StringBuilder query = new StringBuilder("select * from yahoo.finance.quotes where symbol in (");
        for (int i = 0; i < symbols.length; i++) {
            // Symbols are quoted and comma-separated exactly as given, so A and B give symbol in
            // ("A","B").
            query.append(i > 0 ? ",\"" : "\"").append(symbols[i]).append('"');
        }
        query.append(')');
        // URLEncoder encodes spaces as plus signs, which are replaced by %20 in the query string.
        final String url = YahooIndustryBrowserTableModel.getQueryUrl() + "?q="
                + URLEncoder.encode(query.toString(), "UTF-8").replace("+", "%20")
                + "&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys";
        final Map<String, Element> quotes = new HashMap<String, Element>();
        final InputStream in = new URL(url).openStream();
        try {
            final Element results = YahooIndustryBrowserTableModel.createBuilder().build(in)
                    .getRootElement().getFirstChildElement("results");
            final Elements quoteElements = results.getChildElements("quote");
            for (int i = 0; i < quoteElements.size(); i++) {
                // A quote without a symbol attribute is stored under null, and a repeated symbol
                // keeps the last quote.
                quotes.put(quoteElements.get(i).getAttributeValue("symbol"), quoteElements.get(i));
            }
        } finally {
            in.close();
        }
        // Progress is reported only after the whole response is read, one step per symbol as its
        // Stock is made.
        if (progressMonitor != null) {
            progressMonitor.setMaximum(symbols.length);
        }
        for (int i = 0; i < symbols.length; i++) {
            // A symbol with no matching quote gets a Stock holding only its symbol.
            stocks.add(new Stock(symbols[i], quotes.get(symbols[i])));
            if (progressMonitor != null) {
                progressMonitor.setProgress(i + 1);
            }
        }
        return stocks;
    }

    public static int getStockColumnCount() {
        return NAMES.length;
    }

    public static Class getStockColumnClass(int column) {
        return CLASSES[column];
    }

    public static String getStockColumnName(int column) {
        return NAMES[column];
    }

    public static Object getValue(int column, Stock stock) {
        return stock.values[column];
    }

    public int getRowCount() {
        return stocks.size();
    }

    public int getColumnCount() {
        return getStockColumnCount();
    }

    @Override
    public Class getColumnClass(int column) {
        return getStockColumnClass(column);
    }

    @Override
    public String getColumnName(int column) {
        return getStockColumnName(column);
    }

    public Object getValueAt(int row, int column) {
        return getValue(column, stocks.get(row));
    }

    /**
     * The quote of one symbol, a value per column.
     */
    public static class Stock {
        private final Object[] values = new Object[NAMES.length];

        private Stock(String symbol, Element quote) {
            values[0] = symbol;
            // A null quote stops the loop at once, leaving every field but the symbol null.
            for (int column = 1; column < NAMES.length && quote != null; column++) {
                final Element field = quote.getFirstChildElement(NAMES[column]);
                // A missing element is treated as empty text, and empty or "N/A" text leaves the
                // cell null.
                final String text = field == null ? "" : field.getValue().trim();
                if (text.length() > 0 && !text.equals("N/A")) {
                    try {
                        // The cast makes the inner conditional a reference expression, so a Long
                        // is not widened to a double to match the Double branch.
                        values[column] = CLASSES[column] == Double.class ? Double.valueOf(text)
                                : CLASSES[column] == Long.class ? (Object) Long.valueOf(text) : text;
                    } catch (NumberFormatException e) {
                        // not a number: the cell stays null
                    }
                }
            }
        }
    }
}
