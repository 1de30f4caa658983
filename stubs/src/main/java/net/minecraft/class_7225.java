// Stand-in for Minecraft's RegistryWrapper (intermediary class_7225) and its WrapperLookup: plain marker types.
package net.minecraft;

public interface class_7225 {
    /** WrapperLookup: the server passes an instance (or null) to saved-data reads and writes. */
    public interface class_7874 {
    }
}
