package net.spell_engine.utils;

import net.minecraft.class_243;

public class VectorHelper {
    public static class_243 rotateTowards(class_243 vector, class_243 towards, double angleToRotate) { throw new UnsupportedOperationException(); }
}
