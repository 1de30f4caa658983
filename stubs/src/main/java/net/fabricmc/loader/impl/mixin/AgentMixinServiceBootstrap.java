// Stand-in for Fabric Loader's mixin service bootstrap: names the service sponge-mixin should pick.
package net.fabricmc.loader.impl.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

/** Nothing to prepare before the service runs; sponge-mixin finds this through META-INF/services. */
public final class AgentMixinServiceBootstrap implements IMixinServiceBootstrap {
    @Override
    public String getName() {
        return "GrowthologyAgent";
    }

    @Override
    public String getServiceClassName() {
        return AgentMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
