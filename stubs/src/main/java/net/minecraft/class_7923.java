package net.minecraft;

public class class_7923 {
    public static final class_2378<class_1291> field_41174 = null;
    public static final class_7922<class_1299<?>> field_41177 = null;
    public static final class_7922<class_1792> field_41178 = null;
    public static final class_2378<class_3917<?>> field_41187 = null;
    public static final class_2378<class_1320> field_41190 = null;
}
