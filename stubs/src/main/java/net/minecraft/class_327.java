package net.minecraft;

import java.util.*;

public class class_327 {
    public int method_27525(class_5348 text) { throw new UnsupportedOperationException(); }
    public int method_1727(String text) { throw new UnsupportedOperationException(); }
    public List<class_5481> method_1728(class_5348 text, int width) { throw new UnsupportedOperationException(); }
    public int method_30880(class_5481 text) { throw new UnsupportedOperationException(); }
}
