/*
 * Registers the client's handlers for the growth sync, level-up, talent-tree save result, spell
 * loadout and transform payloads, plus a HUD callback and a disconnect hook. Each payload receiver
 * hands its work to the client via execute, and from there it either updates the shared
 * GrowthologyClientState or starts the level-up overlay. Call register once the client state
 * exists; later calls do nothing.
 */
package com.garnovel.growthology.client;

import com.garnovel.growthology.network.GrowthLevelUpPayload;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.network.SaveTalentTreeResultPayload;
import com.garnovel.growthology.network.SpellLoadoutPayload;
import com.garnovel.growthology.network.TransformPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

@Environment(EnvType.CLIENT)
public final class GrowthologyClientNetworking {
    /**
     * Set only after every registration below has run, so a second register call skips all of them
     * instead of adding duplicate receivers and HUD callbacks.
     */
    private static boolean registered;
    private GrowthologyClientNetworking() {}
    public static void register(GrowthologyClientState state) {
        if (registered) return;
        ClientPlayNetworking.registerGlobalReceiver(GrowthSyncPayload.ID, (payload, context) -> context.client().execute(() -> state.apply(payload)));
        ClientPlayNetworking.registerGlobalReceiver(GrowthLevelUpPayload.ID, (payload, context) -> context.client().execute(() -> GrowthLevelUpOverlay.start(payload.from(), payload.to())));
        // Runs on every HUD frame, whether or not a level-up payload has arrived.
        HudRenderCallback.EVENT.register((context, tickCounter) -> GrowthLevelUpOverlay.render(context));
        ClientPlayNetworking.registerGlobalReceiver(SaveTalentTreeResultPayload.ID, (payload, context) -> context.client().execute(() -> state.apply(payload)));
        ClientPlayNetworking.registerGlobalReceiver(SpellLoadoutPayload.Snapshot.ID, (payload, context) -> context.client().execute(() -> state.apply(payload)));
        ClientPlayNetworking.registerGlobalReceiver(TransformPayload.Sync.ID, (payload, context) -> context.client().execute(() -> state.setTransforms(payload.transforms())));
        // clearSpellLoadout also empties the transforms map, so neither value carries over into
        // the next connection.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> state.clearSpellLoadout());
        registered = true;
    }
}
