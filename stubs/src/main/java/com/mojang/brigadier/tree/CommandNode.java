package com.mojang.brigadier.tree;

import java.util.*;

public abstract class CommandNode<S> {
    public String getName() { throw new UnsupportedOperationException(); }
    public Collection<CommandNode<S>> getChildren() { throw new UnsupportedOperationException(); }
}
