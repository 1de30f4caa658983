// Stand-in for Fabric Loader itself: finds each mod's fabric.mod.json on the class path, decides
// which mods count as loaded (the mods found, the built-in ones, and those a run names), and
// creates and calls the entry points. The mixins are applied by the agent (see mixin/MixinAgent).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoaderImpl implements FabricLoader {
    /** Mods that are always present: the game, the loader, Fabric API and Java. */
    private static final List<String> BUILT_IN = List.of("minecraft", "fabricloader", "fabric-api", "java");
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Map<String, Mod> mods = new LinkedHashMap<>();
    private final Map<String, Mod> extraMods = new LinkedHashMap<>();
    private Path configDir = Path.of(System.getProperty("fabric.configDir", "config"));
    private boolean discovered;

    private record Mod(String id, String name, JsonObject entrypoints) implements ModContainer, ModMetadata {
        @Override
        public ModMetadata getMetadata() { return this; }
        @Override
        public String getId() { return id; }
        @Override
        public String getName() { return name; }
    }

    private FabricLoaderImpl() {
        setLoadedMods(Arrays.stream(System.getProperty("fabric.loadedMods", "").split(",")).map(String::trim).filter(s -> !s.isEmpty()).toList());
    }

    /** The other mods (stand-ins) that count as loaded in this run, replacing any earlier setting. */
    public synchronized void setLoadedMods(Collection<String> ids) {
        extraMods.clear();
        for (String id : BUILT_IN) extraMods.put(id, new Mod(id, id, new JsonObject()));
        for (String id : ids) extraMods.put(id, new Mod(id, id, new JsonObject()));
    }

    public synchronized void setConfigDir(Path configDir) { this.configDir = configDir; }

    /**
     * Called from the static initializer of a stand-in class that another mod would provide: when
     * that mod does not count as loaded, the class fails to load, as a class that is not installed.
     */
    public static void requireMod(String id, String className) {
        if (!INSTANCE.isModLoaded(id)) throw new NoClassDefFoundError(className.replace('.', '/') + " (mod " + id + " is not loaded)");
    }

    @Override
    public synchronized Path getConfigDir() { return configDir; }

    @Override
    public synchronized boolean isModLoaded(String id) {
        discover();
        return mods.containsKey(id) || extraMods.containsKey(id);
    }

    @Override
    public synchronized Collection<ModContainer> getAllMods() {
        discover();
        List<ModContainer> all = new ArrayList<>(mods.values());
        extraMods.forEach((id, mod) -> { if (!mods.containsKey(id)) all.add(mod); });
        return all;
    }

    /** Creates the classes a key names in every mod's fabric.mod.json, in the order found. */
    @Override
    public synchronized <T> List<T> getEntrypoints(String key, Class<T> type) {
        discover();
        List<T> result = new ArrayList<>();
        for (Mod mod : mods.values()) {
            JsonElement list = mod.entrypoints().get(key);
            if (list == null) continue;
            for (JsonElement entry : list.getAsJsonArray()) {
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                try {
                    result.add(type.cast(Class.forName(className).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Could not create entry point " + className + " of mod " + mod.id(), e);
                }
            }
        }
        return result;
    }

    /** Calls every "main" entry point, as the loader does when the game starts. */
    public void initializeMain() {
        for (ModInitializer initializer : getEntrypoints("main", ModInitializer.class)) initializer.onInitialize();
    }

    /** Calls every "client" entry point. */
    public void initializeClient() {
        for (ClientModInitializer initializer : getEntrypoints("client", ClientModInitializer.class)) initializer.onInitializeClient();
    }

    private void discover() {
        if (discovered) return;
        discovered = true;
        try {
            Enumeration<URL> files = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    String name = json.has("name") ? json.get("name").getAsString() : id;
                    JsonObject entrypoints = json.has("entrypoints") ? json.getAsJsonObject("entrypoints") : new JsonObject();
                    mods.put(id, new Mod(id, name, entrypoints));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the mods' fabric.mod.json", e);
        }
    }
}
