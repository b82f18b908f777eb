package com.daltevex.util.file;

/**
 * Static helpers that split file names and paths into directory, name and suffix. Both '/' and
 * '\' separate directories.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Returns the suffix without the dot, or null if there is none; a name ending in ".gz" keeps
     * the suffix before it, so "a.txt.gz" gives "txt.gz".
     */
    public static String getSuffix(java.io.File file) {
        // getName() drops the directory, so only the last path element gives the suffix.
        return getSuffix(file.getName());
    }

    public static String getSuffix(String path) {
        final String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // A dot at index 0 (".profile") or no dot at all means there is no suffix.
        if (dot <= 0) {
            return null;
        }
        if (name.substring(dot + 1).equalsIgnoreCase("gz")) {
            // inner > 0 keeps a leading dot out as well, so ".txt.gz" gives "gz" and "a.gz" gives
            // "gz".
            final int inner = name.lastIndexOf('.', dot - 1);
            if (inner > 0) {
                dot = inner;
            }
        }
        return name.substring(dot + 1);
    }

    /**
     * Returns the file name without its directory and suffix: "a/b/c.txt" gives "c".
     */
    public static String getName(String path) {
        final String name = getFileName(path);
        final String suffix = getSuffix(name);
        // The extra 1 removes the dot as well, so "a.txt.gz" gives "a".
        return suffix == null ? name : name.substring(0, name.length() - suffix.length() - 1);
    }

    /**
     * Returns the directory part: "a/b/c.txt" gives "a/b", a bare name gives "".
     */
    public static String getPath(String path) {
        // Whichever separator comes last wins, so "a\b/c.txt" gives "a\b".
        final int i = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
        return i < 0 ? "" : path.substring(0, i);
    }

    private static String getFileName(String path) {
        // With no separator, -1 + 1 = 0 and the whole path is the name.
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
