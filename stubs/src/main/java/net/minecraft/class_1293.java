// Stand-in for Minecraft's StatusEffectInstance (intermediary class_1293).
package net.minecraft;

public class class_1293 {
    private final class_6880<class_1291> effect;
    private int duration;
    private final int amplifier;

    public class_1293(class_6880<class_1291> effect, int duration, int amplifier) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    /** getEffectType */
    public class_6880<class_1291> method_5579() { return effect; }
    /** getDuration */
    public int method_5584() { return duration; }
    /** getAmplifier */
    public int method_5578() { return amplifier; }

    /** update: counts the duration down; false once it has run out */
    public boolean method_5585() {
        if (duration > 0) duration--;
        return duration > 0;
    }

    @Override
    public String toString() {
        return effect.method_40230().map(key -> key.method_29177().toString()).orElse("?") + " x" + (amplifier + 1) + ", " + duration + " ticks";
    }
}
