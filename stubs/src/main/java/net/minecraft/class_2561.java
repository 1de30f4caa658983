// Stand-in for Minecraft's Text (intermediary class_2561): literal or translatable content, a style and siblings.
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.*;

public interface class_2561 extends Message, class_5348 {
    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(class_5250.Content.literal(string));
    }

    /** translatable */
    static class_5250 method_43471(String key) {
        return new class_5250(class_5250.Content.translatable(key, null, new Object[0]));
    }

    /** translatable with arguments */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(class_5250.Content.translatable(key, null, args));
    }

    /** empty */
    static class_5250 method_43473() {
        return new class_5250(class_5250.Content.literal(""));
    }

    /** translatableWithFallback */
    static class_5250 method_48321(String key, String fallback) {
        return new class_5250(class_5250.Content.translatable(key, fallback, new Object[0]));
    }

    /** translatableWithFallback with arguments */
    static class_5250 method_48322(String key, String fallback, Object... args) {
        return new class_5250(class_5250.Content.translatable(key, fallback, args));
    }

    /** The content followed by every sibling, with translations resolved through the current Language. */
    @Override
    String getString();

    /** copy: a new mutable text with the same content, style and (a new list of the same) siblings. */
    class_5250 method_27661();

    /** getStyle */
    class_2583 method_10866();

    /** getSiblings */
    List<class_2561> method_10855();

    /** asOrderedText: the resolved string with this text's style. */
    default class_5481 method_30937() {
        return class_5481.of(getString(), method_10866());
    }
}
