package com.daltevex.data.type.timeseries;

/**
 * A time-stamped item that tells its listeners whenever its time changes.
 */
public interface Event {

    /**
     * A Long rather than a long, so the time can be null.
     */
    Long getTime();

    /**
     * Listeners get eventChanged whenever the time changes.
     */
    void addEventListener(Listener listener);

    void removeEventListener(Listener listener);

    /**
     * Listener for changes of an event.
     */
    interface Listener {

        void eventChanged();
    }
}
