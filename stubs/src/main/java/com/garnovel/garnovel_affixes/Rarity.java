// Stand-in for garnovel_affixes' rarity enum (the growthology mod matches the constant names).
package com.garnovel.garnovel_affixes;

public enum Rarity {
    COMMON(0), UNCOMMON(1), RARE(2), EPIC(4), STRANGE(5), LEGENDARY(7), MYTHIC(10), UNRIVALED(14), BEYOND(20);

    private final int weight;

    Rarity(int weight) {
        this.weight = weight;
    }

    /** How much the rarity adds to a gear score. */
    public int weight() {
        return weight;
    }
}
