package events;

/**
 * Where events are posted.
 */
public interface EventSink {
    void post(Object event);
}
