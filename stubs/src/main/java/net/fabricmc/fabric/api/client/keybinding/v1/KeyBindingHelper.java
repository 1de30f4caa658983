// Stand-in for Fabric API's KeyBindingHelper: keeps the mods' key bindings (one per translation key).
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;

public final class KeyBindingHelper {
    private static final List<class_304> MOD_KEYS = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static synchronized class_304 registerKeyBinding(class_304 keyBinding) {
        for (class_304 existing : MOD_KEYS) {
            if (existing.method_1431().equals(keyBinding.method_1431())) {
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + keyBinding.method_1431() + "!");
            }
        }
        MOD_KEYS.add(keyBinding);
        return keyBinding;
    }

    /** The bindings the mods registered, in order. */
    public static synchronized List<class_304> registered() {
        return List.copyOf(MOD_KEYS);
    }
}
