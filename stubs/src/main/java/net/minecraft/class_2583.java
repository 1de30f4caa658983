package net.minecraft;

public class class_2583 {
    public class_2583 method_36139(int rgbColor) { throw new UnsupportedOperationException(); }
    public class_2583 method_10978(Boolean italic) { throw new UnsupportedOperationException(); }
    public class_2583 method_10982(Boolean bold) { throw new UnsupportedOperationException(); }
}
