package net.minecraft;

import com.mojang.serialization.Codec;
import java.util.*;

public class class_4844 {
    public static final Codec<UUID> field_40825 = null;
}
