package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    default ModMetadata getMetadata() { throw new UnsupportedOperationException(); }
}
