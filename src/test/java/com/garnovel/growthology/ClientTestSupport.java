package com.garnovel.growthology;

import com.garnovel.growthology.client.GrowthologyClient;
import com.garnovel.growthology.client.GrowthologyClientState;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.impl.host.ClientHost;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/** Starts a server and a client in one process as the example host run does, and reads back what the client shows. */
final class ClientTestSupport {
    private ClientTestSupport() {
    }

    /** A client host on a new folder whose config file holds these keys (null: defaults), 640x360 scaled. */
    static ClientHost start(String player, String configJson) {
        return start(TestHost.dirWithConfig(configJson), player);
    }

    static ClientHost start(Path dir, String player) {
        return TestHost.start(new ClientHost(dir, player, true, 1L, 640, 360));
    }

    static GrowthologyClientState state() {
        return GrowthologyClient.getState();
    }

    /** The text the open screen draws, in order. */
    static List<String> screenText(ClientHost host) {
        return host.renderScreen().stream().map(class_332.Drawn::text).toList();
    }

    /** Renders the open screen a number of frames (scrolling eases toward its target once per frame). */
    static List<String> frames(ClientHost host, int count) {
        for (int i = 1; i < count; i++) host.renderScreen();
        return screenText(host);
    }

    static List<String> hudText(ClientHost host) {
        return host.renderHud().stream().map(class_332.Drawn::text).toList();
    }

    /** Every message the client got (chat and action bar). */
    static List<String> clientChat() {
        return class_310.method_1551().getChatLog().stream().map(class_2561::getString).toList();
    }

    static String lastClientChat() {
        List<String> chat = clientChat();
        return chat.isEmpty() ? null : chat.get(chat.size() - 1);
    }
}
