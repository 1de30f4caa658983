package net.minecraft;


import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.server.MinecraftServer;
import java.util.function.*;

public class class_2168 implements class_2172 {
    /** output receives feedback and errors; player may be null (the server console). */
    public class_2168(Consumer<class_2561> output, MinecraftServer server, class_3222 player, int level) { throw new UnsupportedOperationException(); }
    public class_3222 method_9207() throws CommandSyntaxException { throw new UnsupportedOperationException(); }
    public boolean method_9259(int level) { throw new UnsupportedOperationException(); }
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) { throw new UnsupportedOperationException(); }
    public void method_9213(class_2561 message) { throw new UnsupportedOperationException(); }
    public MinecraftServer method_9211() { throw new UnsupportedOperationException(); }
    public class_2168 method_9206(int level) { throw new UnsupportedOperationException(); }
}
