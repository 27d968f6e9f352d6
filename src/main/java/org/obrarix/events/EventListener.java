package org.obrarix.events;

/**
 * Listens to an event. Returning false tells the firer to cancel what the event announces.
 */
public interface EventListener {
    /**
     * True lets the announced action go ahead; false asks the firer to cancel it.
     */
    boolean handle(Object subject, Object args) throws Exception;
}
