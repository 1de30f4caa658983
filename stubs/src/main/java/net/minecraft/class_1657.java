// Stand-in for Minecraft's PlayerEntity (intermediary class_1657): inventory-backed equipment,
// hunger, experience level, creative mode, attacking and block breaking speed.
package net.minecraft;

import java.util.OptionalInt;
import java.util.UUID;

public abstract class class_1657 extends class_1309 implements net.spell_engine.internals.container.SpellContainerSource.Owner {
    // Spell Engine's container state on the player (the real Spell Engine adds it by a mixin).
    private final java.util.LinkedHashMap<String, net.spell_engine.api.spell.container.SpellContainer> serverSideSpellContainers = new java.util.LinkedHashMap<>();
    private net.spell_engine.internals.container.SpellContainerSource.Result spellContainerResult;
    private final String name;
    private final class_1661 inventory = new class_1661(this);
    private final class_1702 hungerManager = new class_1702();
    private boolean creative;
    /** experienceLevel */
    public int field_7520;
    /** currentScreenHandler */
    public class_1703 field_7512;

    protected class_1657(class_1937 world, UUID uuid, String name) {
        super(VanillaContent.PLAYER, world);
        // A player's base attack damage is 1.0 (the attribute's default, 2.0, is for mobs).
        method_5996(VanillaContent.ATTACK_DAMAGE).method_6192(1.0);
        setUuid(uuid);
        this.name = name;
    }

    @Override
    public java.util.LinkedHashMap<String, net.spell_engine.api.spell.container.SpellContainer> serverSideSpellContainers() { return serverSideSpellContainers; }
    @Override
    public net.spell_engine.internals.container.SpellContainerSource.Result spellContainerResult() { return spellContainerResult; }
    @Override
    public void setSpellContainerResult(net.spell_engine.internals.container.SpellContainerSource.Result result) { this.spellContainerResult = result; }

    /** sendMessage */
    public abstract void method_7353(class_2561 message, boolean overlay);

    @Override
    public class_2561 method_5477() { return class_2561.method_43470(name); }
    /** isCreative */
    public boolean method_7337() { return creative; }
    public void setCreative(boolean creative) { this.creative = creative; }
    /** getHungerManager */
    public class_1702 method_7344() { return hungerManager; }
    /** getInventory */
    public class_1661 method_31548() { return inventory; }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        int index = class_1661.slotIndex(inventory, slot);
        return index < 0 ? class_1799.field_8037 : inventory.method_5438(index);
    }

    @Override
    public void method_5673(class_1304 slot, class_1799 stack) {
        int index = class_1661.slotIndex(inventory, slot);
        if (index >= 0) inventory.method_5447(index, stack);
        syncEquipmentModifiers();
    }

    /** openHandledScreen: only a server player opens screens */
    public OptionalInt method_17355(class_3908 factory) { return OptionalInt.empty(); }

    /** getBlockBreakingSpeed: the held tool's speed times the block break speed attribute */
    public float method_7351(class_2680 state) {
        class_1799 stack = method_6047();
        float speed = stack.method_7909().method_7865(stack, state);
        return (float) (speed * method_45325(VanillaContent.BLOCK_BREAK_SPEED));
    }

    /** attack: the attack damage attribute as player damage */
    public void method_7324(class_1297 target) {
        float damage = (float) method_45325(VanillaContent.ATTACK_DAMAGE);
        if (target.method_5643(method_48923().method_48802(this), damage) && target instanceof class_1309 living) {
            setAttacking(living);
        }
    }
}
