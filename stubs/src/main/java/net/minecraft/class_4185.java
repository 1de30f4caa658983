// Stand-in for Minecraft's ButtonWidget (intermediary class_4185): a pressable widget that calls its action
// when clicked or when Enter/Space is pressed while it has focus.
package net.minecraft;

public class class_4185 extends class_339 {
    protected final class_4241 onPress;

    /**
     * Minecraft's ButtonWidget constructor also takes a narration supplier, which its builder
     * fills in, but this one has none.
     */
    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_4185.class_7840 method_46430(class_2561 message, class_4185.class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    /** onPress */
    public void method_25306() {
        onPress.onPress(this);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) {
        method_25306();
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764 || !isToggleKey(keyCode)) return false;
        method_25354();
        method_25306();
        return true;
    }

    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builder: 150x20 at (0, 0) unless told otherwise. */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private class_7919 tooltip;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        public class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_4185.class_7840 method_46434(int x, int y, int width, int height) {
            return position(x, y).size(width, height);
        }

        public class_4185.class_7840 position(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public class_4185.class_7840 size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** tooltip */
        public class_4185.class_7840 method_46436(class_7919 tooltip) {
            this.tooltip = tooltip;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            class_4185 button = new class_4185(x, y, width, height, message, onPress);
            button.method_47400(tooltip);
            return button;
        }
    }
}
