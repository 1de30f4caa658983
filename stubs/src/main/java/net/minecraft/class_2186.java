package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class class_2186 implements ArgumentType<class_2300> {
    public static class_2186 method_9305() { throw new UnsupportedOperationException(); }
    public static class_2186 method_9308() { throw new UnsupportedOperationException(); }
    public static class_3222 method_9315(CommandContext<class_2168> context, String name) throws CommandSyntaxException { throw new UnsupportedOperationException(); }
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) throws CommandSyntaxException { throw new UnsupportedOperationException(); }
}
