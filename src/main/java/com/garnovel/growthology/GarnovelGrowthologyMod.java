/*
 * Fabric entry point that loads the config, registers the mod's items, screen handlers,
 * networking, events and commands, and hooks player join, respawn and server start. The config is
 * kept in one static field that other code reads through getConfig and that setConfig or
 * reloadConfig can swap out. Join and respawn both end by reapplying attribute buffs from the
 * player's growth data and syncing the player to the client.
 */
package com.garnovel.growthology;

import com.garnovel.growthology.command.GrowthologyCommands;
import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.item.GrowthologyItems;
import com.garnovel.growthology.network.GrowthologyNetworking;
import com.garnovel.growthology.progression.GrowthService;
import com.garnovel.growthology.runtime.GrowthEffects;
import com.garnovel.growthology.runtime.GrowthEvents;
import com.garnovel.growthology.runtime.SpellGrants;
import com.garnovel.growthology.screen.GrowthologyScreenHandlers;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class GarnovelGrowthologyMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("garnovel_growthology");

    /**
     * Shared by every getConfig caller. It is null until onInitialize runs, and afterwards it is
     * only ever reassigned as a whole.
     */
    private static GrowthologyConfig config;

    @Override
    public void onInitialize() {
        // Loaded before the registrations below, so any of them that reads getConfig gets a loaded
        // value rather than null.
        config = GrowthologyConfig.load();

        GrowthologyItems.register();
        GrowthologyScreenHandlers.register();
        GrowthologyNetworking.registerCommon();
        GrowthEvents.register();

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                GrowthologyCommands.register(dispatcher));

        // Re-apply the mirror tick and attribute buffs on join, then sync the player.
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> server.execute(() -> {
            // This runs inside server.execute, so the mirror tick, the attribute reapply and the
            // sync all happen on the server's executor, in that order.
            class_3222 player = handler.field_14140;
            GrowthService.tickMirror(player);
            GrowthEffects.reapplyAttributes(player, GrowthService.getData(player));
            // The sync runs last so the client receives the state produced by the mirror tick and
            // the attribute reapply.
            GrowthService.syncPlayer(player);
        }));

        // Respawn re-creates the player entity; the new one gets its buffs re-applied.
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> newPlayer.field_13995.execute(() -> {
            // Only newPlayer is touched. Its attributes are reapplied before the sync so the
            // client sees the buffed values.
            GrowthEffects.reapplyAttributes(newPlayer, GrowthService.getData(newPlayer));
            GrowthService.syncPlayer(newPlayer);
        }));

        // Hook the base-power spell providers once, when the server comes up.
        ServerLifecycleEvents.SERVER_STARTING.register(server -> SpellGrants.hookBasePower());

        LOGGER.info("Garnovel Growthology initialized.");
    }

    public static GrowthologyConfig getConfig() {
        return config;
    }

    /**
     * Only the field is reassigned. Registrations already made and buffs already applied are not
     * redone here.
     */
    public static void setConfig(GrowthologyConfig replacement) {
        config = replacement;
    }

    /**
     * Goes through the same GrowthologyConfig.load path that onInitialize uses and replaces the
     * shared instance.
     */
    public static void reloadConfig() {
        config = GrowthologyConfig.load();
    }
}
