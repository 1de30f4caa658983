// Stand-in for Minecraft's ItemGroup (intermediary class_1761); its contents come from ItemGroupEvents.
package net.minecraft;

public class class_1761 {
    public interface class_7704 {
        /** add */
        void method_45421(class_1935 item);
    }
}
