// Stand-in for Minecraft's SoundManager (intermediary class_1144): remembers every sound it was asked to play.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> played = new ArrayList<>();

    /** play */
    public void method_4873(class_1113 sound) { played.add(sound); }

    public List<class_1113> getPlayed() { return played; }
}
