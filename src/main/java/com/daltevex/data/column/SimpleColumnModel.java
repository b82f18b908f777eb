/*
 * Stores a column as an array of values, together with a name, a membership class and an editable
 * flag, and can write and read itself through Java externalization. Rows holding null count as
 * unavailable. The stream holds a version int, the row count, the name, the membership, the
 * editable flag, one availability boolean per row, and then the values of the available rows only.
 * Those values are written as primitives when the membership is a boxed primitive class and as
 * objects otherwise. readExternal must read in exactly the order writeExternal writes.
 */
package com.daltevex.data.column;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class SimpleColumnModel<O> extends AbstractColumnModel<O> implements Externalizable {

    static final long serialVersionUID = 8291048985079302622L;

    private Object[] values; // non-primitive to support null values

    private Class membership;

    private Object name;

    private boolean editable;

    /**
     * Externalizable creates the instance through this no-argument constructor before calling
     * readExternal. It starts as an empty, unnamed, non-editable column of Object.
     */
    public SimpleColumnModel() {
        this.name = null;
        this.membership = Object.class;
        this.values = new Object[0];
        this.editable = false;
    }

    public SimpleColumnModel(ColumnModel columnModel) {
        name = columnModel.getName();
        membership = columnModel.getMembership();
        values = new Object[columnModel.getRowCount()];
        // Unavailable rows are stored as null, so isAvailable here reports the same rows as the
        // source, as long as the source's available rows hold non-null values.
        for (int i=0; i<values.length; i++) {
            if (columnModel.isAvailable(i)) {
                values[i] = columnModel.getObject(i);
            } else {
                values[i] = null;
            }
        }
        editable = columnModel.isEditable();
    }

    public SimpleColumnModel(Object name, Class membership, Object[] values) {
        this(name, membership, values, false);
    }

    public SimpleColumnModel(Object name, Class membership, Object[] values, boolean editable) {
        this.name = name;
        this.membership = membership;
        // The array is kept rather than copied, so later changes the caller makes to it show in
        // this column, and setObject writes into it.
        this.values = values;
        this.editable = editable;
    }

    public boolean isAvailable(int row) {
        return values[row] != null;
    }

    @SuppressWarnings("unchecked")
	public O getObject(int row) {
        return (O) values[row];
    }

    public Object getName() {
        return name;
    }

    public Class getMembership() {
        return membership;
    }

    public int getRowCount() {
        return values.length;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setObject(int row, O object) {
        // Writes happen whatever the editable flag says; isEditable only reports the flag.
        values[row] = object;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The reader only checks that this value is positive.
        out.writeInt(10000); // version
        out.writeInt(getRowCount());

        out.writeObject(getName());
        out.writeObject(getMembership());
        out.writeBoolean(isEditable());
        // The availability flags come before any value so the reader knows which rows to expect.
        // For rows [1.5, null, 2.0] with Double membership, the stream holds true, false, true,
        // followed by two doubles.
        for (int i=0; i<getRowCount(); i++) {
            out.writeBoolean(isAvailable(i));
        }
        final Class membership = getMembership();
        // Membership is compared by identity with the boxed classes, so a primitive class such as
        // double.class falls through to the writeObject branch.
        if (membership == Double.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i)) out.writeDouble(((Double)values[i]).doubleValue());
            }
        } else if (membership == Float.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i))  out.writeFloat(((Float)values[i]).floatValue());
            }
        } else if (membership == Long.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i))  out.writeLong(((Long)values[i]).longValue());
            }
        } else if (membership == Integer.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i))  out.writeInt(((Integer)values[i]).intValue());
            }
        } else if (membership == Short.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i))  out.writeShort(((Short)values[i]).shortValue());
            }
        } else if (membership == Byte.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i)) out.writeByte(((Byte)values[i]).byteValue());
            }
        } else if (membership == Boolean.class) {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i)) out.writeBoolean(((Boolean)values[i]).booleanValue());
            }
        } else {
            for (int i=0; i<getRowCount(); i++) {
                if (isAvailable(i)) out.writeObject(values[i]);
            }
        }
    }

    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        int version = input.readInt();
        // A version that is not positive leaves every field as it was and reads nothing more.
        if (version > 0) {
            int count = input.readInt();

            name = input.readObject();
            membership = (Class) input.readObject();
            editable = input.readBoolean();
            // The array is sized from the stored count before the flags are read, so getRowCount
            // in the loops below already gives the new row count.
            values = new Object[count];
            boolean[] available = new boolean[count];
            for (int i=0; i<getRowCount(); i++) {
                available[i] = input.readBoolean();
            }
            // The branch is chosen the same way as in writeExternal, driven by the membership just
            // read, so the primitive reads line up with the bytes that were written.
            final Class membership = getMembership();
            if (membership == Double.class) {
                for (int i=0; i<getRowCount(); i++) {
                    // Rows whose flag is false take nothing from the stream and are left null.
                    if (available[i]) {
                        values[i] = new Double(input.readDouble());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Float.class) {
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = new Float(input.readFloat());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Long.class) {
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = new Long(input.readLong());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Integer.class) {
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = new Integer(input.readInt());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Short.class) {
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = new Short(input.readShort());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Byte.class) {
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = new Byte(input.readByte());
                    } else {
                        values[i] = null;
                    }
                }
            } else if (membership == Boolean.class) {
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = new Boolean(input.readBoolean());
                    } else {
                        values[i] = null;
                    }
                }
            } else {
                // Any other membership class, including a primitive class, reads each available
                // value as a whole object.
                for (int i=0; i<getRowCount(); i++) {
                    if (available[i]) {
                        values[i] = input.readObject();
                    } else {
                        values[i] = null;
                    }
                }
            }

        }
    }
}
