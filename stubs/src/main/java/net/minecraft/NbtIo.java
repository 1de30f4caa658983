// Stand-in for Minecraft's NbtIo: writes a compound to a file and reads it back (own gzip'd binary format).
package net.minecraft;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class NbtIo {
    private static final int MAGIC = 0x4E425431; // "NBT1"

    private NbtIo() {}

    /** Writes the compound to the file (parent folders are created; the file is replaced as a whole). */
    public static void write(class_2487 nbt, Path file) {
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            Path temp = Files.createTempFile(parent, file.getFileName().toString(), ".tmp");
            try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(Files.newOutputStream(temp))))) {
                // Files open with this magic and the root element carries no name, so Minecraft's
                // NbtIo cannot read these files, nor can read here take Minecraft's.
                out.writeInt(MAGIC);
                writeElement(out, nbt);
            }
            try {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot write NBT to " + file, e);
        }
    }

    /** Reads a compound written by write; null when the file does not exist. */
    public static class_2487 read(Path file) {
        if (!Files.exists(file)) return null;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new GZIPInputStream(Files.newInputStream(file))))) {
            if (in.readInt() != MAGIC) throw new IOException("Not an NBT file written by NbtIo");
            byte type = in.readByte();
            if (type != class_2520.COMPOUND_TYPE) throw new IOException("Root element is not a compound but type " + type);
            return (class_2487) readPayload(in, type, 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read NBT from " + file, e);
        }
    }

    /** Writes one element: its type byte and payload. */
    public static void writeElement(DataOutput out, class_2520 element) throws IOException {
        out.writeByte(element.getType());
        writePayload(out, element);
    }

    /** Reads one element written by writeElement. */
    public static class_2520 readElement(DataInput in) throws IOException {
        return readPayload(in, in.readByte(), 0);
    }

    private static void writePayload(DataOutput out, class_2520 element) throws IOException {
        if (element instanceof NbtInt number) {
            out.writeInt(number.intValue());
        } else if (element instanceof class_2519 string) {
            writeString(out, string.value());
        } else if (element instanceof NbtIntArray array) {
            int[] values = array.getIntArray();
            out.writeInt(values.length);
            for (int value : values) out.writeInt(value);
        } else if (element instanceof class_2499 list) {
            out.writeByte(list.getHeldType());
            out.writeInt(list.size());
            for (class_2520 child : list) writePayload(out, child);
        } else if (element instanceof class_2487 compound) {
            for (String key : compound.method_10541()) {
                class_2520 child = compound.method_10580(key);
                out.writeByte(child.getType());
                writeString(out, key);
                writePayload(out, child);
            }
            out.writeByte(class_2520.END_TYPE);
        } else {
            // Only int, string, int array, list and compound are handled; Minecraft's NbtIo writes
            // every NBT type, such as bytes and longs.
            throw new IOException("Unsupported NBT element " + element.getClass().getName());
        }
    }

    private static class_2520 readPayload(DataInput in, byte type, int depth) throws IOException {
        if (depth > 512) throw new IOException("NBT nested too deeply");
        switch (type) {
            case class_2520.INT_TYPE:
                return NbtInt.of(in.readInt());
            case class_2520.STRING_TYPE:
                return class_2519.method_23256(readString(in));
            case class_2520.INT_ARRAY_TYPE: {
                int length = in.readInt();
                if (length < 0) throw new IOException("Negative array length");
                int[] values = new int[length];
                for (int i = 0; i < length; i++) values[i] = in.readInt();
                return new NbtIntArray(values);
            }
            case class_2520.LIST_TYPE: {
                byte held = in.readByte();
                int size = in.readInt();
                if (size < 0) throw new IOException("Negative list size");
                class_2499 list = new class_2499();
                for (int i = 0; i < size; i++) list.add(readPayload(in, held, depth + 1));
                return list;
            }
            case class_2520.COMPOUND_TYPE: {
                class_2487 compound = new class_2487();
                byte childType;
                while ((childType = in.readByte()) != class_2520.END_TYPE) {
                    String key = readString(in);
                    compound.method_10566(key, readPayload(in, childType, depth + 1));
                }
                return compound;
            }
            default:
                throw new IOException("Unsupported NBT type " + type);
        }
    }

    private static void writeString(DataOutput out, String value) throws IOException {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        // Strings get a four-byte length and plain UTF-8; Minecraft's NbtIo uses writeUTF, with a
        // two-byte length and modified UTF-8.
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInput in) throws IOException {
        int length = in.readInt();
        if (length < 0) throw new IOException("Negative string length");
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
