// Stand-in for Minecraft's Entity (intermediary class_1297): position, velocity, flags, a type and a world.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public abstract class class_1297 {
    private final class_1299<?> type;
    private class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private class_243 pos = class_243.field_1353;
    private class_243 velocity = class_243.field_1353;
    private boolean removed;
    /** age */
    public int field_6012;
    /** velocityModified */
    public boolean field_6037;
    public boolean onGround = true;
    /**
     * Sneaking, sprinting and being on fire are plain public fields in this stub, while the game
     * keeps them as flags in tracked entity data.
     */
    public boolean sneaking, sprinting, swimming, submergedInWater, onFire;

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    /** getUuid */
    public UUID method_5667() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    /** getServer */
    public MinecraftServer method_5682() { return world == null ? null : world.method_8503(); }
    /** isAlive */
    public boolean method_5805() { return !removed; }
    /** isRemoved */
    public boolean method_31481() { return removed; }
    /** discard */
    public void method_31472() { removed = true; }
    /** getHeight */
    public float method_17682() { return type.height(); }
    /** getWidth */
    public float method_17681() { return type.width(); }
    /** getPos */
    public class_243 method_19538() { return pos; }
    /** setPosition */
    public void method_5814(double x, double y, double z) { pos = new class_243(x, y, z); }
    /** getVelocity */
    public class_243 method_18798() { return velocity; }
    /** setVelocity */
    public void method_18799(class_243 velocity) { this.velocity = velocity; }
    /** setVelocity */
    public void method_18800(double x, double y, double z) { this.velocity = new class_243(x, y, z); }
    /** getWorld */
    public class_1937 method_37908() { return world; }
    public void setWorld(class_1937 world) { this.world = world; }

    /** getBoundingBox */
    public class_238 method_5829() {
        double half = method_17681() / 2.0;
        return new class_238(pos.field_1352 - half, pos.field_1351, pos.field_1350 - half,
                pos.field_1352 + half, pos.field_1351 + method_17682(), pos.field_1350 + half);
    }

    /** squaredDistanceTo */
    public double method_5858(class_1297 entity) { return pos.method_1025(entity.pos); }
    /** distanceTo */
    public float method_5739(class_1297 entity) { return (float) Math.sqrt(method_5858(entity)); }
    /** getType */
    public class_1299<?> method_5864() { return type; }
    /** getRandom */
    public class_5819 method_59922() { return world.method_8409(); }
    /** getX */
    public double method_23317() { return pos.field_1352; }
    /** getY */
    public double method_23318() { return pos.field_1351; }
    /** getZ */
    public double method_23321() { return pos.field_1350; }
    /** getBlockPos */
    public class_2338 method_24515() { return class_2338.method_49637(pos.field_1352, pos.field_1351, pos.field_1350); }
    /** isOnGround */
    public boolean method_24828() { return onGround; }
    /** isSneaking */
    public boolean method_5715() { return sneaking; }
    /** isSprinting */
    public boolean method_5624() { return sprinting; }
    /** isSwimming */
    public boolean method_5681() { return swimming; }
    /** isSubmergedInWater */
    public boolean method_5869() { return submergedInWater; }
    /** isOnFire */
    public boolean method_5809() { return onFire; }
    /** getUuidAsString */
    public String method_5845() { return uuid.toString(); }
    /** getNameForScoreboard */
    public String method_5820() { return method_5477().getString(); }
    /** getName: the type's name */
    public class_2561 method_5477() { return type.method_5897(); }

    /** getCommandSource: permission level 0, feedback is dropped */
    public class_2168 method_5671() {
        return new class_2168(text -> { }, method_5682(), null, 0);
    }

    /** hasPermissionLevel */
    public boolean method_5687(int level) { return false; }
    /** damage: only living entities take damage */
    public boolean method_5643(class_1282 source, float amount) { return false; }
    /** getDamageSources */
    public class_8109 method_48923() { return world.method_48963(); }

    /** tick: ages and moves by the velocity */
    public void method_5773() {
        field_6012++;
        // This stub moves every entity along its velocity with no collision, while in the game
        // Entity.tick alone does not move an entity.
        if (velocity.method_1027() > 0) pos = pos.method_1031(velocity.field_1352, velocity.field_1351, velocity.field_1350);
    }

    @Override
    public String toString() {
        // The game's text also names the class, the entity id and the world.
        return method_5477().getString() + "@" + pos;
    }
}
