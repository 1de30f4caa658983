package net.fabricmc.loader.api;

import java.util.*;
import java.nio.file.Path;

public interface FabricLoader {
    static FabricLoader getInstance() { throw new UnsupportedOperationException(); }
    default boolean isModLoaded(String id) { throw new UnsupportedOperationException(); }
    default Path getConfigDir() { throw new UnsupportedOperationException(); }
    default Collection<ModContainer> getAllMods() { throw new UnsupportedOperationException(); }
}
