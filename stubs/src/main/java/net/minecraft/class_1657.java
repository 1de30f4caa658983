package net.minecraft;

import java.util.*;

public abstract class class_1657 extends class_1309 {
    public void method_7353(class_2561 message, boolean overlay) { throw new UnsupportedOperationException(); }
    public boolean method_7337() { throw new UnsupportedOperationException(); }
    public class_1702 method_7344() { throw new UnsupportedOperationException(); }
    public class_1661 method_31548() { throw new UnsupportedOperationException(); }
    public int field_7520;
    public OptionalInt method_17355(class_3908 factory) { throw new UnsupportedOperationException(); }
}
