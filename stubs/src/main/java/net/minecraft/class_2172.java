package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.*;

public interface class_2172 {
    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> candidates, SuggestionsBuilder builder) { throw new UnsupportedOperationException(); }
}
