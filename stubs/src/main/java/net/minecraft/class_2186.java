// Stand-in for Minecraft's EntityArgumentType (intermediary class_2186), limited to player()/players().
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;
import java.util.concurrent.CompletableFuture;

public class class_2186 implements ArgumentType<class_2300> {
    private final boolean single;

    private class_2186(boolean single) {
        this.single = single;
    }

    /** player(): exactly one player. */
    public static class_2186 method_9305() {
        return new class_2186(true);
    }

    /** players(): one or more players. */
    public static class_2186 method_9308() {
        return new class_2186(false);
    }

    /** getPlayer */
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).resolvePlayers(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        if (players.size() > 1) {
            throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        }
        return players.get(0);
    }

    /** getPlayers: never empty. */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException {
        List<class_3222> players = context.getArgument(name, class_2300.class).resolvePlayers(context.getSource());
        if (players.isEmpty()) {
            throw new CommandSyntaxException("No player was found");
        }
        return players;
    }

    @Override
    public class_2300 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (!reader.canRead()) {
                throw reader.error("Missing selector type");
            }
            char type = reader.read();
            class_2300.Kind kind;
            switch (type) {
                case 's': kind = class_2300.Kind.SELF; break;
                case 'p': kind = class_2300.Kind.NEAREST; break;
                case 'a': kind = class_2300.Kind.ALL; break;
                case 'r': kind = class_2300.Kind.RANDOM; break;
                case 'e': kind = class_2300.Kind.ENTITIES; break;
                default:
                    reader.setCursor(start);
                    throw reader.error("Unknown selector type '@" + type + "'");
            }
            if (reader.canRead() && reader.peek() == '[') {
                throw reader.error("Selector options are not supported by this stand-in");
            }
            if (kind == class_2300.Kind.ENTITIES) {
                reader.setCursor(start);
                throw reader.error("Only players may be affected by this command, but the provided selector includes entities");
            }
            if (single && kind == class_2300.Kind.ALL) {
                reader.setCursor(start);
                throw reader.error("Only one player is allowed, but the provided selector allows more than one");
            }
            return new class_2300(kind, null);
        }
        // Minecraft also accepts a UUID here; this stub reads the text only as a player name and
        // resolves it against online names.
        String name = reader.readUnquotedString();
        if (name.isEmpty()) {
            throw reader.error("Invalid name or UUID");
        }
        return new class_2300(class_2300.Kind.NAME, name);
    }

    /** Suggests the selectors and, for a server source, the online players' names. */
    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        List<String> options = new ArrayList<>(single ? List.of("@s", "@p", "@r") : List.of("@s", "@p", "@a", "@r"));
        if (context.getSource() instanceof class_2168 source && source.method_9211() != null) {
            for (class_3222 player : source.method_9211().method_3760().method_14571()) {
                options.add(player.method_5477().getString());
            }
        }
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String option : options) {
            if (option.toLowerCase(Locale.ROOT).startsWith(typed)) {
                builder.suggest(option);
            }
        }
        return builder.buildFuture();
    }
}
