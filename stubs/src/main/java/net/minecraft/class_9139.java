package net.minecraft;

import com.mojang.datafixers.util.Function3;
import java.util.function.*;

public interface class_9139<B, V> {
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) { throw new UnsupportedOperationException(); }
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> from, Function<T1, C> to) { throw new UnsupportedOperationException(); }
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) { throw new UnsupportedOperationException(); }
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, Function3<T1, T2, T3, C> to) { throw new UnsupportedOperationException(); }
    default <O> class_9139<B, O> method_56433(class_9139.class_9140<B, V, O> function) { throw new UnsupportedOperationException(); }
    default <S extends B> class_9139<S, V> method_56430() { throw new UnsupportedOperationException(); }
    public interface class_9140<B, S, T> {
    }
}
