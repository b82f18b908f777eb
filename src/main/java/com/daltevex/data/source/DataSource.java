package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.table.TableModel;

import nu.xom.Document;
import nu.xom.Element;

/**
 * Knows where a table's data is (a file, a URL, a list of symbols) and loads it. The data
 * format with the same type name builds the source back from what {@link #save} writes.
 */
public interface DataSource {

    /**
     * Loads the data; the component, which may be null, is the parent for progress and error
     * messages.
     */
    TableModel load(Component component) throws IOException, SQLException;

    /**
     * Returns the source the data was first read from; a source that names no other gives itself.
     */
    DataSource getOriginalDataSource();

    /**
     * Returns the type name, the same as the one of the data format that builds this source.
     */
    String getType();

    /**
     * Returns the settings document for the visualisation of the data, or null.
     */
    Document getDocument(ApplicationModel applicationModel);

    /**
     * Appends a <code>&lt;DataSource type="…"&gt;</code> element to the parent; paths are saved
     * relative to the base directory.
     */
    void save(File baseDir, Element parent);
}
