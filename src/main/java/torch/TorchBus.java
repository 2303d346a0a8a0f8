package torch;

import events.EventBusProvider;
import events.EventSink;

/**
 * The bus that torch commands are posted on: the app's one event bus.
 */
public final class TorchBus {
    private TorchBus() {
    }

    public static EventSink get() {
        return EventBusProvider.get();
    }
}
