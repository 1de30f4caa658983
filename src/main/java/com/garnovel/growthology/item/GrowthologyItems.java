/*
 * Registers two items under the garnovel_growthology namespace as static fields, and register adds
 * both to the item group field_41062. Calling register also triggers class initialization, so both
 * items are registered before the group listener is attached.
 */
package com.garnovel.growthology.item;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1792;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7706;
import net.minecraft.class_7923;

public final class GrowthologyItems {
    public static final class_1792 SKILL_POINT = register("skill_point", new SkillPointItem(new class_1792.class_1793()));
    /**
     * Unlike SKILL_POINT, this is a plain class_1792 with no item subclass.
     */
    public static final class_1792 RESPEC_POINT = register("respec_point", new class_1792(new class_1792.class_1793()));

    private GrowthologyItems() {
    }

    public static void register() {
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_41062).register(entries -> {
            entries.method_45421(SKILL_POINT);
            entries.method_45421(RESPEC_POINT);
        });
    }

    private static class_1792 register(String id, class_1792 item) {
        // Items share the garnovel_growthology namespace used by this mod's translation keys.
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("garnovel_growthology", id), item);
    }
}
