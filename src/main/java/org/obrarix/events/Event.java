package org.obrarix.events;

import java.util.concurrent.CopyOnWriteArrayList;

import org.obrarix.core.Logger;

/**
 * A named point that modules hook into. fire runs every listener in the order they were added and
 * returns false when any of them returned false. A listener that throws is logged and skipped.
 */
public final class Event {
    private final String name;
    /**
     * CopyOnWriteArrayList lets listeners be added or removed during fire; a running fire keeps
     * going over the list as it was when it started.
     */
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public Event(String name) {
        this.name = name;
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public boolean fire(Object subject) {
        return fire(subject, null);
    }

    public boolean fire(Object subject, Object args) {
        boolean result = true;
        // Every listener runs even after one returns false.
        for (EventListener listener : listeners) {
            try {
                if (!listener.handle(subject, args))
                    result = false;
            } catch (Exception ex) {
                // A listener that throws leaves the result unchanged.
                Logger.getInstance().error(this, "Listener failed.", ex);
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }
}
