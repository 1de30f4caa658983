// A small stand-in for Mod Menu's "Configure" button: finds a mod's "modmenu" entry point (by the mod's
// fabric.mod.json) and opens the config screen it builds, with the open screen as parent.
package com.terraformersmc.modmenu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.class_310;
import net.minecraft.class_437;

public final class ModMenu {
    private ModMenu() {
    }

    /** The config screen of a mod (any mod when modId is null), or null when it offers none. */
    public static class_437 configScreen(String modId, class_437 parent) {
        Set<String> classes = modId == null ? null : entryPointClasses(modId);
        for (ModMenuApi api : FabricLoaderImpl.INSTANCE.getEntrypoints("modmenu", ModMenuApi.class)) {
            if (classes != null && !classes.contains(api.getClass().getName())) continue;
            class_437 screen = api.getModConfigScreenFactory().create(parent);
            if (screen != null) return screen;
        }
        return null;
    }

    /** Opens the mod's config screen over the open screen; false when the mod has none. */
    public static boolean openConfigScreen(String modId) {
        class_310 client = class_310.method_1551();
        class_437 screen = configScreen(modId, client.field_1755);
        if (screen == null) return false;
        client.method_1507(screen);
        return true;
    }

    /** The class names of a mod's "modmenu" entry points, read from its fabric.mod.json. */
    private static Set<String> entryPointClasses(String modId) {
        Set<String> classes = new HashSet<>();
        try {
            Enumeration<URL> files = ModMenu.class.getClassLoader().getResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (!modId.equals(json.get("id").getAsString()) || !json.has("entrypoints")) continue;
                    JsonElement list = json.getAsJsonObject("entrypoints").get("modmenu");
                    if (list == null) continue;
                    for (JsonElement entry : list.getAsJsonArray()) {
                        classes.add(entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Could not read the mods' fabric.mod.json", e);
        }
        return classes;
    }
}
