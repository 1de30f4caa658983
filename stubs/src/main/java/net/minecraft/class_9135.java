package net.minecraft;

import java.util.*;
import java.util.function.*;
import io.netty.buffer.ByteBuf;

public interface class_9135 {
    static class_9139<ByteBuf, String> method_56364(int maxLength) { throw new UnsupportedOperationException(); }
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxLength) { throw new UnsupportedOperationException(); }
    static <B extends ByteBuf, K, V, M extends Map<K, V>> class_9139<B, M> method_57992(IntFunction<? extends M> factory, class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec, int maxSize) { throw new UnsupportedOperationException(); }
}
