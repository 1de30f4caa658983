// Stand-in for Spell Engine's SpellRegistry: the "spell_engine:spell" registry, filled once from JSON spell data.
package net.spell_engine.api.spell.registry;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import net.minecraft.SimpleRegistry;
import net.minecraft.VanillaContent;
import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_6862;
import net.spell_engine.api.spell.Spell;
import net.spell_engine.entity.SpellProjectile;
import net.spell_power.api.SpellSchool;
import net.spell_power.api.SpellSchools;

public class SpellRegistry {
    public static final class_5321<class_2378<Spell>> KEY = class_5321.method_29180(class_2960.method_60655("spell_engine", "spell"));
    /** System property naming a spell data file to load instead of the classpath's stub-data/spells.json. */
    public static final String DATA_PROPERTY = "spell_engine.spells";
    public static final String DEFAULT_RESOURCE = "stub-data/spells.json";

    /** Reads spells (a "school" is written as a school id string). */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(SpellSchool.class, (JsonDeserializer<SpellSchool>) (json, type, context) -> {
                SpellSchool school = SpellSchools.byId(json.getAsString());
                if (school == null) throw new JsonParseException("Unknown spell school " + json.getAsString());
                return school;
            })
            .registerTypeAdapter(SpellSchool.class, (JsonSerializer<SpellSchool>) (school, type, context) -> new JsonPrimitive(school.id.toString()))
            .create();

    private static SimpleRegistry<Spell> installed;

    static {
        // Also loads when the class is first touched by reflection (SpellCatalog reads KEY that way);
        // a failure here is reported and retried (and thrown) by from().
        try {
            ensureLoaded();
        } catch (RuntimeException e) {
            System.err.println("[spell_engine stand-in] spell data not loaded: " + e);
        }
    }

    /** The spell registry of the world's registry manager (the spell data is loaded on the first call). */
    public static class_2378<Spell> from(class_1937 world) {
        ensureLoaded();
        return world.method_30349().method_33310(KEY)
                .orElseThrow(() -> new IllegalStateException("No spell registry in the registries of " + world));
    }

    /** Loads the spell data once (file named by -Dspell_engine.spells, else stub-data/spells.json) and adds it to the registries. */
    public static synchronized SimpleRegistry<Spell> ensureLoaded() {
        if (installed == null) {
            String file = System.getProperty(DATA_PROPERTY);
            try (Reader reader = open(file)) {
                install(load(reader));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read spell data " + (file != null ? file : DEFAULT_RESOURCE), e);
            }
        }
        return installed;
    }

    /** Puts the registry into VanillaContent.registryManager() (replacing the spells there) and registers the spell projectile type. */
    public static synchronized void install(SimpleRegistry<Spell> registry) {
        SpellProjectile.bootstrap();
        VanillaContent.registryManager().add(registry);
        installed = registry;
    }

    /**
     * A new spell registry from JSON of the form
     * {"spells": {"ns:id": {spell...}, ...}, "tags": {"ns:tag": ["ns:id", ...], ...}}.
     */
    public static SimpleRegistry<Spell> load(Reader json) {
        JsonObject root = JsonParser.parseReader(json).getAsJsonObject();
        SimpleRegistry<Spell> registry = new SimpleRegistry<>(KEY);
        JsonObject spells = root.has("spells") ? root.getAsJsonObject("spells") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : spells.entrySet()) {
            class_2960 id = class_2960.method_12829(entry.getKey());
            if (id == null) throw new JsonParseException("Bad spell id " + entry.getKey());
            Spell spell;
            try {
                spell = GSON.fromJson(entry.getValue(), Spell.class);
            } catch (JsonParseException e) {
                throw new JsonParseException("Bad spell " + id + ": " + e.getMessage(), e);
            }
            registry.register(id, spell);
        }
        JsonObject tags = root.has("tags") ? root.getAsJsonObject("tags") : new JsonObject();
        for (Map.Entry<String, JsonElement> entry : tags.entrySet()) {
            class_2960 tagId = class_2960.method_12829(entry.getKey());
            if (tagId == null) throw new JsonParseException("Bad tag id " + entry.getKey());
            class_6862<Spell> tag = class_6862.method_40092(KEY, tagId);
            JsonArray members = entry.getValue().getAsJsonArray();
            for (JsonElement member : members) registry.addToTag(tag, class_2960.method_60654(member.getAsString()));
        }
        return registry;
    }

    private static Reader open(String file) throws IOException {
        if (file != null && !file.isBlank()) return Files.newBufferedReader(Path.of(file), StandardCharsets.UTF_8);
        InputStream in = SpellRegistry.class.getClassLoader().getResourceAsStream(DEFAULT_RESOURCE);
        if (in == null) throw new IOException("Missing classpath resource " + DEFAULT_RESOURCE);
        return new InputStreamReader(in, StandardCharsets.UTF_8);
    }
}
