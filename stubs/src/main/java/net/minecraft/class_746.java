// Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746): the client's copy of the
// player; messages it receives go to the client's chat log.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
    public class_746(class_638 world, UUID uuid, String name) {
        super(world, uuid, name);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        class_310.method_1551().onGameMessage(message, overlay);
    }
}
