package com.mojang.brigadier.suggestion;

import java.util.concurrent.*;

public class SuggestionsBuilder {
    public CompletableFuture<Suggestions> buildFuture() { throw new UnsupportedOperationException(); }
}
