// Stand-in for Minecraft's PacketCodecs (intermediary class_9135): strings, lists and maps with size limits.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.IntFunction;

/**
 * Only the string, list and map codecs are defined; Minecraft's PacketCodecs holds many more.
 */
public interface class_9135 {
    /** string */
    static class_9139<ByteBuf, String> method_56364(int maxLength) {
        return class_9139.method_56438((value, buf) -> {
            if (value.length() > maxLength) throw new EncoderException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            writeVarInt(buf, bytes.length);
            buf.writeBytes(bytes);
        }, buf -> {
            int length = readVarInt(buf);
            if (length < 0 || length > maxLength * 3 || length > buf.readableBytes()) throw new DecoderException("The received encoded string buffer length is invalid: " + length);
            String value = buf.toString(buf.readerIndex(), length, StandardCharsets.UTF_8);
            buf.skipBytes(length);
            if (value.length() > maxLength) throw new DecoderException("The received string is longer than " + maxLength);
            return value;
        });
    }

    /** toList */
    static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_58000(int maxLength) {
        return codec -> class_9139.method_56438((list, buf) -> {
            if (list.size() > maxLength) throw new EncoderException(list.size() + " elements exceeded max size of: " + maxLength);
            writeVarInt(buf, list.size());
            for (V value : list) codec.encode(buf, value);
        }, buf -> {
            int size = readVarInt(buf);
            if (size < 0 || size > maxLength) throw new DecoderException(size + " elements exceeded max size of: " + maxLength);
            List<V> list = new ArrayList<>(Math.min(size, 65536));
            for (int i = 0; i < size; i++) list.add(codec.decode(buf));
            return list;
        });
    }

    /** map */
    @SuppressWarnings("unchecked")
    static <B extends ByteBuf, K, V, M extends Map<K, V>> class_9139<B, M> method_57992(IntFunction<? extends M> factory, class_9139<? super B, K> keyCodec, class_9139<? super B, V> valueCodec, int maxSize) {
        class_9139<B, K> keys = (class_9139<B, K>) keyCodec;
        class_9139<B, V> values = (class_9139<B, V>) valueCodec;
        return class_9139.method_56438((map, buf) -> {
            if (map.size() > maxSize) throw new EncoderException(map.size() + " elements exceeded max size of: " + maxSize);
            writeVarInt(buf, map.size());
            map.forEach((key, value) -> {
                keys.encode(buf, key);
                values.encode(buf, value);
            });
        }, buf -> {
            int size = readVarInt(buf);
            if (size < 0 || size > maxSize) throw new DecoderException(size + " elements exceeded max size of: " + maxSize);
            M map = factory.apply(Math.min(size, 65536));
            for (int i = 0; i < size; i++) {
                K key = keys.decode(buf);
                map.put(key, values.decode(buf));
            }
            return map;
        });
    }

    private static void writeVarInt(ByteBuf buf, int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
    }

    private static int readVarInt(ByteBuf buf) {
        int value = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
        throw new DecoderException("VarInt too big");
    }
}
