// Stand-in for Minecraft's Tooltip (intermediary class_7919): a text shown when its widget is hovered,
// wrapped to 170 px like Minecraft's widget tooltips.
package net.minecraft;

import java.util.List;

public class class_7919 {
    private final class_2561 content;

    private class_7919(class_2561 content) {
        this.content = content;
    }

    /** of */
    public static class_7919 method_47407(class_2561 content) {
        return new class_7919(content);
    }

    public class_2561 getContent() { return content; }

    /** The wrapped lines as drawn. */
    public List<class_5481> lines() {
        class_310 client = class_310.method_1551();
        class_327 font = client == null ? new class_327() : client.field_1772;
        return font.method_1728(content, 170);
    }
}
