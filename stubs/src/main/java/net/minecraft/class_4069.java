package net.minecraft;

import java.util.*;

public interface class_4069 extends class_364 {
    default List<? extends class_364> method_25396() { throw new UnsupportedOperationException(); }
    default class_364 method_25399() { throw new UnsupportedOperationException(); }
}
