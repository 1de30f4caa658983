// Stand-in for Minecraft's NbtIntArray: an int array NBT element (type 11), used for UUIDs.
package net.minecraft;

import java.util.Arrays;

public final class NbtIntArray implements class_2520 {
    private final int[] values;

    public NbtIntArray(int[] values) {
        // Copied in and out; Minecraft's NbtIntArray keeps and returns the caller's array itself.
        this.values = values.clone();
    }

    /** A copy of the held ints. */
    public int[] getIntArray() {
        return values.clone();
    }

    public int size() {
        return values.length;
    }

    @Override
    public byte getType() {
        return INT_ARRAY_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NbtIntArray other && Arrays.equals(values, other.values);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) sb.append(',');
            sb.append(values[i]);
        }
        return sb.append(']').toString();
    }
}
