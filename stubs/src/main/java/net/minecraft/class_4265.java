package net.minecraft;

import java.util.*;

public abstract class class_4265<E extends class_4265.class_4266<E>> extends class_350<E> {
    public class_4265(class_310 client, int width, int height, int y, int itemHeight) {}
    public static abstract class class_4266<E extends class_4265.class_4266<E>> extends class_350.class_351<E> implements class_4069 {
        public class_4266() {}
        public abstract List<? extends class_6379> method_37025();
        public abstract List<? extends class_364> method_25396();
    }
}
