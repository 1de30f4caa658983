package net.minecraft;

import java.util.*;
import java.util.function.*;

public abstract class class_1937 {
    public boolean field_9236;
    public class_5819 method_8409() { throw new UnsupportedOperationException(); }
    public boolean method_8608() { throw new UnsupportedOperationException(); }
    public boolean method_8649(class_1297 entity) { throw new UnsupportedOperationException(); }
    public class_5321<class_1937> method_27983() { throw new UnsupportedOperationException(); }
    public int method_22339(class_2338 pos) { throw new UnsupportedOperationException(); }
    public long method_8532() { throw new UnsupportedOperationException(); }
    public boolean method_8419() { throw new UnsupportedOperationException(); }
    public boolean method_8546() { throw new UnsupportedOperationException(); }
    public class_6880<class_1959> method_23753(class_2338 pos) { throw new UnsupportedOperationException(); }
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) { throw new UnsupportedOperationException(); }
    public long method_8510() { throw new UnsupportedOperationException(); }
    public class_5455 method_30349() { throw new UnsupportedOperationException(); }
}
