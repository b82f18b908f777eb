/*
 * Exposes an object as a row whose columns are the results of calling the given no-argument
 * methods on it through reflection. Column names come from the method names, with a leading "get"
 * removed. A null entry in the method array makes that column read as null, unavailable, typed
 * Object and unnamed. Reflection failures during reads are printed and turned into null or false.
 */
package com.daltevex.data.row;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A row whose values are read from an object through the given methods.
 */
public final class GenericRowModelAdapter extends AbstractRowModel {

    public GenericRowModelAdapter(final Object target, final Method[] methods) {
        this.target = target;
        this.methods = methods;
        this.names = new String[methods.length];
        for (int i = 0; i < methods.length; i++) {
            Method m = methods[i];
            if (m != null) {
                // "getPrice" becomes "Price", while "isActive" stays unchanged. Names of null
                // methods stay null.
                if (m.getName().startsWith("get")) {
                    names[i] = m.getName().substring(3);
                } else {
                    names[i] = m.getName();
                }
            }
        }
    }

    @Override
    public final Object getObject(final int column) {
        // A column index beyond the method array yields null instead of an exception.
        if (column < methods.length) {
            final Method m = methods[column];
            if (m != null) {
                try {
                    // Invoked with no arguments. A method needing parameters raises
                    // IllegalArgumentException, which is printed and gives null.
                    return m.invoke(target);
                } catch (final IllegalArgumentException e1) {
                    System.err.println(m);
                    e1.printStackTrace();
                    return null;
                } catch (final ClassCastException e1) {
                    System.err.println(m);
                    e1.printStackTrace();
                    return null;
                } catch (final IllegalAccessException e) {
                    e.printStackTrace();
                    return null;
                } catch (final InvocationTargetException e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public final boolean isAvailable(final int column) {
        if (column < methods.length) {
            final Method m = methods[column];
            if (m != null) {
                try {
                    // Invokes the method again, so a check followed by a read calls the method
                    // twice. Only a non-null result counts as available.
                    return m.invoke(target) != null;
                } catch (final IllegalAccessException e) {
                    return false;
                } catch (final InvocationTargetException e) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int getColumnCount() {
        return methods.length;
    }

    @Override
    public final Class getMembership(final int column) {
        // Unlike getObject, this indexes the array directly, so a column past the end throws here.
        return methods[column] != null ? methods[column].getReturnType() : Object.class;
    }

    @Override
    public final Object getName(final int column) {
        return names[column];
    }

    private final Method[] methods;
    private final String[] names;
    private final Object target;
}
