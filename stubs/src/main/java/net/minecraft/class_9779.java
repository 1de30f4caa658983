// Stand-in for Minecraft's RenderTickCounter (intermediary class_9779): the partial tick of a frame.
package net.minecraft;

public interface class_9779 {
    class_9779 ZERO = tick -> 0.0F;


    float getTickDelta(boolean ignoreFreeze);
}
