// Stand-in for Minecraft's TextFieldWidget (intermediary class_342): editable text with a cursor and a selection;
// typed characters, Backspace, Delete, Left/Right (Shift selects), Home/End, Ctrl+A/C/X/V while focused;
// a maximum length (32 unless set), a changed listener and a placeholder shown while empty and unfocused.
package net.minecraft;

import java.util.function.Consumer;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private int selectionStart;
    private int selectionEnd;
    private int firstCharacterIndex;
    private boolean editable = true;
    private Consumer<String> changedListener;
    private class_2561 placeholder;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setText */
    public void method_1852(String text) {
        // This takes any string, while Minecraft's field first tests it against its text predicate
        // and keeps the old text when the predicate rejects it.
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        setCursor(this.text.length(), false);
        onChanged();
    }

    /** getText */
    public String method_1882() { return text; }

    /** setMaxLength */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
            onChanged();
        }
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> changedListener) { this.changedListener = changedListener; }
    /** setPlaceholder */
    public void method_47404(class_2561 placeholder) { this.placeholder = placeholder; }
    /** setEditable */
    public void method_1888(boolean editable) { this.editable = editable; }
    public int getCursor() { return selectionStart; }
    public String getSelectedText() {
        return text.substring(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd));
    }

    private void onChanged() {
        if (changedListener != null) changedListener.accept(text);
    }

    /** Moves the cursor; with select, the other end of the selection stays. */
    public void setCursor(int cursor, boolean select) {
        selectionStart = Math.max(0, Math.min(text.length(), cursor));
        if (!select) selectionEnd = selectionStart;
        if (firstCharacterIndex > selectionStart) firstCharacterIndex = selectionStart;
        while (textRenderer.method_1727(text.substring(firstCharacterIndex, selectionStart)) > innerWidth()) firstCharacterIndex++;
    }

    /**
     * This is always the width minus 8 here, while Minecraft uses the whole width when the field
     * draws no background.
     */
    private int innerWidth() { return method_25368() - 8; }

    /** write: replaces the selection with the text, keeping to the maximum length */
    public void method_1867(String inserted) {
        int start = Math.min(selectionStart, selectionEnd);
        int end = Math.max(selectionStart, selectionEnd);
        StringBuilder clean = new StringBuilder();
        for (char c : inserted.toCharArray()) if (isValidChar(c)) clean.append(c);
        int room = maxLength - text.length() + (end - start);
        String add = clean.length() > room ? clean.substring(0, Math.max(0, room)) : clean.toString();
        text = text.substring(0, start) + add + text.substring(end);
        setCursor(start + add.length(), false);
        onChanged();
    }

    private static boolean isValidChar(char c) { return c != '\u00a7' && c >= ' ' && c != 127; }

    /** Deletes the selection, or one character before (negative) or after (positive) the cursor. */
    private void erase(int direction) {
        if (selectionStart != selectionEnd) {
            method_1867("");
            return;
        }
        int from = Math.max(0, Math.min(text.length(), selectionStart + direction));
        int start = Math.min(from, selectionStart);
        int end = Math.max(from, selectionStart);
        if (start == end) return;
        text = text.substring(0, start) + text.substring(end);
        setCursor(start, false);
        onChanged();
    }

    private boolean isActive() { return field_22764 && method_25370() && editable; }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!isActive() || !isValidChar(chr)) return false;
        method_1867(Character.toString(chr));
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!isActive()) return false;
        boolean shift = (modifiers & 1) != 0;
        boolean ctrl = (modifiers & 2) != 0;
        class_310 client = class_310.method_1551();
        if (ctrl && !shift && keyCode == 65) {
            setCursor(text.length(), false);
            selectionEnd = 0;
            return true;
        }
        if (ctrl && !shift && (keyCode == 67 || keyCode == 88)) {
            if (client != null) client.setClipboard(getSelectedText());
            if (keyCode == 88) method_1867("");
            return true;
        }
        if (ctrl && !shift && keyCode == 86) {
            if (client != null) method_1867(client.getClipboard());
            return true;
        }
        // With Ctrl held, Backspace, Delete and the arrow keys still act on one character here,
        // while Minecraft's field works a word at a time.
        switch (keyCode) {
            case 259 -> erase(-1);
            case 261 -> erase(1);
            case 262 -> setCursor(shift || selectionStart == selectionEnd ? selectionStart + 1 : Math.max(selectionStart, selectionEnd), shift);
            case 263 -> setCursor(shift || selectionStart == selectionEnd ? selectionStart - 1 : Math.min(selectionStart, selectionEnd), shift);
            case 268 -> setCursor(0, shift);
            case 269 -> setCursor(text.length(), shift);
            default -> {
                return false;
            }
        }
        return true;
    }

    /** Text fields make no click sound. */
    @Override
    public void method_25354() {
    }

    /** onClick: the cursor goes to the character under the mouse */
    @Override
    public void method_25348(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - method_46426() - 4;
        String shown = textRenderer.trimToWidth(text.substring(firstCharacterIndex), innerWidth());
        setCursor(firstCharacterIndex + textRenderer.trimToWidth(shown, offset).length(), class_437.method_25442());
    }

    /** renderWidget: the visible part of the text (or the placeholder) 4 px in from the left */
    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, float delta) {
        // No border, cursor, selection highlight or suggestion is drawn, though Minecraft's field
        // can draw all of these; only the text or the placeholder is recorded.
        int textY = method_46427() + (method_25364() - 8) / 2;
        if (text.isEmpty() && placeholder != null && !method_25370()) {
            context.method_27535(textRenderer, placeholder, method_46426() + 4, textY, 0x707070);
            return;
        }
        String shown = textRenderer.trimToWidth(text.substring(firstCharacterIndex), innerWidth());
        context.method_25303(textRenderer, shown, method_46426() + 4, textY, editable ? 0xE0E0E0 : 0x707070);
    }
}
