/*
 * Loads a saved trend display from a local file or URL, picking a reader by the file's first bytes
 * in the same way as TreeMapDataSource. The input can be a ZIP archive with a serialized model and
 * a trenddisplay.xml document, a GZIP-compressed serialized model, a bare XML document naming
 * another data source to load, or tab-delimited text. load stores the model and view document in
 * fields, and getDocument returns the document from the latest load. A missing class, or a failed
 * load of the described source, is thrown to the caller rather than logged, and the described
 * source is not kept.
 */
package com.daltevex.data.source;

import com.daltevex.application.ApplicationModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.reader.URLResourceLoader;
import com.daltevex.data.table.DataModelTableModel;
import com.daltevex.data.table.RowMajorTableModel;
import com.daltevex.util.file.CharsetToolkit;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URL;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.table.TableModel;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.ParsingException;

import org.apache.commons.io.input.CloseShieldInputStream;

/**
 * TrendDisplay data source for local files and URLs.
 *
 */
public class TrendDisplayDataSource extends FileURLDataSource {
	public TrendDisplayDataSource(File file) {
		super(file);
	}

	public TrendDisplayDataSource(URL url) {
		super(url);
	}

	public String getType() {
		return "TrendDisplay";
	}

    /**
     * Both fields are set by load; getDocument reads back xmlDocument.
     */
    private TableModel tableModel;
    private Document xmlDocument;

    @Override
	public TableModel load(Component component) throws IOException, SQLException {		
		BufferedInputStream bufferedInputStream = openStream(contentPane(component));
        try {
            // The mark limit of four matches the four bytes read into MAGIC, so reset can return
            // to the start.
            bufferedInputStream.mark(4);
            byte[] MAGIC_ZIP = new byte[]{(byte)0x50, (byte)0x4b, (byte)0x03, (byte)0x04};
            byte[] MAGIC_GZIP = new byte[]{(byte)0x1f, (byte)0x8b, (byte)0x08};
            byte[] MAGIC_XML = new byte[]{(byte)0x3c, (byte)0x3f, (byte)0x78, (byte)0x6d};
            byte[] MAGIC_DEFAULT = MAGIC_GZIP;
            // Four bytes are read for the ZIP and XML comparisons. magic below takes the first
            // three for the three-byte GZIP comparison, because Arrays.equals compares lengths
            // too.
            byte[] MAGIC = new byte[MAGIC_DEFAULT.length+1];
            bufferedInputStream.read(MAGIC);
            byte[] magic = new byte[MAGIC_DEFAULT.length];
            System.arraycopy(MAGIC, 0, magic, 0, magic.length);
            bufferedInputStream.reset();

            // All entries are scanned: datasource.ser gives the model, trenddisplay.xml the view
            // document, and others are skipped.
            if (Arrays.equals(MAGIC_ZIP, MAGIC)) {
                ZipInputStream zipInputStream = new ZipInputStream(bufferedInputStream);
                Builder parser = new Builder(false);
                Document doc = null;
                ZipEntry zipEntry;
                try {
                    while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                        if ("datasource.ser".equals(zipEntry.getName())) {
                            ObjectInputStream objectInputStream = new ObjectInputStream(zipInputStream);
                            // MODEL_CLASSES limits which classes may be deserialized from this
                            // entry.
                            objectInputStream.setObjectInputFilter(MODEL_CLASSES);
                            Object o = null;
                            try {
                                o = objectInputStream.readObject();
                            } catch (ClassNotFoundException e) {
                                // A class that cannot be found while reading the model aborts the
                                // whole load as an IOException.
                                throw new IOException(e);
                            }
                            if (o instanceof DataModel) {
                                tableModel = new DataModelTableModel((DataModel)o);
                            } else if (o instanceof TableModel) {
                                tableModel = (TableModel)o;
                            } else {
                                tableModel = null;
                            }
                        } else if ("trenddisplay.xml".equals(zipEntry.getName())) {
                            try {
                                // Shielded so that parsing does not close the ZIP stream before
                                // later entries are read.
                                doc= parser.build(CloseShieldInputStream.wrap(zipInputStream));
                            } catch (ParsingException ex) {
                                // XML errors are only printed, so the load still returns the
                                // model, with a null document.
                                ex.printStackTrace();
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            zipInputStream.closeEntry();
                        }
                    }
                } catch (IOException e) {
                    throw e;
                }
                this.xmlDocument = doc;
            } else if (Arrays.equals(MAGIC_GZIP, magic)) {
                // Reads one serialized object; this branch leaves xmlDocument unassigned.
                ObjectInputStream objectInputStream = new ObjectInputStream(new GZIPInputStream(bufferedInputStream));
                objectInputStream.setObjectInputFilter(MODEL_CLASSES);
                Object o = null;
                try {
                    o = objectInputStream.readObject();
                } catch (ClassNotFoundException e) {
                    throw new IOException(e);
                }
                if (o instanceof DataModel) {
                    tableModel = new DataModelTableModel((DataModel)o);
                } else if (o instanceof TableModel) {
                    tableModel = (TableModel)o;
                } else {
                    tableModel = null;
                }
            } else if (Arrays.equals(MAGIC_XML, MAGIC)) {
                Builder builder = new Builder(false);
                Document doc = null;
                try {
                    doc = builder.build(bufferedInputStream);
                } catch (ParsingException e) {
                    throw new IOException(e);
                } catch (IOException e) {
                    throw e;
                }
                assert doc != null;
                Element root = doc.getRootElement();
                try {
                    // The root element selects the data source, resolved against the file's parent
                    // directory or, for URLs, the URL's parent. Its model is returned as this
                    // source's model, and any failure propagates.
                    DataSource dataSource = file != null ? DataSourceFactory.getDataSource(file.getParentFile(), root) : DataSourceFactory.getDataSource(URLResourceLoader.getParent(url), root);
                    tableModel = dataSource.load(component);
                } catch (IOException e) {
                    throw e;
                } catch (SQLException e) {
                    throw e;
                }
                this.xmlDocument = doc;
            } else {
                // Fallback for input that matches no signature is tab-delimited text. Unlike
                // TreeMapDataSource, no empty-column wrapping is applied.
                PerfectDataReader perfectDataReader = new PerfectDataReader(new CharsetToolkit(bufferedInputStream).getReader(), TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
                perfectDataReader.setFileLoader(createFileLoader());
                tableModel = new RowMajorTableModel(perfectDataReader);
                bufferedInputStream.close();
            }
        } finally {
            bufferedInputStream.close();
        }
        return tableModel;
	}

    public Document getDocument(ApplicationModel applicationModel) {
        return xmlDocument;
    }

}
