package net.spell_engine.api.spell;

import net.spell_power.api.SpellSchool;
import java.util.*;

public class Spell {
    public SpellSchool school;
    public Spell.Type type;
    public Spell.Delivery deliver;
    public List<Spell.Impact> impacts;
    public Spell.AreaImpact area_impact;
    public Spell.Target target;
    public Spell.Cost cost;
    public static class AreaImpact {
    }
    public static class Cost {
        public Spell.Cost.Cooldown cooldown;
        public static class Cooldown {
            public float duration;
        }
    }
    public static class Delivery {
        public Spell.Delivery.Type type;
        public enum Type {
            PROJECTILE, METEOR, SHOOT_ARROW, AFFECT_ARROW, MELEE, STASH_EFFECT, CLOUD;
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
        public static class Modifier {
        }
    }
    public static class Modifier {
        public String spell_pattern;
    }
    public static class Target {
        public Spell.Target.Type type;
        public enum Type {
            AREA, BEAM;
        }
    }
    public enum Type {
        ACTIVE;
    }
}
