// Stand-in for Minecraft's NbtOps (intermediary class_2509): DynamicOps over NBT elements.
package net.minecraft;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class class_2509 implements DynamicOps<class_2520> {
    /** INSTANCE */
    public static final class_2509 field_11560 = new class_2509();

    public class_2509() {}

    @Override
    public class_2520 empty() {
        // An empty compound here, where Minecraft's NbtOps gives the end element (type 0).
        return new class_2487();
    }

    @Override
    public class_2520 createInt(int value) {
        return NbtInt.of(value);
    }

    @Override
    public DataResult<Number> getNumberValue(class_2520 input) {
        // Only int elements count as numbers here; Minecraft's NbtOps accepts every numeric
        // element.
        return input instanceof NbtInt number ? DataResult.success(number.intValue()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public class_2520 createString(String value) {
        return class_2519.method_23256(value);
    }

    @Override
    public DataResult<String> getStringValue(class_2520 input) {
        return input instanceof class_2519 string ? DataResult.success(string.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public class_2520 createIntArray(int[] values) {
        return new NbtIntArray(values);
    }

    @Override
    public DataResult<int[]> getIntArray(class_2520 input) {
        if (input instanceof NbtIntArray array) return DataResult.success(array.getIntArray());
        if (input instanceof class_2499 list && (list.isEmpty() || list.getHeldType() == class_2520.INT_TYPE)) {
            int[] values = new int[list.size()];
            for (int i = 0; i < values.length; i++) values[i] = ((NbtInt) list.get(i)).intValue();
            return DataResult.success(values);
        }
        return DataResult.error(() -> "Not an int array: " + input);
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
