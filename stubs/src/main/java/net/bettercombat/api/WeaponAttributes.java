// Stand-in for Better Combat's WeaponAttributes: a weapon's category and handedness.
package net.bettercombat.api;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public record WeaponAttributes(String category, boolean two_handed) {
    static {
        FabricLoaderImpl.requireMod("bettercombat", "net.bettercombat.api.WeaponAttributes");
    }
}
