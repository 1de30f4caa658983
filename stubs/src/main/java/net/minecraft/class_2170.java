package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

public class class_2170 {
    public class_2170() {}
    /** getDispatcher */
    public CommandDispatcher<class_2168> method_9235() { throw new UnsupportedOperationException(); }
    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) { throw new UnsupportedOperationException(); }
    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) { throw new UnsupportedOperationException(); }
    public void method_44252(class_2168 source, String command) { throw new UnsupportedOperationException(); }
    public enum class_5364 {
        ;
    }
}
