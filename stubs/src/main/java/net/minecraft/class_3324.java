package net.minecraft;

import java.util.*;

public class class_3324 {
    public List<class_3222> method_14571() { throw new UnsupportedOperationException(); }
}
