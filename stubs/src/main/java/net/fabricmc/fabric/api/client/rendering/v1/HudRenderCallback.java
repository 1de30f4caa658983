package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface HudRenderCallback {
    public static final Event<HudRenderCallback> EVENT = null;
    void onHudRender(class_332 drawContext, class_9779 tickCounter);
}
