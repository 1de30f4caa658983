package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.garnovel.worldology.SeasonLink;
import java.util.List;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.host.Host;
import org.junit.jupiter.api.Test;

/** The worldology mod's XP result is scaled by the class XP multiplier (WorldologyXpMixin). */
class WorldologyXpLinkTest {
    @Test
    void seasonXpIsScaledWhileHoldingAnotherClasssGear() throws Exception {
        FabricLoaderImpl.INSTANCE.setLoadedMods(List.of("garnovel_worldology"));
        Host host = TestHost.start(TestHost.dirWithConfig("""
                {"offClassXpMultiplier": 0.5,
                 "classes": [{"id": "wizard", "name": "Wizard", "gear": ["minecraft:stick"]},
                             {"id": "warrior", "name": "Warrior", "gear": ["minecraft:iron_sword"]}],
                 "talentTree": {"nodes": [
                  {"id": "origin", "root": true, "type": "root", "cost": 0, "connections": ["arcana"]},
                  {"id": "arcana", "tags": ["class:wizard"], "effects": [{"kind": "attribute", "target": "minecraft:generic.luck", "amount": 1}]}]}}"""), true);
        host.command("growthology setlevel 3");
        host.command("growthology talent arcana 1");

        host.hold("minecraft:stick");
        host.tick(10);
        assertEquals(7, SeasonLink.xp(host.player(), 7));
        host.hold("minecraft:iron_sword");
        host.tick(10);
        // 7 at 0.5 rounds half-up to 4.
        assertEquals(4, SeasonLink.xp(host.player(), 7));
    }
}
