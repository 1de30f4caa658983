// Stand-in for Minecraft's OrderedText (intermediary class_5481): a resolved line of text with its style.
package net.minecraft;

import java.util.Objects;

public interface class_5481 {
    /** EMPTY */
    public static final class_5481 field_26385 = of("", class_2583.EMPTY);

    /** The resolved string this ordered text shows. */
    String getString();

    /** The style of the text (its colour, bold, italic...). */
    class_2583 getStyle();

    static class_5481 of(String string, class_2583 style) {
        return new Plain(string, style);
    }

    /** The plain implementation: a string and one style. */
    final class Plain implements class_5481 {
        private final String string;
        private final class_2583 style;

        public Plain(String string, class_2583 style) {
            this.string = Objects.requireNonNull(string);
            this.style = style == null ? class_2583.EMPTY : style;
        }

        @Override
        public String getString() {
            return string;
        }

        @Override
        public class_2583 getStyle() {
            return style;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Plain p && string.equals(p.string) && style.equals(p.style);
        }

        @Override
        public int hashCode() {
            return string.hashCode() * 31 + style.hashCode();
        }

        @Override
        public String toString() {
            return "OrderedText[" + string + "]";
        }
    }
}
