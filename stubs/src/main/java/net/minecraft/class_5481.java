package net.minecraft;

public interface class_5481 {
    public static final class_5481 field_26385 = null;
}
