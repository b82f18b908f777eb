package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;

import nu.xom.Document;

/**
 * Base of the data sources: the type name is the class name without "DataSource", there is no
 * settings document, and the source is its own original.
 */
public abstract class AbstractDataSource implements DataSource {

    /**
     * E.g. TabDelimitedDataSource gives "TabDelimited", which must equal the matching format's
     * getType for the factory to find it; a name without the suffix is used whole.
     */
    String typeName() {
        final String name = getClass().getSimpleName();
        return name.endsWith("DataSource") ? name.substring(0, name.length() - "DataSource".length()) : name;
    }

    public String getType() {
        return typeName();
    }

    public Document getDocument(ApplicationModel applicationModel) {
        return null;
    }

    public DataSource getOriginalDataSource() {
        return this;
    }
}
