// Stand-in for Minecraft's PersistentStateManager (intermediary class_26): saved data kept in
// <world>/data/<id>.dat, read on first use and written back when dirty.
package net.minecraft;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<String, class_18> loaded = new LinkedHashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    /** getOrCreate */
    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_18.class_8645<T> type, String id) {
        class_18 state = loaded.get(id);
        if (state == null) {
            class_2487 file = NbtIo.read(directory.resolve(id + ".dat"));
            state = file == null ? type.constructor().get() : type.deserializer().apply(file.method_10562("data"), null);
            loaded.put(id, state);
        }
        return (T) state;
    }

    /** save: writes every dirty state */
    public void method_125() {
        loaded.forEach((id, state) -> {
            if (!state.method_79()) return;
            class_2487 file = new class_2487();
            file.method_10566("data", state.method_75(new class_2487(), null));
            NbtIo.write(file, directory.resolve(id + ".dat"));
            state.method_78(false);
        });
    }
}
