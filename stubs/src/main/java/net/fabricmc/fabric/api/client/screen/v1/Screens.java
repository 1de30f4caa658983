package net.fabricmc.fabric.api.client.screen.v1;

import net.minecraft.class_339;
import net.minecraft.class_437;
import java.util.*;

public class Screens {
    public static List<class_339> getButtons(class_437 screen) { throw new UnsupportedOperationException(); }
}
