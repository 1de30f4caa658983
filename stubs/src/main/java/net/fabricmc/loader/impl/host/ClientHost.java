// The client half of the host: one Minecraft client per process, connected to the Host's server through the
// same in-memory connection, running the mods' "client" entry points once. It passes the person's key presses,
// typed text, mouse clicks, drags and scrolls to the open screen (or to the key bindings) the way the game
// does, ticks the client along with the server and renders screens, the HUD and tooltips into a recording
// DrawContext. Used by the example host run (ClientHostRun) and by the tests.
package net.fabricmc.loader.impl.host;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.terraformersmc.modmenu.ModMenu;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.LocalConnection;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_2168;
import net.minecraft.class_2172;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_746;
import net.minecraft.class_7924;
import net.minecraft.class_9779;

public class ClientHost extends Host {
    /** GLFW modifier bits. */
    public static final int SHIFT = 1;
    public static final int CONTROL = 2;
    private static final int KEY_F1 = 290;
    private static final int KEY_F3 = 292;
    private static final int KEY_E = 69;
    private static class_310 client;
    private static boolean clientInitialized;
    private final int width;
    private final int height;
    private double mouseX = -1000;
    private double mouseY = -1000;
    private int heldButton = -1;

    public ClientHost(Path gameDir, String playerName, boolean operator, long seed, int width, int height) {
        super(gameDir, playerName, operator, seed);
        this.width = width;
        this.height = height;
    }

    /** The process's client (null before the first start). */
    public static class_310 client() { return client; }

    /** The client joins through the connection: a client world and player, a network handler; mods' client init once. */
    @Override
    protected void attachClient(LocalConnection connection) {
        if (client == null) client = new class_310();
        if (client.method_1562() != null) clientDisconnected();
        client.resize(width, height);
        class_638 world = new class_638(class_5321.method_29179(class_7924.WORLD, class_2960.method_60654("overworld")), seed);
        client.field_1687 = world;
        client.field_1724 = new class_746(world, playerUuid, playerName);
        client.setNetworkHandler(new class_634(client, connection, new CommandDispatcher<>()));
        if (!clientInitialized) {
            clientInitialized = true;
            FabricLoaderImpl.INSTANCE.initializeClient();
        }
    }

    @Override
    public void start() {
        super.start();
        sendCommandTree();
    }

    @Override
    public void setOperator(boolean operator) {
        super.setOperator(operator);
        sendCommandTree();
    }

    /** The server tells the client its root commands the player may use (added; none are taken away). */
    private void sendCommandTree() {
        if (client == null || client.method_1562() == null || player == null) return;
        class_2168 source = player.method_5671();
        CommandDispatcher<class_2172> commands = client.method_1562().method_2886();
        for (CommandNode<class_2168> node : server.method_3734().method_9235().getRoot().getChildren()) {
            if (node.canUse(source)) commands.register(LiteralArgumentBuilder.<class_2172>literal(node.getName()));
        }
    }

    @Override
    protected boolean runClientTasks() {
        if (client == null || !client.hasTasks()) return false;
        client.runTasks();
        return true;
    }

    /** After packets and tasks the client's copy of the player is brought up to date. */
    @Override
    public void pump() {
        super.pump();
        syncClientPlayer();
    }

    /** The client's copy of the player gets the server player's inventory and game mode, as the game syncs them. */
    public void syncClientPlayer() {
        class_746 copy = client == null ? null : client.field_1724;
        if (copy == null || player == null) return;
        class_1661 from = player.method_31548();
        class_1661 to = copy.method_31548();
        for (int i = 0; i < from.method_5439(); i++) to.method_5447(i, from.method_5438(i).method_7972());
        to.field_7545 = from.field_7545;
        copy.setCreative(player.method_7337());
    }

    /** Each server tick is followed by a client tick. */
    @Override
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            super.tick(1);
            clientTick();
        }
    }

    /** One client tick (the open screen, the key bindings, END_CLIENT_TICK), then packets and tasks. */
    public void clientTick() {
        if (client == null) return;
        client.tick();
        pump();
    }

    public class_437 screen() { return client.field_1755; }

    /** Which modifier keys count as held (SHIFT, CONTROL bits) for the following input. */
    public void holdModifiers(int modifiers) { class_437.setHeldModifiers(modifiers); }

    /**
     * A key press: F3 toggles the debug HUD; otherwise the open screen gets it, or with no screen F1 hides the HUD
     * and the key bindings count it. Then one client tick.
     */
    public void pressKey(int glfwKey, int modifiers) {
        int before = class_437.getHeldModifiers();
        class_437.setHeldModifiers(modifiers);
        try {
            frame();
            class_437 screen = client.field_1755;
            if (glfwKey == KEY_F3) {
                client.method_53526().toggle();
            } else if (screen != null) {
                screen.method_25404(glfwKey, 0, modifiers);
                if (client.field_1755 == screen) screen.method_16803(glfwKey, 0, modifiers);
            } else if (glfwKey == KEY_F1) {
                client.field_1690.field_1842 = !client.field_1690.field_1842;
            } else {
                class_304.onKeyPressed(class_3675.class_307.field_1668, glfwKey);
            }
            pump();
            clientTick();
        } finally {
            class_437.setHeldModifiers(before);
        }
    }

    /** Typed characters go to the open screen, one at a time. */
    public void typeText(String text) {
        frame();
        for (char c : text.toCharArray()) {
            if (client.field_1755 != null) client.field_1755.method_25400(c, class_437.getHeldModifiers());
        }
        pump();
    }

    /** The mouse moves; with a button held the open screen gets a drag. */
    public void moveMouse(double x, double y) {
        double dx = x - mouseX;
        double dy = y - mouseY;
        mouseX = x;
        mouseY = y;
        class_437 screen = client.field_1755;
        if (screen == null) return;
        frame();
        screen.method_16014(x, y);
        if (heldButton >= 0) screen.method_25403(x, y, heldButton, dx, dy);
    }

    /** A mouse button goes down (0 left, 1 right, 2 middle). */
    public void press(double x, double y, int button) {
        moveMouse(x, y);
        heldButton = button;
        if (client.field_1755 != null) client.field_1755.method_25402(x, y, button);
        pump();
    }

    /** The held mouse button comes up where the mouse is. */
    public void release() {
        int button = heldButton < 0 ? 0 : heldButton;
        heldButton = -1;
        frame();
        if (client.field_1755 != null) client.field_1755.method_25406(mouseX, mouseY, button);
        pump();
    }

    public void click(double x, double y, int button) {
        press(x, y, button);
        release();
    }

    /** Button 0 goes down at the start, the mouse moves in steps of at most 8 px, and the button comes up at the end. */
    public void drag(double x1, double y1, double x2, double y2) {
        press(x1, y1, 0);
        int steps = Math.max(1, (int) Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 8.0));
        for (int i = 1; i <= steps; i++) moveMouse(x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
        pump();
        release();
    }

    /** The wheel turns at a point (positive is up, away from the player). */
    public void scroll(double x, double y, double amount) {
        moveMouse(x, y);
        if (client.field_1755 != null) client.field_1755.method_25401(x, y, 0, amount);
        pump();
    }

    public double mouseX() { return mouseX; }
    public double mouseY() { return mouseY; }

    /** The game draws a frame between inputs: widgets laid out while drawing are where the next input finds them. */
    private void frame() {
        syncClientPlayer();
        renderScreen();
    }

    /** Renders the open screen (with the tooltip under the mouse); what it drew, in order. */
    public List<class_332.Drawn> renderScreen() {
        class_332 context = new class_332(client.getScaledWidth(), client.getScaledHeight());
        if (client.field_1755 != null) client.field_1755.renderWithTooltip(context, (int) mouseX, (int) mouseY, 0);
        return context.drawn();
    }

    /** Renders the HUD (Fabric's HudRenderCallback); what it drew, in order. */
    public List<class_332.Drawn> renderHud() {
        class_332 context = new class_332(client.getScaledWidth(), client.getScaledHeight());
        HudRenderCallback.EVENT.invoker().onHudRender(context, class_9779.ZERO);
        return context.drawn();
    }

    /** An item's tooltip: its name, then the lines Fabric's ItemTooltipCallback listeners add. */
    public List<class_2561> tooltip(class_1799 stack) {
        List<class_2561> lines = new ArrayList<>();
        lines.add(stack.method_7964());
        ItemTooltipCallback.EVENT.invoker().getTooltip(stack, new class_1792.class_9635() { }, class_1836.BASIC, lines);
        return lines;
    }

    /** The item in the client player's main hand. */
    public class_1799 heldItem() {
        syncClientPlayer();
        return client.field_1724 == null ? class_1799.field_8037 : client.field_1724.method_31548().method_7391();
    }

    /** The inventory key (E): with no screen open, the player's inventory screen opens. */
    public void openInventory() {
        pressKey(KEY_E, 0);
    }

    /** Mod Menu's "Configure" for a mod (any mod when null); false when it offers no config screen. */
    public boolean openModMenuConfig(String modId) {
        boolean opened = ModMenu.openConfigScreen(modId);
        pump();
        return opened;
    }

    /** The scaled window size changes; the open screen is laid out again. */
    public void resize(int width, int height) {
        client.resize(width, height);
        pump();
    }

    /** The client leaves the game: Fabric's DISCONNECT fires, the client drops the connection; the server drops the player. */
    public void disconnect() {
        if (client.method_1562() == null) return;
        clientDisconnected();
        server.disconnect(player);
        pump();
    }

    private void clientDisconnected() {
        class_634 handler = client.method_1562();
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(handler, client);
        client.method_1507(null);
        client.setNetworkHandler(null);
        client.field_1724 = null;
        client.field_1687 = null;
    }
}
