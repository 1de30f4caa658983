// Stand-in for Minecraft's PositionedSoundInstance (intermediary class_1109): a sound with its volume and pitch.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    public class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** master: a non-positional sound */
    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, volume, pitch);
    }

    @Override
    public String toString() {
        return sound.method_14833() + " (volume " + volume + ", pitch " + pitch + ")";
    }
}
