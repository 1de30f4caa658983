// Stand-in for Minecraft's Uuids (intermediary class_4844): the UUID codec as four ints.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.*;

public class class_4844 {
    /** CODEC: a UUID as an int array [most high, most low, least high, least low]. */
    public static final Codec<UUID> field_40825 = Codec.INT_ARRAY.comapFlatMap(class_4844::fromIntArray, class_4844::toIntArray);

    private class_4844() {}

    public static int[] toIntArray(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least};
    }

    public static UUID toUuid(int[] values) {
        return new UUID(((long) values[0] << 32) | (values[1] & 0xFFFFFFFFL), ((long) values[2] << 32) | (values[3] & 0xFFFFFFFFL));
    }

    private static DataResult<UUID> fromIntArray(int[] values) {
        if (values.length != 4) {
            return DataResult.error(() -> "Input is not a list of 4 elements but " + values.length);
        }
        return DataResult.success(toUuid(values));
    }
}
