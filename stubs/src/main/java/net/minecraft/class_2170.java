// Stand-in for Minecraft's CommandManager (intermediary class_2170): owns the server's dispatcher and runs command strings.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {}

    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    /** literal */
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** executeWithPrefix: runs the command; errors are reported to the source, never thrown. */
    public void method_44252(class_2168 source, String command) {
        execute(source, command);
    }

    /**
     * Runs command (one leading '/' is dropped) and returns its result, or 0 after reporting a syntax error,
     * an unknown command, a refused permission or an exception from the command body to source.method_9213.
     */
    public int execute(class_2168 source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            System.err.println("[CommandManager] Command exception: /" + input + ": " + e);
            source.method_9213(class_2561.method_43470("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }

    /** RegistrationEnvironment */
    public enum class_5364 {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
