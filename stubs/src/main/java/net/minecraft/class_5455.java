// Stand-in for Minecraft's DynamicRegistryManager (intermediary class_5455): registries looked up by key. See SimpleRegistryManager.
package net.minecraft;

import java.util.*;

public interface class_5455 {
    /** getOptional(key): the registry with that key, empty when there is none. */
    <E> Optional<class_2378<E>> method_33310(class_5321<? extends class_2378<? extends E>> key);
}
