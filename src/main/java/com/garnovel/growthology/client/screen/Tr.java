package com.garnovel.growthology.client.screen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2477;

/** Looks up translations keyed by their English text, falling back to the English text itself. */
@Environment(EnvType.CLIENT)
public final class Tr {
    private static final String PREFIX = "garnovel_growthology.tr.";

    private Tr() {
    }

    /**
     * Null or empty input gives "". "Hello" is looked up as "garnovel_growthology.tr.Hello", and a
     * missing key returns "Hello" itself.
     */
    public static String t(String english) {
        if (english == null || english.isEmpty()) {
            return "";
        }
        return class_2477.method_10517().method_4679(PREFIX + english, english);
    }
}
