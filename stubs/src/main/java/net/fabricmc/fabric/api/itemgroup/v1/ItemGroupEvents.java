package net.fabricmc.fabric.api.itemgroup.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_5321;

public class ItemGroupEvents {
    public static Event<ItemGroupEvents.ModifyEntries> modifyEntriesEvent(class_5321<class_1761> registryKey) { throw new UnsupportedOperationException(); }
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
