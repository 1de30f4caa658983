// Stand-in for Minecraft's PacketByteBuf (intermediary class_2540): a growable heap buffer with the
// game's var-int, string and byte-array encodings.
package net.minecraft;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.buffer.UnpooledHeapByteBuf;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.EncoderException;

import java.nio.charset.StandardCharsets;

public class class_2540 extends UnpooledHeapByteBuf {
    public static final int DEFAULT_MAX_STRING_LENGTH = 32767;

    /**
     * Makes its own heap buffer, starting at 256 bytes and able to grow; Minecraft's PacketByteBuf
     * instead wraps a ByteBuf passed to its constructor.
     */
    public class_2540() {
        super(UnpooledByteBufAllocator.DEFAULT, 256, Integer.MAX_VALUE);
    }

    @Override
    public boolean readBoolean() { return super.readBoolean(); }
    @Override
    public double readDouble() { return super.readDouble(); }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new DecoderException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10814(String string) { return method_10788(string, DEFAULT_MAX_STRING_LENGTH); }

    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) throw new EncoderException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_19772() { return method_10800(DEFAULT_MAX_STRING_LENGTH); }

    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3 || length < 0 || length > readableBytes()) throw new DecoderException("The received string length is invalid: " + length);
        String string = toString(readerIndex(), length, StandardCharsets.UTF_8);
        skipBytes(length);
        if (string.length() > maxLength) throw new DecoderException("The received string is longer than " + maxLength);
        return string;
    }

    public class_2540 method_10813(byte[] array) {
        method_10804(array.length);
        writeBytes(array);
        return this;
    }

    public byte[] method_10803(int maxSize) {
        int length = method_10816();
        if (length > maxSize || length < 0) throw new DecoderException("ByteArray with size " + length + " is bigger than allowed " + maxSize);
        byte[] array = new byte[length];
        readBytes(array);
        return array;
    }

    public class_2540 method_52964(boolean value) { writeBoolean(value); return this; }
    public class_2540 method_52940(double value) { writeDouble(value); return this; }
}
