// Stand-in for Fabric API's Screens: a screen's buttons as a live list; a widget added to it becomes a child,
// drawable and selectable of the screen, and one removed from it leaves all three.
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.List;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {
    }

    public static List<class_339> getButtons(class_437 screen) {
        return new AbstractList<>() {
            private List<class_339> widgets() {
                return screen.drawablesList().stream().filter(d -> d instanceof class_339).map(d -> (class_339) d).toList();
            }

            @Override
            public class_339 get(int index) { return widgets().get(index); }

            @Override
            public int size() { return widgets().size(); }

            @Override
            public void add(int index, class_339 widget) {
                List<class_339> current = widgets();
                int at = index >= current.size() ? screen.drawablesList().size() : screen.drawablesList().indexOf(current.get(index));
                screen.drawablesList().add(at, widget);
                screen.childrenList().add(widget);
                screen.selectablesList().add(widget);
            }

            @Override
            public class_339 remove(int index) {
                class_339 widget = widgets().get(index);
                screen.drawablesList().remove(widget);
                screen.childrenList().remove((class_364) widget);
                screen.selectablesList().remove(widget);
                return widget;
            }
        };
    }
}
