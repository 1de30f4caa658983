// Stand-in for Minecraft's ServerCommandSource (intermediary class_2168): who runs a command, with what permission level.
package net.minecraft;


import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;
import java.util.function.*;

public class class_2168 implements class_2172 {
    private final Consumer<class_2561> output;
    private final Consumer<class_2561> errorOutput;
    private final MinecraftServer server;
    private final class_3222 player;
    private final int level;

    /** output receives feedback and errors; player may be null (the server console). */
    public class_2168(Consumer<class_2561> output, MinecraftServer server, class_3222 player, int level) {
        this(output, output, server, player, level);
    }

    /** Like the main constructor, but errors (method_9213) go to errorOutput instead of output. */
    public class_2168(Consumer<class_2561> output, Consumer<class_2561> errorOutput, MinecraftServer server,
            class_3222 player, int level) {
        this.output = output;
        this.errorOutput = errorOutput;
        this.server = server;
        this.player = player;
        this.level = level;
    }

    /** getPlayerOrThrow */
    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** hasPermissionLevel */
    public boolean method_9259(int level) {
        return this.level >= level;
    }

    /** sendFeedback: the text goes to this source's output (broadcastToOps has no further effect here). */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) {
        output.accept(feedbackSupplier.get());
    }

    /** sendError */
    public void method_9213(class_2561 message) {
        errorOutput.accept(message);
    }

    /** getServer */
    public MinecraftServer method_9211() {
        return server;
    }

    /** withLevel: the same source with another permission level. */
    public class_2168 method_9206(int level) {
        return new class_2168(output, errorOutput, server, player, level);
    }

    /** The player running the command, or null for the console. */
    public class_3222 getPlayer() {
        return player;
    }

    public int getLevel() {
        return level;
    }
}
