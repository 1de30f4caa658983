package net.minecraft;

import java.util.function.*;

public class class_5250 implements class_2561 {
    public class_5250 method_10852(class_2561 text) { throw new UnsupportedOperationException(); }
    public class_5250 method_27693(String text) { throw new UnsupportedOperationException(); }
    public class_5250 method_27692(class_124 formatting) { throw new UnsupportedOperationException(); }
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) { throw new UnsupportedOperationException(); }
    public class_5250 method_10862(class_2583 style) { throw new UnsupportedOperationException(); }
}
