// Stand-in for Minecraft's HandledScreens (intermediary class_3929): the screen factory per screen
// handler type, used when the server opens a handled screen.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    /** register */
    public static <M extends class_1703, U extends class_437 & class_3936<M>> void method_17542(class_3917<? extends M> type, class_3929.class_3930<M, U> provider) {
        if (PROVIDERS.putIfAbsent(type, provider) != null) throw new IllegalStateException("Duplicate registration for " + type);
    }

    /** open: the client's handler copy and its screen; an unknown type opens nothing */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void method_17541(class_3917<?> type, class_310 client, int syncId, class_2561 title) {
        class_3930 provider = PROVIDERS.get(type);
        if (provider == null || client.field_1724 == null) return;
        class_1703 handler = type.method_17390(syncId, client.field_1724.method_31548());
        client.field_1724.field_7512 = handler;
        client.method_1507((class_437) provider.create(handler, client.field_1724.method_31548(), title));
    }

    public interface class_3930<T extends class_1703, U extends class_437 & class_3936<T>> {
        U create(T handler, class_1661 playerInventory, class_2561 title);
    }
}
