package com.daltevex.data.source;

import com.daltevex.data.reader.FileLoader;
import com.daltevex.data.reader.URLResourceLoader;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.GZIPInputStream;

import javax.swing.ProgressMonitorInputStream;
import javax.swing.RootPaneContainer;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Data source reading a local file or a URL. Saved as <code>url</code>, or as
 * <code>relativePath</code>, <code>absolutePath</code> and <code>path</code>.
 */
public abstract class FileURLDataSource extends AbstractDataSource {

    /**
     * Lets through the classes that the serialised table and data models of TreeMap and
     * TrendDisplay files hold (the models, their cell values and column classes); rejects the rest.
     */
    protected static final ObjectInputFilter MODEL_CLASSES = ObjectInputFilter.Config.createFilter("com.daltevex.**;java.lang.*;"
            + "java.util.*;java.math.*;java.sql.*;java.io.File;java.net.URL;java.awt.**;javax.swing.**;com.vividsolutions.jts.geom.**;!*");

    /** The file, or null for a URL source. */
    protected File file;

    /** The URL, or null for a file source. */
    protected URL url;

    /**
     * A file source; url stays null, and exactly one of the two fields is set.
     */
    protected FileURLDataSource(File file) {
        this.file = file;
    }

    /**
     * A URL source; file stays null.
     */
    protected FileURLDataSource(URL url) {
        this.url = url;
    }

    @Override
    public abstract String getType();

    /**
     * Gives the content pane of a frame or dialog, otherwise the component itself (or null).
     */
    protected Component contentPane(Component component) {
        if (component instanceof RootPaneContainer) {
            return ((RootPaneContainer) component).getContentPane();
        }
        return component;
    }

    /**
     * Opens the file or URL as a buffered stream that supports mark and reset, gunzipped when
     * the name ends in ".gz"; with a component on a display the reading shows its progress.
     */
    protected BufferedInputStream openStream(Component component) throws IOException {
        InputStream in = file != null ? new FileInputStream(file) : url.openStream();
        final String name = file != null ? file.getName() : url.getPath();
        // The progress monitor is a Swing dialog, so it is only added with a parent component and
        // a display.
        if (component != null && !GraphicsEnvironment.isHeadless()) {
            in = new ProgressMonitorInputStream(component, "Reading " + name, in);
        }
        // The gzip stream wraps the monitor, so progress counts compressed bytes. For a URL the
        // path is tested, so a query string does not hide the suffix.
        if (name.toLowerCase().endsWith(".gz")) {
            in = new GZIPInputStream(in);
        }
        // The buffer is outermost so mark and reset work on the uncompressed bytes.
        return new BufferedInputStream(in);
    }

    /**
     * Gives the file of a file source, or the data of a URL source copied to a temporary file
     * with the given suffix, for readers that take only a file; the caller deletes a copy.
     */
    protected File localFile(Component component, String suffix) throws IOException {
        if (file != null) {
            return file;
        }
        // The caller recognises a copy by comparing the result with file by identity.
        final File temp = File.createTempFile("daltevex", suffix);
        final InputStream in = openStream(contentPane(component));
        // createTempFile has already made an empty file, so without REPLACE_EXISTING the copy
        // would fail with FileAlreadyExistsException.
        Files.copy(in, temp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return temp;
    }

    /**
     * Gives the loader for files beside the data, such as images named in cells.
     */
    protected FileLoader createFileLoader() throws IOException {
        if (file == null) {
            return new URLResourceLoader(URLResourceLoader.getParent(url));
        }
        // Made absolute first, because a bare name such as "data.txt" has no parent and would give
        // a null directory.
        final File dir = file.getAbsoluteFile().getParentFile();
        return new FileLoader() {
            @Override
            public InputStream load(String name) {
                try {
                    return new FileInputStream(new File(dir, name));
                } catch (IOException e) {
                    // A missing or unreadable file gives null, not an exception; callers must
                    // check.
                    return null;
                }
            }
        };
    }

    public void save(File baseDir, Element parent) {
        final Element element = new Element("DataSource");
        element.addAttribute(new Attribute("type", getType()));
        if (url != null) {
            element.addAttribute(new Attribute("url", url.toString()));
        } else {
            final File absolute = file.getAbsoluteFile();
            // Path.relativize throws IllegalArgumentException when the two paths have different
            // roots.
            if (baseDir != null) {
                element.addAttribute(new Attribute("relativePath",
                        baseDir.getAbsoluteFile().toPath().relativize(absolute.toPath()).toString()));
            }
            element.addAttribute(new Attribute("absolutePath", absolute.getPath()));
            // Keeps the path as given, which may be relative.
            element.addAttribute(new Attribute("path", file.getPath()));
        }
        // The element is appended last; subclasses find it as the parent's last child.
        parent.appendChild(element);
    }
}
