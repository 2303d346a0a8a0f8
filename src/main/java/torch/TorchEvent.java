package torch;

/**
 * Asks TorchService to switch the torch, and whether to keep it on in the foreground.
 */
public final class TorchEvent {
    private final boolean enabled;
    private final boolean persistence;

    public TorchEvent(boolean enabled, boolean persistence) {
        this.enabled = enabled;
        this.persistence = persistence;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPersistence() {
        return persistence;
    }
}
