package net.minecraft;

public class class_2680 {
    public boolean method_26164(class_6862<class_2248> tag) { throw new UnsupportedOperationException(); }
}
