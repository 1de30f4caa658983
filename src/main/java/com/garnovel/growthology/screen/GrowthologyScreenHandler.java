/*
 * Screen handler of the GROWTHOLOGY type registered in GrowthologyScreenHandlers; the constructor
 * ignores the player inventory, and both overrides return fixed values.
 */
package com.garnovel.growthology.screen;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;

public final class GrowthologyScreenHandler extends class_1703 {
    public GrowthologyScreenHandler(int syncId, class_1661 playerInventory) {
        super(GrowthologyScreenHandlers.GROWTHOLOGY, syncId);
    }
    @Override
    public boolean method_7597(class_1657 player) {
        // True for every player, without checking distance or any state.
        return true;
    }
    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }
}
