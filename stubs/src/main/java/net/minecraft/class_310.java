// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client of the host run,
// with its task queue, network handler, player, world, open screen and chat log; setScreen with Minecraft's
// screen lifecycle, the client tick, a scaled window size (there is no real window), sounds played,
// the debug HUD switch and the class path's resources.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static class_310 instance;
    private final Deque<Runnable> tasks = new ArrayDeque<>();
    private final List<class_2561> chatLog = new ArrayList<>();
    private class_634 networkHandler;
    /** currentScreen */
    public class_437 field_1755;
    /** player */
    public class_746 field_1724;
    /** world */
    public class_638 field_1687;
    /** options */
    public class_315 field_1690 = new class_315();
    /** textRenderer */
    public class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_340 debugHud = new class_340();
    private final class_3300 resourceManager = class_3300.classPath();
    private int scaledWidth = 640;
    private int scaledHeight = 360;
    private int currentFps = 60;
    private String clipboard = "";

    public class_310() {
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() { return instance; }

    @Override
    public void execute(Runnable task) { tasks.add(task); }

    /** Runs the queued tasks, including any they queue. */
    public void runTasks() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }

    public boolean hasTasks() { return !tasks.isEmpty(); }

    /**
     * setScreen: the old screen is told it was removed; the new one is initialised for the scaled window size
     * (its init runs each time it is shown, and Fabric's AFTER_INIT follows it).
     */
    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, scaledWidth, scaledHeight);
    }

    /** getNetworkHandler: null while not connected */
    public class_634 method_1562() { return networkHandler; }
    public void setNetworkHandler(class_634 networkHandler) { this.networkHandler = networkHandler; }

    /** A chat or overlay message arrived. */
    public void onGameMessage(class_2561 text, boolean overlay) { chatLog.add(text); }
    public List<class_2561> getChatLog() { return chatLog; }

    /**
     * tick: the open screen ticks, the inventory key (E) opens the player's inventory when no screen is open,
     * then Fabric's END_CLIENT_TICK.
     */
    public void tick() {
        if (field_1755 != null) field_1755.method_25393();
        while (field_1690.inventoryKey.method_1436()) {
            if (field_1755 == null && field_1724 != null) method_1507(new class_490(field_1724));
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The scaled window size changed: the open screen is resized. */
    public void resize(int width, int height) {
        scaledWidth = width;
        scaledHeight = height;
        if (field_1755 != null) field_1755.method_25410(this, width, height);
    }

    public int getScaledWidth() { return scaledWidth; }
    public int getScaledHeight() { return scaledHeight; }

    /** getSoundManager */
    public class_1144 method_1483() { return soundManager; }
    /** getWindow: a headless run has no window */
    public class_1041 method_22683() { return null; }
    /** getResourceManager */
    public class_3300 method_1478() { return resourceManager; }
    /** getDebugHud */
    public class_340 method_53526() { return debugHud; }
    /** getCurrentFps */
    public int method_47599() { return currentFps; }
    public String getClipboard() { return clipboard; }
    public void setClipboard(String text) { this.clipboard = text; }
}
