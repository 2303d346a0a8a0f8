/*
 * Checks the EventBus rules for delivery by exact event class, replay of only the latest event to
 * a late subscriber, and no delivery after unregister.
 */
package bus;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBusTest {
    /**
     * Public class and methods, because delivery finds handlers through getMethods, which lists
     * only public methods.
     */
    public static class Subscriber {
        final List<Object> received = new ArrayList<>();

        public void onString(String event) {
            received.add(event);
        }

        public void onInteger(Integer event) {
            received.add(event);
        }
    }

    @Test
    public void aLateSubscriberGetsTheLatestEventOfEachClass() {
        EventBus bus = new EventBus();
        bus.post("first");
        bus.post("second");
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        // "first" was replaced by "second" in the latest map, so only one event is replayed.
        assertEquals(List.of("second"), subscriber.received);
    }

    @Test
    public void eventsReachOnlyHandlersOfTheirClassUntilUnregistered() {
        EventBus bus = new EventBus();
        Subscriber subscriber = new Subscriber();
        bus.register(subscriber);
        bus.post(5);
        // A Double matches neither handler's exact parameter type, so it is dropped.
        bus.post(2.5);
        bus.unregister(subscriber);
        bus.post("late");
        assertEquals(List.of(5), subscriber.received);
    }
}
