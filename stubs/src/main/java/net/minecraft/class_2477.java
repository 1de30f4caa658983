// Stand-in for Minecraft's Language (intermediary class_2477): English translations read from the lang files on the classpath.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class class_2477 {
    private static volatile class_2477 instance;

    private final Map<String, String> translations;

    public class_2477(Map<String, String> translations) {
        this.translations = Map.copyOf(translations);
    }

    /** getInstance: loaded on first use from every mod's assets/&lt;id&gt;/lang/en_us.json (and minecraft's). */
    public static class_2477 method_10517() {
        class_2477 language = instance;
        // Loads lazily on the first call, from en_us.json of minecraft and of each fabric.mod.json
        // id on the class path; Minecraft's Language starts with the game's own English file only.
        if (language == null) {
            synchronized (class_2477.class) {
                if (instance == null) instance = loadFromClasspath();
                language = instance;
            }
        }
        return language;
    }

    /** get(key, fallback) */
    public String method_4679(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }

    /** get(key): the translation, or the key itself when missing. */
    public String get(String key) {
        return method_4679(key, key);
    }

    public boolean hasTranslation(String key) {
        return translations.containsKey(key);
    }

    public static class_2477 loadFromClasspath() {
        Set<ClassLoader> loaders = new LinkedHashSet<>();
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        if (context != null) loaders.add(context);
        if (class_2477.class.getClassLoader() != null) loaders.add(class_2477.class.getClassLoader());
        loaders.add(ClassLoader.getSystemClassLoader());

        Set<String> namespaces = new LinkedHashSet<>();
        namespaces.add("minecraft");
        for (ClassLoader loader : loaders) {
            for (URL url : resources(loader, "fabric.mod.json")) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonElement root = JsonParser.parseReader(reader);
                    if (root.isJsonObject() && root.getAsJsonObject().has("id")) {
                        namespaces.add(root.getAsJsonObject().get("id").getAsString());
                    }
                } catch (IOException | RuntimeException e) {
                    System.err.println("[Language] cannot read " + url + ": " + e);
                }
            }
        }

        Map<String, String> translations = new HashMap<>();
        Set<String> seen = new HashSet<>();
        for (String namespace : namespaces) {
            for (ClassLoader loader : loaders) {
                for (URL url : resources(loader, "assets/" + namespace + "/lang/en_us.json")) {
                    if (!seen.add(url.toString())) continue;
                    try (InputStream in = url.openStream()) {
                        readLangFile(in, translations);
                    } catch (IOException | RuntimeException e) {
                        System.err.println("[Language] cannot read " + url + ": " + e);
                    }
                }
            }
        }
        return new class_2477(translations);
    }

    /** Reads one flat JSON object of key to string into the map. */
    public static void readLangFile(InputStream in, Map<String, String> into) {
        JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        JsonObject object = root.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            // Object or array values are skipped and primitives are stored as their text;
            // Minecraft's Language reads each value as a string, failing otherwise, and rewrites
            // %d and %f placeholders to %s.
            if (entry.getValue().isJsonPrimitive()) {
                into.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    private static List<URL> resources(ClassLoader loader, String name) {
        try {
            return Collections.list(loader.getResources(name));
        } catch (IOException e) {
            return List.of();
        }
    }
}
