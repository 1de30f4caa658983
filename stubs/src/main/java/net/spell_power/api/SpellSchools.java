package net.spell_power.api;

import java.util.*;

public class SpellSchools {
    public static Set<SpellSchool> all() { throw new UnsupportedOperationException(); }
}
