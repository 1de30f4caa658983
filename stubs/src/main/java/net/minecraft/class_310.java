package net.minecraft;

import java.util.concurrent.*;

public class class_310 implements Executor {
    public static class_310 method_1551() { throw new UnsupportedOperationException(); }
    public void execute(Runnable task) { throw new UnsupportedOperationException(); }
    public void method_1507(class_437 screen) { throw new UnsupportedOperationException(); }
    public class_437 field_1755;
    public class_746 field_1724;
    public class_638 field_1687;
    public class_315 field_1690;
    public class_327 field_1772;
    public class_1144 method_1483() { throw new UnsupportedOperationException(); }
    public class_634 method_1562() { throw new UnsupportedOperationException(); }
    public class_1041 method_22683() { throw new UnsupportedOperationException(); }
    public class_3300 method_1478() { throw new UnsupportedOperationException(); }
    public class_340 method_53526() { throw new UnsupportedOperationException(); }
    public int method_47599() { throw new UnsupportedOperationException(); }
}
