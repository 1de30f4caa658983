// Stand-in for Minecraft's CommandSource (intermediary class_2172): the source type of the client dispatcher, plus suggestion helpers.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Locale;
import java.util.concurrent.*;

public interface class_2172 {
    /** suggestIdentifiers: ids whose full form or path starts with the text typed so far. */
    static CompletableFuture<Suggestions> method_9270(Iterable<class_2960> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (class_2960 id : candidates) {
            String full = id.toString();
            if (full.startsWith(typed) || id.method_12832().startsWith(typed)) {
                builder.suggest(full);
            }
        }
        return builder.buildFuture();
    }
}
