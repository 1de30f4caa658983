/*
 * Defines the transform packets: Sync sends the server's map of transforms to the client, and
 * Choose sends a spell id and option id back, which the server passes to Transformations.choose.
 */
package com.garnovel.growthology.network;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class TransformPayload {
    private TransformPayload() {
    }

    public record Sync(Map<String, String> transforms) implements class_8710 {
        public static final class_8710.class_9154<Sync> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_growthology", "transforms"));
        /**
         * Keys are up to 256 characters, values up to 64, with at most 512 entries; decoding fills
         * a LinkedHashMap, so entries keep the order they were written in.
         */
        public static final class_9139<class_9129, Sync> CODEC = class_9139.method_56434(
                class_9135.method_57992(LinkedHashMap::new, class_9135.method_56364(256), class_9135.method_56364(64), 512),
                Sync::transforms, Sync::new);

        @Override
        public class_8710.class_9154<Sync> method_56479() {
            return ID;
        }
    }

    public record Choose(String spellId, String optionId) implements class_8710 {
        public static final class_8710.class_9154<Choose> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_growthology", "transform_choose"));
        /**
         * Uses the same limits as Sync's keys and values: spellId up to 256 characters, optionId
         * up to 64, written in that order.
         */
        public static final class_9139<class_9129, Choose> CODEC = class_9139.method_56435(
                class_9135.method_56364(256), Choose::spellId,
                class_9135.method_56364(64), Choose::optionId, Choose::new);

        @Override
        public class_8710.class_9154<Choose> method_56479() {
            return ID;
        }
    }
}
