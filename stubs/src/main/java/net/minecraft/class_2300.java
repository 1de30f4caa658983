// Stand-in for Minecraft's EntitySelector (intermediary class_2300): a parsed player name or @s/@p/@a/@r/@e selector.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_2300 {
    public enum Kind { NAME, SELF, NEAREST, ALL, RANDOM, ENTITIES }

    private static final Random RANDOM = new Random();

    private final Kind kind;
    private final String name;

    public class_2300(Kind kind, String name) {
        this.kind = kind;
        this.name = name;
    }

    /** The player name for Kind.NAME, else null. */
    public String getName() {
        return name;
    }

    /**
     * The players this selector picks for the source, from the server's player list: @s the source's player,
     * @p the source's player (nearest to itself) or else the first listed, @r one at random, @a/@e all, a name
     * the player with that name (case-insensitive). Possibly empty.
     */
    public List<class_3222> resolvePlayers(class_2168 source) throws CommandSyntaxException {
        class_3222 self = source.getPlayer();
        if (kind == Kind.SELF) {
            return self == null ? List.of() : List.of(self);
        }
        if (kind == Kind.NEAREST && self != null) {
            return List.of(self);
        }
        List<class_3222> online = source.method_9211() == null
                ? List.of() : source.method_9211().method_3760().method_14571();
        switch (kind) {
            case NEAREST:
                return online.isEmpty() ? List.of() : List.of(online.get(0));
            case RANDOM:
                return online.isEmpty() ? List.of() : List.of(online.get(RANDOM.nextInt(online.size())));
            case ALL:
            case ENTITIES:
                return new ArrayList<>(online);
            default:
                List<class_3222> named = new ArrayList<>();
                for (class_3222 player : online) {
                    if (player.method_5477().getString().equalsIgnoreCase(name)) {
                        named.add(player);
                        break;
                    }
                }
                return named;
        }
    }

    @Override
    public String toString() {
        switch (kind) {
            case SELF: return "@s";
            case NEAREST: return "@p";
            case ALL: return "@a";
            case RANDOM: return "@r";
            case ENTITIES: return "@e";
            default: return name;
        }
    }
}
