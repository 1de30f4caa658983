package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9285> field_49636 = null;
}
