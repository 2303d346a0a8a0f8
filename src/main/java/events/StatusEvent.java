package events;

/**
 * Posted by TorchService: whether the torch is on.
 */
public final class StatusEvent {
    private final boolean on;

    public StatusEvent(boolean on) {
        this.on = on;
    }

    public boolean isOn() {
        return on;
    }
}
