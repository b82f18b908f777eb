/*
 * Reads a Microsoft Project file with the MPXJ reader chosen by createReader, which subclasses
 * override for other formats, and flattens its tasks into a seven-column table model. Each task
 * becomes one row, and its outline path is rebuilt by walking up its parent tasks. Dates become
 * java.util.Date in the system time zone, and duration, percent complete and cost become Double
 * values, with null kept as null.
 */
package com.daltevex.data.source;

import com.daltevex.data.table.RowMajorTableModel;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.TableModel;

import net.sf.mpxj.MPXJException;
import net.sf.mpxj.ProjectFile;
import net.sf.mpxj.Task;
import net.sf.mpxj.TimeUnit;
import net.sf.mpxj.mpp.MPPReader;
import net.sf.mpxj.reader.ProjectReader;

/**
 * Microsoft Project file (<code>.mpp</code>) from a file or URL, read with MPXJ: one row per
 * task with its outline path (the names of its parent tasks, as the Path of a zip entry), name,
 * start, finish, duration in days, percent complete and cost.
 */
public class MicrosoftProjectDataSource extends FileURLDataSource {

    public MicrosoftProjectDataSource(File file) {
        super(file);
    }

    public MicrosoftProjectDataSource(URL url) {
        super(url);
    }

    public String getType() {
        return "MicrosoftProjectDataSource";
    }

    /**
     * Gives the MPXJ reader of this file format.
     */
    ProjectReader createReader() {
        return new MPPReader();
    }

    @Override
    public TableModel load(Component component) throws IOException, SQLException {
        final ProjectFile project;
        final InputStream in = openStream(contentPane(component));
        try {
            // MPXJ parse errors are wrapped in an IOException so callers see only the declared
            // exceptions.
            project = createReader().read(in);
        } catch (MPXJException e) {
            throw new IOException(e);
        }
        in.close();
        final List<Object[]> rows = new ArrayList<Object[]>();
        for (Task task : project.getTasks()) {
            // Tasks that MPXJ flags as null are left out of the table.
            if (task.getNull()) {
                continue;
            }
            final LinkedList<String> path = new LinkedList<String>();
            // Walks up to the root and prepends each name, so the path runs root first: a task
            // under B, which is itself under A, gets {A, B}, and a top-level task gets an empty
            // array.
            for (Task t = task.getParentTask(); t != null; t = t.getParentTask()) {
                path.addFirst(t.getName());
            }
            // Duration is converted to days with the project's own properties rather than with
            // fixed factors; a missing duration stays null.
            rows.add(new Object[] {path.toArray(new String[path.size()]), task.getName(), date(task.getStart()), date(task.getFinish()),
                    task.getDuration() == null ? null : task.getDuration().convertUnits(TimeUnit.DAYS, project.getProjectProperties()).getDuration(),
                    number(task.getPercentageComplete()), number(task.getCost())});
        }
        return new RowMajorTableModel(new String[] {"Path", "Name", "Start", "Finish", "Duration", "% Complete", "Cost"},
                new Class[] {String[].class, String.class, Date.class, Date.class, Double.class, Double.class, Double.class}, rows.toArray(new Object[rows.size()][]));
    }

    private static Date date(LocalDateTime time) {
        // Reads the local time in the JVM's default zone; a null time gives a null cell.
        return time == null ? null : Date.from(time.atZone(ZoneId.systemDefault()).toInstant());
    }

    private static Double number(Number number) {
        return number == null ? null : number.doubleValue();
    }
}
