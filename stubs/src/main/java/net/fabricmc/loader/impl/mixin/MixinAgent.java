// Stand-in for Fabric Loader's mixin start (Knot + its mixin bootstrap), run as a Java agent before main.
package net.fabricmc.loader.impl.mixin;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigSource;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

/**
 * Start with {@code -javaagent:stubs/target/growthology-stubs-<version>.jar} (Premain-Class of the stubs jar).
 * Before main runs it: finds every {@code fabric.mod.json} on the system class path and the mixin configs in its
 * "mixins" array (strings, or objects with "config"; every config is used, as client and server share the process),
 * bootstraps sponge-mixin with {@link AgentMixinService}, creates the mixin transformer, initialises MixinExtras,
 * adds the configs, moves the environment to DEFAULT and installs {@link MixinClassFileTransformer}.
 * A failure is printed to standard error and leaves {@link #isActive()} false; the program still runs.
 */
public final class MixinAgent {
    private static volatile boolean active;
    private static final List<String> CONFIGS = new CopyOnWriteArrayList<>();
    private static final List<String> ERRORS = new CopyOnWriteArrayList<>();

    private MixinAgent() {
    }

    public static void premain(String agentArgs, Instrumentation instrumentation) {
        start(instrumentation);
    }

    /** True once mixins are set up and the class-file transformer is installed. */
    public static boolean isActive() {
        return active;
    }

    /** Messages of the failures seen so far (start-up, or a transformation that threw). */
    public static List<String> errors() {
        return Collections.unmodifiableList(new ArrayList<>(ERRORS));
    }

    /** The side name sponge-mixin was given (see {@link AgentSideAgent}). */
    public static String side() {
        return AgentSideAgent.side();
    }

    static void recordError(String message, Throwable t) {
        String text = t == null ? message : message + ": " + t;
        ERRORS.add(text);
        synchronized (System.err) {
            System.err.println("[GrowthologyAgent/ERROR] " + message);
            if (t != null) {
                t.printStackTrace(System.err);
            }
        }
    }

    private static synchronized void start(Instrumentation instrumentation) {
        if (active) {
            return;
        }
        try {
            Map<String, String> configs = findMixinConfigs();

            MixinBootstrap.init();
            IMixinService current = MixinService.getService();
            if (!(current instanceof AgentMixinService service)) {
                throw new IllegalStateException("sponge-mixin chose another service: " + current.getName());
            }
            IMixinTransformerFactory factory = service.transformerFactory();
            if (factory == null) {
                throw new IllegalStateException("sponge-mixin offered no transformer factory");
            }
            // MixinExtras registers its extensions with the active transformer, so that comes first.
            IMixinTransformer transformer = factory.createTransformer();
            MixinExtrasBootstrap.init();

            for (Map.Entry<String, String> entry : configs.entrySet()) {
                String config = entry.getKey();
                String modId = entry.getValue();
                Mixins.addConfiguration(config, new IMixinConfigSource() {
                    @Override
                    public String getId() {
                        return modId;
                    }

                    @Override
                    public String getDescription() {
                        return "mod " + modId;
                    }
                });
                CONFIGS.add(modId + ":" + config);
            }
            // Name each config's mod, as sponge-mixin's messages ("... from mod <id>") read it.
            for (Config config : Mixins.getConfigs()) {
                String modId = configs.get(config.getName());
                if (modId != null && !config.getConfig().hasDecoration(FabricUtil.KEY_MOD_ID)) {
                    config.getConfig().decorate(FabricUtil.KEY_MOD_ID, modId);
                }
            }
            service.gotoPhase(MixinEnvironment.Phase.INIT);
            service.gotoPhase(MixinEnvironment.Phase.DEFAULT);

            instrumentation.addTransformer(new MixinClassFileTransformer(service, transformer), false);
            // Classes defined before the transformer was installed (the JDK's, this agent's, sponge-mixin's ...)
            // count as loaded, so sponge-mixin can report a target among them.
            for (Class<?> loaded : instrumentation.getAllLoadedClasses()) {
                service.markLoaded(loaded.getName());
            }
            active = true;
            if (AgentMixinLogger.enabled(org.spongepowered.asm.logging.Level.INFO)) {
                System.err.println("[GrowthologyAgent/INFO] Mixins active, side " + side() + ", configs " + CONFIGS);
            }
        } catch (Throwable t) {
            recordError("Could not start mixins; classes load without them", t);
        }
    }

    /** Mixin config name -> id of the mod naming it, from every fabric.mod.json on the system class path. */
    private static Map<String, String> findMixinConfigs() throws Exception {
        Map<String, String> configs = new LinkedHashMap<>();
        Enumeration<URL> found = ClassLoader.getSystemResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            URL url = found.nextElement();
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            String modId = mod.has("id") ? mod.get("id").getAsString() : url.toString();
            if (!mod.has("mixins")) {
                continue;
            }
            for (JsonElement element : mod.getAsJsonArray("mixins")) {
                String config = element.isJsonObject()
                        ? element.getAsJsonObject().get("config").getAsString()
                        : element.getAsString();
                // The same mod can be on the class path twice (classes folder and jar): add its configs once.
                configs.putIfAbsent(config, modId);
            }
        }
        return configs;
    }
}
