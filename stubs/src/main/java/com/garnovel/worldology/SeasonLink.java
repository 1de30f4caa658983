// Stand-in for garnovel_worldology's SeasonLink: the XP worldology grants for an amount (the growthology mixin scales it).
package com.garnovel.worldology;

import com.garnovel.worldology.progress.PlayerProgress;
import com.garnovel.worldology.progress.WorldProgressState;
import net.minecraft.class_3222;

public class SeasonLink {
    private SeasonLink() {
    }

    /** The XP granted to the player for an amount: the amount itself. */
    public static int xp(class_3222 player, int amount) {
        return amount;
    }

    /** Worldology's grant: adds what xp(player, amount) returns to the player's progress, and returns it. */
    public static int grant(class_3222 player, int amount) {
        int gained = xp(player, amount);
        PlayerProgress progress = WorldProgressState.get(player.method_5682()).getOrCreate(player.method_5667());
        progress.addExp(gained);
        return gained;
    }
}
