// Stand-in for garnovel_worldology's RegionTier: the tier of the world a player has reached, by level.
package com.garnovel.worldology.region;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public enum RegionTier {
    OUTSKIRTS(1, "Outskirts"),
    WILDLANDS(10, "Wildlands"),
    FRONTIER(25, "Frontier"),
    DEPTHS(50, "Depths");

    static {
        FabricLoaderImpl.requireMod("garnovel_worldology", "com.garnovel.worldology.region.RegionTier");
    }

    private final int minLevel;
    private final String displayName;

    RegionTier(int minLevel, String displayName) {
        this.minLevel = minLevel;
        this.displayName = displayName;
    }

    public String displayName() {
        return displayName;
    }

    public int minLevel() {
        return minLevel;
    }

    /** The highest tier whose minimum level the level reaches. */
    public static RegionTier forLevel(int level) {
        RegionTier tier = OUTSKIRTS;
        for (RegionTier candidate : values()) {
            if (level >= candidate.minLevel) tier = candidate;
        }
        return tier;
    }
}
