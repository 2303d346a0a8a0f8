package bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import events.EventSink;

/**
 * Hands each posted event to every registered subscriber's public one-argument method that takes
 * exactly the event's class. The latest event of each class is kept and handed to a subscriber as
 * it registers, so a subscriber that starts after a post still follows it.
 */
public class EventBus implements EventSink {
    private final CopyOnWriteArrayList<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, Object> latest = new ConcurrentHashMap<>();

    public void register(Object subscriber) {
        if (!subscribers.addIfAbsent(subscriber)) {
            return;
        }
        for (Object event : latest.values()) {
            deliver(subscriber, event);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    @Override
    public void post(Object event) {
        latest.put(event.getClass(), event);
        for (Object subscriber : subscribers) {
            deliver(subscriber, event);
        }
    }

    private static void deliver(Object subscriber, Object event) {
        for (Method method : subscriber.getClass().getMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 1 && parameters[0] == event.getClass()) {
                try {
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(e.getCause());
                }
            }
        }
    }
}
