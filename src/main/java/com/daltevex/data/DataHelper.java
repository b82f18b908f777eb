/*
 * Static entry points for reading and writing data models as tab-separated text, as CSV, and as
 * plain or gzip-compressed binary data, plus clipboard export and a save dialog. Every loader ends
 * in load, which builds a SimpleDataModel from a DataReader and then closes the reader. The file
 * and writer savers wrap their target in a BufferedWriter, hand it to a format writer and flush
 * it. The text loaders for files and streams read through PerfectDataReader and fall back to type
 * inference when no class header is present.
 */
package com.daltevex.data;

import com.daltevex.data.reader.BinaryDataReader;
import com.daltevex.data.reader.CsvDataReader;
import com.daltevex.data.reader.DataReader;
import com.daltevex.data.reader.PerfectDataReader;
import com.daltevex.data.reader.TabDataReader;
import com.daltevex.data.reader.TokenizerFactory;
import com.daltevex.data.writer.CsvDataWriter;
import com.daltevex.data.writer.GenericDataWriter;
import com.daltevex.data.writer.TabDataWriter;
import com.daltevex.util.file.CharsetToolkit;
import com.daltevex.util.file.filter.DaltevexCommaDelimitedFileFilter;
import com.daltevex.util.file.filter.DaltevexTabDelimitedFileFilter;
import com.daltevex.util.logging.Logging;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * The class implements serveral static helper methods
 * to save and load different data file formats.
 *
 * @see com.daltevex.data.SimpleDataModel
 */
public class DataHelper {
    public DataHelper() {
    }

    /**
     * An instance method that only forwards to the static saveTxt.
     */
    public void save(DataModel dataModel, String fileName) {
        saveTxt(dataModel, fileName);
    }

    public static DataModel loadTxt(String fileName) {
        return loadTxt(new File(fileName));
    }

    /**
     * A stream that is already a BufferedInputStream is used as it is; any other stream is wrapped
     * in one before CharsetToolkit builds the reader from it.
     */
    public static DataModel loadTxt(InputStream inputStream) {
        try {
            PerfectDataReader reader = new PerfectDataReader(
                    (new CharsetToolkit((inputStream instanceof BufferedInputStream) ? (BufferedInputStream) inputStream : new BufferedInputStream(inputStream)))
                            .getReader(),
                    TokenizerFactory.getTabDelimitedInstance(), true, false, "String"
            );
            DataModel model = load(reader);

            // Without a class header, AutoTypeDataModel infers a type for each column, and the
            // result is wrapped again in a SimpleDataModel.
            if (!reader.isHasClassHeader()) {
                model = new SimpleDataModel(new AutoTypeDataModel(model));
            }
            return model;
        } catch (IOException e) {
            // The IOException is kept as the cause.
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds the reader from the file through CharsetToolkit and uses the same PerfectDataReader
     * setup as the stream overload.
     */
    public static DataModel loadTxt(File file) {
        try {
            PerfectDataReader reader = new PerfectDataReader((new CharsetToolkit(file)).getReader(),
                    TokenizerFactory.getTabDelimitedInstance(), true, false, "String");
            DataModel model = load(reader);

            if (!reader.isHasClassHeader()) {
                model = new SimpleDataModel(new AutoTypeDataModel(model));
            }
            return model;
        } catch (IOException e) {
            // The message names the file; the IOException itself is not attached.
            throw new RuntimeException("Cannot read file " + file);
        }
    }

    /**
     * Same as loadTxt(File), except that the given charset is passed to CharsetToolkit.
     */
    public static DataModel loadTxt(File file, Charset charset) {
        try {
            PerfectDataReader reader = new PerfectDataReader(
                    (new CharsetToolkit(file, charset)).getReader(), TokenizerFactory.getTabDelimitedInstance(),
                    true, false, "String");
            DataModel dataModel = load(reader);

            if (!reader.isHasClassHeader()) {
                return new SimpleDataModel(new AutoTypeDataModel(dataModel));
            } else {
                return dataModel;
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read file " + file);
        }
    }

    /**
     * The stream is closed even if reading fails. The result comes from the plain tab reader, with
     * no type inference.
     */
    public static DataModel loadTxt(final URL url, final String encoding) {
        // Opens a new stream on each call and decodes it with the given encoding. An unknown
        // encoding name raises an IOException, which is rethrown here as a RuntimeException.
        try {
            final InputStream in = url.openStream();
            try {
                return loadTxt(new InputStreamReader(in, encoding));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new RuntimeException("Cannot read URL " + url);
        }
    }

    /**
     * The encoding defaults to Cp1252.
     */
    public static DataModel loadTxt(final URL url) {
        return loadTxt(url, "Cp1252");
    }

    /**
     * Reads a class-path resource as Cp1252 text. Any exception while opening or reading it,
     * including one caused by a missing resource, makes it retry with the resource string as a
     * file name through loadTxt(String).
     */
    public static DataModel loadTxt(Class clazz, String resource) {
        try {
            final InputStream in = clazz.getResourceAsStream(resource);
            try {
                return loadTxt(new InputStreamReader(in, "Cp1252"));
            } finally {
                // getResourceAsStream returns null for a missing resource, so close is called only
                // on a stream that exists.
                if (in != null) {
                    in.close();
                }
            }
        } catch (Exception e) { // catches all exception
            return loadTxt(resource);
        }
    }

    public static DataModel loadTxt(Reader reader) {
        return loadTxt(new BufferedReader(reader));
    }

    /**
     * The Reader, URL and resource loaders all end here.
     */
    public static DataModel loadTxt(BufferedReader bufferedReader) {
        return load(new TabDataReader(bufferedReader));
    }

    /**
     * Logs the error and returns null when the file cannot be opened.
     */
    public static DataModel loadCsv(File file) {
        try {
            return loadCsv(new FileReader(file));
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return null;
        }
    }

    public static DataModel loadCsv(Reader reader) {
        return loadCsv(new BufferedReader(reader));
    }

    /**
     * Parsing is left to CsvDataReader, and no type inference is applied.
     */
    public static DataModel loadCsv(BufferedReader bufferedReader) {
        return load(new CsvDataReader(bufferedReader));
    }

    /**
     * Expects a gzip stream; a missing file or a bad gzip header is logged and gives null.
     */
    public static DataModel loadCompressedBinary(String fileName) {
        try {
            return loadBinary(new BufferedInputStream(new GZIPInputStream(new FileInputStream(fileName))));
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return null;
        }
    }

    public static DataModel loadCompressedBinary(File file) {
        try {
            return loadBinary(new BufferedInputStream(new GZIPInputStream(new FileInputStream(file))));
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return null;
        }
    }

    public static DataModel loadBinary(String fileName) {
        return loadBinary(new File(fileName));
    }

    public static DataModel loadBinary(File file) {
        try {
            return loadBinary(new BufferedInputStream(new FileInputStream(file)));
        } catch (IOException e) {
            Logging.getInstance().process(e);
            return null;
        }
    }

    public static DataModel loadBinary(InputStream in) {
        return loadBinary(new DataInputStream(in));
    }

    public static DataModel loadBinary(DataInputStream dataInputStream) {
        return load(new BinaryDataReader(dataInputStream));
    }

    /**
     * The SimpleDataModel constructor reads from the reader, and the reader is closed once that
     * constructor returns.
     */
    public static DataModel load(DataReader reader) {
        SimpleDataModel dataModel = new SimpleDataModel(reader);
        reader.close();
        return dataModel;
    }

    public static void saveTxt(DataModel dataModel, String fileName) {
        saveTxt(dataModel, new File(fileName));
    }

    /**
     * The FileWriter is closed after writing; an IOException is logged, not thrown.
     */
    public static void saveTxt(DataModel dataModel, File file) {
        try {
            FileWriter stream = new FileWriter(file);
            saveTxt(dataModel, stream);
            stream.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public static void saveTxt(DataModel dataModel, Writer writer) {
        saveTxt(dataModel, new BufferedWriter(writer));
    }

    /**
     * TabDataWriter does the formatting. This method flushes but does not close the writer itself.
     */
    public static void saveTxt(DataModel dataModel, BufferedWriter bufferedWriter) {
        (new TabDataWriter(bufferedWriter)).write(dataModel);
        try {
            bufferedWriter.flush();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public static void saveCsv(DataModel dataModel, String fileName) {
        saveCsv(dataModel, new File(fileName));
    }

    /**
     * Follows the same steps as saveTxt(File), with CsvDataWriter doing the formatting.
     */
    public static void saveCsv(DataModel dataModel, File file) {
        try {
            FileWriter stream = new FileWriter(file);
            saveCsv(dataModel, stream);
            stream.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public static void saveCsv(DataModel dataModel, Writer writer) {
        saveCsv(dataModel, new BufferedWriter(writer));
    }

    public static void saveCsv(DataModel dataModel, BufferedWriter bufferedWriter) {
        (new CsvDataWriter(bufferedWriter)).write(dataModel);
        try {
            bufferedWriter.flush();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public static void saveCustom(DataModel dataModel, String fileName, String separator, boolean columnNames, boolean columnClasses, String unavailableText) {
        saveCustom(dataModel, new File(fileName), separator, columnNames, columnClasses, unavailableText);
    }

    public static void saveCustom(DataModel dataModel, File file, String separator, boolean columnNames, boolean columnClasses, String unavailableText) {
        try {
            FileWriter stream = new FileWriter(file);
            saveCustom(dataModel, stream, separator, columnNames, columnClasses, unavailableText);
            stream.close();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    public static void saveCustom(DataModel dataModel, Writer writer, String separator, boolean columnNames, boolean columnClasses, String unavailableText) {
        saveCustom(dataModel, new BufferedWriter(writer), separator, columnNames, columnClasses, unavailableText);
    }

    /**
     * The options go to GenericDataWriter unchanged, and this method only flushes afterwards.
     */
    public static void saveCustom(DataModel dataModel, BufferedWriter bufferedWriter, String separator, boolean columnNames, boolean columnClasses, String unavailableText) {
        (new GenericDataWriter(bufferedWriter, separator, columnNames, columnClasses, unavailableText)).write(dataModel);
        try {
            bufferedWriter.flush();
        } catch (IOException e) {
            Logging.getInstance().process(e);
        }
    }

    /**
     * Builds the whole table as one string and places it on the system clipboard: an optional line
     * of names, an optional line of classes, then one line per row. Cells are joined by separator,
     * and each unavailable cell is written as unavailableText. Every line, the last included, ends
     * with a newline. Available cells are added with StringBuffer.append, so a null value appears
     * as "null".
     */
    public static void saveCustomToClipboard(DataModel dataModel, String separator, boolean columnNames, boolean columnClasses, String unavailableText) {
        final StringBuffer s= new StringBuffer();

        if (columnNames) {
            for (int col= 0; col < dataModel.getColumnCount(); col++) {
                s.append(dataModel.getColumnName(col));
                if (col < dataModel.getColumnCount() - 1) {
                    s.append(separator);
                }
            }
            s.append("\n");
        }
        if (columnClasses) {
            for (int col= 0; col < dataModel.getColumnCount(); col++) {
                String className = dataModel.getColumnClass(col).getName();
                // Class names are shortened: "java.lang.Double" becomes "Double" and
                // "java.net.URL" becomes "URL", while any other class keeps its full name.
                if (className.startsWith("java.lang.")) {
                    className = className.substring("java.lang.".length());
                } else if (className.equals("java.net.URL")) {
                    className = "URL";
                }
                s.append(className);
                if (col < dataModel.getColumnCount() - 1) {
                    s.append(separator);
                }
            }
            s.append("\n");
        }
        for (int row= 0; row < dataModel.getRowCount(); row++) {
            for (int col= 0; col < dataModel.getColumnCount(); col++) {
                if (dataModel.isAvailable(row, col)) {
                    s.append(dataModel.getValueAt(row, col));
                } else {
                    s.append(unavailableText);
                }
                if (col < dataModel.getColumnCount() - 1) {
                    s.append(separator);
                }
            }
            s.append("\n");
        }
        StringSelection stringSelection = new StringSelection(s.toString());
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();

        // The selection is also passed as the clipboard owner.
        clipboard.setContents(stringSelection, stringSelection);
    }

    /**
     * Produces tab-separated text with both header lines. Unavailable cells become empty text, so
     * two tabs in a row mark one.
     */
    public static void saveTxtToClipboard(DataModel dataModel) {
        saveCustomToClipboard(dataModel, "\t", true, true, "");
    }

    /**
     * Shows a save dialog that offers comma- and tab-delimited filters, with the tab filter active
     * because it is set last. The format follows the filter chosen when the dialog closes, not the
     * file extension. A cancelled dialog, or any other filter such as the accept-all one, saves
     * nothing.
     */
    public static void save(Component parent, DataModel dataModel, File defaultOutputFile) {
        JFileChooser fileChooser = new JFileChooser();

        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(new DaltevexCommaDelimitedFileFilter());
        fileChooser.setFileFilter(new DaltevexTabDelimitedFileFilter());

        fileChooser.setSelectedFile(defaultOutputFile);

        if (fileChooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            final FileFilter fileFilter= fileChooser.getFileFilter();
            if (fileFilter instanceof DaltevexTabDelimitedFileFilter) {
                saveTxt(dataModel, file);
            } else if (fileFilter instanceof DaltevexCommaDelimitedFileFilter) {
                saveCsv(dataModel, file);
            }
        }
    }
}
