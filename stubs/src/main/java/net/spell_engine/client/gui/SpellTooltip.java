package net.spell_engine.client.gui;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import java.util.*;

public class SpellTooltip {
    public static List<class_2561> spellDescriptionWithDetails(class_2960 spellId, class_1657 player, class_1799 itemStack, int indentLevel) { throw new UnsupportedOperationException(); }
}
