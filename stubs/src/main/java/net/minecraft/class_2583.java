// Stand-in for Minecraft's Style (intermediary class_2583): an immutable colour plus bold/italic/... flags.
package net.minecraft;

import java.util.Objects;

public final class class_2583 {
    public static final class_2583 EMPTY = new class_2583(null, null, null, null, null, null);

    /**
     * Only the colour and five flags exist here; Minecraft's Style also holds click and hover
     * events, insertion text and a font, so no style built here can carry those.
     */
    private final Integer color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;

    private class_2583(Integer color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    /** withColor(int rgb) */
    public class_2583 method_36139(int rgbColor) {
        return new class_2583(rgbColor & 0xFFFFFF, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withItalic */
    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withBold */
    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** withFormatting: a colour sets the colour, a modifier sets its flag, RESET gives the empty style. */
    public class_2583 withFormatting(class_124 formatting) {
        switch (formatting) {
            case field_1067: return new class_2583(color, true, italic, underlined, strikethrough, obfuscated);
            case field_1056: return new class_2583(color, bold, true, underlined, strikethrough, obfuscated);
            case field_1073: return new class_2583(color, bold, italic, true, strikethrough, obfuscated);
            case field_1055: return new class_2583(color, bold, italic, underlined, true, obfuscated);
            case field_1051: return new class_2583(color, bold, italic, underlined, strikethrough, true);
            case field_1070: return EMPTY;
            default: return method_36139(formatting.getColorValue());
        }
    }

    public boolean isEmpty() {
        return this.equals(EMPTY);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof class_2583 s && Objects.equals(color, s.color) && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated));
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("Style{");
        if (color != null) sb.append("color=#").append(String.format("%06X", color)).append(' ');
        if (bold != null) sb.append("bold=").append(bold).append(' ');
        if (italic != null) sb.append("italic=").append(italic).append(' ');
        if (underlined != null) sb.append("underlined=").append(underlined).append(' ');
        if (strikethrough != null) sb.append("strikethrough=").append(strikethrough).append(' ');
        if (obfuscated != null) sb.append("obfuscated=").append(obfuscated).append(' ');
        return sb.toString().trim() + "}";
    }
}
