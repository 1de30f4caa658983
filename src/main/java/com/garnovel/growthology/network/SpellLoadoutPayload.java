/*
 * Defines the two spell-loadout packets: Snapshot, sent server to client with learned, active and
 * equipped spell ids, and Update, sent client to server with the equipped ids that
 * GrowthologyNetworking hands to SpellGrants.refresh. Both use the SPELL_IDS list codec, so the
 * same size limits apply in each direction.
 */
package com.garnovel.growthology.network;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public final class SpellLoadoutPayload {
    // Up to 4096 spell ids, each at most 256 characters.
    private static final class_9139<class_9129, List<String>> SPELL_IDS =
            class_9135.method_56364(256).method_56433(class_9135.method_58000(4096)).method_56430();

    private SpellLoadoutPayload() {
    }

    public record Snapshot(List<String> learned, List<String> active, List<String> equipped)
            implements class_8710 {
        public static final class_8710.class_9154<Snapshot> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_growthology", "spell_loadout"));
        /**
         * The three lists are written and read in the fixed order learned, active, equipped, the
         * same order as the record's constructor.
         */
        public static final class_9139<class_9129, Snapshot> CODEC = class_9139.method_56436(
                SPELL_IDS, Snapshot::learned, SPELL_IDS, Snapshot::active,
                SPELL_IDS, Snapshot::equipped, Snapshot::new);

        @Override
        public class_8710.class_9154<Snapshot> method_56479() {
            return ID;
        }
    }

    public record Update(List<String> equipped) implements class_8710 {
        /**
         * A channel id distinct from Snapshot's, so each direction has its own registered type.
         */
        public static final class_8710.class_9154<Update> ID =
                new class_8710.class_9154<>(class_2960.method_60655("garnovel_growthology", "spell_loadout_update"));
        public static final class_9139<class_9129, Update> CODEC =
                class_9139.method_56434(SPELL_IDS, Update::equipped, Update::new);

        @Override
        public class_8710.class_9154<Update> method_56479() {
            return ID;
        }
    }
}
