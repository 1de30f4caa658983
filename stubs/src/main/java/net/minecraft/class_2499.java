package net.minecraft;

import java.util.*;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    public class_2499() {}
    public class_2487 method_10602(int index) { throw new UnsupportedOperationException(); }
    public String method_10608(int index) { throw new UnsupportedOperationException(); }
    public class_2520 get(int index) { throw new UnsupportedOperationException(); }
    public int size() { throw new UnsupportedOperationException(); }
    public void add(int index, class_2520 element) { throw new UnsupportedOperationException(); }
}
