/*
 * Checks that a client disconnect clears the spell loadout and the projectile transforms but keeps
 * the rest of the synced progress. The loaded-mod list is set to include the spell mods before the
 * start. Buying fire then grants wizards:fireball, and the client chooses the seeker transform for
 * it through a payload.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ClientTestSupport.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.garnovel.growthology.network.TransformPayload;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.ClientHost;
import org.junit.jupiter.api.Test;

class ClientDisconnectTest {
    @Test
    void disconnectClearsTheSpellLoadoutAndTransforms() {
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("spell_engine", "spell_power"));
        ClientHost host = ClientTestSupport.start("Mage", """
                {"classes": [{"id": "wizard", "name": "Wizard"}],
                 "transformOptions": [{"id": "seeker", "category": "projectile", "name": "Seeker", "homing": 30}],
                 "transformCost": 1,
                 "talentTree": {"nodes": [
                  {"id": "origin", "root": true, "cost": 0, "connections": ["fire"]},
                  {"id": "fire", "maxRank": 1, "tags": ["class:wizard"], "effects": [{"kind": "spell_grant", "target": "wizards:fireball"}]}]}}""");
        host.command("growthology setlevel 30");
        host.command("growthology talent fire 1");
        ClientPlayNetworking.send(new TransformPayload.Choose("wizards:fireball", "seeker"));
        // Pumping lets the payload and the server's reply reach the client before its state is
        // read.
        host.pump();
        assertEquals(List.of("wizards:fireball"), state().getSpellLoadout().learned());
        assertEquals(Map.of("wizards:fireball", "seeker"), state().getTransforms());

        host.disconnect();
        assertNull(state().getSpellLoadout());
        assertEquals(Map.of(), state().getTransforms());
        // The rest of the synced progress stays until the next sync.
        assertEquals(30, state().getTotalLevel());
    }
}
