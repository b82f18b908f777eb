/*
 * Checks that row excluders split a five-row model into kept rows and excluded rows. Kept rows are
 * seen through CleanDataModel; excluded rows are seen through DirtyDataModel, or CleanDataModel
 * with true. The fixture rows are a1, b5, cnull, b5 and null3, name then v. The rows helper prints
 * them that way, so "cnull" is name c with a null v.
 */
package com.daltevex.data.cleaning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.daltevex.data.ColumnMajorDataModel;
import com.daltevex.data.DataModel;
import com.daltevex.data.column.SimpleColumnModel;
import org.junit.Test;

public class CleanDataModelTest {

    private final ColumnMajorDataModel model = new ColumnMajorDataModel();

    public CleanDataModelTest() {
        model.addColumnModel(new SimpleColumnModel("name", String.class, new Object[] {"a", "b", "c", "b", null}));
        model.addColumnModel(new SimpleColumnModel("v", Integer.class, new Object[] {1, 5, null, 5, 3}));
    }

    private static String rows(DataModel m) {
        StringBuilder s = new StringBuilder();
        for (int r = 0; r < m.getRowCount(); r++) {
            s.append(' ').append(m.getValueAt(r, 0)).append(m.getValueAt(r, 1));
        }
        return s.toString().trim();
    }

    /**
     * All three views must agree: the clean model holds the kept rows, while the dirty model and
     * the inverted clean model both hold the dropped rows, in their original order.
     */
    private void assertSplit(RowExcluder excluder, String clean, String dirty) {
        SimpleCleaningModel cleaning = new SimpleCleaningModel();
        cleaning.addRowExcluder(excluder);
        assertEquals(clean, rows(new CleanDataModel(model, cleaning)));
        assertEquals(dirty, rows(new DirtyDataModel(model, cleaning)));
        assertEquals(dirty, rows(new CleanDataModel(model, cleaning, true)));
    }

    @Test
    public void eachExcluderKeepsAndDropsTheRightRows() {
        EqualRowExcluder equal = new EqualRowExcluder(model);
        equal.addAnd("name", "b");
        assertSplit(equal, "a1 cnull null3", "b5 b5");
        GreaterRowExcluder greater = new GreaterRowExcluder(model);
        // A v above 4 drops both b5 rows; row c's null v is not above 4, so that row stays.
        greater.addOr("v", 4);
        assertSplit(greater, "a1 cnull null3", "b5 b5");
        SmallerRowExcluder smaller = new SmallerRowExcluder(model);
        smaller.addOr("v", 2);
        // Only a1 has a v below 2, and the null v does not count as below it.
        assertSplit(smaller, "b5 cnull b5 null3", "a1");
        NotAvailableRowExcluder missing = new NotAvailableRowExcluder(model);
        missing.addOr("name");
        missing.addOr("v");
        // A missing value in either column drops the row.
        assertSplit(missing, "a1 b5 b5", "cnull null3");
    }

    @Test
    public void andNeedsEveryConditionAndUnknownColumnsAreIgnored() {
        EqualRowExcluder equal = new EqualRowExcluder(model);
        equal.addAnd("name", "b");
        equal.addAnd("v", 1);
        equal.addOr("nothing", "a");
        // No row has both name b and v 1, so nothing is dropped, and the or-condition on the
        // absent column nothing is ignored rather than failing.
        assertSplit(equal, "a1 b5 cnull b5 null3", "");
    }

    @Test
    public void duplicatesAfterTheFirstAreDroppedOnEveryPass() {
        // The row without a name is excluded first, so the duplicate check never sees it.
        NotAvailableRowExcluder missing = new NotAvailableRowExcluder(model);
        missing.addOr("name");
        DuplicateRowExcluder duplicate = new DuplicateRowExcluder(model);
        duplicate.addAnd("name");
        SimpleCleaningModel cleaning = new SimpleCleaningModel();
        cleaning.addRowExcluder(missing);
        cleaning.addRowExcluder(duplicate);
        assertEquals("a1 b5 cnull", rows(new CleanDataModel(model, cleaning)));
        // A second pass must give the same rows, so a pass leaves no seen names behind for the
        // next one.
        assertEquals("a1 b5 cnull", rows(new CleanDataModel(model, cleaning)));
        // The dirty view holds the second b5 and the nameless row.
        assertEquals("b5 null3", rows(new DirtyDataModel(model, cleaning)));
    }

    @Test
    public void missingValuesFailAndConditionsAndCountAsDuplicates() {
        GreaterRowExcluder greater = new GreaterRowExcluder(model);
        greater.addAnd("v", 4);
        assertSplit(greater, "a1 cnull null3", "b5 b5");
        // Row 2, cnull, fails the and-condition because its v is missing.
        assertFalse(greater.exclude(model.getRowModel(2)));
        SmallerRowExcluder smaller = new SmallerRowExcluder(model);
        smaller.addAnd("v", 2);
        assertSplit(smaller, "b5 cnull b5 null3", "a1");
        assertFalse(smaller.exclude(model.getRowModel(2)));
        DuplicateRowExcluder duplicate = new DuplicateRowExcluder(model);
        duplicate.addAnd("name");
        // On its own, the duplicate check drops only the second b5; the single null name has no
        // earlier match.
        assertSplit(duplicate, "a1 b5 cnull null3", "b5");
    }
}
