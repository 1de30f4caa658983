// Stand-in for Minecraft's IdentifierArgumentType (intermediary class_2232): a namespace:path argument.
package net.minecraft;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2232 implements ArgumentType<class_2960> {
    /** identifier() */
    public static class_2232 method_9441() {
        return new class_2232();
    }

    /** getIdentifier */
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) {
        return context.getArgument(name, class_2960.class);
    }

    @Override
    public class_2960 parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Reads up to the next space, rather than only the characters an identifier allows, as
        // Minecraft does.
        String text = reader.readUntilSpace();
        if (text.isEmpty()) {
            throw reader.error("Expected an identifier");
        }
        class_2960 id = class_2960.method_12829(text);
        if (id == null) {
            reader.setCursor(start);
            throw reader.error("Invalid identifier '" + text + "'");
        }
        return id;
    }
}
