package net.minecraft;

public class class_340 {
    public boolean method_53536() { throw new UnsupportedOperationException(); }
}
