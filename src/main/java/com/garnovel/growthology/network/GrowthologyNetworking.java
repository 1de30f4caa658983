/*
 * Registers every Growthology packet type with the Fabric payload registry and binds a server
 * receiver for each client-to-server type, so it must run before any of these payloads is sent or
 * received. Each receiver takes the sender from the context and defers its work through execute on
 * that player's field_13995, then calls into GrowthService, SpellGrants, Transformations or the
 * config. The server-to-client types carry sync, level-up, save-result, loadout and transform
 * data, and sendTo wraps sending the sync packet.
 */
package com.garnovel.growthology.network;

import com.garnovel.growthology.GarnovelGrowthologyMod;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.GrowthEffects;
import com.garnovel.growthology.runtime.SpellGrants;
import com.garnovel.growthology.runtime.Transformations;
import com.garnovel.growthology.screen.GrowthologyScreenHandler;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

public final class GrowthologyNetworking {
    /**
     * Set only at the end of registerCommon, after every type and receiver has been registered.
     */
    private static boolean registered;

    private GrowthologyNetworking() {
    }

    public static void registerCommon() {
        // A repeat call returns here, so calling registerCommon twice registers nothing twice.
        if (registered) {
            return;
        }
        // Direction matters: playS2C types are ones the server sends, playC2S types ones it
        // receives, and each C2S type below gets a receiver, bound only after its ID is registered
        // here.
        PayloadTypeRegistry.playS2C().register(GrowthSyncPayload.ID, GrowthSyncPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(GrowthLevelUpPayload.ID, GrowthLevelUpPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SaveTalentTreeResultPayload.ID, SaveTalentTreeResultPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SpellLoadoutPayload.Snapshot.ID, SpellLoadoutPayload.Snapshot.CODEC);
        PayloadTypeRegistry.playC2S().register(SkillActionPayload.ID, SkillActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TalentActionPayload.ID, TalentActionPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResetSkillsPayload.ID, ResetSkillsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResetTalentsPayload.ID, ResetTalentsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(OpenGrowthologyScreenPayload.ID, OpenGrowthologyScreenPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(RequestGrowthSyncPayload.ID, RequestGrowthSyncPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SaveTalentTreePayload.ID, SaveTalentTreePayload.CODEC);
        PayloadTypeRegistry.playC2S().register(SpellLoadoutPayload.Update.ID, SpellLoadoutPayload.Update.CODEC);
        PayloadTypeRegistry.playS2C().register(TransformPayload.Sync.ID, TransformPayload.Sync.CODEC);
        PayloadTypeRegistry.playC2S().register(TransformPayload.Choose.ID, TransformPayload.Choose.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(TransformPayload.Choose.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> {
                // Transform choices are dropped unless the mod is enabled and
                // SpellGrants.SPELL_ENGINE is true; the check runs inside execute, so it reads the
                // config at handling time.
                if (GarnovelGrowthologyMod.getConfig().enabled && SpellGrants.SPELL_ENGINE) {
                    Transformations.choose(player, payload.spellId(), payload.optionId());
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(SpellLoadoutPayload.Update.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> {
                // Loadout updates need only the enabled flag; the equipped list, already capped by
                // the codec at 4096 ids of up to 256 characters, is passed on as sent.
                if (GarnovelGrowthologyMod.getConfig().enabled) {
                    SpellGrants.refresh(player, payload.equipped());
                }
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(SkillActionPayload.ID, (payload, context) -> {
            var player = context.player();
            // The skill, talent, reset, open and sync receivers make no enabled check here and
            // pass the client's values straight to GrowthService.
            player.field_13995.execute(() -> GrowthService.handleSkillAction(player, payload.skillId(), payload.amount()));
        });
        ServerPlayNetworking.registerGlobalReceiver(TalentActionPayload.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> GrowthService.handleTalentAction(player, payload.nodeId(), payload.amount()));
        });
        ServerPlayNetworking.registerGlobalReceiver(ResetSkillsPayload.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> GrowthService.respec(player));
        });
        ServerPlayNetworking.registerGlobalReceiver(ResetTalentsPayload.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> GrowthService.respecTalents(player));
        });
        ServerPlayNetworking.registerGlobalReceiver(OpenGrowthologyScreenPayload.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> {
                // tickMirror and syncPlayer run before method_17355, so the sync payload is sent
                // ahead of the screen being opened.
                GrowthService.tickMirror(player);
                GrowthService.syncPlayer(player);
                player.method_17355(new class_747(
                        (syncId, inventory, ignored) -> new GrowthologyScreenHandler(syncId, inventory),
                        class_2561.method_43470("Garnovel Growthology")));
            });
        });
        ServerPlayNetworking.registerGlobalReceiver(RequestGrowthSyncPayload.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> GrowthService.syncPlayer(player));
        });
        ServerPlayNetworking.registerGlobalReceiver(SaveTalentTreePayload.ID, (payload, context) -> {
            var player = context.player();
            player.field_13995.execute(() -> {
                // Only operators (permission level 2) may replace the talent tree.
                if (!player.method_5687(2)) {
                    // A refusal is reported both as a translatable message and as a failed
                    // SaveTalentTreeResultPayload, and the tree is left unchanged.
                    player.method_7353(class_2561.method_43471("message.garnovel_growthology.tree_admin_only"), false);
                    ServerPlayNetworking.send(player, new SaveTalentTreeResultPayload(false,
                            "Administrator permission is required to edit talent nodes."));
                    return;
                }
                try {
                    // If this throws, the loop never runs and no player is resynced; the catch
                    // reports the exception's message, which shows as null in the text when the
                    // exception has none.
                    GarnovelGrowthologyMod.getConfig().replaceTalentTree(payload.json());
                    // Every online player, not just the sender, gets attributes reapplied and a
                    // fresh sync; if a call here throws, the tree stays replaced, earlier players
                    // stay updated and the sender gets the failure result.
                    for (var online : player.field_13995.method_3760().method_14571()) {
                        GrowthEffects.reapplyAttributes(online, GrowthService.getData(online));
                        GrowthService.syncPlayer(online);
                    }
                    player.method_7353(class_2561.method_43471("message.garnovel_growthology.tree_saved"), false);
                    ServerPlayNetworking.send(player, new SaveTalentTreeResultPayload(true,
                            "Talent tree saved and synchronized."));
                } catch (Exception exception) {
                    player.method_7353(class_2561.method_43470("Failed to save talent tree: " + exception.getMessage()), false);
                    ServerPlayNetworking.send(player, new SaveTalentTreeResultPayload(false, exception.getMessage()));
                }
            });
        });
        registered = true;
    }

    /**
     * Requires registerCommon to have registered the GrowthSyncPayload type first.
     */
    public static void sendTo(class_3222 player, GrowthSyncPayload payload) {
        ServerPlayNetworking.send(player, payload);
    }
}
