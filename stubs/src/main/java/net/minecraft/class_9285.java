// Stand-in for Minecraft's AttributeModifiersComponent (intermediary class_9285): modifiers per slot.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public record class_9285(List<Entry> modifiers, boolean showInTooltip) {
    /** DEFAULT */
    public static final class_9285 field_49326 = new class_9285(List.of(), true);

    /** One modifier; a null slot applies in every slot. */
    public record Entry(class_6880<class_1320> attribute, class_1322 modifier, class_1304 slot) {
    }

    /** A copy with one more entry. */
    public class_9285 with(class_6880<class_1320> attribute, class_1322 modifier, class_1304 slot) {
        List<Entry> list = new ArrayList<>(modifiers);
        list.add(new Entry(attribute, modifier, slot));
        return new class_9285(List.copyOf(list), showInTooltip);
    }

    /** applyModifiers: every entry that applies in the slot */
    public void method_57482(class_1304 slot, BiConsumer<class_6880<class_1320>, class_1322> consumer) {
        for (Entry entry : modifiers) {
            if (entry.slot() == null || entry.slot() == slot) consumer.accept(entry.attribute(), entry.modifier());
        }
    }
}
