package net.spell_engine.api.spell.registry;

import net.minecraft.class_1937;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.spell_engine.api.spell.Spell;

public class SpellRegistry {
    public static final class_5321<class_2378<Spell>> KEY = null;
    public static class_2378<Spell> from(class_1937 world) { throw new UnsupportedOperationException(); }
}
