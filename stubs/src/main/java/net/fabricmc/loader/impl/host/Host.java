// The host's part of a run (what Minecraft does around the mod): starts the loader stand-in, a server
// on a world folder, and one connected player; then passes the player's actions to the game the way
// the game would, firing Fabric's events. Used by the example host run and by the tests.
package net.fabricmc.loader.impl.host;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.LocalConnection;
import net.minecraft.VanillaContent;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Host {
    private static boolean modsInitialized;
    protected final Path worldDir;
    protected final String playerName;
    protected final UUID playerUuid;
    protected final long seed;
    protected MinecraftServer server;
    protected LocalConnection connection;
    protected class_3222 player;
    private boolean operator;

    public Host(Path gameDir, String playerName, boolean operator, long seed) {
        this.worldDir = gameDir.resolve("world");
        this.playerName = playerName;
        this.playerUuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        this.operator = operator;
        this.seed = seed;
        FabricLoaderImpl.INSTANCE.setConfigDir(gameDir.resolve("config"));
    }

    /** Registers the game's content and runs the mods' main entry points (once per process). */
    public static synchronized void initializeMods() {
        if (modsInitialized) return;
        VanillaContent.bootstrap();
        FabricLoaderImpl.INSTANCE.initializeMain();
        modsInitialized = true;
    }

    /** Starts the server and joins the player. */
    public void start() {
        initializeMods();
        server = new MinecraftServer(worldDir);
        server.setOperator(playerName, operator);
        server.start(seed);
        connection = new LocalConnection();
        attachClient(connection);
        player = server.connect(connection, playerUuid, playerName);
        pump();
    }

    /** The client end of the connection; a plain server run attaches none. */
    protected void attachClient(LocalConnection connection) {
    }

    /** Saves and stops the server. */
    public void stop() {
        pump();
        server.stop();
    }

    /** Stops the server and starts a new one on the same world folder; the player joins again. */
    public void restart() {
        stop();
        start();
    }

    /** Delivers packets and runs queued tasks until nothing is left (bounded); the player's attributes settle as on its next tick. */
    public void pump() {
        for (int i = 0; i < 1000; i++) {
            server.runTasks();
            boolean moved = connection.flush();
            boolean clientWork = runClientTasks();
            if (!moved && !clientWork) {
                server.runTasks();
                if (!connection.flush()) break;
            }
        }
        if (player != null) player.updateAttributes();
    }

    /** Runs the client's queued tasks; true if any ran. */
    protected boolean runClientTasks() {
        return false;
    }

    public MinecraftServer server() { return server; }
    public class_3222 player() { return player; }
    public LocalConnection connection() { return connection; }

    public void setOperator(boolean operator) {
        this.operator = operator;
        server.setOperator(playerName, operator);
    }

    /** The player types a command (with or without the leading slash). */
    public void command(String command) {
        server.method_3734().method_44252(player.method_5671(), command);
        pump();
    }

    /** The server console runs a command; its feedback goes to output. */
    public void consoleCommand(String command, Consumer<class_2561> output) {
        server.method_3734().method_44252(server.getCommandSource(output), command);
        pump();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            player.syncEquipmentModifiers();
            server.tick();
            pump();
        }
    }

    public static class_1792 item(String id) {
        class_2960 key = class_2960.method_60654(id);
        if (!class_7923.field_41178.method_10250(key)) throw new IllegalArgumentException("Unknown item " + id);
        return class_7923.field_41178.method_10223(key);
    }

    /** Puts a stack into the inventory (the selected slot first). */
    public void give(String itemId, int count) {
        player.method_31548().method_7394(new class_1799(item(itemId), count));
        player.syncEquipmentModifiers();
    }

    /** Puts a stack into the main hand. */
    public void hold(String itemId) {
        player.method_31548().method_5447(player.method_31548().field_7545, itemId.equals("air") ? class_1799.field_8037 : new class_1799(item(itemId)));
        player.syncEquipmentModifiers();
    }

    /** The player uses the held item: Fabric's UseItemCallback first, then the item itself if it passed. */
    public class_1271<class_1799> use() {
        class_1271<class_1799> result = UseItemCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808);
        if (result.method_5467() == class_1269.field_5811) {
            class_1799 stack = player.method_5998(class_1268.field_5808);
            result = stack.method_7909().method_7836(player.method_37908(), player, class_1268.field_5808);
        }
        pump();
        return result;
    }

    /** Spawns an entity of a type a few blocks in front of the player. */
    public class_1297 spawn(String typeId, double distance) {
        class_1299<?> type = class_7923.field_41177.method_10223(class_2960.method_60654(typeId));
        Object created = type.method_5883(player.method_37908());
        if (!(created instanceof class_1297 entity)) throw new IllegalArgumentException("Cannot spawn " + typeId);
        entity.method_5814(player.method_23317() + distance, player.method_23318(), player.method_23321());
        player.method_37908().method_8649(entity);
        return entity;
    }

    /** The player attacks an entity: Fabric's AttackEntityCallback first, then the attack if it passed. */
    public class_1269 attack(class_1297 target) {
        class_1269 result = AttackEntityCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, target, new class_3966(target));
        if (result == class_1269.field_5811) player.method_7324(target);
        pump();
        return result;
    }

    /** The player kills an entity outright (a lethal player attack). */
    public void kill(class_1309 target) {
        target.method_5643(player.method_48923().method_48802(player), Float.MAX_VALUE);
        pump();
    }

    /** How fast the player breaks a block with what it holds. */
    public float breakSpeed(String blockId) {
        return player.method_7351(block(blockId).method_9564());
    }

    /** The player breaks a block: Fabric's PlayerBlockBreakEvents.AFTER fires. */
    public void breakBlock(String blockId) {
        class_2680 state = block(blockId).method_9564();
        class_2338 feet = player.method_24515();
        class_2338 pos = new class_2338(feet.method_10263(), feet.method_10264(), feet.method_10260() + 1);
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(player.method_37908(), player, pos, state, null);
        pump();
    }

    private static class_2248 block(String id) {
        class_2960 key = class_2960.method_60654(id);
        if (!class_7923.field_41175.method_10250(key)) throw new IllegalArgumentException("Unknown block " + id);
        return class_7923.field_41175.method_10223(key);
    }

    /** The player picks up every dropped item within 8 blocks; returns what was picked up. */
    public List<class_1799> pickUp() {
        List<class_1799> picked = new ArrayList<>();
        class_3218 world = player.method_51469();
        for (class_1542 item : world.method_8390(class_1542.class, player.method_5829().method_1014(8.0), e -> true)) {
            if (player.method_31548().method_7394(item.method_6983())) {
                picked.add(item.method_6983());
                item.method_31472();
            }
        }
        return picked;
    }

    /** The player takes damage, from an entity type (spawned as the attacker) or from magic. */
    public boolean damagePlayer(float amount, String attackerType) {
        boolean hurt;
        if (attackerType == null) {
            hurt = player.method_5643(player.method_48923().method_48831(), amount);
        } else {
            class_1309 attacker = (class_1309) spawn(attackerType, 2.0);
            hurt = player.method_5643(player.method_48923().method_48812(attacker), amount);
        }
        pump();
        return hurt;
    }

    public void jump() {
        player.method_6043();
        pump();
    }

    /** The player respawns: after death (items drop) or alive. */
    public void respawn(boolean alive) {
        player = server.respawn(player, alive);
        pump();
    }
}
