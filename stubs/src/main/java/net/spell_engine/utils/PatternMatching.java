package net.spell_engine.utils;

import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_6880;

public class PatternMatching {
    public static <T> boolean matches(class_6880<T> entry, class_5321<class_2378<T>> registryKey, String pattern) { throw new UnsupportedOperationException(); }
}
