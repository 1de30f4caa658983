/*
 * Covers two client-side displays: the HUD banner that a level-up payload starts, and the tooltip
 * lines that name the classes an item belongs to. The tooltip helper holds the item and pumps so
 * the client sees it. It then turns the rendered tooltip lines into plain strings.
 */
package com.garnovel.growthology;

import static com.garnovel.growthology.ClientTestSupport.hudText;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.network.GrowthLevelUpPayload;
import java.util.List;
import net.fabricmc.loader.impl.host.ClientHost;
import net.minecraft.class_2561;
import org.junit.jupiter.api.Test;

class ClientHudAndTooltipTest {
    @Test
    void aLevelUpStartsTheHudBannerWhichCountsToTheNewLevel() throws Exception {
        ClientHost host = ClientTestSupport.start("Banner", null);
        assertEquals(List.of(), hudText(host));
        host.command("growthology addxp 200");
        // 200 XP from level 1 sends a level-up payload from level 1 to level 5.
        assertEquals(new GrowthLevelUpPayload(1, 5), TestHost.lastSent(host, GrowthLevelUpPayload.ID, GrowthLevelUpPayload.CODEC));
        // The banner slides in, then counts from 1 to 5 over 0.7 s after 0.4 s.
        Thread.sleep(1200);
        List<String> drawn = hudText(host);
        assertTrue(drawn.contains("LEVEL UP!"), drawn.toString());
        assertTrue(drawn.containsAll(List.of("Growth Level ", "5", " ▲")), drawn.toString());
        // A further level-up mid-banner counts on from the 5 on screen.
        host.command("growthology addxp 400");
        // 100 ms into the second level-up, the level drawn is at least 5, not back at 1.
        Thread.sleep(100);
        drawn = hudText(host);
        assertTrue(Integer.parseInt(drawn.get(drawn.indexOf("Growth Level ") + 1)) >= 5, drawn.toString());
    }

    @Test
    void tooltipsNameTheClassesAnItemIsGearForOrSayAnyClassMayUseIt() {
        ClientHost host = ClientTestSupport.start("Gear", """
                {"expandedDefaultTreeApplied": true, "offClassGearMultiplier": 0.5,
                 "classes": [{"id": "warrior", "name": "Warrior", "gear": ["#minecraft:swords"]},
                             {"id": "mage", "name": "Mage", "gear": ["minecraft:stick", "minecraft:iron_sword"]}],
                 "talentTree": {"nodes": [{"id": "root", "root": true, "cost": 0, "connections": ["w1"]},
                                          {"id": "w1", "skillId": "vitality", "tags": ["class:warrior"]}]}}""");
        // The iron sword is a warrior sword by tag and is listed by the mage, so both names
        // appear. The pickaxe is listed by neither class and gets the any-class line, while paper
        // gets no extra line.
        assertEquals(List.of("Iron Sword", "Class gear: Warrior, Mage"), tooltip(host, "minecraft:iron_sword"));
        assertEquals(List.of("Iron Pickaxe", "Any class can use this"), tooltip(host, "minecraft:iron_pickaxe"));
        assertEquals(List.of("Paper"), tooltip(host, "minecraft:paper"));

        // With a pure class the tooltip says whose gear it is.
        host.command("growthology setlevel 10");
        host.command("growthology talent w1 1");
        assertEquals(List.of("Iron Sword", "Class gear: Warrior, Mage", "Your class's gear"), tooltip(host, "minecraft:iron_sword"));
        // The stick belongs only to the mage, so a warrior is told it works at the configured 0.5,
        // shown as 50%.
        assertEquals(List.of("Stick", "Class gear: Mage", "Other class's gear: works at 50%"), tooltip(host, "minecraft:stick"));
    }

    private static List<String> tooltip(ClientHost host, String item) {
        host.hold(item);
        host.pump();
        return host.tooltip(host.heldItem()).stream().map(class_2561::getString).toList();
    }
}
