package net.minecraft;

import java.util.*;

public class class_2487 implements class_2520 {
    public class_2487() {}
    public class_2520 method_10566(String key, class_2520 element) { throw new UnsupportedOperationException(); }
    public void method_10569(String key, int value) { throw new UnsupportedOperationException(); }
    public void method_10582(String key, String value) { throw new UnsupportedOperationException(); }
    public int method_10550(String key) { throw new UnsupportedOperationException(); }
    public String method_10558(String key) { throw new UnsupportedOperationException(); }
    public class_2487 method_10562(String key) { throw new UnsupportedOperationException(); }
    public class_2499 method_10554(String key, int type) { throw new UnsupportedOperationException(); }
    public boolean method_10573(String key, int type) { throw new UnsupportedOperationException(); }
    public class_2520 method_10580(String key) { throw new UnsupportedOperationException(); }
    public Set<String> method_10541() { throw new UnsupportedOperationException(); }
    public boolean method_33133() { throw new UnsupportedOperationException(); }
}
