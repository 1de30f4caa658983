package net.spell_engine.entity;

import net.minecraft.class_1299;
import net.minecraft.class_1937;

import net.minecraft.class_1297;
import net.minecraft.class_1676;
import net.minecraft.class_6880;
import net.spell_engine.api.spell.Spell;

public class SpellProjectile extends class_1676 {
    public SpellProjectile(class_1299<?> type, class_1937 world) { super(type, world); }
    public class_6880<Spell> getSpellEntry() { throw new UnsupportedOperationException(); }
    public class_1297 getFollowedTarget() { throw new UnsupportedOperationException(); }
    public void setFollowedTarget(class_1297 target) { throw new UnsupportedOperationException(); }
}
