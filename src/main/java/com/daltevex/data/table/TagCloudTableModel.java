/*
 * Counts word frequencies in text read from a stream and exposes them as a two-column table of
 * word and count. The stream is read either as RTF through the Swing RTF kit or as UTF-8. The
 * constructor does all the work, and the getters only read the two parallel lists it fills.
 */
package com.daltevex.data.table;

import com.daltevex.util.file.filter.AbstractFileFilter;
import com.daltevex.util.file.filter.RtfFileFilter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

import org.apache.commons.io.IOUtils;

/**
 * The words of a text and how often each occurs, in the order they first appear; words are
 * compared in lower case. The filter tells how to read the text: RTF for an RtfFileFilter,
 * otherwise plain UTF-8 text.
 */
public class TagCloudTableModel extends AbstractTableModel {

    private final List<String> words = new ArrayList<String>();
    private final List<Integer> counts = new ArrayList<Integer>();

    public TagCloudTableModel(InputStream inputStream, AbstractFileFilter fileFilter) throws IOException {
        final String text;
        if (fileFilter instanceof RtfFileFilter) {
            final DefaultStyledDocument document = new DefaultStyledDocument();
            try {
                // The RTF kit parses the stream into the styled document, whose plain text is then
                // taken whole; a BadLocationException is wrapped as an IOException.
                new RTFEditorKit().read(inputStream, document, 0);
                text = document.getText(0, document.getLength());
            } catch (BadLocationException e) {
                throw new IOException(e);
            }
        } else {
            text = IOUtils.toString(inputStream, "UTF-8");
        }
        final Map<String, Integer> map = new LinkedHashMap<String, Integer>();
        // The text is lower-cased, then split on runs of characters that are neither letters nor
        // digits, so "The cat, the dog." gives the, cat, the, dog. Text that starts with a
        // separator yields an empty first token, which the length check skips.
        for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 0) {
                final Integer count = map.get(word);
                map.put(word, count == null ? 1 : count + 1);
            }
        }
        // A LinkedHashMap keeps first-appearance order, and updating a count keeps a word's place,
        // so the key and value lists stay aligned: the example gives the=2, cat=1, dog=1.
        words.addAll(map.keySet());
        counts.addAll(map.values());
    }

    @Override
    public int getRowCount() {
        return words.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public String getColumnName(int column) {
        return column == 0 ? "Word" : "Count";
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return column == 0 ? String.class : Integer.class;
    }

    @Override
    public Object getValueAt(int row, int column) {
        return column == 0 ? words.get(row) : counts.get(row);
    }
}
