package net.minecraft;

public class class_7924 {
    public static final class_5321<class_2378<class_1792>> field_41197 = null;
    public static final class_5321<class_2378<class_1299<?>>> field_41266 = null;
}
