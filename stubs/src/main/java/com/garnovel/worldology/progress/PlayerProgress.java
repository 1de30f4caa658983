// Stand-in for garnovel_worldology's PlayerProgress: one player's world level and experience.
package com.garnovel.worldology.progress;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import com.garnovel.worldology.region.RegionTier;

public class PlayerProgress {
    static {
        FabricLoaderImpl.requireMod("garnovel_worldology", "com.garnovel.worldology.progress.PlayerProgress");
    }

    private int level = 1;
    private int exp;

    public synchronized int getLevel() {
        return level;
    }

    public synchronized int getExp() {
        return exp;
    }

    /** 100 times the current level. */
    public synchronized int getRequiredExpForNextLevel() {
        return 100 * level;
    }

    public synchronized RegionTier getTier() {
        return RegionTier.forLevel(level);
    }

    public synchronized void setLevel(int level) {
        this.level = Math.max(1, level);
    }

    public synchronized void setExp(int exp) {
        this.exp = Math.max(0, exp);
    }

    /** Adds experience (negative amounts are ignored), levelling up while it reaches the requirement; returns the levels gained. */
    public synchronized int addExp(int amount) {
        if (amount <= 0) return 0;
        exp += amount;
        int gained = 0;
        while (exp >= getRequiredExpForNextLevel()) {
            exp -= getRequiredExpForNextLevel();
            level++;
            gained++;
        }
        return gained;
    }

    @Override
    public synchronized String toString() {
        return "level " + level + " (" + exp + "/" + getRequiredExpForNextLevel() + " xp, " + getTier().displayName() + ")";
    }
}
