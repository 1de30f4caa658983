// The example host run with the client: the server gestures of HostRun plus the client's (keys, typing, mouse,
// screens, HUD, tooltips, Mod Menu, disconnect). After each gesture it also prints the chat messages only the
// client got and the open screen when it changed. `help` lists the gestures.
package net.fabricmc.loader.impl.host;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import net.minecraft.class_1113;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_350;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_4185;
import net.minecraft.class_490;
import net.minecraft.class_437;
import net.minecraft.class_5676;
import net.minecraft.class_7842;
import net.minecraft.class_7940;

public class ClientHostRun extends HostRun {
    private static final String HELP = """
            Client gestures (the scaled window is --width x --height, 640x360 unless set):
              key <name>              press a key: a letter or digit, escape, enter, tab, backspace, delete, left, right,
                                      up, down, home, end, space, f1..f12, with modifiers: key ctrl+a, key shift+c
                                      (a key press is not a typed character: use type for text; F1 hides the
                                      HUD, F3 shows the debug HUD)
              type <text>             type characters into the open screen
              click <x> <y> [right|middle] [shift] [ctrl]   click (press and release) at a point
              press <x> <y> [right|middle] / release        hold a mouse button down / let it go
              hover <x> <y>           move the mouse (drags while a button is held)
              drag <x1> <y1> <x2> <y2> [shift] [ctrl]       drag with the left button
              scroll <x> <y> <amount> [shift] [ctrl]        turn the wheel (positive is up)
              screen                  print the open screen: drawn text in order, then its widgets
              hud                     print what the HUD draws
              tooltip                 print the held item's tooltip
              inventory               press E (opens the inventory screen when no screen is open)
              items                   print the inventory (the server gesture `inventory`)
              modmenu [modid]         open a mod's config screen as Mod Menu does
              resize <w> <h>          change the scaled window size
              sounds                  print the sounds played
              wait <seconds>          let real time pass (the HUD banner runs on the clock; tick passes game ticks)
              disconnect              leave the game (the client disconnects)
              client-chat             print every message the client got
            """;

    private final ClientHost client;
    private int seenServerMessages;
    private int seenClientMessages;
    private Object shownScreen;

    public ClientHostRun(ClientHost host, PrintStream out) {
        super(host, out);
        this.client = host;
    }

    public static void main(String[] args) throws Exception {
        Options options = Options.parse(args);
        int width = Integer.parseInt(option(args, "--width", "640"));
        int height = Integer.parseInt(option(args, "--height", "360"));
        new ClientHostRun(new ClientHost(options.dir(), options.player(), options.operator(), options.seed(), width, height), System.out).run();
    }

    @Override
    protected boolean gesture(String line) {
        try {
            return clientGesture(line);
        } catch (RuntimeException e) {
            out.println("! " + e);
            StackTraceElement[] trace = e.getStackTrace();
            for (int i = 0; i < Math.min(8, trace.length); i++) out.println("!   at " + trace[i]);
            return true;
        }
    }

    private boolean clientGesture(String line) {
        String[] words = line.split("\\s+");
        String verb = words[0].toLowerCase(Locale.ROOT);
        List<String> flags = Arrays.stream(words).skip(1).map(w -> w.toLowerCase(Locale.ROOT)).toList();
        client.holdModifiers((flags.contains("shift") ? ClientHost.SHIFT : 0) | (flags.contains("ctrl") ? ClientHost.CONTROL : 0));
        try {
            switch (verb) {
                case "help" -> {
                    out.print(HELP);
                    return super.gesture(line);
                }
                case "key" -> key(words[1]);
                case "type" -> client.typeText(line.length() > 5 ? line.substring(5) : "");
                case "click" -> client.click(num(words[1]), num(words[2]), button(flags));
                case "press" -> client.press(num(words[1]), num(words[2]), button(flags));
                case "release" -> client.release();
                case "hover" -> client.moveMouse(num(words[1]), num(words[2]));
                case "drag" -> client.drag(num(words[1]), num(words[2]), num(words[3]), num(words[4]));
                case "scroll" -> client.scroll(num(words[1]), num(words[2]), num(words[3]));
                case "screen" -> printScreen();
                case "hud" -> client.renderHud().forEach(drawn -> out.println("  " + format(drawn)));
                case "tooltip" -> client.tooltip(client.heldItem()).forEach(text -> out.println("  " + text.getString()));
                case "inventory" -> client.openInventory();
                case "items" -> super.gesture("inventory");
                case "modmenu" -> {
                    if (!client.openModMenuConfig(words.length > 1 ? words[1] : null)) out.println("no config screen");
                }
                case "resize" -> client.resize((int) num(words[1]), (int) num(words[2]));
                case "sounds" -> printSounds();
                case "wait" -> sleep(num(words[1]));
                case "disconnect" -> client.disconnect();
                case "client-chat" -> class_310.method_1551().getChatLog().forEach(text -> out.println("  " + text.getString()));
                default -> {
                    return super.gesture(line);
                }
            }
            return true;
        } finally {
            client.holdModifiers(0);
        }
    }

    private void key(String spec) {
        int modifiers = 0;
        String[] parts = spec.toLowerCase(Locale.ROOT).split("\\+");
        for (int i = 0; i < parts.length - 1; i++) {
            switch (parts[i]) {
                case "shift" -> modifiers |= ClientHost.SHIFT;
                case "ctrl", "control" -> modifiers |= ClientHost.CONTROL;
                case "alt" -> modifiers |= 4;
                default -> throw new IllegalArgumentException("Unknown modifier " + parts[i]);
            }
        }
        client.pressKey(keyCode(parts[parts.length - 1]), modifiers);
    }

    /** GLFW key codes by name. */
    static int keyCode(String name) {
        if (name.length() == 1 && ((name.charAt(0) >= 'a' && name.charAt(0) <= 'z') || Character.isDigit(name.charAt(0)))) {
            return Character.toUpperCase(name.charAt(0));
        }
        if (name.matches("f([1-9]|1[0-2])")) return 289 + Integer.parseInt(name.substring(1));
        return switch (name) {
            case "space" -> 32;
            case "escape", "esc" -> 256;
            case "enter", "return" -> 257;
            case "tab" -> 258;
            case "backspace" -> 259;
            case "insert" -> 260;
            case "delete", "del" -> 261;
            case "right" -> 262;
            case "left" -> 263;
            case "down" -> 264;
            case "up" -> 265;
            case "pageup" -> 266;
            case "pagedown" -> 267;
            case "home" -> 268;
            case "end" -> 269;
            default -> throw new IllegalArgumentException("Unknown key " + name);
        };
    }

    private static double num(String word) { return Double.parseDouble(word); }

    private static void sleep(double seconds) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static int button(List<String> flags) {
        return flags.contains("right") ? 1 : flags.contains("middle") ? 2 : 0;
    }

    private void printScreen() {
        class_437 screen = client.screen();
        if (screen == null) {
            out.println("no screen open");
            return;
        }
        List<class_332.Drawn> drawn = client.renderScreen();
        out.println("screen " + screenName(screen) + " (" + screen.field_22789 + "x" + screen.field_22790
                + ", mouse " + (int) client.mouseX() + "," + (int) client.mouseY() + ")");
        drawn.forEach(d -> out.println("  " + format(d)));
        out.println("  widgets:");
        int[] hidden = {0};
        listWidgets(screen, screen.method_25399(), "    ", hidden);
        if (hidden[0] > 0) out.println("    (" + hidden[0] + " hidden)");
    }

    private void listWidgets(class_4069 parent, class_364 focused, String indent, int[] hidden) {
        List<? extends class_364> children = parent.method_25396();
        for (int i = 0; i < children.size(); i++) {
            class_364 child = children.get(i);
            if (parent instanceof class_350<?> list && !list.isRowVisible(i)) continue;
            if (child instanceof class_339 widget) {
                if (!widget.field_22764) {
                    hidden[0]++;
                    continue;
                }
                out.println(indent + describe(widget) + (child == focused ? " (focused)" : ""));
            }
            if (child instanceof class_4069 inner) listWidgets(inner, inner.method_25399(), indent + "  ", hidden);
        }
    }

    private static String describe(class_339 widget) {
        StringBuilder s = new StringBuilder(kind(widget));
        s.append(" [").append(widget.method_46426()).append(',').append(widget.method_46427()).append(' ')
                .append(widget.method_25368()).append('x').append(widget.method_25364()).append("] ");
        if (widget instanceof class_342 field) {
            s.append("text=\"").append(field.method_1882()).append("\" cursor ").append(field.getCursor());
        } else {
            s.append('"').append(widget.method_25369().getString()).append('"');
        }
        if (widget instanceof class_357 slider) s.append(String.format(Locale.ROOT, " value %.3f", slider.getValue()));
        if (!widget.field_22763 && !(widget instanceof class_7842 || widget instanceof class_7940)) s.append(" (inactive)");
        if (widget.getTooltip() != null) s.append(" tooltip \"").append(widget.getTooltip().getContent().getString().replace("\n", " / ")).append('"');
        return s.toString();
    }

    private static String kind(Object widget) {
        String base = widget instanceof class_4185 ? "Button" : widget instanceof class_342 ? "TextField"
                : widget instanceof class_5676 ? "CyclingButton" : widget instanceof class_357 ? "Slider"
                : widget instanceof class_7842 ? "Text" : widget instanceof class_7940 ? "MultilineText"
                : widget instanceof class_350 ? "List" : "Widget";
        return widget.getClass().getName().startsWith("net.minecraft.") ? base : widget.getClass().getSimpleName() + "(" + base + ")";
    }

    private static String screenName(class_437 screen) {
        String name = screen instanceof class_490 ? "InventoryScreen" : screen.getClass().getSimpleName();
        return name + " \"" + screen.method_25440().getString() + "\"";
    }

    private static String format(class_332.Drawn drawn) {
        return (drawn.kind().equals("tooltip") ? "[tooltip] " : "") + "(" + drawn.x() + "," + drawn.y() + ") " + drawn.text();
    }

    private void printSounds() {
        for (class_1113 sound : class_310.method_1551().method_1483().getPlayed()) out.println("  " + sound);
    }

    /** After the server's report: messages only the client got, and the open screen when it changed. */
    @Override
    protected void report() {
        super.report();
        class_310 mc = ClientHost.client();
        if (mc == null) return;
        List<String> fromServer = new ArrayList<>();
        List<class_2561> serverMessages = host.player().getReceivedMessages();
        if (seenServerMessages > serverMessages.size()) seenServerMessages = 0;
        for (; seenServerMessages < serverMessages.size(); seenServerMessages++) fromServer.add(serverMessages.get(seenServerMessages).getString());
        List<class_2561> chat = mc.getChatLog();
        for (; seenClientMessages < chat.size(); seenClientMessages++) {
            String text = chat.get(seenClientMessages).getString();
            if (!fromServer.remove(text)) out.println("[client chat] " + text);
        }
        if (mc.field_1755 != shownScreen) {
            shownScreen = mc.field_1755;
            out.println("[screen] " + (mc.field_1755 == null ? "closed" : screenName(mc.field_1755)));
        }
    }
}
