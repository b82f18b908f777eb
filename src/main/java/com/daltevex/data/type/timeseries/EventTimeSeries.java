package com.daltevex.data.type.timeseries;

import java.util.ArrayList;
import java.util.List;

/**
 * A time series of events.
 */
public final class EventTimeSeries<T extends Event> implements TimeSeries<T> {

    private final List<T> events;

    private Long minTime = Long.MAX_VALUE;

    private Long maxTime = Long.MIN_VALUE;

    /**
     * The type of the time series value.
     */
    private final Class<? extends T> type;

    private List<Listener> listeners  = new ArrayList<Listener>();

    /**
     * A single shared listener is registered on every event, so any event change recomputes the
     * bounds over all events.
     */
    private Event.Listener listener = new Event.Listener() {
        public void eventChanged() {
            updateBounds();
            notifyTimeSeriesChanged();
        }
    };

    public EventTimeSeries(Class<? extends T> type) {
        this.type = type;
        events = new ArrayList<T>();
    }

    public Class<? extends T> getType() {
        return type;
    }

    public long getTime(int index) {
        return events.get(index).getTime();
    }

    public T getValue(int index) {
        return events.get(index);
    }

    public int getItemCount() {
        return events.size();
    }

    public long getMinTime() {
        return minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    /**
     * Adds the specified event to this time series.
     *
     * @param event the event to add
     */
    public void addEvent(T event) {
        // Adding the same event twice registers the listener twice and stores the event twice.
        event.addEventListener(listener);
        events.add(event);
        // The bounds widen incrementally here, while removal needs a full rescan.
        if (event.getTime() < minTime) {
            minTime = event.getTime();
        }
        if (event.getTime() > maxTime) {
            maxTime = event.getTime();
        }

        notifyTimeSeriesChanged();
    }

    /**
     * Removes the specified event from this time series.
     *
     * @param event the event to remove
     */
    public void removeEvent(T event) {
        event.removeEventListener(listener);
        // Only the first occurrence is removed. The bounds are then rebuilt from scratch, since
        // the removed event may have held the minimum or maximum.
        events.remove(event);

        updateBounds();

        notifyTimeSeriesChanged();
    }

    /**
     * Adds the specified listener of this model.
     *
     * @param listener the listener to add
     */
    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the specified listener from this model.
     *
     * @param listener the listener to remove
     */
    public void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Notify any object listening to this time series.
     */
    public void notifyTimeSeriesChanged() {
        // Listeners are notified in registration order. Modifying the listener list during
        // notification throws ConcurrentModificationException.
        for (Listener listener : listeners) {
            listener.timeSeriesChanged();
        }
    }

    /**
     * Updates the internal states of this time series.
     */
    private void updateBounds() {
        // Resetting the bounds leaves them at the sentinels when no events remain.
        minTime = Long.MAX_VALUE;
        maxTime = Long.MIN_VALUE;
        for (Event event : events) {
            if (event.getTime() < minTime) {
                minTime = event.getTime();
            }
            if (event.getTime() > maxTime) {
                maxTime = event.getTime();
            }
        }
    }

    /**
     * Listener for changes in this time series.
     */
    public interface Listener {

        /**
         * A change happened to this time series.
         */
        void timeSeriesChanged();
    }
}
