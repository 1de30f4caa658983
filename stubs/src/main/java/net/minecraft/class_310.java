// Stand-in for Minecraft's MinecraftClient (intermediary class_310): the one client of the host run,
// with its task queue, network handler, player, world, open screen and chat log.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Executor;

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
    public class_315 field_1690;
    /** textRenderer */
    public class_327 field_1772;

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

    /** setScreen */
    public void method_1507(class_437 screen) { field_1755 = screen; }
    /** getNetworkHandler: null while not connected */
    public class_634 method_1562() { return networkHandler; }
    public void setNetworkHandler(class_634 networkHandler) { this.networkHandler = networkHandler; }

    /** A chat or overlay message arrived. */
    public void onGameMessage(class_2561 text, boolean overlay) { chatLog.add(text); }
    public List<class_2561> getChatLog() { return chatLog; }

    public class_1144 method_1483() { throw new UnsupportedOperationException(); }
    public class_1041 method_22683() { throw new UnsupportedOperationException(); }
    public class_3300 method_1478() { throw new UnsupportedOperationException(); }
    public class_340 method_53526() { throw new UnsupportedOperationException(); }
    public int method_47599() { throw new UnsupportedOperationException(); }
}
