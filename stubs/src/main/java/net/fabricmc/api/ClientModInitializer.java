package net.fabricmc.api;

public interface ClientModInitializer {
    default void onInitializeClient() { throw new UnsupportedOperationException(); }
}
