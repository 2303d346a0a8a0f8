package events;

/**
 * Posted by TorchService when the camera or the torch fails.
 */
public final class ErrorEvent {
    private final String message;

    public ErrorEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
