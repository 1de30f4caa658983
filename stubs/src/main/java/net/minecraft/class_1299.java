package net.minecraft;

public class class_1299<T> {
    public boolean method_20210(class_6862<class_1299<?>> tag) { throw new UnsupportedOperationException(); }
}
