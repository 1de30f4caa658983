// Stand-in for Brigadier's LiteralCommandNode: a node matching one fixed word.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    /**
     * Unlike Brigadier's LiteralCommandNode constructor, which also takes a redirect node, a
     * redirect modifier and a fork flag, this stub's constructor takes only the command and the
     * requirement.
     */
    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, CommandContextBuilder<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        int end = start + literal.length();
        String input = reader.getString();
        if (input.startsWith(literal, start) && (end == input.length() || input.charAt(end) == ' ')) {
            reader.setCursor(end);
            context.withNode(this, start, end);
            return;
        }
        throw reader.error("Expected literal " + literal);
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemaining().toLowerCase(Locale.ROOT))) {
            builder.suggest(literal);
        }
        return builder.buildFuture();
    }
}
