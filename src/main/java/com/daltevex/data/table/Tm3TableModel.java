/*
 * Reads a tab-separated table whose first line names the columns and whose second line gives each
 * column's category, then makes two passes over the data lines: one counts rows, the other fills
 * column-major arrays. String columns and numeric columns (integer, float, double, date, sfr) are
 * stored apart and shown strings first, then numbers. Tokens beyond the declared columns form a
 * per-row path whose last element becomes the row's name. If any row has such tokens, Path and
 * Name columns are added in front.
 */
package com.daltevex.data.table;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

import org.apache.commons.lang.text.StrTokenizer;

public class Tm3TableModel extends AbstractTableModel {


  /**
   * One path array per row, at the same index as the row's entry in names.
   */
  private final List<String[]> rows = new ArrayList();
  private final List<String> names = new ArrayList();

  private List<String> numericNames;
  private List<String> stringNames;

  private int rowCount;

  /**
   * Column-major storage, numericValues[column][row], with columns in numericNames order;
   * stringValues follows stringNames the same way.
   */
  private double[][] numericValues;
  private String[][] stringValues;

  /**
   * Set once any row has extra path tokens; from then on, every accessor shifts column indexes by
   * two.
   */
  private boolean hasPath;

  public Tm3TableModel(InputStream in) throws IOException {

    BufferedReader itsReader = new BufferedReader(new InputStreamReader(in));

    // The first line must exist; at end of input readLine returns null and trim throws
    // NullPointerException.
    String itsNameLine = itsReader.readLine().trim();

    StrTokenizer itsNameTokenizer;
    itsNameTokenizer = StrTokenizer.getTSVInstance(itsNameLine);

    String itsCategoryLine = itsReader.readLine().trim();
    // Marks the start of the data so it can be read twice. The later reset works only while the
    // counted lines span at most 1,000,000 characters; beyond that, BufferedReader throws
    // IOException.
    itsReader.mark(1000000);

    // Retrieve and set column names
    StrTokenizer itsCategoryTokenizer = StrTokenizer.getTSVInstance(itsCategoryLine);

    numericNames = new ArrayList();
    stringNames = new ArrayList();

    List itsCategories = new ArrayList();

    while (itsCategoryTokenizer.hasNext()) {
      String itsToken = null;
      String itsName = null;
      String itsCategory;

      try {
        // Categories and names are paired by position; a NoSuchElementException from either
        // tokenizer ends the header scan.
        itsCategory = itsCategoryTokenizer.nextToken();
        itsName = itsNameTokenizer.nextToken();
      } catch (NoSuchElementException e) {
        break;
      }

      // Lowercased here, so itsCategories holds the lowercase text that the data pass compares
      // against.
      itsCategory = itsCategory.trim().toLowerCase();

      if (itsCategory.equalsIgnoreCase("string")) stringNames.add(itsName);

      List itsCategoryLines = new ArrayList();

      if (itsCategory.equalsIgnoreCase("integer")) {
        numericNames.add(itsName);

        itsCategoryLines.add("integer");
      }

      if (itsCategory.equalsIgnoreCase("double")) {
        numericNames.add(itsName);

        itsCategoryLines.add("double");
      }

      if (itsCategory.equalsIgnoreCase("float")) {
        numericNames.add(itsName);

        itsCategoryLines.add("float");
      }

      if (itsCategory.equalsIgnoreCase("date")) {
        numericNames.add(itsName);

        itsCategoryLines.add("date");
      }

      if (itsCategory.equalsIgnoreCase("sfr")) {
        numericNames.add(itsName);

        itsCategoryLines.add("sfr");
      }

      if (!itsCategory.equalsIgnoreCase("integer") &&
              !itsCategory.equalsIgnoreCase("double") &&
              !itsCategory.equalsIgnoreCase("date") &&
              !itsCategory.equalsIgnoreCase("SFr")) {
      }

      // Every category is recorded, unknown ones included, so the data pass consumes one token per
      // header column and drops tokens of unknown categories.
      itsCategories.add(itsCategory);
    }

    rowCount = 0;
    String itsValueLine = itsReader.readLine();
    // Counting stops at end of input or at the first empty line, which the fill pass also treats
    // as the end, so both passes agree on rowCount.
    while (itsValueLine != null && itsValueLine.length() > 0) {
      rowCount++;
      itsValueLine = itsReader.readLine();
    }

    numericValues = new double[numericNames.size()][rowCount];
    stringValues = new String[stringNames.size()][rowCount];

    itsReader.reset();

    int aRowCount = 0;
    itsValueLine = itsReader.readLine();
    while (itsValueLine != null && itsValueLine.length() > 0) {
      int aNumericColumn = 0;
      int aStringColumn = 0;

      StrTokenizer st = StrTokenizer.getTSVInstance(itsValueLine);
      // Column counters advance in header order, matching the order in which names were added to
      // stringNames and numericNames.
      for (Iterator i = itsCategories.iterator(); i.hasNext();) {
        String itsCategory = (String) i.next();
        if (st.hasNext()) {
          String s = st.nextToken();
          // Surrounding double quotes are removed, so a quoted "abc" is stored as abc.
          if (s.startsWith("\"") && s.endsWith("\"")) {
              s = s.substring(1, s.length() - 1);
          }

          if (itsCategory.equalsIgnoreCase("string")) {
            stringValues[aStringColumn][aRowCount] = s;
            aStringColumn++;
          }

          if (itsCategory.equalsIgnoreCase("integer")) {
            numericValues[aNumericColumn][aRowCount] = Double.parseDouble(s);
            aNumericColumn++;
          }

          if (itsCategory.equalsIgnoreCase("float")) {
            numericValues[aNumericColumn][aRowCount] = Double.parseDouble(s);
            aNumericColumn++;
          }

          if (itsCategory.equalsIgnoreCase("double")) {
            numericValues[aNumericColumn][aRowCount] = Double.parseDouble(s);
            aNumericColumn++;
          }

          if (itsCategory.equalsIgnoreCase("date")) {
            StringTokenizer datetoken = new StringTokenizer(s, ",");
            String day = datetoken.nextToken();
            String month = datetoken.nextToken();
            String year = datetoken.nextToken();
            // Day, month and year separated by commas become a sortable number: "5,3,2001" gives
            // 2001×10000 + 3×100 + 5 = 20010305.
            double aDateNumber = Double.parseDouble(year) * 10000 + Double.parseDouble(month) * 100 + Double.parseDouble(day);
            String date = day + "." + month + "." + year;
            numericValues[aNumericColumn][aRowCount] = aDateNumber;
            aNumericColumn++;
          }

          if (itsCategory.equalsIgnoreCase("sfr")) {
            numericValues[aNumericColumn][aRowCount] = Double.parseDouble(s);
            aNumericColumn++;
          }
        }
      }

      int numTag = 0;

      // Remaining tokens after the data columns form the hierarchy path
      List<String> tags = new ArrayList();

      while (st.hasNext()) {
        hasPath = true;
        tags.add(st.nextToken());
        numTag++;
      }

      // The row index is appended so tags is never empty; it is then dropped from the path,
      // leaving the last tag (the leaf) as the name, or the index when a row has no tags.
      tags.add(Integer.toString(aRowCount));

      // For tags "a" and "b" in row 7, the list becomes "a", "b", "7", giving the path {"a", "b"}
      // and the name "b".
      String[] path = new String[tags.size() - 1];

      names.add(tags.get(Math.max(0, tags.size() - 2)));

      for (int i = 0; i < tags.size() - 1; i++) {
        path[i] = tags.get(i);
      }

      rows.add(path);

      aRowCount++;

      itsValueLine = itsReader.readLine();
    }

    itsReader.close();
  }

  public Class getColumnClass(int columnIndex) {
    // With a path, index 0 maps to -2 (Path) and 1 to -1 (Name); with two string columns, index 3
    // is the second string column and index 4 the first numeric one.
    int column = hasPath ? columnIndex-2 : columnIndex;

       switch (column) {
           case -2:
                return String[].class;
           case -1:
               return String.class;
           default:
               if (column < stringNames.size()) {
                   return String.class;
               } else {
                   return Double.class;
               }
       }
  }

  public int getColumnCount() {
    return (hasPath ? 2 : 0)  + stringNames.size() + numericNames.size();
  }

  public String getColumnName(int columnIndex) {
    int column = hasPath ? columnIndex-2 : columnIndex;
    switch (column) {
      case -2:
        return "Path";
      case -1:
        return "Name";
      default:
        if (column < stringNames.size())
          return stringNames.get(column);
        else
          return numericNames.get(column - stringNames.size());
    }
  }

  public int getRowCount() {
    return rowCount;
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    int column = hasPath ? columnIndex - 2 : columnIndex;
    switch (column) {
      case -2:
        return rows.get(rowIndex);
      case -1:
        return names.get(rowIndex);
      default:
        if (column < stringNames.size()) {
          return stringValues[column][rowIndex];
        } else {
          // The primitive double is boxed to Double, matching getColumnClass.
          return numericValues[column - stringNames.size()][rowIndex];
        }
    }
  }
}
