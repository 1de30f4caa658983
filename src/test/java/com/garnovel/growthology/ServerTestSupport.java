package com.garnovel.growthology;

import com.garnovel.growthology.config.GrowthologyConfig;
import com.garnovel.growthology.network.GrowthSyncPayload;
import com.garnovel.growthology.network.SkillActionPayload;
import com.garnovel.growthology.network.TalentActionPayload;
import com.garnovel.growthology.progression.GrowthPlayerData;
import com.garnovel.growthology.progression.GrowthService;
import net.fabricmc.loader.impl.host.Host;
import net.minecraft.class_1309;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Starts hosts with a config file of their own and sends payloads the way a client does. */
final class ServerTestSupport {
    private ServerTestSupport() {
    }

    /**
     * Starts a host on a new world folder whose config file holds these keys (null: defaults). The
     * mod loads its config once per process, so later hosts in the same process reload it from
     * their own folder.
     */
    static Host start(String player, boolean operator, String configJson) {
        return TestHost.start(new Host(TestHost.dirWithConfig(configJson), player, operator, 1L));
    }

    static GrowthologyConfig config() {
        return GarnovelGrowthologyMod.getConfig();
    }

    /** The client sends a payload, encoded with the payload's own codec; the server handles it. */
    static <T extends class_8710> void send(Host host, class_9139<class_9129, T> codec, T payload) {
        TestHost.send(host, codec, payload);
    }

    static void skill(Host host, String skillId, int amount) {
        send(host, SkillActionPayload.CODEC, new SkillActionPayload(skillId, amount));
    }

    static void talent(Host host, String nodeId, int amount) {
        send(host, TalentActionPayload.CODEC, new TalentActionPayload(nodeId, amount));
    }

    static GrowthPlayerData data(Host host) {
        return GrowthService.getData(host.player());
    }

    static GrowthSyncPayload sync(Host host) {
        return TestHost.lastSent(host, GrowthSyncPayload.ID, GrowthSyncPayload.CODEC);
    }

    static int syncCount(Host host) {
        return TestHost.sent(host, GrowthSyncPayload.ID, GrowthSyncPayload.CODEC).size();
    }

    /** The current value of one of the player's attributes, e.g. "generic.max_health". */
    static double attribute(class_1309 entity, String id) {
        return entity.method_5996(class_7923.field_41190.method_55841(class_2960.method_60654(id)).orElseThrow()).method_6194();
    }

    static class_1309 spawn(Host host, String type) {
        return (class_1309) host.spawn(type, 2.0);
    }
}
