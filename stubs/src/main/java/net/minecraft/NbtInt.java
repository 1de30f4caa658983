// Stand-in for Minecraft's NbtInt: an immutable int NBT element (type 3).
package net.minecraft;

public final class NbtInt implements class_2520 {
    private final int value;

    private NbtInt(int value) {
        this.value = value;
    }

    public static NbtInt of(int value) {
        // Always allocates; Minecraft's NbtInt.of reuses cached instances for small values.
        return new NbtInt(value);
    }

    public int intValue() {
        return value;
    }

    @Override
    public byte getType() {
        return INT_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NbtInt other && other.value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }
}
