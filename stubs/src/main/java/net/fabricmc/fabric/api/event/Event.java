// Stand-in for Fabric API's Event: listeners kept in registration order, called through invoker().
package net.fabricmc.fabric.api.event;

public abstract class Event<T> {
    protected volatile T invoker;

    /** The callback that calls every registered listener in order. */
    public final T invoker() {
        return invoker;
    }

    public abstract void register(T listener);
}
