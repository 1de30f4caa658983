/*
 * Client entry point that sets up blur exclusions, item tooltips and networking bound to one
 * shared client state. It also binds two keys and maps the growth screen handler to its screen. A
 * "T" button is added to class_490 screens, and key presses are polled at the end of each client
 * tick. The skills key asks the server to open its screen; the talents key and the button request
 * a sync and open TalentTreeScreen locally.
 */
package com.garnovel.growthology.client;

import com.garnovel.growthology.client.integration.BlurCompatibility;
import com.garnovel.growthology.client.screen.GrowthologyScreen;
import com.garnovel.growthology.client.screen.TalentTreeScreen;
import com.garnovel.growthology.network.OpenGrowthologyScreenPayload;
import com.garnovel.growthology.network.RequestGrowthSyncPayload;
import com.garnovel.growthology.screen.GrowthologyScreenHandlers;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import net.minecraft.class_3929;
import net.minecraft.class_4185;
import net.minecraft.class_490;
import net.minecraft.class_7919;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class GrowthologyClient implements ClientModInitializer {

    /**
     * One instance for the client's lifetime. It is handed to networking at init, and ClassInfo
     * tooltips read it through getState.
     */
    private static final GrowthologyClientState CLIENT_STATE = new GrowthologyClientState();

    private static class_304 openSkillsKey;
    private static class_304 openTalentsKey;

    @Override
    public void onInitializeClient() {
        BlurCompatibility.registerExclusions();
        ClassInfo.register();
        GrowthologyClientNetworking.register(CLIENT_STATE);

        // Defaults are C for skills and Y for talents, in the mod's own category. The tick handler
        // polls these binding objects rather than raw GLFW codes, so rebinding keeps working.
        openSkillsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.garnovel_growthology.open_skills", class_3675.class_307.field_1668, GLFW.GLFW_KEY_C,
                "key.categories.garnovel_growthology"));
        openTalentsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.garnovel_growthology.open_talents", class_3675.class_307.field_1668, GLFW.GLFW_KEY_Y,
                "key.categories.garnovel_growthology"));

        // When the server opens a GROWTHOLOGY handler, the client builds a GrowthologyScreen for
        // it.
        class_3929.method_17542(GrowthologyScreenHandlers.GROWTHOLOGY, GrowthologyScreen::new);

        ScreenEvents.AFTER_INIT.register((client, screen, scaledWidth, scaledHeight) -> {
            // Every screen that is not a class_490 is left untouched.
            if (!(screen instanceof class_490)) return;
            // The sync request goes out before the tree opens. The open screen is passed to
            // TalentTreeScreen, whereas the key path passes null.
            class_4185 treeButton = class_4185.method_46430(class_2561.method_43470("T"), b -> {
                ClientPlayNetworking.send(new RequestGrowthSyncPayload());
                client.method_1507(new TalentTreeScreen(screen));
            }).method_46434(scaledWidth / 2 - 25, scaledHeight / 2 - 15, 12, 12)
                    .method_46436(class_7919.method_47407(class_2561.method_43471("key.garnovel_growthology.open_talents")))
                    .method_46431();
            // Adding the button to Screens.getButtons makes it act like the screen's own buttons.
            // On a 480×270 scaled screen, the 12×12 button sits at (215, 120), 25 left of and 15
            // above the centre.
            Screens.getButtons(screen).add(treeButton);
        });

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Polled in a while loop so every queued press is handled within this tick. Presses
            // made while a screen is open or with no player are dropped, not deferred.
            while (openSkillsKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    // This only asks the server. The screen itself arrives through the handler
                    // factory registered above.
                    ClientPlayNetworking.send(new OpenGrowthologyScreenPayload());
                }
            }
            while (openTalentsKey.method_1436()) {
                if (client.field_1755 == null && client.field_1724 != null) {
                    // The sync request is sent just before the tree opens locally.
                    ClientPlayNetworking.send(new RequestGrowthSyncPayload());
                    client.method_1507(new TalentTreeScreen(null));
                }
            }
        });
    }

    /**
     * Returns the same instance on every call, and it is never null.
     */
    public static GrowthologyClientState getState() {
        return CLIENT_STATE;
    }
}
