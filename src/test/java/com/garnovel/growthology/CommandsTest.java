/*
 * Drives the growthology command through a test host whose player is an operator and checks each
 * subcommand's feedback line or its effect on the player data. It then checks that out-of-range
 * arguments, and any command from a non-operator, leave the data unchanged.
 */
package com.garnovel.growthology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.garnovel.growthology.progression.GrowthService;
import net.fabricmc.loader.impl.host.Host;
import org.junit.jupiter.api.Test;

class CommandsTest {
    @Test
    void everySubcommandGivesItsFeedback() {
        Host host = TestHost.start(TestHost.tempDir(), true);

        host.command("/growthology get");
        assertEquals("Growthology level=1 xp=0 availablePoints=0", TestHost.lastMessage(host));
        host.command("/growthology addxp 100");
        host.command("/growthology get");
        // Adding 100 xp from level 1 spends 30 and then 40 on two level-ups. That leaves 30 xp at
        // level 3 with 2 points, one for each level above 1.
        assertEquals("Growthology level=3 xp=30 availablePoints=2", TestHost.lastMessage(host));
        host.command("/growthology setlevel 10");
        assertEquals(10, GrowthService.getData(host.player()).getTotalLevel());

        host.command("/growthology talent attack 2");
        assertEquals("attack: 0 -> 2", TestHost.lastMessage(host));
        host.command("/growthology power");
        assertTrue(TestHost.lastMessage(host).startsWith("Steve - Combat Power "), TestHost.lastMessage(host));

        host.command("/growthology spell grant @s wizards:fireball");
        // The spell subcommands still answer when Spell Engine is absent: grant only reports that,
        // list shows an empty list, and clear names the one player that @a matched.
        assertEquals("Spell Engine is not installed", TestHost.lastMessage(host));
        host.command("/growthology spell list Steve");
        assertEquals("Spells granted to Steve: ", TestHost.lastMessage(host));
        host.command("/growthology spell clear @a");
        assertEquals("Cleared the granted spells of Steve", TestHost.lastMessage(host));

        // Nothing spent on skills yet, so respec only resyncs.
        int messages = TestHost.messages(host).size();
        host.command("/growthology respec");
        assertEquals(messages, TestHost.messages(host).size());
    }

    @Test
    void argumentsOutOfRangeAndMissingPermissionChangeNothing() {
        Host host = TestHost.start(TestHost.tempDir(), true);
        // Both values are above the accepted ranges, so they change nothing even from an operator;
        // the final get still reads level 1.
        host.command("/growthology addxp 1000001");
        host.command("/growthology setlevel 10001");

        host.setOperator(false);
        host.command("/growthology addxp 5");
        host.command("/growthology setlevel 5");
        host.command("/growthology get");
        assertEquals("Growthology level=1 xp=0 availablePoints=0", TestHost.lastMessage(host));
    }
}
