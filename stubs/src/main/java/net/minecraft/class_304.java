// Stand-in for Minecraft's KeyBinding (intermediary class_304): a named binding of a key; each press of its key
// while no screen is open counts once, and wasPressed hands the counted presses out one at a time.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int defaultCode;
    private final String category;
    private int code;
    private int timesPressed;
    private boolean pressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.defaultCode = code;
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

    /** setKeyPressed: the held state of every binding of the key */
    public static void setKeyPressed(class_3675.class_307 type, int code, boolean pressed) {
        for (class_304 binding : all()) if (binding.type == type && binding.code == code) binding.pressed = pressed;
    }

    /** unpressAll */
    public static void unpressAll() {
        for (class_304 binding : all()) binding.pressed = false;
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

    /** isPressed */
    public boolean method_1434() { return pressed; }
    /** getTranslationKey */
    public String method_1431() { return translationKey; }
    /** getCategory */
    public String method_1423() { return category; }
    public class_3675.class_307 getType() { return type; }
    public int getDefaultCode() { return defaultCode; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    /** matchesKey */
    public boolean matchesKey(int keyCode) { return type == class_3675.class_307.field_1668 && keyCode == code; }

    @Override
    public String toString() {
        return "KeyBinding[" + translationKey + " = " + type + " " + code + ", " + category + "]";
    }
}
