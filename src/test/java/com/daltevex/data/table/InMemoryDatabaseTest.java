/*
 * Tests three parts of InMemoryDatabase: a left outer semi-join of orders onto customers through
 * one Relation, the error findRow gives when the index meets a repeated key, and the table main
 * prints.
 */
package com.daltevex.data.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import javax.swing.table.TableModel;

import org.junit.Test;

public class InMemoryDatabaseTest {

    @Test
    public void leftOuterSemiJoin() {
        TableModel orders = new RowMajorTableModel(new String[] {"Order", "Customer"}, new Class[] {String.class, Integer.class},
                new Object[][] {{"o1", 2}, {"o2", null}, {"o3", 1}});
        TableModel customers = new RowMajorTableModel(new String[] {"Id", "Name"}, new Class[] {Integer.class, String.class},
                new Object[][] {{1, "Ann"}, {2, "Bob"}});
        InMemoryDatabase database = new InMemoryDatabase();
        // Links each order's Customer value to the customer row with that Id.
        InMemoryDatabase.Relation relation = new InMemoryDatabase.Relation(database.getColumn(customers, "Id"),
                database.getColumn(orders, "Customer"));
        // Every order stays, in input order, with the Name of its customer; a null Customer gives
        // a null Name.
        TableModel join = database.leftOuterSemiJoin(orders, new InMemoryDatabase.Relation[] {relation},
                database.getColumn(orders, "Order"), database.getColumn(customers, "Name"));
        assertArrayEquals(new Object[][] {{"Order", "Name"}, {String.class, String.class}, {"o1", "Bob"}, {"o2", null}, {"o3", "Ann"}},
                RowMajorTableModelTest.cells(join));
        // a second null key is not unique, each time the index is asked for
        Column id = database.getColumn(new RowMajorTableModel(new String[] {"Id"}, new Class[] {Integer.class}, new Object[][] {{null}, {1}, {null}}), "Id");
        // The second call must fail in the same way as the first.
        for (int k = 0; k < 2; k++) {
            try {
                // Looking up key 1 still fails, because building the index meets null twice.
                database.findRow(id, 1);
                fail();
            } catch (UnsupportedOperationException e) {
                assertEquals("Key null is not unique", e.getMessage());
            }
        }
    }

    @Test
    public void mainPrintsTheJoin() {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            InMemoryDatabase.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The \R pattern splits on any line-break sequence, so the check holds on every platform.
        String[] lines = bytes.toString().split("\\R");
        assertEquals(8, lines.length);
        // Each cell is right-aligned in a 20-character field, and a missing department prints as
        // n.a.
        assertEquals(String.format("%20s%20s", "LastName", "DepartmentName"), lines[0]);
        assertEquals(String.format("%20s%20s", "Rafferty", "Sales"), lines[2]);
        assertEquals(String.format("%20s%20s", "John", "n.a."), lines[7]);
    }
}
