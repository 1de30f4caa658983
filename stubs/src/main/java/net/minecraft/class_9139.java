// Stand-in for Minecraft's PacketCodec (intermediary class_9139): encodes to and decodes from a buffer.
package net.minecraft;

import com.mojang.datafixers.util.Function3;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Only of, collect, cast and tuples of up to three fields are defined; Minecraft's PacketCodec
 * also offers xmap, dispatch and longer tuples.
 */
public interface class_9139<B, V> extends class_9141<B, V> {
    void encode(B buf, V value);

    /** of */
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) { return decoder.decode(buf); }
            @Override
            public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }

    /** tuple */
    @SuppressWarnings("unchecked")
    static <B, C, T1> class_9139<B, C> method_56434(class_9139<? super B, T1> codec, Function<C, T1> from, Function<T1, C> to) {
        class_9139<B, T1> c = (class_9139<B, T1>) codec;
        return method_56438((value, buf) -> c.encode(buf, from.apply(value)), buf -> to.apply(c.decode(buf)));
    }

    /** tuple */
    @SuppressWarnings("unchecked")
    static <B, C, T1, T2> class_9139<B, C> method_56435(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, BiFunction<T1, T2, C> to) {
        class_9139<B, T1> c1 = (class_9139<B, T1>) codec1;
        class_9139<B, T2> c2 = (class_9139<B, T2>) codec2;
        return method_56438((value, buf) -> {
            c1.encode(buf, from1.apply(value));
            c2.encode(buf, from2.apply(value));
        }, buf -> {
            T1 first = c1.decode(buf);
            T2 second = c2.decode(buf);
            return to.apply(first, second);
        });
    }

    /** tuple */
    @SuppressWarnings("unchecked")
    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(class_9139<? super B, T1> codec1, Function<C, T1> from1, class_9139<? super B, T2> codec2, Function<C, T2> from2, class_9139<? super B, T3> codec3, Function<C, T3> from3, Function3<T1, T2, T3, C> to) {
        class_9139<B, T1> c1 = (class_9139<B, T1>) codec1;
        class_9139<B, T2> c2 = (class_9139<B, T2>) codec2;
        class_9139<B, T3> c3 = (class_9139<B, T3>) codec3;
        return method_56438((value, buf) -> {
            c1.encode(buf, from1.apply(value));
            c2.encode(buf, from2.apply(value));
            c3.encode(buf, from3.apply(value));
        }, buf -> {
            T1 first = c1.decode(buf);
            T2 second = c2.decode(buf);
            T3 third = c3.decode(buf);
            return to.apply(first, second, third);
        });
    }

    /** collect */
    default <O> class_9139<B, O> method_56433(class_9139.class_9140<B, V, O> function) {
        return function.apply(this);
    }

    /** cast */
    @SuppressWarnings("unchecked")
    default <S extends B> class_9139<S, V> method_56430() {
        return (class_9139<S, V>) this;
    }

    /** ResultFunction */
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
