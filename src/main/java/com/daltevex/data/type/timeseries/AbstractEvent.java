/*
 * Base for events that carry a time and a list of listeners. setTime stores the new time, then
 * tells every registered listener, in the order they were added, that the event changed.
 */
package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract implementation of an {@link Event}
 */
public abstract class AbstractEvent implements Event {

    private final List<Event.Listener> listeners;

    private Long time;

    /**
     * Constructs a new event.
     *
     * @param time the time when the event happened
     */
    protected AbstractEvent(Long time) {
        this.time = time;

        listeners = new ArrayList<Event.Listener>();
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
        notifyEventChanged();
    }

    public void addEventListener(Event.Listener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(Event.Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Runs after the state is updated, so listeners read the new value. Subclasses can call it for
     * their own changes.
     */
    protected void notifyEventChanged() {
        for (Event.Listener listener : listeners) {
            listener.eventChanged();
        }
    }
}
