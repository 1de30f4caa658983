/*
 * Item that, on use by a class_3222 player while field_9236 is false, grants one skill point
 * through GrowthService and then, with the configured probability, tries to grant one bonus talent
 * point. Each grant attempt is followed by a translated action-bar message saying whether it
 * succeeded or was capped. One item is then consumed unless method_7337 is true.
 */
package com.garnovel.growthology.item;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.progression.GrowthService;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public final class SkillPointItem extends class_1792 {
    public SkillPointItem(class_1792.class_1793 settings) {
        super(settings);
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        class_1799 stack = user.method_5998(hand);
        // The grant logic runs only when field_9236 is false and the user is a class_3222; in any
        // other case the stack comes back unchanged and nothing is consumed.
        if (!world.field_9236 && user instanceof class_3222 serverPlayer) {
            // A false return from addSkillPoints means the point was refused, which the capped
            // message reports; the talent roll below still happens either way.
            if (GrowthService.addSkillPoints(serverPlayer, 1)) {
                serverPlayer.method_7353(class_2561.method_43471("message.garnovel_growthology.skill_point_granted"), true);
            } else {
                serverPlayer.method_7353(class_2561.method_43471("message.garnovel_growthology.skill_point_capped"), true);
            }
            double chance = GarnovelGrowthologyMod.getConfig().skillPointItemBonusTalentChance;
            // The random draw is compared against the configured chance, so a chance of 0.25
            // passes only when the draw is below 0.25.
            if (world.method_8409().method_43058() < chance) {
                if (GrowthService.addTalentPoints(serverPlayer, 1)) {
                    serverPlayer.method_7353(class_2561.method_43471("message.garnovel_growthology.bonus_talent_point_granted"), true);
                } else {
                    serverPlayer.method_7353(class_2561.method_43471("message.garnovel_growthology.bonus_talent_point_capped"), true);
                }
            }
            // The item is consumed even when both grants were capped.
            if (!serverPlayer.method_7337()) {
                stack.method_7934(1);
            }
        }
        return class_1271.method_29237(stack, world.method_8608());
    }
}
