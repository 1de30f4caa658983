package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

public class class_2232 implements ArgumentType<class_2960> {
    public static class_2232 method_9441() { throw new UnsupportedOperationException(); }
    public static class_2960 method_9443(CommandContext<class_2168> context, String name) { throw new UnsupportedOperationException(); }
}
