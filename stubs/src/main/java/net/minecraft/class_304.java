// Stand-in for Minecraft's KeyBinding (intermediary class_304): a named binding of a key; each press of its key
// while no screen is open counts once, and wasPressed hands the counted presses out one at a time.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final class_3675.class_307 type;
    private final String category;
    private final int code;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    /** onKeyPressed: every binding of the key counts one press */
    public static void onKeyPressed(class_3675.class_307 type, int code) {
        for (class_304 binding : all()) if (binding.type == type && binding.code == code) binding.timesPressed++;
    }

    public static List<class_304> all() {
        synchronized (ALL) {
            return List.copyOf(ALL);
        }
    }

    /** wasPressed: consumes one counted press */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** getTranslationKey */
    public String method_1431() { return translationKey; }
    /** matchesKey */
    public boolean matchesKey(int keyCode) { return type == class_3675.class_307.field_1668 && keyCode == code; }

    @Override
    public String toString() {
        return "KeyBinding[" + translationKey + " = " + type + " " + code + ", " + category + "]";
    }
}
