/*
 * Hands Mod Menu a factory that builds the config screen, passing the screen Mod Menu is leaving
 * as the parent that the config screen later returns to.
 */
package com.garnovel.growthology.client.integration;

import com.garnovel.growthology.client.screen.GrowthologyConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class GrowthologyModMenuCompat implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return GrowthologyConfigScreen::new;
    }
}
