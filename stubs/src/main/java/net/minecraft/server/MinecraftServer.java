package net.minecraft.server;

import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;
import java.util.concurrent.*;

public abstract class MinecraftServer implements Executor {
    public void execute(Runnable task) { throw new UnsupportedOperationException(); }
    public class_3218 method_30002() { throw new UnsupportedOperationException(); }
    public class_3324 method_3760() { throw new UnsupportedOperationException(); }
    public int method_3780() { throw new UnsupportedOperationException(); }
    public class_2170 method_3734() { throw new UnsupportedOperationException(); }
}
