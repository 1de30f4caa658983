// Stand-in for Minecraft's MutableText (intermediary class_5250): the one Text implementation.
package net.minecraft;

import java.util.*;
import java.util.function.*;

/**
 * Holds its own content, a list of sibling texts and a style; getString resolves the content,
 * filling a translation template from the current language, and then appends each sibling's
 * string, while the copy shares content and style but gets its own sibling list.
 */
public class class_5250 implements class_2561 {
    /** What a text shows before its siblings: a literal string or a translation key with arguments. */
    public record Content(String literal, String key, String fallback, List<Object> args) {
        static Content literal(String text) {
            return new Content(Objects.requireNonNull(text), null, null, List.of());
        }

        static Content translatable(String key, String fallback, Object[] args) {
            return new Content(null, Objects.requireNonNull(key), fallback,
                    Collections.unmodifiableList(new ArrayList<>(Arrays.asList(args == null ? new Object[0] : args))));
        }

        String resolve() {
            if (key == null) return literal;
            class_2477 language = class_2477.method_10517();
            String template = language.hasTranslation(key) ? language.get(key) : fallback != null ? fallback : key;
            return format(template, args);
        }

        /** Fills %s and %n$s with the arguments; %% is a percent sign. A bad pattern shows the template as is. */
        static String format(String template, List<Object> args) {
            StringBuilder out = new StringBuilder();
            int next = 0;
            int i = 0;
            while (i < template.length()) {
                char c = template.charAt(i);
                if (c != '%') {
                    out.append(c);
                    i++;
                    continue;
                }
                if (i + 1 >= template.length()) return template;
                char d = template.charAt(i + 1);
                if (d == '%') {
                    out.append('%');
                    i += 2;
                } else if (d == 's') {
                    if (next >= args.size()) return template;
                    out.append(argString(args.get(next++)));
                    i += 2;
                } else if (Character.isDigit(d)) {
                    int j = i + 1;
                    while (j < template.length() && Character.isDigit(template.charAt(j))) j++;
                    if (j + 1 >= template.length() || template.charAt(j) != '$' || template.charAt(j + 1) != 's') return template;
                    int index = Integer.parseInt(template.substring(i + 1, j)) - 1;
                    if (index < 0 || index >= args.size()) return template;
                    out.append(argString(args.get(index)));
                    i = j + 2;
                } else {
                    return template;
                }
            }
            return out.toString();
        }

        private static String argString(Object arg) {
            // A text argument is flattened here to its plain string, so its own style is lost;
            // Minecraft's translatable content keeps such an argument as a styled part of the
            // text.
            if (arg instanceof class_2561 text) return text.getString();
            return String.valueOf(arg);
        }
    }

    private final Content content;
    private final List<class_2561> siblings;
    private class_2583 style;

    public class_5250(Content content) {
        this(content, new ArrayList<>(), class_2583.EMPTY);
    }

    public class_5250(Content content, List<class_2561> siblings, class_2583 style) {
        this.content = content;
        this.siblings = siblings;
        this.style = style;
    }

    /** append(Text) */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(String): appends a literal. */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** formatted(Formatting) */
    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    /** styled(UnaryOperator<Style>) */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        style = styleUpdater.apply(style);
        return this;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(content.resolve());
        for (class_2561 sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(content, new ArrayList<>(siblings), style);
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_5250 t && content.equals(t.content) && style.equals(t.style)
                && siblings.equals(t.siblings));
    }

    @Override
    public int hashCode() {
        return Objects.hash(content, style, siblings);
    }

    @Override
    public String toString() {
        String head = content.key != null ? "translation{key='" + content.key + "', args=" + content.args + "}"
                : "literal{" + content.literal + "}";
        return head + (style.isEmpty() ? "" : "[" + style + "]") + (siblings.isEmpty() ? "" : siblings.toString());
    }
}
