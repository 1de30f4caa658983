// Stand-in for Minecraft's NbtList (intermediary class_2499): a list of NBT elements all of one type (type 9).
package net.minecraft;

import java.util.*;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();
    private byte heldType = END_TYPE;

    public class_2499() {}

    /** The type id of the elements, 0 while the list is empty. */
    public byte getHeldType() {
        return heldType;
    }

    /** getCompound(i): the compound at i, or a new empty compound when out of range or of another type. */
    public class_2487 method_10602(int index) {
        if (index >= 0 && index < elements.size() && elements.get(index) instanceof class_2487 compound) {
            return compound;
        }
        return new class_2487();
    }

    /** getString(i): the string at i ("" when out of range); another element gives its text. */
    public String method_10608(int index) {
        if (index < 0 || index >= elements.size()) return "";
        class_2520 element = elements.get(index);
        return element.getType() == STRING_TYPE ? element.method_10714() : element.toString();
    }

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, class_2520 element) {
        accept(element);
        elements.add(index, element);
    }

    @Override
    public class_2520 set(int index, class_2520 element) {
        Objects.requireNonNull(element);
        if (elements.size() > 1 && element.getType() != heldType) {
            throw new IllegalArgumentException("Trying to set tag of type " + element.getType() + " in list of " + heldType);
        }
        heldType = element.getType();
        return elements.set(index, element);
    }

    @Override
    public class_2520 remove(int index) {
        class_2520 old = elements.remove(index);
        if (elements.isEmpty()) heldType = END_TYPE;
        return old;
    }

    @Override
    public void clear() {
        elements.clear();
        heldType = END_TYPE;
    }

    private void accept(class_2520 element) {
        Objects.requireNonNull(element);
        if (heldType == END_TYPE) {
            heldType = element.getType();
        } else if (heldType != element.getType()) {
            throw new IllegalArgumentException("Trying to add tag of type " + element.getType() + " to list of " + heldType);
        }
    }

    @Override
    public byte getType() {
        return LIST_TYPE;
    }

    @Override
    public String method_10714() {
        return toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < elements.size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(elements.get(i));
        }
        return sb.append(']').toString();
    }
}
