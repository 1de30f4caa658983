package net.fabricmc.loader.api.metadata;

public interface ModMetadata {
    default String getId() { throw new UnsupportedOperationException(); }
}
