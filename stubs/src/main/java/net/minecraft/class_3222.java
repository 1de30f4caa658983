// Stand-in for Minecraft's ServerPlayerEntity (intermediary class_3222): a connected player with a
// permission level, messages sent to its client, and the handled-screen opening path.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    /** server */
    public MinecraftServer field_13995;
    /** networkHandler */
    public class_3244 field_13987;
    private int permissionLevel;
    private int screenHandlerSyncId;
    private final List<class_2561> receivedMessages = new ArrayList<>();

    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
        this.field_13995 = server;
    }

    /** getServerWorld */
    public class_3218 method_51469() { return (class_3218) method_37908(); }
    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }

    @Override
    public boolean method_5687(int level) { return permissionLevel >= level; }

    @Override
    public class_2168 method_5671() {
        return new class_2168(text -> method_7353(text, false), field_13995, this, permissionLevel);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        receivedMessages.add(message);
        if (field_13987 != null) field_13987.sendPacket(new LocalConnection.GameMessage(message, overlay));
    }

    /** Every message this player was sent, in order. */
    public List<class_2561> getReceivedMessages() { return receivedMessages; }

    @Override
    public OptionalInt method_17355(class_3908 factory) {
        if (factory == null) return OptionalInt.empty();
        screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
        class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
        if (handler == null) return OptionalInt.empty();
        field_13987.sendPacket(new LocalConnection.OpenScreen(screenHandlerSyncId, handler.method_17358(), factory.method_5476()));
        field_7512 = handler;
        return OptionalInt.of(screenHandlerSyncId);
    }

    /** The client closed the screen with this sync id. */
    public void onHandledScreenClosed(int syncId) {
        if (field_7512 != null && field_7512.field_7763 == syncId) field_7512 = null;
    }

    /** copyFrom: a respawned player keeps level and permission; its inventory only if it was alive */
    public void method_14203(class_3222 old, boolean alive) {
        this.permissionLevel = old.permissionLevel;
        this.field_7520 = old.field_7520;
        this.setCreative(old.method_7337());
        if (alive) {
            for (int i = 0; i < old.method_31548().method_5439(); i++) method_31548().method_5447(i, old.method_31548().method_5438(i));
        }
    }
}
