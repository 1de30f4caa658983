// Stand-in for Fabric API's PacketSender (handed to JOIN listeners; the mod does not use it).
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_8710;

public interface PacketSender {
    void sendPacket(class_8710 payload);
}
