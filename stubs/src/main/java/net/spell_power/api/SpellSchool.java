package net.spell_power.api;

import net.minecraft.class_1309;
import net.minecraft.class_2960;
import java.util.function.*;

public class SpellSchool {
    public class_2960 id;
    public void addSource(SpellSchool.Trait trait, SpellSchool.Apply apply, Function<SpellSchool.QueryArgs, Double> function) { throw new UnsupportedOperationException(); }
    public enum Apply {
        ADD;
    }
    public record QueryArgs(class_1309 entity) {
    }
    public enum Trait {
        POWER;
    }
}
