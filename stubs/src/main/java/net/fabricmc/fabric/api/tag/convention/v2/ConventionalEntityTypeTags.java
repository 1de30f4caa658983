package net.fabricmc.fabric.api.tag.convention.v2;

import net.minecraft.class_1299;
import net.minecraft.class_6862;

public class ConventionalEntityTypeTags {
    public static final class_6862<class_1299<?>> BOSSES = null;
}
