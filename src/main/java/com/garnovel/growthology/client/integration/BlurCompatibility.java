/*
 * Adds each Growthology screen class name to two lists in Blur's blur.json in the Fabric config
 * directory, and writes the file back only when at least one name was added. The new content goes
 * to a temporary file that then replaces the original, atomically where the file system allows.
 * Any read, parse or write error ends the attempt without raising.
 */
package com.garnovel.growthology.client.integration;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;

@Environment(EnvType.CLIENT)
public final class BlurCompatibility {
	/**
	 * These names are compared as exact strings against the JSON entries, so they must match the
	 * fully qualified class names.
	 */
	private static final List<String> SCREENS = List.of(
		"com.garnovel.growthology.client.screen.GrowthologyScreen",
		"com.garnovel.growthology.client.screen.GrowthologyConfigScreen",
		"com.garnovel.growthology.client.screen.TalentTreeScreen",
		"com.garnovel.growthology.client.screen.LearnedSkillsScreen",
		"com.garnovel.growthology.client.screen.TalentNodeEditorScreen",
		"com.garnovel.growthology.client.screen.TalentEffectEditorScreen",
		"com.garnovel.growthology.client.screen.TalentTreeSettingsScreen",
		"com.garnovel.growthology.client.screen.TalentConditionEditorScreen",
		"com.garnovel.growthology.client.screen.TalentMultiplierEditorScreen",
		"com.garnovel.growthology.client.screen.TalentValueListScreen"
	);

	private BlurCompatibility() {
	}

	/**
	 * Adds Growthology's screens to the excluded and force-disabled screen lists in Blur's
	 * blur.json, if that file exists. Errors are ignored.
	 */
	public static void registerExclusions() {
		Path configPath = FabricLoader.getInstance().getConfigDir().resolve("blur.json");
		if (Files.notExists(configPath)) {
			return;
		}

		try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
			// A root that is not a JSON object throws here, and the outer catch swallows it, so
			// the file stays unchanged.
			JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
			// The non-short-circuit | makes both lists get updated even when the first one already
			// changed.
			boolean changed = addAll(root, "excludedScreens") | addAll(root, "forceDisabledScreens");
			if (!changed) {
				return;
			}

			// The temporary file sits in the same directory, so the move below can be a rename.
			Path tempPath = configPath.resolveSibling("blur.json.tmp");
			try (Writer writer = Files.newBufferedWriter(tempPath, StandardCharsets.UTF_8)) {
				new GsonBuilder().setPrettyPrinting().create().toJson(root, writer);
			}
			try {
				Files.move(tempPath, configPath, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
			} catch (AtomicMoveNotSupportedException ignored) {
				// If the file system cannot move atomically, a plain replacing move is used
				// instead.
				Files.move(tempPath, configPath, StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (Exception ignored) {
		}
	}

	private static boolean addAll(JsonObject root, String key) {
		JsonArray array = root.has(key) && root.get(key).isJsonArray()
			? root.getAsJsonArray(key)
			: new JsonArray();
		// A missing key gets the new array attached, so names added to it below reach the written
		// JSON.
		if (!root.has(key)) {
			root.add(key, array);
		}

		boolean changed = false;
		for (String screen : SCREENS) {
			boolean exists = false;
			for (JsonElement entry : array) {
				// A non-string entry makes getAsString throw, which aborts the whole update
				// through the outer catch.
				if (screen.equals(entry.getAsString())) {
					exists = true;
				}
			}
			// Names already present are skipped, so running this again on an updated file reports
			// no change and writes nothing.
			if (!exists) {
				array.add(screen);
				changed = true;
			}
		}
		return changed;
	}
}
