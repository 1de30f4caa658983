// Stand-in for Brigadier's Message (a text that can show itself as a plain string).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
