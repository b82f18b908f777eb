package com.daltevex.util.logging;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.JOptionPane;

/**
 * The central error sink: logs what it is given and, with a parent component on a display, shows
 * the message to the user.
 */
public class Logging {

    /**
     * Created when the class loads, so getInstance() never returns null.
     */
    private static final Logging instance = new Logging();

    private final Logger logger = Logger.getLogger("com.daltevex");

    public static Logging getInstance() {
        return instance;
    }

    /**
     * Logs the throwable; returns true when the caller should abort, which it never asks for.
     */
    public boolean process(Throwable throwable) {
        // String.valueOf turns a null message into "null", so the log always gets text.
        logger.log(Level.WARNING, String.valueOf(throwable.getMessage()), throwable);
        return false;
    }

    public boolean process(Component parent, Throwable throwable) {
        // Log first, so the entry exists while the modal dialog blocks.
        final boolean abort = process(throwable);
        // Showing a dialog without a display throws HeadlessException. Headless runs therefore
        // only log.
        if (parent != null && !GraphicsEnvironment.isHeadless()) {
            JOptionPane.showMessageDialog(parent, String.valueOf(throwable.getMessage()), "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        return abort;
    }
}
