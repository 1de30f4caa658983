// Stand-in for Minecraft's NbtCompound (intermediary class_2487): named NBT elements (type 10).
package net.minecraft;

import java.util.*;

public class class_2487 implements class_2520 {
    private final Map<String, class_2520> entries = new LinkedHashMap<>();

    public class_2487() {}

    /** put: stores the element and returns the previous one (or null). */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(Objects.requireNonNull(key), Objects.requireNonNull(element, "Invalid null NBT value with key " + key));
    }

    /** putInt */
    public void method_10569(String key, int value) {
        method_10566(key, NbtInt.of(value));
    }

    /** putString */
    public void method_10582(String key, String value) {
        method_10566(key, class_2519.method_23256(value));
    }

    /** getInt: 0 when missing or not a number. */
    public int method_10550(String key) {
        return entries.get(key) instanceof NbtInt number ? number.intValue() : 0;
    }

    /** getString: "" when missing or not a string. */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 string ? string.value() : "";
    }

    /** getCompound: the stored compound (live), or a new empty one when missing or of another type. */
    public class_2487 method_10562(String key) {
        return entries.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    /** getList: the stored list (live) when it holds elements of the given type (or is empty), else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** contains(key, type): the element exists and has that type id; 99 accepts any number. */
    public boolean method_10573(String key, int type) {
        class_2520 element = entries.get(key);
        if (element == null) return false;
        if (element.getType() == type) return true;
        return type == NUMBER_TYPE && element instanceof NbtInt;
    }

    /** get: the element or null. */
    public class_2520 method_10580(String key) {
        return entries.get(key);
    }

    /** getKeys: the live key set. */
    public Set<String> method_10541() {
        return entries.keySet();
    }

    /** isEmpty */
    public boolean method_33133() {
        return entries.isEmpty();
    }

    @Override
    public byte getType() {
        return COMPOUND_TYPE;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2487 other && entries.equals(other.entries));
    }

    @Override
    public int hashCode() {
        return entries.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, class_2520> entry : entries.entrySet()) {
            if (!first) sb.append(',');
            first = false;
            String key = entry.getKey();
            sb.append(key.matches("[A-Za-z0-9._+-]+") ? key : class_2519.quote(key)).append(':').append(entry.getValue());
        }
        return sb.append('}').toString();
    }
}
