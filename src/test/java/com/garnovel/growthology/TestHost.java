package com.garnovel.growthology;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.host.Host;
import net.minecraft.LocalConnection;
import net.minecraft.class_2561;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * Starts the game around the mod as the example host run does (each test class runs in its own
 * JVM, so the mod initializes once per class), and reads back what the player was sent.
 */
public final class TestHost {
    private TestHost() {
    }

    public static Path tempDir() {
        try {
            return Files.createTempDirectory("growthology-test");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A new game folder whose config file holds these keys over the defaults (null: no file). */
    public static Path dirWithConfig(String configJson) {
        Path dir = tempDir();
        if (configJson != null) {
            try {
                Files.createDirectories(dir.resolve("config"));
                Files.writeString(dir.resolve("config/garnovel_growthology.json"), configJson);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return dir;
    }

    public static Host start(Path dir, boolean operator) {
        return start(new Host(dir, "Steve", operator, 1L));
    }

    /** Starts a host; a config loaded by an earlier host in this JVM is read again from this one's folder. */
    public static <H extends Host> H start(H host) {
        if (GarnovelGrowthologyMod.getConfig() != null) {
            GarnovelGrowthologyMod.reloadConfig();
        }
        host.start();
        return host;
    }

    /** The client sends a payload, encoded with the payload's own codec; the server handles it. */
    public static <T extends class_8710> void send(Host host, class_9139<class_9129, T> codec, T payload) {
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        host.connection().sendToServer(new LocalConnection.CustomPayload(payload.method_56479().comp_2242(), buf.readableCopy()));
        host.pump();
    }

    /** The messages the player received, as plain strings. */
    public static List<String> messages(Host host) {
        return host.player().getReceivedMessages().stream().map(class_2561::getString).collect(Collectors.toList());
    }

    public static String lastMessage(Host host) {
        List<String> messages = messages(host);
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** Decodes every payload of this type sent to the player, with the mod's own codec. */
    public static <T extends class_8710> List<T> sent(Host host, class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        return host.connection().sentToClient().stream()
                .filter(packet -> packet instanceof LocalConnection.CustomPayload payload && payload.id().equals(id.comp_2242()))
                .map(packet -> codec.decode(class_9129.of(((LocalConnection.CustomPayload) packet).data())))
                .collect(Collectors.toList());
    }

    public static <T extends class_8710> T lastSent(Host host, class_8710.class_9154<T> id, class_9139<class_9129, T> codec) {
        List<T> all = sent(host, id, codec);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }
}
