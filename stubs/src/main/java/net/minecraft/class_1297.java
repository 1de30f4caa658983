package net.minecraft;

import net.minecraft.server.MinecraftServer;
import java.util.*;

public abstract class class_1297 {
    public UUID method_5667() { throw new UnsupportedOperationException(); }
    public MinecraftServer method_5682() { throw new UnsupportedOperationException(); }
    public boolean method_5805() { throw new UnsupportedOperationException(); }
    public float method_17682() { throw new UnsupportedOperationException(); }
    public class_243 method_19538() { throw new UnsupportedOperationException(); }
    public class_243 method_18798() { throw new UnsupportedOperationException(); }
    public void method_18799(class_243 velocity) { throw new UnsupportedOperationException(); }
    public void method_18800(double x, double y, double z) { throw new UnsupportedOperationException(); }
    public class_1937 method_37908() { throw new UnsupportedOperationException(); }
    public int field_6012;
    public boolean field_6037;
    public class_238 method_5829() { throw new UnsupportedOperationException(); }
    public double method_5858(class_1297 entity) { throw new UnsupportedOperationException(); }
    public float method_5739(class_1297 entity) { throw new UnsupportedOperationException(); }
    public class_1299<?> method_5864() { throw new UnsupportedOperationException(); }
    public class_5819 method_59922() { throw new UnsupportedOperationException(); }
    public double method_23317() { throw new UnsupportedOperationException(); }
    public double method_23318() { throw new UnsupportedOperationException(); }
    public double method_23321() { throw new UnsupportedOperationException(); }
    public class_2338 method_24515() { throw new UnsupportedOperationException(); }
    public boolean method_24828() { throw new UnsupportedOperationException(); }
    public boolean method_5715() { throw new UnsupportedOperationException(); }
    public boolean method_5624() { throw new UnsupportedOperationException(); }
    public boolean method_5681() { throw new UnsupportedOperationException(); }
    public boolean method_5869() { throw new UnsupportedOperationException(); }
    public boolean method_5809() { throw new UnsupportedOperationException(); }
    public String method_5845() { throw new UnsupportedOperationException(); }
    public String method_5820() { throw new UnsupportedOperationException(); }
    public class_2561 method_5477() { throw new UnsupportedOperationException(); }
    public class_2168 method_5671() { throw new UnsupportedOperationException(); }
    public boolean method_5687(int level) { throw new UnsupportedOperationException(); }
    public boolean method_5643(class_1282 source, float amount) { throw new UnsupportedOperationException(); }
    public class_8109 method_48923() { throw new UnsupportedOperationException(); }
}
