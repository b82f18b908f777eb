/*
 * Loads a table of indicators for a fixed list of symbols and persists that list as XML. The
 * Element constructor reads the Symbol children that save writes, so a saved source can be rebuilt
 * with the same symbols in the same order. load hands the symbols and an optional progress monitor
 * to YahooFinanceTableModel. getDocument returns null, so no view document is supplied.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.YahooFinanceTableModel;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Yahoo finance data source.
 *
 */
public class YahooFinanceDataSource extends AbstractDataSource {

    /**
     * Symbols in the order they were given or read; save writes them in this same order.
     */
    private final String[] symbols;

    public YahooFinanceDataSource(String[] symbols) {
        this.symbols = symbols;
    }

    /**
     * Children with another local name are skipped. A Symbol without a name attribute adds null,
     * because XOM's getAttributeValue returns null for an absent attribute.
     */
    public YahooFinanceDataSource(Element e) {
        final List<String> symbolList = new ArrayList<String>();
        final Elements elements = e.getChildElements();
        for (int i = 0; i < elements.size(); i++) {
            Element symbolElement = elements.get(i);
            if (symbolElement.getLocalName().equals("Symbol")) {
                symbolList.add(symbolElement.getAttributeValue("name"));
            }
        }
        symbols = new String[symbolList.size()];
        for (int i = 0; i < symbols.length; i++) {
            symbols[i] = symbolList.get(i);
        }
    }

    /**
     * Appends to e a DataSource element with type YahooFinance and one Symbol child per symbol,
     * e.g. two symbols give two Symbol children; baseDir is not used.
     */
    public void save(File baseDir, Element e) {
        final Element dataSourceElement = new Element("DataSource");
        dataSourceElement.addAttribute(new Attribute("type", typeName()));
        for (int i = 0; i < symbols.length; i++) {
            final String symbol = symbols[i];
            final Element symbolElement = new Element("Symbol");
            symbolElement.addAttribute(new Attribute("name", symbol));
            dataSourceElement.appendChild(symbolElement);
        }
        e.appendChild(dataSourceElement);
    }

    String typeName() {
        return "YahooFinance";
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        ProgressMonitor progressMonitor = null;
        // In a headless environment, or when creating the monitor throws HeadlessException, the
        // model receives a null monitor.
        if (!GraphicsEnvironment.isHeadless()) {
            try {
                // The range runs from 0 to Integer.MAX_VALUE, and the popup is decided on and
                // shown after 50 ms.
                progressMonitor = new ProgressMonitor(component, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
                progressMonitor.setMillisToDecideToPopup(50);
                progressMonitor.setMillisToPopup(50);
            } catch (HeadlessException e) {
                // ignored
            }
        }
        return new YahooFinanceTableModel(symbols, progressMonitor);
    }

    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }
}
