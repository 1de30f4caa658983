// Stand-in for Minecraft's bootstrap: the vanilla attributes, items, blocks, status effects,
// entity types, biomes and tags that the mod and the host run use, registered once.
package net.minecraft;

import java.util.List;
import java.util.function.BiFunction;

public final class VanillaContent {
    public static final class_1792 AIR;
    public static final class_6880<class_1320> MAX_HEALTH, ARMOR, ARMOR_TOUGHNESS, ATTACK_DAMAGE, JUMP_STRENGTH, BLOCK_BREAK_SPEED;
    public static final class_1299<class_3222> PLAYER;
    public static final class_1299<class_1542> ITEM_ENTITY;
    private static final SimpleRegistry<class_1959> BIOMES = new SimpleRegistry<>(class_7924.BIOME);
    private static final SimpleRegistryManager REGISTRY_MANAGER = new SimpleRegistryManager();

    static {
        // Everything registers here once, on first class load; bootstrap's body is empty, so
        // calling it only triggers that load.
        MAX_HEALTH = attribute("generic.max_health", 20.0, 1.0, 1024.0);
        ARMOR = attribute("generic.armor", 0.0, 0.0, 30.0);
        ARMOR_TOUGHNESS = attribute("generic.armor_toughness", 0.0, 0.0, 20.0);
        ATTACK_DAMAGE = attribute("generic.attack_damage", 2.0, 0.0, 2048.0);
        attribute("generic.attack_speed", 4.0, 0.0, 1024.0);
        attribute("generic.knockback_resistance", 0.0, 0.0, 1.0);
        attribute("generic.luck", 0.0, -1024.0, 1024.0);
        // Minecraft registers movement speed with a default of 0.7; 0.1 is the player's base value
        // there.
        attribute("generic.movement_speed", 0.1, 0.0, 1024.0);
        JUMP_STRENGTH = attribute("generic.jump_strength", 0.42, 0.0, 32.0);
        attribute("generic.safe_fall_distance", 3.0, -1024.0, 1024.0);
        BLOCK_BREAK_SPEED = attribute("player.block_break_speed", 1.0, 0.0, 1024.0);
        attribute("player.mining_efficiency", 0.0, 0.0, 1024.0);
        attribute("player.entity_interaction_range", 3.0, 0.0, 64.0);

        // Glowing is a neutral effect in Minecraft but is marked beneficial here.
        for (String effect : List.of("speed", "slowness", "haste", "mining_fatigue", "strength", "regeneration", "resistance",
                "fire_resistance", "water_breathing", "invisibility", "night_vision", "absorption", "jump_boost", "luck", "glowing")) {
            effect(effect, true);
        }
        for (String effect : List.of("weakness", "poison", "wither", "hunger", "blindness", "nausea")) effect(effect, false);

        block("air", List.of());
        // No needs_stone_tool or needs_iron_tool tags are added, so the ores have no tool tier
        // rule, unlike Minecraft.
        for (String stone : List.of("stone", "cobblestone", "deepslate", "coal_ore", "iron_ore", "gold_ore", "diamond_ore")) block(stone, List.of("mineable/pickaxe"));
        for (String log : List.of("oak_log", "birch_log", "spruce_log")) block(log, List.of("logs", "mineable/axe"));
        block("oak_planks", List.of("mineable/axe"));
        for (String soil : List.of("dirt", "grass_block", "sand", "gravel")) block(soil, List.of("mineable/shovel"));

        AIR = item("air", new class_1792.class_1793(), List.of());
        for (String plain : List.of("paper", "stick", "book", "enchanted_book", "arrow", "snowball", "feather", "sugar", "emerald",
                "blaze_powder", "amethyst_shard", "amethyst_cluster", "ghast_tear", "ender_pearl", "ender_eye", "echo_shard",
                "spider_eye", "fermented_spider_eye", "glistering_melon_slice", "golden_apple", "honey_bottle", "glow_ink_sac",
                "lapis_lazuli", "netherite_scrap", "prismarine_crystals", "rabbit_foot", "red_dye", "target", "shears")) {
            item(plain, new class_1792.class_1793(), List.of());
        }
        item("bow", new class_1792.class_1793().method_7895(384), List.of());
        item("crossbow", new class_1792.class_1793().method_7895(465), List.of());
        item("shield", new class_1792.class_1793().method_7895(336), List.of());
        String[] tiers = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
        float[] speeds = {2.0F, 4.0F, 6.0F, 12.0F, 8.0F, 9.0F};
        int[] durability = {59, 131, 250, 32, 1561, 2031};
        double[] swordDamage = {3, 4, 5, 3, 6, 7};
        double[] axeDamage = {6, 8, 8, 6, 8, 9};
        for (int i = 0; i < tiers.length; i++) {
            tool(tiers[i] + "_sword", durability[i], null, 1.0F, swordDamage[i], "swords");
            tool(tiers[i] + "_pickaxe", durability[i], class_3481.PICKAXE_MINEABLE, speeds[i], swordDamage[i] - 2, "pickaxes");
            tool(tiers[i] + "_axe", durability[i], class_3481.AXE_MINEABLE, speeds[i], axeDamage[i], "axes");
            tool(tiers[i] + "_shovel", durability[i], class_3481.SHOVEL_MINEABLE, speeds[i], swordDamage[i] - 1.5, "shovels");
        }
        armor("chainmail", new int[]{1, 4, 5, 2}, 0);
        armor("iron", new int[]{2, 5, 6, 2}, 0);
        armor("diamond", new int[]{3, 6, 8, 3}, 2);

        PLAYER = entity("player", null, 0.6F, 1.8F, 20.0F);
        ITEM_ENTITY = entity("item", null, 0.25F, 0.25F, 1.0F);
        for (String hostile : List.of("zombie", "skeleton", "creeper", "spider", "enderman", "witch", "wither")) {
            // All get the zombie's size and 20 health (wither 300); Minecraft sizes them apart,
            // e.g. enderman 0.6 by 2.9 with 40 health.
            entity(hostile, Mobs.Hostile::new, 0.6F, 1.95F, hostile.equals("wither") ? 300.0F : 20.0F);
        }
        entity("ender_dragon", Mobs.Monster::new, 16.0F, 8.0F, 200.0F);
        for (String passive : List.of("cow", "pig", "sheep", "chicken", "villager", "wolf")) entity(passive, Mobs.Passive::new, 0.9F, 1.4F, 10.0F);
        entity("iron_golem", Mobs.Other::new, 1.4F, 2.7F, 100.0F);
        SimpleRegistry<class_1299<?>> entityTypes = (SimpleRegistry<class_1299<?>>) class_7923.field_41177;
        entityTypes.addToTag(net.fabricmc.fabric.api.tag.convention.v2.ConventionalEntityTypeTags.BOSSES, id("wither"));
        entityTypes.addToTag(net.fabricmc.fabric.api.tag.convention.v2.ConventionalEntityTypeTags.BOSSES, id("ender_dragon"));

        for (String biome : List.of("plains", "forest", "desert", "taiga", "snowy_plains", "ocean", "nether_wastes", "the_end")) {
            BIOMES.register(id(biome), new class_1959());
        }
        for (class_2378<?> registry : class_7923.all()) REGISTRY_MANAGER.add(registry);
        REGISTRY_MANAGER.add(BIOMES);
    }

    private VanillaContent() {
    }

    /** Registers everything (once; later calls do nothing). */
    public static void bootstrap() {
    }

    /** The registries a world offers: the static ones, the biomes and any added later (such as spells). */
    public static SimpleRegistryManager registryManager() { return REGISTRY_MANAGER; }

    public static class_6880<class_1959> biome(class_5455 registries, String path) {
        // The registries argument is ignored; the lookup always uses this class's own biome
        // registry.
        return BIOMES.method_55841(id(path)).orElseThrow(() -> new IllegalArgumentException("Unknown biome " + path));
    }

    private static class_2960 id(String path) { return class_2960.method_60654(path); }

    private static class_6880<class_1320> attribute(String path, double fallback, double min, double max) {
        return class_2378.method_10230(class_7923.field_41190, id(path), new class_1320("attribute.name." + path, fallback, min, max)) == null
                ? null : class_7923.field_41190.method_55841(id(path)).orElseThrow();
    }

    private static void effect(String path, boolean beneficial) {
        class_1291 effect = new class_1291(beneficial, path.hashCode() & 0xFFFFFF);
        effect.translationKey = "effect.minecraft." + path;
        class_2378.method_10230(class_7923.field_41174, id(path), effect);
    }

    private static void block(String path, List<String> tags) {
        class_2378.method_10230(class_7923.field_41175, id(path), new class_2248());
        for (String tag : tags) ((SimpleRegistry<class_2248>) class_7923.field_41175).addToTag(class_6862.method_40092(class_7924.BLOCK, id(tag)), id(path));
    }

    private static <T extends class_1792> T item(String path, T item, List<String> tags) {
        class_2378.method_10230(class_7923.field_41178, id(path), item);
        for (String tag : tags) ((SimpleRegistry<class_1792>) class_7923.field_41178).addToTag(class_6862.method_40092(class_7924.field_41197, id(tag)), id(path));
        return item;
    }

    private static class_1792 item(String path, class_1792.class_1793 settings, List<String> tags) {
        return item(path, new class_1792(settings), tags);
    }

    private static void tool(String path, int durability, class_6862<class_2248> effectiveOn, float speed, double attackBonus, String tag) {
        // Only attack damage is set; Minecraft's tools also carry an attack speed modifier.
        class_9285 modifiers = class_9285.field_49326.with(ATTACK_DAMAGE,
                new class_1322(id("base_attack_damage"), attackBonus, class_1322.class_1323.field_6328), class_1304.field_6173);
        class_1792.class_1793 settings = new class_1792.class_1793().method_7895(durability).method_57349(class_9334.field_49636, modifiers);
        if (effectiveOn != null) settings.tool(effectiveOn, speed);
        item(path, settings, List.of(tag));
    }

    private static void armor(String material, int[] points, double toughness) {
        String[] pieces = {"boots", "leggings", "chestplate", "helmet"};
        class_1304[] slots = {class_1304.field_6166, class_1304.field_6172, class_1304.field_6174, class_1304.field_6169};
        for (int i = 0; i < pieces.length; i++) {
            class_9285 modifiers = class_9285.field_49326.with(ARMOR,
                    new class_1322(id("armor." + pieces[i]), points[i], class_1322.class_1323.field_6328), slots[i]);
            if (toughness > 0) {
                modifiers = modifiers.with(ARMOR_TOUGHNESS, new class_1322(id("armor_toughness." + pieces[i]), toughness, class_1322.class_1323.field_6328), slots[i]);
            }
            // Every piece lasts 200 uses; Minecraft's durability depends on material and piece,
            // e.g. 165 for an iron helmet.
            item(material + "_" + pieces[i], new class_1738(slots[i], new class_1792.class_1793().method_7895(200).method_57349(class_9334.field_49636, modifiers)), List.of());
        }
    }

    private static <T> class_1299<T> entity(String path, BiFunction<class_1299<T>, class_1937, T> factory, float width, float height, float maxHealth) {
        return class_2378.method_10230(class_7923.field_41177, id(path), new class_1299<>(factory, width, height, maxHealth));
    }
}
