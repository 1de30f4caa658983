// Stand-in for the platform agent that tells sponge-mixin which side (client/server) the game runs.
package net.fabricmc.loader.impl.mixin;

import java.util.Collection;
import java.util.Collections;

import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;

/**
 * Reports the side. The host runs client and integrated server in one process, as a Minecraft client does, so the
 * default is CLIENT; the system property {@code growthology.mixin.side} (CLIENT, SERVER) overrides it. Mixins in a
 * config's common "mixins" list apply on either side.
 */
public final class AgentSideAgent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
    public static String side() {
        return System.getProperty("growthology.mixin.side", "CLIENT").toUpperCase(java.util.Locale.ROOT);
    }

    @Override
    public void init() {
    }

    @Override
    public String getSideName() {
        return side();
    }

    @Override
    public Collection<IContainerHandle> getMixinContainers() {
        return Collections.emptyList();
    }
}
