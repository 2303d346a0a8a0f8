package events;

import bus.EventBus;

/**
 * Hands out the app's one event bus.
 */
public final class EventBusProvider {
    private static final EventBus BUS = new EventBus();

    private EventBusProvider() {
    }

    public static EventBus get() {
        return BUS;
    }
}
