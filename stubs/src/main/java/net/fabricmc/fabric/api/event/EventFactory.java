// Stand-in for Fabric API's EventFactory: array-backed events whose invoker is rebuilt on register.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class EventFactory {
    private EventFactory() {
    }

    /**
     * Unlike Fabric API, these events have no listener phases; each register appends at the end.
     */
    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<T>() {
            private final List<T> listeners = new ArrayList<>();

            {
                rebuild();
            }

            @Override
            public synchronized void register(T listener) {
                if (listener == null) throw new NullPointerException("listener");
                listeners.add(listener);
                rebuild();
            }

            @SuppressWarnings("unchecked")
            private void rebuild() {
                T[] array = listeners.toArray((T[]) Array.newInstance(type, listeners.size()));
                invoker = invokerFactory.apply(array);
            }
        };
    }
}
