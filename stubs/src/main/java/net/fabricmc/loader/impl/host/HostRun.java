// The example host run: starts the game around the mod (see Host) and reads typed gestures from
// standard input, one per line, printing what comes back. `help` lists the gestures.
package net.fabricmc.loader.impl.host;

import com.mojang.brigadier.suggestion.Suggestions;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.fabricmc.loader.impl.mixin.MixinAgent;
import net.minecraft.LocalConnection;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_7706;

/**
 * A console harness for a game server: `main` turns `--dir`, `--player`, `--op` and `--seed` into
 * a `Host` (an absent option takes its fallback, and a name given as the last argument is
 * ignored), and `--mods` sets the loaded mods before anything starts. `run` starts the host and
 * then reads standard input a line at a time until it ends. Blank lines and lines starting with
 * `#` are skipped; every other line is echoed with `> ` and passed to `gesture`. A
 * RuntimeException or LinkageError from a gesture is printed with `! `, so one bad line does not
 * end the run. After each line, `report` prints only the chat messages and payloads added since
 * the last report, using `seenMessages` and `seenPackets` as cursors that reset to zero if a list
 * gets shorter. Verbs that `gesture` does not know go to `OtherModsGestures`, and `api` calls are
 * made by reflection on the first public method with a matching name, so `lastExport` carries one
 * export into a later import.
 */
public class HostRun {
    private static final String HELP = """
            Gestures (one per line; # starts a comment):
              /<command>              the player runs a command, e.g. /growthology get
              console /<command>      the server console runs a command
              op on|off               make the player an operator or not
              creative on|off         creative mode
              mods <id,id,...>        which other mods count as loaded (spell_engine, garnovel_affixes, ...)
              give <item> [count]     put items into the inventory
              hold <item>             put an item into the main hand (air empties it)
              equip <slot> <item>     head|chest|legs|feet|offhand
              use                     use the held item
              spawn <entity> [dist]   spawn an entity in front of the player
              attack <entity>         spawn an entity and attack it with the held item
              kill <entity>           spawn an entity and kill it
              break <block>           break a block with the held item (prints the break speed)
              pickup                  pick up dropped items nearby
              damage <amount> [entity] take damage (from a spawned attacker, or magic)
              jump                    jump (prints the upward velocity)
              tick [n]                pass n ticks (default 1)
              respawn                 die and respawn
              restart                 stop the server and start it again on the same world
              light <0-15>            set the light level at the player
              time <ticks>            set the time of day (0 sunrise, 6000 noon, 13000 night)
              rain on|off             start or stop the rain
              biome <biome>           the biome at the player (plains, forest, desert, taiga, snowy_plains, ocean, ...)
              food <0-20>             set the food level
              creative-tab            build the ingredients tab's entries as the creative inventory does
              complete <partial command>  the command's completions, as Tab in chat (a trailing space completes the next word)
              api <call>              call the mod's API as another mod does: level, suspend on|off, plain on|off,
                                      affix, power, ranking, export, import (the last export)
              status                  print the player's health, level and held items
              inventory               print the inventory
              chat                    print the messages the player received
            """;

    protected final Host host;
    protected final PrintStream out;
    private int seenMessages;
    private int seenPackets;
    private class_2487 lastExport;

    public HostRun(Host host, PrintStream out) {
        this.host = host;
        this.out = out;
    }

    public static void main(String[] args) throws Exception {
        Options options = Options.parse(args);
        new HostRun(new Host(options.dir(), options.player(), options.operator(), options.seed()), System.out).run();
    }

    /** The run's options: --dir, --player, --op, --seed; --mods sets which other mods count as loaded. */
    record Options(Path dir, String player, boolean operator, long seed) {
        static Options parse(String[] args) {
            String mods = option(args, "--mods", null);
            if (mods != null) FabricLoaderImpl.INSTANCE.setLoadedMods(Arrays.asList(mods.split(",")));
            return new Options(Path.of(option(args, "--dir", "run")), option(args, "--player", "Steve"),
                    Boolean.parseBoolean(option(args, "--op", "true")), Long.parseLong(option(args, "--seed", "1")));
        }
    }

    /** Starts, then reads gestures from standard input until it ends. */
    void run() throws Exception {
        start();
        loop(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    static String option(String[] args, String name, String fallback) {
        for (int i = 0; i < args.length - 1; i++) if (args[i].equals(name)) return args[i + 1];
        return fallback;
    }

    public void start() {
        host.start();
        if (!MixinAgent.isActive()) out.println("(mixins not applied: start with -javaagent, see README)");
        MixinAgent.errors().forEach(error -> out.println("! mixin: " + error));
        out.println("Started: world " + host.worldDir.toAbsolutePath() + ", player " + host.player().method_5477().getString()
                + (host.player().method_5687(2) ? " (operator)" : ""));
        report();
    }

    public void loop(BufferedReader in) throws Exception {
        String line;
        while ((line = in.readLine()) != null) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) continue;
            out.println("> " + line);
            try {
                gesture(line);
            } catch (RuntimeException | LinkageError e) {
                out.println("! " + e);
            }
            report();
        }
        host.stop();
        out.println("Stopped.");
    }

    /** Carries out one gesture; false if it is not known here. */
    protected boolean gesture(String line) {
        String[] words = line.split("\\s+");
        String verb = words[0].toLowerCase(Locale.ROOT);
        if (line.startsWith("/")) {
            host.command(line.substring(1).strip());
            return true;
        }
        switch (verb) {
            case "help" -> out.print(HELP + OtherModsGestures.HELP);
            case "console" -> host.consoleCommand(line.substring(7).strip().replaceFirst("^/", ""), text -> out.println("[console] " + text.getString()));
            case "op" -> host.setOperator(on(words));
            case "creative" -> host.player().setCreative(on(words));
            case "mods" -> FabricLoaderImpl.INSTANCE.setLoadedMods(words.length > 1 ? Arrays.asList(words[1].split(",")) : List.of());
            case "give" -> host.give(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case "hold" -> host.hold(words[1]);
            case "equip" -> {
                host.player().method_5673(slot(words[1]), new class_1799(Host.item(words[2])));
                host.pump();
            }
            case "use" -> out.println("use: " + result(host.use().method_5467()) + " (" + describe(host.player().method_6047()) + " in hand)");
            case "spawn" -> out.println("spawned " + host.spawn(words[1], words.length > 2 ? Double.parseDouble(words[2]) : 3.0));
            case "attack" -> {
                class_1309 target = (class_1309) host.spawn(words[1], 2.0);
                out.println("attack: " + result(host.attack(target)) + ", " + target.method_5477().getString() + " health " + target.method_6032() + "/" + target.method_6063());
            }
            case "kill" -> {
                class_1309 target = (class_1309) host.spawn(words[1], 2.0);
                host.kill(target);
                out.println("killed " + target.method_5477().getString());
                for (class_1297 entity : host.player().method_37908().getEntities()) {
                    if (entity instanceof net.minecraft.class_1542 item) out.println("  dropped: " + describe(item.method_6983()));
                }
            }
            case "break" -> {
                out.println("break speed: " + host.breakSpeed(words[1]));
                host.breakBlock(words[1]);
            }
            case "pickup" -> out.println("picked up: " + host.pickUp().stream().map(HostRun::describe).toList());
            case "damage" -> {
                float before = host.player().method_6032();
                host.damagePlayer(Float.parseFloat(words[1]), words.length > 2 ? words[2] : null);
                out.println("health " + before + " -> " + host.player().method_6032());
            }
            case "jump" -> {
                host.jump();
                out.println("jump velocity: " + String.format(Locale.ROOT, "%.4f", host.player().method_18798().field_1351));
            }
            case "tick" -> host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            case "respawn" -> host.respawn(false);
            case "restart" -> {
                host.restart();
                out.println("restarted");
            }
            case "light" -> {
                world().setLightLevel(Integer.parseInt(words[1]));
                out.println("light level " + world().method_22339(host.player().method_24515()));
            }
            case "time" -> {
                world().method_29199(Long.parseLong(words[1]));
                out.println("time of day " + world().method_8532());
            }
            case "rain" -> {
                world().setWeather(on(words), false);
                out.println("raining " + world().method_8419());
            }
            case "biome" -> {
                world().setBiome(words[1]);
                out.println("biome " + world().method_23753(host.player().method_24515()).method_40230().orElseThrow().method_29177());
            }
            case "food" -> {
                host.player().method_7344().method_7580(Integer.parseInt(words[1]));
                out.println("food " + host.player().method_7344().method_7586());
            }
            case "creative-tab" -> out.println("ingredients tab: "
                    + ItemGroupEvents.buildEntries(class_7706.field_41062).stream().map(HostRun::describe).toList());
            case "complete" -> {
                String input = line.substring(verb.length()).stripLeading().replaceFirst("^/", "");
                Suggestions suggestions = host.server().method_3734().method_9235()
                        .getCompletionSuggestions(input, host.player().method_5671()).join();
                out.println("completions: " + suggestions.getList().stream().map(suggestion -> suggestion.apply(input)).toList());
            }
            case "api" -> api(words);
            case "status" -> status();
            case "inventory" -> {
                for (int i = 0; i < host.player().method_31548().method_5439(); i++) {
                    class_1799 stack = host.player().method_31548().method_5438(i);
                    if (!stack.method_7960()) out.println("  slot " + i + ": " + describe(stack));
                }
            }
            case "chat" -> host.player().getReceivedMessages().forEach(text -> out.println("  " + text.getString()));
            default -> {
                if (OtherModsGestures.gesture(host, words, out)) return true;
                out.println("? unknown gesture (try help)");
                return false;
            }
        }
        return true;
    }

    private class_1937 world() {
        return host.player().method_37908();
    }

    /** Does the calling mod's part for the joined player and prints what the API gives back. */
    @SuppressWarnings("unchecked")
    private void api(String[] words) {
        class_3222 player = host.player();
        switch (words.length > 1 ? words[1].toLowerCase(Locale.ROOT) : "") {
            case "level" -> out.println("getTotalLevel: " + callApi("getTotalLevel", player));
            case "suspend" -> {
                callApi("setSuspended", player, on(words, 2));
                host.pump();
                out.println("isSuspended: " + callApi("isSuspended", player));
            }
            case "plain" -> {
                callApi("setPlainGear", player, on(words, 2));
                out.println("isPlainGear: " + callApi("isPlainGear", player));
            }
            case "affix" -> out.println("getAffixHighQualityWeightMultiplier: " + callApi("getAffixHighQualityWeightMultiplier", player));
            case "power" -> out.println("getCombatPower: " + callApi("getCombatPower", player));
            case "ranking" -> {
                out.println("getCombatPowerRanking:");
                ((Map<UUID, Integer>) callApi("getCombatPowerRanking", host.server())).forEach((uuid, value) -> out.println("  "
                        + host.server().method_3760().method_14571().stream().filter(p -> p.method_5667().equals(uuid))
                                .map(p -> p.method_5477().getString()).findFirst().orElse(uuid.toString()) + ": " + value));
            }
            case "export" -> {
                lastExport = (class_2487) callApi("exportPlayerData", player);
                out.println("exportPlayerData: " + lastExport);
            }
            case "import" -> {
                if (lastExport == null) {
                    out.println("nothing exported yet (api export first)");
                    return;
                }
                callApi("importPlayerData", player, lastExport);
                host.pump();
                out.println("importPlayerData: imported the last export; getTotalLevel: " + callApi("getTotalLevel", player));
            }
            default -> out.println("api level|suspend on|off|plain on|off|affix|power|ranking|export|import");
        }
    }

    /** The mod's GrowthologyApi, looked up by name: the host is built before the mod. */
    private static Object callApi(String method, Object... args) {
        try {
            for (Method candidate : Class.forName("com.garnovel.growthology.api.GrowthologyApi").getMethods()) {
                if (candidate.getName().equals(method)) return candidate.invoke(null, args);
            }
            throw new NoSuchMethodException(method);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException cause ? cause : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void status() {
        class_3222 player = host.player();
        out.println(String.format(Locale.ROOT, "health %.1f/%.1f, armor %d, food %d, xp level %d, %s",
                player.method_6032(), player.method_6063(), player.method_6096(), player.method_7344().method_7586(), player.field_7520,
                player.method_7337() ? "creative" : "survival"));
        out.println("main hand: " + describe(player.method_6047()));
        player.method_6026().forEach(effect -> out.println("effect: " + effect));
    }

    /** Prints what the player was sent since the last report: messages and payloads. */
    protected void report() {
        List<class_2561> messages = host.player().getReceivedMessages();
        if (seenMessages > messages.size()) seenMessages = 0;
        for (; seenMessages < messages.size(); seenMessages++) out.println("[chat] " + messages.get(seenMessages).getString());
        List<LocalConnection.Packet> packets = host.connection().sentToClient();
        if (seenPackets > packets.size()) seenPackets = 0;
        for (; seenPackets < packets.size(); seenPackets++) {
            if (packets.get(seenPackets) instanceof LocalConnection.CustomPayload payload) {
                out.println("[payload] " + payload.id() + " (" + payload.data().length + " bytes)");
            } else if (packets.get(seenPackets) instanceof LocalConnection.OpenScreen open) {
                out.println("[open screen] " + open.title().getString());
            }
        }
    }

    static String result(class_1269 result) {
        return switch (result) {
            case field_5812 -> "SUCCESS";
            case field_21466 -> "CONSUME";
            case field_5811 -> "PASS";
            case field_5814 -> "FAIL";
        };
    }

    static String describe(class_1799 stack) {
        return stack.method_7960() ? "nothing" : stack.method_7947() + " " + stack.method_7909();
    }

    private static boolean on(String[] words) {
        return on(words, 1);
    }

    private static boolean on(String[] words, int index) {
        return words.length <= index || words[index].equalsIgnoreCase("on") || words[index].equalsIgnoreCase("true");
    }

    static class_1304 slot(String name) {
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "head" -> class_1304.field_6169;
            case "chest" -> class_1304.field_6174;
            case "legs" -> class_1304.field_6172;
            case "feet" -> class_1304.field_6166;
            case "offhand" -> class_1304.field_6171;
            default -> class_1304.field_6173;
        };
    }
}
