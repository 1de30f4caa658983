// Stand-in for Minecraft's World (intermediary class_1937): the entity list, time, weather, light,
// one biome, the dimension key, a random source and the registries.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public abstract class class_1937 {
    /** isClient */
    public final boolean field_9236;
    private final class_5321<class_1937> registryKey;
    private final class_5819 random;
    private final class_5455 registryManager;
    private final class_8109 damageSources = new class_8109();
    protected final List<class_1297> entities = new ArrayList<>();
    private long time;
    private long timeOfDay = 1000L;
    private boolean raining;
    private boolean thundering;
    private int lightLevel = 15;
    private class_6880<class_1959> biome;

    protected class_1937(boolean isClient, class_5321<class_1937> registryKey, class_5455 registryManager, long seed) {
        this.field_9236 = isClient;
        this.registryKey = registryKey;
        this.registryManager = registryManager;
        this.random = class_5819.method_43049(seed);
        this.biome = VanillaContent.biome(registryManager, "plains");
    }

    /** getServer: null on the client */
    public MinecraftServer method_8503() { return null; }
    /** getRandom */
    public class_5819 method_8409() { return random; }
    /** isClient */
    public boolean method_8608() { return field_9236; }
    /** getRegistryKey */
    public class_5321<class_1937> method_27983() { return registryKey; }
    /** getRegistryManager */
    public class_5455 method_30349() { return registryManager; }
    /** getDamageSources */
    public class_8109 method_48963() { return damageSources; }

    /** spawnEntity */
    public boolean method_8649(class_1297 entity) {
        entity.setWorld(this);
        entities.add(entity);
        return true;
    }

    /** All entities still in the world. */
    public List<class_1297> getEntities() {
        entities.removeIf(class_1297::method_31481);
        return List.copyOf(entities);
    }

    /** getEntitiesByClass: entities of the class whose box meets the given box */
    public <T extends class_1297> List<T> method_8390(Class<T> entityClass, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : getEntities()) {
            if (entityClass.isInstance(entity) && entity.method_5829().method_994(box)) {
                T cast = entityClass.cast(entity);
                if (predicate.test(cast)) found.add(cast);
            }
        }
        return found;
    }

    /** Ticks every entity and advances the clocks. */
    public void tickEntities() {
        time++;
        timeOfDay++;
        for (class_1297 entity : getEntities()) entity.method_5773();
    }

    /** getLightLevel */
    public int method_22339(class_2338 pos) { return lightLevel; }
    public void setLightLevel(int lightLevel) { this.lightLevel = Math.max(0, Math.min(15, lightLevel)); }
    /** getTimeOfDay */
    public long method_8532() { return timeOfDay; }
    /** setTimeOfDay */
    public void method_29199(long timeOfDay) { this.timeOfDay = timeOfDay; }
    /** getTime */
    public long method_8510() { return time; }
    /** isRaining */
    public boolean method_8419() { return raining; }
    /** isThundering */
    public boolean method_8546() { return thundering; }
    public void setWeather(boolean raining, boolean thundering) { this.raining = raining || thundering; this.thundering = thundering; }
    /** getBiome: one biome for the whole world */
    public class_6880<class_1959> method_23753(class_2338 pos) { return biome; }
    public void setBiome(String path) { this.biome = VanillaContent.biome(registryManager, path); }
}
