package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;

public class class_634 {
    public CommandDispatcher<class_2172> method_2886() { throw new UnsupportedOperationException(); }
}
