/*
 * Hooks progression into server events. Item use and attacks are gated by the weapon check, while
 * block breaks and kills grant experience and fire talent triggers. A 20-tick pass refreshes
 * attributes, fires proximity triggers and applies regeneration. Class ticking and combat-power
 * ticking are registered on the same server-tick event.
 */
package com.garnovel.growthology.runtime;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.integration.AffixologyBridge;
import com.garnovel.growthology.item.GrowthologyItems;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.tag.convention.v2.ConventionalEntityTypeTags;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1282;
import net.minecraft.class_1296;
import net.minecraft.class_1309;
import net.minecraft.class_1542;
import net.minecraft.class_1588;
import net.minecraft.class_1799;
import net.minecraft.class_3222;
import net.minecraft.class_3481;
import net.minecraft.class_3489;

public final class GrowthEvents {
    private GrowthEvents() {
    }

    public static void register() {
        ServerLivingEntityEvents.AFTER_DEATH.register(GrowthEvents::onDeath);
        ServerTickEvents.END_SERVER_TICK.register(PlayerClasses::tick);
        ServerTickEvents.END_SERVER_TICK.register(CombatPower::tick);

        // For server players the weapon check decides the outcome. An allowed use fires
        // on_item_use and returns method_22430, while a refusal returns method_22431 and fires
        // nothing. Other players pass unchecked.
        UseItemCallback.EVENT.register((player, world, hand) -> {
            class_1799 stack = player.method_5998(hand);
            if (player instanceof class_3222 serverPlayer) {
                if (AffixologyBridge.canUseWeapon(serverPlayer, stack, GarnovelGrowthologyMod.getConfig())) {
                    TalentTriggeredEffects.fire(serverPlayer, null, "on_item_use");
                    return class_1271.method_22430(stack);
                }
                return class_1271.method_22431(stack);
            }
            return class_1271.method_22430(stack);
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            class_1799 stack = player.method_5998(hand);
            if (player instanceof class_3222 serverPlayer) {
                if (AffixologyBridge.canUseWeapon(serverPlayer, stack, GarnovelGrowthologyMod.getConfig())) {
                    // Only living targets reach on_attack, and other entities fire it with a null
                    // target. A refused weapon returns field_5814 without firing.
                    TalentTriggeredEffects.fire(serverPlayer, entity instanceof class_1309 living ? living : null, "on_attack");
                    return class_1269.field_5811;
                }
                return class_1269.field_5814;
            }
            return class_1269.field_5811;
        });

        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (!(player instanceof class_3222 serverPlayer)) {
                return;
            }
            class_1799 mainHand = serverPlayer.method_6047();
            // At most one experience award is given per break, and the field_42614 tag takes
            // precedence. Chopping experience needs both the field_42612 tag in hand and a block
            // in field_15475.
            if (mainHand.method_31573(class_3489.field_42614)) {
                GrowthService.addExperience(serverPlayer, GarnovelGrowthologyMod.getConfig().miningXp);
            } else if (mainHand.method_31573(class_3489.field_42612) && state.method_26164(class_3481.field_15475)) {
                GrowthService.addExperience(serverPlayer, GarnovelGrowthologyMod.getConfig().choppingXp);
            }
            // Fires for every server-player break, whatever the tool and whether or not experience
            // was given.
            TalentTriggeredEffects.fire(serverPlayer, null, "on_block_break");
        });

        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Runs only when method_3780() is a multiple of 20. Attributes are reapplied on every
            // pass, so condition-dependent modifiers refresh at this cadence.
            if (server.method_3780() % 20 != 0) {
                return;
            }
            for (class_3222 player : server.method_3760().method_14571()) {
                GrowthService.tickMirror(player);
                GrowthPlayerData data = GrowthService.getData(player);
                GrowthEffects.reapplyAttributes(player, data);
                // The same pass drives on_proximity, so mob_entered_range conditions see arrivals.
                TalentTriggeredEffects.fire(player, null, "on_proximity");
                double regen = GrowthEffects.getSpecialBonus(player, data, "regen_flat_per_second", "");
                // Heals only for a positive bonus, while method_5805() holds and method_6032() is
                // below method_6063(). The full amount is applied once per pass.
                if (regen > 0.0D && player.method_5805() && player.method_6032() < player.method_6063()) {
                    player.method_6025((float) regen);
                }
            }
        });
    }

    private static void onDeath(class_1309 entity, class_1282 source) {
        // Deaths count only when method_5529() of the source is a server player.
        if (!(source.method_5529() instanceof class_3222 player)) {
            return;
        }
        TalentTriggeredEffects.fire(player, entity, "on_kill");
        // The boss drop is independent of the type checks below, so a boss that is also a
        // class_1588 can drop both items. The drop happens when the random draw is below 0.01.
        if (entity.method_5864().method_20210(ConventionalEntityTypeTags.BOSSES) && entity.method_59922().method_43058() < 0.01D) {
            entity.method_37908().method_8649(new class_1542(
                entity.method_37908(),
                entity.method_23317(),
                entity.method_23318(),
                entity.method_23321(),
                new class_1799(GrowthologyItems.RESPEC_POINT)
            ));
        }
        // class_1588 is checked first, so an entity that is also a class_1296 gets only
        // hostileKillXp. Entities of neither type give no experience.
        if (entity instanceof class_1588) {
            GrowthService.addExperience(player, GarnovelGrowthologyMod.getConfig().hostileKillXp);
            if (entity.method_59922().method_43058() < GarnovelGrowthologyMod.getConfig().skillPointDropChance) {
                entity.method_37908().method_8649(new class_1542(
                    entity.method_37908(),
                    entity.method_23317(),
                    entity.method_23318(),
                    entity.method_23321(),
                    new class_1799(GrowthologyItems.SKILL_POINT)
                ));
            }
        } else if (entity instanceof class_1296) {
            GrowthService.addExperience(player, GarnovelGrowthologyMod.getConfig().passiveKillXp);
        }
    }
}
