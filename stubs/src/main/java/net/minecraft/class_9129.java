// Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129): the buffer play payloads are written to.
package net.minecraft;

public class class_9129 extends class_2540 {
    public class_9129() {
    }

    /** A buffer holding the given bytes, ready to be read. */
    public static class_9129 of(byte[] bytes) {
        class_9129 buf = new class_9129();
        buf.writeBytes(bytes);
        return buf;
    }

    /** The written, unread bytes. */
    public byte[] readableCopy() {
        byte[] bytes = new byte[readableBytes()];
        getBytes(readerIndex(), bytes);
        return bytes;
    }
}
