package net.fabricmc.api;

public interface ModInitializer {
    default void onInitialize() { throw new UnsupportedOperationException(); }
}
