package torch;

/**
 * Switches a torch. open and setTorch throw IllegalStateException when they fail.
 */
public interface TorchController {
    void open();

    boolean isAvailable();

    void setTorch(boolean enabled);

    void close();
}
