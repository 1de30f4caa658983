// Stand-in for Brigadier's CommandContext: what a command body sees (source, parsed arguments, input).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, ParsedArgument<?>> arguments;
    private final Command<S> command;
    private final List<ParsedCommandNode<S>> nodes;

    public CommandContext(S source, String input, Map<String, ParsedArgument<?>> arguments, Command<S> command,
            List<ParsedCommandNode<S>> nodes) {
        this.source = source;
        this.input = input;
        this.arguments = arguments;
        this.command = command;
        this.nodes = nodes;
    }

    public S getSource() {
        return source;
    }

    public String getInput() {
        return input;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<ParsedCommandNode<S>> getNodes() {
        return Collections.unmodifiableList(nodes);
    }

    /** The parsed value of the named argument; IllegalArgumentException when absent or of another type. */
    public <V> V getArgument(String name, Class<V> type) {
        ParsedArgument<?> argument = arguments.get(name);
        if (argument == null) {
            throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        }
        Object result = argument.getResult();
        // A primitive class such as int.class always fails this check here, while Brigadier maps
        // it to its wrapper type first.
        if (!type.isInstance(result)) {
            throw new IllegalArgumentException("Argument '" + name + "' is defined as "
                    + result.getClass().getSimpleName() + ", not " + type.getSimpleName());
        }
        return type.cast(result);
    }
}
