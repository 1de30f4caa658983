// Stand-in for Minecraft's CyclingButtonWidget (intermediary class_5676): a button over a list of values whose
// message is "Option: Value"; a click moves to the next value (Shift+click and scrolling down move back).
package net.minecraft;

import java.util.List;
import java.util.function.Function;

/**
 * Each click, scroll or toggle key moves an index through the fixed value list with floorMod
 * wrap-around (from 0, back one in two values gives 1), rebuilds the message, then calls the
 * callback.
 */
public class class_5676<T> extends class_339 {
    private final class_2561 optionText;
    private final List<T> values;
    private final Function<T, class_2561> valueToText;
    private final class_5678<T> callback;
    private int index;
    private T value;

    private class_5676(int x, int y, int width, int height, class_2561 optionText, List<T> values, int index,
            Function<T, class_2561> valueToText, class_5678<T> callback) {
        super(x, y, width, height, class_2561.method_43473());
        this.optionText = optionText;
        this.values = values;
        this.index = index;
        this.value = values.get(index);
        this.valueToText = valueToText;
        this.callback = callback;
        method_25355(composeMessage());
    }

    /** onOffBuilder: ON / OFF, starting at initialValue */
    public static class_5676.class_5677<Boolean> method_32613(boolean initialValue) {
        return new class_5677<Boolean>(on -> on ? class_2561.method_48321("options.on", "ON") : class_2561.method_48321("options.off", "OFF"))
                .values(List.of(Boolean.TRUE, Boolean.FALSE)).initially(initialValue);
    }

    private class_2561 composeMessage() {
        // The separator here is a literal ": ", while Minecraft builds this message from the
        // translatable key options.generic_value.
        return optionText.method_27661().method_27693(": ").method_10852(valueToText.apply(value));
    }

    private void cycle(int amount) {
        index = Math.floorMod(index + amount, values.size());
        value = values.get(index);
        method_25355(composeMessage());
        callback.onValueChange(this, value);
    }

    /** onPress */
    public void method_25306() {
        cycle(class_437.method_25442() ? -1 : 1);
    }

    @Override
    public void method_25348(double mouseX, double mouseY) { method_25306(); }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount > 0) cycle(-1);
        else if (verticalAmount < 0) cycle(1);
        return true;
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (!field_22763 || !field_22764 || !isToggleKey(keyCode)) return false;
        method_25354();
        method_25306();
        return true;
    }

    /** Builder */
    public static class class_5677<T> {
        private final Function<T, class_2561> valueToText;
        private List<T> values = List.of();
        private T initial;

        public class_5677(Function<T, class_2561> valueToText) {
            this.valueToText = valueToText;
        }

        public class_5677<T> values(List<T> values) {
            this.values = List.copyOf(values);
            return this;
        }

        public class_5677<T> initially(T value) {
            this.initial = value;
            return this;
        }

        /** build */
        public class_5676<T> method_32617(int x, int y, int width, int height, class_2561 optionText, class_5676.class_5678<T> callback) {
            if (values.isEmpty()) throw new IllegalArgumentException("No values for cycling button");
            int index = initial == null ? 0 : Math.max(0, values.indexOf(initial));
            return new class_5676<>(x, y, width, height, optionText, values, index, valueToText, callback);
        }
    }

    /** UpdateCallback */
    public interface class_5678<T> {
        void onValueChange(class_5676<T> button, T value);
    }
}
