// Stand-in for Spell Engine's Spell: the JSON-mapped spell definition (read by Gson from the spell data).
package net.spell_engine.api.spell;

import net.spell_power.api.SpellSchool;
import java.util.*;

public class Spell {
    /** Resolved from a school id string in the data ("spell_power:fire" or just "fire"). */
    public SpellSchool school;
    public Spell.Type type = Type.ACTIVE;
    public Spell.Delivery deliver;
    public List<Spell.Impact> impacts;
    public Spell.AreaImpact area_impact;
    public Spell.Target target;
    public Spell.Cost cost;
    /** Reach of the spell in blocks (readable addition). */
    public float range;
    /** Description template; {cooldown} and {range} are filled in by SpellTooltip (readable addition). */
    public String description;
    /** For MODIFIER spells: the modifiers they give to the spells their patterns match (readable addition). */
    public List<Spell.Modifier> modifiers;

    public static class AreaImpact {
    }
    public static class Cost {
        public Spell.Cost.Cooldown cooldown;
        public static class Cooldown {
            /** Seconds. */
            public float duration;
        }
    }
    public static class Delivery {
        public Spell.Delivery.Type type;
        /** For PROJECTILE: launch speed and the base homing turn toward a followed target. */
        public Spell.Delivery.ProjectileData projectile;
        public enum Type {
            DIRECT, PROJECTILE, METEOR, SHOOT_ARROW, AFFECT_ARROW, MELEE, STASH_EFFECT, CLOUD;
        }
        public static class ProjectileData {
            /** Blocks per tick. */
            public float velocity = 1.0F;
            /** Degrees per tick that a projectile turns toward its followed target. */
            public float homing_angle = 1.0F;
        }
    }
    public static class Impact {
        public Spell.Impact.Action action;
        public static class Action {
            public Spell.Impact.Action.Type type;
            public enum Type {
                SPAWN, SUMMON, TELEPORT, VELOCITY, HEAL, DAMAGE, STATUS_EFFECT, IMMUNITY;
            }
        }
        /** Power changes a Spell.Modifier carries (built by reflection and by Gson). */
        public static class Modifier {
            public float power_multiplier;
            public float critical_chance_bonus;
            public float critical_damage_bonus;

            public Modifier() {
            }
        }
    }
    /** Changes to the spells whose id matches spell_pattern (see PatternMatching). */
    public static class Modifier {
        public String spell_pattern;
        public Spell.Impact.Modifier power_modifier;
        public float effect_duration_add;
        public int effect_amplifier_add;
        /** Seconds taken off the cooldown. */
        public float cooldown_duration_deduct;
        public float range_add;

        public Modifier() {
        }

        @Override
        public String toString() {
            StringBuilder out = new StringBuilder("Modifier[" + spell_pattern);
            if (power_modifier != null) {
                out.append(", power ").append(power_modifier.power_multiplier)
                        .append(", crit chance ").append(power_modifier.critical_chance_bonus)
                        .append(", crit damage ").append(power_modifier.critical_damage_bonus);
            }
            if (cooldown_duration_deduct != 0) out.append(", cooldown -").append(cooldown_duration_deduct);
            if (range_add != 0) out.append(", range +").append(range_add);
            if (effect_duration_add != 0) out.append(", effect duration +").append(effect_duration_add);
            if (effect_amplifier_add != 0) out.append(", amplifier +").append(effect_amplifier_add);
            return out.append("]").toString();
        }
    }
    public static class Target {
        public Spell.Target.Type type;
        public enum Type {
            AIM, AREA, BEAM, CURSOR, SELF;
        }
    }
    public enum Type {
        ACTIVE, PASSIVE, MODIFIER;
    }
}
