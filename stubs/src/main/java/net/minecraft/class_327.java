// Stand-in for Minecraft's TextRenderer (intermediary class_327): the default font's advance widths
// (glyph plus 1 px spacing), widths of strings and texts, trimming and word wrapping. Font height 9.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    /** Advance of one character; formatting codes (a section sign and the code after it) take no room. */
    public int charWidth(char c) {
        switch (c) {
            case 'i': case '!': case '.': case ',': case ':': case ';': case '|': case '\'':
                return 2;
            case 'l': case '`':
                return 3;
            case 't': case 'I': case '[': case ']': case ' ':
                return 4;
            case 'f': case 'k': case '<': case '>': case '"': case '(': case ')': case '{': case '}': case '*':
                return 5;
            case '\n':
                return 0;
            default:
                return 6;
        }
    }

    /** getWidth(String) */
    public int method_1727(String text) {
        if (text == null) return 0;
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7') {
                i++;
                continue;
            }
            width += charWidth(c);
        }
        return width;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    /** getWidth(OrderedText) */
    public int method_30880(class_5481 text) {
        return method_1727(text.getString());
    }

    /** trimToWidth: the longest start of the string that fits. */
    public String trimToWidth(String text, int maxWidth) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += charWidth(text.charAt(i));
            if (width > maxWidth) return text.substring(0, i);
        }
        return text;
    }

    /** wrapLines: split at line breaks, then at spaces so each line fits; a word wider than a line is cut. */
    public List<class_5481> method_1728(class_5348 text, int width) {
        class_2583 style = text instanceof class_2561 t ? t.method_10866() : class_2583.EMPTY;
        List<class_5481> lines = new ArrayList<>();
        for (String line : wrap(text.getString(), Math.max(1, width))) lines.add(class_5481.of(line, style));
        return lines;
    }

    /** The wrapped lines as plain strings. */
    public List<String> wrap(String text, int width) {
        List<String> lines = new ArrayList<>();
        for (String paragraph : text.split("\n", -1)) {
            String rest = paragraph;
            while (method_1727(rest) > width) {
                String fits = trimToWidth(rest, width);
                int cut = fits.lastIndexOf(' ');
                if (cut > 0 && rest.length() > fits.length() && rest.charAt(fits.length()) != ' ') {
                    fits = fits.substring(0, cut);
                } else if (fits.isEmpty()) {
                    fits = rest.substring(0, 1);
                }
                lines.add(fits.stripTrailing());
                rest = rest.substring(fits.length()).stripLeading();
            }
            lines.add(rest);
        }
        return lines;
    }
}
