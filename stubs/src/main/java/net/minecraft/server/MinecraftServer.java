// Stand-in for Minecraft's MinecraftServer: one overworld saved in a world folder, a player list,
// the command tree, ticks, and a task queue run on the server thread between ticks.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.LocalConnection;
import net.minecraft.VanillaContent;
import net.minecraft.class_1799;
import net.minecraft.class_1542;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final class_3324 playerManager = new class_3324();
    private final Set<String> operators = new HashSet<>();
    private class_3218 overworld;
    private class_2170 commandManager;
    private int ticks;

    public MinecraftServer(Path worldDir) {
        this.worldDir = worldDir;
    }

    /** Builds the world and the command tree, then fires SERVER_STARTING. */
    public void start(long seed) {
        VanillaContent.bootstrap();
        overworld = new class_3218(this, class_5321.method_29179(class_7924.WORLD, class_2960.method_60654("overworld")), worldDir.resolve("data"), seed);
        commandManager = new class_2170();
        CommandRegistrationCallback.EVENT.invoker().register(commandManager.method_9235(), new net.minecraft.class_7157() { }, class_2170.class_5364.ALL);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
    }

    /** Saves the world's data and disconnects every player. */
    public void stop() {
        runTasks();
        save();
        for (class_3222 player : playerManager.method_14571()) player.field_13987.getConnection().close();
        playerManager.method_14571().clear();
    }

    public void save() {
        overworld.method_17983().method_125();
    }

    public Path getWorldDir() { return worldDir; }

    /** Player names that get permission level 4 when they join. */
    public void setOperator(String name, boolean operator) {
        if (operator) operators.add(name.toLowerCase(Locale.ROOT));
        else operators.remove(name.toLowerCase(Locale.ROOT));
        class_3222 online = playerManager.method_14566(name);
        if (online != null) online.setPermissionLevel(operator ? 4 : 0);
    }

    /** A player joins through the connection: added to the world and the list, then JOIN fires. */
    public class_3222 connect(LocalConnection connection, UUID uuid, String name) {
        class_3222 player = new class_3222(this, overworld, uuid, name);
        player.setPermissionLevel(operators.contains(name.toLowerCase(Locale.ROOT)) ? 4 : 0);
        addPlayer(player, new class_3244(connection, player));
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(player.field_13987, payload -> { }, this);
        return player;
    }

    public void disconnect(class_3222 player) {
        playerManager.method_14571().remove(player);
        player.method_31472();
        player.field_13987.getConnection().close();
    }

    /** respawnPlayer: a new player entity takes the old one's place; a dead one's items drop. */
    public class_3222 respawn(class_3222 old, boolean alive) {
        class_3222 player = new class_3222(this, overworld, old.method_5667(), old.method_5477().getString());
        player.method_14203(old, alive);
        if (!alive) {
            for (int i = 0; i < old.method_31548().method_5439(); i++) {
                class_1799 stack = old.method_31548().method_5438(i);
                if (!stack.method_7960()) overworld.method_8649(new class_1542(overworld, old.method_23317(), old.method_23318(), old.method_23321(), stack));
            }
        }
        playerManager.method_14571().remove(old);
        old.method_31472();
        addPlayer(player, old.field_13987);
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, player, alive);
        return player;
    }

    private void addPlayer(class_3222 player, class_3244 handler) {
        handler.field_14140 = player;
        player.field_13987 = handler;
        playerManager.method_14571().add(player);
        overworld.method_8649(player);
    }

    /** A command source for the server console (level 4). */
    public class_2168 getCommandSource(Consumer<class_2561> output) {
        return new class_2168(output, this, null, 4);
    }

    /** tick: entities, then END_SERVER_TICK, then queued tasks */
    public void tick() {
        ticks++;
        overworld.tickEntities();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
        runTasks();
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks, including any they queue. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    /** getOverworld */
    public class_3218 method_30002() { return overworld; }
    /** getPlayerManager */
    public class_3324 method_3760() { return playerManager; }
    /** getTicks */
    public int method_3780() { return ticks; }
    /** getCommandManager */
    public class_2170 method_3734() { return commandManager; }
}
