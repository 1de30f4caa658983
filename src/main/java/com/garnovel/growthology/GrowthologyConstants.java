/*
 * Holds shared constants: the mod ID string and eight packet IDs, each built by method_60655 from
 * MOD_ID and its own path name, so other code can refer to the same values.
 */
package com.garnovel.growthology;

import net.minecraft.class_2960;

public final class GrowthologyConstants {
    /**
     * All eight IDs below are built from this value, so changing it changes every one of them.
     */
    public static final String MOD_ID = "garnovel_growthology";

    /**
     * The eight path names differ from each other, so no two of these IDs are built from the same
     * pair of arguments.
     */
    public static final class_2960 SYNC_PACKET_ID = class_2960.method_60655(MOD_ID, "sync");
    public static final class_2960 SKILL_ACTION_PACKET_ID = class_2960.method_60655(MOD_ID, "skill_action");
    public static final class_2960 TALENT_ACTION_PACKET_ID = class_2960.method_60655(MOD_ID, "talent_action");
    public static final class_2960 RESET_SKILLS_PACKET_ID = class_2960.method_60655(MOD_ID, "reset_skills");
    public static final class_2960 OPEN_SCREEN_PACKET_ID = class_2960.method_60655(MOD_ID, "open_screen");
    public static final class_2960 REQUEST_SYNC_PACKET_ID = class_2960.method_60655(MOD_ID, "request_sync");
    public static final class_2960 SAVE_TREE_PACKET_ID = class_2960.method_60655(MOD_ID, "save_tree");
    public static final class_2960 SAVE_TREE_RESULT_PACKET_ID = class_2960.method_60655(MOD_ID, "save_tree_result");

    /**
     * The private constructor stops instances from being created; only the static fields are meant
     * for use.
     */
    private GrowthologyConstants() {
    }
}
