/*
 * Loads the industry browser table, which takes no parameters. Neither constructor keeps any
 * state, save writes only a DataSource element carrying the type, and getDocument returns null.
 * load creates a progress monitor and passes it to YahooIndustryBrowserTableModel.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.table.YahooIndustryBrowserTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.ProgressMonitor;
import javax.swing.table.TableModel;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

/**
 * Yahoo Industry Browser data source.
 *
 */
public class YahooIndustryBrowserDataSource extends AbstractDataSource {

    public YahooIndustryBrowserDataSource() {
    }

    /**
     * The element is ignored, since save writes nothing but the type.
     */
    public YahooIndustryBrowserDataSource(Element e) {
    }

    public void save(File baseDir, Element e) {
        final Element dataSourceElement = new Element("DataSource");
        dataSourceElement.addAttribute(new Attribute("type", typeName()));
        e.appendChild(dataSourceElement);
    }

    String typeName() {
        return "YahooIndustryBrowser";
    }


    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        // The range runs from 0 to Integer.MAX_VALUE, and the popup is decided on and shown after
        // 50 ms.
        ProgressMonitor progressMonitor = new ProgressMonitor(component, "Retrieving indicators", "", 0, Integer.MAX_VALUE);
        progressMonitor.setMillisToDecideToPopup(50);
        progressMonitor.setMillisToPopup(50);
        try {
            return new YahooIndustryBrowserTableModel(progressMonitor);
        } catch (ParsingException e) {
            throw new IOException(e);
        }
    }

    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }
}
