// Stand-in for Minecraft's ResourceManager (intermediary class_3300): resources by id; the class path one reads
// assets/<namespace>/<path>.
package net.minecraft;

import java.net.URL;
import java.util.Optional;

public interface class_3300 {
    /** getResource */
    Optional<class_3298> method_14486(class_2960 id);

    /** A resource manager over the class path's assets. */
    static class_3300 classPath() {
        return id -> {
            URL url = class_3300.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832());
            return url == null ? Optional.empty() : Optional.of(new class_3298(url::openStream));
        };
    }
}
