// Stand-in for Spell Power's SpellSchool: a school id plus value sources per trait.
package net.spell_power.api;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.*;

public class SpellSchool {
    public class_2960 id;
    private final List<Source> sources = new CopyOnWriteArrayList<>();

    public SpellSchool(class_2960 id) {
        this.id = Objects.requireNonNull(id);
    }

    /** A value source: applied to the trait's value on every query. */
    public record Source(SpellSchool.Trait trait, SpellSchool.Apply apply, Function<SpellSchool.QueryArgs, Double> function) {
    }

    public void addSource(SpellSchool.Trait trait, SpellSchool.Apply apply, Function<SpellSchool.QueryArgs, Double> function) {
        sources.add(new Source(Objects.requireNonNull(trait), Objects.requireNonNull(apply), Objects.requireNonNull(function)));
    }

    /** The sources added so far, in order. */
    public List<Source> sources() {
        return List.copyOf(sources);
    }

    /**
     * The entity's value of the trait in this school: the base value (the entity's attribute for the
     * trait, see attributeId; 0 when that attribute is not registered), plus every ADD source, then
     * times (1 + v) for every MULTIPLY source. A source returning null counts as 0.
     */
    public double getValue(SpellSchool.Trait trait, class_1309 entity) {
        QueryArgs query = new QueryArgs(entity);
        double value = baseValue(trait, entity);
        for (Source source : sources) {
            if (source.trait() == trait && source.apply() == Apply.ADD) value += valueOf(source, query);
        }
        for (Source source : sources) {
            if (source.trait() == trait && source.apply() == Apply.MULTIPLY) value *= 1.0 + valueOf(source, query);
        }
        return value;
    }

    /** The entity's attribute value for the trait, or 0 when there is no entity or no such attribute. */
    public double baseValue(SpellSchool.Trait trait, class_1309 entity) {
        if (entity == null) return 0.0;
        Optional<? extends class_6880<class_1320>> attribute = class_7923.field_41190.method_55841(attributeId(trait));
        return attribute.isPresent() ? entity.method_45325(attribute.get()) : 0.0;
    }

    /** The attribute that gives the trait's base value: the school's own id for POWER, spell_power:<trait> otherwise. */
    public class_2960 attributeId(SpellSchool.Trait trait) {
        return trait == Trait.POWER ? id : class_2960.method_60655(SpellSchools.NAMESPACE, trait.name().toLowerCase(Locale.ROOT));
    }

    private static double valueOf(Source source, QueryArgs query) {
        Double value = source.function().apply(query);
        return value == null ? 0.0 : value;
    }

    @Override
    public String toString() {
        return "SpellSchool[" + id + "]";
    }

    public enum Apply {
        ADD, MULTIPLY;
    }
    public record QueryArgs(class_1309 entity) {
    }
    public enum Trait {
        POWER, CRITICAL_CHANCE, CRITICAL_DAMAGE, HASTE;
    }
}
