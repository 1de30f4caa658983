package net.minecraft;

public class class_3489 {
    public static final class_6862<class_1792> field_42614 = null;
    public static final class_6862<class_1792> field_42612 = null;
}
