// Stand-in for Minecraft's NbtElement (intermediary class_2520): one NBT value with its type id.
package net.minecraft;

public interface class_2520 {
    byte END_TYPE = 0;
    byte BYTE_TYPE = 1;
    byte SHORT_TYPE = 2;
    byte INT_TYPE = 3;
    byte LONG_TYPE = 4;
    byte FLOAT_TYPE = 5;
    byte DOUBLE_TYPE = 6;
    byte BYTE_ARRAY_TYPE = 7;
    byte STRING_TYPE = 8;
    byte LIST_TYPE = 9;
    byte COMPOUND_TYPE = 10;
    byte INT_ARRAY_TYPE = 11;
    byte LONG_ARRAY_TYPE = 12;
    /** Used only in contains/getList queries: "any number". */
    int NUMBER_TYPE = 99;

    /** The Minecraft type id of this element (3 int, 8 string, 9 list, 10 compound, 11 int array). */
    byte getType();

    /** asString: a string's own value; for other elements their SNBT-like text. */
    default String method_10714() {
        return toString();
    }
}
